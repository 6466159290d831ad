/*
 * Pairs the page scroll seekbar view with the listener for its slider changes.
 */
package com.rentalio.commons.renderClient.action

import android.view.View
import com.rentalio.customui.interfaces.ISliderChangeListner

class PageScrollSeekbarAction(val pageScrollSeekbar:View,val sliderChangeListener: ISliderChangeListner)
