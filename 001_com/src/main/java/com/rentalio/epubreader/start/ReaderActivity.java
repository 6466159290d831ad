package com.rentalio.epubreader.start;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.SeekBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;

import com.rentalio.bookreader.interfaces.MPOLayoutSizeChangeCallback;
import com.rentalio.bookreader.protractor.AddProtractorEventListener;
import com.rentalio.bookreader.views.audiobook.views.AudioVideoBookFragment;
import com.rentalio.bookreader.views.link.LinkManager;
import com.rentalio.commons.Constants.Constants;
import com.rentalio.commons.KitabooSDK;
import com.rentalio.commons.datamodel.IBook;
import com.rentalio.commons.datamodel.IPage;
import com.rentalio.commons.datamodel.LinkVO;
import com.rentalio.commons.interfaces.LinkPlacement;
import com.rentalio.commons.notifier.GlobalDataManager;
import com.rentalio.commons.renderClient.OnPlayerEventsListener;
import com.rentalio.commons.renderClient.action.LoadAssetAction;
import com.rentalio.commons.renderClient.bus.AssetType;
import com.rentalio.commons.renderClient.bus.RxEventBus;
import com.rentalio.commons.KitabooSDKModel;
import com.rentalio.commons.datamodel.KitabooRalreDex;
import com.rentalio.Analytics.AnalyticsManager;
import com.rentalio.epubreader.Utility.Utils;
import com.rentalio.epubreader.controller.ReaderActionDispatcher;
import android.os.SystemClock;
import org.json.JSONException;
import org.json.JSONObject;
import com.rentalio.commons.sdkDatamodel.SDKManager;
import com.rentalio.customui.datamodel.BookMarkVO;
import com.rentalio.customui.datamodel.HighlightVO;
import com.rentalio.customui.datamodel.PentoolVO;
import com.rentalio.customui.interfaces.AudioAutoPlayControlListener;
import com.rentalio.customui.interfaces.BoomarkActionListner;
import com.rentalio.customui.interfaces.FIBCallbackListener;
import com.rentalio.customui.interfaces.OnMarkupIconClicked;
import com.rentalio.customui.textAnnotation.AddTextAnnotationEventListener;
import com.rentalio.customui.views.ScalableEditText;
import com.rentalio.epubreader.R;
import com.rentalio.epubreader.fixedepubreader.Interfaces.AddFixedEpubStickyNoteCallback;
import com.rentalio.epubreader.fixedepubreader.Views.FixedEpubFragment;
import com.rentalio.epubreader.reflowableViewPager.ReflowablePlayerFragment;

import app.reader.BookReaderFragment;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * The start: opens the book folder named in its Intent extras in the reader for the book's kind and
 * hosts that reader, taking the reader's events (OnPlayerEventsListener and the listeners the
 * readers cast their host to).
 */
