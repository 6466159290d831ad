/*
 * Styles an AppCompat button as a bookmark icon. Each constructor routes into init, which stores
 * the context, creates an empty bookmark value object, registers the view as its own click
 * listener and applies a text-based style. Callers read the attached bookmark through
 * getBookMarkVO.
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
import com.rentalio.commons.utils.EncryptedResources;
import com.rentalio.epubreader.Utility.Utils;
import com.rentalio.customui.datamodel.BookMarkVO;

/**
 * BookMarkManagerView class which is used to display BookMarkManagerView.
 *
 */
public class BookMarkManagerView extends AppCompatButton implements View.OnClickListener{

/**
 * Created empty in init and not reassigned by this class, so getBookMarkVO returns that one
 * instance for the life of the view.
 */
BookMarkVO bookMark ;

Context context;

    public BookMarkManagerView(Context context) {
        super(context);
        init(context);
    }

    public BookMarkManagerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BookMarkManagerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * The context must be stored before setupStyle runs, because setupStyle reads it to load the
     * typeface.
     */
    private void init(Context context) {
        this.context = context ;
        bookMark =  new BookMarkVO();
        setAllCaps(false);
        setOnClickListener(this);
        setupStyle();
    }

    /**
     * Uses the font path from Utils when it is non-null and non-empty, and otherwise the bundled
     * kitabooread.ttf. The icon is drawn as BM_IC_TEXT in that font, so its look depends on which
     * typeface loads.
     */
    @SuppressLint("NewApi")
    private void setupStyle(){
        Typeface typeface;
        String fontFilePath = Utils.getFontFilePath();
        if (fontFilePath != null && !fontFilePath.isEmpty()) {
           typeface= TypefaceCache.loadTypeface(context, fontFilePath);
        }else {
           typeface= TypefaceCache.loadTypeface(context, "kitabooread.ttf");
        }
        this.setAllCaps(false);
        this.setTypeface(typeface);
        // Clearing the drawable removes the button's default background before a flat color is set
        // below.
        this.setBackgroundDrawable(null);
        this.setPadding(0, 0, 0, 0);
        this.setText(PlayerUIConstants.BM_IC_TEXT);
        this.setTextColor(Color.parseColor(EncryptedResources.getInstance().getTextColor()));
        this.setBackgroundColor(PlayerUIConstants.BM_IC_UNSELECTED_BGC);
        this.setTextSize(TypedValue.COMPLEX_UNIT_SP, PlayerUIConstants.BM_IC_FONT_SIZE );
        // setZ exists only from API 21. An elevation of 1 draws the button above siblings that
        // have a lower z.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            this.setZ(1);
        }
    }


    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
    }

    /**
     * The view is its own click listener, but this handler does nothing, so clicks have no effect
     * from this class.
     */
    @Override
    public void onClick(View v) {
    }

    public BookMarkVO getBookMarkVO() {
        return bookMark;
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

}
