/*
 * Turns a list of OverflowItem entries into rows for a list popup, each row showing a title and an
 * icon glyph drawn as text in an icon font. getView inflates the row layout only when no recycled
 * view is passed in, and keeps the row's two TextViews in a ViewHolder stored as the view's tag.
 * It then applies the item's text, color, size and id to both views. The icon typeface is looked
 * up again on every bind, from the configured font path or from a bundled default font file.
 */
package com.rentalio.customui.actionbar;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rentalio.epubreader.Utility.Utils;
import com.rentalio.epubreader.customview.TypefaceCache;
import com.rentalio.epubreader.R;

import java.util.List;

public class ListPopupWindowAdapter extends BaseAdapter {

	private Context context;
	LayoutInflater inflater;
	List<OverflowItem> menuItems;
	private Typeface typeface;

	public ListPopupWindowAdapter(Context context, List<OverflowItem> menuItemList) {
		this.context = context;
		menuItems = menuItemList;
	}

	@Override
	public int getCount() {
		return menuItems.size();
	}

	@Override
	public OverflowItem getItem(int position) {
		return menuItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0; the item's own menu id is put on the row view in getView
		// instead.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;

		inflater = LayoutInflater.from(context);
		// A recycled convertView already holds its ViewHolder in its tag, so only a fresh row pays
		// for inflation and the two findViewById lookups.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.overflow_action_menu_layout, null);

			viewHolder = new ViewHolder(convertView);
			convertView.setTag(viewHolder);

		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.title.setText(getItem(position).getMenuTitle());
		// The menu image is a string, so the icon is text and only shows as a glyph once the icon
		// typeface below is applied.
		viewHolder.image.setText(getItem(position).getMenuImage());

		context.getApplicationContext().getAssets();

		String fontFilePath = Utils.getFontFilePath();
		// A null or empty configured path falls back to the bundled font file.
		if (fontFilePath != null && !fontFilePath.isEmpty()) {
			typeface = TypefaceCache.loadTypeface(context, fontFilePath);
		} else {
			typeface = TypefaceCache.loadTypeface(context, "kitabooread.ttf");
		}
		viewHolder.image.setTypeface(typeface);
		viewHolder.title.setTextColor(getItem(position).getMenuColor());
		viewHolder.image.setTextColor(getItem(position).getMenuColor());
		viewHolder.title.setTextSize(getItem(position).getMenuSize());
		viewHolder.image.setTextSize(getItem(position).getMenuSize());
		// The row view takes the item's menu id, so code that only receives the clicked view can
		// still tell which entry it was.
		convertView.setId(getItem(position).getMenuId());

		return convertView;

	}

	static class ViewHolder {
		TextView title;
		TextView image;

		ViewHolder(View view) {
			title = (TextView) view.findViewById(R.id.tv_menu_title);
			image = (TextView) view.findViewById(R.id.tv_menu_image);
		}

	}

}
