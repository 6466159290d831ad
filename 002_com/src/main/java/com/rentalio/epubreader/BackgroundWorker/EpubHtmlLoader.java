/*
 * Turns a chapter file into the HTML string the reader displays, decrypting with a key the caller
 * supplies. loadChapter reorders that key, reads the file, and decrypts it when the session config
 * marks the book encrypted. It then hands the text to injectResources, which inlines the Engine
 * asset CSS and scripts, adds a base tag for the chapter's folder, and stamps the saved per-user,
 * per-book display settings as classes on the html and body tags. Any failure yields an empty
 * string.
 */
package com.rentalio.epubreader.BackgroundWorker;

import android.content.Context;

import com.rentalio.commons.KitabooSDKModel;
import com.rentalio.commons.sdkDatamodel.SDKManager;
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

public class EpubHtmlLoader {

    /**
     * Returns an empty string instead of throwing when the asset is missing or unreadable, so a
     * lost asset yields an empty tag.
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
     * Takes the whole stream as text in the default charset, keeping line endings exactly as
     * stored.
     */
    public static String readStream(InputStream stream) throws Exception {
        return IOUtils.toString(stream);
    }

    /**
     * Returns the prepared chapter, or an empty string if anything throws, e.g. a null key, a key
     * shorter than four characters, a missing file or a failed decryption.
     */
    public static String loadChapter(String path, Context context, String key) throws EpubException {

        String htmlText = "";
        SDKManager.getInstance().getBaseUrlReflowableEpub();

        try {

            // The last four characters move to the front: key abcdefgh1234 gives id abcdefgh,
            // keyString 1234 and decryption key 1234abcdefgh.
            String id = key.substring(0, key.length()-4);
            String keyString = key.substring(key.length()-4);
            String finaldecryptionKey = keyString + id;
            File f = new File(path);
            htmlText = readStream(new FileInputStream(f));
            // Decryption and the image scan happen only for encrypted sessions; injection runs for
            // every chapter.
            if (ReaderSession.getInstance().getConfig().isEncrypt()) {
                htmlText = FileCrypto.decryptInlineBlock(htmlText, finaldecryptionKey);
                htmlText = scanImageSources(htmlText);
            }
            // The chapter's folder with a trailing slash, e.g. /data/book/OEBPS/, becomes the base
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
     * Apart from the first-script check, every edit is a literal text replacement, so it needs
     * </head>, <body and "<html " with a trailing space in the markup.
     */
    private static String injectResources(Context context, String htmlContent, String baseURL) {
        Document htmlDoc = Jsoup.parse(htmlContent);
        Elements script = htmlDoc.getElementsByTag("script");
        // A missing src reads as an empty string and is left alone; a src containing http anywhere
        // loses src and type, and the text becomes jsoup's re-serialised document for all later
        // replacements.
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
        // readAsset never throws, so this catch only covers the direction lookup; any direction
        // except HORIZONTAL, ignoring case, picks Style.css.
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


        // Lets relative links such as images resolve against the chapter's own folder.
        String baseTag = "<base href= file://" + baseURL + "\">";
        // Every </head> receives these tags just before it; without a </head> nothing is injected.
        htmlContent = htmlContent.replace("</head>", "\n" + baseTag + "\n" + cssTag + "\n" + rangeFixTag + cfiScriptTag + jsTag + "\n" + engineTag
                + "\n" + "<meta name=\"viewport\" content=\"height=device-height, user-scalable=no\" />" + "\n</head>");


        //READ DAY NIGHT MODE
        String nightMode = "";
        // Each setting is keyed as userID_bookID_name in setting_panel_pref, so choices are per
        // user and per book. Night or Sepia, ignoring case, set the mode class; other values, the
        // default Day included, add none.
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
        // Codes 1 to 4 choose an alignment class; the default 0 or anything else adds none.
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
        // Only the exact strings 1.4, 1.6 and 1.8 map to a class.
        if (lineHight.equals("1.4")) {
            lineHightClassNameToAdd = "heightLevel1";
        } else if (lineHight.equals("1.6")) {
            lineHightClassNameToAdd = "heightLevel2";
        } else if (lineHight.equals("1.8")) {
            lineHightClassNameToAdd = "heightLevel3";
        }

        //FONT TYPE
        String fontType = Utils.getSharedPreferenceStringValue(context, "setting_panel_pref", KitabooSDKModel.getInstance().getUserID() + "_" + SDKManager.getInstance().getLocalBookData().getBookID() + "_" + "font_family", "1");
        // Any other value, including the stored default 1, falls back to the Default class.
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
        // E.g. Sepia, georgia, code 4, 1.8 and textSizeOne give class=" sepiaMode georgia
        // alignJustify heightLevel3  textSizeOne". An <html> with no attributes is not matched.
        htmlContent = htmlContent.replace("<html ", "<html class=\"" + nightMode + " " + fontTypeClassNameToAdd + " " + setAlignment + " " + lineHightClassNameToAdd + "  " + textSizeClassNameToAdd + "\" ");


        // The folder path sits after the literal BASE_PATH marker at the end of the returned
        // string.
        htmlContent += "BASE_PATH" + baseURL;
        return htmlContent;
    }

}
