/*
 * Acts as its own footer view: a centered TextView whose text follows setNoMoreData, starting in
 * the loading state set by the constructor.
 */
package com.telvenix.quest.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshFooter;

/**
 * The list footer: "加载中…" while more rows can load, "没有更多数据了" at the end.
 */
public class CustomRefreshFooter extends TextView implements RefreshFooter {
    public CustomRefreshFooter(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        // Padding is in pixels: 24 above and 24 below, none at the sides.
        setPadding(0, 24, 0, 24);
        setNoMoreData(false);
    }

    @Override
    public View getView() {
        // The view handed to the refresh layout is this TextView itself.
        return this;
    }

    @Override
    public void setNoMoreData(boolean noMoreData) {
        setText(noMoreData ? "没有更多数据了" : "加载中…");
    }
}
