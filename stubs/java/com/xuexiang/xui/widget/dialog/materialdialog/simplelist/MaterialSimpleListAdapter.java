package com.xuexiang.xui.widget.dialog.materialdialog.simplelist;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.xuexiang.xui.widget.dialog.materialdialog.MaterialDialog;

import java.util.List;

/**
 * Stand-in for XUI's MaterialSimpleListAdapter: the rows (icon and text) of a MaterialDialog list;
 * the dialog reports a tapped row to the listener and closes.
 */
public class MaterialSimpleListAdapter extends BaseAdapter {
    private final List<MaterialSimpleListItem> mItems;
    private OnItemClickListener mListener;

    public MaterialSimpleListAdapter(List<MaterialSimpleListItem> items) {
        mItems = items;
    }

    /** The flag's meaning isn't shown by any caller; it changes nothing here. */
    public MaterialSimpleListAdapter(List<MaterialSimpleListItem> items, boolean flag) {
        this(items);
    }

    public MaterialSimpleListAdapter setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
        return this;
    }

    public void onItemClick(MaterialDialog dialog, int index) {
        mListener.onMaterialListItemSelected(dialog, index, mItems.get(index));
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public MaterialSimpleListItem getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = convertView != null ? (TextView) convertView : new TextView(parent.getContext());
        view.setPadding(48, 32, 48, 32);
        view.setCompoundDrawablePadding(32);
        view.setText(mItems.get(position).mContent);
        view.setCompoundDrawablesWithIntrinsicBounds(mItems.get(position).mIcon, 0, 0, 0);
        return view;
    }

    public interface OnItemClickListener {
        void onMaterialListItemSelected(MaterialDialog dialog, int index, MaterialSimpleListItem item);
    }
}
