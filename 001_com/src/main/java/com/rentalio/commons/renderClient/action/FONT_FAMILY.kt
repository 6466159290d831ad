package com.rentalio.commons.renderClient.action

/**
 * Font families of the reader settings; the host names them.
 */
enum class FONT_FAMILY
