/*
 * Wraps a DcdxInfo for the linkage list: one constructor builds a titled header row, the other an
 * item row.
 */
package com.telvenix.quest.widget.linkage;

import com.kunminx.linkage.bean.BaseGroupedItem;
import com.telvenix.quest.adapter.entity.DcdxInfo;

public class DcdxGroupedItem extends BaseGroupedItem<DcdxInfo> {
    public DcdxGroupedItem(boolean isHeader,String header) {
        super(isHeader,header);
    }
    public DcdxGroupedItem(DcdxInfo item) {
        super(item);
    }
}
