package com.xuexiang.xui.widget.dialog.materialdialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.xuexiang.xui.widget.dialog.materialdialog.simplelist.MaterialSimpleListAdapter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Stand-in for XUI's MaterialDialog, built on android.app.AlertDialog. The positive button reports
 * the input, the checked items or the one chosen item (-1 if none, which keeps the dialog open),
 * then its own callback, and closes the dialog; input whose length is outside the range, or empty
 * when not allowed, is refused and the dialog stays open.
 */
public class MaterialDialog {
    private final Builder mBuilder;
    private final AlertDialog mDialog;
    private EditText mInput;

    MaterialDialog(Builder b) {
        mBuilder = b;
        AlertDialog.Builder ab = new AlertDialog.Builder(b.mContext).setTitle(b.mTitle).setMessage(b.mContent)
                .setIcon(b.mIcon).setCancelable(b.mCancelable)
                .setPositiveButton(b.mPositive, null).setNegativeButton(b.mNegative, null);
        if (b.mMultiCallback != null) {
            boolean[] checked = new boolean[b.mItems.length];
            for (Integer i : b.mSelectedIndices) {
                checked[i] = true;
            }
            ab.setMultiChoiceItems(b.mItems, checked, null);
        } else if (b.mSingleCallback != null) {
            ab.setSingleChoiceItems(b.mItems, b.mSelectedIndex, null);
        }
        if (b.mAdapter != null) {
            ab.setAdapter(b.mAdapter, (d, which) -> b.mAdapter.onItemClick(this, which));
        }
        if (b.mInputCallback != null) {
            mInput = new EditText(b.mContext);
            mInput.setInputType(b.mInputType);
            mInput.setHint(b.mHint);
            mInput.setText(b.mPrefill);
            ab.setView(mInput);
        }
        mDialog = ab.create();
    }

    public MaterialDialog show() {
        mDialog.show();
        mDialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(v -> onPositive());
        if (mBuilder.mContentCenter) {
            ((TextView) mDialog.findViewById(android.R.id.message)).setGravity(Gravity.CENTER_HORIZONTAL);
        }
        return this;
    }

    public void dismiss() {
        mDialog.dismiss();
    }

    public EditText getInputEditText() {
        return mInput;
    }

    private void onPositive() {
        Builder b = mBuilder;
        ListView list = mDialog.getListView();
        if (b.mInputCallback != null) {
            int n = mInput.length();
            // Input that is too short, too long, or empty when that is not allowed is refused only
            // when the positive button is tapped, and the dialog stays open without notice. The
            // library instead disables the positive button for as long as the input is invalid.
            if (n < b.mMin || n > b.mMax || n == 0 && !b.mAllowEmpty) {
                return;
            }
            b.mInputCallback.onInput(this, mInput.getText());
        }
        if (b.mSingleCallback != null) {
            int which = list.getCheckedItemPosition();
            b.mSingleCallback.onSelection(this, list, which, which < 0 ? null : b.mItems[which]);
            if (which < 0) {
                return;
            }
        }
        if (b.mMultiCallback != null) {
            List<Integer> which = new ArrayList<>();
            List<CharSequence> text = new ArrayList<>();
            for (int i = 0; i < b.mItems.length; i++) {
                if (list.isItemChecked(i)) {
                    which.add(i);
                    text.add(b.mItems[i]);
                }
            }
            b.mMultiCallback.onSelection(this, which.toArray(new Integer[0]), text.toArray(new CharSequence[0]));
        }
        if (b.mPositiveCallback != null) {
            b.mPositiveCallback.onClick(this, DialogAction.POSITIVE);
        }
        mDialog.dismiss();
    }

    public interface SingleButtonCallback {
        void onClick(MaterialDialog dialog, DialogAction which);
    }

    public interface InputCallback {
        void onInput(MaterialDialog dialog, CharSequence input);
    }

    public interface ListCallbackMultiChoice {
        boolean onSelection(MaterialDialog dialog, Integer[] which, CharSequence[] text);
    }

    public interface ListCallbackSingleChoice {
        boolean onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text);
    }

    public static class Builder {
        private final Context mContext;
        private CharSequence mTitle, mContent, mPositive, mNegative, mHint, mPrefill;
        private CharSequence[] mItems;
        private int mIcon, mSelectedIndex, mMin, mMax = Integer.MAX_VALUE, mInputType = InputType.TYPE_CLASS_TEXT;
        private Integer[] mSelectedIndices;
        private boolean mCancelable = true, mContentCenter, mAllowEmpty;
        private SingleButtonCallback mPositiveCallback;
        private ListCallbackMultiChoice mMultiCallback;
        private ListCallbackSingleChoice mSingleCallback;
        private InputCallback mInputCallback;
        private MaterialSimpleListAdapter mAdapter;

        public Builder(Context context) {
            mContext = context;
        }

        public Builder title(CharSequence title) {
            mTitle = title;
            return this;
        }

        public Builder content(CharSequence content) {
            mContent = content;
            return this;
        }

        public Builder contentGravity(GravityEnum gravity) {
            mContentCenter = gravity == GravityEnum.CENTER;
            return this;
        }

        public Builder iconRes(int iconRes) {
            mIcon = iconRes;
            return this;
        }

        public Builder positiveText(int textRes) {
            return positiveText(mContext.getText(textRes));
        }

        public Builder positiveText(CharSequence text) {
            mPositive = text;
            return this;
        }

        public Builder negativeText(int textRes) {
            return negativeText(mContext.getText(textRes));
        }

        public Builder negativeText(CharSequence text) {
            mNegative = text;
            return this;
        }

        public Builder onPositive(SingleButtonCallback callback) {
            mPositiveCallback = callback;
            return this;
        }

        public Builder cancelable(boolean cancelable) {
            mCancelable = cancelable;
            return this;
        }

        public Builder items(Collection<? extends CharSequence> items) {
            return items(items.toArray(new CharSequence[0]));
        }

        public Builder items(CharSequence... items) {
            mItems = items;
            return this;
        }

        public Builder itemsCallbackMultiChoice(Integer[] selectedIndices, ListCallbackMultiChoice callback) {
            mSelectedIndices = selectedIndices;
            mMultiCallback = callback;
            return this;
        }

        public Builder itemsCallbackSingleChoice(int selectedIndex, ListCallbackSingleChoice callback) {
            mSelectedIndex = selectedIndex;
            mSingleCallback = callback;
            return this;
        }

        /**
         * The layoutManager argument is ignored here: the rows appear in the AlertDialog's own
         * ListView. The library uses it to lay out its RecyclerView list.
         */
        public Builder adapter(MaterialSimpleListAdapter adapter, RecyclerView.LayoutManager layoutManager) {
            mAdapter = adapter;
            return this;
        }

        public Builder inputType(int type) {
            mInputType = type;
            return this;
        }

        public Builder input(CharSequence hint, CharSequence prefill, boolean allowEmpty, InputCallback callback) {
            mHint = hint;
            mPrefill = prefill;
            mAllowEmpty = allowEmpty;
            mInputCallback = callback;
            return this;
        }

        public Builder inputRange(int min, int max) {
            mMin = min;
            mMax = max;
            return this;
        }

        public MaterialDialog build() {
            return new MaterialDialog(this);
        }

        public MaterialDialog show() {
            return build().show();
        }
    }
}
