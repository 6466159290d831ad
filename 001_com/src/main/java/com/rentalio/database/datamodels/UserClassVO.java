/*
 * Holds one class's data for the IClass interface: its identity, role, roster lists, note and
 * highlight sharing switches, and reading analytics figures. Every value is a plain field with no
 * validation or derived result. Several fields are reachable through two accessor pairs: className
 * via getClassname/getName, classId via getClassID/getID, and bookOpened and bookAssigned via both
 * capitalisations. A write through either pair is therefore seen by both. Collection getters hand
 * back the stored reference and setters keep the caller's reference as is, so list changes on
 * either side show up on the other.
 */
package com.rentalio.database.datamodels;

import com.rentalio.customui.interfaces.IClass;
import com.rentalio.customui.interfaces.IUser;
import com.rentalio.customui.sharingSetting.AnalyticsDataVo;

import java.util.ArrayList;
import java.util.HashSet;

/**
 * The roster and sharing collections start empty, while userColl starts null until setUserColl is
 * called.
 */
public class UserClassVO implements IClass {
    private boolean selected;
    /**
     * className and classId each back two accessor pairs, so renaming or removing one pair leaves
     * the other still reading and writing the same value.
     */
    private String className, classId;
    private boolean sync;
    /**
     * Starts as an empty list, so getStudentList returns null only if setStudentList was given
     * null.
     */
    private ArrayList<IUser> studentList = new ArrayList<>();
    /**
     * Uses the customui UserVO type, not the UserVO class in this package.
     */
    private ArrayList<com.rentalio.customui.datamodel.UserVO> instructorsList = new ArrayList<>();
    /**
     * Both sets start empty, and HashSet keeps each Integer once, so adding the same value twice
     * leaves a single entry.
     */
    private HashSet<Integer> shareUserList = new HashSet<Integer>();
    private HashSet<Integer> recieveUserList = new HashSet<Integer>();
    private String totalPages;
    private String bookOpened;
    private String bookAssigned;
    private String roleId, roleName;

    /**
     * All six sharing switches default to false, so each is-method reports false until its
     * matching setter runs.
     */
    private boolean noteStudentTeacherSharing = false;
    private boolean noteStudentStudentSharing = false;
    private boolean noteTeacherStudentSharing = false;


    private boolean highLightStudentTeacherSharing = false;
    private boolean highLightStudentStudentSharing = false;
    private boolean highLightTeacherStudentSharing = false;
    /**
     * Stays null until setUserColl runs, unlike the list fields above, so callers of getUserColl
     * must handle null.
     */
    private ArrayList<AnalyticsDataVo> userColl;
    /**
     * Reading figures are stored as Strings, apart from the int totalTime and avgSessionTime. No
     * parsing or range check happens here, so any text the caller supplies comes back unchanged.
     */
    private String totalSession;
    private String noteCreated;
    private String noteShared;
    private int totalTime;
    private int avgSessionTime;
    private String highLightCreated;
    private String highLightShared;
    private String pagesRead;
    private String avgPageReadPerSession;
    private String resourcesViewed;
    private String resourcesCreated;
    private String lastPageSync;
    private String suspendData;

    @Override
    public boolean isSelected() {
        return selected;
    }

    public void setIsSelected(boolean mIsSelected) {
        selected = mIsSelected;
    }

    @Override
    public String getRoleName() {
        return roleName;
    }

    @Override
    public void setRoleName(String mRoleName) {
        roleName = mRoleName;
    }

    @Override
    public String getRoleID() {
        return roleId;
    }

    @Override
    public void setRoleID(String mRoleID) {
        roleId = mRoleID;
    }

    public String getBookAssigned() {
        return bookAssigned;
    }

    /**
     * Writes the same field as setbookAssigned, so getBookAssigned and getbookAssigned always
     * return the same value.
     */
    public void setBookAssigned(String mBookAssigned) {
        bookAssigned = mBookAssigned;
    }

    public String getBookOpened() {
        return bookOpened;
    }

    /**
     * Writes the same field as setbookOpened, so getBookOpened and getbookOpened always return the
     * same value.
     */
    public void setBookOpened(String mBookOpened) {
        bookOpened = mBookOpened;
    }

    @Override
    public String getTotalPages() {
        return totalPages;
    }

    public void setTotalPages(String mTotalPages) {
        totalPages = mTotalPages;
    }

    /**
     * Returns the live set rather than a copy, so additions by the caller change this object
     * directly.
     */
    public HashSet<Integer> getRecieveUserList() {
        return recieveUserList;
    }

    /**
     * Keeps the passed set itself; a null argument makes getRecieveUserList return null
     * afterwards.
     */
    public void setRecieveUserList(HashSet<Integer> mRecieveUserList) {
        recieveUserList = mRecieveUserList;
    }

    public HashSet<Integer> getShareUserList() {
        return shareUserList;
    }

    public void setShareUserList(HashSet<Integer> mShareUserList) {
        shareUserList = mShareUserList;
    }


    public ArrayList<com.rentalio.customui.datamodel.UserVO> getInstructorsList() {
        return instructorsList;
    }

    public void setInstructorsList(ArrayList<com.rentalio.customui.datamodel.UserVO> mInstructorsList) {
        instructorsList = mInstructorsList;
    }

    /**
     * Returns the stored list, not a copy, so callers that add students modify this class's
     * roster.
     */
    @Override
    public ArrayList<IUser> getStudentList() {
        return studentList;
    }

