package com.xuexiang.xui.widget.imageview.preview;

/**
 * Stand-in for XUI's preview item contract: where an image to preview lies (a file path).
 */
public interface PreviewInfo {
    String getUrl();
}
