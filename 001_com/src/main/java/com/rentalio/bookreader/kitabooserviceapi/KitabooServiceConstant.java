/*
 * Holds relative REST paths and JSON key names for the reader's service calls; paths with
 * %1$s-style placeholders are templates for String.format, where each index is filled by the
 * argument at that position.
 */
package com.rentalio.bookreader.kitabooserviceapi;

public class KitabooServiceConstant 
{
	/**
	 * The only field that is not final, so it can be set at runtime; it starts empty, and the
	 * relative paths below carry no scheme or host of their own.
	 */
	public static String SERVICE_SERVER_ROOT = "";
	public static final String SERVICE_PORTO_GLOSSARY_PRODUCTION = "";
    // Glossary service
    public static final String GLOSSARY_URL = "reading/cid/1/acid/18/raid/3/dictionary/%1$s/%2$s";

    /**
     * Takes three positional arguments, e.g. String.format with "a", "b", "c" gives
     * services/api/reader/distribution/a/b/c/downloadBook?state=offline.
     */
    public static final String SERVICE_USER_BOOK_DOWNLOAD = "services/api/reader/distribution/%1$s/%2$s/%3$s/downloadBook?state=offline";

    //Analytics
    public static final String SERVICE_ANALYTICS_FETCH_ANALYTICS = "services/api/reader/analytics/%1$s/ANDROID/%2$s/%3$s/fetchBookClassAnalytics";
    /**
     * Plain key names rather than templates, so they contain no placeholders to format.
     */
    public static final String SERVICE_KEY_ENTRYID = "entryID";
    public static final String SERVICE_KEY_TYPE = "type";

    // service for KitabooServiceConstant in the docket zoom apis
    public static final String SERVICE_KEY_BOOKID = "bookID";
    public static final String SERVICE_KEY_CLASSID = "classID";

    public static final String KITABOO_SERVICE_ACCESSCODE_VERIFY = "services/api/docketZoom/registerUserWithAccessCode";
    public static final String KITABOO_SERVICE_FETCHBOOKLIST = "services/api/reader/distribution/av/ANDROID/fetchBookListForDocketZoom";
    public static final String KITABOO_SERVICE_SHAREBOOK = "services/api/docketZoom/shareBook";
    public static final String KITABOO_SERVICE_UPDATEMAIL = "services/api/docketZoom/updateEmail";

    //Authentication APIs
    public static final String KITABOO_SERVICE_REGISTERUSER = "ext/api/RegisterUser";
    public static final String KITABOO_SERVICE_REDEEMACCESSCODE = "services/api/reader/license/%1$s/ANDROID/validateAccessCode?t=%2$s";
    public static final String KITABOO_SERVICE_AUTHENTICATEUSER = "services/api/reader/user/%1$s/ANDROID/authenticateUser?clientID=%2$s";
    public static final String KITABOO_UPLOAD_PROFILE_PIC = "services/api/reader/user/%1$s/ANDROID/uploadProfilePicForDocketZoom";
    public static final String KITABOO_REFRESH_USERTOKEN = "services/api/reader/user/%1$s/ANDROID/validateUserToken?usertoken=%2$s";
    /**
     * Ends in a bare question mark, so query parameters have to be appended after the one
     * placeholder is filled.
     */
    public static final String KITABOO_SECURE_URL = "services/api/reader/secure/%1$s/ANDROID/getSecureURL?";
    
    //Forgot password
    public static final String FORGOT_PASSWORD_URL = "services/api/reader/user/%1$s/ANDROID/resetPassword?clientID=%2$s";

    //MultipleBook share request

    public static final String MULTIPLEBOOK_SHARE_REQUEST = "services/api/docketZoom/shareDocketsWithMultipleUsers";
    public static final String CHECK_APP_VERSION_REQUEST = "services/api/docketZoom/%1$s/ANDROID/checkAppVersion?clientID=%2$s";

    
}
