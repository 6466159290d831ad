/*
 * Builds the HTML for one fixed-layout EPUB page on the task's worker and hands it back through
 * the page listener. doInBackground passes the first BookOpenAsyncData to buildPageHtml. That
 * method reads the page file and decrypts it according to the current book's encryption type. It
 * then records the viewport size from the page's meta tag on both the data object and the web
 * view, and injects a base tag, styles and scripts read from the Engine assets into the head. The
 * finished string is stored as the data's result, and onPostExecute forwards the same object to
 * its listener if one is set.
 */
package com.rentalio.epubreader.fixedepubreader.Views;

import android.content.Context;

import com.rentalio.bookreader.renderer.ExecutorAsyncTask;
import com.rentalio.commons.sdkDatamodel.SDKManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;

public class FixedPageLoadTask extends ExecutorAsyncTask<BookOpenAsyncData, Void, BookOpenAsyncData> {

	private BookOpenAsyncData buildPageHtml(Context ctx, String pagePath, FixedEpubWebView fixedEpubWebView, float videwportHeight, float viewportWidth, BookOpenAsyncData bookOpenAsyncData) 
	{
		String ISBNNo = SDKManager.getInstance().getCurrentBookISBN();
		String modifiedisbn = "";
		String content = "";
		String strStyle = "";
		String strWebJS = "";
		String strWebJSHighlight = "";
		String strWebJSPostions = "";
		String Bridge = "";
		File pageFile = new File(pagePath);
		String loc = pageFile.getParent().split("/contents")[0];
		File opfFile = new File(loc);
		String base_path = com.rentalio.epubreader.Utility.ReaderSession.getInstance().getBasePath();
		try 
		{
			// Rotates the ISBN so its last four characters come first, giving the V2 key; for
			// example 9781234567890 becomes 7890978123456. An ISBN shorter than four characters
			// throws here and is caught below, leaving content empty.
			modifiedisbn = ISBNNo.substring(0, ISBNNo.length() - 4);
			modifiedisbn = ISBNNo.substring((ISBNNo.length() - 4)) + modifiedisbn;
			// The V3 key is a fixed prefix followed by the ISBN's last four characters.
			String V3 = "wook" + ISBNNo.substring((ISBNNo.length() - 4));
			content = readStream(new FileInputStream(pageFile));
			// Key choice: an encrypted book with an empty type, or any book whose type is V1
			// whatever its encrypt flag, uses the page's file name. V2 uses the rotated ISBN, V3
			// the prefixed suffix, and any other case keeps the text exactly as read.
			if ((com.rentalio.epubreader.Utility.ReaderSession.getInstance().getBook().isEncrypt() && com.rentalio.epubreader.Utility.ReaderSession.getInstance().getBook().getEpubEncryptionType().equals(""))
							|| com.rentalio.epubreader.Utility.ReaderSession.getInstance().getBook().getEpubEncryptionType().equals("V1")) {
				content = com.rentalio.epubreader.Utility.FileCrypto.decryptInlineBlock(content, pageFile.getName());
			} else if (com.rentalio.epubreader.Utility.ReaderSession.getInstance().getBook().isEncrypt() && com.rentalio.epubreader.Utility.ReaderSession.getInstance().getBook().getEpubEncryptionType().equals("V2")) {
				content = com.rentalio.epubreader.Utility.FileCrypto.decryptInlineBlock(content, modifiedisbn);

			} else if (com.rentalio.epubreader.Utility.ReaderSession.getInstance().getBook().isEncrypt() && com.rentalio.epubreader.Utility.ReaderSession.getInstance().getBook().getEpubEncryptionType().equals("V3")) {
				content = com.rentalio.epubreader.Utility.FileCrypto.decryptInlineBlock(content, V3);
			}
			
			
			// Called only for its side effects: it sets viewport width and height on
			// bookOpenAsyncData and on the web view, and its returned string is not kept.
			processViewport(content, fixedEpubWebView, bookOpenAsyncData);

			strStyle = readAsset(ctx, "EpubFixedStyle.css");
			strStyle = "<style>" + strStyle + "</style>";

			strWebJS = readAsset(ctx, "engineInterface.js");
			strWebJS = "<script>" + strWebJS + "</script>";

			strWebJSHighlight = readAsset(ctx, "kitabooHighlight.js");
			strWebJSHighlight = "<script>" + strWebJSHighlight + "</script>";

			strWebJSPostions = readAsset(ctx, "postions.js");
			strWebJSPostions = "<script>" + strWebJSPostions + "</script>";

			
			final String fontName = readAsset(ctx, "kitabooread_new_design.ttf");
			
				final String setFontFace = "<style type=\"text/css\">@font-face { font-family: kitabooread; src: url(" +fontName
						+ "); } h1 {font-family: kitabooread}</style>";
				
				Bridge = readAsset(ctx, "Bridge.js");
				Bridge = "<script>" + Bridge + "</script>";
		} catch (Exception e) 
		{
			// A failure is only printed; strings not yet filled stay empty and are still spliced
			// into the page below.
			e.printStackTrace();
		}
		// Makes relative URLs in the page resolve against the book's base path.
		String _base = "<base href= 'file://" + base_path + "/'></base>";

		// String.replace substitutes every occurrence, so the base tag, style and scripts are
		// inserted just before each <head> tag in the page.
		String __tempContent = content.replace("<head>","\n" + _base + "\n" + strStyle+ "\n" + strWebJSHighlight  + "\n"  + strWebJSPostions  + "\n"  +strWebJS + "\n"  + "\n" + "<head>");
		// Takes the text from the first <head> up to the first </head>, so the font style added by
		// appendFontFace ends up at the end of the head section.
		String head = __tempContent.substring(__tempContent.indexOf("<head>"), __tempContent.indexOf("</head>"));
		content = __tempContent.replace(head, appendFontFace(head));

		// Engine js added to each html file

		bookOpenAsyncData.setResult(content + "BASE_PATH" + base_path);

		return bookOpenAsyncData;
	}

