/*
 * Holds the player UI's styling values as public static fields of one class that has no methods:
 * short strings of icon text, hexadecimal int literals, a float DPI base and a few sizes. The
 * block comments group them by screen area, such as the footer, highlights, pen tool, book data,
 * user data and media. Class initialization assigns the fields from top to bottom, and the only
 * derived value is FOOTERHEIGHT, copied from FooterBasicHeight. No field is final, so any code may
 * reassign any of them at runtime. Doc-comment tags here are not annotations and change no
 * compiled behavior.
 */
package com.rentalio.commons.Constants;

/**
 * @je.screen-designID
 */
public class PlayerUIConstants {
	
	/*
	 * MASTER DESIGN.
	 */
	public static float BASE_DPI = 160;
	
	/**
	 * The literal is in lower case but means the same as the upper-case ones below. Its top bit is
	 * set, so it does not fit a positive int and Java stores it as a negative number: 0xffe8e8e8
	 * is 0x171718 below 2^32, and 0x171718 is 1513240, so the field reads as -1513240, not
	 * 4293454056. Printing it or comparing it with a long shows that signed value.
	 */
	public static int FOOTER_PANEL_BG_COLOR = 0xffe8e8e8;
	/**
	 * Only the FOOTERHEIGHT initializer on the next line reads this value, and only once, during
	 * class initialization. This declaration must stay above that one. Java rejects a static field
	 * initializer that reads another static field by simple name before that field's declaration.
	 */
	public static int FooterBasicHeight = 42;
	/**
	 * Copies the number and keeps no link to it. After initialization both fields hold 42. If code
	 * later runs FooterBasicHeight = 50, FOOTERHEIGHT still reads 42 until it is assigned as well.
	 * Any change to the footer height must therefore set whichever of the two fields its readers
	 * use, or both.
	 */
	public static int FOOTERHEIGHT = FooterBasicHeight;
	/**
	 * Holds 160, the same number as BASE_DPI, but in a separate int field, while BASE_DPI is a
	 * float holding 160.0f. Assigning one leaves the other unchanged, so code that expects them to
	 * match must update both.
	 */
	public static int THUMBNAIL_GALLERY_IMAGE_HEIGHT = 160;
	/**
	 * 0xFFB0CF51 also has its top bit set, so the stored int is -5189807, since 0x4F30AF is
	 * 5189807. The same literal recurs in the BD_TABBAR and UD_TABBAR selected fields further
	 * down. Those are independent fields, so changing this value does not change them, and
	 * changing them does not change this one.
	 */
	public static int THUMBNAIL_GALLERY_SELECTED_ITEM_BOARDER_COLOR = 0xFFB0CF51;
	
	/*
	 * FONT_ICONS
	 */
	// FOOTER
	/** @je.icon */public static String TB_CLEAR_FIB_TEXT = "č"; 	/** @je.icon */public static String UNDO_PENTOOL_TEXT = "<";
	/** @je.icon */public static String TB_BACK_TO_SHELF_IC_TEXT = "a";
	/** @je.icon */public static String PP_IC_TEXT = "A";
	/** @je.icon */public static String TB_BACK_CIRCLE_IC_TEXT = "Ð";
	/** @je.icon */public static String TB_SETTING_IC_TEXT = "B";
	/** @je.icon */public static String TB_BOOK_DATA_IC_TEXT = "b";
	/** @je.icon */public static String TB_MY_DATA_IC_TEXT = "0";
	/** @je.icon */public static String TB_SEARCH_IC_TEXT = "d";
	/** @je.icon */public static String TB_PEN_IC_TEXT = "f";
	/** @je.icon */public static String TB_PROTRACTOR_IC_TEXT = "ọ";
	/** @je.icon */public static String TB_ANALAYSTICS_IC_TEXT = "Z";
	/** @je.icon */public static String TB_STUDENT_IC_TEXT = ":";
	/** @je.icon */public static String TB_TEACHER_IC_TEXT = "/" ;
	/** @je.icon */public static String TB_ANALAYSTICS_IC_EXPAND_TEXT = "%";
	/** @je.icon */public static String TB_ANALAYSTICS_IC_COLAPSE_TEXT = "&";
	//PAGE THUMBNALS
	/** @je.icon */public static String TB_THUMBNAILS_IC_TEXT = "g";
	/** @je.icon */public static String TB_THUMBNAILS_PHONE_IC_TEXT = "9";
	/** @je.icon */public static String TB_OVERFLOW_IC_TEXT = "ľ";
	/** @je.icon */public static String TB_STICKYNOTE_IC_TEXT = "¸";
	/** @je.icon */public static String TB_SHARE_IC_TEXT = "ƽ"; 
	/** @je.icon */public static String TB_HOME_IC_TEXT = "3";
	/** @je.icon */public static String TB_MENU_ICON = "ľ";
	/** @je.icon */public static String TB_SEND_ARROW_IC_TEXT = "¤";
	/** @je.icon */public static String TB_SETTING_ICON = "=";
	//SINGLE_PAGE_MODE 
	/** @je.icon */public static String SINGLE_PAGE_MODE = "R"; 
    /** @je.icon */public static String DOUBLE_PAGE_MODE = "S"; 
	/*
	 * HC NOTES
	 */
	/** @je.icon @optional */public static String HC_IC_TEXT = "e";
	/** @je.icon @optional */public static String HC_YELLOW_IC_TEXT = "e";
	/** @je.icon @optional */public static int HC_YELLOW_IC_SELECTED_FC = 0xFFFFF261;
	/** @je.icon @optional */public static int HC_YELLOW_IC_UNSELECTED_FC = 0xFFFFF261;
	/** @je.icon @optional */public static int HC_YELLOW_IC_SELECTED_BGC = 0xFF0E668C;
	/** @je.icon @optional */public static int HC_YELLOW_IC_UNSELECTED_BGC = 0x00000000;
	
	/** @je.icon @optional */public static String HC_RED_IC_TEXT = "e";
	/** @je.icon @optional */public static int HC_RED_IC_SELECTED_FC = 0xFFFF7061;
	/** @je.icon @optional */public static int HC_RED_IC_UNSELECTED_FC = 0xFFFF7061;
	/** @je.icon @optional */public static int HC_RED_IC_SELECTED_BGC = 0xFF0E668C;
	/** @je.icon @optional */public static int HC_RED_IC_UNSELECTED_BGC = 0x00000000;
	
	/** @je.icon @optional */public static String HC_NOTE_IC_TEXT = "u";
	/** @je.icon @optional */public static int HC_NOTE_IC_SELECTED_FC = 0xFFFFFFFF;
	/** @je.icon @optional */public static int HC_NOTE_IC_UNSELECTED_FC = 0xFFFFFFFF;
	/** @je.icon @optional */public static int HC_NOTE_IC_SELECTED_BGC = 0x00000000;
	/** @je.icon @optional */public static int HC_NOTE_IC_UNSELECTED_BGC = 0x00000000;
	
	/** @je.icon @optional */public static String HC_SEARCH_IC_TEXT = "d";
	/** @je.icon @optional */public static int HC_SEARCH_IC_SELECTED_FC = 0xFFFFFFFF;
	/** @je.icon @optional */public static int HC_SEARCH_IC_UNSELECTED_FC = 0xFFFFFFFF;
	/** @je.icon @optional */public static int HC_SEARCH_IC_SELECTED_BGC = 0x00000000;
	/** @je.icon @optional */public static int HC_SEARCH_IC_UNSELECTED_BGC = 0x00000000;
	
	/** @je.icon @optional */public static String HC_DELETE_IC_TEXT = "C";
	/** @je.icon @optional */public static int HC_DELETE_IC_SELECTED_FC = 0xFFFFFFFF;
	/** @je.icon @optional */public static int HC_DELETE_IC_UNSELECTED_FC = 0xFFFFFFFF;
	/** @je.icon @optional */public static int HC_DELETE_IC_SELECTED_BGC = 0x00000000;
	/** @je.icon @optional */public static int HC_DELETE_IC_UNSELECTED_BGC = 0x00000000;
	/** @je.icon @optional */public static int HC_DELETE_IC_DISABLED_FC = 0x80FFFFFF;
	
	/** @je.icon @optional */public static String HC_CLOSE_IC_TEXT = "2";
	/** @je.icon @optional */public static int HC_CLOSE_IC_SELECTED_FC = 0xFFFFFFFF;
	/** @je.icon @optional */public static int HC_CLOSE_IC_UNSELECTED_FC = 0xFFFFFFFF;
	/** @je.icon @optional */public static int HC_CLOSE_IC_SELECTED_BGC = 0x00000000;
	/** @je.icon @optional */public static int HC_CLOSE_IC_UNSELECTED_BGC = 0x00000000;
	/** @je.icon @optional */public static int HC_CLOSE_IC_DISABLED_FC = 0x80FFFFFF;
	
	/** @je.icon @optional */public static int HC_N_NOTE_IC_SELECTED_FC = 0xFF6F6F6F;
	/** @je.icon @optional */public static int HC_N_NOTE_IC_UNSELECTED_FC = 0xFF6F6F6F;
	/** @je.icon @optional */public static int HC_N_SEARCH_IC_SELECTED_FC = 0xFF6F6F6F;
	/** @je.icon @optional */public static int HC_N_SEARCH_IC_UNSELECTED_FC = 0xFF6F6F6F;
	/** @je.icon @optional */public static int HC_N_DELETE_IC_SELECTED_FC = 0xFF6F6F6F;
	/** @je.icon @optional */public static int HC_N_DELETE_IC_UNSELECTED_FC = 0xFF6F6F6F;
	/** @je.icon @optional */public static int HC_N_CLOSE_IC_SELECTED_FC = 0xFF6F6F6F;
	/** @je.icon @optional */public static int HC_N_CLOSE_IC_UNSELECTED_FC = 0xFF6F6F6F;
	
	
	/*
	 * MOBILE HC NOTES
	 */
	/** @je.icon */public static int MOB_HC_SEARCH_IC_SELECTED_BGC = 0xFF000000;
	/** @je.icon */public static int MOB_HC_SEARCH_IC_UNSELECTED_BGC = 0xFF484848;
	/** @je.icon */public static int MOB_HC_RED_IC_SELECTED_BGC = 0xFF000000;
	/** @je.icon */public static int MOB_HC_RED_IC_UNSELECTED_BGC = 0xFF484848;
	/** @je.icon */public static int MOB_HC_YELLOW_IC_SELECTED_BGC = 0xFF000000;
	/** @je.icon */public static int MOB_HC_YELLOW_IC_UNSELECTED_BGC = 0xFF484848;
	/** @je.icon */public static int MOB_HC_NOTE_IC_SELECTED_BGC = 0xFF484848;
	/** @je.icon */public static int MOB_HC_NOTE_IC_UNSELECTED_BGC = 0xFF484848;
	/** @je.icon */public static int MOB_HC_DELETE_IC_SELECTED_BGC = 0xFF484848;
	/** @je.icon */public static int MOB_HC_DELETE_IC_UNSELECTED_BGC = 0xFF484848;
	/** @je.icon */public static int MOB_HC_CLOSE_IC_SELECTED_BGC = 0xFF484848;
	/** @je.icon */public static int MOB_HC_CLOSE_IC_UNSELECTED_BGC = 0xFF484848;
	
