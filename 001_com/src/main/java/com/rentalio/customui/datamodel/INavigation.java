/*
 * Adds chapter id, start and end word ids, and href, anchor and base URL strings to the broader
 * INavigation contract.
 */
package com.rentalio.customui.datamodel;

public interface INavigation extends com.rentalio.customui.interfaces.INavigation
{	
	public int getChapterId();
	public int getStartWordId();
	public int getEndWordId();
	public String getHref();
	public String getAnchor();	
	public String getBaseUrl();
	
}
