/*
 * Builds the content view for a dimmed dialog that shows one book image with a scrollable caption
 * and a close control. The constructor darkens the dialog's background and then immediately
 * inflates and fills the layout, so getLayout returns a ready view as soon as the object exists.
 * Paths ending in png, jpg, jpeg, bmp or gif are passed through DecryptingLoader, and the
 * decrypted file is decoded into a bitmap. If that fails, the path is read directly as a plain
 * image. Tapping the close control dismisses the dialog.
 */
package com.rentalio.epubreader;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rentalio.epubreader.customview.TypefaceCache;
import com.rentalio.commons.sdkDatamodel.SDKManager;
import com.rentalio.bookreader.encryption.ConversionUtils;
import com.rentalio.epubreader.Utility.DecryptingLoader;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.util.Locale;

import org.apache.commons.io.FileUtils;

public class CaptionedImagePopup {

    private Context context;
    private String imagePath;
    private ImageView imageView;
    private LinearLayout layout;
    private TextView captionView;
    private TextView closeButton;
    private Dialog dialog;

    /**
     * The dialog must be non-null and have a window, because its attributes are read before
     * anything else. The layout argument is a layout resource id, not an image.
     */
    public CaptionedImagePopup(Context context, String image, int layout, Dialog dialog, String imageCaption) {
        this.context = context;
        this.dialog = dialog;

        WindowManager.LayoutParams lp = this.dialog.getWindow().getAttributes();
        // Window dim ranges from 0 (no dimming) to 1 (opaque black), so 0.8 leaves the page behind
        // only faintly visible.
        lp.dimAmount = 0.8f;
        this.dialog.getWindow().setAttributes(lp);

        this.imagePath = image;

        loadImage(layout, imageCaption);
    }

    /**
     * The img argument is a layout resource id whose root must be a LinearLayout, or the cast
     * below throws. Each call inflates a fresh layout and replaces all view fields.
     */
    public void loadImage(int img, String imgCaption) {

        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // With a null parent the root's XML layout params are not applied, so whoever attaches
        // getLayout decides the sizing.
        layout = (LinearLayout) layoutInflater.inflate(img, null);

        WindowManager wm = (WindowManager) context.getSystemService(context.WINDOW_SERVICE);
        imageView = (ImageView) layout.findViewById(R.id.imagelayoutepubreflow);
        closeButton = (TextView) layout.findViewById(R.id.close);
        captionView = (TextView) layout.findViewById(R.id.imgCaption);
        captionView.setText(imgCaption);
        // Without a movement method a TextView does not scroll, so long captions would be cut off
        // at the view's bounds.
        captionView.setMovementMethod(new ScrollingMovementMethod());
        // The close label is drawn with the font named in resources, so its one-character text
        // depends on that font's glyphs.
        Typeface font = TypefaceCache.loadTypeface(context, context.getResources().getString(R.string.kitaboo_font_file_name));
        closeButton.setAllCaps(false);
        closeButton.setTypeface(font);
        closeButton.setText("2");
        closeButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (dialog != null)
                    dialog.dismiss();
            }
        });

        try {

            // The extension test ignores case, so "FIG.PNG" matches. Paths with any other
            // extension skip this block and get no image here.
            if (imagePath.toLowerCase(Locale.getDefault()).endsWith(".png")
                    || imagePath.toLowerCase(Locale.getDefault()).endsWith(".jpg")
                    || imagePath.toLowerCase(Locale.getDefault()).endsWith(".jpeg")
                    || imagePath.toLowerCase(Locale.getDefault()).endsWith(".bmp")
                    || imagePath.toLowerCase(Locale.getDefault()).endsWith(".gif")) {
                try {

                    File inputFile = new File(imagePath);

                    // V3 books take the key of the image popup, a fixed prefix plus the last four ISBN
                    // characters; other books decrypt each image with its own file name as the key.
                    String isbn = SDKManager.getInstance().getCurrentBookISBN();
                    // A V3 ISBN shorter than four characters makes substring throw. The catch
                    // below then loads the path as an unencrypted image. With ISBN
                    // "9781234567890", the suffix used is "7890".
                    String key = SDKManager.getInstance().getEpubEncryptionType().equals("V3") ? "wook" + isbn.substring(isbn.length() - 4) : inputFile.getName();
                    File readerViewFile = (File) DecryptingLoader.loadResource(context, inputFile.getAbsolutePath(), ConversionUtils.TYPE_IMAGE_FILE, key);
                    // The whole decrypted file is read into memory before decoding. decodeStream
                    // returns null for data it cannot decode, which blanks the view instead of
                    // throwing.
                    Bitmap bitmap = BitmapFactory.decodeStream(new ByteArrayInputStream(FileUtils.readFileToByteArray(readerViewFile)));
                    imageView.setImageBitmap(bitmap);

                } catch (Exception e) {

                    // The fallback treats the file as an ordinary image on disk. createFromPath
                    // returns null if it cannot decode it, leaving the view empty.
                    imageView.setImageDrawable(Drawable.createFromPath(imagePath));
                    e.printStackTrace();
                }

            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        if (imageView == null)
            if (imagePath.endsWith(".png"))
                imageView.setImageDrawable(Drawable.createFromPath(imagePath));
            else {

                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inSampleSize = 2;
                Bitmap bm = BitmapFactory.decodeFile(imagePath, options);
                Drawable d = new BitmapDrawable(bm);
                imageView.setImageDrawable(d);
            }

        if (imageView == null)
            if (dialog != null)
                dialog.dismiss();
    }

    /**
     * Returns the view inflated during construction, with its image and caption already set.
     */
    public View getLayout() {
        return layout;
    }
}
