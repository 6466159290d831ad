/*
 * A Button used as an action bar entry, carrying its own id, a unique name used for overflow rows,
 * a stored Gravity and a left margin value. getId is overridden, so the id the action bar reads
 * comes only from setId(int, View).
 */
package com.rentalio.customui.actionbar;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;

import androidx.annotation.Nullable;

import com.rentalio.customui.interfaces.ITheme;

public class KitabooActionItemView extends Button implements ITheme {

    private int leftMargin;
    /**
     * Starts at -1 and is what getId returns; calling the inherited setId(int) does not change it.
     */
    private int viewId = -1;

    private Gravity viewGravity;
    private String uniqueName;

    public KitabooActionItemView(Context context) {
        super(context);
        initViews();
        // Only this one-argument constructor fixes the height at 50 pixels and clears the
        // background to transparent; the attribute constructors leave both to the style.
        setHeight(50);
        setBackgroundColor(0);
    }

    public KitabooActionItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public KitabooActionItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
    }

    public void setBackgroundColor(Color color) {
    }

    /**
     * Overloads the inherited int version: it only stores the Gravity object and does not change
     * text alignment.
     */
    public void setGravity(Gravity gravity) {
        this.viewGravity = gravity;
    }

    public Gravity getViewGravity() {
        return viewGravity;
    }

    public void setIconDrawable(Drawable drawable) {
    }

    public void setCharatorManningChar(String txt) {
        setText(txt);
    }

    public void setUniqueName(String uniqueName) {
        this.uniqueName = uniqueName;
    }

    public String getUniqueName() {
        return uniqueName;
    }

    @Override
    public void applyTheme() {

    }

    @Override
    public void setTheme() {

    }

    /**
     * Writes the id onto the given view, which need not be this one, and records it here for
     * getId.
     */
    public void setId(int viewId, View view) {
        view.setId(viewId);
        this.viewId = viewId;
    }

    @Override
    public int getId() {
        return viewId;
    }

    public void setLeftMargin(int leftMargin) {
        this.leftMargin = leftMargin;
    }

    public int getLeftMargin() {
        return leftMargin;
    }
}
