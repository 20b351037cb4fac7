package com.xuexiang.xui.widget.dialog.materialdialog;

/**
 * Stand-in for MaterialDialog's text gravity.
 */
public enum GravityEnum {
    CENTER
}
