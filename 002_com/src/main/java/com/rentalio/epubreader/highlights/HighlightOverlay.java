/*
 * Shows a page's note buttons in a full-size RelativeLayout and lets the user drag them to new
 * positions. loadHighlights clears the overlay, fetches the folio's HighlightVO list from
 * SDKManager, and builds a NoteButton for each entry that has note text but no highlighted text.
 * placeNote then positions each button by scaling its stored page coordinates. A long press starts
 * a drag carrying the note's local id. onDrag handles the drop by converting the drop point back
 * to unscaled page coordinates. updateNotePosition then adjusts positions near the edges and
 * broadcasts the changed data through GlobalDataManager. The overlay must sit in a FrameLayout
 * that also holds a FixedEpubWebView, because placement and drop code cast getParent() and scan
 * its children.
 */
package com.rentalio.epubreader.highlights;

import android.content.ClipData;
import android.content.ClipDescription;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.DragEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.rentalio.bookreader.views.highlight.HighlightTapListener;
import com.rentalio.bookreader.views.highlight.NoteButton;
import com.rentalio.commons.Constants.PlayerUIConstants;
import com.rentalio.commons.notifier.GlobalDataManager;
import com.rentalio.commons.sdkDatamodel.SDKManager;
import com.rentalio.customui.datamodel.HighlightVO;
import com.rentalio.epubreader.R;
import com.rentalio.epubreader.fixedepubreader.Views.FixedEpubWebView;
import com.rentalio.epubreader.fixedlayout.state.ReaderState;

import java.util.ArrayList;

public class HighlightOverlay extends RelativeLayout implements View.OnDragListener, View.OnLongClickListener {

    /**
     * Factors that turn stored page coordinates into overlay pixels. Both start at 1 until
     * setScale copies them from ReaderState. placeNote multiplies by them and the drop code
     * divides by them, so they should be refreshed before either runs.
     */
    private float scaleX = 1.0f;
    private float scaleY = 1.0f;

    /**
     * The button whose long press started the current drag, set in the long-press handler. It is
     * also stored in ReaderState, which the drag-exit and rejected-drop paths read instead.
     */
    private NoteButton draggedNote;

    public HighlightOverlay(Context context) {
        super(context);
        setup();
    }

    /**
     * Registers the drag listener and makes the overlay fill its parent.
     */

