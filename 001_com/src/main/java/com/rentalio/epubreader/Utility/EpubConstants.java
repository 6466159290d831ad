/*
 * Gathers the string keys, table and column names, message and request codes, ARGB colours and
 * REST path templates that the reader's storage, preference, sync and drawing code share through
 * one interface. Every field is implicitly public, static and final. The literal String, int and
 * boolean fields are compile-time constants, so their values are copied into each class that reads
 * them, and changing one needs those classes rebuilt. Extending BaseColumns adds its _ID and
 * _COUNT names to the same namespace. Only the two Uri fields and the boxed Integer are evaluated
 * at run time, when the interface is first initialized.
 */
package com.rentalio.epubreader.Utility;

import android.net.Uri;
import android.provider.BaseColumns;

public interface EpubConstants extends BaseColumns {

	/**
	 * As a compile-time constant, this flag is resolved inside each class that tests it, so
	 * flipping it takes effect only after those classes are recompiled.
	 */
	public boolean IS_DEBUG_ENABLED = true;

	// ******************************************************************
	// Path Related Constants
	// ******************************************************************
	public String BOOK_DIR_DECRYPT = "/decrypt";
	/**
	 * The stored texts differ from the constant names, so role checks must compare against these
	 * constants rather than against strings typed from the names.
	 */
	String STUDENT = "LEARNER";
	String TEACHER = "INSTRUCTOR";

	String PAGE_TRACKING_RESOURCE_TAG = "resources";
	String PAGE_TRACKING_RESOURCE_ID_TAG = "id";
	String PAGE_TRACKING_RESOURCE_TYPE_TAG = "type";
	String PAGE_TRACKING_RESOURCE_TITLE_TAG = "title";
	String PAGE_TRACKING_RESOURCE_CATEGORY_TAG = "category";

	// ******************************************************************
	// Share Preferrence Constants
	// ******************************************************************
	public String SHARE_PREFS = "epub_preferrences";

	/**
	 * SHARE_PREFS and SHELF_PREFS_NAME hold different strings, so preferences opened under one
	 * name do not see entries written under the other.
	 */
	public String SHARE_PREFS_UNZIPDIR_KEY = "unzip_dir_path";
	public String BOOKSHELF_TYPE = "bookShelf_type";
	public String PLAYER_TYPE = "player_type";
	public String SHELF_PREFS_NAME = "myPrefs";
	// ******************************************************************
	// Database Related Constants
	// ******************************************************************
	// Tables
	public String TB_BOOK = "BOOK", TB_TOC = "TOC", TB_BOOKMARK = "Bookmark",
			TB_SPINE = "Spine", TB_CHAPTEROVERLAY = "Overlay",
			TB_BOOK_RESOURCES = "Resources",
			TB_BOOK_HIGHLIGHT = "Highlight", TB_SEARCH = "Search",
			TB_UGCDATA = "UGCData";

	/**
	 * Each comma-separated declarator in these lists is its own public static final field, exactly
	 * as if declared on a separate line.
	 */
	public String TB_ANALYTICS = "ANALYTICS",TB_CFI_JSON="CFIJson";
	public String CL_BOOK_RESOURCES_TYPE = "resources_type",
	CL_BOOK_RESOURCES_CAPTION = "resources_caption",
			CL_BOOK_RESOURCES_HREF = "resources_href";
	public String TB_BOOK_GLOSSARY = "Glossary";
	public String CL_BOOK_GLOSSATY_ID = "glossary_id",
			CL_BOOK_GLOSSATY_TERM = "term",
			CL_BOOK_GLOSSATY_DEFINATION = "definition",
			CL_BOOK_GLOSSATY_PRONUNCIATION = "pronunciation",
			CL_BOOK_GLOSSATY_AUDION = "audio", CL_BOOK_GLOSSATY_VIDEO = "video",
			CL_BOOK_GLOSSATY_IMAGE = "image", CL_BOOK_GLOSSATY_URL = "url",
			CL_BOOK_GLOSSATY_TRANSLATION = "translation";
	public String CL_BOOK_TYPE = "book_type", CL_BOOK_TITLE = "book_title",
			CL_BOOK_AUTHOR = "book_author",
			CL_BOOK_PUBLISHER = "book_publisher", CL_BOOK_ISBN = "book_isbn",
			CL_BOOK_LANGUAGE = "book_language", CL_BOOK_IMAGE = "book_image",
			CL_BOOK_PATH = "book_path", CL_BOOK_CUR_CHAP = "book_curChapter",
			CL_BOOK_CUR_PAGE = "book_curPage",
			CL_BOOK_CUR_PCNT = "book_curPercentage";

