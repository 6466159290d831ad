/*
 * Builds the content view for a dimmed dialog that shows one book image with an optional caption
 * and a close button. The constructor dims the dialog window to 80%. buildView inflates the layout
 * and resolves the image file through ConversionUtils, keyed by ISBN plus file name. It decodes
 * the image at half resolution, hands the ImageView to a d_2 instance and adds it to the layout.
 * buildView must run before getView, which otherwise returns null.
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
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rentalio.bookreader.encryption.ConversionUtils;
import com.rentalio.epubreader.customview.TypefaceCache;
import com.rentalio.epubreader.Utility.Utils;
import com.rentalio.epubreader.R;

import d.a.a.a.d_2;

import java.io.File;

/**
 * ImageViewer class which is used to display imageviewer.
 *
 */
public class ImageViewer {

	private RelativeLayout mView;
	private RelativeLayout mImageLayout;
	private Dialog mDialog;
	private Button mClose;
	private ImageView mImage;
	private Context mContext;
	private String mImagePath;
	private d_2 mAttacher;
	private String _isbn;
	private TextView mTvCaption;
	private Typeface typeFace;

	/**
	 * The dialog must have a window. dimAmount only takes effect together with FLAG_DIM_BEHIND, so
	 * both are set.
	 */
	public ImageViewer(Context mContext, Dialog mDialog) {
		this.mContext = mContext;
		this.mDialog = mDialog;
		WindowManager.LayoutParams params = this.mDialog.getWindow().getAttributes();
		params.dimAmount = 0.80f;
		this.mDialog.getWindow().setAttributes(params);
		this.mDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
	}

	public ImageView getImage() {
		return mImage;
	}

	public void setImage(ImageView mImage) {
		this.mImage = mImage;
	}

	public void setData() {
	}

	/**
	 * Builds view of image viewer
	 * @param layout image viewer layout
	 * @param filePath image file path
	 * @param _isbn book isbn
	 * @param strCaption caption text
	 */
	public void buildView(int layout, String filePath, String _isbn, String strCaption) {

		mView = (RelativeLayout) ((LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
						layout, null);
		this._isbn = _isbn;
		mImagePath = filePath;
		mImageLayout = (RelativeLayout)mView.findViewById(R.id.imagelayout);

		mTvCaption=(TextView)mView.findViewById(R.id.mtvcaption);
		// A null or empty caption hides the caption view so that it takes no space.
		if((strCaption==null)||TextUtils.isEmpty(strCaption)){
			mTvCaption.setVisibility(View.GONE);
		}else{
			mTvCaption.setVisibility(View.VISIBLE);

			mTvCaption.setText(strCaption);
		}
		mClose = (Button) mView.findViewById(R.id.mclose); 
		// setBackground needs API 16, so older devices use setBackgroundDrawable.
		if (Build.VERSION.SDK_INT < 16)
			mClose.setBackgroundDrawable(mContext.getResources().getDrawable(
					R.drawable.close_bg));

		else mClose.setBackground(mContext.getResources().getDrawable(
				R.drawable.close_bg));
		loadImageView(mClose);
		String fontFilePath = Utils.getFontFilePath();
		if (fontFilePath != null && !fontFilePath.isEmpty()) {
			typeFace = TypefaceCache.loadTypeface(mContext, fontFilePath);
		}else {
			typeFace = TypefaceCache.loadTypeface(mContext, "kitabooread.ttf");
		}
		mClose.setAllCaps(false);
		mClose.setTypeface(typeFace);
		mClose.setText("2");
		mClose.setVisibility(View.VISIBLE);

		try {

			// The cache key is the ISBN followed by the image file name; for example, ISBN 123 and
			// path a/b/fig1.png give 123fig1.png.
			File assetFile = (File) ConversionUtils.getAssetFromPath(mContext,
					mImagePath,
					4,
					_isbn + new File(mImagePath).getName());

			// Only PNG paths are decoded here. For any other extension, mImage keeps its previous
			// value, so the fallback below runs only if no image was set earlier through setImage.
			if (mImagePath.endsWith(".png")) {
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inJustDecodeBounds = false;
				// inSampleSize 2 halves both width and height, so a 2000x1000 image decodes to
				// 1000x500 and uses a quarter of the pixel memory.
				options.inSampleSize = 2;
				Bitmap bitmap = BitmapFactory.decodeFile(assetFile.getPath(), options);
				mImage = new ImageView(mContext);
				BitmapDrawable bd = new BitmapDrawable(bitmap);
				mImage.setImageDrawable(bd);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Reached when decoding was skipped or threw before mImage was assigned. A PNG falls back
		// to loading the raw path directly, and other types retry the asset lookup.
		if (mImage == null) {
			mImage = new ImageView(mContext);

			if (mImagePath.endsWith(".png")) {
				mImage.setImageDrawable(Drawable.createFromPath(mImagePath));
			} else {
				File file = null;
				try {
					file =((File) ConversionUtils.getAssetFromPath(mContext,
							mImagePath,
							4,
							_isbn + new File(mImagePath).getName()));
				} catch (Exception e) {
					e.printStackTrace();
				}
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inJustDecodeBounds = false;
				options.inSampleSize = 2;
				// If the lookup above threw, file is still null and no bitmap is decoded.
				Bitmap bitmap = file != null ? BitmapFactory.decodeFile(file.getPath(), options) : null;
				mImage = new ImageView(mContext);

				BitmapDrawable bd = new BitmapDrawable(bitmap);
				mImage.setImageDrawable(bd);
			}
		}
		if (mImage != null) {
			// The d_2 instance receives the image view before the view is added to the layout at
			// full size.
			mAttacher = new d_2(mImage);
			mImageLayout.addView(mImage, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		} else {

			if (mDialog != null)
				mDialog.dismiss();

		}

	}

	public View getView() {

		return mView;
	}

	/**
	 * Despite its name, this only attaches a listener that dismisses the dialog on click.
	 */
	public void loadImageView(Button button) {
		button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mDialog != null)
					mDialog.dismiss();

			}
		});

	}


}
