/*
 * Gets all loaded highlights at once as one ArrayList of HighlightVO, through a single callback.
 */
package com.rentalio.epubreader.interfaces;

import com.rentalio.customui.datamodel.HighlightVO;

import java.util.ArrayList;

/**
 * Receives the highlights that GetUGCDataAsync read from the database.
 */
public interface UGCDataAsynCompleteListener {

    void onHighlightTaskCompleted(ArrayList<HighlightVO> highlights);
}
