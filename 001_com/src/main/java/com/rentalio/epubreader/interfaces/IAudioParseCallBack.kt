/*
 * Reports a task's start, error and completion to the implementer.
 */
package com.rentalio.epubreader.interfaces

interface IAudioParseCallBack {
    fun onTaskStarted()
    fun onTaskError()
    fun onTaskCompleted()

}
