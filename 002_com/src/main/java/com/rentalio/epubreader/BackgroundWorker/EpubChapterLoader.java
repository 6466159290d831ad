/*
 * Turns a chapter file on disk into the HTML string the reader displays. loadChapterWithBase reads
 * the file and, when the session config marks the book encrypted, decrypts it using the file name
 * as key. It then passes the text to injectResources, which inlines the Engine asset CSS and
 * scripts, adds a base tag for the chapter's folder, and turns the reader's saved display settings
 * into classes on the html and body tags. readDecryptedChapter only reads and decrypts.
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

public class EpubChapterLoader {

    /**
     * Static and shared by every call; loadChapterWithBase refreshes it before injectResources
     * reads it, so that order must hold.
     */
    private static String basePath;

    /**
     * Reads a file from the app's Engine asset folder as text in the default charset. Any failure,
     * such as a missing asset, returns an empty string instead of throwing, so the caller just
     * builds an empty tag.
     */
    private static String readAsset(Context context, String path) {
        try {
            InputStream is = context.getAssets().open("Engine/" + path);
            byte[] buffer = new byte[is.available()];
            is.read(buffer);
            is.close();
            return new String(buffer);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Rejoins lines with \n, so \r\n endings become \n and every line, the last included, ends
     * with \n; an empty stream gives an empty string.
     */
    public static String readStream(InputStream stream) throws Exception {
        BufferedReader reader = new BufferedReader(new InputStreamReader(stream));
        StringBuilder sb = new StringBuilder();
        String line = null;
        while ((line = reader.readLine()) != null) {
            sb.append(line).append("\n");
        }
        reader.close();
        return sb.toString();
    }

    /**
     * The path must name a file whose parent folder is the chapter's base. Exceptions are printed
     * and swallowed, so the result is whatever htmlText held then: empty if reading failed, or raw
     * or decrypted text without injected resources if a later step failed.
     */
    public static String loadChapterWithBase(String path, Context context) throws EpubException {

        String htmlText = "";
        basePath = SDKManager.getInstance().getBaseUrlReflowableEpub();

        try {
            File f = new File(path);
            htmlText = readStream(new FileInputStream(f));
            // Decryption and the image scan run only for encrypted sessions; resource injection
            // below runs either way.
            if (ReaderSession.getInstance().getConfig().isEncrypt()) {
                // The bare file name is the key, e.g. a file at /data/book/OEBPS/ch01.xhtml is
                // decrypted with ch01.xhtml.
                htmlText = FileCrypto.decryptInlineBlock(htmlText, f.getName());
                htmlText = scanImageSources(htmlText);
            }
            // /data/book/OEBPS/ch01.xhtml gives /data/book/OEBPS/, used for the base href and the
            // trailing BASE_PATH value.
            htmlText = injectResources(context, htmlText, new File(path).getParent().toString() + "/");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return htmlText;
    }

    /**
     * Uses the file name as key whatever the session's encrypt flag, skips all injection, and
     * returns an empty string on any failure.
     */
    public static String readDecryptedChapter(String path, Context context) throws EpubException {
        String htmlText = "";
        try {
            File f = new File(path);
            String stream = readStream(new FileInputStream(f));
            htmlText = FileCrypto.decryptInlineBlock(stream, f.getName());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return htmlText;
    }

    // Runs the image tag pattern once; the content is returned unchanged.
    private static String scanImageSources(String htmlContent) {
        String regex = "<[iI][mM][gG][^>]+[sS][rR][cC]\\s*=\\s*['\"]([^'\"]+)['\"][^>]*>";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(htmlContent);
        matcher.find();
        return htmlContent;
    }

    /**
     * jsoup only inspects the first script tag; the later edits are plain text replacements, so
     * they rely on literal </head>, <body and "<html " with a trailing space.
     */
    private static String injectResources(Context context, String htmlContent, String baseURL) {

        Document htmlDoc = Jsoup.parse(htmlContent);
        Elements script = htmlDoc.getElementsByTag("script");
        // Only the first script is checked. jsoup gives an empty string for a missing src, so such
        // a script is left alone. When src contains http anywhere, src and type are dropped and
        // the text becomes jsoup's re-serialised document, which the replacements below then act
        // on.
        if (script.size() > 0) {
            Element element = script.get(0);
            Attributes attributes = element.attributes();
            String src = attributes.get("src");
            if (src.contains("http")) {
                attributes.remove("src");
                attributes.remove("type");
                htmlContent = htmlDoc.toString();
            }
        }

        String cssTag = String.format(context.getString(R.string.css_tag), "file://" + basePath + "StyleReflowableHorizontal.css");
        if (!SDKManager.getInstance().getReflowableEpubDirection().equalsIgnoreCase("HORIZONTAL")) {
            cssTag = String.format(context.getString(R.string.css_tag), "file://" + basePath + "Style.css");
        }

        String jsTag = "";
        String engineTag = "";
        String rangeFixTag = "";
        String cfiScriptTag = "";
        String css ="";
        // readAsset never throws, so this catch only sees failures from the direction lookup; a
        // missing asset just leaves an empty tag.
        try {
            css = readAsset(context, "StyleReflowableHorizontal.css");
            if (!SDKManager.getInstance().getReflowableEpubDirection().equalsIgnoreCase("HORIZONTAL")) {
                css = readAsset(context, "Style.css");
            }
            cssTag = "<style>"+css+"</style>";
            String engine = readAsset(context, "engineInterface.js");
            engineTag = "<script>"+engine+"</script>";
            String rangefix = readAsset(context, "rangefix.js");
            rangeFixTag = "<script>"+rangefix+"</script>";
            String cfiScript = readAsset(context, "readium-cfi.umd.js");
            cfiScriptTag = "<script>"+cfiScript+"</script>";
            String js = readAsset(context, "Bridge.js");
            jsTag = "<script>"+js+"</script>";
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Makes relative links in the chapter, such as images, resolve against its own folder.
        String baseTag = "<base href= file://" + baseURL + "\">";

        // Every </head> gets these tags inserted before it; a document without </head> gets none.
        htmlContent = htmlContent.replace("</head>", "\n" + baseTag + "\n" + cssTag + "\n" + rangeFixTag + cfiScriptTag + jsTag + "\n" + engineTag + "\n" + "<meta name=\"viewport\" content=\"height=device-height, user-scalable=no\" />" + "\n</head>");

        //READ DAY NIGHT MODE
        String nightMode = "";
        // Settings live in setting_panel_pref under userID_bookID_setting, e.g.
        // u1_b7_day_night_mode, so they are kept per user and book. Night and Sepia match
        // case-insensitively; anything else, the default Day included, adds no mode class.
        String userNightModeUserSetting = Utils.getSharedPreferenceStringValue(context, "setting_panel_pref", KitabooSDKModel.getInstance().getUserID() + "_" + SDKManager.getInstance().getLocalBookData().getBookID() + "_" + "day_night_mode", "Day");
        if (userNightModeUserSetting.equalsIgnoreCase("night"))
            nightMode = " nightMode";
        else if (userNightModeUserSetting.equalsIgnoreCase("Sepia"))
            nightMode = " sepiaMode";

        //FONT SIZE OPTION
        String textSizeClassNameToAdd = Utils.getSharedPreferenceStringValue(context, "setting_panel_pref", KitabooSDKModel.getInstance().getUserID() + "_" + SDKManager.getInstance().getLocalBookData().getBookID() + "_" + "font_size", "textSizeOne");


        //TEXT ALIGNMENT OPTION
        String textAlignment = Utils.getSharedPreferenceStringValue(context, "setting_panel_pref", KitabooSDKModel.getInstance().getUserID() + "_" + SDKManager.getInstance().getLocalBookData().getBookID() + "_" + "text_alignment_mode", "0");
        // Stored codes 1 to 4 choose an alignment class; the default 0 or any other value adds
        // none.
        String setAlignment = "";
        if (textAlignment.equalsIgnoreCase("1")) {
            setAlignment = "alignLeft";
        } else if (textAlignment.equalsIgnoreCase("2")) {
            setAlignment = "alignCenter";
        } else if (textAlignment.equalsIgnoreCase("3")) {
            setAlignment = "alignRight";
        } else if (textAlignment.equalsIgnoreCase("4")) {
            setAlignment = "alignJustify";
        }

        //LINE HEIGHT
        String lineHight = Utils.getSharedPreferenceStringValue(context, "setting_panel_pref", KitabooSDKModel.getInstance().getUserID() + "_" + SDKManager.getInstance().getLocalBookData().getBookID() + "_" + "line_spacing", "1"); //Default value
        // Only the exact strings 1.4, 1.6 and 1.8 add a class; the default 1 adds none.
        String lineHightClassNameToAdd = "";
        if (lineHight.equals("1.4")) {
            lineHightClassNameToAdd = "heightLevel1";
        } else if (lineHight.equals("1.6")) {
            lineHightClassNameToAdd = "heightLevel2";
        } else if (lineHight.equals("1.8")) {
            lineHightClassNameToAdd = "heightLevel3";
        }

        //FONT TYPE
        String fontType = Utils.getSharedPreferenceStringValue(context, "setting_panel_pref", KitabooSDKModel.getInstance().getUserID() + "_" + SDKManager.getInstance().getLocalBookData().getBookID() + "_" + "font_family", "Default");
        // Unknown or default font values fall back to the Default class.
        String fontTypeClassNameToAdd = "Default";
        if (fontType.equals("sans")) {
            fontTypeClassNameToAdd = "sans";
        } else if (fontType.equals("georgia")) {
            fontTypeClassNameToAdd = "georgia";
        } else if (fontType.equals("noto")) {
            fontTypeClassNameToAdd = "noto";
        }

        //PUT STYLING ATT. IN BODY CLASS
        htmlContent = htmlContent.replace("<body", "\n" + "<body" + "\n" + "class=\"" + nightMode + "\"");
        // E.g. night, sans, code 2, 1.6 and the default size give class=" nightMode sans
        // alignCenter heightLevel2  textSizeOne"; the body tag above gets only the mode class. A
        // bare <html> without attributes is not matched.
        htmlContent = htmlContent.replace("<html ", "<html class=\"" + nightMode + " " + fontTypeClassNameToAdd + " " + setAlignment + " " + lineHightClassNameToAdd + "  " + textSizeClassNameToAdd + "\" ");

        // The chapter folder follows the literal BASE_PATH marker at the very end of the string,
        // after the markup.
        htmlContent += "BASE_PATH" + baseURL;
        return htmlContent;
    }
}
