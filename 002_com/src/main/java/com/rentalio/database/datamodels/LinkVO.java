/*
 * Holds one link placed on a page: its position, size, type, URL, display options, the
 * user-content bookkeeping fields the IUgc interface asks for, activity settings, video options
 * and glossary data. setType turns a raw type string into a LinkType and may set the external and
 * zoomImage flags. setProperties then reads the properties string in one of two ways, chosen by
 * the current linkType: as XML for ACTIVITY_INJECTION links, or as semicolon-separated key:value
 * entries otherwise. So setType has to run before setProperties for the right branch to be taken.
 * The Context given to the constructor is used only by setType, to look up the client ID; most
 * other members just store and return a value.
 */
package com.rentalio.database.datamodels;

import android.content.Context;

import com.rentalio.commons.logging.AnalyticsLogger;
import com.rentalio.commons.listener.IUgc;
import com.rentalio.epubreader.Utility.Utils;
import com.rentalio.commons.datamodel.LinkVO.LinkType;
import com.rentalio.commons.interfaces.LinkPlacement;

import java.util.ArrayList;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/** 
 * 
 * @see LinkPlacement
 * @see IUgc
 */
public class LinkVO implements LinkPlacement,IUgc{
	
	
	
	/**
	 * linkType stays NONE until setType finds a matching LinkType. setProperties branches on it,
	 * so setType has to be called first.
	 */
	private LinkType linkType=LinkType.NONE;
	private String alpha = "";
	private int pageId,width,height,linkSequence,localSequenceNumber;
	private float posX,posY;
	private String url="", properties = "", layer = "", iconUrl = "", tooltip = "";
	private long linkId,localId,ugcId=0;
	/**
	 * external and zoomImage have no setters; only setType changes them, and only to true.
	 */
	private boolean grouped,activated,inline,syncStatus,external = false,zoomImage=false;
	private String box = "", groupName = "",mode="";
	/**
	 * Starts as an empty list and is replaced whole by setMultiLink; getMultiLink hands out this
	 * same list object, so changes a caller makes to it change this link.
	 */
	private ArrayList<LinkVO> multiLink = new ArrayList<LinkVO>();
	private String dateTime, folioId,userAnswer;
	
	//ActivityInjectionType attributes
	private boolean audioSync= false;
	private boolean createdByMe = false;
	private boolean submitted = false;
	/**
	 * These activity defaults hold until the XML branch of setProperties overwrites them; there,
	 * only text equal to "true" in any case gives true, so "TRUE" gives true and "yes" gives
	 * false.
	 */
	private String activityInjectionType ="";
	private boolean visible=true;
	private boolean readOnly=false;
	private boolean required=true;
	private String textColor,textType,userCorrectAnswer;
	private boolean caseSensitive=false; 
	private boolean instantFeedbackValidate=false;
	//SecureUrl attribute.
	private String secureUrlType;
	private boolean fixFontSize;
	private String imageCaption;
	private int fontSize;
	private boolean scrollable;
	private boolean multiLine;
	//Video attributes
	private String theme,lineSpacing,resourceViewMode;
	private boolean autoplayEnabled,controlsEnabled,playListEnabled;
	private boolean openByDefault=false;
	// ICON type
	public enum Icon_Type {
		TEACHER_ICON("teachericon"), NORMAL("normal"), INVISIBLE("invisible");

		Icon_Type(String label) {
		}

		@Override
		public String toString() {
			return super.toString();
		}
	}
	/**
	 * Icon_Type.toString returns the constant name, so iconType starts as "NORMAL" rather than the
	 * lower-case text passed to the enum constructor.
	 */
	private String iconType = Icon_Type.NORMAL.toString();
	//Glossary Information
	
	private String keyword;
	private String description;
	private String alphabet;
	private String glossaryAudioPath ;
	private String glossaryVideoPath ;
	private String glossaryImagePath ;
	private String glossaryUrlPath ;
	
	/**
	 * Kept only so that setType can ask Utils for the client ID.
	 */
	private Context context;
	
	public LinkVO(Context context) {
		this.context =  context;
	}
	/**
	 * @return the resourceViewMode
	 */
	public String getResourceViewMode() {
		return resourceViewMode;
	}
	
	
	/**
	 * @param _mResourceViewMode the resourceViewMode to set
	 */
	public void setResourceViewMode(String _mResourceViewMode) {
		this.resourceViewMode = _mResourceViewMode;
	}
	
