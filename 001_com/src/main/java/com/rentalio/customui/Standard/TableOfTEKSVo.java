/*
 * Models one node of a resource tree as a mutable bean holding ids, text values and two lists of
 * nodes of the same type. Links upward use the parent's int id, while links downward are the node
 * objects in children and sublist. The methods only read and write fields.
 */
package com.rentalio.customui.Standard;

import androidx.annotation.NonNull;

import java.util.ArrayList;

/**
 * Implemented with the raw Comparable type, so the compareTo parameter is a plain Object.
 */
public class TableOfTEKSVo implements Comparable {

    private long bookID;
    private int parentID;
    private int resourceID;
    private String type;
    private String resourceTitle;
    private String url;
    private String resourceName;
    private String resourceType;
    private String accessRole;
    /**
     * The constructor gives this an empty list; setChildren stores the given reference directly,
     * so passing null leaves getChildren returning null.
     */
    private ArrayList<TableOfTEKSVo> children;
    /**
     * Empty from field initialisation and independent of children; no method copies between them.
     */
    private ArrayList<TableOfTEKSVo> sublist = new ArrayList<>();

    public TableOfTEKSVo() {
        this.children = new ArrayList<TableOfTEKSVo>();
    }

    public ArrayList<TableOfTEKSVo> getChildren() {
        return children;
    }

    public void setChildren(ArrayList<TableOfTEKSVo> child) {
        this.children = child;
    }

    /**
     * Returns parentID, exactly as getParentID does.
     */
    public int getParentKey() {
        return getParentID();
    }

    public ArrayList<TableOfTEKSVo> getSublist() {
        return sublist;
    }

    public void setSublist(ArrayList<TableOfTEKSVo> sublist) {
        this.sublist = sublist;
    }

    public int getResourceID() {
        return resourceID;
    }

    public void setResourceID(int resourceID) {
        this.resourceID = resourceID;
    }

    public long getBookID() {
        return bookID;
    }

    public void setBookID(long bookID) {
        this.bookID = bookID;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getResourceTitle() {
        return resourceTitle;
    }

    public void setResourceTitle(String resourceTitle) {
        this.resourceTitle = resourceTitle;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getResourceName() {
        return resourceName;
    }

    public void setResourceName(String resourceName) {
        this.resourceName = resourceName;
    }

    public int getParentID() {
        return parentID;
    }

    public void setParentID(int parentID) {
        this.parentID = parentID;
    }

    public String getAccessRole() {
        return accessRole;
    }

    public void setAccessRole(String accessRole) {
        this.accessRole = accessRole;
    }

    public String getResourceType() {
        return resourceType;
    }

    public void setResourceType(String resourceType) {
        this.resourceType = resourceType;
    }

    @Override
    public int compareTo(@NonNull Object o) {
        // Returns 0 for every argument, so natural ordering treats all nodes as equal and a stable
        // sort does not reorder them.
        return 0;
    }

}
