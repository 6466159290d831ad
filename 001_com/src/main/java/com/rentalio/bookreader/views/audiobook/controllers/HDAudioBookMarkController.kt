/*
 * Singleton that forwards bookmark add and cancel actions to the callback last registered with
 * addCallBack. That call must come first, or the lateinit field throws.
 */
package com.rentalio.bookreader.views.audiobook.controllers

object HDAudioBookMarkController {

    private lateinit var iBookMarkCallBacks: IBookMarkCallBacks

    fun initializer() {

    }

    fun addCallBack(bookMarkCallBacks: IBookMarkCallBacks){
        iBookMarkCallBacks = bookMarkCallBacks
    }

    fun addBookMark(title: String, folioId: String, timeInInt: Int) {
        iBookMarkCallBacks.didTapOnAdd(title, folioId, timeInInt)
    }

    fun cancelBookMark() {
        iBookMarkCallBacks.didTapOnCancel()
    }
}
