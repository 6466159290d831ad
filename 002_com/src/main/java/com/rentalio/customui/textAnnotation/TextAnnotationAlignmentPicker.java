/*
 * Shows a popup row of tappable text labels, one per alignment option, and reports the tapped
 * option's ID through onAlignmentCallback. The static newInstance that takes arguments builds the
 * window and then calls initialize. initialize inflates the layout, styles the container and adds
 * one TextView per entry of alignIdlist, labelled from alignmentIdKeyList. Each label's view ID is
 * set to its alignment ID, so onClick can pass v.getId() straight to the callback.
 */
package com.rentalio.customui.textAnnotation;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.rentalio.epubreader.Utility.Utils;
import com.rentalio.customui.playerTheme.ThemeUserSettingVo;
import com.rentalio.epubreader.R;

import java.util.ArrayList;
import java.util.HashMap;

public class TextAnnotationAlignmentPicker extends PopupWindow implements View.OnClickListener {

    protected Context context;
    private LinearLayout alignmentContainer;
    /**
     * Receives taps. It must be set through setAlignmentCallback before any label is clicked,
     * because onClick calls it without a null check.
     */
    private onAlignmentCallback alignmentCallback;

    public TextAnnotationAlignmentPicker(Context context) {
        super(context);
        this.context = context;
    }

    public static TextAnnotationAlignmentPicker newInstance(Context context) {
        return new TextAnnotationAlignmentPicker(context);
    }

    public static TextAnnotationAlignmentPicker newInstance(Context context, HashMap<Integer, String> alignmentIdKeyList, ArrayList<Integer> alignIdlist, int selectedAlignID,
                                                            ThemeUserSettingVo themeUserSettingVo, Typeface typeface) {
        TextAnnotationAlignmentPicker picker = TextAnnotationAlignmentPicker.newInstance(context);
        picker.initialize(context, alignmentIdKeyList, alignIdlist, selectedAlignID, themeUserSettingVo, typeface);

        return picker;
    }

    /**
     * The context argument is used to create the TextViews, while inflation uses the context the
     * constructor stored. Each call inflates a fresh layout and replaces the popup's content view.
     */
    public void initialize(Context context, HashMap<Integer, String> alignmentIdKeyList, ArrayList<Integer> alignIdlist, int selectedAlignID,
                           ThemeUserSettingVo themeUserSettingVo, Typeface typeface) {
        LayoutInflater layoutInflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View popupView = layoutInflater.inflate(R.layout.annotation_alignment_pciker, null);

        setBackgroundDrawable(new BitmapDrawable());

        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setContentView(popupView);

        alignmentContainer = (LinearLayout) popupView.findViewById(R.id.text_views_container);
        // Utils builds the background from white, eight corner values of 20, a width of 1 and the
        // theme's main color. A malformed color string makes Color.parseColor throw here.
        alignmentContainer.setBackgroundDrawable(Utils.getRectAngleDrawable(Color.WHITE, new float[]{20, 20, 20, 20, 20, 20, 20, 20},
                1, Color.parseColor(themeUserSettingVo.getmKitabooMainColor())));

        // The order of alignIdlist sets the order of the labels in the container. An ID that has
        // no entry in alignmentIdKeyList gets null text.
        for (int i = 0; i < alignIdlist.size(); i++) {

            TextView textView = new TextView(context);

            textView.setText(alignmentIdKeyList.get(alignIdlist.get(i)));
            textView.setAllCaps(false);
            textView.setTypeface(typeface);
            textView.setTextColor(Color.parseColor(themeUserSettingVo.getmKitabooMainColor()));
            // The view ID doubles as the value reported on click. For example, an ID of 3 makes a
            // tap call onAlignmentBtnClicked(3), so the IDs in alignIdlist should not repeat.
            textView.setId(alignIdlist.get(i));
            textView.setTextSize(30);
            textView.setGravity(Gravity.CENTER);
            textView.setOnClickListener(this);

            alignmentContainer.addView(textView);

            // The layout params exist only after addView, so the margin has to be set afterwards.
            // Every label except the first gets a 50 px left gap from the one before it.
            if (i != 0) {
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) textView.getLayoutParams();
                params.leftMargin = 50;
                textView.setLayoutParams(params);
            }
        }
    }

    @Override
    public void onClick(View v) {
        alignmentCallback.onAlignmentBtnClicked(v.getId());
    }

    public void setAlignmentCallback(onAlignmentCallback alignmentCallback) {
        this.alignmentCallback = alignmentCallback;
    }

    //Interface callback to notify UI that Text Annotation Alignment is selected
    public interface onAlignmentCallback {
        void onAlignmentBtnClicked(int alignmentID);
    }
}
