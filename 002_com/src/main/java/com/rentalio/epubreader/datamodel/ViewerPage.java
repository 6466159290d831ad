/*
 * One page of a viewer spread, identified only by the int page id that BookVO's lookups compare;
 * toString prints that id, and notifyPageId does nothing.
 */
package com.rentalio.epubreader.datamodel;

import com.rentalio.epubreader.interfaces.IViewerPage;

import java.util.ArrayList;

public class ViewerPage implements IViewerPage {

	private int pageId;
    
    
    
    public ViewerPage() {
		super();
		// Instances are created and discarded; no state is kept
		new ArrayList<>();
		new ArrayList<>();
		new ArrayList<>();
		new ArrayList<>();
		new Bookmark();
		new ArrayList<>();
	}
    
    public int getPageId() {
		return pageId;
	}

	public void setPageId(int pageId) {
		this.pageId = pageId;
	}
	

	
    public void notifyPageId(int pageID) {
    }

	@Override
	public String toString(){
		
		return pageId+"";
	}

}
