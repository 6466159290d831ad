/*
 * Contract for objects that clear their held state when destroy is called.
 */
package com.rentalio.commons.interfaces;

public interface IDestroyable {
    void destroy();
}
