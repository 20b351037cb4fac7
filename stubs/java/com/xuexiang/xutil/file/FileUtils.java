package com.xuexiang.xutil.file;

import java.io.File;

/**
 * Stand-in for XUtil's FileUtils: a File for a path.
 */
public final class FileUtils {
    private FileUtils() {
    }

    public static File getFileByPath(String path) {
        return new File(path);
    }
}
