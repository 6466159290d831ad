/*
 * Hosts a pager of reflowable chapter pages, one per spine entry, and measures the whole book so
 * that one seek bar, one percentage and one virtual page count can span every chapter. After the
 * book-load listener calls onReady, the TOC, pager and per-chapter records are built, then
 * restoreFontPrefs either reuses cached per-spine ranges or hands every spine to ParseTask. Parsed
 * HTML is loaded one spine at a time into a hidden WebView, and each measured height or width is
 * appended as a start/end range before parseSerialSpine moves on. Ranges are cached per book and
 * font size, with a "Hrmode;" suffix for horizontal mode. Settings, search and navigation changes
 * arrive as bus events in handleAction.
 */
package com.rentalio.epubreader.reflowableViewPager;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.URLUtil;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.fragment.app.Fragment;

import com.rentalio.commons.KitabooSDKModel;
import com.rentalio.commons.datamodel.IPage;
import com.rentalio.commons.logging.AnalyticsLogger;
import com.rentalio.commons.notifier.GlobalDataManager;
import com.rentalio.commons.renderClient.OnPlayerEventsListener;
import com.rentalio.commons.renderClient.action.AddBookmarkViewAction;
import com.rentalio.commons.renderClient.action.BookmarksFetchedAction;
import com.rentalio.commons.renderClient.action.BookmarksLoadedAction;
import com.rentalio.commons.renderClient.action.BookmarksUpdatedAction;
import com.rentalio.commons.renderClient.action.BottomBarVisibilityAction;
import com.rentalio.commons.renderClient.action.CustomHighlightViewAction;
import com.rentalio.commons.renderClient.action.ElasticSearchStateAction;
import com.rentalio.commons.renderClient.action.EmptyViewExpandedAction;
import com.rentalio.commons.renderClient.action.FontSizeChangedAction;
import com.rentalio.commons.renderClient.action.GoToHighlightAction;
import com.rentalio.commons.renderClient.action.GoToPageAction;
import com.rentalio.commons.renderClient.action.HighlightColorChangeAction;
import com.rentalio.commons.renderClient.action.HomeClickAction;
import com.rentalio.commons.renderClient.action.NightModeAction;
import com.rentalio.commons.renderClient.action.NoteColorChangeAction;
import com.rentalio.commons.renderClient.action.PageReadTimeAction;
import com.rentalio.commons.renderClient.action.PerformSearchAction;
import com.rentalio.commons.renderClient.action.ReaderModeChangedAction;
import com.rentalio.commons.renderClient.action.ReaderThemeChangeAction;
import com.rentalio.commons.renderClient.action.ScrollModeChangedAction;
import com.rentalio.commons.renderClient.action.SearchNextAction;
import com.rentalio.commons.renderClient.action.SearchPreviousAction;
import com.rentalio.commons.renderClient.action.SeekPageScrollAction;
import com.rentalio.commons.renderClient.action.SepiaModeAction;
import com.rentalio.commons.renderClient.action.TextAlignmentChangedAction;
import com.rentalio.commons.renderClient.action.TextColorChangeAction;
import com.rentalio.commons.renderClient.bus.RxBus;
import com.rentalio.commons.sdkDatamodel.ClientBookInfoInterface;
import com.rentalio.commons.sdkDatamodel.SDKManager;
import com.rentalio.customui.bookmark.BookMarkView;
import com.rentalio.customui.datamodel.BookMarkVO;
import com.rentalio.customui.interfaces.IPageScrollSeekbarListner;
import com.rentalio.customui.interfaces.ISliderChangeListner;
import com.rentalio.customui.pagescrollseekbar.PageScrollSeekbar;
import com.rentalio.customui.toc.TableOfContentVO;
import com.rentalio.epubreader.BackgroundWorker.BookContentProvider;
import com.rentalio.epubreader.BookLoadTask;
import com.rentalio.epubreader.ChapterOffsets;
import com.rentalio.epubreader.R;
import com.rentalio.epubreader.Utility.ReaderSession;
import com.rentalio.epubreader.Utility.Utils;
import com.rentalio.epubreader.WebViewJsExecutors;
import com.rentalio.epubreader.database.DatabaseManager;
import com.rentalio.epubreader.datamodel.BookVO;
import com.rentalio.epubreader.datamodel.BookmarkRecord;
import com.rentalio.epubreader.datamodel.TableOfContent;
import com.rentalio.epubreader.datamodel.ViewerPage;
import com.rentalio.epubreader.fixedepubreader.enums.BOOK_TYPE;
import com.rentalio.service.response.FetchBookLastVisitedFolioResponce;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;

import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;

/**
 * This Fragment is responsible for loading reflowable pages in a ViewPager.
 */

