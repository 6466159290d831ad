/*
 * Confirms before deleting one protractor: a click opens a yes/no alert using the manager's
 * context, and a positive answer deletes the entry by its UGC ID through SDKManager and redraws
 * the manager's page; a negative answer does nothing.
 */
package com.rentalio.bookreader.views.highlight;

import android.view.View;

import com.rentalio.commons.listener.OnDialogYesNoActionListner;
import com.rentalio.commons.sdkDatamodel.SDKManager;
import com.rentalio.commons.utils.DialogUtils;
import com.rentalio.customui.datamodel.PentoolVO;
import com.rentalio.epubreader.R;

class ProtractorDeleteListener implements View.OnClickListener
{
	final PentoolVO pentool;
	final HighlightManager manager;

	ProtractorDeleteListener(HighlightManager manager, PentoolVO pentool)
	{
		this.manager = manager;
		this.pentool = pentool;
	}

	public void onClick(View view)
	{
		DialogUtils.showYesNoAlert(new View(manager.context), manager.context,
				manager.context.getResources().getString(R.string.delete_note_title), manager.context.getResources().getString(R.string.delete_protractor), new DeleteConfirmListener(this));
	}

	class DeleteConfirmListener implements OnDialogYesNoActionListner
	{

		final ProtractorDeleteListener listener;

		DeleteConfirmListener(ProtractorDeleteListener listener)
		{
			this.listener = listener;
		}

		@Override
		public void onPostiveClick(Object object)
		{
			// The entry is removed by ID; the redraw then paints the page without it.
			SDKManager.getInstance().deleteProtractorData(pentool.getUGCID());
			manager.invalidatePage();

		}

		@Override
		public void onNegativeClick(Object object)
		{

		}
	}
}
