/*
 * Collects the string, integer and Uri constants that the reader's database, preference, sync,
 * tracking and UI code refer to by name. These include SQLite table and column names, JSON and UGC
 * payload keys, handler message codes, server endpoint format strings and error codes. Fields of
 * an interface are implicitly public, static and final. Most of these are compile-time constants,
 * so the compiler copies their values into every class that reads them, and those classes must be
 * recompiled after a value here changes. Because the interface extends BaseColumns, anything
 * implementing it also inherits the platform's _ID and _COUNT column names.
 */
package com.rentalio.database.dbutility;

import android.net.Uri;
import android.provider.BaseColumns;

public interface Constants extends BaseColumns
{

    /**
     * As a compile-time constant boolean, this lets the compiler drop code inside an if
     * (IS_DEBUG_ENABLED) block entirely when the value is set to false.
     */
    public static final boolean IS_DEBUG_ENABLED = true;
    public static final String BOOK_DIR_DECRYPT = "/decrypt";

    /**
     * The stored values differ from the field names, so role strings read from elsewhere must be
     * compared against "LEARNER" and "INSTRUCTOR", not against the words in the names.
     */
    public static final String STUDENT = "LEARNER";
    public static final String TEACHER = "INSTRUCTOR";

    // tags for page tracking

    public static final String PAGE_TRACKING_RESOURCE_TAG = "resources";
        public static final String PAGE_TRACKING_RESOURCE_ID_TAG = "id";
        public static final String PAGE_TRACKING_RESOURCE_TYPE_TAG = "type";
        public static final String PAGE_TRACKING_RESOURCE_TITLE_TAG = "title";
        public static final String PAGE_TRACKING_RESOURCE_CATEGORY_TAG = "category";

	public static final String SHARE_PREFS = "epub_preferrences";
	public static final String SHARE_PREFS_UNZIPDIR_KEY = "unzip_dir_path";
	public static final String BOOKSHELF_TYPE ="bookShelf_type";

	public static final String PLAYER_TYPE="player_type";

	public static final String SHELF_PREFS_NAME="myPrefs";

	/**
	 * TB_BOOK and TB_TOC also form the last path segment of CONTENT_URI_BOOK and CONTENT_URI_TOC
	 * further down, so renaming either table name changes the matching Uri as well.
	 */
	public static final String TB_BOOK = "BOOK";
	public static final String TB_TOC = "TOC";
	// changes for bookmark functionality of epub
	public static final String TB_BOOKMARK ="Bookmark";
	public static final String TB_SPINE = "Spine";
	public static final String TB_CHAPTEROVERLAY = "Overlay";
	public static final String TB_BOOK_RESOURCES = "Resources";
	public static final String TB_BOOK_HIGHLIGHT = "Highlight";
	/**
	 * TB_BOOKMARK, TB_BOOK_HIGHLIGHT and TB_SEARCH hold the same text as BOOKMARK_TABLE,
	 * HIGHTLIGHT_TABLE and SEARCH_TABLE further down. Each pair is written as two separate
	 * literals, so editing one leaves its twin unchanged and the two would then name different
	 * tables.
	 */
	public static final String TB_SEARCH = "Search";

	public static final String CL_BOOK_RESOURCES_TYPE = "resources_type";
	public static final String CL_BOOK_RESOURCES_CAPTION = "resources_caption";
	public static final String CL_BOOK_RESOURCES_HREF = "resources_href";
	// Glossary table information
	public static final String TB_BOOK_GLOSSARY = "Glossary";
	public static final String CL_BOOK_GLOSSATY_ID = "glossary_id";
	public static final String CL_BOOK_GLOSSATY_TERM = "term";
	public static final String CL_BOOK_GLOSSATY_DEFINATION = "definition";
	public static final String CL_BOOK_GLOSSATY_PRONUNCIATION = "pronunciation";
	public static final String CL_BOOK_GLOSSATY_AUDION = "audio";
	public static final String CL_BOOK_GLOSSATY_VIDEO = "video";
	public static final String CL_BOOK_GLOSSATY_IMAGE = "image";
	public static final String CL_BOOK_GLOSSATY_URL = "url";
	public static final String CL_BOOK_GLOSSATY_TRANSLATION = "translation";

