/*
 * Holds CFI location fields, defaulting to index -1 and empty strings.
 */
package com.rentalio.customui.datamodel

data class CFIVO(
    val cfiIndex: Int = -1,
    val cFIiDref: String = "",
    val cfihref: String = "",
    val cfinode: String = "",
    val _cFI: String = ""
) {
    /**
     * Copied once at construction, so later edits leave cfiIndex unchanged, and data-class equals
     * compares constructor values only.
     */
    var index: Int = cfiIndex
    var IDref: String = cFIiDref
    var href: String = cfihref
    var node: String = cfinode
    var CFI: String = _cFI
}
