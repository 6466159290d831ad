/*
 * Stores display settings as one flat, mutable object: many colour, font-size and font-face
 * strings for the bookshelf, reader, side menu, login and profile screens, plus boolean feature
 * switches, two logo URLs, theme and font JSON checksums and URLs, and an integer re-login time.
 * Each field starts from a ThemeColorConstant value, a literal, or the Java default. Callers
 * overwrite a field through its setter and read it back through its getter. No method derives one
 * field from another. Instances are Java-serializable; the pen colour array is kept out of default
 * serialization, written as JSON text by writeObject and rebuilt by readObject in the same order.
 */
package com.rentalio.customui.playerTheme;

import java.io.IOException;
import java.io.InvalidObjectException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Holds theme colour, font settings and feature enable flags.
 */
public class ThemeUserSettingVo implements Serializable {

	/**
	 * Neither logo URL has an initializer, so both getters return null on a new instance until a
	 * setter runs. Nothing here checks that the text is a well-formed URL.
	 */
	private String bookshelfInstituteLogoUrl, bookshelfClientLogoUrl;
	/**
	 * These three switches start true, so a new instance reports notes, highlights and sharing as
	 * enabled until a caller turns them off through the getIs/setIs pairs.
	 */
	private boolean isNoteEnabled = true, isHighlightEnabled = true, isUgcShareEnabled = true;
	/**
	 * The four audience-specific flags also start true and are stored apart from isNoteEnabled and
	 * isHighlightEnabled. Turning the general note flag off leaves isNoteStudentStudentEnable
	 * true, so any combined rule must be applied by the caller.
	 */
	private boolean isHighlightStudentStudentEnable = true, isHighlightTeacherStudentEnable = true, isNoteStudentStudentEnable = true, isNoteTeacherStudentEnable = true;
	/**
	 * Pen and search start enabled and are read through getIsPenEnabled and getIsSearchEnabled
	 * rather than is-prefixed getters.
	 */
	private boolean isPenEnabled = true, isSearchEnabled = true;
	/**
	 * Starts true and is independent of isPenEnabled, so pen review can read as on while the pen
	 * flag itself is off.
	 */
	private boolean isTeacherPenToolReviewEnabled = true;
	/**
	 * Defaults differ on this one line: student review starts true, analytics starts false.
	 */
	private boolean isStudentReviewEnabled = true,isAnalyticsEnabled=false;
	/**
	 * Auto log-off starts false. reLoginTime below is a separate int that this class never
	 * consults when the flag changes, so whoever sets one must keep the other consistent.
	 */
	private boolean isAutoLogOffEnabled = false;
	/**
	 * Bookmarking starts off and is read through getIsmBookmarkEnable, paired with
	 * setmBookmarkEnable.
	 */
	private boolean bookmarkEnable = false;
	/**
	 * The new and old bookshelf flags both start false, and nothing here stops both being true, or
	 * both false, at once. Code that picks a layout from them must decide what each combination
	 * means.
	 */
	private boolean newBookShelfEnable = false;
	/**
	 * Read through getIsmOldBookShelfEnable; setting it does not clear newBookShelfEnable.
	 */
	private boolean oldBookShelfEnable = false;
	/**
	 * Starts false. Unlike the other flags, it is read through ismBookDownloadSizePopup, an
	 * is-prefixed getter that keeps the m in its name.
	 */
	private boolean bookDownloadSizePopup=false;

    //Bookshelf Theme Setting Attributtes
	private String bookShelfHeader = ThemeColorConstant.BOOKSHELF_HEADER_BACKGROUND;
	/**
	 * Defaults to the carousel background constant, so the downloaded area and the carousel share
	 * a starting colour until one of them is set.
	 */
	private String bookShelfDownloadedArea = ThemeColorConstant.BOOKSHELF_CAROUSEL_BACKGROUND;
	/**
	 * No initializer, so this stays null until setBookShelfBookshelfBack runs; readers of it must
	 * allow for null.
	 */
	private String bookShelfBookshelfBack;
	/**
	 * The footer background starts from its own footer constant, independent of the header default
	 * above.
	 */
	private String bookShelfFooter = ThemeColorConstant.BOOKSHELF_FOOTER_BACKGROUND;
	/**
	 * Null until set, unlike readerFont, which has a literal default.
	 */
	private String bookShelfFontColor;
	/**
	 * The icon colour starts from the header colour constant rather than an icon-specific one, so
	 * icons match the header text by default. Later setters change either value without touching
	 * the other.
	 */
	private String bookShelfIconsColor = ThemeColorConstant.BOOKSHELF_HEADER_COLOR;
	/**
	 * Null until set; no default constant is assigned to the sub-header.
	 */
	private String bookShelfSubHeader;
	/**
	 * Starts from the carousel colour constant, the text counterpart of the carousel background
	 * used by bookShelfDownloadedArea.
	 */
	private String bookShelfUsertxt = ThemeColorConstant.BOOKSHELF_CAROUSEL_COLOR;
	/**
	 * Footer text colour default; it pairs with bookShelfFooter, which holds the footer
	 * background.
	 */
	private String bookShelfPoweredByKitaboo = ThemeColorConstant.BOOKSHELF_FOOTER_COLOR;
	/**
	 * These ten bookshelf book and button fields are reached only through underscore-style methods
	 * such as get_bookshelf_book_selection_background. The Delete button fields start from the
	 * ARCHIVE constants, so get_bookshelf_btnDelete_background returns the archive background
	 * until it is set.
	 */
	private String bookshelfBookSelectionBackground = ThemeColorConstant.BOOKSHELF_SELECTED_BOOK_BACKGROUND,
			bookshelfBookSelectionColor = ThemeColorConstant.BOOKSHELF_SELECTED_BOOK_COLOR,
			bookshelfBookDetailBackground = ThemeColorConstant.BOOKSHELF_BOOK_DETAILS_BACKGROUND,
			bookshelfBookDetailColor = ThemeColorConstant.BOOKSHELF_BOOK_DETAILS_COLOR,
			bookshelfBtnLaunchBackground = ThemeColorConstant.BOOKSHELF_BUTTON_LAUNCH_BACKGROUND,
			bookshelfBtnLaunchColor = ThemeColorConstant.BOOKSHELF_BUTTON_LAUNCH_COLOR,
			bookshelfBtnDeleteBackground = ThemeColorConstant.BOOKSHELF_BUTTON_ARCHIVE_BACKGROUND,
			bookshelfBtnDeleteColor = ThemeColorConstant.BOOKSHELF_BUTTON_ARCHIVE_COLOR,
			bookshelfBtnStatisticsBackground = ThemeColorConstant.BOOKSHELF_BUTTON_STATISTIC_BACKGROUND,
			bookshelfBtnStatisticsColor = ThemeColorConstant.BOOKSHELF_BUTTON_STATISTIC_COLOR;


	//reader theme attributes 
	private String readerHeader = ThemeColorConstant.READER_HEADER_BACKGROUND;
	/**
	 * From the header down to the pen tool fields, each reader colour starts from a matching
	 * READER_ constant. All of them except the panel highlight data and pen tool pairs are exposed
	 * through underscore-style accessors such as get_reader_icon_background.
	 */
	private String readerIconBackground = ThemeColorConstant.READER_ICON_BACKGROUND;
	private String readerIconColor = ThemeColorConstant.READER_ICON_COLOR;
	private String readerIconSelectedBackground = ThemeColorConstant.READER_ICON_SELECTED_BACKGROUND;
	private String readerIconSelectedColor = ThemeColorConstant.READER_ICON_SELECTED_COLOR;
	/**
	 * The default panel's background, text, divider, metadata, highlight-data and action colours
	 * are six separate fields, so restyling the panel means calling each setter in turn.
	 */
	private String readerDefaultPanelBackground = ThemeColorConstant.READER_DEFAULT_PANEL_BACKGROUND;
	private String readerDefaultPanelColor = ThemeColorConstant.READER_DEFAULT_PANEL_COLOR;
	private String readerDefaultPanelDivider = ThemeColorConstant.READER_DEFAULT_PANEL_DIVIDER;
	private String readerDefaultPanelMetadata = ThemeColorConstant.READER_DEFAULT_PANEL_METADATA;
	/**
	 * This one is read through getmReaderDefaultPanelHighlightData, not an underscore-style getter
	 * like its neighbours.
	 */
	private String readerDefaultPanelHighlightData = ThemeColorConstant.READER_DEFAULT_PANEL_HIGHLIGHT_DATA;
	private String readerDefaultPanelActions = ThemeColorConstant.READER_DEFAULT_PANEL_ACTION;
	private String readerTabBackground = ThemeColorConstant.READER_TAB_BACKGROUND;
	private String readerTabColor = ThemeColorConstant.READER_TAB_COLOR;
	/**
	 * Bookmark colours form a default/selected pair. The class stores both and never chooses
	 * between them, so the caller picks one by bookmark state.
	 */
	private String readerBookmarkDefaultColor = ThemeColorConstant.READER_BOOKMARK_COLOR;
	private String readerBookmarkSelectedColor = ThemeColorConstant.READER_BOOKMARK_SELECTED_COLOR;
	/**
	 * The thumbnail panel colours are separate from thumbnailPanelFontSize and
	 * thumbnailPanelFontFace further down; changing one group leaves the other as it was.
	 */
	private String readerThumbnailPanelBackground = ThemeColorConstant.READER_THUMBNAIL_PANEL_BACKGROUND;
	private String readerThumbnailPanelColor = ThemeColorConstant.READER_THUMBNAIL_PANEL_COLOR;
	private String readerThumbnailPanelSelection = ThemeColorConstant.READER_THUMBNAIL_PANEL_SELECTION;
	/**
	 * The pen tool colours use plain camel-case accessors such as getReaderPentoolSelection and
	 * are stored apart from penColors, the transient JSON array.
	 */
	private String readerPentoolSelection = ThemeColorConstant.READER_PENTOOL_SELECTION;
    private String readerPentoolBackground = ThemeColorConstant.READER_PENTOOL_BACKGROUND;

	/**
	 * The common main colour starts from COMMON_MAIN_COLOR and is reached only through the
	 * m-prefixed setter and getter near the end of the class.
	 */
	private String kitabooMainColor = ThemeColorConstant.COMMON_MAIN_COLOR;
	/**
	 * Of the thirteen fields declared here, only readerFont and readerFooter have defaults:
	 * readerFont is the literal "#000000", hex for black, and readerFooter uses the footer
	 * constant. The other eleven are null until set.
	 */
	private String readerMenuNote, readerPanelSelection, readerPanelColumn2, readerMenuSelection, readerPanelHeader, readerMenuIconsColor,
	readerTabSelection, readerFont = "#000000", readerSecondColoumn, readerFooter = ThemeColorConstant.READER_FOOTER_BACKGROUND, readerPoweredByKitaboo,
	readerMenuIconSelect, readerMenuIconBackground;
	/**
	 * The checksums and JSON URLs are plain strings, null until set. This class stores them side
	 * by side but never compares a checksum with anything.
	 */
	private String themeJsonCheckSum, fontJsonCheckSum, themeJsonUrl, fontJsonUrl;
	/**
	 * An int field with no initializer, so it starts at 0. The setter accepts any value, including
	 * negatives, and nothing here interprets it.
	 */
	private int reLoginTime;

