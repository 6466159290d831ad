/*
 * Carries the result of a book list refresh: the success flag and ServiceException required by
 * IServiceResponse, lists for books and for collections (each split into a full, an updated and a
 * deleted set), and a raw response string. Each list is stored and returned by reference with no
 * copying, so callers share the same ArrayList the setter received, and any list left unset stays
 * null.
 */
package com.rentalio.service.response;

import com.rentalio.commons.datamodel.IBook;
import com.rentalio.commons.datamodel.RefreshCollectionVo;
import com.rentalio.service.Interface.IServiceResponse;
import com.rentalio.service.exception.ServiceException;
import com.rentalio.service.networkcall.SERVICETYPES;

import java.util.ArrayList;

public class RefreshBookListResponse implements IServiceResponse {

	@Override
	public SERVICETYPES getResponseRequestType() {

		// Tags this response as REFRESH_BOOKLIST, the value callers compare against the other
		// request types returned through IServiceResponse.
		return SERVICETYPES.REFRESH_BOOKLIST;
	}

	@Override
	public boolean isSuccess() {

		return this.success;
	}

	public void setSuccess(boolean isSuccess) {

		this.success=isSuccess;

	}
	@Override
	public ServiceException getErrorMessage() {
		return this.errorMessage;
	}

	public void setErrorMessage(ServiceException erroeMessage) {
		this.errorMessage = erroeMessage;
	}
	public void setBooksObj(ArrayList<IBook> bookArrayList) {

		this.bookArrayList = bookArrayList;
	}

	public ArrayList<IBook> getmBookArrayList() {

		return this.bookArrayList;
	}

	/**
	 * Books in the update group, held apart from the full list in bookArrayList and from the
	 * delete group.
	 */
	public void setUpdateOperatedBooks(ArrayList<IBook> updateOperatedBooks) {
		this.updateOperatedBooks =updateOperatedBooks;
	}
	public ArrayList<IBook> getUpdateOperatedBooks() {
		return this.updateOperatedBooks;
	}
	public void setDeleteOperatedBooks(ArrayList<IBook> deleteOperatedBooks) {
		this.deleteOperatedBooks = deleteOperatedBooks;
	}

	public ArrayList<IBook> getDeleteOperatedBooks() {
		return this.deleteOperatedBooks;
	}

	public void setCollectionObj(ArrayList<RefreshCollectionVo> collectionObj) {
		this.collectionList = collectionObj;
	}
	
	public ArrayList<RefreshCollectionVo> getCollectionObj() {
		return this.collectionList;
	}
	
	/**
	 * The collection lists follow the same pattern as the book lists: collectionList holds the
	 * full set, followed by the updated set and the deleted set, each with its own setter and
	 * getter.
	 */
	public void setUpdatedCollectionList(ArrayList<RefreshCollectionVo> collectionObj) {
		this.updatedCollectionList = collectionObj;
	}
	
	public ArrayList<RefreshCollectionVo> getUpdatedCollectionList() {
		return this.updatedCollectionList;
	}

	public void setDeletedCollectionList(ArrayList<RefreshCollectionVo> collectionObj) {
		this.deletedCollectionList = collectionObj;
	}
	
	public ArrayList<RefreshCollectionVo> getDeletedCollectionList() {
		return this.deletedCollectionList;
	}
	
	public String getmBookResponse() {
		return this.bookResponse;
	}
	public void setmBookResponse(String mBookResponse) {
		this.bookResponse = mBookResponse;
	}

	/**
	 * Starts false, so a response that is never passed to setSuccess reads as failed.
	 */
	private boolean success = false;

	private ServiceException errorMessage;

	private ArrayList<IBook> bookArrayList;

	private ArrayList<IBook> updateOperatedBooks;

	private ArrayList<IBook> deleteOperatedBooks;

	private ArrayList<RefreshCollectionVo> collectionList;
	
	private ArrayList<RefreshCollectionVo> updatedCollectionList;
	
	private ArrayList<RefreshCollectionVo> deletedCollectionList;
	
	private String bookResponse;
	
}
