package com.rentalio.epubreader.ICallBacks;

import com.rentalio.customui.toc.TableOfContentVO;

import java.util.ArrayList;

/**
 * Receives the table of contents entries once they have been loaded.
 */
public interface TableOfContentCallback {

	/**
	 * 
	 * @param tableOfContentVOs
	 *            the loaded list of TableOfContentVO
	 */
	public void onTableOfContentLoaded(ArrayList<TableOfContentVO> tableOfContentVOs);
}
