/*
 * Adapts a file path to the XUI preview interface, giving the path itself as the URL the viewer
 * loads.
 */
package com.telvenix.quest.adapter.entity;

import com.xuexiang.xui.widget.imageview.preview.PreviewInfo;

/**
 * One image for the viewer, by its full file path.
 */
public class ImageViewInfo implements PreviewInfo {
    private final String path;

    public ImageViewInfo(String path) {
        this.path = path;
    }

    @Override
    public String getUrl() {
        return path;
    }
}
