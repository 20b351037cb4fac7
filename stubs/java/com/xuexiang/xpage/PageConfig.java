package com.xuexiang.xpage;

import com.xuexiang.xpage.model.PageInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for XPage's configuration: holds the page registry the app hands over at start.
 */
public final class PageConfig {
    private static List<PageInfo> sPages = new ArrayList<>();

    private PageConfig() {
    }

    public static void init(List<PageInfo> pages) {
        sPages = pages;
    }

    /** The registry entry of a page class, or null. */
    public static PageInfo find(Class<?> clazz) {
        for (PageInfo info : sPages) {
            if (clazz.getName().equals(info.getClassPath())) {
                return info;
            }
        }
        return null;
    }
}
