/*
 * Builds the view for a dialog that shows one linked image with a caption and a close label. The
 * full constructor sets the dialog's dim amount, stores the path and ISBN, and builds the view at
 * once. The short constructor leaves the path and ISBN unset, so they are null if buildView is
 * called after it. Glide loads the image asynchronously into the layout's image view.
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
	private Context mContext;
	private String mImagePath;
	private ImageView mImageLayout;
	private LinearLayout mView;
	private Dialog mDialog;
	private TextView mClose;
	private TextView mImgCaption;
	private String _isbn;

	/**
	 * This constructor sets only the context and the dialog; the view is not built until
	 * buildView runs.
	 */
	public LinkImagePopupView(Context context, Dialog mDialog) {
		this.mContext = context;
		this.mDialog = mDialog;
	}

	/**
	 * Sets dimAmount to 0.80 before building; getWindow is dereferenced directly, so the dialog
	 * must already have a window.
	 */
	public LinkImagePopupView(Context context, String imagepath, int res, Dialog mDialog,String strcaption,String _isbn) {

		this.mContext = context;
		this.mDialog = mDialog;

		/**** Set Dialog Opacity ****/
		WindowManager.LayoutParams params = this.mDialog.getWindow().getAttributes();
		params.dimAmount = 0.80f;
		this.mDialog.getWindow().setAttributes(params);

		mImagePath = imagepath;
		this._isbn = _isbn;
		buildView(res, strcaption);
	}


	public ImageView getImage() {
		return mImageLayout;
	}

	public void setImage(ImageView mImage) {
		this.mImageLayout = mImage;
	}


	public void buildView(int layout, String strcaption) {

		mView = (LinearLayout) ((LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
						layout, null);

		WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
		mImageLayout = (ImageView)mView.findViewById(R.id.imagelayoutepubreflow);
		mClose = (TextView) mView.findViewById(R.id.close);
		mImgCaption = (TextView) mView.findViewById(R.id.imgCaption);
		mImgCaption.setText(strcaption);

		// Unlike ImageViewer, the font file name always comes from a string resource, not from
		// Utils.
		Typeface typeFace = TypefaceCache.loadTypeface(mContext,mContext.getResources().getString(R.string.kitaboo_font_file_name));
		mClose.setAllCaps(false);
		mClose.setTypeface(typeFace);
		mClose.setText("2");
	
		mClose.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mDialog != null)
					mDialog.dismiss();
			}
		});

		try {

            // With an ISBN, the image is resolved to a local asset keyed by ISBN plus file name.
            // Without one, the path is handed to Glide unchanged.
            if(!TextUtils.isEmpty(_isbn)) {
                File assetFile = (File) ConversionUtils.getAssetFromPath(mContext,
                        mImagePath,
                        4,
                        _isbn + new File(mImagePath).getName());

                Glide.with(mContext).load(assetFile).into(mImageLayout);
            }else{
                Glide.with(mContext).load(mImagePath).into(mImageLayout);
            }
		} catch (Exception e) {
			e.printStackTrace();
		}
		// A failed load leaves mImageLayout set, so this branch is reached only when the layout
		// lacks the image view id.
		if (mImageLayout == null) {
			if (mDialog != null)
				mDialog.dismiss();
		}
	}

	/**
	 * Maps the URL's extension through MimeTypeMap and returns null when no type is registered for
	 * it.
	 */
	public String getMimeType(String url) {
		String type = null;
		String extension = MimeTypeMap.getFileExtensionFromUrl(url);
		if (extension != null) {
			type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
		}
		return type;
	}
	public View getView() {
		return mView;
	}

}
