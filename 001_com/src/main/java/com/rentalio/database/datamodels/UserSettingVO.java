/*
 * Keeps one user's feature switches, theme colours, font sizes and faces, logo URLs, and theme and
 * font JSON checksums and URLs, each behind a plain getter and setter pair. Most fields start from
 * ThemeColors constants or fixed booleans. updateSettingsFromService treats another instance as
 * the source: it copies the URL and checksum fields directly, hands the institute logo URL, the
 * boolean flags and the pen colour array to copyAllSettings, and then tells the registered
 * listeners. The add, remove and broadcast methods share one ArrayList of SoftReference entries,
 * so the garbage collector can clear a listener that was never removed. No method here
 * synchronises, so callers that share one instance across threads must coordinate access
 * themselves.
 */
package com.rentalio.database.datamodels;

import com.rentalio.commons.interfaces.IDestroyable;
import com.rentalio.commons.interfaces.PageMetrics;
import com.rentalio.commons.interfaces.UserSettingsContract;
import com.rentalio.commons.utils.ThemeColors;

import java.lang.ref.SoftReference;
import java.util.ArrayList;

import org.json.JSONArray;

/**
 * Every setting is a private field read and written by a public accessor. Only the listener
 * methods and updateSettingsFromService do more than return or store a single field.
 */
@SuppressWarnings("unused")
public class UserSettingVO implements UserSettingsContract, IDestroyable
{
	/**
	 * Registered listeners, in the order they were added. Duplicates can occur because adding does
	 * no check. Each entry is a SoftReference, so the collector may clear its referent under
	 * memory pressure; broadcasting then skips that entry, and removal can no longer match it. The
	 * constructor creates this list, and setListeners can replace it wholesale.
	 */
	private ArrayList<SoftReference<PageMetrics>> listeners;
	/**
	 * Null until set. updateSettingsFromService assigns it directly from the source, while the
	 * institute logo URL below arrives through copyAllSettings; both come from the same source
	 * object.
	 */
	private String bookshelfClientLogoUrl;
	private String bookshelfInstituteLogoUrl;

	/**
	 * These switches default to enabled. copyFlags overwrites each one from the source settings,
	 * so a service update replaces these defaults outright rather than merging with them.
	 */
	private boolean noteEnabled = true;
	private boolean highlightEnabled = true;
	private boolean ugcShareEnabled = true;
	private boolean highlightStudentStudentEnable = true;
	private boolean highlightTeacherStudentEnable = true;
	private boolean noteStudentStudentEnable = true;
	private boolean noteTeacherStudentEnable = true;
	private boolean penEnabled = true;
	private boolean searchEnabled = true;
	private boolean teacherPenToolReviewEnabled = true;
	private boolean studentReviewEnabled = true;
	/**
	 * Analytics and automatic log-off start disabled and stay that way until a setter or a service
	 * update turns them on.
	 */
	private boolean analyticsEnabled = false;
	private boolean autoLogOffEnabled = false;

	/**
	 * Bookmark and bookshelf switches, all off by default. The new and old bookshelf flags are
	 * independent fields, and nothing here stops both being true or both being false at once.
	 */
	private boolean bookmarkEnable = false;
	private boolean newBookShelfEnable = false;
	private boolean oldBookShelfEnable = false;

	/**
	 * Off by default. copyFlags reads it through ismBookDownloadSizePopup, whose name uses the ism
	 * and setm prefixes instead of the getIs and setIs pattern.
	 */
	private boolean bookDownloadSizePopup = false;


	/**
	 * Bookshelf colours, most defaulting to ThemeColors constants. bookShelf_bookshelf_back,
	 * bookShelf_font_color and bookShelf_sub_header have no initialiser, so they read as null
	 * until their setters run. updateSettingsFromService touches none of these fields.
	 */
	private String bookShelf_header = ThemeColors.colorBlack;
	private String bookShelf_downloaded_Area = ThemeColors.colorCharcoal;
	private String bookShelf_bookshelf_back;
	private String bookShelf_footer = ThemeColors.colorWhiteAlt;
	private String bookShelf_font_color;
	private String bookShelf_icons_color = ThemeColors.colorGreen;
	private String bookShelf_sub_header;
	private String bookShelf_usertxt = ThemeColors.colorSmoke;
	private String bookShelf_poweredByKitaboo = ThemeColors.colorMidGray;

	/**
	 * Background and foreground pairs for book selection, book details, and the launch, delete and
	 * statistics buttons. The underscore-named get_ and set_ accessors further down read and write
	 * each field one-for-one.
	 */
	private String bookshelf_book_selection_background = ThemeColors.colorWhite;
	private String bookshelf_book_selection_color = ThemeColors.colorSage;
	private String bookshelf_book_detail_background = ThemeColors.colorLightGray;
	private String bookshelf_book_detail_color = ThemeColors.colorNearBlack;
	private String bookshelf_btnLaunch_background = ThemeColors.colorGreenAlt;
	private String bookshelf_btnLaunch_color = ThemeColors.colorWhiteB;
	private String bookshelf_btnDelete_background = ThemeColors.colorGreenB;
	private String bookshelf_btnDelete_color = ThemeColors.colorSilver;
	private String bookshelf_btnStatistics_background = ThemeColors.colorGreenC;
	private String bookshelf_btnStatistics_color = ThemeColors.colorSilverAlt;

	/**
	 * Reader chrome colours. Every field in this run has a ThemeColors default, so unlike several
	 * of the camel-case reader fields further down, none starts out null.
	 */
	private String reader_header = ThemeColors.colorLightGrayAlt;
	private String reader_icon_background = ThemeColors.colorBlackF;
	private String reader_icon_color = ThemeColors.colorWhiteK;
	private String reader_icon_selected_background = ThemeColors.colorRed;
	private String reader_icon_selected_color = ThemeColors.colorWhiteL;
	private String reader_default_panel_background = ThemeColors.colorWhiteM;
	private String reader_default_panel_color = ThemeColors.colorSilverB;
	private String reader_default_panel_divider = ThemeColors.colorGraphite;
	private String reader_default_panel_metadata = ThemeColors.colorTeal;
	/**
	 * Its accessors use the getm and setm names rather than the get_reader_ style of the
	 * neighbouring fields.
	 */
	private String reader_default_panel_highlight_data = ThemeColors.colorDarkGray2;
	private String reader_default_panel_actions = ThemeColors.colorGray;
	private String reader_tab_background = ThemeColors.colorLightGrayC;
	private String reader_tab_color = ThemeColors.colorMintG;
	private String reader_bookmark_default_color = ThemeColors.colorDimGray;
	private String reader_bookmark_selected_color = ThemeColors.colorCyan;
	private String reader_thumbnail_panel_background = ThemeColors.colorDarkGrayB;
	private String reader_thumbnail_panel_color = ThemeColors.colorGreenD;
	private String reader_thumbnail_panel_selection = ThemeColors.colorJade;


	/**
	 * The pen tool selection colour defaults to a ThemeColors constant named for the pen tool, not
	 * to an entry from the general palette.
	 */
	private String reader_pentoolSelection = ThemeColors.pentoolSelectionColor;
	private String reader_pentoolBackground = ThemeColors.colorBlackM;

	/**
	 * Defaults to 600 and changes only through setReaderAnalyticsTimespentUpperLimit. The setter
	 * has no range check, so zero or negative values are stored as given. The service update path
	 * leaves this value alone.
	 */
	private int reader_analytics_timespent_upperLimit = 600;

	/**
	 * The checksum and URL for the theme JSON and for the font JSON. All four start null, and
	 * updateSettingsFromService overwrites them from its source even when the source holds null.
	 */
	private String themeJsonCheckSum;
	private String fontJsonCheckSum;

	private String themeJsonUrl;
	private String fontJsonUrl;
	
	/**
	 * Defaults to 0 because it has no initialiser. Neither updateSettingsFromService nor the copy
	 * helpers assign it, so only setReLoginTime changes it.
	 */
	private int reLoginTime;

	// image Caption color
	private String imageCaptionTextColor = ThemeColors.colorInk;
	private String imageCaptionBackgroundColor = ThemeColors.colorAshGray;
	private String imageCaptionMainBackgroundColor = ThemeColors.colorWhiteN;

	// Profile Setting
	private String profileSettingBackgroundColor = ThemeColors.colorPaleGray;
	private String profileIconColor = ThemeColors.colorMint;
	private String profileSettingColor = ThemeColors.colorMintAlt;

	/**
	 * Font sizes here and throughout the class are strings taken from ThemeColors textSize
	 * constants rather than numbers, so any parsing into a numeric size happens wherever the value
	 * is read.
	 */
	private String bookCollectionBackground = ThemeColors.colorCharcoalAlt;
	private String bookCollectionColor = ThemeColors.colorWhiteC;
	private String bookShelfFontSize = ThemeColors.textSize1;

	/**
	 * Font face fields across the class default to ThemeColors.emptyText. The setters store any
	 * replacement, including null, without checking it.
	 */
	private String bookShelfHeaderFontSize = ThemeColors.textSize2;
	private String bookShelfHeaderFontFace = ThemeColors.emptyText;
	private String downloadColor = ThemeColors.colorBlue;
	private String downloadFontSize = ThemeColors.textSize3;
	/**
	 * The only field initialised from a literal colour string instead of a ThemeColors constant.
	 */
	private String readerFont = "#000000";
	/**
	 * Apart from readerFooter and the readerFont field above, the camel-case reader fields down to
	 * readerMenuIconBackground have no initialiser and read as null until set.
	 */
	private String readerSecondColoumn;
	private String readerFooter = ThemeColors.colorWhiteW;
	private String readerPoweredByKitaboo;
	private String readerTabSelection;
	private String readerMenuIconsColor;
	private String readerPanelHeader;
	private String readerMenuSelection;
	private String readerMenuNote;
	private String readerPanelSelection;
	private String readerPanelColumn2;
	private String readerMenuIconSelect;

	private String readerMenuIconBackground;

