package com.rentalio.service.response;

import com.rentalio.service.Interface.IServiceResponse;
import com.rentalio.service.datamodel.UGCFetchResponseObject;
import com.rentalio.service.datamodel.UGCSaveObject;
import com.rentalio.service.exception.ServiceException;
import com.rentalio.service.networkcall.SERVICETYPES;

import java.util.ArrayList;
import java.util.Hashtable;

/**
 * This class implements IServiceResponse and its objects will hold
 * the response from the User Generated Content service. It will later be
 * consumed by the Caller. 
 *
 */
public class UGCSyncResponse implements IServiceResponse {
	/**
	 * Holds UGC data both as a fetched list and as a table of saved items keyed by id.
	 */
	private boolean success = false;

	/**
	 * Starts as an empty list, so getListOfData returns an empty list rather than null until it is
	 * replaced.
	 */
	private ArrayList<UGCFetchResponseObject> listOfData = new ArrayList<UGCFetchResponseObject>();
	/**
	 * Null until setListOfUGCItems is called. Hashtable accepts no null keys or values.
	 */
	private Hashtable<Long, UGCSaveObject> listOfUGCItems;
	private ServiceException errorMessage;
	
	/**
	 * Gets the UGC items keyed by id.
	 * @return table of UGC items.
	 */
	public Hashtable<Long, UGCSaveObject> getListOfUGCItems(){
		return this.listOfUGCItems;
	}

	/**
	 * Sets the UGC items keyed by id.
	 * @param _listOfUGCItems table of UGC items.
	 */
	public void setListOfUGCItems(Hashtable<Long, UGCSaveObject> _listOfUGCItems){
		this.listOfUGCItems =_listOfUGCItems;
	}
	/**
	 * Sets list of UGC Data.
	 * @param _listOfData
	 */
	public void setListOfData(ArrayList<UGCFetchResponseObject> _listOfData){
		this.listOfData =_listOfData;
	}
	/**
	 * Gets list of UGC Data.
	 * @return _listOfData
	 */
	public ArrayList<UGCFetchResponseObject> getListOfData(){
		return this.listOfData;
	}
	/**
	 * Will return the respective Callername in the response.
	 */
	@Override
	public SERVICETYPES getResponseRequestType() {
		// Reports the same type as the book background request, which is how handlers route this
		// response.
		return SERVICETYPES.BOOKBACKGROUNDREQUEST;
	}
	/**
	 * Checks if the Server Call was Success.
	 */
	@Override
	public boolean isSuccess() {
		return this.success;
	}
	/**
	 * Sets the isSuccess flag.
	 */
	public void setSuccess(boolean isSuccess) {
		this.success =isSuccess;
	}
	/**
	 * Returns the Error Message in case the call failed.
	 * @return ServiceException
	 */
	@Override
	public ServiceException getErrorMessage() {
		return this.errorMessage;
	}
	/**
	 * Sets the error exception in case of failure.
	 * @param exception
	 */
	public void setErrorMessage(ServiceException exception) {
		this.errorMessage = exception;
	}

}
