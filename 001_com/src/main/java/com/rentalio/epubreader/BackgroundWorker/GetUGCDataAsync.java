/*
 * Loads the current user's highlights for the current book from the database on a background
 * thread, optionally keeps only those marked important, and passes the list to a listener on the
 * UI thread. The context, and optionally the listener and the important flag, must be set before
 * execute, because doInBackground reads them.
 */
package com.rentalio.epubreader.BackgroundWorker;

import android.content.Context;
import android.os.AsyncTask;

import com.rentalio.customui.datamodel.HighlightVO;
import com.rentalio.epubreader.Utility.ReaderSession;
import com.rentalio.epubreader.database.DatabaseManager;
import com.rentalio.epubreader.interfaces.UGCDataAsynCompleteListener;

import java.util.ArrayList;

public class GetUGCDataAsync extends AsyncTask<String, Void, ArrayList<HighlightVO>> {

    private UGCDataAsynCompleteListener listener;

    private boolean importantOnly;

    Context context;

    /**
     * Builds a new list and leaves the input unchanged; null entries are skipped, and an empty
     * input gives an empty list.
     */
    private ArrayList<HighlightVO> filterImportant(ArrayList<HighlightVO> highlightVOS) {
        ArrayList<HighlightVO> importantList = new ArrayList<>();
        for (HighlightVO highlightVO : highlightVOS) {
            if (highlightVO != null && highlightVO.isImportant())
                importantList.add(highlightVO);
        }

        return importantList;
    }

    public void setUGCData(Context context) {
        this.context = context;

    }

    public void settaskCompleteListner(UGCDataAsynCompleteListener listner) {
        // Set the listener
        listener = listner;

    }

    @Override
    protected ArrayList<HighlightVO> doInBackground(String... strings) {

        ArrayList<HighlightVO> highlightVOS = new ArrayList<>();

        // User and book are read from the shared reader session when the task runs, so both must
        // already be set.
        highlightVOS = DatabaseManager.getInstance(context).getHighlight(ReaderSession.getInstance().getUser().getUserID(), ReaderSession.getInstance().getBook().getBookID());
        if (importantOnly)
            highlightVOS = filterImportant(highlightVOS);

        return highlightVOS;
    }

    @Override
    protected void onPostExecute(ArrayList<HighlightVO> highlightVOS) {
        super.onPostExecute(highlightVOS);
        // With no listener set, the loaded list is discarded.
        if (listener != null) {
            listener.onHighlightTaskCompleted(highlightVOS);
        }

    }

    /**
     * Takes effect only if called before execute; left unset, it stays false and all highlights
     * are returned.
     */
    public void setImpSelected(boolean isImpSelected) {
        importantOnly = isImpSelected;
    }
}