	/**
	 * Side menu styling in four groups: header title, category item, profile setting and sign-out.
	 * Each group has a background, a colour, a font size and a font face. The category, profile
	 * and sign-out groups also carry an icon colour, and the category group adds a selected
	 * background.
	 */
	private String sideMenuBackground = ThemeColors.colorSmokeAlt;
	private String sideMenuDottedLine = ThemeColors.colorLightSilver;
	private String sideMenuHeaderTitleBackground= ThemeColors.colorSmokeB;
	private String sideMenuHeaderTitleColor = ThemeColors.colorBlackAlt;
	private String sideMenuHeaderTitleFontSize = ThemeColors.textSize4;
	private String sideMenuHeaderTitleFontFace = ThemeColors.emptyText;
	private String sideMenuCategoryItemBackground = ThemeColors.colorSmokeC;
	private String sideMenuCategoryItemSelectedBackground= ThemeColors.colorPaleGrayAlt;
	private String sideMenuCategoryItemIconColor = ThemeColors.colorMintB;
	private String sideMenuCategoryItemColor = ThemeColors.colorSlate;
	private String sideMenuCategoryItemFontSize = ThemeColors.textSize5;
	private String sideMenuCategoryItemFontFace = ThemeColors.emptyText;
	private String sideMenuProfileSettingBackground= ThemeColors.colorSmokeD;
	private String sideMenuProfileSettingIconColor = ThemeColors.colorMintC;
	private String sideMenuProfileSettingColor = ThemeColors.colorMintD;
	private String sideMenuProfileSettingFontSize = ThemeColors.textSize6;
	private String sideMenuProfileSettingFontFace = ThemeColors.emptyText;
	private String sideMenuSignOutBackground= ThemeColors.colorOrange;
	private String sideMenuSignOutIconColor = ThemeColors.colorMintE;
	private String sideMenuSignOutColor = ThemeColors.colorWhiteD;
	private String sideMenuSignOutFontSize = ThemeColors.textSize7;
	private String sideMenuSignOutFontFace = ThemeColors.emptyText;


	//Colors for Reading Assistive Menu

	private String ramBgBackground = ThemeColors.colorWhiteO;
	private String ramBgBorderColor = ThemeColors.colorSky;
	private String ramTitleBackground = ThemeColors.colorWhiteP;
	private String ramTitleColor = ThemeColors.colorBlackG;
	private String ramTitleFontSize = ThemeColors.textSize8;
	private String ramTitleFontFile = ThemeColors.emptyText;
	private String ramCloseBackground = ThemeColors.colorWhiteQ;
	private String ramCloseColor = ThemeColors.colorBlackH;
	private String ramCloseFontSize = ThemeColors.textSize9;
	private String ramCloseFontFile = ThemeColors.emptyText;
	private String ramOptionTextBackground = ThemeColors.colorWhiteR;
	private String ramOptionTextColor = ThemeColors.colorSlateDark;
	private String ramOptionTextFontSize = ThemeColors.textSize10;
	private String ramOptionTextFontFile = ThemeColors.emptyText;


	/**
	 * The LMR button's icon colour and both of its border colours come from ThemeColors constants
	 * named for this button, while its other fields use the general palette. The AutoPlay and RTM
	 * groups below follow the same seven-field layout.
	 */
	private String ramButtonLMRIconColor = ThemeColors.ramLmrIconColor;
	private String ramButtonLMRBackground = ThemeColors.colorWhiteS;
	private String ramButtonLMRColor = ThemeColors.colorMintH;
	private String ramButtonLMRFontSize = ThemeColors.textSize11;
	private String ramButtonLMRFontFile = ThemeColors.emptyText;
	private String ramButtonLMRBorderColor = ThemeColors.ramLmrBorderColor;
	private String ramButtonLMRIconBorderColor = ThemeColors.ramLmrIconBorderColor;

	private String ramButtonAutoPlayBackground = ThemeColors.colorWhiteT;
	private String ramButtonAutoPlayIconColor = ThemeColors.ramAutoPlayIconColor;
	private String ramButtonAutoPlayColor = ThemeColors.colorBlackI;
	private String ramButtonAutoPlayFontSize = ThemeColors.textSize12;
	private String ramButtonAutoPlayFontFile = ThemeColors.emptyText;
	private String ramButtonAutoPlayBorderColor = ThemeColors.ramAutoPlayBorderColor;
	private String ramButtonAutoPlayIconBorderColor = ThemeColors.ramAutoPlayIconBorderColor;


	private String ramButtonRTMBackground = ThemeColors.colorGold;
	private String ramButtonRTMIconColor = ThemeColors.ramRtmIconColor;
	private String ramButtonRTMColor = ThemeColors.colorBlueE;
	private String ramButtonRTMFontSize = ThemeColors.textSize13;
	private String ramButtonRTMFontFile = ThemeColors.emptyText;
	private String ramButtonRTMBorderColor = ThemeColors.ramRtmBorderColor;
	private String ramButtonRTMIconBorderColor = ThemeColors.ramRtmIconBorderColor;

	/**
	 * The header, chapter and page text of the default panel each have their own size but share
	 * the single face field below.
	 */
	private String defaultPanelHeaderFontSize = ThemeColors.textSize14;
	private String defaultPanelChapterFontSize = ThemeColors.textSize15;
	private String defaultPanelPageFontSize = ThemeColors.textSize16;
	private String defaultPanelFontFace = ThemeColors.emptyText;

	private String thumbnailPanelFontSize = ThemeColors.textSize17;
	private String thumbnailPanelFontFace = ThemeColors.emptyText;

	/**
	 * Login screen styling in five parts: header, input, forgot-password link, other link and
	 * button. Each part has a colour, a font size and a font face. Four of the parts carry a
	 * background, and the input has a border colour in its place.
	 */
	private String loginBackground= ThemeColors.colorSmokeE;
	private String loginHeaderBackground = ThemeColors.colorSmokeF;
	private String loginHeaderColor = ThemeColors.colorBlackB;
	private String loginHeaderFontSize = ThemeColors.textSize18;
	private String loginHeaderFontFace = ThemeColors.emptyText;
	private String loginInputBorderColor = ThemeColors.colorMintF;
	private String loginInputColor = ThemeColors.colorWhiteE;
	private String loginInputFontSize = ThemeColors.textSize19;
	private String loginInputFontFace = ThemeColors.emptyText;
	private String loginForgotPasswordBackground = ThemeColors.colorSmokeG;
	private String loginForgotPasswordColor = ThemeColors.colorBlueAlt;
	private String loginForgotPasswordFontSize = ThemeColors.textSize20;
	private String loginForgotPasswordFontFace = ThemeColors.emptyText;
	private String loginOtherLinkBackground = ThemeColors.colorLinkBlue;
	private String loginOtherLinkColor = ThemeColors.colorBlackC;
	private String loginOtherLinkFontSize = ThemeColors.textSize21;
	private String loginOtherLinkFontFace = ThemeColors.emptyText;
	private String loginButtonBackground = ThemeColors.colorBlueB;
	private String loginButtonColor = ThemeColors.colorWhiteF;
	private String loginButtonFontSize = ThemeColors.textSize22;
	private String loginButtonFontFace = ThemeColors.emptyText;

	/**
	 * These three colours are reached through accessors named getm and setm. The second and third
	 * style a logo and its text.
	 */
	private String toggleIconColor = ThemeColors.colorMintK;
	private String kitabooLogoColor = ThemeColors.colorMintL;
	private String kitabooTextColor = ThemeColors.colorSilverC;

	/**
	 * Profile screen styling: an overall background, then header, username, email link and button
	 * parts, each with a background, a colour, a font size and a font face.
	 */
	private String profileBackground= ThemeColors.colorSmokeI;
	private String profileHeaderBackground = ThemeColors.colorWhiteG;
	private String profileHeaderColor = ThemeColors.colorBlackD;
	private String profileHeaderFontSize = ThemeColors.textSize23;
	private String profileHeaderFontFace = ThemeColors.emptyText;
	private String profileUsernameBackground = ThemeColors.colorSmokeJ;
	private String profileUsernameColor = ThemeColors.colorBlackE;
	private String profileUsernameFontSize = ThemeColors.textSize24;
	private String profileUsernameFontFace = ThemeColors.emptyText;
	private String profileEmailLinkBackground = ThemeColors.colorSmokeK;
	private String profileEmailLinkColor = ThemeColors.colorBlueC;
	private String profileEmailLinkFontSize = ThemeColors.textSize25;
	private String profileEmailLinkFontFace = ThemeColors.emptyText;
	private String profileButtonBackground = ThemeColors.colorBlueD;
	private String profileButtonColor = ThemeColors.colorWhiteH;
	private String profileButtonFontSize = ThemeColors.textSize26;
	private String profileButtonFontFace = ThemeColors.emptyText;
	
	/**
	 * Border colours for unselected and selected books, and the colour of chapter names. None of
	 * these is read from the source during a service update.
	 */
	private String bookUnselectedBorderColor = ThemeColors.colorWhiteJ;
	private String bookSelectedBorderColor = ThemeColors.colorWhiteI;
	private String defaultChapterNameColor = ThemeColors.colorBlackL;

	/**
	 * Null until set. copyFlags assigns the source's array reference rather than a copy, so after
	 * a service update both settings objects hold the same JSONArray, and an in-place edit through
	 * either one shows up in both.
	 */
	private JSONArray penColors;

	/**
	 * Only the listener list needs building here. Every other field is set by its declaration, and
	 * a field without an initialiser keeps Java's default of null, false or 0.
	 */
	public UserSettingVO() {
		listeners = new ArrayList<SoftReference<PageMetrics>>();
	}

	/**
	 * Copies the institute logo URL first, then the flags and pen colours, and then runs the extra
	 * copy steps. It is called only from updateSettingsFromService, after that method has already
	 * taken the client logo, checksum and URL fields. A null source throws NullPointerException at
	 * the first getter call, which the caller's catch block absorbs.
	 */
	private void copyAllSettings(UserSettingVO _setting) {
		bookshelfInstituteLogoUrl = _setting.getBookshelfInstituteLogoUrl();

		copyFlags(_setting);
		copyExtras(_setting);
	}

	/**
	 * Copies all seventeen boolean flags and the pen colour array through the source's public
	 * getters, one assignment per field. A setting added to the class later needs its own line
	 * here, or a service update will leave that setting at this object's old value.
	 */
	private void copyFlags(UserSettingVO _setting) {
		noteEnabled = _setting.getIsNoteEnabled();
		highlightEnabled = _setting.getIsHighlightEnabled();
		ugcShareEnabled = _setting.getIsUgcShareEnabled();
		highlightStudentStudentEnable = _setting.isHighlightStudentStudentEnable();
		highlightTeacherStudentEnable = _setting.isHighlightTeacherStudentEnable();
		noteStudentStudentEnable = _setting.isNoteStudentStudentEnable();
		noteTeacherStudentEnable = _setting.isNoteTeacherStudentEnable();
		penEnabled = _setting.getIsPenEnabled();
		searchEnabled = _setting.getIsSearchEnabled();
		penColors = _setting.getPenColors();
		bookDownloadSizePopup = _setting.ismBookDownloadSizePopup();
		teacherPenToolReviewEnabled = _setting.getIsTeacherPenToolReviewEnabled();
		studentReviewEnabled = _setting.getIsStudentReviewEnabled();
		analyticsEnabled = _setting.getIsAnalyticsEnabled();
		autoLogOffEnabled = _setting.getIsAutoLogOffEnabled();
		bookmarkEnable = _setting.getIsmBookmarkEnable();
		newBookShelfEnable = _setting.getIsmNewBookShelfEnable();
		oldBookShelfEnable = _setting.getIsmOldBookShelfEnable();
	}