	/** @je.icon */public static int MOB_N_HC_SEARCH_IC_SELECTED_BGC = 0xFFEBEBEB;
	/** @je.icon */public static int MOB_N_HC_SEARCH_IC_UNSELECTED_BGC = 0xFFEBEBEB;
	/** @je.icon */public static int MOB_N_HC_RED_IC_SELECTED_BGC = 0xFF6F6F6F;  
	/** @je.icon */public static int MOB_N_HC_RED_IC_UNSELECTED_BGC = 0xFFEBEBEB;
	/** @je.icon */public static int MOB_N_HC_YELLOW_IC_SELECTED_BGC = 0xFF6F6F6F;
	/** @je.icon */public static int MOB_N_HC_YELLOW_IC_UNSELECTED_BGC = 0xFFEBEBEB;
	/** @je.icon */public static int MOB_N_HC_NOTE_IC_SELECTED_BGC = 0xFFEBEBEB;
	/** @je.icon */public static int MOB_N_HC_NOTE_IC_UNSELECTED_BGC = 0xFFEBEBEB;
	/** @je.icon */public static int MOB_N_HC_DELETE_IC_SELECTED_BGC = 0xFFEBEBEB;
	/** @je.icon */public static int MOB_N_HC_DELETE_IC_UNSELECTED_BGC = 0xFFEBEBEB;
	/** @je.icon */public static int MOB_N_HC_CLOSE_IC_SELECTED_BGC = 0xFFEBEBEB;
	/** @je.icon */public static int MOB_N_HC_CLOSE_IC_UNSELECTED_BGC = 0xFFEBEBEB;
	/*
	 * NOTE
	 */
	/** @je.icon */public static String NOTE_IMPORTANT_IC_TEXT = "D";
	/** @je.icon */public static int NOTE_IMPORTANT_IC_UNSELECTED_FC = 0xFF000000;
	/** @je.icon */public static int NOTE_IMPORTANT_IC_SELECTED_FC = 0xFF000000;
	/** @je.icon */public static int NOTE_IMPORTANT_IC_UNSELECTED_BGC = 0x00000000;
	/** @je.icon */public static int NOTE_IMPORTANT_IC_SELECTED_BGC = 0x00000000;
	/** @je.icon */public static String NOTE_SHARE_ARROW_IC_TEXT = "H";
	/** @je.icon */public static int NOTE_SHARE_ARROW_IC_FC = 0xFFC2CDC6;
    /** @je.icon */public static String NOTE_SHARE_BACK_ARROW_IC_TEXT = "G";
    /** @je.icon */public static int NOTE_SHARE_BACK_ARROW_IC_FC = 0xFFFFFFFF;
	/** @je.icon */public static String NOTE_DELETE_IC_TEXT = "C";
	/** @je.icon */public static int NOTE_DELETE_IC_NORMAL = 0xFFFFFFFF;
	/** @je.icon */public static int NOTE_HIGHLIGHT_TEXT_COLOUR = 0xFFB89256;
	/** @je.icon */public static String NOTE_ARROW_IC_TEXT = "{";
	

	
	
	/*
	 * BOOK MARK
	 */
	/** @je.icon */public static int BM_IC_FONT_SIZE = 38;
	/** @je.icon */public static int BM_IC_SIZE = 48;
	/** @je.icon */public static String BM_IC_TEXT = "q";
	/** @je.icon */public static String BM_IC_ADDED_TEXT = "p";
	/** @je.icon */public static int BM_IC_UNSELECTED_FC = 0xFFA7A4A6;
	/** @je.icon */public static int BM_IC_SELECTED_BGC = 0x00000000;
	/** @je.icon */public static int BM_IC_UNSELECTED_BGC = 0x00000000;
	/*
	 * PEN TOOL
	 */
	/** @je.icon */public static String PT_BLACK_IC_TEXT = "M";
	/** @je.icon */public static int PT_BLACK_IC_SELECTED_FC = 0xFF000000;
	/** @je.icon */public static int PT_BLACK_IC_UNSELECTED_FC = 0xFF000000;
	/** @je.icon */public static int PT_BLACK_IC_SELECTED_BGC = 0xFF0E668C;
	/** @je.icon */public static int PT_BLACK_IC_UNSELECTED_BGC = 0x00000000;
	
	/** @je.icon */public static String PT_BLUE_IC_TEXT = "M";
	/** @je.icon */public static int PT_BLUE_IC_SELECTED_FC = 0xFF00A9FD;
	/** @je.icon */public static int PT_BLUE_IC_UNSELECTED_FC = 0xFF00A9FD;
	/** @je.icon */public static int PT_BLUE_IC_SELECTED_BGC = 0xFF0E668C;
	/** @je.icon */public static int PT_BLUE_IC_UNSELECTED_BGC = 0x00000000;
	
	/** @je.icon */public static String PT_YELLOW_IC_TEXT = "M";
	/** @je.icon */public static int PT_YELLOW_IC_SELECTED_FC = 0xFFF8B400;
	/** @je.icon */public static int PT_YELLOW_IC_UNSELECTED_FC = 0xFFF8B400;
	/** @je.icon */public static int PT_YELLOW_IC_SELECTED_BGC = 0xFF0E668C;
	/** @java.obfus */public static int PT_YELLOW_IC_UNSELECTED_BGC = 0x00000000;
	
	/** @java.obfus */public static String PT_WHITE_IC_TEXT = "M";
	/** @je.icon */public static int PT_WHITE_IC_SELECTED_FC = 0xFFFFFFFF;
	/** @je.icon */public static int PT_WHITE_IC_UNSELECTED_FC = 0xFFFFFFFF;
	/** @je.icon */public static int PT_WHITE_IC_SELECTED_BGC = 0xFF0E668C;
	/** @je.icon */public static int PT_WHITE_IC_UNSELECTED_BGC = 0x00000000;
	
	/** @java.obfus */public static String PT_DRAG_IC_TEXT = "3";
	/** @je.icon */public static int PT_DRAG_IC_SELECTED_FC = 0xFF595B58;
	/** @je.icon */public static int PT_DRAG_IC_UNSELECTED_FC = 0xFF595B58;
	/** @java.obfus */public static int PT_DRAG_IC_SELECTED_BGC = 0xFF0E668C;
	/** @je.icon */public static int PT_DRAG_IC_UNSELECTED_BGC = 0x00000000;
	
	/** @je.icon */public static String PT_DEFAULT_IC_TEXT = "f";
	/** @je.icon */public static int PT_DEFAULT_IC_SELECTED_FC = 0xFFFFF071;
	/** @je.icon */public static int PT_DEFAULT_IC_UNSELECTED_FC = 0xFFFFFFFF;
	/** @je.icon */public static int PT_DEFAULT_IC_SELECTED_BGC = 0xFF000000;
	/** @java.obfus */public static int PT_DEFAULT_IC_UNSELECTED_BGC = 0x00000000;
	
	/** @java.obfus */public static String PT_CLOSE_IC_TEXT = "#";
	/** @je.icon */public static int PT_CLOSE_IC_SELECTED_FC = 0xFF90DC0E;
	/** @je.icon */public static int PT_CLOSE_IC_UNSELECTED_FC = 0xFFFFFFFF;
	/** @je.icon */public static int PT_CLOSE_IC_SELECTED_BGC = 0xFF0E668C;
	/** @je.icon */public static int PT_CLOSE_IC_UNSELECTED_BGC = 0x00000000;
	
	/** @java.obfus */public static String PT_ERASER_IC_TEXT = "$";
	/** @je.icon */public static int PT_ERASER_IC_SELECTED_FC = 0xFFFFF071;
	/** @je.icon */public static int PT_ERASER_IC_UNSELECTED_FC = 0xFFFFFFFF;
	/** @java.obfus */public static int PT_ERASER_IC_SELECTED_BGC = 0xFF000000;
	/** @java.obfus */public static int PT_ERASER_IC_UNSELECTED_BGC = 0x00000000;
	
	/** @je.icon */public static String PT_DISCARD_IC_TEXT = "C";
	/** @je.icon */public static int PT_DISCARD_IC_SELECTED_FC = 0xFFFFFFFF;
	/** @je.icon */public static int PT_DISCARD_IC_UNSELECTED_FC = 0xFF7A7A7A;
	/** @java.obfus */public static int PT_DISCARD_IC_SELECTED_BGC = 0xFF0E668C;
	/** @java.obfus */public static int PT_DISCARD_IC_UNSELECTED_BGC = 0x00000000;
	
	/** @je.icon */public static String PT_THICKNESS_BIG_IC_TEXT = "\"";
	/** @java.obfus */public static int PT_THICKNESS_BIG_IC_SELECTED_FC = 0xFF000000;
	/** @java.obfus */public static int PT_THICKNESS_BIG_IC_UNSELECTED_FC = 0xFF000000;
	/** @java.obfus */public static int PT_THICKNESS_BIG_IC_SELECTED_BGC = 0xFF0E668C;
	/** @java.obfus */public static int PT_THICKNESS_BIG_IC_UNSELECTED_BGC = 0x00000000;
	
	/** @java.obfus */public static String PT_THICKNESS_MED_IC_TEXT = "\"";
	/** @java.obfus */public static int PT_THICKNESS_MED_IC_SELECTED_FC = 0xFF000000;
	/** @je.icon */public static int PT_THICKNESS_MED_IC_UNSELECTED_FC = 0xFF000000;
	/** @je.icon */public static int PT_THICKNESS_MED_IC_SELECTED_BGC = 0xFF0E668C;
	/** @java.obfus */public static int PT_THICKNESS_MED_IC_UNSELECTED_BGC = 0x00000000;
	
	/** @je.icon */public static String PT_THICKNESS_SMALL_IC_TEXT = "\"";
	/** @java.obfus */public static int PT_THICKNESS_SMALL_IC_SELECTED_FC = 0xFF000000;
	/** @java.obfus */public static int PT_THICKNESS_SMALL_IC_UNSELECTED_FC = 0xFF000000;
	/** @java.obfus */public static int PT_THICKNESS_SMALL_IC_SELECTED_BGC = 0xFF0E668C;
	/** @java.obfus */public static int PT_THICKNESS_SMALL_IC_UNSELECTED_BGC = 0x00000000;
	
	/** @java.obfus */public static int TB_ANALAYSTICS_IC_SELECTED_FC = 0xFFFEE50C;
	/** @java.obfus */public static int TB_ANALAYSTICS_IC_UNSELECTED_FC = 0xFFEFEFEF;
	/** @java.obfus */public static int TB_ANALAYSTICS_IC_SELECTED_BGC = 0xFF010101;
	/** @java.obfus */public static int TB_ANALAYSTICS_IC_UNSELECTED_BGC = 0x00000000;
	/** @java.obfus */public static int TB_ANALAYSTICS_IC_BG_TEXT = 0xFF13A2A2;
	
	/** @je.icon */public static int SN_IC_FONT_SIZE = 28;
	/** @je.icon @optional */public static int SN_IC_SIZE = 48;
	/** @je.icon @optional */public static int OS_IC_FONT_SIZE = 20;
	/** @je.icon @optional */public static String SN_TEXT_IC_TEXT = "V";
	/** @je.icon @optional */public static int SN_TEXT_IC_NORMAL_FC = 0xFF51514F;
	/** @je.icon @optional */public static int SN_TEXT_IC_IMPORTANT_FC = 0xFF51514F;
	/** @je.icon @optional */public static int SN_TEXT_IC_NORMAL_BGC = 0xFFF4DE09;
	/** @je.icon @optional */public static int SN_TEXT_IC_IMPORTANT_BGC = 0xFFFF7061;
	/** @java.obfus @optional */public static int SN_TEXT_IC_READ_ONLY_FC = 0xFF51514F;
	/** @java.obfus @optional */public static int SN_TEXT_IC_READ_ONLY_BGC = 0xFF479CC3;	
	
	/** @java.obfus @optional */public static String SN_IMAGE_IC_TEXT = "U";
	/** @je.icon @optional */public static int SN_IMAGE_IC_NORMAL_FC = 0xFF51514F;
	/** @je.icon @optional */public static int SN_IMAGE_IC_IMPORTANT_FC = 0xFF51514F;
	/** @je.icon @optional */public static int SN_IMAGE_IC_NORMAL_BGC = 0xFFF4DE09;
	/** @je.icon @optional */public static int SN_IMAGE_IC_IMPORTANT_BGC = 0xFFFF7061;
	/** @je.icon @optional */public static int SN_IMAGE_IC_READ_ONLY_FC = 0xFF51514F;
	/** @je.icon @optional */public static int SN_IMAGE_IC_READ_ONLY_BGC = 0xFF479CC3;