	//Reader Header for image caption color
	private String imageCaptionTextColor=ThemeColorConstant.READER_IMAGE_CAPTION_COLOR;
	/**
	 * Starts from the IMAGE_BACKGROUND caption constant, not the plain caption BACKGROUND
	 * constant; that one belongs to imageCaptionMainBackgroundColor on the next line.
	 */
	private String imageCaptionBackgroundColor=ThemeColorConstant.READER_IMAGE_CAPTION_IMAGE_BACKGROUND;
	/**
	 * The third caption colour has its own getter and setter, so changing the image background
	 * leaves this main background unchanged.
	 */
	private String imageCaptionMainBackgroundColor=ThemeColorConstant.READER_IMAGE_CAPTION_BACKGROUND;

	// side menu profile theme colors
	private String profileSettingBackgroundColor=ThemeColorConstant.BOOKSHELF_SIDE_MENU_BACKGROUND,profileIconColor=ThemeColorConstant.BOOKSHELF_SIDE_MENU_ICON_COLOR,profileSettingColor=ThemeColorConstant.BOOKSHELF_SIDE_MENU_COLOR;


	/**
	 * The TOC and note accessors sit above their fields. Java resolves members regardless of
	 * position, and on a constructed instance the field initializers have already run before any
	 * of these methods is called.
	 */
	public String getmTocSelectedTabColor() {
		return tocSelectedTabColor;
	}
	/**
	 * The m-prefixed setter name does not match the field. setmTocSelectedTabColor is the only way
	 * to change it; no setTocSelectedTabColor exists.
	 */
	public void setmTocSelectedTabColor(String mTocSelectedTabColor) {
		this.tocSelectedTabColor = mTocSelectedTabColor;
	}

	public String getmTocSelectedTabBackground() {
		return tocSelectedTabBackground;
	}
	public void setmTocSelectedTabBackground(String mTocSelectedTabBackground) {
		this.tocSelectedTabBackground = mTocSelectedTabBackground;
	}

	/**
	 * Selected and unselected tab colours are independent; setting the selected pair leaves the
	 * unselected defaults in place.
	 */
	public String getmTocUnSelectedTabColor() {
		return tocUnSelectedTabColor;
	}
	public void setmTocUnSelectedTabColor(String mTocUnSelectedTabColor) {
		this.tocUnSelectedTabColor = mTocUnSelectedTabColor;
	}

	/**
	 * The unselected background is the fourth TOC field, read and written only through this
	 * getm/setm pair.
	 */
	public String getmTocUnSelectedTabBackground() {
		return tocUnSelectedTabBackground;
	}
	public void setmTocUnSelectedTabBackground(String mTocUnSelectedTabBackground) {
		this.tocUnSelectedTabBackground = mTocUnSelectedTabBackground;
	}

	/**
	 * Note colours are split into four fields: text colour, background, important and normal. None
	 * falls back to another when null, because each getter returns its field directly.
	 */
	public String getmReaderNoteColor() {
		return readerNoteColor;
	}
	public void setmReaderNoteColor(String mReaderNoteColor) {
		this.readerNoteColor = mReaderNoteColor;
	}

	public String getmReaderNoteBackground() {
		return readerNoteBackground;
	}
	
	
	/**
	 * Accepts null, which getmReaderNoteBackground then returns as is; no default is restored.
	 */
	public void setmReaderNoteBackground(String mReaderNoteBackground) {
		this.readerNoteBackground = mReaderNoteBackground;
	}

	/**
	 * Important and normal note colours are read separately, so code that colours a note by its
	 * importance must call the right getter itself.
	 */
	public String getmReaderNoteImportantColor() {
		return readerNoteImportantColor;
	}
	public void setmReaderNoteImportantColor(String mReaderNoteImportantColor) {
		this.readerNoteImportantColor = mReaderNoteImportantColor;
	}

	public String getmReaderNoteNormalColor() {
		return readerNoteNormalColor;
	}
	public void setmReaderNoteNormalColor(String mReaderNoteNormalColor) {
		this.readerNoteNormalColor = mReaderNoteNormalColor;
	}

	/**
	 * These initializers run during construction in declaration order, along with all the others.
	 * Each reads only a constant, so their position after the methods has no effect on the values.
	 */
	private String readerNoteColor = ThemeColorConstant.READER_NOTE_COLOR;
	private String readerNoteBackground = ThemeColorConstant.READER_NOTE_BACKGROUND_COLOLR;
	private String readerNoteNormalColor = ThemeColorConstant.READER_NOTE_NORMAL_COLOR;
	private String readerNoteImportantColor = ThemeColorConstant.READER_NOTE_IMPORTANT_COLOR;

	/**
	 * The TOC tab defaults give selected and unselected tabs a colour and a background each. All
	 * four fields are reached only through the getm/setm pairs at the top of the class.
	 */
	private String tocSelectedTabColor = ThemeColorConstant.TOC_SELECTED_TAB_COLOR;
	private String tocSelectedTabBackground = ThemeColorConstant.TOC_SELECTED_TAB_BACKGROUND;
	private String tocUnSelectedTabColor = ThemeColorConstant.TOC_UNSELECTED_TAB_COLOR;
	private String tocUnSelectedTabBackground = ThemeColorConstant.TOC_UNSELECTED_TAB_BACKGROUND;

	//theme change color
	private String defaultChapterNameColor = ThemeColorConstant.DEFAULT_CHAPTER_NAME_COLOR_VALUE,
			bookUnselectedBorderColor = ThemeColorConstant.INNER_UNSELECTED_BACKGROUND_COLOR,
			bookSelectedBorderColor = ThemeColorConstant.INNER_SELECTED_BACKGROUND_COLOR,
			sideMenuCategoryItemIconColor = ThemeColorConstant.SIDE_MENU_ITEM_CATEGORY_ITEM_ICON_COLOR,
			bookCollectionBackground = ThemeColorConstant.BOOK_COLLECTION_BACKGROUND,
			bookCollectionBackgroundColor = ThemeColorConstant.BOOK_COLLECTION_BACKGROUND_COLOR,
			bookShelfFontSize = ThemeColorConstant.BOOKSHELF_CAROUSEL_FONT_SIZE,
			bookShelfHeaderFontSize = ThemeColorConstant.BOOKSHELF_CAROUSEL_HEADER_FONT_SIZE,
			bookShelfHeaderFontFace = ThemeColorConstant.DEFAULT_FONT_FACE,
			downloadColor = ThemeColorConstant.DOWNLOAD_ALL_COLOR,
			downloadFontSize = ThemeColorConstant.DOWNLOAD_ALL_FONT_SIZE,
			sideMenuBackground = ThemeColorConstant.SIDE_MENU_ITEM_BACKGROUND,

			sideMenuDottedLine = ThemeColorConstant.SIDE_MENU_ITEM_DOTTED_LINE,
			sideMenuHeaderTitleBackground = ThemeColorConstant.SIDE_MENU_ITEM_HEADER_TITLE_BACKGROUND,
			sideMenuHeaderTitleColor = ThemeColorConstant.SIDE_MENU_ITEM_HEADER_TITLE_COLOR,
			sideMenuHeaderTitleFontSize = ThemeColorConstant.SIDE_MENU_ITEM_HEADER_TITLE_FONT_SIZE,
			sideMenuHeaderTitleFontFace = ThemeColorConstant.DEFAULT_FONT_FACE,
			sideMenuCategoryItemBackground = ThemeColorConstant.SIDE_MENU_ITEM_CATEGORY_ITEM_BACKGROUND,
			sideMenuCategoryItemSelectedBackground = ThemeColorConstant.SIDE_MENU_ITEM_CATEGORY_ITEM_SELECTED_BACKGROUND,

			sideMenuCategoryItemColor = ThemeColorConstant.SIDE_MENU_ITEM_CATEGORY_ITEM_COLOR,
			sideMenuCategoryItemFontSize = ThemeColorConstant.SIDE_MENU_ITEM_CATEGORY_ITEM_FONT_SIZE,
			sideMenuCategoryItemFontFace = ThemeColorConstant.DEFAULT_FONT_FACE,
			sideMenuProfileSettingBackground = ThemeColorConstant.SIDE_MENU_ITEM_PROFILE_SETTING_BACKGROUND,
			sideMenuProfileSettingIconColor = ThemeColorConstant.SIDE_MENU_ITEM_PROFILE_SETTING_ICON_COLOR,
			sideMenuProfileSettingColor = ThemeColorConstant.SIDE_MENU_ITEM_PROFILE_SETTING_COLOR,
			sideMenuProfileSettingFontSize = ThemeColorConstant.SIDE_MENU_ITEM_PROFILE_SETTING_FONT_SIZE,
			sideMenuProfileSettingFontFace = ThemeColorConstant.DEFAULT_FONT_FACE,

			sideMenuSignOutBackground = ThemeColorConstant.SIDE_MENU_ITEM_SIGN_OUT_BACKGROUND,
			sideMenuSignOutIconColor = ThemeColorConstant.SIDE_MENU_ITEM_SIGN_OUT_ICON_COLOR,
			sideMenuSignOutColor = ThemeColorConstant.SIDE_MENU_ITEM_SIGN_OUT_COLOR,
			sideMenuSignOutFontSize = ThemeColorConstant.SIDE_MENU_ITEM_SIGN_OUT_FONT_SIZE,
			sideMenuSignOutFontFace = ThemeColorConstant.DEFAULT_FONT_FACE,

			ramBgBackground = ThemeColorConstant.RAM_BG_BACKGROUND,
			ramBgBorderColor = ThemeColorConstant.RAM_BG_BORDER_COLOR,

			ramTitleBackground = ThemeColorConstant.RAM_BG_HEADER_TITLE_BACKGROUND,
			ramTitleColor = ThemeColorConstant.RAM_BG_ITEM_HEADER_TITLE_COLOR,
			ramTitleFontSize = ThemeColorConstant.RAM_BG_HEADER_TITLE_FONT_SIZE,
			ramTitleFontFile = ThemeColorConstant.DEFAULT_FONT_FACE,

			ramCloseBackground = ThemeColorConstant.RAM_CLOSE_BACKGROUND,
			ramCloseColor = ThemeColorConstant.RAM_CLOSE_COLOR,
			ramCloseFontSize = ThemeColorConstant.RAM_CLOSE_SIZE,
			ramCloseFontFile = ThemeColorConstant.DEFAULT_FONT_FACE,

			ramOptionTextBackground = ThemeColorConstant.RAM_OPTION_TEXT_BACKGROUND,
			ramOptionTextColor = ThemeColorConstant.RAM_OPTION_TEXT_COLOR,
			ramOptionTextFontSize = ThemeColorConstant.RAM_OPTION_TEXT_FONT_SIZE,
			ramOptionTextFontFile = ThemeColorConstant.DEFAULT_FONT_FACE,

			ramButtonLMRBackground = ThemeColorConstant.RAM_BUTTON_LMR_BACKGROUND,
			ramButtonLMRBorderColor = ThemeColorConstant.RAM_BUTTON_LMR_BORDER_COLOR,
			ramButtonLMRIconColor = ThemeColorConstant.RAM_BUTTON_LMR_ICON_COLOR,
			ramButtonLMRIconBorderColor = ThemeColorConstant.RAM_BUTTON_LMR_ICON_BORDER_COLOR,
			ramButtonLMRColor = ThemeColorConstant.RAM_BUTTON_LMR_COLOR,
			ramButtonLMRFontSize = ThemeColorConstant.RAM_BUTTON_LMR_FONT_SIZE,
			ramButtonLMRFontFile = ThemeColorConstant.DEFAULT_FONT_FACE,

