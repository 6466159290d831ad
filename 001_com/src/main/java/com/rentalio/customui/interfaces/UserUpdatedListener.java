package com.rentalio.customui.interfaces;

/** Told when a user record changes. */
public interface UserUpdatedListener {
}
