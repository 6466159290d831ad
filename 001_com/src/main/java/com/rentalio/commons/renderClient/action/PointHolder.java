/*
 * Keeps one mutable android Point per holder and hands out that same instance, together with a
 * highlight-change hook whose body is empty.
 */
package com.rentalio.commons.renderClient.action;

import android.graphics.Point;

import com.rentalio.customui.datamodel.HighlightVO;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class PointHolder {
    /**
     * Created once and returned by reference, so any caller that mutates the returned Point
     * changes the holder's point.
     */
    @NotNull
    private Point point = new Point();

    /**
     * A highlight change, null or not, leaves the point untouched.
     */
    public final void onHighlightChanged(@Nullable HighlightVO highlightVO) {
    }

    @NotNull
    public final Point getPoint() {
        return this.point;
    }
}
