/*
 * Backs a search results list. Each row shows a text snippet and a page or chapter label followed
 * by the result's display number. Text matching the current search term is wrapped in font-color
 * tags and rendered through Html.fromHtml. Callers pass the result list to setData and the term to
 * setHighlightText. Rows are rebuilt from both each time getView runs.
 */
package com.rentalio.customui.search;

import android.content.Context;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rentalio.customui.datamodel.SearchItemVO;
import com.rentalio.epubreader.R;

import java.util.ArrayList;
import java.util.Locale;

public class SearchAdapter extends BaseAdapter {

	protected ArrayList<SearchItemVO> searchItems;
	protected Context context;
	/**
	 * Empty means nothing is highlighted, since highlightMatches returns the text unchanged for an
	 * empty term.
	 */
	protected String highlightText = "";
	private LayoutInflater inflater;
	private ViewHolder holder = null;

	public SearchAdapter(Context context) {

		inflater = LayoutInflater.from(context);
		searchItems = new ArrayList<SearchItemVO>();
		this.context = context;

	}

	private void setHighlightedText(TextView textView, String fullText) {

		String htmlString = highlightMatches(fullText, highlightText);

		textView.setText(Html.fromHtml(htmlString));

	}

	public void setData(ArrayList<SearchItemVO> listofpages) {
		// Keeps the caller's list itself, so later changes to that list show up in the adapter.
		this.searchItems = listofpages;
	}

	@Override
	public int getCount() {
		return searchItems.size();
	}

	@Override
	public Object getItem(int position) {
		return searchItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int pos, View convertView, ViewGroup parent) {

		if (convertView != null && convertView.getTag() == null) {
			holder = (ViewHolder) convertView.getTag();

		} else {

			// Inflated without a parent, so layout params on the row's root are not applied.
			convertView = inflater.inflate(R.layout.search_view_item, null);

			holder = new ViewHolder();

			holder.pageText = ((TextView) convertView
					.findViewById(R.id.txtsearchdesc));
			holder.pageNumber = ((TextView) convertView
					.findViewById(R.id.txtsearchpageno));
			holder.pageText.setTextColor(context.getResources().getColor(R.color.black));
			holder.pageNumber.setTextColor(context.getResources().getColor(R.color.black));
			convertView.setTag(holder);
		}

		// Null entries leave the row showing whatever it showed before.
		if (null != searchItems.get(pos)) {

			// The "noSearchResult" marker row is centered and shown without highlighting.
			if (searchItems.get(pos).get_pageNumber()
					.equals("noSearchResult")) {
				holder.pageText.setGravity(Gravity.CENTER);
				holder.pageText.setText(searchItems.get(pos)
						.get_pageTextData().trim());
				holder.pageNumber.setText(context.getResources().getString(R.string.reader_page) + ""
						+ searchItems.get(pos).get_displayNumber());
			} else {

				holder.pageText.setText(searchItems.get(pos)
						.get_pageTextData().trim());
				// The label reads "chapter" when the item has a chapter name and "page" otherwise;
				// a null chapter name throws.
				holder.pageNumber.setText(((!searchItems.get(pos).getChapterName().isEmpty()) ? context.getResources().getString(R.string.reader_chapter) : context.getResources().getString(R.string.reader_page))+ ""
						+ searchItems.get(pos).get_displayNumber());
				setHighlightedText(
						holder.pageText,
						searchItems.get(pos).get_pageTextData());
			}

		}

		return convertView;
	}

	static class ViewHolder {

		TextView pageText;
		TextView pageNumber;

	}

	public void setHighlightText(String selectedtext) {
		// Trimmed so surrounding spaces do not stop matches; a null argument throws.
		this.highlightText=selectedtext.trim();
        
	}
	
	/** highlight the search matches */
	protected String highlightMatches(String mainString, String searchstring) {
		// Returns the text as given when there is nothing to mark.
		if (mainString == null || searchstring == null || searchstring.isEmpty()) {
			return mainString;
		}
		String lowerCaseText = mainString.toUpperCase();
		String lowerCaseSubstring = searchstring.toUpperCase();

		if (lowerCaseText.contains(lowerCaseSubstring)) {

			String substringText = "";
			String replacedText = "";
			int fromIndex = 0;
			StringBuffer sb = new StringBuffer(mainString);
			// Matching ignores case but keeps the text's own casing. For example, in "Cat cat"
			// with the term "cat", "Cat" is wrapped first. fromIndex then jumps past the inserted
			// markup, so the next search finds the second "cat" and never rescans the tags.
			while ((fromIndex = sb.toString()
					.toLowerCase(Locale.ENGLISH)
					.indexOf(searchstring.toLowerCase(Locale.ENGLISH), fromIndex)) > -1) {

				substringText = sb.substring(fromIndex, fromIndex
						+ searchstring.length());
				replacedText = "<font color='"
						+ context.getResources().getColor(R.color.highlight_search_text)
						+ "'>" + substringText + "</font>";
				sb.replace(fromIndex, fromIndex + searchstring.length(),
						replacedText);
				fromIndex = fromIndex + replacedText.length();
			}

			return sb.toString();
		} else {
			return mainString;
		}
	}

}
