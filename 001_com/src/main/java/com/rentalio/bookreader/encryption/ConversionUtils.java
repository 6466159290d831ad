/*
 * Turns a stored asset file into an object the caller can use, chosen by a type code. Images and
 * thumbnails become ImageViews with a bitmap background, image files become File objects, video
 * becomes a path string, and audio becomes a path to a cache temp file. Because mIsencrypted is
 * always true here, image, thumbnail, image-file and video assets go through
 * EncryptionManager.decryptHeader, which writes a temp copy with its header decrypted. Audio is
 * read whole and passed to EncryptionManager.decrypt, which matches encryptAllAssetsInFolder: it
 * fully encrypts .mp3 files and header-encrypts everything else. Only encrypt_external_link uses
 * the static key from setKey.
 */
package com.rentalio.bookreader.encryption;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Base64;
import android.widget.ImageView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.UUID;

/**
 * Contains utility methods used for encryption
 * 
 */
public class ConversionUtils {
	
	/**
	 * This is null until setKey is called, and only encrypt_external_link reads it.
	 */
	private static String mEncryptionKey;

	/**
	 * These are the type codes that getAssetFromPath switches on.
	 */
	public static final int TYPE_AUDIO = 0;
	public static final int TYPE_VIDEO = 1;
	public static final int TYPE_IMAGE = 2;
	public static final int TYPE_THUMBNAIL = 3;
	public static final int TYPE_IMAGE_FILE = 4;

	private static boolean mIsencrypted = true;
	
    public ConversionUtils(Context c)
    {
    } 

	/**
	 * The result type depends on assetType: audio gives a String path, video gives a String path
	 * or "Error: Video", image and thumbnail give an ImageView, and image file gives a File. Any
	 * other code returns null.
	 */
	public static Object getAssetFromPath(Context c, String filepath, int assetType, String key) throws Exception {

		Object asset = null;
		
		switch (assetType) {
		case ConversionUtils.TYPE_AUDIO:
			asset = getDecryptedAudioFromPath(c, filepath, key);
			break; 
		case ConversionUtils.TYPE_VIDEO:
			asset = getDecryptedVideoFromPath(c, filepath, key);
			break;
		case ConversionUtils.TYPE_IMAGE:
			asset = getDecryptedImageFromPath(c, filepath, key);
			break;		
		case ConversionUtils.TYPE_THUMBNAIL:
			asset = getDecryptedThumbnailFromPath(c, filepath, key);
			break;		
		case ConversionUtils.TYPE_IMAGE_FILE:
			asset = getDecryptedImageFileFromPath(c, filepath, key);
			break;	
		}	

		return asset;
	}

	private static File decryptData(Context c, String filepath, String key)throws Exception {
		return EncryptionManager.decryptHeader(c, filepath, key, 128);
	}
		
	private static byte[] decryptAudio(String filepath, String key)throws Exception {

		File file = new File(filepath);

		// The whole file is held in memory, with its size cast from long to int.
		byte[] fileData = new byte[(int) file.length()];

		FileInputStream inputStream = new FileInputStream(file);

		inputStream.read(fileData);
		inputStream.close();

		return EncryptionManager.decrypt(fileData, key, 128);
	}

	private static Object getDecryptedImageFromPath(Context c, String filepath, String key)throws Exception {

		// read the image and create a temp file
		 Object ret = null;
		 if(mIsencrypted){
			 // The bitmap is decoded from the decrypted temp copy, not from filepath.
			 File file = decryptData(c, filepath, key);
			
			 //decode bitmap
			 Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
			 ImageView imageview = new ImageView(c);	 
			 imageview.setBackgroundDrawable(new BitmapDrawable(bitmap));
			 ret=imageview;
		 }else{
			 Drawable d = Drawable.createFromPath(filepath);	
			 ImageView imageview = new ImageView(c);	 
			 imageview.setBackgroundDrawable(d);
			 ret = imageview;
		 }
		 return ret;		
	}

	private static Object getDecryptedImageFileFromPath(Context c, String filepath, String key)
            throws Exception {

		// read the image and create a temp file
		File file;
		if(mIsencrypted){
			file = decryptData(c, filepath, key);
		}else{
			file = new File(filepath);
		}
		return file;		
	}

