/*
 * Single callback for a page change, giving the previous index, the current index and a moveToNext
 * flag.
 */
package com.rentalio.commons.listener;

 public interface NavigationListener {


     void onPageChanged(int previousPageIndex, int currentPageIndex, boolean moveToNext);
 }
