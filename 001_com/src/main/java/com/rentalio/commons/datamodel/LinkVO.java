/*
 * Holds everything known about one link placed on a book page: position and size, link type,
 * markup styling, glossary text, activity settings and user-content sync fields. A raw type label
 * goes through setType, which folds external and zoom variants into base labels, sets the
 * external, zoom and secured flags, and picks a LinkType by label substring. setProperties then
 * parses its string in one of two ways: as an XML activity description when the current type is
 * ACTIVITY_INJECTION, otherwise as semicolon-separated key:value segments. Because setProperties
 * branches on the type already stored, setType has to run before it. One rendering view can be
 * attached with setLinkView; most other members are plain accessors.
 */
package com.rentalio.commons.datamodel;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.rentalio.bookreader.views.link.GlossaryView;
import com.rentalio.bookreader.views.link.InlineVideoPlayer;
import com.rentalio.bookreader.views.link.LinkDropDownViewer;
import com.rentalio.bookreader.views.link.LinkEditFIBView;
import com.rentalio.bookreader.views.link.LinkVideoView;
import com.rentalio.bookreader.views.link.youtube.YoutubeCustomView;
import com.rentalio.commons.interfaces.LinkPlacement;
import com.rentalio.commons.listener.IUgc;
import com.rentalio.epubreader.Utility.Utils;

import java.util.ArrayList;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * This Class will represent the links present on page. LinkPlacement interface implemented as links implicitly having position properties.
 */
public class LinkVO implements LinkPlacement, IUgc {

	/**
	 * Holds only the one view that setLinkView picked; the other views passed in that call are not
	 * kept.
	 */
	private View linkView;
	/**
	 * Both constructors start this as an empty list, so getMultiLink returns non-null unless
	 * setMultiLink(null) was called.
	 */
	private ArrayList<LinkVO> multiLink;
	private Drawable drawable;
	private String markupText;
	/**
	 * markupColor is written by setMarkupTextColor and read by getMarkupColor; despite the
	 * differing names it is a single field.
	 */
	private int markupColor, markupBackgroundColor, markupVisibility;

	/**
	 * Starts as NONE in both constructors and is changed only by setType, and only when some label
	 * matches.
	 */
	private LinkType type;
	private Typeface typeface;
	/**
	 * setType can set external and zoomImage to true but never sets them back to false;
	 * openByDefault can also come from a keepOpenByDefault segment in setProperties.
	 */
	private boolean external, zoomImage, error, openByDefault, grouped;
	private String iconType, roleType, tooltip = "", imageCaption;
	private float posX, posY;
	/**
	 * These strings start empty rather than null, so the getUrl() != null test in setType passes
	 * unless setUrl(null) was called, and isFlexible can call contains on iconUrl.
	 */
	private String alpha = "", url = "", properties = "", layer = "", box = "", groupName = "", iconUrl = "";
	private String keyword, description, alphabet, glossaryAudioPath,
			glossaryVideoPath, glossaryImagePath, glossaryUrlPath;
	private int pageID, width, height;
	private long linkId, ugcId, localId;
	/**
	 * userAnswer and mode start empty; color, folioID and dateTime start null.
	 */
	private String color, folioID, userAnswer = "", mode = "", dateTime;

	private boolean createdByMe, submitted, activated, instantFeedback;

	// Checking if link placed on page is AudioSync or not.
	private boolean audioSync = false;

	/**
	 * audioSync can also become true inside setProperties when any segment mentions
	 * wordSyncXMLPath; nothing there sets it back to false.
	 */
	public void setmIsAudioSync(boolean mIsAudioSync) {
		this.audioSync = mIsAudioSync;
	}

	/**
	 * Has no setter; only setProperties sets it, to true, when a segment contains "SyncType:L".
	 */
	private boolean lineAudioSync = false;

	public boolean isLineAudioSync() {
		return lineAudioSync;
	}

	public String getResourceViewMode() {
		return resourceViewMode;
	}

	public void setResourceViewMode(String mResourceViewMode) {
		this.resourceViewMode = mResourceViewMode;
	}

	private int markupsize;

	public int getMarkupsize() {
		return markupsize;
	}

	public void setMarkupsize(int markupsize) {
		this.markupsize = markupsize;
	}

	public boolean isError() {
		return error;
	}