	/** @java.obfus @optional */public static String SN_AUDIO_IC_TEXT = "T";
	/** @je.icon @optional */public static int SN_AUDIO_IC_NORMAL_FC = 0xFF51514F;
	/** @je.icon @optional */public static int SN_AUDIO_IC_IMPORTANT_FC = 0xFF51514F;
	/** @je.icon @optional */public static int SN_AUDIO_IC_NORMAL_BGC = 0xFFF4DE09;
	/** @je.icon @optional */public static int SN_AUDIO_IC_IMPORTANT_BGC = 0xFFFF7061;
	/** @je.icon @optional */public static int SN_AUDIO_IC_READ_ONLY_FC = 0xFF51514F;
	/** @je.icon @optional */public static int SN_AUDIO_IC_READ_ONLY_BGC = 0xFF479CC3;
	
	/** @je.icon @optional */public static String SN_VIDEO_IC_TEXT = "W";
	/** @je.icon @optional */public static int SN_VIDEO_IC_NORMAL_FC = 0xFF51514F;
	/** @je.icon @optional */public static int SN_VIDEO_IC_IMPORTANT_FC = 0xFF51514F;
	/** @je.icon @optional */public static int SN_VIDEO_IC_NORMAL_BGC = 0xFFF4DE09;
	/** @je.icon @optional */public static int SN_VIDEO_IC_IMPORTANT_BGC = 0xFFFF7061;
	/** @je.icon @optional */public static int SN_VIDEO_IC_READ_ONLY_FC = 0xFF51514F;
	/** @je.icon @optional */public static int SN_VIDEO_IC_READ_ONLY_BGC = 0xFF479CC3;
	
	/** @je.icon */public static String OS_LINK_IC_IMAGE_TEXT = "k";
	/** @je.icon @optional */public static int OS_LINK_IC_GLOSSARY_IMAGE_UNSELECTED_FC = 0xFF000000;
	/** @je.icon */public static String OS_LINK_IC_ZOOMIMAGE_TEXT = "Ĝ";
	/** @je.icon @optional */public static int OS_LINK_IC_IMAGE_SELECTED_FC = 0x000000FF;
	/** @je.icon @optional */public static int OS_LINK_IC_IMAGE_UNSELECTED_FC = 0xFFFFFFFF;
	/** @je.icon @optional */public static int OS_LINK_IC_IMAGE_SELECTED_BGC = 0x000000FF;
	/** @je.icon @optional */public static int OS_LINK_IC_IMAGE_UNSELECTED_BGC = 0x000000FF;
	
	/** @je.icon @optional */public static int OS_LINK_IC_GLOSSARY_AUDIO_UNSELECTED_FC = 0xFF000000;
	/** @je.icon */public static String OS_LINK_IC_AUDIO_TEXT = "i";
	/** @java.obfus @optional */public static int OS_LINK_IC_AUDIO_SELECTED_FC = 0x000000FF;
	/** @java.obfus @optional */public static int OS_LINK_IC_AUDIO_UNSELECTED_FC = 0xFFFFFFFF;
	/** @java.obfus @optional */public static int OS_LINK_IC_AUDIO_SELECTED_BGC = 0x000000FF;
	/** @java.obfus @optional */public static int OS_LINK_IC_AUDIO_UNSELECTED_BGC = 0x000000FF;
	
	/** @java.obfus @optional */public static String OS_LINK_IC_VIDEO_TEXT = "j";
	/** @java.obfus @optional */public static int OS_LINK_IC_VIDEO_SELECTED_FC = 0x000000FF;
	/** @java.obfus @optional */public static int OS_LINK_IC_GLOSSARY_VIDEO_UNSELECTED_FC = 0xFF000000;
	/** @java.obfus @optional */public static int OS_LINK_IC_VIDEO_UNSELECTED_FC = 0xFFFFFFFF;
	/** @java.obfus @optional */public static int OS_LINK_IC_VIDEO_SELECTED_BGC = 0x000000FF;
	/** @java.obfus @optional */public static int OS_LINK_IC_VIDEO_UNSELECTED_BGC = 0x000000FF;
	
	/** @java.obfus @optional */public static String OS_LINK_IC_WEBLINK_TEXT = "n";
	/** @java.obfus @optional */public static int OS_LINK_IC_GLOSSARY_WEBLINK_UNSELECTED_FC = 0xFF000000;
	/** @java.obfus @optional */public static int OS_LINK_IC_WEBLINK_SELECTED_FC = 0x000000FF;
	/** @je.icon @optional */public static int OS_LINK_IC_WEBLINK_UNSELECTED_FC = 0xFFFFFFFF;
	/** @je.icon @optional */public static int OS_LINK_IC_WEBLINK_SELECTED_BGC = 0x000000FF;
	/** @je.icon @optional */public static int OS_LINK_IC_WEBLINK_UNSELECTED_BGC = 0x000000FF;
	
	/** @je.icon @optional */public static String OS_LINK_IC_DOCUMENT_TEXT = "h";
	/** @je.icon @optional */public static int OS_LINK_IC_DOCUMENT_SELECTED_FC = 0x000000FF;
	/** @je.icon @optional */public static int OS_LINK_IC_DOCUMENT_UNSELECTED_FC = 0xFFFFFFFF;
	/** @je.icon @optional */public static int OS_LINK_IC_DOCUMENT_SELECTED_BGC = 0x000000FF;
	/** @je.icon @optional */public static int OS_LINK_IC_DOCUMENT_UNSELECTED_BGC = 0x000000FF;
	
	/** @je.icon @optional */public static String OS_LINK_IC_TOCGOTO_TEXT = "o";
	/** @je.icon @optional */public static int OS_LINK_IC_TOCGOTO_SELECTED_FC = 0x000000FF;
	/** @je.icon @optional */public static int OS_LINK_IC_TOCGOTO_UNSELECTED_FC = 0xFFFFFFFF;
	/** @je.icon @optional */public static int OS_LINK_IC_TOCGOTO_SELECTED_BGC = 0x000000FF;
	/** @je.icon @optional */public static int OS_LINK_IC_TOCGOTO_UNSELECTED_BGC = 0x000000FF;
	
	/** @je.icon @optional */public static String OS_LINK_IC_INTERACTIVE_TEXT = "l";
	/** @java.obfus @optional */public static int OS_LINK_IC_INTERACTIVE_SELECTED_FC = 0x000000FF;
	/** @java.obfus @optional */public static int OS_LINK_IC_INTERACTIVE_UNSELECTED_FC = 0xFFFFFFFF;
	/** @java.obfus @optional */public static int OS_LINK_IC_INTERACTIVE_SELECTED_BGC = 0x000000FF;
	/** @je.icon @optional */public static int OS_LINK_IC_INTERACTIVE_UNSELECTED_BGC = 0x000000FF;
	
	/** @java.obfus @optional */public static String OS_LINK_IC_ACTIVITY_TEXT = "]";
	/** @java.obfus @optional */public static int OS_LINK_IC_ACTIVITY_SELECTED_FC = 0x000000FF;
	/** @java.obfus @optional */public static int OS_LINK_IC_ACTIVITY_UNSELECTED_FC = 0xFFFFFFFF;
	/** @java.obfus @optional */public static int OS_LINK_IC_ACTIVITY_SELECTED_BGC = 0x000000FF;
	/** @java.obfus @optional */public static int OS_LINK_IC_ACTIVITY_UNSELECTED_BGC = 0x000000FF;
	
	/** @java.obfus @optional */public static String OS_LINK_IC_KITABOO_ACTIVITY_TEXT = "Ø";
	/** @java.obfus @optional */public static int OS_LINK_IC_KITABOO_ACTIVITY_SELECTED_FC = 0x000000FF;
	/** @je.icon @optional */public static int OS_LINK_IC_KITABOO_ACTIVITY_UNSELECTED_FC = 0xFFFFFFFF;
	/** @je.icon @optional */public static int OS_LINK_IC_KITABOO_ACTIVITY_SELECTED_BGC = 0x000000FF;
	/** @je.icon @optional */public static int OS_LINK_IC_KITABOO_ACTIVITY_UNSELECTED_BGC = 0x000000FF;
	
	/** @je.icon @optional */public static String OS_LINK_IC_COMMENT_TEXT = "[";
	/** @je.icon @optional */public static int OS_LINK_IC_COMMENT_SELECTED_FC = 0x000000FF;
	/** @java.obfus @optional */public static int OS_LINK_IC_COMMENT_UNSELECTED_FC = 0xFFFFFFFF;
	/** @java.obfus @optional */public static int OS_LINK_IC_COMMENT_SELECTED_BGC = 0x000000FF;
	/** @java.obfus @optional */public static int OS_LINK_IC_COMMENT_UNSELECTED_BGC = 0x000000FF;
	
	/** @java.obfus @optional */public static String OS_LINK_IC_SLIDESHOW_TEXT = "Ã";
	/** @java.obfus @optional */public static int OS_LINK_IC_SLIDESHOW_SELECTED_FC = 0x000000FF;
	/** @java.obfus @optional */public static int OS_LINK_IC_SLIDESHOW_UNSELECTED_FC = 0xFFFFFFFF;
	/** @java.obfus @optional */public static int OS_LINK_IC_SLIDESHOW_SELECTED_BGC = 0x000000FF;
	/** @java.obfus @optional */public static int OS_LINK_IC_SLIDESHOW_UNSELECTED_BGC = 0x000000FF;
	
	/** @java.obfus @optional */public static String OS_LINK_IC_MULTILINK_TEXT = "@";
	/** @java.obfus @optional */public static int OS_LINK_IC_MULTILINK_SELECTED_FC = 0x000000FF;
	/** @java.obfus @optional */public static int OS_LINK_IC_MULTILINK_UNSELECTED_FC = 0xFFFFFFFF;
	/** @java.obfus @optional */public static int OS_LINK_IC_MULTILINK_SELECTED_BGC = 0x000000FF;
	/** @java.obfus @optional */public static int OS_LINK_IC_MULTILINK_UNSELECTED_BGC = 0x000000FF;
	
	/** @je.icon @optional */public static String OS_LINK_IC_JUMP_TO_BOOK_TEXT = "ə";
	/** @je.icon @optional */public static int OS_LINK_IC_JUMP_TO_BOOK_SELECTED_FC = 0x000000FF;
	/** @je.icon @optional */public static int OS_LINK_IC_JUMP_TO_BOOK_UNSELECTED_FC = 0xFFFFFFFF;
	/** @je.icon @optional */public static int OS_LINK_IC_JUMP_TO_BOOK_SELECTED_BGC = 0x000000FF;
	/** @je.icon @optional */public static int OS_LINK_IC_JUMP_TO_BOOK_UNSELECTED_BGC = 0x000000FF;
	
	
	/** @java.obfus @optional */public static String OS_LINK_IC_Standalone_Instruction_TEXT = "ā";
	/** @je.icon @optional */public static int OS_LINK_IC_Standalone_Instruction_SELECTED_FC = 0x000000FF;
	/** @je.icon @optional */public static int OS_LINK_IC_Standalone_Instruction_UNSELECTED_FC = 0xFFFFFFFF;
	/** @je.icon @optional */public static int OS_LINK_IC_Standalone_Instruction_SELECTED_BGC = 0x000000FF;
	/** @je.icon @optional */public static int OS_LINK_IC_Standalone_Instruction_UNSELECTED_BGC = 0x000000FF;
	
	
	/** @je.icon @optional */public static String BD_INDEX_ARROW_IC_TEXT = "H";
	/** @je.icon @optional */public static int BD_INDEX_ARROW_IC_FC = 0xFF5E98A3;

	/** @je.icon @optional */public static String BD_TOC_ARROW_IC_TEXT = "H";
	/** @je.icon @optional */public static int BD_TOC_ARROW_IC_FC = 0xFF2FA2E3;
	
	/** @je.icon @optional */public static int BD_TABBAR_BGC = 0x00000000;
	
	/** @je.icon */public static int BD_BGC = 0x80265E5E;
	
