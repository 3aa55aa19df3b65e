/*
 * Shows SearchActivity's list of search-history strings, one per row. Taps on a row go straight
 * back to the activity. The adapter keeps the caller's list reference rather than a copy, so
 * getCount and getView read whatever that list holds at the time they run.
 */
package com.jalnenia.dar.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalnenia.dar.R;
import com.jalnenia.dar.ui.activity.SearchActivity;

import java.util.List;

/**
 * 搜索历史：点击关键字重新搜索，点击删除移除该条
 */
public class SearcHistoryAdapter extends BaseAdapter {

    private SearchActivity mActivity;
    private List<String> mList;

    public SearcHistoryAdapter(SearchActivity activity, List<String> list) {
        this.mActivity = activity;
        this.mList = list;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so a row's id changes when an earlier entry is removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as is; a row is inflated only when the ListView passes none.
        if (convertView == null) {
            convertView = LayoutInflater.from(mActivity).inflate(R.layout.search_history_item, parent, false);
        }
        // Captured in a final local so each listener below keeps the text of the position it was
        // bound for.
        final String text = mList.get(position);
        TextView textView = (TextView) convertView.findViewById(R.id.textview);
        textView.setText(text);
        // Listeners are replaced on every bind, so a recycled row never reports the text of its
        // previous position.
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mActivity.setQuery(text);
            }
        });
        convertView.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The row's text, not its position, is passed to the activity.
                mActivity.removeSeach(text);
            }
        });
        return convertView;
    }
}