	// columns for the book table
	public static final String CL_BOOK_TYPE = "book_type";
	public static final String CL_BOOK_TITLE = "book_title";
	public static final String CL_BOOK_AUTHOR = "book_author";
	public static final String CL_BOOK_PUBLISHER = "book_publisher";
	public static final String CL_BOOK_ISBN = "book_isbn";
	public static final String CL_BOOK_LANGUAGE = "book_language";
	public static final String CL_BOOK_IMAGE = "book_image";
	public static final String CL_BOOK_PATH = "book_path";
	public static final String CL_BOOK_CUR_CHAP = "book_curChapter";
	public static final String CL_BOOK_CUR_PAGE = "book_curPage";
	public static final String CL_BOOK_CUR_PCNT = "book_curPercentage";

	public static final String SEARCH_BOOKID = "bookID";
	public static final String SEARCH_PAGENUM = "pageNum";
	/**
	 * DISPLAY_NAME further down holds the same "displayNum" value, so both fields refer to one key
	 * even though their names differ.
	 */
	public static final String SEARCH_DISPLAY_NUM = "displayNum";
	public static final String SEARCH_TOCNAME = "tocName";
	public static final String SEARCH_PAGENAME = "pageName";
	public static final String SEARCH_PAGETEXT = "pageText";

	public static final String CL_TOC_BOOK_ID = "toc_book_id";
	public static final String CL_TOC_SEQ = "toc_seq";
	public static final String CL_TOC_TITLE = "toc_title";
	public static final String CL_TOC_URL = "toc_url";
	public static final String CL_TOC_ANCHOR = "toc_anchor";
	public static final String CL_TOC_OVERLAYPATH = "toc_overlaypath";
	public static final String CL_TOC_IDREF = "toc_idref";
	public static final String CL_TOC_HEADER = "toc_header";

	public static final String CL_OVERLAY_BOOK_ID = "overlay_book_id";
	public static final String CL_OVERLAY_CHAPTERIDREF = "overlay_chapter_idref";
	public static final String CL_OVERLAY_PARID = "overlay_parid";
	public static final String CL_OVERLAY_TEXT = "overlay_text";
	public static final String CL_OVERLAY_AUDIO = "overlay_audio";
	public static final String CL_OVERLAY_CLIPSTART = "overlay_clipstart";
	public static final String CL_OVERLAY_CLIPEND = "overlay_clipend";

	public static final String CL_BM_BOOK_ID = "bm_book_id";
	public static final String CL_BM_CHAPTER = "bm_chapter";
	public static final String CL_BM_PERCENTAGE = "bm_percentage";

	public static final String CL_SPINE_ULR = "spine_url";

	//columns names for Highlight table
	public static final String HL_ID = "_id";
	/**
	 * HL_ID above holds "_id", the same text as the inherited BaseColumns._ID, so either constant
	 * names this column.
	 */
	public static final String HL_BOOK_ID = "hl_book_id";
	public static final String HL_START_WORD_ID = "start_word_id";
	public static final String HL_END_WORD_ID = "end_word_id";
	public static final String HL_CHAPTER_ID = "chapter_id";
	public static final String HL_COLOR = "color";
	public static final String HL_USER_ID = "user_id";
	public static final String HL_HIGHLIGHT_TEXT = "highlight_text";
	public static final String HL_NOTE_DATA  = "user_data";

	public static final String HL_CREATED_DATE_TIME = "created_date_time";
	public static final String HL_CHAPTER_NAME  = "chapter_name";
	public static final String LAST_SYNCED_ON = "lastSyncedOn";

	public static final String ISSYNCED  = "isSynced";
	public static final String HL_UGC_ID = "ugcID";
	public static final String BOOKMARK_UGC_ID = "bookmarkUgcid";

	public static final String HL_MODE = "mode";
	public static final String FOLIOID = "folioID";
	public static final String HL_CREATED_BY = "createdBy";
	public static final String HL_NOTE_SHARED  = "isNoteShared";
	public static final String HL_SHARED_WITH  = "sharedWith";