	/** @java.obfus */public static int BD_RESOURCES_LEFT_PANEL_BGC = 0xFF000000;
	/** @java.obfus */public static int BD_RESOURCES_LEFT_LIST_BGC = 0x00000000;
	/** @je.icon */public static int BD_RESOURCES_LEFT_ITEM_SELECTED_BGC = 0xEE124C57;
	/** @java.obfus */public static int BD_RESOURCES_LEFT_ITEM_UNSELECTED_BGC = 0x00000000;
	/** @java.obfus */public static int BD_RESOURCES_RIGHT_PANEL_BGC = 0xEE031217;
	/** @java.obfus */public static int BD_RESOURCES_RIGHT_LIST_BGC = 0xEE124C57;
	/** @je.icon */public static int BD_RESOURCES_RIGHT_ITEM_SELECTED_BGC = 0xEE031217;
	/** @je.icon */public static int BD_RESOURCES_RIGHT_ITEM_UNSELECTED_BGC = 0xEE031217;
	
	/** @je.icon */public static int BD_TOC_BGC = 0xEE031217;
	/** @je.icon */public static int BD_TOC_LEFT_PANEL_BGC = 0xFF000000;
	/** @je.icon */public static int BD_TOC_LEFT_ITEM_SELECTED_BGC = 0xEE124C57;
	/** @je.icon */public static int BD_TOC_LEFT_ITEM_UNSELECTED_BGC = 0x00000000;
	/** @je.icon */public static int BD_TOC_RIGHT_PANEL_BGC = 0xEE124C57;
	/** @je.icon @optional */public static int BD_TOC_RIGHT_ITEM_SELECTED_BGC = 0xEE031217;
	/** @je.icon @optional */public static int BD_TOC_RIGHT_ITEM_UNSELECTED_BGC = 0xEE031217;
	
	
	/** @je.icon @optional */public static String BD_TABBAR_TOC_IC_TEXT = "Contents";
	/** @je.icon @optional */public static int BD_TABBAR_TOC_IC_UNSELECTED_FC = 0xFFFFFFFF;
	/** @je.icon @optional */public static int BD_TABBAR_TOC_IC_SELECTED_FC = 0xFFB0CF51;
	/** @java.obfus @optional */public static int BD_TABBAR_TOC_IC_UNSELECTED_BGC = 0x00000000;
	/** @java.obfus @optional */public static int BD_TABBAR_TOC_IC_SELECTED_BGC = 0x00000000;
	/** @java.obfus @optional */public static int BD_TABBAR_TOC_IC_BOTTOM_STRIP_UNSELECTED_BGC = 0x00000000;
	/** @je.icon @optional */public static int BD_TABBAR_TOC_IC_BOTTOM_STRIP_SELECTED_BGC = 0xFFB0CF51;
	
	/** @java.obfus @optional */public static String BD_TABBAR_RESOURCES_IC_TEXT = "Resources";
	/** @java.obfus @optional */public static int BD_TABBAR_RESOURCES_IC_UNSELECTED_FC = 0xFFFFFFFF;
	/** @je.icon @optional */public static int BD_TABBAR_RESOURCES_IC_SELECTED_FC = 0xFFB0CF51;
	/** @java.obfus @optional */public static int BD_TABBAR_RESOURCES_IC_UNSELECTED_BGC = 0x00000000;
	/** @je.icon @optional */public static int BD_TABBAR_RESOURCES_IC_SELECTED_BGC = 0x00000000;
	/** @je.icon @optional */public static int BD_TABBAR_RESOURCES_IC_BOTTOM_STRIP_UNSELECTED_BGC = 0x00000000;
	/** @je.icon @optional */public static int BD_TABBAR_RESOURCES_IC_BOTTOM_STRIP_SELECTED_BGC = 0xFFB0CF51;
	
	/** @java.obfus @optional */public static String BD_TABBAR_INDEX_IC_TEXT = "Index";
	/** @java.obfus @optional */public static int BD_TABBAR_INDEX_IC_UNSELECTED_FC = 0xFFFFFFFF;
	/** @je.icon @optional */public static int BD_TABBAR_INDEX_IC_SELECTED_FC = 0xFFB0CF51;
	/** @java.obfus @optional */public static int BD_TABBAR_INDEX_IC_UNSELECTED_BGC = 0x00000000;
	/** @je.icon @optional */public static int BD_TABBAR_INDEX_IC_SELECTED_BGC = 0x00000000;
	/** @java.obfus @optional */public static int BD_TABBAR_INDEX_IC_BOTTOM_STRIP_UNSELECTED_BGC = 0x00000000;
	/** @je.icon @optional */public static int BD_TABBAR_INDEX_IC_BOTTOM_STRIP_SELECTED_BGC = 0xFFB0CF51;
	
	/** @java.obfus @optional */public static String BD_TABBAR_BOOKMARKS_IC_TEXT = "Bookmarks";
	/** @je.icon @optional */public static int BD_TABBAR_BOOKMARKS_IC_UNSELECTED_FC = 0xFFFFFFFF;
	/** @je.icon @optional */public static int BD_TABBAR_BOOKMARKS_IC_SELECTED_FC = 0xFFB0CF51;
	/** @je.icon @optional */public static int BD_TABBAR_BOOKMARKS_IC_UNSELECTED_BGC = 0x00000000;
	/** @java.obfus @optional */public static int BD_TABBAR_BOOKMARKS_IC_SELECTED_BGC = 0x00000000;
	/** @java.obfus @optional */public static int BD_TABBAR_BOOKMARKS_IC_BOTTOM_STRIP_UNSELECTED_BGC = 0x00000000;
	/** @java.obfus @optional */public static int BD_TABBAR_BOOKMARKS_IC_BOTTOM_STRIP_SELECTED_BGC = 0xFFB0CF51;
	
	/** @je.icon @optional */public static String BD_RESOURCES_ARROW_IC_TEXT = "H";
	/** @java.obfus @optional */public static int BD_RESOURCES_ARROW_IC_FC = 0xFF2FA2E3;
	
	/** @je.icon @optional */public static String BD_RESOURCES_IMAGE_IC_TEXT = "k";
	/** @java.obfus @optional */public static int BD_RESOURCES_IMAGE_IC_UNSELECTED_FC = 0xFFFFFFFF;
	/** @je.icon @optional */public static int BD_RESOURCES_IMAGE_IC_UNSELECTED_BGC = 0x00000000;
	
	/** @java.obfus @optional */public static String BD_RESOURCES_AUDIO_IC_TEXT = "i";
	/** @java.obfus @optional */public static int BD_RESOURCES_AUDIO_IC_UNSELECTED_FC = 0xFFFFFFFF;
	/** @java.obfus @optional */public static int BD_RESOURCES_AUDIO_IC_UNSELECTED_BGC = 0x00000000;
	
	/** @je.icon @optional */public static String BD_RESOURCES_TOC_IC_TEXT = "o";
	/** @je.icon @optional */public static int BD_RESOURCES_TOC_IC_UNSELECTED_FC = 0xFFFFFFFF;
	/** @je.icon @optional */public static int BD_RESOURCES_TOC_IC_UNSELECTED_BGC = 0x00000000;
	
	
	/** @je.icon @optional */public static String HC_GLOSSARY_IC_TEXT = "Ä";
	/** @je.icon @optional */public static int HC_GLOSSARY_IC_SELECTED_FC = 0xFFFFFFFF;
	/** @je.icon @optional */public static int HC_GLOSSARY_IC_UNSELECTED_FC = 0xFFFFFFFF;
	/** @je.icon @optional */public static int HC_GLOSSARY_IC_SELECTED_BGC = 0x00000000;
	/** @je.icon @optional */public static int HC_GLOSSARY_IC_UNSELECTED_BGC = 0x00000000;
	
	/** @je.icon @optional */public static String HC_GLOSSARY_POP_IC_TEXT = "Ä";
	/** @je.icon @optional */public static int HC_GLOSSARY_POP_IC_UNSELECTED_FC = 0xFFFFFFFF;
	
	

	/**
	 * Holds the same literal as OS_LINK_IC_VIDEO_TEXT, TG_FILTER_VIDEO_IC_TEXT and the other
	 * BD_RESOURCES video text fields declared later. Java interns equal string literals, so at
	 * class initialization all of these refer to one String object, and == between them is true.
	 * That stops holding for any field that is later reassigned to a string built at runtime, so
	 * comparisons should use equals.
	 */
	public static String BD_RESOURCES_VIDEO_IC_TEXT = "j";
	/**
	 * 0xFFFFFFFF has all 32 bits set, so as a Java int it is -1. Every UNSELECTED_FC field in the
	 * blocks from here down to the jump-to-book block holds this same -1. Each is still its own
	 * field, so editing one leaves the others alone.
	 */
	public static int BD_RESOURCES_VIDEO_IC_UNSELECTED_FC = 0xFFFFFFFF;
	/**
	 * Zero, with a clear top byte, where the field above has 0xFF there. Every block from here to
	 * the jump-to-book block pairs -1 in its FC field with 0 in its BGC field. Only the text field
	 * differs between blocks, so the text field is the one that tells these entries apart.
	 */
	public static int BD_RESOURCES_VIDEO_IC_UNSELECTED_BGC = 0x00000000;
	
	/**
	 * Holds the same literal as OS_LINK_IC_DOCUMENT_TEXT and TG_FILTER_DOC_IC_TEXT. Reassigning
	 * any one of the three at runtime leaves the other two with the old value.
	 */
	public static String BD_RESOURCES_DOCUMENT_IC_TEXT = "h";
	/**
	 * The field is not final, so it is not a compile-time constant, and other classes do not copy
	 * its value into their own bytecode. They read the field each time it is accessed. A changed
	 * initializer therefore takes effect when this class alone is rebuilt, and a runtime
	 * assignment is seen by the next read.
	 */
	public static int BD_RESOURCES_DOCUMENT_IC_UNSELECTED_FC = 0xFFFFFFFF;
	/**
	 * The same 0 as every other UNSELECTED_BGC in this run. It is assigned in declaration order
	 * when the class is first initialized, which happens on the first access to any of these
	 * non-final static fields.
	 */
	public static int BD_RESOURCES_DOCUMENT_IC_UNSELECTED_BGC = 0x00000000;
	
	/**
	 * Holds the same literal as OS_LINK_IC_INTERACTIVE_TEXT and TG_FILTER_INTERACT_IC_TEXT. Each
	 * is a separate field that starts out referring to the same interned string.
	 */
	public static String BD_RESOURCES_INTERACTIVE_IC_TEXT = "l";
	/**
	 * The fields are neither volatile nor guarded by a lock. A value assigned on one thread at
	 * runtime is therefore not guaranteed to be visible to reads on another thread unless the code
	 * that assigns it adds its own synchronization.
	 */
	public static int BD_RESOURCES_INTERACTIVE_IC_UNSELECTED_FC = 0xFFFFFFFF;
	public static int BD_RESOURCES_INTERACTIVE_IC_UNSELECTED_BGC = 0x00000000;
	
	
	/**
	 * Holds the same literal as OS_LINK_IC_WEBLINK_TEXT and TG_FILTER_WEB_IC_TEXT. A change to the
	 * web-link icon has to be made in each field that its readers use.
	 */
	public static String BD_RESOURCES_WEBLINK_IC_TEXT = "n";
	/**
	 * Widening this int to a long sign-extends it. The -1 becomes -1L, not 0xFFFFFFFFL, and so
	 * becomes 4294967295 only when masked with 0xFFFFFFFFL. Code that stores the value as a long
	 * must mask it to keep the unsigned bit pattern.
	 */
	public static int BD_RESOURCES_WEBLINK_IC_UNSELECTED_FC = 0xFFFFFFFF;
	public static int BD_RESOURCES_WEBLINK_IC_UNSELECTED_BGC = 0x00000000;
	