	public String DEVICE_TYPE = "deviceType";
	public String DEVICE_ID = "deviceID";
	public String CLASS_ID = "classID";
	public String CMI = "cmiCore";
	public String SCO_ID = "scormID";
	public String ISSYN = "issync";

	public String SEARCH_BOOKID = "bookID";
	public String SEARCH_PAGENUM = "pageNum",
			SEARCH_DISPLAY_NUM = "displayNum",
			SEARCH_TOCNAME = "tocName";

	public String SEARCH_PAGENAME = "pageName",
			SEARCH_PAGETEXT = "pageText";

	/**
	 * CFI_BOOKID is "BookID", while SEARCH_BOOKID is "bookID" and BOOKID is "BookId". Java maps
	 * and JSON keys match case-sensitively, so each field must be read with the same constant that
	 * wrote it.
	 */
	public String CFI_IDREF = "Idref", CFI_HREF = "Href",
	 CFI_CONTENT = "content",
			CFI_BOOKID="BookID", CFI_NODE="Node",CFI_CFI="CFI";
	// Columns
	// TOC Table
	public String CL_TOC_BOOK_ID = "toc_book_id", CL_TOC_SEQ = "toc_seq",
			CL_TOC_TITLE = "toc_title", CL_TOC_URL = "toc_url",
			CL_TOC_ANCHOR = "toc_anchor",CL_TOC_OVERLAYPATH = "toc_overlaypath",
			CL_TOC_IDREF="toc_idref",CL_TOC_HEADER = "toc_header";
	// Overlay Table
	public String CL_OVERLAY_BOOK_ID = "overlay_book_id",
			CL_OVERLAY_CHAPTERIDREF = "overlay_chapter_idref",
			CL_OVERLAY_PARID = "overlay_parid",
			CL_OVERLAY_TEXT = "overlay_text",
			CL_OVERLAY_AUDIO = "overlay_audio",
			CL_OVERLAY_CLIPSTART = "overlay_clipstart",
			CL_OVERLAY_CLIPEND = "overlay_clipend";

	// Bookmark and Spine Tables
	public String CL_BM_BOOK_ID = "bm_book_id", CL_BM_CHAPTER = "bm_chapter",
			CL_BM_PERCENTAGE = "bm_percentage";
	public String CL_SPINE_ULR = "spine_url";

	// Highlight Table
	public String HL_ID = BaseColumns._ID,HL_BOOK_ID = "hl_book_id",
			HL_START_WORD_ID = "start_word_id",
			HL_END_WORD_ID = "end_word_id", HL_CHAPTER_ID = "chapter_id";
	/**
	 * These continue the highlight columns begun by HL_ID, which reuses BaseColumns._ID ("_id"),
	 * the row-id column name that Android cursor adapters look for.
	 */
	public String HL_COLOR = "color", HL_USER_ID = "user_id",
			HL_HIGHLIGHT_TEXT = "highlight_text",
			HL_NOTE_DATA = "user_data",
			HL_CREATED_DATE_TIME  = "created_date_time",
			HL_CHAPTER_NAME = "chapter_name";
	public String LAST_SYNCED_ON ="lastSyncedOn",ISSYNCED = "isSynced";
	/**
	 * HL_UGC_ID and HIGHLIGHT_TABLE_UGC_ID both hold "ugcID" and so name the same column, which
	 * means a rename must change both.
	 */
	public String HL_UGC_ID = "ugcID",BOOKMARK_UGC_ID = "bookmarkUgcid";
	public String HL_MODE = "mode",FOLIOID="folioID",CREATED_BY = "createdBy" ;

	public String HL_NOTE_SHARED = "isNoteShared",HL_SHARED_WITH = "sharedWith";

	public String HL_COMMENTED_BY = "commentedBy";

	public String HL_ACTION_TAKEN = "actionTaken";
	public String HL_IMPORTANT = "important";

	public String HL_X_POSTION = "xPosition", HL_Y_POSTION = "yPosition", HL_SHARED_DATA_SYNC_STATUS = "sharedDataSyncStatus";

	public String AUTHORITY = "com.zhiyin.pidtech.epubreader";