	public static final String HL_COMMENTED_BY  = "commentedBy";
	public static final String HL_ACTION_TAKEN  = "actionTaken";
	public static final String HL_IMPORTANT  = "important";

	public static final String HL_X_POSTION = "xPosition";
	public static final String HL_Y_POSTION = "yPosition";
	public static final String HL_SHARED_DATA_SYNC_STATUS = "sharedDataSyncStatus";

	/**
	 * The authority for the contents provided by this application's content provider.
	 */
	public static final String AUTHORITY = "com.zhiyin.pidtech.epubreader";

	/**
	 * The content URIs for the book and TOC tables.
	 */
	public static final Uri CONTENT_URI_BOOK = Uri.parse("content://" + AUTHORITY + "/" + TB_BOOK);
	public static final Uri CONTENT_URI_TOC = Uri.parse("content://" + AUTHORITY + "/" + TB_TOC);

	/**
	 * No two of these eleven message codes are equal. Because GET_SELECTION_TEXT is listed out of
	 * numeric order, check the whole block before adding a code, not just the last line.
	 */
	public static final int DRAW_HIGHLIGHT = 0x190;
	public static final int DRAW_ALL_HIGHLIGHTS = 0x191;
	public static final int SELECTE_DRAWN_HIGHLIGHT = 0x192;
	public static final int EDIT_HIGHLIGHT = 0x193;
	public static final int CLEAR_HIGHLIGHT = 0x194;
	public static final int GET_HIGHLIGHTED_TEXT = 0x195;
	public static final int GET_SELECTION_RANGE_FOR_NOTE = 0x197;
	public static final int GET_SELECTION_RANGE = 0x198;
	public static final int GET_SELECTION_TEXT = 0x19B; // 411
	public static final int SHOW_HIGHLIGHT_POPUP = 0x199;
	public static final int DISMISS_HIGHLIGHT_POPUP = 0x19A;

	public static final long FILESIZE = 1024;

	public static final int DEFAULT_MODE = 1;
	public static final int EDIT_MODE = 2;

	// Changes for orientation Change
	public static final String BCAST_CONFIGCHANGED = "android.intent.action.CONFIGURATION_CHANGED";
	/**
	 * BCAST_CONFIGCHANGED above has the same text as the platform's
	 * Intent.ACTION_CONFIGURATION_CHANGED, and this value has the same text as
	 * Intent.CATEGORY_HOME.
	 */
	public static final String HOME_BROADCAST_ACTION = "android.intent.category.HOME";
	public static final String HOME_BROADCAST_ACTION_TAG = ".com.rentalio.bookreader.views.link.LinkAudioView.onChangeOrientation";
	/**
	 * As an unsigned number 0xffb89256 is larger than Integer.MAX_VALUE, yet Java accepts it as an
	 * int hex literal and stores it as a negative two's-complement value. In Android color ints
	 * the leading ff byte is the alpha channel.
	 */
	public static final int NOTE_HIGHLIGHT_TEXT_COLOUR = 0xffb89256;
	public static final String HIGHTLIGHT_TABLE = "Highlight";
	public static final String PAGE_TRACKING_TABLE = "PageTrackingTable";
	public static final String COVERPAGE_FILE_NAME = "cover_page.png";


