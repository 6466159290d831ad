/*
 * Plain record of one user's identity, login and contact details, plus two highlight-sharing
 * flags, with a getter and setter per field and no checks. It is a separate class from the
 * customui UserVO that UserClassVO keeps in its instructors list, so changes here do not affect
 * that type.
 */
package com.rentalio.database.datamodels;

public class UserVO {

    /**
     * Held as a long, unlike the String identifiers used in UserClassVO.
     */
    private long userId;
    private String userName;
    private String userToken, firstName, lastName, clientId, roleName, displayName;
    private String password, email;
    /**
     * Each of the three flags defaults to false until its setter runs.
     */
    private boolean actionTaken = false;


    private boolean highlightSharedWithUser = false;
    private boolean highlightReceivedWithUser = false;

    public long getUserID() {
        return userId;
    }

    public void setUserID(long userID) {
        this.userId = userID;
    }

    public String getUserToken() {
        return userToken;
    }

    public void setUserToken(String userToken) {
        this.userToken = userToken;
    }


    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getClientID() {
        return clientId;
    }

    public void setClientID(String clientID) {
        this.clientId = clientID;
    }


    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }


    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }


    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public boolean isActionTaken() {
        return actionTaken;
    }

    public void setActionTaken(boolean actionTaken) {
        this.actionTaken = actionTaken;
    }


    public boolean ishighlightSharedWithUser() {
        return highlightSharedWithUser;
    }

    public void sethighlightSharedWithUser(boolean highlightSharedWithUser) {
        this.highlightSharedWithUser = highlightSharedWithUser;
    }

    /**
     * Pairs with sethighlightRecieveWithUser; both accessors read and write the
     * highlightReceivedWithUser field, so searches for the field need both spellings.
     */
    public boolean ishighlightRecieveWithUser() {
        return highlightReceivedWithUser;
    }

    public void sethighlightRecieveWithUser(boolean highlightRecieveWithUser) {
        this.highlightReceivedWithUser = highlightRecieveWithUser;
    }

}
