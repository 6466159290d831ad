/*
 * Wraps a PopupWindow that lists the note texts given to setNotes and reports the picked
 * HighlightVO by its row index. setNotes and setListener should run before show, because the list
 * is built from the notes held at the moment show is called.
 */
package com.rentalio.bookreader.views.highlight;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.rentalio.customui.datamodel.HighlightVO;

import java.util.ArrayList;

/**
 * The list of the notes stacked at one place on a page, shown under a note button. Picking one
 * tells the listener and closes the list.
 */
public class NoteListPopup
{
	private final Context context;
	private final PopupWindow popupWindow;
	private ArrayList<HighlightVO> notes = new ArrayList<HighlightVO>();
	private NoteEventListener listener;

	public NoteListPopup(Context context)
	{
		this.context = context;
		popupWindow = new PopupWindow(context);
		popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// Touches outside close the popup, and being focusable lets it take key events such as
		// Back.
		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(true);
	}

	public void setNotes(ArrayList<HighlightVO> notes)
	{
		this.notes = notes;
	}

	public void setListener(NoteEventListener listener)
	{
		this.listener = listener;
	}

	public void show(View anchor)
	{
		ArrayList<String> texts = new ArrayList<String>();
		for (HighlightVO note : notes)
		{
			// Row n shows note n's text, so a clicked position maps straight back to the same note
			// in notes.
			texts.add(note.getNoteData());
		}
		ListView list = new ListView(context);
		list.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, texts));
		list.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				if (listener != null)
				{
					listener.onNoteSelected(notes.get(position));
				}
				// The popup closes after a pick whether or not a listener is set.
				dismiss();
			}
		});
		popupWindow.setContentView(list);
		popupWindow.showAsDropDown(anchor);
	}

	public void dismiss()
	{
		popupWindow.dismiss();
	}
}
