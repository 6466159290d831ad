/*
 * Keeps the overlay children of a PdfPageView's assets view group in step with the page's links,
 * highlights, pen marks and text annotations. Each public entry point cancels running work, then
 * starts one ExecutorAsyncTask subclass on GlobalThreadPool.THREAD_POOL_EXECUTOR, handing it the
 * page's PDFPage. Most tasks fetch collections in doInBackground from BookDatabaseHelper or
 * SDKManager and store them on that PDFPage. In onPostExecute they remove or add views built by
 * LinkFactory, then call postInvalidate. The PDFPage is shared state that every task reads and
 * overwrites, so whichever task last set the link collection decides what a later task sees.
 */
package com.rentalio.bookreader.helper;

import android.os.AsyncTask;
import android.util.Log;
import android.view.View;

import com.rentalio.bookreader.factory.LinkFactory;
import com.rentalio.bookreader.interfaces.ZoomableBookView;
import com.rentalio.bookreader.renderer.ExecutorAsyncTask;
import com.rentalio.bookreader.renderer.PdfPageView;
import com.rentalio.bookreader.views.ReaderOverlayView;
import com.rentalio.bookreader.views.highlight.NoteButton;
import com.rentalio.bookreader.views.link.InlineVideoPlayer;
import com.rentalio.bookreader.views.link.LinkDropDownViewer;
import com.rentalio.bookreader.views.link.LinkEditFIBView;
import com.rentalio.bookreader.views.link.LinkVideoView;
import com.rentalio.commons.datamodel.KitabooRalreDex;
import com.rentalio.commons.datamodel.LinkVO;
import com.rentalio.commons.datamodel.PDFPage;
import com.rentalio.commons.datamodel.UserPageVO;
import com.rentalio.commons.notifier.GlobalDataManager;
import com.rentalio.commons.sdkDatamodel.SDKManager;
import com.rentalio.commons.threadpool.GlobalThreadPool;
import com.rentalio.customui.textAnnotation.CustomFloatingActionButton;
import com.rentalio.customui.views.ScalableEditText;
import com.rentalio.epubreader.Utility.ReaderSession;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

import app.database.BookDatabaseHelper;

/**
 * Holds one field per task kind so a new call can replace the previous run. Only clearTask and
 * annotationTask are ever checked and cancelled.
 */
public class PageAssetLoader {
    /**
     * Page whose data and assets view group every task reads and changes. It is set once in the
     * constructor.
     */
    private final PdfPageView pageView;
    private LinkLoadTask linkTask;
    private AutoPlayAudioTask autoPlayTask;
    private VideoLinkTask videoTask;
    private AudioLinkLoadTask audioLinkTask;
    private SelectedAudioLinkTask selectTask;
    /**
     * Package-private, unlike the other task fields; startAnnotations and cancelTasks cancel it
     * only while it is RUNNING.
     */
    AnnotationLoadTask annotationTask;
    private AudioSyncClearTask audioSyncTask;
    private ClearAssetsTask clearTask;
    /**
     * Supplies the database path and book id used by every BookDatabaseHelper lookup here.
     */
    KitabooRalreDex book;
    /**
     * Written by loadFolioLinks and read later in AutoPlayAudioTask.onPostExecute, so a second
     * call made before the first task finishes changes what the first task does.
     */
    private boolean autoPlayMode;
    /**
     * Set by loadSelectedLink; SelectedAudioLinkTask adds a view only for links whose id equals
     * this link's id.
     */
    private LinkVO selectedLink;
    /**
     * Each of these three fields holds the last viewer created; a new page load overwrites it with
     * no cleanup.
     */
    private LinkEditFIBView editFibView;
    private LinkDropDownViewer dropDownViewer;
    private LinkVideoView videoView;

    /**
     * Registers this page view with the GlobalDataManager singleton as soon as the loader is
     * built.
     */
    public PageAssetLoader(PdfPageView pageView, KitabooRalreDex book) {
        this.pageView = pageView;
        this.book = book;
        GlobalDataManager.getInstance().setView(pageView);
    }

    /**
     * Runs a LinkLoadTask on the shared pool with pageView.getData(). cancelTasks does not stop
     * linkTask, so an earlier run can still finish after a newer one.
     */
    private void loadLinks(PDFPage data) {
        linkTask = new LinkLoadTask();
        linkTask.executeOnExecutor(GlobalThreadPool.THREAD_POOL_EXECUTOR, pageView.getData());
    }


    /**
     * Walks the children from last to first so that removing one does not shift the index of a
     * child not yet visited. Only ZoomableBookView children whose link type is ACTIVITY_INJECTION
     * are removed.
     */
    private void removeInjectedViews() {
        if (pageView.getAssetsViewGroup() != null) {
            int total = pageView.getAssetsViewGroup().getChildCount();
            for (int i = total - 1; i >= 0; i--) {
                View view = pageView.getAssetsViewGroup().getChildAt(i);
                if (!(view instanceof ZoomableBookView)) {
                    // other children (selection handles, text annotations) are left to their owners
                    continue;
                }
                ZoomableBookView assetView = (ZoomableBookView) view;
                if (assetView.getData().getType() == LinkVO.LinkType.ACTIVITY_INJECTION) {
                    pageView.getAssetsViewGroup().removeView(view);
                }

            }
        }
    }

    /**
     * Uses the same reverse walk as removeInjectedViews, so a removal cannot skip a neighbour.
     */
    private void removeOverlayViews() {
        if (pageView.getAssetsViewGroup() != null) {
            int total = pageView.getAssetsViewGroup().getChildCount();
            for (int i = total - 1; i >= 0; i--) {
                View view = pageView.getAssetsViewGroup().getChildAt(i);
                // The match is on the exact class, so subclasses of NoteButton are not
                // removed.
                if (view.getClass().equals(NoteButton.class)) {
                    pageView.getAssetsViewGroup().removeView(view);
                }
            }
        }
    }

