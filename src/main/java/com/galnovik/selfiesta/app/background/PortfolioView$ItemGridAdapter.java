package com.galnovik.selfiesta.app.background;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;

import com.galnovik.selfiesta.R;
import com.galnovik.selfiesta.data.MetaData;
import com.galnovik.selfiesta.widget.CircleImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid adapter for PortfolioView. The album name decides whether items are MetaData objects
 * ("Avatars") or String file paths ("Stickers").
 */
public class PortfolioView$ItemGridAdapter extends BaseAdapter {
	final PortfolioView portfolioView;
	private LayoutInflater inflater;
	private List items;

	public PortfolioView$ItemGridAdapter(PortfolioView pView) {
		this.portfolioView = pView;
		inflater = LayoutInflater.from(pView.getContext());
		items = new ArrayList<MetaData>();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public List getItems() {
		return items;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		PortfolioViewHolder itemHolder;

		if (convertView == null) {
			convertView = inflater.inflate(R.layout.row_list_item, parent, false);
			// Each cell is rowWidth wide and padding / 2 taller than that. The extra height is top
			// padding, so the square image sits below a gap. For example, rowWidth 495 and padding
			// 60 give a 495 x 525 cell.
			convertView.setLayoutParams(new AbsListView.LayoutParams(portfolioView.rowWidth, portfolioView.rowWidth + portfolioView.padding / 2));
			convertView.setPadding(0, portfolioView.padding / 2, 0, 0);

			itemHolder = new PortfolioViewHolder(this.portfolioView);
			itemHolder.avatarImage = (CircleImageView) convertView.findViewById(R.id.row_list_item_iv_circle);
			itemHolder.avatarImage.setLayoutParams(new FrameLayout.LayoutParams(portfolioView.rowWidth, portfolioView.rowWidth));

			// Sizing happens only when a cell is inflated. Recycled cells keep their layout and
			// reuse the holder stored in the tag.
			convertView.setTag(itemHolder);
		} else {
			itemHolder = (PortfolioViewHolder) convertView.getTag();
		}

		Object object = getItem(position);

		// This cast must match the list that setItems() chose for the same album name.
		if (portfolioView.albumName.equals("Avatars")) {
			MetaData metaData = (MetaData) object;
			portfolioView.setAvatar(metaData, itemHolder.avatarImage);

		} else if (portfolioView.albumName.equals("Stickers")) {
			String filePath = (String) object;
			portfolioView.setSticker(filePath, itemHolder.avatarImage);
		}
		return convertView;
	}

	public void setItems() {
		items.clear();
		// For any album name other than "Avatars" or "Stickers", the list stays cleared and the
		// grid shows nothing.
		if (portfolioView.albumName.equals("Avatars")) {
			items = portfolioView.album.getMetaDatas();
		} else if (portfolioView.albumName.equals("Stickers")) {
			items = portfolioView.album.getImages();
		}
		notifyDataSetChanged();
	}

}
