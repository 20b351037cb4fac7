package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

/**
 * Stand-in for SmartRefreshLayout, load-more only: when its RecyclerView child is scrolled to the
 * end it calls the OnLoadMoreListener, and shows the footer below the list while loading and in
 * the no-more-data state.
 */
public class SmartRefreshLayout extends LinearLayout implements RefreshLayout {
    private RefreshFooter mFooter;
    private OnLoadMoreListener mListener;
    private boolean mAutoLoadMore = true;
    private boolean mLoadWhenNotFull = true;
    private boolean mLoading;
    private boolean mNoMoreData;

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        View content = getChildAt(0);
        ((LayoutParams) content.getLayoutParams()).height = 0;
        ((LayoutParams) content.getLayoutParams()).weight = 1;
        // Load-more is wired only when the first child is a RecyclerView, and it fires only on
        // scroll. SmartRefreshLayout itself also works with other scrolling content and also loads
        // more when the user pulls up.
        if (content instanceof RecyclerView) {
            ((RecyclerView) content).addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(@NonNull RecyclerView rv, int dx, int dy) {
                    if (mAutoLoadMore && mListener != null && !mLoading && !mNoMoreData && !rv.canScrollVertically(1)
                            && (mLoadWhenNotFull || rv.canScrollVertically(-1))) {
                        mLoading = true;
                        updateFooter();
                        mListener.onLoadMore(SmartRefreshLayout.this);
                    }
                }
            });
        }
    }

    /** Pull-to-refresh is not part of this stand-in; pages turn it off. */
    public void setEnableRefresh(boolean enabled) {
    }

    public void setEnableAutoLoadMore(boolean enabled) {
        mAutoLoadMore = enabled;
    }

    public void setEnableLoadMoreWhenContentNotFull(boolean enabled) {
        mLoadWhenNotFull = enabled;
    }

    public void setRefreshFooter(RefreshFooter footer) {
        if (mFooter != null) {
            removeView(mFooter.getView());
        }
        mFooter = footer;
        addView(footer.getView(), LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        updateFooter();
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        mListener = listener;
    }

    public void resetNoMoreData() {
        mNoMoreData = false;
        updateFooter();
    }

    @Override
    public void finishLoadMore(int delayMillis) {
        postDelayed(() -> {
            mLoading = false;
            updateFooter();
        }, delayMillis);
    }

    @Override
    public void finishLoadMoreWithNoMoreData() {
        mLoading = false;
        mNoMoreData = true;
        updateFooter();
    }

    private void updateFooter() {
        if (mFooter != null) {
            mFooter.setNoMoreData(mNoMoreData);
            mFooter.getView().setVisibility(mLoading || mNoMoreData ? VISIBLE : GONE);
        }
    }
}