			ramButtonAutoPlayBackground = ThemeColorConstant.RAM_BUTTON_AUTO_PLAY_BACKGROUND,
			ramButtonAutoPlayBorderColor = ThemeColorConstant.RAM_BUTTON_AUTO_PLAY_BORDER_COLOR,
			ramButtonAutoPlayIconColor = ThemeColorConstant.RAM_BUTTON_AUTO_PLAY_ICON_COLOR,
			ramButtonAutoPlayIconBorderColor = ThemeColorConstant.RAM_BUTTON_AUTO_PLAY_ICON_BORDER_COLOR,
			ramButtonAutoPlayColor = ThemeColorConstant.RAM_BUTTON_AUTO_PLAY_COLOR,
			ramButtonAutoPlayFontSize = ThemeColorConstant.RAM_BUTTON_AUTO_PLAY_FONT_SIZE,
			ramButtonAutoPlayFontFile = ThemeColorConstant.DEFAULT_FONT_FACE,

			ramButtonRTMBackground = ThemeColorConstant.RAM_BUTTON_RTM_BACKGROUND,
			ramButtonRTMBorderColor = ThemeColorConstant.RAM_BUTTON_RTM_BORDER_COLOR,
			ramButtonRTMIconColor = ThemeColorConstant.RAM_BUTTON_RTM_ICON_COLOR,
			ramButtonRTMIconBorderColor = ThemeColorConstant.RAM_BUTTON_RTM_ICON_BORDER_COLOR,
			ramButtonRTMColor = ThemeColorConstant.RAM_BUTTON_RTM_COLOR,
			ramButtonRTMFontSize = ThemeColorConstant.RAM_BUTTON_RTM_FONT_SIZE,
			ramButtonRTMFontFile = ThemeColorConstant.DEFAULT_FONT_FACE,

			defaultPanelHeaderFontSize = ThemeColorConstant.DEFAULT_PANEL_HEADER_FONT_SIZE,
			defaultPanelChapterFontSize = ThemeColorConstant.DEFAULT_PANEL_CHAPTER_FONT_SIZE,
			defaultPanelPageFontSize = ThemeColorConstant.DEFAULT_PANEL_PAGE_FONT_SIZE,
			defaultPanelFontFace = ThemeColorConstant.DEFAULT_FONT_FACE,

			thumbnailPanelFontSize = ThemeColorConstant.TUMNAIL_PANEL_FONT_SIZE,
			thumbnailPanelFontFace = ThemeColorConstant.DEFAULT_FONT_FACE,
			loginBackground = ThemeColorConstant.LOGIN_BACKGROUND,
			loginHeaderBackground = ThemeColorConstant.LOGIN_HEADER_BACKGROUND,
			loginHeaderColor = ThemeColorConstant.LOGIN_HEADER_COLOR,
			loginHeaderFontSize = ThemeColorConstant.LOGIN_HEADER_FONT_SIZE,
			loginHeaderFontFace = ThemeColorConstant.DEFAULT_FONT_FACE,

			loginInputBorderColor = ThemeColorConstant.LOGIN_INPUT_BORDER_COLOR,
			loginInputColor = ThemeColorConstant.LOGIN_INPUT_COLOR,
			loginInputFontSize = ThemeColorConstant.LOGIN_INPUT_FONT_SIZE,
			loginInputFontFace = ThemeColorConstant.DEFAULT_FONT_FACE,

			loginForgotPasswordBackground = ThemeColorConstant.LOGIN_FORGOT_PASSWORD_BACKGROUND,
			loginForgotPasswordColor = ThemeColorConstant.LOGIN_FORGOT_PASSWORD_COLOR,
			loginForgotPasswordFontSize = ThemeColorConstant.LOGIN_FORGOT_PASSWORD_FONT_SIZE,
			loginForgotPasswordFontFace = ThemeColorConstant.DEFAULT_FONT_FACE,
			loginOtherLinkBackground = ThemeColorConstant.LOGIN_OTHER_LINK_BACKGROUND,
			loginOtherLinkColor = ThemeColorConstant.LOGIN_OTHER_LINK_COLOR,
			loginOtherLinkFontSize = ThemeColorConstant.LOGIN_OTHER_LINK_FONT_SIZE,
			loginOtherLinkFontFace = ThemeColorConstant.DEFAULT_FONT_FACE,

			loginButtonBackground = ThemeColorConstant.LOGIN_BUTTON_BACKGROUND,
			loginButtonColor = ThemeColorConstant.LOGIN_BUTTON_COLOR,
			loginButtonFontSize = ThemeColorConstant.LOGIN_BUTTON_FONT_SIZE,
			loginButtonFontFace = ThemeColorConstant.DEFAULT_FONT_FACE,
			toggleIconColor =ThemeColorConstant.TOGGLE_ICON_COLOR,
			kitabooLogoColor =ThemeColorConstant.KITABOO_LOGO_COLOR,
			kitabooTextColor =ThemeColorConstant.KITABOO_TEXT_COLOR,

			profileBackground = ThemeColorConstant.PROFILE_BACKGROUND,
			profileHeaderBackground = ThemeColorConstant.PROFILE_HEADER_BACKGROUND,
			profileHeaderColor = ThemeColorConstant.PROFILE_HEADER_COLOR,
			profileHeaderFontSize = ThemeColorConstant.PROFILE_HEADER_FONT_SIZE,
			profileHeaderFontFace = ThemeColorConstant.DEFAULT_FONT_FACE,
			profileUsernameBackground = ThemeColorConstant.PROFILE_USERNAME_BACKGROUND,
			profileUsernameColor = ThemeColorConstant.PROFILE_USERNAME_COLOR,
			profileUsernameFontSize = ThemeColorConstant.PROFILE_USERNAME_FONT_SIZE,
			profileUsernameFontFace = ThemeColorConstant.DEFAULT_FONT_FACE,
			profileEmailLinkBackground = ThemeColorConstant.PROFILE_EMAIL_LINK_BACKGROUND,
			profileEmailLinkColor = ThemeColorConstant.PROFILE_EMAIL_LINK_COLOR,
			profileEmailLinkFontSize = ThemeColorConstant.PROFILE_EMAIL_LINK_FONT_SIZE,
			profileEmailLinkFontFace = ThemeColorConstant.DEFAULT_FONT_FACE,
			profileButtonBackground = ThemeColorConstant.PROFILE_BUTTON_BACKGROUND,
			profileButtonColor = ThemeColorConstant.PROFILE_BUTTON_COLOR,
			profileButtonFontSize = ThemeColorConstant.PROFILE_BUTTON_FONT_SIZE,
			profileButtonFontFace = ThemeColorConstant.DEFAULT_FONT_FACE;

	/**
	 * Marked transient so defaultWriteObject skips the JSONArray; writeObject and readObject carry
	 * it as JSON text instead. It starts null and stays null unless setPenColors is called.
	 */
	private transient JSONArray penColors;



	/**
	 * Like every String setter in the class, the matching setter assigns its argument directly, so
	 * a null replaces the constant default with no check.
	 */
	public String getDefaultChapterNameColor() {
		return defaultChapterNameColor;
	}

	public void setDefaultChapterNameColor(String mDefaultChapterNameColor) {
		this.defaultChapterNameColor = mDefaultChapterNameColor;
	}

	/**
	 * Unselected and selected book borders are stored separately, and the INNER_ constants they
	 * start from are used by no other field here.
	 */
	public String getBookUnselectedBorderColor() {
		return bookUnselectedBorderColor;
	}

	public void setBookUnselectedBorderColor(String mBookUnselectedBorderColor) {
		this.bookUnselectedBorderColor = mBookUnselectedBorderColor;
	}

	public String getBookSelectedBorderColor() {
		return bookSelectedBorderColor;
	}

	public void setBookSelectedBorderColor(String mBookSelectedBorderColor) {
		this.bookSelectedBorderColor = mBookSelectedBorderColor;
	}

	/**
	 * The category icon colour is kept apart from sideMenuCategoryItemColor, so icon and label
	 * text can have different colours.
	 */
	public String getSideMenuCategoryItemIconColor() {
		return sideMenuCategoryItemIconColor;
	}

	public void setSideMenuCategoryItemIconColor(
			String mSideMenuCategoryItemIconColor) {
		this.sideMenuCategoryItemIconColor = mSideMenuCategoryItemIconColor;
	}

	/**
	 * getBookCollectionBackground and getBookCollectionColor read two different fields: this pair
	 * holds bookCollectionBackground, the next pair holds bookCollectionBackgroundColor.
	 */
	public String getBookCollectionBackground() {
		return bookCollectionBackground;
	}

	public void setBookCollectionBackground(String mBookCollectionBackground) {
		this.bookCollectionBackground = mBookCollectionBackground;
	}

	/**
	 * Returns bookCollectionBackgroundColor, which starts from BOOK_COLLECTION_BACKGROUND_COLOR.
	 * setBookCollectionColor is the only way to change it.
	 */
	public String getBookCollectionColor() {
		return bookCollectionBackgroundColor;
	}

	public void setBookCollectionColor(String mBookCollectionColor) {
		this.bookCollectionBackgroundColor = mBookCollectionColor;
	}

	/**
	 * Font sizes are kept as strings in whatever form the constants and callers use. Nothing here
	 * parses them, so "14" and "14px" alike are stored and returned unchanged.
	 */
	public String getBookShelfFontSize() {
		return bookShelfFontSize;
	}

	public void setBookShelfFontSize(String mBookShelfFontSize) {
		this.bookShelfFontSize = mBookShelfFontSize;
	}

	public String getBookShelfHeaderFontSize() {
		return bookShelfHeaderFontSize;
	}

	public void setBookShelfHeaderFontSize(String mBookShelfHeaderFontSize) {
		this.bookShelfHeaderFontSize = mBookShelfHeaderFontSize;
	}

	/**
	 * Every font face in the class starts from the same DEFAULT_FONT_FACE constant, but each is
	 * its own field. Setting this one leaves the side menu, login and profile faces at the
	 * default.
	 */
	public String getBookShelfHeaderFontFace() {
		return bookShelfHeaderFontFace;
	}

	public void setBookShelfHeaderFontFace(String mBookShelfHeaderFontFace) {
		this.bookShelfHeaderFontFace = mBookShelfHeaderFontFace;
	}

	/**
	 * Download colour and download font size form a pair for one element, and both defaults come
	 * from DOWNLOAD_ALL constants.
	 */
	public String getDownloadColor() {
		return downloadColor;
	}

	public void setDownloadColor(String mDownloadColor) {
		this.downloadColor = mDownloadColor;
	}

	public String getDownloadFontSize() {
		return downloadFontSize;
	}

	public void setDownloadFontSize(String mDownloadFontSize) {
		this.downloadFontSize = mDownloadFontSize;
	}

	/**
	 * The header title, category item, profile setting and sign-out blocks below each have their
	 * own background field, so this side menu background does not cascade to them.
	 */
	public String getSideMenuBackground() {
		return sideMenuBackground;
	}

	public void setSideMenuBackground(String mSideMenuBackground) {
		this.sideMenuBackground = mSideMenuBackground;
	}

	/**
	 * The dotted line colour is a single string; the class holds no width or style for the line.
	 */
	public String getSideMenuDottedLine() {
		return sideMenuDottedLine;
	}

