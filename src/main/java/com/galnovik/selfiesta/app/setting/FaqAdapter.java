/*
 * List adapter that shows each FAQ's question in a row inflated from row_faq_group. Rows are
 * recycled: a FaqViewHolder holding the question TextView is stored in the row's tag and reused
 * when the list passes back a converted view.
 */
package com.galnovik.selfiesta.app.setting;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galnovik.selfiesta.R;
import com.galnovik.selfiesta.data.FAQ;

import java.util.List;

class FaqAdapter extends BaseAdapter {
    final FaqView view;
    /**
     * Raw list expected to hold only FAQ objects, since getFaq casts each element.
     */
    private List faqs;

    /**
     * The adapter keeps the given FAQ list itself, not a copy.
     */
    FaqAdapter(FaqView view, List faqs) {
        this.view = view;
        this.faqs = faqs;
    }

    public FAQ getFaq(int position) {
        return (FAQ) faqs.get(position);
    }

    @Override
    public int getCount() {
        return faqs.size();
    }

    @Override
    public Object getItem(int position) {
        return getFaq(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions double as ids, so ids are not stable if the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FaqViewHolder holder;
        // A row is inflated only when none is recycled; the holder lets findViewById run once per
        // row rather than on every bind.
        if (convertView == null) {
            holder = new FaqViewHolder(this);
            convertView = view.inflate(R.layout.row_faq_group, null);
            holder.question = (TextView) convertView.findViewById(
                    R.id.row_faq_group_tv_question);
            convertView.setTag(holder);
        } else {
            holder = (FaqViewHolder) convertView.getTag();
        }

        FAQ faq = getFaq(position);
        holder.question.setText(faq.getQuestion());

        return convertView;
    }
}