	/**
	 * Runs the custom-settings step before the custom-colours step. As the last part of
	 * copyAllSettings, whatever these steps copy lands after the flags.
	 */
	private void copyExtras(UserSettingVO _setting) {
		copyCustomSettings(_setting);
		copyCustomColors(_setting);
	}

	private void copyCustomSettings(UserSettingVO _setting) {

	}

	private void copyCustomColors(UserSettingVO _setting) {
	}


	/**
	 * Reads the download-size popup flag under the ism name. copyFlags uses this getter when
	 * copying from a source.
	 */
	public boolean ismBookDownloadSizePopup() {
		return bookDownloadSizePopup;
	}

	/**
	 * Like every setter in this class, this only stores the value. No listener is told, so a
	 * caller that wants the change picked up must follow it with broadcastChangeToListeners.
	 */
	public void setmBookDownloadSizePopup(boolean mBookDownloadSizePopup) {
		this.bookDownloadSizePopup = mBookDownloadSizePopup;
	}

	/**
	 * The getIsm and setm accessors for the new bookshelf, bookmark and old bookshelf flags.
	 * copyFlags reads these three getters to carry the flags across during a service update.
	 */
	@Override
	public boolean getIsmNewBookShelfEnable() {
		return newBookShelfEnable;
	}

	@Override
	public void setmNewBookShelfEnable(boolean _isNewBookshelfEnabled) {
		this.newBookShelfEnable = _isNewBookshelfEnabled;
	}

	@Override
	public boolean getIsmBookmarkEnable() {
		return bookmarkEnable;
	}

	@Override
	public void setmBookmarkEnable(boolean _isBookmarkEnabled) {
		this.bookmarkEnable = _isBookmarkEnabled;
	}

	@Override
	public boolean getIsmOldBookShelfEnable() {
		return oldBookShelfEnable;
	}

	@Override
	public void setmOldBookShelfEnable(boolean _isOldBookshelfEnabled) {
		this.oldBookShelfEnable = _isOldBookshelfEnabled;
	}

	/**
	 * Returns the chapter name colour, ThemeColors.colorBlackL unless set. Service updates do not
	 * change it.
	 */
	@Override
	public String getDefaultChapterNameColor() {
		return defaultChapterNameColor;
	}

	@Override
	public void setDefaultChapterNameColor(String mDefaultChapterNameColor) {
		this.defaultChapterNameColor = mDefaultChapterNameColor;
	}

	/**
	 * The unselected and selected border colours are separate fields. Each getter returns its own
	 * stored string, with no fallback from one to the other when a value is null.
	 */
	@Override
	public String getBookUnselectedBorderColor() {
		return bookUnselectedBorderColor;
	}

	@Override
	public void setBookUnselectedBorderColor(String mBookUnselectedBorderColor) {
		this.bookUnselectedBorderColor = mBookUnselectedBorderColor;
	}

	@Override
	public String getBookSelectedBorderColor() {
		return bookSelectedBorderColor;
	}

	@Override
	public void setBookSelectedBorderColor(String mBookSelectedBorderColor) {
		this.bookSelectedBorderColor = mBookSelectedBorderColor;
	}

	/**
	 * Returns the side menu category item icon colour, ThemeColors.colorMintB unless set.
	 */
	public String getSideMenuCategoryItemIconColor() {
		return sideMenuCategoryItemIconColor;
	}

	@Override
	public void setSideMenuCategoryItemIconColor(String mSideMenuCategoryItemIconColor) {
		this.sideMenuCategoryItemIconColor = mSideMenuCategoryItemIconColor;
	}

	/**
	 * Book collection background and text colours. Both are plain stored strings that
	 * updateSettingsFromService leaves untouched.
	 */
	@Override
	public String getBookCollectionBackground() {
		return bookCollectionBackground;
	}

	@Override
	public void setBookCollectionBackground(String mBookCollectionBackground) {
		this.bookCollectionBackground = mBookCollectionBackground;
	}

	@Override
	public String getBookCollectionColor() {
		return bookCollectionColor;
	}

	@Override
	public void setBookCollectionColor(String mBookCollectionColor) {
		this.bookCollectionColor = mBookCollectionColor;
	}

	/**
	 * Because sizes are kept as strings, these setters accept any text, including an empty string
	 * or null, and the getters return exactly what was stored.
	 */
	@Override
	public String getBookShelfFontSize() {
		return bookShelfFontSize;
	}

	@Override
	public void setBookShelfFontSize(String mBookShelfFontSize) {
		this.bookShelfFontSize = mBookShelfFontSize;
	}

	@Override
	public String getBookShelfHeaderFontSize() {
		return bookShelfHeaderFontSize;
	}

	@Override
	public void setBookShelfHeaderFontSize(String mBookShelfHeaderFontSize) {
		this.bookShelfHeaderFontSize = mBookShelfHeaderFontSize;
	}

	@Override
	public String getBookShelfHeaderFontFace() {
		return bookShelfHeaderFontFace;
	}

	@Override
	public void setBookShelfHeaderFontFace(String mBookShelfHeaderFontFace) {
		this.bookShelfHeaderFontFace = mBookShelfHeaderFontFace;
	}

	/**
	 * The download colour and font size pair. Both default from ThemeColors and are changed only
	 * by these setters.
	 */
	@Override
	public String getDownloadColor() {
		return downloadColor;
	}

	@Override
	public void setDownloadColor(String mDownloadColor) {
		this.downloadColor = mDownloadColor;
	}

	@Override
	public String getDownloadFontSize() {
		return downloadFontSize;
	}

	@Override
	public void setDownloadFontSize(String mDownloadFontSize) {
		this.downloadFontSize = mDownloadFontSize;
	}

	/**
	 * The side menu accessors run in this order: background and dotted line first, then sign-out,
	 * profile setting, category item and header title groups, each listed from font face back to
	 * background. None of them validates its argument.
	 */
	@Override
	public String getSideMenuBackground() {
		return sideMenuBackground;
	}

	@Override
	public void setSideMenuBackground(String mSideMenuBackground) {
		this.sideMenuBackground = mSideMenuBackground;
	}

	@Override
	public String getSideMenuDottedLine() {
		return sideMenuDottedLine;
	}

	@Override
	public void setSideMenuDottedLine(String mSideMenuDottedLine) {
		this.sideMenuDottedLine = mSideMenuDottedLine;
	}

	@Override
	public String getSideMenuSignOutFontFace() {
		return sideMenuSignOutFontFace;
	}

	@Override
	public void setSideMenuSignOutFontFace(String mSideMenuSignOutFontFace) {
		this.sideMenuSignOutFontFace = mSideMenuSignOutFontFace;
	}

	@Override
	public String getSideMenuSignOutFontSize() {
		return sideMenuSignOutFontSize;
	}

	@Override
	public void setSideMenuSignOutFontSize(String mSideMenuSignOutFontSize) {
		this.sideMenuSignOutFontSize = mSideMenuSignOutFontSize;
	}

	@Override
	public String getSideMenuSignOutColor() {
		return sideMenuSignOutColor;
	}

	@Override
	public void setSideMenuSignOutColor(String mSideMenuSignOutColor) {
		this.sideMenuSignOutColor = mSideMenuSignOutColor;
	}

	@Override
	public String getSideMenuSignOutIconColor() {
		return sideMenuSignOutIconColor;
	}

	@Override
	public void setSideMenuSignOutIconColor(String mSideMenuSignOutIconColor) {
		this.sideMenuSignOutIconColor = mSideMenuSignOutIconColor;
	}

	@Override
	public String getSideMenuSignOutBackground() {
		return sideMenuSignOutBackground;
	}

	@Override
	public void setSideMenuSignOutBackground(String mSideMenuSignOutBackground) {
		this.sideMenuSignOutBackground = mSideMenuSignOutBackground;
	}

	@Override
	public String getSideMenuProfileSettingFontFace() {
		return sideMenuProfileSettingFontFace;
	}

	@Override
	public void setSideMenuProfileSettingFontFace(String mSideMenuProfileSettingFontFace) {
		this.sideMenuProfileSettingFontFace = mSideMenuProfileSettingFontFace;
	}

	@Override
	public String getSideMenuProfileSettingFontSize() {
		return sideMenuProfileSettingFontSize;
	}

	@Override
	public void setSideMenuProfileSettingFontSize(String mSideMenuProfileSettingFontSize) {
		this.sideMenuProfileSettingFontSize = mSideMenuProfileSettingFontSize;
	}

	@Override
	public String getSideMenuProfileSettingColor() {
		return sideMenuProfileSettingColor;
	}

	@Override
	public void setSideMenuProfileSettingColor(String mSideMenuProfileSettingColor) {
		this.sideMenuProfileSettingColor = mSideMenuProfileSettingColor;
	}

	@Override
	public String getSideMenuProfileSettingIconColor() {
		return sideMenuProfileSettingIconColor;
	}

	@Override
	public void setSideMenuProfileSettingIconColor(String mSideMenuProfileSettingIconColor) {
		this.sideMenuProfileSettingIconColor = mSideMenuProfileSettingIconColor;
	}

	@Override
	public String getSideMenuProfileSettingBackground() {
		return sideMenuProfileSettingBackground;
	}

	@Override
	public void setSideMenuProfileSettingBackground(String mSideMenuProfileSettingBackground) {
		this.sideMenuProfileSettingBackground = mSideMenuProfileSettingBackground;
	}

	@Override
	public String getSideMenuCategoryItemFontFace() {
		return sideMenuCategoryItemFontFace;
	}

	@Override
	public void setSideMenuCategoryItemFontFace(String mSideMenuCategoryItemFontFace) {
		this.sideMenuCategoryItemFontFace = mSideMenuCategoryItemFontFace;
	}

	@Override
	public String getSideMenuCategoryItemFontSize() {
		return sideMenuCategoryItemFontSize;
	}

	@Override
	public void setSideMenuCategoryItemFontSize(String mSideMenuCategoryItemFontSize) {
		this.sideMenuCategoryItemFontSize = mSideMenuCategoryItemFontSize;
	}

	@Override
	public String getSideMenuCategoryItemColor() {
		return sideMenuCategoryItemColor;
	}

	@Override
	public void setSideMenuCategoryItemColor(String mSideMenuCategoryItemColor) {
		this.sideMenuCategoryItemColor = mSideMenuCategoryItemColor;
	}

