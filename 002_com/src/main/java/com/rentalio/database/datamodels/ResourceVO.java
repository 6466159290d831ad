/*
 * Holds a resource's type, caption and href as plain settable fields and exposes them through
 * ResourceDescriptor. The chapter and word-range getters always return 0, and the anchor and base
 * URL getters always return null, so only these three fields carry data for callers.
 */
package com.rentalio.database.datamodels;

import com.rentalio.epubreader.interfaces.ResourceDescriptor;

/**
 * 
 * Resource data model which contains resource information like 
 * path of resource, type of resource and caption.
 * 
 */
public class ResourceVO implements ResourceDescriptor{
	private String type;
	private String caption;
	private String href;
	
	@Override
	public String getType() {
		return type;
	}
	
	public void setType(String type) {
		this.type = type;
	}
	
	@Override
	public String getCaption() {
		return caption;
	}
	
	public void setCaption(String caption) {
		this.caption = caption;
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
		return href;
	}
	
	public void setHref(String href) {
		this.href = href;
	}

	@Override
	public String getAnchor() {
		return null;
	}

	@Override
	public String getBaseUrl() {
		return null;
	}
}
