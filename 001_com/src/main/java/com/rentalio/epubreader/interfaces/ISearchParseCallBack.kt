/*
 * Single callback signalled when search parsing has completed.
 */
package com.rentalio.epubreader.interfaces

interface ISearchParseCallBack {
    fun onSearchPasringCompleted()
}
