/*
 * Manages text highlights, note icons and protractor hit-tests for one PDF page view. onTouchEvent
 * records touchPoint, which onTap then reads. onTap finds the word or existing highlight under
 * that point through HighlightBuilder. Dragging a selection handle sends onScroll into
 * extendSelection, which grows the word range. commitHighlight then stores, re-saves or discards
 * the current highlight according to the HighlightState. drawHighlights paints highlights, note
 * buttons and search hits, and onDrag moves dropped note buttons, sometimes onto the facing page
 * in two-page landscape. setPageView, setPage and initHighlightBuilder must run before touch or
 * drawing calls.
 */
package com.rentalio.bookreader.views.highlight;

import android.content.ClipData;
import android.content.ClipDescription;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.view.DragEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import com.rentalio.bookreader.EquationEditor.ConfigChangeListener;
import com.rentalio.bookreader.views.PageView;
import com.rentalio.commons.Constants.Constants;
import com.rentalio.commons.Constants.PlayerUIConstants;
import com.rentalio.commons.datamodel.PDFPage;
import com.rentalio.commons.notifier.GlobalDataManager;
import com.rentalio.commons.sdkDatamodel.SDKManager;
import com.rentalio.epubreader.Utility.Utils;
import com.rentalio.customui.bookreaderview.QuickAction;
import com.rentalio.customui.datamodel.HighlightVO;
import com.rentalio.customui.datamodel.PentoolVO;
import com.rentalio.customui.datamodel.WordRectVO;
import com.rentalio.epubreader.customview.TypefaceCache;
import com.rentalio.commons.interfaces.IDestroyable;
import com.rentalio.customui.popup.HighlightActionView;
import com.rentalio.customui.popup.HighlightPopupWindow;
import com.rentalio.customui.views.ScalableEditText;
import com.rentalio.epubreader.R;

import java.util.ArrayList;

public class HighlightManager implements IDestroyable, NoteEventListener, ConfigChangeListener, HighlightTapListener
{
	Context context;
	private PageView pageView;

	/**
	 * Starts as NEW; onTap sets EDIT or UNKNOWN, deleteSelected sets DELETE, and setHighlight
	 * promotes UNKNOWN to NEW. commitHighlight branches on this value.
	 */
	private HighlightState state = HighlightState.NEW;
	private PDFPage page;
	/**
	 * The highlight currently being selected or edited. addWordToHighlight, onTap, onNoteTap,
	 * onHighlightTapped and a successful note drop each replace it.
	 */
	private HighlightVO highlight;
	private HighlightBuilder highlightBuilder;
	private QuickAction actionPopup;
	private HighlightActionListener highlightListener;

	private SelectionHandle startHandle, endHandle;

	/**
	 * Intrinsic height of the end-handle drawable, set on each onTap; extendSelection shifts its
	 * word probe by two thirds of it.
	 */
	int handleOffset = 0;
	/**
	 * Last raw touch position in view coordinates; onTap and startHighlightAt look words up from
	 * this rather than from their own event.
	 */
	private PointF touchPoint;
	/**
	 * True from the start of an owned selection until commit or dismissal; on ACTION_UP the handle
	 * popup is shown only while this is set.
	 */
	private boolean highlightMode;

	private int pageIndex;
	private float zoom = 1;
	PopupWindow popupWindow;
	private NoteButton noteButton;
	private View.DragShadowBuilder dragShadow;
	/**
	 * Result of the latest protractor hit-test in onTap; when set, a word tap opens the
	 * delete-choice popup instead of selecting the word.
	 */
	boolean protractorTouched = false;
	/**
	 * Set true after a drop is handled, so the ACTION_DRAG_ENDED that follows skips the reset to
	 * navigation mode.
	 */
	boolean dragging = false;
	/**
	 * True when the last tap fell within 260 px of the pages container's bottom; passed on to the
	 * highlight listener.
	 */
	public boolean nearBottom = false;

	/**
	 * Last result of a bounds check. createNoteAt resets it first; createHighlightAt only
	 * overwrites it when the point clears half an icon, otherwise the earlier value stays.
	 */
	private boolean pointInside;

	private NoteListPopup notePopup;

	QuickAction protractorPopup;

	private QuickAction deleteOptionPopup;

	private Typeface typeface;

	/**
	 * Registers with SDKManager as the config callback so that onConfigChanged can dismiss the
	 * protractor popups.
	 */
	public HighlightManager(final Context context)
	{
		new Handler();
		this.context = context;
		SDKManager.getInstance().setConfigCallback(this);

	}

	/**
	 * Starts handle selection at the stored touch point. Unless an existing highlight is being
	 * edited, it also broadcasts the word's rounded bounds and the highlight's text.
	 */
	private void onWordSelected(MotionEvent event, WordRectVO wordRect, Point touchPos)
	{
		startHighlightAt(event, touchPos);
		if (!getState().equals(HighlightState.EDIT))
		{
			Rect rect = new Rect();
			wordRect.getRect().round(rect);
			GlobalDataManager.getInstance().broadcastPagetextselectedListner(rect, highlight.getHighlightedText());
		}

	}

	/**
	 * The word is looked up in page coordinates by dividing by zoom, so touchPoint (300, 600) at
	 * zoom 2 probes (150, 300). Only a highlight whose creator has the current user's ID enters
	 * highlight mode; one with no creator, or another user's, stays unselectable.
	 */
	private void startHighlightAt(MotionEvent event, final Point touchPos)
	{
		PointF point = touchPoint;
		Point p = new Point((int) point.x, (int) point.y);
		WordRectVO wordRect = highlightBuilder.findWordAt((int) (p.x / zoom), (int) (p.y / zoom), zoom, page.getWordColl());

		if (highlight.getCreatedByUserVO() !=null && GlobalDataManager.getInstance().getUserVO() != null && highlight.getCreatedByUserVO().getUserID() == GlobalDataManager.getInstance().getUserVO().getUserID())
		{
			highlightMode = true;
			GlobalDataManager.getInstance().setCurrMode(GlobalDataManager.PlayerState.HIGHLIGHT);
			// ensureHandles leaves both handles touched, which extendSelection needs before it
			// will set the word range. The flags are cleared right after, so later scrolls move
			// nothing until a handle is touched again.
			ensureHandles();
			extendSelection(event, wordRect);

			Rect rect = new Rect();
			wordRect.getRect().round(rect);

			startHandle.setTouched(false);
			endHandle.setTouched(false);
			((ImageView) startHandle).post(new Runnable()
			{

				@Override
				public void run()
				{
					// Runs later on the UI thread from the handle's queue, after the current touch
					// handling. Failures showing the popup are only printed.
					try
					{
						if (getHighlightView() != null)
						{
							getHighlightView().setHighlightObj(highlight);
							getHighlightView().show(startHandle);
						}
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}
				};
			});
		}

	}

	/**
	 * Returns the first word's top edge in page coordinates; get(0) needs at least one word in the
	 * list.
	 */
	private int firstWordTop(HighlightVO highlight)
	{
		WordRectVO firstWord = highlight.getWordRectVos().get(0);
		return (int) firstWord.getRect().top;
	}

	/**
	 * Stamps the page, chapter, current user, mode "N", action status "Y" and the time onto the
	 * highlight, then broadcasts it to the draw listeners.
	 */
	private void saveHighlight()
	{
		highlight.setPageID(page.getPageID());

		highlight.setChapterName(page.getChapterName());
		highlight.setCreatedByUserVO(GlobalDataManager.getInstance().getUserVO());
		highlight.setMode("N");
		highlight.setActionTakenStatus("Y");
		highlight.setDateTime(Utils.getDateTime());
		GlobalDataManager.getInstance().broadcastHighlightDrawListner(highlight);
	}

	/**
	 * Scales the stored page-space rect by zoom: a left edge of 10 at zoom 1.5 is drawn at 15.
	 */
	private void drawWordRect(Canvas canvas, Paint paint, WordRectVO wordRect)
	{
		RectF rect = new RectF(wordRect.getRect().left * zoom, wordRect.getRect().top * zoom, wordRect.getRect().right * zoom, wordRect.getRect().bottom
				* zoom);
		canvas.drawRect(rect, paint);
	}