	@Override
	public String getSideMenuCategoryItemSelectedBackground() {
		return sideMenuCategoryItemSelectedBackground;
	}

	@Override
	public void setSideMenuCategoryItemSelectedBackground(String mSideMenuCategoryItemSelectedBackground) {
		this.sideMenuCategoryItemSelectedBackground = mSideMenuCategoryItemSelectedBackground;
	}

	@Override
	public String getSideMenuCategoryItemBackground() {
		return sideMenuCategoryItemBackground;
	}

	@Override
	public void setSideMenuCategoryItemBackground(String mSideMenuCategoryItemBackground) {
		this.sideMenuCategoryItemBackground = mSideMenuCategoryItemBackground;
	}

	@Override
	public String getSideMenuHeaderTitleFontFace() {
		return sideMenuHeaderTitleFontFace;
	}

	@Override
	public void setSideMenuHeaderTitleFontFace(String mSideMenuHeaderTitleFontFace) {
		this.sideMenuHeaderTitleFontFace = mSideMenuHeaderTitleFontFace;
	}

	@Override
	public String getSideMenuHeaderTitleFontSize() {
		return sideMenuHeaderTitleFontSize;
	}

	@Override
	public void setSideMenuHeaderTitleFontSize(String mSideMenuHeaderTitleFontSize) {
		this.sideMenuHeaderTitleFontSize = mSideMenuHeaderTitleFontSize;
	}

	@Override
	public String getSideMenuHeaderTitleColor() {
		return sideMenuHeaderTitleColor;
	}

	@Override
	public void setSideMenuHeaderTitleColor(String mSideMenuHeaderTitleColor) {
		this.sideMenuHeaderTitleColor = mSideMenuHeaderTitleColor;
	}

	@Override
	public String getSideMenuHeaderTitleBackground() {
		return sideMenuHeaderTitleBackground;
	}

	@Override
	public void setSideMenuHeaderTitleBackground(String mSideMenuHeaderTitleBackground) {
		this.sideMenuHeaderTitleBackground = mSideMenuHeaderTitleBackground;
	}

	/**
	 * Accessors for the reading assistive menu's background, title, close control and option text.
	 * The font file fields default to ThemeColors.emptyText, as the font face fields elsewhere do.
	 */
	@Override
	public String getRAMBGBackground() {
		return ramBgBackground;
	}

	@Override
	public void setRAMBGBackground(String mRAMBGBackground) {
		this.ramBgBackground = mRAMBGBackground;
	}

	@Override
	public String getRAMBGBorderColor() {
		return ramBgBorderColor;
	}

	@Override
	public void setRAMBGBorderColor(String mRAMBGBorderColor) {
		this.ramBgBorderColor = mRAMBGBorderColor;
	}

	@Override
	public String getRAMTitleBackground() {
		return ramTitleBackground;
	}

	@Override
	public void setRAMTitleBackground(String mRAMTitleBackground) {
		this.ramTitleBackground = mRAMTitleBackground;
	}

	@Override
	public String getRAMTitleColor() {
		return ramTitleColor;
	}

	@Override
	public void setRAMTitleColor(String mRAMTitleColor) {
		this.ramTitleColor = mRAMTitleColor;
	}

	@Override
	public String getRAMTitleFontSize() {
		return ramTitleFontSize;
	}

	@Override
	public void setRAMTitleFontSize(String mRAMTitleFontSize) {
		this.ramTitleFontSize = mRAMTitleFontSize;
	}

	@Override
	public String getRAMTitleFontFile() {
		return ramTitleFontFile;
	}

	@Override
	public void setRAMTitleFontFile(String mRAMTitleFontFile) {
		this.ramTitleFontFile = mRAMTitleFontFile;
	}

	@Override
	public String getRAMCloseBackground() {
		return ramCloseBackground;
	}

	@Override
	public void setRAMCloseBackground(String mRAMCloseBackground) {
		this.ramCloseBackground = mRAMCloseBackground;
	}

	@Override
	public String getRAMCloseColor() {
		return ramCloseColor;
	}

	@Override
	public void setRAMCloseColor(String mRAMCloseColor) {
		this.ramCloseColor = mRAMCloseColor;
	}

	@Override
	public String getRAMCloseFontSize() {
		return ramCloseFontSize;
	}

	@Override
	public void setRAMCloseFontSize(String mRAMCloseFontSize) {
		this.ramCloseFontSize = mRAMCloseFontSize;
	}

	@Override
	public String getRAMCloseFontFile() {
		return ramCloseFontFile;
	}

	@Override
	public void setRAMCloseFontFile(String mRAMCloseFontFile) {
		this.ramCloseFontFile = mRAMCloseFontFile;
	}

	@Override
	public String getRAMOptionTextBackground() {
		return ramOptionTextBackground;
	}

	@Override
	public void setRAMOptionTextBackground(String mRAMOptionTextBackground) {
		this.ramOptionTextBackground = mRAMOptionTextBackground;
	}

	@Override
	public String getRAMOptionTextColor() {
		return ramOptionTextColor;
	}

	@Override
	public void setRAMOptionTextColor(String mRAMOptionTextColor) {
		this.ramOptionTextColor = mRAMOptionTextColor;
	}

	@Override
	public String getRAMOptionTextFontSize() {
		return ramOptionTextFontSize;
	}

	@Override
	public void setRAMOptionTextFontSize(String mRAMOptionTextFontSize) {
		this.ramOptionTextFontSize = mRAMOptionTextFontSize;
	}

	@Override
	public String getRAMOptionTextFontFile() {
		return ramOptionTextFontFile;
	}

	@Override
	public void setRAMOptionTextFontFile(String mRAMOptionTextFontFile) {
		this.ramOptionTextFontFile = mRAMOptionTextFontFile;
	}

	/**
	 * The background, colour, size and font file accessors for the three buttons come first, in
	 * LMR, AutoPlay, RTM order. Their icon and border colour accessors sit further down, after the
	 * profile accessors.
	 */
	@Override
	public String getRAMButtonLMRBackground() {
		return ramButtonLMRBackground;
	}

	@Override
	public void setRAMButtonLMRBackground(String mRAMButtonLMRBackground) {
		this.ramButtonLMRBackground = mRAMButtonLMRBackground;
	}

	@Override
	public String getRAMButtonLMRColor() {
		return ramButtonLMRColor;
	}

	@Override
	public void setRAMButtonLMRColor(String mRAMButtonLMRColor) {
		this.ramButtonLMRColor = mRAMButtonLMRColor;
	}

	@Override
	public String getRAMButtonLMRFontSize() {
		return ramButtonLMRFontSize;
	}

	@Override
	public void setRAMButtonLMRFontSize(String mRAMButtonLMRFontSize) {
		this.ramButtonLMRFontSize = mRAMButtonLMRFontSize;
	}

	@Override
	public String getRAMButtonLMRFontFile() {
		return ramButtonLMRFontFile;
	}

	@Override
	public void setRAMButtonLMRFontFile(String mRAMButtonLMRFontFile) {
		this.ramButtonLMRFontFile = mRAMButtonLMRFontFile;
	}

	@Override
	public String getRAMButtonAutoPlayBackground() {
		return ramButtonAutoPlayBackground;
	}

	@Override
	public void setRAMButtonAutoPlayBackground(String mRAMButtonAutoPlayBackground) {
		this.ramButtonAutoPlayBackground = mRAMButtonAutoPlayBackground;
	}

	@Override
	public String getRAMButtonAutoPlayColor() {
		return ramButtonAutoPlayColor;
	}

	@Override
	public void setRAMButtonAutoPlayColor(String mRAMButtonAutoPlayColor) {
		this.ramButtonAutoPlayColor = mRAMButtonAutoPlayColor;
	}

	@Override
	public String getRAMButtonAutoPlayFontSize() {
		return ramButtonAutoPlayFontSize;
	}

	@Override
	public void setRAMButtonAutoPlayFontSize(String mRAMButtonAutoPlayFontSize) {
		this.ramButtonAutoPlayFontSize = mRAMButtonAutoPlayFontSize;
	}

	@Override
	public String getRAMButtonAutoPlayFontFile() {
		return ramButtonAutoPlayFontFile;
	}

	@Override
	public void setRAMButtonAutoPlayFontFile(String mRAMButtonAutoPlayFontFile) {
		this.ramButtonAutoPlayFontFile = mRAMButtonAutoPlayFontFile;
	}

	@Override
	public String getRAMButtonRTMBackground() {
		return ramButtonRTMBackground;
	}

	@Override
	public void setRAMButtonRTMBackground(String mRAMButtonRTMBackground) {
		this.ramButtonRTMBackground = mRAMButtonRTMBackground;
	}

	@Override
	public String getRAMButtonRTMColor() {
		return ramButtonRTMColor;
	}

	@Override
	public void setRAMButtonRTMColor(String mRAMButtonRTMColor) {
		this.ramButtonRTMColor = mRAMButtonRTMColor;
	}

	@Override
	public String getRAMButtonRTMFontSize() {
		return ramButtonRTMFontSize;
	}

	@Override
	public void setRAMButtonRTMFontSize(String mRAMButtonRTMFontSize) {
		this.ramButtonRTMFontSize = mRAMButtonRTMFontSize;
	}

	@Override
	public String getRAMButtonRTMFontFile() {
		return ramButtonRTMFontFile;
	}

	@Override
	public void setRAMButtonRTMFontFile(String mRAMButtonRTMFontFile) {
		this.ramButtonRTMFontFile = mRAMButtonRTMFontFile;
	}

	/**
	 * Three independent size strings for the default panel. Setting one does not change the others
	 * or the shared face.
	 */
	@Override
	public String getDefaultPanelHeaderFontSize() {
		return defaultPanelHeaderFontSize;
	}

	@Override
	public void setDefaultPanelHeaderFontSize(String mDefaultPanelHeaderFontSize) {
		this.defaultPanelHeaderFontSize = mDefaultPanelHeaderFontSize;
	}

	@Override
	public String getDefaultPanelChapterFontSize() {
		return defaultPanelChapterFontSize;
	}

	@Override
	public void setDefaultPanelChapterFontSize(String mDefaultPanelChapterFontSize) {
		this.defaultPanelChapterFontSize = mDefaultPanelChapterFontSize;
	}

	@Override
	public String getDefaultPanelPageFontSize() {
		return defaultPanelPageFontSize;
	}

	@Override
	public void setDefaultPanelPageFontSize(String mDefaultPanelPageFontSize) {
		this.defaultPanelPageFontSize = mDefaultPanelPageFontSize;
	}

	@Override
	public String getDefaultPanelFontFace() {
		return defaultPanelFontFace;
	}

	@Override
	public void setDefaultPanelFontFace(String mDefaultPanelFontFace) {
		this.defaultPanelFontFace = mDefaultPanelFontFace;
	}