	/**
	 * Holds the same literal as OS_LINK_IC_TOCGOTO_TEXT, BD_RESOURCES_TOC_IC_TEXT and
	 * TG_FILTER_TOCGOTO_IC_TEXT, so four fields in this class start with one interned string.
	 */
	public static String BD_RESOURCES_TOCGOTO_IC_TEXT = "o";
	/**
	 * The same -1 as the other UNSELECTED_FC fields in this run, and also the same as
	 * BD_RESOURCES_TOC_IC_UNSELECTED_FC declared earlier, whose text field holds the same literal
	 * as the one above.
	 */
	public static int BD_RESOURCES_TOCGOTO_IC_UNSELECTED_FC = 0xFFFFFFFF;
	public static int BD_RESOURCES_TOCGOTO_IC_UNSELECTED_BGC = 0x00000000;
	
	/**
	 * Holds the same literal as OS_LINK_IC_ACTIVITY_TEXT. No TG_FILTER field in this class shares
	 * it.
	 */
	public static String BD_RESOURCES_ACTIVITY_IC_TEXT = "]";
	public static int BD_RESOURCES_ACTIVITY_IC_UNSELECTED_FC = 0xFFFFFFFF;
	public static int BD_RESOURCES_ACTIVITY_IC_UNSELECTED_BGC = 0x00000000;
	
	/**
	 * Holds the same literal as the matching OS_LINK_IC activity text field declared earlier. The
	 * literal is non-ASCII, so the source file must be read in the encoding it was saved in, or
	 * the string's character changes.
	 */
	public static String BD_RESOURCES_KITABOO_ACTIVITY_IC_TEXT = "Ø";
	public static int BD_RESOURCES_KITABOO_ACTIVITY_IC_UNSELECTED_FC = 0xFFFFFFFF;
	public static int BD_RESOURCES_KITABOO_ACTIVITY_IC_UNSELECTED_BGC = 0x00000000;

	/**
	 * No other field in this class holds this literal, nor the one in
	 * BD_RESOURCES_FIB_DROPDOWN_IC_TEXT below. Both are non-ASCII, so, as with the other accented
	 * literals, the source encoding decides which character ends up in the string.
	 */
	public static String BD_RESOURCES_FIB_INPUT_IC_TEXT = "î";
	/**
	 * The same -1 as the other UNSELECTED_FC fields in this run. The input and dropdown blocks
	 * differ only in their text fields.
	 */
	public static int BD_RESOURCES_FIB_INPUT_IC_UNSELECTED_FC = 0xFFFFFFFF;
	public static int BD_RESOURCES_FIB_INPUT_IC_UNSELECTED_BGC = 0x00000000;
	
	/**
	 * Declared right after the input block with the same -1 and 0 pair. Swapping the two text
	 * literals would swap how the two entries render without touching any other field.
	 */
	public static String BD_RESOURCES_FIB_DROPDOWN_IC_TEXT = "í";
	public static int BD_RESOURCES_FIB_DROPDOWN_IC_UNSELECTED_FC = 0xFFFFFFFF;
	public static int BD_RESOURCES_FIB_DROPDOWN_IC_UNSELECTED_BGC = 0x00000000;
	
	/**
	 * Holds the same literal as OS_LINK_IC_JUMP_TO_BOOK_TEXT, which is also non-ASCII. Both fields
	 * must be edited together for the two to stay equal.
	 */
	public static String BD_RESOURCES_JUMP_TO_BOOK_IC_TEXT = "ə";
	public static int BD_RESOURCES_JUMP_TO_BOOK_IC_UNSELECTED_FC = 0xFFFFFFFF;
	/**
	 * Unlike the BGC fields of the blocks above, this name has no _IC_ segment. Code that refers
	 * to it has to use exactly BD_RESOURCES_JUMP_TO_BOOK_UNSELECTED_BGC. Its value is the same 0
	 * as its siblings.
	 */
	public static int BD_RESOURCES_JUMP_TO_BOOK_UNSELECTED_BGC = 0x00000000;
	
	
	
	
	
	
	/** @je.non-screen-asset-popup */public static int TG_PANEL_BG_COLOR = 0xEE192426;
	/** @je.non-screen-asset-popup-normal */public static int TG_FILTERSTHUMBSDEVIDER_BG_COLOR = 0xFFB3CE4D;
	/** @je.non-screen-asset-popup-normal */public static int TG_CONTROLSTHUMBSDEVIDER_BG_COLOR = 0xFF335254;
	/** @je.non-screen-asset-popup-normal */public static int TG_SEEKBARTHUMBSDEVIDER_BG_COLOR = 0xFF335254;
	/**
	 * Holds the same literal as HC_CLOSE_IC_TEXT, UGC_NOTE_SHARE_REJECT_IC_TEXT and
	 * IF_FEEBBACK_STATUS_INCORRECT_IC_TEXT. Unlike its neighbours it has no doc comment, which
	 * makes no difference to the compiled field.
	 */
	public static String TG_CLOSE_IC_TEXT = "2";
	/** @optional @je.non-screen-asset-popup-normal */public static int TG_CLOSE_IC_UNSELECTED_FC = 0xFFFFFFFF;
	/** @optional @je.non-screen-asset-popup-normal */public static int TG_CLOSE_IC_UNSELECTED_BGC = 0xFF000000;
	/** @optional @je.non-screen-asset-popup-normal */public static String TG_GO_ARROW_IC_TEXT = "¤";
	 /**
	  * -1 as an int. It is paired with TG_GO_ARROW_IC_TEXT above, whose literal is also held by
	  * TB_SEND_ARROW_IC_TEXT and SHELF_GO_IC_ENABLE_TEXT. Like TG_CLOSE_IC_TEXT, this field has no
	  * doc comment.
	  */
	 public static int TG_GO_ARROW_IC_UNSELECTED_FC = 0xFFFFFFFF;
	
	/** @optional @je.non-screen-asset-popup-normal */public static int TG_GO_ARROW_IC_UNSELECTED_BGC = 0x00000000;
	/** @optional @je.non-screen-asset-popup-normal */public static String TG_HISTORY_PREV_IC_TEXT = "I"; 
	/** @optional @je.non-screen-asset-popup-normal */public static int TG_HISTORY_PREV_IC_UNSELECTED_FC = 0xFFFFFFFF;

	/** @optional @je.non-screen-asset-popup-normal */public static int TG_HISTORY_PREV_IC_UNSELECTED_BGC = 0x00000000;
	/** @optional @je.non-screen-asset-popup-normal */public static String TG_HISTORY_NEXT_IC_TEXT = "J";
	/** @optional @je.non-screen-asset-popup-normal */public static int TG_HISTORY_NEXT_IC_UNSELECTED_FC = 0xFFFFFFFF;
	/** @optional @je.non-screen-asset-popup-normal */public static int TG_HISTORY_NEXT_IC_UNSELECTED_BGC = 0x00000000;
	
	/** @optional @je.non-screen-asset-popup-normal */public static String TG_FILTER_ALL_IC_TEXT = "All";
	/** @optional @je.non-screen-asset-popup-normal */public static int TG_FILTER_ALL_IC_UNSELECTED_FC = 0xFFFFFFFF;
	/** @optional @je.non-screen-asset-popup-normal */public static int TG_FILTER_ALL_IC_SELECTED_FC = 0xFFB3CE4D;
	/** @optional @je.non-screen-asset-popup-normal */public static int TG_FILTER_ALL_IC_UNSELECTED_BGC = 0x00000000;
	/** @java.obfus @optional @je.non-screen-asset-popup-normal */public static int TG_FILTER_ALL_IC_SELECTED_BGC = 0x00000000;
	/** @java.obfus @optional @je.non-screen-asset-popup-normal */public static int TG_FILTER_ALL_BOTTOM_STRIP_IC_SELECTED_COLOR = 0xFFB3CE4D;
	/** @java.obfus @optional @je.non-screen-asset-popup-normal */public static int TG_FILTER_ALL_BOTTOM_STRIP_IC_UNSELECTED_COLOR = 0x00000000;
	
	//Button Filters Icons
	/** @optional @je.non-screen-asset-popup-normal */public static String TG_FILTER_AUDIO_IC_TEXT = "i";
	/** @optional @je.non-screen-asset-popup-normal */public static int TG_FILTER_AUDIO_IC_UNSELECTED_FC = 0xFFFFFFFF;
	/** @optional @je.non-screen-asset-popup-normal */public static int TG_FILTER_AUDIO_IC_SELECTED_FC = 0xFFB3CE4D;
	/** @optional @je.non-screen-asset-popup-normal */public static int TG_FILTER_AUDIO_IC_UNSELECTED_BGC = 0x00000000;
	/** @optional @je.non-screen-asset-popup-normal */public static int TG_FILTER_AUDIO_IC_SELECTED_BGC = 0x00000000;
	/** @je.non-screen-asset-popup-normal */public static int TG_FILTER_AUDIO_BOTTOM_STRIP_IC_SELECTED_COLOR = 0xFFB3CE4D;
	/** @je.non-screen-asset-popup-normal */public static int TG_FILTER_AUDIO_BOTTOM_STRIP_IC_UNSELECTED_COLOR = 0x00000000;
	
	/** @java.obfus @optional @je.non-screen-asset-popup-normal */public static String TG_FILTER_VIDEO_IC_TEXT = "j";
	/** @optional @je.non-screen-asset-popup-normal */public static int TG_FILTER_VIDEO_IC_UNSELECTED_FC = 0xFFFFFFFF;
	/** @optional @je.non-screen-asset-popup-normal */public static int TG_FILTER_VIDEO_IC_SELECTED_FC = 0xFFB3CE4D;
	/** @optional @je.non-screen-asset-popup-normal */public static int TG_FILTER_VIDEO_IC_UNSELECTED_BGC = 0x00000000;
	/** @optional @je.non-screen-asset-popup-normal */public static int TG_FILTER_VIDEO_IC_SELECTED_BGC = 0x00000000;
	/** @je.non-screen-asset-popup-normal */public static int TG_FILTER_VIDEO_BOTTOM_STRIP_IC_SELECTED_COLOR = 0xFFB3CE4D;
	/** @optional @je.non-screen-asset-popup-normal */public static int TG_FILTER_VIDEO_BOTTOM_STRIP_IC_UNSELECTED_COLOR = 0x00000000;
	
	/** @je.non-screen-asset-popup-normal */public static String TG_FILTER_IMAGE_IC_TEXT = "k";
	/** @optional @je.non-screen-asset-popup-normal */public static int TG_FILTER_IMAGE_IC_UNSELECTED_FC = 0xFFFFFFFF;
	/** @je.non-screen-asset-popup-normal */public static int TG_FILTER_IMAGE_IC_SELECTED_FC = 0xFFB3CE4D;
	/** @optional @je.non-screen-asset-popup-normal */public static int TG_FILTER_IMAGE_IC_UNSELECTED_BGC = 0x00000000;
	/** @java.obfus @optional @je.non-screen-asset-popup-normal */public static int TG_FILTER_IMAGE_IC_SELECTED_BGC = 0x00000000;
	/** @optional @je.non-screen-asset-popup-normal */public static int TG_FILTER_IMAGE_BOTTOM_STRIP_IC_SELECTED_COLOR = 0xFFB3CE4D;
	/** @java.obfus @optional @je.non-screen-asset-popup-normal */public static int TG_FILTER_IMAGE_BOTTOM_STRIP_IC_UNSELECTED_COLOR = 0x00000000;
	