	/**
	 * With no word given, the probe is shifted by 0.66 of handleOffset. It moves down for the
	 * start handle, whose stick sits above its word, and up for the end handle, whose stick hangs
	 * below. With handleOffset 60 the shift is 39, so a start-handle drag at y 200 at zoom 1
	 * probes y 239.
	 */
	private void extendSelection(MotionEvent event, WordRectVO wordRect)
	{
		int offset = (int) (handleOffset * 0.66);
		if (wordRect == null && startHandle != null && startHandle.isTouched())
		{
			wordRect = highlightBuilder.findWordAt((int) (event.getX() / zoom), (int) ((event.getY() + offset) / zoom), zoom, page.getWordColl());
		}
		else if (wordRect == null && endHandle != null && endHandle.isTouched())
		{
			wordRect = highlightBuilder.findWordAt((int) (event.getX() / zoom), (int) ((event.getY() - offset) / zoom), zoom, page.getWordColl());
		}
		else if (wordRect == null)
		{
			wordRect = highlightBuilder.findWordAt((int) (event.getX() / zoom), (int) (event.getY() / zoom), zoom, page.getWordColl());
		}
		if (wordRect != null)
		{

			// With nothing selected yet, a one-word highlight is seeded, and handles are created
			// if missing.
			if (getHighlight() == null && (getState() == HighlightState.UNKNOWN || getState() == HighlightState.NEW || getState() == HighlightState.EDIT))
			{
				addWordToHighlight(wordRect);
				if (startHandle == null || endHandle == null)
				{
					ensureHandles();
				}
			}

			HighlightVO highlight = getHighlight();
			// The range changes only while a handle is flagged touched.
			if (highlight != null && (startHandle.isTouched() || endHandle.isTouched()))
			{

				// A start id of -1 means no range yet, so start, end and the current index all
				// take this word.
				if (highlight.getStartWordId() == -1)
				{
					highlight.setStartWordId(wordRect.getWordID());
					highlight.setEndWordId(wordRect.getWordID());
					highlight.setCurrSelectedIndex(wordRect.getWordID());
				}

				// currSelectedIndex marks the end that was moved last. If it is the start, a word
				// at or before the end becomes the new start and a later one becomes the end.
				// Otherwise a word at or after the start becomes the end and an earlier one the
				// start. With start 5, end 9 and current 9, dragging to word 3 makes the start 3.
				// An index of 0 or less skips this step.
				if (highlight.getCurrSelectedIndex() > 0)
				{
					if (highlight.getCurrSelectedIndex() == highlight.getStartWordId())
					{
						if (wordRect.getWordID() <= highlight.getEndWordId())
						{
							highlight.setStartWordId(wordRect.getWordID());
							highlight.setCurrSelectedIndex(wordRect.getWordID());
						}
						else if (wordRect.getWordID() > highlight.getStartWordId())
						{
							highlight.setEndWordId(wordRect.getWordID());
							highlight.setCurrSelectedIndex(wordRect.getWordID());
						}
					}
					else
					{
						if (wordRect.getWordID() >= highlight.getStartWordId())
						{
							highlight.setEndWordId(wordRect.getWordID());
							highlight.setCurrSelectedIndex(wordRect.getWordID());
						}
						else if (wordRect.getWordID() <= highlight.getEndWordId())
						{
							highlight.setStartWordId(wordRect.getWordID());
							highlight.setCurrSelectedIndex(wordRect.getWordID());
						}
					}
				}

				// Rebuilds the word list from the id range, then moves the handles and redraws the
				// page.
				highlight.setWordRectVos(highlightBuilder.findWordsBetween(page.getWordColl(), highlight.getStartWordId(), highlight.getEndWordId()));
				positionHandles(highlight, zoom);
				pageView.requestLayout();
				pageView.invalidate();
			}
		}
	}

	/**
	 * Only highlights with note text get a button. The button is tagged with the local ID, and a
	 * child with that tag is never added twice, so repeated draw passes do not stack buttons.
	 */
	private void addNoteView(HighlightVO highlightVO)
	{
		if (!highlightVO.getNoteData().isEmpty())
		{
			NoteButton noteBtn = new NoteButton(context);
			noteBtn.setData(highlightVO, false);

			if (pageView != null)
			{
				if (pageView.findViewWithTag(highlightVO.getLocalID()) == null)
				{
					noteBtn.setTag(highlightVO.getLocalID());
					noteBtn.setListener(this);
					pageView.addView(noteBtn);
				}
			}
		}
	}

	/**
	 * Compares on-screen rectangles. The tapped button is usually a child of pageView too and is
	 * then counted itself, so onNoteTap needs more than one match before it shows a list.
	 */
	private ArrayList<HighlightVO> findOverlappingNotes(NoteButton checkingBtn)
	{
		ArrayList<HighlightVO> overlappingList = new ArrayList<HighlightVO>();

		int[] checkingLoc = new int[4];
		checkingBtn.getLocationOnScreen(checkingLoc);
		Rect checkingRect = new Rect(checkingLoc[0], checkingLoc[1], checkingLoc[0] + checkingBtn.getWidth(), checkingLoc[1] + checkingBtn.getHeight());

		ArrayList<NoteButton> noteBtnList = new ArrayList<NoteButton>();

		for (int i = 0; i < pageView.getChildCount(); i++)
		{
			// Exact class match: subclasses of NoteButton are not counted.
			if (pageView.getChildAt(i).getClass().equals(NoteButton.class))
			{
				noteBtnList.add((NoteButton) pageView.getChildAt(i));
			}

		}

		for (NoteButton noteBtn : noteBtnList)
		{

			if (noteBtn.getData().getNoteData() != null && !noteBtn.getData().getNoteData().equals(""))
			{
				int[] checkedLoc = new int[4];
				noteBtn.getLocationOnScreen(checkedLoc);
				Rect checkedRect = new Rect(checkedLoc[0], checkedLoc[1], checkedLoc[0] + noteBtn.getWidth(), checkedLoc[1] + noteBtn.getHeight());

				if (Rect.intersects(checkedRect, checkingRect))
				{
					overlappingList.add(noteBtn.getData());
				}
			}

		}

		return overlappingList;
	}

	/**
	 * Moves the note only when it already belongs to this page's folio; otherwise the drop is
	 * ignored.
	 */
	private void handleDragOnSamePage(DragEvent event)
	{
		if (page.getFolioID().equals(noteButton.getData().getFolioID()))
		{

			moveHighlightToDrop(event);
		}
	}

	/**
	 * The drop point is divided by the container's own zoom to get page coordinates. The accepted
	 * area is inset by a quarter of the button width on the left, half its width on the right and
	 * half its height at the top and bottom. A 40×40 button in an 800×1000 container accepts (10,
	 * 20, 780, 980).
	 */
	private void moveHighlightToDrop(DragEvent event)
	{
		HighlightVO data = noteButton.getData();

		RelativeLayout container = (RelativeLayout) noteButton.getParent();

		// The cast needs the button's parent to be a PageView.
		PageView pageView = (PageView) container;
		float _zoom = pageView.getCurrZoom();
		int noteWidth = noteButton.getWidth() / 2;
		int noteHeight = noteButton.getHeight() / 2;
		float x = event.getX() / _zoom;
		float y = event.getY() / _zoom;
		Point p = new Point((int) x, (int) y);
		Point xy = new Point((int) event.getX(), (int) event.getY());
		Rect rect = new Rect(0 + noteWidth / 2, 0 + noteHeight, container.getWidth() - noteWidth, container.getHeight() - noteHeight);
		boolean isInside = isPointInside(xy, rect);

		int width = noteButton.getWidth();
		int height = noteButton.getHeight();
		// Outside the accepted area the stored position is left unchanged, but the note is still
		// listed and broadcast below.
		if (isInside)
		{
			data.setX(p.x);
			data.setY(p.y);
			data.setX(p.x);
			data.setY(p.y);
			highlight = data;
			noteButton.setVisibility(View.VISIBLE);
		}
		// Re-adds the note to its folio's list when missing, as it is after onDrag removed it from
		// the old page.
		if (!SDKManager.getInstance().getAllHighlightVO(data.getFolioID()).contains(data))
		{
			SDKManager.getInstance().getAllHighlightVO(data.getFolioID()).add(data);
		}

		GlobalDataManager.getInstance().broadcastHighlightDrawListner(data);

	}

