/*
 * Captures a request to start a book, made from either a ClientBookInfoInterface or a base path
 * with a book id and optional user token. Every shorter constructor delegates to the five-argument
 * one. The info-based one passes empty strings and zero for the path data, and the path-based ones
 * pass a null bookInfo and false for the jump flag.
 */
package com.rentalio.commons.renderClient.action

import com.rentalio.commons.sdkDatamodel.ClientBookInfoInterface

class PlayBookAction {
    constructor(book: ClientBookInfoInterface, isJumpToBookInNative: Boolean) : this(book, "", 0,
            "", isJumpToBookInNative)

    constructor(basePath: String, bookId: Long, userToken: String) : this(null, basePath, bookId, userToken,
            false)

    constructor(basePath: String,bookId: Long) : this(null, basePath, bookId, "", false)

    val bookInfo: ClientBookInfoInterface?
    val isJumpToBookInNative: Boolean

    constructor(bookInfo: ClientBookInfoInterface?, basePath: String, bookId: Long, userToken:String
                ,isJumpToBookInNative:Boolean) {
        this.bookInfo = bookInfo
        this.isJumpToBookInNative = isJumpToBookInNative
    }

}