    /**
     * Removes free-text annotation views and their floating buttons, matched by exact class.
     */
    private void removeTextAnnotationViews() {
        if (pageView.getAssetsViewGroup() != null) {
            int total = pageView.getAssetsViewGroup().getChildCount();
            for (int i = total - 1; i >= 0; i--) {
                View view = pageView.getAssetsViewGroup().getChildAt(i);
                if (view.getClass().equals(ScalableEditText.class)) {
                    pageView.getAssetsViewGroup().removeView(view);
                }
                // This check runs on the same view as the one above. A view has only one exact
                // class, so at most one removal happens for each index.
                if (view.getClass().equals(CustomFloatingActionButton.class)) {
                    pageView.getAssetsViewGroup().removeView(view);
                }

            }
        }
    }

    /**
     * For each ZoomableBookView child, either the type is non-null or the else-if on view holds,
     * and view is non-null inside the loop. So every ZoomableBookView child is removed, whatever
     * its link type, and all other children stay.
     */
    private void removeActivityViews() {
        if (pageView.getAssetsViewGroup() != null) {
            int total = pageView.getAssetsViewGroup().getChildCount();
            for (int i = total - 1; i >= 0; i--) {
                View view = pageView.getAssetsViewGroup().getChildAt(i);
                if (!(view instanceof ZoomableBookView)) {
                    // other children (selection handles, text annotations) are left to their owners
                    continue;
                }
                ZoomableBookView assetView = (ZoomableBookView) view;
                if (assetView.getData().getType() == LinkVO.LinkType.ACTIVITY_INJECTION) {
                    pageView.getAssetsViewGroup().removeView(view);
                }
                if (assetView.getData().getType() != null) {
                    pageView.getAssetsViewGroup().removeView(view);
                } else if (view != null) {
                    pageView.getAssetsViewGroup().removeView(view);
                } else if (view.getParent() != null && view.getParent() != null) {
                    ((ReaderOverlayView) view.getParent()).removeView(view);

                }


            }
        }
        ArrayList<String> mActivitiesToReset = new ArrayList<>();
        mActivitiesToReset.add("YouTubePlayerSupportFragment");
    }

    /**
     * Runs on the calling thread. It queries the database only when the page's word collection is
     * null or empty, so a list that is already loaded is kept. The helper is closed afterwards in
     * either case.
     */
    public void loadWordCollection() {
        BookDatabaseHelper dbHelper = BookDatabaseHelper.getInstance(pageView.getContext(), book.getBookDbPath());
        if (pageView.getData().getWordColl() == null || pageView.getData().getWordColl().size() == 0) {
            pageView.getData().setWordColl(dbHelper.loadWordCollection(pageView.getData().getPageID()));
        }
        dbHelper.close();
    }

    /**
     * Cancels running clear and annotation work, then starts a ClearAssetsTask, which strips every
     * ZoomableBookView child before its empty background step.
     */
    public void startClearTask() {
        cancelTasks();
        clearTask = new ClearAssetsTask();
        clearTask.executeOnExecutor(GlobalThreadPool.THREAD_POOL_EXECUTOR, pageView.getData());
    }

    /**
     * clearTask is always replaced, but it runs only when the page has data and one condition
     * holds. The conditions are: global auto play is on and the current page id equals this page's
     * id, or read-aloud auto play is set, or read-to-me is set. Example: auto play is on, the
     * current page is 12, this page is 13, and both other flags are false, so the new task never
     * starts.
     */
    public void startAutoPlayLinks() {
        cancelTasks();
        clearTask = new ClearAssetsTask();
        if (pageView.getData() != null && ((GlobalDataManager.getInstance().isAutoPlay() && GlobalDataManager.getInstance().getLocalBookData().getCurrentPageID() == pageView.getData().getPageID()) || GlobalDataManager.getInstance().getLocalBookData().isIsReadAloudAutoPlay() || GlobalDataManager.getInstance().getLocalBookData().isReadToMe())) {
            clearTask.executeOnExecutor(GlobalThreadPool.THREAD_POOL_EXECUTOR, pageView.getData());
        }
    }

    /**
     * folioID must be non-null, because equalsIgnoreCase is called on it. The folio match ignores
     * case, so "F1" matches "f1". append is stored before the task starts because the task reads
     * it only when it posts.
     */
    public void loadFolioLinks(String folioID, boolean append) {
        autoPlayMode = append;
        cancelTasks();
        autoPlayTask = new AutoPlayAudioTask();
        if (pageView.getData() != null && folioID.equalsIgnoreCase(pageView.getData().getFolioID())) {
            autoPlayTask.executeOnExecutor(GlobalThreadPool.THREAD_POOL_EXECUTOR, pageView.getData());
        }
    }

    /**
     * item and its folio id must be non-null. The folio comparison ignores case, and the item
     * stays in selectedLink for the task to match by link id.
     */
    public void loadSelectedLink(LinkVO item) {
        selectedLink = item;
        cancelTasks();
        selectTask = new SelectedAudioLinkTask();
        if (pageView.getData() != null && item.getFolioID().equalsIgnoreCase(pageView.getData().getFolioID())) {
            selectTask.executeOnExecutor(GlobalThreadPool.THREAD_POOL_EXECUTOR, pageView.getData());
        }

    }