	private boolean isPointInside(Point xy, Rect rect)
	{

		return rect.contains(xy.x, xy.y);
	}

	/**
	 * Tests each four-point protractor entry that is not a pen stroke against a square of
	 * half-side scale × 40 around its first point, in page coordinates. At scale 1, zoom 2 and
	 * centre (100, 100) the square is (80, 80, 120, 120), so a touch at (220, 200) maps to (110,
	 * 100) and hits.
	 */
	private void checkProtractorTouch(MotionEvent event)
	{
		for (PentoolVO pentool : SDKManager.getInstance().getAllProtractorData(this.page.getFolioID()))
			{
			if(pentool.getPointarray().size()==4&& !pentool.ismPentool())
			{

				RectF rect = new RectF();
				double mLine1Angle=0,mLine2Angle=0;
				Point checkPoint = new Point((int) (event.getX() / getZoom()), (int) (event.getY() / getZoom()));
				float radius = GlobalDataManager.getInstance().getScale() * 40;
				float mCenterPointX=pentool.getPointarray().get(0).x*getZoom();
				float mCenterPointY=pentool.getPointarray().get(0).y*getZoom();
				float mStartPointX=pentool.getPointarray().get(1).x*getZoom();
				float mStartPointY=pentool.getPointarray().get(1).y*getZoom();
				float mEndPointX=pentool.getPointarray().get(3).x*getZoom();
				float mEndPointY=pentool.getPointarray().get(3).y*getZoom();
				float left=mCenterPointX-radius;
				float right=mCenterPointX+radius;
				float top=mCenterPointY-radius;
				float bottom=mCenterPointY+radius;
				
				mLine1Angle=(float) (Math.atan2((mStartPointY-mCenterPointY), (mStartPointX-mCenterPointX))*180/Math.PI);
				mLine2Angle=(float) (Math.atan2((mEndPointY-mCenterPointY), (mEndPointX-mCenterPointX))*180/Math.PI);
				if(mLine1Angle!=0)
				mLine2Angle=mLine2Angle-mLine1Angle;
				if(mLine2Angle>0)
				{

				}

				rect = new RectF(left/getZoom(), top/getZoom(), right /getZoom(), bottom /getZoom());
				
				if (rect.contains(checkPoint.x, checkPoint.y))
				{
					// On a hit, a popup with a delete button is shown at touchPoint. In landscape
					// (orientation value 2), entries on odd page IDs are shifted right by the
					// container width so the popup sits over the right-hand page.
					protractorTouched = true;
					GlobalDataManager.getInstance().setmProtractorAreaAvailable(true);
					if(GlobalDataManager.getInstance().ismProtractorAreaAvailable())
					{
						try
						{
							protractorPopup = new QuickAction(context);
							SDKManager.getInstance().setActiveProtractorPopup(protractorPopup);
							protractorPopup.setAlertLayout(R.layout.protractor_popup_layout);
							protractorPopup.getDialog().setCanceledOnTouchOutside(true);
							Button deleteProtractor= (Button) protractorPopup.findViewById(R.id.deleteH);
							typeface = TypefaceCache.loadTypeface(context, context.getResources().getString(R.string.kitaboo_font_file_name));
							deleteProtractor.setTypeface(typeface);
							deleteProtractor.setAllCaps(false);
							deleteProtractor.setText(PlayerUIConstants.HC_DELETE_IC_TEXT);
							Point p = new Point((int) touchPoint.x, (int) touchPoint.y);
							protractorPopup.setProtractorActive(true);
							if (context.getResources().getConfiguration().orientation == 2)
							{
								if (page.getPageID() % 2 == 0)
								{
									protractorPopup.show(new RectF(p.x, p.y, 0, 0));
								}
								else
								{
									protractorPopup.show(new RectF(p.x + GlobalDataManager.getInstance().getPagesContainerWidth(), p.y, 0, 0));
								}
							}
							else
							{
								protractorPopup.show(new RectF(p.x, p.y, 0, 0));
							}
							// The delete action is bound to this specific protractor entry.
							deleteProtractor.setOnClickListener(new ProtractorDeleteListener(this, pentool));
							// Leaves after showing the popup. If building it throws, the flags
							// below are set and the loop still stops.
							return;
						}
						catch (Exception e)
						{
							e.printStackTrace();
						}
					}
					protractorTouched = true;
					GlobalDataManager.getInstance().setmProtractorAreaAvailable(true);
					break;
				}
				else
				{
					protractorTouched = false;
				}
			}
		}
	}

	public void setPageView(PageView pageView)
	{
		this.pageView = pageView;
	}

	/**
	 * Every word and highlight lookup in the touch paths goes through this builder.
	 */
	public void initHighlightBuilder()
	{
		highlightBuilder = new HighlightBuilder(context, this);
	}

	public void setPage(PDFPage page)
	{
		this.page = page;
	}

	public PDFPage getPage()
	{
		return page;
	}