	public Uri CONTENT_URI_BOOK = Uri.parse("content://" + AUTHORITY + "/"
			+ TB_BOOK);

	public Uri CONTENT_URI_TOC = Uri.parse("content://" + AUTHORITY + "/"
			+ TB_TOC);

	/**
	 * Highlight message codes run from 400 to 412. They are pairwise distinct so that one switch
	 * can dispatch on them, and 406 is not assigned here.
	 */
	public int DRAW_HIGHLIGHT = 400;
	public int DRAW_ALL_HIGHLIGHTS = 401;
	public int SELECTE_DRAWN_HIGHLIGHT = 402;
	public int EDIT_HIGHLIGHT = 403;
	public int CLEAR_HIGHLIGHT = 404;
	public int GET_HIGHLIGHTED_TEXT = 405;
	public int GET_SELECTION_RANGE_FOR_NOTE = 407;
	public int GET_SELECTION_RANGE = 408;
	public int SHOW_HIGHLIGHT_POPUP = 409;
	public int DISMISS_HIGHLIGHT_POPUP = 410;
	public int GET_SELECTION_TEXT = 411;
	public int RENDER_ALL_HIGHLIGHT = 412;
	/**
	 * EDIT_MODE is 2 and DEFAULT_MODE is 1, which is the same int as SHARE_DATA_ACCEPTED, so a
	 * bare stored value does not say which set it belongs to.
	 */
	int DEFAULT_MODE = 1;
	int EDIT_MODE = 2;

	/**
	 * This is the same text as Intent.ACTION_CONFIGURATION_CHANGED, usable when an action string
	 * is required.
	 */
	public String BCAST_CONFIGCHANGED = "android.intent.action.CONFIGURATION_CHANGED";
	/**
	 * This is an ARGB int whose top byte 0xff makes the colour fully opaque. The hex literal
	 * exceeds Integer.MAX_VALUE, so Java stores it as a negative int, which Android colour APIs
	 * accept.
	 */
	public int NOTE_HIGHLIGHT_TEXT_COLOUR = 0xffb89256;
	/**
	 * HIGHTLIGHT_TABLE holds the same text as TB_BOOK_HIGHLIGHT, and BOOKMARK_TABLE holds the same
	 * text as TB_BOOKMARK, so either constant of a pair reaches the same table.
	 */
	public String HIGHTLIGHT_TABLE = "Highlight";
	public String PAGE_TRACKING_TABLE = "PageTrackingTable";
	public String HIGHLIGHT_TABLE_UGC_ID = "ugcID";

	public String COVERPAGE_FILE_NAME = "cover_page.png";
	/**
	 * The two icon texts are single characters. Both icon states get the same opaque black
	 * foreground and a zero-alpha background, which is fully transparent.
	 */
	public String NOTE_IMPORTANT_IC_TEXT = "D";
	public int NOTE_IMPORTANT_IC_UNSELECTED_FC = 0xff000000;
	public int NOTE_IMPORTANT_IC_SELECTED_FC =0xff000000;
	public int NOTE_IMPORTANT_IC_UNSELECTED_BGC = 0x00000000;
	public int NOTE_IMPORTANT_IC_SELECTED_BGC = 0x00000000;
	public String NOTE_DELETE_IC_TEXT = "C";
	public int NOTE_DELETE_IC_NORMAL = 0xffffffff;

	/**
	 * These three navigation codes, 101 to 103, are distinct from the filter and request codes
	 * below, apart from sitting near them numerically.
	 */
	public int SHOW_NEXT = 101, SHOW_PREV = 102, HIDE_BOTH = 103;
	// for filters
	int ALL_DATA = 100;
	/**
	 * The filter codes are grouped by hundreds: ALL_DATA is 100, the shared-with-me group is 200
	 * with its action-taken cases at 201 and 202, and NOTES_DATA is 301.
	 */
	int SHARED_WITH_ME = 200;
	int SHARED_WITH_ME_ACTION_TAKEN_YES = 201;
	int SHARED_WITH_ME_ACTION_TAKEN_NO = 202;
	int NOTES_DATA = 301;
	/**
	 * Accepted and rejected are stored as 1 and 0, so an int read back from storage compares
	 * directly against these values.
	 */
	public int SHARE_DATA_ACCEPTED = 1;
	public int SHARE_DATA_REJECTED = 0;
	/**
	 * UGC_ITEM_MODE_DELETED shares the text "D" with NOTE_IMPORTANT_IC_TEXT, so a bare "D" does
	 * not by itself identify which meaning is intended.
	 */
	public String UGC_ITEM_MODE_NEW = "N", UGC_ITEM_MODE_MODIFIED = "M",
			UGC_ITEM_MODE_DELETED = "D";
	/**
	 * Type codes are numeric strings, so they must be compared with equals rather than ==. The
	 * protractor code "6" is declared separately below, so together the codes cover "1" to "7".
	 */
	public String UGC_TYPE_NOTE = "1", UGC_TYPE_HIGHLIGHT = "2",
			UGC_TYPE_DRAWING = "3", UGC_TYPE_BOOKMARK = "4",
			UGC_TYPE_FIB_DROPDOWN = "5",UGC_TYPE_TEXT_ANNOTATION="7";