    /**
     * Starts a VideoLinkTask, not an audio task. It runs only when SDKManager auto play is on and
     * the SDK's playing folio equals this page's folio. That comparison is case-sensitive, unlike
     * loadFolioLinks, and it needs a non-null playing folio id.
     */
    public void startAutoPlayAudio(boolean mNativeAutoPlayMode) {
        cancelTasks();
        if (SDKManager.getInstance().isAutoPlay()) {
            videoTask = new VideoLinkTask();
            if (pageView.getData() != null && SDKManager.getInstance().getCurrentAudioPlayingFolioID().equals(pageView.getData().getFolioID())) {
                videoTask.executeOnExecutor(GlobalThreadPool.THREAD_POOL_EXECUTOR, pageView.getData());
            }
        }

    }

    /**
     * Runs AudioSyncClearTask only on the page whose folio is the one the SDK reports as playing
     * audio. That task ends by removing audio views.
     */
    public void startAudioSync() {
        cancelTasks();
        audioSyncTask = new AudioSyncClearTask();
        if (pageView.getData() != null && SDKManager.getInstance().getCurrentAudioPlayingFolioID().equals(pageView.getData().getFolioID())) {
            audioSyncTask.executeOnExecutor(GlobalThreadPool.THREAD_POOL_EXECUTOR, pageView.getData());
        }

    }

    /**
     * Same folio guard as startAudioSync, but the task adds audio and audio-sync views instead of
     * removing them.
     */
    public void startAudioLinks() {
        cancelTasks();
        audioLinkTask = new AudioLinkLoadTask();
        if (pageView.getData() != null && SDKManager.getInstance().getCurrentAudioPlayingFolioID().equals(pageView.getData().getFolioID())) {
            audioLinkTask.executeOnExecutor(GlobalThreadPool.THREAD_POOL_EXECUTOR, pageView.getData());
        }
    }

    /**
     * A previous annotation task that is PENDING or FINISHED is left alone. clearTask is not
     * cancelled here, unlike in the other start methods.
     */
    public void startAnnotations() {
        if (annotationTask != null && annotationTask.getStatus() == AsyncTask.Status.RUNNING) {
            annotationTask.cancel(true);
        }

        annotationTask = new AnnotationLoadTask();
        annotationTask.executeOnExecutor(GlobalThreadPool.THREAD_POOL_EXECUTOR, pageView.getData());
    }

    /**
     * Empty hook that refresh calls before reloading links.
     */
    public void onPageCleared() {
    }

    /**
     * Starts a fresh LinkLoadTask without cancelling any earlier one.
     */
    public void refresh() {
        onPageCleared();
        loadLinks(pageView.getData());
    }

    /**
     * Only the clear and annotation tasks are cancelled, and only while RUNNING. Link, audio,
     * video and selection tasks keep going, so two tasks may write to the same PDFPage at once.
     */
    public void cancelTasks() {
        if (clearTask != null && clearTask.getStatus() == AsyncTask.Status.RUNNING) {
            clearTask.cancel(true);
        }
        if (annotationTask != null && annotationTask.getStatus() == AsyncTask.Status.RUNNING) {
            annotationTask.cancel(true);
        }
    }

    /**
     * Reloads the page's links from the database, restores saved answers in review mode, and adds
     * a view for each activity-injection link.
     */
    private class LinkLoadTask extends ExecutorAsyncTask<PDFPage, Void, Boolean> {

        @Override
        protected void onPreExecute() {
            // The folio id must be non-null here, because isEmpty is called on it.
            if (pageView.getData() != null && !pageView.getData().getFolioID().isEmpty()) {
                if (pageView.getData().getFolioID().equals(pageView.getData().getFolioID())) {
                    SDKManager.getInstance().getAllHighlightVO(pageView.getData().getFolioID());
                    // Strips text annotations, injected activities, note buttons and all
                    // ZoomableBookView children on the calling thread, before the background query
                    // starts.
                    removeTextAnnotationViews();
                    removeInjectedViews();
                    removeOverlayViews();
                    removeActivityViews();
                }
            }
        }

