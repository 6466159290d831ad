/*
 * Holds shared string values for theming the bookshelf, side menu, login, profile, reader, TOC and
 * note screens, and has no methods that use them. Most fields fall into two groups: lower-case key
 * names such as "header" or "icon_selected", and defaults that are either "#RRGGBB" hex colors or
 * font sizes written as decimal strings. Every field is public static and not final, so any code
 * may reassign one and all later reads in the process see the change. For the same reason none is
 * a compile-time constant, so none is inlined into other classes or usable as a switch case label.
 */
package com.rentalio.customui.playerTheme;

/**
 * Class will have the public static variables to be used a common keyword names
 * for Bookshelf, Reader, TOC and notes.
 */
public class ThemeColorConstant {

	//Common Attribute
	public static String BOOKSHELF="bookshelf";
	/**
	 * Key constants hold plain literals, so distinct names can share a key: BORDER_COLOR and
	 * OBJTOCTABBORDER further down both hold "border_color".
	 */
	public static String HEADER="header";
	public static String SIDE_MENU_ITEM="side_menu_item";
	/**
	 * BACKGROUND, COLOR and ICON_COLOR are generic keys reused under many sections; the default
	 * constants end in the matching suffix, as BOOKSHELF_HEADER_BACKGROUND and
	 * BOOKSHELF_HEADER_COLOR do for HEADER.
	 */
	public static String BACKGROUND="background";
	public static String COLOR="color";
	public static String ICON_COLOR="icon_color";
	public static String CAROUSEL="carousel";
	public static String SELECTED_BOOK="selected_book";
	public static String BOOK_DETAILS="book_details";
	public static String FOOTER="footer";

	/**
	 * Defaults for these three keys are named BOOKSHELF_BUTTON_LAUNCH_*,
	 * BOOKSHELF_BUTTON_ARCHIVE_* and BOOKSHELF_BUTTON_STATISTIC_*, with BUTTON and STATISTIC
	 * singular, so a search on the key constant names alone misses them.
	 */
	public static String BUTTONS="buttons";
	public static String LAUNCH="launch";
	public static String ARCHIVE="archive";
	public static String STATISTICS="statistics";


	public static String READER="reader";
	public static String ICON="icon";
	public static String ICON_SELECTED="icon_selected";



	public static String DIVIDER="divider";
	public static String METADATA="metadata";
	/**
	 * Holds the plural "actions" although the constant name is singular.
	 */
	public static String ACTION="actions";

	//DEFAULT_PANEL
	public static String DEFAULT_PANEL="default_panel";
	public static String TAB="tab";
	public static String BOOKMARK="bookmark";
	public static String THUMBNAIL_PANEL="thumbnail_panel";
	/**
	 * SELECTION is the last segment of both READER_THUMBNAIL_PANEL_SELECTION and
	 * READER_PENTOOL_SELECTION below.
	 */
	public static String SELECTION="selection";

	//Image Caption
	public static String IMAGE_CAPTION="image_caption";
	public static String IMAGE_BACKGROUND="image_background";
	public static String SELECTED="selected";

	//Bookshelf
	public static String COLLECTION_BACKGROUND="collection_background";
	public static String COLLECTION_COLOR="collection_color";
	/**
	 * Defaults for these size keys are decimal strings such as BOOKSHELF_CAROUSEL_FONT_SIZE "18",
	 * so a caller needing a number must parse them; no unit appears in this class.
	 */
	public static String FONT_SIZE="font_size";
	public static String HEADER_FONT_SIZE="header_font_size";
	public static String FONT_FACE="font_face";
	public static String DOWNLOAD_ALL="download_all";

	//SideMenuItem
	public static String DOTTED_LINE="dotted_line";
	public static String HEADER_TITLE="header_title";
	public static String CATEGORY_ITEM="category_item";
	public static String SELECTED_BACKGROUND="selected_background";

	public static String PROFILE_SETTING="profile_setting";
	public static String SIGN_OUT="sign_out";