public class ReflowablePlayerFragment extends Fragment implements BookLoadTask.BookLoadListener,
		SeekBar.OnSeekBarChangeListener ,IPageScrollSeekbarListner, ChapterPathListener, ContentListener {

	/**
	 * Static, so the static getViewPager accessor and every instance reach the same pager. It is
	 * assigned in initViews each time a view is created.
	 */
	static ReflowablePlayerViewpager viewPager;
	/**
	 * Static adapter shared with the pager callbacks. It is replaced whenever a direction,
	 * orientation or navigation change rebuilds the pages, so code must reread the field rather
	 * than keep its own reference.
	 */
	private static ReflowablePagerAdapter pagerAdapter;
	/**
	 * Holds the single bookmark view once addBookmarkView attaches it. onDestroy sets it back to
	 * null so the next reader can attach its own.
	 */
	private static BookMarkView bookMarkView = null;
	/**
	 * Read by scrollToChapter: with pageMode "move_upward" and this flag set, the seek bar goes to
	 * the chapter end instead of its start. seekToPosition clears it.
	 */
	public static boolean scrollFromUser = false;
	Context context;
	OnPlayerEventsListener playerListener;
	/**
	 * Initial value only. initViews replaces it from the saved scroll-mode preference, which
	 * defaults to VERTICAL.
	 */
	ReflowablePlayerViewpager.Direction direction = ReflowablePlayerViewpager.Direction.HORIZONTAL;
	/**
	 * Record for the pager's current position, taken from chapterRecords by index in the
	 * page-change callbacks. It stays null until PageLoadTask has run.
	 */
	BookmarkRecord currentChapter;
	TableOfContent toc;
	private RxBus eventBus;
	private CompositeDisposable disposables;
	/**
	 * One record per spine, in spine order, so pager position i maps to chapterRecords.get(i).
	 */
	private ArrayList<BookmarkRecord> chapterRecords;
	private BookVO bookVo;
	private ArrayList<ViewerPage> viewerPages;
	private ArrayList<ViewerPage[]> pageCollection;
	/**
	 * Last pager position seen. Comparing it with a new position tells the callbacks whether the
	 * reader moved forward or back. It is also the position restored after the adapter is rebuilt.
	 */
	private int startChapterId;
	/**
	 * True until loadBookInfo has started a BookLoadTask; onDestroy sets it again.
	 */
	private boolean initPending = true;
	private ReaderModeChangedAction readerModeAction;
	private LinearLayout bookmarkLayout;
	private DelayedTask delayedTask;
	private LinearLayout pageScrollLayout;
	/**
	 * Zero until the first spine's parse result has been loaded into the hidden WebView.
	 * onContentLoaded increments it, so that load happens once per reset.
	 */
	private int loadCounter = 0;
	/**
	 * Index in toc.getSpines() of the chapter being measured in the hidden WebView. Measurement
	 * callbacks write that spine's range, then parseSerialSpine advances the index.
	 */
	private int spineIndex = 0;
	/**
	 * Measured size of the whole book, equal to the end of the last spine's range. It is the seek
	 * bar maximum and the base for percentages and page counts. ResizeInterface also uses it as
	 * its running start offset.
	 */
	private float totalHeight = 0;
	/**
	 * Running end offset for calculateSize. Each newly measured spine starts here, and the value
	 * then grows by that spine's size.
	 */
	private float accumulatedHeight = 0;
	/**
	 * Spine name to pixel range in vertical mode, in spine order. Code treats a map as complete
	 * only when its size equals the spine count.
	 */
	private LinkedHashMap<String, PageRange> verticalOffsets = null;
	/**
	 * Same as verticalOffsets but for horizontal mode. It is stored under the font cache key plus
	 * "Hrmode;".
	 */
	private LinkedHashMap<String, PageRange> horizontalOffsets = null;
	/**
	 * Spine name to chapter title. PageLoadTask fills it, and notifyScrollPosition uses it to
	 * label seek positions.
	 */
	private Map<String, String> spineTitles = null;
	private TextView percentText = null;
	private static AppCompatSeekBar pageSeekBar;
	private LinearLayout seekbarContainer;
	private ISliderChangeListner sliderListener;
	private int currentPosition;
	/**
	 * Whether saved ranges exist, so the seek bar should get a real maximum. setupPageScroll
	 * checks it before calling updateScrollUi.
	 */
	private boolean scrollNeeded = false;
	/**
	 * Pixel offset inside the target chapter, chosen from the seek bar. scrollToChapter adds it to
	 * the chapter start while scrollSource is "seekBarScroll". scrollTo sets it back to -1 once
	 * the offset is applied.
	 */
	public static float seekOffset = -1.0f;
	/**
	 * Records which side moved last: "seekBarScroll" comes from seekToPosition and "webViewScroll"
	 * from onWebPageScroll.
	 */
	public static String scrollSource = "";
	private ArrayList<String> spineList;
	private FetchBookLastVisitedFolioResponce lastVisitedFolio;
	private boolean parseCompleted;
	private ProgressBar progressBar;
	private AsyncTask<String, Void, String> loadTask;
	TextView pageDetailsText;
	private TextView pageReadTimeText;
	private LinearLayout bottomBar;
	/**
	 * Chapter page count and current chapter page, held as text for the page-details line. They
	 * are reset to empty and turned into "0" before parsing in horizontal mode.
	 */
	String totalPagesInChapter;
	String currentPageInChapter;
	private String totalPageCount;
	private String currentPageIndex;
	/**
	 * Set once updateScrollUi has run. Until then, updatePageNumbers leaves the whole-book page
	 * numbers out of the text.
	 */
	private boolean pagesReady = false;
	private int orientation;
	boolean portrait;
	boolean horizontalMode;
	boolean mobileDevice;
	/**
	 * Last movingScroll value passed to updatePageNumbers or updateVirtualPageText. While it is
	 * true, updatePageText skips the vertical page math.
	 */
	private boolean virtualPageFlag;
	/**
	 * Window width of the hidden WebView as reported by JavaScript. It stays 0 until the first
	 * answer arrives, and updatePageText halves it for two-page layouts.
	 */
	int innerWidth = 0;
	/**
	 * Measured chapter width as text. It is parsed only when the chapter page count is still "0".
	 */
	String totalWidth;
	private String currentChapterName;

	public ReflowablePlayerFragment() {
		// Empty strings mark page values as unknown. updatePageText turns them into "0" before
		// parsing them.
		totalPagesInChapter = "";
		currentPageInChapter = "";
		totalPageCount = "";
        currentPageIndex = "";
		pagesReady = false;
		totalWidth = "";
		currentChapterName = "";


	}

	@Override
	public void onAttachFragment(@NonNull Fragment childFragment) {
		super.onAttachFragment(childFragment);

	}

	@Override
	public void onAttach(@NonNull Context context) {
		super.onAttach(context);

		this.context = context;
		// Configuration.ORIENTATION_PORTRAIT is 1, so portrait records the orientation at attach
		// time.
		this.orientation = context.getResources().getConfiguration().orientation;
		this.portrait = orientation == 1;
		// The host activity must implement OnPlayerEventsListener; otherwise this cast throws
		// ClassCastException during attach.
		setPlayerListener((OnPlayerEventsListener) context);
		mobileDevice = Utils.isDeviceTypeMobile(this.context);

	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The disposable container must exist before subscribeEvents adds the bus subscription.
		// onDestroy clears it.
		disposables = new CompositeDisposable();
		eventBus = RxBus.getInstance();
		subscribeEvents();

	}

	@Nullable
	@Override
	public View onCreateView(@NotNull LayoutInflater inflater, @Nullable ViewGroup container,
	                         Bundle savedInstanceState) {

		return inflater.inflate(R.layout.reflow_player_view, container, false);
	}



	@Override
	public void onViewCreated(@NotNull View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		portrait = orientation == 1;
		initViews(view);
		playerListener.onReaderAttached();
		// The server's last visited folio. onReady checks it before the locally saved page when
		// choosing the starting chapter.
		lastVisitedFolio = GlobalDataManager.getInstance().getLastVisitedPageVO();
	}

	/**
	 * Initiate UI views and restore the saved scroll direction.
	 */

	@SuppressLint("JavascriptInterface")
	private void initViews(View view) {

		progressBar = view.findViewById(R.id.progressBar);
		pageDetailsText = view.findViewById(R.id.pageDetails);
		// The virtual page text is shown only when the SDK enables virtual page counts. Every
		// later setText on this view checks the same flag.
		pageDetailsText
				.setVisibility(SDKManager.getInstance().isVirtualPageCountEnable() ? View.VISIBLE : View.GONE);
		pageReadTimeText = view.findViewById(R.id.pageReadTimeDetails);
		bottomBar = view.findViewById(R.id.readerDetailBottomBar);
		// Tints the loading spinner with the grey colour resource. The spinner stays visible until
		// onReady hides it.
		progressBar.getIndeterminateDrawable().setColorFilter(context.getResources().getColor(R.color.grey),
				PorterDuff.Mode.MULTIPLY);
		progressBar.setVisibility(View.VISIBLE);
		viewPager = view.findViewById(R.id.directional_pager);
		// When the SDK requires it, 50 dp margins are added above and below the pager. They are
		// applied only if the pager's layout params support margins.
		if (SDKManager.getInstance().isReflowBookmarkTopMarginRequied()) {
			int margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50,
					this.getResources().getDisplayMetrics());
			if (viewPager.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
				final ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) viewPager.getLayoutParams();
				params.setMargins(0, margin, 0, margin);
				viewPager.requestLayout();
			}
		}

		bookmarkLayout = view.findViewById(R.id.bookmarkviewlayout);
		pageScrollLayout = view.findViewById(R.id.ll_page_scroll_seekbar);
		// Hidden WebView used to load each spine's parsed HTML and measure it. parseChapter,
		// parseSerialSpine and loadFirstParseWebview all work through it.
		webView = view.findViewById(R.id.dummy_web_view);
		webView.getSettings().setDomStorageEnabled(true);
		webView.getSettings().setLoadsImagesAutomatically(true);
		webView.setWebChromeClient(new WebChromeClient());
		webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		// Two bridges are added. ResizeInterface is exposed as AndroidFunction for the older
		// measuring path in onPageFinished. This fragment is exposed as ReflowablePlayerView for
		// onDocLoaded and loadNextChapter.
		webView.addJavascriptInterface(new ResizeInterface(), "AndroidFunction");
		webView.addJavascriptInterface(this, "ReflowablePlayerView");
		webView.setWebViewClient(new ReflowWebViewClient());
		webView.getSettings().setJavaScriptEnabled(true);
		chapterOffsets = WebViewJsExecutors.create(webView);

		if (SDKManager.getInstance().isBookmarkEnable()) {
			bookmarkLayout.setVisibility(View.VISIBLE);
		} else {
			bookmarkLayout.setVisibility(View.GONE);
		}
		// Scroll mode is stored per user and book under "<userID>_<bookID>_scroll_mode_H_V". Any
		// value other than HORIZONTAL, including the default, means vertical.
		String scrollModeKey = KitabooSDKModel.getInstance().getUserID() + "_"
				+ SDKManager.getInstance().getLocalBookData().getBookID() + "_" + "scroll_mode_H_V";
		String scrollMode = Utils.getSharedPreferenceStringValue(context, "setting_panel_pref", scrollModeKey,
				"VERTICAL");
		if (scrollMode.equalsIgnoreCase("HORIZONTAL")) {
			direction = ReflowablePlayerViewpager.Direction.HORIZONTAL;
			// Horizontal mode turns the page-scroll feature off. scrollToChapter returns early
			// while the feature is off, so the whole-book seek bar is only driven in vertical
			// mode.
			SDKManager.getInstance().setPageScrollFeatureOn(false);
			horizontalMode = true;
		} else {
			direction = ReflowablePlayerViewpager.Direction.VERTICAL;
			SDKManager.getInstance().setPageScrollFeatureOn(true);
		}
		SDKManager.getInstance().setReflowableEpubDirection(direction.toString());
	}

	public static ReflowablePlayerViewpager getViewPager() {
		return viewPager;
	}

	/**
	 * Restore saved font size and parse book if needed.
	 */

	private void restoreFontPrefs() {
		// Runs after PageLoadTask and after font or scroll-mode changes. It reads the saved font
		// key, looks up the cached ranges for this book, font and direction, and resets page
		// state. It then either reuses a complete cache or measures every spine again. Example:
		// with 12 spines, a cached map of 12 entries goes straight to updateScrollUi, while 11
		// entries clears the map and sends all 12 spines to parseChapter.
		Log.i("callForBookParse", "callForBookParse called here ");

		Log.i("mToc.getSpines", "mToc.getSpines() " + toc.getSpines().size());
		// Font size key per user and book. Its value, such as textSizeOne, is part of every range
		// cache key, so each font size keeps its own ranges.
		String key = KitabooSDKModel.getInstance().getUserID() + "_"
				+ SDKManager.getInstance().getLocalBookData().getBookID() + "_" + "font_size";
		String savedFontIndex = "";
		if (this.getContext() != null) {
			savedFontIndex = Utils.getSharedPreferenceStringValue(this.getContext(), "setting_panel_pref", key,
					"textSizeOne");
		}
		// The vertical cache is read before resetPageState runs and is assigned to the field
		// afterwards.
		LinkedHashMap<String, PageRange> map = Utils.getMapObjFromSP(this.getContext(), "fontPrefs",
				bookVo.getBookID() + savedFontIndex);
		resetPageState();
		// Horizontal ranges are stored under the same cache key plus "Hrmode;".
		if (direction.equals(ReflowablePlayerViewpager.Direction.HORIZONTAL)) {
			this.horizontalOffsets = Utils.getMapObjFromSP(this.getContext(), "fontPrefs",
					bookVo.getBookID() + savedFontIndex + "Hrmode;");
			if (this.horizontalOffsets != null && this.horizontalOffsets.size() == toc.getSpines().size()) {
				updateScrollUi();
			} else if (this.horizontalOffsets == null || this.horizontalOffsets.size() != toc.getSpines().size()) {
				if (this.horizontalOffsets != null) {
					this.horizontalOffsets.clear();
				}
				for (String spine : toc.getSpines()) {
					parseChapter(spine);
				}
			} else if (this.horizontalOffsets != null && horizontalOffsets.size() < toc.getSpines().size()) {
				if (this.horizontalOffsets != null) {
					this.horizontalOffsets.clear();
				}
				for (String spine : toc.getSpines()) {
					parseChapter(spine);
				}
			} else if (this.horizontalOffsets != null) {
				if (this.horizontalOffsets != null) {
					this.horizontalOffsets.clear();
				}
				for (String spine : toc.getSpines()) {
					parseChapter(spine);
				}
			}

		} else {
			this.verticalOffsets = map;
			if (this.verticalOffsets != null && this.verticalOffsets.size() == toc.getSpines().size()) {
				updateScrollUi();

			} else if (this.verticalOffsets == null || this.verticalOffsets.size() != toc.getSpines().size()) {
				if (this.verticalOffsets != null) {
					this.verticalOffsets.clear();
				}
				for (String spine : toc.getSpines()) {
					parseChapter(spine);
				}
			} else if (this.verticalOffsets != null && verticalOffsets.size() < toc.getSpines().size()) {
				if (this.verticalOffsets != null) {
					this.verticalOffsets.clear();
				}
				for (String spine : toc.getSpines()) {
					parseChapter(spine);
				}
			}
			else if (this.verticalOffsets != null) {
				if (this.verticalOffsets != null) {
					this.verticalOffsets.clear();
				}
				for (String spine : toc.getSpines()) {
					parseChapter(spine);
				}
			}
		}
	}

	private void resetPageState() {
		// Returns measurement to the first spine: the vertical map is cleared, and the counters
		// and running totals go to zero.
		if (verticalOffsets != null) {
			verticalOffsets.clear();
		}
		loadCounter = 0;
		spineIndex = 0;
		accumulatedHeight = 0;
		totalHeight = 0;
		totalPagesInChapter = "";
		currentPageInChapter = "";
		// While ranges are rebuilt, the percent label and the page-details text show the loading
		// string.
		if (percentText != null) {
			percentText.setTextSize(8);
			percentText.setText(getString(R.string.loading));
		}
		if (pageDetailsText != null && SDKManager.getInstance().isVirtualPageCountEnable()) {

			String percentageText = getString(R.string.page) + "\t" + currentPageInChapter
					+ getString(R.string.page_of) + totalPagesInChapter + "  |  " + getString(R.string.loading);
			pageDetailsText.setText(percentageText);
		}
		pagesReady = false;
		// Reset SeekBar to 0
		if (pageSeekBar != null) {
			pageSeekBar.setProgress(0);
		}
		// Clearing the shared parse results means onContentLoaded sees loadCounter 0 again. It
		// then reloads spine 0 once that spine's result arrives.
		if (SDKManager.getInstance().getParseWebview() != null){
			SDKManager.getInstance().getParseWebview().clear();
		}

	}

	private void restoreScrollState() {
        // Both branches follow the same steps for their own cache. They hide the seek bar, load
        // the saved ranges for the current font, and, if the last spine has a range, mark the seek
        // bar as needed. Without a current chapter, the restore is deferred through
        // pendingRestore, with totalHeight taken from the last range's end.
        if (direction.equals(ReflowablePlayerViewpager.Direction.VERTICAL)){
            scrollNeeded = false;
            if (pageScrollLayout != null) {
                pageScrollLayout.setVisibility(View.GONE);
            }
            String key = KitabooSDKModel.getInstance().getUserID() + "_"
                    + SDKManager.getInstance().getLocalBookData().getBookID() + "_" + "font_size";
            String savedFontIndex = "";
            if (this.getContext() != null) {
                savedFontIndex = Utils.getSharedPreferenceStringValue(this.getContext(), "setting_panel_pref", key,
                        "textSizeOne");
            }
            LinkedHashMap<String, PageRange> savedOffsets = bookVo != null
                    ? Utils.getMapObjFromSP(this.getContext(), "fontPrefs", bookVo.getBookID() + savedFontIndex)
                    : null;
            // A cache whose last spine has no range is incomplete, and applyPageScrollState
            // handles it.
            if (savedOffsets != null && savedOffsets.size() > 0 && toc != null) {
                this.verticalOffsets = savedOffsets;
                PageRange lastRange = this.verticalOffsets.get(toc.getSpines().get(toc.getSpines().size() - 1));
                if (lastRange != null) {
                    scrollNeeded = true;
                    if (currentChapter != null) {
                        restoreVerticalScroll();
                    } else {
                        // onPageSelected consumes this flag once chapter records exist.
                        pendingRestore = true;
                        totalHeight = lastRange.getEnd();
                    }
                } else {
                    applyPageScrollState();
                }
            } else {
                applyPageScrollState();
            }
        }else {
            scrollNeeded = false;
            if (pageScrollLayout != null) {
                pageScrollLayout.setVisibility(View.GONE);
            }
            String key = KitabooSDKModel.getInstance().getUserID() + "_"
                    + SDKManager.getInstance().getLocalBookData().getBookID() + "_" + "font_size";
            String savedFontIndex = "";
            if (this.getContext() != null) {
                savedFontIndex = Utils.getSharedPreferenceStringValue(this.getContext(), "setting_panel_pref", key,
                        "textSizeOne");
            }
            LinkedHashMap<String, PageRange> savedOffsets = Utils.getMapObjFromSP(this.getContext(), "fontPrefs",
                    bookVo.getBookID() + savedFontIndex + "Hrmode;");
            if (savedOffsets != null && savedOffsets.size() > 0 && toc != null) {
                this.horizontalOffsets = savedOffsets;
                PageRange lastRange = this.horizontalOffsets.get(toc.getSpines().get(toc.getSpines().size() - 1));
                if (lastRange != null) {
                    scrollNeeded = true;
                    if (currentChapter != null) {
                        restoreVerticalScroll();
                    } else {
                        pendingRestore = true;
                        totalHeight = lastRange.getEnd();
                    }
                } else {
                    applyPageScrollState();
                }
            } else {
                applyPageScrollState();
            }
        }
	}

	/**
	 * Called when there are no any pages to render for stored font size.
	 */

	private void applyPageScrollState() {

		// Reached when the saved ranges are missing or incomplete. Any partial cache is still
		// adopted, so measurement can resume from it.
		if (!horizontalMode) {
			String key = KitabooSDKModel.getInstance().getUserID() + "_"
					+ SDKManager.getInstance().getLocalBookData().getBookID() + "_" + "font_size";
			String savedFontIndex = Utils.getSharedPreferenceStringValue(this.getContext(), "setting_panel_pref", key,
					"textSizeOne");
			LinkedHashMap<String, PageRange> savedOffsets = Utils.getMapObjFromSP(this.getContext(), "fontPrefs",
					bookVo.getBookID() + savedFontIndex);
			if (savedOffsets != null && savedOffsets.size() > 0 && toc != null) {
				this.verticalOffsets = savedOffsets;
			}
			scrollNeeded = false;
			if (pageScrollLayout != null) {
				pageScrollLayout.setVisibility(View.VISIBLE);
			}
			// With page scroll on, spineIndex jumps past the spines already cached, so measurement
			// resumes rather than restarts. totalHeight is cleared and rebuilt as ranges arrive.
			// Example: 5 cached entries and spineIndex 2 give spineIndex 5.
			if (SDKManager.getInstance().isPageScrollFeatureOn()) {
				if (this.verticalOffsets != null && spineIndex < this.verticalOffsets.size()) {
					spineIndex = this.verticalOffsets.size();
				}
				totalHeight = 0;
			}
		} else {
			String key = KitabooSDKModel.getInstance().getUserID() + "_"
					+ SDKManager.getInstance().getLocalBookData().getBookID() + "_" + "font_size";
			String savedFontIndex = Utils.getSharedPreferenceStringValue(this.getContext(), "setting_panel_pref", key,
					"textSizeOne");
			LinkedHashMap<String, PageRange> savedOffsets = Utils.getMapObjFromSP(this.getContext(), "fontPrefs",
					bookVo.getBookID() + savedFontIndex + "Hrmode;");
			if (savedOffsets != null && savedOffsets.size() > 0 && toc != null) {
				this.horizontalOffsets = savedOffsets;
			}
			// The seek bar layout is always hidden in horizontal mode.
			scrollNeeded = false;
			if (pageScrollLayout != null) {
				pageScrollLayout.setVisibility(View.GONE);
			}

			if (SDKManager.getInstance().isPageScrollFeatureOn()) {
				if (this.horizontalOffsets != null && spineIndex < this.horizontalOffsets.size()) {
					spineIndex = this.verticalOffsets.size();
				}
				totalHeight = 0;
			}

		}

	}

	/**
	 * The measuring WebView. It is set in initViews and nulled in onDestroyView, so callbacks that
	 * run later check it for null.
	 */
	WebView webView;

	/**
	 * Load a chapter in hidden WebView to measure height and offsets.
	 */

	private void parseChapter(String chapterId) {
				// Starts parsing one spine through ParseTask, whose result comes back through
				// onContentLoaded. Nothing runs without a context, and any exception is only
				// printed.
				if (this.getContext() != null) {

					try {
						// A Handler built without arguments binds to the calling thread's Looper.
						// parseChapter is reached from main-thread callbacks, so handleMessage,
						// and therefore the start of ParseTask, run on the main thread.
						Handler handler = new Handler() {
							@Override
							public void handleMessage(Message msg) {
							    parseCompleted = true;
								ParseResult parseResult = new ParseResult(webView, chapterId);
								new ParseTask(ReflowablePlayerFragment.this.getContext(), ReflowablePlayerFragment.this,
												SDKManager.getInstance().getCurrentBookISBN())
														.execute(parseResult);
								super.handleMessage(msg);
							}
						};

						Thread background = new Thread(new Runnable() {
							@Override
							public void run() {
								// Under memory pressure, this thread asks for garbage collection
								// and waits 3 seconds between checks, then signals the handler.
								// The message code is not examined.
								while (isMemoryLow()) {
									System.gc();
									try {
										Thread.sleep(3000);
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
								handler.sendEmptyMessage(100);
							}
						});
						// Marked as a daemon, so a thread still waiting on memory does not hold
						// the JVM open at exit.
						background.setDaemon(true);
						// The thread is started only when memory is already low; otherwise parsing
						// begins at once on this thread. In the low-memory case, each spine gets
						// its own waiting thread.
						if (isMemoryLow()) {
							background.start();
						} else {
							ParseResult parseResult = new ParseResult(webView, chapterId);

							Log.i("parseWebview", "parseWebview called here ");
							new ParseTask(this.getContext(), this, SDKManager.getInstance().getCurrentBookISBN())
									.execute(parseResult);
						}

					} catch (Exception e) {
						e.printStackTrace();
					}

				}

	}

	private void parseSerialSpine(float sum, TableOfContent toc) {

		// Chooses the next spine to measure. With N ranges in the vertical map, the next index is
		// N; without a map, it is the previous index plus one. Example: 10 spines and 4 ranges
		// give spineIndex 4.
		if (verticalOffsets!=null && verticalOffsets.size()>0) {
			spineIndex = (verticalOffsets.size() - 1) + 1;
		}else {
			spineIndex = spineIndex + 1;
		}

		// Case 1: the next spine is already parsed. Its HTML is loaded into the hidden WebView on
		// the UI thread, and onPageFinished then starts that spine's measurement.
		if (spineIndex >= 0 && spineIndex < toc.getSpines().size() && SDKManager.getInstance().getParseWebview() != null
				&& SDKManager.getInstance().getParseWebview().size() > 0
				&& SDKManager.getInstance().getParseWebview().get(toc.getSpines().get(spineIndex)) != null){
					Log.i("serialSpineCount++", "serialSpineCount" + spineIndex);
					try {
						if (webView!=null) {
							webView.post(new Runnable() {
								@Override
								public void run() {
									webView.clearCache(true);
									// The tag carries the spine name, so measureWebView can key
									// stored sizes by it.
									webView.setTag(toc.getSpines().get(spineIndex));
									String htmlData = SDKManager.getInstance().getParseWebview()
											.get(toc.getSpines().get(spineIndex)).getHtml();
									if (htmlData != null && htmlData.contains("BASE_PATH")) {
										webView.loadDataWithBaseURL("file://" + htmlData.split("BASE_PATH")[1],
												htmlData.split("BASE_PATH")[0], "text/html", "UTF-8", null);
									}
								}
							});
						}
					}catch (Exception e){
						e.printStackTrace();
					}

		}else if (spineIndex >= 0 && spineIndex < toc.getSpines().size()
				&& SDKManager.getInstance().getParseWebview() != null
				&& SDKManager.getInstance().getParseWebview().size() > 0
				&& SDKManager.getInstance().getParseWebview().get(toc.getSpines().get(spineIndex)) == null){
			// Case 2: the next spine has not finished parsing. spineIndex is set back to the last
			// measured index, and the check repeats every 3 seconds. On retry, the index is
			// recomputed from the map size, so the same spine is tried again. A null map is first
			// reloaded from the cache.
			if (this.verticalOffsets == null) {
				String key = KitabooSDKModel.getInstance().getUserID() + "_"
						+ SDKManager.getInstance().getLocalBookData().getBookID() + "_" + "font_size";
				String savedFontIndex = "";
				if (this.getContext() != null) {
					savedFontIndex = Utils.getSharedPreferenceStringValue(this.getContext(), "setting_panel_pref", key,
							"textSizeOne");
				}
				this.verticalOffsets = Utils.getMapObjFromSP(this.getContext(), "fontPrefs",
						bookVo.getBookID() + savedFontIndex);
				spineIndex = this.verticalOffsets.size() - 1;
			} else {
				if (verticalOffsets != null) {
					spineIndex = verticalOffsets.size() - 1;
				}
			}
					Log.i("serialSpineCount", "serialSpineCount" + spineIndex);
		// The retry runs on the Looper of the calling thread.
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    parseSerialSpine(0,toc);

                }
            }, 3000);
		}else if (pageSeekBar!=null){

			// Case 3: there is no further spine to load, either because the index is past the end
			// or because there are no parse results, and the seek bar exists. The map for the
			// current direction is saved under its font key, and the UI is refreshed. Example:
			// with 10 spines, spineIndex 10 lands here.
			String key = null;
			String savedFontIndex = null;
            if (!direction.equals(ReflowablePlayerViewpager.Direction.HORIZONTAL)) {
                key = KitabooSDKModel.getInstance().getUserID() + "_"
						+ SDKManager.getInstance().getLocalBookData().getBookID() + "_"
						+ "font_size";
                savedFontIndex = Utils.getSharedPreferenceStringValue(this.getContext(),
						"setting_panel_pref", key, "textSizeOne");
                Utils.insertMapObjToSP(this.getContext(), "fontPrefs", bookVo.getBookID() + savedFontIndex,
						this.verticalOffsets);
            } else if (direction.equals(ReflowablePlayerViewpager.Direction.HORIZONTAL)) {
				key = KitabooSDKModel.getInstance().getUserID() + "_"
						+ SDKManager.getInstance().getLocalBookData().getBookID() + "_"
						+ "font_size";
				savedFontIndex = Utils.getSharedPreferenceStringValue(this.getContext(),
						"setting_panel_pref", key, "textSizeOne");
				Utils.insertMapObjToSP(this.getContext(), "fontPrefs", bookVo.getBookID() + savedFontIndex
						+ "Hrmode;", this.horizontalOffsets);
			}

			updateScrollUi();
		}
		else if (direction.equals(ReflowablePlayerViewpager.Direction.HORIZONTAL)){
			String key = KitabooSDKModel.getInstance().getUserID() + "_"
					+ SDKManager.getInstance().getLocalBookData().getBookID() + "_" + "font_size";
			String savedFontIndex = Utils.getSharedPreferenceStringValue(this.getContext(), "setting_panel_pref", key,
					"textSizeOne");
			Utils.insertMapObjToSP(this.getContext(), "fontPrefs",
					bookVo.getBookID() + savedFontIndex + "Hrmode;", this.horizontalOffsets);
			updateScrollUi();
		}else {

			// Case 5: vertical mode without a seek bar yet. The seek bar is adopted from the SDK's
			// parent view if one exists, then the map is saved and the UI refreshed.
			scrollNeeded = true;
			if (SDKManager.getInstance().getParentpageScrollSeekbarView() != null) {
				setupPageScroll(SDKManager.getInstance().getParentpageScrollSeekbarView());
			}

			if (pageSeekBar != null) {
				// When the bar exists, the save and refresh are posted to its UI queue instead of
				// running at once.
				pageSeekBar.post(new Runnable() {
					@Override
					public void run() {
						if (pageSeekBar!= null) {
						    String key = null;
						    String savedFontIndex = null;
							if (!direction.equals(ReflowablePlayerViewpager.Direction.HORIZONTAL)) {
								key = KitabooSDKModel.getInstance().getUserID() + "_"
										+ SDKManager.getInstance().getLocalBookData().getBookID() + "_"
										+ "font_size";
								savedFontIndex = Utils.getSharedPreferenceStringValue(getContext(),
										"setting_panel_pref", key, "textSizeOne");
								Utils.insertMapObjToSP(getContext(), "fontPrefs", bookVo.getBookID() + savedFontIndex,
										verticalOffsets);
							} else if (direction.equals(ReflowablePlayerViewpager.Direction.HORIZONTAL)) {
								key = KitabooSDKModel.getInstance().getUserID() + "_"
										+ SDKManager.getInstance().getLocalBookData().getBookID() + "_"
										+ "font_size";
								savedFontIndex = Utils.getSharedPreferenceStringValue(getContext(),
										"setting_panel_pref", key, "textSizeOne");
								Utils.insertMapObjToSP(getContext(), "fontPrefs", bookVo.getBookID() + savedFontIndex
										+ "Hrmode;", horizontalOffsets);
							}

							updateScrollUi();
						}else if (direction.equals(ReflowablePlayerViewpager.Direction.HORIZONTAL)){
							String key = KitabooSDKModel.getInstance().getUserID() + "_"
									+ SDKManager.getInstance().getLocalBookData().getBookID() + "_" + "font_size";
							String savedFontIndex = Utils.getSharedPreferenceStringValue(getContext(), "setting_panel_pref", key,
									"textSizeOne");
							Utils.insertMapObjToSP(getContext(), "fontPrefs",
									bookVo.getBookID() + savedFontIndex + "Hrmode;", horizontalOffsets);
							updateScrollUi();
						}
					}
				});
			} else {

				// No seek bar was found, so the map is saved and the UI refreshed immediately.
				String key = null;
				String savedFontIndex = null;
                if (!direction.equals(ReflowablePlayerViewpager.Direction.HORIZONTAL)) {
					key = KitabooSDKModel.getInstance().getUserID() + "_"
							+ SDKManager.getInstance().getLocalBookData().getBookID() + "_" + "font_size";
					savedFontIndex = Utils.getSharedPreferenceStringValue(this.getContext(), "setting_panel_pref", key,
							"textSizeOne");
					Utils.insertMapObjToSP(this.getContext(), "fontPrefs", bookVo.getBookID() + savedFontIndex,
                            verticalOffsets);
                } else if (direction.equals(ReflowablePlayerViewpager.Direction.HORIZONTAL)) {

					key = KitabooSDKModel.getInstance().getUserID() + "_"
							+ SDKManager.getInstance().getLocalBookData().getBookID() + "_" + "font_size";
					savedFontIndex = Utils.getSharedPreferenceStringValue(this.getContext(), "setting_panel_pref", key,
							"textSizeOne");
					Utils.insertMapObjToSP(this.getContext(), "fontPrefs",
							bookVo.getBookID() + savedFontIndex + "Hrmode;", horizontalOffsets);
                }
				updateScrollUi();
			}

		}
			}


	private void clearParseResult() {

		// Drops the HTML of the spine just loaded but keeps its entry. parseSerialSpine's non-null
		// check therefore still counts that spine as parsed.
		if (spineIndex >= 0 && spineIndex < toc.getSpines().size() && SDKManager.getInstance().getParseWebview() != null
				&& SDKManager.getInstance().getParseWebview().get(toc.getSpines().get(spineIndex)) != null) {

			SDKManager.getInstance().getParseWebview().get(toc.getSpines().get(spineIndex)).setHtml("");
		}
	}

	/**
	 * Update SeekBar max value and refresh UI once parsing is finished.
	 */

	private void updateScrollUi() {
		// Called when ranges are complete or measurement has finished. The mode flag is derived
		// from direction first because later helpers read it.
		horizontalMode = !direction.equals(ReflowablePlayerViewpager.Direction.VERTICAL);
		if (direction.equals(ReflowablePlayerViewpager.Direction.VERTICAL)) {
			if (pageScrollLayout != null) {
				pageScrollLayout.setVisibility(View.VISIBLE);
			}
		}
		// Vertical mode with a complete map: the seek bar maximum becomes the end of the last
		// spine. Example: ranges ending at 1000, 3500 and 4300 give a maximum of 4300.
		if (verticalOffsets != null && toc != null && verticalOffsets.size() == toc.getSpines().size()
				&& direction.equals(ReflowablePlayerViewpager.Direction.VERTICAL)) {

			String spine = toc.getSpines().get((toc.getSpines().size() - 1));
			totalHeight = this.verticalOffsets.get(spine).getEnd(); // Last
																// spine
																// page
																// end
																// page
																// no.
			if (pageSeekBar != null) {
				pageSeekBar.setMax((int) totalHeight);
			}

			// When the current chapter has a range, the bar is placed through onWebPageScroll with
			// a zero offset. Otherwise it is reset to 0.
			if (currentChapter != null && this.verticalOffsets.get(currentChapter.getChapterName()) != null) {
				PageRange range = this.verticalOffsets.get(currentChapter.getChapterName());
				onWebPageScroll(0, currentChapter.getChapterName());

			} else if (pageSeekBar != null) {
				pageSeekBar.setProgress(0);
			}

		}else if (horizontalOffsets != null && toc != null && horizontalOffsets.size() == toc.getSpines().size()
				&& horizontalMode) {

			// Horizontal mode with a complete map only records the total; no seek bar is driven in
			// this mode.
			String spine = toc.getSpines().get((toc.getSpines().size() - 1));
			totalHeight = this.horizontalOffsets.get(spine).getEnd(); // Last
			// spine
			// page
			// end
			// page
			// no.
			if (currentChapter != null && this.horizontalOffsets.get(currentChapter.getChapterName()) != null) {
				PageRange range = this.horizontalOffsets.get(currentChapter.getChapterName());

			}

		}
		// In vertical mode, the bar is snapped to the current chapter again. scrollToChapter
		// returns early when page scroll is off or the bar is missing.
		if (direction.equals(ReflowablePlayerViewpager.Direction.VERTICAL) && currentChapter != null) {
			scrollToChapter(currentChapter.getChapterName(), "");
		}
		// From here on, updatePageNumbers shows whole-book numbers.
		pagesReady = true;
		updatePageText(totalHeight);
	}

	private void updatePageText(float height) {
		// Builds the page line in one of two ways. In vertical mode, when the last update was not
		// a moving scroll, pages are counted by viewport height. In horizontal mode, pages are
		// counted by page width from the cached horizontal ranges.
		horizontalMode = !direction.equals(ReflowablePlayerViewpager.Direction.VERTICAL);
		// Requires a measured total and the window height that measureWebView reports. Example: a
		// total of 24000 with an inner height of 800 gives 30 pages.
		if (!virtualPageFlag && height > 0 && SDKManager.getInstance().getInnerheight() > 0) {
			int viewportHeight = SDKManager.getInstance().getInnerheight();
			totalPageCount = String.valueOf(Math.round(height / viewportHeight));
			if (SDKManager.getInstance().getCurrentChapterPageNo() != 0 && currentChapter != null
					&& this.verticalOffsets != null
					&& this.verticalOffsets.get(currentChapter.getChapterName()) != null) {
				// Whole-book page = chapter start divided by viewport height (integer division),
				// plus the page inside the chapter. Example: start 4000 and chapter page 2 give 5
				// + 2 = 7. A result of 0 is shown as 1.
				int currentPage = (int) this.verticalOffsets.get(currentChapter.getChapterName()).getStart()
						/ viewportHeight;
				currentPage += SDKManager.getInstance().getCurrentChapterPageNo();
				if (currentPage == 0) {
					currentPage = 1; // Ensure page starts at 1
				}
				currentPageIndex = String.valueOf(currentPage);
				String pageDetails = getString(R.string.page) + "\t"
						+ SDKManager.getInstance().getCurrentChapterPageNo() + getString(R.string.page_of)
						+ SDKManager.getInstance().getCurrentChapterTotalPages() + "  |  "
						+ this.currentPageIndex + " / " + totalPageCount;
				// The cover chapter shows no page text at all.
				if (currentChapter.getChaptertittle().equalsIgnoreCase("cover")) {
					pageDetails = "";
				}

				if (SDKManager.getInstance().isVirtualPageCountEnable()) {
					pageDetailsText.setText(pageDetails);
				}

				
			}else {
				// When the data is not ready yet, one retry runs after 2 seconds with the same
				// formula. The retry does not apply the minimum-of-1 rule.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						if (SDKManager.getInstance().getCurrentChapterPageNo() != 0 && currentChapter != null
								&& verticalOffsets != null
								&& verticalOffsets.get(currentChapter.getChapterName()) != null && viewportHeight > 0) {
							int currentPage = (int) verticalOffsets.get(currentChapter.getChapterName()).getStart()
									/ viewportHeight + SDKManager.getInstance().getCurrentChapterPageNo();
							currentPageIndex = String.valueOf(currentPage);
							String pageDetails = getString(R.string.page) + "\t"
									+ SDKManager.getInstance().getCurrentChapterPageNo() + getString(R.string.page_of)
									+ SDKManager.getInstance().getCurrentChapterTotalPages() + "  |  "
									+ currentPageIndex + " / " + totalPageCount;
							if (currentChapter.getChaptertittle().equalsIgnoreCase("cover")) {
								pageDetails = "";
							}

							if (SDKManager.getInstance().isVirtualPageCountEnable()) {
								pageDetailsText.setText(pageDetails);
							}

						}
					}
				}, 2000);
			}


		}

		else if (currentChapter != null && horizontalMode){

			// In horizontal mode, unknown values become "0" before any parsing.
			if (currentPageInChapter.isEmpty()){

				currentPageInChapter = "0";
			}
			if (totalPagesInChapter.isEmpty()){
				totalPagesInChapter = "0";
			}

			String key = KitabooSDKModel.getInstance().getUserID() + "_"
					+ SDKManager.getInstance().getLocalBookData().getBookID() + "_" + "font_size";
			String savedFontIndex = "";
			if (this.getContext() != null) {
				savedFontIndex = Utils.getSharedPreferenceStringValue(this.getContext(), "setting_panel_pref", key,
						"textSizeOne");
			}

			LinkedHashMap<String, PageRange> totalOffsets = Utils.getMapObjFromSP(this.getContext(), "fontPrefs",
					bookVo.getBookID() + savedFontIndex + "Hrmode;");
			// Portrait or phone screens show one page per screen width. Otherwise two columns
			// share the width, so each page is half of innerWidth. Example: innerWidth 1200 on a
			// landscape tablet gives pageWidth 600.
			int pageWidth = innerWidth;
			if (portrait || mobileDevice){
				pageWidth = innerWidth;
			}else {
				pageWidth = innerWidth/2;
			}

			// Chapter page "0" means the chapter has not reported a position yet. Width and height
			// are requested through posted runnables, and nothing is shown in this call.
			if (currentPageInChapter.equalsIgnoreCase("0")) {
				if (webView==null){
					return;
				}
				webView.post(new ScrollWidthRunnable(this));

				Handler handler = new Handler(Looper.getMainLooper());
				handler.post(new PageHeightRunnable(this, totalOffsets));

			}else {
				// If innerWidth is still 0, a request for it is posted, and this call continues
				// with the current value.
				if (innerWidth == 0){
					if (webView==null){
						return;
					}
					webView.post(new InnerWidthRunnable(this));
				}

				// Whole-book totals come from the cached horizontal ranges. Example: a last range
				// ending at 60000 with pageWidth 600 gives 100 pages. A chapter starting at 12000
				// begins at page 20, so chapter page 3 makes page 23.
				int totalChapterPages = 0;
				if (totalOffsets != null && this.toc != null) {
					if (this.toc.getSpines() != null && (totalOffsets.get(this.toc.getSpines().get(this.toc.getSpines().size() - 1)) != null)) {
						totalChapterPages = (int) (totalOffsets.get(this.toc.getSpines().get(this.toc.getSpines().size() - 1)).getEnd() / pageWidth);
					}
				}

				int currentChapterPage = 0;
				if (totalOffsets != null && currentChapter != null && currentChapter.getChapterName() != null && totalOffsets.get(currentChapter.getChapterName()) != null) {
					currentChapterPage = (int) (totalOffsets.get(currentChapter.getChapterName()).getStart() / pageWidth);
				}
				int currentPage = currentChapterPage+ Integer.parseInt(currentPageInChapter) ;
				// If the chapter page count is still "0", it is estimated as measured width
				// divided by page width, rounded.
				if (totalPagesInChapter.equalsIgnoreCase("0")){

					totalPagesInChapter =  Math.round(Float.parseFloat(totalWidth)/pageWidth)+"";
				}
				// Both values are clamped: the chapter page to the chapter count, and the book
				// page to the book total.
				if (!TextUtils.isEmpty(currentPageInChapter)){
					if (Float.parseFloat(currentPageInChapter) > Float.parseFloat(totalPagesInChapter)){
						currentPageInChapter = totalPagesInChapter;
					}
					if (currentPage > totalChapterPages){
						currentPage = totalChapterPages;
					}
					int pageno = Integer.parseInt(currentPageInChapter) +1;
					int pageindex = currentPage +1;
					String pageDetails = null;
					// Two-page layouts show both page numbers, for example "3,4" and "23-24 /
					// 100". Single-page layouts show one of each. The host receives the same four
					// numbers either way.
					if (!mobileDevice && !portrait) {
						pageDetails = getString(R.string.page) + "\t" + currentPageInChapter+","+pageno +
								getString(R.string.page_of) + totalPagesInChapter +
								"  |  " + currentPage+"-"+pageindex+ " / " + totalChapterPages;
						playerListener.onPageScrollVirtualPageCount(Integer.parseInt(currentPageInChapter),
								Integer.parseInt(totalPagesInChapter),
								currentPage, totalChapterPages);
						Log.e("TAG", "Log_4");
					}else {
						pageDetails = getString(R.string.page) + "\t" + currentPageInChapter +
								getString(R.string.page_of) + totalPagesInChapter + "  |  " +
								currentPage+ " / " + totalChapterPages;
						playerListener.onPageScrollVirtualPageCount(Integer.parseInt(currentPageInChapter),
								Integer.parseInt(totalPagesInChapter),
								currentPage, totalChapterPages);
						Log.e("TAG", "Log_3");
					}

					if (currentChapter.getChaptertittle().equalsIgnoreCase("cover")) {
						pageDetails = "";
					}

					if (SDKManager.getInstance().isVirtualPageCountEnable()) {
						pageDetailsText.setText(pageDetails);
					}

				}
			}
		}
	}

	/**
	 * Set when saved ranges exist but no chapter is current yet. onPageSelected applies the
	 * restore once and clears the flag.
	 */
	private boolean pendingRestore;

	@SuppressLint("SetTextI18n")
	private void restoreVerticalScroll() {
		// Applies ranges that are already complete. In vertical mode, the bar is shown with the
		// last spine's end as its maximum and then placed on the current chapter. In horizontal
		// mode, only totalHeight is set and the bar stays hidden.
		if (direction.equals(ReflowablePlayerViewpager.Direction.VERTICAL)) {
			pageScrollLayout.setVisibility(View.VISIBLE);

			if (verticalOffsets != null && toc != null && verticalOffsets.size() == toc.getSpines().size()) {
				String spine = toc.getSpines().get((toc.getSpines().size() - 1));
				totalHeight = this.verticalOffsets.get(spine).getEnd(); // Last
																	// spine
																	// page
																	// end
																	// page
																	// no.
				if (pageSeekBar != null) {
					pageSeekBar.setMax((int) totalHeight);
				}
			}
			if (currentChapter != null) {
				scrollToChapter(currentChapter.getChapterName(), "");
			}
		} else {
			pageScrollLayout.setVisibility(View.GONE);
			if (horizontalOffsets != null && toc != null && horizontalOffsets.size() == toc.getSpines().size()) {
				String spine = toc.getSpines().get((toc.getSpines().size() - 1));
				totalHeight = this.horizontalOffsets.get(spine).getEnd(); // Last
				// spine
				// page
				// end
				// page
				// no.
			}
		}


	}

	/**
	 * Rebuilds all ranges from the per-spine sizes held by the SDK. Each start is the running sum,
	 * and each end adds that spine's size. Example: sizes 1000, 2500 and 800 give 0–1000,
	 * 1000–3500 and 3500–4300. The new map is returned once it holds every spine, after the passed
	 * map is cleared. It returns null if there are no spines, or if duplicate spine names keep the
	 * map smaller than the list.
	 */
	private synchronized LinkedHashMap<String, PageRange> buildOffsetMap(
			LinkedHashMap<String, PageRange> stringPageRangeLinkedHashMap) {
		if (toc != null && toc.getSpines() != null && toc.getSpines().size() > 0) {
			horizontalMode = !direction.equals(ReflowablePlayerViewpager.Direction.VERTICAL);
			LinkedHashMap<String, PageRange> offsets = null;

			float sum = 0;
			offsets = new LinkedHashMap<>();
			for (String sp : toc.getSpines()) {
				PageRange pageRange = new PageRange();
				pageRange.setStart(sum);

				if (horizontalMode) {
					// Callers reach this only when the size map has as many entries as there are
					// spines. A spine without a size would fail when its Float is unboxed.
					sum = SDKManager.getInstance().getUpdatedPageHeightHoriZontal().get(sp) + sum;
				} else {
					sum = SDKManager.getInstance().getUpdatedPageHeightVert().get(sp) + sum;
				}

				pageRange.setEnd(sum);
				offsets.put(sp, pageRange);
				if (offsets != null && offsets.size() == toc.getSpines().size()) {
					if (stringPageRangeLinkedHashMap != null) {
						stringPageRangeLinkedHashMap.clear();
						return offsets;
					} else {
						return offsets;
					}
				}
			}
		}

		return null;
	}

	/**
	 * Schedules a runnable on the main looper as soon as it is constructed; cancel removes the
	 * runnable if it has not run yet. scheduleMeasure uses this class to keep only the latest
	 * pending measurement.
	 */
	public class DelayedTask {
		private final Handler handler;
		private final Runnable runnable;

		public DelayedTask(Runnable runnable, long delayMillis) {
			this.handler = new Handler(Looper.getMainLooper());
			this.runnable = runnable;
			handler.postDelayed(runnable, delayMillis);
		}

		public void cancel() {
			if (handler != null && runnable != null) {
				handler.removeCallbacks(runnable);
			}
		}
	}

	/**
	 * True only when the URL points to an existing file whose name is a key in the SDK's manifest
	 * ID map. The "file:/" text is removed to get a file path, and only the last path segment is
	 * compared.
	 */
	private boolean isManifestFile(String url){
		boolean isHashValue = false;
		File manifestFile = new File(url.replace("file:/", ""));
		if (manifestFile.exists() && SDKManager.getInstance().getManifestIDsMap() != null &&
				SDKManager.getInstance().getManifestIDsMap().size() > 0 && SDKManager.getInstance().getManifestIDsMap().get(manifestFile.getName()) != null) {

			isHashValue = true;
		}
		return isHashValue;
	}

	/**
	 * Web client for the hidden measuring WebView. It limits which links may load, decrypts
	 * protected resources, and starts measurement when a page finishes.
	 */
	class ReflowWebViewClient extends WebViewClient {

		private ReflowWebViewClient() {
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
		}
		public boolean shouldOverrideUrlLoading(WebView view, String url) {


			// An empty URL is blocked.
			if (url.isEmpty()){
				return true;
			}
			// Only files under the app's external data folder whose URL contains "htm" load in the
			// WebView; that test also covers "html". Returning true blocks every other URL.
			if (!url.isEmpty() && url.contains("file:///storage/emulated/0/Android/data") && url.contains("html")){
				return false;
			} else if (url.contains("file:///storage/emulated/0/Android/data") && url.contains("htm")){
				return false;
			}else {
				return true;
			}
		}

		@Nullable
		@Override
		public WebResourceResponse shouldInterceptRequest(WebView view, String url) {

			// Invalid URLs get null, which leaves the WebView to handle them itself. For encrypted
			// books with manifest IDs, manifest files and any URL containing "cover" are decrypted
			// by EncryptedResources; everything else uses the default loader. This string-based
			// overload serves older Android versions.
			if (URLUtil.isValidUrl(url) ){
				if (ReaderSession.getInstance().getBookVO().isEncrypt() && url!=null && context!=null && SDKManager.getInstance().getManifestIDsList() != null
						&& SDKManager.getInstance().getManifestIDsList().size() > 0 && (isManifestFile(url) || url.contains("cover"))){
					return EncryptedResources.instance.loadResource(url , getContext());
				}else{
					return super.shouldInterceptRequest(view, url);
				}
			}else {
				return null;
			}
		}

		@Nullable
		@SuppressLint("NewApi")
		@Override
		public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {

			// Same rule for the request-based overload used on newer Android versions. It passes
			// the context saved at attach instead of getContext().
			if (URLUtil.isValidUrl(request.getUrl().toString()) ){

				if ((ReaderSession.getInstance().getBookVO().isEncrypt() && request.getUrl()!=null && context!=null && SDKManager.getInstance().getManifestIDsList() != null
						&& SDKManager.getInstance().getManifestIDsList().size() > 0) && (isManifestFile(request.getUrl().toString()) || request.getUrl().toString().contains("cover"))){
					return EncryptedResources.instance.loadResource(request.getUrl().toString() , context);
				}else{
					return super.shouldInterceptRequest(view, request);
				}
			}else {
				return null;
			}
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			// The work is posted, so it runs after the WebView has finished its own handling of
			// the loaded page.
			view.post(() -> {

				// The spine's HTML is no longer needed once the page has loaded.
				clearParseResult();
				// The context must be an Activity here. The screen height is used only by the
				// older JavaScript path.
				DisplayMetrics metrics = new DisplayMetrics();
				((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(metrics);
				int screenHeight = metrics.heightPixels;
				// evaluateJavascript exists from API 19 onward. Older versions fall back to
				// javascript: URLs that call AndroidFunction.resize.
				if (Build.VERSION.SDK_INT >= 19) {
					if (innerWidth==0){
						// Asks once for window.innerWidth. The answer arrives later as a number in
						// string form, such as "1200", and is parsed into innerWidth for the
						// page-width math.
						view.evaluateJavascript("window.innerWidth", new ValueCallback<String>() {
							@Override
							public void onReceiveValue(String value) {

								innerWidth = Integer.parseInt(value);
							}
						});
					}
					if (direction.equals(ReflowablePlayerViewpager.Direction.HORIZONTAL)) {
						horizontalMode = true;
					}
					if (toc.getChapterList().size() <= viewPager.getCurrentItem() || viewPager.getCurrentItem() == -1 || (toc
							.getChapterList().get(viewPager.getCurrentItem()).getHref().contains("cover.xhtml"))
							|| (toc.getChapterList().get(viewPager.getCurrentItem()).getHref().contains("cover.html"))
							|| (toc.getChapterList().get(viewPager.getCurrentItem()).getHref().contains("title.html"))){
					}

					// The current font key is copied into the SDK.
					String key = KitabooSDKModel.getInstance().getUserID() + "_"
							+ SDKManager.getInstance().getLocalBookData().getBookID() + "_" + "font_size";
					String savedFontIndex = Utils.getSharedPreferenceStringValue(context, "setting_panel_pref", key,
							"textSizeOne");

					SDKManager.getInstance().setCurrentFontSize(savedFontIndex);
					String keyMargin = KitabooSDKModel.getInstance().getUserID() + "_"
							+ SDKManager.getInstance().getLocalBookData().getBookID() + "_" + "page_margin";
					if (context != null) {
						String savedFontMargin = Utils.getSharedPreferenceStringValue(context, "setting_panel_pref",
								keyMargin, "0");
					}

								// Vertical mode, or the absence of a ChapterOffsets helper, posts
								// BodyHeightRunnable to the main looper for this WebView.
								if (!horizontalMode || chapterOffsets==null) {
									Handler handler = new Handler(Looper.getMainLooper());
									handler.post(new BodyHeightRunnable(this, view));
								}

				} else {
					// Older path: the page calls AndroidFunction.resize with the screen height and
					// document sizes, and ResizeInterface.resize then appends the range.
					if (horizontalMode) {
						view.loadUrl("javascript:AndroidFunction.resize(" + screenHeight
								+ ",document.body.scrollHeight,document.body.getClientHeight,document.body.scrollHeight/window.innerHeight)");
					} else {
						view.loadUrl("javascript:AndroidFunction.resize(" + screenHeight
								+ ",document.body.scrollWidth,document.body.getClientWidth,document.body.scrollWidth/window.innerWidth)");
					}

				}
			});

			super.onPageFinished(view, url);
		}

		@Override
		public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
			super.onReceivedHttpError(view, request, errorResponse);
		}

		@Override
		public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
			super.onReceivedError(view, request, error);
		}
	}

	/**
	 * Takes over the SDK's seek bar container and moves it into pageScrollLayout. Child 0 is
	 * expected to be the seek bar and child 1 the percent label. The takeover runs only when no
	 * seek bar is held yet or the layout is empty.
	 */
	private void setupPageScroll(View parentpageScrollSeekbar) {
		Log.i("setPageScroll", "setPageScroll" + parentpageScrollSeekbar);

			if (pageSeekBar == null || this.pageScrollLayout.getChildCount() == 0 ) {
				seekbarContainer = (LinearLayout) parentpageScrollSeekbar;
				if (seekbarContainer.getChildCount() >= 1) {
					percentText = (TextView) seekbarContainer.getChildAt(1);
					percentText.setTextSize(8);
					// With complete ranges, the bar is positioned on the current chapter after 500
					// ms. Otherwise the label shows the loading text.
					if (currentChapter != null) {
						if (verticalOffsets != null && toc != null && verticalOffsets.size() == toc.getSpines().size()) {
						new Handler().postDelayed(new Runnable() {
							@Override
							public void run() {
								onWebPageScroll(0, currentChapter.getChapterName());
							}
						}, 500);
					} else {
							percentText.setText(getString(R.string.loading));

						}
					}
				}

				if (seekbarContainer.getChildAt(0) instanceof AppCompatSeekBar) {
					AppCompatSeekBar seekProg = (AppCompatSeekBar) seekbarContainer.getChildAt(0);
					if (seekProg != null) {
						seekProg.setThumb(context.getResources().getDrawable(R.drawable.scrollbar_thumb));
					}
					if (pageScrollLayout != null) {
						pageScrollLayout.removeAllViews();
						pageScrollLayout.addView(parentpageScrollSeekbar);
					}
					// The bar is kept hidden here and becomes visible only once it has a nonzero
					// maximum.
					pageScrollLayout.setVisibility(View.GONE);
					pageSeekBar = seekProg;
					pageSeekBar.setOnSeekBarChangeListener(this);
					// Without saved ranges the maximum is 0, which keeps the bar inactive until
					// measurement finishes.
					if (scrollNeeded) {
						updateScrollUi();
					} else {
						pageSeekBar.setMax(0);

					}
					if (totalHeight != 0 && currentChapter != null) {
						scrollToChapter(currentChapter.getChapterName(), "");
					}


			}

		}
		 // In vertical mode, a bar with a nonzero maximum is shown at once. Otherwise the current
		 // map is saved, the saved state is reloaded, and visibility is checked again after 2
		 // seconds.
		 if (direction.equals(ReflowablePlayerViewpager.Direction.VERTICAL)){
			if (pageSeekBar != null && pageSeekBar.getMax() != 0 && pageSeekBar.getMax() != 0) {
				pageScrollLayout.setVisibility(View.VISIBLE);
			} else {
				 if (verticalOffsets != null) {
					 String key = KitabooSDKModel.getInstance().getUserID() + "_"
							 + SDKManager.getInstance().getLocalBookData().getBookID() + "_" + "font_size";
					 String savedFontIndex = Utils.getSharedPreferenceStringValue(this.getContext(), "setting_panel_pref", key,
							 "textSizeOne");
					 Utils.insertMapObjToSP(this.getContext(), "fontPrefs", bookVo.getBookID() + savedFontIndex,
							 verticalOffsets);
				 }
				restoreScrollState();
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						if (pageSeekBar != null && pageSeekBar.getMax() != 0 && pageSeekBar.getMax() != 0) {
							pageScrollLayout.setVisibility(View.VISIBLE);
						}

					}
				}, 2000);


			}
		} else if (direction.equals(ReflowablePlayerViewpager.Direction.HORIZONTAL)) {
			pageScrollLayout.setVisibility(View.GONE);
		}


	}



	/**
	 * Moves the whole-book seek bar to a chapter. It acts only in page-scroll mode, with a seek
	 * bar, ranges and a non-empty chapter name.
	 */
	private void scrollToChapter(String chapterName, String pageMode) {

		if (!SDKManager.getInstance().isPageScrollFeatureOn() || pageSeekBar == null || verticalOffsets == null ||
				chapterName.isEmpty() ) {
			return;
		}
		PageRange range = this.verticalOffsets.get(chapterName);
		if (range == null) {
			return;
		}

		float diff = range.getEnd() - range.getStart();
		// The target within the chapter is chosen by the first rule that matches. A seek-bar jump
		// uses start plus seekOffset; a short first chapter uses its start; a short last chapter
		// uses its end; a user moving upward lands on the end; anything else uses the start. Short
		// means shorter than ReflowPageFragment.heightThreshold. Example: range 3000–5000 with
		// seekOffset 450 gives 3450.
		float cfiPrecentage = scrollSource.equalsIgnoreCase("seekBarScroll")? seekOffset+range.getStart(): currentPosition==0 && diff < ReflowPageFragment.heightThreshold?   range.getStart()
				:  currentPosition==chapterRecords.size()-1 && diff < ReflowPageFragment.heightThreshold? range.getEnd() :
				pageMode.equalsIgnoreCase("move_upward") && scrollFromUser ? range.getEnd() : range.getStart();
		// A target outside the chapter's own range leaves the bar where it is.
		if ((range.getStart() <= cfiPrecentage) && (cfiPrecentage <= range.getEnd())) {
			pageSeekBar.setProgress((int) cfiPrecentage);
			// The thumb redraw is posted, so it runs after the progress change.
			pageSeekBar.post(new Runnable() {

				@Override
				public void run() {
					if (pageSeekBar instanceof PageScrollSeekbar) {
						((PageScrollSeekbar) pageSeekBar).updateThumb();
					}
				}
			});

		}
	}

	/**
	 * Finds the chapter containing a seek bar position by scanning ranges in spine order, then
	 * scrolls there with the offset inside that chapter. Example: ranges 0–1000 and 1000–3500 with
	 * progress 1200 pick the second spine at offset 200. Progress 1000 picks the first spine
	 * because both ends are inclusive.
	 */
	private void seekToPosition(int progress) {

		String spine = null;
		seekOffset = 0;
		for (Map.Entry<String, PageRange> entry : this.verticalOffsets.entrySet()) {
			PageRange range = entry.getValue();
			// A null range stops the scan without notifying the listener.
			if (range == null) {
				return;
			}

			// Find the page range that contains the progress value
			if ((range.getStart() <= progress) && (progress <= range.getEnd())) {
				spine = entry.getKey();
				seekOffset = progress - range.getStart();
				scrollFromUser = false;
				scrollSource = "seekBarScroll";

				scrollTo(spine, null, seekOffset); // Scroll to the
				// corresponding
				// position
				break;
			}

		}

		// Called even when no range matched. The spine is then null, and the listener gets an
		// empty title and index 0.
		notifyScrollPosition(spine);


	}

	private void notifyScrollPosition(String spine) {
		if (spineTitles==null){
			return;
		}
		// The chapter index is the 1-based position in spineList, so an unknown spine gives 0. The
		// label is the chapter title, or else the spine name, with ".xhtml" removed.
		int chapterIndex = spineList != null ?
				spineList.indexOf(spine) + 1 : 0;
		String tittleName = spineTitles.get(spine);
		tittleName = tittleName != null && !tittleName.isEmpty() ?
				tittleName.replace(".xhtml", "") :
				(spine != null ? spine.replace(".xhtml", "") : "");
		if (sliderListener != null) {
			sliderListener.pageScrollSeekBarProgresChanged(tittleName,
					String.valueOf(chapterIndex), SDKManager.getInstance().getSeekbarTouchMotion());
		}

	}

	@Override
	public void onResume() {
		super.onResume();
		// Calls resumePage on the chapter page at the current pager position.
		if (ReflowablePlayerFragment.pagerAdapter != null && viewPager != null) {
			ReflowPageFragment fragment = (ReflowPageFragment) ReflowablePlayerFragment.pagerAdapter
					.getItem(viewPager.getCurrentItem());
			if (fragment != null) {
				fragment.resumePage();
			}
		}
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();


		// Later callbacks test webView for null and stop.
		webView = null;
	}

	@Override
	public void onDestroy() {
		// Ranges, titles and the measuring index are dropped only when page scroll is on and the
		// WebView is still held.
		if (SDKManager.getInstance().isPageScrollFeatureOn() && webView != null) {
			verticalOffsets = null;
			spineTitles = null;
			spineIndex = 0;
			webView.removeAllViews();
			webView.destroy();
		}
		if (ReflowablePlayerFragment.pagerAdapter != null && viewPager != null) {
			ReflowPageFragment fragment = (ReflowPageFragment) ReflowablePlayerFragment.pagerAdapter
					.getItem(viewPager.getCurrentItem());
			if (fragment != null) {
				// The visible chapter page releases its resources before the shared session is
				// reset.
				fragment.releasePage();
			}
		}
		// Lets loadBookInfo start a new load the next time it runs.
		initPending = true;
		// Ends bus delivery, so no further action reaches this fragment.
		disposables.clear();
		SDKManager.getInstance().setCustomHighlightView(null);
		SDKManager.getInstance().setmIsReaderModeChanged(false);
		ReaderSession.getInstance().reset();
		bookMarkView = null;
		bookmarkLayout.removeAllViews();
		if (loadTask != null) {
			loadTask.cancel(true);
			loadTask = null;
		}
		forceGarbageCollect();
		super.onDestroy();
	}

	/**
	 * This method reload the book on orientation changed.
	 */

	@Override
	public void onConfigurationChanged(@NotNull Configuration newConfig) {
		// On a configuration change, the page text shows the loading string and the bottom bar
		// returns to day colours. The adapter is then rebuilt, so each chapter page is created
		// again, and the pager returns to startChapterId.
		super.onConfigurationChanged(newConfig);
		if (SDKManager.getInstance().isVirtualPageCountEnable()) {
			pageDetailsText.setText(getString(R.string.loading));
			pageDetailsText.setTextColor(Color.parseColor("#666666"));
		}
		pageReadTimeText.setVisibility(View.INVISIBLE);
		bottomBar.setBackgroundColor(Color.parseColor("#ffffff"));
		// Marks the restart as an orientation change; onReady reads this flag when elastic search
		// is active.
		GlobalDataManager.getInstance().setStartOrientation(true);
		SDKManager.getInstance().setOnTobitemclick(false);
		SDKManager.getInstance().setmIsReaderModeChanged(false);

		viewPager.setDirection(direction);
		if (this.toc != null) {
			pagerAdapter = new ReflowablePagerAdapter(this.getFragmentManager(), this.toc.getSpines(),
					SDKManager.getInstance().getBaseUrlReflowableEpub(), this.bookVo.getBookID(), this);
		}
		// Without a TOC, the existing adapter is set again.
		viewPager.setAdapter(pagerAdapter);
		viewPager.setCurrentItem(startChapterId);
	}

	@Override
	public void onReady() {
		// Book load has finished. This sets up session data and the TOC, restores cached ranges,
		// starts PageLoadTask, wires the pager, and jumps to the starting chapter. Any exception
		// is printed and leaves the reader partly set up.
		try {

			progressBar.setVisibility(View.GONE);
			this.bookVo = new BookVO();
			this.toc = new TableOfContent();
			pageCollection = new ArrayList<>();
			// The session's book object replaces the one just created.
			this.bookVo = ReaderSession.getInstance().getBookVO();
			ReaderSession.getInstance().setScreenWidth(this.getResources().getDisplayMetrics().widthPixels);
			ReaderSession.getInstance().setScreenHeight(this.getResources().getDisplayMetrics().heightPixels);
			ReaderSession.getInstance().setOrientation(Utils.getDeviceOrientation(this.getActivity()));
			ReaderSession.getInstance().setOpenTime(Utils.getDateTime());
			Display display = this.getActivity().getWindowManager().getDefaultDisplay();
			Point size = new Point();
			display.getSize(size);
			int width = size.x;
			int height = size.y;
			// The display height goes to setCurrentIndex, and the width goes to setPosition on
			// BookContentProvider.
			BookContentProvider.getInstance().setCurrentIndex(height);
			BookContentProvider.getInstance().setPosition(width);
			BookContentProvider.getInstance().onUrlChanged(this.bookVo.getBookType().toString());

			// The book type is forced to EPUB after its previous value is passed to onUrlChanged
			// and before the TOC is read.
			this.bookVo.setBookType(BOOK_TYPE.EPUB);
			this.toc = BookContentProvider.getInstance().getTableOfContent(this.bookVo, context);

			// The spine name maps used by getBaseUrl are filled on a background thread.
			this.cacheSpineMaps();

			// A base URL saved per book under "<bookID>baseUrl" in the EpubPlayer preferences
			// overrides the SDK's value.
			SharedPreferences sharedPreferences = context.getSharedPreferences("EpubPlayer", Context.MODE_PRIVATE);
			if (sharedPreferences.contains(bookVo.getBookID() + "baseUrl")) {
				SDKManager.getInstance()
						.setBaseUrlReflowableEpub(sharedPreferences.getString(bookVo.getBookID() + "baseUrl", ""));
			}

			// Runs before chapter records exist, so a complete cache normally takes the
			// pendingRestore route.
			restoreScrollState();
			SDKManager.getInstance().setReflowableTOC(toc);
			// PageLoadTask builds chapter records in the background and then calls
			// restoreFontPrefs.
			new PageLoadTask().execute();
			viewPager.setDirection(direction);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				viewPager.setOnScrollChangeListener(new View.OnScrollChangeListener() {
					@Override
					public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
					}
				});
			}
			viewPager.setOnPageChangeListener(new ReflowablePlayerViewpager.PageChangeListener() {

				@Override
				public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

					// Scroll events that arrive before PageLoadTask has filled the records, or
					// that point beyond them, are ignored.
					if (chapterRecords == null || chapterRecords.size() <= 0 || chapterRecords.size() <= position) {
						return;
					}

					currentChapter = chapterRecords.get(position);

					ReaderSession.getInstance().setCurrentPage(currentChapter);

					ReflowPageFragment fragment = (ReflowPageFragment) ReflowablePlayerFragment.pagerAdapter
							.getItem(position);

					if (fragment != null) {

						fragment.onPageVisible();
						// When the reader moves back to an earlier chapter, that page is asked to
						// scroll to its chapter end.
						if (startChapterId > position) {
							fragment.scrollToChapterEnd();
						}
					}

					startChapterId = position;
					// Position 0 also runs the selection handling directly.
					if (position == 0) {
						onPageSelected(0);
					}
				}

				@Override
				public void onPageSelected(int position) {

					if (chapterRecords != null && chapterRecords.size() > position) {
						currentChapter = chapterRecords.get(position);

					}
					// A restore deferred by restoreScrollState is applied with a zero offset on
					// the next selection.
					if (pendingRestore) {
						onWebPageScroll(0, currentChapter.getChapterName());
						pendingRestore = false;
					}
					int i = position;
					currentPosition = i;

					if (currentChapter != null) {
						// A higher index counts as moving down, otherwise as moving up.
						// "move_upward" lets scrollToChapter place the bar at the chapter end when
						// the move came from the user.
						if (startChapterId < i) {
							scrollToChapter(currentChapter.getChapterName(), "move_downword");
						} else {
							scrollToChapter(currentChapter.getChapterName(), "move_upward");
						}
					}

					ReaderSession.getInstance().setCurrentPage(currentChapter);

					startChapterId = position;

					// The host hears about page changes only when a listener is set. The session's
					// page VO follows the position once pages are loaded.
					if (playerListener != null) {

						if (ReaderSession.getInstance().getPages() != null
								&& ReaderSession.getInstance().getPages().size() > position) {
							SDKManager.getInstance().setCurrentPageVO(
									(BookmarkRecord) ReaderSession.getInstance().getPages().get(position));
						}

						IPage[] page = new IPage[1];
						page[0] = ReaderSession.getInstance().getCurrentPage();

						playerListener.onPageChanged(i, page);
						playerListener.isReflowPrintIconEnable(page);
						ReflowPageFragment fragment = (ReflowPageFragment) ReflowablePlayerFragment.pagerAdapter
								.getItem(viewPager.getCurrentItem());

						if (fragment != null) {
							// Clears the font-change flag and refreshes the page from its own
							// chapter path.
							fragment.setFontChanged(false);
							fragment.updatePage(fragment.getChapterPath());
						}

					}
				}

				@Override
				public void onPageScrollStateChanged(int state) {

				}
			});

			SharedPreferences sharedPreferences1 = context.getSharedPreferences("EpubPlayer", Context.MODE_PRIVATE);
			if (sharedPreferences1.contains(bookVo.getBookID() + "baseUrl")) {
				SDKManager.getInstance()
						.setBaseUrlReflowableEpub(sharedPreferences1.getString(bookVo.getBookID() + "baseUrl", ""));
			}
			// The adapter receives the spine list, base URL and book ID, and each spine becomes
			// one page.
			pagerAdapter = new ReflowablePagerAdapter(this.getFragmentManager(), toc.getSpines(),
					SDKManager.getInstance().getBaseUrlReflowableEpub(), this.bookVo.getBookID(), this);
			viewPager.setAdapter(pagerAdapter);

			// Choosing the starting chapter: the server's last visited folio wins when its fetch
			// succeeded; otherwise the locally saved JSON's "chapter_id" is used; otherwise the
			// initial value stays.
			String lastPageVisitedKey = KitabooSDKModel.getInstance().getUserID() + "_"
					+ SDKManager.getInstance().getLocalBookData().getBookID() + "_" + "last_page_reflowable";
			String savedLastPage = "";
			if (this.getContext() != null) {
				savedLastPage = Utils.getSharedPreferenceStringValue(this.getContext(), "setting_panel_pref",
						lastPageVisitedKey, "");
			}
			if (lastVisitedFolio != null && lastVisitedFolio.getmChapterid() >= 0
					&& SDKManager.getInstance().isBookLastVisitedSuccess()) {
				startChapterId = lastVisitedFolio.getmChapterid();
			} else if (!savedLastPage.isEmpty()) {
				JSONObject object = new JSONObject(savedLastPage);
				startChapterId = Integer.parseInt(object.getString("chapter_id"));
			}

			// During elastic search, the pager starts at chapter 0 unless this is an orientation
			// restart.
			if (GlobalDataManager.getInstance().isElasticSearchActive()
					&& GlobalDataManager.getInstance().isStartOrientation()) {

				viewPager.setCurrentItem(startChapterId);
			} else if (GlobalDataManager.getInstance().isElasticSearchActive()) {

				viewPager.setCurrentItem(0);
			} else {
				viewPager.setCurrentItem(startChapterId);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onChapterChanged(@NotNull String chapterid, String path) {

	}

	/**
	 * Seek bar callback. It acts only once ranges cover every spine. Before that, it shows the
	 * loading text and pins the bar at 0.
	 */
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

		if (verticalOffsets != null && toc != null && verticalOffsets.size() == toc.getSpines().size()) {

			percentText.setTextSize(12);
			pageSeekBar.setMax((int) totalHeight);

			seekBar.getThumb().mutate().setAlpha(255);

			// Motion value 2 shifts progress back by one before the percentage is computed.
			if (SDKManager.getInstance().getSeekbarTouchMotion() == 2) {
				progress = (progress - 1);
			}

			if (percentText != null && totalHeight > 0) {
				// Percentage = progress × 100 / total, truncated. Example: progress 2150 of 4300
				// gives 50. With motion value 2, a result of 98 or more is shown as 100.
				int percentageProgress = ((int) (progress * 100 / totalHeight));
				if (SDKManager.getInstance().getSeekbarTouchMotion() == 2 && percentageProgress >= 98) {
					percentageProgress = 100;
				}

				if (percentageProgress <= 100) {
					percentText.setText(percentageProgress + "%");
				}

				if (playerListener != null) {
					playerListener.onPageScrollPercentage(percentageProgress);
				}
			}

			// Motion value 3 means there is nothing more to do. When progress is within range, the
			// value is set to 3 afterwards, so later programmatic progress changes do not navigate
			// again.
			if (SDKManager.getInstance().getSeekbarTouchMotion() != 3) {
				if (progress >= 0 && progress <= totalHeight) {
					// Motion value 1 moves the reader to the selected position.
					if (SDKManager.getInstance().getSeekbarTouchMotion() == 1 && verticalOffsets != null
							&& verticalOffsets.size() > 0 && totalHeight != 0) {
						SDKManager.getInstance().setSeekbarTouchMotion(3);
						seekToPosition(progress);
					} else if (SDKManager.getInstance().getSeekbarTouchMotion() == 2 && verticalOffsets != null
							&& verticalOffsets.size() > 0 && totalHeight != 0) {
						// Motion value 2 only reports the chapter whose range ends at or after the
						// position; it does not scroll.
						for (Map.Entry<String, PageRange> entry : this.verticalOffsets.entrySet()) {
							PageRange range = entry.getValue();
							if (range == null) {
								return;
							}

							// Find the first page range ending at or after
							// the progress value
							if ((progress <= range.getEnd())) {
								notifyScrollPosition(entry.getKey());

								break;
							}

						}
					}
					SDKManager.getInstance().setSeekbarTouchMotion(3);
				}
			}

		} else {
			percentText.setTextSize(8);
			percentText.setText(getString(R.string.loading));
			seekBar.setProgress(0);
			SDKManager.getInstance().setSeekbarTouchMotion(3);
		}

	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {

	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {

	}

	public static void forceGarbageCollect() {
		// Runs pending finalizers and requests collection; the VM decides whether to act on the
		// request.
		System.runFinalization();
		Runtime.getRuntime().gc();
		System.gc();
	}

	/**
	 * Builds the per-spine chapter records and viewer pages off the main thread and publishes them
	 * to ReaderSession. Back on the main thread, it notifies the host and restores cached ranges.
	 */
	private class PageLoadTask extends AsyncTask<Void, Void, Void> {

		public PageLoadTask() {
			// The constructor runs on the caller's thread, so the lists are fresh before
			// doInBackground starts.
			chapterRecords = new ArrayList<>();
			viewerPages = new ArrayList<>();
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... voids) {
			try {
				spineList = new ArrayList<>();
                spineTitles = new LinkedHashMap<>();
				for (int i = 0; i < toc.getSpines().size(); i++) {

                    BookmarkRecord bookArrayList = new BookmarkRecord();
					bookArrayList.setChapterID(i);
					// The title comes from the TOC entry with the same href. When that is empty,
					// the spine name up to ".xhtml" is used.
					if (!getChapterTitle(toc.getSpines().get(i)).isEmpty())
						bookArrayList.setChapterTitle(getChapterTitle(toc.getSpines().get(i)));
					else
						bookArrayList.setChapterTitle(getChapterBaseUrl(toc.getSpines().get(i)));
					bookArrayList.setPageID(i);
					bookArrayList.setFolioID(i + "");
					bookArrayList.setChapterName(toc.getSpines().get(i));
					bookArrayList.setOpenTimeStamp(Utils.getDateTime());

					// Bookmarks are read from the database for each chapter, keyed by the chapter
					// index as a string.
					bookArrayList.setBookmarks(
							DatabaseManager.getInstance(getActivity()).getBookMarkOnPage(ReaderSession.getInstance().getUser()
											.getUserID(), i + "",
									ReaderSession.getInstance().getBookVO().getBookID()));

                    chapterRecords.add(bookArrayList);
                    spineList.add(toc.getSpines().get(i));
					ViewerPage page = new ViewerPage();
					page.notifyPageId(i);
					page.setPageId(i);
					viewerPages.add(page);
                    spineTitles.put(toc.getSpines().get(i),bookArrayList.getChaptertittle());
				}

				ViewerPage[] viewerPagesArray = new ViewerPage[viewerPages.size()];
				viewerPagesArray = viewerPages.toArray(viewerPagesArray);
				// All pages go into one array, added as a single element of pageCollection.
				pageCollection.add(viewerPagesArray);
				ReaderSession.getInstance().setPages(chapterRecords);
				ReaderSession.getInstance().getBookVO().setPageViewerPageColl(pageCollection);

				ReaderSession.getInstance().setSearchText("");

				// The current chapter is the record at the pager's current position, so that
				// position must be below the spine count.
				currentChapter = chapterRecords.get(viewPager.getCurrentItem());
				ReaderSession.getInstance().setCurrentPage(currentChapter);
				bookVo.setAllPageColl(chapterRecords);
				ReaderSession.getInstance().setBookVO(bookVo);

				AnalyticsLogger.getInstance().log("KitabooSDK",
						ReflowablePlayerFragment.this.getResources().getString(R.string.openbook_msg_tag)
								+ ReflowablePlayerFragment.this.getResources().getString(R.string.epub_loaded_msg));
			} catch (Exception e) {
				// Errors are printed and the task still completes, so onPostExecute runs with
				// whatever was built.
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void aVoid) {

			if (playerListener != null) {

				playerListener.onBookLoaded(bookVo);
			}
			// Cached ranges are looked up, or measurement starts, only after the records exist.
			restoreFontPrefs();
		}

	}

	public static BookMarkView getBookMarkView() {
		return bookMarkView;
	}

	/**
	 * Fills two SDK maps on a single-use background executor: spine name to the part before
	 * ".xhtml", and that part back to the spine name. Example: "ch01.xhtml" maps to "ch01" and
	 * back. Empty spine names are skipped.
	 */
	private void cacheSpineMaps() {
		Executors.newSingleThreadExecutor().execute(new Runnable() {
			@Override
			public void run() {
				if (toc != null && toc.getSpines().size() > 0) {
					for (String spine : toc.getSpines()) {
						if (!spine.isEmpty()) {
							if (spine.split(".xhtml").length > 0) {
								SDKManager.getInstance().getChapMap().put(spine, spine.split(".xhtml")[0]);
								SDKManager.getInstance().getBaseUrlMap().put(spine.split(".xhtml")[0], spine);
							}
						}
					}
				}
			}
		});
	}

	/**
	 * Starts the measuring chain by loading the first spine's parsed HTML into the hidden WebView
	 * on the UI thread. Later spines follow through parseSerialSpine.
	 */
	private void loadFirstParseWebview() {
		((Activity) context).runOnUiThread(new Runnable() {

			@Override
			public void run() {
				if (webView == null) {
					return;
				}

				webView.clearCache(true);
				webView.setTag(toc.getSpines().get(0));
				Log.i("loadParseWebview", "loadParseWebview called here ");
				// Only called after onContentLoaded has seen a result for the first spine.
				String htmlData = SDKManager.getInstance().getParseWebview().get(toc.getSpines().get(0)).getHtml();
				if (htmlData != null && htmlData.contains("BASE_PATH")) {
					webView.loadDataWithBaseURL("file://" + htmlData.split("BASE_PATH")[1], htmlData.split("BASE_PATH")[0],
							"text/html", "UTF-8", null);
				}
			}
		});
	}

	@Override
	public void onContentLoaded(@NonNull ParseResult result) {
		// Parse results can arrive in any order. Each one is stored by chapter ID, and the chain
		// starts only once the first spine is present and loadCounter is still 0. A result that
		// arrives after webView is nulled is dropped.
		if (webView == null)
			return;
		SDKManager.getInstance().getParseWebview().put(result.getChapterId(), result);
		if (result != null && SDKManager.getInstance().getParseWebview() != null
				&& SDKManager.getInstance().getParseWebview().size() > 0
				&& SDKManager.getInstance().getParseWebview().get(toc.getSpines().get(0)) != null
				&& loadCounter == 0) {
			loadCounter = loadCounter + 1;
			loadFirstParseWebview();
		}
	}

	/**
	 * Update current page numbers and refresh page indicator.
	 */

	public void updatePageNumbers(int pageNo, int totalPages, IPage chapterVo, boolean movingScroll) {
		// Called with a chapter's own page numbers. The cached vertical ranges for the current
		// font are reloaded and, if complete, used for whole-book numbers.
		SDKManager.getInstance().setCurrentBookPageNumber(pageNo);
		String key = KitabooSDKModel.getInstance().getUserID() + "_"
				+ SDKManager.getInstance().getLocalBookData().getBookID() + "_" + "font_size";
		String savedFontIndex = "";
		if (this.getContext() != null) {
			savedFontIndex = Utils.getSharedPreferenceStringValue(this.getContext(), "setting_panel_pref", key,
					"textSizeOne");
		}
		LinkedHashMap<String, PageRange> totalOffsets = Utils.getMapObjFromSP(this.getContext(), "fontPrefs",
				bookVo.getBookID() + savedFontIndex);
		if (totalOffsets != null && toc != null && totalOffsets.size() == toc.getSpines().size()) {
			// A moving scroll stores the same map as the horizontal ranges and leaves totalHeight
			// unchanged.
			if (!movingScroll) {
				this.verticalOffsets = totalOffsets;
				String spine = toc.getSpines().get((toc.getSpines().size() - 1));
				totalHeight = this.verticalOffsets.get(spine).getEnd();
			}
			else {
				this.horizontalOffsets = totalOffsets;
			}
		}
		// updatePageText also reads this flag and skips the vertical page math while it is set.
		virtualPageFlag = movingScroll;
		if (!movingScroll) {
			totalPagesInChapter = Integer.toString(totalPages);
			currentPageInChapter = Integer.toString(pageNo);


			SDKManager.getInstance().setPageNoCurrentChapter(pageNo);
			SDKManager.getInstance().setTotalPagesCurrentChapter(totalPages);
			int viewportHeight = SDKManager.getInstance().getInnerheight();
			if (chapterVo != null && this.verticalOffsets != null && this.verticalOffsets.get(chapterVo.getChapterName()) != null) {
				// Whole-book page = chapter start / viewport height, rounded, plus the page in the
				// chapter. It is raised to 1 when 0 and capped at the rounded total. Example:
				// start 4000, height 800 and chapter page 3 give 8, and a total of 24000 gives 30
				// pages.
				int currentPage = (int) (Math.round(
						(this.verticalOffsets.get(chapterVo.getChapterName()).getStart()) / (float) viewportHeight)
						+ Integer.parseInt(currentPageInChapter));
				if (currentPage == 0) {
					currentPage = 1; // Ensure page starts at 1
				}
				int totalPageCount = Math.round(totalHeight / (float) viewportHeight);
				if (currentPage > totalPageCount) {
					currentPage = totalPageCount;
				}
				this.totalPageCount = String.valueOf(totalPageCount);
				this.currentPageIndex = String.valueOf(currentPage);
			}
			String pageDetails;
			if (chapterVo.getChaptertittle().equalsIgnoreCase("cover")) {
				pageDetails = "";
			} else if (!pagesReady) {
				pageDetails = getString(R.string.page) + "\t" + currentPageInChapter + getString(R.string.page_of)
						+ totalPagesInChapter + "  |  " + getString(R.string.page_of);
				playerListener.onPageScrollVirtualPageCount(Integer.parseInt(currentPageInChapter),
						Integer.parseInt(totalPagesInChapter),
						0, 0);
				Log.e("TAG", "Log_5");
			} else {
				pageDetails = getString(R.string.page) + "\t" + currentPageInChapter + getString(R.string.page_of)
						+ totalPagesInChapter + "  |  " + this.currentPageIndex + " / " + this.totalPageCount;
				playerListener.onPageScrollVirtualPageCount(Integer.parseInt(currentPageInChapter),
						Integer.parseInt(totalPagesInChapter),
						Integer.parseInt(this.currentPageIndex), Integer.parseInt(this.totalPageCount));
				Log.e("TAG", "Log_6");
			}
			if (SDKManager.getInstance().isVirtualPageCountEnable()) {
				pageDetailsText.setText(pageDetails);
			}
		}
		// The saved day/night mode is reapplied to the bottom bar after every update.
		String keyMode = KitabooSDKModel.getInstance().getUserID() + "_"
				+ SDKManager.getInstance().getLocalBookData().getBookID() + "_" + "day_night_mode";
		String savedFontMode = Utils.getSharedPreferenceStringValue(context, "setting_panel_pref", keyMode, "Day");
		applyReaderTheme(savedFontMode);

	}

	public void updateVirtualPageText(int currentpage, int currentpagenumber, IPage chapterVo,
			boolean movingScroll,boolean isHorizontalScroll,boolean isMobile, int totalPages, int c_ChapterCurrentpage,
			boolean isPageScroll) {

		// Builds the page text from numbers the caller passes in rather than from cached ranges.
		// The text reads totalPages "of" c_ChapterCurrentpage, then currentpage /
		// currentpagenumber.
		virtualPageFlag = movingScroll;
		portrait = isMobile;
		String pageDetails = null;
		// pageno and pageindex are the right-hand page numbers of a two-page spread.
		int pageno = totalPages + 1;
		int pageindex = currentpage + 1;

		if (chapterVo.getChaptertittle().equalsIgnoreCase("cover")) {
			pageDetails = "";
		}
		else if (isPageScroll && currentpage != 0) {
			// A vertical layout on a non-mobile screen shows both pages, such as "3,4" and "23-24
			// / 100", and reports the percentage from the right-hand page: 24 × 100 / 100 = 24.
			// Otherwise one page is shown, and currentpage 23 gives 23.
			if (!isHorizontalScroll && !isMobile) {
				pageDetails = getString(R.string.page) + "\t" + totalPages + "," + pageno + getString(R.string.page_of)
						+ c_ChapterCurrentpage + "  |  " + currentpage + "-" + pageindex + " / " + currentpagenumber;
				if (playerListener!=null) {
					playerListener.onPageScrollVirtualPageCount(totalPages, c_ChapterCurrentpage, currentpage,
							currentpagenumber);
					playerListener.onPageScrollPercentage(pageindex * 100 / currentpagenumber);
				}
				Log.e("TAG", "Log_8");
			} else {
				pageDetails = getString(R.string.page) + "\t" + totalPages + getString(R.string.page_of)
						+ c_ChapterCurrentpage + "  |  " + currentpage + " / " + currentpagenumber;
				if (playerListener!=null) {
					playerListener.onPageScrollVirtualPageCount(totalPages, c_ChapterCurrentpage, currentpage,
							currentpagenumber);
					playerListener.onPageScrollPercentage(currentpage * 100 / currentpagenumber);
				}
				Log.e("TAG", "Log_7");
			}


		} else {
			// When currentpage is 0 or page scroll is off, the book part of the text shows the
			// loading string.
			pageDetails = getString(R.string.page) + "\t" + totalPages + getString(R.string.page_of) + c_ChapterCurrentpage
					+ "  |  " + getString(R.string.loading);

		}

		if (SDKManager.getInstance().isVirtualPageCountEnable()) {
			pageDetailsText.setText(pageDetails);
		}
		String keyMode = KitabooSDKModel.getInstance().getUserID() + "_"
				+ SDKManager.getInstance().getLocalBookData().getBookID() + "_" + "day_night_mode";
		String savedFontMode = Utils.getSharedPreferenceStringValue(context, "setting_panel_pref", keyMode, "Day");
		applyReaderTheme(savedFontMode);

	}

	protected void measureWebView(WebView webView) {

		// Horizontal pages are measured by document width after 50 ms, vertical ones by body
		// height after 1500 ms.
		horizontalMode = !direction.equals(ReflowablePlayerViewpager.Direction.VERTICAL);
		int delayed = horizontalMode ? 50 : 1500;
        String jsScript = horizontalMode ? "document.documentElement.scrollWidth" : "document.body.scrollHeight";


		webView.postDelayed(() -> {
			if (webView != null) {
				// Records window.innerHeight in the SDK. Page counts elsewhere divide by this
				// value, so only positive values are kept.
				webView.post(() -> webView.evaluateJavascript("window.innerHeight", new ValueCallback<String>() {
							@Override
							public void onReceiveValue(String value) {
								int height = Integer
										.parseInt(value);
								if (height > 0) {
									SDKManager.getInstance().setInnerheight(height);
								}
							}
						}));
				String key = KitabooSDKModel.getInstance().getUserID() + "_"
						+ SDKManager.getInstance().getLocalBookData().getBookID() + "_" + "font_size";
				String savedFontIndex = "";
				if (this.getContext() != null) {
					savedFontIndex = Utils.getSharedPreferenceStringValue(this.getContext(), "setting_panel_pref", key,
							"textSizeOne");
				}
				LinkedHashMap<String, PageRange> totalOffsets = Utils.getMapObjFromSP(this.getContext(), "fontPrefs",
						bookVo.getBookID() + savedFontIndex);
				LinkedHashMap<String, PageRange> totalOffsets1 = horizontalMode ?
						Utils.getMapObjFromSP(this.getContext(), "fontPrefs",
						bookVo.getBookID() + savedFontIndex + "Hrmode;") :
						Utils.getMapObjFromSP(this.getContext(), "fontPrefs",
								bookVo.getBookID() + savedFontIndex);

				// Sizes are compared only when the cache for the current font and direction is
				// already complete. During the first measurement, calculateSize builds the cache
				// instead.
				if (totalOffsets1 == null || toc == null || totalOffsets1.size() != toc.getSpines().size()) {
					// Not cached for current font; skip saving until parse complete
				} else {
					webView.evaluateJavascript(jsScript, new ValueCallback<String>() {
						@Override
						public void onReceiveValue(String value) {

							if (value != null && !value.isEmpty() && !value.equalsIgnoreCase("null")) {
								float pageHeight = 0;
								if (value != null && !value.isEmpty()) {
									pageHeight = Float.parseFloat(value);
								}
								// Per-spine sizes are kept in SDK maps, one for each direction,
								// keyed by the WebView's tag.
								LinkedHashMap<String, Float> UpdatedPageHeight = new LinkedHashMap<>();
								float previousHeight = 0;
								if (horizontalMode) {
									UpdatedPageHeight = SDKManager.getInstance().getUpdatedPageHeightHoriZontal();
									if (UpdatedPageHeight == null) {
										SDKManager.getInstance().getUpdatedPageHeightHoriZontal()
												.put(webView.getTag().toString(), pageHeight);
									}
								} else {
									UpdatedPageHeight = SDKManager.getInstance().getUpdatedPageHeightVert();
									if (UpdatedPageHeight == null) {
										SDKManager.getInstance().getUpdatedPageHeightVert()
												.put(webView.getTag().toString(), pageHeight);
									}
								}

								if (UpdatedPageHeight != null
										&& UpdatedPageHeight.get(webView.getTag().toString()) != null) {
									previousHeight = UpdatedPageHeight.get(webView.getTag().toString());
								}
								// A changed size replaces the stored one. Once every spine has a
								// size, all ranges are rebuilt with buildOffsetMap, saved, and
								// read back. Example: a spine stored at 2500 that now measures
								// 2600 shifts every later range by 100.
								if (UpdatedPageHeight != null && pageHeight > 0 && pageHeight != previousHeight) {
									UpdatedPageHeight.put(webView.getTag().toString(), pageHeight);
									String key = KitabooSDKModel.getInstance().getUserID() + "_"
											+ SDKManager.getInstance().getLocalBookData().getBookID() + "_"
											+ "font_size";
									String savedFontIndex = "";
									if (getContext() != null) {
										savedFontIndex = Utils.getSharedPreferenceStringValue(getContext(),
												"setting_panel_pref", key, "textSizeOne");
									}
									if (verticalOffsets != null && toc != null
											&& verticalOffsets.size() == toc.getSpines().size()
											&& UpdatedPageHeight.size() == toc.getSpines().size()
											&& !horizontalMode) {
										if (context != null) {
											Utils.insertMapObjToSP(getContext(), "fontPrefs",
													bookVo.getBookID() + savedFontIndex,
													buildOffsetMap(verticalOffsets));
										}
										if (bookVo != null) {
											verticalOffsets = Utils.getMapObjFromSP(getContext(), "fontPrefs",
													bookVo.getBookID() + savedFontIndex);
										}
									} else if (horizontalOffsets != null && toc != null
											&& horizontalOffsets.size() == toc.getSpines().size()
											&& UpdatedPageHeight.size() == toc.getSpines().size()
											&& horizontalMode) {
										if (context != null) {
											Utils.insertMapObjToSP(getContext(), "fontPrefs",
													bookVo.getBookID() + savedFontIndex+"Hrmode;",
													buildOffsetMap(horizontalOffsets));
										}
										if (bookVo != null) {
											horizontalOffsets = Utils.getMapObjFromSP(getContext(), "fontPrefs",
													bookVo.getBookID() + savedFontIndex+"Hrmode;");
										}
									}

								} else if (UpdatedPageHeight != null && pageHeight > 0
										&& pageHeight == previousHeight
										&& UpdatedPageHeight.size() == toc.getSpines().size()) {
									// An unchanged size still rebuilds and saves the ranges when
									// the size map is complete, so the cache follows the SDK's
									// sizes.
									UpdatedPageHeight.put(webView.getTag().toString(), pageHeight);

									String key = KitabooSDKModel.getInstance().getUserID() + "_"
											+ SDKManager.getInstance().getLocalBookData().getBookID() + "_"
											+ "font_size";
									String savedFontIndex = "";
									if (getContext() != null) {
										savedFontIndex = Utils.getSharedPreferenceStringValue(getContext(),
												"setting_panel_pref", key, "textSizeOne");
									}
									if (verticalOffsets != null && toc != null
											&& verticalOffsets.size() == toc.getSpines().size() && !horizontalMode) {
										if (context != null) {
											Utils.insertMapObjToSP(getContext(), "fontPrefs",
													bookVo.getBookID() + savedFontIndex,
													buildOffsetMap(verticalOffsets));
										}
										if (bookVo != null) {
											verticalOffsets = Utils.getMapObjFromSP(getContext(), "fontPrefs",
													bookVo.getBookID() + savedFontIndex);
										}
									} else if (horizontalOffsets != null && toc != null
											&& horizontalOffsets.size() == toc.getSpines().size() && horizontalMode) {
										if (context != null) {
											Utils.insertMapObjToSP(getContext(), "fontPrefs",
													bookVo.getBookID() + savedFontIndex+"Hrmode;",
													buildOffsetMap(horizontalOffsets));
										}
										if (bookVo != null) {
											horizontalOffsets = Utils.getMapObjFromSP(getContext(), "fontPrefs",
													bookVo.getBookID() + savedFontIndex+ "Hrmode;");
										}
									}
								}
							}
						}
					});

				}

			}

			// The visible chapter page is told that measurement ran, whether or not anything was
			// saved.
			if (pagerAdapter != null && viewPager != null) {
				ReflowPageFragment fragment = (ReflowPageFragment) ReflowablePlayerFragment.pagerAdapter
						.getItem(viewPager.getCurrentItem());
				if (fragment != null) {
					fragment.onContentMeasured();
				}
			}
		}, delayed);
	}

	@Override
	public void onWebPageScroll(float progress, String chapterId) {
		// Called with a chapter's scroll offset to move the whole-book seek bar; -1 means there is
		// no position.
		if (chapterId == null || progress == -1) {
			return;
		}
		// A partial map is replaced by the cached one when the cache has entries.
		if (SDKManager.getInstance().getLocalBookData() != null
				&& verticalOffsets != null && toc != null
				&& toc.getSpines() != null && verticalOffsets.size() != toc.getSpines().size()) {
			String key = KitabooSDKModel.getInstance().getUserID() + "_"
					+ SDKManager.getInstance().getLocalBookData().getBookID() + "_" + "font_size";
			String savedFontIndex = "";
			if (this.getContext() != null) {
				savedFontIndex = Utils.getSharedPreferenceStringValue(this.getContext(), "setting_panel_pref", key,
						"textSizeOne");
			}
			LinkedHashMap<String, PageRange> savedOffsets = Utils.getMapObjFromSP(this.getContext(), "fontPrefs",
					bookVo.getBookID() + savedFontIndex);
			if (savedOffsets != null && savedOffsets.size() > 0 && toc != null) {
				this.verticalOffsets = savedOffsets;
			}
		}
		if (this.getContext() != null && verticalOffsets != null && toc != null
				&& verticalOffsets.size() == toc.getSpines().size()) {
			scrollSource = "webViewScroll";
			File chapterFile = null;
			// Matching is loose: the chapter path may contain the current chapter name, or the
			// current name may contain the file name with its "tmp_" prefix removed.
			chapterFile = new File(chapterId);
			String chapterIdStr = null;
			if (chapterFile.getName() != null) {
				chapterIdStr = chapterFile.getName().replace("tmp_", "");
			}
			if (chapterId != null && currentChapter != null && (chapterId.contains(currentChapter.getChapterName())
					|| currentChapter.getChapterName().contains(chapterIdStr))) {
				if (verticalOffsets != null && verticalOffsets.size() >= 0 && currentChapter != null
						&& pageSeekBar != null) {
					PageRange range = this.verticalOffsets.get(currentChapter.getChapterName());
					if (range == null) {
						return;
					}
					if (toc != null) {
						totalHeight = this.verticalOffsets
								.get(toc.getSpines().get(toc.getSpines().size() - 1)).getEnd();
					}
					pageSeekBar.setMax((int) totalHeight);
					// On the last chapter, the viewport height is added so the chapter's bottom
					// reaches 100%. A chapter shorter than the viewport uses the viewport height
					// alone. Example: last range 40000–42000, viewport 800 and offset 1200 give
					// 2000, so position 42000, which is 100%.
					if (toc.getSpines().get(toc.getSpines().size() - 1)
							.equalsIgnoreCase(currentChapter.getChapterName())) {
						if ((range.getEnd() - range.getStart()) > SDKManager.getInstance().getInnerheight()) {
							progress = progress + SDKManager.getInstance().getInnerheight();
						}else{
							progress = SDKManager.getInstance().getInnerheight();
						}
					}
					int rawProgress = (int) (range.getStart() + progress);
					// Positions outside the chapter's range are ignored.
					if ((range.getStart() <= rawProgress) && (rawProgress <= range.getEnd())) {
						// The percentage is floored, but values above 99.95 count as 100. Example:
						// 2150 of 4300 gives 50.
						final float percentVal = rawProgress / totalHeight * 100;
						int percentageValue = (int) Math.floor(percentVal);

					if (rawProgress / totalHeight * 100 > 99.95) {
							percentageValue = 100;
					}

					if (percentageValue > 100) {
						return;
					}

					if (percentText != null) {
						if (percentText != null) {
							percentText.setText(percentageValue + "%");
						}
						pageSeekBar.setProgress(rawProgress);
						if (pageSeekBar instanceof PageScrollSeekbar) {
							pageSeekBar.postInvalidate();
							((PageScrollSeekbar) pageSeekBar).updateThumb();
						}
					}
					if (percentText != null) {
						percentText.setText(percentageValue + "%");
					}
					int finalPercentageValue = percentageValue;
					// The host receives the percentage after the thumb redraws.
					pageSeekBar.post(new Runnable() {

						@Override
						public void run() {
							if (pageSeekBar instanceof PageScrollSeekbar) {
								pageSeekBar.postInvalidate();
								((PageScrollSeekbar) pageSeekBar).updateThumb();
								if (playerListener != null) {
									playerListener.onPageScrollPercentage(finalPercentageValue);
								}
							}
						}
					});
				}
			}
		}
		}
	}

	/**
	 * The local direction string is empty, so scrollToChapter receives no page mode.
	 */
	public void scrollTo(String spineName, String cfi, float y) {
		String direction = "";

		// An unknown spine name maps to index 0.
		int spineIndex = indexOfSpine(spineName);
		// Check if current item of the view pager is different from
		// index of selected spine from the table of content.
		if (spineIndex != viewPager.getCurrentItem()) {
			// Another chapter: the pager switches to it, building an adapter only if none exists.
			// The offset y is not applied in this branch.
			viewPager.setDirection(this.direction);

			if (pagerAdapter == null) {
				pagerAdapter = new ReflowablePagerAdapter(this.getFragmentManager(), this.toc.getSpines(),
						SDKManager.getInstance().getBaseUrlReflowableEpub(), this.bookVo.getBookID(), this);
				viewPager.setAdapter(pagerAdapter);
			}

			viewPager.setCurrentItem(spineIndex);



		} else {

			// Same chapter: the seek bar is placed, the page scrolls to y against the total, and
			// seekOffset returns to -1.
			scrollToChapter(spineName, direction);

			ReflowPageFragment fragment = (ReflowPageFragment) pagerAdapter.getItem(viewPager.getCurrentItem());

			if (fragment != null) {
					fragment.scrollToOffset(y,totalHeight);
					seekOffset = -1;


			}
		}
	}

	/**
	 * Opens a chapter and, optionally, an anchor. Another chapter, or the same chapter without an
	 * anchor, rebuilds the adapter and reloads the page. The same chapter with an anchor jumps
	 * straight to it.
	 */
	public void navigateToChapter(String spine, String anchor) {
		currentChapterName = spine;
		// findSpineIndex also sets currentChapterName to the full spine name when it finds a
		// match.
		int spineIndex = findSpineIndex(spine);

		// anchor must be non-null here, and an empty anchor is not stored.
		if (!anchor.isEmpty()) {
			ReaderSession.getInstance().setAnchor(anchor);
		}
		if (spineIndex != viewPager.getCurrentItem()) {
			viewPager.setDirection(direction);

			pagerAdapter = new ReflowablePagerAdapter(this.getFragmentManager(), this.toc.getSpines(),
					SDKManager.getInstance().getBaseUrlReflowableEpub(), this.bookVo.getBookID(), this);
			viewPager.setAdapter(pagerAdapter);

			viewPager.setCurrentItem(spineIndex);

			if (pagerAdapter != null && viewPager != null) {
				ReflowPageFragment fragment = (ReflowPageFragment) ReflowablePlayerFragment.pagerAdapter
						.getItem(viewPager.getCurrentItem());
				if (!currentChapterName.isEmpty())
					fragment.setChapterName(currentChapterName);

				if (fragment != null) {
					fragment.reloadPage();
				}
			}

			// The anchor is applied after 4 seconds, on whichever page is current at that time.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {

					if (anchor != null && !anchor.isEmpty()) {
						ReflowPageFragment fragment = null;
						if (pagerAdapter != null && viewPager != null) {
							fragment = (ReflowPageFragment) ReflowablePlayerFragment.pagerAdapter
									.getItem(viewPager.getCurrentItem());
							if (fragment != null) {
								fragment.scrollToAnchor(anchor, fragment.getChapterPath());
							}
						}
					}
				}
			}, 4000);
		} else if (anchor != null && !anchor.isEmpty()) {

			if (pagerAdapter != null && viewPager != null) {
				ReflowPageFragment fragment = (ReflowPageFragment) ReflowablePlayerFragment.pagerAdapter
						.getItem(viewPager.getCurrentItem());

					if (fragment != null) {

						fragment.goToAnchor(anchor, fragment.getChapterPath());
					}


			}
		}  else if (spineIndex == viewPager.getCurrentItem()) {
			{
				viewPager.setDirection(direction);

				pagerAdapter = new ReflowablePagerAdapter(this.getFragmentManager(), this.toc.getSpines(),
						SDKManager.getInstance().getBaseUrlReflowableEpub(), this.bookVo.getBookID(), this);
				viewPager.setAdapter(pagerAdapter);

				viewPager.setCurrentItem(spineIndex);

				if (pagerAdapter != null && viewPager != null) {
					ReflowPageFragment fragment = (ReflowPageFragment) ReflowablePlayerFragment.pagerAdapter
							.getItem(viewPager.getCurrentItem());
					if (!currentChapterName.isEmpty())
						fragment.setChapterName(currentChapterName);

					if (fragment != null) {
						fragment.reloadPage();
					}
				}

			}
		}
	}

	private void loadBookmarks(final ArrayList<BookMarkVO> listCfi) {
	}


	/**
	 * Case-insensitive title match over the TOC list. It returns the entry's href, or "" when
	 * nothing matches. Titles that are blank once newlines are removed are skipped.
	 */
	private String findChapterIdByTitle(String title) {
		if (toc != null && toc.getChapterList() != null && toc.getChapterList().size() > 0) {
			for (TableOfContent.TocEntry item : toc.getChapterList()) {
				if (item.getTitle() != null && !item.getTitle().replace("\n", "").isEmpty()
						&& item.getTitle().equalsIgnoreCase(title)) {
					return item.getHref();
				}
			}
		}
		return "";
	}

	/**
	 * Case-insensitive exact match on the spine name. No match returns 0, the first chapter.
	 */
	private int indexOfSpine(String spineName) {
		int spineIndex = 0;
		if (toc != null && toc.getSpines() != null && toc.getSpines().size() > 0) {
			for (int i = 0; i < toc.getSpines().size(); i++) {
				if (toc.getSpines().get(i).equalsIgnoreCase(toc.getSpines().get(i))) {
					if (toc.getSpines().get(i).equalsIgnoreCase(spineName)) {
						spineIndex = i;
						break;
					}
				}
			}
		}

		return spineIndex;
	}

	/**
	 * Like indexOfSpine, but also matches the last path segment. Example: "ch03.xhtml" finds
	 * "Text/ch03.xhtml" and sets currentChapterName to the full name. No match returns 0 and
	 * leaves the given name in place.
	 */
	private int findSpineIndex(String spineName) {
		currentChapterName = spineName;
		int spineIndex = 0;
		if (toc != null && toc.getSpines() != null && toc.getSpines().size() > 0) {
			for (int i = 0; i < toc.getSpines().size(); i++) {
				String value = toc.getSpines().get(i);
				if (value.equalsIgnoreCase(spineName)) {
					currentChapterName = toc.getSpines().get(i);
					spineIndex = i;
					break;
				} else if (value.contains("/")) {
					value = value.substring(value.lastIndexOf("/") + 1);
					if (value.equalsIgnoreCase(spineName)) {
						currentChapterName = toc.getSpines().get(i);
						spineIndex = i;
						break;
					}
				}

			}
		}

		return spineIndex;
	}

	/**
	 * When the TOC list has entries, only the list is searched, and no match gives "". The SDK TOC
	 * map is used only when the list is missing or empty.
	 */
	private String getChapterTitle(String chapterId) {
		if (toc != null && toc.getChapterList() != null && toc.getChapterList().size() > 0) {
			for (TableOfContent.TocEntry item : toc.getChapterList()) {
				if (item.getHref().equalsIgnoreCase(chapterId)) {
					return item.getTitle();
				}
			}
		}else if(SDKManager.getInstance().getMaptocdata()!= null
				&&SDKManager.getInstance().getMaptocdata().get(chapterId) != null){
			TableOfContentVO toc= SDKManager.getInstance().getMaptocdata().get(chapterId);
			return toc.getTitle();
		}
		return "";
	}
	/**
	 * Checks the SDK base-URL map first, then falls back to the matching spine name up to
	 * ".xhtml". Example: "ch02.xhtml" gives "ch02". Names without ".xhtml" give "".
	 */
	private String getChapterBaseUrl(String chapterId) {
		if (SDKManager.getInstance().getBaseUrlChapter()!= null &&
				SDKManager.getInstance().getBaseUrlChapter().get(chapterId) != null){
			return SDKManager.getInstance().getBaseUrlChapter().get(chapterId);
		}else if (toc != null && toc.getSpines() != null && toc.getSpines().size() > 0) {


			for (int i = 0; i < toc.getSpines().size(); i++) {
				if (toc.getSpines().get(i).equalsIgnoreCase(toc.getSpines().get(i))) {
					if (toc.getSpines().get(i).equalsIgnoreCase(chapterId)){

						if (toc.getSpines().get(i).contains(".xhtml")){
							if (toc.getSpines().get(i).split(".xhtml").length>0){
								return toc.getSpines().get(i).split(".xhtml")[0];
							}
						}
					}
				}
			}
		}
		return "";
	}


	/**
	 * Runs once per instance. It copies the encryption settings and book ID into the session and
	 * SDK, starts BookLoadTask with this fragment as the listener so that onReady follows, and
	 * reads the saved scroll mode.
	 */
	private void loadBookInfo(final ClientBookInfoInterface bookInfoInterface) {

		if (initPending) {
			ReaderSession.getInstance().getBookVO().setEncrypt(bookInfoInterface.isEncrypt());
			ReaderSession.getInstance()
					.getBookVO()
					.setEpubEncryptionType(
							bookInfoInterface.encryptType());
			SDKManager.getInstance().setEpubEncryptionType(bookInfoInterface.encryptType());



			SDKManager.getInstance()
					.getLocalBookData().setBookID(bookInfoInterface.getBookID());

			new BookLoadTask(context, ReflowablePlayerFragment.this,
					bookInfoInterface.getBookID(), bookInfoInterface.getBookPath(), bookInfoInterface.isEncrypt()).execute();
			initPending = false;
			String scrollModeKey = KitabooSDKModel.getInstance().getUserID() + "_"
					+ SDKManager.getInstance().getLocalBookData().getBookID() + "_" + "scroll_mode_H_V";
			String scrollMode = Utils.getSharedPreferenceStringValue(context, "setting_panel_pref", scrollModeKey,
					"VERTICAL");
			if (scrollMode.equalsIgnoreCase("HORIZONTAL")) {
				direction = ReflowablePlayerViewpager.Direction.HORIZONTAL;
				SDKManager.getInstance().setPageScrollFeatureOn(false);
			} else {
				direction = ReflowablePlayerViewpager.Direction.VERTICAL;
				SDKManager.getInstance().setPageScrollFeatureOn(true);
			}
			SDKManager.getInstance().setReflowableEpubDirection(direction.toString());
		}

	}

	private void subscribeEvents() {

		// Every bus object is delivered to handleAction on the main thread.
		disposables.add(eventBus.getObservable().observeOn(AndroidSchedulers.mainThread())
				.subscribeWith(createObserver()));

	}

	/**
	 * Apply font size change and update current page reflow content.
	 *
	 */

	private void changeFontSize(int fontSize) {
		// Font index 0–4 maps to textSizeOne through textSizeFive; any other value keeps
		// textSizeOne.
		String fontSizeKey = "textSizeOne";
		switch (fontSize) {
			case 0:
				fontSizeKey = "textSizeOne";
				break;
			case 1:
				fontSizeKey = "textSizeTwo";
				break;
			case 2:
				fontSizeKey = "textSizeThree";
				break;
			case 3:
				fontSizeKey = "textSizeFour";
				break;
			case 4:
				fontSizeKey = "textSizeFive";
				break;

		}
		String key = KitabooSDKModel.getInstance().getUserID() + "_"
				+ SDKManager.getInstance().getLocalBookData().getBookID() + "_" + "font_size";
			// The key is stored first, so restoreScrollState and later cache lookups use the new
			// size's key.
			Utils.insertSharedPrefernceStringValues(context,
					"setting_panel_pref", key, fontSizeKey);

		SDKManager.getInstance().setCurrentFontSize(fontSizeKey);
		restoreScrollState();
		viewPager.setDirection(direction);
		// The current page gets the new size and reflows. Apart from it, only the two neighbouring
		// pages receive the size at once.
		ReflowPageFragment fragment = (ReflowPageFragment) ReflowablePlayerFragment.pagerAdapter
				.getItem(viewPager.getCurrentItem());
		if (fragment != null) {
			fragment.applyFontSize(fragment.getChapterPath(), fontSizeKey,
					fragment.getCurrentStyle());
			fragment.reflowChapter(fragment.getChapterPath());
			fragment.setFontChanged(true);
		}
		for (int i = 0; i < pagerAdapter.getCount(); i++) {
			ReflowPageFragment fragmentPage = (ReflowPageFragment) pagerAdapter.getItem(i);
			if (fragmentPage != null
					&& (i == viewPager.getCurrentItem() + 1 || i == viewPager
							.getCurrentItem() - 1)) {
				fragmentPage.applyFontSize(fragmentPage.getChapterPath(), fontSizeKey,
						fragmentPage.getCurrentStyle());
			}
		}
		// After 1.5 s, the cached ranges for the new size are loaded, or all spines are measured
		// again.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				restoreFontPrefs();
			}
		}, 1500);

	}

	// Handle events of various actions(font change, theme change etc..)

	private void handleAction(Object action) {
		// Routes each bus action by type; actions of any other type are ignored.
		if (action instanceof FontSizeChangedAction) {
			FontSizeChangedAction fontSizeChanged = (FontSizeChangedAction) action;
			if (((FontSizeChangedAction) action).getFontSize() != null) {
				changeFontSize(fontSizeChanged.getFontSize());
			}
		} else if (action instanceof ScrollModeChangedAction) {
			SDKManager.getInstance().setSetttingPanelClicked(true);
			// Scroll-mode change: saves the mode, switches the page-scroll feature, rebuilds the
			// adapter in the new direction and returns to startChapterId. The seek bar is shown
			// only if page scroll was already on and the bar has a nonzero maximum.
			String scrollModeKey = KitabooSDKModel.getInstance().getUserID() + "_"
					+ SDKManager.getInstance().getLocalBookData().getBookID() + "_" + "scroll_mode_H_V";
			if (((ScrollModeChangedAction) action).isVertical()) {
				if (SDKManager.getInstance().isPageScrollFeatureOn() && pageSeekBar != null && pageSeekBar.getMax() != 0) {
					pageScrollLayout.setVisibility(View.VISIBLE);

				}

				direction = ReflowablePlayerViewpager.Direction.VERTICAL;
				Utils.insertSharedPrefernceStringValues(context,
						"setting_panel_pref", scrollModeKey, "VERTICAL");

				SDKManager.getInstance().setReflowableEpubDirection("VERTICAL");
				SDKManager.getInstance().setPageScrollFeatureOn(true);
			} else {
				if (SDKManager.getInstance().isPageScrollFeatureOn()) {
					pageScrollLayout.setVisibility(View.GONE);
				}

				direction = ReflowablePlayerViewpager.Direction.HORIZONTAL;
				Utils.insertSharedPrefernceStringValues(context,
						"setting_panel_pref", scrollModeKey, "HORIZONTAL");
				SDKManager.getInstance().setReflowableEpubDirection("HORIZONTAL");
				SDKManager.getInstance().setPageScrollFeatureOn(false);
			}

			viewPager.setDirection(direction);
			pagerAdapter = new ReflowablePagerAdapter(this.getFragmentManager(), this.toc.getSpines(),
					SDKManager.getInstance().getBaseUrlReflowableEpub(), this.bookVo.getBookID(), this);
			viewPager.setAdapter(pagerAdapter);


			viewPager.setCurrentItem(startChapterId);

			// Three seconds later, ranges for the new direction are loaded from their own cache
			// key or measured again.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					restoreFontPrefs();
				}
			}, 3000);

		} else if (action instanceof CustomHighlightViewAction) {
			// Only the first custom highlight view is kept.
			if (SDKManager.getInstance().getHighlightView() == null) {
				SDKManager.getInstance().setCustomHighlightView(((CustomHighlightViewAction) action).getHighlightView());
			}
		} else if (action instanceof BookmarksLoadedAction) {

			loadBookmarks(((BookmarksLoadedAction) action).getBookmarks());
		} else if (action instanceof BookmarksUpdatedAction) {
			loadBookmarks(((BookmarksUpdatedAction) action).getBookmarks());
		} else if (action instanceof GoToHighlightAction) {
			GoToHighlightAction goToHighlightUIEvent = (GoToHighlightAction) action;
			// The anchor joins the highlight's start and end word IDs with "_". The chapter is
			// found by title, or else through getBaseUrl.
			String anchor = goToHighlightUIEvent.getHighlight().getStartWordId() + "_"
					+ goToHighlightUIEvent.getHighlight().getEndWordId();
			String spineIndex = findChapterIdByTitle(goToHighlightUIEvent.getHighlight().getChapterName());
			if (spineIndex.isEmpty()) {
				spineIndex = getBaseUrl(goToHighlightUIEvent.getHighlight().getChapterName());
			}

			navigateToChapter(spineIndex, anchor);
			ReaderSession.getInstance().setHighlightChapter(spineIndex);
			ReaderSession.getInstance().setHighlightAnchor(anchor);
		} else if (action instanceof PerformSearchAction) {
			try {
				PerformSearchAction performSearchAction = (PerformSearchAction) action;
				// The search index is stored one-based. Non-elastic search also keeps the search
				// text and page data. The pager moves only if the result is in another chapter.
				GlobalDataManager.getInstance().setElasticSearchActive(performSearchAction.isElasticSearch());
				if (performSearchAction.getSearchResult() != null) {
					GlobalDataManager.getInstance().setCurrentElasticSearchPositionReflow(performSearchAction.getSearchResult().getSearchIndex() + 1);
				}
				if (performSearchAction.getSearchResult() != null && !performSearchAction.getSearchText().isEmpty()) {
					if (!performSearchAction.isElasticSearch()) {
						GlobalDataManager.getInstance().setSearchText(performSearchAction.getSearchText());
						GlobalDataManager.getInstance().setSearchInput(
								performSearchAction.getSearchResult().get_pageTextData());
					}
					int indexOFCurrentItem = findSpineIndex(performSearchAction.getSearchResult().getChapterName());

					if (indexOFCurrentItem != viewPager.getCurrentItem()) {

						viewPager.setCurrentItemForSearch(indexOFCurrentItem);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (action instanceof ReaderModeChangedAction) {
			// Reader mode changed, go to a specific chapter and
			// anchor
			readerModeAction = (ReaderModeChangedAction) action;
			SDKManager.getInstance().setmIsReaderModeChanged(false);

			navigateToChapter(readerModeAction.getChapter(), readerModeAction.getAnchor());

		} else if (action instanceof NightModeAction) {
			String keyMode = KitabooSDKModel.getInstance().getUserID() + "_"
					+ SDKManager.getInstance().getLocalBookData().getBookID() + "_" + "day_night_mode";

			String savedFontMode = "";
			// Turning night mode on stores "nightMode" in the preferences and passes "Night" on;
			// turning it off stores and passes "Day".
			if (((NightModeAction) action).isNightMode()) {
				Utils.insertSharedPrefernceStringValues(context,
						"setting_panel_pref", keyMode, "nightMode");
				savedFontMode = "Night";
			} else {
				Utils.insertSharedPrefernceStringValues(context,
						"setting_panel_pref", keyMode, "Day");
				savedFontMode = "Day";
			}
			applyReaderTheme(savedFontMode);

			SDKManager.getInstance().setCurrentReaderMode(savedFontMode);

			viewPager.setDirection(direction);
			ReflowPageFragment fragment = (ReflowPageFragment) pagerAdapter.getItem(viewPager.getCurrentItem());
			// The current page receives the mode, then every page in the adapter receives it.
			fragment.applyReaderMode(fragment.getChapterPath(), savedFontMode);
			for (int i = 0; i < pagerAdapter.getCount(); i++) {
				ReflowPageFragment fragmentPage = (ReflowPageFragment) pagerAdapter.getItem(i);
				if (fragmentPage != null) {
					fragmentPage.applyReaderMode(fragmentPage.getChapterPath(), savedFontMode);
				}
			}
		} else if (action instanceof AddBookmarkViewAction) {
			AddBookmarkViewAction addBookmarkAction = (AddBookmarkViewAction) action;
			addBookmarkView(addBookmarkAction.getBookmarkView(), addBookmarkAction.getPageId());
		} else if (action instanceof SeekPageScrollAction) {
			SeekPageScrollAction seekpageforscroll = (SeekPageScrollAction) action;
			// The slider listener is kept, so later seek positions are reported to it.
			sliderListener = seekpageforscroll.getSliderListener();
			seekToPosition(seekpageforscroll.getProgress());

		} else if (action instanceof BookmarksFetchedAction) {
			loadBookmarks(((BookmarksFetchedAction) action).getBookmarks());
		} else if (action instanceof GoToPageAction) {
			GoToPageAction goToPageAction = (GoToPageAction) action;
			// The folio ID is compared to the current pager index as text. A different page moves
			// the pager first and calls goToPage with false; the same page calls goToPage with
			// true.
			if (!goToPageAction.getPage().getFolioID().equalsIgnoreCase(String.valueOf(getViewPager().getCurrentItem()))) {
				ReaderSession.getInstance().setCurrentPage(goToPageAction.getPage());

				try {
					viewPager.setCurrentItem(Integer.parseInt(goToPageAction
							.getPage().getFolioID()));

					ReflowPageFragment fragment = (ReflowPageFragment) ReflowablePlayerFragment.pagerAdapter
							.getItem(viewPager.getCurrentItem());
					if (fragment != null) {
						fragment.goToPage(goToPageAction,false);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				ReflowPageFragment fragment = (ReflowPageFragment) ReflowablePlayerFragment.pagerAdapter
						.getItem(viewPager.getCurrentItem());
				if (fragment != null) {
					fragment.goToPage(goToPageAction,true);
				}
			}

		} else if (action instanceof TextAlignmentChangedAction) {
			TextAlignmentChangedAction paragraphAlignmentChanged = (TextAlignmentChangedAction) action;
			// The alignment is saved per user and book, applied to the current page and refreshed,
			// then applied to every page using the current page's style.
			String keyMode = KitabooSDKModel.getInstance().getUserID() + "_"
					+ SDKManager.getInstance().getLocalBookData().getBookID() + "_" + "text_alignment_mode";

			Utils.insertSharedPrefernceStringValues(context,
					"setting_panel_pref", keyMode,
					paragraphAlignmentChanged.getAlignment());

			ReflowPageFragment fragment = (ReflowPageFragment) pagerAdapter
					.getItem(viewPager.getCurrentItem());
			fragment.applyTextAlignment(fragment.getChapterPath(),
					paragraphAlignmentChanged.getAlignment(), fragment.getCurrentStyle());

			fragment.updatePage(fragment.getChapterPath());
			for (int i = 0; i < pagerAdapter.getCount(); i++) {
				ReflowPageFragment fragmentPage = (ReflowPageFragment) pagerAdapter
						.getItem(i);
				if (fragmentPage != null) {
					fragmentPage.applyTextAlignment(fragmentPage.getChapterPath(), paragraphAlignmentChanged.getAlignment(), fragment.getCurrentStyle());
				}
			}
		} else if (action instanceof SepiaModeAction) {
			String keyMode = KitabooSDKModel.getInstance().getUserID() + "_"
					+ SDKManager.getInstance().getLocalBookData().getBookID() + "_" + "day_night_mode";
			String savedFontMode = "";
			if (((SepiaModeAction) action).isSepiaMode()) {
				Utils.insertSharedPrefernceStringValues(context,
						"setting_panel_pref", keyMode, "Sepia");

				savedFontMode = "Sepia";
			} else {
				Utils.insertSharedPrefernceStringValues(context,
						"setting_panel_pref", keyMode, "Day");
				savedFontMode = "Day";
			}
			SDKManager.getInstance().setCurrentReaderMode(savedFontMode);

			viewPager.setDirection(direction);
			applyReaderTheme(savedFontMode);
			ReflowPageFragment fragment = (ReflowPageFragment) pagerAdapter
					.getItem(viewPager.getCurrentItem());
			fragment.applyReaderMode(fragment.getChapterPath(), savedFontMode);
			for (int i = 0; i < pagerAdapter.getCount(); i++) {
				ReflowPageFragment fragmentPage = (ReflowPageFragment) pagerAdapter
						.getItem(i);
				if (fragmentPage != null) {
					fragmentPage.applyReaderMode(fragmentPage.getChapterPath(),
							savedFontMode);
				}
			}

		} else if (action instanceof SearchNextAction) {
			try {
				ReflowPageFragment fragment = (ReflowPageFragment) pagerAdapter
						.getItem(viewPager.getCurrentItem());
				// When index + 1 exceeds the page's result count, the search looks forward for the
				// first later spine listed in the SDK search map. Example: on spine 3 of 10 with
				// hits in spine 6, the loop passes 4 and 5 and stops at 6. With no later hit, the
				// index runs past the last spine, and the host is told nothing was found.
				if (fragment.getSearchIndex() + 1 > fragment.getSearchCount()) {

					int currentIndex = viewPager.getCurrentItem() + 1;
					if (currentIndex < viewPager.getAdapter().getCount()) {

						if (toc != null && toc.getSpines() != null
								&& toc.getSpines().size() > 0) {
							for (int i = currentIndex; i < toc
									.getSpines().size(); i++) {
								String spine = toc.getSpines().get(i);
								if (SDKManager.getInstance().getSearchMap().get(spine) != null) {
									currentIndex = i;
									break;
								}
								currentIndex = currentIndex + 1;
							}

						}

						if (viewPager.getCurrentItem() != currentIndex
								&& currentIndex <= (toc.getSpines().size() - 1)) {

							viewPager.setCurrentItem(currentIndex);
							return;
						}
						playerListener.searchStringNotFound();

					} else if (fragment.getSearchCount() == 0) {
						// On the last spine, an empty result list on the current page also counts
						// as not found.
						playerListener.searchStringNotFound();
					}
				} else {
					fragment.showNextSearchResult();
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (action instanceof SearchPreviousAction) {
			try {
				ReflowPageFragment fragment = (ReflowPageFragment) pagerAdapter
						.getItem(viewPager.getCurrentItem());
				// When the page's search index is 1, the search looks backward from the previous
				// spine for one with hits. Example: on spine 5, spines 4, 3, 2, 1 and 0 are
				// checked in turn until one matches or the index drops below 0.
				if (fragment.getSearchIndex() - 1 == 0) {

					int currentLeftIndex = viewPager.getCurrentItem() - 1;
					if (currentLeftIndex >= 0) {
						int index = currentLeftIndex;
						int currentRightIndex = viewPager.getCurrentItem();
						if ((toc != null) && (toc.getSpines() != null)
								&& (toc.getSpines().size() > 0)) {
							index = -1;
							currentRightIndex = currentRightIndex - 1;
							if (currentRightIndex >= 0) {
								for (int i = currentRightIndex - 1; i < currentRightIndex; i--) {
									if (currentRightIndex < 0)
										break;
									String spine = toc.getSpines().get(
											currentRightIndex);
									if (SDKManager.getInstance().getSearchMap().get(spine) != null) {
										index = currentRightIndex;
										break;
									}
									currentRightIndex = currentRightIndex - 1;
								}
							}
						}
						if (viewPager.getCurrentItem() != index && index >= 0) {
							final ReflowPageFragment fragmeLeftPageFragment = (ReflowPageFragment) pagerAdapter
									.getItem(index);
							if (fragmeLeftPageFragment != null) {
								viewPager.setCurrentItem(index);
								// After 100 ms, the found chapter shows the result numbered by its
								// search count.
								new Handler().postDelayed(new Runnable() {
									@Override
									public void run() {
										fragmeLeftPageFragment.showSearchResult(fragmeLeftPageFragment.getSearchCount());
									}
								}, 100);
							}
						} else {
							playerListener.searchStringNotFound();
						}
					}

				} else {
					fragment.showPreviousSearchResult();
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (action instanceof HomeClickAction) {
			// Every fragment the adapter holds receives the home click.
			for (Fragment fragment : pagerAdapter.getFragments()) {
				if (fragment != null) {
					((ReflowPageFragment) fragment).onHomeClick();
				}
			}
		} else if (action instanceof EmptyViewExpandedAction) {
			EmptyViewExpandedAction isEmptyViewExpanded = (EmptyViewExpandedAction) action;
			int expandedViewMode = isEmptyViewExpanded.getViewMode();
			ReflowPageFragment fragment = (ReflowPageFragment) pagerAdapter
					.getItem(viewPager.getCurrentItem());
			fragment.setExpandedViewMode(expandedViewMode);
		}  else if (action instanceof ElasticSearchStateAction) {
			GlobalDataManager.getInstance()
					.setElasticSearchActive(((ElasticSearchStateAction) action).isActive());
		} else if (action instanceof HighlightColorChangeAction) {
			HighlightColorChangeAction highLightColorChangeEvent = (HighlightColorChangeAction) action;
			if (highLightColorChangeEvent.getColor() != null) {
				// The highlight colour applies to the current page only.
				ReflowPageFragment fragment = (ReflowPageFragment) pagerAdapter.getItem(viewPager.getCurrentItem());
				fragment.applyHighlightColor(fragment.getChapterPath(), highLightColorChangeEvent.getColor());

			}
		}
		else if (action instanceof NoteColorChangeAction) {
			NoteColorChangeAction noteColorChangeEvent = (NoteColorChangeAction) action;
			if (noteColorChangeEvent.getColor() != null) {

				// The note colour is applied to the current page, then to every page whose chapter
				// path differs from it.
				ReflowPageFragment fragment = (ReflowPageFragment) pagerAdapter
						.getItem(viewPager.getCurrentItem());
				fragment.applyNoteColor(fragment.getChapterPath(),
						noteColorChangeEvent.getColor());
				fragment.updatePage(fragment.getChapterPath());
				for (int i = 0; i < pagerAdapter.getCount(); i++) {
					ReflowPageFragment fragmentPage = (ReflowPageFragment) pagerAdapter
							.getItem(i);
					if (fragmentPage != null)
						if (!fragment.getChapterPath().equals(fragmentPage.getChapterPath())) {
							fragmentPage.applyNoteColor(fragmentPage.getChapterPath(),
									noteColorChangeEvent.getColor());
						}
				}
			}
		}else if (action instanceof TextColorChangeAction) {
			TextColorChangeAction textColorChangeEvent = (TextColorChangeAction) action;
			if (textColorChangeEvent.getColor() != null) {
				ReflowPageFragment fragment = (ReflowPageFragment) pagerAdapter
						.getItem(viewPager.getCurrentItem());
				fragment.applyTextColor(fragment.getChapterPath(),
						textColorChangeEvent.getColor());
				fragment.updatePage(fragment.getChapterPath());
				for (int i = 0; i < pagerAdapter.getCount(); i++) {
					ReflowPageFragment fragmentPage = (ReflowPageFragment) pagerAdapter
							.getItem(i);
					if (fragmentPage != null) {
						fragmentPage.applyTextColor(fragmentPage.getChapterPath(),
								textColorChangeEvent.getColor());

					}
				}
			}
		} else if (action instanceof PageReadTimeAction) {
			PageReadTimeAction readpageAction = (PageReadTimeAction) action;
			// The read-time text is shown only once a value arrives.
			if (readpageAction.getReadTime() != null) {
				pageReadTimeText.setVisibility(View.VISIBLE);
				pageReadTimeText.setText(readpageAction.getReadTime());

			}
		} else if (action instanceof BottomBarVisibilityAction) {
			BottomBarVisibilityAction readpageAction = (BottomBarVisibilityAction) action;
			if (readpageAction.isVisible()) {
				bottomBar.setVisibility(View.VISIBLE);

			}else {
				bottomBar.setVisibility(View.GONE);
			}
		} else if (action instanceof ReaderThemeChangeAction) {
			ReaderThemeChangeAction changeReaderThemeEvent = (ReaderThemeChangeAction) action;
			if (ReflowablePlayerFragment.pagerAdapter != null
					&& viewPager != null && pagerAdapter.getItem(viewPager.getCurrentItem()) != null)
				((ReflowPageFragment) ReflowablePlayerFragment.pagerAdapter
						.getItem(viewPager.getCurrentItem())).updatePage(changeReaderThemeEvent.getTheme());
		}
	}

	/**
	 * Colours the bottom bar and both texts by mode name, case-insensitively: "sepia", "night",
	 * and anything else as day.
	 */
	private void applyReaderTheme(String mode) {
		if (mode.equalsIgnoreCase("sepia")) {
			bottomBar.setBackgroundColor(Color.parseColor("#FAF3E8"));
			pageDetailsText.setTextColor(Color.parseColor("#666666"));
			pageReadTimeText.setTextColor(Color.parseColor("#666666"));

		} else if (mode.equalsIgnoreCase("night")) {
			bottomBar.setBackgroundColor(Color.parseColor("#222222"));
			pageDetailsText.setTextColor(Color.parseColor("#e6e6e6"));
			pageReadTimeText.setTextColor(Color.parseColor("#e6e6e6"));
		} else {
			bottomBar.setBackgroundColor(Color.parseColor("#ffffff"));
			pageDetailsText.setTextColor(Color.parseColor("#666666"));
			pageReadTimeText.setTextColor(Color.parseColor("#666666"));
		}
	}

	/**
	 * Adds the bookmark view to its layout once.
	 */

	private void addBookmarkView(View bookmarkView, String s) {
		// The view is attached once. Later calls are ignored until onDestroy clears the static
		// field.
		if (bookMarkView == null) {
			bookmarkLayout.addView(bookmarkView);
			bookMarkView = (BookMarkView) bookmarkView;
		}
	}

	public void setPlayerListener(OnPlayerEventsListener playerListener) {
		this.playerListener = playerListener;
	}

	public DisposableObserver<Object> createObserver() {
		// Errors and completion are ignored. After an error, RxJava ends the subscription, and no
		// further actions arrive.
		return new DisposableObserver<Object>() {
			@Override
			public void onNext(Object action) {
				handleAction(action);
			}

			@Override
			public void onError(@NonNull Throwable e) {

			}

			@Override
			public void onComplete() {

			}
		};
	}

	public void onCfidReceived(ArrayList<String> cfiList, String chapterId) {
		if (playerListener != null) {
			playerListener.onCfidReceived(cfiList, chapterId);
		}
	}

	public void onFirstCfiReceived(String cfi) {
		if (playerListener != null) {
			playerListener.getFirstCFIOnCurrentPage(cfi);
		}
	}

	public boolean isMemoryLow() {
		// Memory counts as low when the heap already reserved (totalMemory) exceeds 95% of the
		// maximum heap, both in whole megabytes. Example: a 256 MB maximum puts the limit at 243.2
		// MB, so 244 MB counts as low.
		boolean isMemoryLow = false;
		Runtime runtime = Runtime.getRuntime();
		long maxMemory = runtime.maxMemory();

		long maxMemoryInMB = maxMemory / (1024 * 1024);
		long availableMemory = runtime.totalMemory();
		long availableMemoryInMB = availableMemory / (1024 * 1024);
		if ((availableMemoryInMB > (maxMemoryInMB * 0.95))) {
			isMemoryLow = true;
		}
		return isMemoryLow;
	}

	public String getBaseUrl(String id) {
		// Tries four sources in order: the SDK TOC map by ID, the base-URL map, the chapter map
		// filled by cacheSpineMaps, and finally the first TOC entry whose title contains the ID.
		// Returns "" if none match.
		if (SDKManager.getInstance().getMaptocdata() != null
				&& SDKManager.getInstance().getMaptocdata().size() > 0
				&& SDKManager.getInstance().getMaptocdata().get(id) != null) {
			TableOfContentVO tocdata = SDKManager.getInstance().getMaptocdata().get(id);
			return (tocdata.getmBaseUrl());
		}
		if (SDKManager.getInstance().getBaseUrlMap() != null
				&& SDKManager.getInstance().getBaseUrlMap().size() > 0
				&& SDKManager.getInstance().getBaseUrlMap().get(id) != null) {
			return SDKManager.getInstance().getBaseUrlMap().get(id);
		}
		if (SDKManager.getInstance().getChapMap() != null
				&& SDKManager.getInstance().getChapMap().size() > 0
				&& SDKManager.getInstance().getChapMap().get(id) != null) {
			return SDKManager.getInstance().getChapMap().get(id);
		}
		if (SDKManager.getInstance().getTocdata() != null) {
			for (int i = 0; i < SDKManager.getInstance().getTocdata().size(); i++) {
				if (SDKManager.getInstance().getTocdata().get(i).getTitle().contains(id)) {
					return (SDKManager.getInstance().getTocdata().get(i).getmBaseUrl());
				}
			}
		}
		return "";
	}

	@JavascriptInterface
	public void onDocLoaded() {
		new Handler(Looper.getMainLooper()).post(new DocLoadedRunnable(this));
	}

	@JavascriptInterface
	public void loadNextChapter(String scrollX) {
		// Stores the reported scroll position text in the SDK, then queues NextChapterRunnable.
		Log.i("pageHeightAlex", "pageHeight" + scrollX);
		SDKManager.getInstance().setScrollX(scrollX);
		new Handler().post(new NextChapterRunnable(this));
	}

	/**
	 * Store the measured height of the current chapter and continue with the
	 * next spine.
	 */

	public void calculateSize(float sum, WebView webView) {
        // Records one measured spine. sum becomes the range from accumulatedHeight to
        // accumulatedHeight + sum for the spine at spineIndex. The map is saved after every spine,
        // so partial work is kept, and parseSerialSpine then moves on. Example: accumulatedHeight
        // 3500 and sum 800 for spine 3 give 3500–4300.
        Log.i("calculateSize", "calculateSize called");
        String key = KitabooSDKModel.getInstance().getUserID() + "_"
				+ SDKManager.getInstance().getLocalBookData().getBookID() + "_" + "font_size";
		String savedFontIndex = Utils.getSharedPreferenceStringValue(this.getContext(), "setting_panel_pref", key,
				"textSizeOne");
		LinkedHashMap<String, PageRange> totalOffsets = null;
		LinkedHashMap<String, PageRange> totalOffsetsVert = null;
		if (this.direction.equals(ReflowablePlayerViewpager.Direction.HORIZONTAL)){
			if (this.getContext() != null) {
				savedFontIndex = Utils.getSharedPreferenceStringValue(this.getContext(), "setting_panel_pref", key,
						"textSizeOne");
			}
			totalOffsets = Utils.getMapObjFromSP(this.getContext(), "fontPrefs",
					bookVo.getBookID() + savedFontIndex+ "Hrmode;");
		}else if (this.getContext() != null) {
			totalOffsetsVert = Utils.getMapObjFromSP(this.getContext(), "fontPrefs",
					bookVo.getBookID() + savedFontIndex);
		}

        // At the first spine in vertical mode, with no map held yet, a non-empty cached map is
        // adopted and spineIndex jumps past its entries.
        if (spineIndex==0 && totalOffsetsVert != null && totalOffsetsVert.size()>0) {
			if ((verticalOffsets ==null && !horizontalMode)){
				verticalOffsets = new LinkedHashMap<>();
				verticalOffsets = totalOffsetsVert;
				this.spineIndex = verticalOffsets.size() ;
			}else if (horizontalOffsets ==null && horizontalMode){
				horizontalOffsets = new LinkedHashMap<>();
				horizontalOffsets = totalOffsets;
				this.spineIndex = horizontalOffsets.size() ;
			}
		}
		DisplayMetrics metrics = new DisplayMetrics();
		((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(metrics);
		float dpiHeight = metrics.heightPixels / this.getResources().getDisplayMetrics().density;

		if (!direction.equals(ReflowablePlayerViewpager.Direction.HORIZONTAL)) {
			// A missing map starts fresh at 0.
			if (verticalOffsets == null) {
				verticalOffsets = new LinkedHashMap<>();
				PageRange pageRange = new PageRange();
				pageRange.setStart(0);
				pageRange.setEnd(sum);
				accumulatedHeight = sum;
				if (spineIndex >= 0 && spineIndex < toc.getSpines().size()) {
					verticalOffsets.put(toc.getSpines().get(spineIndex), pageRange);
				}

			} else {
				PageRange pageRange = new PageRange();
				pageRange.setStart(accumulatedHeight);
				pageRange.setEnd(accumulatedHeight + sum);

				accumulatedHeight = accumulatedHeight + sum;
				if (spineIndex >= 0 && spineIndex < toc.getSpines().size()) {
					verticalOffsets.put((toc.getSpines().get(spineIndex)), pageRange);
				}
			}

			if (verticalOffsets != null) {
				Utils.insertMapObjToSP(this.getContext(), "fontPrefs",
						bookVo.getBookID() + savedFontIndex, verticalOffsets);

			}
		} else {
			// Horizontal mode builds its own ranges the same way and saves them under the
			// "Hrmode;" key.
			if (horizontalOffsets == null) {
				horizontalOffsets = new LinkedHashMap<>();
				PageRange pageRange = new PageRange();
				pageRange.setStart(0);
				pageRange.setEnd(sum);
				accumulatedHeight = sum;
				if (spineIndex >= 0 && spineIndex < toc.getSpines().size()) {
					horizontalOffsets.put(toc.getSpines().get(spineIndex), pageRange);
				}

			} else {
				PageRange pageRange = new PageRange();
				pageRange.setStart(accumulatedHeight);
				pageRange.setEnd(accumulatedHeight + sum);

				accumulatedHeight = accumulatedHeight + sum;
				if (spineIndex >= 0 && spineIndex < toc.getSpines().size()) {
					horizontalOffsets.put((toc.getSpines().get(spineIndex)), pageRange);
				}
			}

			if (horizontalOffsets != null) {
				if (direction.equals(ReflowablePlayerViewpager.Direction.HORIZONTAL)) {
					Utils.insertMapObjToSP(this.getContext(), "fontPrefs",
							bookVo.getBookID() + savedFontIndex+"Hrmode;", horizontalOffsets);
				}
			}
		}

		parseSerialSpine(totalHeight,toc);
	}

	/**
	 * Measure the WebView after a short delay, cancelling any pending
	 * measurement.
	 */

	protected void scheduleMeasure(WebView webView) {
		// Debounces measurement: a new request within 100 ms cancels the pending one, so a burst
		// of calls measures once.
		if (delayedTask != null) {
			delayedTask.cancel();
		}
		delayedTask = new DelayedTask(() -> measureWebView(webView), 100);
	}

	/**
	 * JavaScript interface receiving measured content heights from the
	 * WebView.
	 */

	public class ResizeInterface {

		/**
		 * Called from the page's JavaScript on the bridge thread. It appends a range from
		 * totalHeight to totalHeight + originalHeight for the current spine, then continues with
		 * parseSerialSpine. Example: totalHeight 3500 and originalHeight 800 give 3500–4300.
		 */
		@JavascriptInterface
		public void resize(final double height, float originalHeight, String windowHeight, int pageCount) {

			if (spineIndex >= 0
					&& spineIndex < toc.getSpines().size()) {

				System.out.println("resize current chap : "
						+ toc.getSpines().get(spineIndex)
						+ " webViewContentHeight "
						+ originalHeight);

			}

			// The map is created on the first call.
			if (verticalOffsets == null) {
				verticalOffsets = new LinkedHashMap<String, PageRange>();
			}

			PageRange pageRange = new PageRange();
			pageRange.setStart(totalHeight);

			totalHeight = totalHeight + originalHeight;
			pageRange.setEnd(totalHeight);

			if (spineIndex >= 0 && spineIndex < toc.getSpines().size()) {
				verticalOffsets.put(((toc.getSpines().get(spineIndex))), pageRange);
			}

			parseSerialSpine(totalHeight,toc);


		}


	}

	/**
	 * Created from the hidden WebView in initViews. onPageFinished only checks whether it is null.
	 */
	ChapterOffsets chapterOffsets;
}
