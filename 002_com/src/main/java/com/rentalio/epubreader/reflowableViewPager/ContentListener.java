/*
 * Callback that hands a listener the PageContent of a page once it has loaded.
 */
package com.rentalio.epubreader.reflowableViewPager;

import org.jetbrains.annotations.NotNull;

public interface ContentListener {
	/**
	 * @param pageContent {@link PageContent}
	 */
	void onContentLoaded(@NotNull PageContent pageContent);
}