	// FLVC UI SPECIFIC CONSTANTS
	public static final String NOTE_IMPORTANT_IC_TEXT = "D";
	/**
	 * Each selected/unselected pair, foreground and background, holds equal values, so code that
	 * picks between them by state gets the same color either way.
	 */
	public static final int NOTE_IMPORTANT_IC_UNSELECTED_FC = 0xFF000000;
	public static final int NOTE_IMPORTANT_IC_SELECTED_FC = 0xFF000000;
	public static final int NOTE_IMPORTANT_IC_UNSELECTED_BGC = 0x00000000;
	public static final int NOTE_IMPORTANT_IC_SELECTED_BGC = 0x00000000;
	public static final String NOTE_DELETE_IC_TEXT = "C";
	/**
	 * 0xffffffff is -1 as a Java int, which is the same value as Android's Color.WHITE.
	 */
	public static final int NOTE_DELETE_IC_NORMAL= 0xffffffff;
	public static final int SHOW_NEXT = 101;
	public static final int SHOW_PREV = 102;
	public static final int HIDE_BOTH = 103;
	public static final int ALL_DATA = 100;
	// share with me
	public static final int SHARED_WITH_ME = 200;
	public static final int SHARED_WITH_ME_ACTION_TAKEN_YES = 201;
	public static final int SHARED_WITH_ME_ACTION_TAKEN_NO = 202;
	public static final int NOTES_DATA = 301;
	public static final int SHARE_DATA_ACCEPTED = 1;
	public static final int SHARE_DATA_REJECTED = 0;
	// UGC relevant constants
	public static final String UGC_ITEM_MODE_NEW = "N";
	/**
	 * These single letters and the words NEW, UPDATE and DELETE a few lines down are different
	 * strings. A mode compared with equals only matches constants from the same set it was written
	 * with.
	 */
	public static final String UGC_ITEM_MODE_MODIFIED = "M";
	public static final String UGC_ITEM_MODE_DELETED = "D";
	/**
	 * The UGC types are strings, not ints, so they must be compared with equals; an int 2 or 4
	 * will not match them.
	 */
	public static final String UGC_TYPE_HIGHLIGHT = "2";
	public static final String UGC_TYPE_BOOKMARK = "4";
	public static final String UGC_ITEM_NEW = "NEW";
	public static final String UGC_ITEM_UPDATE = "UPDATE";
	public static final String UGC_ITEM_DELETE = "DELETE";
	public static final String UGC_METADATA_PARAM_X_POS = "x";
	public static final String UGC_METADATA_PARAM_Y_POS = "y";
	public static final String UGC_METADATA_PARAM_START_WORD_INDEX = "StartWordIndex";
	public static final String UGC_METADATA_PARAM_HIGHLIGHTED_TEXT = "HighlightedText";
	public static final String UGC_METADATA_PARAM_END_WORD_INDEX = "EndWordIndex";
	public static final String UGC_METADATA_PARAM_IMPORTANT = "IsImportant";
	public static final String UGC_METADATA_PARAM_COLOR = "color";
	public static final String UGC_METADATA_PARAM_CHAPTER_ID = "ChapterId";
	public static final String UGC_METADATA_PARAM_CHAPTER_NAME = "ChapterName";
	public static final String UGC_METADATA_PARAM_NOTE_TEXT = "Text";
	public static final String UGC_METADATA_PARAM_COMMENTED_BY = "Comments";
	public static final String UGC_PARAM_BOOK_LIST = "ugcBookList";
	public static final String UGC_PARAM_LIST = "ugcList";
	public static final String UGC_PARAM_BOOK_ID = "bookID";
	public static final String UGC_PARAM_BOOK_VERSION = "bookVersion";
	public static final String UGC_PARAM_ID = "id";
	/**
	 * UGC_PARAM_BOOK_ID and UGC_BOOK_ID both hold "bookID", the same value as SEARCH_BOOKID, so
	 * any of the three reads or writes the same key.
	 */
	public static final String UGC_BOOK_ID = "bookID";
	public static final String UGC_PARAM_LOCAL_ID = "localId";
	public static final String UGC_PARAM_PAGE_ID = "pageId";
	public static final String UGC_PARAM_TYPE = "type";
	public static final String UGC_PARAM_UGC_DATA = "ugcData";
	public static final String UGC_PARAM_CREATED_ON = "createdOn";
	public static final String UGC_PARAM_STATUS = "status";
	public static final String UGC_PARAM_META_DATA = "metadata";
	public static final String UGC_PARAM_IMPORTANT = "important";
	public static final String UGC_PARAM_FOLIO_ID = "folioID";
	public static final String HIGHLIGHT_CREATEDBY_ID_TAG = "id";
	public static final String HIGHLIGHT_CREATEDBY_FIRSTNAME_TAG = "firstName";
	public static final String HIGHLIGHT_CREATEDBY_LASTNAME_TAG = "lastName";
	public static final String HIGHLIGHT_CREATEDBY_USERNAME_TAG = "userName";

