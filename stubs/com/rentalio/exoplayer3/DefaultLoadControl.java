/* Stand-in for ExoPlayer (moved to package com.rentalio.exoplayer3), which is not to be had at this API: called members only. */
package com.rentalio.exoplayer3;

import com.rentalio.exoplayer3.upstream.DefaultAllocator;

/** The media device buffers by itself; the builder only keeps the values it is given. */
public class DefaultLoadControl implements LoadControl {
  public static final class Builder {
    private DefaultAllocator allocator;
    private int targetBufferBytes = -1;

    public Builder setAllocator(DefaultAllocator allocator) {
      this.allocator = allocator;
      return this;
    }

    /**
     * Ignored here, as is the priority flag; the library's builder applies both to buffering.
     */
    public Builder setBufferDurationsMs(int minBufferMs, int maxBufferMs, int bufferForPlaybackMs, int bufferForPlaybackAfterRebufferMs) {
      return this;
    }

    public Builder setTargetBufferBytes(int targetBufferBytes) {
      this.targetBufferBytes = targetBufferBytes;
      return this;
    }

    public Builder setPrioritizeTimeOverSizeThresholds(boolean prioritizeTimeOverSizeThresholds) {
      return this;
    }

    public DefaultLoadControl createDefaultLoadControl() {
      return new DefaultLoadControl();
    }
  }
}