	public void setSideMenuDottedLine(String mSideMenuDottedLine) {
		this.sideMenuDottedLine = mSideMenuDottedLine;
	}

	/**
	 * The sign-out block has five fields: background, icon colour, text colour, size and face,
	 * each with its own getter and setter. Changing the icon colour leaves the text colour as it
	 * was.
	 */
	public String getSideMenuSignOutFontFace() {
		return sideMenuSignOutFontFace;
	}

	public void setSideMenuSignOutFontFace(String mSideMenuSignOutFontFace) {
		this.sideMenuSignOutFontFace = mSideMenuSignOutFontFace;
	}

	public String getSideMenuSignOutFontSize() {
		return sideMenuSignOutFontSize;
	}

	public void setSideMenuSignOutFontSize(String mSideMenuSignOutFontSize) {
		this.sideMenuSignOutFontSize = mSideMenuSignOutFontSize;
	}

	public String getSideMenuSignOutColor() {
		return sideMenuSignOutColor;
	}

	public void setSideMenuSignOutColor(String mSideMenuSignOutColor) {
		this.sideMenuSignOutColor = mSideMenuSignOutColor;
	}

	public String getSideMenuSignOutIconColor() {
		return sideMenuSignOutIconColor;
	}

	public void setSideMenuSignOutIconColor(String mSideMenuSignOutIconColor) {
		this.sideMenuSignOutIconColor = mSideMenuSignOutIconColor;
	}

	public String getSideMenuSignOutBackground() {
		return sideMenuSignOutBackground;
	}

	public void setSideMenuSignOutBackground(String mSideMenuSignOutBackground) {
		this.sideMenuSignOutBackground = mSideMenuSignOutBackground;
	}

	/**
	 * The profile-setting face starts from DEFAULT_FONT_FACE like the other faces and is changed
	 * only through this pair.
	 */
	public String getSideMenuProfileSettingFontFace() {
		return sideMenuProfileSettingFontFace;
	}

	public void setSideMenuProfileSettingFontFace(
			String mSideMenuProfileSettingFontFace) {
		this.sideMenuProfileSettingFontFace = mSideMenuProfileSettingFontFace;
	}

	public String getSideMenuProfileSettingFontSize() {
		return sideMenuProfileSettingFontSize;
	}

	public void setSideMenuProfileSettingFontSize(
			String mSideMenuProfileSettingFontSize) {
		this.sideMenuProfileSettingFontSize = mSideMenuProfileSettingFontSize;
	}

	public String getSideMenuProfileSettingColor() {
		return sideMenuProfileSettingColor;
	}

	public void setSideMenuProfileSettingColor(
			String mSideMenuProfileSettingColor) {
		this.sideMenuProfileSettingColor = mSideMenuProfileSettingColor;
	}

	public String getSideMenuProfileSettingIconColor() {
		return sideMenuProfileSettingIconColor;
	}

	public void setSideMenuProfileSettingIconColor(
			String mSideMenuProfileSettingIconColor) {
		this.sideMenuProfileSettingIconColor = mSideMenuProfileSettingIconColor;
	}

	/**
	 * These side-menu profile-setting fields are separate from profileSettingBackgroundColor,
	 * profileSettingColor and profileIconColor further down, which start from BOOKSHELF_SIDE_MENU
	 * constants. Setting one group does not update the other.
	 */
	public String getSideMenuProfileSettingBackground() {
		return sideMenuProfileSettingBackground;
	}

	public void setSideMenuProfileSettingBackground(
			String mSideMenuProfileSettingBackground) {
		this.sideMenuProfileSettingBackground = mSideMenuProfileSettingBackground;
	}

	/**
	 * The category item text colour, size and face are independent of the item's selected
	 * background; this class does not track which item is selected.
	 */
	public String getSideMenuCategoryItemFontFace() {
		return sideMenuCategoryItemFontFace;
	}

	public void setSideMenuCategoryItemFontFace(
			String mSideMenuCategoryItemFontFace) {
		this.sideMenuCategoryItemFontFace = mSideMenuCategoryItemFontFace;
	}

	public String getSideMenuCategoryItemFontSize() {
		return sideMenuCategoryItemFontSize;
	}

	public void setSideMenuCategoryItemFontSize(
			String mSideMenuCategoryItemFontSize) {
		this.sideMenuCategoryItemFontSize = mSideMenuCategoryItemFontSize;
	}

	public String getSideMenuCategoryItemColor() {
		return sideMenuCategoryItemColor;
	}

	public void setSideMenuCategoryItemColor(String mSideMenuCategoryItemColor) {
		this.sideMenuCategoryItemColor = mSideMenuCategoryItemColor;
	}

	/**
	 * Selected and unselected category backgrounds are two fields. The class stores both, and the
	 * caller applies one per item state.
	 */
	public String getSideMenuCategoryItemSelectedBackground() {
		return sideMenuCategoryItemSelectedBackground;
	}

	public void setSideMenuCategoryItemSelectedBackground(
			String mSideMenuCategoryItemSelectedBackground) {
		this.sideMenuCategoryItemSelectedBackground = mSideMenuCategoryItemSelectedBackground;
	}

	public String getSideMenuCategoryItemBackground() {
		return sideMenuCategoryItemBackground;
	}

	public void setSideMenuCategoryItemBackground(
			String mSideMenuCategoryItemBackground) {
		this.sideMenuCategoryItemBackground = mSideMenuCategoryItemBackground;
	}

	/**
	 * The header title's background, colour, size and face are four fields; the face starts at
	 * DEFAULT_FONT_FACE like every other face here.
	 */
	public String getSideMenuHeaderTitleFontFace() {
		return sideMenuHeaderTitleFontFace;
	}

	public void setSideMenuHeaderTitleFontFace(
			String mSideMenuHeaderTitleFontFace) {
		this.sideMenuHeaderTitleFontFace = mSideMenuHeaderTitleFontFace;
	}

	public String getSideMenuHeaderTitleFontSize() {
		return sideMenuHeaderTitleFontSize;
	}

	public void setSideMenuHeaderTitleFontSize(
			String mSideMenuHeaderTitleFontSize) {
		this.sideMenuHeaderTitleFontSize = mSideMenuHeaderTitleFontSize;
	}

	public String getSideMenuHeaderTitleColor() {
		return sideMenuHeaderTitleColor;
	}

	public void setSideMenuHeaderTitleColor(String mSideMenuHeaderTitleColor) {
		this.sideMenuHeaderTitleColor = mSideMenuHeaderTitleColor;
	}

	public String getSideMenuHeaderTitleBackground() {
		return sideMenuHeaderTitleBackground;
	}

	public void setSideMenuHeaderTitleBackground(
			String mSideMenuHeaderTitleBackground) {
		this.sideMenuHeaderTitleBackground = mSideMenuHeaderTitleBackground;
	}

	/**
	 * The RAM accessors use an upper-case RAM prefix while the fields start with lower-case ram.
	 * The group covers background, border, title, close, option text and three button sets.
	 */
	public String getRAMBGBackground() {
		return ramBgBackground;
	}

	public void setRAMBGBackground(String mRAMBGBackground) {
		this.ramBgBackground = mRAMBGBackground;
	}

	/**
	 * The RAM border colour is separate from each RAM button's border colour further down.
	 */
	public String getRAMBGBorderColor() {
		return ramBgBorderColor;
	}

	public void setRAMBGBorderColor(String mRAMBGBorderColor) {
		this.ramBgBorderColor = mRAMBGBorderColor;
	}

	public String getRAMTitleBackground() {
		return ramTitleBackground;
	}

	public void setRAMTitleBackground(String mRAMTitleBackground) {
		this.ramTitleBackground = mRAMTitleBackground;
	}

	public String getRAMTitleColor() {
		return ramTitleColor;
	}

	public void setRAMTitleColor(String mRAMTitleColor) {
		this.ramTitleColor = mRAMTitleColor;
	}

	public String getRAMTitleFontSize() {
		return ramTitleFontSize;
	}

	public void setRAMTitleFontSize(String mRAMTitleFontSize) {
		this.ramTitleFontSize = mRAMTitleFontSize;
	}

	/**
	 * The RAM font fields are named FontFile but start from DEFAULT_FONT_FACE, the same constant
	 * the FontFace fields use elsewhere.
	 */
	public String getRAMTitleFontFile() {
		return ramTitleFontFile;
	}

	public void setRAMTitleFontFile(String mRAMTitleFontFile) {
		this.ramTitleFontFile = mRAMTitleFontFile;
	}

	/**
	 * The close element has its own background, colour, size and font file, so it can differ from
	 * the title next to it.
	 */
	public String getRAMCloseBackground() {
		return ramCloseBackground;
	}

	public void setRAMCloseBackground(String mRAMCloseBackground) {
		this.ramCloseBackground = mRAMCloseBackground;
	}

	public String getRAMCloseColor() {
		return ramCloseColor;
	}

	public void setRAMCloseColor(String mRAMCloseColor) {
		this.ramCloseColor = mRAMCloseColor;
	}

	public String getRAMCloseFontSize() {
		return ramCloseFontSize;
	}

	public void setRAMCloseFontSize(String mRAMCloseFontSize) {
		this.ramCloseFontSize = mRAMCloseFontSize;
	}

	public String getRAMCloseFontFile() {
		return ramCloseFontFile;
	}

	public void setRAMCloseFontFile(String mRAMCloseFontFile) {
		this.ramCloseFontFile = mRAMCloseFontFile;
	}

	/**
	 * The option text group mirrors the close group: background, colour, size and font file, each
	 * with its own constant except the shared default face.
	 */
	public String getRAMOptionTextBackground() {
		return ramOptionTextBackground;
	}

	public void setRAMOptionTextBackground(String mRAMOptionTextBackground) {
		this.ramOptionTextBackground = mRAMOptionTextBackground;
	}

	public String getRAMOptionTextColor() {
		return ramOptionTextColor;
	}

	public void setRAMOptionTextColor(String mRAMOptionTextColor) {
		this.ramOptionTextColor = mRAMOptionTextColor;
	}

	public String getRAMOptionTextFontSize() {
		return ramOptionTextFontSize;
	}

	public void setRAMOptionTextFontSize(String mRAMOptionTextFontSize) {
		this.ramOptionTextFontSize = mRAMOptionTextFontSize;
	}

	public String getRAMOptionTextFontFile() {
		return ramOptionTextFontFile;
	}

	public void setRAMOptionTextFontFile(String mRAMOptionTextFontFile) {
		this.ramOptionTextFontFile = mRAMOptionTextFontFile;
	}

	/**
	 * Each RAM button set (LMR, AutoPlay, RTM) has seven fields: background, border, icon, icon
	 * border, text colour, size and font file. Their border and icon accessors sit later in the
	 * class, after the profile block.
	 */
	public String getRAMButtonLMRBackground() {
		return ramButtonLMRBackground;
	}

	public void setRAMButtonLMRBackground(String mRAMButtonLMRBackground) {
		this.ramButtonLMRBackground = mRAMButtonLMRBackground;
	}

	public String getRAMButtonLMRColor() {
		return ramButtonLMRColor;
	}

	public void setRAMButtonLMRColor(String mRAMButtonLMRColor) {
		this.ramButtonLMRColor = mRAMButtonLMRColor;
	}

	public String getRAMButtonLMRFontSize() {
		return ramButtonLMRFontSize;
	}

