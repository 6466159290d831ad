/*
 * Wraps one IPage so a print request carries its page data.
 */
package com.rentalio.commons.renderClient.action

import com.rentalio.commons.datamodel.IPage

class PrintPageAction(val pageVo:IPage)