	//RAM
	public static String READ_ALOUD_MENU="read_aloud_menu";
	public static String BORDER_COLOR="border_color";
	public static String CLOSE_ICON="close_icon";
	public static String OPTION_TEXT="option_text";
	public static String LET_ME_READ="let_me_read";
	public static String AUTO_PLAY="auto_play";
	public static String READ_TO_ME="read_to_me";
	public static String CHAPTER_FONT_SIZE="chapter_font_size";
	public static String PAGE_FONT_SIZE="page_font_size";

	//Login
	public static String LOGIN="login";
	public static String INPUT_BOX="input_box";
	/**
	 * Holds "forgot_password_link", longer than the constant name.
	 */
	public static String FORGOT_PASSWORD="forgot_password_link";
	public static String OTHER_LINK="other_link";

	//Profile
	public static String USER_NAME="user_name";
	public static String EMAIL_LINK="email_link";

	//Carousel
	public static String ICON_BORDER_COLOR="icon_border_color";
	/**
	 * The matching defaults INNER_SELECTED_BACKGROUND_COLOR and INNER_UNSELECTED_BACKGROUND_COLOR
	 * both hold "#FFFFFF", so the selected and unselected states start with the same value.
	 */
	public static String INNER_SELECTED_BACKGROUND="inner_selected_background";
	public static String INNER_UNSELECTED_BACKGROUND="inner_unselected_background";

	public static String KITABOO_LOGO="kitaboo_logo";
	public static String KITABOO_COMMON="common";
	public static String TOGGLE_ICON="toggle_icon";

	public static String TEXT_COLOR="text_color";
	public static String LOGO_COLOR="logo_color";
	public static String MAIN_COLOR="main_color";
	public static String HIGHLIGHT_DATA="highlight_data";
	public static String PENTOOL = "pentool";
	//TOC Tab color
	public static String TOC_SELECTED_TAB = "toc_selected_tab";
	public static String TOC_UNSELECTED_TAB = "toc_unselected_tab";

	public static String NOTE = "note";
	/**
	 * The note color keys hold "important_color" and "normal_color" with no note prefix, and
	 * Note_NORMAL_COLOR is mixed-case and must be referenced exactly as written.
	 */
	public static String NOTE_IMPORTANT_COLOR = "important_color";
	public static String Note_NORMAL_COLOR = "normal_color";
	
	//Default Bookshelf Header Color
	public static String BOOKSHELF_HEADER_BACKGROUND="#ffffff";
	/**
	 * The same "#2cc477" literal reappears as the launch, archive and statistic button
	 * backgrounds; each is its own field, so reassigning one leaves the others unchanged.
	 */
	public static String BOOKSHELF_HEADER_COLOR="#2cc477";

	//Default Bookshelf Carousel color
	public static String BOOKSHELF_CAROUSEL_BACKGROUND="#2a2a2a"; 
	public static String BOOKSHELF_CAROUSEL_COLOR="#f5f5f5";

	//Default Bookshelf Selected book background
	public static String BOOKSHELF_SELECTED_BOOK_BACKGROUND="#FFFFFf"; 
	public static String BOOKSHELF_SELECTED_BOOK_COLOR="#6fbc78";

	//Default Bookshel book details background
	public static String BOOKSHELF_BOOK_DETAILS_BACKGROUND="#f2f2f2"; 
	public static String BOOKSHELF_BOOK_DETAILS_COLOR="#252525";

	//Default Bookshel footer background
	public static String BOOKSHELF_FOOTER_BACKGROUND="#ffffff"; 
	public static String BOOKSHELF_FOOTER_COLOR="#7c7c7c";

	//Default Bookshel side menu background
	public static String BOOKSHELF_SIDE_MENU_BACKGROUND="#ebebeb"; 
	public static String BOOKSHELF_SIDE_MENU_ICON_COLOR="#095e8e";
	public static String BOOKSHELF_SIDE_MENU_COLOR="#095e8e";