	public void setRAMButtonLMRFontSize(String mRAMButtonLMRFontSize) {
		this.ramButtonLMRFontSize = mRAMButtonLMRFontSize;
	}

	public String getRAMButtonLMRFontFile() {
		return ramButtonLMRFontFile;
	}

	public void setRAMButtonLMRFontFile(String mRAMButtonLMRFontFile) {
		this.ramButtonLMRFontFile = mRAMButtonLMRFontFile;
	}

	/**
	 * The AutoPlay set's background, colour, size and font file are handled here; its icon and
	 * border colours are handled further down.
	 */
	public String getRAMButtonAutoPlayBackground() {
		return ramButtonAutoPlayBackground;
	}

	public void setRAMButtonAutoPlayBackground(
			String mRAMButtonAutoPlayBackground) {
		this.ramButtonAutoPlayBackground = mRAMButtonAutoPlayBackground;
	}

	public String getRAMButtonAutoPlayColor() {
		return ramButtonAutoPlayColor;
	}

	public void setRAMButtonAutoPlayColor(String mRAMButtonAutoPlayColor) {
		this.ramButtonAutoPlayColor = mRAMButtonAutoPlayColor;
	}

	public String getRAMButtonAutoPlayFontSize() {
		return ramButtonAutoPlayFontSize;
	}

	public void setRAMButtonAutoPlayFontSize(String mRAMButtonAutoPlayFontSize) {
		this.ramButtonAutoPlayFontSize = mRAMButtonAutoPlayFontSize;
	}

	public String getRAMButtonAutoPlayFontFile() {
		return ramButtonAutoPlayFontFile;
	}

	public void setRAMButtonAutoPlayFontFile(String mRAMButtonAutoPlayFontFile) {
		this.ramButtonAutoPlayFontFile = mRAMButtonAutoPlayFontFile;
	}

	/**
	 * The RTM set follows the same layout as LMR and AutoPlay; each set starts from its own
	 * RAM_BUTTON_ constants.
	 */
	public String getRAMButtonRTMBackground() {
		return ramButtonRTMBackground;
	}

	public void setRAMButtonRTMBackground(String mRAMButtonRTMBackground) {
		this.ramButtonRTMBackground = mRAMButtonRTMBackground;
	}

	public String getRAMButtonRTMColor() {
		return ramButtonRTMColor;
	}

	public void setRAMButtonRTMColor(String mRAMButtonRTMColor) {
		this.ramButtonRTMColor = mRAMButtonRTMColor;
	}

	public String getRAMButtonRTMFontSize() {
		return ramButtonRTMFontSize;
	}

	public void setRAMButtonRTMFontSize(String mRAMButtonRTMFontSize) {
		this.ramButtonRTMFontSize = mRAMButtonRTMFontSize;
	}

	public String getRAMButtonRTMFontFile() {
		return ramButtonRTMFontFile;
	}

	public void setRAMButtonRTMFontFile(String mRAMButtonRTMFontFile) {
		this.ramButtonRTMFontFile = mRAMButtonRTMFontFile;
	}

	/**
	 * Default panel sizes are split into header, chapter and page, and all three share a single
	 * face field, defaultPanelFontFace.
	 */
	public String getDefaultPanelHeaderFontSize() {
		return defaultPanelHeaderFontSize;
	}

	public void setDefaultPanelHeaderFontSize(
			String mDefaultPanelHeaderFontSize) {
		this.defaultPanelHeaderFontSize = mDefaultPanelHeaderFontSize;
	}

	public String getDefaultPanelChapterFontSize() {
		return defaultPanelChapterFontSize;
	}

	public void setDefaultPanelChapterFontSize(
			String mDefaultPanelChapterFontSize) {
		this.defaultPanelChapterFontSize = mDefaultPanelChapterFontSize;
	}

	public String getDefaultPanelPageFontSize() {
		return defaultPanelPageFontSize;
	}

	public void setDefaultPanelPageFontSize(String mDefaultPanelPageFontSize) {
		this.defaultPanelPageFontSize = mDefaultPanelPageFontSize;
	}

	/**
	 * One face covers all three default panel sizes, so changing it affects header, chapter and
	 * page text together.
	 */
	public String getDefaultPanelFontFace() {
		return defaultPanelFontFace;
	}

	public void setDefaultPanelFontFace(String mDefaultPanelFontFace) {
		this.defaultPanelFontFace = mDefaultPanelFontFace;
	}

	/**
	 * The thumbnail panel has one size and one face, stored apart from the thumbnail panel colours
	 * declared near the top.
	 */
	public String getThumbnailPanelFontSize() {
		return thumbnailPanelFontSize;
	}

	public void setThumbnailPanelFontSize(String mThumbnailPanelFontSize) {
		this.thumbnailPanelFontSize = mThumbnailPanelFontSize;
	}

	public String getThumbnailPanelFontFace() {
		return thumbnailPanelFontFace;
	}

	public void setThumbnailPanelFontFace(String mThumbnailPanelFontFace) {
		this.thumbnailPanelFontFace = mThumbnailPanelFontFace;
	}

	/**
	 * The login screen styling runs from here through the login button accessors. The toggle icon
	 * and logo/text colour pairs sit between the login button colour and the login button size.
	 */
	public String getLoginBackground() {
		return loginBackground;
	}

	public void setLoginBackground(String mLoginBackground) {
		this.loginBackground = mLoginBackground;
	}

	public String getLoginHeaderBackground() {
		return loginHeaderBackground;
	}

	public void setLoginHeaderBackground(String mLoginHeaderBackground) {
		this.loginHeaderBackground = mLoginHeaderBackground;
	}

	public String getLoginHeaderColor() {
		return loginHeaderColor;
	}

	public void setLoginHeaderColor(String mLoginHeaderColor) {
		this.loginHeaderColor = mLoginHeaderColor;
	}

	public String getLoginHeaderFontSize() {
		return loginHeaderFontSize;
	}

	public void setLoginHeaderFontSize(String mLoginHeaderFontSize) {
		this.loginHeaderFontSize = mLoginHeaderFontSize;
	}

	public String getLoginHeaderFontFace() {
		return loginHeaderFontFace;
	}

	public void setLoginHeaderFontFace(String mLoginHeaderFontFace) {
		this.loginHeaderFontFace = mLoginHeaderFontFace;
	}

	/**
	 * The login input has a border colour, text colour, size and face. No input background field
	 * exists in this class.
	 */
	public String getLoginInputBorderColor() {
		return loginInputBorderColor;
	}

	public void setLoginInputBorderColor(String mLoginInputBorderColor) {
		this.loginInputBorderColor = mLoginInputBorderColor;
	}

	public String getLoginInputColor() {
		return loginInputColor;
	}

	public void setLoginInputColor(String mLoginInputColor) {
		this.loginInputColor = mLoginInputColor;
	}

	public String getLoginInputFontSize() {
		return loginInputFontSize;
	}

	public void setLoginInputFontSize(String mLoginInputFontSize) {
		this.loginInputFontSize = mLoginInputFontSize;
	}

	public String getLoginInputFontFace() {
		return loginInputFontFace;
	}

	public void setLoginInputFontFace(String mLoginInputFontFace) {
		this.loginInputFontFace = mLoginInputFontFace;
	}

	/**
	 * Forgot-password styling has its own background, colour, size and face, separate from the
	 * other-link group that follows.
	 */
	public String getLoginForgotPasswordBackground() {
		return loginForgotPasswordBackground;
	}

	public void setLoginForgotPasswordBackground(
			String mLoginForgotPasswordBackground) {
		this.loginForgotPasswordBackground = mLoginForgotPasswordBackground;
	}

	public String getLoginForgotPasswordColor() {
		return loginForgotPasswordColor;
	}

	public void setLoginForgotPasswordColor(String mLoginForgotPasswordColor) {
		this.loginForgotPasswordColor = mLoginForgotPasswordColor;
	}

	public String getLoginForgotPasswordFontSize() {
		return loginForgotPasswordFontSize;
	}

	public void setLoginForgotPasswordFontSize(
			String mLoginForgotPasswordFontSize) {
		this.loginForgotPasswordFontSize = mLoginForgotPasswordFontSize;
	}

	public String getLoginForgotPasswordFontFace() {
		return loginForgotPasswordFontFace;
	}

	public void setLoginForgotPasswordFontFace(
			String mLoginForgotPasswordFontFace) {
		this.loginForgotPasswordFontFace = mLoginForgotPasswordFontFace;
	}

	/**
	 * The other-link group repeats the forgot-password layout with its own LOGIN_OTHER_LINK
	 * constants.
	 */
	public String getLoginOtherLinkBackground() {
		return loginOtherLinkBackground;
	}

	public void setLoginOtherLinkBackground(String mLoginOtherLinkBackground) {
		this.loginOtherLinkBackground = mLoginOtherLinkBackground;
	}

	public String getLoginOtherLinkColor() {
		return loginOtherLinkColor;
	}

	public void setLoginOtherLinkColor(String mLoginOtherLinkColor) {
		this.loginOtherLinkColor = mLoginOtherLinkColor;
	}

	public String getLoginOtherLinkFontSize() {
		return loginOtherLinkFontSize;
	}

	public void setLoginOtherLinkFontSize(String mLoginOtherLinkFontSize) {
		this.loginOtherLinkFontSize = mLoginOtherLinkFontSize;
	}

	public String getLoginOtherLinkFontFace() {
		return loginOtherLinkFontFace;
	}

	public void setLoginOtherLinkFontFace(String mLoginOtherLinkFontFace) {
		this.loginOtherLinkFontFace = mLoginOtherLinkFontFace;
	}

	/**
	 * The login button background and text colour have separate constants, so each can be changed
	 * alone.
	 */
	public String getLoginButtonBackground() {
		return loginButtonBackground;
	}

	public void setLoginButtonBackground(String mLoginButtonBackground) {
		this.loginButtonBackground = mLoginButtonBackground;
	}

	public String getLoginButtonColor() {
		return loginButtonColor;
	}

	public void setLoginButtonColor(String mLoginButtonColor) {
		this.loginButtonColor = mLoginButtonColor;
	}


	/**
	 * The toggle icon colour is reached through getmToggleIconColor, while the field itself has no
	 * m prefix.
	 */
	public String getmToggleIconColor() {
		return toggleIconColor;
	}

	public void setmToggleIconColor(String mToggleIconColor) {
		this.toggleIconColor = mToggleIconColor;
	}
	
	/**
	 * The logo colour and the text colour that follows are two fields with separate constants, so
	 * they can be themed apart.
	 */
	public String getmKitabooLogoColor() {
		return kitabooLogoColor;
	}
	
	public void setmKitabooLogoColor(String mKitabooLogoColor) {
		this.kitabooLogoColor = mKitabooLogoColor;
	}
	
	public String getmKitabooTextColor() {
		return kitabooTextColor;
	}
	
	public void setmKitabooTextColor(String mKitabooTextColor) {
		this.kitabooTextColor = mKitabooTextColor;
	}
	
	/**
	 * The login button size and face are declared with the other login fields, but their accessors
	 * come after the logo and text colour pairs.
	 */
	public String getLoginButtonFontSize() {
		return loginButtonFontSize;
	}

	public void setLoginButtonFontSize(String mLoginButtonFontSize) {
		this.loginButtonFontSize = mLoginButtonFontSize;
	}

	public String getLoginButtonFontFace() {
		return loginButtonFontFace;
	}

