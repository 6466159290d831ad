package com.rentalio.service.response;

import com.rentalio.service.Interface.IServiceResponse;
import com.rentalio.service.exception.ServiceException;
import com.rentalio.service.networkcall.SERVICETYPES;

/**
 * Upload profile picture response.
 *
 */
public class UploadProfilePicResponse implements IServiceResponse {

	/**
	 * Holds the new picture url and the names returned after a profile picture upload.
	 */
	private boolean success = false;

	/**
	 * Package-private, unlike the other fields, so classes in this package can set the error
	 * without calling setErrorMessage.
	 */
	ServiceException errorMessage;

	private String profilePicUrl;
	private String firstName;
	private String lastName;

	/**
	 * Get last name.
	 * @return last name.
	 */
	public String getLastName() {
		return this.lastName;
	}

	/**
	 * Set last name
	 * @param lastName
	 * 			 last name.
	 */
	public void setLastName(String lastName) {
		this.lastName=lastName;
	}

	/**
	 * Get first name.
	 * @return first name
	 */
	public String getFirstName() {
		return this.firstName;
	}

	/**
	 * Set first name
	 * @param firstName
	 * 				first name
	 */
	public void setFirstName(String firstName) {
		this.firstName=firstName;
	}

	/**
	 * Get profile picture url.
	 * @return profile picture url
	 */
	public String getProfilePicUrl() {
		return this.profilePicUrl;
	}

	/**
	 * Set profile picture url.
	 * @param profilePicUrl
	 * 				Profile picture url.
	 */
	public void setProfilePicUrl(String profilePicUrl) {
		this.profilePicUrl=profilePicUrl;
	}

	/**
	 * Get response request type.
	 */
	@Override
	public SERVICETYPES getResponseRequestType() {
		// Handlers use this value to tell which request produced the response.
		return SERVICETYPES.UPLOAD_PROFILE_PIC;
	}


	/**
	 * Checks if the upload response is success.
	 * @return status, true if success, else false.
	 */
	@Override
	public boolean isSuccess() {
		return this.success;
	}

	/**
	 * This method will provide with the error Message to the caller.
	 * @return error message {@link ServiceException}
	 */
	@Override
	public ServiceException getErrorMessage() {
		return this.errorMessage;
	}

	/**
	 * Set success flag.
	 * @param isSuccess
	 * 				Success flag.
	 */
	public void setSuccess(boolean isSuccess) {
		this.success=isSuccess;
	}

	/**
	 * Set error object.
	 * @param error
	 * 			ServiceException.
	 */
	public void setErrorMessage(ServiceException error) {
		this.errorMessage=error;
	}

}
