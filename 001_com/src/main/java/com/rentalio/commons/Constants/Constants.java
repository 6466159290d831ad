/*
 * Static values shared across the SDK. The path fields are mutable and must be set at startup
 * before the books are read.
 */
package com.rentalio.commons.Constants;

/**
 * SDK-wide paths, keys and values shared by the reader parts.
 */
public class Constants {

    /** External files folder of the application. */
    public static String DATA = "";
    /** Folder under DATA where the books are kept. */
    public static String ROOTFOLDER = "Books/";
    /** Root path of all downloaded books (DATA + "/" + ROOTFOLDER). */
    public static String ALLBOOKROOTPATH = "";
    /** User token added to custom urls. */
    public static String CUSTOME_URL_TOKEN = "";

    public static final String RENTALIO_ENCRYPTION_KEY_FOR_DB = "RENTALIO_DB_KEY";

    /**
     * The two highlight styles, stored as 1 for a box and 2 for an underline.
     */
    public static final int HIGHLIGHT_RECT = 1;
    public static final int HIGHLIGHT_UNDERLINE = 2;

    /** Key in a link's properties ("key:value;...") naming its custom category. */
    public static final String CUSTOM_CATEGORY = "customCategory";

    /**
     * Keys under which reading-time statistics are stored.
     */
    public static final String TOTAL_TIME_SPENT = "TOTAL_TIME_SPENT";
    public static final String NUMBER_OF_CFI = "NUMBER_OF_CFI";
    public static final String NUMBER_OF_CFID_READ = "NUMBER_OF_CFID_READ";
    public static final String CALCULATED_AVERAGE_TIME = "CALCULATED_AVERAGE_TIME";

    public static String getROOTFOLDER() {
        return ROOTFOLDER;
    }

    /**
     * Only ROOTFOLDER changes here; ALLBOOKROOTPATH, which includes it, keeps its old value until
     * it is set again.
     */
    public static void setRootFolder(String rootFolder) {
        ROOTFOLDER = rootFolder;
    }
}
