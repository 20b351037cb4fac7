package com.xuexiang.xui.widget.popupwindow.popup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.xuexiang.xui.adapter.simple.AdapterItem;

/**
 * Stand-in for XUI's XUISimplePopup: a popup list of menu items (icon and title) shown under or
 * above a view. A tap closes it and reports the item.
 */
public class XUISimplePopup<T extends AdapterItem> extends PopupWindow {
    private final Context mContext;
    private final T[] mItems;

    public XUISimplePopup(Context context, T[] items) {
        super(context);
        mContext = context;
        mItems = items;
    }

    public XUISimplePopup<T> create(int width, OnPopupItemClickListener<T> listener) {
        ArrayAdapter<T> adapter = new ArrayAdapter<T>(mContext, android.R.layout.simple_list_item_1, mItems) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView view = (TextView) super.getView(position, convertView, parent);
                view.setText(mItems[position].getTitle());
                view.setCompoundDrawablesWithIntrinsicBounds(mItems[position].getIcon(), 0, 0, 0);
                return view;
            }
        };
        ListView list = new ListView(mContext);
        list.setAdapter(adapter);
        list.setOnItemClickListener((parent, view, position, id) -> {
            dismiss();
            listener.onItemClick(adapter, mItems[position], position);
        });
        setContentView(list);
        setWidth(width);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        return this;
    }

    public void showDown(View anchor) {
        showAsDropDown(anchor);
    }

    public void showUp(View anchor) {
        View content = getContentView();
        content.measure(View.MeasureSpec.makeMeasureSpec(getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(anchor.getRootView().getHeight(), View.MeasureSpec.AT_MOST));
        showAsDropDown(anchor, 0, -anchor.getHeight() - content.getMeasuredHeight());
    }

    public interface OnPopupItemClickListener<T extends AdapterItem> {
        void onItemClick(ListAdapter adapter, T item, int position);
    }
}