	/** @optional @je.non-screen-asset-popup-normal */public static String TG_FILTER_DOC_IC_TEXT = "h";
	/** @je.non-screen-asset-popup-normal */public static int TG_FILTER_DOC_IC_UNSELECTED_FC = 0xFFFFFFFF;
	/** @je.non-screen-asset-popup-normal */public static int TG_FILTER_DOC_IC_SELECTED_FC = 0xFFB3CE4D;
	/** @je.non-screen-asset-popup-normal */public static int TG_FILTER_DOC_IC_UNSELECTED_BGC = 0x00000000;
	/** @java.obfus @optional @je.non-screen-asset-popup-normal */public static int TG_FILTER_DOC_IC_SELECTED_BGC = 0x00000000;
	/** @java.obfus @optional @je.non-screen-asset-popup-normal */public static int TG_FILTER_DOC_BOTTOM_STRIP_IC_SELECTED_COLOR = 0xFFB3CE4D;
	/** @java.obfus @optional @je.non-screen-asset-popup-normal */public static int TG_FILTER_DOC_BOTTOM_STRIP_IC_UNSELECTED_COLOR = 0x00000000;
	
	
	/** @je.non-screen-asset-popup-normal */public static String TG_FILTER_WEB_IC_TEXT = "n";
	/** @je.non-screen-asset-popup-normal */public static int TG_FILTER_WEB_IC_UNSELECTED_FC = 0xFFFFFFFF;
	/** @optional @je.non-screen-asset-popup-normal */public static int TG_FILTER_WEB_IC_SELECTED_FC = 0xFFB3CE4D;
	/** @optional @je.non-screen-asset-popup-normal */public static int TG_FILTER_WEB_IC_UNSELECTED_BGC = 0x00000000;
	/** @je.non-screen-asset-popup-normal */public static int TG_FILTER_WEB_IC_SELECTED_BGC = 0x00000000;
	/** @java.obfus @optional @je.non-screen-asset-popup-normal */public static int TG_FILTER_WEB_BOTTOM_STRIP_IC_SELECTED_COLOR = 0xFFB3CE4D;
	/** @java.obfus @optional @je.non-screen-asset-popup-normal */public static int TG_FILTER_WEB_BOTTOM_STRIP_IC_UNSELECTED_COLOR = 0x00000000;
	
	/** @java.obfus @optional @je.non-screen-asset-popup-normal */public static String TG_FILTER_INTERACT_IC_TEXT = "l";
	/** @je.non-screen-asset-popup-normal */public static int TG_FILTER_INTERACT_IC_UNSELECTED_FC = 0xFFFFFFFF;
	/** @je.non-screen-asset-popup-normal */public static int TG_FILTER_INTERACT_IC_SELECTED_FC = 0xFFB3CE4D;
	/** @je.non-screen-asset-popup-normal */public static int TG_FILTER_INTERACT_IC_UNSELECTED_BGC = 0x00000000;
	/** @je.non-screen-asset-popup-normal */public static int TG_FILTER_INTERACT_IC_SELECTED_BGC = 0x00000000;
	/** @java.obfus @optional @je.non-screen-asset-popup-normal */public static int TG_FILTER_INTERACT_BOTTOM_STRIP_IC_SELECTED_COLOR = 0xFFB3CE4D;
	/** @java.obfus @optional @je.non-screen-asset-popup-normal */public static int TG_FILTER_INTERACT_BOTTOM_STRIP_IC_UNSELECTED_COLOR = 0x00000000;
	
	/** @je.non-screen-asset-popup-normal */public static String TG_FILTER_TOCGOTO_IC_TEXT = "o";
	/** @je.non-screen-asset-popup-normal */public static int TG_FILTER_TOCGOTO_IC_UNSELECTED_FC = 0xFFFFFFFF;
	/** @je.non-screen-asset-popup-normal */public static int TG_FILTER_TOCGOTO_IC_SELECTED_FC = 0xFFB3CE4D;
	/** @optional @je.non-screen-asset-popup-normal */public static int TG_FILTER_TOCGOTO_IC_UNSELECTED_BGC = 0x00000000;
	/** @java.obfus @optional @je.non-screen-asset-popup-normal */public static int TG_FILTER_TOCGOTO_IC_SELECTED_BGC = 0x00000000;
	/** @je.non-screen-asset-popup-normal */public static int TG_FILTER_TOCGOTO_BOTTOM_STRIP_IC_SELECTED_COLOR = 0xFFB3CE4D;
	/** @java.obfus @optional @je.non-screen-asset-popup-normal */public static int TG_FILTER_TOCGOTO_BOTTOM_STRIP_IC_UNSELECTED_COLOR = 0x00000000;

	/*
	 * !!!  U S E R   D A T A  !!!
	 */
	/** @optional @je.non-screen-asset-popup-normal */public static String UD_TABBAR_ALL_IC_TEXT = "All";
	/** @optional @je.non-screen-asset-popup-normal */public static int UD_TABBAR_ALL_IC_UNSELECTED_FC = 0xFFFFFFFF;
	/** @optional @je.non-screen-asset-popup-normal */public static int UD_TABBAR_ALL_IC_SELECTED_FC = 0xFFB0CF51;
	/** @optional @je.non-screen-asset-popup-normal */public static int UD_TABBAR_ALL_IC_UNSELECTED_BGC = 0x00000000;
	/** @optional @je.non-screen-asset-popup-normal */public static int UD_TABBAR_ALL_IC_SELECTED_BGC = 0x00000000;
	/** @optional @je.non-screen-asset-popup-normal */public static int UD_TABBAR_ALL_IC_BOTTOM_STRIP_UNSELECTED_BGC = 0x00000000;
	/** @java.obfus @optional @je.non-screen-asset-popup-normal */public static int UD_TABBAR_ALL_IC_BOTTOM_STRIP_SELECTED_BGC = 0xFFB0CF51;
	
	/** @optional @je.non-screen-asset-popup-normal */public static String UD_TABBAR_NOTES_IC_TEXT = "Notes";
	/** @optional @je.non-screen-asset-popup-normal */public static int UD_TABBAR_NOTES_IC_UNSELECTED_FC = 0xFFFFFFFF;
	/** @optional @je.non-screen-asset-popup-normal */public static int UD_TABBAR_NOTES_IC_SELECTED_FC = 0xFFB0CF51;
	/** @optional @je.non-screen-asset-popup-normal */public static int UD_TABBAR_NOTES_IC_UNSELECTED_BGC = 0x00000000;
	/** @optional @je.non-screen-asset-popup-normal */public static int UD_TABBAR_NOTES_IC_SELECTED_BGC = 0x00000000;
	/** @optional @je.non-screen-asset-popup-normal */public static int UD_TABBAR_NOTES_IC_BOTTOM_STRIP_UNSELECTED_BGC = 0x00000000;
	/** @optional @je.non-screen-asset-popup-normal */public static int UD_TABBAR_NOTES_IC_BOTTOM_STRIP_SELECTED_BGC = 0xFFB0CF51;
	
	/** @optional @je.non-screen-asset-popup-normal */public static String UD_TABBAR_HIGHLIGHTS_IC_TEXT = "Highlights";
	/** @optional @je.non-screen-asset-popup-normal */public static int UD_TABBAR_HIGHLIGHTS_IC_UNSELECTED_FC = 0xFFFFFFFF;
	/** @optional @je.non-screen-asset-popup-normal */public static int UD_TABBAR_HIGHLIGHTS_IC_SELECTED_FC = 0xFFB0CF51;
	/** @optional @je.non-screen-asset-popup-normal */public static int UD_TABBAR_HIGHLIGHTS_IC_UNSELECTED_BGC = 0x00000000;
	/** @optional @je.non-screen-asset-popup-normal */public static int UD_TABBAR_HIGHLIGHTS_IC_SELECTED_BGC = 0x00000000;
	/** @optional @je.non-screen-asset-popup-normal */public static int UD_TABBAR_HIGHLIGHTS_IC_BOTTOM_STRIP_UNSELECTED_BGC = 0x00000000;
	/** @optional @je.non-screen-asset-popup-normal */public static int UD_TABBAR_HIGHLIGHTS_IC_BOTTOM_STRIP_SELECTED_BGC = 0xFFB0CF51;
	
	/** @optional @je.non-screen-asset-popup-normal */public static String UD_TABBAR_BOOKMARKS_IC_TEXT = "Bookmarks";
	/** @optional @je.non-screen-asset-popup-normal */public static int UD_TABBAR_BOOKMARKS_IC_UNSELECTED_FC = 0xFFFFFFFF;
	/** @optional @je.non-screen-asset-popup-normal */public static int UD_TABBAR_BOOKMARKS_IC_SELECTED_FC = 0xFFB0CF51;
	/** @optional @je.non-screen-asset-popup-normal */public static int UD_TABBAR_BOOKMARKS_IC_UNSELECTED_BGC = 0x00000000;
	/** @optional @je.non-screen-asset-popup-normal */public static int UD_TABBAR_BOOKMARKS_IC_SELECTED_BGC = 0x00000000;
	/** @optional @je.non-screen-asset-popup-normal */public static int UD_TABBAR_BOOKMARKS_IC_BOTTOM_STRIP_UNSELECTED_BGC = 0x00000000;
	/** @optional @je.non-screen-asset-popup-normal */public static int UD_TABBAR_BOOKMARKS_IC_BOTTOM_STRIP_SELECTED_BGC = 0xFFB0CF51;

	/** @optional @je.non-screen-asset-popup-normal */public static String UD_COMMENT_IC_TEXT = "É";
	/** @java.obfus @optional @je.non-screen-asset-popup-normal */public static int UD_COMMENT_IC_UNSELECTED_FC = 0xFFBBBBBB;
	/** @je.non-screen-asset-popup-normal */public static int UD_COMMENT_IC_SELECTED_FC = 0xFF8FD5E1;
	
	/** @optional @je.non-screen-asset-popup-normal*/public static String UD_SHARE_IC_TEXT = "Æ";
	/** @java.obfus @optional @je.non-screen-asset-popup-normal*/public static int UD_SHARE_IC_UNSELECTED_FC = 0xFFBBBBBB;	
	/** @java.obfus @optional @je.non-screen-asset-popup-normal*/public static int UD_SHARE_IC_SELECTED_FC = 0xFF8FD5E1;
	/** @java.obfus @optional @je.non-screen-asset-popup-normal*/public static String UD_SHARE_UGC_ITEM_BACK_IC_TEXT = "G";
	/** @java.obfus @optional @je.non-screen-asset-popup-normal*/public static int UD_SHARE_UGC_ITEM_BACK_IC_FC = 0xFFFFFFFF;
	/** @je.non-screen-asset-popup-normal*/public static String UD_SHARE_SETTINGS_BACK_IC_TEXT = "G";
	/** @optional @je.non-screen-asset-popup-normal*/public static int UD_SHARE_SETTINGS_BACK_IC_FC = 0xFFFFFFFF;
	/** @java.obfus @optional @je.non-screen-asset-popup-normal*/public static String UD_SHARE_ITEM_CHECKBOX_TEXT = "F";
	/** @java.obfus @optional @je.non-screen-asset-popup-normal*/public static int UD_SHARE_ITEM_CHECKBOX_FC = 0xFFFFFFFF;
	/** @optional @je.non-screen-asset-popup-normal*/public static String UD_SETTINGS_ITEM_CHECKBOX_TEXT = "F";
	/** @optional @je.non-screen-asset-popup-normal*/public static int UD_SETTINGS_ITEM_CHECKBOX_FC = 0xFFFFFFFF;
	



	/** @optional @je.non-screen-asset-popup-normal*/public static int UD_H_IC_NORMAL_FC = 0xFFFFF261;
	/** @optional @je.non-screen-asset-popup-normal*/public static int UD_H_IC_NORMAL_BGC = 0x00000000;
	/** @optional @je.non-screen-asset-popup-normal*/public static int UD_H_IC_IMP_FC = 0xFFFF7061;
	/** @optional @je.non-screen-asset-popup-normal*/public static int UD_H_IC_IMP_BGC = 0x00000000;
	/** @je.non-screen-asset-popup-normal*/public static int UD_H_IC_READ_ONLY_FC = 0xFF479CC3;
	/** @je.non-screen-asset-popup-normal*/public static int UD_H_IC_READ_ONLY_BGC = 0x00000000;
  
	//User Data selected buttons drop down icons 
	/** @optional @je.non-screen-asset-popup-normal*/public static String DOWN_ARROW_IC_TEXT = "7";
	/** @optional @je.non-screen-asset-popup-normal*/public static int DOWN_ARROW_IC_UNSELECTED_FC = 0xFFFFFFFF;
	/** @optional @je.non-screen-asset-popup-normal*/public static int DOWN_ARROW_IC_UNSELECTED_BGC = 0x00000000;

