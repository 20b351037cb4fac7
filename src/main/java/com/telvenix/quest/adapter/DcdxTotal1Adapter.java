/*
 * Reuses the subject-list row to show one school's statistics. The sex icon is hidden, and the
 * name view carries the school name followed by ten labelled module counts.
 */
package com.telvenix.quest.adapter;

import android.view.View;
import android.widget.TextView;

import com.telvenix.quest.R;
import com.telvenix.quest.adapter.entity.DcdxInfo;

/**
 * The statistics: one row per school, its name and each module's count.
 */
public class DcdxTotal1Adapter extends DcdxView0ListAdapter {
    private static final String[] MODULES = {"知情同意书", "家长问卷", "学生问卷", "脊柱检查", "脊柱侧凸", "身体测量记录",
            "身体测量腰围记录", "血压和心率测量记录", "视力检查", "个人编码与采血编码关联"};

    @Override
    protected void bind(View view, DcdxInfo info) {
        // HomeTotal1Fragment.gettj keeps the columns under setters of other names, in this order.
        String[] counts = {info.getStatus(), info.getCz(), info.getJcStatus(), info.getImg1(), info.getUpStatus(),
                info.getImg2(), info.getQr(), info.getTag(), info.getTag2(), info.getUid()};
        StringBuilder text = new StringBuilder(info.getName());
        // The first label starts on a new line after the name and later ones follow two spaces,
        // giving "SchoolA\n知情同意书:5  家长问卷:3 ..."; MODULES and counts must keep the same length and
        // order.
        for (int i = 0; i < counts.length; i++) {
            text.append(i == 0 ? "\n" : "  ").append(MODULES[i]).append(":").append(counts[i]);
        }
        view.findViewById(R.id.iv_sex).setVisibility(View.GONE);
        ((TextView) view.findViewById(R.id.tv_name)).setText(text);
    }
}
