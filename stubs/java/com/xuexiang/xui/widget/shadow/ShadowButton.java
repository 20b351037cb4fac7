package com.xuexiang.xui.widget.shadow;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * Stand-in for XUI's ShadowButton: a plain button (no shadow).
 */
public class ShadowButton extends Button {
    public ShadowButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
