/*
 * Robolectric tests that call Main2Activity's save, load, close and code methods directly, then
 * read the stored rows and the V_ views from MainActivity.database with SQL. setUp launches the
 * app through TestKit and seeds one subject, S1. open builds the form activity from an Intent,
 * table reads the target table out of the page's HTML asset, and save chains the two, saves,
 * closes and checks the activity finishes with RESULT_CANCELED. Most queries join several columns
 * with '||' so that one string checks a whole row.
 */
package com.telvenix.quest.forms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.DatabaseUtils;

import com.telvenix.quest.TestKit;
import com.telvenix.quest.activity.MainActivity;
import com.telvenix.quest.fragment.homes.Main2Activity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** The form pages save their subject's row through Main2Activity's bridge; the lists' views follow. */
@RunWith(RobolectricTestRunner.class)
public class FormsTest {
    @Before
    public void setUp() {
        TestKit.launch();
        // S1 is the subject every form below saves under, so each query sees exactly one matching
        // row.
        MainActivity.database.execSQL("insert into 调查对象表(个人编码,姓名,学校名称,年级,班级) values('S1','张三','一中','1','1')");
    }

    private static String get(String sql, String... args) {
        // stringForQuery yields only the first column of the first row, which is why the tests
        // concatenate columns into one value.
        return DatabaseUtils.stringForQuery(MainActivity.database, sql, args);
    }

    private static Main2Activity open(String page, String code) {
        Intent it = new Intent(RuntimeEnvironment.getApplication(), Main2Activity.class)
                .putExtra("url", page).putExtra("code", code).putExtra("type", code == null ? "swyb" : "学生");
        return Robolectric.buildActivity(Main2Activity.class, it).setup().get();
    }

    /** The table named by the page's form, as form.js passes it to the bridge. */
    private static String table(String page) throws Exception {
        try (Scanner s = new Scanner(RuntimeEnvironment.getApplication().getAssets().open(page), "UTF-8")) {
            // The "\A" delimiter makes next() return the whole asset as one token, so the regex
            // searches the full page.
            Matcher m = Pattern.compile("data-table=\"([^\"]+)\"").matcher(s.useDelimiter("\\A").next());
            // Fails with the page name as the message when the page has no data-table attribute.
            assertTrue(page, m.find());
            return m.group(1);
        }
    }

    private static void save(String page, String code, String json) throws Exception {
        Main2Activity a = open(page, code);
        a.save(table(page), json);
        a.close();
        // close is expected to finish the activity, and the result code stays RESULT_CANCELED even
        // after a save.
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(a).getResultCode());
    }

    @Test
    public void firstSaveInsertsLaterSavesUpdateAndTheListShowsNotUploaded() throws Exception {
        Main2Activity a = open("sljc.html", "S1");
        // Before any save, load returns an empty JSON object rather than null.
        assertEquals("{}", a.load("视力检查"));
        a.save("视力检查", "{\"左眼视力\":\"5.0\",\"右眼视力\":\"4.9\"}");
        // The first save inserts a row with the code in both 个人编码 and 个人编码gid and zt 0.
        assertEquals("S1|S1|0|4.9", get("select 个人编码||'|'||个人编码gid||'|'||zt||'|'||右眼视力 from 视力检查"));
        // The start and end times are equal and 14 characters long on an insert, and gid equals a
        // non-empty PC.
        assertEquals("1", get("select 调查开始时间=调查结束时间 and length(调查开始时间)=14 and gid=PC and PC<>'' from 视力检查"));
        assertEquals("已完成|1", get("select 视力检查完成||'|'||视力检查上传 from V_调查对象表 where 个人编码='S1'"));

        MainActivity.database.execSQL("update 视力检查 set zt=1");
        // With zt set to 1 the view's 视力检查上传 reads 0, the reverse of the 1 it showed for zt 0.
        assertEquals("0", get("select 视力检查上传 from V_调查对象表"));
        a.save("视力检查", "{\"右眼视力\":\"5.1\"}");
        // The second save updates the same row (count 1), keeps 左眼视力 from the first save, takes
        // the new 右眼视力 and sets zt back to 0.
        assertEquals("1|0|5.0|5.1", get("select count(*)||'|'||zt||'|'||左眼视力||'|'||右眼视力 from 视力检查"));
        assertTrue(a.load("视力检查").contains("\"右眼视力\":\"5.1\""));
        assertEquals("S1", a.code());
        assertEquals("已完成|1", get("select 视力检查完成||'|'||视力检查上传 from V_调查对象表"));
    }

    @Test
    public void studentQuestionnaireStatusMovesOnAsSectionsAreSaved() throws Exception {
        String[] status = {"首页", "第一至三部分", "第四至五部分", "第六部分", "第七至八部分", "第九至十部分", "已完成"};
        assertEquals("", get("select 学生问卷完成 from V_调查对象表"));
        // Pages A0 to A6 are saved in order, and after each one 学生问卷完成 must show status[i].
        for (int i = 0; i < 7; i++) {
            save("A" + i + ".html", "S1", "{\"答案\":\"" + i + "\"}");
            assertEquals(status[i], get("select 学生问卷完成 from V_调查对象表"));
        }
        // After all seven pages the view counts 7 for 学生问卷上传.
        assertEquals("7", get("select 学生问卷上传 from V_调查对象表"));
    }

    @Test
    public void schoolQuestionnaireStatusMovesOn() throws Exception {
        // The school subject lives in 学校表 and is read back through V_学校问卷.
        MainActivity.database.execSQL("insert into 学校表(个人编码,学校名称) values('X1','一中')");
        String[] status = {"首页", "第一至第三部分", "已完成"};
        for (int i = 0; i < 3; i++) {
            save("C" + i + ".html", "X1", "{\"答案\":\"a\"}");
            assertEquals(status[i], get("select 学校问卷完成 from V_学校问卷 where 个人编码='X1'"));
        }
    }

    @Test
    public void caseControlBloodPressureAndSampleBoxes() throws Exception {
        MainActivity.database.execSQL("insert into 病例对照对象表(个人编码,姓名,学校名称,年级,班级,类型,对应编码) values('B1','赵','一中','1','1','1','B1')");
        save("xy_bl.html", "B1", "{\"收缩压\":\"120\"}");
        assertEquals("已完成|1", get("select 血压和心率测量记录完成||'|'||血压和心率测量记录上传 from V_调查对象表_病例对照"));
        // A case-control subject appears in V_调查对象表_病例对照 only, never in V_调查对象表.
        assertEquals("0", get("select count(*) from V_调查对象表 where 个人编码='B1'"));

        Main2Activity box = open("ldhgl.html", null);
        assertEquals("{}", box.load(table("ldhgl.html")));
        save("ldhgl.html", null, "{\"冷冻盒编号\":\"H1\"}");
        save("ldhgl.html", null, "{\"冷冻盒编号\":\"H2\"}");
        // Two saves without a code give two rows with distinct PCs, and count(个人编码) is 0 because
        // no subject code is stored.
        assertEquals("2|2|0", get("select count(distinct PC)||'|'||count(冷冻盒编号)||'|'||count(个人编码) from 冷冻盒管理"));
    }
}
