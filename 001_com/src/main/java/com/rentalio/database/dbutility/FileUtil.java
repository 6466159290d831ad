/*
 * Static helpers for image and file handling. resizingByteArrayImage decodes image bytes, passes
 * the bitmap through makeThumbImg, re-encodes it as PNG with convertBitmapToByteArray and recycles
 * the bitmap it encoded. The other methods work directly on the filesystem: creating a directory,
 * deleting, copying, renaming, writing a stream to disk, and checking names and extensions. None
 * of them keeps any state between calls.
 */
package com.rentalio.database.dbutility;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class FileUtil {
	/**
	 * Returns null if the input is null or cannot be decoded. Otherwise it returns the PNG
	 * encoding of the scaled bitmap, which is the original size when no downscaling applies.
	 */
	public static byte[] resizingByteArrayImage(byte[] originalByteArray, int dstWidth, int dstHeight){
		if(null==originalByteArray){
			return null;
		}
		byte[] convertedByteArray = null;
		
		
		BitmapFactory.Options options = new BitmapFactory.Options();
	    options.inPurgeable = true;
	    
		Bitmap bitmap = BitmapFactory.decodeByteArray(originalByteArray, 0, originalByteArray.length, options);
		if(null==bitmap){
			return null;
		}
		Bitmap modifiedBitmap = null;
		modifiedBitmap = makeThumbImg(bitmap, dstWidth, dstHeight);
		convertedByteArray = convertBitmapToByteArray(modifiedBitmap);
		if(null!=modifiedBitmap){
			modifiedBitmap.recycle();
		}
		return convertedByteArray;
	}
	
	/**
	 * Scales each axis by its own factor, so the aspect ratio can change. For a 400x200 source and
	 * a 100x100 target, wscal is 0.25 and hscal is 0.5, giving a 100x100 result. If either factor
	 * is at least 1 (for example a 300x100 target for a 200x200 source, where wscal is 1.5), src
	 * itself is returned, not a copy.
	 */
	public static Bitmap makeThumbImg(Bitmap src, int w, int h) {
		int width = src.getWidth();
		int height = src.getHeight();

		float hscal = (float) h / (float) height;
		float wscal = (float) w / (float) width;

		Bitmap thumbImg = null;

		// Only scale when the image is larger than the target in both dimensions
		if (!(wscal >= 1.0f) && !(hscal >= 1.0f)) {
			Matrix mat = new Matrix();
			mat.postScale(wscal, hscal);
			int dx = 0, dy = 0;
			thumbImg = Bitmap.createBitmap(src, dx, dy, width, height, mat, true);
		} else {
			thumbImg = src;
		}

		return thumbImg;
	}
	/**
	 * Returns null when compression fails. PNG is lossless, so the quality argument of 0 has no
	 * effect on the output.
	 */
	public static byte[] convertBitmapToByteArray(Bitmap bitmap){
		byte[] convertedByteArray = null;
		ByteArrayOutputStream byteOutputStream = new ByteArrayOutputStream();
		if(bitmap.compress(Bitmap.CompressFormat.PNG, 0, byteOutputStream)==true){
			convertedByteArray = byteOutputStream.toByteArray();
		}
		try{
		byteOutputStream.close();
		}catch(IOException exe){
        	exe.printStackTrace();
        }
		return convertedByteArray;
		
	}
	/**
	 * Creates only the last path segment, so the parent directory must already exist. The result
	 * of mkdir is not checked.
	 */
	public static void mkdir(String path)
	{ 
		try {
			File f = new File(path);
			if(!f.exists())
				f.mkdir();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return;
	}
	
	/**
	 * Deletes only plain files directly inside the directory. Subdirectories and their contents
	 * are left alone, and a path that is not a directory does nothing.
	 */
	public static void deleteFilesInFolder(String path)
	{
		 File file = new File(path);

		 if(file != null)
		 if(file.isDirectory()){
			 File[] files=file.listFiles();
			 if(files != null && files.length>0){
				 for (int i = 0; i < files.length; i++) {
					 if(files[i].isFile())
					 {
						 files[i].delete();
					 }
				 }
			 }
		 }
	}
	
	/**
	 * path and fileName are joined with no separator, so path must end with one. Both streams are
	 * closed on success, including the caller's input stream.
	 */
	public static final String saveFileToFolder(InputStream is, String path, String fileName) throws IOException
	{
		String fullPath = path+fileName;
		BufferedOutputStream output = new BufferedOutputStream(new FileOutputStream(fullPath));
		byte[] buf = new byte[1024];
		int bytesRead;
		while ((bytesRead = is.read(buf)) >= 0)
			output.write(buf, 0, bytesRead);
		is.close();
		output.close();
		return fullPath;
	}
	 public static void deleteFile(File file)
	 {
		 if(file.exists())
			 file.delete();
	 }
	 
	 /**
	  * Moves the file without overwriting. If newDirectory+newName exists, the file goes to
	  * newDirectory+"<millis>_"+newName instead, e.g. "/d/<millis>_a.png". The renameTo result is
	  * ignored.
	  */
	 public static void reName(String oldName, String newDirectory, String newName) {
			File fileFrom = new File(oldName);
			
			File fileTo = new File(newDirectory+newName);

			if(!fileTo.exists()){
				fileFrom.renameTo(fileTo);
			}
			else{
				fileFrom.renameTo(new File(newDirectory+System.currentTimeMillis()+"_"+newName));
			}
		}
	 
	 /**
	  * Returns the text after the last "/", or the whole string if there is none. Returns null
	  * unless the path contains a "." somewhere, e.g. "/a.b/c" yields "c".
	  */
	 public static String getFileNameFromPath(String filePath) {
			if (filePath!=null && filePath.contains(".")) {
				int lastIndex = filePath.lastIndexOf("/");
				return filePath.substring(lastIndex + 1, filePath.length());
			}
			return null;
		}
	 
	 /**
	  * Any existing target is deleted first, then the file is copied in 1 KB blocks. Both streams
	  * are closed in finally.
	  */
	 public static void copyFile(File in, File out)throws Exception {
		  if (out.exists()) {
			  out.delete();
		  }
		 
		  FileInputStream fis = new FileInputStream(in);
		  FileOutputStream fos = new FileOutputStream(out);
		  try {
		    byte[] buf = new byte[1024];
		    int i = 0;
		    while ((i = fis.read(buf)) != -1) {
		      fos.write(buf, 0, i);
		    }
		  } catch (Exception e) {
		    throw e;
		  } finally {
		    if (fis != null)
		      fis.close();
		    
		    if (fos != null)
		      fos.close();
		    
		  }
	}
	
	/**
	 * Also closes the caller's input stream, so the stream cannot be reused afterwards.
	 */
	public static void copyFile(InputStream fis, File out)throws Exception {
		  
		  FileOutputStream fos = new FileOutputStream(out);
		  try {
		    byte[] buf = new byte[1024];
		    int i = 0;
		    while ((i = fis.read(buf)) != -1) {
		      fos.write(buf, 0, i);
		    }
		  } catch (Exception e) {
		    throw e;
		  } finally {
		    if (fis != null)
		      fis.close();
		    
		    if (fos != null)
		      fos.close();
		    
		  }
	}
	 public static boolean isVideoFile(String splResPath){
		    // index>0 means a name that starts with its only dot, such as ".mp4", yields an empty
		    // extension and returns false. The match ignores case.
		    int index = splResPath.lastIndexOf(".");
		    String videoExtn = "";
		    if(index>0) {
		    	videoExtn = splResPath.substring(index).trim().toLowerCase();
		    }
		    String[] videoExtnArray = {".3gp",".mp4",".webm",".ts"};
		    for(int i=0;i<videoExtnArray.length;i++){
		        if(videoExtn.equals(videoExtnArray[i])){
		            return true;
		        }
		    }
		    return false;
		}
	 
	 
	 /**
	  * The file name is lowercased before matching, so ext must be lowercase to match anything.
	  * Including the dot in ext (".jpg") avoids matching names like "xjpg".
	  */
	 public static void deleteAllFilesInDir(String path, String ext)
		{
			 File file = new File(path);

			 if(file != null)
			 if(file.isDirectory()){
				 File[] files=file.listFiles();
				 if(files != null && files.length>0){
					 for (int i = 0; i < files.length; i++) {
						 if(files[i].isFile())
						 {
							 if(files[i].getName().toLowerCase().endsWith(ext))
							 {
								files[i].delete();
							 }
						 }
					 }
				 }
			 }
		}
	
}