	public void setError(boolean error) {
		this.error = error;
	}

	public String getmResourceClickMode() {
		return resourceClickMode;
	}

	public void setmResourceClickMode(String mResourceClickMode) {
		this.resourceClickMode = mResourceClickMode;
	}

	public View getLinkView() {
		return linkView;
	}

	/**
	 * Stores the first non-null argument, checked in parameter order, and ignores the rest. If
	 * every argument is null, linkView keeps its previous value. linkPlayerView and linkVideoView
	 * have the same type, and linkPlayerView wins when both are given.
	 */
	public void setLinkView(LinkVideoView linkPlayerView,
			YoutubeCustomView youtubePlayer, InlineVideoPlayer inlineVideoPlayer,
			LinkDropDownViewer linkDropdownViewer,LinkEditFIBView linkEditFIBView,GlossaryView glossaryView,LinkVideoView linkVideoView) {
		if(linkPlayerView!=null){
			this.linkView = linkPlayerView;
		}else if(youtubePlayer!=null){
			this.linkView = youtubePlayer;
		}else if(inlineVideoPlayer!=null){
			this.linkView = inlineVideoPlayer;
		}else if(linkDropdownViewer!=null){
			this.linkView = linkDropdownViewer;
		}else if(linkEditFIBView!=null){
			this.linkView = linkEditFIBView;
		}else if(glossaryView !=null){
			this.linkView = glossaryView;
		}else if(linkVideoView!=null){
			this.linkView = linkVideoView;
		}
	}

	/**
	 * Stays "online" until setmResourceClickMode replaces it.
	 */
	private String resourceClickMode = "online";
	private String resourceViewMode;

	private int fibmarkupSize;

	public int getFibmarkupSize() {
		return fibmarkupSize;
	}

	public void setFibmarkupSize(int fibmarkupSize) {
		this.fibmarkupSize = fibmarkupSize;
	}

	public Typeface getTypeface() {
		return typeface;
	}

	public void setTypeface(Typeface typeface) {
		this.typeface = typeface;
	}

	public int getMarkupVisibility() {
		return markupVisibility;
	}

	public void setMarkupVisibility(int markupVisibility) {
		this.markupVisibility = markupVisibility;
	}

	public int getMarkupBackgroundColor() {
		return markupBackgroundColor;
	}

	public void setMarkupBackgroundColor(int markupBackgroundColor) {
		this.markupBackgroundColor = markupBackgroundColor;
	}

	public Drawable getDrawable() {
		return drawable;
	}

	public void setDrawable(Drawable drawable) {
		this.drawable = drawable;
	}

	public String getMarkupText() {
		return markupText;
	}

	public void setMarkupText(String markupText) {
		this.markupText = markupText;
	}

	/**
	 * @return the Markup text color stored in int
	 */
	public int getMarkupColor() {
		return markupColor;
	}

	/**
	 * Writes markupColor, the same field getMarkupColor returns.
	 */
	public void setMarkupTextColor(int markupTextColor) {
		this.markupColor = markupTextColor;
	}

	private String videoPath;

	public String getmVideoPath() {
		return videoPath;
	}

	public void setmVideoPath(String mVideoPath) {
		this.videoPath = mVideoPath;
	}

	public boolean isExternal() {
		return external;
	}

	public void setmIsExternal(boolean mIsExternal) {
		this.external = mIsExternal;
	}

	public boolean isZoomImage() {
		return zoomImage;
	}

	/**
	 * keepOpenByDefault in setProperties reaches openByDefault through this setter.
	 */
	public void setIsOpenByDefault(boolean isOpenByDefault) {
		this.openByDefault = isOpenByDefault;
	}

	@Override
	public float getX() {
		return posX;

	}

	public void setX(float x) {
		posX = x;

	}

	public String getIconType() {
		return iconType;
	}

	public void setIconType(String mIconType) {
		this.iconType = mIconType;
	}

	@Override
	public float getY() {
		return posY;
	}

