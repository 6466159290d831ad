/*
 * Holds one page's item view in a RecyclerView and meets the PageCallback and IDestroyable
 * contracts without adding behaviour of its own.
 */
package com.rentalio.epubreader.fixedepubreader.Views;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.rentalio.commons.interfaces.IDestroyable;
import com.rentalio.epubreader.fixedepubreader.Interfaces.PageCallback;

public class PageViewHolder extends RecyclerView.ViewHolder implements PageCallback, IDestroyable {

	/**
	 * Static, so getViewCount reports one value shared by all holders.
	 */
	private static int viewCount = 0;

	public PageViewHolder(View itemView) {
		super(itemView);
	}
	
	public static int getViewCount() {
		return viewCount;
	}

	/**
	 * The holder keeps no references of its own to drop.
	 */
	@Override
	public void destroy() {
	}
	
	
}
