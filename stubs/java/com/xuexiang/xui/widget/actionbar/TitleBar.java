package com.xuexiang.xui.widget.actionbar;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Stand-in for XUI's title bar: a back arrow, a title with an optional subtitle, and actions on the right.
 */
public class TitleBar extends LinearLayout {
    private final TextView mLeft;
    private final TextView mTitle;
    private final TextView mSubTitle;
    private final LinearLayout mActions;

    public TitleBar(Context context) {
        this(context, null);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundColor(Color.parseColor("#299EE3"));
        setMinimumHeight(dp(48));
        mLeft = text("‹", 26);
        addView(mLeft);
        LinearLayout titles = new LinearLayout(context);
        titles.setOrientation(VERTICAL);
        mTitle = text("", 18);
        mSubTitle = text("", 12);
        mSubTitle.setVisibility(GONE);
        titles.addView(mTitle);
        titles.addView(mSubTitle);
        addView(titles, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        mActions = new LinearLayout(context);
        addView(mActions);
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private TextView text(String text, int sp) {
        TextView view = new TextView(getContext());
        view.setText(text);
        view.setTextColor(Color.WHITE);
        view.setTextSize(sp);
        view.setPadding(dp(12), dp(4), dp(12), dp(4));
        return view;
    }

    public void setLeftClickListener(OnClickListener listener) {
        mLeft.setOnClickListener(listener);
    }

    public void setLeftVisible(boolean visible) {
        mLeft.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setTitle(CharSequence title) {
        mTitle.setText(title);
    }

    public void setSubTitle(CharSequence subTitle) {
        mSubTitle.setText(subTitle);
        mSubTitle.setVisibility(VISIBLE);
    }

    public void addAction(Action action) {
        View view;
        if (action instanceof TextAction) {
            view = text(((TextAction) action).mText, 15);
        } else {
            ImageView image = new ImageView(getContext());
            image.setImageResource(((ImageAction) action).mDrawable);
            image.setPadding(dp(12), dp(12), dp(12), dp(12));
            view = image;
        }
        view.setOnClickListener(action::performAction);
        mActions.addView(view);
    }

    public interface Action {
        void performAction(View view);
    }

    public abstract static class TextAction implements Action {
        private final String mText;

        public TextAction(String text) {
            mText = text;
        }
    }

    public abstract static class ImageAction implements Action {
        private final int mDrawable;

        public ImageAction(int drawable) {
            mDrawable = drawable;
        }
    }
}
