/*
 * Immutable pair of ints fixed at construction. The fields are private and read only through
 * getters, and the final class cannot be subclassed.
 */
package com.rentalio.commons.renderClient.action;

public final class IntPair {
    private int first;
    private int second;

    public IntPair(int first, int second) {
        this.first = first;
        this.second = second;
    }


    public final int getFirst() {
        return this.first;
    }

    public final int getSecond() {
        return this.second;
    }

}