    private void setup() {
        setOnDragListener(this);
        setLayoutParams(new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT));
    }

    /**
     * This method is used to check Whether drag over view or not.
     *
     * @param v          View
     * @param dragEvent  DragEvent
     */
    private boolean isDragOverView(View v, DragEvent dragEvent) {

        // Both tests must pass for a drop to count as over the view. A null view leaves both
        // false, so the method returns false.
        boolean xaxis = false;
        boolean yaxis = false;

        if (v != null) {
            float viewx_axis = v.getX();
            float viewy_axis = v.getY();
            int width = v.getWidth();
            int noteHeight;
            float dragx = dragEvent.getX();
            float dragy = dragEvent.getY();
            float note_point = (float) getContext().getResources().getDisplayMetrics().densityDpi;
            // Note size is the resource integer scaled by densityDpi over BASE_DPI. For example, a
            // resource value of 40 on a screen at twice BASE_DPI gives 80 pixels.
            noteHeight = (int) (getContext().getResources().getInteger(R.integer.note_highlight_ic_size) * (1.0f * note_point) / (PlayerUIConstants.BASE_DPI * 1.0f));

            float rgtpntrWithNote = viewx_axis;
            // The vertical limit is the view's own height plus half a note, without adding the
            // view's Y offset. The horizontal test only needs the drag to be right of the view's
            // left edge.
            float toppntrnotedown = v.getHeight() + (noteHeight / 2);

            xaxis = (rgtpntrWithNote < dragx);
            yaxis = (toppntrnotedown > dragy);
        }

        return xaxis && yaxis;
    }

    /**
     * This method will move the HighLight Button to draged level.
     *
     * @param dragEvent
     */
    private void updateNotePosition(DragEvent dragEvent) {

        HighlightVO highLightData = draggedNote.getData();
        RelativeLayout parent = (RelativeLayout) draggedNote.getParent();
        if (parent != null) {
            // dcX and dcY are half the button's size. With a 40x40 button in an 800x1000 parent,
            // the frame is (10, 20, 780, 980). Rect.contains includes the left and top edges but
            // excludes the right and bottom edges.
            int dcX = draggedNote.getWidth() / 2;
            int dcY = draggedNote.getHeight() / 2;
            // point is the value onDrag has already stored in unscaled page units, while pointHere
            // is the raw drop position in overlay pixels.
            Point point = new Point((int) highLightData.getX(), (int) highLightData.getY());
            Point pointHere = new Point((int) dragEvent.getX(), (int) dragEvent.getY());
            Rect frame = new Rect(0 + (dcX / 2), 0 + dcY, parent.getWidth() - dcX, parent.getHeight() - dcY);
            int xmargin = 10;
            boolean isInFrame = isPointInRect(pointHere, frame);
            FixedEpubWebView webView = null;
            int noteWidth;
            int noteHeight;
            FrameLayout fl = (FrameLayout) getParent();

            // Uses the last FixedEpubWebView among the parent's children. Its size and top offset
            // bound the edge cases below.
            for (int i = 0; i < fl.getChildCount(); i++) {
                View v = fl.getChildAt(i);
                if (v instanceof FixedEpubWebView) {
                    webView = (FixedEpubWebView) v;
                }
            }
            float note_point = (float) this.getContext().getResources().getDisplayMetrics().densityDpi;
            noteWidth = (int) (this.getContext().getResources().getInteger(R.integer.note_highlight_ic_size) * (1.0f * note_point) / (PlayerUIConstants.BASE_DPI * 1.0f));

            if (isInFrame) {

                // Inside the frame, the stored position is kept, except that an X closer than one
                // note width to the left edge is pushed right by the 10-pixel margin.
                if (point.x < noteWidth)
                    highLightData.setX(point.x + xmargin);
                else
                    highLightData.setX(point.x);

                highLightData.setY(point.y);
            } else {
                noteHeight = (int) (this.getContext().getResources().getInteger(R.integer.note_highlight_ic_size) * (1.0f * note_point) / (PlayerUIConstants.BASE_DPI * 1.0f));
                int refX = pointHere.x;
                int refY = pointHere.y;

                //TopLeftPoint
                if (refX < noteWidth && refY < noteHeight) {

                    highLightData.setX(refX + (noteWidth / 2));
                    highLightData.setY(refY + (noteHeight / 2));

                }//topRightPoint
                else if (refX > webView.getWidth() - noteWidth && refY < noteHeight) {
                    highLightData.setX(refX - (noteWidth / 2));
                    highLightData.setY(refY + (noteHeight / 2));
                }//BottomRightPoint
                else if (refX > webView.getWidth() - noteWidth && refY > webView.getHeight() - noteHeight) {
                    highLightData.setX(refX - (noteWidth / 2));
                    highLightData.setY(refY - (noteHeight / 2));
                }//BottomLeftPoint
                else if (refX < noteWidth && refY > webView.getHeight() - noteHeight) {
                    highLightData.setX(refX + (noteWidth / 2));
                    highLightData.setY(refY - (noteHeight / 2));
                }//Left
                else if (refX < noteWidth && refY > noteHeight && refY < webView.getHeight() - noteHeight) {
                    highLightData.setX(refX + (noteWidth / 2));
                    highLightData.setY(refY);
                }//Top
                else if (refX > noteWidth && refY < noteHeight && refX < webView.getWidth() - noteWidth) {
                    highLightData.setX(refX);
                    highLightData.setY(refY + (noteHeight / 2));
                }//Right
                else if (refX > webView.getWidth() - noteWidth && refY > noteHeight && refY < webView.getHeight() - noteHeight) {
                    highLightData.setX(refX - (noteWidth / 2));
                    highLightData.setY(refY);
                }//Bottom
                else if (refX > noteWidth && refY > webView.getHeight() - noteHeight && refX < webView.getWidth() - noteWidth) {
                    highLightData.setX(refX);
                    highLightData.setY(refY - (noteHeight / 2));
                }


                // Converts the adjusted pixel position back to page units. An X below one note
                // width gets the 10-pixel margin, so (25, 25) with scale 1 gives X 35. Y is
                // measured from the web view's top before dividing.
                float newX = (highLightData.getX() / scaleX);
                if (newX < noteWidth) {
                    highLightData.setX(newX + xmargin);
                } else {
                    highLightData.setX(highLightData.getX() / scaleX);
                }
                highLightData.setY((highLightData.getY() - webView.getTop()) / scaleY);
            }
            // The updated data is appended to the folio's highlight list if not already there, and then listeners are
            // notified of the drag.
            ArrayList<HighlightVO> folioHighlights = SDKManager.getInstance().getAllHighlightVO(highLightData.getFolioID());
            // The item is added only when the folio's list does not already contain it, as judged
            // by HighlightVO's equals. The broadcast happens in both cases.
            if (!folioHighlights.contains(highLightData)) {
                folioHighlights.add(highLightData);
            }
            GlobalDataManager.getInstance().broadcastOnNoteDragListener(highLightData);
        }
    }

    private boolean isPointInRect(Point p, Rect bounds) {
        return bounds.contains(p.x, p.y);
    }


    /**
     * Takes the current scale factors from the reader state; the argument is not used.
     *
     * @param scale float
     */

    public void setScale(float scale) {
        scaleX = ReaderState.getInstance().getScaleX();
        scaleY = ReaderState.getInstance().getScaleY();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Outside NAVIGATION mode the method returns at once. Every path returns false, so the
        // overlay itself never consumes a touch.
        if(GlobalDataManager.getInstance().getCurrMode() != GlobalDataManager.PlayerState.NAVIGATION){
            return  false;
        }
        if (GlobalDataManager.getInstance().getCurrMode() == GlobalDataManager.PlayerState.STICKYNOTE){

            int y = Math.abs(Math.round(event.getY()));
            GlobalDataManager.getInstance().closeStickyNoteOverLay(event.getX(), y);

        }
        return false;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    /**
     * This methos will clear current OverLay
     */
    public void clearViews() {
        this.removeAllViews();
        this.removeAllViewsInLayout();
    }


    /**
     * This method is used for load pages hightlights or note.
     *
     * @param pageFolioNumber String
     */
    public void loadHighlights(String pageFolioNumber, boolean smallPage, HighlightOverlay highlightOverlay) {
        // Clearing first means a reload replaces the buttons instead of stacking duplicates. A
        // null list leaves the overlay empty.
        clearViews();
        ArrayList<HighlightVO> arrayList = SDKManager.getInstance().getAllHighlightVO(pageFolioNumber);
        if (arrayList != null) {
            for (int i = 0; i < arrayList.size(); i++) {
                if (!arrayList.get(i).getNoteData().isEmpty() && arrayList.get(i).getHighlightedText().isEmpty()) {

                    final NoteButton newNote = new NoteButton(getContext());
                    final HighlightVO highlightVO = arrayList.get(i);
                    newNote.setData(highlightVO, false);
                    // The long-press handler casts this tag back to long, so the local id must be
                    // stored as a Long.
                    newNote.setTag(highlightVO.getLocalID());
                    newNote.setListener(new HighlightTapListener() {
                        @Override
                        public void onNoteTap(NoteButton btn) {
                            GlobalDataManager.getInstance().broadcastNotetaped(btn.getData());
                        }

                        @Override
                        public void onNoteLongPress(NoteButton btn) {
                            draggedNote = btn;
                            ReaderState.getInstance().setDraggedNote(draggedNote);
                            // The drag carries the local id as plain text. onDrag accepts a drag
                            // only when its description has the plain-text type, so this type is
                            // what lets the overlay receive the drop.
                            ClipData.Item item = new ClipData.Item(String.valueOf((long) btn.getTag()));
                            String[] clipDescription = new String[1];
                            clipDescription[0] = ClipDescription.MIMETYPE_TEXT_PLAIN;

                            ClipData dragData = new ClipData(btn.getTag().toString(), clipDescription, item);
                            DragShadowBuilder myShadow = new DragShadowBuilder(btn);
                            btn.startDrag(dragData,  // data to be dragged
                                    myShadow,  // drag shadow builder
                                    btn,          // local data about the drag and drop operation
                                    0          // flags
                            );
                            // Hides the original button while its drag shadow is shown.
                            btn.setVisibility(View.INVISIBLE);
                        }
                    });

                    // The highlightOverlay argument, not necessarily this, receives the button.
                    // Position and scale values are still read from this overlay.
                    placeNote(newNote, highlightVO, highlightOverlay);
                }
            }
        }
    }

    /**
     * This method is used to add highlight to highLightOverlay.
     *
     * @param newNote  NoteButton
     * @param overlay  HighLightOverlay
     * @param data     HighlightVO
     */
    public void placeNote(NoteButton newNote, HighlightVO data, HighlightOverlay overlay) {

        FixedEpubWebView w;

        FrameLayout fl = (FrameLayout) getParent();
        for (int i = 0; i < fl.getChildCount(); i++) {
            View v = fl.getChildAt(i);
            if (v instanceof FixedEpubWebView) {
                w = (FixedEpubWebView) v;
            }
        }
        float note_point = (float) this.getContext().getResources().getDisplayMetrics().densityDpi;
        int noteWidth = (int) (this.getContext().getResources().getInteger(R.integer.note_highlight_ic_size) * (1.0f * note_point) / (PlayerUIConstants.BASE_DPI * 1.0f));
        int noteHeight = (int) (this.getContext().getResources().getInteger(R.integer.note_highlight_ic_size) * (1.0f * note_point) / (PlayerUIConstants.BASE_DPI * 1.0f));

        newNote.setLongClickable(true);
        newNote.setOnLongClickListener(this);
        // Scales the stored point and subtracts half the note so the button is centred on it. For
        // example, X 100 at scale 1.5 with a 40-pixel note gives 150 - 20 = 130.
        newNote.setX(data.getX() * scaleX - (noteWidth / 2.0f));
        newNote.setY(data.getY() * scaleY - (noteHeight / 2.0f));

        overlay.postInvalidate();
        overlay.requestLayout();
        overlay.addView(newNote);
    }

    /**
     * Returning false at ACTION_DRAG_STARTED tells the framework this view wants no further events
     * for that drag. Every later stage returns true.
     */
    public boolean onDrag(View v, DragEvent event) {

        int action = event.getAction();
        HighlightVO highLightData;
        switch (action) {
            case DragEvent.ACTION_DRAG_STARTED:
                if (event.getClipDescription().hasMimeType(ClipDescription.MIMETYPE_TEXT_PLAIN)) {
                    return true;
                }

                return false;

            case DragEvent.ACTION_DRAG_ENTERED:
                v.invalidate();
                return true;

            case DragEvent.ACTION_DRAG_LOCATION:
                return true;

            case DragEvent.ACTION_DRAG_EXITED:
                // Exiting with coordinates of exactly (0, 0) while ReaderState holds a dragged
                // note broadcasts that note's unchanged data.
                if (event.getY() == 0.0f && event.getX() == 0.0f && ReaderState.getInstance().getDraggedNote() != null) {
                    GlobalDataManager.getInstance().broadcastOnNoteDragListener(ReaderState.getInstance().getDraggedNote().getData());
                }
                return true;

            case DragEvent.ACTION_DROP:
                View fixedLayout = null;
                LinearLayout dockOfTools = null;
                // The web view supplies the top offset, and any LinearLayout child is treated as
                // the tool dock. If there is no LinearLayout, isDragOverView receives null and
                // returns false, so the drop is accepted.
                FrameLayout fl = (FrameLayout) getParent();
                for (int i = 0; i < fl.getChildCount(); i++) {
                    View v1 = fl.getChildAt(i);
                    if (v1 instanceof FixedEpubWebView) {

                        fixedLayout = v1;

                    } else if (v1 instanceof LinearLayout) {
                        dockOfTools = (LinearLayout) v1;
                    }
                }

                if (draggedNote != null && isDragOverView(dockOfTools, event) == false) {
                    // for drag n drop of notes.
                    highLightData = draggedNote.getData();
                    // Stores the drop point in page units. For example, a drop at x 300 with scale
                    // 2 is saved as 150. Y is measured from the web view's top.
                    highLightData.setX(event.getX() / scaleX);
                    highLightData.setY((event.getY() - fixedLayout.getTop()) / scaleY);
                    updateNotePosition(event);
                } else {
                    // A drop over the dock, or one with no dragged note, broadcasts the note held
                    // in ReaderState unchanged.
                    if (ReaderState.getInstance().getDraggedNote() != null) {
                        GlobalDataManager.getInstance().broadcastOnNoteDragListener(ReaderState.getInstance().getDraggedNote().getData());

                    }
                }
                return true;

            case DragEvent.ACTION_DRAG_ENDED:
                return true;

        }

        return false;
    }

    @Override
    public boolean onLongClick(View v) {

        return false;
    }
}
