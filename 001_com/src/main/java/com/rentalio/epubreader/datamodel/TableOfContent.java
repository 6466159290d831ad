/*
 * Models a book's navigation. It keeps a flat, ordered list of ChapterEntry items with index
 * lookup and parallel title and URL arrays, and beside that a nested tree of child TableOfContent
 * nodes, spine strings, a glossary and a resource list. All list fields start empty, and their
 * getters return the live lists, so a caller that adds to them changes this object. Of the
 * INavigation methods, getChapterId and the word-id getters return 0 and getHref returns null,
 * while anchor and base URL come from stored fields.
 */
package com.rentalio.epubreader.datamodel;

import com.rentalio.customui.datamodel.INavigation;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TableOfContent implements INavigation, Serializable {

    private String uid;
    private String depth;

    /**
     * The order of addChapter calls sets the indexes used by getChapter, getTitleArray and
     * getUrlArray.
     */
    private ArrayList<ChapterEntry> chapters = new ArrayList<>();
    private ArrayList<String> spines = new ArrayList<>();

    /**
     * Children are of the same type, so the navigation tree can nest to any depth.
     */
    private ArrayList<TableOfContent> children = new ArrayList<>();
    private String baseUrl = "";
    private String anchor = "";
    private String title = "";

    private ArrayList<GlossaryEntry> glossary = new ArrayList<GlossaryEntry>();
    private ArrayList<Resource> resources = new ArrayList<Resource>();

    public ArrayList<String> getSpines() {
        return spines;
    }

    public void setSpines(ArrayList<String> spines) {
        this.spines = spines;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String mTitle) {
        this.title = mTitle;
    }

    @Override
    public int getChapterId() {
        return 0;
    }

    @Override
    public int getStartWordId() {
        return 0;
    }

    @Override
    public int getEndWordId() {
        return 0;
    }

    @Override
    public String getHref() {
        return null;
    }

    @Override
    public String getAnchor() {
        return anchor;
    }

    public void setAnchor(String mAnchor) {
        this.anchor = mAnchor;
    }

    @Override
    public String getBaseUrl() {
        return baseUrl;
    }

    public void setBaseUrl(String mBaseUrl) {
        this.baseUrl = mBaseUrl;
    }

    public ArrayList<TableOfContent> getChildren() {
        return children;
    }

    public void setChildren(ArrayList<TableOfContent> children) {
        this.children = children;
    }

    public ArrayList<Resource> getResources() {
        return resources;
    }

    public void setResources(ArrayList<Resource> resources) {
        this.resources = resources;
    }

    public ArrayList<GlossaryEntry> getGlossary() {
        return glossary;
    }

    public void setGlossary(ArrayList<GlossaryEntry> glossary) {
        this.glossary = glossary;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getDepth() {
        return depth;
    }

    public void setDepth(String depth) {
        this.depth = depth;
    }

    public void addChapter(ChapterEntry chapter) {
        chapters.add(chapter);
    }

    /**
     * An index past the end is clamped to the last chapter: with 3 chapters, index 7 becomes 2. A
     * negative index is not clamped, and on an empty list the clamp gives -1, so both cases reach
     * ArrayList.get and throw IndexOutOfBoundsException.
     */
    public ChapterEntry getChapter(int index) {
        if (index >= chapters.size()) {
            index = chapters.size() - 1;
        }
        return chapters.get(index);
    }

    public ArrayList<ChapterEntry> getChapterList() {
        return chapters;
    }

    /**
     * Slot i holds the label, not the title, of chapter i, so the array lines up with getUrlArray
     * and getChapter; an empty chapter list gives an empty array.
     */
    public String[] getTitleArray() {
        int totalSize = getTotalSize();
        String[] titleArray = new String[totalSize];

        for (int i = 0; i < totalSize; i++) {
            ChapterEntry c = chapters.get(i);
            titleArray[i] = c.getLabel();
        }

        return titleArray;
    }

    /**
     * Uses the same indexing as getTitleArray; a chapter whose url was never set leaves null in
     * its slot.
     */
    public String[] getUrlArray() {
        int totalSize = getTotalSize();

        String[] urlArray = new String[totalSize];

        for (int i = 0; i < totalSize; i++) {
            ChapterEntry c = chapters.get(i);
            urlArray[i] = c.getUrl();
        }

        return urlArray;
    }

    public int getTotalSize() {
        return chapters.size();
    }

    @Override
    public String toString() {
        return "TableOfContent [uid=" + uid + ", depth=" + depth + ", chapterList=" + chapters + "]";
    }

    /**
     * One chapter's data. Only title and idRef start with a value, the empty string; url, label,
     * href, anchor, level, fragment, header, tags, overlayIds, overlayMap, overlayPath and
     * termLinks stay null until assigned.
     */
    public static class ChapterEntry {
        String url;
        String label;//title
        String title = "";
        String href;
        String anchor;
        String level;
        public String fragment;
        public String header;
        /** The chapter's media-overlay par ids, in order, and their elements (002 names). */
        public List<String> overlayIds;
        public HashMap<String, OverlayElement> overlayMap;
        String idRef = "";
        String overlayPath;

        public List<String> tags;

        public void setOrder(int order) {
        }

         
         

        /**
         * Maps strings to this chapter's glossary links; it is null until a caller assigns a map.
         */
        public HashMap<String,GlossaryLink> termLinks;
        public String getTitle() {
            return title;
        }

        /**
         * A null argument is ignored and the current title is kept, which for a new entry is the
         * empty string.
         */
        public void setTitle(String title) {
            if( title != null) {

                this.title = title;
            }
        }

        public String getAnchor() {
            return anchor;
        }

        public void setAnchor(String anchor) {
            this.anchor = anchor;
        }

        public String getHref() {
            return href;
        }

        public void setHref(String href) {
            this.href = href;
        }

        public void setLabel(String label) {
            this.label = label;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getLabel() {
            return label;
        }

        public String getUrl() {
            return url;
        }

        /** The reading-order number, kept in href (see BookDataLoader). */
        public int getSeq() {
            // For example, an href of "12" gives 12 and a null href gives 0. An href that is not a
            // whole decimal number, such as "ch1.xhtml", makes Integer.parseInt throw
            // NumberFormatException.
            return href == null ? 0 : Integer.parseInt(href);
        }

        /** The id of the chapter's manifest item. */
        public String getIdRef() {
            return idRef;
        }

        /** The chapter's media-overlay file. */
        public String getOverlayPath() {
            return overlayPath;
        }

        public void setIdRef(String idRef) {
            this.idRef = idRef;
        }

        public void setOverlayPath(String overlayPath) {
            this.overlayPath = overlayPath;
        }

        public String getLevel() {
            return level;
        }

        public void setLevel(String level) {
            this.level = level;
        }
    }
}
