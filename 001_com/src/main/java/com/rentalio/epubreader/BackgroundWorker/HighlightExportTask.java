/*
 * Turns the highlights that SDKManager returns for the first execute argument into a JSON array
 * string, on the AsyncTask background thread. Each highlight becomes one object with its fields
 * under fixed keys, plus a shared flag and text and background colours. A failure on one highlight
 * drops only that entry. onPostExecute only delegates to the superclass, so nothing in this class
 * consumes the string.
 */
package com.rentalio.epubreader.BackgroundWorker;

import android.content.Context;
import android.os.AsyncTask;

import com.rentalio.commons.sdkDatamodel.SDKManager;
import com.rentalio.customui.datamodel.HighlightVO;
import com.rentalio.epubreader.R;
import com.rentalio.epubreader.Utility.ReaderSession;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class HighlightExportTask extends AsyncTask<String, Void, String> {

    private Context context;
    private ArrayList<HighlightVO> highlights;

    public HighlightExportTask(Context context) {
        this.context = context;
    }

    @Override
    protected String doInBackground(String... strings) {
         // strings[0] is read outside any try, so calling execute with no argument throws here.
         highlights = SDKManager.getInstance().getAllHighlightVO(strings[0]);
         JSONArray jsonArray = new JSONArray();
         // A null list yields the string "[]".
         if(highlights != null) {
             for (HighlightVO highlightVO : highlights) {
                 try {
                     JSONObject jsonObject = new JSONObject();
                     jsonObject.put("mUSerShareColl", highlightVO.getUserShareColl());
                     jsonObject.put("mNoteData", highlightVO.getNoteData());
                     jsonObject.put("mMode", highlightVO.getActionTakenStatus());
                     jsonObject.put("mHighlightedText", highlightVO.getHighlightedText());
                     jsonObject.put("mChapterName", highlightVO.getChapterName());
                     jsonObject.put("mColor", highlightVO.getColor());
                     jsonObject.put("mCommentVos", highlightVO.getCommentVos());
                     jsonObject.put("mCreatedByUserVO", highlightVO.getCreatedByUserVO());
                     jsonObject.put("mDateTime", highlightVO.getDateTime());
                     jsonObject.put("mFolioID", highlightVO.getFolioID());
                     jsonObject.put("mEndWordId", highlightVO.getEndWordId());
                     jsonObject.put("mUgcID", highlightVO.getUGCID());
                     jsonObject.put("mIsImportant", highlightVO.isImportant());
                     jsonObject.put("mIsSharedDataChanged", highlightVO.isSharedDataChanged());
                     String highlightColor;
                     // Highlights created by anyone other than the session user are flagged as
                     // shared and use the read-only colour resource, with "#" prepended to form a
                     // colour string. The user's own highlights keep their stored colour.
                     if(highlightVO.getCreatedByUserVO().getUserID()!= ReaderSession.getInstance().getUser().getUserID()) {
                         jsonObject.put("isNoteShared",true);
                         highlightColor = "#"+context.getResources().getString(R.string.highlight_read_only_color);
                     }
                     else{
                         jsonObject.put("isNoteShared",false);
                         highlightColor = highlightVO.getColor();
                     }
                     // This writes into the HighlightVO obtained from SDKManager, and textColor
                     // below then reads back "#ffffff".
                     highlightVO.setTextColor("#ffffff");
                     jsonObject.put("mIsSynced", highlightVO.getSyncStatus());
                     jsonObject.put("id", highlightVO.getLocalID());
                     jsonObject.put("mStartWordId", highlightVO.getStartWordId());
                     jsonObject.put("mChapterId", highlightVO.getChapterId());
                     jsonObject.put("firstHighlightNote", highlightVO.isFirstHighlightNote());
                     jsonObject.put("mXPos", highlightVO.getX());
                     jsonObject.put("mYPos", highlightVO.getY());
                     jsonObject.put("textColor", highlightVO.getTextColor());
                     jsonObject.put("backgroundColor", highlightColor);
                     // Note-only entries, with note text but no highlighted text, are skipped
                     // after their object is built. A null note or text throws here instead, and
                     // the catch drops that entry as well.
                     if(!highlightVO.getNoteData().isEmpty() && highlightVO.getHighlightedText().isEmpty())
                         continue;
                     jsonArray.put(jsonObject);
                 }catch (Exception e){
                     e.printStackTrace();
                 }
             }
         }
         return jsonArray.toString();
    }

    @Override
    protected void onPostExecute(String s) {
        super.onPostExecute(s);
    }
}