	public void setLoginButtonFontFace(String mLoginButtonFontFace) {
		this.loginButtonFontFace = mLoginButtonFontFace;
	}

	/**
	 * Profile screen fields: one page background plus header, username, email link and button
	 * groups, each group with background, colour, size and face.
	 */
	public String getProfileBackground() {
		return profileBackground;
	}

	public void setProfileBackground(String mProfileBackground) {
		this.profileBackground = mProfileBackground;
	}

	public String getProfileHeaderBackground() {
		return profileHeaderBackground;
	}

	public void setProfileHeaderBackground(String mProfileHeaderBackground) {
		this.profileHeaderBackground = mProfileHeaderBackground;
	}

	public String getProfileHeaderColor() {
		return profileHeaderColor;
	}

	public void setProfileHeaderColor(String mProfileHeaderColor) {
		this.profileHeaderColor = mProfileHeaderColor;
	}

	public String getProfileHeaderFontSize() {
		return profileHeaderFontSize;
	}

	public void setProfileHeaderFontSize(String mProfileHeaderFontSize) {
		this.profileHeaderFontSize = mProfileHeaderFontSize;
	}

	public String getProfileHeaderFontFace() {
		return profileHeaderFontFace;
	}

	public void setProfileHeaderFontFace(String mProfileHeaderFontFace) {
		this.profileHeaderFontFace = mProfileHeaderFontFace;
	}

	/**
	 * Username styling is independent of the header group above, even though both start from
	 * PROFILE_ constants.
	 */
	public String getProfileUsernameBackground() {
		return profileUsernameBackground;
	}

	public void setProfileUsernameBackground(String mProfileUsernameBackground) {
		this.profileUsernameBackground = mProfileUsernameBackground;
	}

	public String getProfileUsernameColor() {
		return profileUsernameColor;
	}

	public void setProfileUsernameColor(String mProfileUsernameColor) {
		this.profileUsernameColor = mProfileUsernameColor;
	}

	public String getProfileUsernameFontSize() {
		return profileUsernameFontSize;
	}

	public void setProfileUsernameFontSize(String mProfileUsernameFontSize) {
		this.profileUsernameFontSize = mProfileUsernameFontSize;
	}

	public String getProfileUsernameFontFace() {
		return profileUsernameFontFace;
	}

	public void setProfileUsernameFontFace(String mProfileUsernameFontFace) {
		this.profileUsernameFontFace = mProfileUsernameFontFace;
	}

	/**
	 * The email link group follows the same four-field pattern as the username and header groups.
	 */
	public String getProfileEmailLinkBackground() {
		return profileEmailLinkBackground;
	}

	public void setProfileEmailLinkBackground(
			String mProfileEmailLinkBackground) {
		this.profileEmailLinkBackground = mProfileEmailLinkBackground;
	}

	public String getProfileEmailLinkColor() {
		return profileEmailLinkColor;
	}

	public void setProfileEmailLinkColor(String mProfileEmailLinkColor) {
		this.profileEmailLinkColor = mProfileEmailLinkColor;
	}

	public String getProfileEmailLinkFontSize() {
		return profileEmailLinkFontSize;
	}

	public void setProfileEmailLinkFontSize(String mProfileEmailLinkFontSize) {
		this.profileEmailLinkFontSize = mProfileEmailLinkFontSize;
	}

	public String getProfileEmailLinkFontFace() {
		return profileEmailLinkFontFace;
	}

	public void setProfileEmailLinkFontFace(String mProfileEmailLinkFontFace) {
		this.profileEmailLinkFontFace = mProfileEmailLinkFontFace;
	}

	/**
	 * The profile button's background, colour, size and face close the profile block. It is
	 * unrelated to the login button fields.
	 */
	public String getProfileButtonBackground() {
		return profileButtonBackground;
	}

	public void setProfileButtonBackground(String mProfileButtonBackground) {
		this.profileButtonBackground = mProfileButtonBackground;
	}

	public String getProfileButtonColor() {
		return profileButtonColor;
	}

	public void setProfileButtonColor(String mProfileButtonColor) {
		this.profileButtonColor = mProfileButtonColor;
	}

	public String getProfileButtonFontSize() {
		return profileButtonFontSize;
	}

	public void setProfileButtonFontSize(String mProfileButtonFontSize) {
		this.profileButtonFontSize = mProfileButtonFontSize;
	}

	public String getProfileButtonFontFace() {
		return profileButtonFontFace;
	}

	public void setProfileButtonFontFace(String mProfileButtonFontFace) {
		this.profileButtonFontFace = mProfileButtonFontFace;
	}

	/**
	 * Icon colours for the three RAM button sets start from their own constants, separate from
	 * each set's text colour.
	 */
	public String getRAMButtonLMRIconColor() {
		return ramButtonLMRIconColor;
	}

	public void setRAMButtonLMRIconColor(String mRAMButtonLMRIconColor) {
		this.ramButtonLMRIconColor = mRAMButtonLMRIconColor;
	}

	public String getRAMButtonAutoPlayIconColor() {
		return ramButtonAutoPlayIconColor;
	}

	public void setRAMButtonAutoPlayIconColor(
			String mRAMButtonAutoPlayIconColor) {
		this.ramButtonAutoPlayIconColor = mRAMButtonAutoPlayIconColor;
	}

	public String getRAMButtonRTMIconColor() {
		return ramButtonRTMIconColor;
	}

	public void setRAMButtonRTMIconColor(String mRAMButtonRTMIconColor) {
		this.ramButtonRTMIconColor = mRAMButtonRTMIconColor;
	}

	/**
	 * Each RAM button has both a border colour and an icon border colour, and these getters return
	 * different fields.
	 */
	public String getRAMButtonLMRBorderColor() {
		return ramButtonLMRBorderColor;
	}

	public void setRAMButtonLMRBorderColor(String mRAMButtonLMRBorderColor) {
		this.ramButtonLMRBorderColor = mRAMButtonLMRBorderColor;
	}

	public String getRAMButtonLMRIconBorderColor() {
		return ramButtonLMRIconBorderColor;
	}

	public void setRAMButtonLMRIconBorderColor(
			String mRAMButtonLMRIconBorderColor) {
		this.ramButtonLMRIconBorderColor = mRAMButtonLMRIconBorderColor;
	}

	public String getRAMButtonAutoPlayBorderColor() {
		return ramButtonAutoPlayBorderColor;
	}

	public void setRAMButtonAutoPlayBorderColor(
			String mRAMButtonAutoPlayBorderColor) {
		this.ramButtonAutoPlayBorderColor = mRAMButtonAutoPlayBorderColor;
	}

	public String getRAMButtonAutoPlayIconBorderColor() {
		return ramButtonAutoPlayIconBorderColor;
	}

	public void setRAMButtonAutoPlayIconBorderColor(
			String mRAMButtonAutoPlayIconBorderColor) {
		this.ramButtonAutoPlayIconBorderColor = mRAMButtonAutoPlayIconBorderColor;
	}

	public String getRAMButtonRTMIconBorderColor() {
		return ramButtonRTMIconBorderColor;
	}

	public void setRAMButtonRTMIconBorderColor(
			String mRAMButtonRTMIconBorderColor) {
		this.ramButtonRTMIconBorderColor = mRAMButtonRTMIconBorderColor;
	}

	public String getRAMButtonRTMBorderColor() {
		return ramButtonRTMBorderColor;
	}

	public void setRAMButtonRTMBorderColor(String mRAMButtonRTMBorderColor) {
		this.ramButtonRTMBorderColor = mRAMButtonRTMBorderColor;
	}

	/**
	 * Returns the header background, which starts from BOOKSHELF_HEADER_BACKGROUND. It is distinct
	 * from bookShelfIconsColor, which takes the header colour constant.
	 */
	public String getBookShelfHeader() {
		return bookShelfHeader;
	}

	public void setBookShelfHeader(String _bookShelf_header) {
		this.bookShelfHeader = _bookShelf_header;
	}

	public String getBookShelfDownloadedArea() {
		return bookShelfDownloadedArea;
	}

	public void setBookShelfDownloadedArea(String _bookShelf_downloaded_Area) {
		this.bookShelfDownloadedArea = _bookShelf_downloaded_Area;
	}

	/**
	 * This boolean getter shares its name with the field it returns. Java keeps methods and fields
	 * in separate namespaces, so the two do not clash.
	 */
	public boolean isHighlightStudentStudentEnable() {
		return isHighlightStudentStudentEnable;
	}

	/**
	 * The setter drops the is prefix, giving the pair setHighlightStudentStudentEnable and
	 * isHighlightStudentStudentEnable.
	 */
	public void setHighlightStudentStudentEnable(
			boolean mIsHighlightStudentStudentEnable) {
		this.isHighlightStudentStudentEnable = mIsHighlightStudentStudentEnable;
	}

	public boolean isHighlightTeacherStudentEnable() {
		return isHighlightTeacherStudentEnable;
	}

	public void setHighlightTeacherStudentEnable(
			boolean mIsHighlightTeacherStudentEnable) {
		this.isHighlightTeacherStudentEnable = mIsHighlightTeacherStudentEnable;
	}

	/**
	 * The note flags for the two audiences follow the same is/set naming as the highlight flags
	 * above and also start true.
	 */
	public boolean isNoteStudentStudentEnable() {
		return isNoteStudentStudentEnable;
	}

	public void setNoteStudentStudentEnable(
			boolean mIsNoteStudentStudentEnable) {
		this.isNoteStudentStudentEnable = mIsNoteStudentStudentEnable;
	}

	public boolean isNoteTeacherStudentEnable() {
		return isNoteTeacherStudentEnable;
	}

	public void setNoteTeacherStudentEnable(
			boolean mIsNoteTeacherStudentEnable) {
		this.isNoteTeacherStudentEnable = mIsNoteTeacherStudentEnable;
	}

	/**
	 * Null until set, because the field has no initializer.
	 */
	public String getBookShelfBookshelfBack() {
		return bookShelfBookshelfBack;
	}

	public void setBookShelfBookshelfBack(String _bookShelf_bookshelf_back) {
		this.bookShelfBookshelfBack = _bookShelf_bookshelf_back;
	}

	public String getBookShelfFooter() {
		return bookShelfFooter;
	}

	public void setBookShelfFooter(String _bookShelf_footer) {
		this.bookShelfFooter = _bookShelf_footer;
	}

	/**
	 * Returns null on a new instance; no constant supplies a bookshelf font colour.
	 */
	public String getBookShelfFontColor() {
		return bookShelfFontColor;
	}

	public void setBookShelfFontColor(String _bookShelf_font_color) {
		this.bookShelfFontColor = _bookShelf_font_color;
	}

	public String getBookShelfIconsColor() {
		return bookShelfIconsColor;
	}

	public void setBookShelfIconsColor(String _bookShelf_icons_color) {
		this.bookShelfIconsColor = _bookShelf_icons_color;
	}

	/**
	 * The sub-header colour also has no default, so this getter returns null until
	 * setBookShelfSubHeader is called.
	 */
	public String getBookShelfSubHeader() {
		return bookShelfSubHeader;
	}

	public void setBookShelfSubHeader(String _bookShelf_sub_header) {
		this.bookShelfSubHeader = _bookShelf_sub_header;
	}

	public String getBookShelfUsertxt() {
		return bookShelfUsertxt;
	}

	public void setBookShelfUsertxt(String _bookShelf_usertxt) {
		this.bookShelfUsertxt = _bookShelf_usertxt;
	}

