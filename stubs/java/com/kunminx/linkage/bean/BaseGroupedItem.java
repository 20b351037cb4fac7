package com.kunminx.linkage.bean;

/**
 * Stand-in for Linkage-RecyclerView's grouped row: a group header (header text) or an item
 * (info).
 */
public class BaseGroupedItem<T> {
    public boolean isHeader;
    public String header;
    public T info;

    public BaseGroupedItem(boolean isHeader, String header) {
        this.isHeader = isHeader;
        this.header = header;
    }

    public BaseGroupedItem(T info) {
        this.info = info;
    }
}