	/**
	 * The thumbnail panel's font size and face are read and written independently of the
	 * reader_thumbnail_panel colours.
	 */
	@Override
	public String getThumbnailPanelFontSize() {
		return thumbnailPanelFontSize;
	}

	@Override
	public void setThumbnailPanelFontSize(String mThumbnailPanelFontSize) {
		this.thumbnailPanelFontSize = mThumbnailPanelFontSize;
	}

	@Override
	public String getThumbnailPanelFontFace() {
		return thumbnailPanelFontFace;
	}

	@Override
	public void setThumbnailPanelFontFace(String mThumbnailPanelFontFace) {
		this.thumbnailPanelFontFace = mThumbnailPanelFontFace;
	}

	/**
	 * The login accessors follow the field layout part by part. Values set here survive service
	 * updates, because the update path copies no colour, size or face field.
	 */
	@Override
	public String getLoginBackground() {
		return loginBackground;
	}

	@Override
	public void setLoginBackground(String mLoginBackground) {
		this.loginBackground = mLoginBackground;
	}

	@Override
	public String getLoginHeaderBackground() {
		return loginHeaderBackground;
	}

	@Override
	public void setLoginHeaderBackground(String mLoginHeaderBackground) {
		this.loginHeaderBackground = mLoginHeaderBackground;
	}

	@Override
	public String getLoginHeaderColor() {
		return loginHeaderColor;
	}

	@Override
	public void setLoginHeaderColor(String mLoginHeaderColor) {
		this.loginHeaderColor = mLoginHeaderColor;
	}

	@Override
	public String getLoginHeaderFontSize() {
		return loginHeaderFontSize;
	}

	@Override
	public void setLoginHeaderFontSize(String mLoginHeaderFontSize) {
		this.loginHeaderFontSize = mLoginHeaderFontSize;
	}

	@Override
	public String getLoginHeaderFontFace() {
		return loginHeaderFontFace;
	}

	@Override
	public void setLoginHeaderFontFace(String mLoginHeaderFontFace) {
		this.loginHeaderFontFace = mLoginHeaderFontFace;
	}

	@Override
	public String getLoginInputBorderColor() {
		return loginInputBorderColor;
	}

	@Override
	public void setLoginInputBorderColor(String mLoginInputBorderColor) {
		this.loginInputBorderColor = mLoginInputBorderColor;
	}

	@Override
	public String getLoginInputColor() {
		return loginInputColor;
	}

	@Override
	public void setLoginInputColor(String mLoginInputColor) {
		this.loginInputColor = mLoginInputColor;
	}

	@Override
	public String getLoginInputFontSize() {
		return loginInputFontSize;
	}

	@Override
	public void setLoginInputFontSize(String mLoginInputFontSize) {
		this.loginInputFontSize = mLoginInputFontSize;
	}

	@Override
	public String getLoginInputFontFace() {
		return loginInputFontFace;
	}

	@Override
	public void setLoginInputFontFace(String mLoginInputFontFace) {
		this.loginInputFontFace = mLoginInputFontFace;
	}

	@Override
	public String getLoginForgotPasswordBackground() {
		return loginForgotPasswordBackground;
	}

	@Override
	public void setLoginForgotPasswordBackground(String mLoginForgotPasswordBackground) {
		this.loginForgotPasswordBackground = mLoginForgotPasswordBackground;
	}

	@Override
	public String getLoginForgotPasswordColor() {
		return loginForgotPasswordColor;
	}

	@Override
	public void setLoginForgotPasswordColor(String mLoginForgotPasswordColor) {
		this.loginForgotPasswordColor = mLoginForgotPasswordColor;
	}

	@Override
	public String getLoginForgotPasswordFontSize() {
		return loginForgotPasswordFontSize;
	}

	@Override
	public void setLoginForgotPasswordFontSize(String mLoginForgotPasswordFontSize) {
		this.loginForgotPasswordFontSize = mLoginForgotPasswordFontSize;
	}

	@Override
	public String getLoginForgotPasswordFontFace() {
		return loginForgotPasswordFontFace;
	}

	@Override
	public void setLoginForgotPasswordFontFace(String mLoginForgotPasswordFontFace) {
		this.loginForgotPasswordFontFace = mLoginForgotPasswordFontFace;
	}

	@Override
	public String getLoginOtherLinkBackground() {
		return loginOtherLinkBackground;
	}

	@Override
	public void setLoginOtherLinkBackground(String mLoginOtherLinkBackground) {
		this.loginOtherLinkBackground = mLoginOtherLinkBackground;
	}

	@Override
	public String getLoginOtherLinkColor() {
		return loginOtherLinkColor;
	}

	@Override
	public void setLoginOtherLinkColor(String mLoginOtherLinkColor) {
		this.loginOtherLinkColor = mLoginOtherLinkColor;
	}

	@Override
	public String getLoginOtherLinkFontSize() {
		return loginOtherLinkFontSize;
	}

	@Override
	public void setLoginOtherLinkFontSize(String mLoginOtherLinkFontSize) {
		this.loginOtherLinkFontSize = mLoginOtherLinkFontSize;
	}

	@Override
	public String getLoginOtherLinkFontFace() {
		return loginOtherLinkFontFace;
	}

	@Override
	public void setLoginOtherLinkFontFace(String mLoginOtherLinkFontFace) {
		this.loginOtherLinkFontFace = mLoginOtherLinkFontFace;
	}

	@Override
	public String getLoginButtonBackground() {
		return loginButtonBackground;
	}

	@Override
	public void setLoginButtonBackground(String mLoginButtonBackground) {
		this.loginButtonBackground = mLoginButtonBackground;
	}

	@Override
	public String getLoginButtonColor() {
		return loginButtonColor;
	}

	@Override
	public void setLoginButtonColor(String mLoginButtonColor) {
		this.loginButtonColor = mLoginButtonColor;
	}

	/**
	 * The toggle icon, logo and logo text colour accessors use getm and setm names. In this file
	 * they sit between the login button colour accessors and the login button size accessors.
	 */
	@Override
	public String getmToggleIconColor() {
		return toggleIconColor;
	}

	@Override
	public void setmToggleIconColor(String mToggleIconColor) {
		this.toggleIconColor = mToggleIconColor;
	}

	@Override
	public String getmKitabooLogoColor() {
		return kitabooLogoColor;
	}

	@Override
	public void setmKitabooLogoColor(String mKitabooLogoColor) {
		this.kitabooLogoColor = mKitabooLogoColor;
	}

	@Override
	public String getmKitabooTextColor() {
		return kitabooTextColor;
	}

	@Override
	public void setmKitabooTextColor(String mKitabooTextColor) {
		this.kitabooTextColor = mKitabooTextColor;
	}

	@Override
	public String getLoginButtonFontSize() {
		return loginButtonFontSize;
	}

	@Override
	public void setLoginButtonFontSize(String mLoginButtonFontSize) {
		this.loginButtonFontSize = mLoginButtonFontSize;
	}

	@Override
	public String getLoginButtonFontFace() {
		return loginButtonFontFace;
	}

	@Override
	public void setLoginButtonFontFace(String mLoginButtonFontFace) {
		this.loginButtonFontFace = mLoginButtonFontFace;
	}

	/**
	 * The profile screen accessors, one getter and setter per field, in the same header, username,
	 * email link and button order as the fields.
	 */
	@Override
	public String getProfileBackground() {
		return profileBackground;
	}

	@Override
	public void setProfileBackground(String mProfileBackground) {
		this.profileBackground = mProfileBackground;
	}

	@Override
	public String getProfileHeaderBackground() {
		return profileHeaderBackground;
	}

	@Override
	public void setProfileHeaderBackground(String mProfileHeaderBackground) {
		this.profileHeaderBackground = mProfileHeaderBackground;
	}

	@Override
	public String getProfileHeaderColor() {
		return profileHeaderColor;
	}

	@Override
	public void setProfileHeaderColor(String mProfileHeaderColor) {
		this.profileHeaderColor = mProfileHeaderColor;
	}

	@Override
	public String getProfileHeaderFontSize() {
		return profileHeaderFontSize;
	}

	@Override
	public void setProfileHeaderFontSize(String mProfileHeaderFontSize) {
		this.profileHeaderFontSize = mProfileHeaderFontSize;
	}

	@Override
	public String getProfileHeaderFontFace() {
		return profileHeaderFontFace;
	}

	@Override
	public void setProfileHeaderFontFace(String mProfileHeaderFontFace) {
		this.profileHeaderFontFace = mProfileHeaderFontFace;
	}

	@Override
	public String getProfileUsernameBackground() {
		return profileUsernameBackground;
	}

	@Override
	public void setProfileUsernameBackground(String mProfileUsernameBackground) {
		this.profileUsernameBackground = mProfileUsernameBackground;
	}

	@Override
	public String getProfileUsernameColor() {
		return profileUsernameColor;
	}

	@Override
	public void setProfileUsernameColor(String mProfileUsernameColor) {
		this.profileUsernameColor = mProfileUsernameColor;
	}

	@Override
	public String getProfileUsernameFontSize() {
		return profileUsernameFontSize;
	}

	@Override
	public void setProfileUsernameFontSize(String mProfileUsernameFontSize) {
		this.profileUsernameFontSize = mProfileUsernameFontSize;
	}

	@Override
	public String getProfileUsernameFontFace() {
		return profileUsernameFontFace;
	}

	@Override
	public void setProfileUsernameFontFace(String mProfileUsernameFontFace) {
		this.profileUsernameFontFace = mProfileUsernameFontFace;
	}

	@Override
	public String getProfileEmailLinkBackground() {
		return profileEmailLinkBackground;
	}

	@Override
	public void setProfileEmailLinkBackground(String mProfileEmailLinkBackground) {
		this.profileEmailLinkBackground = mProfileEmailLinkBackground;
	}

	@Override
	public String getProfileEmailLinkColor() {
		return profileEmailLinkColor;
	}

	@Override
	public void setProfileEmailLinkColor(String mProfileEmailLinkColor) {
		this.profileEmailLinkColor = mProfileEmailLinkColor;
	}

	@Override
	public String getProfileEmailLinkFontSize() {
		return profileEmailLinkFontSize;
	}

	@Override
	public void setProfileEmailLinkFontSize(String mProfileEmailLinkFontSize) {
		this.profileEmailLinkFontSize = mProfileEmailLinkFontSize;
	}

	@Override
	public String getProfileEmailLinkFontFace() {
		return profileEmailLinkFontFace;
	}

	@Override
	public void setProfileEmailLinkFontFace(String mProfileEmailLinkFontFace) {
		this.profileEmailLinkFontFace = mProfileEmailLinkFontFace;
	}

