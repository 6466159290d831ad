/*
 * Hosts one book reader, chosen by the Intent's book type, and answers every callback the reader
 * and its panels make. onCreate sets up the SDK, the container and the action bar. It then either
 * signs in (signIn, then fetchUserData) or goes straight to loadUserMarks. The marks task ends in
 * onHighlightTaskCompleted, which calls openBook to attach the reader fragment. After that, user
 * marks go into DatabaseManager, navigation and mode changes are posted on RxEventBus, and reader
 * settings go through ReaderActionDispatcher. The callbacks share the kind string, the page being
 * timed and the annotation being written, and onDestroy sends a signed-in user's unsynced marks
 * and page tracking to the service.
 */
package com.rentalio.epubreader.start;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rentalio.Analytics.AnalyticsManager;
import com.rentalio.Analytics.KitabooAnalytics;
import com.rentalio.bookreader.interfaces.MPOLayoutSizeChangeCallback;
import com.rentalio.bookreader.protractor.AddProtractorEventListener;
import com.rentalio.bookreader.renderer.MPOFragment;
import com.rentalio.bookreader.views.audiobook.views.AudioVideoBookFragment;
import com.rentalio.bookreader.views.link.InlineVideoPlayer;
import com.rentalio.bookreader.views.link.LinkManager;
import com.rentalio.commons.Constants.Constants;
import com.rentalio.commons.Constants.EBookType;
import com.rentalio.commons.Constants.PlayerUIConstants;
import com.rentalio.commons.KitabooSDK;
import com.rentalio.commons.KitabooSDKModel;
import com.rentalio.commons.datamodel.IBook;
import com.rentalio.commons.datamodel.IPage;
import com.rentalio.commons.datamodel.KitabooRalreDex;
import com.rentalio.commons.datamodel.LinkVO;
import com.rentalio.commons.datamodel.TableOfResourceVo;
import com.rentalio.commons.datamodel.UserPageVO;
import com.rentalio.commons.interfaces.LinkPlacement;
import com.rentalio.commons.notifier.GlobalDataManager;
import com.rentalio.commons.renderClient.OnPlayerEventsListener;
import com.rentalio.commons.renderClient.action.AlignValueHolder;
import com.rentalio.commons.renderClient.action.AssetCanvasAction;
import com.rentalio.commons.renderClient.action.AudioSyncListAction;
import com.rentalio.commons.renderClient.action.CloseToolAction;
import com.rentalio.commons.renderClient.action.DragViewAction;
import com.rentalio.commons.renderClient.action.GoToPageAction;
import com.rentalio.commons.renderClient.action.LineSpacingAction;
import com.rentalio.commons.renderClient.action.NavigatePageAction;
import com.rentalio.commons.renderClient.action.NavigateToHighlightAction;
import com.rentalio.commons.renderClient.action.PenEnableAction;
import com.rentalio.commons.renderClient.action.PenSizeAction;
import com.rentalio.commons.renderClient.action.ProtractorModeAction;
import com.rentalio.commons.renderClient.action.SearchHighlightAction;
import com.rentalio.commons.renderClient.action.ShowProtractorAction;
import com.rentalio.commons.renderClient.action.StickyNoteModeAction;
import com.rentalio.commons.renderClient.action.TextAnnotationModeAction;
import com.rentalio.commons.renderClient.bus.AssetType;
import com.rentalio.commons.renderClient.bus.AssetTypeForReview;
import com.rentalio.commons.renderClient.bus.RxEventBus;
import com.rentalio.commons.sdkDatamodel.SDKManager;
import com.rentalio.customui.Standard.TableOfExternalResourcesVo;
import com.rentalio.customui.actionbar.KitabooActionItemView;
import com.rentalio.customui.actionbar.KitabooActionbar;
import com.rentalio.customui.actionbar.KitabooActionbarBuilder;
import com.rentalio.customui.bookmark.BookMarkView;
import com.rentalio.customui.bookmark.BookmarkActionHandler;
import com.rentalio.customui.datamodel.BookMarkVO;
import com.rentalio.customui.datamodel.HighlightVO;
import com.rentalio.customui.datamodel.PentoolVO;
import com.rentalio.customui.datamodel.SearchItemVO;
import com.rentalio.customui.datamodel.UserClassVO;
import com.rentalio.customui.datamodel.UserVO;
import com.rentalio.customui.iconify.IconButton;
import com.rentalio.customui.interfaces.AssesmentControlListener;
import com.rentalio.customui.interfaces.AudioAutoPlayControlListener;
import com.rentalio.customui.interfaces.BoomarkActionListner;
import com.rentalio.customui.interfaces.FIBCallbackListener;
import com.rentalio.customui.interfaces.IEpubSettingPanelListner;
import com.rentalio.customui.interfaces.ISharingSettingListner;
import com.rentalio.customui.interfaces.IStickyNoteShareSettingListener;
import com.rentalio.customui.interfaces.OnMarkupIconClicked;
import com.rentalio.customui.interfaces.PrintPageActionListner;
import com.rentalio.customui.interfaces.TocListner;
import com.rentalio.customui.mydata.MyDataFragment;
import com.rentalio.customui.pentool.ColorPickerDialogDash;
import com.rentalio.customui.pentool.ColorSizeDialogDash;
import com.rentalio.customui.pentool.PentoolHelper;
import com.rentalio.customui.textAnnotation.TextAlignment;
import com.rentalio.bookreader.custom_package.ControlledViewPager;
import com.rentalio.bookreader.renderer.PdfPageView;
import com.rentalio.bookreader.views.ReaderOverlayView;
import com.rentalio.customui.playerTheme.ThemeUserSettingVo;
import com.rentalio.customui.popup.HighlightActionItem;
import com.rentalio.customui.popup.HighlightActionView;
import com.rentalio.customui.printPage.PrintPageIconView;
import com.rentalio.customui.search.SearchDialog;
import com.rentalio.customui.settingPanel.FontSettingTab;
import com.rentalio.customui.settingPanel.ReaderSettingTab;
import com.rentalio.customui.sharingSetting.UGCEnterpriseItemSharingScreen;
import com.rentalio.customui.teacherassesment.TeacherAssessmentFragment;
import com.rentalio.customui.textAnnotation.AddTextAnnotationEventListener;
import com.rentalio.customui.textAnnotation.TextAnnotationMenuAdapter;
import com.rentalio.customui.textAnnotation.TextAnnotationRecyclerItemClick;
import com.rentalio.customui.thumbnails.TabThumbnailFragment;
import com.rentalio.customui.thumbnails.ThumbnailsListner;
import com.rentalio.customui.toc.TOCEnterpriseView;
import com.rentalio.customui.toc.TOCEnterpriseViewEpub;
import com.rentalio.customui.toc.TableOfContentVO;
import com.rentalio.customui.toc.TabsResource.TabsResourceEnterpriseView;
import com.rentalio.customui.toc.TocView;
import com.rentalio.customui.toc.standard.ELPSEnterpriseView;
import com.rentalio.customui.toc.standard.TEKSEnterpriseView;
import com.rentalio.customui.toc.standard.TocStandardWebview;
import com.rentalio.customui.toc.tob.OnTOBItemClick;
import com.rentalio.customui.toc.tob.TOBView;
import com.rentalio.customui.toc.tor.OnTORItemClick;
import com.rentalio.customui.views.EpubSettingPanel;
import com.rentalio.customui.views.ScalableEditText;
import com.rentalio.customui.views.SeekBarHint;
import com.rentalio.epubreader.BackgroundWorker.GetUGCDataAsync;
import com.rentalio.epubreader.R;
import com.rentalio.epubreader.Utility.EpubConstants;
import com.rentalio.epubreader.Utility.ReaderSession;
import com.rentalio.epubreader.Utility.Utils;
import com.rentalio.epubreader.controller.ReaderActionDispatcher;
import com.rentalio.epubreader.database.DatabaseManager;
import com.rentalio.epubreader.fixedepubreader.Interfaces.AddFixedEpubStickyNoteCallback;
import com.rentalio.epubreader.fixedepubreader.Views.FixedEpubFragment;
import com.rentalio.epubreader.interfaces.UGCDataAsynCompleteListener;
import com.rentalio.epubreader.reflowableViewPager.ReflowablePlayerFragment;
import com.rentalio.epubreader.views.SideBookMarkView;
import com.rentalio.service.Interface.IServiceResponse;
import com.rentalio.service.Interface.IServiceResponseListener;
import com.rentalio.service.adapter.KitabooServiceAdapter;
import com.rentalio.service.datamodel.SaveUGCResponseItem;
import com.rentalio.service.exception.ServiceException;
import com.rentalio.service.response.FetchbookClassesServieResponse;
import com.rentalio.service.response.LoginResponse;
import com.rentalio.service.response.UGCSyncResponse;

import app.reader.BookReaderFragment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The start: opens the book folder named in its Intent extras in the reader for the book's kind and
 * hosts that reader, taking the reader's events (OnPlayerEventsListener and the listeners the
 * readers cast their host to).
 */