	//Default Bookshel Button background
	public static String BOOKSHELF_BUTTON_LAUNCH_BACKGROUND="#2cc477"; 
	/**
	 * The three button backgrounds match, but only the launch text color differs; archive and
	 * statistic share "#b0b0b0".
	 */
	public static String BOOKSHELF_BUTTON_LAUNCH_COLOR="#ffffff";
	public static String BOOKSHELF_BUTTON_ARCHIVE_BACKGROUND="#2cc477"; 
	public static String BOOKSHELF_BUTTON_ARCHIVE_COLOR="#b0b0b0";
	public static String BOOKSHELF_BUTTON_STATISTIC_BACKGROUND="#2cc477"; 
	public static String BOOKSHELF_BUTTON_STATISTIC_COLOR="#b0b0b0";


	//Default BooksheLf collection Background Color
	public static String BOOK_COLLECTION_BACKGROUND="#2A2A2A";
	/**
	 * These defaults pair with the COLLECTION_BACKGROUND and COLLECTION_COLOR keys but use a
	 * BOOK_COLLECTION_ prefix and a BACKGROUND_COLOR suffix instead.
	 */
	public static String BOOK_COLLECTION_BACKGROUND_COLOR="#FFFFFF";

	public static String DOWNLOAD_ALL_COLOR = "#3E9ACC";

	//Default side menu color
	public static String SIDE_MENU_ITEM_BACKGROUND = "#F5F5F5";
	public static String SIDE_MENU_ITEM_DOTTED_LINE = "#DCDCDC";
	public static String SIDE_MENU_ITEM_HEADER_TITLE_BACKGROUND = "#F5F5F5";
	public static String SIDE_MENU_ITEM_HEADER_TITLE_COLOR = "#000000";

	public static String SIDE_MENU_ITEM_CATEGORY_ITEM_BACKGROUND = "#F5F5F5";
	/**
	 * A category item's selected background "#EBEBEB" differs from its normal "#F5F5F5"; it is the
	 * only SELECTED_BACKGROUND default among the side menu fields.
	 */
	public static String SIDE_MENU_ITEM_CATEGORY_ITEM_SELECTED_BACKGROUND = "#EBEBEB";
	public static String SIDE_MENU_ITEM_CATEGORY_ITEM_ICON_COLOR = "#095e8e";
	public static String SIDE_MENU_ITEM_CATEGORY_ITEM_COLOR = "#6f6f6f";

	public static String SIDE_MENU_ITEM_PROFILE_SETTING_BACKGROUND = "#F5F5F5";
	public static String SIDE_MENU_ITEM_PROFILE_SETTING_ICON_COLOR = "#095e8e";
	public static String SIDE_MENU_ITEM_PROFILE_SETTING_COLOR = "#095e8e";

	/**
	 * Sign-out is the one SIDE_MENU_ITEM_ row whose background is not "#F5F5F5"; its icon color
	 * stays "#095e8e" while its text is "#FFFFFF".
	 */
	public static String SIDE_MENU_ITEM_SIGN_OUT_BACKGROUND = "#EB774B";
	public static String SIDE_MENU_ITEM_SIGN_OUT_ICON_COLOR = "#095e8e";
	public static String SIDE_MENU_ITEM_SIGN_OUT_COLOR = "#FFFFFF";

	//Login
	public static String LOGIN_BACKGROUND="#F5F5F5";
	public static String LOGIN_HEADER_BACKGROUND="#F5F5F5";
	public static String LOGIN_HEADER_COLOR="#000000";
	/**
	 * The input box defaults drop the BOX word: LOGIN_INPUT_BORDER_COLOR and LOGIN_INPUT_COLOR
	 * pair with the INPUT_BOX and BORDER_COLOR keys.
	 */
	public static String LOGIN_INPUT_BORDER_COLOR="#095e8e";
	public static String LOGIN_INPUT_COLOR="#FFFFFF";
	public static String LOGIN_FORGOT_PASSWORD_BACKGROUND ="#F5F5F5";
	public static String LOGIN_FORGOT_PASSWORD_COLOR="#3E9ACC";
	public static String LOGIN_OTHER_LINK_BACKGROUND="#F5F5F5";
	public static String LOGIN_OTHER_LINK_COLOR="#000000";
	public static String LOGIN_BUTTON_BACKGROUND="#3E9ACC";
	public static String LOGIN_BUTTON_COLOR="#FFFFFF";