	private static String readAsset(Context ctx, String file) {
		try {

			
			InputStream stream = ctx.getAssets().open("Engine/" + file);
			// Reads the whole asset in one read into a buffer sized by available(). Any error
			// returns an empty string, so a missing asset injects an empty tag.
			byte[] buffer = new byte[stream.available()];
			stream.read(buffer);
			stream.close();
			return new String(buffer);
		} catch (Exception e) {

		}

		return "";

	}

	private static String readStream(InputStream is) throws Exception {
		// Lines are rejoined with \n, so CRLF endings become LF, and a non-empty stream always
		// yields text ending in a newline.
		BufferedReader br = new BufferedReader(new InputStreamReader(is));
		StringBuilder sb = new StringBuilder();
		String line;
		while ((line = br.readLine()) != null) {
			sb.append(line).append("\n");
		}
		br.close();
		
		return sb.toString();
	}

	// Appends the bundled font-face style to the head section
	private static String appendFontFace(String head) 
	{

		String strWebJS = "<style type=\"text/css\">@font-face { font-family: kitabooread; src: url(" +"file:///android_asset/Engine/kitabooread_new_design.ttf" + "); } h1 {font-family: kitabooread}</style>";

		head = head + strWebJS;
        
		return head;
	}

	/**
	 * Looks at each segment after "<meta " that mentions viewport, keeps the text before "/>",
	 * strips the name attribute, "content=" and quotes, then splits on commas. For
	 * content="width=600,height=800" it sets width 600 and height 800; height is tested first. A
	 * missing "/>" or a non-numeric value ends the scan and returns an empty string, and any sizes
	 * already set are kept.
	 */
	private String processViewport(String content, FixedEpubWebView fixedEpubWebView, BookOpenAsyncData bookOpenAsyncData) {
		try {
			String[] metas = content.split("<meta ");
			for (String meta : metas) {
				if (meta.contains("viewport")) {
					String viewportTag = meta.substring(0, meta.indexOf("/>"));
					viewportTag = viewportTag.replace("name=\"viewport\"", "");
					meta = viewportTag.replace("content=", "");
					meta = meta.replace("\"", "");
					// The added scale entries contain neither height nor width, so they never
					// reach the number parsing.
					meta = meta.concat(",minimum-scale=1.0 , maximum-scale=2 ");
					String[] viewPorts = meta.split(",");
					for (String viewPort : viewPorts) {
						if (viewPort.contains("height")) {

							bookOpenAsyncData.setViewportHeight(Float.valueOf(viewPort.replace("height=", "")));
							fixedEpubWebView.setWebheight(Float.valueOf(viewPort.replace("height=", "")));

						} else if (viewPort.contains("width")) {
							bookOpenAsyncData.setViewportWidth(Float.valueOf(viewPort.replace("width=", "")));
							fixedEpubWebView.setWebwidth(Float.valueOf(viewPort.replace("width=", "")));
						}
					}

					
					meta = "\"" + meta + "\"";
					
					// The result is not used; the content is returned unchanged
					content.replace(viewportTag.replace("content=", ""), meta);
					
				}
				
			}
		} catch (Exception e) {
			return "";
		}
		return content;
	}

	@Override
	protected BookOpenAsyncData doInBackground(BookOpenAsyncData... params) {
		// Only the first parameter is used; the viewport values passed along come from that same
		// object.
		BookOpenAsyncData bookOpenAsyncData = buildPageHtml(params[0].getContext(), params[0].getPath(), params[0].getFixedEpubWebView(), params[0].getViewportHeight(), params[0].getViewportWidth(), params[0]);
		return bookOpenAsyncData;
	}

	@Override
	protected void onPostExecute(BookOpenAsyncData result) {
		super.onPostExecute(result);
		// Without a listener, the built page is dropped.
		if (result.getPageListener() != null) 
		{
			result.getPageListener().onPageLoaded(result);
		}
	}

	@Override
	public int getPriority() {
		// Fixed priority value reported to ExecutorAsyncTask.
		return 1;
	}
}
