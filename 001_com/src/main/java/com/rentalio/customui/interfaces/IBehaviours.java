/*
 * Both options return the builder, so calls can be chained in one expression.
 */
package com.rentalio.customui.interfaces;

import com.rentalio.customui.actionbar.KitabooActionbarBuilder;

/** Options of the action bar builder. */
public interface IBehaviours {
    KitabooActionbarBuilder isStickyNoteShowen(boolean isStickynote);
    KitabooActionbarBuilder isPentoolShowen(boolean isPentool);
}