	public static String TOGGLE_ICON_COLOR="#095e8e";
	/**
	 * This value equals COMMON_MAIN_COLOR, as do many reader and side menu defaults, but each is a
	 * separate literal, so reassigning COMMON_MAIN_COLOR at runtime changes none of them.
	 */
	public static String KITABOO_LOGO_COLOR="#095e8e";
	public static String KITABOO_TEXT_COLOR="#b2b2b2";

	//Profile
	public static String PROFILE_BACKGROUND="#F5F5F5";
	public static String PROFILE_HEADER_BACKGROUND="#FFFFFF";
	public static String PROFILE_HEADER_COLOR="#000000";
	public static String PROFILE_USERNAME_BACKGROUND = "#F5F5F5";
	public static String PROFILE_USERNAME_COLOR = "#000000";
	public static String PROFILE_EMAIL_LINK_BACKGROUND = "#F5F5F5";
	public static String PROFILE_EMAIL_LINK_COLOR = "#3E9ACC";
	public static String PROFILE_BUTTON_BACKGROUND = "#3E9ACC";
	public static String PROFILE_BUTTON_COLOR = "#FFFFFF";
	public static String INNER_SELECTED_BACKGROUND_COLOR="#FFFFFF";
	public static String INNER_UNSELECTED_BACKGROUND_COLOR="#FFFFFF";
	public static String READER_HEADER_BACKGROUND="#f2f2f2";
	public static String READER_FOOTER_BACKGROUND="#f2f2f2";
	public static String READER_ICON_BACKGROUND="#f2f2f2";
	public static String READER_ICON_COLOR="#095e8e";

	/**
	 * Selected reader icons invert the plain ones: READER_ICON_COLOR "#095e8e" on
	 * READER_ICON_BACKGROUND "#f2f2f2" becomes "#f2f2f2" on "#095e8e" when selected.
	 */
	public static String READER_ICON_SELECTED_BACKGROUND="#095e8e";
	public static String READER_ICON_SELECTED_COLOR="#f2f2f2";
	public static String READER_DEFAULT_PANEL_BACKGROUND="#ffffff";
	public static String READER_DEFAULT_PANEL_COLOR="#b0b0b0";
	public static String READER_DEFAULT_PANEL_DIVIDER="#676767";
	public static String READER_DEFAULT_PANEL_METADATA="#2695b9";
	/**
	 * The default panel constants use DIVIDER, METADATA, HIGHLIGHT_DATA and ACTION as suffixes,
	 * the last one matching the "actions" key.
	 */
	public static String READER_DEFAULT_PANEL_HIGHLIGHT_DATA="#333333";
	public static String READER_DEFAULT_PANEL_ACTION = "#909090";

	public static String READER_TAB_BACKGROUND = "#f2f2f2";
	public static String READER_TAB_COLOR = "#095e8e";

	public static String READER_BOOKMARK_COLOR = "#a9a9a9";
	/**
	 * A bookmark has only foreground colors here, one for the plain state and one for BOOKMARK
	 * plus SELECTED.
	 */
	public static String READER_BOOKMARK_SELECTED_COLOR = "#43dbf2";

	public static String READER_THUMBNAIL_PANEL_BACKGROUND="#3d3d3d";
	public static String READER_THUMBNAIL_PANEL_COLOR="#095e8e";
	public static String READER_THUMBNAIL_PANEL_SELECTION = "#41aa75";

	public static String READER_IMAGE_CAPTION_IMAGE_BACKGROUND= "#d2d2d2";
	public static String READER_IMAGE_CAPTION_BACKGROUND= "#ffffff";
	public static String READER_IMAGE_CAPTION_COLOR= "#171717";

	public static String DEFAULT_FONT_FACE = "";

