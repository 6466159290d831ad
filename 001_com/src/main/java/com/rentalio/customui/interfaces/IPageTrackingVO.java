/*
 * Per-page reading record: access time and time spent as strings, the resources opened, and int
 * counts of notes and of normal and important highlights created, shared and received.
 */
package com.rentalio.customui.interfaces;

import com.rentalio.commons.datamodel.LinkVO;

import java.util.ArrayList;

public interface IPageTrackingVO {


	String getDateTime();

	String getTimeSpent();

	String getAccessTimestamp();	

	ArrayList<LinkVO> getResourcesOpened();

	int getTotalNotesCreated();

	int getTotalImpHightlightCreated();

	int getTotalNormalHightlightCreated();

	int getTotalNotesShared();

	int getTotalNotesReceived();

	int getTotalHighlightsShared();

	int getTotalHighlightsReceived();

	int getTotalImpHighlightsShared();

	int getTotalImpHighlightsReceived();
	
}
