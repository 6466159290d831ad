/*
 * Callbacks for a resizable layout that report growing, shrinking and closing, and pass chapter or
 * page navigation requests as strings.
 */
package com.rentalio.bookreader.interfaces;

public interface MPOLayoutSizeChangeCallback {
	
	 public void onLayoutSizeIncrease();
	 public void onLayoutSizeDecrease();
	 public void onMPOClose();
	 public void onPrevNextCall(String chapterToLoad);
	 public void onJumpToPage(String page);
}
