/*
 * Plain holder pairing an idref and an href with a JSONArray of content; destroy has nothing to
 * release.
 */
package com.rentalio.customui.datamodel;

import com.rentalio.commons.interfaces.IDestroyable;

import org.json.JSONArray;

public class CFIItemVO implements IDestroyable {
	private String idref;
	private String href;
	private JSONArray content;

	public String getIdref() {
		return idref;
	}

	public void setIdref(String mIdref) {
		this.idref = mIdref;
	}

	public String getHref() {
		return href;
	}

	public void setHref(String mhref) {
		this.href = mhref;
	}

	public JSONArray getContent() {
		return content;
	}

	/**
	 * The array is kept by reference, so later changes the caller makes to it show through
	 * getContent.
	 */
	public void setContent(JSONArray mContent) {
		this.content = mContent;
	}

	@Override
	public void destroy() {

	}

}
