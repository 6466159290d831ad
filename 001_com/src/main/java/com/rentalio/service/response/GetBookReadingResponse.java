/*
 * Carries reading statistics for a book, tagged BOOK_READING_SPEED, together with the success flag
 * and error. The statistics are completion percentage, average time per page, time needed, page
 * count, total time spent, pages read and completion state. Each statistic is kept as a String
 * exactly as set, with no parsing or arithmetic here, so any unit or number format comes from
 * whoever fills it.
 */
package com.rentalio.service.response;

import com.rentalio.service.Interface.IServiceResponse;
import com.rentalio.service.exception.ServiceException;
import com.rentalio.service.networkcall.SERVICETYPES;

public class GetBookReadingResponse implements IServiceResponse {
	private boolean success = false;
	private ServiceException errorMessage;
	/**
	 * All statistic fields stay null until their setter is called, unlike the empty-string
	 * defaults used in some other responses.
	 */
	private String completionPercentage;
	private String averageTimePerPage;
	private String timeNeeded;
	private String pages;
	private String totalTimeSpend;
	private String pagesRead;
	private String completed;

	public SERVICETYPES getResponseRequestType() {
		return SERVICETYPES.BOOK_READING_SPEED;
	}

	public void setSuccess(boolean isSuccess) {
		this.success = isSuccess;

	}

	public boolean isSuccess() {
		return success;
	}

	public ServiceException getErrorMessage() {
		return errorMessage;
	}

	public void setErrorMessage(ServiceException erroeMessage) {
		this.errorMessage = erroeMessage;
	}

	public String getCompletionPercentage() {
		return completionPercentage;
	}

	public void setCompletionPercentage(String completionPercentage) {
		this.completionPercentage = completionPercentage;
	}

	public String getAverageTimePerPage() {
		return averageTimePerPage;
	}

	/**
	 * The setter is spelled setAverageTimePerpage while the getter is getAverageTimePerPage; both
	 * reach averageTimePerPage.
	 */
	public void setAverageTimePerpage(String avgTimePerPage) {
		this.averageTimePerPage = avgTimePerPage;
	}

	public String getTimeNeeded() {
		return timeNeeded;
	}

	public void setTimeNeeded(String timeNeeded) {
		this.timeNeeded = timeNeeded;
	}

	public String getPages() {
		return pages;
	}

	public void setPages(String pages) {
		this.pages = pages;
	}

	public String getTotalTimeSpend() {
		return totalTimeSpend;
	}

	public void setTotalTimeSpend(String totalTimeSpend) {
		this.totalTimeSpend = totalTimeSpend;
	}

	public String getPagesRead() {
		return pagesRead;
	}

	public void setPagesRead(String pagesRead) {
		this.pagesRead = pagesRead;
	}

	public String getCompleted() {
		return completed;
	}

	public void setCompleted(String completed) {
		this.completed = completed;
	}
}