	/**
	 * Clears any visible selection first, then hit-tests protractors, then, unless read-aloud
	 * audio is playing, resolves the word or highlight under touchPoint.
	 */
	public void onTap(MotionEvent e)
	{
		dismissHighlightOnTouch();
		final ArrayList<PentoolVO> pentools = SDKManager.getInstance().getAllProtractorData(page.getFolioID());
		Point p = null;
		// A zoom below 1 truncates to 0 here, and the protractor test is then skipped.
		if ((int) getZoom() == 0)
		{

		}
		else
		{
			// Above 1.5 the raw touchPoint is used; otherwise it is divided by the integer part of
			// zoom, so zoom 1.4 also divides by 1.
			if(getZoom() > 1.5){
				p = new Point((int) (touchPoint.x)/1, (int) touchPoint.y/1);
			}else{
				p = new Point((int) (touchPoint.x)/(int) getZoom(), (int) touchPoint.y/(int) getZoom());
			}
			if (pentools != null)
			{
				if (pentools.size() > 0)
				{
					for (PentoolVO pentool : pentools)
					{
						if (pentool.getPointarray().size() == 4 && pentool.ismPentool() == false)
						{

							RectF rect = new RectF();
							double mLine1Angle = 0, mLine2Angle = 0;
							Point checkPoint = null;
							if(getZoom() > 1.5){
								checkPoint = new Point((int) (e.getX()/1.5), (int) (e.getY()/1.5));
							}else{
								checkPoint = new Point((int) (e.getX() / getZoom()), (int) (e.getY() / getZoom()));
							}
							float radius = GlobalDataManager.getInstance().getScale() * 40;
							float mCenterPointX = pentool.getPointarray().get(0).x * getZoom();
							float mCenterPointY = pentool.getPointarray().get(0).y * getZoom();
							float mStartPointX = pentool.getPointarray().get(1).x * getZoom();
							float mStartPointY = pentool.getPointarray().get(1).y * getZoom();
							float mEndPointX = pentool.getPointarray().get(3).x * getZoom();
							float mEndPointY = pentool.getPointarray().get(3).y * getZoom();
							float left = mCenterPointX - radius;
							float right = mCenterPointX + radius;
							float top = mCenterPointY - radius;
							float bottom = mCenterPointY + radius;

							mLine1Angle = (float) (Math.atan2((mStartPointY - mCenterPointY), (mStartPointX - mCenterPointX)) * 180 / Math.PI);
							mLine2Angle = (float) (Math.atan2((mEndPointY - mCenterPointY), (mEndPointX - mCenterPointX)) * 180 / Math.PI);
							if (mLine1Angle != 0)
								mLine2Angle = mLine2Angle - mLine1Angle;
							if (mLine2Angle > 0)
							{

							}

							// Above zoom 1.5, both the square and the tested point use a fixed
							// divisor of 1.5; otherwise they use zoom. At zoom 1, scale 1 and
							// centre (100, 100) the square is (60, 60, 140, 140), and a tap at
							// (120, 90) hits.
							if(getZoom() > 1.5){
								rect = new RectF(left / 1.5f, top / 1.5f, right / 1.5f, bottom / 1.5f);

							}else{
							rect = new RectF(left / getZoom(), top / getZoom(), right / getZoom(), bottom / getZoom());
							}

							if(getZoom() > 1.5){
								if (rect.contains(p.x / 1.5f, p.y / 1.5f))
								{
									protractorTouched = true;
									GlobalDataManager.getInstance().setmProtractorAreaAvailable(true);
									// Stops at the first hit. After a full loop with no hit the
									// flag is false; with no qualifying entries it keeps its
									// previous value.
									break;
								}else{
									protractorTouched = false;
								}
							}else{
								if (rect.contains(p.x / getZoom(), p.y / getZoom()))
								{
									protractorTouched = true;
									GlobalDataManager.getInstance().setmProtractorAreaAvailable(true);
									break;
								}else{
									protractorTouched = false;
								}
							}


						}
					}
				}
			}
		}
		// While read-aloud audio plays, a tap does nothing beyond the steps above.
		if (!GlobalDataManager.getInstance().getLocalBookData().isReadAloudAudioPlaying())
		{
			if (touchPoint == null)
			{
				return;
			}
			Point p1 = new Point((int) touchPoint.x, (int) touchPoint.y);
			Point p2 = new Point((int) e.getX(), (int) e.getY());
			// The event is moved to touchPoint before findHighlightAt; p2 keeps the original
			// coordinates.
			e.setLocation(p1.x, p1.y);
			WordRectVO wordRect = highlightBuilder.findWordAt((int) (p1.x / zoom), (int) (p1.y / zoom), zoom, page.getWordColl());
			HighlightVO highlight = highlightBuilder.findHighlightAt(e, wordRect, zoom);
			// With a container 1200 high, a tap at y 1000 leaves 200 < 260, so nearBottom becomes
			// true.
			if (GlobalDataManager.getInstance().getPagesContainerHeight() - p2.y < 260)
			{
				nearBottom = true;
			}
			else
			{
				nearBottom = false;
			}

			// A custom end stick from the highlight view takes precedence over the default
			// drawable.
			Drawable endHandle = context.getResources().getDrawable(R.drawable.end);
			if (getHighlightView().getEndStick() != null)
			{
				endHandle = getHighlightView().getEndStick();
			}
			if (endHandle != null)
			{
				handleOffset = endHandle.getIntrinsicHeight();
			}
			// A tap on an existing highlight makes it current in EDIT state. A tap on a bare word
			// seeds a one-word highlight in UNKNOWN state, which commit or dismissal discards
			// unless setHighlight promotes it to NEW.
			if (highlight != null)
			{
				setState(HighlightState.EDIT);
				this.highlight = highlight;
				GlobalDataManager.getInstance().broadcastHighlighttaped(this.highlight);
			}
			else if (wordRect != null)
			{
				Rect rect = new Rect();
				wordRect.getRect().round(rect);
				setState(HighlightState.UNKNOWN);
				addWordToHighlight(wordRect);
			}

			if(wordRect !=null){
				// When both a word and a protractor are hit, the user chooses. One option runs the
				// protractor delete flow; the other proceeds with word selection.
				if (protractorTouched)
				{
					deleteOptionPopup = new QuickAction(context);
					SDKManager.getInstance().setActiveDeleteOptionPopup(deleteOptionPopup);
					deleteOptionPopup.setAlertLayout(R.layout.delete_option);
					deleteOptionPopup.getDialog().setCanceledOnTouchOutside(true);
					RadioButton deleteProtractor = (RadioButton) deleteOptionPopup.findViewById(R.id.deleteProtractor);
					RadioButton deleteNote = (RadioButton) deleteOptionPopup.findViewById(R.id.deleteNote);
					final MotionEvent event = e;
					deleteProtractor.setOnClickListener(new View.OnClickListener()
					{

						@Override
						public void onClick(View view)
						{
							checkProtractorTouch(event);
							deleteOptionPopup.dismiss();
							protractorTouched =false;
						}
					});

					deleteNote.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View view)
						{
							onWordSelected(event, wordRect, p2);
							deleteOptionPopup.dismiss();
							protractorTouched =false;
						}
					});
					try
					{
						// Uses the same landscape right-page offset as the protractor popup.
						if (context.getResources().getConfiguration().orientation == 2)
						{
							deleteOptionPopup.setProtractorActive(true);
							if (page.getPageID() % 2 == 0)
							{
								deleteOptionPopup.show(new RectF(touchPoint.x, touchPoint.y, 0, 0));
							}
							else
							{
								deleteOptionPopup.show(new RectF(touchPoint.x + GlobalDataManager.getInstance().getPagesContainerWidth(), touchPoint.y, 0, 0));
							}

						}
						else
						{
							deleteOptionPopup.setProtractorActive(true);
							deleteOptionPopup.show(new RectF(touchPoint.x, touchPoint.y, 0, 0));
						}
					}
					catch (Exception imse)
					{
						imse.printStackTrace();
					}
				}
				else
				{
					onWordSelected(e, wordRect, p2);
				}
			}else
				if (protractorTouched)
					{
						// With no word under the tap, a protractor hit goes straight to its delete
						// popup.
						checkProtractorTouch(e);
					}

		}
	}

	/**
	 * Returns false so the scroll is not consumed; the selection moves only while a handle is
	 * touched.
	 */
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY)
	{
		if (actionPopup != null && actionPopup.getDialog().isShowing())
		{
			actionPopup.dismiss();
		}
		if (highlight != null && startHandle != null && endHandle != null
				&& (startHandle.isTouched() || endHandle.isTouched()))
		{
			extendSelection(e2, null);
		}
		return false;
	}

	public void commitHighlight()
	{
		// NEW adds the highlight to the folio list, redraws and saves. EDIT re-saves. DELETE drops
		// the reference. UNKNOWN empties and removes the tentative highlight. Every state then
		// closes the popup and hides the handles.
		switch (getState())
		{
		case NEW:
			if (highlight != null)
			{
				// The stored Y (where its note's icon stands) is taken from the first word's top edge.
				highlight.setY(firstWordTop(highlight));
				// A new one joins the page's highlights (SDKManager's list of its folio, which the page draws from).
				if (SDKManager.getInstance().getAllHighlightVO(page.getFolioID()) == null)
				{
					// The folio list is seeded from the page's own collection when the folio has
					// none yet.
					SDKManager.getInstance().setAllHighlightVO(page.getFolioID(), page.getHighlightColl());
				}
				SDKManager.getInstance().getAllHighlightVO(page.getFolioID()).add(highlight);
				invalidatePage();
				saveHighlight();
			}
			break;
		case EDIT:
			saveHighlight();
			break;
		case DELETE:
			highlight = null;
			break;
		case UNKNOWN:
			if (highlight != null)
			{
				highlight.getWordRectVos().clear();
				deleteHighlight();
				highlight = null;
			}
			break;
		default:
			break;
		}
		// The cast requires the SDK's highlight view to be a HighlightPopupWindow.
		if (getHighlightView() != null && ((HighlightPopupWindow) getHighlightView()).popupShowing())
		{
			((HighlightPopupWindow) getHighlightView()).dismiss();
		}
		setHandlesVisibility(View.INVISIBLE);
		highlightMode = false;
	}

	/**
	 * The event argument is ignored; only the global mode changes.
	 */
	public void setNavigationMode(MotionEvent event)
	{
		GlobalDataManager.getInstance().setCurrMode(GlobalDataManager.PlayerState.NAVIGATION);
	}

	/**
	 * Acts only while the start handle is visible. After a highlight menu item was clicked it
	 * commits; otherwise it hides the popup and handles and discards an UNKNOWN one-word
	 * selection.
	 */
	public void dismissHighlightOnTouch()
	{
		if (startHandle != null && startHandle.getVisibility() == View.VISIBLE)
		{
			if (GlobalDataManager.getInstance().isHighlightItemClicked())
			{
				commitHighlight();
				GlobalDataManager.getInstance().setHighlightItemClicked(false);
			}
			else
			{
				if (getHighlightView() != null && ((HighlightPopupWindow) getHighlightView()).popupShowing())
				{
					((HighlightPopupWindow) getHighlightView()).dismiss();
				}
				setHandlesVisibility(View.INVISIBLE);
				highlightMode = false;
				if (getState() == HighlightState.UNKNOWN && highlight != null)
				{
					highlight.getWordRectVos().clear();
					deleteHighlight();
					highlight = null;
				}
			}
		}
	}

	/**
	 * Every event updates touchPoint. On ACTION_UP in highlight mode the popup anchors to
	 * whichever handle was touched, preferring the start handle.
	 */
	public void onTouchEvent(MotionEvent event)
	{

		touchPoint = new PointF(event.getX(), event.getY());
		if (event.getAction() == MotionEvent.ACTION_UP)
		{
			if (GlobalDataManager.getInstance().getCurrMode() == GlobalDataManager.PlayerState.HIGHLIGHT)
			{
				if (startHandle != null && startHandle.isTouched() && highlightMode)
				{
					showHighlightPopup(startHandle);
				}
				else if (endHandle != null && endHandle.isTouched() && highlightMode)
				{
					showHighlightPopup(endHandle);
				}
			}
			else if (GlobalDataManager.getInstance().getCurrMode() == GlobalDataManager.PlayerState.STICKYNOTE)
			{

			}
		}

		if (event.getAction() == MotionEvent.ACTION_DOWN && GlobalDataManager.getInstance().getCurrMode() == GlobalDataManager.PlayerState.STICKYNOTE)
		{
			GlobalDataManager.getInstance().closeStickyNoteOverLay(event.getX(), event.getY());
		}
	}

	/**
	 * The icon size is scaled as size × densityDpi ÷ BASE_DPI; when densityDpi is three times
	 * BASE_DPI, a size of 40 becomes 120. The padding, width and height values are all equal.
	 */
	public HighlightVO createHighlightAt(Point p)
	{
		int deviceDensity = context.getResources().getDisplayMetrics().densityDpi;
		int stickyWidth = context.getResources().getInteger(R.integer.note_highlight_ic_size);
		int stickyPadding = (int) (stickyWidth * 1.0f * deviceDensity / (PlayerUIConstants.BASE_DPI * 1.0f));
		int stickyWidthNew = (int) (stickyWidth * 1.0f * deviceDensity / (PlayerUIConstants.BASE_DPI * 1.0f));

		int stickyHeight = context.getResources().getInteger(R.integer.note_highlight_ic_size);
		int stickyHeight1 = (int) (stickyHeight * 1.0f * deviceDensity / (PlayerUIConstants.BASE_DPI * 1.0f));

		// Bounds are checked only once the point clears half an icon from the top and left edges.
		if (p.x > stickyPadding / 2 && p.y > stickyHeight1 / 2)
		{
			pointInside = isInsideBounds(p);
		}

		highlight = highlightBuilder.createHighlight(page);
		// If the icon fits, it sits at p; otherwise it is nudged inward by half an icon away from
		// the edge or corner. With an icon of 120 in an 800×1000 view, p (780, 500) falls to the
		// right-side branch and becomes (720, 500).
		if (pointInside)
		{

			highlight.setX(p.x);
			highlight.setY(p.y);
		}
		else if (p.x < stickyWidthNew && p.y < stickyWidthNew)
		{

			// top left corner
			highlight.setX(p.x + stickyPadding / 2);
			highlight.setY(p.y + stickyWidthNew / 2);
		}
		else if (p.x > pageView.getWidth() - stickyWidthNew && p.y < stickyWidthNew)
		{
			// Top right corner
			highlight.setX(p.x - stickyPadding / 2);
			highlight.setY(p.y + stickyWidthNew / 2);
		}
		else if (p.x > pageView.getWidth() - stickyWidthNew && p.y > pageView.getHeight() - stickyWidthNew)
		{
			// Bottom right corner
			highlight.setX(p.x - stickyPadding / 2);
			highlight.setY(p.y - stickyWidthNew / 2);
		}
		else if (p.x < stickyWidthNew && p.y > pageView.getHeight() - stickyWidthNew)
		{
			// Bottom left corner
			highlight.setX(p.x + stickyPadding / 2);
			highlight.setY(p.y - stickyWidthNew / 2);
		}
		else if (p.x < stickyWidthNew && p.y > stickyWidthNew && p.y < pageView.getHeight() - stickyWidthNew)
		{
			// Left side
			highlight.setX(p.x + stickyPadding / 2);
			highlight.setY(p.y);
		}
		else if (p.x > stickyWidthNew && p.y < stickyWidthNew && p.x < pageView.getWidth() - stickyWidthNew)
		{
			// Top side
			highlight.setX(p.x);
			highlight.setY(p.y + stickyWidthNew / 2);
		}
		else if (p.x > pageView.getWidth() - stickyWidthNew && p.y > stickyWidthNew && p.y < pageView.getHeight() - stickyWidthNew)
		{
			// Right side
			highlight.setX(p.x - stickyPadding / 2);
			highlight.setY(p.y);
		}
		else if (p.x > stickyWidthNew && p.y > pageView.getHeight() - stickyWidthNew && p.x < pageView.getWidth() - stickyWidthNew)
		{
			// Bottom side
			highlight.setX(p.x);
			highlight.setY(p.y - stickyWidthNew / 2);
		}

		highlight.setChapterName(page.getChapterName());
		highlight.setCreatedByUserVO(GlobalDataManager.getInstance().getUserVO());
		highlight.setMode("N");
		highlight.setActionTakenStatus("Y");

		// The position is stored in page coordinates by dividing by zoom.
		highlight.setX(highlight.getX() / zoom);
		highlight.setY(highlight.getY() / zoom);

		highlight.setDateTime(Utils.getDateTime());
		highlight.setColor("#"+context.getResources().getString(R.string.highlight_color_1));
		return highlight;
	}

	/**
	 * Uses a fixed 300×100 footprint: true when the point moved right 300 and down 100 is still
	 * inside the view.
	 */
	public boolean isInsideWithOffset(Point point)
	{
		int pointX = point.x;
		int pointY = point.y;

		int deviceDensity = context.getResources().getDisplayMetrics().densityDpi;
		int stickyWidthNew = 300;

		int stickyHeight = 100;
		Rect rect = new Rect(0, 0, pageView.getWidth(), pageView.getHeight());
		return rect.contains(pointX + stickyWidthNew, pointY + stickyHeight);
	}

	/**
	 * Rect.contains excludes the right and bottom edges, so point plus icon size must be strictly
	 * less than the view's width and height.
	 */
	public boolean isInsideBounds(Point point)
	{
		int pointX = point.x;
		int pointY = point.y;

		int deviceDensity = context.getResources().getDisplayMetrics().densityDpi;
		int stickyWidth = context.getResources().getInteger(R.integer.note_highlight_ic_size);
		int stickyPadding = (int) (stickyWidth * 1.0f * deviceDensity / (PlayerUIConstants.BASE_DPI * 1.0f));
		int stickyWidthNew = (int) (stickyWidth * 1.0f * deviceDensity / (PlayerUIConstants.BASE_DPI * 1.0f));

		int stickyHeight = context.getResources().getInteger(R.integer.note_highlight_ic_size);
		int stickyHeight1 = (int) (stickyHeight * 1.0f * deviceDensity / (PlayerUIConstants.BASE_DPI * 1.0f));

		Rect rect = new Rect(0, 0, pageView.getWidth(), pageView.getHeight());
		return rect.contains(pointX + stickyPadding, pointY + stickyHeight1);
	}

	/**
	 * @return the highlight
	 */
	public HighlightVO getHighlight()
	{
		return highlight;
	}

	/**
	 * @return the state
	 */
	public HighlightState getState()
	{
		return state;
	}

	/**
	 * @param state
	 *            the state to set
	 */
	public void setState(HighlightState state)
	{
		this.state = state;
	}

	public void addHandleView(SelectionHandle handle)
	{
		pageView.addView(handle);

	}

	/**
	 * Needs both handles to exist; it also closes the dictionary through GlobalDataManager.
	 */
	public void refreshViews()
	{
		endHandle.requestLayout();
		startHandle.requestLayout();
		pageView.requestLayout();
		GlobalDataManager.getInstance().closeDictionary();
	}

	public void invalidatePage()
	{
		pageView.invalidate();
	}

	/**
	 * pageIndex selects which search rectangles drawHighlights paints.
	 */
	public void setCurrentPageIndex(int currentPage)
	{
		pageIndex = currentPage;
		invalidatePage();
	}

	/**
	 * Own highlights use their stored colour, others a read-only colour, both at alpha 100. A
	 * highlight with no creator keeps the previous paint colour. Each word is drawn paired with
	 * the next so the span fills the gap between them, and the last word is drawn alone. Any
	 * exception is printed and ends the pass.
	 */
	public void drawHighlights(Canvas canvas)
	{

		Paint paint1 = new Paint();
		int i = 0;
		try
		{
			if (page != null)
			{
				if (page.getHighlightColl() != null)
				{
					for (HighlightVO highlight : page.getHighlightColl())
					{

						for (i = 0; i < highlight.getWordRectVos().size(); i++)
						{
							if (highlight.getCreatedByUserVO() != null)
							{
								if (highlight.getCreatedByUserVO().getUserID() == GlobalDataManager.getInstance().getUserVO().getUserID())
								{
									paint1.setColor(Color.parseColor(highlight.getColor()));
									paint1.setAlpha(100);
								}
								else
								{
									paint1.setColor(Color.parseColor("#"+context.getResources().getString(R.string.highlight_read_only_color)));
									paint1.setAlpha(100);
								}
							}

							// This is the last word, which has no neighbour to span to.
							if (i + 1 >= highlight.getWordRectVos().size())
							{
								if (GlobalDataManager.getInstance().getHighlightType() == Constants.HIGHLIGHT_RECT)
								{
									drawRectSpan(canvas, paint1, highlight.getWordRectVos().get(i), null);
								}
								else if (GlobalDataManager.getInstance().getHighlightType() == Constants.HIGHLIGHT_UNDERLINE)
								{
									drawUnderline(canvas, paint1, highlight.getWordRectVos().get(i), null);
								}

							}
							else
							{
								if (GlobalDataManager.getInstance().getHighlightType() == Constants.HIGHLIGHT_RECT)
								{
									drawRectSpan(canvas, paint1, highlight.getWordRectVos().get(i), highlight.getWordRectVos().get(i + 1));
								}
								else if (GlobalDataManager.getInstance().getHighlightType() == Constants.HIGHLIGHT_UNDERLINE)
								{
									drawUnderline(canvas, paint1, highlight.getWordRectVos().get(i), highlight.getWordRectVos().get(i + 1));
								}
								continue;
							}
						}
						addNoteView(highlight);
					}
					// Search hits are drawn only when the page has a highlight collection and a
					// builder.
					if (highlightBuilder != null)
					{
						if (page.getSearchRects().size() > 0)
						{
							for (int i1 = 0; i1 < page.getSearchRects().size(); i1++)
							{
								// The current match and the matches after it, up to the query
								// length, get the lighter colour. With current 4 and length 3,
								// indices 4, 5 and 6 are marked.
								if (page.getSearchRects().get(i1).getPageID() == pageIndex)
								{
									if (SDKManager.getInstance().getCurrentPositionOfPageSearchData() != -1
											&& i1 == SDKManager.getInstance().getCurrentPositionOfPageSearchData())
									{
										paint1.setColor(Color.parseColor("#BBA3D0"));
									}
									else if (i1 > SDKManager.getInstance().getCurrentPositionOfPageSearchData()
											&& i1 < SDKManager.getInstance().getCurrentPositionOfPageSearchData() + SDKManager.getInstance().getmSearchQuerylength())
									{
										paint1.setColor(Color.parseColor("#BBA3D0"));
									}
									else
									{
										paint1.setColor(Color.parseColor("#757575"));
									}
									paint1.setAlpha(155);
									drawWordRect(canvas, paint1, page.getSearchRects().get(i1));
								}

							}
						}
					}

				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

	}

	/**
	 * Next to a word on the same line, the line runs from this word's left edge to the next word's
	 * left edge, bridging the gap. At a line break or the last word, it spans only this word.
	 * Stroke width comes from a resource integer.
	 */
	public void drawUnderline(Canvas canvas, Paint paint, WordRectVO wordRectStart, WordRectVO wordRectEnd)
	{
		paint.setStrokeWidth(context.getResources().getInteger(R.integer.highlight_underline_size));
		if (wordRectEnd != null)
		{
			if (wordRectStart.getLineID() == wordRectEnd.getLineID())
			{
				canvas.drawLine(wordRectStart.getRect().left * zoom, wordRectEnd.getRect().bottom * zoom, wordRectEnd.getRect().left * zoom, wordRectStart.getRect().bottom
						* zoom, paint);
			}
			else
			{
				canvas.drawLine(wordRectStart.getRect().left * zoom, wordRectStart.getRect().bottom * zoom, wordRectStart.getRect().right * zoom, wordRectStart.getRect().bottom
						* zoom, paint);
			}
		}
		else
		{
			canvas.drawLine(wordRectStart.getRect().left * zoom, wordRectStart.getRect().bottom * zoom, wordRectStart.getRect().right * zoom, wordRectStart.getRect().bottom * zoom,
					paint);
		}
	}

	/**
	 * Beside a word on the same line, the rect reaches the next word's left edge, taking its top
	 * from that word and its bottom from this one. Word A at 10–40 followed by word B at 50 fills
	 * 10–50. At a line break or the last word, only this word's bounds are used.
	 */
	public void drawRectSpan(Canvas canvas, Paint paint, WordRectVO wordRectStart, WordRectVO wordRectEnd)
	{
		RectF rect;
		if (wordRectEnd != null)
		{
			if (wordRectStart.getLineID() == wordRectEnd.getLineID())
			{
				rect = new RectF(wordRectStart.getRect().left * zoom, wordRectEnd.getRect().top * zoom, wordRectEnd.getRect().left * zoom, wordRectStart.getRect().bottom * zoom);
			}
			else
			{
				rect = new RectF(wordRectStart.getRect().left * zoom, wordRectStart.getRect().top * zoom, wordRectStart.getRect().right * zoom, wordRectStart.getRect().bottom * zoom);
			}
		}
		else
		{
			rect = new RectF(wordRectStart.getRect().left * zoom, wordRectStart.getRect().top * zoom, wordRectStart.getRect().right * zoom, wordRectStart.getRect().bottom * zoom);
		}
		canvas.drawRect(rect, paint);

	}

	/**
	 * Replaces the current highlight with a new one holding only this word.
	 */
	public void addWordToHighlight(WordRectVO wordRect)
	{
		highlight = highlightBuilder.createHighlight(page);
		highlight.getWordRectVos().add(wordRect);

	}

	/**
	 * The start stick rises above the first word by 0.66 of the drawable height, and the end stick
	 * hangs down from the last word's top. With a 60×30 drawable, zoom 2 and a first word at left
	 * 10, top 100 and height 20, it gives startX 5, startY 161 and height 79. The local
	 * handleOffset shadows the field.
	 */
	public void positionHandles(HighlightVO highlightVo, float zoom)
	{
		int startX, startY, startHeight, startWidth, endX, endY, endHeight, endWidth;
		Drawable endDrawable = context.getResources().getDrawable(R.drawable.end);
		if (getHighlightView().getEndStick() != null)
		{
			endDrawable = getHighlightView().getEndStick();
		}
		int handleOffset = (int) (endDrawable.getIntrinsicHeight() * 0.66);
		int stickWidth = endDrawable.getIntrinsicWidth();
		startX = 0;
		endX = 0;
		startWidth = stickWidth;
		endWidth = stickWidth;

		if (highlightVo != null)
		{
			if (highlightVo.getWordRectVos().size() > 0)
			{
				WordRectVO word = highlightVo.getWordRectVos().get(0);
				startHeight = (int) (handleOffset + word.getRect().height() * zoom);
				startX = (int) (word.getRect().left * zoom - stickWidth / 2);
				startY = (int) (word.getRect().top * zoom - handleOffset);
				startHandle.setStickX(startX);
				startHandle.setStickY(startY);
				startHandle.setStickHeight(startHeight);
				startHandle.setStickWidth(startWidth);

				startHandle.setVisibility(View.VISIBLE);

				WordRectVO lastWord = highlightVo.getWordRectVos().get(highlightVo.getWordRectVos().size() - 1);
				endHeight = (int) (handleOffset + lastWord.getRect().height() * zoom);
				endX = (int) (lastWord.getRect().right * zoom - stickWidth / 2);
				endY = (int) (lastWord.getRect().top * zoom);

				endHandle.setStickX(endX);
				endHandle.setStickY(endY);
				endHandle.setStickHeight(endHeight);
				endHandle.setStickWidth(endWidth);

				endHandle.setVisibility(View.VISIBLE);
			}
		}
		refreshViews();

	}

	/**
	 * Creates missing handles with the highlight view's custom sticks or the default drawables,
	 * and re-adds detached ones as invisible. Both are always left touched, which extendSelection
	 * requires.
	 */
	void ensureHandles()
	{
		if (startHandle == null)
		{
			startHandle = new SelectionHandle(context, this);
			startHandle.setStickId(SelectionHandle.HandlePosition.START);
			if (getHighlightView().getStartStick() != null)
			{
				startHandle.setImageDrawable(getHighlightView().getStartStick());
			}
			else
			{
				startHandle.setImageResource(R.drawable.start);
			}
			startHandle.setVisibility(View.INVISIBLE);
			addHandleView(startHandle);
		}
		else if (startHandle.getParent() == null)
		{
			addHandleView(startHandle);
			startHandle.setVisibility(View.INVISIBLE);
		}
		if (endHandle == null)
		{
			endHandle = new SelectionHandle(context, this);
			endHandle.setStickId(SelectionHandle.HandlePosition.END);
			if (getHighlightView().getEndStick() != null)
			{
				endHandle.setImageDrawable(getHighlightView().getEndStick());
			}
			else
			{
				endHandle.setImageResource(R.drawable.end);
			}
			endHandle.setVisibility(View.INVISIBLE);
			addHandleView(endHandle);
		}
		else if (endHandle.getParent() == null)
		{
			addHandleView(endHandle);
			endHandle.setVisibility(View.INVISIBLE);
		}

		startHandle.setTouched(true);
		endHandle.setTouched(true);
	}

	public void setHandlesVisibility(int visibility)
	{
		if (startHandle != null)
		{
			startHandle.setVisibility(visibility);
		}
		if (endHandle != null)
		{
			endHandle.setVisibility(visibility);
		}

	}

	/**
	 * Anchors the popup to the given handle, then, if a listener is registered, passes it the
	 * highlighted data and nearBottom.
	 */
	public void showHighlightPopup(SelectionHandle string)
	{
		try
		{
			if (getHighlightView() != null)
			{
				getHighlightView().setHighlightObj(highlight);
				getHighlightView().show(string);
			}
			if (highlightListener != null)
			{
				highlightListener.onHighlightRequest(highlight.getHighlightedData(), nearBottom);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

	}

	/**
	 * Needs both handles to exist.
	 */
	public void untouchHandles()
	{
		startHandle.setTouched(false);
		endHandle.setTouched(false);
	}

	/**
	 * Comes from SDKManager and may be null, which is why callers check.
	 */
	public HighlightActionView getHighlightView()
	{
		return SDKManager.getInstance().getHighlightView();
	}

	/**
	 * Handles are released only when both exist.
	 */
	@Override
	public void destroy()
	{
		if (pageView != null)
		{
			pageView = null;
		}
		if (page != null)
		{
			page = null;
		}
		if (highlightBuilder != null)
		{
			highlightBuilder = null;
		}
		if (actionPopup != null)
		{
			actionPopup = null;
		}
		if (startHandle !=null && endHandle!=null)
		{
			startHandle = null;
			endHandle = null;
		}
		if (touchPoint !=null && touchPoint!=null)
		{
			touchPoint = null;
		}
		if (popupWindow != null && popupWindow.isShowing())
		{
			popupWindow.dismiss();
		}
	}

	/**
	 * Removes the highlight from the page's collection only, not from the SDK folio list.
	 */
	public void deleteHighlight()
	{
		page.getHighlightColl().remove(getHighlight());
		invalidatePage();
	}

	public float getZoom()
	{
		return zoom;
	}

	public void setZoom(float zoom)
	{
		this.zoom = zoom;
	}

	/**
	 * Promoting UNKNOWN to NEW makes commitHighlight store the selection instead of discarding it.
	 */
	public void setHighlight(HighlightVO highlightVO)
	{
		if (getState() == HighlightState.UNKNOWN)
		{
			setState(HighlightState.NEW);
		}
		this.highlight = highlightVO;
		invalidatePage();
	}

	/**
	 * Marks the tapped highlight for deletion and returns to navigation mode; the next commit
	 * drops the reference.
	 */
	public void onHighlightTapped(HighlightVO tapeedHighlight)
	{
		highlight = tapeedHighlight;
		deleteSelected();
		setNavigationMode(null);
	}

	/**
	 * Acts only in NEW or EDIT. A local ID of -1 just switches to DELETE; otherwise the highlight
	 * is also marked unsynced with mode "D". Exceptions, such as having no highlight, are printed.
	 */
	public void deleteSelected()
	{
		try
		{
			if (getState() == HighlightState.NEW || getState() == HighlightState.EDIT)
			{
				if (getHighlight().getLocalID() == -1)
				{
					setState(HighlightState.DELETE);
				}
				else
				{
					getHighlight().setSyncStatus(false);
					getHighlight().setMode("D");
					setState(HighlightState.DELETE);
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

	}

	/**
	 * The clip carries the local ID as plain text, and the button is passed as local state. onDrag
	 * reads the stored field instead. From API 24 startDragAndDrop is used, before it startDrag.
	 */
	public void startNoteDrag(NoteButton noteButton)
	{
		this.noteButton = noteButton;
		try
		{
			ClipData.Item item = new ClipData.Item("" + this.noteButton.getData().getLocalID());

			String[] mimetype = new String[1];
			mimetype[0] = ClipDescription.MIMETYPE_TEXT_PLAIN;
			ClipData clipData = new ClipData(("" + this.noteButton.getData().getLocalID()), mimetype, item);

			dragShadow = new View.DragShadowBuilder(this.noteButton);

			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N)
			{
				this.noteButton.startDragAndDrop(clipData, dragShadow, this.noteButton, 0);

			}
			else
			{
				this.noteButton.startDrag(clipData, dragShadow, this.noteButton, 0);
			}

		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

	}

	/**
	 * When the tapped note overlaps others, any older list popup is replaced by a new one; a lone
	 * note is broadcast directly.
	 */
	@Override
	public void onNoteTap(NoteButton noteButton)
	{
		highlight = noteButton.getData();
		ArrayList<HighlightVO> overlappingNotes = findOverlappingNotes(noteButton);
		if (overlappingNotes.size() > 1)
		{
			if (notePopup != null)
			{
				notePopup.dismiss();
				notePopup = null;
			}

			notePopup = new NoteListPopup(context);
			notePopup.setNotes(overlappingNotes);
			notePopup.setListener(this);
			notePopup.show(noteButton);
		}
		else
		{
			GlobalDataManager.getInstance().broadcastNotetaped(noteButton.getData());
		}
	}

	@Override
	public void onNoteSelected(HighlightVO noteHL)
	{
		GlobalDataManager.getInstance().broadcastNotetaped(noteHL);
	}

	/**
	 * A drop normally stays on the same page. In landscape, with double-page move enabled, not
	 * mobile, not one-page mode, both active pages having folio IDs, and the note from the other
	 * page, the note is re-homed here. Returns true to keep receiving drag events.
	 */
	public boolean onDrag(DragEvent event)
	{

		int action = event.getAction();
		String folioID1 = page.getFolioID();
		switch (action)
		{
		case DragEvent.ACTION_DROP:
			if (noteButton != null)
			{
				dragging = false;
				if (context.getResources().getConfiguration().orientation == 2)
				{
					if (SDKManager.getInstance().isStickyNoteDoublePageMoveEnable()){
						if (!com.rentalio.epubreader.Utility.Utils.isDeviceTypeMobile(context))
						{
							if (!SDKManager.getInstance().getBookMode().equalsIgnoreCase("landscape_one_page"))
							{
								if (!SDKManager.getInstance().getCurrentActivatedPageList().get(0).getFolioID().isEmpty()
										&& !SDKManager.getInstance().getCurrentActivatedPageList().get(1).getFolioID().isEmpty())
								{
									if (!folioID1.equals(noteButton.getData().getFolioID()))
									{
										// Only the active page matching this view's folio takes
										// the note. It is removed from the old folio's list and
										// its folio, chapter and page fields are rewritten before
										// the move.
										for (PDFPage pdfPage : SDKManager.getInstance().getCurrentActivatedPageList())
										{
											if (pdfPage.getFolioID().equalsIgnoreCase(folioID1))
											{
												HighlightVO data = noteButton.getData();
												SDKManager.getInstance().getAllHighlightVO(data.getFolioID()).remove(data);
												noteButton.getData().setFolioID(pdfPage.getFolioID());
												noteButton.getData().setChapterName(pdfPage.getChapterName());
												noteButton.getData().setPageID(pdfPage.getPageID());
												noteButton.getData().setChapterId(pdfPage.getChapterID());
												moveHighlightToDrop(event);
											}
										}
									}
									else
									{
										handleDragOnSamePage(event);
									}

								}
								else
								{
									handleDragOnSamePage(event);
								}
							}
							else
							{
								handleDragOnSamePage(event);
							}
						}
						else
						{
							handleDragOnSamePage(event);
						}
					}else{
						handleDragOnSamePage(event);
					}
				}
				else
				{
					handleDragOnSamePage(event);
				}
				dragging = true;
			}
			break;
		// Without a handled drop, the player returns to navigation mode and the page highlights
		// are refreshed.
		case DragEvent.ACTION_DRAG_ENDED:
			if (!dragging)
			{
				GlobalDataManager.getInstance().setCurrMode(GlobalDataManager.PlayerState.NAVIGATION);
				GlobalDataManager.getInstance().refreshHighLightOnPage();
			}
			dragging = false;
		default:
		}
		return true;
	}

	@Override
	public void onNoteLongPress(NoteButton noteButton)
	{
		GlobalDataManager.getInstance().broadcastLongpressNotetaped(noteButton);
	}

	/**
	 * Uses the same edge logic with a fixed 300×150 footprint. In an 800×1000 view, p (50, 400)
	 * skips the bounds check, falls to the left-side branch and becomes (200, 400), then is
	 * divided by zoom.
	 */
	public ScalableEditText createNoteAt(Point p)
	{

		ScalableEditText noteVO = new ScalableEditText(context);

		int deviceDensity = context.getResources().getDisplayMetrics().densityDpi;
		int stickyWidthNew = 300;

		int stickyHeight = 150;
		pointInside = false;
		if (p.x > stickyWidthNew / 2 && p.y > stickyHeight / 2)
		{
			pointInside = isInsideWithOffset(p);
		}
		if (pointInside)
		{
			noteVO.setX1(p.x);
			noteVO.setY1(p.y);
		}
		else if (p.x < stickyWidthNew && p.y < stickyHeight)
		{

			// top left corner
			noteVO.setX1(p.x + stickyWidthNew / 2);
			noteVO.setY1(p.y + stickyHeight / 2);
		}
		else if (p.x > pageView.getWidth() - stickyWidthNew && p.y < stickyHeight)
		{
			// Top right corner
			noteVO.setX1(p.x - stickyWidthNew / 2);
			noteVO.setY1(p.y + stickyHeight / 2);
		}
		else if (p.x > pageView.getWidth() - stickyWidthNew && p.y > pageView.getHeight() - stickyHeight)
		{
			// Bottom right corner
			noteVO.setX1(p.x - stickyWidthNew / 2);
			noteVO.setY1(p.y - stickyHeight / 2);
		}
		else if (p.x < stickyWidthNew && p.y > pageView.getHeight() - stickyHeight)
		{
			// Bottom left corner
			noteVO.setX1(p.x + stickyWidthNew / 2);
			noteVO.setY1(p.y - stickyHeight / 2);
		}
		else if (p.x < stickyWidthNew && p.y > stickyHeight && p.y < pageView.getHeight() - stickyHeight)
		{
			// Left side
			noteVO.setX1(p.x + stickyWidthNew / 2);
			noteVO.setY1(p.y);
		}
		else if (p.x > stickyWidthNew && p.y < stickyHeight && p.x < pageView.getWidth() - stickyWidthNew)
		{
			// Top side
			noteVO.setX1(p.x);
			noteVO.setY1(p.y + stickyHeight / 2);
		}
		else if (p.x > pageView.getWidth() - stickyWidthNew && p.y > stickyHeight && p.y < pageView.getHeight() - stickyHeight)
		{
			// Right side
			noteVO.setX1(p.x - stickyWidthNew / 2);
			noteVO.setY1(p.y);
		}
		else if (p.x > stickyWidthNew && p.y > pageView.getHeight() - stickyHeight && p.x < pageView.getWidth() - stickyWidthNew)
		{
			// Bottom side
			noteVO.setX1(p.x);
			noteVO.setY1(p.y - stickyHeight / 2);
		}

		noteVO.setDateTime(Utils.getDateTime());
		noteVO.setIsSynced(false);
		noteVO.setMode("N");
		noteVO.setPageID(page.getPageID());
		noteVO.setUgcID(noteVO.getUGCID());

		noteVO.setChapterName(page.getChapterName());
		noteVO.setMode("N");
		noteVO.setActionTakenStatus("Y");
		noteVO.setFolioID(page.getFolioID());

		noteVO.setX1(noteVO.getX1() / zoom);
		noteVO.setY1(noteVO.getY1() / zoom);

		noteVO.setDateTime(Utils.getDateTime());

		return noteVO;
	}

	/**
	 * Dismisses both protractor popups, whose positions were computed for the earlier orientation.
	 */
	@Override
	public void onConfigChanged()
	{
		if (deleteOptionPopup != null)
		{
			deleteOptionPopup.dismiss();
		}
		if (protractorPopup != null)
		{
			protractorPopup.dismiss();
		}
	}

	/**
	 * commitHighlight has no case for DICTONARY, so it falls to default.
	 */
	public enum HighlightState
	{
		NEW,
		EDIT,
		DELETE,
		UNKNOWN,
		DICTONARY
	}

	/**
	 * The boolean receives nearBottom.
	 */
	public interface HighlightActionListener
	{
		public void onHighlightRequest(String selection, boolean isHighlightHidden);
	}

}
