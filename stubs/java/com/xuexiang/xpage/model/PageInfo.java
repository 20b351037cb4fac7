package com.xuexiang.xpage.model;

import com.xuexiang.xpage.enums.CoreAnim;

/**
 * Stand-in for XPage's page description: a registry entry, or a tile of the home grids (pages
 * open without parameters or animation here).
 */
public class PageInfo {
    private String name;
    private String classPath;
    private int extra;

    public PageInfo() {
    }

    public PageInfo(String name, String classPath, String params, CoreAnim anim, int extra) {
        this.name = name;
        this.classPath = classPath;
        this.extra = extra;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getClassPath() {
        return classPath;
    }

    public int getExtra() {
        return extra;
    }

    public void setExtra(int extra) {
        this.extra = extra;
    }
}
