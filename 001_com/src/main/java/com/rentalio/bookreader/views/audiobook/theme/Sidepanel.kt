/*
 * Colours for rows, times and icons, with the selected chapter styled apart.
 */
package com.rentalio.bookreader.views.audiobook.theme

/**
 * Colours of the chapters and bookmarks side panel.
 */
data class Sidepanel(
    val titleColor: String = "#212121",
    val timeColor: String = "#757575",
    val background: String = "#FFFFFF",
    val iconsColor: String = "#1E88E5",
    val deleteIconColor: String = "#E53935",
    val selectedChapter: SelectedChapter = SelectedChapter()
)

/**
 * A selected row uses its own background and blue for the title, time and icon.
 */
data class SelectedChapter(
    val titleColor: String = "#1E88E5",
    val chapterTimeColor: String = "#1E88E5",
    val background: String = "#E3F2FD",
    val iconColor: String = "#1E88E5"
)
