/*
 * Contract for a book view that receives link placement data and book info, lets pinch zoom be
 * switched on or off, and accepts a zoom scale.
 */
package com.rentalio.bookreader.interfaces;

import com.rentalio.commons.datamodel.KitabooRalreDex;
import com.rentalio.commons.interfaces.LinkPlacement;

public interface ZoomableBookView {

	public LinkPlacement getData();
	public void setData(LinkPlacement placement, boolean dataChanged);
	
	// APIs for supporting controlled pinching/scaling
	public boolean isZoomable();
	public void setZoomable(boolean zoomable);
	public void setZoomScale(float zoomScale);
	public void setBookInfo(KitabooRalreDex book);
}
