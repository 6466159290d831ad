/*
 * A plain holder for a chapter reference's label, link and note, each null until set, passed
 * around as reader data with no behaviour of its own.
 */
package com.rentalio.epubreader.datamodel;

import com.rentalio.epubreader.interfaces.IReaderData;

public class ChapterReference implements IReaderData {

	private String label;
	private String link;
	private String note;
	
	public String getLabel() {
		return label;
	}
	public void setLabel(String label) {
		this.label = label;
	}
	
	public String getLink() {
		return link;
	}
	
	public void setLink(String link) {
		this.link = link;
	}
	
	public String getNote() {
		return note;
	}
	
	public void setNote(String note) {
		this.note = note;
	}

}