	//User Data unselected buttons drop down icons 
	/** @java.obfus @optional @je.non-screen-asset-popup-normal*/public static String UP_ARROW_IC_TEXT = "6";
	/** @java.obfus @optional @je.non-screen-asset-popup-normal*/public static int UP_ARROW_IC_UNSELECTED_FC = 0xFFFFFFFF;
	/** @java.obfus @optional @je.non-screen-asset-popup-normal*/public static int UP_ARROW_IC_UNSELECTED_BGC = 0x00000000;
	
	//Share Settings Back button Icon
	/** @je.non-screen-asset-popup */public static String UD_MOBILE_SHARE_SETTINGS_BACK_IC_TEXT = "a";
	/** @je.non-screen-asset-popup */public static int UD_MOBILE_SHARE_SETTINGS_BACK_IC_COLOR = 0xFFFFFFFF;
	
	// Notebook Icons For Tab And Mobile
	/** @je.non-screen-asset-popup */public static String AN_CLASS_EXPAND_IC_TEXT = "5"; 
	/** @je.non-screen-asset-popup */public static String AN_CLASS_COLAPSE_IC_TEXT = "X";
	
	//UGC Note Share Icons 
	/** @je.non-screen-asset-popup */public static String UGC_NOTE_SHARE_ACCEPT_IC_TEXT = "8"; 
	/** @je.non-screen-asset-popup */public static int UGC_NOTE_SHARE_ACCEPT_IC_UNSELECTED_FC = 0xFFFFFFFF; 	
	/** @je.non-screen-asset-popup */public static int UGC_NOTE_SHARE_ACCEPT_IC_SELECTED_FC = 0xFF000000;
	/** @je.non-screen-asset-popup */public static int UGC_NOTE_SHARE_ACCEPT_IC_UNSELECTED_BGC = 0xFFB3CE4D;
	/** @je.non-screen-asset-popup */public static int UGC_NOTE_SHARE_ACCEPT_IC_SELECTED_BGC = 0xFFB3CE4D;
	/** @je.non-screen-asset-popup */public static String UGC_NOTE_SHARE_REJECT_IC_TEXT = "2";
	/** @je.non-screen-asset-popup */public static int UGC_NOTE_SHARE_REJECT_IC_UNSELECTED_FC = 0xFFFFFFFF;
	/** @je.non-screen-asset-popup */public static int UGC_NOTE_SHARE_REJECT_IC_SELECTED_FC = 0xFF000000;
	/** @je.non-screen-asset-popup */public static int UGC_NOTE_SHARE_REJECT_IC_UNSELECTED_BGC = 0xFFFFFFFF;
	/** @je.non-screen-asset-popup */public static int UGC_NOTE_SHARE_REJECT_IC_SELECTED_BGC = 0xFFFFFFFF;
	
	/*---Assessments Icons ---*/
	/** @je.non-screen-asset-popup */public static String ASSESSMENTS_PEN_DEFAULT_IC_TEXT = "f" ;
	/** @je.non-screen-asset-popup */public static int ASSESSMENTS_PEN_DEFAULT_IC_SELECTED_FC = 0xFFFFFFFF;
	/** @je.non-screen-asset-popup */public static int ASSESSMENTS_PEN_DEFAULT_IC_UNSELECTED_FC = 0x00000000 ;
	/** @je.non-screen-asset-popup */public static int ASSESSMENTS_PEN_DEFAULT_IC_SELECTED_BGC = 0xFFFFFFFF ;
	/** @je.non-screen-asset-popup */public static int ASSESSMENTS_PEN_DEFAULT_IC_UNSELECTED_BGC = 0x00000000 ;
	/** @je.non-screen-asset-popup */public static String ASSESSMENTS_RED_DEFAULT_IC_TEXT = "M" ;
	/** @je.non-screen-asset-popup */public static int ASSESSMENTS_RED_DEFAULT_IC_SELECTED_FC = 0xFFC31200;
	/** @je.non-screen-asset-popup */public static int ASSESSMENTS_RED_DEFAULT_IC_UNSELECTED_FC = 0x00000000 ;
	/** @je.non-screen-asset-popup */public static int ASSESSMENTS_RED_DEFAULT_IC_SELECTED_BGC = 0xFFFFFFFF ;
	/** @je.non-screen-asset-popup */public static int ASSESSMENTS_RED_DEFAULT_IC_UNSELECTED_BGC = 0x00000000 ;
	/** @je.non-screen-asset-popup */public static String ASSESSMENTS_GREEN_DEFAULT_IC_TEXT = "M" ;
	/** @je.non-screen-asset-popup */public static int ASSESSMENTS_GREEN_DEFAULT_IC_SELECTED_FC = 0xFF93C50C;
	/** @je.non-screen-asset-popup */public static int ASSESSMENTS_GREEN_DEFAULT_IC_UNSELECTED_FC = 0x00000000 ;
	/** @je.non-screen-asset-popup */public static int ASSESSMENTS_GREEN_DEFAULT_IC_SELECTED_BGC = 0xFFFFFFFF ;
	/** @je.non-screen-asset-popup */public static int ASSESSMENTS_GREEN_DEFAULT_IC_UNSELECTED_BGC = 0x00000000 ;
	/** @je.non-screen-asset-popup */public static String ASSESSMENTS_BIG_PEN_DEFAULT_IC_TEXT = "\"" ;
	/** @je.non-screen-asset-popup */public static int ASSESSMENTS_BIG_PEN_DEFAULT_IC_SELECTED_FC = 0xFFFFB900;
	/** @je.non-screen-asset-popup */public static int ASSESSMENTS_BIG_PEN_DEFAULT_IC_UNSELECTED_FC = 0x00000000 ;
	/** @je.non-screen-asset-popup */public static int ASSESSMENTS_BIG_PEN_DEFAULT_IC_SELECTED_BGC = 0xFFFFFFFF ;
	/** @je.non-screen-asset-popup */public static int ASSESSMENTS_BIG_PEN_DEFAULT_IC_UNSELECTED_BGC = 0x00000000 ;
	/** @je.non-screen-asset-popup */public static String ASSESSMENTS_SMALL_PEN_DEFAULT_IC_TEXT = "\"" ;
	/** @je.non-screen-asset-popup */public static int ASSESSMENTS_SMALL_PEN_IC_SELECTED_FC = 0xFFFFB900;
	/** @je.non-screen-asset-popup */public static int ASSESSMENTS_SMALL_PEN_DEFAULT_IC_UNSELECTED_FC = 0x00000000 ;
	/** @je.non-screen-asset-popup */public static int ASSESSMENTS_SMALL_PEN_DEFAULT_IC_SELECTED_BGC = 0xFFFFFFFF ;
	/** @je.non-screen-asset-popup */public static int ASSESSMENTS_SMALL_PEN_DEFAULT_IC_UNSELECTED_BGC = 0x00000000 ;
	
	/** @java.obfus */public static String ASSESSMENTS_SUMBIT_DEFAULT_IC_TEXT = "F";
	/** @je.non-screen-asset-popup */public static int ASSESSMENTS_SUMBIT_IC_SELECTED_FC = 0xFF808080;
	
	//YouTubeVideo Icons
	/** @je.non-screen-asset-popup */public static String BD_RESOURCES_YOUTUBE_VIDEO_IC_TEXT = "j";
	/** @je.non-screen-asset-popup */public static int BD_RESOURCES_YOUTUBE_VIDEO_IC_UNSELECTED_FC = 0xFFFFFFFF;
	/** @je.non-screen-asset-popup */public static int BD_RESOURCES_YOUTUBE_VIDEO_IC_UNSELECTED_BGC = 0x00000000;
	
	//Standalone Instruction Icons
	/** @je.non-screen-asset-popup */public static String BD_RESOURCES_Standalone_Instruction_IC_TEXT = "ā";
	/** @je.non-screen-asset-popup */public static int BD_RESOURCES_Standalone_Instruction_IC_UNSELECTED_FC = 0xFFFFFFFF;
	/** @je.non-screen-asset-popup */public static int BD_RESOURCES_Standalone_Instruction_IC_UNSELECTED_BGC = 0x00000000;
	
	// SURVEY Icon
	/** @je.non-screen-asset-popup*/public static String BD_RESOURCES_SURVEY_IC_TEXT = "ǿ";
	
	//Multi Link Icon
	/** @java.obfus */public static String BD_RESOURCES_MULTI_LINK_TEXT = "@";
	
	/** @je.non-screen-asset-popup */public static int BD_RESOURCES_MULTI_LINK_UNSELECTED_FC = 0xFFFFFFFF;
	/** @je.non-screen-asset-popup */public static int BD_RESOURCES_MULTI_LINK_UNSELECTED_BGC = 0x00000000;
	
	// Kaltura Media Icon
	/** @java.obfus @je.resource-screen-asset-popup*/public static String BD_RESOURCES_KALTURA_VIDEO_IC_TEXT = "j";
	
	/**@java.obfus @je.resource-screen-asset-popup */public static int BD_RESOURCES_KALTURA_VIDEO_IC_UNSELECTED_FC = 0xFFFFFFFF;
	/** @je.resource-screen-asset-popup */public static int BD_RESOURCES_KALTURA_VIDEO_IC_UNSELECTED_BGC = 0x00000000;
	
	// Vimeo Video Icon
	/** @java.obfus @je.resource-screen-asset-popup*/public static String BD_RESOURCES_VIMEO_VIDEO_IC_TEXT = "j";
	
	/**@java.obfus @je.resource-screen-asset-popup */public static int BD_RESOURCES_VIMEO_VIDEO_IC_UNSELECTED_FC = 0xFFFFFFFF;
	/** @je.resource-screen-asset-popup */public static int BD_RESOURCES_VIMEO_VIDEO_IC_UNSELECTED_BGC = 0x00000000;
	
	//Interactive Feeback Screen Icons
	/** @java.obfus */public static String IF_FEEBBACK_STATUS_CORRECT_IC_TEXT = "F";
	/** @je.non-screen-asset-popup */public static int IF_FEEBBACK_STATUS_CORRECT_IC_SELECTED_FC = 0xFF239B08;
	/** @java.obfus */public static int IF_FEEBBACK_STATUS_CORRECT_IC_UNSELECTED_FC = 0x00000000;
	/** @java.obfus */public static int IF_FEEBBACK_STATUS_CORRECT_IC_SELECTED_BGC = 0xFFFFFFFF;
	/** @java.obfus @optional */public static int IF_FEEBBACK_STATUS_CORRECT_IC_UNSELECTED_BGC = 0x00000000;
	
	/** @java.obfus */public static String IF_FEEBBACK_STATUS_INCORRECT_IC_TEXT = "2";
	/** @je.non-screen-asset-popup */public static int IF_FEEBBACK_STATUS_INCORRECT_IC_SELECTED_FC = 0xFFE40A06;
	/** @je.non-screen-asset-popup */public static int IF_FEEBBACK_STATUS_INCORRECT_IC_UNSELECTED_FC = 0x00000000;
	/** @java.obfus */public static int IF_FEEBBACK_STATUS_INCORRECT_IC_SELECTED_BGC = 0xFFFFFFFF;
	/** @java.obfus @optional */public static int IF_FEEBBACK_STATUS_INCORRECT_IC_UNSELECTED_BGC = 0x00000000;
	
	/** @java.obfus */public static String IF_FEEBBACK_ANSWER_IC_TEXT = "#";
	/** @je.non-screen-asset-popup */public static int IF_FEEBBACK_ANSWER_IC_SELECTED_FC = 0xFF536E76;
	/** @je.non-screen-asset-popup */public static int IF_FEEBBACK_ANSWER_IC_UNSELECTED_FC = 0x00000000;
	/** @java.obfus */public static int IF_FEEBBACK_ANSWER_IC_SELECTED_BGC = 0xFFFFFFFF;
	/** @java.obfus @optional */public static int IF_FEEBBACK_ANSWER_IC_UNSELECTED_BGC = 0x00000000;

