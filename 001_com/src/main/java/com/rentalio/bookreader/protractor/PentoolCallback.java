/*
 * Callback contract for pen-tool drawing updates and deletions; each method takes a non-null
 * PentoolVO.
 */
package com.rentalio.bookreader.protractor;

import com.rentalio.customui.datamodel.PentoolVO;

import org.jetbrains.annotations.NotNull;

public interface PentoolCallback {

    void onPentoolUpdated(@NotNull PentoolVO pentoolVO);

    void onPentoolDeleted(@NotNull PentoolVO pentoolVO);
}
