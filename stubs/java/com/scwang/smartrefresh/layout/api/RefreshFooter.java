package com.scwang.smartrefresh.layout.api;

import android.view.View;

/**
 * Stand-in for SmartRefreshLayout's footer: a view shown while loading more, with a no-more-data
 * state.
 */
public interface RefreshFooter {
    View getView();

    void setNoMoreData(boolean noMoreData);
}
