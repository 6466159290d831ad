/*
 * A process-wide singleton that holds the view state of the fixed-layout reader: the list of page
 * spreads and the current one, the zoom level and its range, the scale factors, the search text,
 * id and flag, and a dragged note button. Apart from notifyScale, which forwards to a
 * ScaleListener when one exists, its methods are plain field reads and writes that any component
 * can reach through getInstance.
 */
package com.rentalio.epubreader.fixedlayout.state;

import com.rentalio.bookreader.views.highlight.NoteButton;
import com.rentalio.epubreader.datamodel.PageInfo;
import com.rentalio.epubreader.fixedepubreader.Interfaces.FixedEpubCallback;
import com.rentalio.epubreader.fixedepubreader.Interfaces.ScaleListener;
import com.rentalio.epubreader.pagemodel.PageSpread;

import java.util.ArrayList;

public class ReaderState {
    /**
     * Static, so the state survives across screens for as long as the class stays loaded.
     */
    private static ReaderState instance;
    private ArrayList<PageSpread> spreads;
    private PageSpread currentSpread;
    private boolean inPageMode;
    private String basePath;
    private boolean ready;
    private String currentFolioId;
    private NoteButton noteButton;
    /**
     * These are 0 until set, unlike the scale factors below.
     */
    private float zoomLevel, minZoom, maxZoom;
    private ScaleListener listener;
    private boolean mobileLayout, searchActive, selectionOnActivePage, highlightOnActivePage;
    /**
     * They start at 1, so a multiplication by them leaves sizes unchanged until a real scale is
     * stored.
     */
    private float scale = 1f, scaleX = 1f, scaleY = 1f;
    private int pageTop;
    /**
     * They start as empty strings rather than null, so callers can call string methods on them
     * without a null check.
     */
    private String searchText = "", searchId = "";

    /**
     * The private constructor makes getInstance the only way to obtain the state.
     */
    private ReaderState() {}

    /**
     * Creates the instance on the first call, with no locking, and returns that same object on
     * every later call.
     */
    public static ReaderState getInstance() {
        if (instance == null) {
            instance = new ReaderState();

        }
        return instance;
    }

    /**
     * Forwards to the scale listener, if one is present.
     */
    public void notifyScale(boolean swipe, String direction) {
        if (listener != null) {
            listener.onScaleChanged(swipe,direction);
        }
    }

    /**
     * Stores the reference as given and does not check that the spread belongs to the stored list.
     */
    public void setCurrentSpread(PageSpread currentSpread) {
        this.currentSpread = currentSpread;
    }

    public PageSpread getCurrentSpread() {
        return currentSpread;
    }

    public void setBookmarks(ArrayList<PageInfo> bookmarks) {
    }

    /**
     * Keeps the caller's list object itself, so the caller's later changes to that list show up
     * here.
     */
    public void setSpreads(ArrayList<PageSpread> spreads) {
        this.spreads = spreads;
    }

    public ArrayList<PageSpread> getSpreads() {
        return spreads;
    }

    public void setInPageMode(boolean inPageMode) {
        this.inPageMode = inPageMode;
    }
    public boolean isInPageMode() {
        return inPageMode;
    }

    public void setBasePath(String basePath) {
        this.basePath = basePath;
    }

    public String getBasePath() {
        return basePath;
    }

    public void setCurrentFolioId(String folioId) {
        this.currentFolioId = folioId;
    }

    public String getCurrentFolioId() {
        return currentFolioId;
    }

    public void setScrollable(boolean scrollable) {
    }

   public boolean isReady() {
        return ready;
    }

    public void setCallback(FixedEpubCallback callback) {
    }

    public void setInteractive(boolean interactive) {
    }

    /**
     * The value is stored as given; nothing here clamps it between minZoom and maxZoom.
     */
    public void setZoomLevel(float zoomLevel) {
        this.zoomLevel = zoomLevel;
    }

    public void setPageCount(int pageCount) {
    }

    public float getZoomLevel() {
        return zoomLevel;
    }

    public void setMinZoom(float minZoom) {
        this.minZoom = minZoom;
    }

    public float getMinZoom() {
        return minZoom;
    }

    public void setMaxZoom(float maxZoom) {
        this.maxZoom = maxZoom;
    }

    public float getMaxZoom() {
        return maxZoom;
    }

    /**
     * Keeps the reference until it is replaced, and passing null clears it.
     */
    public void setDraggedNote(NoteButton noteButton) {
        this.noteButton = noteButton;
    }

    public NoteButton getDraggedNote() {
        return noteButton;
    }

    public void setMobileLayout(boolean mobileLayout) {
        this.mobileLayout = mobileLayout;
    }

    /**
     * scale, scaleX and scaleY are independent fields; setting one does not change the other two.
     */
    public void setScale(float scale) {
        this.scale = scale;
    }

    public float getScale() {
        return scale;
    }

    public void setScaleX(float scaleX) {
        this.scaleX = scaleX;
    }

    public float getScaleX() {
        return scaleX;
    }

    public void setScaleY(float scaleY) {
        this.scaleY = scaleY;
    }

    public float getScaleY() {
        return scaleY;
    }

    public void setPageTop(int pageTop) {
        this.pageTop = pageTop;
    }

    public void setSearchActive(boolean searchActive) {
        this.searchActive = searchActive;
    }

    public boolean isSearchActive() {
        return searchActive;
    }

    public void setSearchText(String searchText) {
        this.searchText = searchText;
    }

    public String getSearchText() {
        return searchText;
    }

    public void setSearchId(String searchId) {
        this.searchId = searchId;
    }

    public String getSearchId() {
        return searchId;
    }

    public void setSelectionOnActivePage(boolean selectionOnActivePage) {
        this.selectionOnActivePage = selectionOnActivePage;
    }

    public void setHighlightOnActivePage(boolean highlightOnActivePage) {
        this.highlightOnActivePage = highlightOnActivePage;
    }
}
