package com.rentalio.service.response;

import com.rentalio.customui.datamodel.UserVO;
import com.rentalio.service.Interface.IServiceResponse;
import com.rentalio.service.exception.ServiceException;
import com.rentalio.service.networkcall.SERVICETYPES;

/**
 * Holds the fields read from a login call and turns them into a UserVO through
 * getUserVoFromResponse, so the setters must run before that conversion.
 */
public class LoginResponse implements IServiceResponse{
	/**
	 * Nothing in this class ever assigns loggedIn, so isLoggedIn returns false unless the field is
	 * set some other way; success is the flag that has a setter.
	 */
	private boolean loggedIn;
	private String clientId;
	private String roleId;
	private long userId;
	private String emailId;
	private String firstName;
	private String lastName;
	private String roleDescription;
	private String roleName;
	private String token;
	/**
	 * Starts as an empty string rather than null, so a response that never sets the picture still
	 * yields "" in the UserVO; setProfilePicUrl may put null back.
	 */
	private String profilePicUrl="";
	private String userName;
	private String password;
	private boolean success=false;
	private ServiceException errorMessage;
	/**
	 * Zero means no login time was set; it is copied as is into the UserVO.
	 */
	private long loginTime=0;
	private String clientAuthToken;

	/**
	 * Sets password.
	 * 
	 * @param password password.
	 */
	public void setPassword(String password){
		this.password = password;
	}

	/**
	 * Gets profile picture url.
	 * 
	 * @return Profile picture url.
	 */
	public String getProfilePicUrl() {
		return this.profilePicUrl;
	}

	/**
	 * Set profile picture url, this method will set from response.
	 * 
	 * @param value value can be null or non-null.
	 */
	public void setProfilePicUrl(String value) {
		this.profilePicUrl = value;
	}

	/**
	 * Is logged in.
	 * @return true if user is logged in successfully.
	 */
	public boolean isLoggedIn() {
		return this.loggedIn;
	}

	/**
	 * Client customer id
	 * @return Client customer id.
	 */
	public String getClientId() {
		return this.clientId;
	}

	/**
	 * Get Role Id assigned to user.
	 * @return Role Id
	 */
	public String getRoleId() {
		return this.roleId;
	}

	/**
	 * Returns user id.
	 * @return User Id.
	 */
	public long getUserid() {
		return this.userId;
	}

	/**
	 * Sets User id.
	 * @param value User id.
	 */
	public void setUserid(long value) {
		this.userId = value;
	}

	/**
	 * Get email id of the logged in user.
	 * @return Email Id.
	 */
	public String getEmailid() {
		return this.emailId;
	}

	/**
	 * Returns First name of logged in user.
	 * @return First name.
	 */
	public String getFirstName() {
		return this.firstName;
	}

	/**
	 * Will return last Name of the logged in user.
	 * @return Last name.
	 */

	public String getLastName() {
		return this.lastName;
	}

	/**
	 * Gets role description
	 * @return Role description.
	 */
	public String getRoleDescription() {
		return this.roleDescription;
	}

	/**
	 *  Will return the roles assigned to the user.
	 * @return Role name.
	 */

	public String getRoleName() {
		return this.roleName;
	}

	/**
	 * Will return the authentication token.
	 * @return Authentication token.
	 */
	public String getToken() {
		return this.token;
	}
	/**
	 * Will return the user name.
	 * @return User name.
	 */
	public String getUserName(){
		return this.userName;
	}
	/**
	 * Sets username.
	 * @param userName user name.
	 */
	public void setUserName(String userName) {
		this.userName=userName;
	}
	/**
	 * Gets Password.
	 * @return password.
	 */
	public String getPassword() {
		return this.password;
	}

	/**
	 * Sets login time.
	 * @param reLoginTime login time.
	 */
	public void setLoginTime(long reLoginTime) {
		this.loginTime=reLoginTime;
	}

	/**
	 * Gets last login time.
	 * @return long value of the time.
	 */
	public long getLoginTime() {
		return this.loginTime;
	}


