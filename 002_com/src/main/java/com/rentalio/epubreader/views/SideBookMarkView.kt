/*
 * Shows a bookmark glyph from an icon font on a button and passes taps on to a listener. Each
 * constructor runs init, which creates an empty bookmark value, makes the view its own click
 * listener and styles the plain glyph. Assigning data then decides which glyph and color to show.
 * Glyph colors come from SDKManager strings, with a grey fallback when a string is empty. A
 * BookmarkActionHandler assigned from outside is dismissed on destroy, on window visibility
 * changes and on configuration changes, with a flag telling it which case caused the dismissal.
 */
package com.rentalio.epubreader.views

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.Typeface
import android.os.Build
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import androidx.appcompat.widget.AppCompatButton
import com.rentalio.commons.Constants.PlayerUIConstants
import com.rentalio.epubreader.customview.TypefaceCache
import com.rentalio.commons.sdkDatamodel.SDKManager
import com.rentalio.epubreader.Utility.Utils
import com.rentalio.customui.bookmark.BookmarkActionHandler
import com.rentalio.customui.datamodel.BookMarkVO
import com.rentalio.customui.interfaces.BoomarkActionListner

class SideBookMarkView : AppCompatButton, View.OnClickListener {
    /**
     * The current data of the bookmark view.
     *
     */

    var bookMarkVO: BookMarkVO? = null
    var mContext: Context? = null
    /**
     * Handler that is dismissed when the window visibility or the configuration changes.
     *
     */
    var mBookmarkActionHandler: BookmarkActionHandler? = null

    /**
     * Listener notified when the bookmark icon is tapped.
     */
    var mBoommarkListner: BoomarkActionListner? = null
    /**
     * Stores the listener that onClick calls; passing null makes later taps do nothing.
     */
    fun setlistner(listner: BoomarkActionListner?) {
        mBoommarkListner = listner
    }

    /**
     * Boolean indicating if a bookmark already exists for the book currently displayed.
     *
     */
    var isBookmarkavailable = true

    constructor(context: Context) : super(context) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    ) {
        init(context)
    }

    /**
     * Shared by all three constructors so every creation path ends in the same state. mContext is
     * set first because setUpIconFonts reads it with a non-null assertion. No glyph choice is made
     * here, so the plain glyph stays until data is assigned.
     */
    private fun init(context: Context) {
        mContext = context
        bookMarkVO = BookMarkVO()
        isAllCaps = false
        setOnClickListener(this)
        setUpIconFonts()
    }

    @SuppressLint("NewApi")
    private fun setUpIconFonts() {

        // Uses the Utils font path only when it is non-null and non-empty; otherwise it loads
        // kitabooread.ttf by name through TypefaceCache.
        val fontFilePath: String? = Utils.getFontFilePath()
        val iconifyTypeFace: Typeface?
        if (fontFilePath != null && fontFilePath.isNotEmpty()) {
            iconifyTypeFace = TypefaceCache.loadTypeface(mContext!!, fontFilePath)
        } else {
            iconifyTypeFace = TypefaceCache.loadTypeface(mContext!!, "kitabooread.ttf")
        }
        isAllCaps = false
        typeface = iconifyTypeFace
        // Clears the background drawable and padding so only the glyph text shows, then sets the
        // plain glyph, grey text, the unselected background color and the configured size in sp.
        setBackgroundDrawable(null)
        setPadding(0, 0, 0, 0)
        text = PlayerUIConstants.BM_IC_TEXT
        setTextColor(Color.parseColor("#707070"))
        setBackgroundColor(PlayerUIConstants.BM_IC_UNSELECTED_BGC)
        setTextSize(TypedValue.COMPLEX_UNIT_SP, PlayerUIConstants.BM_IC_FONT_SIZE.toFloat())
        // The z property exists only from API 21, which is why this call is guarded and the NewApi
        // lint check is suppressed.
        if (Build.VERSION.SDK_INT >= 21) {
            z = 1f
        }

    }


    /**
     * Shows the added or the plain bookmark icon, depending on whether the current bookmark has a
     * title and a bookmark is available, in the configured or the default color.
     *
     */
    fun setBookMarkVisibility() {
        // For example, a value titled "Chapter 2" with isBookmarkavailable true shows
        // BM_IC_ADDED_TEXT. A null value, an empty title or isBookmarkavailable false shows
        // BM_IC_TEXT. Each branch uses its own SDK color string only when that string is non-empty
        // and falls back to grey otherwise.
        if (bookMarkVO != null && !TextUtils.isEmpty(bookMarkVO!!.bookmarkTitle) && isBookmarkavailable)
        {
            text = PlayerUIConstants.BM_IC_ADDED_TEXT
            if (SDKManager.getInstance().bookmarkIconColor.length != 0) setTextColor(
                Color.parseColor(
                    SDKManager.getInstance().bookmarkIconColor
                )
            ) else setTextColor(Color.parseColor("#707070"))
        } else {
            text = PlayerUIConstants.BM_IC_TEXT
            if (SDKManager.getInstance().defaultBookmarkIconColor.length != 0) setTextColor(
                Color.parseColor(
                    SDKManager.getInstance().defaultBookmarkIconColor
                )
            ) else setTextColor(Color.parseColor("#707070"))
        }
    }

    /**
     * Passes the tapped view to the listener; when no listener is set, the tap is ignored.
     */
    override fun onClick(v: View) {
        if (mBoommarkListner != null) mBoommarkListner!!.onBookmarkTap(v)
    }

    /**
     * Only dismisses the handler; it leaves both the handler and the listener assigned.
     */
    fun destroy() {
        if (mBookmarkActionHandler != null) mBookmarkActionHandler!!.dismiss()
    }

    override fun onWindowVisibilityChanged(visibility: Int) {
        super.onWindowVisibilityChanged(visibility)
        if (mBookmarkActionHandler != null) {
            // Passes false to mark this as a visibility-driven dismissal, unlike
            // onConfigurationChanged, which passes true before dismissing.
            mBookmarkActionHandler!!.setConfigChanged(false)
            mBookmarkActionHandler!!.dismiss()
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        if (mBookmarkActionHandler != null) {
            mBookmarkActionHandler!!.setConfigChanged(true)
            mBookmarkActionHandler!!.dismiss()
        }
    }

    /**
     * The current bookmark data; setting it also updates the icon display.
     */
    var data: BookMarkVO?
        get() = bookMarkVO
        set(bookmarkVO) {
            // Assigning through data is the path that refreshes the icon. Writing bookMarkVO
            // directly changes the value, but the glyph stays the same until setBookMarkVisibility
            // runs.
            bookMarkVO = bookmarkVO
            setBookMarkVisibility()
        }
}