	// Tags of UGC Data for both view
	public static final String UGC_COMMENT_DATA = "Text";
	/**
	 * UGC_COMMENT_DATA above holds "Text", the same key as UGC_METADATA_PARAM_NOTE_TEXT.
	 */
	public static final String UGC_COMMENT_DATE = "Date";
	public static final String UGC_COMMENT_USER_ID = "UserID";
	public static final String UGC_COMMENT_DISPLAY_NAME = "DisplayName";

	public static final String PAGE_TRACKING_ID = "pageTrackingID";
	public static final String PAGE_TRACKING_USERID = "userID";
	public static final String PAGE_TRACKING_RESOURCE = "resource";
	public static final String PAGE_TRACKING_TIME_SPENT = "timeSpent";
	public static final String PAGE_TRACKING_NOTE_CREATED_COUNT = "noteCreatedCount";
	public static final String PAGE_TRACKING_NOTE_DELETED_COUNT = "noteDeletedCount";
	public static final String PAGE_TRACKING_IMPORTANT_HIGHLIGHT_CREATED_COUNT = "impHighlightCreatedCount";
	public static final String PAGE_TRACKING_NORMAL_HIGHLIGHT_CREATED_COUNT = "normHighlightCreatedCount";
	/**
	 * Capitalisation varies across these keys (HighLight, Highlight, highlight). Java string
	 * comparison is case-sensitive, so each key must be used exactly as written here.
	 */
	public static final String PAGE_TRACKING_IMPORTANT_HIGHLIGHT_DELETED_COUNT = "impHighLightDeletedCount";
	public static final String PAGE_TRACKING_NORMAL_HIGHLIGHT_DELETED_COUNT = "normalHighLightDeletedCount";
	public static final String PAGE_TRACKING_NOTE_SHARED_COUNT = "noteSharedCount";
	public static final String PAGE_TRACKING_NOTE_RECEIVED_COUNT = "noteReceivedCount";
	public static final String PAGE_TRACKING_HIGHLIGHT_SHARED_COUNT = "highlightSharedCount";
	public static final String PAGE_TRACKING_HIGHLIGHT_RECEIVED_COUNT = "highlightReceivedCount";
	public static final String PAGE_TRACKING_IMPORTANT_HIGHLIGHT_SHARED_COUNT = "imphighlightSharedCount";
	public static final String PAGE_TRACKING_IMPORTANT_HIGHLIGHT_RECEIVED_COUNT = "imphighlightReceivedCount";
	public static final String PAGE_TRACKING_BOOK_ID = "BookId";
	public static final String PAGE_TRACKING_CHAPTER_ID = "ChapterID";
	public static final String PAGE_TRACKING_CHAPTER_NAME = "ChapterName";
	public static final String PAGE_TRACKING_OPEN_TIMESTAMP = "OpenTimeStamp";
	
	//changes for bookmark table
	
	public static final String BOOKMARK_TABLE = "Bookmark";
	public static final String BOOKMARK_ID = "bookmarkid";
	public static final String BOOKMARK_NAME = "bookmarkname";	
	public static final String BOOKMARK_DATE = "bookmarkdate";
	public static final String BOOKMARK_CHAPTER_ID = "bookmarkchapterid";
	public static final String BOOKMARK_CHAPTER_NAME = "bookmarkchaptername";
	/**
	 * BOOKMARK_MODE holds "mode", the same text as HL_MODE.
	 */
	public static final String BOOKMARK_MODE = "mode";

	// columns for search page table
	public static final String BOOKID = "BookId";
	/**
	 * BOOKID above holds "BookId", the same value as PAGE_TRACKING_BOOK_ID, and USER_ID holds
	 * "UserID", the same value as UGC_COMMENT_USER_ID.
	 */
	public static final String USER_ID = "UserID";
	public static final String PAGEID = "pageID";

