/* Stand-in for ExoPlayer (moved to package com.rentalio.exoplayer3), which is not to be had at this API: called members only. */
package com.rentalio.exoplayer3.upstream;

import android.content.Context;

public final class DefaultDataSourceFactory implements DataSource.Factory {
  private final String userAgent;

  public DefaultDataSourceFactory(Context context, String userAgent) {
    this.userAgent = userAgent;
  }

  @Override
  public DataSource createDataSource() {
    return new DefaultHttpDataSource(userAgent, null);
  }
}
