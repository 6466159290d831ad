/*
 * Supplies ViewPager pages that each show one book image scaled to the screen, with an optional
 * caption underneath. The constructor takes the image paths, a flag telling whether those paths
 * are already complete, and a table mapping image file names to caption text. instantiateItem
 * inflates a page, loads the bitmap through BitmapUtils and adds the view to the pager;
 * destroyItem removes it again.
 */
package app.ralredex.pager;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.rentalio.bookreader.helper.BitmapUtils;
import com.rentalio.epubreader.Utility.Utils;
import com.rentalio.epubreader.R;

import java.io.File;
import java.util.Hashtable;

public class SlideshowAdapter extends PagerAdapter {
    Context context;
    /**
     * When true, each image path is passed to the loader as given; when false it is prefixed with
     * the book folder path.
     */
    boolean directLoad;
    /**
     * Keyed by the image's file name, the part after the last slash; values are shown through
     * toString.
     */
    Hashtable captions;
    private String[] imagePaths;
    private long bookId;
    private String bookFolder;

    public SlideshowAdapter(Context context, String[] imagePaths, boolean directLoad, Hashtable caption,long bookId,String bookFolder) {
        this.context = context;
        this.imagePaths = imagePaths;
        this.directLoad = directLoad;
        captions = caption;
        this.bookId = bookId;
        this.bookFolder=bookFolder;
    }

    @Override
    public int getCount() {
        return imagePaths.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    /**
     * Removes the page view the pager retired, then requests a garbage collection.
     */
    @Override
    public void destroyItem(View view, int position, Object object) {
        ((ViewGroup) view).removeView((View) object);
        System.gc();
    }

    @Override
    public View instantiateItem(View container, int position) {
        // Stays null if an IndexOutOfBoundsException is thrown below; that exception is caught
        // with no handling, so the pager then receives null for this position.
        View itemView = null;
        try {

            // Screen width and height in pixels bound the size of the scaled bitmap.
            WindowManager wm = (WindowManager) container.getContext()
                    .getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics metrics = new DisplayMetrics();
            Display display = wm.getDefaultDisplay();
            display.getMetrics(metrics);
            LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
            itemView = layoutInflater.inflate(R.layout.slideshow_item, null);
            ImageView imageView = (ImageView) itemView
                    .findViewById(R.id.imagelayout);

            TextView tvCaption = (TextView) itemView.findViewById(R.id.tvcaption);

            // Folder of this book, built from its id and folder name, with a trailing separator so
            // image paths can be appended directly.
            String path = Utils.getBookFolderPathCompat(bookId + "",bookFolder)
                    + File.separator;

            if (directLoad) {
                Bitmap bitmap = BitmapUtils.loadScaledBitmap(context,
                        imagePaths[position], metrics.widthPixels,
                        metrics.heightPixels, Config.ARGB_8888,bookFolder);
                imageView.setImageBitmap(bitmap);
            } else {
                BitmapUtils.getImageSize(path + imagePaths[position]);

                Bitmap bitmap = BitmapUtils.loadScaledBitmap(context,
                        path + imagePaths[position], metrics.widthPixels,
                        metrics.heightPixels, Config.ARGB_8888,bookFolder);
                imageView.setImageBitmap(bitmap);
            }

            // Caption key: for 'images/fig1.png' lastIndexOf gives 6 and the key is 'fig1.png'; a
            // path without a slash gives -1, so the whole path becomes the key.
            int index = imagePaths[position].lastIndexOf("/");
            String caption = imagePaths[position].substring(index + 1,
                    imagePaths[position].length());

            // Caption shows only when the key exists and its value is not empty; in every other
            // case the view is hidden.
            if (captions.containsKey(caption)) {
                if (TextUtils.isEmpty(captions.get(caption).toString())) {
                    tvCaption.setVisibility(View.GONE);
                } else {
                    tvCaption.setVisibility(View.VISIBLE);
                    tvCaption.setText(captions.get(caption).toString());
                }
            } else {
                tvCaption.setVisibility(View.GONE);
            }
            ((ViewPager) container).addView(itemView, 0);
        } catch (IndexOutOfBoundsException e) {

        }
        return itemView;
    }

}
