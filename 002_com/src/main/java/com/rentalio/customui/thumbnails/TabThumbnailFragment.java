/*
 * Shows a dialog strip of page thumbnails with a seek bar, a go-to-page box and history
 * back/forward buttons, and passes each user action to a ThumbnailsListner. newInstance keeps the
 * list, path and page indexes in static fields, so they are shared by every instance and the last
 * call wins. The view can only be built after setThemeColor; onCreateView then binds views, sets
 * up buttons, filters the list into the adapter, marks the current page and sizes the seek bar.
 * showHistoryButtons must be called before the view is created to take effect, and the dialog
 * closes itself on any configuration change.
 */
package com.rentalio.customui.thumbnails;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.rentalio.commons.Constants.PlayerUIConstants;
import com.rentalio.commons.sdkDatamodel.SDKManager;
import com.rentalio.epubreader.customview.TypefaceCache;
import com.rentalio.epubreader.Utility.Utils;
import com.rentalio.customui.playerTheme.ThemeUserSettingVo;
import com.rentalio.customui.views.KEditText;
import com.rentalio.customui.views.SeekBarHint;
import com.rentalio.epubreader.R;

import it.sephiroth.android.library.widget.AbsHListView;
import it.sephiroth.android.library.widget.AdapterView;
import it.sephiroth.android.library.widget.HListView;

import java.util.ArrayList;

public class TabThumbnailFragment extends DialogFragment implements View.OnClickListener, View.OnTouchListener, AdapterView.OnItemClickListener {

	/**
	 * Static, like the fields below, and written only by newInstance, so a second newInstance call
	 * changes what an existing fragment will show the next time it builds its view.
	 */
	private static String thumbnailPath = "";
	private static int pageIndex = 0;
	private static int leftPageIndex = 0;
	private static int rightPageIndex = 0;
	private Button historyPrevButton = null;
	private Button historyNextButton = null;
	
	private static ArrayList<ThumbnailVO> thumbnailList2 = new ArrayList<ThumbnailVO>();
	private TabThumbnailsAdapter adapter;
	private View fragmentView;
	private ThumbnailsListner thumbnailsListener;
	private RelativeLayout controllerButtons;

	private Typeface font;
	private TextView pageLabel;
	
	private Button gotoPageButton;
	private KEditText gotoPageInput;
	private int selectedIndex;
	private boolean historyVisible;
	private String bookMode = "landscape_one_page";
	private HListView thumbnailList;
	private SeekBarHint seekBar;
	private ThemeUserSettingVo themeSettings;
	private View dummyCenterView;
	
	public static TabThumbnailFragment newInstance(String EpubNavigationName, ArrayList<ThumbnailVO> thumbnailList1, String thumPath,int index,int LeftPageIndex,int RightPageIndex) {
		TabThumbnailFragment tocFragment = new TabThumbnailFragment();
		
		Bundle args = new Bundle();
		// Keeps a reference to the caller's list rather than a copy, so the removals in setData
		// also change the list object the caller passed in.
		thumbnailList2 = thumbnailList1;
		thumbnailPath = thumPath;
		pageIndex = index;
		leftPageIndex = LeftPageIndex;
		rightPageIndex = RightPageIndex;
		args.putString("data", EpubNavigationName.toString());
		tocFragment.setArguments(args);

		return tocFragment;
	}

	/**
	 * The order matters: bindViews creates the adapter and seek bar, setData needs both, and
	 * setupSeekBar must run after setData so the seek bar maximum counts only the entries that
	 * survive the filtering.
	 */
	private void setupViews(View view) {
		bindViews(view);
		setupButtons();
		setData();
		setupSeekBar();
		TypefaceCache.loadTypeface(getActivity(), getActivity().getResources().getString(R.string.text_font_file));
		setupExtras();
		int orientation = getResources().getConfiguration().orientation;
		// In portrait the progress is forced to 1 only when pageIndex is 0 and is otherwise left
		// as the scroll listener sets it; in landscape the right-hand page index becomes the
		// progress.
		if (orientation == Configuration.ORIENTATION_PORTRAIT) {

			if (pageIndex == 0) {
				seekBar.setProgress(1);	
			}

		} else {
			seekBar.setProgress(rightPageIndex);
		}

	}

	private void setupExtras() {
	
	}

	private void setupSeekBar() {
		// Replaces the maximum set in bindViews from the unfiltered list size, since setData may
		// have removed entries since then.
		seekBar.setMax(adapter.getCount()-1);
		if(thumbnailsListener !=null){
			thumbnailsListener.onSeekbarViewCreated(seekBar);
		}
		if (adapter.getSetpositionscroll() != 0) {
			thumbnailList.smoothScrollToPosition(adapter.getSetpositionscroll());

		}
	}

