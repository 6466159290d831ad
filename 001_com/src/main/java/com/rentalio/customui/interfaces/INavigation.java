package com.rentalio.customui.interfaces;

/**
 * Any navigation to a point happens, basic point represented via implementation
 * of this Interface.Every different point implementation will have some common
 * property like chapter name so it will be easier to look into the navigation.
 */
public interface INavigation {

	/**
	 * Chapter and word ids locate the target; href, anchor and base URL locate it as a link.
	 */
	int getChapterId();
	
	int getStartWordId();
	
	int getEndWordId();
	 
	String getHref();
	
	String getAnchor();
	
	String getBaseUrl();
	
}
