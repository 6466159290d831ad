/*
 * Answers PlayerNotificationManager's questions about the media notification from the audio book
 * model and the cover given at construction. Each method is called by the notification code with
 * the current player. When the model is null, the title falls back to the app name and the chapter
 * text is null.
 */
package com.rentalio.bookreader.views.audiobook.adapter

import android.app.PendingIntent
import android.content.Context
import android.graphics.Bitmap
import com.rentalio.bookreader.views.audiobook.model.HDAudioBookModel
import com.rentalio.epubreader.R
import com.rentalio.exoplayer3.Player
import com.rentalio.exoplayer3.ui.PlayerNotificationManager

/**
 * What the media notification shows: the book title, the chapter playing (the toc entry whose
 * start, the seconds after "=" in its url, the position has reached) and the cover.
 */
class AudioBookDescAdapter(
    private val context: Context,
    private val bitmap: Bitmap?,
    private val hdAudioBookModel: HDAudioBookModel?
) : PlayerNotificationManager.MediaDescriptionAdapter {

    override fun getCurrentContentTitle(player: Player): String =
        hdAudioBookModel?.title ?: context.getString(R.string.app_name)

    override fun createCurrentContentIntent(player: Player): PendingIntent? {
        // With no launch intent, null is returned and the notification opens nothing when tapped.
        val intent = context.packageManager.getLaunchIntentForPackage(context.packageName) ?: return null
        // Request code 0 with FLAG_UPDATE_CURRENT reuses and refreshes the same pending intent on
        // each call.
        return PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
    }

    override fun getCurrentContentText(player: Player): String? {
        // The position is in milliseconds and integer division truncates, so 59,999 ms counts as
        // 59 s.
        val seconds = player.currentPosition / 1000
        return hdAudioBookModel?.toc?.lastOrNull { it.url.substringAfter("=", "0").toLongOrNull() ?: 0 <= seconds }?.name
    }

    /**
     * The cover is returned at once from the constructor's bitmap and may be null.
     */
    override fun getCurrentLargeIcon(player: Player, callback: PlayerNotificationManager.BitmapCallback): Bitmap? = bitmap
}
