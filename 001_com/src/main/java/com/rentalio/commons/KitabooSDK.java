/*
 * Static entry point an app uses to set up the SDK. initializeSDK stores the application context
 * and client id, creates the theme parser, registers both with the KitabooSDKModel singleton and
 * prepares the external books folder. setTheme relies on that order, since it uses the parser and
 * context stored by initializeSDK and then re-registers everything so the parsed theme reaches the
 * model. The other setters write straight into shared static fields of Constants, ServiceConstant
 * and the model.
 */
package com.rentalio.commons;

import android.app.Application;

import com.rentalio.commons.Constants.Constants;
import com.rentalio.commons.logging.AppLogger;
import com.rentalio.commons.logging.LogConfig;
import com.rentalio.customui.playerTheme.ThemeParser;
import com.rentalio.customui.playerTheme.ThemeUserSettingVo;
import com.rentalio.service.serviceconstant.ServiceConstant;

import java.io.File;

/**
 * KitabooSDK class is enter point for kitaboo sdk, Kitaboo SDK
 *
 */
public class KitabooSDK {


    /**
     * Created by initializeSDK, so setTheme called before that throws NullPointerException.
     */
    static ThemeParser themeParser;
    static String mclientID;
    static String themefilepath;
    /**
     * Null until setTheme parses a theme file, and initializeModel copies whatever value is
     * current into the model.
     */
    static ThemeUserSettingVo themeUserSettingVo;

    static Application context;

    /**
     * Initialize SDK, single point to to initialize this SDK
     *
     * @param context
     * @param clientId
     */
    public static void initializeSDK(Application context, String clientId) {
        // A null context is rejected with IllegalArgumentException before any state changes, while
        // a null or empty client id is stored as given.
        if(context != null) {
            if( clientId!=null) { if(clientId.isEmpty()) { } }
            themeParser = new ThemeParser();
            KitabooSDK.context = context;
            KitabooSDK.mclientID = clientId;
            initializeModel(KitabooSDK.context, KitabooSDK.mclientID);
            // The books root defaults to the app's external files folder plus the configured root
            // folder name, so setRootFolder must be called before initializeSDK for another name
            // to take effect here.
            setProjectBookPath(getRootFolderPath());
        }else{
            throw new IllegalArgumentException("Context can not be null");
        }
    }


    private static String getRootFolderPath(){
        // The path is built by concatenation, for example a files dir of /storage/x/files with
        // root folder Books gives /storage/x/files/Books, and the folders are created if missing.
        File root = new File(context.getExternalFilesDir("")+"/"+ Constants.getROOTFOLDER());
        if (!root.exists()) {
            root.mkdirs();
        }
        return context.getExternalFilesDir("")+"/"+ Constants.getROOTFOLDER();
    }

    /**
     * Set service url to from where services work
     * @param serverPointing : Server URL
     */
    public static void setServiceUrl(String serverPointing)
    {
        // Overwrites the shared static server root used by all later service calls.
        ServiceConstant.SERVICE_SERVER_ROOT=serverPointing;
    }

    /**
     * Set service url to from where services work
     * @param contentServerPointing : Content server URL
     */
    public static void setContentServiceUrl(String contentServerPointing)
    {
        // Overwrites the shared static content server root in the same way.
        ServiceConstant.SERVICE_AUTH_CONTENT_ROOT=contentServerPointing;
    }



    /**
     * Registers the application context, client ID and theme with the SDK model.
     *
     * @param context
     * @param clientID
     */
    private static void initializeModel(Application context, String clientID) {
        KitabooSDKModel sdkModel = KitabooSDKModel.getInstance();
        sdkModel.registerApplicationContext(context);
        sdkModel.setClientID(clientID);
        // Also reached from setTheme, so the context and client id are registered again along with
        // the new theme.
        KitabooSDKModel.setThemeUserSettingVo(themeUserSettingVo);
        sdkModel.initializeRequestQueue();

    }

    /**
     * Will set the Client application name and version number
     * @param appName
     * @param appVr
     */
    public static void setApplicationDetails(String appName, String appVr) {
        KitabooSDKModel sdkModel = KitabooSDKModel.getInstance();
        sdkModel.setAppName(appName);
        sdkModel.setAppVr(appVr);
    }

    /**
     * Sets the logging by android in order to enable logging in the application
     * @param logEnable
     * @param level
     */
    public static void logEnable(boolean logEnable, LogConfig.LogLevel level) {
        AppLogger.getInstance().setDebugEnabled(true);
        AppLogger.getInstance().setLevel(level);
    }

    /**
     * Sets the loging by android in order to enable
     * @param logEnable
     */
    public static void logEnable(boolean logEnable) {
        AppLogger.getInstance().setDebugEnabled(logEnable);
    }

    /**
     * Common logger for the application which responds to the {@link #logEnable(boolean)} and {@link #logEnable(boolean, LogConfig.LogLevel)}
     * @param message
     */
    public static void logDebug(String message) {
    }

    /**
     * Set theme path to parse and read ThemeJSONFile
     *
     * @param themefilepath
     */
    public static void setTheme(String themefilepath) {
        KitabooSDK.themefilepath = themefilepath;
        // Needs initializeSDK to have set themeParser and context first.
        themeUserSettingVo = themeParser.setDefaultThemeColor(context, KitabooSDK.themefilepath);
        initializeModel(context, mclientID);
    }

    /**
     *
     * @return theme id and value
     */
    public static ThemeUserSettingVo getThemeUserSettingVo(){
        return themeUserSettingVo;
    }

    /**
     * Sets the root folder to make the root point for project specific files.
     * @param rootFolder
     */
    public static void setRootFolder(String rootFolder) {
        // Changes only the folder name that getRootFolderPath uses. ALLBOOKROOTPATH keeps its
        // value until setProjectBookPath or initializeSDK sets it.
        Constants.setRootFolder(rootFolder);
    }

    /**
     * Sets all book root path to make the all book specific points.
     * @param rootFolder
     */
    public static void setProjectBookPath(String rootFolder) {
        Constants.ALLBOOKROOTPATH = rootFolder;
    }

}
