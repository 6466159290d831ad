package com.rentalio.service.response;

import com.rentalio.commons.renderClient.CryptoUtils;
import com.rentalio.service.Interface.IServiceResponse;
import com.rentalio.service.exception.ServiceException;
import com.rentalio.service.networkcall.SERVICETYPES;

/**
 * The Class BookDownloadServiceResponse.
 */
public class BookDownloadServiceResponse implements IServiceResponse {
	/**
	 * Defaults to "" rather than null, so callers can read it before any URL is set.
	 */
	private String bookUrl="";
	private boolean success = false;
	private ServiceException errorMessage;
	
	private String fileSize="";
	
	public BookDownloadServiceResponse() {
	}

	/* (non-Javadoc)
	 * @see com.rentalio.service.Interface.IServiceResponse#getResponseRequestType()
	 */
	@Override
	public SERVICETYPES getResponseRequestType() {
		return SERVICETYPES.DOWNLOADREQUEST;
	}
	
	/* (non-Javadoc)
	 * @see com.rentalio.service.Interface.IServiceResponse#getErrorMessage()
	 */
	@Override
	public ServiceException getErrorMessage() {
		
		return errorMessage;
	}

	/**
	 * Sets the error message.
	 *
	 * @param erroeMessage the new error message
	 */
	public void setErrorMessage(ServiceException erroeMessage) {
		this.errorMessage=erroeMessage;
	}



	/**
	 * Gets the book url.
	 *
	 * @return the book url
	 */
	public String getBookURL() {
		return bookUrl;
	}

	/**
	 * Sets the book url.
	 *
	 * @param mBookURL the new book url
	 */
	public void setBookURL(String mBookURL) {
		this.bookUrl = mBookURL;
	}

	/**
	 * Checks if is success.
	 *
	 * @return true, if is success
	 */
	@Override
	public boolean isSuccess(){
		return success;
	}
	
	/**
	 * Sets the success.
	 *
	 * @param b the new success
	 */
	public void setSuccess(boolean b){
		this.success=b;
	}

	public void setFileSize(String fileSize) {
		this.fileSize = fileSize;
	}

	/**
	 * Gets the file size in megabytes, rounded to two decimals.
	 *
	 * @return the file size, or an empty string if none is set
	 */
	public String getFileSize() {
		// An empty size returns "" instead of trying to parse it. Non-numeric text throws
		// NumberFormatException.
		if(fileSize.isEmpty())
			return "";
		else {
			// Bytes are converted to megabytes. For example, "5242880" becomes 5242880 / 1048576 =
			// 5.0, rounded to two decimals.
			return String.valueOf(CryptoUtils.roundTo(Double.valueOf(fileSize)/(1024 * 1024), 2));
		}
	}
}