	@Override
	public String getProfileButtonBackground() {
		return profileButtonBackground;
	}

	@Override
	public void setProfileButtonBackground(String mProfileButtonBackground) {
		this.profileButtonBackground = mProfileButtonBackground;
	}

	@Override
	public String getProfileButtonColor() {
		return profileButtonColor;
	}

	@Override
	public void setProfileButtonColor(String mProfileButtonColor) {
		this.profileButtonColor = mProfileButtonColor;
	}

	@Override
	public String getProfileButtonFontSize() {
		return profileButtonFontSize;
	}

	@Override
	public void setProfileButtonFontSize(String mProfileButtonFontSize) {
		this.profileButtonFontSize = mProfileButtonFontSize;
	}

	@Override
	public String getProfileButtonFontFace() {
		return profileButtonFontFace;
	}

	@Override
	public void setProfileButtonFontFace(String mProfileButtonFontFace) {
		this.profileButtonFontFace = mProfileButtonFontFace;
	}

	/**
	 * Icon colour accessors for the three assistive menu buttons. Their defaults come from the
	 * button-specific ThemeColors constants rather than the general palette.
	 */
	@Override
	public String getRAMButtonLMRIconColor() {
		return ramButtonLMRIconColor;
	}

	@Override
	public void setRAMButtonLMRIconColor(String mRAMButtonLMRIconColor) {
		this.ramButtonLMRIconColor = mRAMButtonLMRIconColor;
	}

	@Override
	public String getRAMButtonAutoPlayIconColor() {
		return ramButtonAutoPlayIconColor;
	}

	@Override
	public void setRAMButtonAutoPlayIconColor(String mRAMButtonAutoPlayIconColor) {
		this.ramButtonAutoPlayIconColor = mRAMButtonAutoPlayIconColor;
	}

	@Override
	public String getRAMButtonRTMIconColor() {
		return ramButtonRTMIconColor;
	}

	@Override
	public void setRAMButtonRTMIconColor(String mRAMButtonRTMIconColor) {
		this.ramButtonRTMIconColor = mRAMButtonRTMIconColor;
	}

	/**
	 * Border and icon border colour accessors for the LMR, AutoPlay and RTM buttons, each backed
	 * by its own field with a button-specific default.
	 */
	@Override
	public String getRAMButtonLMRBorderColor() {
		return ramButtonLMRBorderColor;
	}

	@Override
	public void setRAMButtonLMRBorderColor(String mRAMButtonLMRBorderColor) {
		this.ramButtonLMRBorderColor = mRAMButtonLMRBorderColor;
	}

	@Override
	public String getRAMButtonLMRIconBorderColor() {
		return ramButtonLMRIconBorderColor;
	}

	@Override
	public void setRAMButtonLMRIconBorderColor(String mRAMButtonLMRIconBorderColor) {
		this.ramButtonLMRIconBorderColor = mRAMButtonLMRIconBorderColor;
	}

	@Override
	public String getRAMButtonAutoPlayBorderColor() {
		return ramButtonAutoPlayBorderColor;
	}

	@Override
	public void setRAMButtonAutoPlayBorderColor(String mRAMButtonAutoPlayBorderColor) {
		this.ramButtonAutoPlayBorderColor = mRAMButtonAutoPlayBorderColor;
	}

	@Override
	public String getRAMButtonAutoPlayIconBorderColor() {
		return ramButtonAutoPlayIconBorderColor;
	}

	@Override
	public void setRAMButtonAutoPlayIconBorderColor(String mRAMButtonAutoPlayIconBorderColor) {
		this.ramButtonAutoPlayIconBorderColor = mRAMButtonAutoPlayIconBorderColor;
	}

	@Override
	public String getRAMButtonRTMIconBorderColor() {
		return ramButtonRTMIconBorderColor;
	}

	@Override
	public void setRAMButtonRTMIconBorderColor(String mRAMButtonRTMIconBorderColor) {
		this.ramButtonRTMIconBorderColor = mRAMButtonRTMIconBorderColor;
	}

	@Override
	public String getRAMButtonRTMBorderColor() {
		return ramButtonRTMBorderColor;
	}

	@Override
	public void setRAMButtonRTMBorderColor(String mRAMButtonRTMBorderColor) {
		this.ramButtonRTMBorderColor = mRAMButtonRTMBorderColor;
	}

	/**
	 * Appends the given reference without checking it for null or for duplicates. The same
	 * listener added twice is notified twice per broadcast and needs two removals. Registration
	 * order is the order in which broadcastChangeToListeners notifies, and the method writes into
	 * whatever list setListeners last installed.
	 */
	@Override
	public void addSettingsUpdatedDelegate(SoftReference<PageMetrics> _listener) {
		listeners.add(_listener);
	}

	/**
	 * Matches on the referents, using equals, rather than on reference identity, so a caller can
	 * pass a new SoftReference that wraps the same listener. Only the first match is removed. For
	 * example, with entries A, B, A and a reference to A, the list becomes B, A. If either side's
	 * referent has been cleared, that pair cannot match, so cleared entries are never removed
	 * here.
	 */
	@Override
	public void removeSettingsUpdatedDelegate(SoftReference<PageMetrics> _listener) {
		for (SoftReference<PageMetrics> listener: listeners) {
			if (listener.get() != null && _listener.get() != null && listener.get().equals(_listener.get())) {
				// Removing inside the enhanced for loop works only because the break follows at
				// once; advancing the iterator after the list has changed would throw
				// ConcurrentModificationException.
				listeners.remove(listener);
				break;
			}
		}
	}

	/**
	 * After the call, this object holds the source's client logo URL, checksums and JSON URLs, its
	 * institute logo URL, all seventeen flags and its pen colour array. Colour, size and face
	 * fields, reLoginTime and the analytics limit keep this object's own values. For example, if
	 * the source has analytics on and a null themeJsonUrl, this object ends with analytics on and
	 * themeJsonUrl null, with its login colours unchanged. The boolean is passed unchanged to each
	 * listener.
	 */
	@Override
	public void updateSettingsFromService(UserSettingVO _setting, boolean _isFromService)
	{
		// Any exception, including a NullPointerException from a null source, is caught and
		// dropped without logging. Fields assigned before the failure keep their new values and
		// later ones keep their old values. If the failure comes before the broadcast, no listener
		// is notified, and an exception thrown by one listener ends the broadcast for all the
		// rest.
		try{
		bookshelfClientLogoUrl = _setting.getBookshelfClientLogoUrl();
		fontJsonCheckSum = _setting.getFontJsonCheckSum();
		fontJsonUrl = _setting.getFontJsonUrl();
		themeJsonCheckSum = _setting.getThemeJsonCheckSum();
		themeJsonUrl = _setting.getThemeJsonUrl();
		copyAllSettings(_setting);
		// The broadcast comes last so that a listener which reads this object from
		// onSettingsUpdated already sees every copied value.
		broadcastChangeToListeners(_isFromService);
		}catch(Exception e){

        }
	}

	/**
	 * Calls onSettingsUpdated on each live listener in registration order. With entries A, a
	 * cleared reference, and B, A and then B are called, and the cleared entry stays in the list.
	 * A listener must not add or remove delegates during its callback, because the ArrayList
	 * iterator would throw ConcurrentModificationException. The method is public, so code that
	 * changes settings through setters can trigger it itself.
	 */
	@Override
	public void broadcastChangeToListeners(boolean _isFromService)
	{
		for (SoftReference<PageMetrics> listener: listeners)
		{
			// The reference is read once into a local, so the null check and the call act on the
			// same object even if the collector clears the reference in between.
			PageMetrics pageMetricsListener = listener.get();
			if (pageMetricsListener != null) {
				pageMetricsListener.onSettingsUpdated(_isFromService);
			}
		}
	}

	/**
	 * Returns the live list rather than a copy, so any entry a caller adds or removes through it
	 * changes who broadcastChangeToListeners notifies.
	 */
	@Override
	public ArrayList<SoftReference<PageMetrics>> getListeners()
	{
		return listeners;
	}

	/**
	 * Replaces the list outright, so earlier registrations drop out of this object's view. The
	 * list is stored as given and stays shared with the caller. The add, remove and broadcast
	 * methods use it without a null check, so callers must pass a non-null list.
	 */
	@Override
	public void setListeners(ArrayList<SoftReference<PageMetrics>> _listeners) {
		this.listeners = _listeners;
	}

	/**
	 * These camel-case accessors map onto the underscore-named bookshelf fields declared near the
	 * top of the class, one field each.
	 */
	@Override
	public String getBookShelfHeader() {
		return bookShelf_header;
	}

	@Override
	public void setBookShelfHeader(String _bookShelf_header) {
		this.bookShelf_header = _bookShelf_header;
	}

	@Override
	public String getBookShelfDownloadedArea() {
		return bookShelf_downloaded_Area;
	}

	@Override
	public void setBookShelfDownloadedArea(String _bookShelf_downloaded_Area) {
		this.bookShelf_downloaded_Area = _bookShelf_downloaded_Area;
	}

	/**
	 * The four StudentStudent and TeacherStudent note and highlight switches default to true.
	 * copyFlags reads them through these is-prefixed getters.
	 */
	public boolean isHighlightStudentStudentEnable() {
		return highlightStudentStudentEnable;
	}

	public void setHighlightStudentStudentEnable(boolean mIsHighlightStudentStudentEnable) {
		this.highlightStudentStudentEnable = mIsHighlightStudentStudentEnable;
	}

	public boolean isHighlightTeacherStudentEnable() {
		return highlightTeacherStudentEnable;
	}

	public void setHighlightTeacherStudentEnable(boolean mIsHighlightTeacherStudentEnable) {
		this.highlightTeacherStudentEnable = mIsHighlightTeacherStudentEnable;
	}

	public boolean isNoteStudentStudentEnable() {
		return noteStudentStudentEnable;
	}

	public void setNoteStudentStudentEnable(boolean mIsNoteStudentStudentEnable) {
		this.noteStudentStudentEnable = mIsNoteStudentStudentEnable;
	}

	public boolean isNoteTeacherStudentEnable() {
		return noteTeacherStudentEnable;
	}

	public void setNoteTeacherStudentEnable(boolean mIsNoteTeacherStudentEnable) {
		this.noteTeacherStudentEnable = mIsNoteTeacherStudentEnable;
	}

	/**
	 * Returns null until set, because bookShelf_bookshelf_back has no initialiser. The font colour
	 * and sub-header getters below behave the same way.
	 */
	@Override
	public String getBookShelfBookshelfBack() {
		return bookShelf_bookshelf_back;
	}

	@Override
	public void setBookShelfBookshelfBack(String _bookShelf_bookshelf_back) {
		this.bookShelf_bookshelf_back = _bookShelf_bookshelf_back;
	}