	public String getBookShelfPoweredByKitaboo() {
		return bookShelfPoweredByKitaboo;
	}

	public void setBookShelfPoweredByKitaboo(String _bookShelf_poweredByKitaboo) {
		this.bookShelfPoweredByKitaboo = _bookShelf_poweredByKitaboo;
	}

	/**
	 * The reader menu and panel fields from here to the menu icon background are null until set,
	 * except readerFont and readerFooter. Callers should check for null before use.
	 */
	public String getReaderMenuNote() {
		return readerMenuNote;
	}

	public void setReaderMenuNote(String _reader_menu_note) {
		this.readerMenuNote = _reader_menu_note;
	}

	public String getReaderPanelSelection() {
		return readerPanelSelection;
	}

	public void setReaderPanelSelection(String _reader_panel_selection) {
		this.readerPanelSelection = _reader_panel_selection;
	}

	public String getReaderPanelColumn2() {
		return readerPanelColumn2;
	}

	public void setReaderPanelColumn2(String _reader_panel_column2) {
		this.readerPanelColumn2 = _reader_panel_column2;
	}

	public String getReaderMenuSelection() {
		return readerMenuSelection;
	}

	public void setReaderMenuSelection(String _reader_menu_selection) {
		this.readerMenuSelection = _reader_menu_selection;
	}

	public String getReaderPanelHeader() {
		return readerPanelHeader;
	}

	public void setReaderPanelHeader(String _reader_panel_header) {
		this.readerPanelHeader = _reader_panel_header;
	}

	public String getReaderMenuIconsColor() {
		return readerMenuIconsColor;
	}

	public void setReaderMenuIconsColor(String _reader_menu_icons_color) {
		this.readerMenuIconsColor = _reader_menu_icons_color;

	}

	public String getReaderTabSelection() {
		return readerTabSelection;
	}

	public void setReaderTabSelection(String _reader_tab_selection) {
		this.readerTabSelection = _reader_tab_selection;
	}

	/**
	 * Starts as the literal "#000000" instead of a constant, which makes it the only colour in the
	 * class with a hard-coded default.
	 */
	public String getReaderFont() {
		return readerFont;
	}

	public void setReaderFont(String _reader_font) {
		this.readerFont = _reader_font;
	}

	/**
	 * Reached only as getReaderSecondColoumn and setReaderSecondColoumn; the field is null until
	 * set.
	 */
	public String getReaderSecondColoumn() {
		return readerSecondColoumn;
	}

	public void setReaderSecondColoumn(String reader_second_coloumn) {
		this.readerSecondColoumn = reader_second_coloumn;
	}

	/**
	 * Returns the footer background constant until set, unlike the other reader fields declared on
	 * the same line.
	 */
	public String getReaderFooter() {
		return readerFooter;
	}

	public void setReaderFooter(String _reader_footer) {
		this.readerFooter = _reader_footer;

	}

	public String getReaderPoweredByKitaboo() {
		return readerPoweredByKitaboo;
	}

	public void setReaderPoweredByKitaboo(String _reader_poweredByKitaboo) {
		this.readerPoweredByKitaboo = _reader_poweredByKitaboo;
	}

	/**
	 * Menu icon select and menu icon background are separate from readerIconSelectedColor and
	 * readerIconBackground, which have constant defaults. These two stay null until set.
	 */
	public String getReaderMenuIconSelect() {
		return readerMenuIconSelect;
	}

	public void setReaderMenuIconSelect(String _reader_menu_icon_select) {
		this.readerMenuIconSelect = _reader_menu_icon_select;
	}

	public String getReaderMenuIconBackground() {
		return readerMenuIconBackground;
	}

	public void setReaderMenuIconBackground(String _reader_menu_icon_background) {
		this.readerMenuIconBackground = _reader_menu_icon_background;
	}

	/**
	 * Client and institute logo URLs are independent fields; setting one leaves the other null if
	 * it was never set.
	 */
	public String getBookshelfClientLogoUrl() {
		return bookshelfClientLogoUrl;
	}

	public void setBookshelfClientLogoUrl(String logourl) {
		this.bookshelfClientLogoUrl = logourl;
	}

	public String getBookshelfInstituteLogoUrl() {
		return bookshelfInstituteLogoUrl;
	}

	public void setBookshelfInstituteLogoUrl(String logourl) {
		this.bookshelfInstituteLogoUrl = logourl;
	}

	/**
	 * The flags from here use a getIs prefix rather than an is prefix. Tools that derive property
	 * names from JavaBeans getters therefore see names such as isUgcShareEnabled.
	 */
	public boolean getIsUgcShareEnabled() {
		return isUgcShareEnabled;
	}

	public void setIsUgcShareEnabled(boolean isUgcShareEnabled) {
		this.isUgcShareEnabled = isUgcShareEnabled;
	}

	/**
	 * Among the getIs flags from UGC share down to auto log-off, analytics and auto log-off are
	 * the two that start false.
	 */
	public boolean getIsAnalyticsEnabled() {
		return isAnalyticsEnabled;
	}

	public void setIsAnalyticsEnabled(boolean isAnalyticsEnabled) {
		this.isAnalyticsEnabled = isAnalyticsEnabled;
	}
	public boolean getIsStudentReviewEnabled() {
		return isStudentReviewEnabled;
	}

	/**
	 * The parameter is named isTeachStudentReviewEnabled, but its value is stored in
	 * isStudentReviewEnabled, the field that getIsStudentReviewEnabled returns.
	 */
	public void setIsStudentReviewEnabled(boolean isTeachStudentReviewEnabled) {
		this.isStudentReviewEnabled = isTeachStudentReviewEnabled;
	}
		public boolean getIsTeacherPenToolReviewEnabled() {
		return isTeacherPenToolReviewEnabled;
	}

	/**
	 * The teacher pen-tool review flag is stored apart from isStudentReviewEnabled, so the two
	 * review switches are set independently.
	 */
	public void setIsTeacherPenToolReviewEnabled(boolean _isTeacherPenToolReviewEnabled) {
		this.isTeacherPenToolReviewEnabled = _isTeacherPenToolReviewEnabled;
	}

	/**
	 * This is the general note switch. The audience-specific note flags are separate fields, so a
	 * caller that needs both conditions must read both getters.
	 */
	public boolean getIsNoteEnabled() {
		return isNoteEnabled;
	}

	public void setIsNoteEnabled(boolean _isNoteEnabled) {
		this.isNoteEnabled = _isNoteEnabled;
	}

	public boolean getIsHighlightEnabled() {
		return isHighlightEnabled;
	}

	public void setIsHighlightEnabled(boolean _isHighlightEnabled) {
		this.isHighlightEnabled = _isHighlightEnabled;
	}

	public boolean getIsPenEnabled() {
		return isPenEnabled;
	}

	public void setIsPenEnabled(boolean _isPenEnabled) {
		this.isPenEnabled = _isPenEnabled;
	}

	public boolean getIsSearchEnabled() {
		return isSearchEnabled;
	}

	public void setIsSearchEnabled(boolean _isSearchEnabled) {
		this.isSearchEnabled = _isSearchEnabled;
	}

	/**
	 * The auto log-off getter returns only the flag; any timing comes from getReLoginTime, which
	 * this method does not read.
	 */
	public boolean getIsAutoLogOffEnabled() {
		return isAutoLogOffEnabled;
	}

	public void setIsAutoLogOffEnabled(boolean _isAutoLogOffEnabled) {
		this.isAutoLogOffEnabled = _isAutoLogOffEnabled;
	}

	/**
	 * The bookshelf book and button fields are exposed only through these underscore-style
	 * methods, which read and write the camel-case fields.
	 */
	public String get_bookshelf_book_selection_background() {
		return bookshelfBookSelectionBackground;
	}

	public void set_bookshelf_book_selection_background(
			String _bookshelf_book_selection_background) {
		this.bookshelfBookSelectionBackground = _bookshelf_book_selection_background;
	}

	public String get_bookshelf_book_selection_color() {
		return bookshelfBookSelectionColor;
	}

	public void set_bookshelf_book_selection_color(
			String _bookshelf_book_selection_color) {
		this.bookshelfBookSelectionColor = _bookshelf_book_selection_color;
	}

	public String get_bookshelf_book_detail_background() {
		return bookshelfBookDetailBackground;
	}

	public void set_bookshelf_book_detail_background(
			String _bookshelf_book_detail_background) {
		this.bookshelfBookDetailBackground = _bookshelf_book_detail_background;
	}

	public String get_bookshelf_book_detail_color() {
		return bookshelfBookDetailColor;
	}

	public void set_bookshelf_book_detail_color(
			String _bookshelf_book_detail_color) {
		this.bookshelfBookDetailColor = _bookshelf_book_detail_color;
	}

	public String get_bookshelf_btnLaunch_background() {
		return bookshelfBtnLaunchBackground;
	}

	public void set_bookshelf_btnLaunch_background(
			String _bookshelf_btnLaunch_background) {
		this.bookshelfBtnLaunchBackground = _bookshelf_btnLaunch_background;
	}

	public String get_bookshelf_btnLaunch_color() {
		return bookshelfBtnLaunchColor;
	}

	public void set_bookshelf_btnLaunch_color(String _bookshelf_btnLaunch_color) {
		this.bookshelfBtnLaunchColor = _bookshelf_btnLaunch_color;
	}

	/**
	 * The Delete accessors back the fields whose defaults come from the ARCHIVE constants, and the
	 * setter's parameter is named _bookshelf_btnArchive_background.
	 */
	public String get_bookshelf_btnDelete_background() {
		return bookshelfBtnDeleteBackground;
	}

	public void set_bookshelf_btnDelete_background(
			String _bookshelf_btnArchive_background) {
		this.bookshelfBtnDeleteBackground = _bookshelf_btnArchive_background;
	}

	public String get_bookshelf_btnDelete_color() {
		return bookshelfBtnDeleteColor;
	}

	public void set_bookshelf_btnDelete_color(String _bookshelf_btnDelete_color) {
		this.bookshelfBtnDeleteColor = _bookshelf_btnDelete_color;
	}

	/**
	 * The statistics button colour pair closes the bookshelf button group; it starts from the
	 * STATISTIC constants.
	 */
	public String get_bookshelf_btnStatistics_background() {
		return bookshelfBtnStatisticsBackground;
	}

	public void set_bookshelf_btnStatistics_background(
			String _bookshelf_btnStatistics_background) {
		this.bookshelfBtnStatisticsBackground = _bookshelf_btnStatistics_background;
	}

	public String get_bookshelf_btnStatistics_color() {
		return bookshelfBtnStatisticsColor;
	}

	public void set_bookshelf_btnStatistics_color(
			String _bookshelf_btnStatistics_color) {
		this.bookshelfBtnStatisticsColor = _bookshelf_btnStatistics_color;
	}

	/**
	 * The reader header background returns READER_HEADER_BACKGROUND until set, as do the icon and
	 * panel getters below with their own constants.
	 */
	public String get_reader_header() {
		return readerHeader;
	}

	public void set_reader_header(String _reader_header) {
		this.readerHeader = _reader_header;
	}

	public String get_reader_icon_background() {
		return readerIconBackground;
	}

	public void set_reader_icon_background(String _reader_icon_background) {
		this.readerIconBackground = _reader_icon_background;
	}

	public String get_reader_icon_color() {
		return readerIconColor;
	}

