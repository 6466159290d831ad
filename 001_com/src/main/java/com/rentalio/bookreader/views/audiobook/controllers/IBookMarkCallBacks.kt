/*
 * Declares two callbacks: one receives a title, folioId and integer time; the other takes nothing.
 */
package com.rentalio.bookreader.views.audiobook.controllers

interface IBookMarkCallBacks {
    fun didTapOnAdd(title: String, folioId: String, timeInInt: Int);
    fun didTapOnCancel();
}
