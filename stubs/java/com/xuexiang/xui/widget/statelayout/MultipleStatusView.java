package com.xuexiang.xui.widget.statelayout;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Stand-in for XUI's MultipleStatusView: a StatefulLayout whose error message retries on tap.
 */
public class MultipleStatusView extends StatefulLayout {
    private OnClickListener mRetry;

    public MultipleStatusView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnRetryClickListener(OnClickListener listener) {
        mRetry = listener;
    }

    public void showError(String message) {
        showEmpty(message, mRetry);
    }
}
