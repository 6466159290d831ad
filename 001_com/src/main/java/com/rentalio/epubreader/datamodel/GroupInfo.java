/*
 * Holds one group id, which starts as the empty string, not null, and has only a getter.
 */
package com.rentalio.epubreader.datamodel;

/**
 * A reading group of the user, as the session lists them; the id is empty when the user reads
 * outside any group.
 */
public class GroupInfo {
    private String groupId = "";

    public String getGroupId() {
        return groupId;
    }
}
