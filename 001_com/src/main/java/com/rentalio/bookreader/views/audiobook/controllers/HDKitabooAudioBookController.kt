/*
 * Connects the audio/video book screens to the player and to a host callback, and holds shared
 * book state for them. UI code calls its methods, and each one forwards to one of three places.
 * Playback commands go to the registered HDAudioBookPlayer, and screen, orientation and media
 * events go to the registered IHDKitabooAudioControllerCallBack. Chapter, bookmark and theme data
 * go to HDAudioTOCController. Book, user, token, version, thumbnail and server URL sit in public
 * mutable fields on this singleton. addCallBack and addPlayerCallBack must run before any
 * forwarding method, because the lateinit fields throw UninitializedPropertyAccessException until
 * they are assigned.
 */
package com.rentalio.bookreader.views.audiobook.controllers

import com.rentalio.bookreader.views.audiobook.model.HDAudioBookModel
import com.rentalio.bookreader.views.audiobook.model.HDVideoBookModel
import com.rentalio.bookreader.views.audiobook.theme.AudioVideoBookThemeVo
import com.rentalio.customui.datamodel.BookMarkVO

import java.util.ArrayList

object HDKitabooAudioBookController {

    /**
     * Set by addCallBack; every screen-mode, orientation, sleep-timer and media event below reads
     * it without a check.
     */
    lateinit var hdKitabooAudioBookCallBack: IHDKitabooAudioControllerCallBack
    /**
     * Set by addPlayerCallBack; every playback, subtitle, language, quality and seek command reads
     * it without a check.
     */
    lateinit var hdAudioBookPlayer: HDAudioBookPlayer
    /**
     * Stays 0 until setBookId is called.
     */
    var bookID: Long = 0
    var userId: Long = 0
    var bookVersions: String = ""
    var userToken: String = ""
    /**
     * Nullable because setContentServerUrl accepts null, so readers must handle both null and the
     * initial empty string.
     */
    var contentServerUrls: String? = ""
    var isAudio: Boolean = false
    var thumbnail: String= ""
    // The bookmark the side panel is about to delete.
    var bookMark: BookMarkVO? = null

    /**
     * The audio parameter is not read here. The TOC controller receives the chapter data first and
     * then the theme.
     */
    private fun initializeHDAudioTOCController(
        hdAutoBookModel: HDAudioBookModel,
        audioVideoBookTheme: AudioVideoBookThemeVo,
        audio: Boolean
    ) {
        HDAudioTOCController.setAudioChapterData(hdAutoBookModel)
        HDAudioTOCController.setTheme(audioVideoBookTheme)
    }

    private fun initializeHDVideoTOCController(
        hdVideoBookModel: HDVideoBookModel,
        audioVideoBookTheme: AudioVideoBookThemeVo,
        audio: Boolean
    ) {
        HDAudioTOCController.setVideoChapterData(hdVideoBookModel)
        HDAudioTOCController.setTheme(audioVideoBookTheme)
    }

    private fun initializeHDNarrationSpeedController() {

    }

    fun addCallBack(callbacks: IHDKitabooAudioControllerCallBack) {
        hdKitabooAudioBookCallBack = callbacks
    }

    fun addPlayerCallBack(callback: HDAudioBookPlayer) {
        hdAudioBookPlayer = callback
    }

    /**
     * isAudio is updated before the null check, so a null model still changes the flag but leaves
     * the TOC untouched. For example, (null, true, theme) sets isAudio to true and does nothing
     * else.
     */
    fun initializeAudios(
        hdAutoBookModel: HDAudioBookModel?,
        audio: Boolean,
        audioVideoBookTheme: AudioVideoBookThemeVo
    ) {
        isAudio = audio
        hdAutoBookModel?.run {
            initializeHDAudioTOCController(this, audioVideoBookTheme, isAudio)
        }
    }

    /**
     * Stores the flag exactly as passed, so a video setup call with audio = true leaves isAudio
     * true.
     */
    fun initializeVideos(
        hdVideoBookModel: HDVideoBookModel?,
        audio: Boolean,
        audioVideoBookTheme: AudioVideoBookThemeVo
    ) {
        isAudio = audio
        hdVideoBookModel?.run {
            initializeHDVideoTOCController(this, audioVideoBookTheme, isAudio)
        }
    }

    /**
     * Only hands the list to HDAudioTOCController; nothing is kept on this object.
     */
    fun initAllBookMarks(bookMarkVOs: ArrayList<BookMarkVO>) {
        HDAudioTOCController.setBookMarkData(bookMarkVOs)
    }

    fun initMediaThemeData(audioVideoBookTheme: AudioVideoBookThemeVo) {
        HDAudioTOCController.setTheme(audioVideoBookTheme)
    }

