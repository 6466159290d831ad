/*
 * Builds a dialog view with a caption, a close control and an image that Glide loads. The
 * six-argument constructor sets the dim amount and builds the view at once. The two-argument one
 * only stores the context and the dialog, so a later buildView runs with mImagePath and _isbn
 * still null. getView returns the inflated root once buildView has run.
 */
package com.rentalio.epubreader.views;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.webkit.MimeTypeMap;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.rentalio.bookreader.encryption.ConversionUtils;
import com.rentalio.epubreader.customview.TypefaceCache;
import com.rentalio.epubreader.R;

import java.io.File;

public class LinkImagePopupView {

    private ImageView mImageLayout;
    private LinearLayout mView;
    private TextView mClose,mImgCaption;
    private Context mContext;
    private Dialog mDialog;
    private String mImagePath,_isbn;

    /**
     * Stores the context and the dialog; no view exists until buildView runs.
     */
    public LinkImagePopupView(Context mContext, Dialog mDialog) {
        this.mContext = mContext;
        this.mDialog = mDialog;
    }

    public LinkImagePopupView(Context mContext,String imagePath,int layoutId, Dialog mDialog,String strcaption,String isbn) {
        this.mContext = mContext;
        this.mDialog = mDialog;
        // Sets the window's dim level to 0.8 before the view is built.
        WindowManager.LayoutParams lp = mDialog.getWindow().getAttributes();
        lp.dimAmount = 0.8f;
        mDialog.getWindow().setAttributes(lp);
        this.mImagePath = imagePath;
        this._isbn = isbn;
        buildView(layoutId,strcaption);
    }

    public ImageView getImage() {
        return mImageLayout;
    }

    public void setImage(ImageView mImage) {
        this.mImageLayout = mImage;
    }

    public void buildView(int layoutId, String strcaption) {

        LayoutInflater mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mView = (LinearLayout) mInflater.inflate(layoutId,
                null);
        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);

        mImageLayout = (ImageView) mView.findViewById(R.id.imagelayoutepubreflow);
        mClose = (TextView) mView.findViewById(R.id.close);
        mImgCaption = (TextView) mView.findViewById(R.id.imgCaption);
        // The caption text is set as given, so a null caption shows as an empty text view.
        mImgCaption.setText(strcaption);

        // The close control's font comes from a string resource that names the font file.
        Typeface type = TypefaceCache.loadTypeface(
                mContext,
                mContext.getResources().getString(
                        R.string.kitaboo_font_file_name));
        mClose.setAllCaps(false);
        mClose.setTypeface(type);
        mClose.setText("2");

        mClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mDialog != null)
                    mDialog.dismiss();
            }
        });

        try {
            // With an ISBN, the path is resolved to a File through ConversionUtils, passing the
            // ISBN joined to the file name. Without one, Glide loads the path string itself. Glide
            // loads asynchronously, so a missing image does not surface as an exception here.
            if(!TextUtils.isEmpty(_isbn)){
                File imageFile = (File) ConversionUtils.getAssetFromPath(mContext,mImagePath,ConversionUtils.TYPE_IMAGE_FILE,_isbn+new File(mImagePath).getName());
                Glide.with(mContext)
                        .load(imageFile)
                        .into(mImageLayout);
            }else{
                Glide.with(mContext)
                        .load(mImagePath)
                        .into(mImageLayout);
            }

        } catch (Exception e1) {
            e1.printStackTrace();
        }

        // Dismisses the dialog when the inflated layout has no image view with that id.
        if (mImageLayout == null) {
            if (mDialog != null)
                mDialog.dismiss();
        }
    }

    /**
     * Maps the path's extension to a MIME type: images/fig.png gives png, then image/png. An
     * extension with no known type gives null.
     */
    public String getMimeType(String filePath) {
        String type = null;
        String extension = MimeTypeMap.getFileExtensionFromUrl(filePath);
        if (extension != null)
            type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(
                    extension);
        return type;
    }

    public View getView() {
        return mView;
    }
}