	String UGC_PROTRACTOR_TYPE = "6";

	/**
	 * These full-word statuses share no text with the one-letter modes above, so neither set can
	 * stand in for the other without an explicit mapping.
	 */
	public String UGC_ITEM_NEW = "NEW", UGC_ITEM_UPDATE = "UPDATE",
			UGC_ITEM_DELETE = "DELETE";

	/**
	 * These are keys inside the UGC metadata map. Their case varies ("x", "color",
	 * "StartWordIndex"), and because lookups are case-sensitive, each value must be read with
	 * exactly the constant that wrote it.
	 */
	public String UGC_METADATA_PARAM_X_POS = "x",
			UGC_METADATA_PARAM_Y_POS = "y",
			UGC_METADATA_PARAM_START_WORD_INDEX = "StartWordIndex",
			UGC_METADATA_PARAM_HIGHLIGHTED_TEXT = "HighlightedText",
			UGC_METADATA_PARAM_END_WORD_INDEX = "EndWordIndex",
			UGC_METADATA_PARAM_IMPORTANT = "IsImportant",
			UGC_METADATA_PARAM_COLOR = "color",
			UGC_METADATA_PARAM_BGCOLOR = "backgroundColor",
			UGC_METADATA_PARAM_CHAPTER_ID = "ChapterId",
			UGC_METADATA_PARAM_CHAPTER_NAME = "ChapterName",
			UGC_METADATA_PARAM_FILE_NAME = "FileName",
			UGC_METADATA_PARAM_CURRENT_TIME = "CurrentTime",
			UGC_METADATA_PARAM_NOTE_TEXT = "Text",
			UGC_METADATA_PARAM_COMMENTED_BY = "Comments";

	/**
	 * UGC_PARAM_BOOK_ID, SEARCH_BOOKID and UGC_BOOK_ID all hold "bookID", and UGC_PARAM_LOCAL_ID
	 * equals UGC_LOCAL_ID, so any constant of such a group addresses the same field.
	 */
	public String UGC_PARAM_BOOK_LIST = "ugcBookList",
			UGC_PARAM_LIST = "ugcList", UGC_PARAM_BOOK_ID = "bookID",
			UGC_PARAM_BOOK_VERSION = "bookVersion", UGC_PARAM_ID = "id",
					UGC_PARAM_LOCAL_ID = "localId",
			UGC_PARAM_PAGE_ID = "pageId",UGC_PARAM_TYPE = "type",
			UGC_PARAM_UGC_DATA = "ugcData",UGC_PARAM_CREATED_ON = "createdOn",
			UGC_PARAM_STATUS = "status",UGC_PARAM_META_DATA ="metadata" ,
			UGC_PARAM_IMPORTANT = "important",UGC_PARAM_FOLIO_ID = "folioID";


	/**
	 * The created-by id key is the plain "id", the same text as UGC_PARAM_ID and
	 * HIGHLIGHT_SHARED_BY_DATA_USER_ID_TAG, so its meaning depends on which object is being read.
	 */
	public String HIGHLIGHT_CREATEDBY_ID_TAG = "id",HIGHLIGHT_CREATEDBY_FIRSTNAME_TAG = "firstName",
			HIGHLIGHT_CREATEDBY_LASTNAME_TAG = "lastName",
			HIGHLIGHT_CREATEDBY_USERNAME_TAG = "userName";
	/**
	 * UGC_COMMENT_DATA has the same "Text" value as UGC_METADATA_PARAM_NOTE_TEXT and
	 * TEXT_ANNOTATION_ENTERED_TEXT.
	 */
	public String UGC_COMMENT_DATA =  "Text", UGC_COMMENT_DATE =  "Date",
			UGC_COMMENT_USER_ID =  "UserID", UGC_COMMENT_DISPLAY_NAME =  "DisplayName";