    fun initAudioChapterData(hdAutoBookModel: HDAudioBookModel) {
        HDAudioTOCController.setAudioChapterData(hdAutoBookModel)
    }

    fun initVideoChapterData(hdVideoBookModel: HDVideoBookModel) {
        HDAudioTOCController.setVideoChapterData(hdVideoBookModel)
    }

    /**
     * This and the following playback methods are pure pass-throughs; position and timing rules
     * live in the player.
     */
    fun playAndPause() {
        hdAudioBookPlayer.playOrPause()
    }

    fun playNextChapter() {
        hdAudioBookPlayer.playNextChapter()
    }

    fun playPreviousChapter() {
        hdAudioBookPlayer.playPreviousChapter()
    }

    fun playNextVideo(){
        hdAudioBookPlayer.playNextVideo()
    }

    fun playPreviousVideo(){
        hdAudioBookPlayer.playPreviousVideo()
    }

    fun onOffSubtitle(isOn: Boolean){
        hdAudioBookPlayer.onOffSubtitle(isOn)
    }

    /**
     * pos is forwarded unchanged; its range is whatever the player's language list allows, and no
     * bounds check is made here.
     */
    fun changeAudioLanguage(pos : Int){
        hdAudioBookPlayer.changeAudioLanguage(pos)
    }

    fun changeSubtitle(pos: Int){
        hdAudioBookPlayer.changeSubTitle(pos)
    }

    fun changeQuality(pos: Int){
        hdAudioBookPlayer.changeVideoQuality(pos)
    }

    fun forward() {
        hdAudioBookPlayer.forwardAudio()
    }

    fun rewind() {
        hdAudioBookPlayer.rewindAudio()
    }

    /**
     * Both arguments go to the player untouched, so progress units and the meaning of fromUser are
     * defined there.
     */
    fun audioSeekBarDragged(progress: Int, fromUser: Boolean) {
        hdAudioBookPlayer.seekBarDragged(progress, fromUser)
    }

    /**
     * From here to setZoomInOutStatus, UI requests are passed to the host callback, which decides
     * the actual screen or orientation change.
     */
    fun backButtonPressed() {
        hdKitabooAudioBookCallBack.didTapOnBackButton()
    }

    fun setFullScreen() {
        hdKitabooAudioBookCallBack.setFullScreenMode()
    }

    fun setDefaultScreen() {
        hdKitabooAudioBookCallBack.setDefaultSCreenMode()
    }

    fun setLandReqMode() {
        hdKitabooAudioBookCallBack.setOrientationToLandReq()
    }

    fun setLandScapeMode() {
        hdKitabooAudioBookCallBack.setOrientationToLand()
    }

    fun setLandHalfMode() {
        hdKitabooAudioBookCallBack.setOrientationLandHalf()
    }

    fun setPortMode() {
        hdKitabooAudioBookCallBack.setOrientationToPort()
    }

    fun setSensor() {
        hdKitabooAudioBookCallBack.setOrientationSensor()
    }

    fun setZoomInOutStatus(status: Boolean) {
        hdKitabooAudioBookCallBack.clickOnZoomInOut(status)
    }

    /**
     * The setters below only assign fields; nothing is validated or pushed to the player or TOC.
     */
    fun setBookId(bookId: Long) {
        bookID = bookId
    }

    fun setUser(userID: Long) {
        userId = userID
    }

    fun setBookVersion(bookVersion: String) {
        bookVersions = bookVersion
    }

    fun setToken(tokenValue: String) {
        userToken = tokenValue
    }

    fun setBookBookMark(bookMarkVO: BookMarkVO) {
        bookMark = bookMarkVO
    }

    fun setThumb(thumb: String)
    {
        thumbnail = thumb
    }

    fun setContentServerUrl(url: String?)
    {
        contentServerUrls = url
    }

    /**
     * The listener travels through the host callback so that the host can report back through
     * isTimeSet or onSleepTimeSetError.
     */
    fun onSleepTimerClicked(sleepTimerSetListener: OnSleepTimerSetListener){
        hdKitabooAudioBookCallBack.onSleepTimerClicked(sleepTimerSetListener)
    }

    fun onMediaReady(){
        hdKitabooAudioBookCallBack.onMediaLoaded()
    }

    /**
     * Arguments keep the height-then-width order of the callback's own signature; swapping them
     * would distort the aspect ratio.
     */
    fun updateMediaAspectRatio(mediaHieght: Int, mediaWidth: Int){
        hdKitabooAudioBookCallBack.updateMediaAspectRatio(mediaHieght,mediaWidth)
    }

    /**
     * this interface is use for set sleep timer callbacks
     */
    interface OnSleepTimerSetListener{
        fun isTimeSet(isTimerSet: Boolean)
        fun onSleepTimeSetError()
    }
}
