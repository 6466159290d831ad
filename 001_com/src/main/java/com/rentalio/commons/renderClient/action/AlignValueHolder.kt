/*
 * Wraps one alignment value string in a read-only holder.
 */
package com.rentalio.commons.renderClient.action

class AlignValueHolder(val alignValue: String)