	/**
	 * Page-tracking counters are split between important and normal highlights, so a total of
	 * highlights created or deleted needs both of the matching fields added.
	 */
	public String PAGE_TRACKING_ID = "pageTrackingID";
	public String PAGE_TRACKING_USERID = "userID";
	public String PAGE_TRACKING_RESOURCE = "resource";
	public String PAGE_TRACKING_TIME_SPENT = "timeSpent";
	public String PAGE_TRACKING_NOTE_CREATED_COUNT = "noteCreatedCount";
	public String PAGE_TRACKING_NOTE_DELETED_COUNT = "noteDeletedCount";
	public String PAGE_TRACKING_IMPORTANT_HIGHLIGHT_CREATED_COUNT = "impHighlightCreatedCount";
	public String PAGE_TRACKING_NORMAL_HIGHLIGHT_CREATED_COUNT = "normHighlightCreatedCount";
	public String PAGE_TRACKING_IMPORTANT_HIGHLIGHT_DELETED_COUNT = "impHighLightDeletedCount";
	public String PAGE_TRACKING_NORMAL_HIGHLIGHT_DELETED_COUNT = "normalHighLightDeletedCount";
	public String PAGE_TRACKING_NOTE_SHARED_COUNT = "noteSharedCount";
	public String PAGE_TRACKING_NOTE_RECEIVED_COUNT = "noteReceivedCount";
	public String PAGE_TRACKING_HIGHLIGHT_SHARED_COUNT = "highlightSharedCount";
	public String PAGE_TRACKING_HIGHLIGHT_RECEIVED_COUNT = "highlightReceivedCount";
	public String PAGE_TRACKING_IMPORTANT_HIGHLIGHT_SHARED_COUNT = "imphighlightSharedCount";
	public String PAGE_TRACKING_IMPORTANT_HIGHLIGHT_RECEIVED_COUNT = "imphighlightReceivedCount";
	/**
	 * These keys start with a capital letter, unlike the counters above. PAGE_TRACKING_BOOK_ID
	 * ("BookId") equals BOOKID but not CFI_BOOKID ("BookID").
	 */
	public String PAGE_TRACKING_BOOK_ID = "BookId";
	public String PAGE_TRACKING_CHAPTER_ID = "ChapterID";
	public String PAGE_TRACKING_CHAPTER_NAME = "ChapterName";
	public String PAGE_TRACKING_OPEN_TIMESTAMP = "OpenTimeStamp";

	public String BOOKMARK_TABLE = "Bookmark";
	public String BOOKMARK_ID = "bookmarkid";
	public String BOOKMARK_NAME = "bookmarkname";
	public String BOOKMARK_DATE = "bookmarkdate";
	public String BOOKMARK_CHAPTER_ID = "chapter_id";
	public String BOOKMARK_CHAPTER_NAME = "chapter_name";
	public String BOOKMARK_MODE = "mode";


	//--------------------------------------------------------------------------------------------//
	// For Activity Data Creation
	String BOOKID = "BookId";
	/**
	 * USER_ID and UGC_USER_ID are both "UserID". MODE, HL_MODE, BOOKMARK_MODE, PEN_MODE and
	 * UGC_DATA_MODE all hold "mode".
	 */
	String USER_ID = "UserID";
	String PAGEID = "pageID";
	String MODE = "mode";


	// analytic constants
	String ISSUBMITTED = "issubmitted";
	String TIMESTAMP = "timestamp";
	// ******************************************************************
	// Database Related Constants
	// ******************************************************************
	// Tables
	public String PREPACKED_BOOKS_TABLE = "Book";
	/**
	 * PREPACKED_BOOKS_TABLE ("Book") and BOOKS_TABLE ("Books") differ by a single letter, and
	 * TB_BOOK ("BOOK") differs from the first only in case.
	 */
	public String BOOKS_TABLE = "Books";
	public String USERS_TABLE = "Users";
	public String CATEGORIES_TABLE = "Categories";
	public String CATEGORIES_AND_BOOKS_MAPPING_TABLE = "CategoriesAndBooksMapping";
	public String USERS_AND_BOOKS_MAPPING_TABLE = "UsersAndBooksMapping";
	public String USERS_SETTING_TABLE = "UsersSettings";