        @Override
        protected Boolean doInBackground(PDFPage... params) {
            // folioId comes from the page passed to the task. The database queries below use
            // pageView.getData(), which can be a different object if the page was rebound.
            String folioId = params[0].getFolioID();
            BookDatabaseHelper dbHelper = BookDatabaseHelper.getInstance(pageView.getContext(), book.getBookDbPath());
            if (pageView.getData() != null) {
                // Loads the link rows for this page's folio in this book.
                ArrayList<LinkVO> linkArray = dbHelper.getPageLinks(pageView.getData().getFolioID(), false, "", book.getBookID());
                dbHelper.close();
                // Any link with a non-zero id gets its user answer cleared. A link with id 0 keeps
                // its stored answer.
                for (LinkVO vo : linkArray) {
                    if (vo.getLinkID() != 0) {
                        vo.setUserAnswer("");
                    }
                }
                pageView.getData().setLinkCollection(linkArray);

                // Highlights are replaced only when SDKManager returns a non-null list, so a null
                // result leaves the page's earlier highlights in place.
                if (SDKManager.getInstance().getAllHighlightVO(params[0].getFolioID()) != null) {
                    pageView.getData().setHighlightColl(SDKManager.getInstance().getAllHighlightVO(pageView.getData().getFolioID()));
                }

                // In review mode, the answers are cleared and then refilled from the saved
                // assessment for this folio.
                if (GlobalDataManager.getInstance().isReviewMode()) {
                    if (pageView.getData().getLinkCollection() != null) {
                        // Keyed by link id, so duplicate ids keep only the last link. Example: ids
                        // 5, 5, 7 give two entries, and the rebuilt list has two links.
                        HashMap<Long, LinkVO> activityInjectionMap = new HashMap<>();
                        for (LinkVO linkData : pageView.getData().getLinkCollection()) {
                            // Map every link by its id so the saved answers can be looked up
                            if (linkData.getType() == LinkVO.LinkType.ACTIVITY_INJECTION) {
                                // Reset their user answer
                                linkData.setUserAnswer("");
                                // Only activity-injection links lose their answer and submitted
                                // flag; other link types keep theirs.
                                linkData.setSubmitted(false);
                            }
                            activityInjectionMap.put(linkData.getLinkID(), linkData);
                        }

                        // A saved answer whose link id is not in the map built above is skipped.
                        UserPageVO userPageVO = GlobalDataManager.getInstance().getAssessment(folioId);

                        // Traverse through user page vo link array and set the user answer for the respective link id.
                        for (int i = 0; i < userPageVO.getLinkCollection().size(); i++) {
                            if (!activityInjectionMap.containsKey(userPageVO.getLinkCollection().get(i).getLinkID())) {
                                continue;
                            }
                            // For each saved entry with a matching id, the link is marked
                            // submitted and gets the saved answer and math-view flag. Example: a
                            // saved entry with id 7 and answer "42" sets link 7 to submitted with
                            // answer "42".
                            activityInjectionMap.get(userPageVO.getLinkCollection().get(i).getLinkID()).setSubmitted(true);
                            activityInjectionMap.get(userPageVO.getLinkCollection().get(i).getLinkID()).setUserAnswer(userPageVO.getLinkCollection().get(i).getUserAnswer());
                            activityInjectionMap.get(userPageVO.getLinkCollection().get(i).getLinkID()).setmIsMathView(userPageVO.getLinkCollection().get(i).ismIsMathView());
                        }
                        // The new list follows HashMap iteration order, not the order the database
                        // returned.
                        ArrayList<LinkVO> resetLinkArray = new ArrayList<>(activityInjectionMap.values());
                        pageView.getData().setLinkCollection(resetLinkArray);
                    }
                } else {
                    // Outside review mode, the links are fetched again and their answers cleared
                    // the same way as above. This list replaces the one set earlier.
                    ArrayList<LinkVO> linkArr = dbHelper.getPageLinks(pageView.getData().getFolioID(), false, "", book.getBookID());
                    dbHelper.close();

                    for (LinkVO vo : linkArr) {
                        if (vo.getLinkID() != 0) {
                            vo.setUserAnswer("");
                        }
                    }
                    pageView.getData().setLinkCollection(linkArr);
                }

            }
            // onPostExecute does not read this result, so it always returns true.
            return true;
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            // Pen markers are copied on the main thread, and only when SDKManager has a non-null
            // list for the folio.
            if (pageView.getData() != null && pageView.getData().getFolioID() != null && !pageView.getData().getFolioID().isEmpty() && pageView.getData().getFolioID().equals(pageView.getData().getFolioID()) && SDKManager.getInstance().getAllPenMarkerVO(pageView.getData().getFolioID()) != null) {
                pageView.getData().setPenColl(SDKManager.getInstance().getAllPenMarkerVO(pageView.getData().getFolioID()));
            }

            // Rebuilds only activity-injection views, since removeActivityViews already cleared
            // every ZoomableBookView child.
            if (pageView.getData() != null && pageView.getData().getLinkCollection() != null) {
                for (LinkVO linkData : pageView.getData().getLinkCollection()) {
                    if (linkData.getType() == LinkVO.LinkType.ACTIVITY_INJECTION) {
                        // The injection type must be non-null. "dropdown" in any letter case gets
                        // a drop-down viewer in the fourth view slot; any other value gets a
                        // fill-in editor in the fifth.
                        if (linkData.getActivityInjectionType().equalsIgnoreCase("dropdown")) {
                            dropDownViewer = new LinkDropDownViewer(pageView.getContext());
                            linkData.setLinkView(null, null, null, dropDownViewer, null, null,null);
                        } else {
                            editFibView = new LinkEditFIBView(pageView.getContext());
                            linkData.setLinkView(null, null, null, null, editFibView, null,null);
                        }

                        ZoomableBookView assetView = null;
                        if (linkData.getLinkID() == GlobalDataManager.getInstance().getTocSelectLinkId()) {
                            assetView = LinkFactory.createAssetView(pageView.getContext(), linkData, linkData.getLinkView(), false, book);
                        } else {
                            assetView = LinkFactory.createAssetView(pageView.getContext(), linkData, linkData.getLinkView(), false, book);
                        }
                        // A view is added only when LinkFactory returns one and the assets group
                        // exists.
                        if (assetView != null && pageView.getAssetsViewGroup() != null) {
                            pageView.getAssetsViewGroup().addView((View) assetView);
                        }
                    }
                }
            }

            // postInvalidate can be called from any thread; it asks for a redraw once the views
            // have changed.
            pageView.postInvalidate();
        }

        /**
         * Every task in this class returns the same priority, 4.
         */
        @Override
        public int getPriority() {
            return 4;
        }
    }

