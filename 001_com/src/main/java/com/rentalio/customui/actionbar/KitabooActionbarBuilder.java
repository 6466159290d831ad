package com.rentalio.customui.actionbar;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;

import com.rentalio.epubreader.Utility.Utils;
import com.rentalio.epubreader.customview.TypefaceCache;
import com.rentalio.customui.interfaces.IBehaviours;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects a click listener and typeface for a new KitabooActionbar.
 */
public class KitabooActionbarBuilder implements IBehaviours {

    /**
     * Items added here are not passed to the actionbar by build; they must be added to the
     * actionbar itself.
     */
    private List<KitabooActionItemView> menuItems = new ArrayList<>();

    private KitabooActionBarMenuClick menuClickListener;
    private Typeface typeface;


    /**
     * Uses the configured font path when non-empty, otherwise the bundled kitabooread.ttf.
     */
    private void loadTypeface(Context context) {
        context.getApplicationContext().getAssets();
        String fontFilePath = Utils.getFontFilePath();
        if (fontFilePath != null && !fontFilePath.isEmpty()) {
            typeface = TypefaceCache.loadTypeface(context, fontFilePath);
        } else {
            typeface = TypefaceCache.loadTypeface(context, "kitabooread.ttf");
        }
    }

    /**
     * Adds an action item to the builder.
     *
     * @param actionItem the action item to add
     */
    public KitabooActionbarBuilder addMenuItem(KitabooActionItemView actionItem) {
        menuItems.add(actionItem);
        return this;
    }

    /**
     * Menu item in Actionbar, click listener.
     *
     * @param menuClickListener call back interface, have a callback method to get the view clicked.
     * @return KitabooActionbarBuilder
     */
    public KitabooActionbarBuilder addMenuItemClick(KitabooActionBarMenuClick menuClickListener) {
        this.menuClickListener = menuClickListener;
        return this;
    }

    /**
     * Build the action bar with the loaded typeface and the menu click listener
     *
     * @return ActionBar
     */
    public KitabooActionbar build(Context context) {
        // The actionbar constructor loads the typeface again, replacing the one passed here.
        loadTypeface(context);
        return new KitabooActionbar(context, menuClickListener, typeface);
    }

    /**
     * Has no effect.
     */
    public void setDisplayOption(KitabooActionbarBuilder.DISPLAYTYPE displayOption) {

    }

    @Override
    public KitabooActionbarBuilder isStickyNoteShowen(boolean isStickynote) {
        return this;
    }

    @Override
    public KitabooActionbarBuilder isPentoolShowen(boolean isPentool) {
        return this;
    }

    public interface KitabooActionBarMenuClick {
        void onMenuItemClick(View view);
    }

    public enum DISPLAYTYPE {
        KITABOO_DEFAULT
    }

}
