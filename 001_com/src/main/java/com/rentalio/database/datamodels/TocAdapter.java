/*
 * Feeds a TableOfContent's chapter list to an Android list view, showing each chapter's title and
 * its 1-based position as a page number. setdata must be called before the view asks for counts or
 * items, since toc starts null.
 */
package com.rentalio.database.datamodels;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rentalio.epubreader.R;

public class TocAdapter extends BaseAdapter {

	private Context context;
	private TableOfContent toc;
	private LayoutInflater inflater;

	public TocAdapter(Context context) {
		this.context = context;
		inflater = (LayoutInflater) (this.context)
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	}

	public void setdata(TableOfContent toc) {
		this.toc = toc;
	}

	@Override
	public int getCount() {
		return toc.getTotalSize();
	}

	@Override
	public Object getItem(int position) {
		return toc.getChapterList().get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View viewToBeReturned = null;
		ViewHolder holder = null;

		// New rows are inflated once and keep their two text views in a ViewHolder tag, so reused
		// rows skip the lookups.
		if (convertView == null) {
			viewToBeReturned = inflater.inflate(R.layout.toc_item_view, parent,
					false);
			holder = new ViewHolder();
			holder.titleView = (TextView) viewToBeReturned
					.findViewById(R.id.txttocname);
			holder.pageNumberView = (TextView) viewToBeReturned
					.findViewById(R.id.txtpageno);
			viewToBeReturned.setTag(holder);
		} else {
			viewToBeReturned = convertView;
			holder = (ViewHolder) viewToBeReturned.getTag();
		}
		// A null chapter entry leaves the row's text as it was, which for a reused row is the
		// previous item's text; position 0 shows "1".
		if (toc.getChapterList().get(position)!=null){
		holder.titleView.setText(toc.getChapterList().get(position).getTitle());
		holder.pageNumberView.setText(""+(position+1));
		}
		return viewToBeReturned;
	}

	static class ViewHolder {
		TextView titleView;
		TextView pageNumberView;
	}
}
