/* Stand-in for ExoPlayer (moved to package com.rentalio.exoplayer3), which is not to be had at this API: called members only. */
package com.rentalio.exoplayer3.upstream;

/** Where media is read from; the media device reads the URI itself. */
public interface DataSource {
  interface Factory {
    DataSource createDataSource();
  }
}
