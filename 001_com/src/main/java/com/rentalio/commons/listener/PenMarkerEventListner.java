/*
 * Callbacks that each carry a PentoolVO: when pen drawing completes, when an undo completes, or
 * when a pen item is selected for deletion.
 */
package com.rentalio.commons.listener;

import com.rentalio.customui.datamodel.PentoolVO;

public interface PenMarkerEventListner {
    void onPenDrawCompleted(PentoolVO pentoolVO);
    void onPenUndoCompleted(PentoolVO pentoolVO);
    void onPenSelectedForDeletion(PentoolVO pentoolVO);
}
