/* Stand-in for ExoPlayer (moved to package com.rentalio.exoplayer3), which is not to be had at this API: called members only. */
package com.rentalio.exoplayer3.source.hls;

import android.net.Uri;

import com.rentalio.exoplayer3.source.MediaSource;
import com.rentalio.exoplayer3.upstream.DataSource;

/** An HLS playlist; the media device (android.media.MediaPlayer) plays .m3u8 URIs itself. */
public final class HlsMediaSource implements MediaSource {
  private final Uri uri;

  private HlsMediaSource(Uri uri) {
    this.uri = uri;
  }

  @Override
  public Uri getUri() {
    return uri;
  }

  public static final class Factory {
    public Factory(HlsDataSourceFactory hlsDataSourceFactory) {}

    public Factory(DataSource.Factory dataSourceFactory) {}

    /**
     * Ignored here; the library uses the flag to prepare from the playlist without loading chunks.
     */
    public Factory setAllowChunklessPreparation(boolean allowChunklessPreparation) {
      return this;
    }

    public HlsMediaSource createMediaSource(Uri uri) {
      return new HlsMediaSource(uri);
    }
  }
}
