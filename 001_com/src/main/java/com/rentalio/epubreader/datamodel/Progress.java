/*
 * Extends ViewerPage with a single integer value exposed through Countable. toString renders that
 * value as plain decimal text, so a value of 42 prints as "42".
 */
package com.rentalio.epubreader.datamodel;

import com.rentalio.epubreader.interfaces.Countable;

import java.util.ArrayList;

public class Progress extends ViewerPage implements Countable {
    private int value;

    public Progress() {
        new ArrayList<>();
        new ArrayList<>();
        new ArrayList<>();
        new ArrayList<>();
        new BookMark();
        new ArrayList<>();
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public void setTotal(int total) {
    }

    @Override
    public String toString() {
        return value + "";
    }
}