	//Service End Point
	public static final String SERVICE_SAVE_UGC = "services/api/reader/ugc/%1$s/ANDROID/saveUGC";
	/**
	 * Placeholders are positional, so String.format must receive its arguments in index order. For
	 * example, String.format(SERVICE_FETCH_UGC, a, b, c, t, v) yields
	 * services/api/reader/ugc/a/ANDROID/b/c/fetchUGC?timestamp=t&bookVersion=v. Supplying fewer
	 * arguments than the highest index throws MissingFormatArgumentException. The paths carry no
	 * leading slash, so the separator has to come from whatever base URL they are joined to.
	 */
	public static final String SERVICE_FETCH_UGC = "services/api/reader/ugc/%1$s/ANDROID/%2$s/%3$s/fetchUGC?timestamp=%4$s&bookVersion=%5$s";
	public static final String SERVICE_FETCH_COLLAB = "services/api/reader/collab/%1$s/ANDROID/%2$s/v3.9.4/fetchCollabData?timestamp=%3$s&bookVersion=%4$s";
	public static final String SERVICE_SAVE_COLLAB = "services/api/reader/collab/%1$s/ANDROID/%2$s/saveCollabData";
	public static final String SERVICE_SHARE_RECIEVE_SETTING_SERVICE = "services/api/reader/user/%1$s/ANDROID/%2$s/saveHighlightSetting";
	public static final String KITABOO_UPLOAD_SHARE_ACCEPT_REJECT_SERVICE = "services/api/reader/collab/%1$s/ANDROID/acceptCollabData";
	/**
	 * String.format inserts the user token into the query string unchanged; it applies no URL
	 * encoding.
	 */
	public static final String SERVICE_REFRESH_USER_TOKEN = "ext/api/user/%1$s/ANDROID/validateUserToken?usertoken=%2$s";
	public static final String SERVICE_FETCH_COLLAB_SHAREDATA = "services/api/reader/user/%1$s/ANDROID/%2$s/fetchCollabShareData?timestamp=%3$s";

	public static final String SERVICE_FETCH_CLASSES = "services/api/reader/distribution/%1$s/ANDROID/%2$s/fetchBookClassInfo";
	public static final String SERVICE_TRACKING = "services/api/reader/analytics/%1$s/ANDROID/saveTrackingData";

	//server exception cases
	public static final String SERVER_SOCKETTIMEOUTEXCEPTION = "SocketTimeoutException";
	public static final String SERVER_CONNECTIONEXCEPTION = "ConnectTimeoutException";
	public static final String SERVER_UNKNOWNEXCEPTION = "Exception";
	public static final int ERROR_CODE_CONNECTIONTIMEOUT = 1001;
	public static final int ERROR_CODE_SOCKETTIMEOUT = 1002;
	public static final int ERROR_CODE_UNKNOWN = 1003;
	public static final int UGCDATA_REQUEST_CODE = 1003;


	/**
	 * This is a boxed Integer, not an int, so comparing it with another Integer using == compares
	 * references. That only happens to work for small values like 103 because of the Integer
	 * cache, so use equals or intValue().
	 */
	public static final Integer SESSION_EXPIRE_ERRORCODE = 103;

	// TAGS
	public static final String RESPONSECODE_TAG = "responseCode";
	public static final String RESPONSEMESSAGE_TAG = "responseMsg";
	public static final String INVALIDFIELD_TAG = "invalidFields";
	public static final String REASON_TAG = "reason";
	public static final String CODE_TAG = "code";

	//Default timestamp. Start sync from the very begenning
	public static final String DEFAULT_TIME_STAMP = "1970-01-01 00:00:01";

	//PLAYER TYPES
	public static final String PLAYER_TYPE_MOBILE = "mobile";
	public static final String PLAYER_TYPE_TAB = "tabenterprise";

	//Shared BY MySelf tag
	public static final String HIGHLIGHT_SHARED_BY_DATA_TAG = "collabData";
	public static final String HIGHLIGHT_SHARED_BY_DATA_USER_ID_TAG = "id";
	public static final String HIGHLIGHT_SHARED_BY_DATA_UGCID_TAG = "ugcID";
	public static final String HIGHLIGHT_SHARED_BY_DATA_RECEIVERS_TAG = "receivers";

