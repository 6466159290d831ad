/* Stand-in for ExoPlayer (moved to package com.rentalio.exoplayer3), which is not to be had at this API: called members only. */
package com.rentalio.exoplayer3.source;

import android.net.Uri;

import com.rentalio.exoplayer3.upstream.DataSource;

public final class ExtractorMediaSource implements MediaSource {
  private final Uri uri;

  private ExtractorMediaSource(Uri uri) {
    this.uri = uri;
  }

  @Override
  public Uri getUri() {
    return uri;
  }

  public static final class Factory {
    /**
     * This stub ignores the data source factory; the library loads media through it.
     */
    public Factory(DataSource.Factory dataSourceFactory) {}

    public ExtractorMediaSource createMediaSource(Uri uri) {
      return new ExtractorMediaSource(uri);
    }
  }
}