	public void set_reader_icon_color(String _reader_icon_color) {
		this.readerIconColor = _reader_icon_color;
	}

	public String get_reader_icon_selected_background() {
		return readerIconSelectedBackground;
	}

	public void set_reader_icon_selected_background(
			String _reader_icon_selected_background) {
		this.readerIconSelectedBackground = _reader_icon_selected_background;
	}

	public String get_reader_icon_selected_color() {
		return readerIconSelectedColor;
	}

	public void set_reader_icon_selected_color(
			String _reader_icon_selected_color) {
		this.readerIconSelectedColor = _reader_icon_selected_color;
	}

	public String get_reader_default_panel_background() {
		return readerDefaultPanelBackground;
	}

	public void set_reader_default_panel_background(
			String _reader_default_panel_background) {
		this.readerDefaultPanelBackground = _reader_default_panel_background;
	}

	public String get_reader_default_panel_color() {
		return readerDefaultPanelColor;
	}

	public void set_reader_default_panel_color(
			String _reader_default_panel_color) {
		this.readerDefaultPanelColor = _reader_default_panel_color;
	}

	public String get_reader_default_panel_divider() {
		return readerDefaultPanelDivider;
	}

	public void set_reader_default_panel_divider(
			String _reader_default_panel_divider) {
		this.readerDefaultPanelDivider = _reader_default_panel_divider;
	}

	public String get_reader_default_panel_metadata() {
		return readerDefaultPanelMetadata;
	}

	public void set_reader_default_panel_metadata(
			String _reader_default_panel_metadata) {
		this.readerDefaultPanelMetadata = _reader_default_panel_metadata;
	}
	/**
	 * Unlike its underscore-style neighbours, the highlight data colour uses an m-prefixed pair.
	 */
	public String getmReaderDefaultPanelHighlightData() {
		return readerDefaultPanelHighlightData;
	}
	public void setmReaderDefaultPanelHighlightData(String mReaderDefaultPanelHighlightData) {
		this.readerDefaultPanelHighlightData = mReaderDefaultPanelHighlightData;
	}

	public String get_reader_default_panel_actions() {
		return readerDefaultPanelActions;
	}

	public void set_reader_default_panel_actions(
			String _reader_default_panel_actions) {
		this.readerDefaultPanelActions = _reader_default_panel_actions;
	}

	public String get_reader_tab_background() {
		return readerTabBackground;
	}

	public void set_reader_tab_background(String _reader_tab_background) {
		this.readerTabBackground = _reader_tab_background;
	}

	public String get_reader_tab_color() {
		return readerTabColor;
	}

	public void set_reader_tab_color(String _reader_tab_color) {
		this.readerTabColor = _reader_tab_color;
	}

	public String get_reader_bookmark_default_color() {
		return readerBookmarkDefaultColor;
	}

	public void set_reader_bookmark_default_color(
			String _reader_bookmark_default_color) {
		this.readerBookmarkDefaultColor = _reader_bookmark_default_color;
	}

	public String get_reader_bookmark_selected_color() {
		return readerBookmarkSelectedColor;
	}

	public void set_reader_bookmark_selected_color(
			String _reader_bookmark_selected_color) {
		this.readerBookmarkSelectedColor = _reader_bookmark_selected_color;
	}

	/**
	 * The thumbnail setters take parameters without the reader_ prefix but write the reader
	 * thumbnail fields.
	 */
	public String get_reader_thumbnail_panel_background() {
		return readerThumbnailPanelBackground;
	}

	public void set_reader_thumbnail_panel_background(
			String _thumbnail_panel_background) {
		this.readerThumbnailPanelBackground = _thumbnail_panel_background;
	}

	public String get_reader_thumbnail_panel_color() {
		return readerThumbnailPanelColor;
	}

	public void set_reader_thumbnail_panel_color(String _thumbnail_panel_color) {
		this.readerThumbnailPanelColor = _thumbnail_panel_color;
	}

	public String get_reader_thumbnail_panel_selection() {
		return readerThumbnailPanelSelection;
	}

	public void set_reader_thumbnail_panel_selection(
			String _thumbnail_panel_selection) {
		this.readerThumbnailPanelSelection = _thumbnail_panel_selection;
	}

	/**
	 * The checksum is returned exactly as stored; any comparison of checksums happens outside this
	 * class.
	 */
	public String getThemeJsonCheckSum() {
		return themeJsonCheckSum;
	}

	public void setThemeJsonCheckSum(String mThemeJsonCheckSum) {
		this.themeJsonCheckSum = mThemeJsonCheckSum;
	}

	public String getFontJsonCheckSum() {
		return fontJsonCheckSum;
	}

	public void setFontJsonCheckSum(String mFontJsonCheckSum) {
		this.fontJsonCheckSum = mFontJsonCheckSum;
	}

	/**
	 * The theme and font JSON URLs are plain strings, null until set, with no check on their
	 * format.
	 */
	public String getThemeJsonUrl() {
		return themeJsonUrl;
	}

	public void setThemeJsonUrl(String mThemeJsonUrl) {
		this.themeJsonUrl = mThemeJsonUrl;
	}

	public String getFontJsonUrl() {
		return fontJsonUrl;
	}

	public void setFontJsonUrl(String mFontJsonUrl) {
		this.fontJsonUrl = mFontJsonUrl;
	}
	/**
	 * Stores any int, including 0 or a negative value, without validation.
	 */
	public void setReLoginTime(int reLoginTime){
		this.reLoginTime=reLoginTime;
	}
	public int getReLoginTime(){
		return reLoginTime;
	}

	/**
	 * The caption text colour starts from READER_IMAGE_CAPTION_COLOR and is changed only through
	 * this pair.
	 */
	public String getImageCaptionTextColor() {
		return imageCaptionTextColor;
	}

	public void setImageCaptionTextColor(String imageCaptionTextColor) {
		this.imageCaptionTextColor = imageCaptionTextColor;
	}

	public String getImageCaptionBackgroundColor() {
		return imageCaptionBackgroundColor;
	}

	public void setImageCaptionBackgroundColor(String mImageCaptionBackgroundColor) {
		this.imageCaptionBackgroundColor = mImageCaptionBackgroundColor;
	}


	public String getImageCaptionMainBackgroundColor() {
		return imageCaptionMainBackgroundColor;
	}

	public void setImageCaptionMainBackgroundColor(String imageCaptionMainBackgroundColor) {
		this.imageCaptionMainBackgroundColor = imageCaptionMainBackgroundColor;
	}

	/**
	 * Starts from BOOKSHELF_SIDE_MENU_BACKGROUND, not a PROFILE_ constant, and is unrelated to
	 * profileBackground, which is used for the profile screen.
	 */
	public String getProfileSettingBackgroundColor() {
		return profileSettingBackgroundColor;
	}

	public void setProfileSettingBackgroundColor(String mProfileSettingBackgroundColor) {
		this.profileSettingBackgroundColor = mProfileSettingBackgroundColor;
	}

	public String getProfileSettingColor() {
		return profileSettingColor;
	}

	public void setProfileSettingColor(String mProfileSettingColor) {
		this.profileSettingColor = mProfileSettingColor;
	}

	public String getProfileIconColor() {
		return profileIconColor;
	}

	public void setProfileIconColor(String mProfileIconColor) {
		this.profileIconColor = mProfileIconColor;
	}

	/**
	 * The pen tool selection and background colours are plain strings and are serialized normally,
	 * unlike penColors.
	 */
	public String getReaderPentoolSelection() {
		return readerPentoolSelection;
	}

	public void setReaderPentoolSelection(String mReaderPentoolSelection) {
		this.readerPentoolSelection = mReaderPentoolSelection;
	}

	public String getReaderPentoolBackground() {
		return readerPentoolBackground;
	}

	public void setReaderPentoolBackground(String mReaderPentoolBackground) {
		this.readerPentoolBackground = mReaderPentoolBackground;
	}

	/**
	 * Returns the held JSONArray itself, not a copy, so changes a caller makes to it show up in
	 * this object and in its next serialization.
	 */
	public JSONArray getPenColors() {
		return penColors;
	}

	/**
	 * Stores the given reference; null is allowed and is later written to the stream as null.
	 */
	public void setPenColors(JSONArray penColors) {
		this.penColors = penColors;
	}

	/**
	 * Custom hook that Java serialization calls for this class. It writes the normal fields, then
	 * the pen colours as a single String so the transient JSONArray survives a round trip.
	 */
	private void writeObject(ObjectOutputStream out) throws IOException {
		// Must come first so the stream holds every non-transient field before the extra object.
		// readObject reads them back in exactly this order.
		out.defaultWriteObject();
		// Writes either the JSON text or null. For example, an array holding 1 and 2 is written as
		// the string "[1,2]".
		out.writeObject(penColors != null ? penColors.toString() : null);
	}

	/**
	 * Mirror of writeObject: it restores the default fields, then reads one extra object and turns
	 * it back into penColors.
	 */
	private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
		// Field initializers do not run on deserialization, so every non-transient field takes its
		// value from the stream here.
		in.defaultReadObject();
		// The matching writeObject always puts a String or null in this position, so the cast
		// holds for streams written by this class.
		String colors = (String) in.readObject();
		try {
			// Null stays null. Otherwise the text is parsed, so "[1,2]" becomes an array of two
			// elements again.
			penColors = colors != null ? new JSONArray(colors) : null;
		} catch (JSONException e) {
			// Rethrown as InvalidObjectException, an IOException the method already declares. Only
			// the message is kept; the JSONException is not attached as the cause.
			throw new InvalidObjectException(e.getMessage());
		}
	}

	/**
	 * The common main colour setter replaces the COMMON_MAIN_COLOR default with any string,
	 * including null.
	 */
	public void setmKitabooMainColor(String mKitabooMainColor) {
		this.kitabooMainColor = mKitabooMainColor;
	}
	public String getmKitabooMainColor() {
		return this.kitabooMainColor;
	}

	 /**
	  * The download-size popup flag is read through this is-prefixed getter and starts false.
	  */
	 public boolean ismBookDownloadSizePopup() {
	        return bookDownloadSizePopup;
	    }

	    public void setmBookDownloadSizePopup(boolean mBookDownloadSizePopup) {
	        this.bookDownloadSizePopup = mBookDownloadSizePopup;
	    }


	    /**
	     * Read through getIsmNewBookShelfEnable; setting it true does not change
	     * oldBookShelfEnable.
	     */
	    public boolean getIsmNewBookShelfEnable() {
        return newBookShelfEnable;
    }

    /**
     * The parameter is named _isNewBookshelfEnabled, but it is stored in newBookShelfEnable, the
     * field this pair reads.
     */
    public void setmNewBookShelfEnable(boolean _isNewBookshelfEnabled) {
        this.newBookShelfEnable = _isNewBookshelfEnabled;
    }


    /**
     * The bookmark flag starts false and is returned as stored.
     */
    public boolean getIsmBookmarkEnable() {
        return bookmarkEnable;
    }

    public void setmBookmarkEnable(boolean _isBookmarkEnabled) {
        this.bookmarkEnable = _isBookmarkEnabled;
    }

    /**
     * The old bookshelf flag starts false and is kept independent of the new bookshelf flag.
     */
    public boolean getIsmOldBookShelfEnable() {
        return oldBookShelfEnable;
    }

    public void setmOldBookShelfEnable(boolean _isOldBookshelfEnabled) {
        this.oldBookShelfEnable = _isOldBookshelfEnabled;
    }

}