public class ReaderActivity extends AppCompatActivity implements OnPlayerEventsListener, AddTextAnnotationEventListener,
        AddProtractorEventListener, AudioAutoPlayControlListener, BoomarkActionListner, OnMarkupIconClicked,
        FIBCallbackListener, AddFixedEpubStickyNoteCallback, MPOLayoutSizeChangeCallback {
    /** The unpacked book folder. */
    public static final String EXTRA_BOOK_PATH = "bookPath";
    /** The book's kind: an EBookType name (FIXEDKITABOO, REFLOWEPUB, FIXEDEPUB), or AUDIOBOOK / VIDEOBOOK. */
    public static final String EXTRA_BOOK_TYPE = "bookType";
    /** Optional: the book's id, ISBN and encryption type (V1, V2, V3). */
    public static final String EXTRA_BOOK_ID = "bookId";
    public static final String EXTRA_BOOK_ISBN = "isbn";
    public static final String EXTRA_ENCRYPT_TYPE = "encryptType";
    /** Optional: a fixed-layout book's page mode (an EBookType orientation name); none leaves rotation free. */
    public static final String EXTRA_BOOK_MODE = "bookMode";
    /** Optional: the service root the SDK talks to (a stand-in server on this machine). */
    public static final String EXTRA_SERVICE_URL = "serviceUrl";
    /** Optional: the signed-in user's id, and the cover a reflowable EPUB shows while it loads (a file or an http address). */
    public static final String EXTRA_USER_ID = "userId";
    public static final String EXTRA_COVER_IMAGE = "coverImage";

    private File bookFolder;
    /** The book as the readers are handed it (PlayBookAction). */
    private BookFolder book;
    private String kind;
    private LinkManager linkManager;
    /** The page shown and since when (elapsed ms), for the time-spent-on-page event. */
    private IPage shownPage;
    private long shownSince;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        KitabooSDK.initializeSDK(getApplication(), getString(R.string.clientid));
        if (getIntent().getStringExtra(EXTRA_SERVICE_URL) != null) {
            KitabooSDK.setServiceUrl(getIntent().getStringExtra(EXTRA_SERVICE_URL));
        }
        if (getIntent().hasExtra(EXTRA_USER_ID)) {
            KitabooSDKModel.getInstance().setUserID(getIntent().getLongExtra(EXTRA_USER_ID, 0));
        }
        FrameLayout container = new FrameLayout(this);
        container.setId(R.id.reader_container);
        setContentView(container);
        bookFolder = new File(getIntent().getStringExtra(EXTRA_BOOK_PATH));
        book = new BookFolder(bookFolder, getIntent().getLongExtra(EXTRA_BOOK_ID, 0),
                getIntent().getStringExtra(EXTRA_BOOK_ISBN), getIntent().getStringExtra(EXTRA_ENCRYPT_TYPE));
        setTitle(bookFolder.getName());
        linkManager = new LinkManager(this);
        kind = getIntent().getStringExtra(EXTRA_BOOK_TYPE);
        if (savedInstanceState == null && kind != null) {
            switch (kind) {
                case "FIXEDKITABOO":
                    openFixedBookPackage();
                    break;
                case "REFLOWEPUB":
                    openReflowableEpub();
                    break;
                case "FIXEDEPUB":
                    openFixedEpub();
                    break;
                case "AUDIOBOOK":
                case "VIDEOBOOK":
                    openAudioVideoBook("VIDEOBOOK".equals(kind));
                    break;
                default:
                    throw new IllegalArgumentException("Unknown book type " + kind);
            }
        }
    }

    /** A fixed-layout book package (assets/xml-bin/xml.sqlite, PDF pages) in BookReaderFragment. */
    private void openFixedBookPackage() {
        // Highlights of the book are drawn as filled word rects.
        GlobalDataManager.getInstance().setHighlightType(Constants.HIGHLIGHT_RECT);
        String mode = getIntent().getStringExtra(EXTRA_BOOK_MODE);
        SDKManager.getInstance().setBookMode(mode != null ? mode : "");
        getSupportFragmentManager().beginTransaction().replace(R.id.reader_container, new BookReaderFragment()).commitNow();
        new ReaderActionDispatcher(this).openBook(book);
    }

    /** A reflowable EPUB in ReflowablePlayerFragment, which asks for its book in onReaderAttached. */
    private void openReflowableEpub() {
        SDKManager.getInstance().setBookCoverImage(getIntent().getExtras().getString(EXTRA_COVER_IMAGE, ""));
        getSupportFragmentManager().beginTransaction().replace(R.id.reader_container, new ReflowablePlayerFragment()).commitNow();
    }

    /**
     * A fixed-layout EPUB in FixedEpubFragment, which opens the book the bus plays. The page loader
     * keys pages with the book's ISBN.
     */
    private void openFixedEpub() {
        SDKManager.getInstance().setCurrentBookISBN(book.getBookISBN());
        getSupportFragmentManager().beginTransaction().replace(R.id.reader_container, new FixedEpubFragment()).commitNow();
        new ReaderActionDispatcher(this).openBook(book);
    }

    /** An audio or video book in its player (CustomAudioBookPlayers in AudioVideoBookFragment). */
    private void openAudioVideoBook(boolean video) {
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.reader_container, AudioVideoBookFragment.newInstance(bookFolder.getAbsolutePath(), video))
                .commitNow();
    }

    @Override
    public void onReaderAttached() {
        if ("REFLOWEPUB".equals(kind)) {
            new ReaderActionDispatcher(this).openBook(book);
        }
    }

    @Override
    public void onBookLoaded(IBook iBook) {
        if (iBook instanceof KitabooRalreDex) {
            linkManager.setBookInfo((KitabooRalreDex) iBook);
        }
    }

    /** Each page shown gets its links and the user's highlights and notes drawn. */
    @Override
    public void onPageChanged(int toPageIndex, IPage[] pages) {
        leavePage();
        shownPage = pages.length > 0 ? pages[0] : null;
        shownSince = SystemClock.elapsedRealtime();
        for (IPage page : pages) {
            if (page != null && page.getFolioID() != null && !page.getFolioID().isEmpty()) {
                if (page.getMarkupsList() != null) {
                    SDKManager.getInstance().setAllMarkupsVO(page.getFolioID(), page.getMarkupsList());
                }
                RxEventBus.getInstance().post(new LoadAssetAction(AssetType.HighlightNote, page.getFolioID()));
            }
        }
    }

    @Override
    protected void onPause() {
        leavePage();
        super.onPause();
    }

    /** Tracks the seconds spent on the page shown (KitabooAnalytics reads "TimeSpentOnPage"). */
    private void leavePage() {
        if (shownPage == null) {
            return;
        }
        JSONObject eventInfo = new JSONObject();
        try {
            eventInfo.put("timeSpent", String.valueOf((SystemClock.elapsedRealtime() - shownSince) / 1000));
            eventInfo.put("chapterID", String.valueOf(shownPage.getChapterID()));
            eventInfo.put("accessTimeStamp", Utils.getDateTime());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AnalyticsManager.getInstance(this).TrackEvent("TimeSpentOnPage", shownPage.getFolioID(), shownPage.getFolioID(), eventInfo.toString());
        shownPage = null;
    }

    /** A link tapped on a page opens in the player for its type. */
    @Override
    public void OnMarkupClick(LinkPlacement link, View linkView) {
        if (link instanceof LinkVO) {
            linkManager.handleClickByType((LinkVO) link, linkView, 0);
        }
    }

    @Override public void onBookLoadingFailed(Exception e) { }
    @Override public void onPageLoadingStart(IPage iPage) { }
    @Override public void onPageLoadingCompleted(IPage iPage) { }
    @Override public void onPageFinished(IPage iPage) { RxEventBus.getInstance().post(new com.rentalio.commons.renderClient.action.AssetCanvasAction(AssetType.HighlightNote, iPage.getFolioID())); }
    @Override public void onPageScrolling() { }
    @Override public void onPageTextSelected(Rect rect, String selectedText) { }
    @Override public void onNoteClick(HighlightVO highlightVO) { }
    @Override public void onHighlightDrawComplete(HighlightVO highlightVO) { }
    @Override public void onStickynoteLongpress(View view) { }
    @Override public void closeStickyNoteOverLay(float v, float v1) { }
    @Override public void closeDictionaryView() { }
    @Override public void onHighlightTaped(HighlightVO highlightVO) { }
    @Override public void onBookmarkSave(BookMarkVO bookMarkVO) { }
    @Override public void onBookmarkTap(View view) { }
    @Override public void saveLastVisitedPage(IPage currentPage) { }
    @Override public void onTapofBookRenderer() { }
    @Override public void onPenDrawCompleted(PentoolVO pentoolVO) { }
    @Override public void onPenUndoCompleted(PentoolVO pentoolVO) { }
    @Override public void onPenSelectedForDeletion(PentoolVO pentoolVO) { }
    @Override public void onPageLoadingFailed(Exception e) { }
    @Override public void settingPanelComponentHandling(SwitchCompat switchCompatNight, SwitchCompat switchCompatReflow, SeekBar fontsizeSeekbar) { }
    @Override public void updateCurrentPositionOfPageSearchData(int currentPosition) { }
    @Override public void onCfidReceived(ArrayList<String> cfId, String actualParsedCFI) { }
    @Override public void getFirstCFIOnCurrentPage(String firstCFI) { }
    @Override public void onImageTablePopupEvent(Boolean isOpen) { }
    @Override public void onPageScrollPercentage(int totalPercentage) { }
    @Override public void onPageScrollVirtualPageCount(int currentPosition, int mScrollXInPixel, int pageWidth, int lastPagePosition) { }
    @Override public void onAudioSyncTap(String link) { }
    @Override public void isReflowPrintIconEnable(IPage[] pages) { }
    @Override public void searchStringNotFound() { }
    @Override public void onCFIParseCompleted(HashMap highlightCFiMap) { }
    @Override public void onAnnotationDrawCompleted(ScalableEditText annotation) { }
    @Override public void drawAnnotationAfterRemoveEmptyView() { }
    @Override public void refreshPageAfterDragAnnotaion() { }
    @Override public void removeActiveEmptyAnnotation() { }
    @Override public void onProtractorDelete(PentoolVO pentoolVO) { }
    @Override public void onProtractorUpdate(PentoolVO pentoolVO) { }
    @Override public void onProtractorCloseClicked() { }
    @Override public void onProtractorDoneClicekd(PentoolVO pentoolVO) { }
    @Override public void AudioStateChanged(View v) { }
    @Override public void pageChangeForAutoPlay(boolean isAutoPlayOn) { }
    @Override public void playNextAudio() { }
    @Override public void getCurrentPageAudioSyncList(String pageId) { }
    @Override public void disableAudioSync() { }
    @Override public void noAudiosFoundForThePage() { }
    @Override public void onSavingTheUserAnswer(LinkVO link, String answer, boolean submitted) { }
    @Override public void setOnDropDownItemSelected(int position, long id, LinkVO link, String[] options) { }
    @Override public void onStickyNoteDragged(HighlightVO highlightVO) { }
    @Override public void onLayoutSizeIncrease() { }
    @Override public void onLayoutSizeDecrease() { }
    @Override public void onMPOClose() { }
    @Override public void onPrevNextCall(String chapterToLoad) { }
    @Override public void onJumpToPage(String page) { }
}
