/*
 * A mutable bean whose userColl holds more instances of the same type, so figures nest as a tree.
 * Most counts are kept as Strings, and only totalTime and avgSessionTime are ints. Every field
 * starts at the Java default (null, false or 0) until its setter runs, so an unset count reads as
 * null, not "0".
 */
package com.rentalio.customui.sharingSetting;

import com.rentalio.customui.interfaces.IAnalytics;

import java.util.ArrayList;

/** Reading figures of a class or of one student (its userColl), as the analytics service sends them. */
public class AnalyticsDataVo implements IAnalytics {

    private String name;
    private String ID;
    private boolean sync;
    /**
     * Null until setUserColl runs; getUserColl returns this same list, so edits to it change the
     * bean.
     */
    private ArrayList<AnalyticsDataVo> userColl;
    /**
     * The counts from here on are text; parse them before arithmetic, and check for null first.
     */
    private String totalPages;
    private String bookOpened;
    private String bookAssigned;
    private String totalSession;
    private String noteCreated;
    private String noteShared;
    /**
     * The only numeric figures; an unset value reads as 0, which is indistinguishable from a real
     * zero.
     */
    private int totalTime;
    private int avgSessionTime;
    private String highLightCreated;
    private String highLightShared;
    private String pagesRead;
    private String avgPageReadPerSession;
    private String resourcesViewed;
    private String resourcesCreated;

    /**
     * The accessors from getbookOpened on keep the field's lower-case first letter, so their names
     * are get or set plus the field name exactly as written.
     */
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getID() { return ID; }
    public void setID(String ID) { this.ID = ID; }
    public boolean isSync() { return sync; }
    public void setSync(boolean sync) { this.sync = sync; }
    public ArrayList<AnalyticsDataVo> getUserColl() { return userColl; }
    public void setUserColl(ArrayList<AnalyticsDataVo> userColl) { this.userColl = userColl; }
    public String getTotalPages() { return totalPages; }
    public void setTotalPages(String totalPages) { this.totalPages = totalPages; }
    public String getbookOpened() { return bookOpened; }
    public void setbookOpened(String bookOpened) { this.bookOpened = bookOpened; }
    public String getbookAssigned() { return bookAssigned; }
    public void setbookAssigned(String bookAssigned) { this.bookAssigned = bookAssigned; }
    public String gettotalSession() { return totalSession; }
    public void settotalSession(String totalSession) { this.totalSession = totalSession; }
    public String getnoteCreated() { return noteCreated; }
    public void setnoteCreated(String noteCreated) { this.noteCreated = noteCreated; }
    public String getnoteShared() { return noteShared; }
    public void setnoteShared(String noteShared) { this.noteShared = noteShared; }
    public int gettotalTime() { return totalTime; }
    public void settotalTime(int totalTime) { this.totalTime = totalTime; }
    public int getavgSessionTime() { return avgSessionTime; }
    public void setavgSessionTime(int avgSessionTime) { this.avgSessionTime = avgSessionTime; }
    public String gethighLightCreated() { return highLightCreated; }
    public void sethighLightCreated(String highLightCreated) { this.highLightCreated = highLightCreated; }
    public String gethighLightShared() { return highLightShared; }
    public void sethighLightShared(String highLightShared) { this.highLightShared = highLightShared; }
    public String getpagesRead() { return pagesRead; }
    public void setpagesRead(String pagesRead) { this.pagesRead = pagesRead; }
    public String getavgPageReadPerSession() { return avgPageReadPerSession; }
    public void setavgPageReadPerSession(String avgPageReadPerSession) { this.avgPageReadPerSession = avgPageReadPerSession; }
    public String getresourcesViewed() { return resourcesViewed; }
    public void setresourcesViewed(String resourcesViewed) { this.resourcesViewed = resourcesViewed; }
    public String getresourcesCreated() { return resourcesCreated; }
    public void setresourcesCreated(String resourcesCreated) { this.resourcesCreated = resourcesCreated; }
}
