/*
 * Reads theme JSON text, from a file at a given path when one exists or else from an app asset of
 * a given name, and pulls string values out of a JSONObject. Each method catches its own errors
 * and returns an empty string or false instead of throwing.
 */
package com.rentalio.customui.playerTheme;

import android.content.Context;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.json.JSONObject;

public class ThemeUtils {

	

	/**
	 * baseDir is opened as the file itself; if the asset or file cannot be opened, the IOException
	 * is printed and "" is returned.
	 */
	public static String getJsonString(String jsonFileName, Context context, String baseDir)
	{
		String finalResult = "";

			try {
				File check = new File(baseDir);
				
				// Fall back to the bundled asset when no theme file exists at the given path
				if (!check.exists()) {

					InputStream inputStream = context.getAssets().open(jsonFileName);
					int size = inputStream.available();
					byte[] buffer = new byte[size];
					inputStream.read(buffer);
					inputStream.close();
					finalResult = new String(buffer);
				} else {
					FileInputStream fis = new FileInputStream(check);
					BufferedReader reader = new BufferedReader(
							new InputStreamReader(fis));
					StringBuilder builder = new StringBuilder();
					try {
						String line;
						while ((line = reader.readLine()) != null) {
							// readLine drops line terminators, so each line gets "\n" back and
							// CRLF input comes out as LF.
							builder.append(line + "\n");
						}
					} catch (IOException e) {
						e.printStackTrace();
					} finally {
						try {
							reader.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
					finalResult = builder.toString();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		
		
		return finalResult;
	}

	
	
	
	public static boolean hasValue(JSONObject jsonObject, String key)
	{
		try {
			// True only when the key exists and its string form is non-empty; any exception,
			// including a null jsonObject, gives false.
			return jsonObject.has(key) ? (!jsonObject.getString(key).isEmpty() ? true : false) : false;
		} catch (Exception e) {
			return false;
		}

	}

	public static String getValueFromJsonObj(JSONObject jsonObject, String type)
	{
		String value = "";

		try
		{
			value = jsonObject.getString(type);
		}
		catch (Exception e) {}

		return value;
	}
	
}
