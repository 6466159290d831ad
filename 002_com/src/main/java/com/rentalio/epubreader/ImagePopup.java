/*
 * Builds the content view for a dimmed image dialog. The constructor darkens the dialog
 * background, then initView inflates the given layout, fills the caption, makes the close control
 * dismiss the dialog, and loads the image when the path ends in an image extension. The inflated
 * view is only handed out through getLayout; initView does not attach it to the dialog.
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
import com.rentalio.epubreader.Utility.CachedFileLoader;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.util.Locale;

import org.apache.commons.io.FileUtils;

public class ImagePopup {

	private Context context;
	private TextView closeButton;
	private TextView captionView;
	private ImageView imageView;
	private LinearLayout layout;
	private Dialog dialog;

	private String imagePath;
	public ImagePopup(Context context, String imagePath, int layout, Dialog dialog,String caption) {
		this.context = context;
		this.dialog = dialog;
		// dimAmount 0.8 darkens what lies behind the dialog window, and the attributes must be
		// written back with setAttributes to take effect.
		WindowManager.LayoutParams lp = this.dialog.getWindow().getAttributes();
		lp.dimAmount = 0.8f;
		this.dialog.getWindow().setAttributes(lp);
		this.imagePath = imagePath;
		// initView reads context, dialog and imagePath, so those fields are assigned before it
		// runs.
		initView(layout,caption);
	}

	public void initView(int layoutId,String caption) {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		layout = (LinearLayout) inflater.inflate(layoutId, null);
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);

		
		imageView = (ImageView) layout.findViewById(R.id.imagelayoutepubreflow);
		closeButton = (TextView) layout.findViewById(R.id.close);
		captionView = (TextView) layout.findViewById(R.id.imgCaption);
		captionView.setText(caption);
		captionView.setMovementMethod(new ScrollingMovementMethod());
		// The close control is drawn with the typeface loaded through TypefaceCache, whose file
		// name comes from a string resource.
		Typeface iconify = TypefaceCache.loadTypeface(this.context, this.context.getResources()
				.getString(R.string.kitaboo_font_file_name));
		closeButton.setAllCaps(false);
		closeButton.setTypeface(iconify);
		closeButton.setText("2");
		// Closing the pop up
		closeButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(dialog != null){
					dialog.dismiss();
				}

			}
		});
		try {
			// The extension test lowercases the path first, so a path ending in .PNG or .Jpeg also
			// qualifies; any other path leaves the image view empty.
			if(imagePath.toLowerCase(Locale.getDefault()).endsWith(".png") ||imagePath.toLowerCase(Locale.getDefault()).endsWith(".jpg") ||  
				imagePath.toLowerCase(Locale.getDefault()).endsWith(".jpeg") ||imagePath.toLowerCase(Locale.getDefault()).endsWith(".bmp") ||
				imagePath.toLowerCase(Locale.getDefault()).endsWith(".gif")){
				
				try {
					File ekdFile = new File(imagePath);
					// The file is resolved through CachedFileLoader by absolute path and name, and
					// its bytes are read fully into memory before decoding.
					File obj = (File)CachedFileLoader.getFile(context, ekdFile.getAbsolutePath(), 4,ekdFile.getName());
					Bitmap bmpImage = BitmapFactory.decodeStream(new ByteArrayInputStream(FileUtils.readFileToByteArray(obj)));
					imageView.setImageBitmap(bmpImage);
				} catch (Exception e) {
					// If the cached load or decode throws, the raw path is decoded directly
					// instead; a failure there is only printed, leaving the view without an image.
					try {
						imageView.setImageDrawable(Drawable.createFromPath(imagePath));
						e.printStackTrace();
					} catch (Exception e1) {

						e1.printStackTrace();

					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		if(imageView == null){	
			if(imagePath.endsWith(".png")){
				imageView.setImageDrawable(Drawable.createFromPath(imagePath));		
			}
			else{
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inSampleSize = 2;
				Bitmap bmp = BitmapFactory.decodeFile(imagePath, options);
				BitmapDrawable drawable = new BitmapDrawable(bmp);
				imageView.setImageDrawable(drawable);
			}
		}
		if (imageView == null){
			if(dialog != null){
				dialog.dismiss();
			}
		}
	}

	public View getLayout() {
		return layout;
	}

}
