/*
 * Shows a bookmark button as a single glyph in an icon font and holds a BookMarkVO created fresh
 * for each instance. Every constructor routes through init, which stores the context, registers
 * the view as its own click listener and then styles it, so the same style is in place whether the
 * view is built in code or inflated from XML. Clicks reach onClick, whose body is empty.
 */
package com.rentalio.epubreader.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import androidx.appcompat.widget.AppCompatButton;

import com.rentalio.commons.Constants.PlayerUIConstants;
import com.rentalio.epubreader.customview.TypefaceCache;
import com.rentalio.commons.utils.ColorScheme;
import com.rentalio.epubreader.Utility.Utils;
import com.rentalio.customui.datamodel.BookMarkVO;

public class BookMarkManagerView extends AppCompatButton implements View.OnClickListener {
    Context context;
    BookMarkVO bookMarkVO;
    public BookMarkManagerView(Context context) {
        super(context);
        init(context);
    }

    public BookMarkManagerView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        init(context);
    }

    public BookMarkManagerView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        init(context);
    }

    /**
     * Stores the context before applyStyle runs, because applyStyle needs it to load the typeface.
     */
    private void init(Context context) {
        this.context = context;
        bookMarkVO = new BookMarkVO();
        this.setAllCaps(false);
        this.setOnClickListener(this);
        applyStyle();
    }

    @SuppressLint("NewApi")
    private void applyStyle() {
        // Uses the configured font file when Utils returns a non-empty path, otherwise a bundled
        // font file name.
        Typeface font = null;
        String iconFontPath = Utils.getFontFilePath();
        if (iconFontPath != null && !iconFontPath.isEmpty()) {
            font = TypefaceCache.loadTypeface(context, iconFontPath);
        } else
            font = TypefaceCache.loadTypeface(context, "kitabooread.ttf");

        this.setAllCaps(false);
        this.setTypeface(font);
        // Clearing the drawable and the padding lets the glyph fill the whole button; the colour
        // set below then becomes the background.
        this.setBackgroundDrawable(null);
        this.setPadding(0, 0, 0, 0);
        this.setText(PlayerUIConstants.BM_IC_TEXT);
        // Color.parseColor throws IllegalArgumentException if the scheme's hint colour string is
        // not a valid colour.
        this.setTextColor(Color.parseColor(ColorScheme.getInstance().getHintColor()));
        this.setBackgroundColor(PlayerUIConstants.BM_IC_UNSELECTED_BGC);
        this.setTextSize(TypedValue.COMPLEX_UNIT_SP, PlayerUIConstants.BM_IC_FONT_SIZE);

        // setZ exists only from API 21; a z of one pixel draws the button above siblings left at z
        // zero.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            this.setZ(1.0f);
        }
    }

    public BookMarkVO getBookMarkVO() {
        return bookMarkVO;
    }

    public void onClick(View view) {

    }

    @Override
    protected void onWindowVisibilityChanged(int i) {
        super.onWindowVisibilityChanged(i);
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }
}