	@Override
	public String getBookShelfFooter() {
		return bookShelf_footer;
	}

	@Override
	public void setBookShelfFooter(String _bookShelf_footer) {
		this.bookShelf_footer = _bookShelf_footer;
	}

	@Override
	public String getBookShelfFontColor() {
		return bookShelf_font_color;
	}

	@Override
	public void setBookShelfFontColor(String _bookShelf_font_color) {
		this.bookShelf_font_color = _bookShelf_font_color;
	}

	@Override
	public String getBookShelfIconsColor() {
		return bookShelf_icons_color;
	}

	@Override
	public void setBookShelfIconsColor(String _bookShelf_icons_color) {
		this.bookShelf_icons_color = _bookShelf_icons_color;
	}

	@Override
	public String getBookShelfSubHeader() {
		return bookShelf_sub_header;
	}

	@Override
	public void setBookShelfSubHeader(String _bookShelf_sub_header) {
		this.bookShelf_sub_header = _bookShelf_sub_header;
	}

	@Override
	public String getBookShelfUsertxt() {
		return bookShelf_usertxt;
	}

	@Override
	public void setBookShelfUsertxt(String _bookShelf_usertxt) {
		this.bookShelf_usertxt = _bookShelf_usertxt;
	}

	@Override
	public String getBookShelfPoweredByKitaboo() {
		return bookShelf_poweredByKitaboo;
	}

	@Override
	public void setBookShelfPoweredByKitaboo(String _bookShelf_poweredByKitaboo) {
		this.bookShelf_poweredByKitaboo = _bookShelf_poweredByKitaboo;
	}

	/**
	 * From here down, the reader getters return null until their setters run. The exceptions are
	 * getReaderFont and getReaderFooter, which start from a literal and a ThemeColors constant.
	 */
	public String getReaderMenuNote() {
		return readerMenuNote;
	}

	@Override
	public void setReaderMenuNote(String _reader_menu_note) {
		this.readerMenuNote = _reader_menu_note;
	}

	public String getReaderPanelSelection() {
		return readerPanelSelection;
	}

	@Override
	public void setReaderPanelSelection(String _reader_panel_selection) {
		this.readerPanelSelection = _reader_panel_selection;
	}

	public String getReaderPanelColumn2() {
		return readerPanelColumn2;
	}

	@Override
	public void setReaderPanelColumn2(String _reader_panel_column2) {
		this.readerPanelColumn2 = _reader_panel_column2;
	}

	public String getReaderMenuSelection() {
		return readerMenuSelection;
	}

	@Override
	public void setReaderMenuSelection(String _reader_menu_selection) {
		this.readerMenuSelection = _reader_menu_selection;
	}

	public String getReaderPanelHeader() {
		return readerPanelHeader;
	}

	@Override
	public void setReaderPanelHeader(String _reader_panel_header) {
		this.readerPanelHeader = _reader_panel_header;
	}

	public String getReaderMenuIconsColor() {
		return readerMenuIconsColor;
	}

	@Override
	public void setReaderMenuIconsColor(String _reader_menu_icons_color) {
		this.readerMenuIconsColor = _reader_menu_icons_color;
	}

	public String getReaderTabSelection() {
		return readerTabSelection;
	}

	@Override
	public void setReaderTabSelection(String _reader_tab_selection) {
		this.readerTabSelection = _reader_tab_selection;
	}

	public String getReaderFont() {
		return readerFont;
	}

	@Override
	public void setReaderFont(String _reader_font) {
		this.readerFont = _reader_font;
	}

	public String getReaderSecondColoumn() {
		return readerSecondColoumn;
	}

	@Override
	public void setReaderSecondColoumn(String reader_second_coloumn) {
		this.readerSecondColoumn = reader_second_coloumn;
	}

	public String getReaderFooter() {
		return readerFooter;
	}

	@Override
	public void setReaderFooter(String _reader_footer) {
		this.readerFooter = _reader_footer;
	}

	public String getReaderPoweredByKitaboo() {
		return readerPoweredByKitaboo;
	}

	@Override
	public void setReaderPoweredByKitaboo(String _reader_poweredByKitaboo) {
		this.readerPoweredByKitaboo = _reader_poweredByKitaboo;
	}

	public String getReaderMenuIconSelect() {
		return readerMenuIconSelect;
	}

	@Override
	public void setReaderMenuIconSelect(String _reader_menu_icon_select) {
		this.readerMenuIconSelect = _reader_menu_icon_select;
	}

	@Override
	public String getReaderMenuIconBackground() {
		return readerMenuIconBackground;
	}

	@Override
	public void setReaderMenuIconBackground(String _reader_menu_icon_background) {
		this.readerMenuIconBackground = _reader_menu_icon_background;
	}

	/**
	 * updateSettingsFromService also overwrites the client logo URL, so a value set here lasts
	 * only until the next service update. The institute logo URL below behaves the same way
	 * through copyAllSettings.
	 */
	@Override
	public String getBookshelfClientLogoUrl() {
		return bookshelfClientLogoUrl;
	}

	@Override
	public void setBookshelfClientLogoUrl(String logourl) {
		bookshelfClientLogoUrl = logourl;
	}

	@Override
	public String getBookshelfInstituteLogoUrl() {
		return bookshelfInstituteLogoUrl;
	}

	@Override
	public void setBookshelfInstituteLogoUrl(String logourl) {
		bookshelfInstituteLogoUrl = logourl;
	}

	/**
	 * Each getIs getter from here to the auto log-off pair is read by copyFlags, so whatever it
	 * returns is exactly what a service update copies into another settings object.
	 */
	@Override
	public boolean getIsUgcShareEnabled() {
		return ugcShareEnabled;
	}

	@Override
	public void setIsUgcShareEnabled(boolean isUgcShareEnabled) {
		this.ugcShareEnabled = isUgcShareEnabled;
	}

	@Override
	public boolean getIsAnalyticsEnabled() {
		return analyticsEnabled;
	}

	@Override
	public void setIsAnalyticsEnabled(boolean isAnalyticsEnabled) {
		this.analyticsEnabled = isAnalyticsEnabled;

	}

	@Override
	public boolean getIsStudentReviewEnabled() {
		return studentReviewEnabled;
	}

	/**
	 * Stores the argument in studentReviewEnabled. The teacher pen tool review switch below is a
	 * separate field with its own accessors.
	 */
	@Override
	public void setIsStudentReviewEnabled(boolean isTeachStudentReviewEnabled) {
		this.studentReviewEnabled = isTeachStudentReviewEnabled;

	}

	@Override
	public boolean getIsTeacherPenToolReviewEnabled() {
		return teacherPenToolReviewEnabled;
	}

	@Override
	public void setIsTeacherPenToolReviewEnabled(boolean _isTeacherPenToolReviewEnabled) {
		this.teacherPenToolReviewEnabled = _isTeacherPenToolReviewEnabled;
	}

	@Override
	public boolean getIsNoteEnabled() {
		return noteEnabled;
	}

	@Override
	public void setIsNoteEnabled(boolean _isNoteEnabled) {
		this.noteEnabled = _isNoteEnabled;
	}

	@Override
	public boolean getIsHighlightEnabled() {
		return highlightEnabled;
	}

	@Override
	public void setIsHighlightEnabled(boolean _isHighlightEnabled) {
		this.highlightEnabled = _isHighlightEnabled;
	}

	@Override
	public boolean getIsPenEnabled() {
		return penEnabled;
	}

	@Override
	public void setIsPenEnabled(boolean _isPenEnabled) {
		this.penEnabled = _isPenEnabled;
	}

	@Override
	public boolean getIsSearchEnabled() {
		return searchEnabled;
	}

	@Override
	public void setIsSearchEnabled(boolean _isSearchEnabled) {
		this.searchEnabled = _isSearchEnabled;
	}

	@Override
	public boolean getIsAutoLogOffEnabled() {
		return autoLogOffEnabled;
	}

	@Override
	public void setIsAutoLogOffEnabled(boolean _isAutoLogOffEnabled) {
		this.autoLogOffEnabled = _isAutoLogOffEnabled;
	}


	@Override
	public void destroy()
	{

	}
	
	/**
	 * Returns the stored int as it is, which is 600 unless set. Neither service updates nor the
	 * copy helpers change it.
	 */
	@Override
	public int getReaderAnalyticsTimespentUpperLimit() {
		return reader_analytics_timespent_upperLimit;
	}
	
	@Override
	public void setReaderAnalyticsTimespentUpperLimit(int _reader_analytics_timespent_upperLimit) {
		this.reader_analytics_timespent_upperLimit = _reader_analytics_timespent_upperLimit;
	}

	/**
	 * The get_ and set_ accessors keep the underscore style of their fields and map one-to-one
	 * onto them. updateSettingsFromService copies none of these colours.
	 */
	@Override
	public String get_bookshelf_book_selection_background() {
		return bookshelf_book_selection_background;
	}

	@Override
	public void set_bookshelf_book_selection_background(String _bookshelf_book_selection_background) {
		this.bookshelf_book_selection_background = _bookshelf_book_selection_background;
	}

	@Override
	public String get_bookshelf_book_selection_color() {
		return bookshelf_book_selection_color;
	}

	@Override
	public void set_bookshelf_book_selection_color(String _bookshelf_book_selection_color) {
		this.bookshelf_book_selection_color = _bookshelf_book_selection_color;
	}

	@Override
	public String get_bookshelf_book_detail_background() {
		return bookshelf_book_detail_background;
	}

	@Override
	public void set_bookshelf_book_detail_background(String _bookshelf_book_detail_background) {
		this.bookshelf_book_detail_background = _bookshelf_book_detail_background;
	}

	@Override
	public String get_bookshelf_book_detail_color() {
		return bookshelf_book_detail_color;
	}

	@Override
	public void set_bookshelf_book_detail_color(String _bookshelf_book_detail_color) {
		this.bookshelf_book_detail_color = _bookshelf_book_detail_color;
	}

	@Override
	public String get_bookshelf_btnLaunch_background() {
		return bookshelf_btnLaunch_background;
	}

	@Override
	public void set_bookshelf_btnLaunch_background(String _bookshelf_btnLaunch_background) {
		this.bookshelf_btnLaunch_background = _bookshelf_btnLaunch_background;
	}

	@Override
	public String get_bookshelf_btnLaunch_color() {
		return bookshelf_btnLaunch_color;
	}

	@Override
	public void set_bookshelf_btnLaunch_color(String _bookshelf_btnLaunch_color) {
		this.bookshelf_btnLaunch_color = _bookshelf_btnLaunch_color;
	}

	@Override
	public String get_bookshelf_btnDelete_background() {
		return bookshelf_btnDelete_background;
	}

