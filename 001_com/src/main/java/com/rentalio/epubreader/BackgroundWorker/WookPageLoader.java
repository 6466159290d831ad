/*
 * Builds the displayable HTML for one chapter file of a book opened through this loader. Unlike
 * loading by the file's own name, decryption uses a key name formed from the last four characters
 * of a separate fileName argument. loadChapterHtml reads, optionally decrypts and then calls
 * buildPageHtml. That method inlines the stylesheet and engine scripts read from assets on every
 * call, with no caching, and adds theme and typography classes from per-user, per-book shared
 * preferences. readDecryptedFile decrypts unconditionally and returns the bare text.
 */
package com.rentalio.epubreader.BackgroundWorker;

import android.content.Context;

import com.rentalio.commons.KitabooSDKModel;
import com.rentalio.commons.sdkDatamodel.SDKManager;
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

public class WookPageLoader {

    /**
     * Reads "Engine/" plus the given path from the app assets as platform-default-charset text.
     * Any exception returns "", so a missing asset is injected as an empty style or script block.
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
     * Reads line by line, ending every line with "\n", and closes the stream. Read errors
     * propagate to the caller.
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
     * fileName must have at least four characters. A shorter name makes substring throw, and the
     * catch then returns "". Other failures return whatever text was read or decrypted before the
     * error.
     */
    public static String loadChapterHtml(String filePath,
                                         Context oContext,
                                         String fileName)
            throws BookOpenException {
        InputStream oInputStream;

        File oFile;

        String strData = "";

        String html = "";

        SDKManager.getInstance().getBaseUrlReflowableEpub();
        try {

            // For example, fileName "page0012" gives firstHalf "page" and secondHalf "0012", so
            // the key name is "wook0012".
            String firstHalf = fileName.substring(0, fileName.length() - 4);
            String secondHalf = fileName.substring(fileName.length() - 4);
            String swapped = secondHalf + firstHalf;
            // decryption key name built from the last four characters of the file name
            String wookfile = "wook" + secondHalf;

            oFile = new File(filePath);
            oInputStream = new FileInputStream(oFile);

            strData = readStream(oInputStream);
            // Decryption is applied only when the session's book is flagged as encrypted. Plain
            // books go straight to page building.
            if (ReaderSession.getInstance()
                    .getBook()
                    .isEncrypt()) {
                strData = FileCrypto.decryptInlineBlock(strData,
                        wookfile);
                // Scan for <img> tags; the text is returned unchanged
                strData = matchImageSources(strData);
            }

            // The chapter's directory with a trailing slash is used for the base href and the
            // appended path. For example, "/data/book/ch1.xhtml" gives "/data/book/".
            html = buildPageHtml(oContext, strData,
                    new File(filePath).getParent()
                            .toString() + "/");

        } catch (Exception e) {
            // The raw or decrypted text is returned without the injected head or classes.
            html = strData;
            e.printStackTrace();
        }
        return html;
    }

