/*
 * Builds the content view for a dimmed dialog that shows one book image, either fetched from the
 * web or read from local storage. The constructor enables and sets background dimming, then loads
 * the image at once, so getLayout returns a filled view. Remote paths go to Glide with memory and
 * disk caching both off. Local image files go through DecryptingLoader, with the key chosen by the
 * book's encryption type, and are decoded to a bitmap; if that fails, the path is read directly.
 * Tapping the image dismisses the dialog, and dismissWithAnimation fades the image out before
 * dismissing.
 */
package com.rentalio.epubreader;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.rentalio.epubreader.customview.TypefaceCache;
import com.rentalio.commons.sdkDatamodel.SDKManager;
import com.rentalio.bookreader.encryption.ConversionUtils;
import com.rentalio.epubreader.Utility.DecryptingLoader;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.util.Locale;

import org.apache.commons.io.FileUtils;

public class ImagePopup {

    private Context context;
    private String imagePath;
    private ImageView imageView;
    private LinearLayout layout;
    private Button closeButton;
    private Dialog dialog;

    /**
     * The dialog must be non-null with a window, since its attributes are changed before loading.
     * The layout argument is a layout resource id.
     */
    public ImagePopup(Context context, String image, int layout, Dialog dialog, String imageCaption) {
        this.context = context;
        this.dialog = dialog;
        WindowManager.LayoutParams lp = this.dialog.getWindow().getAttributes();
        lp.dimAmount = 0.8f;
        this.dialog.getWindow().setAttributes(lp);
        // The dimAmount set above only takes effect while FLAG_DIM_BEHIND is set on the window.
        this.dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        this.imagePath = image;
        loadImage(layout, imageCaption);
    }

    public void loadImage(int img, String imageCaption) {
        // Inflate the given layout
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // The inflated root must be a LinearLayout, or the cast throws. With a null parent, sizing
        // is left to whoever attaches getLayout.
        layout = (LinearLayout) layoutInflater.inflate(img, null);
        WindowManager wm = (WindowManager) context.getSystemService(context.WINDOW_SERVICE);
        imageView = (ImageView) layout.findViewById(R.id.imagelayoutepubreflow);
        // Tapping the picture closes the popup, since the close button's listener below has an
        // empty body.
        imageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (dialog != null)
                    dialog.dismiss();
            }
        });
        closeButton = (Button) layout.findViewById(R.id.close);

        closeButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View v) {
                // The close button does nothing here; tapping the image dismisses the dialog
            }
        });
        // The close label is drawn with the font named in resources, so its one-character text
        // depends on that font's glyphs.
        Typeface font = TypefaceCache.loadTypeface(context, context.getResources().getString(R.string.kitaboo_font_file_name));

        closeButton.setAllCaps(false);
        closeButton.setTypeface(font);
        closeButton.setText("2");

        try {

            // Any path containing "http" anywhere, ignoring case, is treated as remote. This check
            // runs before the extension test, so such paths are never decrypted.
            if (imagePath.toLowerCase().contains("http")) {

                // Caching is switched off in both memory and disk, so every opening downloads the
                // image again. The splash drawable shows until the load finishes.
                Glide.with(context).load(imagePath).placeholder(R.drawable.splashscreen_portrait).apply(RequestOptions.skipMemoryCacheOf(true)).apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.NONE)).into(imageView);
            } else if (imagePath.toLowerCase(Locale.getDefault()).endsWith(".png")
                    || imagePath.toLowerCase(Locale.getDefault()).endsWith(".jpg")
                    || imagePath.toLowerCase(Locale.getDefault()).endsWith(".jpeg")
                    || imagePath.toLowerCase(Locale.getDefault()).endsWith(".bmp")
                    || imagePath.toLowerCase(Locale.getDefault()).endsWith(".gif")) {
                // V3 encrypted books use a key derived from the last four ISBN characters
                boolean encryptedV3 = SDKManager.getInstance().getEpubEncryptionType().equals("V3");
                // The key stays null for non-V3 books and is read only in the V3 branch below.
                String publicKey = null;
                if (encryptedV3) {
                    // This lies outside the inner try. An ISBN shorter than four characters
                    // therefore throws to the outer catch, and the image is never loaded, not even
                    // through the plain-file fallback. With ISBN "9781234567890", the suffix is
                    // "7890".
                    publicKey = SDKManager.getInstance().getCurrentBookISBN().substring(SDKManager.getInstance().getCurrentBookISBN().length() -4);
                    publicKey = "wook" + publicKey;
                }
                try {
                    File inputFile;
                    if (encryptedV3) {

                        inputFile = new File(imagePath);
                        // V3 images are decrypted with the derived key shared by every image of
                        // the book.
                        File readerViewFile = (File) DecryptingLoader.loadResource(context, inputFile.getAbsolutePath(), ConversionUtils.TYPE_IMAGE_FILE, publicKey);

                        // The whole decrypted file is read into memory before decoding. A null
                        // bitmap from undecodable data blanks the view.
                        Bitmap bitmap = BitmapFactory.decodeStream(new ByteArrayInputStream(FileUtils.readFileToByteArray(readerViewFile)));
                        imageView.setImageBitmap(bitmap);

                    }else{
                        inputFile = new File(imagePath);

                        // Non-V3 images use their own file name as the key; "/books/x/fig1.png" is
                        // decrypted with "fig1.png".
                        File readerViewFile = (File) DecryptingLoader.loadResource(context, inputFile.getAbsolutePath(), ConversionUtils.TYPE_IMAGE_FILE, inputFile.getName());
                        Bitmap bitmap = BitmapFactory.decodeStream(new ByteArrayInputStream(FileUtils.readFileToByteArray(readerViewFile)));
                        imageView.setImageBitmap(bitmap);
                    }

                } catch (Exception e) {

                    // The fallback assumes the file is an unencrypted image. createFromPath
                    // returns null if it cannot decode it, leaving the view empty.
                    imageView.setImageDrawable(Drawable.createFromPath(imagePath));
                    e.printStackTrace();
                }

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

        } catch (Exception e) {
            // Failures are only logged; the dialog stays open with whatever the image view holds.
            e.printStackTrace();
        }

        if (imageView == null)
            if (dialog != null)
                dialog.dismiss();
    }

    /**
     * Returns the view inflated during construction, with the image already requested.
     */
    public View getLayout() {
        return layout;
    }

    /**
     * Does nothing when the dialog or the image view is null. Otherwise the dialog remains open
     * until the fade animation on the image ends.
     */
    public void dismissWithAnimation() {
        if (dialog != null) {
            final Animation fade_in = AnimationUtils.loadAnimation(context, R.anim.fade_out);
            if (imageView != null) {
                fade_in.setAnimationListener(new Animation.AnimationListener() {

                    @Override
                    public void onAnimationStart(Animation arg0) {
                    }

                    @Override
                    public void onAnimationRepeat(Animation arg0) {
                    }

                    @Override
                    public void onAnimationEnd(Animation arg0) {
                        // Dismissing only at the animation's end keeps the dialog on screen long
                        // enough for the fade to be seen.
                        dialog.dismiss();
                    }
                });
                imageView.startAnimation(fade_in);
            }
        }
    }
}
