package com.xuexiang.xui.widget.dialog.materialdialog.simplelist;

import android.content.Context;

/**
 * Stand-in for XUI's MaterialSimpleListItem: a dialog list entry's text and icon.
 */
public class MaterialSimpleListItem {
    final CharSequence mContent;
    final int mIcon;

    private MaterialSimpleListItem(Builder builder) {
        mContent = builder.mContent;
        mIcon = builder.mIcon;
    }

    public CharSequence getContent() {
        return mContent;
    }

    public static class Builder {
        private CharSequence mContent;
        private int mIcon;

        /**
         * The context is ignored here; MaterialDialog's own Builder keeps it to load resource ids.
         */
        public Builder(Context context) {
        }

        public Builder content(CharSequence content) {
            mContent = content;
            return this;
        }

        public Builder icon(int iconRes) {
            mIcon = iconRes;
            return this;
        }

        public MaterialSimpleListItem build() {
            return new MaterialSimpleListItem(this);
        }
    }
}