	//RAM Color
	public static String RAM_BG_BACKGROUND="#FFFFFF";
	/**
	 * The RAM defaults cover background, border, header title, close icon, option text and three
	 * buttons, each button defining background, border, icon, icon border and text colors.
	 */
	public static String RAM_BG_BORDER_COLOR="#4D9CC7";
	public static String RAM_BG_HEADER_TITLE_BACKGROUND="#FFFFFF";
	/**
	 * The name carries an ITEM segment that its sibling RAM_BG_HEADER_TITLE_BACKGROUND lacks.
	 */
	public static String RAM_BG_ITEM_HEADER_TITLE_COLOR="#000000";
	public static String RAM_CLOSE_BACKGROUND="#FFFFFF";
	public static String RAM_CLOSE_COLOR="#000000";
	public static String RAM_OPTION_TEXT_BACKGROUND="#FFFFFF";
	public static String RAM_OPTION_TEXT_COLOR ="#494949";
	public static String RAM_BUTTON_LMR_BACKGROUND="#FFFFFF";
	public static String RAM_BUTTON_LMR_BORDER_COLOR ="#095e8e";
	public static String RAM_BUTTON_LMR_ICON_COLOR ="#797979";
	public static String RAM_BUTTON_LMR_ICON_BORDER_COLOR ="#FFFFFF";
	public static String RAM_BUTTON_LMR_COLOR ="#000000";
	/**
	 * Of the three buttons only the backgrounds differ; border, icon, icon border and text colors
	 * are identical across LMR, AUTO_PLAY and RTM.
	 */
	public static String RAM_BUTTON_AUTO_PLAY_BACKGROUND ="#3E9ACC";
	public static String RAM_BUTTON_AUTO_PLAY_BORDER_COLOR ="#095e8e";
	public static String RAM_BUTTON_AUTO_PLAY_ICON_COLOR ="#797979";
	public static String RAM_BUTTON_AUTO_PLAY_ICON_BORDER_COLOR ="#FFFFFF";
	public static String RAM_BUTTON_AUTO_PLAY_COLOR ="#000000";
	public static String RAM_BUTTON_RTM_BACKGROUND = "#ECBC3E";
	public static String RAM_BUTTON_RTM_BORDER_COLOR ="#095e8e";
	public static String RAM_BUTTON_RTM_ICON_COLOR ="#797979";
	public static String RAM_BUTTON_RTM_ICON_BORDER_COLOR ="#FFFFFF";
	public static String RAM_BUTTON_RTM_COLOR ="#000000";

	//Chapter name
	public static String DEFAULT_CHAPTER_NAME_COLOR_VALUE = "#000000";
	public static String READER_PENTOOL_SELECTION = "#000000";
	public static String READER_PENTOOL_BACKGROUND = "#FFFFFF";

	//Common
	public static String COMMON_MAIN_COLOR = "#095e8e";
	
	//Note color 
	public static String READER_NOTE_COLOR = "#000000";
	/**
	 * The field is spelled READER_NOTE_BACKGROUND_COLOLR and must be referenced that way.
	 */
	public static String READER_NOTE_BACKGROUND_COLOLR = "#FFFFFF";
	public static String READER_NOTE_IMPORTANT_COLOR = "#FF7061";
	public static String READER_NOTE_NORMAL_COLOR = "#FFF261";
	
	//TOC color
	public static String TOC_SELECTED_TAB_COLOR = "#FFFFFF";
	/**
	 * The unselected tab swaps the selected tab's pair: selected is "#FFFFFF" text on "#095e8e",
	 * unselected is "#095e8e" text on "#FFFFFF".
	 */
	public static String TOC_SELECTED_TAB_BACKGROUND = "#095e8e";
	public static String TOC_UNSELECTED_TAB_COLOR = "#095e8e";
	public static String TOC_UNSELECTED_TAB_BACKGROUND = "#FFFFFF";

	//BooksHelf Font Size
	public static String BOOKSHELF_CAROUSEL_FONT_SIZE="18";
	/**
	 * Sizes are strings; Integer.parseInt turns "25" into 25, and a reassigned non-numeric value
	 * would make that call throw NumberFormatException.
	 */
	public static String BOOKSHELF_CAROUSEL_HEADER_FONT_SIZE="25";