    /**
     * Always decrypts, using the same four-character key rule as loadChapterHtml, whatever the
     * book's encryption flag. Any failure, including a fileName shorter than four characters,
     * returns "".
     */
    public static String readDecryptedFile(String filePath,
                                           Context oContext,
                                           String fileName)
            throws BookOpenException {

        try {
            String firstHalf = fileName.substring(0, fileName.length() - 4);
            String secondHalf = fileName.substring(fileName.length() - 4);
            String wookfile = "wook" + secondHalf;
            String swapped = secondHalf + firstHalf;

            File mFile = new File(filePath);
            InputStream oInputStream = new FileInputStream(
                    mFile);
            String html = readStream(oInputStream);

            html = FileCrypto.decryptInlineBlock(html, wookfile);
            return html;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }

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
     * Returns the modified HTML followed by the literal "BASE_PATH" and the directory. Every asset
     * is read from disk on each call.
     */
    private static String buildPageHtml(Context oContext,
                                        String body,
                                        String path) {
        Document doc = Jsoup.parse(body);

        // Only the first script element is checked. Jsoup's Attributes.get returns "" when src is
        // absent. A src containing "http" causes src and type to be removed and body to be
        // replaced by Jsoup's serialized document. Otherwise the original text is kept.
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

        String javaScriptEngine = "", css = "", bridge = "", rangefix = "", readium = "";
        try {

            // The horizontal stylesheet is read first and kept when the direction is "HORIZONTAL"
            // in any letter case. Any other direction reads Style.css in its place.
            css = readAsset(oContext, "StyleReflowableHorizontal.css");

            if (SDKManager.getInstance().getReflowableEpubDirection().equalsIgnoreCase("HORIZONTAL")) {

            } else {
                css = readAsset(oContext, "Style.css");
            }
            css = "<style>" + css + "</style>";

            javaScriptEngine = readAsset(oContext, "engineInterface.js");
            javaScriptEngine = "<script>" + javaScriptEngine + "</script>";
            rangefix = readAsset(oContext, "rangefix.js");

            rangefix = "<script>" + rangefix + "</script>";
            readium = readAsset(oContext, "readium-cfi.umd.js");
            readium = "<script>" + readium + "</script>";
            bridge = readAsset(oContext, "Bridge.js");
            bridge = "<script>" + bridge + "</script>";
        } catch (Exception e1) {
            e1.printStackTrace();
        }

        // The base href makes relative resource URLs in the chapter resolve against its own
        // directory.
        String base = "<base href= " + "file://" + path + "\">";
        String metatag = "<meta name=\"viewport\" content=\"height=device-height, user-scalable=no\" />";
        // Every "</head>" occurrence receives, in order: base, CSS, rangefix, readium, bridge,
        // engine script and the viewport meta. Without a lowercase "</head>" nothing is added.
        body = body.replace("</head>", "\n" +
                base + "\n" +
                css + "\n" + rangefix + readium + bridge + "\n" +
                javaScriptEngine + "\n" +
                metatag + "\n" +
                "</head>");

        /*
         * assign from shared preferences with string value of theme(DAy/Night/Sepia)
         * to local variable
         */
        String dayNightMode = Utils.getSharedPreferenceStringValue(oContext,
                "setting_panel_pref", KitabooSDKModel.getInstance()
                        .getUserID()
                        + "_"
                        + SDKManager.getInstance()
                        .getLocalBookData()
                        .getBookID()
                        + "_"
                        + "day_night_mode", "Day");


        /* class applied for the selected theme */
        String classapply = "";

        // The key has the form userID_bookID_day_night_mode. "nightMode" maps to " nightMode" and
        // "Sepia" maps to " sepiaMode". Anything else, including the default "Day", gives "".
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
                "setting_panel_pref", KitabooSDKModel.getInstance()
                        .getUserID()
                        + "_"
                        + SDKManager.getInstance()
                        .getLocalBookData()
                        .getBookID()
                        + "_"
                        + "font_size", "textSizeOne");

        /* get text alignment mode value from shared preference */
        String textalignmode = Utils.getSharedPreferenceStringValue(oContext,
                "setting_panel_pref", KitabooSDKModel.getInstance()
                        .getUserID()
                        + "_"
                        + SDKManager.getInstance()
                        .getLocalBookData()
                        .getBookID()
                        + "_"
                        + "text_alignment_mode",
                "0");
        /* based on alignment mode we are applying class to the html tag */
        String setting_panel_alignment;
        // The codes "1" to "4" select left, center, right or justify. The default "0", and unknown
        // codes, add nothing.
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
                "setting_panel_pref", KitabooSDKModel.getInstance()
                        .getUserID()
                        + "_"
                        + SDKManager.getInstance()
                        .getLocalBookData()
                        .getBookID()
                        + "_"
                        + "line_spacing", "1");

        /* based on line spacing we are applying line height class to the html tag */
        String setting_panel_height = "";
        // Exact text match only. The default "1" adds no height class.
        if (linespacing.equals("1.4")) {
            setting_panel_height = "heightLevel1";
        } else if (linespacing.equals("1.6")) {
            setting_panel_height = "heightLevel2";
        } else if (linespacing.equals("1.8")) {
            setting_panel_height = "heightLevel3";
        }

        /* get font family value from shared preference */
        String fontfamilyvalue = Utils.getSharedPreferenceStringValue(oContext,
                "setting_panel_pref", KitabooSDKModel.getInstance()
                        .getUserID()
                        + "_"
                        + SDKManager.getInstance()
                        .getLocalBookData()
                        .getBookID()
                        + "_"
                        + "font_family",
                "1");

        /* based on font family we assigning font family name to css class(html tag) */
        String setting_panel_font = "Default";

        // The default here is "1", which matches none of the names, so an unset preference gives
        // "Default".
        if (fontfamilyvalue.equals("sans")) {
            setting_panel_font = "sans";
        } else if (fontfamilyvalue.equals("georgia")) {
            setting_panel_font = "georgia";
        } else if (fontfamilyvalue.equals("noto")) {
            setting_panel_font = "noto";
        }

        /* here we are adding class to html body tag for day night mode */
        if (Pattern.compile("<body[^>]*\\sclass=\"").matcher(body).find()) {
            body = body.replaceFirst("(<body[^>]*\\sclass=\")", "$1" + classapply.trim() + " ");
        } else {
            body = body.replace("<body", "\n" + "<body" + "\n" + "class=\"" + classapply.trim() + "\"");
        }

        /*
         * in addition to it font settings class is applied to the html
         * tag and we are applying class for setting font size here
         */
        body = body.replace("<html ", "<html " + "class" + "=\"" + classapply + " " + setting_panel_font + " " +
                setting_panel_alignment + " " + setting_panel_height + "  " + fontsize + "\" ");

        // For example, "...</html>" becomes "...</html>BASE_PATH/data/book/", which places the
        // directory after the markup behind a fixed marker.
        return body + "BASE_PATH" + path;
    }

}
