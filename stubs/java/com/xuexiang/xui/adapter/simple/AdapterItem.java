package com.xuexiang.xui.adapter.simple;

/**
 * Stand-in for XUI's AdapterItem: a menu entry's title and icon.
 */
public class AdapterItem {
    private final CharSequence mTitle;
    private final int mIcon;

    public AdapterItem(String title, int iconRes) {
        mTitle = title;
        mIcon = iconRes;
    }

    public CharSequence getTitle() {
        return mTitle;
    }

    public int getIcon() {
        return mIcon;
    }
}