public class ReaderActivity extends AppCompatActivity implements OnPlayerEventsListener, AddTextAnnotationEventListener,
        AddProtractorEventListener, AudioAutoPlayControlListener, BoomarkActionListner, OnMarkupIconClicked,
        FIBCallbackListener, AddFixedEpubStickyNoteCallback, MPOLayoutSizeChangeCallback,
        KitabooActionbarBuilder.KitabooActionBarMenuClick, TOCEnterpriseView.TocItemClickListener, TocListner, OnTOBItemClick,
        SearchDialog.SearchListener, MyDataFragment.MydataitemClickListner, ThumbnailsListner, IEpubSettingPanelListner,
        ISharingSettingListner, IStickyNoteShareSettingListener, PrintPageActionListner, AssesmentControlListener,
        UGCDataAsynCompleteListener, TextAnnotationRecyclerItemClick, OnTORItemClick {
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
    /** Optional: the user to sign in at the service, and its password; the book opens once signed in. */
    public static final String EXTRA_USER = "user";
    public static final String EXTRA_PASSWORD = "password";

    /**
     * Built from EXTRA_BOOK_PATH in onCreate. Its parent folder becomes the SDK's project book
     * path, and its absolute path goes to the audio/video player and the tablet thumbnail strip.
     */
    private File bookFolder;
    /** The book as the readers are handed it (PlayBookAction). */
    private BookFolder book;
    /**
     * The raw EXTRA_BOOK_TYPE string. openBook, bookType and many callbacks branch on it by exact
     * string comparison, so it must be one of the names in openBook's switch. When it is null,
     * onCreate starts no load.
     */
    private String kind;
    /**
     * Opens tapped links by their type. It gets the book's link data in onBookLoaded when the
     * loaded book is the book-package type.
     */
    private LinkManager linkManager;
    /** The reader's action bar, which opens the panels. */
    private KitabooActionbar actionbar;
    /** A tablet's search field, beside the search item: its search panel has no box of its own. */
    private EditText searchField;
    /**
     * Read right after the SDK's theme is set in onCreate, then handed to every panel, picker and
     * helper so they share the same colours.
     */
    private ThemeUserSettingVo theme;
    /** Passes the panels' choices on to the reader. */
    private ReaderActionDispatcher dispatcher;
    /**
     * Created and added over the reader on the first tap of the teacher review item.
     * closeTeacherAssesmentbar removes it and sets it back to null, so the next tap builds a fresh
     * one.
     */
    private TeacherAssessmentFragment teacherReview;
    /** The text annotation menu (add, text colour, background, alignment, done) while that mode is on, and the annotation being written. */
    private RecyclerView textAnnotationMenu;
    /**
     * annotation is null between additions. emptyAnnotation holds an emptied annotation only from
     * keepAnnotation until drawAnnotationAfterRemoveEmptyView marks its row deleted.
     */
    private ScalableEditText annotation, emptyAnnotation;
    /** The page shown and since when (elapsed ms), for the time-spent-on-page event. */
    private IPage shownPage;
    /**
     * Uses elapsed realtime, which wall-clock changes don't affect. leavePage subtracts it to get
     * the seconds spent on the page.
     */
    private long shownSince;
    /** Set once the book's failure to open is shown: a failure's consequences report again. */
    private boolean loadingFailed;
    /** The folio of the page left last, the page tracking's last page. */
    private String leftFolio = "";
    /** The book a fixed-layout EPUB's reader hands on loading (its BookVO: TOC, search list, pages), kept as the local book data. */
    private IBook loadedBook;

    /**
     * The order of steps matters. The SDK is initialised before any of its setters run, the
     * container exists before any fragment is committed into it, and the action bar is built
     * before the kind is read. Only a fresh start (no saved state) with a book type begins
     * loading, so a recreated activity starts no new load here. With EXTRA_USER the user signs in
     * first; otherwise the stored marks are read for the user id given.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        KitabooSDK.initializeSDK(getApplication(), getString(R.string.clientid));
        // Only a non-null URL replaces the SDK's service root.
        if (getIntent().getStringExtra(EXTRA_SERVICE_URL) != null) {
            KitabooSDK.setServiceUrl(getIntent().getStringExtra(EXTRA_SERVICE_URL));
        }
        // hasExtra is checked instead of relying on the default value, so without the extra the
        // SDK's current user id is left as it is.
        if (getIntent().hasExtra(EXTRA_USER_ID)) {
            KitabooSDKModel.getInstance().setUserID(getIntent().getLongExtra(EXTRA_USER_ID, 0));
        }
        FrameLayout container = new FrameLayout(this);
        container.setId(R.id.reader_container);
        setContentView(container);
        // EXTRA_BOOK_PATH is required: without it getStringExtra returns null and the File
        // constructor throws.
        bookFolder = new File(getIntent().getStringExtra(EXTRA_BOOK_PATH));
        // The SDK finds a book's files (link media, MPO pages) under its books folder: the one that holds this book.
        KitabooSDK.setProjectBookPath(bookFolder.getAbsoluteFile().getParent() + File.separator);
        // The id defaults to 0. bookId() treats 0 as unknown and prefers a nonzero id from the
        // loaded book once there is one.
        book = new BookFolder(bookFolder, getIntent().getLongExtra(EXTRA_BOOK_ID, 0),
                getIntent().getStringExtra(EXTRA_BOOK_ISBN), getIntent().getStringExtra(EXTRA_ENCRYPT_TYPE));
        setTitle(bookFolder.getName());
        linkManager = new LinkManager(this);
        dispatcher = new ReaderActionDispatcher(this);
        KitabooSDK.setTheme("theme.json");
        theme = KitabooSDK.getThemeUserSettingVo();
        addActionbar();
        kind = getIntent().getStringExtra(EXTRA_BOOK_TYPE);
        // The chain starts only here, and each path ends in openBook through
        // onHighlightTaskCompleted.
        if (savedInstanceState == null && kind != null) {
            if (getIntent().hasExtra(EXTRA_USER)) {
                signIn();
            } else {
                loadUserMarks();
            }
        }
    }

    /**
     * Reads the user's highlights and notes of the book from the store (GetUGCDataAsync, which reads
     * the user and book of the ReaderSession) and opens the book once they are in SDKManager's map.
     */
    private void loadUserMarks() {
        UserVO user = new UserVO();
        user.setUserID(KitabooSDKModel.getInstance().getUserID());
        ReaderSession.getInstance().setUser(user);
        // The session's book gets its id before the task runs, because the task reads it from
        // there.
        ReaderSession.getInstance().getBook().setBookID(bookId());
        GetUGCDataAsync task = new GetUGCDataAsync();
        // The activity is both the task's context and its completion listener, so
        // onHighlightTaskCompleted is where loading continues.
        task.setUGCData(this);
        task.settaskCompleteListner(this);
        task.execute();
    }

    /** The user's highlights, kept in SDKManager by page, where the readers draw them from; then the book opens. */
    @Override
    public void onHighlightTaskCompleted(ArrayList<HighlightVO> highlights) {
        // Highlights are grouped by folio id. Highlights on folios "4", "4" and "7" give two
        // lists. SDKManager is given a folio's list when that folio is first seen, and later
        // highlights of the folio are added to that same list object.
        HashMap<String, ArrayList<HighlightVO>> byPage = new HashMap<>();
        for (HighlightVO highlight : highlights) {
            if (!byPage.containsKey(highlight.getFolioID())) {
                byPage.put(highlight.getFolioID(), new ArrayList<HighlightVO>());
                SDKManager.getInstance().setAllHighlightVO(highlight.getFolioID(), byPage.get(highlight.getFolioID()));
            }
            byPage.get(highlight.getFolioID()).add(highlight);
        }
        // The reader fragment is created only after the marks are grouped.
        openBook();
    }

    private void openBook() {
        // The page mode of a fixed-layout book, which the readers and the thumbnail strip read.
        String mode = getIntent().getStringExtra(EXTRA_BOOK_MODE);
        // Stored as "" rather than null, so the readers and the thumbnail strip always read a
        // string.
        SDKManager.getInstance().setBookMode(mode != null ? mode : "");
        // Any value not listed throws IllegalArgumentException from the completion callback that
        // called this method.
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

    /**
     * Signs the user in and keeps its id, token and role; the user's UGC is then fetched into the
     * store, read from there (loadUserMarks) and the book opens. A refused sign-in shows the refusal
     * and opens no book.
     */
    private void signIn() {
        // A successful login stores the id, token and role, then fetches the user's data. A failed
        // login only shows the service's message, and nothing further runs.
        new KitabooServiceAdapter(this, getString(R.string.clientid)).login(getIntent().getStringExtra(EXTRA_USER),
                getIntent().getStringExtra(EXTRA_PASSWORD), new IServiceResponseListener() {
                    public void requestCompleted(IServiceResponse response) {
                        LoginResponse user = (LoginResponse) response;
                        KitabooSDKModel.getInstance().setUserID(user.getUserid());
                        KitabooSDKModel.getInstance().setUserToken(user.getToken());
                        KitabooSDKModel.getInstance().setRoleName(user.getRoleName());
                        // The role is kept in both singletons. SDKManager's copy is the one
                        // onSharebtnClick passes to the sharing screen.
                        SDKManager.getInstance().setRoleName(user.getRoleName());
                        fetchUserData();
                    }

                    public void requestErrorOccured(ServiceException error) {
                        Toast.makeText(ReaderActivity.this, error.getMessage(), Toast.LENGTH_LONG).show();
                    }
                });
    }

    /** The user's notes, highlights, bookmarks and pen marks on the book go from the service into the store, before the reader draws them. */
    private void fetchUserData() {
        // The request carries the last-sync stamp from lastSynced and the book version from
        // bookVersion, along with the token stored at sign-in.
        final UserVO user = new UserVO();
        user.setUserID(KitabooSDKModel.getInstance().getUserID());
        new KitabooServiceAdapter(this, getString(R.string.clientid)).backgroundFetchUGC(user.getUserID(), bookId(), KitabooSDKModel.getInstance().getUserToken(),
                lastSynced(), bookVersion(), new IServiceResponseListener() {
                    public void requestCompleted(IServiceResponse response) {
                        // The server's data is merged into the local store first, and then
                        // loadUserMarks reads it back, so the readers draw from the store.
                        DatabaseManager.getInstance(ReaderActivity.this).updateUGCDataFromServer(user, ((UGCSyncResponse) response).getListOfData(), bookId());
                        loadUserMarks();
                    }

                    public void requestErrorOccured(ServiceException error) {
                        // A failed fetch still opens the book with whatever the store already
                        // holds.
                        loadUserMarks();
                    }
                });
    }

    /**
     * The book closes: the user's unsynced UGC goes to the service (the store keeps the ids it gets),
     * then the notes shared since with their receivers, and the page tracking.
     */
    @Override
    protected void onDestroy() {
        // Only a signed-in user (one with a non-empty token) syncs. Otherwise the method goes
        // straight to super.onDestroy.
        final String userToken = userToken();
        if (userToken != null) {
            // The ids and the store are captured as finals, because the save callback runs after
            // this method has returned.
            final long userId = KitabooSDKModel.getInstance().getUserID();
            final long bookId = bookId();
            final DatabaseManager store = DatabaseManager.getInstance(this);
            // Uses the application context, unlike the other requests, because the activity is
            // being destroyed while the reply is pending.
            KitabooServiceAdapter adapter = new KitabooServiceAdapter(getApplicationContext(), getString(R.string.clientid));
            adapter.backgroundSaveUGC(bookId, bookVersion(), userId, userToken, lastSynced(), false, store.getUGCData(userId, bookId), new IServiceResponseListener() {
                public void requestCompleted(IServiceResponse response) {
                    // The reply is keyed by book id. Each saved item's local id is paired in the
                    // store with its server id and sync time.
                    for (SaveUGCResponseItem item : ((UGCSyncResponse) response).getListOfUGCItems().get(bookId).getUGCResponseItems()) {
                        store.updateServerIDForUGCData(item.get_ugcType(), item.getlocalID(), item.getUgcID(), item.getlastSyncedOn());
                    }
                    // Collaboration data is sent only after the UGC save succeeds, and with no
                    // listener for its reply.
                    new KitabooServiceAdapter(getApplicationContext(), getString(R.string.clientid)).saveCollaborationData(bookId, userId, userToken, null);
                }

                // A failed save is ignored here, and nothing is retried.
                public void requestErrorOccured(ServiceException error) {
                }
            });
            // leftFolio was set by leavePage, which onPause ran before destroy. It is the last
            // page in the tracking payload.
            String tracking = new KitabooAnalytics().getKitabooAnalytics(AnalyticsManager.getInstance(this).getTrack(), "", leftFolio, this);
            // Tracking goes out only when there is something to report, and the analytics store is
            // reset only in that case.
            if (tracking != null && !tracking.isEmpty()) {
                adapter.pageTracking(userToken, bookId, tracking, null);
                AnalyticsManager.getInstance(this).destroy();
            }
        }
        super.onDestroy();
    }

    private String lastSynced() {
        String synced = DatabaseManager.getInstance(this).getLastSyncedDateTime(KitabooSDKModel.getInstance().getUserID(), bookId());
        // A stamp shorter than two characters counts as never synced, so "" or "0" gives
        // EpubConstants.DEFAULT_TIME_STAMP.
        return synced != null && synced.length() > 1 ? synced : EpubConstants.DEFAULT_TIME_STAMP;
    }

    private String bookVersion() {
        IBook local = GlobalDataManager.getInstance().getLocalBookData();
        // Empty when no local book data exists yet, as when UGC is fetched before any book has
        // loaded.
        return local != null ? local.getUpdatedBookVersion() : "";
    }

    /** A fixed-layout book package (assets/xml-bin/xml.sqlite, PDF pages) in BookReaderFragment. */
    private void openFixedBookPackage() {
        // Highlights of the book are drawn as filled word rects.
        GlobalDataManager.getInstance().setHighlightType(Constants.HIGHLIGHT_RECT);
        // The start offers text annotations (action bar): the pages show those kept.
        SDKManager.getInstance().setTextAnnotationEnable(true);
        // commitNow attaches the reader synchronously, so it is in place before the dispatcher
        // calls that follow.
        getSupportFragmentManager().beginTransaction().replace(R.id.reader_container, new BookReaderFragment()).commitNow();
        dispatcher.openBook(book);
        // The equation-editor button that a fill-in field takes while it has the focus.
        IconButton eqEditorButton = new IconButton(this);
        eqEditorButton.setText(PlayerUIConstants.EQUATION_IC_TEXT);
        ((FrameLayout) findViewById(R.id.reader_container)).addView(eqEditorButton,
                new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.RIGHT));
        // The button was added to the container after the reader, so it sits above the pages in
        // the bottom-right corner before the dispatcher is handed it.
        dispatcher.setIconButtonState(eqEditorButton);
        // The same popup serves fixed-layout EPUBs, which openFixedEpub gives it as well.
        dispatcher.showHighlightActions(highlightActions());
    }

    /**
     * The popup a word tapped (a fixed EPUB's text selected) opens: a colour, and a note on the highlight.
     * The highlight chosen is kept on the page and saved when the page is next touched (HighlightManager
     * commits it), or once a fixed EPUB's page has drawn it.
     */
    private HighlightActionView highlightActions() {
        // The popup has two items. The colour item keeps the highlight at once. The note item
        // opens editNote first and keeps the highlight only when done is pressed, so a cancelled
        // note leaves the highlight unkept.
        HighlightActionView popup = new HighlightActionView(this);
        popup.addHighlightActionItem(new HighlightActionItem(R.id.highlight_color, PlayerUIConstants.HC_YELLOW_IC_TEXT));
        popup.addHighlightActionItem(new HighlightActionItem(R.id.highlight_note, PlayerUIConstants.HC_NOTE_IC_TEXT));
        popup.addOnActionItemClickListener(new HighlightActionView.OnActionItemClickListener() {
            public void onItemClick(HighlightActionView source, int pos, int actionId, final HighlightVO highlight, View v) {
                if (actionId == R.id.highlight_color) {
                    keepHighlight(highlight);
                    return;
                }
                editNote(highlight, new Runnable() {
                    public void run() {
                        keepHighlight(highlight);
                    }
                });
            }
        });
        return popup;
    }

    /** The note dialog: the note's text to read and change; done sets the text changed on the note and then runs done. */
    private void editNote(final HighlightVO highlight, final Runnable done) {
        // The field starts with the current note. Cancel has no listener, so cancelling changes
        // neither the note nor runs done.
        final EditText note = new EditText(this);
        note.setText(highlight.getNoteData());
        new AlertDialog.Builder(this).setTitle(R.string.note_button_text).setView(note)
                .setPositiveButton(R.string.done, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        highlight.setNoteData(note.getText().toString());
                        done.run();
                    }
                }).setNegativeButton(R.string.cancel, null).show();
    }

    private void keepHighlight(HighlightVO highlight) {
        // A highlight with no colour gets the first configured highlight colour with a leading
        // '#'.
        if (highlight.getColor().isEmpty()) {
            highlight.setColor("#" + getString(R.string.highlight_color_1));
        }
        // For a fixed EPUB, the highlight joins its page's list once; the contains check stops a
        // duplicate when the same object comes back through editNote.
        if ("FIXEDEPUB".equals(kind)) {
            // The page draws it over the selection (its script gives the selection's words) and reports it drawn.
            if (!pageHighlights(highlight.getFolioID()).contains(highlight)) {
                pageHighlights(highlight.getFolioID()).add(highlight);
            }
            dispatcher.addHighlight(highlight);
            return;
        }
        // For the other kinds, the highlighted data becomes the highlight's text and a
        // SearchHighlightAction is posted, with the clicked flag set first.
        highlight.setHighlightedText(highlight.getHighlightedData());
        GlobalDataManager.getInstance().setHighlightItemClicked(true);
        RxEventBus.getInstance().post(new SearchHighlightAction(highlight));
    }

    /** A reflowable EPUB in ReflowablePlayerFragment, which asks for its book in onReaderAttached. */
    private void openReflowableEpub() {
        // getExtras() is non-null here: without extras, onCreate would already have thrown at the
        // book path. An empty cover string means no cover.
        SDKManager.getInstance().setBookCoverImage(getIntent().getExtras().getString(EXTRA_COVER_IMAGE, ""));
        // The cover dialog reads the encryption type and the ISBN (a V3 cover's key) as the reader
        // comes up, before openBook sets them.
        SDKManager.getInstance().setEpubEncryptionType(book.encryptType());
        SDKManager.getInstance().setCurrentBookISBN(book.getBookISBN());
        // Unlike the fixed kinds, the book is not opened here. onReaderAttached does that and also
        // adds the bookmark view.
        getSupportFragmentManager().beginTransaction().replace(R.id.reader_container, new ReflowablePlayerFragment()).commitNow();
    }

    /**
     * A fixed-layout EPUB in FixedEpubFragment, which opens the book the bus plays. The page loader
     * keys pages with the book's ISBN.
     */
    private void openFixedEpub() {
        // The SDK's local book data must already exist, because the ISBN is written to both stores
        // before the fragment is attached.
        SDKManager.getInstance().setCurrentBookISBN(book.getBookISBN());
        GlobalDataManager.getInstance().getLocalBookData().setBookISBN(book.getBookISBN());
        getSupportFragmentManager().beginTransaction().replace(R.id.reader_container, new FixedEpubFragment()).commitNow();
        dispatcher.openBook(book);
        dispatcher.showHighlightActions(highlightActions());
    }

    /** An audio or video book in its player (CustomAudioBookPlayers in AudioVideoBookFragment). */
    private void openAudioVideoBook(boolean video) {
        // No dispatcher call follows: the player gets only the folder path and the video flag from
        // its arguments.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.reader_container, AudioVideoBookFragment.newInstance(bookFolder.getAbsolutePath(), video))
                .commitNow();
    }

    /** The action bar with an item for each panel, shown as the support action bar's view. */
    private void addActionbar() {
        // Items appear in the order they are added. On tablets the search field goes right after
        // the search item. build() runs once all items are added.
        actionbar = new KitabooActionbarBuilder().addMenuItemClick(this).build(this);
        addActionItem(R.id.action_toc, PlayerUIConstants.TB_BOOK_DATA_IC_TEXT, "toc");
        addActionItem(R.id.action_bookmarks, PlayerUIConstants.BM_IC_TEXT, "bookmarks");
        addActionItem(R.id.action_thumbnails, PlayerUIConstants.TB_THUMBNAILS_IC_TEXT, "thumbnails");
        addActionItem(R.id.action_search, PlayerUIConstants.TB_SEARCH_IC_TEXT, "search");
        if (!isMobile()) {
            addSearchField();
        }
        addActionItem(R.id.action_mydata, PlayerUIConstants.TB_MY_DATA_IC_TEXT, "mydata");
        addActionItem(R.id.action_settings, PlayerUIConstants.TB_SETTING_IC_TEXT, "settings");
        addActionItem(R.id.action_pentool, PlayerUIConstants.TB_PEN_IC_TEXT, "pentool");
        addActionItem(R.id.action_teacher_review, PlayerUIConstants.TB_TEACHER_IC_TEXT, "teacherreview");
        addActionItem(R.id.action_protractor, PlayerUIConstants.TB_PROTRACTOR_IC_TEXT, "protractor");
        addActionItem(R.id.action_text_annotation, PlayerUIConstants.TEXT_ADD_ANNOTATION, "textannotation");
        addActionItem(R.id.action_stickynote, PlayerUIConstants.TB_STICKYNOTE_IC_TEXT, "stickynote");
        // The finished bar replaces the support action bar's contents as a custom view.
        actionbar.build();
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setCustomView(actionbar);
    }

    private void addActionItem(int id, String glyph, String name) {
        // Each item gets the id that onMenuItemClick switches on, a unique name and a glyph drawn
        // in the bar's typeface. Items are placed on the left in call order.
        KitabooActionItemView item = new KitabooActionItemView(this);
        item.setId(id, item);
        item.setUniqueName(name);
        item.setAllCaps(false);
        item.setTypeface(actionbar.defaultActionbarTypeface(this));
        item.setCharatorManningChar(glyph);
        actionbar.addActionItem(item, Gravity.LEFT);
    }

    /** The search key in the field opens the search panel on the text typed, as the search item does. */
    private void addSearchField() {
        // The field follows the search item's route: the search key calls onMenuItemClick with the
        // search item, and that branch reads the field's trimmed text.
        searchField = new EditText(this);
        searchField.setId(R.id.editTxtSearchBox);
        searchField.setSingleLine();
        // Two items wide: the action bar lays it out, and moves what does not fit to its overflow, by this width.
        searchField.setMinimumWidth(2 * actionbar.getItem(R.id.action_search).getMinimumWidth());
        searchField.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        searchField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            public boolean onEditorAction(TextView field, int actionId, KeyEvent event) {
                // Other editor actions return false, so the system's default handling still runs.
                if (actionId != EditorInfo.IME_ACTION_SEARCH) {
                    return false;
                }
                onMenuItemClick(actionbar.getItem(R.id.action_search));
                return true;
            }
        });
        actionbar.addActionItem(searchField, Gravity.LEFT);
    }

    private boolean isMobile() {
        return Utils.isDeviceTypeMobile(this);
    }

    private EBookType bookType() {
        // Audio and video books map to the book-package type, so the panels treat them as fixed
        // books. Any other kind must name an EBookType constant: valueOf throws
        // IllegalArgumentException for an unknown name and NullPointerException for null.
        return "AUDIOBOOK".equals(kind) || "VIDEOBOOK".equals(kind) ? EBookType.FIXEDKITABOO : EBookType.valueOf(kind);
    }

    /** The local book data: the book a fixed-layout EPUB's reader handed on loading, else the SDK's. */
    private IBook localBook() {
        return loadedBook != null ? loadedBook : GlobalDataManager.getInstance().getLocalBookData();
    }

    /** The signed-in user's token, or null when no one is signed in (the SDK then keeps an empty one). */
    private String userToken() {
        String token = KitabooSDKModel.getInstance().getUserToken();
        return token == null || token.isEmpty() ? null : token;
    }

    private long bookId() {
        IBook local = localBook();
        // The loaded book's nonzero id wins over the Intent's. A local id of 0 with Intent 42
        // gives 42; a local id of 17 gives 17 whatever the Intent says.
        return local != null && local.getBookID() != 0 ? local.getBookID() : book.getBookID();
    }

    /** Opens the panel of the action bar item tapped. */
    @Override
    public void onMenuItemClick(View view) {
        // One handler serves every bar item: the view's id picks the branch, and the tapped view
        // anchors the popup. The pen tool and text annotation each have guarded branches, so the
        // order of the else-ifs decides which runs. A text annotation tap while its menu is open,
        // or on a non-package book, matches no branch and does nothing.
        IBook local = localBook();
        View anchor = view;
        int width = getResources().getDisplayMetrics().widthPixels;
        int height = getResources().getDisplayMetrics().heightPixels;
        int id = view.getId();
        if (id == R.id.action_toc || id == R.id.action_bookmarks) {
            // LinkedHashMap keeps insertion order, so the tabs appear as contents, TEKS, ELPS,
            // resources, then bookmarks. The values are empty strings, and the keys are the labels
            // returnTabView compares against.
            LinkedHashMap<String, String> tabs = new LinkedHashMap<>();
            if (id == R.id.action_toc) {
                tabs.put(getString(R.string.toc_tab_contents), "");
                // The standards and resources tabs, when the book has them.
                if (local != null && local.getTableOfTEKSVo() != null && !local.getTableOfTEKSVo().isEmpty()) {
                    tabs.put(getString(R.string.toc_tab_teks), "");
                }
                if (local != null && local.getTableOfELPSVo() != null && !local.getTableOfELPSVo().isEmpty()) {
                    tabs.put(getString(R.string.toc_tab_elps), "");
                }
                // A single resources tab appears when either the external or the internal
                // resources are non-empty.
                if (local != null && (local.getExternalResourcesVocoll() != null && !local.getExternalResourcesVocoll().isEmpty()
                        || local.getInternalResourcesCOLLVo() != null && !local.getInternalResourcesCOLLVo().isEmpty())) {
                    tabs.put(getString(R.string.toc_tab_resources), "");
                }
            }
            // The bookmarks item gets this tab alone; the TOC item gets it last.
            tabs.put(getString(R.string.toc_tab_bookmarks), "");
            TocView toc = TocView.newInstance("", anchor, bookType(), isMobile());
            toc.setData(tabs);
            toc.setThemeColor(theme);
            toc.setviewlistner(this);
            toc.setitemclickListener(this);
            toc.setParams(width, height);
            toc.show(getSupportFragmentManager(), "toc");
        } else if (id == R.id.action_search) {
            // The list starts from the local book, or is empty when no book is loaded. A
            // reflowable book uses a copy of SDKManager's search data instead, when that exists.
            ArrayList<SearchItemVO> searchList = local != null ? local.getSearchlist() : new ArrayList<SearchItemVO>();
            if ("REFLOWEPUB".equals(kind) && SDKManager.getInstance().getAllSearchData() != null) {
                searchList = new ArrayList<>(SDKManager.getInstance().getAllSearchData());
            }
            // A search made again takes the place of the panel still open.
            SearchDialog open = (SearchDialog) getSupportFragmentManager().findFragmentByTag("search");
            if (open != null) {
                open.dismiss();
            }
            SearchDialog search = SearchDialog.newInstance("", anchor, searchList, isMobile(), theme);
            search.setListener(this);
            if (searchField != null) {
                search.setSearchText(searchField.getText().toString().trim());
            }
            search.setParams(height, width);
            search.show(getSupportFragmentManager(), "search");
        } else if (id == R.id.action_mydata) {
            MyDataFragment myData = MyDataFragment.newInstance("", anchor, isMobile());
            myData.setThemeColor(theme);
            myData.setListener(this);
            myData.setParams(width, height, Gravity.TOP);
            myData.show(getSupportFragmentManager(), "mydata");
            // This runs the dialog's pending show transaction now, so the fragment is attached
            // before showNotes fills its list.
            getSupportFragmentManager().executePendingTransactions();
            showNotes(myData);
        } else if (id == R.id.action_thumbnails) {
            // Phones get a separate thumbnails screen. Tablets get a strip built from the local
            // book's thumbnail list, with the current page position passed in all three position
            // arguments.
            if (isMobile()) {
                startActivity(new Intent(this, ThumbnailsActivity.class));
            } else {
                int current = GlobalDataManager.getInstance().getCurrentPagePosition();
                TabThumbnailFragment strip = TabThumbnailFragment.newInstance("", local.getmThumbnailColl(), bookFolder.getAbsolutePath(), current, current, current);
                strip.setThemeColor(theme);
                strip.setThumbListener(this);
                strip.show(getSupportFragmentManager(), "thumbnails");
            }
        } else if (id == R.id.action_settings) {
            // The settings popup gets the theme. Its controls report through the setting callbacks
            // further down.
            EpubSettingPanel settings = new EpubSettingPanel(this, anchor);
            settings.setData(theme);
            settings.showPopup(0);
        } else if (id == R.id.action_pentool && GlobalDataManager.getInstance().getCurrMode() == GlobalDataManager.PlayerState.PEN_ENABLE) {
            // The pen on: the pen button turns it off again (a swipe then turns the page).
            RxEventBus.getInstance().post(new CloseToolAction(true));
        } else if (id == R.id.action_pentool) {
            // Pen mode goes on first, then the colour popup opens. Closing the colour popup opens
            // the size popup.
            RxEventBus.getInstance().post(new PenEnableAction());
            final PentoolHelper pens = new PentoolHelper(this, theme);
            pens.openColorPopup(anchor, getSupportFragmentManager(), new ColorPickerDialogDash.OnColorSelectedListener() {
                public void onColorSelected(int color, boolean isUserSelected) {
                    // The colour is sent as six hex digits with alpha dropped, so 0xFF1E90FF
                    // becomes "1E90FF".
                    dispatcher.setPenColor(String.format("%06X", 0xFFFFFF & color));
                }

                /** The colour popup closed: the size popup opens in its place, and the size chosen goes to the reader. */
                public void onDismiss() {
                    pens.openSizePopup(anchor, getSupportFragmentManager(), new ColorSizeDialogDash.OnSizeChangedListener() {
                        public void OnSizeChanged(int selectedSize) {
                            RxEventBus.getInstance().post(new PenSizeAction(selectedSize));
                        }

                        public void onSizeDismiss() {
                        }
                    });
                }
            }, new int[]{PlayerUIConstants.PT_BLACK_IC_SELECTED_FC,
                    PlayerUIConstants.PT_BLUE_IC_SELECTED_FC, PlayerUIConstants.PT_YELLOW_IC_SELECTED_FC});
        } else if (id == R.id.action_teacher_review) {
            // Built once and reused while it exists; open() shows it each time the item is tapped.
            if (teacherReview == null) {
                teacherReview = new TeacherAssessmentFragment(this, theme);
                teacherReview.setlistner(this);
                ((FrameLayout) findViewById(R.id.reader_container)).addView(teacherReview);
            }
            teacherReview.open();
        } else if (id == R.id.action_protractor) {
            // The mode goes on before the protractor is shown. onProtractorCloseClicked and
            // onProtractorDoneClicekd turn it off again.
            RxEventBus.getInstance().post(new ProtractorModeAction(true));
            RxEventBus.getInstance().post(new ShowProtractorAction());
        } else if (id == R.id.action_text_annotation && textAnnotationMenu == null && "FIXEDKITABOO".equals(kind)) {
            // Annotation mode goes on, then a five-row menu is built. The labels map each row id
            // to its glyph, and the list gives the row order: add, text colour, background,
            // alignment, done.
            RxEventBus.getInstance().post(new TextAnnotationModeAction(true));
            HashMap<Integer, String> labels = new HashMap<>();
            labels.put(R.id.text_annotation_add, PlayerUIConstants.TEXT_ADD_ANNOTATION);
            labels.put(R.id.text_annotation_text_color, PlayerUIConstants.TEXT_COLOR_TEXT_ANNOTATION);
            labels.put(R.id.text_annotation_background_color, PlayerUIConstants.TEXT_ANNOTATION_BACKGROUND_COLOR);
            labels.put(R.id.text_annotation_alignment, PlayerUIConstants.TEXT_ALIGNMENT_TEXT_ANNOTATION);
            labels.put(R.id.text_annotation_done, PlayerUIConstants.TEXT_DONE_TEXT_ANNOTATION);
            TextAnnotationMenuAdapter menu = new TextAnnotationMenuAdapter(labels, new ArrayList<>(Arrays.asList(R.id.text_annotation_add, R.id.text_annotation_text_color,
                    R.id.text_annotation_background_color, R.id.text_annotation_alignment, R.id.text_annotation_done)), theme, actionbar.defaultActionbarTypeface(this));
            menu.setListener(this);
            // A vertical list pinned to the bottom of the container. Being non-null, it also stops
            // a second tap from building another menu.
            textAnnotationMenu = new RecyclerView(this);
            textAnnotationMenu.setLayoutManager(new LinearLayoutManager(this));
            textAnnotationMenu.setAdapter(menu);
            ((FrameLayout) findViewById(R.id.reader_container)).addView(textAnnotationMenu,
                    new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        } else if (id == R.id.action_stickynote) {
            // Sticky-note mode on (a tap on the page then places a note), or off again.
            RxEventBus.getInstance().post(new StickyNoteModeAction(GlobalDataManager.getInstance().getCurrMode() != GlobalDataManager.PlayerState.STICKYNOTE));
        }
    }

    /** A TOC entry opens its page. */
    @Override
    public void onTocitemClick(String folioId, String baseUrl, String anchor, boolean isMobile, int pageId) {
        // folioId is not used. The action carries the page id, base URL and anchor.
        RxEventBus.getInstance().post(new NavigatePageAction(pageId, baseUrl, anchor, isMobile, false));
    }

    /** The TOC's tabs: the book's chapters, its TEKS and ELPS standards and its resources, and the user's bookmarks. */
    @Override
    public View returnTabView(String tag, TOCEnterpriseView.TocItemClickListener listener) {
        // Tabs are matched by their label strings, so these must equal the keys onMenuItemClick
        // put in. Any tag that matches nothing falls through to the bookmarks tab.
        if (tag.equals(getString(R.string.toc_tab_contents))) {
            // A reflowable book's chapters come from the reader session's book; the other kinds
            // use localBook().
            ArrayList<TableOfContentVO> chapters = "REFLOWEPUB".equals(kind) ? ReaderSession.getInstance().getBook().getTocdata()
                    : localBook().getTocdata();
            // Book packages, and the audio/video books that bookType maps to them, use the fixed
            // TOC view. EPUBs use the EPUB view.
            return bookType() == EBookType.FIXEDKITABOO
                    ? new TOCEnterpriseView(this, chapters, listener, isMobile(), theme)
                    : new TOCEnterpriseViewEpub(this, chapters, listener, isMobile(), theme);
        }
        // These tabs read the SDK's local book data directly rather than localBook().
        IBook local = GlobalDataManager.getInstance().getLocalBookData();
        if (tag.equals(getString(R.string.toc_tab_teks))) {
            return new TEKSEnterpriseView(this, theme, local.getTableOfTEKSVo());
        }
        if (tag.equals(getString(R.string.toc_tab_elps))) {
            return new ELPSEnterpriseView(this, theme, local.getTableOfELPSVo());
        }
        if (tag.equals(getString(R.string.toc_tab_resources))) {
            return new TabsResourceEnterpriseView(this, local.getInternalResourcesCOLLVo(), local, this, theme);
        }
        // Bookmarks come from the store for the user and the current bookId().
        TOBView bookmarks = new TOBView(this);
        bookmarks.setdata(this, DatabaseManager.getInstance(this).getAllBookMarkForToc(KitabooSDKModel.getInstance().getUserID(), bookId()),
                bookType(), listener, this, isMobile(), theme);
        return bookmarks;
    }

    /** An external resource of the TOC's resources tab opens its page. */
    @Override
    public void onExternalResourceItemClick(TableOfExternalResourcesVo resource) {
        startActivity(new Intent(this, TocStandardWebview.class).putExtra("path", resource.getUrl()));
    }

    /** An internal resource of the resources tab opens its page and closes the TOC. */
    @Override
    public void onTORItemClick(TableOfResourceVo resource) {
        // Navigation is posted first, then the TOC dialog is closed by its tag.
        RxEventBus.getInstance().post(new NavigatePageAction(resource.getPageID(), "", "", isMobile(), false));
        TOCEnterpriseView.removeFragements(this, false, new ArrayList<>(Collections.singletonList("toc")));
    }

    /** A bookmark in the TOC opens its page (a reflowable book's chapter by its base URL) and closes the TOC. */
    @Override
    public void onTobitemClick(BookMarkVO bookmark) {
        // For a reflowable book, the bookmark's chapter name is sent as the base URL. Other kinds
        // send "" and navigate by page id alone.
        String baseUrl = "REFLOWEPUB".equals(kind) ? bookmark.getChaptername() : "";
        RxEventBus.getInstance().post(new NavigatePageAction(bookmark.getBookmarkPageID(), baseUrl, "", isMobile(), false));
        TOCEnterpriseView.removeFragements(this, false, new ArrayList<>(Collections.singletonList("toc")));
    }

    @Override
    public void setTocLayout(View view) {
    }

    @Override
    public void setDialogPosition(Dialog dialog) {
    }

    @Override
    public void initialiseTabHost(TabHost tabHost) {
    }

    /** The Back button of the search panel and of the TOC panel closes it. */
    @Override
    public void onDialogBackpressed() {
        TOCEnterpriseView.removeFragements(this, false, new ArrayList<>(Arrays.asList("search", "toc")));
    }

    /**
     * A search hit opens its page, where the reader marks the words found (a reflowable book's hit,
     * which has no page number, opens its chapter there; a fixed-layout EPUB's names its page file,
     * which the reader opens).
     */
    @Override
    public void onSearchItemClick(String searchText, SearchItemVO item, Boolean isNotesClicked, Boolean isBookmarkClicked, Boolean isHighlightedClicked) {
        // Only book packages navigate here, by page number. That number must parse as an int, such
        // as "12". EPUB hits are opened by the dispatcher's search call.
        if (!"REFLOWEPUB".equals(kind) && !"FIXEDEPUB".equals(kind)) {
            RxEventBus.getInstance().post(new NavigatePageAction(Integer.parseInt(item.get_pageNumber()), "", "", isMobile(), false));
        }
        // Every kind then hands the search text and the hit to the dispatcher.
        dispatcher.searchBook(searchText, item, false, false, true);
    }

    @Override
    public void onClearSearchText() {
        // Clearing sends empty text with no hit.
        dispatcher.searchBook("", null, false, false, false);
    }

    /** A note or highlight in my data opens its page. */
    @Override
    public void onMydataItemClick(HighlightVO highlight) {
        RxEventBus.getInstance().post(new NavigateToHighlightAction(highlight));
    }

    @Override
    public void onSettingbtnClick() {
    }

    /**
     * A note's share button in my data opens its sharing screen there, with the book's classes. Shared or
     * left, the screen goes back to my data's list, which waits for the user's notes again (MyDataLayout.update).
     */
    @Override
    public void onSharebtnClick(HighlightVO highlight) {
        // The my data dialog must be showing under its tag, because the sharing screen is built
        // inside it.
        final MyDataFragment myData = (MyDataFragment) getSupportFragmentManager().findFragmentByTag("mydata");
        final UGCEnterpriseItemSharingScreen share = new UGCEnterpriseItemSharingScreen(this, myData, theme);
        // The class list is the one onBookLoaded's request stored for a signed-in user.
        share.setUgcItemData(highlight, GlobalDataManager.getInstance().getLocalBookData().getClassList(),
                KitabooSDKModel.getInstance().getUserID(), SDKManager.getInstance().getRoleName());
        share.setOnclickListner(new UGCEnterpriseItemSharingScreen.OnShareViewItemClickListener() {
            // All three buttons finish by refreshing the list from the store, so a share or a
            // cancel shows the current state.
            public void onBackbtnClicked(View v) {
                share.cancelClicked();
                showNotes(myData);
            }

            public void onCancelClicked(View v) {
                share.cancelClicked();
                showNotes(myData);
            }

            public void onShareClicked(View v) {
                share.shareData();
                showNotes(myData);
            }
        });
        myData.buildViewForSharingSetting(share);
    }

    /** My data lists the user's notes and highlights on the book. */
    private void showNotes(MyDataFragment myData) {
        myData.setData(DatabaseManager.getInstance(this).getHighlight(KitabooSDKModel.getInstance().getUserID(), bookId()));
    }

    /** A note shared with the user is accepted or rejected, and the choice is kept. */
    @Override
    public void onAcceptRejectBtnClicked(boolean isToApprove, HighlightVO highlight) {
        // The choice is stored as "A" for accept or "R" for reject, found by the note's server UGC
        // id.
        DatabaseManager.getInstance(this).updateActionTakenForHighlights(highlight.getUGCID(), isToApprove ? "A" : "R",
                KitabooSDKModel.getInstance().getUserID(), bookId());
    }

    /** A thumbnail opens its page. */
    @Override
    public void ThumbnailpageNavigation(int pageId) {
        RxEventBus.getInstance().post(new NavigatePageAction(pageId, "", "", isMobile(), false));
    }

    @Override
    public void NavigatePreviousPage() {
        // Relative to the current position: position 5 posts GoToPageAction(4).
        RxEventBus.getInstance().post(new GoToPageAction(GlobalDataManager.getInstance().getCurrentPagePosition() - 1));
    }

    @Override
    public void NavigateNextPage() {
        // Position 5 posts GoToPageAction(6).
        RxEventBus.getInstance().post(new GoToPageAction(GlobalDataManager.getInstance().getCurrentPagePosition() + 1));
    }

    /** The page number typed in the thumbnails' go-to box opens that page; one the book lacks is told. */
    @Override
    public void onGotoClick(String pageNumber) {
        // The typed text is matched against folio ids, the page labels, not list indexes. The
        // first match navigates by its page id. Teacher review and the MPO page's jump also go
        // through here.
        for (IPage page : localBook().getAllPageColl()) {
            if (pageNumber.equals(page.getFolioID())) {
                ThumbnailpageNavigation(page.getPageID());
                return;
            }
        }
        Toast.makeText(this, R.string.page_not_found, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onPageHistoryButtonsCreated(Button nextButton, Button previousButton) {
    }

    @Override
    public void onSeekbarViewCreated(SeekBarHint seekBar) {
    }

    @Override
    public void onThumbnailViewCreated(View thumbnailView) {
    }

    @Override
    public void settingPanelViewsCallback(SeekBar seekbarFont, SwitchCompat swNightMode, SwitchCompat swScrollMode) {
    }

    /** The settings chosen in the setting panel go to the reader. */
    @Override
    public void onNightmodePressed(Boolean isPressed) {
        dispatcher.setNightMode(isPressed);
    }

    @Override
    public void setPageScrollMode(Boolean isScrollPressedON) {
        dispatcher.setScrollMode(isScrollPressedON);
    }

    @Override
    public void fontSeekBarSize(int seekbarsize) {
        dispatcher.setFontSizeIndex(seekbarsize);
    }

    /** The setting panel shows the font and reader tabs under its own controls. */
    @Override
    public void onSettingPanelPopup(PopupWindow popup) {
        // The popup's content view must be a ViewGroup. The font tab is added before the reader
        // tab.
        ViewGroup panel = (ViewGroup) popup.getContentView();
        panel.addView(returnSettingPanelView(getString(R.string.setting_tab_font), this));
        panel.addView(returnSettingPanelView(getString(R.string.setting_tab_reader), this));
    }

    @Override
    public void onSepiaModeClicked(boolean isSelected) {
        // Sepia mode sends an empty colour string.
        dispatcher.setSepiaModeColor(isSelected, "");
    }

    @Override
    public void setPageTextAlignment(String alignment) {
        // Alignment and line spacing go out as bus events; the other settings go through the
        // dispatcher.
        RxEventBus.getInstance().post(new AlignValueHolder(alignment));
    }

    @Override
    public void setFontFamily(String fontFamily) {
        // Both font-family callbacks end in the same dispatcher call.
        dispatcher.setFontFamily(fontFamily);
    }

    @Override
    public void setPageFontFamily(String fontFamily) {
        dispatcher.setFontFamily(fontFamily);
    }

    @Override
    public void setPageMargin(String margin) {
        dispatcher.setMarginSize(margin);
    }

    @Override
    public void setPageLineSpacing(String lineSpacing) {
        RxEventBus.getInstance().post(new LineSpacingAction(lineSpacing));
    }

    /** The setting panel's tabs by id: font family, size, spacing, margin and alignment; reading mode and scroll. */
    @Override
    public View returnSettingPanelView(String id, IEpubSettingPanelListner listener) {
        // Any id other than the font label gives the reader tab.
        if (id.equals(getString(R.string.setting_tab_font))) {
            return new FontSettingTab(this, listener, theme, isMobile());
        }
        return new ReaderSettingTab(this, listener, theme, isMobile());
    }

    /** The page bookmark: a tap adds a bookmark for its page (a fixed-layout EPUB's icon carries it; else the page shown), or removes the one it has; the store keeps it. */
    @Override
    public void onBookmarkTap(View view) {
        // An IPage in the view's tag wins; onPageFinished sets it for fixed EPUB pages. Otherwise
        // the page last given by onPageChanged is used. When there is none, as after onPause until
        // the next page change, the tap does nothing.
        IPage page = view.getTag() instanceof IPage ? (IPage) view.getTag() : shownPage;
        if (page == null) {
            return;
        }
        long userId = KitabooSDKModel.getInstance().getUserID();
        DatabaseManager store = DatabaseManager.getInstance(this);
        BookMarkVO mark = null;
        // Every stored bookmark is scanned, and the last one with the page's folio id is taken.
        for (BookMarkVO saved : store.getAllBookMarkForToc(userId, bookId())) {
            if (page.getFolioID().equals(saved.getFolioID())) {
                mark = saved;
            }
        }
        // A new mark gets the reader_page string followed by the folio id as its title, the new
        // mode and the current time. The store's row id, cast to int, becomes its local id.
        if (mark == null) {
            mark = new BookMarkVO();
            mark.setFolioID(page.getFolioID());
            mark.setBookmarkPageID(page.getPageID());
            mark.setChapterID(page.getChapterID());
            mark.setChaptername(page.getChapterName());
            mark.setBookmarkTitle(getString(R.string.reader_page) + page.getFolioID());
            mark.setDateTime(Utils.getDateTime());
            mark.setMode(BookmarkActionHandler.UGC_ITEM_MODE_NEW);
            mark.setLocalID((int) store.insertBookMark(mark, userId, bookId()));
        } else {
            mark.setMode(BookmarkActionHandler.UGC_ITEM_MODE_DELETED);
            store.updateBookMark(mark, userId, bookId());
            mark.setBookmarkTitle("");
        }
        // Either kind of view is given the mark, so it shows the state after the tap.
        if (view instanceof SideBookMarkView) {
            ((SideBookMarkView) view).setData(mark);
        } else if (view instanceof BookMarkView) {
            ((BookMarkView) view).setData(mark);
        }
    }

    /** The print icon of a page prints that page's chapter. */
    @Override
    public void onPrintPageTap(PrintPageIconView view) {
        // The chapter is printed with an empty watermark string.
        dispatcher.setWatermark(view, "");
    }

    /**
     * A note or highlight shared with a class is kept for the next sync (the sharing screen then goes back to my data's list).
     * The reading analytics count the note shared on its page (KitabooAnalytics reads "NoteShared" by the note's id).
     */
    @Override
    public void saveMydataHiglightedNotetoDatabase(HighlightVO highlight, UserClassVO userClass, MyDataFragment fragment) {
        DatabaseManager.getInstance(this).updateHighlight(highlight, KitabooSDKModel.getInstance().getUserID());
        AnalyticsManager.getInstance(this).TrackEventForShare("NoteShared", highlight, highlight.getFolioID(), "");
    }

    /** A sticky note shared from the page is kept for the next sync. */
    @Override
    public void onStickyNoteDataSaveToDataBase(HighlightVO highlight, UserClassVO userClass) {
        // The shared-changed flag is set before the update, so the stored row carries it.
        highlight.setSharedDataChanged(true);
        DatabaseManager.getInstance(this).updateHighlight(highlight, KitabooSDKModel.getInstance().getUserID());
    }

    /** Teacher review: the classes of the book with their students, asked of the service. */
    @Override
    public void sendRequestForStudentList(IServiceResponseListener listener) {
        // onBookLoaded also uses this request to fill the class list.
        new KitabooServiceAdapter(this, getString(R.string.clientid)).getClassesOfBook(KitabooSDKModel.getInstance().getUserID(), bookId(),
                KitabooSDKModel.getInstance().getUserToken(), listener);
    }

    /** Teacher review: a student's pen marks on the book, asked of the service. */
    @Override
    public void sendRequestForUserData(long userId, IServiceResponseListener listener) {
        // The book version comes from the SDK's local book data, which must exist at this point.
        new KitabooServiceAdapter(this, getString(R.string.clientid)).getStudentAnnotation(KitabooSDKModel.getInstance().getUserToken(), bookId(), userId,
                GlobalDataManager.getInstance().getLocalBookData().getUpdatedBookVersion(), listener);
    }

    /**
     * Teacher review: a page of the student's marks opens in review mode (found by its folio, as the
     * service names it), and its marks are drawn for review; the teacher's pen strokes on it join them.
     */
    @Override
    public void loadReviewdataToPage(UserPageVO page) {
        // Review mode goes on first. Then the folio map holds only this page, and the student's
        // pen marks replace the page's marks before navigation and redraw.
        SDKManager.getInstance().setReviewMode(true);
        // A one-entry map from the folio to itself, copied into a mutable HashMap.
        GlobalDataManager.getInstance().setUserFolioId(new HashMap<>(Collections.singletonMap(page.getFolioID(), page.getFolioID())));
        SDKManager.getInstance().setAllPenMarkerVO(page.getFolioID(), page.getPenColl());
        // A folio the book lacks shows the page-not-found toast.
        onGotoClick(page.getFolioID());
        dispatcher.openReviewAsset(AssetTypeForReview.HighlightNote, page.getFolioID());
    }

    /** Teacher review: the teacher's pen marks and the reviewed answers for the student chosen go to the service; its answer goes to the listener. */
    @Override
    public void sendTeacherDataForSyncing(long userId, ArrayList<PentoolVO> penMarks, ArrayList<LinkVO> links, IServiceResponseListener listener) {
        // Builds one JSON list. Pen marks are type "3", with their pen data as metadata and empty
        // ugcData. Answers are type "5", with the user's answer as ugcData and metadata as a
        // string; link 9 gives {"LinkID":"9","Review":1}. Every item is marked "N" for important
        // and carries its mode as status.
        JSONArray ugcList = new JSONArray();
        try {
            for (PentoolVO mark : penMarks) {
                ugcList.put(new JSONObject().put("id", mark.getUGCID()).put("localId", mark.getLocalID()).put("ugcData", "").put("type", "3")
                        .put("metadata", mark.getpentoolData()).put("important", "N").put("folioID", mark.getFolioID())
                        .put("pageId", mark.getPageID()).put("status", mark.getMode()));
            }
            for (LinkVO link : links) {
                ugcList.put(new JSONObject().put("id", link.getUGCID()).put("localId", link.getLocalID()).put("ugcData", link.getUserAnswer()).put("type", "5")
                        .put("metadata", new JSONObject().put("LinkID", String.valueOf(link.getLinkID())).put("Review", 1).toString())
                        .put("important", "N").put("folioID", link.getFolioID()).put("pageId", link.getPageID()).put("status", link.getMode()));
            }
            // The list is wrapped as {"ugcList":[...]} and submitted for the student's id and the
            // current book.
            new KitabooServiceAdapter(this, getString(R.string.clientid)).submitTeacherAnnotation(this, null, new JSONObject().put("ugcList", ugcList).toString(),
                    userId, bookId(), KitabooSDKModel.getInstance().getUserToken(), listener);
        } catch (JSONException e) {
            // On a JSON error nothing is submitted, and the listener is not called.
            e.printStackTrace();
        }
    }

    /** Teacher review ends: its bar goes, review mode ends and the reviewed pages get the user's own pen marks back. */
    @Override
    public void closeTeacherAssesmentbar(ArrayList<UserPageVO> pages) {
        // Review mode ends first. The reviewed pages are taken from GlobalDataManager's assessment
        // pen marks, and each gets the user's own marks reloaded from the store and redrawn.
        SDKManager.getInstance().setReviewMode(false);
        for (UserPageVO page : GlobalDataManager.getInstance().getAssessmentPenMarks()) {
            SDKManager.getInstance().setAllPenMarkerVO(page.getFolioID(), DatabaseManager.getInstance(this).getAllPenMarkersByPage(KitabooSDKModel.getInstance().getUserID(), page.getFolioID(), bookId()));
            dispatcher.openReviewAsset(AssetTypeForReview.HighlightNote, page.getFolioID());
        }
        ((FrameLayout) findViewById(R.id.reader_container)).removeView(teacherReview);
        // Cleared so that the next teacher review tap builds a new bar.
        teacherReview = null;
    }

    @Override
    public void showNoDataSubmittedPopup() {
        Toast.makeText(this, R.string.alert_no_data, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onReaderAttached() {
        // Only the reflowable reader is opened here; the other kinds were opened in their open
        // methods. Its bookmark view is added with an empty folio id, unlike the per-page views of
        // fixed EPUBs.
        if ("REFLOWEPUB".equals(kind)) {
            dispatcher.openBook(book);
            BookMarkView bookmark = new BookMarkView(this);
            bookmark.setUpIconFonts("");
            bookmark.setlistner(this);
            dispatcher.addBookmark(bookmark, "");
        }
    }

    /**
     * The book's pages get the user's pen marks and protractors from the store before they are drawn;
     * a signed-in user's book gets its classes (members, sharing settings) from the service, for sharing.
     */
    @Override
    public void onBookLoaded(IBook iBook) {
        // The class list is requested only with a token. The reply is stored on the SDK's local
        // book data, and errors are ignored.
        if (userToken() != null) {
            sendRequestForStudentList(new IServiceResponseListener() {
                public void requestCompleted(IServiceResponse response) {
                    GlobalDataManager.getInstance().getLocalBookData().setClassList(((FetchbookClassesServieResponse) response).getClassesList());
                }

                public void requestErrorOccured(ServiceException error) {
                }
            });
        }
        // Book packages hand their link data to linkManager. A fixed EPUB's book is kept as
        // loadedBook, which localBook() and bookId() then prefer.
        if (iBook instanceof KitabooRalreDex) {
            linkManager.setBookInfo((KitabooRalreDex) iBook);
        } else if ("FIXEDEPUB".equals(kind)) {
            loadedBook = iBook;
            // The phone's thumbnails screen reads the pages from the local book data.
            GlobalDataManager.getInstance().getLocalBookData().setmThumbnailCollformobile(iBook.getmThumbnailCollformobile());
        }
        // For each page, the user's pen marks and protractors are read from the store by folio.
        // That is two store reads per page, so 600 for a 300-page book.
        if (iBook != null && iBook.getAllPageColl() != null) {
            long userId = KitabooSDKModel.getInstance().getUserID();
            for (IPage page : iBook.getAllPageColl()) {
                SDKManager.getInstance().setAllPenMarkerVO(page.getFolioID(), DatabaseManager.getInstance(this).getAllPenMarkersByPage(userId, page.getFolioID(), bookId()));
                SDKManager.getInstance().setAllProtractorData(page.getFolioID(), DatabaseManager.getInstance(this).getAllProtractorsByPage(userId, page.getFolioID(), bookId()));
            }
        }
    }

    /** Each page shown gets its links, the user's text annotations (from the store), highlights and notes drawn. */
    @Override
    public void onPageChanged(int toPageIndex, IPage[] pages) {
        // The previous page's time is tracked first. Then the first page given becomes shownPage,
        // or null for an empty array.
        leavePage();
        shownPage = pages.length > 0 ? pages[0] : null;
        shownSince = SystemClock.elapsedRealtime();
        for (IPage page : pages) {
            // Pages without a folio id are skipped.
            if (page != null && page.getFolioID() != null && !page.getFolioID().isEmpty()) {
                // Markups are registered only when the page has them. Text annotations are read
                // from the store by folio every time, and then the dispatcher opens the page's
                // assets.
                if (page.getMarkupsList() != null) {
                    SDKManager.getInstance().setAllMarkupsVO(page.getFolioID(), page.getMarkupsList());
                }
                SDKManager.getInstance().setAnnotationVOByFolioID(page.getFolioID(),
                        DatabaseManager.getInstance(this).getTextAnnotaionByChapter(bookId(), KitabooSDKModel.getInstance().getUserID(), page.getFolioID()));
                dispatcher.openAsset(AssetType.HighlightNote, page.getFolioID());
            }
        }
    }

    @Override
    protected void onPause() {
        // Ends the page timing, so time in the background is not counted. The next onPageChanged
        // starts a new timing.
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
            // Whole seconds, truncated: 61999 ms gives "61".
            eventInfo.put("timeSpent", String.valueOf((SystemClock.elapsedRealtime() - shownSince) / 1000));
            eventInfo.put("chapterID", String.valueOf(shownPage.getChapterID()));
            eventInfo.put("accessTimeStamp", Utils.getDateTime());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The folio id is passed twice, once as the event's id and once as its folio.
        AnalyticsManager.getInstance(this).TrackEvent("TimeSpentOnPage", shownPage.getFolioID(), shownPage.getFolioID(), eventInfo.toString());
        // Remembered for onDestroy's tracking payload. shownPage is then cleared, so a second call
        // tracks nothing.
        leftFolio = shownPage.getFolioID();
        shownPage = null;
    }

    /**
     * A link tapped on a page opens in the player for its type; an audiosync link plays the page's
     * synced audio, an inline video plays in its own view on the page.
     */
    @Override
    public void OnMarkupClick(LinkPlacement link, View linkView) {
        // Checked in order: audiosync by type, then inline video, then any other LinkVO goes to
        // linkManager. The casts assume the link is a LinkVO and that an inline video's view is an
        // InlineVideoPlayer.
        if (link.getType() == LinkVO.LinkType.AUDIO_SYNC) {
            // The link's folio id starts that page's synced audio.
            onAudioSyncTap(((LinkVO) link).getFolioID());
        } else if (link.getType() == LinkVO.LinkType.VIDEO && link.isInline()) {
            ((InlineVideoPlayer) linkView).playdefaultVideo((LinkVO) link, bookId(), book.getBookISBN(), 0, true);
        } else if (link instanceof LinkVO) {
            linkManager.handleClickByType((LinkVO) link, linkView, 0);
        }
    }

    /**
     * A book that can't be opened says so once with the first failure's message, as a refused
     * sign-in does (a fixed-layout EPUB's loader reports from its worker thread), and the
     * page's spinner stops (a reflowable EPUB's cover closes with it).
     */
    @Override
    public void onBookLoadingFailed(final Exception e) {
        // Runs on the UI thread because the toast and the views need it. The flag makes every
        // failure after the first silent.
        runOnUiThread(new Runnable() {
            public void run() {
                if (loadingFailed) {
                    return;
                }
                loadingFailed = true;
                Toast.makeText(ReaderActivity.this, getString(R.string.book_open_error) + ": " + e.getMessage(), Toast.LENGTH_LONG).show();
                // The cleanup depends on the reader in the container. Book packages and
                // audio/video books get only the toast.
                Object reader = getSupportFragmentManager().findFragmentById(R.id.reader_container);
                if (reader instanceof FixedEpubFragment) {
                    ((FixedEpubFragment) reader).hideLoader();
                } else if (reader instanceof ReflowablePlayerFragment) {
                    findViewById(R.id.progressBar).setVisibility(View.GONE);
                    ((ReflowablePlayerFragment) reader).dismissCoverPopup();
                }
            }
        });
    }

    @Override
    public void onPageLoadingStart(IPage iPage) {
    }

    /** A page's first draw clears its assets: once drawn, it gets its links and marks again. */
    @Override
    public void onPageLoadingCompleted(IPage iPage) {
        dispatcher.openAsset(AssetType.HighlightNote, iPage.getFolioID());
    }

    /**
     * A page loaded gets its highlights and notes drawn; a fixed-layout EPUB's page also gets its
     * bookmark (the host as listener, showing the one kept) and its print icon.
     */
    @Override
    public void onPageFinished(IPage iPage) {
        // Posted for every kind. Only a fixed EPUB's page also gets the bookmark and print views.
        RxEventBus.getInstance().post(new AssetCanvasAction(AssetType.HighlightNote, iPage.getFolioID()));
        if ("FIXEDEPUB".equals(kind)) {
            BookMarkView bookmark = new BookMarkView(this);
            bookmark.setlistner(this);
            bookmark.setUpIconFonts("");
            bookmark.setTag(iPage);
            dispatcher.addBookmark(bookmark, iPage.getFolioID());
            // Every stored bookmark is scanned, and those with this page's folio are added, so the
            // icon shows the saved state.
            for (BookMarkVO saved : DatabaseManager.getInstance(this).getAllBookMarkForToc(KitabooSDKModel.getInstance().getUserID(), bookId())) {
                if (iPage.getFolioID().equals(saved.getFolioID())) {
                    dispatcher.addBookmarks(new ArrayList<>(Collections.singletonList(saved)));
                }
            }
            PrintPageIconView print = new PrintPageIconView(this);
            print.setlistner(this);
            print.setUpIconFonts("");
            dispatcher.printPage(print, iPage.getFolioID());
            // openPage comes last, after the bookmark and print views are registered for the
            // folio.
            dispatcher.openPage(iPage);
        }
    }

    @Override
    public void onPageScrolling() {
    }

    @Override
    public void onPageTextSelected(Rect rect, String selectedText) {
    }

    /**
     * A note's icon (a reflowable page's highlight) tapped opens the note in the note dialog; done keeps the text changed on the stored note and redraws it.
     * A fixed EPUB's sticky note emptied is deleted (mode "D", unsynced, as HighlightManager.deleteSelected does) and taken off its page.
     */
    @Override
    public void onNoteClick(final HighlightVO highlightVO) {
        editNote(highlightVO, new Runnable() {
            public void run() {
                if ("FIXEDEPUB".equals(kind) && highlightVO.getHighlightedText().isEmpty() && highlightVO.getNoteData().isEmpty()) {
                    highlightVO.setSyncStatus(false);
                    highlightVO.setMode("D");
                    DatabaseManager.getInstance(ReaderActivity.this).updateHighlight(highlightVO, KitabooSDKModel.getInstance().getUserID());
                    pageHighlights(highlightVO.getFolioID()).remove(highlightVO);
                    dispatcher.deleteHighlight(highlightVO);
                    return;
                }
                // Otherwise the note is saved (inserted when its local id is -1, updated
                // otherwise) and redrawn as the kind needs. A fixed EPUB adds it again, a
                // reflowable book refreshes its layout, and a book package reopens the page's
                // assets.
                onHighlightDrawComplete(highlightVO);
                if ("FIXEDEPUB".equals(kind)) {
                    dispatcher.addHighlight(highlightVO);
                } else if ("REFLOWEPUB".equals(kind)) {
                    dispatcher.requestRefreshLayout();
                } else {
                    dispatcher.openAsset(AssetType.HighlightNote, highlightVO.getFolioID());
                }
            }
        });
    }

    /**
     * A highlight or note drawn (or moved) is kept: a new one is inserted, one already kept is updated.
     * The reading analytics count it on its page (KitabooAnalytics reads these events by the mark's id).
     */
    @Override
    public void onHighlightDrawComplete(HighlightVO highlightVO) {
        // -1 marks a highlight not yet saved. The store's new row id becomes its local id, so a
        // later call updates the row instead of inserting another.
        if (highlightVO.getLocalID() == -1) {
            highlightVO.setLocalID(DatabaseManager.getInstance(this).insertHighlight(highlightVO, bookId(), KitabooSDKModel.getInstance().getUserID()));
        } else {
            DatabaseManager.getInstance(this).updateHighlight(highlightVO, KitabooSDKModel.getInstance().getUserID());
        }
        // A note wins over important: an important highlight that has a note counts as
        // NoteCreated. The local id is the event's id.
        String event = !highlightVO.getNoteData().isEmpty() ? "NoteCreated" : highlightVO.isImportant() ? "ImpHighlightCreated" : "NormalHighlightCreated";
        AnalyticsManager.getInstance(this).TrackEvent(event, String.valueOf(highlightVO.getLocalID()), highlightVO.getFolioID(), "");
    }

    /** A long press on a book package note's icon starts the note's drag; the page it is dropped on moves it there. */
    @Override
    public void onStickynoteLongpress(View view) {
        RxEventBus.getInstance().post(new DragViewAction(view));
    }

    /** In sticky-note mode a tap on a fixed-layout EPUB's page places a note there: its text is asked for, then it is kept and drawn (one left empty is not kept). */
    @Override
    public void closeStickyNoteOverLay(float x, float y) {
        // This callback can come outside sticky-note mode. Only a fixed EPUB in that mode acts on
        // it.
        if (!"FIXEDEPUB".equals(kind) || GlobalDataManager.getInstance().getCurrMode() != GlobalDataManager.PlayerState.STICKYNOTE) {
            return;
        }
        // The tap point is truncated to whole pixels, and the fixed reader returns the note there.
        // Null means none, and nothing happens.
        final HighlightVO note = ((FixedEpubFragment) getSupportFragmentManager().findFragmentById(R.id.reader_container)).findHighlightAt(new Point((int) x, (int) y));
        if (note == null) {
            return;
        }
        editNote(note, new Runnable() {
            public void run() {
                // With empty note text, the method stops before any store write or drawing.
                if (note.getNoteData().isEmpty()) {
                    return;
                }
                onHighlightDrawComplete(note);
                pageHighlights(note.getFolioID()).add(note);
                dispatcher.addHighlight(note);
            }
        });
    }

    /** The highlights and notes of a fixed EPUB's page, which the page draws and finds when tapped. */
    private ArrayList<HighlightVO> pageHighlights(String folioId) {
        // A folio without a list gets an empty one registered first, so callers receive
        // SDKManager's list to add to or remove from.
        if (SDKManager.getInstance().getAllHighlightVO(folioId) == null) {
            SDKManager.getInstance().setAllHighlightVO(folioId, new ArrayList<HighlightVO>());
        }
        return SDKManager.getInstance().getAllHighlightVO(folioId);
    }

    @Override
    public void closeDictionaryView() {
    }

    @Override
    public void onHighlightTaped(HighlightVO highlightVO) {
    }

    @Override
    public void onBookmarkSave(BookMarkVO bookMarkVO) {
    }

    /** A reflowable book keeps the chapter shown, where ReflowablePlayerFragment reopens it. */
    @Override
    public void saveLastVisitedPage(IPage currentPage) {
        if ("REFLOWEPUB".equals(kind) && currentPage != null) {
            // The key is <userId>_<bookId>_last_page_reflowable in the setting_panel_pref
            // preferences. User 5, book 42 and chapter 3 give the key 5_42_last_page_reflowable
            // and the value {"chapter_id":"3"}. The book id comes from SDKManager's local book
            // data.
            Utils.insertSharedPrefernceStringValues(this, "setting_panel_pref", KitabooSDKModel.getInstance().getUserID() + "_"
                    + SDKManager.getInstance().getLocalBookData().getBookID() + "_last_page_reflowable", "{\"chapter_id\":\"" + currentPage.getChapterID() + "\"}");
        }
    }

    @Override
    public void onTapofBookRenderer() {
    }

    /** A pen mark drawn is kept; one selected for deletion is deleted (an undo has already written the store in PentoolHelper). */
    @Override
    public void onPenDrawCompleted(PentoolVO pentoolVO) {
        // The helper writes the new mark for the current user and bookId().
        new PentoolHelper(this, theme).addPenMarkToDB(pentoolVO, KitabooSDKModel.getInstance().getUserID(), false, bookId());
    }

    @Override
    public void onPenUndoCompleted(PentoolVO pentoolVO) {
    }

    @Override
    public void onPenSelectedForDeletion(PentoolVO pentoolVO) {
        // The mode is set to "D" before the helper writes, so the stored row is marked deleted.
        pentoolVO.setMode("D");
        new PentoolHelper(this, theme).deletePenMarkFromDB(pentoolVO, KitabooSDKModel.getInstance().getUserID());
    }

    @Override
    public void onPageLoadingFailed(Exception e) {
    }

    @Override
    public void settingPanelComponentHandling(SwitchCompat switchCompatNight, SwitchCompat switchCompatReflow, SeekBar fontsizeSeekbar) {
    }

    @Override
    public void updateCurrentPositionOfPageSearchData(int currentPosition) {
    }

    @Override
    public void onCfidReceived(ArrayList<String> cfId, String actualParsedCFI) {
    }

    @Override
    public void getFirstCFIOnCurrentPage(String firstCFI) {
    }

    @Override
    public void onImageTablePopupEvent(Boolean isOpen) {
    }

    @Override
    public void onPageScrollPercentage(int totalPercentage) {
    }

    @Override
    public void onPageScrollVirtualPageCount(int currentPosition, int mScrollXInPixel, int pageWidth, int lastPagePosition) {
    }

    /** An audiosync link tapped: the page's synced audio plays from its first link. */
    @Override
    public void onAudioSyncTap(String link) {
        // The folio is recorded as the page now playing before the list action is posted.
        SDKManager.getInstance().setCurrentAudioPlayingFolioID(link);
        RxEventBus.getInstance().post(new AudioSyncListAction(link));
    }

    @Override
    public void isReflowPrintIconEnable(IPage[] pages) {
    }

    @Override
    public void searchStringNotFound() {
        Toast.makeText(this, R.string.search_not_found, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onCFIParseCompleted(HashMap highlightCFiMap) {
    }

    /** A text annotation placed on the page is kept. */
    @Override
    public void onAnnotationDrawCompleted(ScalableEditText annotation) {
        // The store's new row id, cast to int, becomes the annotation's local id.
        annotation.setLocalID((int) DatabaseManager.getInstance(this).insertTextAnnotation(annotation, bookId(), KitabooSDKModel.getInstance().getUserID()));
    }

    /**
     * The text annotation menu: add places an annotation in the middle of the page shown (the one being written is kept first);
     * text colour, background and alignment open their pickers for the annotation being written; done keeps it and ends the mode.
     */
    @Override
    public void onAnnotationRecyclerItemClick(int menuId) {
        if (menuId == R.id.text_annotation_add) {
            keepAnnotation();
            // The add branch walks the view tree: the pager's current page, then its first child,
            // then that child's first child, taken as a PdfPageView whose assets group is the page
            // overlay. That layout must hold for book packages, the only kind this menu opens for.
            ControlledViewPager pages = findViewById(R.id.book_reader);
            ReaderOverlayView page = ((PdfPageView) ((ViewGroup) ((ViewGroup) pages.getPageView(pages.getCurrentItem())).getChildAt(0)).getChildAt(0)).getAssetsViewGroup();
            // The reader gives the annotation at the centre of the page overlay.
            annotation = ((BookReaderFragment) getSupportFragmentManager().findFragmentById(R.id.reader_container))
                    .findAnnotationAt(new Point(page.getWidth() / 2, page.getHeight() / 2));
            // shown in the 300 x 150 box createNoteAt works out round x1, y1 (page units, at the page's zoom)
            annotation.setX(annotation.getX1() * page.getHighlightManager().getZoom() - 150);
            // A y1 of 100 at zoom 1.5 gives 150 − 75 = 75 for the top edge.
            annotation.setY(annotation.getY1() * page.getHighlightManager().getZoom() - 75);
            // Added to the page only after its position is set.
            dispatcher.addAnnotation(annotation);
        } else if (menuId != R.id.text_annotation_done) {
            if (annotation != null) {
                openAnnotationPicker(menuId, textAnnotationMenu.findViewWithTag(menuId));
            }
        } else {
            // Done keeps the annotation, removes the menu and clears it so the bar item can open
            // it again, then turns the mode off.
            keepAnnotation();
            ((FrameLayout) findViewById(R.id.reader_container)).removeView(textAnnotationMenu);
            textAnnotationMenu = null;
            RxEventBus.getInstance().post(new TextAnnotationModeAction(false));
        }
    }

    /** The annotation being written is kept: its text, colours, alignment, the place where it stands and its size; one left empty goes. */
    private void keepAnnotation() {
        if (annotation != null && annotation.getText().length() == 0) {
            // the page takes it off and drawAnnotationAfterRemoveEmptyView deletes it
            emptyAnnotation = annotation;
            dispatcher.updateAnnotation(annotation, false);
        } else if (annotation != null) {
            // The text as written, in the page font and the colours shown (white where no background was chosen).
            annotation.setmEnteredText(annotation.getText().toString());
            annotation.setFontName(getString(R.string.text_font_file));
            // Colours are stored as #RRGGBB with alpha dropped, so 0x80FF0000 gives "#FF0000".
            annotation.setEdittextTextColor(String.format("#%06X", 0xFFFFFF & annotation.getCurrentTextColor()));
            annotation.setEdittextBackgroundColor(backgroundOf(annotation));
            try {
                // The frame holds the view's current x, y, width and height.
                annotation.setAnnotationFrame(new JSONObject().put("x", annotation.getX()).put("y", annotation.getY())
                        .put("width", annotation.getWidth()).put("height", annotation.getHeight()));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            DatabaseManager.getInstance(this).updateTextAnnotationData(annotation, KitabooSDKModel.getInstance().getUserID());
        }
        // Cleared in both cases, so picker rows do nothing until the next add.
        annotation = null;
    }

    /** The picker of the menu row tapped, by the row; its choice comes back to onTextAnnotation...Changed. */
    private void openAnnotationPicker(int menuId, View row) {
        PentoolHelper pickers = new PentoolHelper(this, theme);
        pickers.setTextAnnotationListener(this);
        // The colour listener handed to the popups does nothing. Choices arrive through the text
        // annotation listener set above.
        ColorPickerDialogDash.OnColorSelectedListener closed = new ColorPickerDialogDash.OnColorSelectedListener() {
            public void onColorSelected(int color, boolean isUserSelected) {
            }

            public void onDismiss() {
            }
        };
        if (menuId == R.id.text_annotation_text_color) {
            // The current text colour, as #RRGGBB, is set on SDKManager before the popup opens.
            SDKManager.getInstance().setCurrentTextColorOfTextAnnotation(String.format("#%06X", 0xFFFFFF & annotation.getCurrentTextColor()));
            pickers.openTextAnnotationTextColorPopup(row, getSupportFragmentManager(), closed, new int[]{PlayerUIConstants.PT_BLACK_IC_SELECTED_FC,
                    PlayerUIConstants.PT_BLUE_IC_SELECTED_FC, PlayerUIConstants.HC_RED_IC_SELECTED_FC, PlayerUIConstants.PT_YELLOW_IC_SELECTED_FC}, 0);
        } else if (menuId == R.id.text_annotation_background_color) {
            SDKManager.getInstance().setCurrentBackgroundColorOfTextAnnotation(backgroundOf(annotation));
            pickers.openTextAnnotationBackgroundColorPopup(row, getSupportFragmentManager(), closed, new int[]{PlayerUIConstants.PT_WHITE_IC_SELECTED_FC,
                    PlayerUIConstants.PT_DEFAULT_IC_SELECTED_FC, PlayerUIConstants.PT_BLUE_IC_SELECTED_FC}, 0);
        } else {
            // the alignments by their gravities, as ScalableEditText.updateData shows them
            HashMap<Integer, String> glyphs = new HashMap<>();
            glyphs.put(Gravity.START, PlayerUIConstants.TEXT_ANNOTATION_LEFT_ALIGN_TEXT);
            glyphs.put(Gravity.CENTER_HORIZONTAL, PlayerUIConstants.TEXT_ANNOTATION_CENTRE_ALIGN_TEXT);
            glyphs.put(Gravity.END, PlayerUIConstants.TEXT_ANNOTATION_RIGHT_ALIGN_TEXT);
            pickers.openTextAlignmentPopup(row, glyphs, new ArrayList<>(Arrays.asList(Gravity.START, Gravity.CENTER_HORIZONTAL, Gravity.END)), actionbar.defaultActionbarTypeface(this));
        }
    }

    /** The background an annotation shows, white where none was chosen. */
    private static String backgroundOf(ScalableEditText annotation) {
        // Only a plain colour drawable gives its colour. Any other background, or none, reads as
        // white, so a shape drawable gives "#FFFFFF".
        return annotation.getBackground() instanceof ColorDrawable ? String.format("#%06X", 0xFFFFFF & ((ColorDrawable) annotation.getBackground()).getColor()) : "#FFFFFF";
    }

    @Override
    public void onTextAnnotationTextColorChanged(int newTextColor) {
        // Picker callbacks come only after openAnnotationPicker, which runs only while annotation
        // is set.
        annotation.setTextColor(newTextColor);
    }

    @Override
    public void onTextAnnotationBackgroundColorChanged(int newBackgroundColor) {
        annotation.setBackgroundColor(newBackgroundColor);
    }

    @Override
    public void onTextAnnotationPopupDismiss() {
    }

    @Override
    public void onTextAnnotationAlignmentChanged(int gravity) {
        annotation.setGravity(gravity);
        // END maps to right, CENTER_HORIZONTAL to centre, and any other gravity to left.
        annotation.setCustomTextAlignment(gravity == Gravity.END ? TextAlignment.RIGHT_ALIGN : gravity == Gravity.CENTER_HORIZONTAL ? TextAlignment.CENTRE_ALIGN : TextAlignment.LEFT_ALIGN);
    }

    /** An annotation left empty, taken off the page: its stored row goes. */
    @Override
    public void drawAnnotationAfterRemoveEmptyView() {
        // Relies on keepAnnotation having set emptyAnnotation before the page removed the view.
        emptyAnnotation.setMode("D");
        DatabaseManager.getInstance(this).updateTextAnnotationData(emptyAnnotation, KitabooSDKModel.getInstance().getUserID());
        emptyAnnotation = null;
    }

    @Override
    public void refreshPageAfterDragAnnotaion() {
    }

    @Override
    public void removeActiveEmptyAnnotation() {
    }

    /** A protractor placed is kept as a pen mark (a protractor row); one moved is updated, one deleted is deleted. */
    @Override
    public void onProtractorDelete(PentoolVO pentoolVO) {
        pentoolVO.setMode("D");
        new PentoolHelper(this, theme).deletePenMarkFromDB(pentoolVO, KitabooSDKModel.getInstance().getUserID());
    }

    @Override
    public void onProtractorUpdate(PentoolVO pentoolVO) {
        // A moved protractor updates its row for the current user and bookId().
        DatabaseManager.getInstance(this).updatePenMarkers(pentoolVO, KitabooSDKModel.getInstance().getUserID(), bookId(), false);
    }

    @Override
    public void onProtractorCloseClicked() {
        RxEventBus.getInstance().post(new ProtractorModeAction(false));
    }

    @Override
    public void onProtractorDoneClicekd(final PentoolVO pentoolVO) {
        // Saved first, then the mode goes off.
        new PentoolHelper(this, theme).addPenMarkToDB(pentoolVO, KitabooSDKModel.getInstance().getUserID(), false, bookId());
        RxEventBus.getInstance().post(new ProtractorModeAction(false));
        // then drawn on its page at once, as a page's protractors are drawn on opening (the page's script calls on the bridge's thread)
        runOnUiThread(new Runnable() {
            public void run() {
                SDKManager.getInstance().setAllProtractorData(pentoolVO.getFolioID(), DatabaseManager.getInstance(ReaderActivity.this).getAllProtractorsByPage(KitabooSDKModel.getInstance().getUserID(), pentoolVO.getFolioID(), bookId()));
                dispatcher.openAsset(AssetType.HighlightNote, pentoolVO.getFolioID());
            }
        });
    }

    @Override
    public void AudioStateChanged(View v) {
    }

    @Override
    public void pageChangeForAutoPlay(boolean isAutoPlayOn) {
    }

    /** Plays the page's audio link whose turn it is (SDKManager's link sequence). */
    @Override
    public void playNextAudio() {
        // Every link whose sequence equals the current one is played; when none matches, nothing
        // plays.
        for (LinkVO link : SDKManager.getInstance().getCurrentPageAudioSyncList()) {
            if (link.getLinkSequence() == SDKManager.getInstance().getLinkSequence()) {
                // No view is passed, so the player opens without an anchor.
                linkManager.handleClickByType(link, null, 0);
            }
        }
    }

    /** An audio link of the page ended (the sequence has moved on): the next one plays once the ended player has closed. */
    @Override
    public void getCurrentPageAudioSyncList(String pageId) {
        // Posted to this thread's looper, so playback runs after the current callback returns.
        new Handler().post(new Runnable() {
            public void run() {
                playNextAudio();
            }
        });
    }

    @Override
    public void disableAudioSync() {
    }

    @Override
    public void noAudiosFoundForThePage() {
        Toast.makeText(this, R.string.alert_tor_no_resources_found, Toast.LENGTH_SHORT).show();
    }

    /** A fill-in answer typed is kept for the user and shown again when the page comes back. */
    @Override
    public void onSavingTheUserAnswer(LinkVO link, String answer, boolean submitted) {
        // The answer is set on the link before the store write, so the same object shows it too.
        link.setUserAnswer(answer);
        DatabaseManager.getInstance(this).manupulateFIBToDB(link, KitabooSDKModel.getInstance().getUserID(), bookId());
    }

    /** A drop-down answer picked is kept like a fill-in answer. */
    @Override
    public void setOnDropDownItemSelected(int position, long id, LinkVO link, String[] options) {
        // The option text at the position is saved: options {"a","b"} at position 1 save "b".
        onSavingTheUserAnswer(link, options[position], false);
    }

    /** A link's outside app (YouTube, a document viewer) or player came back: the next link may open. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cleared for every request and result code.
        GlobalDataManager.getInstance().setAnyPopupVisible(false);
    }

    @Override
    public void onStickyNoteDragged(HighlightVO highlightVO) {
        // A dragged sticky note's new place is written over its stored row.
        DatabaseManager.getInstance(this).updateHighlight(highlightVO, KitabooSDKModel.getInstance().getUserID());
    }

    @Override
    public void onLayoutSizeIncrease() {
    }

    @Override
    public void onLayoutSizeDecrease() {
    }

    /** The MPO page over the reader asks to close: it goes and links open again. */
    @Override
    public void onMPOClose() {
        runOnUiThread(new Runnable() {
            public void run() {
                // Uses the platform fragment manager and android.R.id.content, not the support
                // manager's reader container.
                Fragment mpo = getFragmentManager().findFragmentById(android.R.id.content);
                if (mpo instanceof MPOFragment) {
                    getFragmentManager().beginTransaction().remove(mpo).commit();
                }
                // Cleared whether or not an MPO fragment was found.
                GlobalDataManager.getInstance().setAnyPopupVisible(false);
            }
        });
    }

    /** The MPO page's previous / next (on the bridge's thread) move the reader one page back / on. */
    @Override
    public void onPrevNextCall(final String chapterToLoad) {
        runOnUiThread(new Runnable() {
            public void run() {
                // Any value other than "prev" moves forward.
                if ("prev".equals(chapterToLoad)) {
                    NavigatePreviousPage();
                } else {
                    NavigateNextPage();
                }
            }
        });
    }

    /** The MPO page asks for a page by its number. */
    @Override
    public void onJumpToPage(final String page) {
        runOnUiThread(new Runnable() {
            public void run() {
                // Goes by folio id, like the go-to box.
                onGotoClick(page);
            }
        });
    }
}
