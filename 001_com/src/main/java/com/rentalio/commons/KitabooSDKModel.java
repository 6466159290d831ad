/*
 * Holds process-wide SDK settings in one lazily created instance: client id, host URL, application
 * context, user id and tokens, app name and version, and theme. registerApplicationContext must
 * run first, since it creates the SDKPreferences store that setUserID, setUserToken and the
 * fallback reads in getUserID and getUserToken rely on. User id and user token live both in memory
 * and in preferences, so their getters can fall back to the stored value when the field is unset.
 */
package com.rentalio.commons;

import android.content.Context;

import com.rentalio.commons.Constants.SDKPreferences;
import com.rentalio.commons.Constants.ServiceHostUrls;
import com.rentalio.customui.playerTheme.ThemeUserSettingVo;

/**
 * Singleton holding SDK-wide settings such as client ID, user details,
 * application context and host URL.
 *
 */
public class KitabooSDKModel {

    /**
     * Being static, it is shared with KitabooSDK, which sets it through setThemeUserSettingVo, and
     * the instance getter reads this same field.
     */
    public static ThemeUserSettingVo themeUserSettingVo;
    private String clientId = "";
    /**
     * Zero means unset and makes getUserID read the stored preference instead.
     */
    private long userId;

    /** host url to read baseurl */
    private String baseHostUrl;
    /** application context to be used throughout application. */
    private Context appContext;
    private String userToken = "";
    private String authUserToken = "";
    /** instance for singleton object */
    private static KitabooSDKModel instance;
    private String storagePath;
    private String roleName;
    private String appName = "";
    private String appVr = "";
    /**
     * Null until registerApplicationContext runs.
     */
    private SDKPreferences preferences;

    public static void setThemeUserSettingVo(ThemeUserSettingVo themeUserSettingVo) {
        KitabooSDKModel.themeUserSettingVo = themeUserSettingVo;
    }

    /**
     * default private constructor.
     */
    private KitabooSDKModel() {
    }

    /**
     * returns singletn instance.
     *
     * @return KitabooSDKModel instance will not be null.
     */
    public static KitabooSDKModel getInstance() {
        // The instance is created on the first call and the same one is returned afterwards.
        if (instance == null) {
            instance = new KitabooSDKModel();
        }
        return instance;
    }

    public ThemeUserSettingVo getThemeUserSettingVo() {
        return themeUserSettingVo;
    }

    /**
     * this will returns client id for which user is using this SDK.
     *
     * @return client id
     */
    public String getClientID() {
        return this.clientId;
    }

    /**
     * this will returns user id for which user is using this SDK.
     *
     * @return user id
     */
    public long getUserID() {
        long retrieveUserId;
        try {
            // For example, a userId of 0 with a stored value of "42" returns 42. A missing or
            // non-numeric stored value, or preferences not yet registered, ends in the catch and
            // returns 0.
            if (this.userId != 0) {
                retrieveUserId = this.userId;
            } else {
                retrieveUserId = Long.parseLong(preferences.getPreferences("prefs_user_id"));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            retrieveUserId = 0;
        }

        return retrieveUserId;
    }

    /**
     * set client id this should be called when SDK is initialized.
     *
     * @param clientID
     *            client id.
     */
    public void setClientID(String clientID) {
        this.clientId = clientID;
    }

    /**
     * setUserID.
     *

     * @param userID
     *            representing userid.
     */
    public void setUserID(long userID) {
        this.userId = userID;
        // The id is saved as its decimal string so getUserID can parse it back whenever the field
        // is zero.
        preferences.savePreferences("prefs_user_id", String.valueOf(userID));
    }

    /**
     * save application context in this variable.
     *
     * @param applicationContext
     *            instance to be registered.
     */
    public void registerApplicationContext(Context applicationContext) {
        this.appContext = applicationContext;
        this.preferences = SDKPreferences.getInstance(this.appContext);

    }

    public void initializeRequestQueue() {
    }

    /**
     * this will return registered context if any.
     *
     * @return applicaiton context only if regstered Immediately else will be null.
     */
    public Context getRegisteredApplicaionContext() {
        return this.appContext;
    }

    /**
     * Setting the host url, which is set as a call from user of SDK
     *
     * @param kitabooUrl
     * @param clientId
     */
    public void setHostDetails(KitabooHostUrl kitabooUrl, String clientId) {
        // Both QC choices map to the same QC host. Any other value leaves baseHostUrl unchanged,
        // while clientId is replaced in every case.
        if (kitabooUrl == KitabooHostUrl.SDK_PROD_URL) {
            baseHostUrl = ServiceHostUrls.V1_hosturl;
        } else if (kitabooUrl == KitabooHostUrl.SDK_QC_URL) {
            baseHostUrl = ServiceHostUrls.V1_QC_host_url;
        } else if (kitabooUrl == KitabooHostUrl.SDK_UNITQC_URL) {
            baseHostUrl = ServiceHostUrls.V1_QC_host_url;
        }
        this.clientId = clientId;

    }

    /**
     * Returns base host url of the SDK.
     *
     * @return Base host url.
     */
    public String getBaseHostURL() {
        return baseHostUrl;
    }

    public void cancelPendingRequests(Object tag) {
    }

    /**
     * Cancel all the requests matching with the given tag.
     *
     * @param tag
     *            for which requests needs to be canceled.
     */
    public void cancelAll(Object tag) {
        // A null tag is rejected with IllegalArgumentException, and any other tag returns
        // normally.
        if (tag != null) {

        } else {
            throw new IllegalArgumentException("Cannot cancelAll with a null tag");
        }
    }

    /**
     * Stores the UserToken in memory and in preferences. This Usertoken can be used for API integration.
     *
     */
    public void setUserToken(String token) {
        this.userToken = token;
        // The token is kept in memory and also saved under prefs_user_token.
        preferences.savePreferences("prefs_user_token", this.userToken);
    }

    /**
     * Get stored UserToken. This Usertoken can be used for API integration.
     *
     */
    public String getUserToken() {
        // A null or empty in-memory token falls back to the value saved under prefs_user_token.
        if (this.userToken != null && !this.userToken.isEmpty()) { return this.userToken; } else { return preferences.getPreferences("prefs_user_token"); }
    }

    public String getStoragePath() {
        return storagePath;
    }

    public void setStoragePath(String storagePath) {
        this.storagePath = storagePath;
    }

    public String getAuthUserToken() {
        return authUserToken;
    }

    public void setAuthUserToken(String authUserToken) {
        // Held only in memory, unlike the user token, so it has no stored fallback.
        this.authUserToken = authUserToken;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getRoleName() {
        return roleName;
    }

    public String getAppVr() {
        return appVr;
    }

    public void setAppVr(String appVr) {
        this.appVr = appVr;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }
}
