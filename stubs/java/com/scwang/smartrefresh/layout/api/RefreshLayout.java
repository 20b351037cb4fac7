package com.scwang.smartrefresh.layout.api;

/**
 * Stand-in for SmartRefreshLayout's layout interface, as a load-more listener sees it.
 */
public interface RefreshLayout {
    /** Ends the current load after delayMillis; more data may follow. */
    void finishLoadMore(int delayMillis);

    /** Ends the current load and shows the footer's no-more-data state. */
    void finishLoadMoreWithNoMoreData();
}