	/**
	 * Although declared without final, an interface field is implicitly final, so this flag is a
	 * constant true that no code can reassign.
	 */
	public static boolean ISACTIVITY_OPEN = true;
	public static final String DB_NAME = "xml.sqlite";
	public static final String XML_ROOT_BIN = "assets/xml-bin/";
	/**
	 * Concatenating the two literals gives "assets/xml-bin/xml.sqlite". The path repeats the
	 * "xml.sqlite" text instead of using DB_NAME, so changing DB_NAME does not change this path.
	 */
	public static final String ALL_SQLITE_PATH = XML_ROOT_BIN+"xml.sqlite";
	public static final String FLEXIBLE_ICON_URL_HITAREA = "flexibleicon.png";

	public static final String NO_SEARCH_RESULT = "noSearchResult";
	public static final String LASTVISITED_PAGE_FILE_NAME = "lastvisited_page.png";

	public static final int BOOKPLAYER_REQUEST_CODE = 1001;

	// porto data

	public static final String PORTO = "porto";
	public static final String PORTO_CLIENT_ID = "YOUR_PORTO_CLIENT_ID";
	public static final String MEDIA_PATH = "media_path";

	public static final String ISBN = "isbn";
	public static final String DOCKET_ID = "docket_id";
	public static final String BOOK_ID = "book_id";
	public static final String BOOK_NAME = "book_name";
	public static final String BOOK_THUMB_URL = "book_thumb_url";
	public static final String BOOK_COLLECTION_TITLE = "book_collection_title";

	public static final String TITLE = "title";
	public static final String CHAPTER_ID = "chapterID";
	/**
	 * PAGE_ID and PAGEID both hold "pageID".
	 */
	public static final String PAGE_ID = "pageID";
	public static final String DISPLAY_NAME = "displayNum";


	// new link information
	public static final String LINK_TABLE = "Link";
	public static final String LINK_ID = "linkID";
	/**
	 * ID holds "id", the same value as UGC_PARAM_ID, HIGHLIGHT_CREATEDBY_ID_TAG and
	 * HIGHLIGHT_SHARED_BY_DATA_USER_ID_TAG.
	 */
	public static final String ID = "id";
	public static final String LINK_FOLIO_NUMBER = "folioNumber";
	public static final String LINK_TYPE = "type";
	public static final String LINK_BOX = "box";
	public static final String LINK_ALPHA = "alpha";
	public static final String LINK_URL = "url";
	public static final String LINK_GROUP_NAME = "groupName";
	public static final String LINK_PROPERTIES = "properties";
	public static final String LINK_LAYER = "layer";
	public static final String LINK_ICON_URL = "iconURL";
	public static final String LINK_TOOL_TIP = "tooltip";
	/**
	 * X and Y hold the same "x" and "y" as UGC_METADATA_PARAM_X_POS and UGC_METADATA_PARAM_Y_POS,
	 * but as separate literals, so editing one pair does not change the other.
	 */
	public static final String X = "x";
	public static final String Y = "y";

	// strings for pdf search table
	public static final String SEARCH_TABLE = "Search";
	public static final String PDF_EXTRACT_TABLE = "PdfExtract";
	public static final String PDF_WORD_TEXT = "wordText";
	//epub
	public static final int READ_ALOUD_PLAY_STATE = 1;
	public static final int READ_ALOUD_PAUSE_STATE =2;
	public static final int READ_ALOUD_STOP_STATE =3;
	public static final int READ_ALOUD_START_MEDIA_PLAYER =4;

	/**
	 * These request codes reuse small integers that other groups in this interface also use, such
	 * as the read-aloud states and DEFAULT_MODE. A new value only needs to be distinct within the
	 * group it is compared against.
	 */
	public static final int REQ_START_STANDALONE_PLAYER = 1;
	public static final int REQ_RESOLVE_SERVICE_MISSING = 2;
	public static final int REQ_YOUTUBE_PLAYER = 3;

	//keyboard changes
	public static final String CHANGE_KEYBOARD = "changeKeyboard";

	public static final String LATEX ="latex";

		
}