	public static String DOWNLOAD_ALL_FONT_SIZE="20";

	//Side menu
	public static String SIDE_MENU_ITEM_HEADER_TITLE_FONT_SIZE = "25";
	public static String SIDE_MENU_ITEM_CATEGORY_ITEM_FONT_SIZE = "18";
	public static String SIDE_MENU_ITEM_PROFILE_SETTING_FONT_SIZE = "18";
	public static String SIDE_MENU_ITEM_SIGN_OUT_FONT_SIZE = "18";

	//RAM
	public static String RAM_BG_HEADER_TITLE_FONT_SIZE="25";
	public static String RAM_CLOSE_SIZE="25";
	public static String RAM_OPTION_TEXT_FONT_SIZE="11";
	public static String RAM_BUTTON_LMR_FONT_SIZE="18";
	public static String RAM_BUTTON_AUTO_PLAY_FONT_SIZE="18";
	public static String RAM_BUTTON_RTM_FONT_SIZE="18";

	//Default panel
	public static String DEFAULT_PANEL_HEADER_FONT_SIZE="23";
	public static String DEFAULT_PANEL_CHAPTER_FONT_SIZE="21";
	public static String DEFAULT_PANEL_PAGE_FONT_SIZE="16";
	/**
	 * The name is spelled TUMNAIL_ and must be referenced that way; its key counterpart is
	 * THUMBNAIL_PANEL.
	 */
	public static String TUMNAIL_PANEL_FONT_SIZE="18";

	//Login
	public static String LOGIN_HEADER_FONT_SIZE="30";
	public static String LOGIN_INPUT_FONT_SIZE="18";
	public static String LOGIN_FORGOT_PASSWORD_FONT_SIZE="18";
	public static String LOGIN_OTHER_LINK_FONT_SIZE="18";
	public static String LOGIN_BUTTON_FONT_SIZE="18";

	//Profile
	public static String PROFILE_HEADER_FONT_SIZE = "25";
	public static String PROFILE_USERNAME_FONT_SIZE = "25";
	public static String PROFILE_EMAIL_LINK_FONT_SIZE = "20";
	public static String PROFILE_BUTTON_FONT_SIZE = "18";

	// TOC
	public static String TOC="toc";
	/**
	 * Several fields share one declaration here; each name is still its own public static String,
	 * and all of these hold key strings rather than colors.
	 */
	public static String OBJTOCSELECTEDTAB="selectedtab_background",OBJTOCUNSELECTEDTAB="unselectedtab_background";
	public static String OBJTOCTABBORDER="border_color",OBJTOCPANELBACKGROUND="panel_background";
	public static String OBJTOCUNSELECTEDTABTEXTCOLOR="unselected_textcolor";
	public static String OBJTOCSELECTEDTABTEXTCOLOR="selected_textcolor",OBJTOCLISTTEXTCOLOR="list_text_color",OBJTOCDIVIDERCOLOR="divider_color",OBJTOCLISTBACKGROUND="list_background";

	//TOCPANEL
	public static String TOCSELECTEDTEXTCOLOR="#FFFFFF",UNSELECTEDTEXTCOLOR="#FFFFFF",TOCLISTTEXTCOLOR="#FFFFFF";
	/**
	 * These TOC panel defaults are separate from the TOC_SELECTED_TAB_* set above and differ from
	 * it: TOCSELECTEDTAB_BACKGROUND is "#494949" where TOC_SELECTED_TAB_BACKGROUND is "#095e8e".
	 */
	public static String TOCSELECTEDTAB_BACKGROUND="#494949",TOCUNSELECTEDTAB_BACKGROUND="#FFFFFF",TOCPANEL_BACKGROUND="#FFFFFF",TOCBORDER_COLOR="#095e8e",TOCDIVIDER_COLOR="#095e8e",TOCLIST_BACKGROUND="#ffffff";
}
