package com.xuexiang.xui.widget.spinner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * Stand-in for XUI's DropDownMenu: a row of tabs, one per header; tapping tab i shows popup view i
 * between the tabs and the content (the layout's own child), tapping it again closes it.
 */
public class DropDownMenu extends LinearLayout {
    private final LinearLayout mTabs;
    private final FrameLayout mPopup;
    private int mCurrent;

    public DropDownMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTabs = new LinearLayout(context);
        mPopup = new FrameLayout(context);
        mPopup.setVisibility(GONE);
        addView(mTabs, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(mPopup, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setDropDownMenu(String[] headers, List<View> popupViews) {
        mTabs.removeAllViews();
        for (int i = 0; i < headers.length; i++) {
            final int index = i;
            TextView tab = new TextView(getContext());
            tab.setText(headers[i]);
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(0, 24, 0, 24);
            tab.setOnClickListener(v -> {
                if (mCurrent == index && mPopup.getVisibility() == VISIBLE) {
                    closeMenu();
                } else {
                    mCurrent = index;
                    mPopup.removeAllViews();
                    mPopup.addView(popupViews.get(index));
                    mPopup.setVisibility(VISIBLE);
                }
            });
            mTabs.addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
    }

    public void setTabMenuText(String text) {
        ((TextView) mTabs.getChildAt(mCurrent)).setText(text);
    }

    public void closeMenu() {
        mPopup.setVisibility(GONE);
    }
}
