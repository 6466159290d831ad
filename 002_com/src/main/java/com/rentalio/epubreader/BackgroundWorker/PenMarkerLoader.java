/*
 * An AsyncTask whose background step stores the page's pen markers in the shared SDKManager. It
 * reads them from the database for the current user, the current book and the given page, then
 * turns that manager's highlights for the same page into a JSON string, which is the task's
 * result. Only the first argument is used, as the page ID.
 */
package com.rentalio.epubreader.BackgroundWorker;

import android.content.Context;
import android.os.AsyncTask;

import com.rentalio.commons.sdkDatamodel.SDKManager;
import com.rentalio.customui.datamodel.HighlightVO;
import com.rentalio.epubreader.Utility.ReaderSession;
import com.rentalio.epubreader.database.DatabaseManager;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads the pen marks of one fixed-layout page from the database into SDKManager off the UI
 * thread. The result is the page's highlights as the JSON array the page script renders, one
 * object a highlight named "start_end", as FixedEpubWebView sends them.
 */
public class PenMarkerLoader extends AsyncTask<String, Void, String> {

    private final Context context;

    public PenMarkerLoader(Context context) {
        this.context = context;
    }

    @Override
    protected String doInBackground(String... folioIds) {
        String folioId = folioIds[0];
        // Writes before it reads: the markers are stored first, and the highlight list read next
        // comes from the same manager under the same page ID.
        SDKManager.getInstance().setAllPenMarkerVO(folioId, DatabaseManager.getInstance(context).getAllPenMarkersByPage(
                ReaderSession.getInstance().getUser().getUserID(), folioId, ReaderSession.getInstance().getBook().getBookID()));
        JSONArray highlights = new JSONArray();
        ArrayList<HighlightVO> pageHighlights = SDKManager.getInstance().getAllHighlightVO(folioId);
        if (pageHighlights != null) {
            for (HighlightVO highlight : pageHighlights) {
                // Highlights with no selected text are left out of the JSON.
                if (highlight.getHighlightedText().isEmpty()) {
                    continue;
                }
                try {
                    JSONObject data = new JSONObject();
                    data.put("textColor", highlight.getTextColor());
                    data.put("backgroundColor", highlight.getColor());
                    // The name joins the two word IDs; for example, start 12 and end 18 give
                    // "12_18".
                    data.put("name", highlight.getStartWordId() + "_" + highlight.getEndWordId());
                    // hasNote is true when the note text is not empty.
                    data.put("hasNote", !highlight.getNoteData().isEmpty());
                    data.put("impcolor", highlight.isImportant() ? "importantHighlight" : "normalHighlight");
                    highlights.put(data);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        // A page with no highlights, or with no list at all, gives "[]".
        return highlights.toString();
    }
}
