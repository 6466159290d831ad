/*
 * Holds one resource entry for a table of resources: its numeric ID, link type, title, URL, name,
 * parent ID, chapter, page, folio number, properties, icon, tooltip and markup icon type. Entries
 * order by page first and then by name, so sorting a list of them groups the entries page by page.
 * The class also implements IDestroyable, whose destroy method empties part of the entry.
 */
package com.rentalio.commons.datamodel;

import com.rentalio.commons.interfaces.IDestroyable;

public class TableOfResourceVo implements IDestroyable, Comparable<TableOfResourceVo> {
    private long                    resourceID;
    private LinkVO.LinkType         type;
    private String                  resourceTitle;
    private String                  url;
    private String                  resourceName;
    private String                  parentid;
    private String                  properties;
    private String                  chaptername;
    /**
     * Primary sort key in compareTo; name is only consulted when two entries share this value.
     */
    private int                     pageID;
    private String folioNo;
    private String iconUrl;
    private String tooltip;
    private LinkVO.LinkMarkupType markupIconType;

    public long getResourceID() {
        return resourceID;
    }

    public void setResourceID(long _resourceID) {
        this.resourceID = _resourceID;
    }

    public LinkVO.LinkType getType() {
        return type;
    }

    public void setType(LinkVO.LinkType _type) {
        this.type = _type;
    }

    public String getResourceTitle() {
        return resourceTitle;
    }

    public void seResourceTitle(String _resourceTitle) {
        this.resourceTitle = _resourceTitle;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String _url) {
        this.url = _url;
    }

    public String getResourceName() {
        return resourceName;
    }

    public void setResourceName(String _resourceName) {
        this.resourceName = _resourceName;
    }

    public String getParentid() {
        return parentid;
    }

    public void setParentid(String _parentid) {
        this.parentid = _parentid;
    }

    @Override
    public void destroy() {
        // Resets only the ID, parent, name, URL, title and type; chapter, page, folio, properties,
        // icon, tooltip and markup type keep their values.
        resourceID = 0;
        parentid = null;
        resourceName = null;
        url = null;
        resourceTitle = null;
        type = null;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getFolioNo() {
        return folioNo;
    }

    public void setFolioNo(String folioNo) {
        this.folioNo = folioNo;
    }

    public String getChaptername() {
        return chaptername;
    }
    public void setChaptername(String chaptername) {
        this.chaptername = chaptername;
    }
    public int getPageID() {
        return pageID;
    }
    public void setPageID(int pageNO) {
        this.pageID = pageNO;
    }
    public String getProperties() {
        return properties;
    }

    public void setProperties(String _properties) {
        this.properties = _properties;
    }

    @Override
    public int compareTo(TableOfResourceVo another) {
        // Double.compare widens both int page IDs to double, which keeps their exact order, so the
        // sign matches a plain int comparison; for example pages 4 and 7 give a negative result.
        int pageNo = Double.compare(this.getPageID(), another.getPageID());
        // On equal pages the names decide, ignoring case, so "Map" and "map" compare as 0; this
        // entry's name must be non-null here or the call throws NullPointerException.
        if (pageNo == 0) {
            pageNo = this.getResourceName().compareToIgnoreCase(another.getResourceName());
        }
        return pageNo;
    }

    public String getTooltip() {
        return tooltip;
    }

    public void setTooltip(String mTooltip) {
        this.tooltip = mTooltip;
    }

    public LinkVO.LinkMarkupType getMarkupIconType() {
        return markupIconType;
    }

    public void setMarkupIconType(LinkVO.LinkMarkupType mMarkupIconType) {
        this.markupIconType = mMarkupIconType;
    }
}
