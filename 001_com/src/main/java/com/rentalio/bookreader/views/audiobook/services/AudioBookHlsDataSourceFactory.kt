/*
 * Supplies HLS playback with HTTP data sources whose user agent is built from the owning service
 * and its app name string.
 */
package com.rentalio.bookreader.views.audiobook.services

import com.rentalio.epubreader.R
import com.rentalio.exoplayer3.source.hls.HlsDataSourceFactory
import com.rentalio.exoplayer3.upstream.DefaultHttpDataSource
import com.rentalio.exoplayer3.upstream.HttpDataSource
import com.rentalio.exoplayer3.util.Util

class AudioBookHlsDataSourceFactory(private val service: AudioBookService) : HlsDataSourceFactory {

	/**
	 * The dataType argument is ignored, so each call builds a new source with the same user agent.
	 */
	override fun createDataSource(dataType: Int): HttpDataSource =
		DefaultHttpDataSource(Util.getUserAgent(
			service,
			service.resources.getString(R.string.app_name)
		), null)

}