	/**
	 * Selects the list row whose grouped pages match the current page, comparing page IDs with
	 * pageIndex plus one; for example pageIndex 4 in portrait selects the row whose only page has
	 * ID 5. Only rows with page ID 0 are checked, and when several rows match, the last one in
	 * list order is selected.
	 */
	private void selectCurrentPage() {
		if (null == TabThumbnailFragment.thumbnailList2)
			return;

		for (int i = 0; i < TabThumbnailFragment.thumbnailList2.size(); i++) {
			ThumbnailVO thumbnailVO1 = TabThumbnailFragment.thumbnailList2.get(i);
			if (thumbnailVO1.getPageID() == 0) {
				int tempPageIndex = pageIndex;

				if (thumbnailVO1.getPageColl() != null && thumbnailVO1.getPageColl().length == 1) {

					int orientation = getResources().getConfiguration().orientation;

					if (orientation == Configuration.ORIENTATION_PORTRAIT) {

						if (tempPageIndex + 1 == thumbnailVO1.getPageColl()[0].getPageID()) {

							thumbnailList.setSelection(i);
							thumbnailList.setSelected(true);
						}
					}

				}
				// In landscape, a book mode equal to landscape_one_page (ignoring case) matches on
				// the first page alone; any other mode is treated as two-page spreads.
				if (thumbnailVO1.getPageColl() != null && getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {

						if(SDKManager.getInstance().getBookMode().equalsIgnoreCase(bookMode))
						{
							if (tempPageIndex+1 == thumbnailVO1.getPageColl()[0].getPageID()) {
								thumbnailList.setSelection(i);
								thumbnailList.setSelected(true);
							
								
							}
						}
						else
						{

						// On the first page the spread holds just one page, so only a single-page
						// row whose page ID is 1 can match.
						if (tempPageIndex == 0 ) {

							if (thumbnailVO1.getPageColl().length == 1 && tempPageIndex+1 == thumbnailVO1.getPageColl()[0].getPageID()) {
								thumbnailList.setSelection(i);
								thumbnailList.setSelected(true);
							}
						} else {
							if (thumbnailVO1.getPageColl() != null) {

								if (thumbnailVO1.getPageColl().length == 1) {
									if (leftPageIndex == thumbnailVO1.getPageColl()[0].getPageID()) {
										thumbnailList.setSelection(i);
										thumbnailList.setSelected(true);
									}
									if (rightPageIndex == thumbnailVO1.getPageColl()[0].getPageID()) {
										thumbnailList.setSelection(i);
										thumbnailList.setSelected(true);
									}
								}

								// A two-page row matches on its second page, the one compared with
								// rightPageIndex.
								if (thumbnailVO1.getPageColl().length == 2 && rightPageIndex == thumbnailVO1.getPageColl()[1].getPageID()) {
									thumbnailList.setSelection(i);
									thumbnailList.setSelected(true);
								}

							}
						}

					}
				}
			}

		}

	}

	/**
	 * Every color comes from themeSettings via Color.parseColor, which throws
	 * IllegalArgumentException for an unparsable string, so the theme must be set and valid before
	 * this runs.
	 */
	private void bindViews(View view) {
		thumbnailList = (HListView) view.findViewById(R.id.thumbnailImagelayout);
		controllerButtons = (RelativeLayout) view.findViewById(R.id.controllerbuttons);
		
		historyPrevButton = (Button) view.findViewById(R.id.btnHistoryPrevious);
		historyPrevButton.setTextColor(Color.parseColor(themeSettings.get_reader_thumbnail_panel_color()));
		historyPrevButton.setOnClickListener(this);
		
		historyNextButton = (Button) view.findViewById(R.id.btnHistoryNext);
		historyNextButton.setTextColor(Color.parseColor(themeSettings.get_reader_thumbnail_panel_color()));

		dummyCenterView = (View)view.findViewById(R.id.dummy_center_view);
		historyNextButton.setOnClickListener(this);
		
		thumbnailList.setOnItemClickListener(this);

		gotoPageButton = (Button) view.findViewById(R.id.goto_pg_btn);
		gotoPageButton.setTextColor(Color.parseColor(themeSettings.get_reader_thumbnail_panel_color()));
		gotoPageButton.setOnClickListener(this);
		
		gotoPageInput = (KEditText) view.findViewById(R.id.goto_pg_no);
		gotoPageInput.setTextColor(Color.parseColor(themeSettings.getmKitabooMainColor()));
		gotoPageInput.setBackgroundDrawable(Utils.getRectAngleDrawable(Color.parseColor(themeSettings.get_reader_thumbnail_panel_color()), new float[]{0,0,0,0,0,0,0,0},2,Color.parseColor(themeSettings.get_reader_thumbnail_panel_color())));
		gotoPageInput.setOnEditorActionListener(new EditText.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				boolean result = false;
				// Only the Go action of the soft keyboard submits the entered page; returning
				// false for other actions leaves them to the default handling.
				if (actionId == EditorInfo.IME_ACTION_GO) {
					thumbnailsListener.onGotoClick(gotoPageInput.getText().toString().trim());
					hideKeyboard(getContext(), v);
					result = true;
				}
				return result;
			}
		});
		gotoPageInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				Rect r = new Rect();
				getView().getWindowVisibleDisplayFrame(r);
				int screenHeight = getView().getRootView().getHeight();
				int heightDiff = r.bottom - r.top;
			}
		});
		
		pageLabel = (TextView) view.findViewById(R.id.page);
		pageLabel.setTextColor(Color.parseColor(themeSettings.get_reader_thumbnail_panel_color()));
		
		
		adapter = new TabThumbnailsAdapter(getActivity().getBaseContext(), TabThumbnailFragment.thumbnailList2, selectedIndex,themeSettings);

		seekBar = (SeekBarHint) view.findViewById(R.id.seekbarProgress);
		seekBar.setMax(thumbnailList2.size() - 1);
		seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

				// Only drags by the user scroll the list; the scroll listener calls setProgress,
				// which reports fromUser as false, so list and seek bar do not drive each other in
				// a loop.
				if (fromUser) {
					scrollToPage(progress);
				}

			}
		});
		setScrollListener();
		
		setHistoryButtonNavigationmode();
		

		// historyVisible comes from showHistoryButtons; setupButtons runs afterwards and hides the
		// buttons again when the show_history_navigation resource is false, so the resource
		// overrides this flag.
		controllerButtons.setVisibility(View.VISIBLE);
		if (historyVisible) {
			historyPrevButton.setVisibility(View.VISIBLE);
			historyNextButton.setVisibility(View.VISIBLE);
		} else {
			historyPrevButton.setVisibility(View.GONE);
			historyNextButton.setVisibility(View.GONE);
		}
		
	}
	
	private void setScrollListener() {
		thumbnailList.setOnScrollListener(new AbsHListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsHListView view, int scrollState) {

			}

			@Override
			public void onScroll(AbsHListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// The seek bar follows the first visible thumbnail position, which lines up with
				// the range set in setupSeekBar.
				seekBar.setProgress(firstVisibleItem);
			}
		});
	}

	private void setupButtons() {

		loadFont();

		historyPrevButton.setTypeface(font);
		historyPrevButton.setAllCaps(false);
		historyPrevButton.setText(PlayerUIConstants.TG_HISTORY_PREV_IC_TEXT);

		historyNextButton.setTypeface(font);
		historyNextButton.setAllCaps(false);
		historyNextButton.setText(PlayerUIConstants.TG_HISTORY_NEXT_IC_TEXT);
		
		// With thumbnails present the hint is posted to the list's message queue and set after the
		// current pass, not at once; with an empty list it is set at once.
		if (thumbnailList2.size() == 0) {
			gotoPageInput.setHint(getActivity().getResources().getString(R.string.thumbnail_nav_page));
		} else {
			thumbnailList.postDelayed(new Runnable() {

				@Override
				public void run() {
					gotoPageInput.setHint(getActivity().getResources().getString(R.string.thumbnail_nav_page));

				}
			}, 0);
		}

		gotoPageButton.setTypeface(font);
		gotoPageButton.setAllCaps(false);
		// The label is a single character drawn in the font loaded by loadFont.
		gotoPageButton.setText("Q");
		
		
		boolean isHistoryNavigationVisible=getActivity().getResources().getBoolean(R.bool.show_history_navigation);
		if(!isHistoryNavigationVisible){
			historyPrevButton.setVisibility(View.GONE);
			historyNextButton.setVisibility(View.GONE);
			dummyCenterView.setVisibility(View.GONE);
		}

	}

	/**
	 * Does nothing when either argument is null, and any exception from the input method service
	 * is printed and swallowed.
	 */
	public static void hideKeyboard(Context activity, View v) {
		try {
			if(v!=null && activity!=null){
				InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
				v.clearFocus();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	/**
	 * Uses the configured font file when a non-empty path is set, otherwise the font file bundled
	 * under the fixed name.
	 */
	private void loadFont() {
		String fontFilePath=com.rentalio.epubreader.Utility.Utils.getFontFilePath();
		if (fontFilePath != null && !fontFilePath.isEmpty()) {
			font = TypefaceCache.loadTypeface(getActivity().getBaseContext(), fontFilePath);
		} else {
			font = TypefaceCache.loadTypeface(getActivity().getBaseContext(), "kitabooread.ttf");
		}
	}


	/**
	 * Must be called before the view is created; without it onCreateView dismisses the dialog and
	 * builds nothing.
	 */
	public void setThemeColor(ThemeUserSettingVo _themeUserSettingVo) {
		this.themeSettings = _themeUserSettingVo;
	}

	public void setThumbListener(ThumbnailsListner listner) {
		this.thumbnailsListener = listner;
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (themeSettings == null) {
			// Recreated by the system without the theme being set again, so the view cannot be built.
			dismissAllowingStateLoss();
			return null;
		}
		fragmentView = inflater.inflate(R.layout.thumbnail_layout_enterprise, container, false);
		setupViews(fragmentView);
		if (thumbnailsListener != null) {
			thumbnailsListener.onThumbnailViewCreated(fragmentView);
		}
		Bundle arg=getArguments();
		boolean isMobile=arg.getBoolean("ismobile");
		return fragmentView;
	}

	/**
	 * Dismisses the dialog on configuration changes such as rotation.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		dismissAllowingStateLoss();
	}

	public void setData() {
		// Walks the list from the end so that removing an entry never shifts an index still to be
		// visited; for example with chapter 0 at indexes 3 and 4, i=5 removes index 4 and then i=4
		// removes index 3, where a forward loop would skip the second.
		for (int i = TabThumbnailFragment.thumbnailList2.size() ; i > 0; i--) {
			if (((ThumbnailVO) TabThumbnailFragment.thumbnailList2.get(i-1)).getChapterNumber()==0) {
				TabThumbnailFragment.thumbnailList2.remove(i-1);
			} 
		}
		adapter.setdata(thumbnailsListener,TabThumbnailFragment.thumbnailList2, thumbnailPath, pageIndex, leftPageIndex, rightPageIndex);
		// The adapter is attached on the first call only; later calls refresh the adapter that is
		// already attached.
		if (thumbnailList.getAdapter() == null)
			thumbnailList.setAdapter(adapter);
		else {
			adapter.notifyDataSetChanged();
		}
		selectCurrentPage();
	}

	/**
	 * The argument is a list position, such as the seek bar progress, not a page ID value.
	 */
	public void scrollToPage(int pageID) {

		thumbnailList.smoothScrollToPosition(pageID);
	}
	
	public void setHistoryButtonNavigationmode(){
		if (thumbnailsListener != null) {
			thumbnailsListener.onPageHistoryButtonsCreated(historyNextButton, historyPrevButton);
		 }
	}
	
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btnHistoryPrevious) {
			if (thumbnailsListener != null) {
				thumbnailsListener.NavigatePreviousPage();
			}

		} else if (v.getId() == R.id.btnHistoryNext) {
			if (thumbnailsListener != null) {
				thumbnailsListener.NavigateNextPage();
			}
		} else if (v.getId() == R.id.goto_pg_btn) {

			thumbnailsListener.onGotoClick(gotoPageInput.getText().toString().trim());
			hideKeyboard(getContext(), v);
		}

	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Returns true, so any view this is registered on consumes every touch event it receives.
		return true;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		ThumbnailVO thumbnailVO = thumbnailList2.get(position);
		// A row with its own page ID navigates to it; a row with page ID 0 navigates only when it
		// groups exactly one page, and rows grouping two pages do nothing.
		if (thumbnailVO != null && thumbnailVO.getPageID()!=0) {
			thumbnailsListener.ThumbnailpageNavigation(thumbnailVO.getPageID());
			hideKeyboard(getActivity().getBaseContext(), gotoPageInput);

		}else if(thumbnailVO != null && thumbnailVO.getPageColl()!=null){
			if(thumbnailVO!=null && thumbnailVO.getPageColl().length==1){
					thumbnailsListener.ThumbnailpageNavigation(thumbnailVO.getPageColl()[0].getPageID());
					hideKeyboard(getActivity(), gotoPageInput);
			}
		}

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		thumbnailList = null;
		adapter = null;
		seekBar = null;
		fragmentView = null;
		// Runs after the list, adapter and seek bar references are cleared, using the go-to-page
		// input, which is still held.
		hideKeyboard(getContext(), gotoPageInput);

	}

	/**
	 * Read only in bindViews, so a call made after the view is built has no effect until the view
	 * is created again.
	 */
	public void showHistoryButtons(boolean b) {
		historyVisible = b;
	}
	

}