    /**
     * Loads the page's audio links and, when autoPlayMode is set, adds a view for each audio or
     * audio-sync link.
     */
    private class AutoPlayAudioTask extends ExecutorAsyncTask<PDFPage, Void, Boolean> {

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected Boolean doInBackground(PDFPage... params) {
            // The result is discarded, but the call makes a null page fail right away.
            params[0].getFolioID();
            if (pageView.getData() != null) {

                // A non-empty audio-sync list from SDKManager replaces the page's links.
                if (SDKManager.getInstance().getCurrentPageAudioSyncList() != null && SDKManager.getInstance().getCurrentPageAudioSyncList().size() > 0) {
                    pageView.getData().setLinkCollection(SDKManager.getInstance().getCurrentPageAudioSyncList());
                }
                // The database fallback runs only when no collection is set. It uses the SDK's
                // current folio id, not this page's.
                if (pageView.getData().getLinkCollection() == null) {
                    ArrayList<LinkVO> audioList = BookDatabaseHelper.getInstance(pageView.getContext(), book.getBookDbPath()).getAudioLinksForFolio(SDKManager.getInstance().getCurrentFolioId());
                    pageView.getData().setLinkCollection(audioList);
                }
            }

            return true;
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            // When autoPlayMode is false, the task only asks for a redraw.
            if (autoPlayMode) {
                if (pageView.getData() != null) {
                    if (pageView.getData().getLinkCollection() != null && pageView.getData().getLinkCollection().size() > 0) {

                        if (pageView != null && pageView.getData() != null && pageView.getData().getLinkCollection() != null) {
                            for (LinkVO link : pageView.getData().getLinkCollection()) {
                                // Only AUDIO and AUDIO_SYNC links get views; every other type in
                                // the collection is ignored.
                                if (link.getType() == LinkVO.LinkType.AUDIO || link.getType() == LinkVO.LinkType.AUDIO_SYNC) {
                                    ZoomableBookView assetView = LinkFactory.createAssetView(pageView.getContext(), link, link
                                            .getLinkView(), false, book);
                                    if (assetView != null && pageView.getAssetsViewGroup() != null) {
                                        // addView throws if the view already has a parent. The
                                        // exception is printed, and the loop moves on to the next
                                        // link.
                                        try {
                                            pageView.getAssetsViewGroup().addView((View) assetView);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            }
                        }

                    }
                } else if (pageView.getAssetsViewGroup() != null) {

                    int total = pageView.getAssetsViewGroup().getChildCount();

                    for (int i = total - 1; i >= 0; i--) {

                        View view = pageView.getAssetsViewGroup().getChildAt(i);

                        if (!(view instanceof ZoomableBookView)) {
                            continue;
                        }
                        ZoomableBookView assetView = (ZoomableBookView) view;

                        if (assetView.getData().getType() == LinkVO.LinkType.AUDIO_SYNC || assetView.getData().getType() == LinkVO.LinkType.AUDIO) {
                            pageView.getAssetsViewGroup().removeView(view);

                        }
                    }


                }
            }

            pageView.postInvalidate();
        }

        @Override
        public int getPriority() {
            return 4;
        }
    }

    /**
     * Loads audio links the same way as AutoPlayAudioTask, but adds a view only for the link that
     * loadSelectedLink chose.
     */
    private class SelectedAudioLinkTask extends ExecutorAsyncTask<PDFPage, Void, Boolean> {

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected Boolean doInBackground(PDFPage... params) {
            // params[0] must be non-null; the returned id is not used.
            params[0].getFolioID();
            if (pageView.getData() != null) {

                // Same source order as the other audio tasks: first the SDK's audio-sync list,
                // then the database for the SDK's current folio.
                if (SDKManager.getInstance().getCurrentPageAudioSyncList() != null && SDKManager.getInstance().getCurrentPageAudioSyncList().size() > 0) {
                    pageView.getData().setLinkCollection(SDKManager.getInstance().getCurrentPageAudioSyncList());
                }
                if (pageView.getData().getLinkCollection() == null) {
                    ArrayList<LinkVO> audioList = BookDatabaseHelper.getInstance(pageView.getContext(), book.getBookDbPath()).getAudioLinksForFolio(SDKManager.getInstance().getCurrentFolioId());
                    pageView.getData().setLinkCollection(audioList);
                }
            }

            return true;
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            // Has no mode flag; the add happens whenever the page has a non-empty link collection.
            if (pageView.getData() != null) {
                if (pageView.getData().getLinkCollection() != null && pageView.getData().getLinkCollection().size() > 0) {

                    if (pageView != null && pageView.getData() != null && pageView.getData().getLinkCollection() != null) {
                        for (LinkVO link : pageView.getData().getLinkCollection()) {
                            if (link.getType() == LinkVO.LinkType.AUDIO || link.getType() == LinkVO.LinkType.AUDIO_SYNC) {
                                // Matches by id only. Example: selected id 9 and audio links 3 and
                                // 9 add only link 9; two links with id 9 would both be added.
                                if (selectedLink.getLinkID() == link.getLinkID()) {
                                    ZoomableBookView assetView = LinkFactory.createAssetView(pageView.getContext(), link, link
                                            .getLinkView(), false, book);
                                    if (assetView != null && pageView.getAssetsViewGroup() != null) {
                                        try {
                                            pageView.getAssetsViewGroup().addView((View) assetView);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            }
                        }
                    }

                }
            }

            pageView.postInvalidate();
        }

        @Override
        public int getPriority() {
            return 4;
        }
    }

    /**
     * Loads audio links like the other audio tasks, then adds views for every audio and audio-sync
     * link on the page.
     */
    private class AudioLinkLoadTask extends ExecutorAsyncTask<PDFPage, Void, Boolean> {

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected Boolean doInBackground(PDFPage... params) {
            // Dereferences the page only to fail early on null.
            params[0].getFolioID();
            if (pageView.getData() != null) {

                // The SDK's audio-sync list wins over the existing collection; the database is
                // used only when nothing is set.
                if (SDKManager.getInstance().getCurrentPageAudioSyncList() != null && SDKManager.getInstance().getCurrentPageAudioSyncList().size() > 0) {
                    pageView.getData().setLinkCollection(SDKManager.getInstance().getCurrentPageAudioSyncList());
                }
                if (pageView.getData().getLinkCollection() == null) {
                    ArrayList<LinkVO> audioList = BookDatabaseHelper.getInstance(pageView.getContext(), book.getBookDbPath()).getAudioLinksForFolio(SDKManager.getInstance().getCurrentFolioId());
                    pageView.getData().setLinkCollection(audioList);
                }
            }

            return true;
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            if (pageView.getData() != null) {
                // When GlobalDataManager asks for link data, the full page link list is read on
                // the main thread. It replaces whatever doInBackground set, so the views below
                // come from the database rows.
                if (GlobalDataManager.getInstance().isLinkDataNeeded()) {
                    BookDatabaseHelper dbHelper = BookDatabaseHelper.getInstance(pageView.getContext(), book.getBookDbPath());
                    ArrayList<LinkVO> linkArr = dbHelper.getPageLinks(pageView.getData().getFolioID(), false, "", book.getBookID());
                    dbHelper.close();
                    pageView.getData().setLinkCollection(linkArr);
                }
                if (pageView.getData().getLinkCollection() != null && pageView.getData().getLinkCollection().size() > 0) {

                    if (pageView != null && pageView.getData() != null && pageView.getData().getLinkCollection() != null) {
                        for (LinkVO link : pageView.getData().getLinkCollection()) {
                            // Each audio or audio-sync link gets a view. An addView failure, such
                            // as a view already attached elsewhere, is printed and skipped.
                            if (link.getType() == LinkVO.LinkType.AUDIO || link.getType() == LinkVO.LinkType.AUDIO_SYNC) {
                                ZoomableBookView assetView = LinkFactory.createAssetView(pageView.getContext(), link, link
                                        .getLinkView(), false, book);
                                if (assetView != null && pageView.getAssetsViewGroup() != null) {
                                    try {
                                        pageView.getAssetsViewGroup().addView((View) assetView);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }
                    }

                }
            }

            pageView.postInvalidate();
        }

        @Override
        public int getPriority() {
            return 4;
        }
    }

    /**
     * Fills the link collection like the audio tasks, then adds a video view only for the audio
     * link picked from the table of contents.
     */
    private class VideoLinkTask extends ExecutorAsyncTask<PDFPage, Void, Boolean> {

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected Boolean doInBackground(PDFPage... params) {
            // params[0] must be non-null; only the side effect of dereferencing it matters.
            params[0].getFolioID();
            if (pageView.getData() != null) {

                if (SDKManager.getInstance().getCurrentPageAudioSyncList() != null && SDKManager.getInstance().getCurrentPageAudioSyncList().size() > 0) {
                    // Same loading order as the audio tasks: the SDK audio-sync list first, then
                    // the database for the SDK's current folio.
                    pageView.getData().setLinkCollection(SDKManager.getInstance().getCurrentPageAudioSyncList());
                }
                if (pageView.getData().getLinkCollection() == null) {
                    ArrayList<LinkVO> audioList = BookDatabaseHelper.getInstance(pageView.getContext(), book.getBookDbPath()).getAudioLinksForFolio(SDKManager.getInstance().getCurrentFolioId());
                    pageView.getData().setLinkCollection(audioList);
                }
            }

            return true;
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            if (pageView.getData() != null) {
                // The collection must be non-null here, since it is iterated without a check.
                for (LinkVO link : pageView.getData().getLinkCollection()) {
                    if (link.getType() == LinkVO.LinkType.AUDIO) {
                        ZoomableBookView assetView = null;
                        // Links with id 0 are skipped. Other AUDIO links get a view only when
                        // their id equals the SDK's TOC selected link id; otherwise assetView
                        // stays null and nothing is added.
                        if (link.getLinkID() != 0) {
                            if (link.getLinkID() == SDKManager.getInstance().getTocSelectLinkId()) {
                                videoView = new LinkVideoView(pageView.getContext(), false);
                                link.setLinkView(videoView, null, null, null, null, null,null);
                                // This is the only LinkFactory call in the class that passes true
                                // as the fourth argument, and it gets a new LinkVideoView in the
                                // first view slot.
                                assetView = LinkFactory.createAssetView(pageView.getContext(), link, link.getLinkView(), true, book);
                                Log.d("PageAssetLoader", "" + link.getLocalSequenceNumber());
                            }
                            if (assetView != null && pageView.getAssetsViewGroup() != null) {
                                pageView.getAssetsViewGroup().addView((View) assetView);
                            }
                        }

                    }
                }
            }
            pageView.postInvalidate();
        }

        @Override
        public int getPriority() {
            return 4;
        }
    }


    /**
     * Fills the link collection like the other audio tasks, but its visible work is removing every
     * audio and audio-sync view from the page.
     */
    private class AudioSyncClearTask extends ExecutorAsyncTask<PDFPage, Void, Boolean> {

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected Boolean doInBackground(PDFPage... params) {
            // params[0] must be non-null; the id itself is not kept.
            params[0].getFolioID();
            if (pageView.getData() != null) {

                // The loaded collection is stored on the page for later tasks, but it is not read
                // while posting.
                if (SDKManager.getInstance().getCurrentPageAudioSyncList() != null && SDKManager.getInstance().getCurrentPageAudioSyncList().size() > 0) {
                    pageView.getData().setLinkCollection(SDKManager.getInstance().getCurrentPageAudioSyncList());
                }
                if (pageView.getData().getLinkCollection() == null) {
                    ArrayList<LinkVO> audioList = BookDatabaseHelper.getInstance(pageView.getContext(), book.getBookDbPath()).getAudioLinksForFolio(SDKManager.getInstance().getCurrentFolioId());
                    pageView.getData().setLinkCollection(audioList);
                }
            }

            return true;
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            // Removes from last to first so that index i always points to a child not yet checked.
            // Children that are not ZoomableBookView are kept.
            if (pageView.getAssetsViewGroup() != null) {

                int total = pageView.getAssetsViewGroup().getChildCount();

                for (int i = total - 1; i >= 0; i--) {

                    View view = pageView.getAssetsViewGroup().getChildAt(i);

                    if (!(view instanceof ZoomableBookView)) {
                        continue;
                    }
                    ZoomableBookView assetView = (ZoomableBookView) view;

                    if (assetView.getData().getType() == LinkVO.LinkType.AUDIO_SYNC || assetView.getData().getType() == LinkVO.LinkType.AUDIO) {
                        pageView.getAssetsViewGroup().removeView(view);

                    }
                }


            }

            pageView.postInvalidate();
        }

        @Override
        public int getPriority() {
            return 4;
        }
    }

    /**
     * Clears all ZoomableBookView children and then asks for a redraw.
     */
    private class ClearAssetsTask extends ExecutorAsyncTask<PDFPage, Void, Boolean> {

        @Override
        protected void onPreExecute() {
            // The removal happens in onPreExecute, on the thread that started the task; the
            // background step does nothing.
            removeActivityViews();
        }

        @Override
        protected Boolean doInBackground(PDFPage... params) {
            return true;
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            pageView.postInvalidate();
        }

        @Override
        public int getPriority() {
            return 4;
        }
    }

    /**
     * Reloads the annotation collections for one page, then clears the assets group and rebuilds
     * links, markups, text annotations and the delete button on the UI thread.
     */
    private class AnnotationLoadTask extends ExecutorAsyncTask<PDFPage, Void, Boolean> {

        /**
         * Opened in onPreExecute and closed in onPostExecute; the background step opens its own
         * local helper instead.
         */
        BookDatabaseHelper dbHelper;

        @Override
        protected void onPreExecute() {
            // Removes note buttons, every ZoomableBookView child and the text annotation views
            // before any data is loaded.
            removeOverlayViews();
            removeActivityViews();
            removeTextAnnotationViews();
            dbHelper = BookDatabaseHelper.getInstance(pageView.getContext(), book.getBookDbPath());
            super.onPreExecute();

        }

        @Override
        protected Boolean doInBackground(PDFPage... params) {
            // A null page or an empty folio id skips all loading. The folio id must still be
            // non-null for isEmpty.
            if (params[0] != null && !params[0].getFolioID().isEmpty()) {
                if (params[0].getFolioID().equals(params[0].getFolioID())) {
                    // The result is discarded, but a null word collection makes this fail.
                    // loadWordCollection fills the collection on the calling thread.
                    params[0].getWordColl().size();

                    // Highlights, pen markers and protractor data are each copied only when
                    // SDKManager returns non-null, so a null leaves the previous value on the
                    // page.
                    if (SDKManager.getInstance().getAllHighlightVO(params[0].getFolioID()) != null) {
                        params[0].setHighlightColl(SDKManager.getInstance().getAllHighlightVO(params[0].getFolioID()));
                    }

                    if (SDKManager.getInstance().getAllPenMarkerVO(params[0].getFolioID()) != null) {
                        params[0].setPenColl(SDKManager.getInstance().getAllPenMarkerVO(params[0].getFolioID()));
                    }
                    if (SDKManager.getInstance().getAllProtractorData(params[0].getFolioID()) != null) {
                        params[0].setProtractorCollection(SDKManager.getInstance().getAllProtractorData(params[0].getFolioID()));
                    }
                    // The links are reloaded from the database only when the SDK holds markups for
                    // this folio. This local helper hides the field of the same name.
                    if (pageView.getData() != null && SDKManager.getInstance().getAllMarkupsVO(params[0].getFolioID()) != null) {
                        BookDatabaseHelper dbHelper = BookDatabaseHelper.getInstance(pageView.getContext(), book.getBookDbPath());
                        ArrayList<LinkVO> linkArr = dbHelper.getPageLinks(pageView.getData().getFolioID(), false, "", book.getBookID());
                        dbHelper.close();
                        params[0].setLinkCollection(linkArr);
                    }
                }
                // Text annotations come from an SDK map keyed by folio id, and each entry is cast
                // to a list of ScalableEditText.
                if (SDKManager.getInstance().isTextAnnotationEnable()) {
                    if (SDKManager.getInstance().getAnnotationVOByFolioID().get(params[0].getFolioID()) != null) {
                        params[0].setAnnotationListByFolio((ArrayList<ScalableEditText>) SDKManager.getInstance().getAnnotationVOByFolioID().get(params[0].getFolioID()));
                    }
                }
            }
            return true;
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            // Closes the helper opened in onPreExecute. The work in this method needs a non-null
            // page and assets group.
            dbHelper.close();
            if (pageView != null && pageView.getAssetsViewGroup() != null) {
                // Removes every child, including ones the remove helpers leave alone, so the
                // runnable below rebuilds the whole overlay.
                pageView.getAssetsViewGroup().removeAllViews();
                pageView.postInvalidate();

                // The runnable is queued to the view and runs after this method returns. So the
                // clear-all and session flags below are reset before the views are added back.
                pageView.post(() -> {
                    if (pageView.getData() != null && pageView.getData().getLinkCollection() != null) {
                        for (LinkVO linkData : pageView.getData().getLinkCollection()) {
                            if (linkData.getType() == LinkVO.LinkType.ACTIVITY_INJECTION) {
                                // The activity-injection type must be non-null. A case-insensitive
                                // "dropdown" gets a drop-down viewer; anything else gets a fill-in
                                // editor.
                                if (linkData.getActivityInjectionType().equalsIgnoreCase("dropdown")) {
                                    dropDownViewer = new LinkDropDownViewer(pageView.getContext());
                                    linkData.setLinkView(null, null, null, dropDownViewer, null, null,null);
                                } else {
                                    editFibView = new LinkEditFIBView(pageView.getContext());
                                    linkData.setLinkView(null, null, null, null, editFibView, null,null);
                                }

                                ZoomableBookView assetView = LinkFactory.createAssetView(pageView.getContext(), linkData, linkData.getLinkView(), false, book);
                                if (assetView != null && pageView.getAssetsViewGroup() != null) {
                                    pageView.getAssetsViewGroup().addView((View) assetView);
                                }
                            }
                        }

                        // Activity views above were built from the database links. This line then
                        // replaces the collection with the SDK markups for the folio, so the loop
                        // below sees markups, not the database links.
                        if (pageView.getData().getLinkCollection() != null && pageView.getData().getLinkCollection().size() > 0) {
                            pageView.getData().setLinkCollection(SDKManager.getInstance().getAllMarkupsVO(pageView.getData().getFolioID()));
                            if (pageView != null && pageView.getData() != null && pageView.getData().getLinkCollection() != null) {
                                for (LinkVO link : pageView.getData().getLinkCollection()) {
                                    if (link.getType() != LinkVO.LinkType.ACTIVITY_INJECTION) {
                                        // A markup with no view yet gets the icon view that
                                        // LinkFactory takes for its type; a glossary makes its own.
                                        if (link.getLinkView() == null && link.getType() != LinkVO.LinkType.GLOSSARY) {
                                            // Inline links get an InlineVideoPlayer in the third
                                            // view slot; others get a LinkVideoView in the first.
                                            if (link.isInline()) {
                                                link.setLinkView(null, null, new InlineVideoPlayer(pageView.getContext(), false), null, null, null, null);
                                            } else {
                                                link.setLinkView(new LinkVideoView(pageView.getContext(), false), null, null, null, null, null, null);
                                            }
                                        }
                                        ZoomableBookView assetView = LinkFactory.createAssetView(pageView.getContext(), link, link
                                                .getLinkView(), false, book);
                                        if (assetView != null && pageView.getAssetsViewGroup() != null) {
                                            // If the add fails, the view is detached from its
                                            // current parent, which is cast to ReaderOverlayView.
                                            // It is then removed from this group and added once
                                            // more.
                                            try {
                                                pageView.getAssetsViewGroup().addView((View) assetView);
                                            } catch (Exception e) {
                                                View view = (View) assetView;
                                                if (view.getParent() != null) {
                                                    if (view.getParent() != null) {
                                                        ((ReaderOverlayView) view.getParent()).removeView(view);
                                                    }
                                                }
                                                pageView.getAssetsViewGroup().removeView(view);
                                                pageView.getAssetsViewGroup().addView(view);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }

                    // Each saved annotation is placed from its frame JSON, with each missing key
                    // left at 0. Example: {"x":40,"y":120} gives X1 40, Y1 120, width 0 and height
                    // 0.
                    if (pageView.getData() != null && pageView.getData().getAnnotationListByFolio() != null) {
                        for (ScalableEditText annotationView : pageView.getData().getAnnotationListByFolio()) {
                            try {
                                JSONObject frame = annotationView.getAnnotationFrame();
                                float locationX = 0, locationY = 0;
                                int width = 0, height = 0;

                                if (frame.has("x")) {
                                    // getInt turns a numeric value such as 40.7 into 40, so each
                                    // coordinate is whole.
                                    locationX = frame.getInt("x");
                                }
                                annotationView.setX1(locationX);

                                if (frame.has("y")) {
                                    locationY = frame.getInt("y");
                                }
                                annotationView.setY1(locationY);

                                if (frame.has("width")) {
                                    width = frame.getInt("width");
                                }
                                if (frame.has("height")) {
                                    height = frame.getInt("height");
                                }

                                annotationView.setCustomWidth(width);
                                annotationView.setCustomHeight(height);
                                // Passes each stored value back through its setter so the view
                                // reapplies colour, text and alignment.
                                annotationView.setEdittextTextColor(annotationView.getEdittextTextColor());
                                annotationView.setEdittextBackgroundColor(annotationView.getEdittextBackgroundColor());
                                annotationView.setmEnteredText(annotationView.getmEnteredText());
                                annotationView.setCustomTextAlignment(annotationView.getCustomTextAlignment());
                                // Disabled, with the cursor hidden, so a restored annotation shows
                                // as display-only text.
                                annotationView.setEnabled(false);
                                annotationView.curserInvisible();
                                annotationView.updateData();
                            } catch (Exception e) {
                                // A bad frame or setter failure is only printed; the view is still
                                // added below.
                                e.printStackTrace();
                            }


                            // This add is outside the try, so a view that still has a parent
                            // throws here and stops the runnable.
                            pageView.getAssetsViewGroup().addView(annotationView);

                        }
                    }

                    // The page's text annotation delete button is added last, so it sits above the
                    // annotations.
                    if (pageView.getData() != null && pageView.getData().getTextAnnotationDeleteButton() != null) {
                        pageView.getAssetsViewGroup().addView(pageView.getData().getTextAnnotationDeleteButton());
                    }


                    pageView.postInvalidate();
                });

                super.onPostExecute(aBoolean);

                // Resets the SDK clear-all flag once the rebuild has been queued.
                if (SDKManager.getInstance().isClearAllClicked()) {
                    SDKManager.getInstance().setClearAllClicked(false);
                }

                // Marks the ReaderSession inactive after the rebuild has been queued.
                if (ReaderSession.getInstance().isActive()) {
                    ReaderSession.getInstance().setActive(false);
                }
            }
        }

        /**
         * Same priority, 4, as every other task in this class.
         */
        @Override
        public int getPriority() {
            return 4;
        }
    }

}