	/**
	 * These are templates for String.format with positional specifiers, where %1$s takes the first
	 * argument, %2$s the second, and so on. Formatting does no URL encoding, so values containing
	 * reserved characters must be encoded first.
	 */
	public String SERVICE_SAVE_UGC = "services/api/reader/ugc/%1$s/ANDROID/saveUGC";
	/**
	 * This template takes five arguments. For example, String.format(SERVICE_FETCH_UGC, "a", "b",
	 * "c", "d", "e") yields
	 * services/api/reader/ugc/a/ANDROID/b/c/fetchUGC?timestamp=d&bookVersion=e, and passing fewer
	 * than five throws MissingFormatArgumentException.
	 */
	public String SERVICE_FETCH_UGC = "services/api/reader/ugc/%1$s/ANDROID/%2$s/%3$s/fetchUGC?timestamp=%4$s&bookVersion=%5$s";
	/**
	 * This template takes four arguments. The segment after %2$s is literal text rather than a
	 * placeholder, so only %1$s to %4$s are filled.
	 */
	public String SERVICE_FETCH_COLLAB = "services/api/reader/collab/%1$s/ANDROID/%2$s/v3.9.4/fetchCollabData?timestamp=%3$s&bookVersion=%4$s";

	public String SERVICE_SAVE_COLLAB = "services/api/reader/collab/%1$s/ANDROID/%2$s/saveCollabData";

	public String SERVICE_SHARE_RECIEVE_SETTING_SERVICE = "services/api/reader/user/%1$s/ANDROID/%2$s/saveHighlightSetting";
	/**
	 * This template uses only %1$s, like SERVICE_SAVE_UGC and SERVICE_TRACKING. String.format
	 * ignores any extra arguments passed to it.
	 */
	public String KITABOO_UPLOAD_SHARE_ACCEPT_REJECT_SERVICE= "services/api/reader/collab/%1$s/ANDROID/acceptCollabData";
	/**
	 * This path starts with ext/api rather than services/api, and the second argument goes into
	 * the usertoken query parameter.
	 */
	public String SERVICE_REFRESH_USER_TOKEN = "ext/api/user/%1$s/ANDROID/validateUserToken?usertoken=%2$s";
	String SERVICE_FETCH_COLLAB_SHAREDATA = "services/api/reader/user/%1$s/ANDROID/%2$s/fetchCollabShareData?timestamp=%3$s";
	String SERVICE_FETCH_CLASSES = "services/api/reader/distribution/%1$s/ANDROID/%2$s/fetchBookClassInfo";
	String SERVICE_TRACKING="services/api/reader/analytics/%1$s/ANDROID/saveTrackingData";


	public String SERVER_SOCKETTIMEOUTEXCEPTION = "SocketTimeoutException";
	public String SERVER_CONNECTIONEXCEPTION = "ConnectTimeoutException";
	public String SERVER_UNKNOWNEXCEPTION = "Exception";


	public int ERROR_CODE_CONNECTIONTIMEOUT = 1001;
	public int ERROR_CODE_SOCKETTIMEOUT = 1002;
	public int ERROR_CODE_UNKNOWN = 1003;

	public int UGCDATA_REQUEST_CODE = 1003;
	/**
	 * Because this is a boxed Integer rather than an int, it is not a constant expression, so it
	 * cannot be a switch case label. Comparing it to another Integer with == tests identity, not
	 * value, so equals is needed.
	 */
	public Integer SESSION_EXPIRE_ERRORCODE= 103;

	public String RESPONSECODE_TAG = "responseCode";
	public String RESPONSEMESSAGE_TAG = "responseMsg";
	public String INVALIDFIELD_TAG = "invalidFields";
	public String REASON_TAG = "reason";
	public String CODE_TAG = "code";

	/**
	 * This is a fixed fallback string in yyyy-MM-dd HH:mm:ss form, shaped to fill the timestamp
	 * argument of the fetch templates above.
	 */
	public String DEFAULT_TIME_STAMP = "1970-01-01 00:00:01";

	public String PLAYER_TYPE_MOBILE = "mobile";
	public String PLAYER_TYPE_TAB = "tabenterprise";

