/*
 * Holds the FAQ list view: setData replaces the adapter with a new one over the given list, and a
 * tapped row's FAQ goes to the registered listener.
 */
package com.galnovik.selfiesta.app.setting;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.galnovik.selfiesta.R;
import com.galnovik.selfiesta.app.base.BaseView;
import com.galnovik.selfiesta.data.FAQ;

import java.util.List;

public class FaqView extends BaseView implements AdapterView.OnItemClickListener {
	private ListView lvFaq;
	private OnFaqClickListener listener;
	private FaqAdapter adapter;

	protected FaqView(FragmentActivity activity) {
		super(activity);
		setContentView(R.layout.activity_faq);
		lvFaq = (ListView) findViewById(R.id.activity_faq_lv_faq);
		lvFaq.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Taps before a listener is registered are ignored; the list position indexes the adapter
		// directly, since no header is added.
		if (listener != null)
			listener.onClickQuestion(adapter.getFaq(position));
	}
	
	public void setData(List<FAQ> list){
		adapter = new FaqAdapter(this, list);
		lvFaq.setAdapter(adapter);
	}

	public void setOnFaqClickListener(OnFaqClickListener listener) {
		this.listener = listener;
	}

	public interface OnFaqClickListener {

		public abstract void onClickQuestion(FAQ faq);

	}

}
