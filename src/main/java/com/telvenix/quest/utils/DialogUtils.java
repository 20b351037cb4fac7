/*
 * Shows a one-button 提示 dialog with the given text. The two-argument form uses icon_tip, while the
 * three-argument form takes any drawable, such as icon_warning in Utils.login.
 */
package com.telvenix.quest.utils;

import android.content.Context;

import com.telvenix.quest.R;
import com.xuexiang.xui.widget.dialog.materialdialog.MaterialDialog;

/**
 * 提示对话框
 */
public class DialogUtils {

    public static void showDialog(Context context, String msg) {
        showDialog(context, msg, R.drawable.icon_tip);
    }

    public static void showDialog(Context context, String msg, int iconRes) {
        new MaterialDialog.Builder(context).title("提示").content(msg).iconRes(iconRes).positiveText("确定").show();
    }
}
