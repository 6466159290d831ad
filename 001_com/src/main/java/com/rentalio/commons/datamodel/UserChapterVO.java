/*
 * Groups what belongs to one chapter: its name, position and ID, its bookmarks, a general resource
 * list, separate lists for the TEKS, ELPS, CC and external resource kinds, and one single resource
 * entry. The class only stores and returns these values; it computes and checks nothing. No list
 * is created in the constructor, so each getter returns null until its setter has been called.
 */
package com.rentalio.commons.datamodel;

import com.rentalio.customui.Standard.TableOfCCVo;
import com.rentalio.customui.Standard.TableOfELPSVo;
import com.rentalio.customui.Standard.TableOfExternalResourcesVo;
import com.rentalio.customui.Standard.TableOfTEKSVo;
import com.rentalio.customui.datamodel.BookMarkVO;

import java.util.ArrayList;

public class UserChapterVO {
    private String chapterName;
    private int postion;
    private int chapterID;
    /**
     * All list fields start as null; callers should check for null before iterating a list whose
     * setter may not have run.
     */
    private ArrayList<BookMarkVO> bookMarkList;
    private ArrayList<TableOfResourceVo> resourcelist;
    private ArrayList<TableOfTEKSVo> teksResourcelist;
    private ArrayList<TableOfELPSVo> elpsResourcelist;
    private ArrayList<TableOfCCVo> ccResourcelist;
    private ArrayList<TableOfExternalResourcesVo> externalResourceslist;

    public ArrayList<TableOfExternalResourcesVo> getExternalResourceslist() {
        return externalResourceslist;
    }

    /**
     * Keeps the caller's list itself rather than a copy, so later changes to that list are seen
     * through the getter; the other list setters below work the same way.
     */
    public void setExternalResourceslist(ArrayList<TableOfExternalResourcesVo> externalResourceslist) {
        this.externalResourceslist = externalResourceslist;
    }

    public ArrayList<TableOfCCVo> getCCResourcelist() {
        return ccResourcelist;
    }

    public void setCCResourcelist(ArrayList<TableOfCCVo> CCResourcelist) {
        this.ccResourcelist = CCResourcelist;
    }

    public ArrayList<TableOfELPSVo> getELPSResourcelist() {
        return elpsResourcelist;
    }

    public void setELPSResourcelist(ArrayList<TableOfELPSVo> ELPSResourcelist) {
        this.elpsResourcelist = ELPSResourcelist;
    }

    public ArrayList<TableOfTEKSVo> getTEKSResourcelist() {
        return teksResourcelist;
    }

    public void setTEKSResourcelist(ArrayList<TableOfTEKSVo> TEKSResourcelist) {
        this.teksResourcelist = TEKSResourcelist;
    }
    /**
     * A single resource entry kept apart from the lists; nothing here ties it to any of them.
     */
    private TableOfResourceVo resourceObj;
    public UserChapterVO(){
        
    }

    public String getChapterName() {
        return chapterName;
    }

    public void setChapterName(String _mChapterName) {
        this.chapterName = _mChapterName;
    }

    public int getPostion() {
        return postion;
    }

    public void setPostion(int _mPostion) {
        this.postion = _mPostion;
    }

    public ArrayList<BookMarkVO> getBookMarkList() {
        return bookMarkList;
    }

    public void setBookMarkList(ArrayList<BookMarkVO> _mBookMarkList) {
        this.bookMarkList = _mBookMarkList;
    }

    public ArrayList<TableOfResourceVo> getResourcelist() {
        return resourcelist;
    }

    public void setResourcelist(ArrayList<TableOfResourceVo> resourcelist) {
        this.resourcelist = resourcelist;
    }

    public int getChapterID() {
        return chapterID;
    }

    public void setChapterID(int mChapterID) {
        this.chapterID = mChapterID;
    }

    public void setResourceObj(TableOfResourceVo tableOfResourceVo) {
        this.resourceObj = tableOfResourceVo;
    }
    public TableOfResourceVo getResourceObj(){
        return resourceObj;
    }
}
