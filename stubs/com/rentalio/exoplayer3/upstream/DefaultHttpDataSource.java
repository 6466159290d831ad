/* Stand-in for ExoPlayer (moved to package com.rentalio.exoplayer3), which is not to be had at this API: called members only. */
package com.rentalio.exoplayer3.upstream;

public class DefaultHttpDataSource implements HttpDataSource {
  public final String userAgent;

  public DefaultHttpDataSource(String userAgent, Object contentTypePredicate) {
    this.userAgent = userAgent;
  }
}
