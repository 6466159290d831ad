/*
 * Turns a chapter file into the HTML string the reader displays. loadChapter derives the
 * decryption key as the literal KEY_PREFIX plus the caller's key's last four characters, reads the
 * file, and decrypts it only when the session config marks the book encrypted. injectResources
 * then inlines the Engine asset CSS and scripts, adds a base tag for the chapter's folder, and
 * turns the saved per-user, per-book display settings into classes on the html and body tags. Any
 * failure yields an empty string.
 */
package com.rentalio.epubreader.BackgroundWorker;

import android.content.Context;

import com.rentalio.commons.KitabooSDKModel;
import com.rentalio.commons.sdkDatamodel.SDKManager;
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

public class EpubHtmlLoaderLegacy {

    /**
     * Gives an empty string instead of an exception when the asset cannot be read, so a missing
     * file just makes its tag empty.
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
     * Rejoins lines with \n, turning \r\n endings into \n and ending every line, the last
     * included, with \n; an empty stream yields an empty string.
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
     * Returns an empty string if anything throws, for example a null key, a key under four
     * characters, a missing file or a failed decryption.
     */
    public static String loadChapter(String path, Context context, String key) throws EpubException {

        String htmlText = "";
        SDKManager.getInstance().getBaseUrlReflowableEpub();

        try {
            String id = key.substring(0,key.length()-4);
            // Key abcdefgh1234 gives decryption key KEY_PREFIX1234.
            String decryptionKey = "KEY_PREFIX"+key.substring(key.length()-4);
            String keyString = key.substring(key.length()-4);
            String finaldecryptionKey = keyString + id;
            File f = new File(path);
            htmlText = readStream(new FileInputStream(f));
            // Decryption and the image scan run only for encrypted sessions; injection always
            // runs.
            if (ReaderSession.getInstance().getConfig().isEncrypt()) {
                htmlText = FileCrypto.decryptInlineBlock(htmlText, decryptionKey);
                htmlText = scanImageSources(htmlText);
            }
            // For /data/book/OEBPS/ch01.xhtml this passes /data/book/OEBPS/, used for the base
            // href and the BASE_PATH value.
            htmlText = injectResources(context, htmlText, new File(path).getParent().toString() + "/");
        } catch (Exception e) {
            htmlText = "";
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
     * Only the first-script check uses jsoup; the rest are literal replacements that need </head>,
     * <body and "<html " with a trailing space present.
     */
    private static String injectResources(Context context, String htmlContent, String baseURL) {
        Document htmlDoc = Jsoup.parse(htmlContent);
        Elements script = htmlDoc.getElementsByTag("script");
        // jsoup reads a missing src as an empty string, so only a first script whose src contains
        // http is changed. It loses src and type, and the whole text becomes jsoup's re-serialised
        // document for the replacements that follow.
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



        String cssTag = "";
        String jsTag = "";
        String engineTag = "";
        String rangeFixTag = "";
        String cfiScriptTag = "";
        // readAsset swallows its own errors, so this catch only sees failures from the direction
        // lookup; a non-HORIZONTAL direction, ignoring case, selects Style.css.
        try {
            String css = readAsset(context, "StyleReflowableHorizontal.css");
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
            String js = readAsset(context, "Parse.js");
            jsTag = "<script>"+js+"</script>";
        } catch (Exception e) {
            e.printStackTrace();
        }


        // Makes the chapter's relative links resolve against its folder on disk.
        String baseTag = "<base href= file://" + baseURL + "\">";
        // Inserted before every </head>; a chapter lacking </head> receives none of it.
        htmlContent = htmlContent.replace("</head>", "\n" + baseTag + "\n" + cssTag + "\n" + rangeFixTag + cfiScriptTag + jsTag + "\n" + engineTag + "\n" + "<meta name=\"viewport\" content=\"height=device-height, user-scalable=no\" />" + "\n</head>");


        //READ DAY NIGHT MODE
        String nightMode = "";
        // Settings are read from setting_panel_pref under userID_bookID_name, e.g.
        // u1_b7_font_size, so each user and book keeps its own. Only night or Sepia, ignoring
        // case, add a mode class.
        String userNightModeUserSetting = Utils.getSharedPreferenceStringValue(context, "setting_panel_pref", KitabooSDKModel.getInstance().getUserID() + "_" + SDKManager.getInstance().getLocalBookData().getBookID() + "_" + "day_night_mode", "Day");
        if (userNightModeUserSetting.equalsIgnoreCase("night"))
            nightMode = " nightMode";
        else if (userNightModeUserSetting.equalsIgnoreCase("Sepia"))
            nightMode = " sepiaMode";

        //FONT SIZE OPTION
        String textSizeClassNameToAdd = Utils.getSharedPreferenceStringValue(context, "setting_panel_pref", KitabooSDKModel.getInstance().getUserID() + "_" + SDKManager.getInstance().getLocalBookData().getBookID() + "_" + "font_size", "textSizeOne");


        //TEXT ALIGNMENT OPTION
        String textAlignment = Utils.getSharedPreferenceStringValue(context, "setting_panel_pref", KitabooSDKModel.getInstance().getUserID() + "_" + SDKManager.getInstance().getLocalBookData().getBookID() + "_" + "text_alignment_mode", "0");
        String setAlignment = "";
        // Stored codes 1 to 4 select alignLeft, alignCenter, alignRight or alignJustify; the
        // default 0 adds no class.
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
        String lineHightClassNameToAdd = "";
        // Exact string match: 1.4, 1.6 and 1.8 map to levels 1 to 3, and the default 1 adds
        // nothing.
        if (lineHight.equals("1.4")) {
            lineHightClassNameToAdd = "heightLevel1";
        } else if (lineHight.equals("1.6")) {
            lineHightClassNameToAdd = "heightLevel2";
        } else if (lineHight.equals("1.8")) {
            lineHightClassNameToAdd = "heightLevel3";
        }

        //FONT TYPE
        String fontType = Utils.getSharedPreferenceStringValue(context, "setting_panel_pref", KitabooSDKModel.getInstance().getUserID() + "_" + SDKManager.getInstance().getLocalBookData().getBookID() + "_" + "font_family", "1");
        // Values other than sans, georgia and noto, such as the default 1, give the Default class.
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
        // E.g. night, noto, code 1, 1.4 and textSizeOne give class=" nightMode noto alignLeft
        // heightLevel1  textSizeOne"; the body tag gets only the mode class. A bare <html> is left
        // unchanged.
        htmlContent = htmlContent.replace("<html ", "<html class=\"" + nightMode + " " + fontTypeClassNameToAdd + " " + setAlignment + " " + lineHightClassNameToAdd + "  " + textSizeClassNameToAdd + "\" ");


        // The chapter folder follows the literal BASE_PATH marker at the very end of the result,
        // outside the markup.
        htmlContent += "BASE_PATH" + baseURL;
        return htmlContent;
    }

}