	@Override
	public void set_bookshelf_btnDelete_background(String _bookshelf_btnArchive_background) {
		this.bookshelf_btnDelete_background = _bookshelf_btnArchive_background;
	}

	@Override
	public String get_bookshelf_btnDelete_color() {
		return bookshelf_btnDelete_color;
	}

	@Override
	public void set_bookshelf_btnDelete_color(String _bookshelf_btnDelete_color) {
		this.bookshelf_btnDelete_color = _bookshelf_btnDelete_color;
	}

	@Override
	public String get_bookshelf_btnStatistics_background() {
		return bookshelf_btnStatistics_background;
	}

	@Override
	public void set_bookshelf_btnStatistics_background(String _bookshelf_btnStatistics_background) {
		this.bookshelf_btnStatistics_background = _bookshelf_btnStatistics_background;
	}

	@Override
	public String get_bookshelf_btnStatistics_color() {
		return bookshelf_btnStatistics_color;
	}

	@Override
	public void set_bookshelf_btnStatistics_color(String _bookshelf_btnStatistics_color) {
		this.bookshelf_btnStatistics_color = _bookshelf_btnStatistics_color;
	}

	/**
	 * Reader chrome colour accessors, one getter and setter per field, each with a ThemeColors
	 * default, so none returns null unless null was set.
	 */
	@Override
	public String get_reader_header() {
		return reader_header;
	}

	@Override
	public void set_reader_header(String _reader_header) {
		this.reader_header = _reader_header;
	}

	@Override
	public String get_reader_icon_background() {
		return reader_icon_background;
	}

	@Override
	public void set_reader_icon_background(String _reader_icon_background) {
		this.reader_icon_background = _reader_icon_background;
	}

	@Override
	public String get_reader_icon_color() {
		return reader_icon_color;
	}

	@Override
	public void set_reader_icon_color(String _reader_icon_color) {
		this.reader_icon_color = _reader_icon_color;
	}

	@Override
	public String get_reader_icon_selected_background() {
		return reader_icon_selected_background;
	}

	@Override
	public void set_reader_icon_selected_background(String _reader_icon_selected_background) {
		this.reader_icon_selected_background = _reader_icon_selected_background;
	}

	@Override
	public String get_reader_icon_selected_color() {
		return reader_icon_selected_color;
	}

	@Override
	public void set_reader_icon_selected_color(String _reader_icon_selected_color) {
		this.reader_icon_selected_color = _reader_icon_selected_color;
	}

	@Override
	public String get_reader_default_panel_background() {
		return reader_default_panel_background;
	}

	@Override
	public void set_reader_default_panel_background(String _reader_default_panel_background) {
		this.reader_default_panel_background = _reader_default_panel_background;
	}

	@Override
	public String get_reader_default_panel_color() {
		return reader_default_panel_color;
	}

	@Override
	public void set_reader_default_panel_color(String _reader_default_panel_color) {
		this.reader_default_panel_color = _reader_default_panel_color;
	}

	@Override
	public String get_reader_default_panel_divider() {
		return reader_default_panel_divider;
	}

	@Override
	public void set_reader_default_panel_divider(String _reader_default_panel_divider) {
		this.reader_default_panel_divider = _reader_default_panel_divider;
	}

	@Override
	public String get_reader_default_panel_metadata() {
		return reader_default_panel_metadata;
	}

	@Override
	public void set_reader_default_panel_metadata(String _reader_default_panel_metadata) {
		this.reader_default_panel_metadata = _reader_default_panel_metadata;
	}

	/**
	 * Unlike its neighbours, this pair uses the getm and setm naming, but it still reads and
	 * writes reader_default_panel_highlight_data.
	 */
	@Override
	public String getmReaderDefaultPanelHighlightData() {
		return reader_default_panel_highlight_data;
	}

	@Override
	public void setmReaderDefaultPanelHighlightData(String mReaderDefaultPanelHighlightData) {
		this.reader_default_panel_highlight_data = mReaderDefaultPanelHighlightData;
	}

	@Override
	public String get_reader_default_panel_actions() {
		return reader_default_panel_actions;
	}

	@Override
	public void set_reader_default_panel_actions(String _reader_default_panel_actions) {
		this.reader_default_panel_actions = _reader_default_panel_actions;
	}

	@Override
	public String get_reader_tab_background() {
		return reader_tab_background;
	}

	@Override
	public void set_reader_tab_background(String _reader_tab_background) {
		this.reader_tab_background = _reader_tab_background;
	}

	@Override
	public String get_reader_tab_color() {
		return reader_tab_color;
	}

	@Override
	public void set_reader_tab_color(String _reader_tab_color) {
		this.reader_tab_color = _reader_tab_color;
	}

	@Override
	public String get_reader_bookmark_default_color() {
		return reader_bookmark_default_color;
	}

	@Override
	public void set_reader_bookmark_default_color(String _reader_bookmark_default_color) {
		this.reader_bookmark_default_color = _reader_bookmark_default_color;
	}

	@Override
	public String get_reader_bookmark_selected_color() {
		return reader_bookmark_selected_color;
	}

	@Override
	public void set_reader_bookmark_selected_color(String _reader_bookmark_selected_color) {
		this.reader_bookmark_selected_color = _reader_bookmark_selected_color;
	}

	/**
	 * The thumbnail panel setters take parameters without the reader_ prefix, but each one writes
	 * the matching reader_thumbnail_panel field.
	 */
	@Override
	public String get_reader_thumbnail_panel_background() {
		return reader_thumbnail_panel_background;
	}

	@Override
	public void set_reader_thumbnail_panel_background(String _thumbnail_panel_background) {
		this.reader_thumbnail_panel_background = _thumbnail_panel_background;
	}

	@Override
	public String get_reader_thumbnail_panel_color() {
		return reader_thumbnail_panel_color;
	}

	@Override
	public void set_reader_thumbnail_panel_color(String _thumbnail_panel_color) {
		this.reader_thumbnail_panel_color = _thumbnail_panel_color;
	}

	@Override
	public String get_reader_thumbnail_panel_selection() {
		return reader_thumbnail_panel_selection;
	}

	@Override
	public void set_reader_thumbnail_panel_selection(String _thumbnail_panel_selection) {
		this.reader_thumbnail_panel_selection = _thumbnail_panel_selection;
	}

	/**
	 * Values stored through these four setters last only until the next updateSettingsFromService,
	 * which overwrites all four from its source.
	 */
	@Override
	public String getThemeJsonCheckSum() {
		return themeJsonCheckSum;
	}

	@Override
	public void setThemeJsonCheckSum(String mThemeJsonCheckSum) {
		this.themeJsonCheckSum = mThemeJsonCheckSum;
	}

	@Override
	public String getFontJsonCheckSum() {
		return fontJsonCheckSum;
	}

	@Override
	public void setFontJsonCheckSum(String mFontJsonCheckSum) {
		this.fontJsonCheckSum = mFontJsonCheckSum;
	}

	@Override
	public String getThemeJsonUrl() {
		return themeJsonUrl;
	}

	@Override
	public void setThemeJsonUrl(String mThemeJsonUrl) {
		this.themeJsonUrl = mThemeJsonUrl;
	}

	@Override
	public String getFontJsonUrl() {
		return fontJsonUrl;
	}

	@Override
	public void setFontJsonUrl(String mFontJsonUrl) {
		this.fontJsonUrl = mFontJsonUrl;
	}

	/**
	 * Here the setter comes before the getter. The value is stored as given, with no check for
	 * zero or negative times.
	 */
	@Override
	public void setReLoginTime(int reLoginTime) {
		this.reLoginTime = reLoginTime;
	}

	@Override
	public int getReLoginTime() {
		return reLoginTime;
	}

	/**
	 * Image caption text, background and main background colours. Each defaults from ThemeColors
	 * and is changed only by its setter.
	 */
	@Override
	public String getImageCaptionTextColor() {
		return imageCaptionTextColor;
	}

	@Override
	public void setImageCaptionTextColor(String imageCaptionTextColor) {
		this.imageCaptionTextColor = imageCaptionTextColor;
	}

	@Override
	public String getImageCaptionBackgroundColor() {
		return imageCaptionBackgroundColor;
	}

	@Override
	public void setImageCaptionBackgroundColor(String mImageCaptionBackgroundColor) {
		this.imageCaptionBackgroundColor = mImageCaptionBackgroundColor;
	}

	@Override
	public String getImageCaptionMainBackgroundColor() {
		return imageCaptionMainBackgroundColor;
	}

	@Override
	public void setImageCaptionMainBackgroundColor(String imageCaptionMainBackgroundColor) {
		this.imageCaptionMainBackgroundColor = imageCaptionMainBackgroundColor;
	}

	/**
	 * The profile setting background, text and icon colours. Like the other colour fields, they
	 * are left alone by service updates.
	 */
	@Override
	public String getProfileSettingBackgroundColor() {
		return profileSettingBackgroundColor;
	}

	@Override
	public void setProfileSettingBackgroundColor(String mProfileSettingBackgroundColor) {
		this.profileSettingBackgroundColor = mProfileSettingBackgroundColor;
	}

	@Override
	public String getProfileSettingColor() {
		return profileSettingColor;
	}

	@Override
	public void setProfileSettingColor(String mProfileSettingColor) {
		this.profileSettingColor = mProfileSettingColor;
	}

	@Override
	public String getProfileIconColor() {
		return profileIconColor;
	}

	@Override
	public void setProfileIconColor(String mProfileIconColor) {
		this.profileIconColor = mProfileIconColor;
	}

	/**
	 * The pen tool selection and background colour accessors. Each returns its stored string,
	 * starting from the defaults declared with the fields.
	 */
	@Override
	public String getReaderPentoolSelection() {
		return reader_pentoolSelection;
	}

	@Override
	public void setReaderPentoolSelection(String mReaderPentoolSelection) {
		this.reader_pentoolSelection = mReaderPentoolSelection;
	}

	@Override
	public String getReaderPentoolBackground() {
		return reader_pentoolBackground;
	}

	@Override
	public void setReaderPentoolBackground(String mReaderPentoolBackground) {
		this.reader_pentoolBackground = mReaderPentoolBackground;
	}

	/**
	 * Returns the stored JSONArray itself. Because copyFlags shares this reference with any object
	 * updated from this one, an in-place edit of the returned array changes what those objects
	 * return as well.
	 */
	@Override
	public JSONArray getPenColors() {
		return penColors;
	}

	/**
	 * Stores the caller's array reference without copying it, so the caller and this object share
	 * it, as will any object that later copies from this one through copyFlags.
	 */
	@Override
	public void setPenColors(JSONArray penColors) {
		this.penColors = penColors;
	}
}
