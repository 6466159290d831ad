/*
 * Filters the panel's list in one synchronous pass. The setters store the list and the two
 * switches. filter then walks the list, keeps the entries that pass the type, ownership and
 * importance checks, sorts them by their natural order, and hands them to the listener on the
 * calling thread.
 */
package com.rentalio.customui.mydata;

import android.content.Context;
import android.text.TextUtils;

import com.rentalio.commons.KitabooSDKModel;
import com.rentalio.customui.datamodel.HighlightVO;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Picks the notes or the highlights of the my data panel: those the user made (ALL_DATA, only the
 * important ones when that filter is on) or those shared with the user (SHARED_WITH_ME). A note
 * has note text; a highlight has empty note text. The result goes to the FilterListener, sorted.
 */
public class DataFilter {

    public interface FilterListener {
        void onFilteringCompleted(ArrayList<HighlightVO> filterdata);
    }

    private ArrayList<HighlightVO> data = new ArrayList<HighlightVO>();
    private FilterListener listener;
    private boolean impSelected;
    /**
     * Defaults to ALL_DATA. Any value other than SHARED_WITH_ME keeps only the current user's own
     * entries.
     */
    private int filterBy = MyDataLayout.ALL_DATA;

    public void setData(ArrayList<HighlightVO> data, Context context) {
        this.data = data;
    }

    public void setlistner(FilterListener listener) {
        this.listener = listener;
    }

    public void setImpSelected(boolean impSelected) {
        this.impSelected = impSelected;
    }

    public void setFilterBy(int filterBy) {
        this.filterBy = filterBy;
    }

    /** type is "notes" or "highlights". */
    public void filter(String type) {
        ArrayList<HighlightVO> result = new ArrayList<HighlightVO>();
        for (HighlightVO highlight : data) {
            // Entries with null note text are dropped from both lists, since the note text is what
            // tells a note from a highlight.
            if (highlight == null || highlight.getNoteData() == null) {
                continue;
            }
            boolean isNote = !TextUtils.isEmpty(highlight.getNoteData());
            // Keeps an entry when it is a note and the type is notes, or when it is a highlight
            // and the type is anything else. Any type other than notes therefore yields
            // highlights.
            if (type.equalsIgnoreCase("notes") != isNote) {
                continue;
            }
            // Ownership means the creator's user ID equals the current user's ID. Example: with
            // SHARED_WITH_ME and type notes, another user's note is kept and the current user's
            // note is skipped.
            boolean mine = highlight.getCreatedByUserVO().getUserID() == KitabooSDKModel.getInstance().getUserID();
            if (filterBy == MyDataLayout.SHARED_WITH_ME ? mine : !mine) {
                continue;
            }
            // The important-only switch applies only under ALL_DATA. Under SHARED_WITH_ME it is
            // ignored.
            if (filterBy == MyDataLayout.ALL_DATA && impSelected && !highlight.isImportant()) {
                continue;
            }
            result.add(highlight);
        }
        Collections.sort(result);
        // With no listener set, the result is built and then discarded.
        if (listener != null) {
            listener.onFilteringCompleted(result);
        }
    }
}
