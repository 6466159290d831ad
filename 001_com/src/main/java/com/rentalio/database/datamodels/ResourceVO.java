/*
 * Describes a book resource with a type, a caption and an href; as an INavigation it supplies only
 * the href, with chapter id and word range fixed at 0 and anchor and base URL null.
 */
package com.rentalio.database.datamodels;

import com.rentalio.customui.datamodel.INavigation;

public class ResourceVO implements INavigation {
	private String type;
	private String caption;
	private String href;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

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

	@Override
	public String getAnchor() {
		return null;
	}

	@Override
	public String getBaseUrl() {
		return null;
	}

	public void setHref(String href) {
		this.href = href;
	}
}
