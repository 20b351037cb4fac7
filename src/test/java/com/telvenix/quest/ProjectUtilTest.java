/*
 * Pins ProjectUtil's formatting rules with fixed examples: subject names, upload and tablet
 * statuses, lab codes, and which questionnaire pages a subject's saved status opens.
 */
package com.telvenix.quest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.telvenix.quest.adapter.entity.DcdxInfo;
import com.telvenix.quest.utils.ProjectUtil;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/** The rules every subject list rests on: names, statuses, the questionnaire pages and the lab code. */
public class ProjectUtilTest {
    @Test
    public void namesStatusesAndLabCodes() {
        // A phone number has its middle four digits masked inside full-width brackets; with no
        // phone, only code-name remains.
        assertEquals("S1（138****5678）-张三", ProjectUtil.tranName("S1", "张三", "13812345678"));
        assertEquals("S1-张三", ProjectUtil.tranName("S1", "张三", ""));
        // A finished record shows 已上传 with flag "0" and 未上传 with "2"; status 无 shows nothing.
        assertEquals("", ProjectUtil.tranUpStatus("无", null));
        assertEquals("已上传", ProjectUtil.tranUpStatus("已完成", "0"));
        assertEquals("未上传", ProjectUtil.tranUpStatus("已完成", "2"));
        // Nothing is shown when both PADs match; otherwise the note names the first one.
        assertEquals("", ProjectUtil.tranWcPad("P1", "P1"));
        assertEquals("在平板(P2)中已存在", ProjectUtil.tranWcPad("P2", "P1"));
        // A site code that has no lab code yields null.
        assertEquals("H17019", ProjectUtil.getSYSID("410183"));
        assertNull(ProjectUtil.getSYSID("123456"));
    }

    @Test
    public void questionnairePagesFollowTheFurthestSectionSaved() {
        assertEquals("[A0.html]", pages(ProjectUtil.GetXsSelectList(info(""))));
        // Status 第六部分 opens pages A0 to A4, and 已完成 opens all seven.
        assertEquals("[A0.html, A1.html, A2.html, A3.html, A4.html]", pages(ProjectUtil.GetXsSelectList(info("第六部分"))));
        assertEquals(7, ProjectUtil.GetXsSelectList(info("已完成")).size());
        assertEquals("[C0.html, C1.html]", pages(ProjectUtil.GetXxSelectList(info("首页"))));
        assertEquals(3, ProjectUtil.GetXxSelectList(info("已完成")).size());
    }

    private static DcdxInfo info(String status) {
        DcdxInfo info = new DcdxInfo();
        info.setStatus(status);
        info.setQr("");
        return info;
    }

    private static String pages(List<DcdxInfo> list) {
        List<String> pages = new ArrayList<>();
        for (DcdxInfo page : list) {
            pages.add(page.getTag2());
        }
        return pages.toString();
    }
}
