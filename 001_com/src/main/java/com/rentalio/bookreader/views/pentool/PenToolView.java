/*
 * Records freehand pen strokes from touch input and draws them, together with protractor angle
 * marks, onto a page's canvas. Touches pass through handleTouchEvent, which only acts while
 * enabled, into handleTouch. Outside pen-delete mode a gesture builds a new PentoolVO from points
 * divided by scale, adds it to the page's pen collection and broadcasts it on release. In
 * pen-delete mode a tap hit-tests stroke bounding boxes and toggles strokes in the selection list
 * held by GlobalDataManager. draw multiplies stored points by scale, and while strokes are
 * selected it runs a Timer whose task messages a Handler that cycles dashPhase to animate the
 * dashed selection border.
 */
package com.rentalio.bookreader.views.pentool;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.Point;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.rentalio.commons.utils.DialogUtils;
import com.rentalio.commons.datamodel.PDFPage;
import com.rentalio.commons.interfaces.IDestroyable;
import com.rentalio.commons.notifier.GlobalDataManager;
import com.rentalio.commons.sdkDatamodel.SDKManager;
import com.rentalio.epubreader.Utility.Utils;
import com.rentalio.customui.datamodel.PentoolVO;
import com.rentalio.epubreader.R;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class PenToolView implements IDestroyable {

    /**
     * Target of every invalidate call; it is also handed to GlobalDataManager after a delete-mode
     * tap. handleTouch dereferences it, so setView must run before touches arrive.
     */
    private View          view;
    /**
     * Starts as an empty PDFPage so draw has a page to read before setPage is called.
     */
    private PDFPage page = new PDFPage();
    /**
     * Touch points are divided by this before storage and multiplied by it when drawn, so stored
     * points stay in page units; with scale 2, a touch at x=300 is stored as 150 and drawn back at
     * 300.
     */
    private float         scale       = 1.00f;
    /**
     * Gate read by handleTouchEvent; toggled by enable, disable and destroy.
     */
    private boolean       enabled;

    /**
     * Stroke being drawn: created on ACTION_DOWN outside delete mode, extended on ACTION_MOVE and
     * stamped and broadcast on ACTION_UP.
     */
    private PentoolVO     currentPen;
    /**
     * Dash offset for the selection border, cycled through 0, 8 and 12 by animationHandler and
     * passed negated to DashPathEffect.
     */
    private float dashPhase=0;

    /**
     * Overwritten from GlobalDataManager on every ACTION_DOWN and copied into the new stroke.
     */
    private int           thickness   = 24;
    /**
     * Hex colour text, held with or without a leading "#"; draw adds the "#" when it is missing.
     */
    private String        color       = "010002";
    private Context       context;
    /**
     * Colour of the dashed border drawn around selected strokes.
     */
    private int selectedColor=Color
            .RED;
    /**
     * Non-null only while the dash animation runs; DashTimerTask clears it when delete mode ends.
     */
    private DashTimerTask timerTask;
    /**
     * startTimer checks this for null, so at most one timer runs at a time.
     */
    private Timer         timer;
    /**
     * Rebuilt for each protractor on every draw; used for both arms and the arc.
     */
    private Paint strokePaint;
    /**
     * Paint for the protractor's degree label.
     */
    private Paint textPaint;
    /**
     * Angles of the protractor arms in degrees, from atan2, so each starts in the range -180 to
     * 180.
     */
    private float angle1;
    private float angle2;
    private float angle3;

    /**
     * Arc sweep measured from the first arm; normalised to a negative value before drawing.
     */
    private float sweepAngle;


    /**
     * Label value from a protractor's tool data; 0 means the measured sweep is shown instead.
     */
    private int displayDegree = 0;

    /**
     * Page used for folio comparisons in review mode; setPage assigns it the same object as page.
     */
    private PDFPage reviewPage;
    /**
     * The context supplies resources (strings, booleans, dimensions) and is used to build alert
     * dialogs.
     */
    public PenToolView(Context context) {
        this.context = context;
    }

    /**
     * Must be called before touch handling, which invalidates this view without a null check.
     */
    public void setView(View view) {
        this.view = view;
    }


    /**
     * Dispatches on the raw action value, so only the plain DOWN, MOVE and UP codes are handled
     * and every other action is ignored.
     */
    private void handleTouch(MotionEvent event) {

        Point point = new Point();

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Pen colour and size are read per gesture, so a change in GlobalDataManager
                // applies from the next stroke on.
                setColor(GlobalDataManager.getInstance().getPenColor());
                setThickness(GlobalDataManager.getInstance().getPenSize());
                if(!GlobalDataManager.getInstance().isInPenDeleteMode()) {
                    currentPen = new PentoolVO();
                    // Strokes begun in review mode are flagged as submitted; all others are not.
                    if (GlobalDataManager.getInstance().isReviewMode()) {
                        currentPen.setIsSubmitted(true);
                    }else{
                        currentPen.setIsSubmitted(false);
                    }
                    currentPen.setCreatedbyME(true);
                    // Converts to page units; at scale 1.5, a touch at (300, 150) is stored as
                    // (200, 100).
                    point.set((int) (event.getX() / scale), (int) (event.getY() / scale));
                    // New strokes get mode "N"; draw and hit-testing skip strokes whose mode is
                    // "D".
                    currentPen.setMode("N");
                    currentPen.addPointsToPointArray(point);


                    currentPen.setColor(color);
                    currentPen.setThickness(thickness);
                    // Concatenating with "" turns the numeric page ID into the string the stroke
                    // stores.
                    currentPen.setPageId(page.getPageID() + "");
                    currentPen.setFolioID(String.valueOf((page.getFolioID())));
                    // In review mode the stroke joins the collection only when both folio IDs are
                    // present, equal, and the user folio map has an entry for this folio; a
                    // mismatch shows an alert. If either ID is null nothing is added and no alert
                    // appears, though currentPen is still extended and broadcast by the later MOVE
                    // and UP events.
                    if (GlobalDataManager.getInstance().isReviewMode()) {
                        if (page.getFolioID() != null && reviewPage.getFolioID() != null) {


                            if (page.getFolioID().equals(reviewPage.getFolioID()) &&  GlobalDataManager.getInstance().getUserFolioId() !=null && GlobalDataManager.getInstance().getUserFolioId().get(page.getFolioID()) != null) {
                                page.getPenColl().add(currentPen);
                            }else{
                                DialogUtils.showOKAlert(new View(context), 0, context, "", context.getString(R.string.not_submitted_pentool_error), null);
                            }

                        }


                    } else{
                        // Outside review mode the stroke is added whenever the page has a
                        // collection.
                        if(page.getPenColl() != null) {
                            page.getPenColl().add(currentPen);
                        }
                    }
                }else{
                    // Delete mode under the new teacher review mode: a tap only counts when the
                    // user folio map has this page's folio, otherwise an alert is shown.
                    if (SDKManager.getInstance().isNewTeacherReviewModeOn()) {

                        if (GlobalDataManager.getInstance().getUserFolioId() != null && GlobalDataManager.getInstance().getUserFolioId().get(page.getFolioID()) != null) {
                            // Only non-null strokes that have a mode other than "D" and are marked
                            // as created by this user can be hit. The test checks the unscaled
                            // path's bounding box against the touch divided by scale. The first
                            // hit toggles that stroke and breaks, so one tap changes at most one
                            // stroke, and an earlier stroke in the list wins when boxes overlap.
                            for (int i = 0; page.getPenColl() != null && i < page.getPenColl().size(); i++) {
                                PentoolVO penToolVO = page.getPenColl().get(i);
                                if (penToolVO != null && penToolVO.getMode() != null && !penToolVO.getMode().equals("D") && penToolVO.isCreatedbyME() ) {
                                    Path path = penToolVO.arrayToPath(penToolVO.getPointarray());

                                    RectF rect = new RectF();
                                    Point pentapEventPoint = new Point((int) (event.getX() / PenToolView.this.getScale()), (int) (event.getY() / PenToolView.this.getScale()));
                                    path.computeBounds(rect, true);
                                    if(rect.contains(pentapEventPoint.x, pentapEventPoint.y)){
                                        if (!GlobalDataManager.getInstance().getSelectedPenPathVos().contains(penToolVO)){

                                            // When the pentool_delete_automatically resource is
                                            // true, the selection is also broadcast to
                                            // pen-selected listeners; in both cases the stroke is
                                            // added to the shared selection.
                                            if (context.getResources().getBoolean(R.bool.pentool_delete_automatically)) {

                                                GlobalDataManager.getInstance().getSelectedPenPathVos().add(penToolVO);

                                                GlobalDataManager.getInstance().broadcastPenSelectedListner(penToolVO);
                                                break;
                                            }else {
                                                GlobalDataManager.getInstance().getSelectedPenPathVos().add(penToolVO);
                                                break;
                                            }
                                        }else {
                                            // Tapping an already selected stroke removes it from
                                            // the selection.
                                            GlobalDataManager.getInstance().getSelectedPenPathVos().remove(penToolVO);
                                            break;
                                        }
                                    }
                                }
                            }

                        }else{
                            DialogUtils.showOKAlert(new View(context), 0, context, "", context.getString(R.string.not_submitted_pentool_error), null);
                        }
                    }else {
                        // Ordinary delete mode. In review mode every stroke on a matching folio
                        // can be toggled, with no mode or creator check; otherwise only this
                        // user's strokes with a mode other than "D" qualify.
                        for (int i = 0; page.getPenColl() != null && i < page.getPenColl().size(); i++) {
                            PentoolVO penToolVO = page.getPenColl().get(i);
                            if (GlobalDataManager.getInstance().isReviewMode()) {
                                if (page.getFolioID().equals(reviewPage.getFolioID())) {

                                    Path path = penToolVO.arrayToPath(penToolVO.getPointarray());
                                    RectF rect = new RectF();
                                    Point pentapEventPoint = new Point((int) (event.getX() / this.getScale()), (int) (event.getY() / this.getScale()));
                                    path.computeBounds(rect, true);
                                    if (rect.contains(pentapEventPoint.x, pentapEventPoint.y)) {
                                        if (!GlobalDataManager.getInstance().getSelectedPenPathVos().contains(penToolVO)) {
                                            GlobalDataManager.getInstance().getSelectedPenPathVos().add(penToolVO);
                                            break;
                                        } else {
                                            GlobalDataManager.getInstance().getSelectedPenPathVos().remove(penToolVO);
                                            break;
                                        }
                                    }
                                }
                            } else {
                                if (penToolVO != null && !penToolVO.getMode().equals("D") && penToolVO.isCreatedbyME()) {
                                    Path path = penToolVO.arrayToPath(penToolVO.getPointarray());
                                    RectF rect = new RectF();
                                    Point pentapEventPoint = new Point((int) (event.getX() / this.getScale()), (int) (event.getY() / this.getScale()));
                                    path.computeBounds(rect, true);
                                    if (rect.contains(pentapEventPoint.x, pentapEventPoint.y)) {
                                        if (!GlobalDataManager.getInstance().getSelectedPenPathVos().contains(penToolVO)) {
                                            boolean isLink  = GlobalDataManager.getInstance().isClassAssociated();
                                            // A submitted stroke cannot be selected while a class
                                            // is associated, which shows an alert instead; without
                                            // a class link it is selected without the broadcast.
                                            if(penToolVO.isSubmitted()) {
                                                if(isLink) {
                                                    DialogUtils.showOKAlert(new View(context), 0, context, "", context.getString(R.string.submitted_pentool_error), null);
                                                    break;
                                                }else {
                                                    GlobalDataManager.getInstance().getSelectedPenPathVos().add(penToolVO);
                                                    break;
                                                }
                                            }else{
                                                if (context.getResources().getBoolean(R.bool.pentool_delete_automatically)) {

                                                    GlobalDataManager.getInstance().getSelectedPenPathVos().add(penToolVO);

                                                    GlobalDataManager.getInstance().broadcastPenSelectedListner(penToolVO);
                                                    break;
                                                }else {
                                                    GlobalDataManager.getInstance().getSelectedPenPathVos().add(penToolVO);
                                                    break;
                                                }
                                            }
                                        } else {
                                            GlobalDataManager.getInstance().getSelectedPenPathVos().remove(penToolVO);
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // Every delete-mode tap ends by registering the view with GlobalDataManager
                    // and redrawing, so selection changes show at once.
                    GlobalDataManager.getInstance().setView(this.view);
                    view.invalidate();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if(!GlobalDataManager.getInstance().isInPenDeleteMode()){
                    // Each move appends one point in page units, and the redraw paints the growing
                    // stroke because draw reads the same pen collection.
                    point = new Point();
                    point.set((int) (event.getX() / scale), (int) (event.getY() / scale));
                    currentPen.addPointsToPointArray(point);
                    view.invalidate();
                }
                break;
            case MotionEvent.ACTION_UP:
                    if (!GlobalDataManager.getInstance().isInPenDeleteMode()) {
                        // On release the stroke gets its timestamp and page and folio IDs again
                        // before being broadcast.
                        currentPen.setDateTime(Utils.getDateTime());
                        currentPen.setPageId(page.getPageID() + "");
                        currentPen.setFolioID(page.getFolioID());

                        // Area is the bounding box in page units; a stroke spanning 100 by 40
                        // stores 4000.
                        Path path = currentPen.arrayToPath(currentPen.getPointarray());
                        RectF rect = new RectF();
                        path.computeBounds(rect, true);
                        currentPen.setPentoolPathArea(rect.width() * rect.height());
                        broadcastPenData();
                        view.invalidate();
                    }
                break;

        }
    }


    /**
     * Sends the finished stroke to pen-draw listeners through GlobalDataManager, logging its point
     * count; nothing is sent if there is no stroke or no point list.
     */
    private void broadcastPenData() {

        if(currentPen != null && currentPen.getPointarray() != null) {
            Log.d("savePenData", currentPen.getPointarray().size() + "");
            GlobalDataManager.getInstance().broadcastPenDrawListner(currentPen);
        }

    }

    /**
     * Both page and reviewPage receive the same object here.
     */
    public void setPage(PDFPage page) {
        reviewPage = page;
        this.page = page;
    }

    public void enable() {
        enabled = true;
    }

    public void disable() {
        enabled = false;
    }

    /**
     * Returns true only when enabled, telling the caller the event was consumed.
     */
    public boolean handleTouchEvent(MotionEvent event) {
        if (!enabled) {
            return false;
        } else {
            handleTouch(event);
            return true;
        }
    }

    /**
     * Draws protractors first and pen strokes second, so strokes paint over them; both passes are
     * skipped while GlobalDataManager reports a zoom in progress.
     */
    public void draw(Canvas canvas) {
        synchronized (canvas) {
            if (canvas != null && page.getProtractorCollection() !=null && !GlobalDataManager.getInstance().isZoomInProgress()) {
                if(page.getProtractorCollection().size() > 0){
                    for (int i = 0; i < page.getProtractorCollection().size(); i++) {
                        PentoolVO protractorVO = page.getProtractorCollection().get(i);

                        // A protractor is drawn only when its mode is not "D", ismPentool is false
                        // and it has exactly four points. Point 0 is the vertex and points 1 and 3
                        // are the arm ends; point 2 is not read here.
                        if (!"D".equals(protractorVO.getMode()) && !protractorVO.ismPentool() && protractorVO.getPointarray() != null && protractorVO.getPointarray().size() == 4) {

                            strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                            strokePaint.setStrokeWidth(4);
                            strokePaint.setPathEffect(null);
                            strokePaint.setColor(Color.RED);
                            strokePaint.setStyle(Paint.Style.STROKE);
                            strokePaint.setAntiAlias(true);

                            textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                            textPaint.setStrokeWidth(4);
                            textPaint.setColor(Color.RED);
                            textPaint.setTextSize(35);
                            strokePaint.setAntiAlias(true);

                            // Stored page-unit points are scaled to screen coordinates, so the arc
                            // radius of 40 * scale and the arms grow with zoom.
                            float x = (float) (protractorVO.getPointarray().get(0).x * getScale());
                            float y = (float) (protractorVO.getPointarray().get(0).y * getScale());
                            float x2 = (float) (protractorVO.getPointarray().get(1).x * getScale());
                            float y2 = (float) (protractorVO.getPointarray().get(1).y * getScale());
                            float x3 = (float) (protractorVO.getPointarray().get(3).x * getScale());
                            float y3 = (float) (protractorVO.getPointarray().get(3).y * getScale());

                    /* Top left X value. */
                            float topLeftX = x - 40 * scale;

                    /* Top left Y value. */
                            float topLeftY = y - 40 * scale;

                    /* Bottom right X value */
                            float bottomRightX = x + 40 * scale;

                    /* Bottom right Y value. */
                            float bottomRightY = y + 40 * scale;
                            // atan2 uses screen axes with y pointing down, so an arm pointing
                            // right gives 0 and an arm pointing up gives -90.
                            angle1 = (float) (Math.atan2(y2 - y, x2 - x) * (180 / Math.PI));
                            angle2 = (float) (Math.atan2(y2 - y, x2 - x) * (180 / Math.PI));
                            sweepAngle = (float) (Math.atan2(y3 - y, x3 - x) * (180 / Math.PI));
                            angle3 = (float) (Math.atan2(y3 - y, x3 - x) * (180 / Math.PI));

                            RectF rectF = new RectF(topLeftX, topLeftY, bottomRightX, bottomRightY);
                    /* Make the sweep relative to the start angle of the first arm. */
                            if (angle1 != 0) {
                                // Example: first arm at -90 and second at 0 gives a sweep of 0 -
                                // (-90) = 90, which the next step turns into -270.
                                sweepAngle -= angle1;
                            }

                            // The sweep is kept negative, so the arc is always drawn
                            // counter-clockwise on screen from the first arm.
                            if (sweepAngle > 0) {
                                sweepAngle = sweepAngle - 360;
                            }

                            // A positive start angle is shifted by -360, the same direction on
                            // screen, keeping it in the range -360 to 0.
                            if (angle1 > 0) {
                                angle1 = angle1 - 360;
                            }
                            canvas.drawLine(x, y, x2, y2,
                                    strokePaint);
                            canvas.drawLine(x, y, x3, y3,
                                    strokePaint);
                            // This arc path is only measured: the point halfway along its length
                            // anchors the degree label.
                            Path path = new Path();
                            path.addArc(rectF, angle1, sweepAngle);
                            PathMeasure pathMeasure = new PathMeasure(path, false); // forceClosed is false
                            float angl = pathMeasure.getLength() * (float) 0.5;
                            float tangentPoint[] = {0, 0};
                            pathMeasure.getPosTan(angl, tangentPoint, null);

                            boolean useCenter = false;

                            float sweepAnglePos = sweepAngle * -1;
                            // When the sweep truncates to 0 because the arms coincide, -359 is
                            // drawn instead so a nearly full circle appears; the label anchor was
                            // computed before this change.
                            if ((int) sweepAnglePos == 0) {
                                sweepAngle = -359;
                            }

                            canvas.drawArc(rectF, angle1, sweepAngle, useCenter, strokePaint);
                            try {
                            /*'displayDegree' - Check the data is there or not before converting it
                            *  to JSONObject.
                                * */
                                if (protractorVO.getmToolData() != null && (!protractorVO.getmToolData().isEmpty() && !protractorVO.getmToolData().equalsIgnoreCase("{}"))) {
                                    // The cast requires the "displayDegree" value to be an
                                    // Integer; a missing key, another type or bad JSON throws into
                                    // the catch below, which labels the measured sweep instead.
                                    JSONObject jsonObject = new JSONObject(protractorVO.getmToolData());
                                    displayDegree = (int) jsonObject.get("displayDegree");
                                } else {
                                    displayDegree = 0;
                                }
                                // Label placement: with both arm angles positive (both arms below
                                // the vertex) the text drops by 20 * scale; otherwise, when the
                                // second arm's angle is positive, it moves left by 40 * scale;
                                // otherwise it sits at the arc midpoint.
                                if (displayDegree != 0) {
                                    if (angle2 > 0 && angle3 > 0) {
                                        canvas.drawText(displayDegree + "\u00b0", tangentPoint[0], tangentPoint[1] + (40 * scale) / 2, textPaint);
                                    } else if ((angle2 == 0 || angle2 != 0) && angle3 > 0) {
                                        canvas.drawText(displayDegree + "\u00b0", tangentPoint[0] - 40 * scale, tangentPoint[1], textPaint);
                                    } else {
                                        // If the anchor still holds its initial (0, 0), the label
                                        // falls back to the left edge of the arc box at the vertex
                                        // height.
                                        if (tangentPoint[0] == 0 && tangentPoint[1] == 0) {
                                            canvas.drawText(displayDegree + "\u00b0", topLeftX, y, textPaint);
                                        } else {
                                            canvas.drawText(displayDegree + "\u00b0", tangentPoint[0], tangentPoint[1], textPaint);
                                        }
                                    }
                                } else {
                                    if (angle2 > 0 && angle3 > 0) {
                                        // The measured label truncates the sweep and negates it: a
                                        // sweep of -90.7 becomes -90 and prints "90°".
                                        canvas.drawText(Math.round((int) sweepAngle * -1) + "\u00b0", tangentPoint[0], tangentPoint[1] + (40 * scale) / 2, textPaint);
                                    } else if ((angle2 == 0 || angle2 != 0) && angle3 > 0) {
                                        canvas.drawText(Math.round((int) sweepAngle * -1) + "\u00b0", tangentPoint[0] - 40 * scale, tangentPoint[1], textPaint);
                                    } else {
                                        canvas.drawText(Math.round((int) sweepAngle * -1) + "\u00b0", tangentPoint[0], tangentPoint[1], textPaint);
                                    }
                                }
                            } catch (Exception e) {
                                // Any failure while reading the tool data still draws a label,
                                // using the measured sweep and the same placement rules.
                                e.printStackTrace();
                                if (angle2 > 0 && angle3 > 0) {
                                    canvas.drawText(Math.round((int) sweepAngle * -1) + "\u00b0", tangentPoint[0], tangentPoint[1] + (40 * scale) / 2, textPaint);
                                } else if ((angle2 == 0 || angle2 != 0) && angle3 > 0) {
                                    canvas.drawText(Math.round((int) sweepAngle * -1) + "\u00b0", tangentPoint[0] - 40 * scale, tangentPoint[1], textPaint);
                                } else {
                                    canvas.drawText(Math.round((int) sweepAngle * -1) + "\u00b0", tangentPoint[0], tangentPoint[1], textPaint);
                                }
                            }
                        }
                    }
                }
            }
            if (canvas != null && page.getPenColl() !=null && !GlobalDataManager.getInstance().isZoomInProgress()) {
                if (page.getPenColl().size() > 0) {

                    for (int i = 0; i < page.getPenColl().size(); i++) {

                        PentoolVO penToolVO = page.getPenColl().get(i);

                        // This compares text, so any "D" mode string is skipped.
                        if (!"D".equals(penToolVO.getMode())) {
                            // Points are turned into a path in page units and then copied through
                            // a scale matrix, so path2 and its bounds are in screen units; the
                            // line width comes straight from the stroke's thickness and is not
                            // scaled.
                            Path path = penToolVO.arrayToPath(penToolVO.getPointarray());
                            Path path2 = new Path();
                            Matrix mat = new Matrix();
                            mat.setScale(scale, scale);
                            path2.addPath(path, mat);
                            RectF rect = new RectF();
                            path2.computeBounds(rect, true);
                            Paint paint = new Paint();
                            paint.setStyle(Paint.Style.STROKE);
                            paint.setStrokeJoin(Paint.Join.ROUND);
                            paint.setStrokeCap(Paint.Cap.ROUND);
                            paint.setAntiAlias(true);
                            paint.setDither(true);
                            paint.setStrokeWidth(penToolVO.getThickness());
                            try {
                                // Colours are accepted with or without a leading "#"; an
                                // unparseable value falls back to "#010002".
                                if (penToolVO.getColor().contains("#")) {
                                    paint.setColor(Color.parseColor(penToolVO.getColor()));
                                } else {
                                    paint.setColor(Color.parseColor("#" + penToolVO.getColor()));
                                }
                            } catch (Exception e) {
                                paint.setColor(Color.parseColor("#"+"010002"));
                            }
                            // In review mode a stroke is painted only when the page and review
                            // page folio IDs match.
                            if (GlobalDataManager.getInstance().isReviewMode()) {
                                if (page.getFolioID().equals(reviewPage.getFolioID())) {
                                    canvas.drawPath(path2, paint);
                                }
                            } else {
                                canvas.drawPath(path2, paint);
                            }
                            // While in delete mode with a selection, the paint of a selected
                            // stroke is reused for a dashed border whose phase follows dashPhase.
                            if (GlobalDataManager.getInstance().isInPenDeleteMode() && GlobalDataManager.getInstance().getSelectedPenPathVos().size() > 0) {
                                for (PentoolVO value : GlobalDataManager.getInstance().getSelectedPenPathVos()) {

                                    if (value.equals(penToolVO)) {
                                        paint.setColor(selectedColor);
                                        paint.setStrokeWidth(this.context.getResources().getDimension(R.dimen.pentool_selected_border_stroke_width));
                                        paint.setStyle(Paint.Style.STROKE);
                                        paint.setPathEffect(new DashPathEffect(new float[]{this.context.getResources().getDimension(R.dimen.pentool_selected_border_size), this.context.getResources().getDimension(R.dimen.pentool_selected_border_size), this.context.getResources().getDimension(R.dimen.pentool_selected_border_size), this.context.getResources().getDimension(R.dimen.pentool_selected_border_size)}, -dashPhase));

                                        RectF original = new RectF();
                                        // Padding around the stroke's screen bounds follows the
                                        // medium pen size: above 12 it is 13, above 3 it is 8,
                                        // otherwise 3; a medium size of 10 pads by 8.
                                        int marginSize = 3;
                                        if (GlobalDataManager.getInstance().getMediumPenSize() > 12) {
                                            marginSize = 13;
                                        } else if (GlobalDataManager.getInstance().getMediumPenSize() > 3) {
                                            marginSize = 8;
                                        }
                                        original.bottom = rect.bottom + marginSize;
                                        original.left = rect.left - marginSize;
                                        original.right = rect.right + marginSize;
                                        original.top = rect.top - marginSize;
                                        // The border rectangle is drawn only in review mode with
                                        // the new teacher review mode off.
                                        if (GlobalDataManager.getInstance().isReviewMode() && !GlobalDataManager.getInstance().isNewTeacherReviewModeOn()) {
                                            canvas.drawRect(original, paint);
                                        }
                                    }
                                }
                                // Called for each stroke drawn in this state, but startTimer
                                // creates a timer only when none is running.
                                startTimer();
                            }
                        }

                    }
                }

            }
        }
    }


    /**
     * Starts the dash animation: the task runs at once and then every 100 ms.
     */
    private void startTimer(){

        if(timer == null){
            timerTask = new DashTimerTask();
            timer = new Timer();
            timer.schedule(timerTask, 0, 100);
        }

    }

    /**
     * Runs on the Timer's background thread and hands each tick to animationHandler. When delete
     * mode has ended it cancels the timer and clears both fields so a later startTimer can create
     * a new one, but it still sends this tick so the view redraws once without the border.
     */
    class DashTimerTask extends TimerTask{
        @Override
        public void run() {
            if(!GlobalDataManager.getInstance().isInPenDeleteMode()){
                timer.cancel();
                timer.purge();
                timer = null;
                timerTask = null;
            }
            animationHandler.sendEmptyMessage(0);
        }
    }

    // Cycles the dash phase so the selection border appears animated.
    Handler animationHandler = new Handler(){
        // The handler is built without a Looper argument, so messages run on the thread that
        // constructed this object.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The value 0 is first moved to 4, which the next check moves straight to 8, so each
            // tick advances the cycle 0, 8, 12 and back to 0.
            if(dashPhase ==0){
                dashPhase=4;
            }
            if (dashPhase == 4) {
                dashPhase = 8;
            } else if (dashPhase == 8) {
                dashPhase = 12;
            } else if (dashPhase == 12) {
                dashPhase = 0;
            }

            // The view may be absent before setView is called, so the redraw is guarded.
            if(view != null) {
                view.invalidate();
            }
        }
    };


    /**
     * Disables touch handling and drops the stroke and page references. The view is invalidated
     * before page is cleared, and draw and handleTouch read page without a null check, so neither
     * may run after this.
     */
    @Override
    public void destroy() {
        enabled = false;
        if(currentPen != null){
            currentPen = null;
        }
        if(reviewPage != null){
            reviewPage = null;
        }
            if(view!=null){
                view.invalidate();
            }
        if(page != null){
            page = null;
        }

    }

    /**
     * handleTouch calls this with GlobalDataManager's pen colour on each ACTION_DOWN, just before
     * the value is copied into the new stroke.
     */
    public void setColor(String color) {
        this.color = color;
    }

    public float getScale() {
        return scale;
    }

    /**
     * Set this before a gesture starts: touch points divide by this value, and draw and
     * hit-testing both read it.
     */
    public void setScale(float scale) {
        this.scale = scale;
    }

    /**
     * Like setColor, this is refreshed from GlobalDataManager on each ACTION_DOWN before the new
     * stroke copies it.
     */
    public void setThickness(int thickness) {
        this.thickness = thickness;
    }

}