	public void setY(float y) {
		posY = y;

	}

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;

	}

	public int getHeight() {
		return height;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public void setColor(String color) {
		this.color = color;
	}

	public String getColor() {
		return this.color;
	}

	@Override
	public LinkType getType() {
		return type;
	}

	public String getLayer() {

		return layer;

	}

	public void setLayer(String layer) {
		this.layer = layer;

	}

	public String getBox() {
		return box;
	}

	public void setBox(String box) {
		this.box = box;

	}

	public String getGroupName() {
		return groupName;
	}

	public void setGroupName(String group) {
		this.groupName = group;
	}

	@Override
	public long getLinkID() {
		return linkId;
	}

	public void setLinkID(long linkID) {
		this.linkId = linkID;
	}

	/**
	 * getProperties and isProperties both return the raw string last passed to setProperties,
	 * before any parsing.
	 */
	public String getProperties() {
		return properties;
	}

	public String getRoleType() {
		return roleType;
	}

	public void setRoleType(String mRoleType) {
		this.roleType = mRoleType;
	}

	private LinkMarkupType linkMarkupType = LinkMarkupType.NONE;

	public LinkMarkupType getLinkMarkupType() {
		return linkMarkupType;
	}

	/**
	 * Compares each constant's label with the argument, both trimmed and case-insensitive, and
	 * keeps the first match. For example "LessonPlan" resolves to LESSON_PLAN. If nothing matches,
	 * the previous value stays, which is NONE on a new object.
	 */
	public void setLinkMarkupType(String linkMarkupType) {
		for (LinkMarkupType types : LinkMarkupType.values()) {
			if (types.toString().trim().toLowerCase()
					.equalsIgnoreCase(linkMarkupType.trim().toLowerCase())) {
				this.linkMarkupType = types;
				break;
			}
		}

	}

	/**
	 * The steps run in a fixed order, and each step works on the label left by the one before. For
	 * example "external_video" keeps the url test true, so secured becomes true; stripping the
	 * prefix sets external and leaves "video"; and the search then lands on VIDEO.
	 */
	public void setType(String linkType) {
		// External web links are handled as external HTML wraps.
		if (linkType.contains(LinkType.EXTERNAL_WEB_LINK.toString())) {
			linkType = LinkType.EXTERNAL_HTML_WRAP.toString();
		}

		// secured is set true only for the external audio, image, video, documents and htmlwrap
		// labels while url is non-null. Every other label sets it false, so a later setType call
		// overwrites an earlier result.
		if (getUrl() != null && linkType.contains("external_")) {
			if (linkType.contains("external_audio")) {
				isSecured(true);
			} else if(linkType.contains("external_image")){
				isSecured(true);
			}else if (linkType.contains("external_video")) {
				isSecured(true);
			} else if (linkType.contains("external_documents")){
				isSecured(true);

			}
			else if (linkType.contains("external_htmlwrap")) {
			isSecured(true);

			}else {
				isSecured(false);
			}
		} else {
			isSecured(false);
		}

		// Stripping the prefix leaves the base label, so "external_audio" later resolves to AUDIO
		// with external recorded separately.
		if (linkType.contains("external_")) {
			external = true;
			linkType = linkType.replace("external_", "").trim();
		}

		// After the prefix is stripped, "external_imagezoom" reaches this test too. Removing
		// "zoom" leaves "image", so type resolves to IMAGE with zoomImage true rather than to
		// ZOOMIMAGE.
		if (linkType.equals("imagezoom")) {
			zoomImage = true;
			linkType = linkType.replace("zoom", "").trim();
		}

		// This is a substring match tried in declaration order, so the first label containing the
		// input wins. "link" yields WEB_ADDRESSES, since "web links" comes before "link", and "web
		// links" always yields WEB_ADDRESSES rather than WEB_LINK. With no match, type keeps its
		// previous value.
		for (LinkType types : LinkType.values()) {
			if (types.toString().trim().toLowerCase()
					.contains(linkType.trim().toLowerCase())) {
				this.type = types;
				break;
			}
		}

	}

	public String getAlpha() {
		return alpha;
	}

	public void setAlpha(String alpha) {
		this.alpha = alpha;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	/**
	 * Returns the same string as getProperties.
	 */
	public String isProperties() {
		return properties;
	}

	/**
	 * Each constant carries the label that setType searches and that toString returns. setType
	 * lowercases both sides before comparing, so mixed-case labels such as "Interactive" still
	 * match lowercase input.
	 */
	public enum LinkType {
		GLOSSARY("glossary"), INTERNAL("internal"), WEB_ADDRESSES("web links"), RESOURCE(
				"resource"), IMAGE("image"), VIDEO("video"), ACTIVITY(
						"activity"), TOC("toc"), ANIMATIONS("animations"), DOCUMENTS(
								"documents"), HTML_WRAP("htmlwrap"), KITABOO_WIDGET(
										"kitaboowidget"), PDF("pdf"), MULTIPLE_LINK(
												"multiplelink"), AUDIO("audio"), AUDIO_SP(
														"audio_icon_sp"), COMMENTS(
																"comments"), INPUT("input"), BUTTON(
																		"button"), RADIOBUTTON(
																				"radiobutton"), CHECKBOX(
																						"checkbox"), LINK(
																								"link"), QAACTIVITY(
																										"qaactivity"), AUDIO_SYNC(
																												"audiosync"), ACTIVITY_INJECTION(
																														"activityInjection"), INTERACTIVE(
																																"Interactive"), HIGHLIGHT(
																																		"Highligh"), SLIDESHOW(
																																				"slideshow"), YOUTUBESTREAMING(
																																						"youtube_video"), KALTURASTREAMING(
																																								"kaltura_video"), PRINT(
																																										"print"), SURVEY(
																																												"survey"), NONE(
																																														"none"), 
		EXTERNAL_IMAGE("external_image"), EXTERNAL_AUDIO("external_audio"), 
		EXTERNAL_VIDEO("external_video"), EXTERNAL_WEB_LINK("external_web_link"), 
		ZOOMIMAGE("imagezoom"), 

		JUMP_TO_BOOK("jumptobook"),EXTERNAL_DOCUMENTS("external_documents"),
		EXTERNAL_HTML_WRAP("external_htmlwrap"),STANDALONE_INSTRUCTION("standalone_instruction")
		,VIMEO_VIDEO("vimeo_video"),WEB_LINK("web links"),MPO_PLAYER("mpo"), 
		FIB("fib"),DROP_DOWN("drop_down"),DOC_PPT("document_ppt"),DOC_EXCEL("document_excel"),
		INLINE_VIDEO("inline_video"),
		HTML_ACTIVITY_FLOATABLE("html_activity_floatable"), 
		HTML_ACTIVITY("html_activity"),GOTO_PAGE("goto_page");

		private String label;

		LinkType(String label) {
			this.label = label;
		}

		@Override
		public String toString() {
			return this.label;
		}
	}

	/**
	 * The constructor discards its argument, and toString returns the constant name. So
	 * Icon_Type.NORMAL.toString() is "NORMAL", which is what both LinkVO constructors store in
	 * iconType.
	 */
	public enum Icon_Type {
		TEACHER_ICON("teachericon"), NORMAL("normal"), INVISIBLE("invisible");
		private Icon_Type(String Name) {
		}

		@Override
		public String toString() {
			return super.toString();
		}

	}

	/**
	 * setLinkMarkupType matches these labels, so changing a label changes which input strings
	 * resolve to that constant.
	 */
	public enum LinkMarkupType {
		TEST_GENERATOR("testGenerator"), TEST_PAPER("testPaper"), ANSWER_KEYS(
				"answerKeys"), COMPREHENSIVE_LESSON_PLAN(
						"comprehensiveLessonPlan"), SUMMARY_LESSON_PLAN(
								"summaryLessonPlan"), LESSON_PLAN("lessonPlan"), WORKSHEET(
										"worksheet"), APPENDICES("appendices"), EMBEDDED_INTERACTIVITY(
												"embeddedInteractivity"), INTERACTIVITY(
														"interactivity"), ANIMATION("animation"), VIDEO(
																"video"), AUDIO("audio"), POEM_AUDIO(
																		"poemAudio"), PROSE_AUDIO(
																				"proseAudio"), SLIDE_SHOW(
																						"slideShow"), WEB_LINK(
																								"web links"), GLOSSARY(
																										"glossary"), PRONUNCIATION(
																												"pronunciation"), LEARNING_NUGGETS(
																														"learningNuggets"), GAME(
																																"game"), GEOME_TOOL(
																																		"geomeTool"), ABACUS(
																																				"abacus"), GEOMETRY_BOX(
																																						"geometryBox"), PDF(
																																								"pdf"), TOOL(
																																										"tool"), ADDITIONAL_RESOURCES(
																																												"additionalResources"), ADDITIONAL_RHYMES(
																																														"additionalRhymes"), STUDENT_ANSWER_KEYS(
																																																"studentAnswerKeys"), EXERCISE(
																																																		"exercise"), STUDENT_WORK_SHEET(
																																																				"studentWorksheet"), NONE(
																																																						"none");

		private String label;

		LinkMarkupType(String label) {
			this.label = label;
		}

		@Override
		public String toString() {
			return this.label;
		}
	}

	/**
	 * Always stores the raw string first, then parses it according to the type currently set. A
	 * type resolved from "activityInjection" takes the XML branch; any other type, including NONE
	 * on a fresh object, takes the segment branch. This is why setType must be called first.
	 */
	public void setProperties(String properties) {

		this.properties = properties;
		if (type == LinkType.ACTIVITY_INJECTION) {
			// If no document comes back, nothing is parsed and only the raw string is kept.
			Document doc = Utils.getDomElement(this.properties);

			if (doc != null) {
				NodeList nodeList = doc.getElementsByTagName("activity");
				// Only the first activity element is read. Each boolean below is true only when
				// its child text equals "true", ignoring case.
				Element element = (Element) nodeList.item(0);

				activityInjectionType = Utils.getTextValue(element, "type");
				visible = Utils.getTextValue(element, "visible").equalsIgnoreCase("true");
				readOnly = Utils.getTextValue(element, "readonly").equalsIgnoreCase("true");
				required = Utils.getTextValue(element, "required").equalsIgnoreCase("true");
				setIsFlexible(Utils.getTextValue(element, "isFlexible").equalsIgnoreCase("true"));
				textColor = Utils.getTextValue(element, "textColor");
				textType = Utils.getTextValue(element, "fontType");
				userCorrectAnswer = Utils.getTextValue(element, "answer");
				caseSensitive = Utils.getTextValue(element, "casesensitive").equalsIgnoreCase("true");
				// Fills the same instantFeedback field that setInstantFeedbackValidate writes.
				instantFeedback = Utils.getTextValue(element, "instantfeedback").equalsIgnoreCase("true");
				secureUrlType = Utils.getTextValue(element, "secureType");
				fontSize = Utils.Donullcheck(Utils.getTextValue(element,"fontSize"));
				multiLine = Utils.getTextValue(element, "multiLine").equalsIgnoreCase("true");
				scrollable =Utils.getTextValue(element, "isScrollable").equalsIgnoreCase("true"); 
				fixFontSize =Utils.getTextValue(element, "fixFontSize").equalsIgnoreCase("true");
				lineSpacing =Utils.getTextValue(element, "lineSpacing");
				// Stored as read here, whereas the segment branch lowercases roleType.
				roleType=Utils.getTextValue(element, "roleType");
			}

		} else {
			
			
				/** parse external link pop up properties***/
				String param[] = properties.split(";");
				// Each segment is expected to look like key:value. Every key is tested with
				// contains against the whole trimmed segment, so one segment can set more than one
				// field. Only value[1] of the colon split is used, so "captions:Fig:2" stores
				// "Fig".
				if (param != null && param.length > 0) {
					for (String splitProp : param) {

						// Each key is checked in its own try block, so an exception in one check
						// does not stop the later keys or segments.
						try {
							if (splitProp.trim().contains("isFlexible")) {
								String[] value = splitProp.split(":");
								if (value.length > 1) {
									// A boolean value counts as true when its lowercased text
									// contains "true", so both "TRUE" and "untrue" turn the flag
									// on.
									setIsFlexible(value[1].toLowerCase()
											.trim().contains("true"));
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}

						try {
							if (splitProp.trim().contains("wordSyncXMLPath")) {
								// The key's presence alone is enough; the value after the colon is
								// ignored.
								audioSync = true;
							}
						} catch (Exception e) {
							e.printStackTrace();
						}

						try {
							if (splitProp.trim().contains("roleType")) {
								String[] value = splitProp.split(":");
								if (value.length > 1) {
									setRoleType(value[1].toLowerCase()
											.trim());
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}

						try {
							// Matched case-sensitively, colon included, so "synctype:l" or
							// "SyncType: L" leaves lineAudioSync false.
							if (splitProp.trim().contains("SyncType:L")) {
								lineAudioSync = true;
							}
						} catch (Exception e) {
							e.printStackTrace();
						}

						try {
							if (splitProp.trim().contains("keepOpenByDefault")) {
								String[] value = splitProp.split(":");
								if (value.length > 1) {
									setIsOpenByDefault(value[1]
											.toLowerCase().trim()
											.contains("true"));
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}

						try {
							if (splitProp.trim().contains("isInlineVideo")) {
								String[] value = splitProp.split(":");
								if (value.length > 1) {
									setIsInline(value[1].toLowerCase()
											.trim().contains("true"));
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}

						try {
							if (splitProp.trim().contains("secureType")) {
								String[] value = splitProp.split(":");
								if (value.length > 1) {
									// Stored untrimmed, unlike the boolean values; theme and
									// captions are stored the same way.
									setSecureUrl(value[1]);
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}

						try {
							if (splitProp.trim().contains("theme")) {
								String[] value = splitProp.split(":");
								if (value.length > 1) {
									setTheme(value[1]);
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}

						try {
							if (splitProp.trim().contains("autoplay")) {
								String[] value = splitProp.split(":");
								if (value.length > 1) {
									setAutoplayEnabled(value[1]
											.toLowerCase().trim()
											.contains("true"));
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}

						try {
							if (splitProp.trim().contains("controls")) {
								String[] value = splitProp.split(":");
								if (value.length > 1) {
									setControlsEnabled(value[1]
											.toLowerCase().trim()
											.contains("true"));
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}

						try {
							if (splitProp.trim().contains("playList")) {
								String[] value = splitProp.split(":");
								if (value.length > 1) {
									setPlayListEnabled(value[1]
											.toLowerCase().trim()
											.contains("true"));
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}

						try {
							if (splitProp.trim().contains("captions")) {
								String[] value = splitProp.split(":");
								if (value.length > 1) {
									setImageCaption(value[1]);
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				
			}
		}
	}

	public String getIconUrl() {

		return iconUrl;

	}

	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}

	public String getTooltip() {
		return tooltip;
	}

	public void setTooltip(String tooltip) {
		this.tooltip = tooltip;
	}

	public void setGrouped(boolean _isGrouped) {
		this.grouped = _isGrouped;
	}

	public boolean isGrouped() {
		return this.grouped;
	}

	public int getPageID() {
		return pageID;
	}

	public void setPageID(int pageID) {
		this.pageID = pageID;
	}

	@Override
	public boolean isFlexible() {
		// Returns true only when iconUrl contains "flexibleicon.png"; with the default empty
		// iconUrl it returns false.
		return iconUrl.contains("flexibleicon.png");
	}
	
	private boolean inline;

	@Override
	public boolean isInline() {
		return inline;
	}

	public void setIsInline(boolean isInline) {
		this.inline = isInline;
	}

	public void setIsFlexible(boolean isFlexible) {
		// Flexibility is derived from the icon URL.
	}

	public String getUserAnswer() {
		return userAnswer;
	}

	public void setUserAnswer(String _userAnswer) {
		this.userAnswer = _userAnswer;
	}

	public boolean isAudioSync() {
		return audioSync;
	}

	public boolean getisCreatedbyME() {
		return createdByMe;
	}

	public void setCreatedbyME(boolean _isCreatedbyME) {
		this.createdByMe = _isCreatedbyME;
	}

	public boolean IsSubmitted() {
		return submitted;
	}

	public void setSubmitted(boolean _isSubmitted) {
		this.submitted = _isSubmitted;
	}

	public boolean isActivated() {
		return activated;
	}

	public void setActivated(boolean _isActivated) {
		this.activated = _isActivated;
	}

	public boolean IsInstantFeedbackValidate() {
		return instantFeedback;
	}

	public void setInstantFeedbackValidate(boolean _isValidate) {
		this.instantFeedback = _isValidate;
	}

	/**
	 * To store activity injection application typed set in properties
	 * parameters.
	 *
	 */
	private String activityInjectionType = "";
	/**
	 * visible and required start true and readOnly starts false; the ACTIVITY_INJECTION branch of
	 * setProperties overwrites all three.
	 */
	private boolean visible = true;
	private boolean readOnly;
	private boolean required = true;
	private String textColor;
	private String textType;
	private String userCorrectAnswer;
	private boolean caseSensitive;
	/**
	 * Written by setType and by isSecured(boolean), and read through getIsSecured.
	 */
	private boolean secured=false;
	private String secureUrlType;
	private String theme;
	private boolean autoplayEnabled;
	private boolean controlsEnabled;
	private boolean playListEnabled;
	private int fontSize;
    private boolean multiLine;
    private boolean fixFontSize;
    private boolean scrollable;
    private String lineSpacing; 
    public String getActivityInjectionType() {
		return activityInjectionType;
	}

	public void setActivityInjectionType(String _activityInjectionType) {
		this.activityInjectionType = _activityInjectionType;
	}

	public boolean IsVisible() {
		return visible;
	}

	public void setVisible(boolean _isVisible) {
		this.visible = _isVisible;
	}

	public boolean IsReadOnly() {
		return readOnly;
	}

	public void setReadOnly(boolean _isReadOnly) {
		this.readOnly = _isReadOnly;
	}

	public boolean IsRequired() {
		return required;
	}

	public void setRequired(boolean _isRequired) {
		this.required = _isRequired;
	}

	public String getTextColor() {
		return textColor;
	}

	public void setTextColor(String _textColor) {
		this.textColor = _textColor;
	}

	public String getTextType() {
		return textType;
	}

	public void setTextType(String _textType) {
		this.textType = _textType;
	}

	public String getUserCorrectAnswer() {
		return userCorrectAnswer;
	}

	public void setUserCorrectAnswer(String _userCorrectAnswer) {
		this.userCorrectAnswer = _userCorrectAnswer;
	}

	public boolean IsCaseSensitive() {
		return caseSensitive;
	}

	public void setCaseSensitive(boolean _isCaseSensitive) {
		this.caseSensitive = _isCaseSensitive;
	}

	// for External type url
	public boolean getIsSecured()
	{
		return secured;
	}
	
	/**
	 * Despite its name this is the setter; getIsSecured is the reader.
	 */
	public void isSecured(boolean secured){
		this.secured=secured;
	}
	
	public String getSecureUrlType() {
		return secureUrlType;
	}

	public void setSecureUrl(String _isSecureUrl) {
		this.secureUrlType = _isSecureUrl;
	}

	public String getTheme() {
		return theme;
	}

	public void setTheme(String _theme) {
		this.theme = _theme;
	}

	public boolean IsAutoplayEnabled() {
		return autoplayEnabled;
	}

	public void setAutoplayEnabled(boolean _isAutoplayEnabled) {
		this.autoplayEnabled = _isAutoplayEnabled;
	}

	public boolean IsControlsEnabled() {
		return controlsEnabled;
	}

	public void setControlsEnabled(boolean _isControlsEnabled) {
		this.controlsEnabled = _isControlsEnabled;
	}

	public boolean IsPlayListEnabled() {
		return playListEnabled;
	}

	public void setPlayListEnabled(boolean _isPlayListEnabled) {
		this.playListEnabled = _isPlayListEnabled;
	}

	public int getFontSize() {
		return fontSize;
	}

	public void setFontSize(int _fontSize) {
		this.fontSize = _fontSize;
	}

	public boolean IsMultiLine() {
		return multiLine;
	}

	public void setMultiLine(boolean _isMultiLine) {
		this.multiLine = _isMultiLine;
	}

	public boolean IsfixFontSize() {
		return fixFontSize;
	}

	public void setfixFontSize(boolean _isfixFontSize) {
		this.fixFontSize = _isfixFontSize;
	}

	public boolean IsScrollable() {
		return scrollable;
	}

	public void setScrollable(boolean _isScrollable) {
		this.scrollable = _isScrollable;
	}

	public String getLineSpacing() {
		return lineSpacing;
	}

	public void setLineSpacing(String _lineSpacing) {
		this.lineSpacing = _lineSpacing;
	}

	public String getImageCaption() {
		return imageCaption;
	}

	public void setImageCaption(String mImageCaption) {
		this.imageCaption = mImageCaption;
	}

	public ArrayList<LinkVO> getMultiLink() {
		return multiLink;
	}

	/**
	 * Replaces the list reference itself; passing null makes getMultiLink return null.
	 */
	public void setMultiLink(ArrayList<LinkVO> _multiLink) {
		this.multiLink = _multiLink;
	}

	/**
	 * Sets all seven glossary fields in one call. There are no separate setters for them, so any
	 * argument passed as null clears that field.
	 */
	public void setGlossaryDetails(String keyword, String description,
			String alphabet, String glossaryAudioPath,
			String glossaryVideoPath, String glossaryImagePath,
			String glossaryUrlPath) {
		this.keyword = keyword;
		this.description = description;
		this.alphabet = alphabet;
		this.glossaryAudioPath = glossaryAudioPath;
		this.glossaryVideoPath = glossaryVideoPath;
		this.glossaryImagePath = glossaryImagePath;
		this.glossaryUrlPath = glossaryUrlPath;
	}

	public String getKeyword() {

		return keyword;

	}

	public String getDescription() {

		return description;

	}

	public String getAlphabet() {

		return alphabet;

	}

	public String getGlossaryAudioPath() {

		return glossaryAudioPath;

	}

	public String getGlossaryVideoPath() {

		return glossaryVideoPath;

	}

	public String getGlossaryImagePath() {

		return glossaryImagePath;

	}

	public String getGlossaryUrlPath() {

		return glossaryUrlPath;

	}

	public boolean isOpenByDefault() {
		return openByDefault;
	}

	private boolean syncStatus;

	/**
	 * context is not stored. The resulting state matches the no-argument constructor, because
	 * openByDefault is false by default anyway.
	 */
	public LinkVO(Context context) {
		type = LinkType.NONE;

		// Stores "NORMAL", the constant name, not the label "normal", because Icon_Type.toString
		// returns the name.
		iconType = Icon_Type.NORMAL.toString();
		multiLink = new ArrayList<LinkVO>();
		external = false;
		zoomImage = false;
	}

	public LinkVO() {
		this.type = LinkType.NONE;

		this.iconType = Icon_Type.NORMAL.toString();
		this.multiLink = new ArrayList<LinkVO>();
		this.external = false;
		this.zoomImage = false;
		this.openByDefault = false;
	}

	@Override
	public String getFolioID() {
		return this.folioID;
	}

	@Override
	public void setFolioID(String folioID) {
		this.folioID = folioID;
	}

	/**
	 * The IUgc values below are stored and returned exactly as given, with no validation.
	 */
	@Override
	public long getUGCID() {
		return this.ugcId;
	}

	@Override
	public boolean getSyncStatus() {

		return syncStatus;
	}

	@Override
	public void setSyncStatus(boolean b) {
		this.syncStatus = b;

	}

	@Override
	public long getLocalID() {

		return localId;
	}

	@Override
	public void setLocalID(long local_id) {
		this.localId = local_id;

	}

	@Override
	public String getDateTime() {

		return this.dateTime;
	}

	@Override
	public void setDateTime(String dateTime) {

		this.dateTime = dateTime;
	}

	@Override
	public String getMode() {

		return this.mode;
	}

	public void setMode(String mode) {
		this.mode = mode;
	}

	public void setUGCID(long ugcId) {
		this.ugcId = ugcId;
	}

	private boolean mIsMathView = false;

	public boolean ismIsMathView() {
		return mIsMathView;
	}

	public void setmIsMathView(boolean mIsMathView) {
		this.mIsMathView = mIsMathView;
	}

	private int linkSequence;

	public String getmMetaData() {
		return mMetaData;
	}

	public void setmMetaData(String mMetaData) {
		this.mMetaData = mMetaData;
	}

	private String mMetaData;

	/**
	 * linkSequence and localSequenceNumber are separate values; setting one never changes the
	 * other.
	 */
	@Override
	public int getLinkSequence() {
		return linkSequence;
	}

	@Override
	public void setLinkSequence(int mLinkSequence) {
		this.linkSequence = mLinkSequence;
	}

	private int localSequenceNumber;

	@Override
	public int getLocalSequenceNumber() {
		return localSequenceNumber;
	}

	@Override
	public void setLocalSequenceNumber(int localSequenceNumber) {
		this.localSequenceNumber = localSequenceNumber;
	}

	private boolean isSubmitReviewedData;

	public boolean isSubmitReviewedData() {
		return isSubmitReviewedData;
	}

	/**
	 * Writes isSubmitReviewedData despite the parameter name; mIsMathView is changed only by
	 * setmIsMathView.
	 */
	public void setSubmitReviewedData(boolean isMathView) {
		this.isSubmitReviewedData = isMathView;
	}
}
