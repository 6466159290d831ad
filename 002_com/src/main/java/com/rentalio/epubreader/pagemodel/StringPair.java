/*
 * Mutable holder for two strings, both null until they are set.
 */
package com.rentalio.epubreader.pagemodel;

public class StringPair {
    private String first;
    private String second;

    public StringPair() {
    }

    public String getFirst() {
        return this.first;
    }

    public void setFirst(String first) {
        this.first = first;
    }

    public String getSecond() {
        return this.second;
    }

    public void setSecond(String second) {
        this.second = second;
    }
}
