/*
 * Account data for a user: identity, contact and display fields, credentials and token, client id
 * and auth, role, logo, colour and profile picture, plus two highlight sharing flags.
 * updateUserFromService refreshes the user from a JSON object and takes a save flag.
 */
package com.rentalio.customui.interfaces;

import java.lang.ref.SoftReference;

import org.json.JSONObject;

public interface IUser {
	
	public long getUserID();

	public String getFirstName();

	public String getLastName();

	public String getEMail();

	public String getDisplayName();

	public String getUserName();

	public String getPassword();

	public String getToken();
    
    public void setToken(String strToken);
    
	public String getClientID();

	public String getRoleName();
	
	public String getLogoUrl();
	
	public String getColor();

	public String getProfilePic();

	public String getClientAuth();
	
	public boolean isActionTaken();
    
	
	public boolean ishighlightSharedWithUser();

	public void sethighlightSharedWithUser(boolean ishighlightSharedWithUser);

	public boolean ishighlightRecieveWithUser() ;

	public void sethighlightRecieveWithUser(boolean ishighlightRecieveWithUser);
	
	
	/**
	 * Listeners are passed as SoftReference wrappers, which the garbage collector may clear under
	 * memory pressure, so a listener can disappear without ever being removed.
	 */
	public void addUserUpdatedDelegate(SoftReference<UserUpdatedListener> delegate);
	
	public void removeUserUpdatedDelegate(SoftReference<UserUpdatedListener> delegate);
	
	public void updateUserFromService(JSONObject jsonUserInfoObject, boolean save);
	
	public void logout();
	
	

}
