/*
 * Supplies the rows of a language list. Each row is a CheckedTextView showing a language's name,
 * checked when that entry reports itself selected. The adapter holds the caller's list itself, so
 * changes to it appear once the list view is told the data changed.
 */
package com.galvolin.idskin_cut.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import com.galvolin.idskin_cut.R;
import com.galvolin.idskin_cut.bean.LanguageBean;

import java.util.List;

/**
 * Rows of the language popup: each language's name, with a check on the selected one.
 */
public class LanguageAdapter extends BaseAdapter {
    private final Context context;
    private final List<LanguageBean> list;

    public LanguageAdapter(Context context, List<LanguageBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public LanguageBean getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused when given; the cast below needs home_language_item's root to
        // be a CheckedTextView.
        if (convertView == null)
            convertView = View.inflate(context, R.layout.home_language_item, null);
        CheckedTextView tv = (CheckedTextView) convertView;
        tv.setText(list.get(position).getName());
        // Set on every bind, so a reused row never keeps the check of the language it showed
        // before.
        tv.setChecked(list.get(position).isSelecter());
        return convertView;
    }
}
