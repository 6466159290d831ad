package com.rentalio.customui.interfaces;

import com.rentalio.commons.datamodel.LinkVO;
import com.rentalio.commons.datamodel.UserPageVO;
import com.rentalio.customui.datamodel.PentoolVO;
import com.rentalio.service.Interface.IServiceResponseListener;

import java.util.ArrayList;

/**
 * Callbacks the assessment bar uses to hand teacher and student assessment data to the host for
 * loading, syncing and closing.
 */
public interface AssesmentControlListener {

	/*
	 * When Teacher complete Assessment and submit it then to close Assessment bar it will
	 * called Asynchronously to complete assessment after getting callback from mentioned
	 * method assessment bar will be close
	 */
	void closeTeacherAssesmentbar(ArrayList<UserPageVO> arrPageusr); 
	
	/*
	 * To load student assessment data from Db, pass mentioned object of UserPageVO
	 *  which is returned from loadReviewAssessmentBar(), using other mentioned method
	 * after veiwing on EPub pages this data can be deleted and synced with server
	 */
	void loadReviewdataToPage(UserPageVO objUsr);
	
	/*
	 * This method to sync teacher assessment data on server
	 */
	void sendTeacherDataForSyncing(long userId, ArrayList<PentoolVO> arrPentoolVO, ArrayList<LinkVO> arrlinkVO, IServiceResponseListener listener);  
	
	/*
	 * This method is called when teacher start any assessment and requires to sync previously
	 * performed student assessment data.
	 */
	void sendRequestForUserData(long userID, IServiceResponseListener objResponseListener);
	
	/**
	 * Result arrives through the given listener, not as a return value.
	 */
	void sendRequestForStudentList(IServiceResponseListener objResponseListener);
	
	/**
	 * Called when there is no submitted student data to show.
	 */
	void showNoDataSubmittedPopup();
	
}