	@Override
	public SERVICETYPES getResponseRequestType() {
		// Handlers use this value to tell which request produced the response.
		return SERVICETYPES.LOGINREQUEST;
	}

	/**
	 * Will return the UserVo object from the logged in user which can be consumed by
	 * caller.
	 *
	 * @return object of UserVO, which contains all information of the logged in user
	 */
	public UserVO getUserVoFromResponse(){

			// Each call builds a new UserVO from the current field values, so setters called
			// afterwards do not reach an object already returned.
			UserVO userVO = new UserVO();
		    userVO.setFirstName(firstName);
		    userVO.setLastName(lastName);
		    // String concatenation turns a missing name into the text "null", so unset names give
		    // a display name like "null null"; with both names set, "Ann" and "Lee" give "Ann
		    // Lee".
		    userVO.setDisplayName(firstName+" "+lastName);
		    userVO.setEmail(emailId);
		    userVO.setClientID(clientId);
		    userVO.setRoleDesc(roleDescription);
		    // The password held here, if one was set, is copied into the UserVO along with the
		    // tokens.
		    userVO.setPassword(password);
		    userVO.setUserID(userId);
		    userVO.setUserName(userName);
		    userVO.setRoleID(roleId);
		    userVO.setRoleName(roleName);
		    userVO.setToken(token);
		    userVO.setProfilePic(profilePicUrl);
		    userVO.setLoginTime(loginTime);
		    userVO.setClientAuthToken(clientAuthToken);
		    return userVO;
	}

	/**
	 * Sets client authentication token.
	 * @param clientAuthToken authentication token.
	 */
	public void setClientAuthToken(String clientAuthToken) {
		this.clientAuthToken = clientAuthToken;
	}

	/**
	 * Gets client authentication token.
	 * @return auth key.
	 */
	public String getClientAuthToken() {
		return this.clientAuthToken;
	}

	/**
	 * Set first name, this method will set from response.
	 * @param value value can be null or non-null.
	 */
	public void setFirstName(String value) {
		this.firstName = value;
	}

	/**
	 * Set last name, this method will set from response.
	 * @param value value can be null or non-null.
	 */
	public void setLastName(String value) {
		this.lastName = value;
	}

	/**
	 * Set emaild id, this method will set from response.
	 * @param value value can be null or non-null.
	 */
	public void setEmailID(String value) {
		this.emailId = value;
	}

	/**
	 * Set role id, this method will set from response.
	 * @param value value can be null or non-null.
	 */
	public void setRoleID(String value) {
		this.roleId = value;
	}

	/**
	 * Set role name, this method will set from response.
	 * @param value value can be null or non-null.
	 */
	public void setRoleName(String value) {
		this.roleName = value;
	}

	/**
	 * Set role description, this method will set from response.
	 * @param value value can be null or non-null.
	 */
	public void setRoleDescription(String value) {
		this.roleDescription = value;
	}

	/**
	 * Set client id, this method will set from response.
	 * @param value value can be null or non-null.
	 */
	public void setClientID(String value) {
		this.clientId = value;
	}

	/**
	 * Set user token, this method will set from response.
	 * @param value value can be null or non-null.
	 */
	public void setUserToken(String value) {
		this.token = value;
	}

	/**
	 * Set true if success. If service was success.
	 * @param isSuccess set true if success.
	 */
	public void setSuccess(boolean isSuccess) {
		this.success = isSuccess;
	}

	/**
	 * Get true if success. If service was success.
	 * @return true if service was success.
	 */
	@Override
	public boolean isSuccess() {
		return this.success;
	}

	/**
	 * Get error if service was not success.
	 * @return error.
	 */
	@Override
	public ServiceException getErrorMessage() {
		return this.errorMessage;
	}

	/**
	 * Set error if service was not success.
	 * @param error error.
	 */
	public void setErrorMessage(ServiceException error) {
		this.errorMessage = error;
	}

}
