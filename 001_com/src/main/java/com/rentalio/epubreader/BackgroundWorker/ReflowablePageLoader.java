/*
 * Turns one chapter file of a reflowable book into the HTML string that a reader page displays.
 * loadChapterHtml reads the file, decrypts it when the session's book is encrypted, and passes the
 * text and its directory to buildPageHtml. buildPageHtml inlines a stylesheet and four engine
 * scripts before the closing head tag, then adds theme, font, alignment and line-height classes
 * read from per-user, per-book shared preferences. Asset texts are cached as strings on the
 * SDKManager singleton after their first read. readDecryptedFile returns only the decrypted text
 * and does no page building.
 */
package com.rentalio.epubreader.BackgroundWorker;

import android.content.Context;

import com.rentalio.commons.KitabooSDKModel;
import com.rentalio.commons.sdkDatamodel.SDKManager;
import com.rentalio.epubreader.R;
import com.rentalio.epubreader.Utility.BookOpenException;
import com.rentalio.epubreader.Utility.FileCrypto;
import com.rentalio.epubreader.Utility.ReaderSession;
import com.rentalio.epubreader.Utility.Utils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Attributes;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class ReflowablePageLoader {

    /**
     * Reads a file under the "Engine/" asset folder into a String using the platform default
     * charset. Any exception, such as a missing asset, yields "". Callers treat "" as "not cached
     * yet", so an asset that cannot be read is looked up again on every page build.
     */
    private static String readAsset(Context con, String path) {
        try {
            InputStream is = con.getAssets().open("Engine/" + path);
            byte[] buffer = new byte[is.available()];
            is.read(buffer);
            is.close();
            return new String(buffer);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Reads the stream line by line and appends "\n" after each line. CRLF endings therefore
     * become LF, and a last line with no terminator gains one. Closing the reader also closes the
     * stream that was passed in, and read errors propagate to the caller.
     */
    public static String readStream(InputStream in) throws Exception {
        BufferedReader reader = new BufferedReader(new InputStreamReader(in));

        StringBuilder sb = new StringBuilder();
        String line;

        while ((line = reader.readLine()) != null) {
            sb.append(line).append("\n");
        }

        reader.close();
        return sb.toString();
    }

    /**
     * Shared by every call and every thread. loadChapterHtml writes it, and buildPageHtml reads it
     * to build the stylesheet link URLs. A build therefore sees whatever value the most recent
     * load stored.
     */
    private static String baseUrl;

    /**
     * Every exception inside the try is caught here. A failure before the file is read returns "".
     * A failure after reading or decrypting returns the text obtained so far, without the injected
     * head content or the classes.
     */
    public static String loadChapterHtml(String filePath, Context oContext) throws BookOpenException {

        InputStream oInputStream;

        File oFile;
        String strData = "";
        String html = "";
        // Refreshed on each load so that buildPageHtml, which runs later in this call, builds its
        // link URLs from the current SDK setting.
        baseUrl = SDKManager.getInstance().getBaseUrlReflowableEpub();
        try {

            oFile = new File(filePath);
            oInputStream = new FileInputStream(oFile);

            strData = readStream(oInputStream);
            // The second argument is the bare file name without its directory. For
            // "/data/book/OEBPS/ch01.xhtml" it is "ch01.xhtml".
            if (ReaderSession.getInstance().getBook().isEncrypt()) {
                strData = FileCrypto.decryptInlineBlock(strData, oFile.getName());
                // Scan for <img> tags; the text is returned unchanged
                strData = matchImageSources(strData);
            }

            // The parent directory plus a trailing slash becomes the page's base path. For
            // example, "/data/book/OEBPS/ch01.xhtml" gives "/data/book/OEBPS/". A path with no
            // directory part makes getParent() return null, and the resulting exception is handled
            // by the catch below.
            html = buildPageHtml(oContext, strData,
                    new File(filePath).getParent().toString() + "/");

        } catch (Exception e) {
            // Falls back to the raw or decrypted text, so the caller still receives content it can
            // display.
            html = strData;
            e.printStackTrace();
        }
        return html;
    }

    /**
     * Decrypts whether or not the session's book is flagged as encrypted, and adds no head content
     * or classes. Any failure returns "".
     */
    public static String readDecryptedFile(String filePath, Context oContext) throws BookOpenException {

        String strData = "";
        File mFile;
        try {
            mFile = new File(filePath);
            InputStream oInputStream = new FileInputStream(mFile);
            String html = readStream(oInputStream);

            html = FileCrypto.decryptInlineBlock(html, mFile.getName());
            return html;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return strData;

    }

    private static String matchImageSources(String input) {
        // Pattern for <img> tags with a src attribute; the match result is not used
        Pattern pattern = Pattern.compile(
                "<[iI][mM][gG][^>]+[sS][rR][cC]\\s*=\\s*['\"]([^'\"]+)['\"][^>]*>");

        Matcher matcher = pattern.matcher(input);
        matcher.find();
        return input;
    }

    /**
     * Package-private so that it can be called within this package. Its link URLs depend on
     * baseUrl, which loadChapterHtml sets first. The result is the modified HTML with "BASE_PATH"
     * and the directory appended after it.
     */
    static String buildPageHtml(Context oContext,
                                        String body,
                                        String path) {
        Document doc = Jsoup.parse(body);

        // Only the first script element is inspected. Jsoup's Attributes.get returns "" for a
        // missing src, so a script with no src is left alone. When the src contains "http", the
        // src and type attributes are removed and body becomes Jsoup's re-serialized document.
        // Otherwise the original text is kept and the parse is discarded.
        Elements scripts = doc.getElementsByTag("script");
        if (scripts.size() > 0) {
            Element element = scripts.get(0);
            Attributes scriptAtrb = element.attributes();
            String src = scriptAtrb.get("src");

            if (src.contains("http")) {
                scriptAtrb.remove("src");
                scriptAtrb.remove("type");
                body = doc.toString();
            }
        }

        String style = String.format(oContext.getString(R.string.css_tag),
                "file://" + baseUrl + "StyleReflowableHorizontal.css");

        if (!SDKManager.getInstance().getReflowableEpubDirection().equalsIgnoreCase("HORIZONTAL")) {
            style = String.format(oContext.getString(R.string.css_tag), "file://" + baseUrl + "Style.css");
        }
        String javaScriptEngine = "", css = "", bridge = "", rangefix = "", readium = "";
        try {

            // The horizontal stylesheet is loaded and cached first whatever the direction, so that
            // cache is filled even for vertical books. For other directions it is then replaced
            // below.
            if (SDKManager.getInstance().getHorizontalStyleCss().isEmpty()) {
                css = readAsset(oContext, "StyleReflowableHorizontal.css");
                SDKManager.getInstance().setHorizontalStyleCss(css);
            } else {
                css = SDKManager.getInstance().getHorizontalStyleCss();
            }

            // The direction is compared case-insensitively. "horizontal" keeps the CSS read above,
            // while any other value, such as "vertical", switches to Style.css and its own cache
            // slot.
            if (SDKManager.getInstance().getReflowableEpubDirection().equalsIgnoreCase("HORIZONTAL")) {

            } else {
                if (SDKManager.getInstance().getStyleCss().isEmpty()) {
                    css = readAsset(oContext, "Style.css");
                    SDKManager.getInstance().setStyleCss(css);
                } else {
                    css = SDKManager.getInstance().getStyleCss();
                }
            }

            // Both stylesheets and scripts are inlined as text rather than linked, so the page
            // does not depend on relative asset paths.
            css = "<style>" + css + "</style>";

            // This and the following scripts use the same cache rule: an empty cached string
            // triggers an asset read, and the result is stored on the singleton.
            if (SDKManager.getInstance().getEngineScript().isEmpty()) {
                javaScriptEngine = readAsset(oContext, "engineInterface.js");
                SDKManager.getInstance().setEngineScript(javaScriptEngine);
            } else {
                javaScriptEngine = SDKManager.getInstance().getEngineScript();
            }

            javaScriptEngine = "<script>" + javaScriptEngine + "</script>";

            if (SDKManager.getInstance().getRangefixScript().isEmpty()) {
                rangefix = readAsset(oContext, "rangefix.js");
                SDKManager.getInstance().setRangefixScript(rangefix);

            } else {
                rangefix = SDKManager.getInstance().getRangefixScript();
            }

            rangefix = "<script>" + rangefix + "</script>";

            if (SDKManager.getInstance().getReadiumScript().isEmpty()) {
                readium = readAsset(oContext, "readium-cfi.umd.js");
                SDKManager.getInstance().setReadiumScript(readium);
            } else {
                readium = SDKManager.getInstance().getReadiumScript();
            }

            readium = "<script>" + readium + "</script>";

            if (SDKManager.getInstance().getBridgeScript().isEmpty()) {
                bridge = readAsset(oContext, "Bridge.js");
                SDKManager.getInstance().setBridgeScript(bridge);

            } else {
                bridge = SDKManager.getInstance().getBridgeScript();
            }

            bridge = "<script>" + bridge + "</script>";
        } catch (Exception e1) {
            e1.printStackTrace();
        }

        String base = "<base href= " + "file://" + path + "\">";

        // Order inside the head: base, CSS, rangefix, readium, bridge, engine script, viewport
        // meta. String.replace acts on every "</head>" occurrence. A document without that exact
        // lowercase tag receives none of this content.
        body = body.replace("</head>", "\n" +
                base + "\n" +
                css + "\n" +
                rangefix + readium + bridge + "\n" +
                javaScriptEngine + "\n" +
                "<meta name=\"viewport\" content=\"height=device-height, user-scalable=no\" />" + "\n" +
                "</head>");
        /*
         * assign from shared preferences with string value of theme(DAy/Night/Sepia)
         * to local variable
         */
        String dayNightMode = Utils.getSharedPreferenceStringValue(oContext,
                "setting_panel_pref", KitabooSDKModel.getInstance().getUserID() + "_"
                        + SDKManager.getInstance().getLocalBookData().getBookID()
                        + "_" + "day_night_mode", "Day");


        /* class applied for the selected theme */
        String classapply = "";

        // Preference keys take the form userID_bookID_setting, for example
        // "42_9001_day_night_mode". The stored "nightMode" maps to " nightMode" and "Sepia" maps
        // to " sepiaMode". The default "Day", or any other value, leaves classapply empty.
        if (dayNightMode.equalsIgnoreCase("nightMode")) {
            classapply = " nightMode";
        } else if (dayNightMode.equalsIgnoreCase("Sepia")) {
            classapply = " sepiaMode";
        }

        /*
         * get the font size stored in shared preferneces and based on that font size
         * class is applied to the html tag
         */
        String fontsize = Utils.getSharedPreferenceStringValue(oContext,
                "setting_panel_pref", KitabooSDKModel.getInstance().getUserID() + "_"
                        + SDKManager.getInstance().getLocalBookData().getBookID()
                        + "_" + "font_size", "textSizeOne");

        /* get text alignment mode value from shared preference */
        String textalignmode = Utils.getSharedPreferenceStringValue(oContext,
                "setting_panel_pref", KitabooSDKModel.getInstance().getUserID() + "_"
                        + SDKManager.getInstance().getLocalBookData().getBookID() + "_"
                        + "text_alignment_mode", "0");

        /* based on alignment mode we are applying class to the html tag */
        String setting_panel_alignment;
        // The codes "1" to "4" map to left, center, right and justify. The default "0", or any
        // unknown code, adds no alignment class.
        if (textalignmode.equalsIgnoreCase("1")) {
            setting_panel_alignment = "alignLeft";
        } else if (textalignmode.equalsIgnoreCase("2")) {
            setting_panel_alignment = "alignCenter";
        } else if (textalignmode.equalsIgnoreCase("3")) {
            setting_panel_alignment = "alignRight";
        } else if (textalignmode.equalsIgnoreCase("4")) {
            setting_panel_alignment = "alignJustify";
        } else {
            setting_panel_alignment = "";
        }

        /* get line spacing value from shared preference */
        String linespacing = Utils.getSharedPreferenceStringValue(oContext,
                "setting_panel_pref", KitabooSDKModel.getInstance().getUserID() + "_"
                        + SDKManager.getInstance().getLocalBookData().getBookID()
                        + "_" + "line_spacing", "1");

        /* based on line spacing we are applying line height class to the html tag */
        String setting_panel_height = "";
        // Matching uses exact string equality, so only "1.4", "1.6" and "1.8" produce a class. The
        // default "1", or a value such as "1.40", leaves setting_panel_height empty.
        if (linespacing.equals("1.4")) {
            setting_panel_height = "heightLevel1";
        } else if (linespacing.equals("1.6")) {
            setting_panel_height = "heightLevel2";
        } else if (linespacing.equals("1.8")) {
            setting_panel_height = "heightLevel3";
        }

        /* get font family value from shared preference */
        String fontfamilyvalue = Utils.getSharedPreferenceStringValue(oContext,
                "setting_panel_pref",
                KitabooSDKModel.getInstance().getUserID() + "_" +
                        SDKManager.getInstance().getLocalBookData().getBookID() + "_"
                        + "font_family", "Default");

        /* based on font family we assigning font family name to css class(html tag) */
        String setting_panel_font = "Default";

        // Only "sans", "georgia" and "noto" are recognized. Every other stored value keeps the
        // class "Default".
        if (fontfamilyvalue.equals("sans")) {
            setting_panel_font = "sans";
        } else if (fontfamilyvalue.equals("georgia")) {
            setting_panel_font = "georgia";
        } else if (fontfamilyvalue.equals("noto")) {
            setting_panel_font = "noto";
        }

        /* here we are adding class to html body tag for day night mode */
        body = body.replace("<body", "\n" + "<body" + "\n"
                + (classapply.isEmpty() ? "" : "class=" + classapply));

        /*
         * in addition to it font settings class is applied to the html
         * tag and we are applying class for setting font size here
         */
        body = body.replace("<html ", "<html " + "class" + "=\"" + classapply + " " + setting_panel_font
                + " " + setting_panel_alignment + " " + setting_panel_height + "  " + fontsize + "\" ");

        // The directory is appended after the HTML behind the literal marker. For example,
        // "...</html>" becomes "...</html>BASE_PATH/data/book/OEBPS/".
        return body + "BASE_PATH" + path;
    }

}
