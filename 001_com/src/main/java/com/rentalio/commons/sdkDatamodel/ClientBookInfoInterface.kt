/*
 * Describes a book: path, id and ISBN getters may throw IllegalArgumentException; encryption is a
 * flag plus a type string.
 */
package com.rentalio.commons.sdkDatamodel

interface ClientBookInfoInterface {
    @get:Throws(IllegalArgumentException::class)
    val bookPath: String
    @get:Throws(IllegalArgumentException::class)
    val bookID: Long
    @get:Throws(IllegalArgumentException::class)
    val bookISBN: String
    val isEncrypt: Boolean
    fun encryptType(): String
}
