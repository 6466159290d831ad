/*
 * Saves a view as a JPEG image: the constructor turns the view's background white and at once
 * writes the view's drawing cache to a file in the given directory.
 */
package com.rentalio.commons.iconify;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;

public class DrawableFromView {
private View v;
private String dirPath = "";
private String filename = "";
	public DrawableFromView(View view, String dpath, String fname){		
		view.setBackgroundColor(Color.WHITE);
		v = view;
		dirPath = dpath;
		filename = fname;		
		// The save happens inside the constructor, so the view should already be laid out; a view
		// with no size gives no cache bitmap and nothing is written.
		saveDrawing();
	}
	
	private void saveDrawing(){
			if(v!=null){
				System.out.println("view is not null.....");
				
				v.setDrawingCacheEnabled(true);			
				v.buildDrawingCache();				
				Bitmap bm = v.getDrawingCache();				
				if(bm!=null){
					try{
					System.out.println("bm is not null.....");
					// An existing file with this name is deleted and created again, so each save
					// replaces the previous image.
					File F = new File(dirPath, filename);
					 if(F.exists())
					 {
					         F.delete();
					 }
					 F.createNewFile();
					 FileOutputStream fOut = new FileOutputStream(F);
					 BufferedOutputStream bos = new BufferedOutputStream(fOut);					
					 // Quality 50 of 100 trades image detail for a smaller file.
					 bm.compress(Bitmap.CompressFormat.JPEG, 50,bos);
					 bos.flush();
					 bos.close();					
					}catch(Exception e)
					{			
						// Any failure is only printed, so the caller is not told whether the file
						// was written.
						System.out.println("Error="+e);
						e.printStackTrace();
					}	
				}
			}
	}

}
