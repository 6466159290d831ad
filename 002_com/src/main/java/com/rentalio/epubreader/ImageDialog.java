/*
 * Builds the content view for an image pop-up shown in a supplied Dialog. The constructor sets the
 * dim behind that dialog, then inflates the given layout and fills its image view from a file
 * path. Paths with an image extension are first resolved through DecryptingLoader, and the
 * resulting file is decoded into a bitmap. If that fails, a drawable is created straight from the
 * path instead. Tapping the image dismisses the dialog, and getView returns the inflated layout.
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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.rentalio.epubreader.customview.TypefaceCache;
import com.rentalio.bookreader.encryption.ConversionUtils;
import com.rentalio.epubreader.Utility.DecryptingLoader;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.util.Locale;

import org.apache.commons.io.FileUtils;

public class ImageDialog {
	private Context context;
	/**
	 * Root of the inflated layout, assigned in setupView, which the constructor calls.
	 */
	private LinearLayout layout;
	private String filePath;
	private ImageView imageView;
	private Button closeButton;
	private  Dialog dialog;
	
	public ImageDialog(Context context, String filePath, int viewId,
			Dialog dialog,String givenURL) {
		this.context = context;
		this.dialog =dialog ;
		// A dim level of 0.8 on the 0 to 1 scale darkens what lies behind the dialog; adding
		// FLAG_DIM_BEHIND makes the window apply it.
		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		lp.dimAmount = 0.8f;
		dialog.getWindow().setAttributes(lp);
		dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		// filePath must be assigned before setupView runs, because setupView reads it to pick and
		// load the image.
		this.filePath = filePath;
		setupView(viewId,givenURL);
	}
	/**
	 * Set up the view
	 * @param viewId
	 */
	public void setupView(int viewId, String givenURL) {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated with no parent, so the view is not attached here; it is handed out through
		// getView.
		LinearLayout loginContainer = (LinearLayout) inflater.inflate(viewId,null);
		layout = loginContainer;
		WindowManager mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		imageView = (ImageView)layout.findViewById(R.id.imagelayoutepubreflow);
		
		// Tapping the image closes the dialog, using the dialog stored by the constructor.
		imageView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (dialog != null) {
					dialog.dismiss();
				}
			}
		});
		
		closeButton = (Button) layout.findViewById(R.id.close);
		// The close button's label is drawn in the typeface loaded from the font file named in
		// string resources, with automatic capitals turned off.
		Typeface typeface = TypefaceCache.loadTypeface(context,  context.getResources().getString(R.string.kitaboo_font_file_name));
		closeButton.setAllCaps(false);
		closeButton.setTypeface(typeface);
		closeButton.setText("2");
		
		boolean isImageFile;
		try {
			// The extension test ignores case, so photo.JPG counts and photo.webp does not. A null
			// filePath throws here and is treated as not an image.
			isImageFile = filePath.toLowerCase(Locale.getDefault()).endsWith(".png") 
					|| filePath.toLowerCase(Locale.getDefault()).endsWith(".jpg")
					|| filePath.toLowerCase(Locale.getDefault()).endsWith(".jpeg")
					|| filePath.toLowerCase(Locale.getDefault()).endsWith(".bmp")
					|| filePath.toLowerCase(Locale.getDefault()).endsWith(".gif");
		} catch (Exception e) {
			isImageFile = false;
			e.printStackTrace();
		}
		if (isImageFile) {
			try {
			    	File Image2D =   new File(filePath);
				    String cloudFileName = Image2D.getName();
				    String cloudFilePath = Image2D.getAbsolutePath();
				    // Resolve the image through the decrypting loader before decoding it
				    File extractedFile = (File) DecryptingLoader.loadResource(context, cloudFilePath, ConversionUtils.TYPE_IMAGE_FILE, "" + cloudFileName);
				    // The whole file returned by the loader is read into memory, then decoded from
				    // a byte stream.
				    Bitmap bitmap = BitmapFactory.decodeStream(new ByteArrayInputStream(FileUtils.readFileToByteArray(extractedFile)));
				    imageView.setImageBitmap(bitmap);
			} catch (Exception e) {
				// Any failure in loading or decoding above falls back to building a drawable
				// directly from the original path.
				try {
					((ImageView) imageView).setImageDrawable(Drawable.createFromPath(filePath));
					e.printStackTrace();
				} catch (Exception ee) {
					ee.printStackTrace();
				}
				
			}
		}


		if (imageView == null) {

			if (filePath.endsWith(".png")) {
				((ImageView) imageView).setImageDrawable(Drawable
						.createFromPath(filePath));
			} else {
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inSampleSize = 2;
				Bitmap bitmap = BitmapFactory.decodeFile(filePath, options);
				Drawable d = new BitmapDrawable(bitmap);
				((ImageView) imageView).setImageDrawable(d);
			}
		}

		if(imageView == null){
			
			if(dialog != null){
				dialog.dismiss();
			}
		}
		
	
	}			

	/**
	 * Returns the root view inflated in setupView.
	 */
	public View getView() {
		return layout;
	}
}