	public String HIGHLIGHT_SHARED_BY_DATA_TAG = "collabData",
	HIGHLIGHT_SHARED_BY_DATA_USER_ID_TAG = "id",
	HIGHLIGHT_SHARED_BY_DATA_UGCID_TAG = "ugcID",
	HIGHLIGHT_SHARED_BY_DATA_RECEIVERS_TAG = "receivers";

	boolean ISACTIVITY_OPEN = true;


	/**
	 * XML_ROOT_BIN + DB_NAME spells exactly ALL_SQLITE_PATH, so changing any one of the three
	 * means matching the other two.
	 */
	public String DB_NAME = "xml.sqlite";
	public String XML_ROOT_BIN = "assets/xml-bin/";
	public String ALL_SQLITE_PATH = "assets/xml-bin/xml.sqlite";
	public String FLEXIBLE_ICON_URL_HITAREA =  "flexibleicon.png";

	public String NO_SEARCH_RESULT = "noSearchResult";
	public String LASTVISITED_PAGE_FILE_NAME = "lastvisited_page.png";

	int BOOKPLAYER_REQUEST_CODE = 1001;

	String PORTO = "porto";
	String PORTO_CLIENT_ID = "UG9ydG9BZGFwdGVy";

	// for ISBN
	String MEDIA_PATH = "media_path";
	String ISBN = "isbn";
	String DOCKET_ID="docket_id";
	String BOOK_ID="book_id";
	String BOOK_NAME="book_name";
	String BOOK_THUMB_URL="book_thumb_url";
	String BOOK_COLLECTION_TITLE="book_collection_title";

	// Pentool

	String PENTOOL_TABLE = "Pentool";

	String CREATED_BY_ME="createdbyme";
	String FFT_ID = "fftID";
	String LINK_ID = "linkID";
	String PENTOOL_ID = "pentoolId";
	String PENTOOL_PATH_ARRAY = "pentoolPath";
	String PROTRACTOR_PATH_ARRAY =  "protractorpath";



	String PENTOOL_UGC_ID = "pentoolUgcID";
	String NOTE_UGC_ID =  "noteUgcID";
	String NOTEURL = "noteUrl";
	String DATE_TIME = "dateTime";
	String ISSUBMIT = "issubmit";
	/**
	 * LINK_UGC_ID is "ugcid" in all lower case, so under case-sensitive lookup it is a different
	 * key from the "ugcID" of HL_UGC_ID.
	 */
	String LINK_UGC_ID = "ugcid";

	String ACTIVITY_USER_INPUT_TABLE = "ActivityUserInput";
	String USER_INPUT = "userinput";
	String IS_PENTOOL = "isPentool";
	String PEN_MODE =  "mode";
	String ISDONECLICKED =  "doneClicked";


	//FOR UGC

	String UGC_LOCAL_ID = "localId";
	/**
	 * These repeat the text of the UGC_PARAM_ keys (id, ugcData, type, createdOn, metadata,
	 * folioID, status, important, bookID, pageId), so both sets name the same payload fields.
	 */
	String UGC_ID = "id";
	String UGC_USER_ID = "UserID";
	String UGC_DATA = "ugcData";
	String UGC_TYPE = "type";
	String UGC_CREATED_ON = "createdOn";
	String UGC_METADATA = "metadata";
	String UGC_FOLIOID="folioID";
	String UGC_STATUS = "status";
    String UGC_IMPORTANT="important";
	String UGC_DATA_MODE="mode";
	String UGC_BOOK_ID = "bookID";
	String UGC_PAGEID = "pageId";

	String UGC_BOOKMARK_CHAPTER_ID = "bookmarkChapterID";
	String UGC_BOOKMARK_CHAPTER_NAME = "bookmarkChapterName";
	String IS_MATHVIEW = "isMathView";

	//Analytics data

	String ANALYTICS_DATA = "analyticdata";
	String ANALYTICS_BOOKID = "bookID";


	 //Themes

	String THEAM_CLIENT_LOGO_URL = "client_logoURL";
	/**
	 * The key texts do not always follow the constant names; for example,
	 * THEAM_READER_SETTING_BOOK_SIZE_POPUP_ENALBLE holds "book_download_size_popup". To trace a
	 * stored key, search by its value.
	 */
	String THEAM_INSTITUTE_LOGO_URL = "institute_logoURL";

