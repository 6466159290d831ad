/*
 * Mutable holder with one public, nullable Format field.
 */
package com.rentalio.exoplayer3;

import androidx.annotation.Nullable;

public final class FormatHolder {

  @Nullable public Format format;

}
