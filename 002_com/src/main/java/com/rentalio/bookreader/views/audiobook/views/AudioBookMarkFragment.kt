/*
 * Shows the audiobook's bookmarks in a vertical list and lets the user play or delete one.
 * onActivityCreated reads the bookmark list and popup theme from HDAudioTOCController, builds the
 * adapter and attaches a click callback. A play click goes to HDAudioTOCController. A delete click
 * stores the bookmark on HDKitabooAudioBookController and opens a bottom dialog coloured from the
 * popup theme. Confirming the delete marks the bookmark with mode "D", writes it through
 * DatabaseManager, refreshes the adapter and passes the bookmark to HDAudioTOCController.
 * updateBookMarks re-reads the list later and hands it to the adapter once the adapter exists.
 */
package com.rentalio.bookreader.views.audiobook.views

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.InsetDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.service.request.SaveUgcRequest
import com.rentalio.bookreader.views.audiobook.adapter.AudioBookMarksAdapter
import com.rentalio.bookreader.views.audiobook.controllers.HDAudioTOCController
import com.rentalio.bookreader.views.audiobook.controllers.HDKitabooAudioBookController
import com.rentalio.bookreader.views.audiobook.theme.AllPopups
import com.rentalio.customui.datamodel.BookMarkVO
import com.rentalio.epubreader.R
import com.rentalio.epubreader.database.DatabaseManager
import com.rentalio.exoplayer3.util.Log
import java.util.Formatter
import java.util.Locale

class AudioBookMarkFragment : Fragment() {

    private lateinit var bookMarkAdapter: AudioBookMarksAdapter

