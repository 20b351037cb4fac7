package com.xuexiang.xui.widget.statelayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Stand-in for XUI's StatefulLayout: shows its content (its first child in the layout), a loading
 * spinner, or a message that may be tapped.
 */
public class StatefulLayout extends FrameLayout {
    private ProgressBar mProgress;
    private TextView mMessage;

    public StatefulLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void showLoading() {
        show(true, null, null);
    }

    public void showEmpty(String message) {
        show(false, message, null);
    }

    public void showEmpty(String message, OnClickListener listener) {
        show(false, message, listener);
    }

    public void showContent() {
        show(false, null, null);
    }

    private void show(boolean loading, String message, OnClickListener listener) {
        if (mMessage == null) {
            mProgress = new ProgressBar(getContext());
            mMessage = new TextView(getContext());
            mMessage.setGravity(Gravity.CENTER);
            addView(mProgress, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            addView(mMessage, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        getChildAt(0).setVisibility(loading || message != null ? GONE : VISIBLE);
        mProgress.setVisibility(loading ? VISIBLE : GONE);
        mMessage.setVisibility(message != null ? VISIBLE : GONE);
        mMessage.setText(message);
        mMessage.setOnClickListener(listener);
    }
}
