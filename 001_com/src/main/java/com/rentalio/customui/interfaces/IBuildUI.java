/*
 * Contract for views that initialise, build their UI and attach listeners.
 */
package com.rentalio.customui.interfaces;

public interface IBuildUI {

    void init();
    void buildUI();
    void addListners();

}
