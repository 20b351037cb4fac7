package com.xuexiang.xui.widget.dialog.materialdialog;

/**
 * Stand-in for MaterialDialog's button kinds: only the positive button reports back here.
 */
public enum DialogAction {
    POSITIVE
}