    private lateinit var allPopupsTheme: AllPopups
    private lateinit var bookMarkList: ArrayList<BookMarkVO>
    /**
     * Number passed to getUGCDataPagenated in deleteBookMark; each page it returns gets its own
     * SaveUgcRequest.
     */
    private var chunkSize = 3






    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Reuses the chapter layout; onActivityCreated looks up chaptersRecyclerView in the view
        // returned here, so the layout must contain that id.
        return inflater.inflate(R.layout.audio_book_chapter, container, false)
    }

    fun newInstance(): AudioBookMarkFragment? {
        return AudioBookMarkFragment()
    }




    /**
     * Reads the book id, user id, version and token from HDKitabooAudioBookController, fetches the
     * user's UGC rows for the book in pages, and builds one SaveUgcRequest per page, all sharing
     * the same last-sync time.
     */
    private fun deleteBookMark() {
        val bookid: Long = HDKitabooAudioBookController.bookID
        val userid: Long = HDKitabooAudioBookController.userId
        val bookversion: String = HDKitabooAudioBookController.bookVersions

        val userToken: String? = HDKitabooAudioBookController.userToken

        Log.e("bookid", "" + bookid)

        val lastSyncedDateTime: String = getLastSyncedDateTime(bookid, userid)
        val pages = DatabaseManager.getInstance(activity!!).getUGCDataPagenated(userid, bookid, chunkSize)
        var i = 0
        val lastPageIndex = pages.size - 1
        // An empty page list makes lastPageIndex -1, so the loop is skipped and no request is
        // built.
        if (lastPageIndex >= 0) {
            // one sync request per chunk of UGC data
            while (true) {
                val ugcSyncRequest = SaveUgcRequest(
                    activity!!,
                    bookid,
                    bookversion,
                    userid,
                    userToken,
                    false,
                    lastSyncedDateTime,
                    pages[i]
                )

                // Runs once per page, pages[0] through pages[lastPageIndex].
                ugcSyncRequest.buildRequestBody(bookid,userid,false,lastSyncedDateTime,pages[i])
                // The exit test runs after each build, so every page is handled exactly once; with
                // three pages, i takes the values 0, 1 and 2 and then the loop stops.
                if (i == lastPageIndex) {
                    break
                }
                i++
            }
        }
    }


    private fun getLastSyncedDateTime(bookid: Long, userid: Long): String {
        val lastSyncedDateTime: String? =
            DatabaseManager.getInstance(activity).getLastSyncedDateTime(userid, bookid)
        // A null value, or one of length 0 or 1 such as "0", falls back to the fixed start time,
        // so the request always gets a timestamp.
        return if (lastSyncedDateTime != null && lastSyncedDateTime.length > 1) lastSyncedDateTime else "1970-01-01 00:00:01"
    }


    /**
     * This must run before any delete popup opens, because showDeleteBookMarkPopUp reads
     * allPopupsTheme and bookMarkAdapter, which are set only here; view!! needs onCreateView to
     * have returned a view.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        bookMarkList = HDAudioTOCController.getBookMArkData()
        allPopupsTheme = HDAudioTOCController.getAllPopUpTheme()
        val recyclerView: RecyclerView = (view!!.findViewById(R.id.chaptersRecyclerView))
        recyclerView.layoutManager = LinearLayoutManager(
            activity, RecyclerView.VERTICAL,
            false
        )
        bookMarkAdapter =
            AudioBookMarksAdapter(activity!!, bookMarkList,HDAudioTOCController.getTheme())
        view!!.findViewById<RecyclerView>(R.id.chaptersRecyclerView).adapter = bookMarkAdapter
        bookMarkAdapter.setBookMarkDeleteClick(object : AudioBookMarksAdapter.AudioBookMarkClick {
            override fun onBookMarkDeleteClick(position: Int, bookmarkTOCItem: BookMarkVO) {
                // Stores the bookmark on the controller before the confirmation dialog opens.
                HDKitabooAudioBookController.setBookBookMark(bookmarkTOCItem)
                showDeleteBookMarkPopUp(position,bookmarkTOCItem)
            }

            override fun playBookMark(position: Int, bookMark: BookMarkVO) {
                HDAudioTOCController.playBookMark(bookMark)
            }
        })
    }


    fun showDeleteBookMarkPopUp(position: Int, chapter: BookMarkVO) {
        val c: Dialog = Dialog(activity!!, R.style.Theme_Dialog)
        c.requestWindowFeature(Window.FEATURE_NO_TITLE)
        val view: View = LayoutInflater
            .from(activity)
            .inflate(
                R.layout.delete_bookmark_dialog_layout,
                null,
                false
            )
        val colorDrawable = ColorDrawable(Color.TRANSPARENT)
        // The transparent background is inset by 20 pixels on each side, so the dialog content
        // does not reach the window edges.
        val insetDrawable = InsetDrawable(colorDrawable, 20)
        val window: Window? = c.window
        window?.setBackgroundDrawable(insetDrawable)

        c.setContentView(view)
        c.setCanceledOnTouchOutside(true)

        val delete = view
            .findViewById<Button>(R.id.deleteBookMarkButton)
        delete.setBackgroundColor(Color.parseColor(allPopupsTheme.popup.background))
        val title : TextView = view.findViewById(R.id.deleteBookMarkButton)
        title.setTextColor(Color.parseColor(allPopupsTheme.popup.titleTextColor))
        delete.setTextColor(Color.parseColor(allPopupsTheme.popup.deleteButton.textColor))
        delete.setBackgroundResource(R.drawable.red_rounded_square)
        // The cast throws ClassCastException if red_rounded_square does not inflate to a
        // GradientDrawable; the same applies to roundedwhitebuttons below.
        val deleteDrawable = delete.getBackground() as GradientDrawable
        deleteDrawable.setColor(Color.parseColor(allPopupsTheme.popup.deleteButton.background))
        val cancel = view
            .findViewById<Button>(
                R.id.deleteCancelButton
            )
        cancel
            .setTextColor(
                Color.parseColor(
                    allPopupsTheme.popup.actionButton.cancel.textColor
                )
            )
        cancel.setBackgroundResource(R.drawable.roundedwhitebuttons)
        val cancelDrawable = cancel.getBackground() as GradientDrawable
        cancelDrawable.setStroke(
            3,
            Color.parseColor(allPopupsTheme.popup.actionButton.cancel.borderColor)
        )
        val chapterTitle =
            view.findViewById<TextView>(R.id.audioBookMarkTextView)
        val durationTextView =
            view.findViewById<TextView>(R.id.audioBookMarkDurationTextView)
        chapterTitle.text =chapter.getBookmarkTitle()
        // stringForTime expects milliseconds and divides by 1000 again, so currentTime is treated
        // as whole seconds, for example 65 becomes "01:05".
        durationTextView.text = stringForTime(chapter.currentTime *1000)
        durationTextView.setTextColor(Color.parseColor(allPopupsTheme.popup.titleTextColor))
        chapterTitle.setTextColor(Color.parseColor(allPopupsTheme.popup.titleTextColor))
        // Order on confirm: flag the bookmark with mode "D", refresh the list, persist it for the
        // current user and book, refresh again, close the dialog, and then let the controller
        // remove it.
        delete.setOnClickListener(View.OnClickListener {
            chapter.mode = "D"
            bookMarkAdapter.notifyDataSetChanged()
            DatabaseManager.getInstance(activity).deleteORUpdateUGCData(chapter, HDKitabooAudioBookController.userId, HDKitabooAudioBookController.bookID)
            Log.e("local id", chapter.localID.toString()+"")
            bookMarkAdapter.notifyDataSetChanged()
            c.dismiss()
            HDAudioTOCController.deleteBookMark(chapter)
        })
        cancel.setOnClickListener(DismissDialogClickListener(c))
        val wlmp = c.window!!.attributes
        // The window attributes are changed before show() so the dialog first appears anchored to
        // the bottom of the screen.
        wlmp.gravity = Gravity.BOTTOM
        c.show()
    }


    /**
     * Can run before onActivityCreated: the new list is stored, and the adapter is updated only
     * after it has been created.
     */
    fun updateBookMarks() {
        bookMarkList = HDAudioTOCController.getBookMArkData()
        if (this::bookMarkAdapter.isInitialized) {
            bookMarkAdapter.updateBookMark(bookMarkList)
        }
    }


    /**
     * Drops the milliseconds and adds an hour field only when needed, using the default locale.
     * For example, 3725000 ms is 3725 s, which gives 1:02:05, and 65000 ms gives 01:05.
     */
    fun stringForTime(timeMs: Int): String? {
        val mFormatBuilder = StringBuilder()
        val mFormatter = Formatter(mFormatBuilder, Locale.getDefault())
        val totalSeconds = timeMs / 1000
        val seconds = totalSeconds % 60
        val minutes = totalSeconds / 60 % 60
        val hours = totalSeconds / 3600
        mFormatBuilder.setLength(0)
        return if (hours > 0) mFormatter.format("%d:%02d:%02d", hours, minutes, seconds)
            .toString() else mFormatter.format("%02d:%02d", minutes, seconds).toString()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }


}
