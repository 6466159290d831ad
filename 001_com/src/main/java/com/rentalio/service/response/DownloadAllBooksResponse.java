package com.rentalio.service.response;

import com.rentalio.commons.datamodel.DownloadDeleteBookResponseVo;
import com.rentalio.service.Interface.IServiceResponse;
import com.rentalio.service.exception.ServiceException;
import com.rentalio.service.networkcall.SERVICETYPES;

import java.util.ArrayList;

/**
 * The Class DownloadAllBooksResponse.
 */
public class DownloadAllBooksResponse implements IServiceResponse
{
	
	private boolean success=false;
	private ServiceException errorMessage;
	/**
	 * Stays null until the setter runs; the caller's list is stored, not copied.
	 */
	private ArrayList<DownloadDeleteBookResponseVo> downloadedBooks;
	
	/**
	 * Instantiates a new download all books response.
	 */
	public DownloadAllBooksResponse() 
	{
		
	}

	/* (non-Javadoc)
	 * @see com.rentalio.service.Interface.IServiceResponse#getResponseRequestType()
	 */
	@Override
	public SERVICETYPES getResponseRequestType() 
	{
		return SERVICETYPES.DOWNLOAD_ALL_BOOKS_REQUEST;
	}

	/**
	 * Sets the success.
	 *
	 * @param isSuccess the new success
	 */
	public void setSuccess(boolean isSuccess){
		success=isSuccess;
	}
	
	/* (non-Javadoc)
	 * @see com.rentalio.service.Interface.IServiceResponse#isSuccess()
	 */
	@Override
	public boolean isSuccess() 
	{
		return success;
	}
	
	@Override
	public ServiceException getErrorMessage() 
	{
		return errorMessage;
	}

	public void setErrorMessage(ServiceException erroeMessage) 
	{
		this.errorMessage=erroeMessage;
	}

	
	/**
	 * Gets the download all books response obj.
	 *
	 * @return the download all books response obj
	 */
	public ArrayList<DownloadDeleteBookResponseVo> getDownloadAllBooksResponseObj()
	{
		// May return null if the setter was never called.
		return downloadedBooks;
	}

	/**
	 * Sets the download books all response obj.
	 *
	 * @param downloadAllResponseObj the new download books all response obj
	 */
	public void setDownloadBooksAllResponseObj(ArrayList<DownloadDeleteBookResponseVo> downloadAllResponseObj) {
		// The setter and getter names do not match; the two are paired only through this field.
		this.downloadedBooks = downloadAllResponseObj;
	}

	
}
