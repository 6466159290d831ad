/*
 * Holds one user's account and profile details: id, names, role, tokens, contact data, logo URL,
 * color and start and expiry dates, plus flags for highlight sharing with that user. All state
 * lives in plain fields set through setters. The interface's service-update, logout and listener
 * methods have empty bodies here, so calling them changes no field and notifies no one.
 */
package com.rentalio.customui.datamodel;

import com.rentalio.customui.interfaces.IUser;
import com.rentalio.customui.interfaces.UserUpdatedListener;

import java.lang.ref.SoftReference;

import org.json.JSONObject;

public class UserVO implements IUser {

    private long userID;
    private String userName;
    private String token;    
    private String firstName;
    private String lastName;
    private String clientID;
    private String roleName;
    private String displayName;
    private String password;
    private String email;
    /**
     * These three flags start as false until their setters run.
     */
    private boolean actionTaken = false;
    private boolean highlightSharedWithUser = false;
    private boolean highlightRecieveWithUser = false;
    private String roleDesc;
    /**
     * profilePic, startDate and expiryDate start as empty strings, so their getters return ""
     * before any setter runs. The other string fields return null until set.
     */
    private String profilePic = "";
    private String roleID;
    private long loginTime;
    private String clientAuthToken;
    private String logoUrl;
    private String color;
    private String startDate="";
    private String expiryDate="";
    public void setExpiryDate(String expiryDate) {
		this.expiryDate = expiryDate;
	}
	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}
	public String getStartDate() {
		return startDate;
	}
	public String getExpiryDate() {
		return expiryDate;
	}
    

    @Override
    public long getUserID() {
        return userID;
    }

    public void setUserID( long userID ) {
        this.userID = userID;
    }

    @Override
    public String getToken() {
        return token;
    }

    /**
     * This token is separate from clientAuthToken, which is read through getClientAuth.
     */
    @Override
    public void setToken( String userToken ) {
        this.token = userToken;
    }

    /**
     * Does nothing: the JSON data is not copied into any field, and fireBroadcast is ignored.
     * Fields change only through the setters.
     */
    @Override
    public void updateUserFromService(JSONObject data, boolean fireBroadcast) {    	
    }

    @Override
    public void logout() {
    }

    /**
     * Registering or removing a listener has no effect; no listener is kept or called.
     */
    @Override
    public void addUserUpdatedDelegate( SoftReference<UserUpdatedListener> listener ) {
    }

    @Override
    public void removeUserUpdatedDelegate( SoftReference<UserUpdatedListener> listener ) {
    }

    @Override
    public String getFirstName() {
        return firstName;
    }
    public void setFirstName(String firstName) {
		this.firstName = firstName;
	}

	@Override
    public String getLastName() {
        return lastName;
    }

    /**
     * Always returns null, whatever setEmail stored; the stored address is available only through
     * getEmail.
     */
    @Override
    public String getEMail() {
        return null;
    }
	public void setLastName(String lastName) {
		this.lastName = lastName;
	}

	@Override
	public String getClientID() {
		return clientID;
	}
	public void setClientID(String clientID) {
		this.clientID = clientID;
	}

    @Override
    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    @Override
    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    @Override
    public String getUserName() {

        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    @Override
    public String getPassword() {

        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    /**
     * Reads the field written by setEmail; this is separate from the interface's getEMail.
     */
    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    @Override
    public boolean isActionTaken() {

        return actionTaken;
    }

    public void setActionTaken(boolean actionTaken) {
        this.actionTaken = actionTaken;
    }

    @Override
    public boolean ishighlightSharedWithUser() {

        return highlightSharedWithUser;
    }

    @Override
    public void sethighlightSharedWithUser(boolean highlightSharedWithUser) {
        this.highlightSharedWithUser = highlightSharedWithUser;

    }

    @Override
    public boolean ishighlightRecieveWithUser() {

        return highlightRecieveWithUser ;
    }

    @Override
    public void sethighlightRecieveWithUser(boolean highlightRecieveWithUser) {
        this.highlightRecieveWithUser = highlightRecieveWithUser ;

    }

    public String getRoleDesc() {
        return roleDesc;
    }
    public void setRoleDesc(String roleDesc) {
        this.roleDesc = roleDesc;
    }

    @Override
    public String getProfilePic() {
        return profilePic;
    }

    public void setProfilePic(String _profilePic) {
        this.profilePic = _profilePic;
    }

    /**
     * Stored as given; nothing here checks its value or converts it.
     */
    public void setLoginTime(long loginTime) {
        this.loginTime=loginTime;
    }

    public long getLoginTime() {

        return loginTime;
    }


    public String getRoleID() {
        return roleID;
    }

    public void setRoleID(String roleID) {
        this.roleID = roleID;
    }

    @Override
    public String getLogoUrl() {

        return logoUrl;
    }

    public void setLogoUrl(String _logoUrl) {
        this.logoUrl = _logoUrl;
    }

    @Override
    public String getColor() {

        return color;
    }

    public void setColor(String _colorCode) {
        this.color = _colorCode;
    }
    /**
     * The value stored here is the one getClientAuth returns.
     */
    public void setClientAuthToken(String clientAuthToken) {
        this.clientAuthToken = clientAuthToken;
    }
    @Override
    public String getClientAuth() {
        return clientAuthToken;
    }

}
