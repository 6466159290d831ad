/*
 * Fills a caller-supplied dialog with a zoomable image and an optional caption. The constructor
 * dims the window behind the dialog. buildView then inflates the layout and wires the close button
 * to dismiss the dialog. It resolves the image through ConversionUtils using the ISBN, decodes it
 * at reduced size, and adds it to the image layout with an ImageAttacher for zooming. getView
 * returns the inflated root, so it is null until buildView has run.
 */
package com.rentalio.epubreader.views;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rentalio.bookreader.encryption.ConversionUtils;
import com.rentalio.epubreader.customview.TypefaceCache;
import com.rentalio.epubreader.Utility.Utils;
import com.rentalio.epubreader.R;

import image.zoom.view.attacher.ImageAttacher;

import java.io.File;

public class ImageViewer {

    private RelativeLayout mImageLayout,mView;
    private ImageView mImage;
    private Button mClose;
    private TextView mTvCaption;
    private Context mContext;
    private Dialog mDialog;
    private String _isbn,mImagePath;
    private Typeface type;
    private ImageAttacher mAttacher;

    public ImageViewer(Context mContext, Dialog mDialog) {
        this.mContext = mContext;
        this.mDialog = mDialog;
        // A dimAmount of 0.8 darkens what lies behind the dialog to 80 percent of full black, and
        // FLAG_DIM_BEHIND makes the window apply that amount.
        WindowManager.LayoutParams lp = mDialog.getWindow().getAttributes();
        lp.dimAmount = 0.8f;
        mDialog.getWindow().setAttributes(lp);
        mDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    public ImageView getImage() {
        return mImage;
    }

    /**
     * buildView keeps an image set here, except when the path ends in .png and the first decode
     * succeeds; that decode replaces it.
     */
    public void setImage(ImageView mImage) {
        this.mImage = mImage;
    }

    public void setData(){
    }

    public void buildView(int layoutId, String imagePath,String isbn,String strCaption) {
        LayoutInflater mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mView = (RelativeLayout) mInflater.inflate(layoutId, null);
        _isbn = isbn;
        mImagePath = imagePath;
        mImageLayout = (RelativeLayout) mView.findViewById(R.id.imagelayout);
        mTvCaption  = (TextView)mView.findViewById(R.id.mtvcaption);
        // A null or empty caption hides the caption view with GONE, so it takes no space.
        if(strCaption==null || TextUtils.isEmpty(strCaption)){
            mTvCaption.setVisibility(View.GONE);
        }
        else{
            mTvCaption.setVisibility(View.VISIBLE);
            mTvCaption.setText(strCaption);
        }
        mClose = (Button) mView.findViewById(R.id.mclose);

        // setBackground exists only from API 16, so older versions fall back to
        // setBackgroundDrawable.
        if (Build.VERSION.SDK_INT < 16) {
            mClose.setBackgroundDrawable(mContext.getResources().getDrawable(
                    R.drawable.close_bg));
        } else {
            mClose.setBackground(mContext.getResources().getDrawable(
                    R.drawable.close_bg));
        }
        loadImageView(mClose);

        String iconFontPath = Utils.getFontFilePath();
        if (iconFontPath != null && !iconFontPath.isEmpty()) {
            type = TypefaceCache.loadTypeface(mContext, iconFontPath);
        } else {
            type = TypefaceCache.loadTypeface(mContext, "kitabooread.ttf");
        }
        mClose.setAllCaps(false);
        mClose.setTypeface(type);
        mClose.setText("2");

        mClose.setVisibility(View.VISIBLE);

        File imageFile = null;
        try {
            // The last argument joins the ISBN to the file name, so ISBN abc with path x/fig1.png
            // gives abcfig1.png. The decoded bitmap is used only when the path ends in .png.
            imageFile = (File) ConversionUtils.getAssetFromPath(mContext, mImagePath, ConversionUtils.TYPE_IMAGE_FILE,_isbn+new File(mImagePath).getName());
            if (mImagePath.endsWith(".png")) {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = false;
                // A sample size of 2 keeps every second pixel in each direction, so a 2000x1000
                // image becomes a 1000x500 bitmap that needs a quarter of the memory.
                options.inSampleSize = 2;
                Bitmap myBitmap = BitmapFactory.decodeFile(imageFile.getPath(), options);
                mImage = new ImageView(mContext);
                Drawable draw = new BitmapDrawable(myBitmap);
                mImage.setImageDrawable(draw);
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }

        Drawable draw;
        // In the fallback, a .png path is loaded straight from the raw path. Any other path is
        // resolved and decoded as above, and the bitmap is null if resolution failed.
        if (mImage == null) {
            mImage = new ImageView(mContext);
            if (mImagePath.endsWith(".png"))
                mImage.setImageDrawable(Drawable.createFromPath(mImagePath));
            else {
                File imgFile = null;
                try {
                    imgFile = (File) ConversionUtils.getAssetFromPath(mContext, mImagePath, ConversionUtils.TYPE_IMAGE_FILE,_isbn+new File(mImagePath).getName());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = false;
                options.inSampleSize = 2;
                Bitmap myBitmap = imgFile == null ? null : BitmapFactory.decodeFile(imgFile.getPath(), options);
                mImage = new ImageView(mContext);
                draw = new BitmapDrawable(myBitmap);
                mImage.setImageDrawable(draw);
            }

        }

        // The attacher adds zoom handling, and the image then fills the image layout; with no
        // image the dialog is dismissed instead.
        if (mImage != null) {
            mAttacher = new ImageAttacher(mImage);
            mImageLayout.addView(mImage,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        } else {
            if(mDialog!=null)
                mDialog.dismiss();
        }
    }

    public View getView() {
        return mView;
    }

    /**
     * Makes the given button dismiss the dialog when clicked; the null check turns the click into
     * a no-op when there is no dialog.
     */
    public void loadImageView(Button viewById) {
        viewById.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                if(mDialog!=null)
                    mDialog.dismiss();
            }
        });
    }
}
