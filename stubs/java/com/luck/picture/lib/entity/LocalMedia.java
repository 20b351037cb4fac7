package com.luck.picture.lib.entity;

/**
 * Stand-in for PictureSelector's media entry. The stand-in keeps only the path; duration, choose
 * mode and MIME type are taken for the callers' sake.
 */
public class LocalMedia {
    private final String path;

    public LocalMedia(String path, long duration, int chooseModel, String mimeType) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