	/** @java.obfus*/public static String AUDIO_PLAY_IC_TEXT = "L";
	/** @java.obfus @optional*/public static int AUDIO_PLAY_IC_SELECTED_FC = 0xFFFFFFFF;
	/** @java.obfus @optional*/public static int AUDIO_PLAY_IC_UNSELECTED_FC = 0xFFFFFFFF;
	/** @java.obfus @optional*/public static int AUDIO_PLAY_IC_SELECTED_BGC = 0x00000000;
	/** @java.obfus @optional*/public static int AUDIO_PLAY_IC_UNSELECTED_BGC = 0x00000000;
	/** @java.obfus @optional*/public static int AUDIO_PLAY_IC_DISABLED_FC = 0x80FFFFFF;
	
	//AUDIO_PAUSE
	/** @je.icon */public static String AUDIO_PAUSE_IC_TEXT = "K";
	
	/** @je.icon */public static int DOWNLOAD_PAUSE_IC_TEXTCOLOR = 0xFFFFFFFF;
	/** @je.icon */public static int DOWNLOAD_PAUSE_IC_BG_COLOR = 0x00000000;
	
	/** @je.non-screen-asset-popup*/public static String SEARCHVIEW_CLOSE_IC_TEXT = "4";
	/** @je.non-screen-asset-popup*/public static String HTML_WINDOW_DRAG_IC_TEXT = "ď";
	/** @je.non-screen-asset-popup*/public static String HTML_WINDOW_MINIMIZE_IC_TEXT = "Ʃ";
	/** @je.non-screen-asset-popup*/public static int HTML_WINDOW_IC_SELECTED_TEXT_COLOR = 0x66000000;
	
	//SHELF

		/** @je.non-screen-asset-popup */public static String SHELF_GO_IC_ENABLE_TEXT = "¤";
		/** @je.non-screen-asset-popup */public static int SHELF_GO_IC_ENABLE_TEXTCOLOR = 0xFF4BAF7B;
		
		/** @je.non-screen-asset-popup */public static String SHELF_LOGIN_BACK_IC_TEXT = "G";
		/** @je.non-screen-asset-popup */public static int SHELF_LOGIN_BACK_IC__TEXTCOLOR = 0xFF4BAF7B;
		
		/** @java.obfus @optional@je.non-screen-asset-popup*/public static String SEARCHVIEW_BACK_IC_TEXT = "G";
		/** @je.non-screen-asset-popup*/public static String TEACHER_ICON = "Ě";
		/** @je.non-screen-asset-popup */public static String DOWNLOAD_IC_TEXT = "s";
		/** @java.obfus */public static String DOWNLOAD_PAUSE_IC_TEXT = "K";
		/** @je.non-screen-asset-popup */public static String SHELF_BOOK_UPDATE_IC_TEXT = "Ķ";
		
		
		/** @java.obfus @je.non-screen-asset-popup */public static String ONLINE_VIDIEO_PLAY_IC_TEXT = "L";
		/** @java.obfus @je.non-screen-asset-popup */public static String NEXT_VIDEO_PLAY_IC_TEXT = "Ѩ";
		/** @je.non-screen-asset-popup */public static String PREV_VIDEO_PLAY_IC_TEXT = "Ѧ";
		
		
		/** @java.obfus @je.non-screen-asset-popup */public static String CC_SUBTITLE_VIDEO_IC_TEXT_FILL = "Ѫ";
		/** @java.obfus @je.non-screen-asset-popup */public static String CC_SUBTITLE_VIDEO_IC_TEXT = "\uab3c";
		/** @je.non-screen-asset-popup */public static String CC_SUBTITLE__1_VIDEO_IC_TEXT = "ł";
		/** @je.non-screen-asset-popup */public static String QUALITY_VIDEO_IC_TEXT = "Ƀ";
		/** @je.non-screen-asset-popup */public static String LANGUAGE_IC_TEXT = "Ü";
		
		/** @java.obfus*/public static String HIGHLIGHT_DEFAULT_COLOR = "#479CC3";
		/*****************Font Icons*****************/
		/** @java.obfus*/public static String VIDEO_PLAY_TEXT = "ɼ";
		/** @je.non-screen-asset-popup */public static String LEFT_ALIGN = "Ц";
		/** @je.non-screen-asset-popup */public static String RIGHT_ALIGN = "Щ";
		/** @je.non-screen-asset-popup */public static String CENTRE_ALIGN = "Ш";
		/** @je.non-screen-asset-popup */public static String TXT_JUSTIFY = "\uab54";
		
		//Font Icons For TextAnnotation
		/** @je.non-screen-asset-popup */public static String TEXT_CLEAR_TEXT_ANNOTATION = "∞";
		/** @je.non-screen-asset-popup */public static String TEXT_ALIGNMENT_TEXT_ANNOTATION = "Ц";
		/** @je.non-screen-asset-popup */public static String TEXT_COLOR_TEXT_ANNOTATION = "Ṕ";
		/** @je.non-screen-asset-popup */public static String TEXT_ANNOTATION_BACKGROUND_COLOR = "ƺ";
		/** @je.non-screen-asset-popup */public static String TEXT_ADD_ANNOTATION = "Ƹ";
		/** @je.non-screen-asset-popup */public static String TEXT_DONE_TEXT_ANNOTATION = "F";
		/** @je.non-screen-asset-popup */public static String TEXT_KEYBOARD_DOWN_TEXT_ANNOTATION = "ƻ";
		/** @je.non-screen-asset-popup */public static String TEXT_KEYBOARD_UP_TEXT_ANNOTATION = "Ʀ";
		
		/** @je.non-screen-asset-popup */public static String ANNOTATION_TEXT_COLOR_POPUP_IC_TEXT = "\"";
		/** @je.non-screen-asset-popup */public static String TEXT_ANNOTATION_LEFT_ALIGN_TEXT = "Ц";
		/** @je.non-screen-asset-popup */public static String TEXT_ANNOTATION_CENTRE_ALIGN_TEXT = "Ш";
		/** @je.non-screen-asset-popup */public static String TEXT_ANNOTATION_RIGHT_ALIGN_TEXT = "Щ";
		/** @je.non-screen-asset-popup */public static String TEXT_ANNOTATION_DELETE_TEXT = "C";
		
		
		//IconUrl TB_MPO_PLAYER_TEXT
		/** @java.obfus @je.non-screen-asset-popup */public static String TB_MPO_PLAYER_TEXT = "þ";
		/** @je.non-screen-asset-popup*/public static String EQUATION_IC_TEXT = "ệ";
		
		//AudioPlayer
		/** @java.obfus @je.non-screen-asset-popup */public static String SOUND_ON = "i";
		/** @je.non-screen-asset-popup */public static String FULL_SCREEN = "ẫ";
		/** @java.obfus @je.non-screen-asset-popup*/public static String SOUND_OFF = "Ậ";
		/** @java.obfus @je.non-screen-asset-popup*/public static String REVERSE = "¯";
		/** @java.obfus @je.non-screen-asset-popup*/public static String FORWARD = "¬";	
		/** @java.obfus @je.non-screen-asset-popup*/public static String AUDIO_PLAY = "L";
		/** @java.obfus @je.non-screen-asset-popup*/public static String AUDIO_PAUSE = "K";
		/** @java.obfus @je.non-screen-asset-popup*/public static String AUDIO_BOOK_NEXT_CHAPTER = "Ự";
		/** @java.obfus @je.non-screen-asset-popup*/public static String AUDIO_BOOK_PREV_CHAPTER = "ỡ";
		
		//Online Resource Thumbnail Icons
		/** @java.obfus @je.non-screen-asset-popup*/public static String RESOURCE_TEST_GENERATOR = "Ƀ";
		/** @java.obfus @je.non-screen-asset-popup*/public static String RESOURCE_TEST_PAPER = "Ʌ";
		/** @java.obfus @je.non-screen-asset-popup*/public static String RESOURCE_ANSWER_KEYS = "Ý";

		/** @java.obfus @je.non-screen-asset-popup*/public static String RESOURCE_COMPREHENSIVE_LESSON_PLAN = "ã";
		/** @java.obfus @je.non-screen-asset-popup*/public static String RESOURCE_SUMMARY_LESSON_PLAN = "Ɂ";
		/** @java.obfus @je.non-screen-asset-popup*/public static String RESOURCE_LESSON_PLAN = "ȸ";
		/** @java.obfus @je.non-screen-asset-popup*/public static String RESOURCE_WORKSHEET = "ɐ";
		/** @java.obfus @je.non-screen-asset-popup*/public static String RESOURCE_APPENDICES = "Þ";
		
		/** @java.obfus @je.non-screen-asset-popup*/public static String RESOURCE_EMBEDDED_INTERACTIVITY = "ä";
		/** @java.obfus @je.non-screen-asset-popup*/public static String RESOURCE_INTERACTIVITY = "Ȫ";
		/** @java.obfus @je.non-screen-asset-popup*/public static String RESOURCE_ANIMATION = "×";
		/** @java.obfus @je.non-screen-asset-popup*/public static String RESOURCE_VIDEO = "Ɏ";
		/** @je. non-screen-asset-popup */public static String RESOURCE_AUDIO = "i";
		/** @java.obfus @je.non-screen-asset-popup*/public static String RESOURCE_POEM_AUDIO = "Ⱥ";
		/** @java.obfus @je.non-screen-asset-popup*/public static String RESOURCE_PROSE_AUDIO = "ȼ";
		/** @java.obfus @je.non-screen-asset-popup*/public static String RESOURCE_SLIDE_SHOW = "Ⱦ";
		/** @java.obfus @je.non-screen-asset-popup*/public static String RESOURCE_WEB_LINK = "ɏ"; 		
		/** @je.non-screen-asset-popup */public static String RESOURCE_GLOSSARY = "ȧ";
		/** @java.obfus @je.non-screen-asset-popup*/public static String RESOURCE_PRONUNCIATION = "Ȼ";
		/** @java.obfus @je.non-screen-asset-popup*/public static String RESOURCE_LEARNING_NUGGETS = "ȫ";
		/** @java.obfus @je.non-screen-asset-popup*/public static String RESOURCE_GAME = "Ȣ";
		/** @java.obfus @je.non-screen-asset-popup*/public static String RESOURCE_GEOME_TOOL = "Ȥ";
		/** @java.obfus @je.non-screen-asset-popup*/public static String RESOURCE_ABACUS = "Î";
		/** @java.obfus @je.non-screen-asset-popup*/public static String RESOURCE_GEOMETRY_BOX = "Ȧ";
		/** @java.obfus @je.non-screen-asset-popup*/public static String RESOURCE_PDF = "ȹ";
		/** @java.obfus @je.non-screen-asset-popup*/public static String RESOURCE_TOOL = "ɉ";
		/** @java.obfus @je.non-screen-asset-popup*/public static String RESOURCE_ADDITIONAL_RESOURCES = "Ï";
		/** @java.obfus @je.non-screen-asset-popup*/public static String RESOURCE_ADDITIONAL_RHYMES = "Ò";
		/** @java.obfus @je.non-screen-asset-popup*/public static String RESOURCE_STUDENT_ANSWER_KEYS = "ȿ";
		/** @java.obfus @je.non-screen-asset-popup*/public static String RESOURCE_EXERCISE = "å";
		/** @java.obfus @je.non-screen-asset-popup*/public static String RESOURCE_STUDENT_WORK_SHEET = "ɀ";
		/** @java.obfus @je.non-screen-asset-popup*/public static String RESOURCE_AUDIO_OUP = "â";
		/** @je.non-screen-asset-popup */public static String RESORCE_CUSTOMIZED_AUDIO_SYNC = "Ą";
		/** @je.non-screen-asset-popup */public static String RESOURCE_CUSTOMIZED_DOUCUMENT = "Ă";
}
