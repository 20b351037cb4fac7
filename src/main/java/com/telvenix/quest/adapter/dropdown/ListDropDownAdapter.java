/*
 * Holds a fixed array of labels and one selected index, and draws each label as a simple text row
 * coloured by whether it is selected.
 */
package com.telvenix.quest.adapter.dropdown;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.telvenix.quest.R;

/**
 * A drop-down filter list; the selected row is highlighted.
 */
public class ListDropDownAdapter extends BaseAdapter {
    private final Context mContext;
    private final String[] mList;
    /**
     * Starts at 0, so the first entry shows as selected until setSelectPosition is called.
     */
    private int mSelectPosition;

    public ListDropDownAdapter(Context context, String[] list) {
        mContext = context;
        mList = list;
    }

    public void setSelectPosition(int position) {
        mSelectPosition = position;
        // Redraws all rows so the old selection loses its highlight.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList.length;
    }

    @Override
    public Object getItem(int position) {
        return mList[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are recycled, so both colours are set every time and a reused row never keeps an
        // earlier highlight.
        TextView view = (TextView) (convertView != null ? convertView
                : LayoutInflater.from(mContext).inflate(android.R.layout.simple_list_item_1, parent, false));
        view.setText(mList[position]);
        boolean selected = position == mSelectPosition;
        view.setTextColor(selected ? ContextCompat.getColor(mContext, R.color.xui_config_color_main_theme) : Color.DKGRAY);
        view.setBackgroundColor(selected ? 0xFFEEF6FC : Color.WHITE);
        return view;
    }
}