	String THEAM_BOOKSHELF_HEADER = "bookshelf_header";
	String THEAM_BOOKSHELF_DOWNLOADED_AREA = "bookshelf_downloaded_Area";
	String THEAM_BOOKSHELF_BACK = "bookshelf_back";
	String THEAM_BOOKSHELF_FOOTER = "bookshelf_footer";
	String THEAM_BOOKSHELF_FONT_COLOR = "bookshelf_font_color";
	String THEAM_BOOKSHELF_ICONS_COLOR = "bookshelf_icons_color";
	String THEAM_BOOKSHELF_SUB_HEADER = "bookshelf_sub_header";
	String THEAM_BOOKSHELF_USER_TEXT = "usertxt";
	String THEAM_BOOKSHELF_POWEREDBYKITABOO = "bookshelf_poweredByKitaboo";
	String THEAM_READER_SETTING_BOOK_SIZE_POPUP_ENALBLE="book_download_size_popup";
	String THEAM_READER_MENU_NOTE= "reader_menu_note";
	String THEAM_READER_PANEL_SELECTION = "reader_panel_selection";
	String THEAM_READER_MENU_SELECTION="reader_menu_selection";
	String THEAM_READER_PANEL_HEADER="reader_panel_header";
	String THEAM_READER_MENU_ICON_COLOR="reader_menu_icons_color";
	String THEAM_READER_TAB_SELECTION="reader_tab_selection";
	String THEAM_READER_FONT="reader_font";
	String THEAM_READER_FOOTER="reader_footer";
	String THEAM_READER_SECOND_COLOMN="reader_second_coloumn";
	String THEAM_READER_POWEREDBYKITABOO="reader_poweredByKitaboo";
	String THEAM_READER_BOOKMARK= "reader_bookmark";
	String THEAM_READER_MENU_ICON_SELECT = "reader_menu_icon_select";
	String THEAM_READER_SETTING_NOTE_ENALBLE = "note_enable";
	String THEAM_READER_SETTING_HIGHLIGHT_ENALBLE = "highlight_enable";
	String THEAM_READER_SETTING_SHARING_ENALBLE = "sharing_enable";
	String THEAM_READER_SETTING_PENTOOL_ENALBLE = "pentool_enable";
	String THEAM_READER_SETTING_PENTOOL_COLORS = "pentool_colors";
	String THEAM_READER_SETTING_SEARCH_ENALBLE = "search_enable";
	String THEAM_READER_SETTING_ANALYTICS_ENALBLE = "analytic_enable";
	String THEAM_READER_SETTING_TEACHER_REVIEW_ENALBLE = "teacher_review_enable";
	String THEAM_READER_SETTING_STUDENT_REVIEW_ENALBLE = "student_review_enable";
	String THEAM_READER_SETTING_AUTOLOGOFF_ENABLE = "auto_logoff_enable";
	String THEAM_READER_SETTING_HIGHLIGHT_STUDENT_STUDENT_ENABLE = "highlight_s_s_enable";
	String THEAM_READER_SETTING_HIGHLIGHT_TEACHER_STUDENT_ENABLE = "highlight_t_s_enable";
	String THEAM_READER_SETTING_NOTE_STUDENT_STUDENT_ENABLE= "note_s_s_enable";
	String THEAM_READER_SETTING_NOTE_TEACHER_STUDENT_ENABLE= "note_t_s_enable";
	String NEW_BOOKSHELF_ENABLE= "new_bookshelf_enable";
	String OLD_BOOKSHELF_ENABLE= "old_bookshelf_enable";
	String BOOKMARK_ENABLE= "bookmark_enable";

	/**
	 * TEXT_ANNOTATION_ENTERED_TEXT uses the same "Text" key as the UGC note text. The colour and
	 * alignment keys are snake_case, while the font keys are camelCase.
	 */
	String TEXT_ANNOTATION_FRAME = "textAnnotationFrame";
	String TEXT_ANNOTATION_FONT_NAME = "fontName";
	String TEXT_ANNOTATION_ENTERED_TEXT = "Text";
	String TEXT_ANNOTATION_TEXT_FONT_SIZE = "fontSize";
	String TEXT_ANNOTATION_TEXT_COLOR = "text_color";
	String TEXT_ANNOTATION_BACKGROUND_COLOR = "background_color";
	String TEXT_ANNOTATION_TEXT_ALIGNMENT = "text_alignment";
}