    public void setStudentList(ArrayList<IUser> mStudentList) {
        studentList = mStudentList;
    }

    /**
     * Reads the same field as getID, just as getClassname mirrors getName.
     */
    public String getClassID() {
        return this.classId;
    }

    public void setClassID(String mClassID) {
        this.classId = mClassID;
    }

    public String getClassname() {
        return this.className;
    }

    public void setClassname(String mClassname) {
        this.className = mClassname;
    }


    @Override
    public void setNoteStudentTeacherSharing(boolean isShare) {
        noteStudentTeacherSharing = isShare;
    }

    @Override
    public void setNoteStudentStudentSharing(boolean isShare) {
        noteStudentStudentSharing = isShare;
    }

    @Override
    public void setNoteTeacherStudentSharing(boolean isShare) {
        noteTeacherStudentSharing = isShare;
    }

    @Override
    public boolean isNoteStudentTeacherSharing() {
        return noteStudentTeacherSharing;
    }

    @Override
    public boolean isNoteStudentStudentSharing() {
        return noteStudentStudentSharing;
    }

    @Override
    public boolean isNoteTeacherStudentSharing() {
        return noteTeacherStudentSharing;
    }

    @Override
    public void setHighLightStudentTeacherSharing(boolean isShare) {
        highLightStudentTeacherSharing = isShare;
    }

    @Override
    public void setHighLightStudentStudentSharing(boolean isShare) {
        highLightStudentStudentSharing = isShare;
    }

    @Override
    public void setHighLightTeacherStudentSharing(boolean isShare) {
        highLightTeacherStudentSharing = isShare;
    }

    @Override
    public boolean isHighLightStudentTeacherSharing() {
        return highLightStudentTeacherSharing;
    }

    @Override
    public boolean isHighLightStudentStudentSharing() {
        return highLightStudentStudentSharing;
    }

    @Override
    public boolean isHighLightTeacherStudentSharing() {
        return highLightTeacherStudentSharing;
    }


    @Override
    public String getLastPageSync() {
        return lastPageSync;
    }

    /**
     * Stores the value in lastPageSync, which getLastPageSync returns; no format is checked.
     */
    @Override
    public void setLastPageSyncID(String pageID) {
        lastPageSync = pageID;
    }

    @Override
    public String getSuspendData() {
        return suspendData;
    }

    @Override
    public void setSuspendData(String data) {
        suspendData = data;
    }

    @Override
    public String getbookOpened() {
        return bookOpened;
    }

    public void setbookOpened(String data) {
        bookOpened = data;
    }


    @Override
    public String getbookAssigned() {
        return bookAssigned;
    }

    public void setbookAssigned(String data) {
        bookAssigned = data;
    }


    @Override
    public String gettotalSession() {
        return totalSession;
    }

    public void settotalSession(String data) {
        totalSession = data;
    }

    @Override
    public String getnoteCreated() {
        return noteCreated;
    }

    public void setnoteCreated(String data) {
        noteCreated = data;
    }

    @Override
    public String getnoteShared() {
        return noteShared;
    }

    /**
     * This String-taking overload of getnoteShared assigns noteShared and is the only method here
     * that writes it. The no-argument overload reads the value back.
     */
    public void getnoteShared(String data) {
        noteShared = data;
    }

    @Override
    public int gettotalTime() {
        return totalTime;
    }

    public void settotalTime(int data) {
        totalTime = data;
    }

    @Override
    public int getavgSessionTime() {
        return avgSessionTime;
    }

    public void setavgSessionTime(int data) {
        avgSessionTime = data;
    }

    @Override
    public String gethighLightCreated() {
        return highLightCreated;
    }

    public void sethighLightCreated(String data) {
        highLightCreated = data;
    }

    @Override
    public String gethighLightShared() {
        return highLightShared;
    }

    public void sethighLightShared(String data) {
        highLightShared = data;
    }

    @Override
    public String getpagesRead() {
        return pagesRead;
    }

    public void setpagesRead(String data) {
        pagesRead = data;
    }

    @Override
    public String getavgPageReadPerSession() {
        return avgPageReadPerSession;
    }

    /**
     * This String-taking overload of getavgPageReadPerSession is the only method here that writes
     * avgPageReadPerSession. The no-argument overload returns it.
     */
    public void getavgPageReadPerSession(String data) {
        avgPageReadPerSession = data;
    }

    @Override
    public String getresourcesViewed() {
        return resourcesViewed;
    }

    public void setresourcesViewed(String data) {
        resourcesViewed = data;
    }

    @Override
    public String getresourcesCreated() {
        return resourcesCreated;
    }

    public void setresourcesCreated(String data) {
        resourcesCreated = data;
    }



    @Override
    public String getName() {
        return className;
    }

    /**
     * Writes className, so getClassname sees the new value as well.
     */
    @Override
    public void setName(String data) {

        className = data;
    }

    @Override
    public String getID() {
        return classId;
    }

    /**
     * Writes classId, the same field that setClassID writes.
     */
    @Override
    public void setID(String ID) {

        classId = ID;
    }

    @Override
    public boolean isSync() {
        return sync;
    }

    @Override
    public void setSync(boolean check) {
        sync = check;
    }

    @Override
    public ArrayList<AnalyticsDataVo> getUserColl() {
        return userColl;
    }

    /**
     * Keeps the caller's list reference without copying; passing null restores the initial null
     * state.
     */
    public void setUserColl(ArrayList<AnalyticsDataVo> _userColl) {
        userColl = _userColl;
    }


}
