/* Stand-in for ExoPlayer (moved to package com.rentalio.exoplayer3), which is not to be had at this API: called members only. */
package com.rentalio.exoplayer3.source.hls;

import com.rentalio.exoplayer3.upstream.DataSource;

public interface HlsDataSourceFactory {
  DataSource createDataSource(int dataType);
}
