/*
 * Single no-argument callback that asks the implementer to refresh.
 */
package com.rentalio.commons.listener;

public interface RefreshListener {
    void refresh();
}
