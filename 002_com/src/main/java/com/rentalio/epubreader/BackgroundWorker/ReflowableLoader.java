/*
 * Loads a chapter file and wraps it in an HTML page for the reader, following the same steps as
 * EncryptedChapterLoader but with its own key and script choices. loadChapter stores the SDK base
 * URL in a static field and reads the file whole. When the session book is encrypted, it decrypts
 * the text using the file name as key, then hands it to buildHtmlPage. That method injects inline
 * CSS, Parse.js and the shared engine scripts, then adds display classes read from per-user,
 * per-book preferences.
 */
package com.rentalio.epubreader.BackgroundWorker;

import android.content.Context;

import com.rentalio.commons.KitabooSDKModel;
import com.rentalio.commons.sdkDatamodel.SDKManager;
import com.rentalio.epubreader.R;
import com.rentalio.epubreader.Utility.FileCrypto;
import com.rentalio.epubreader.Utility.EpubException;
import com.rentalio.epubreader.Utility.ReaderSession;
import com.rentalio.epubreader.Utility.Utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.io.IOUtils;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Attributes;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class ReflowableLoader {
	/**
	 * Returns Engine/ asset text in the platform default charset, or an empty string on any
	 * failure.
	 */
	private static String readAsset(Context c, String fname) {
		try {
			InputStream i = c.getAssets().open("Engine/" + fname);
			byte[] buffer = new byte[i.available()];
			i.read(buffer);
			i.close();
			return new String(buffer);
		} catch (Exception ex) {
			return "";
		}
	}

	/**
	 * Reads the whole stream in the platform default charset and keeps line endings as they are.
	 */
	public static String readStream(InputStream is) throws Exception {
		return IOUtils.toString(is);
	}

	/**
	 * Written on every loadChapter call and read by buildHtmlPage, so the two must run in that
	 * order; the field is shared by all callers.
	 */
	private static String baseUrl;
	/**
	 * Any exception, including a failed decryption, is printed and the method returns an empty
	 * string.
	 */
	public static String loadChapter(final String filepath, Context c)
			throws EpubException {
		String data = "";
		baseUrl = SDKManager.getInstance().getBaseUrlReflowableEpub();
		try {
			File file = new File(filepath);
			data = readStream(new FileInputStream(file));
			if(ReaderSession.getInstance().getCurrentBook().isEncrypt()){
				// The decryption key here is the file's own name, such as "chapter3.xhtml", unlike
				// the zip-based key in EncryptedChapterLoader.
				data=FileCrypto.decryptInlineBlock(data, file.getName());
			data=findImageSources(data);
			}

			data = buildHtmlPage(c, data, new File(filepath).getParent()
					.toString() + "/");
		} catch (Exception ex) {
			ex.printStackTrace();
			data = "";
		}
		return data;
	}

	// Looks for the first img src; the content is returned unchanged.
	private static String findImageSources(String data) {
		Pattern regex = Pattern
				.compile("<[iI][mM][gG][^>]+[sS][rR][cC]\\s*=\\s*['\"]([^'\"]+)['\"][^>]*>");

		Matcher regexMatcher = regex.matcher(data);
		regexMatcher.find();
		return data;

	}

	private static String buildHtmlPage(Context c, String data,
			final String path) {
		Document doc = Jsoup.parse(data);
		Elements el = doc.getElementsByTag("script");

		if (el.size() > 0) {
			Element e = el.get(0);
			Attributes attrs = e.attributes();

			 // Only the first script is checked. An http src has its src and type removed, and
			 // only then is the page re-serialised.
			 if(attrs.get("src").contains("http")){
			 attrs.remove("src");
			 attrs.remove("type");
			 data = doc.toString();
			 }
		}

		String base_url = "<base href= " + "file://" + path + "\">";
		// This linked stylesheet is replaced below by the inline one. It survives only if the try
		// block throws before that assignment.
		String css_template = String.format(c.getString(R.string.css_tag),
				"file://" + baseUrl + "StyleReflowableHorizontal.css");
		if(!SDKManager.getInstance().getReflowableEpubDirection().equalsIgnoreCase("HORIZONTAL")){
			css_template = String.format(c.getString(R.string.css_tag),
					"file://" + baseUrl + "Style.css");
		}
		String js_template = "";
		String js_template_interface = "";
		String js_rangefix = "";
		String js_cift="";
		try {
			String css = readAsset(c, "StyleReflowableHorizontal.css");
			if(!SDKManager.getInstance().getReflowableEpubDirection().equalsIgnoreCase("HORIZONTAL")){
				css = readAsset(c, "Style.css");
			}
			css_template = "<style>" + css + "</style>";

			String bridgejs_api = readAsset(c, "engineInterface.js");
			js_template_interface = "<script>" + bridgejs_api + "</script>";

			String filejs_rangefix = readAsset(c, "rangefix.js");
			js_rangefix = "<script>" + filejs_rangefix + "</script>";

			String filejs_cfi=readAsset(c,"readium-cfi.umd.js");
			js_cift="<script>"+filejs_cfi +"</script>";

			// Parse.js takes the place of the Bridge.js used by EncryptedChapterLoader.
			String js = readAsset(c, "Parse.js");

			js_template = "<script>" + js 
					+ "</script>";

		} catch (Exception e) {
			e.printStackTrace();
		}

		// Injected before every "</head>", in this order: base tag, style, rangefix, CFI library,
		// Parse.js, engine interface, viewport meta.
		String newData = data.replace(
				"</head>",
				"\n" + base_url + "\n" + css_template + "\n" +js_rangefix +js_cift
						+ js_template + "\n" + js_template_interface + "\n"
						+ "<meta name=\"viewport\" content=\"height="
						+ "device-height" + ", user-scalable=no\" />\n"
						+ "</head>");


		String theme = "";
		String fs= "";
		String ali="";
		String height="";
		String font="";


		//Day,Night,Sepia
	String dayNightMode = Utils.getSharedPreferenceStringValue(c,"setting_panel_pref", KitabooSDKModel.getInstance().getUserID()
			+"_"+ SDKManager.getInstance().getLocalBookData().getBookID()+"_"+"day_night_mode","Day");
	if(dayNightMode.equalsIgnoreCase("night")){
		theme = " nightMode";
	} else if (dayNightMode.equalsIgnoreCase("Sepia")) {
		theme = " sepiaMode";
	}
	fs= Utils.getSharedPreferenceStringValue(c,"setting_panel_pref", KitabooSDKModel.getInstance().getUserID()
			+"_"+ SDKManager.getInstance().getLocalBookData().getBookID()+"_"+"font_size","textSizeOne");

	String textAlignment =Utils.getSharedPreferenceStringValue(c,"setting_panel_pref", KitabooSDKModel.getInstance().getUserID()
			+"_"+ SDKManager.getInstance().getLocalBookData().getBookID()+"_"+"text_alignment_mode","0");
	if(textAlignment.equalsIgnoreCase("1")){
		ali="alignLeft";
	}else if(textAlignment.equalsIgnoreCase("2")){
		ali="alignCenter";
	}else if(textAlignment.equalsIgnoreCase("3")){
		ali="alignRight";
	}else if(textAlignment.equalsIgnoreCase("4")){
		ali="alignJustify";
	}


	String height_level=Utils.getSharedPreferenceStringValue(c,"setting_panel_pref", KitabooSDKModel.getInstance().getUserID()
			+"_"+ SDKManager.getInstance().getLocalBookData().getBookID()+"_"+"line_spacing","1");
	if(height_level.equals("1.4")){
		height="heightLevel1";
	}else if(height_level.equals("1.6")){
		height="heightLevel2";
	}else if(height_level.equals("1.8")){
		height="heightLevel3";
	}



/*
			"sans","georgia","noto"
			*/
	String fontFamily=Utils.getSharedPreferenceStringValue(c,"setting_panel_pref", KitabooSDKModel.getInstance().getUserID()
			+"_"+ SDKManager.getInstance().getLocalBookData().getBookID()+"_"+"font_family","Default");
	// Unknown families, including the default "Default", map to "Default".
	font="Default";
	if(fontFamily.equals("sans")){
		font="sans";
	}else if(fontFamily.equals("georgia")){
		font="georgia";
	}else if(fontFamily.equals("noto")){
		font="noto";
	}

	// Theme, alignment and spacing use the same codes as EncryptedChapterLoader. body gets only
	// the theme class, while html gets all five, but only when written as "<html " with a space.
	newData =newData.replace("<body","\n<body\n"+
			"class=\""+theme+"\"");
	newData =newData.replace("<html ","<html class=" +
			"\""+theme + " " +font  +" " + ali +" "+height+"  "+fs+"\" "
			);

	// Ends the result with BASE_PATH and the chapter directory, placed after the markup.
	newData+="BASE_PATH"+path;

	return newData;
	}
}