	private static Object getDecryptedThumbnailFromPath(Context c, String filepath, String key)
            throws Exception {

		// read the image and create a temp file
		if(mIsencrypted){
			BitmapFactory.Options options = new BitmapFactory.Options();
			// This asks the decoder for a subsampled, smaller bitmap, so thumbnails use less
			// memory than full images.
			options.inSampleSize = 3;
			
			// decode bitmap
			Bitmap bitmap = BitmapFactory.decodeFile(decryptData(c, filepath, key).getPath(), options);
			
			ImageView imageview = new ImageView(c);	 
			imageview.setBackgroundDrawable(new BitmapDrawable(bitmap));	
			 return imageview;
		
		}else{
			 BitmapFactory.Options options = new BitmapFactory.Options();
			 options.inSampleSize = 3;
	         Bitmap largeIcon = BitmapFactory.decodeFile(filepath, options);
	         ImageView imageview = new ImageView(c);	 
			 imageview.setBackgroundDrawable(new BitmapDrawable(largeIcon));
				 return imageview;
		
		}
	}	
	
	private static Object getDecryptedVideoFromPath(Context c, String filepath, String key)
			throws Exception {
		if(mIsencrypted){
		try{
		// read the media and create a temp file
			return decryptData(c, filepath, key).getPath();
			} catch (OutOfMemoryError e) {
				// On OutOfMemoryError, callers get this marker string instead of a path, so they
				// must check for it before use.
				return "Error: Video";
            }  
		}else{
		return filepath;
		}
		
	}
	
	private static Object getDecryptedAudioFromPath(Context c, String filepath, String key)
			throws Exception {
		if(mIsencrypted){
		try{
		byte[] mediadata = decryptAudio(filepath, key);
		
		// write the decrypted byte array to another temp file
			return getMediaTemp(c,mediadata);
						
			} catch (OutOfMemoryError e) {
				// This falls back to the original path, whose bytes are still encrypted.
				return filepath;
            }  
		}else{
			return filepath;
		}
			
	}
	
	private static String getMediaTemp(Context c, byte[] mediadata){
		String mediapath = null;
		try {
			
			// The name is a dash-free UUID prefix with suffix "dat", placed in the app cache dir.
			// createTempFile already makes the file, so the delete-and-create that follows leaves
			// an empty file at the same path.
			File tmp = File.createTempFile(UUID.randomUUID().toString().replace("-", ""), "dat", c.getCacheDir());
			
            if (tmp.exists())
                tmp.delete();

            tmp.createNewFile();

            tmp.deleteOnExit();
            
            //write the byte to temp folder
            FileOutputStream fstream = new FileOutputStream(tmp);
            fstream.write(mediadata);
            fstream.close();
            
            mediapath = tmp.getPath();
            
		} catch (IOException e) {

        }
		
		// This is null if any IOException occurred, so the audio branch can return null.
		return mediapath;
	}

	/**
	 * Encrypt all assets in the folder
	 * 
	 * @param c context
	 * @param sourcefile folder whose files are encrypted in place
	 * @param key encryption key
	 * @throws Exception
	 */
	public static void encryptAllAssetsInFolder(Context c, File sourcefile, String key)
            throws Exception {

		// determine if the file is a directory
		if (sourcefile.isDirectory()) {
			
			File[] childs = sourcefile.listFiles();
			
			for(int i=0; i < childs.length; i++) {
				
				// Subfolders are handled by recursion, so every file in the tree is rewritten.
				if (childs[i].isDirectory()) {
					// traverse folder
					encryptAllAssetsInFolder(c, childs[i], key);
				} else {

					// local byte encrypted
					byte[] bencrypt;

					// convert to byte[]
						byte[] fileData = new byte[(int) childs[i].length()];

						FileInputStream inputStream = new FileInputStream(childs[i]);

						inputStream.read(fileData);
						
						inputStream.close();

						
						// .mp3 files are encrypted whole, which is what decryptAudio expects.
						// Every other file gets the encryptHeader layout that decryptHeader reads
						// back. Files are overwritten in place, so running this twice would
						// encrypt them again.
						if (childs[i].getPath().endsWith(".mp3")) {
						// encrypt all bytes
							bencrypt = EncryptionManager.encrypt(fileData, key, 128);
						} else {
							// header encryption
							bencrypt = EncryptionManager.encryptHeader(fileData, key, 128);
						}
						
						// rewrite the file
						FileOutputStream fs = new FileOutputStream(childs[i]);
						fs.write(bencrypt);
						fs.close();
				}

			}
		}
	}

	public static void setKey(String porto_encryption) {
		mEncryptionKey = porto_encryption;
		
	}

	/*
	 * used for encryption of external links
	 */
	public static String encrypt_external_link(String final_string) throws Exception {
		// setKey must have been called first. getBytes uses the platform default charset, and
		// Base64.DEFAULT wraps lines at 76 characters and ends with a newline.
		byte[] bencrypted = new byte[final_string.length()]; 
		
		bencrypted = EncryptionManager.encrypt(final_string.getBytes(), mEncryptionKey, 128);
		
		return Base64.encodeToString(bencrypted, Base64.DEFAULT);
	} 

}