	/**
	 * True once setType has seen "external_" in a type string.
	 */
	public boolean isExternal(){
		return external;
	}
	
	public boolean isZoomImage() {
		return zoomImage;
	}
	
	public void setIsOpenByDefault(boolean isOpenByDefault){
		this.openByDefault=isOpenByDefault;
	}
	
	public float getX() {
		return posX;
	}
	public void setX(float x) {
		this.posX = x;
	}
	/**
	 * @return the iconType
	 */
	public String getIconType() {
		return iconType;
	}
	/**
	 * @param m_IconType the iconType to set
	 */
	public void setIconType(String m_IconType) {
		this.iconType  = m_IconType;
	}
	public float getY() {
		return posY;
	}
	public void setY(float y) {
		this.posY = y;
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
	
	private String color;
	
	public String getColor() {
		return color;
	}
	/**
	 * Stays NONE until a setType call finds a match; it also keeps its previous value when a later
	 * setType call finds none.
	 */
	public LinkType getType() {
		return this.linkType;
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
	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}
	public long getLinkID() {
		return linkId;
	}
	
	/**
	 * Setter of the property <tt>linkId</tt>
	 * @param linkID  the linkId to set.
	 */
	public void setLinkID(long linkID) {
		this.linkId = linkID;
	}
	public String getProperties() {
		return this.properties;
	}
	
	
	
	/**
	 * roleType is also filled by setProperties: stored as read from the XML roleType element, or
	 * lower-cased and trimmed from a roleType key-value entry.
	 */
	private String roleType;
	/**
	 * @return the roleType
	 */
	public String getRoleType() {
		return roleType;
	}
	/**
	 * @param _mRoleType the roleType to set
	 */
	public void setRoleType(String _mRoleType) {
		this.roleType = _mRoleType;
	}
	
	/**
	 * Maps a raw type string onto a LinkType. For the "porto" client, any type containing the
	 * external web link name is first replaced by the external HTML wrap name. A leading
	 * "external_" sets external and is stripped. Exactly "imagezoom" sets zoomImage and becomes
	 * "image".
	 */
	public void setType(String inType) {
		String typeURl = inType;
		if(Utils.clientIDCheck(context).equals("porto")){
			if( typeURl.contains(LinkType.EXTERNAL_WEB_LINK.toString())){
				typeURl = LinkType.EXTERNAL_HTML_WRAP.toString();
			}
		}		
		// Any occurrence triggers this, not only a prefix, and replace removes every occurrence;
		// for example "external_video" leaves "video" with external set to true.
		if(typeURl.contains("external_")){
			external = true;
			typeURl = typeURl.replace("external_", "").trim();
		}
		// Runs after the external step, so "external_imagezoom" becomes "imagezoom" here and ends
		// as "image" with both external and zoomImage true.
		if(typeURl.equals("imagezoom")){
			zoomImage = true;
			typeURl = typeURl.replace("zoom", "").trim();
		}
		// The first constant whose lower-cased name contains the remaining text wins, so the
		// declaration order of LinkType decides ties. For example, "image" picks the first
		// constant with "image" in its name. If nothing matches, linkType keeps its previous
		// value. An empty string matches the first constant.
		for (LinkType type : LinkType.values()) {
			if(type.toString().trim().toLowerCase().contains(typeURl.trim().toLowerCase())){
				linkType = type;
				return;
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
	public void setProperties(String properties) {		
		// The raw string is stored before any parsing, so getProperties returns it even when the
		// XML cannot be read or no key matches.
		this.properties = properties;
		// The branch depends on linkType at the moment of the call; calling setType afterwards
		// does not re-parse the stored properties.
		if(linkType == LinkType.ACTIVITY_INJECTION){
		Document doc = Utils.getDomElement(this.properties);
		// When no document comes back, none of the activity fields change and they keep their
		// defaults or earlier values.
		if(doc != null){
			          // only the first activity element is read
			          Element el = (Element)doc.getElementsByTagName("activity").item(0);
			          this.activityInjectionType = Utils.getTextValue(el, "type");
			          this.visible = Utils.getTextValue(el, "visible").equalsIgnoreCase("true");
			          this.readOnly = Utils.getTextValue(el, "readonly").equalsIgnoreCase("true");
			          this.required = Utils.getTextValue(el, "required").equalsIgnoreCase("true");
			          Utils.getTextValue(el, "isFlexible").equalsIgnoreCase("true");
			          this.textColor = Utils.getTextValue(el, "textColor");
			          this.textType = Utils.getTextValue(el, "fontType");
			          this.userCorrectAnswer = Utils.getTextValue(el, "answer");
			          this.caseSensitive = Utils.getTextValue(el, "casesensitive").equalsIgnoreCase("true");
			          this.instantFeedbackValidate = Utils.getTextValue(el, "instantfeedback").equalsIgnoreCase("true");
			          this.secureUrlType = Utils.getTextValue(el, "secureType");
			          this.fontSize = Utils.Donullcheck(Utils.getTextValue(el, "fontSize"));
			          this.multiLine = Utils.getTextValue(el, "multiLine").equalsIgnoreCase("true");
			          this.scrollable = Utils.getTextValue(el, "isScrollable").equalsIgnoreCase("true");
			          this.fixFontSize = Utils.getTextValue(el, "fixFontSize").equalsIgnoreCase("true");
                      this.lineSpacing = Utils.getTextValue(el, "lineSpacing");
                      // Unlike the key-value branch, this keeps roleType exactly as read, without
                      // lower-casing or trimming.
                      roleType = Utils.getTextValue(el, "roleType");
		}
		}else{
			// For an empty string, split returns one empty entry, so the loop runs once and
			// matches no key.
			String[] objectProperty = properties.split(";");
			if(objectProperty != null && objectProperty.length > 0){
				// Each entry is tested against every key with contains on the whole trimmed entry,
				// key and value together, so one entry can reach more than one branch; for example
				// "playListControls:true" sets both controlsEnabled and playListEnabled.
				for(String key : objectProperty){
					// Each group of keys has its own try block, so an exception while handling one
					// key does not stop the later keys for the same entry. The first block covers
					// isFlexible, wordSyncXMLPath and roleType together, so a failure there skips
					// the rest of that block.
					try{
						if(key.trim().contains("isFlexible")){
							// Only the text between the first and second colon is used as the
							// value; for example "theme: dark:blue" yields " dark".
							String[] flexibleProperty = key.split(":");
							if(flexibleProperty.length > 1)
							setIsFlexible(flexibleProperty[1].toLowerCase().trim().contains("true") );
						}
						if(key.trim().contains("wordSyncXMLPath")){
							// Only the presence of the key matters here; its value is not read.
							this.audioSync = true;
						}
						if(key.trim().contains("roleType")){
							String[] roleKey = key.split(":");
							if(roleKey.length > 1){
								setRoleType(roleKey[1].toLowerCase().trim());
							}
						}
					}catch(Exception ex){
						ex.printStackTrace();
					}
					try{
						// Boolean values are lower-cased and trimmed and then tested with
						// contains, so " True " turns the flag on.
						if(key.trim().contains("keepOpenByDefault")){
							String[] openByDefaultkey = key.split(":");
							if(openByDefaultkey.length > 1)
								setIsOpenByDefault(openByDefaultkey[1].toLowerCase().trim().contains("true"));
						}
					}catch(Exception ex){
						ex.printStackTrace();
					}
					try{
						if(key.trim().contains("isInlineVideo")){
							String[] inlineVideoKey = key.split(":");
							if(inlineVideoKey.length > 1)
								setIsInline(inlineVideoKey[1].toLowerCase().trim().contains("true"));
						}
					}catch(Exception ex){
						ex.printStackTrace();
					}
					try{
						if(key.trim().contains("secureType")){
							String[] secureUrlKey = key.split(":");
							// The value is passed on untrimmed; "secureType: signed" stores "
							// signed".
							if(secureUrlKey.length > 1)
								setSecureUrl(secureUrlKey[1]);
						}
					}catch(Exception ex){
						ex.printStackTrace();
					}
					try{
						if(key.trim().contains("theme")){
							// The theme value is not trimmed, so "theme: dark" stores " dark".
							String[] themeKey = key.split(":");
							if(themeKey.length>1)
								setTheme(themeKey[1]);
						}
					}catch(Exception ex){
						ex.printStackTrace();
					}
					try{
						if(key.trim().contains("autoplay")){
							String[] autoplayKey = key.split(":");
							if(autoplayKey.length>1)
								setAutoplayEnabled(autoplayKey[1].toLowerCase().trim().contains("true"));
						}
					}catch(Exception ex){
						ex.printStackTrace();
					}
					try{
						if(key.trim().contains("controls")){
							String[] controlsToggleKey = key.split(":");
							if(controlsToggleKey.length>1)
								setControlsEnabled(controlsToggleKey[1].toLowerCase().trim().contains("true"));
						}
					}catch(Exception ex){
						ex.printStackTrace();
					}
					try{
						if(key.trim().contains("playList")){
							String[] playListToggleKey = key.split(":");
							if(playListToggleKey.length>1)
								setPlayListEnabled(playListToggleKey[1].toLowerCase().trim().contains("true"));
						}
					}catch(Exception ex){
						ex.printStackTrace();
					}
					try{
						// The caption text after the colon becomes imageCaption untrimmed.
						if(key.trim().contains("captions")){
							String[] captionsKey = key.split(":");
							if(captionsKey.length>1)
								setImageCaption(captionsKey[1]);
						}
					}catch(Exception ex){
						ex.printStackTrace();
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
		return grouped;
	}

	public int getPageID() {
		return pageId;
	}

	/**
	 * Setter of the property <tt>pageId</tt>
	 * @param value  the pageId to set.
	 */
	public void setPageID(int value) {
		this.pageId = value;
	}
	
	public boolean isFlexible() {
		// Derived from the icon URL rather than from a stored flag; "icons/flexibleicon.png" gives
		// true. iconUrl starts as "", so this is false until setIconUrl gives a matching URL, and
		// a null iconUrl would make contains throw NullPointerException.
		return iconUrl.contains("flexibleicon.png");
	}
	
	public boolean isInline() {
		return inline;
	}
	
	public void setIsFlexible(boolean isFlexible){
	}

	public void setIsInline(boolean isInline){
		this.inline = isInline;
	}
	
	
	//IUgc Implementations
	

	@Override
	public long getUGCID() {
		return ugcId;
	}


	
	/**
	 * ugcId starts at 0 until this is called.
	 */
	public void setUGCID(long ugcID) {
		this.ugcId = ugcID;
	}

	@Override
	public String getMode() {
		return mode;
	}

	public void setMode(String mode) {
		this.mode=mode;
	}

	@Override
	public boolean getSyncStatus() {
		return syncStatus;
	}

	@Override
	public void setSyncStatus(boolean status) {
		this.syncStatus=status;
		
	}

	@Override
	public long getLocalID() {
		return localId;
	}

	@Override
	public void setLocalID(long localID) {
		this.localId=localID;
	}

	@Override
	public String getDateTime() {
		return dateTime;
	}

	@Override
	public void setDateTime(String dateTime) {
		this.dateTime=dateTime;
	}
	
	@Override
	public String getFolioID() {
		return folioId;
	}


	@Override
	public void setFolioID(String folioID) {
		this.folioId = folioID;
		
	}
	/**
	 * @return the userAnswer
	 */
	public String getUserAnswer() {
		return userAnswer;
	}

	/**
	 * @param _userAnswer the userAnswer to set
	 */
	public void setUserAnswer(String _userAnswer) {
		this.userAnswer = _userAnswer;
	}
	/**
	 * @return the audioSync
	 */
	public boolean isAudioSync() {
		return audioSync;
	}

	/**
	 * @return the createdByMe flag
	 */
	public boolean getisCreatedbyME() {
		return createdByMe;
	}

	/**
	 * @param _isCreatedbyME the createdByMe flag to set
	 */
	public void setCreatedbyME(boolean _isCreatedbyME) {
		this.createdByMe = _isCreatedbyME;
	}

	public boolean IsSubmitted() {
		return submitted;
	}

	public void setSubmitted(boolean _isSubmitted) {
		this.submitted = _isSubmitted;
	}
	/**
	 * @return the isActivated
	 */
	public boolean isActivated() {
		return activated;
	}

	/**
	 * @param _isActivated the isActivated to set
	 */
	public void setActivated(boolean _isActivated) {
		this.activated = _isActivated;
	}

	public boolean IsInstantFeedbackValidate(){
		return instantFeedbackValidate;
	}

	/**
	 * @return Activity type 
	 */
	public String getActivityInjectionType() {
		return activityInjectionType;
	}

	/**
	 * @param _activityInjectionType
	 */
	public void setActivityInjectionType(String _activityInjectionType) {
		this.activityInjectionType=_activityInjectionType;
	}

	public void setInstantFeedbackValidate(boolean _isValidate){
		this.instantFeedbackValidate = _isValidate;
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
	
	public String getSecureUrlType() {
		return secureUrlType;
	}
	
	public void setSecureUrl(String _isSecureUrl){
		this.secureUrlType = _isSecureUrl;
	}
	
	public String getTheme() {
		return theme;
	}
	
	public void setTheme(String _theme){
		this.theme = _theme;
	}
	
	public boolean IsAutoplayEnabled() {
		return autoplayEnabled;
	}
	
	public void setAutoplayEnabled(boolean _isAutoplayEnabled){
		this.autoplayEnabled = _isAutoplayEnabled;
	}
	
	public boolean IsControlsEnabled() {
		return controlsEnabled;
	}
	
	public void setControlsEnabled(boolean _isControlsEnabled){
		this.controlsEnabled = _isControlsEnabled;
	}
	
	public boolean IsPlayListEnabled() {
		return playListEnabled;
	}
	
	public void setPlayListEnabled(boolean _isPlayListEnabled){
		this.playListEnabled = _isPlayListEnabled;
	}
	
	public int getFontSize(){
		return fontSize;
	}
	
	public void setFontSize(int _fontSize){
		this.fontSize = _fontSize;
	}
	
	public boolean IsMultiLine(){
		return multiLine;
	}
	
	public void setMultiLine(boolean _isMultiLine){
		this.multiLine = _isMultiLine;
	}
	
	public boolean IsfixFontSize(){
		return fixFontSize;
	}
	
	public void setfixFontSize(boolean _isfixFontSize){
		this.fixFontSize = _isfixFontSize;
	}
	
	public boolean IsScrollable(){
		return scrollable;
	}
	
	public void setScrollable(boolean _isScrollable){
		this.scrollable = _isScrollable;
	}
	
	public String getLineSpacing(){
		return lineSpacing;
	}
	
	public void setLineSpacing(String _lineSpacing){
		this.lineSpacing = _lineSpacing;
	}
	
	public String getImageCaption(){
		return imageCaption;
	}
	
	public void setImageCaption(String mImageCaption){
		this.imageCaption = mImageCaption;
	}
	
	/**
	 * @return the multiLink
	 */
	public ArrayList<LinkVO> getMultiLink() {
		// Returns the list itself, not a copy.
		return multiLink;
	}
	/**
	 * @param _multiLink the multiLink to set
	 */
	public void setMultiLink(ArrayList<LinkVO> _multiLink) {
		this.multiLink = _multiLink;
	}

	
	/**
	 * Stores all seven glossary values as given, then logs the keyword, description and alphabet
	 * through AnalyticsLogger on every call; the four paths are stored but not logged.
	 */
	public void setGlossaryDetails(String keyword, String description, String alphabet, String glossaryAudioPath, String glossaryVideoPath, String glossaryImagePath, String glossaryUrlPath){
		this.keyword = keyword;
		this.description = description;
		this.alphabet = alphabet;
		this.glossaryAudioPath = glossaryAudioPath;
		this.glossaryVideoPath = glossaryVideoPath;
		this.glossaryImagePath = glossaryImagePath;
		this.glossaryUrlPath = glossaryUrlPath;
		
		AnalyticsLogger.getInstance().log("GlossaryDetail", " Keyword: "+this.keyword+" des: "+this.description+" alpha: "+this.alphabet);
		
	}
	
	public String getKeyword(){
		return keyword;
	}

	public String getDescription(){
		return description;
	}

	public String getAlphabet(){
		return alphabet;
	}
	public String getGlossaryAudioPath(){
		return glossaryAudioPath;
	}
	public String getGlossaryVideoPath(){
		return glossaryVideoPath;
	}
	public String getGlossaryImagePath(){
		return glossaryImagePath;
	}
	
	public String getGlossaryUrlPath(){
		return glossaryUrlPath;
	}

	/**
	 * Set either by a keepOpenByDefault entry in setProperties or by setIsOpenByDefault.
	 */
	public boolean isOpenByDefault() {
		return openByDefault;
	}
	
	@Override
	public int getLinkSequence() {
		return linkSequence;
	}
	@Override
	public void setLinkSequence(int mLinkSequence) {
		this.linkSequence = mLinkSequence;
	}
	@Override
	public int getLocalSequenceNumber() {
		return localSequenceNumber;
	}
	@Override
	public void setLocalSequenceNumber(int mLocalSequenceNumber) {
		this.localSequenceNumber = mLocalSequenceNumber;
	}
}
