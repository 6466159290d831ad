/*
 * Writes collaboration mapping data fetched from the server into the local database. For each
 * entry it stores the entry's user list under its UGC id for the given user, through the
 * DatabaseManager singleton obtained from the stored context.
 */
package com.rentalio.service.response;

import android.content.Context;

import com.rentalio.database.datamodels.FetchedResponseObjectVO;
import com.rentalio.epubreader.database.DatabaseManager;
import com.rentalio.service.exception.ServiceException;

import java.util.ArrayList;

public class FetchCollaborationMappingDataHandler {

	private Context context;

	public FetchCollaborationMappingDataHandler(Context context) {
		this.context = context;
	}

	private boolean updateCollabMappingData(long bookID, long userID, ArrayList<FetchedResponseObjectVO> responseObj) {
		boolean isSuccess = true;

		for (FetchedResponseObjectVO object : responseObj) {

			long id = DatabaseManager.getInstance(context).updateCollabMappingDataFromServer(userID, object.getUGCID(),
					object.getUserList());
			// A negative id counts as a failed write, but the loop carries on with the remaining
			// entries.
			if (id < 0) {
				isSuccess = false;
			}

		}

		return isSuccess;
	}

	public void handleResponseRsponse(long bookID, long userID, ArrayList<FetchedResponseObjectVO> responseObj)
			throws ServiceException {
		if (responseObj != null) {
			updateCollabMappingData(bookID, userID, responseObj);
		} else {
			// A null list raises a ServiceException with code -1, while an empty list passes and
			// writes nothing.
			throw new ServiceException(-1, "FetchCollaborationMappingDataHandler: responseObj is empty", null, null);
		}
	}
}
