/*
 * Lays out the about screen as a staggered grid with one header row above square member portraits.
 * AboutActivity registers a listener and supplies the members through setMembers, which replaces
 * the adapter. A tap is translated from grid position to list index before it reaches that
 * listener.
 */
package com.galnovik.selfiesta.app.setting;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.etsy.android.grid.StaggeredGridView;
import com.galnovik.selfiesta.R;
import com.galnovik.selfiesta.app.base.BaseView;
import com.galnovik.selfiesta.data.Member;
import com.galnovik.selfiesta.util.DisplayUtils;

import java.util.List;

public class AboutView extends BaseView implements AdapterView.OnItemClickListener {
	private final FragmentActivity activity;
	private StaggeredGridView gridView;
	private MemberAdapter adapter;
	private OnClickMemberListener listener;

	protected AboutView(FragmentActivity activity) {
		super(activity);
		this.activity = activity;
		setContentView(R.layout.activity_about);
		gridView = (StaggeredGridView) findViewById(R.id.activity_about_gv_member);
		gridView.setOnItemClickListener(this);

		View header = inflate(R.layout.header_about, null);
		// Adding the header shifts every item one position down, which onItemClick undoes.
		gridView.addHeaderView(header);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// the header occupies the first position of the grid
		if (position == 0) return;
		// Subtracts the header slot: grid position 3 is member index 2.
		Member member = adapter.getItem(position - 1);
		listener.onClickMember(member);
	}

	public void setMembers(List<Member> members) {
		adapter = new MemberAdapter(this, members);
		gridView.setAdapter(adapter);
	}

	public void setOnClickMemberListener(OnClickMemberListener listener) {
		this.listener = listener;
	}

	public interface OnClickMemberListener {

		public abstract void onClickMember(Member member);

	}

	public static class MemberAdapter extends BaseAdapter {
		final AboutView aboutView;
		private final List<Member> list;
		/**
		 * Cell edge in pixels, used for both width and height so each cell is square: the screen
		 * width less a 40 dp margin, split three ways with integer division. If dpToPx(40.0) gives
		 * 120 on a 1080-pixel-wide screen, rowWidth is (1080 − 120) / 3 = 320.
		 */
		private int rowWidth;

		public MemberAdapter(AboutView aboutView, List<Member> list) {
			super();
			this.aboutView = aboutView;
			this.list = list;
			int margin = DisplayUtils.dpToPx(40.0);
			rowWidth = (DisplayUtils.getScreenWidth() - margin) / 3;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Member getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			MemberViewHolder viewHolder = null;
			// Recycled rows keep their holder in the view tag, so only freshly inflated rows look
			// up the image view and get the square size.
			if (convertView == null) {
				convertView = aboutView.inflate(R.layout.row_about_member, null);
				convertView.setLayoutParams(new AbsListView.LayoutParams(rowWidth,
						rowWidth));
				viewHolder = new MemberViewHolder(this);
				viewHolder.imageView = (ImageView) convertView
						.findViewById(R.id.row_about_iv_face);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (MemberViewHolder) convertView.getTag();
			}

			Member member = getItem(position);
			viewHolder.imageView.setImageResource(member.getFace());

			return convertView;
		}
	}

}
