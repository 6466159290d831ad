/*
 * Pop-up colours, including buttons. Each button has its own text, fill and border colours.
 */
package com.rentalio.bookreader.views.audiobook.theme

data class PopUpAudioVideo(
    val titleTextColor: String = "#212121",
    val hintTextColor: String = "#9E9E9E",
    val inputTextColor: String = "#212121",
    val timeTextColor: String = "#616161",
    val background: String = "#FFFFFF",
    val checkIconColor: String = "#1E88E5",
    val selectedSpeedTextColor: String = "#1E88E5",
    val speedTextColor: String = "#212121",
    val deleteButton: PopUpButton = PopUpButton("#FFFFFF", "#E53935", "#E53935"),
    val actionButton: ActionButton = ActionButton()
)

data class ActionButton(
    val cancel: PopUpButton = PopUpButton("#1E88E5", "#FFFFFF", "#1E88E5"),
    val main: PopUpButton = PopUpButton("#FFFFFF", "#1E88E5", "#1E88E5")
)

/**
 * These fields have no defaults, so every button must give all three colours. The cancel and main
 * buttons swap the text and fill colours.
 */
data class PopUpButton(val textColor: String, val background: String, val borderColor: String)
