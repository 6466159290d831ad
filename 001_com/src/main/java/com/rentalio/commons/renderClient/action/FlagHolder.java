package com.rentalio.commons.renderClient.action;

public final class FlagHolder {
    private boolean flag;

    public FlagHolder(boolean flag) {
        this.flag = flag;
    }

    public final boolean getFlag() {
        return this.flag;
    }
}
