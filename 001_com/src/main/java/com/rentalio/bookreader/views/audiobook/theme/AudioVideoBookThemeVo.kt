/*
 * Every level has defaults, so AudioVideoBookThemeVo() gives a complete theme and copy() can
 * change one colour while keeping the rest.
 */
package com.rentalio.bookreader.views.audiobook.theme

/**
 * Colours of the audio and video book player, as "#RRGGBB" strings that Color.parseColor reads.
 */
data class AudioVideoBookThemeVo(val audioVideoBookPlayer: AudioVideoBookPlayer = AudioVideoBookPlayer())

/**
 * Groups the player's four areas: the video controls, the slider, the pop-ups and the side panel.
 */
data class AudioVideoBookPlayer(
    val onVideoPlayer: OnVideoPlayer = OnVideoPlayer(),
    val audioVideoSlider: AudioVideoSlider = AudioVideoSlider(),
    val allPopups: AllPopups = AllPopups(),
    val sidepanel: Sidepanel = Sidepanel()
)

data class OnVideoPlayer(val iconsColor: String = "#FFFFFF", val textColor: String = "#FFFFFF")

/**
 * Navigation arrows have a separate colour for when they are disabled; selected icons get their
 * own foreground and background.
 */
data class AudioVideoSlider(
    val sliderColor: String = "#1E88E5",
    val defaultTimetextColor: String = "#757575",
    val currentTimetextColor: String = "#212121",
    val chapterTitleColor: String = "#212121",
    val chapterCountTextColor: String = "#616161",
    val navigationArrowColor: String = "#1E88E5",
    val disabledNavigationArrowColor: String = "#BDBDBD",
    val selectedIconColor: String = "#FFFFFF",
    val iconColor: String = "#1E88E5",
    val selectedIconBg: String = "#1E88E5"
)
