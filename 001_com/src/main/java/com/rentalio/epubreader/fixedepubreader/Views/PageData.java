package com.rentalio.epubreader.fixedepubreader.Views;

/**
 * Holds a single key/value pair of strings. Both fields stay null until set.
 */
public class PageData {

    private String key;
    private String value;

    /**
     *
     * @return
     * The key
     */
    public String getKey() {
        return key;
    }

    /**
     *
     * @param key
     * The key
     */
    public void setKey(String key) {
        this.key = key;
    }

    /**
     *
     * @return
     * The value
     */
    public String getValue() {
        return value;
    }

    /**
     *
     * @param value
     * The value
     */
    public void setValue(String value) {
        this.value = value;
    }

}
