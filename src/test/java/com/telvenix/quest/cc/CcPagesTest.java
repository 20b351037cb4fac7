/*
 * Drives the case-control pages of a launched app through their real views. Each test seeds
 * 病例对照对象表 and related tables, opens a page, taps subject rows and dialog buttons, and checks the
 * rows written back and the files left under ProjectUtil.getAzlyPath(). The helpers find views by
 * predicate, pick dialog items by text and run the main looper after every step, so each assertion
 * sees the state after all posted work. The signature pad and the picture picker are built from
 * the captured intents, and their results are handed back by hand.
 */
package com.telvenix.quest.cc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.king.signature.PaintActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.kunminx.linkage.LinkageRecyclerView;
import com.luck.picture.lib.PictureSelectorActivity;
import com.telvenix.quest.R;
import com.telvenix.quest.TestKit;
import com.telvenix.quest.activity.MainActivity;
import com.telvenix.quest.fragment.homes.HomeDcdx15Fragment;
import com.telvenix.quest.fragment.homes.HomeDcdx20Fragment;
import com.telvenix.quest.fragment.homes.HomeDcdx21Fragment;
import com.telvenix.quest.fragment.homes.HomeDcdx22Fragment;
import com.telvenix.quest.utils.ProjectUtil;
import com.telvenix.quest.utils.socket.SqlHelper;
import com.xuexiang.xpage.base.XPageFragment;
import com.xuexiang.xui.widget.dialog.materialdialog.simplelist.MaterialSimpleListItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Base64;
import java.util.function.Predicate;

/** Consent forms, case-control blood pressure and blood codes, and the spine screening details. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h1280dp")
public class CcPagesTest {
    /**
     * The launched activity: pages are opened on it, and its started intents are read from it.
     */
    private MainActivity a;
    private SQLiteDatabase db;
    /**
     * A temporary folder holding frame.png, passed to the app as camera.dir.
     */
    private File cam;

    @Before
    public void setUp() throws Exception {
        cam = Files.createTempDirectory("cam").toFile();
        // frame.png is written from the embedded Base64 bytes. The photo test checks that btn_take
        // saves exactly these bytes, and the spine test checks that the file leaves this folder.
        Files.write(new File(cam, "frame.png").toPath(), Base64.getDecoder().decode(
                "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg=="));
        System.setProperty("camera.dir", cam.getPath());
        a = TestKit.launch();
        // Site 410183 has a lab code (H17019, as ProjectUtilTest asserts), which the blood-code
        // test needs.
        TestKit.registered("410183", "PAD1");
        db = MainActivity.database;
        // Each string is code, name, school and paired code. A code starting with C gets 类型 1 and
        // any other gets 2, and 对应编码 and 对应姓名 both take the fourth field. So "K01,李四,学校A,C01"
        // becomes a type 2 row paired with C01, and every row is in 一年级 1班.
        for (String s : new String[]{"C01,张三,学校A,C01", "K01,李四,学校A,C01", "C02,王五,学校B,C02"}) {
            String[] r = s.split(",");
            db.execSQL("insert into 病例对照对象表(个人编码,姓名,性别,学校名称,年级,班级,类型,对应编码,对应姓名) values(?,?,'1',?,'一年级','1班',?,?,?)",
                    new Object[]{r[0], r[1], r[2], r[0].startsWith("C") ? "1" : "2", r[3], r[3]});
        }
    }

    @Test
    public void signSavesPadPictureIntoSignatureColumn() {
        open(HomeDcdx20Fragment.class);
        tap("C01");
        // Choosing 签名 starts the signature pad for result. The pad is built from that intent,
        // stroked, saved, and its result delivered back to the activity.
        pick("签名");
        IntentForResult req = shadowOf(a).getNextStartedActivityForResult();
        PaintActivity pad = Robolectric.buildActivity(PaintActivity.class, req.intent).setup().get();
        // The drawing surface is taken to be the first child of the first Button's grandparent, so
        // any change to the pad's layout means changing this lookup.
        View canvas = ((ViewGroup) find(pad.getWindow().getDecorView(), v -> v instanceof Button).getParent().getParent()).getChildAt(0);
        canvas.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        canvas.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 60, 40, 0));
        click(find(pad.getWindow().getDecorView(), v -> v instanceof Button && ((Button) v).getText().equals("保存")));
        shadowOf(a).receiveResult(req.intent, shadowOf(pad).getResultCode(), shadowOf(pad).getResultIntent());
        idle();
        String name = one("select 签名 from 病例对照_知情同意书 where 个人编码='C01'");
        assertTrue(name, name.matches("C01_\\d+_签名\\.png"));
        // The column holds only the file name, while the file itself lives under getAzlyPath() and
        // must not be empty.
        assertTrue(new File(ProjectUtil.getAzlyPath(), name).length() > 0);
    }

    @Test
    public void photosInsertThenUpdateAndClearUploadRecords() throws Exception {
        // An upload record exists before any photo is taken, so the final count shows that saving
        // a photo clears 上传记录.
        db.execSQL("insert into 上传记录(path) values('/x/C01_1_签名.png')");
        open(HomeDcdx20Fragment.class);
        tap("C01");
        pick("拍第一张");
        click(a.getTopPage().findViewById(R.id.btn_take));
        String first = one("select 第一张 from 病例对照_知情同意书 where 个人编码='C01'");
        assertTrue(first, first.matches("C01_\\d+_知情同意书1\\.png"));
        assertTrue(Arrays.equals(Files.readAllBytes(new File(cam, "frame.png").toPath()),
                Files.readAllBytes(new File(ProjectUtil.getAzlyPath(), first).toPath())));
        // zt=3 on the existing row shows that a second photo updates that same row, puts zt back
        // to 0 and keeps 第一张.
        db.execSQL("update 病例对照_知情同意书 set zt=3");
        tap("C01");
        pick("拍第二张");
        click(a.getTopPage().findViewById(R.id.btn_take));
        assertTrue(one("select 第二张 from 病例对照_知情同意书 where zt=0 and 第一张='" + first + "'").endsWith("_知情同意书2.png"));
        assertEquals("1", one("select count(*) from 病例对照_知情同意书"));
        assertEquals("0", one("select count(*) from 上传记录"));
    }

    @Test
    public void viewerShowsSignatureThenPhotosOnlyWhenThereAreAny() {
        open(HomeDcdx20Fragment.class);
        tap("C01");
        // C01 has no consent record yet and gets three options; K01, given a record below, offers
        // 查看知情同意书.
        assertEquals(3, dialog().getListView().getAdapter().getCount());
        dialog().dismiss();
        db.execSQL("insert into 病例对照_知情同意书(个人编码,第一张,签名,PC) values('K01','p1.png','s.png','1')");
        ((EditText) a.getTopPage().findViewById(R.id.et_code)).setText("K01");
        idle();
        tap("K01");
        pick("查看知情同意书");
        Intent viewer = shadowOf(a).getNextStartedActivity();
        // The paths list the signature before the photo, each one under getAzlyPath().
        assertEquals(Arrays.asList(ProjectUtil.getAzlyPath() + "/s.png", ProjectUtil.getAzlyPath() + "/p1.png"),
                Arrays.asList(viewer.getStringArrayExtra("paths")));
    }

    @Test
    public void otherPadFormAsksBeforeOpening() {
        // A record saved on PAD2, while this tablet is PAD1, brings up the warning first;
        // confirming it leads on to the 选项 dialog.
        db.execSQL("insert into 病例对照_知情同意书(个人编码,PAD名称,zt,PC) values('K01','PAD2',3,'1')");
        open(HomeDcdx20Fragment.class);
        tap("K01");
        assertTrue(shadowOf(dialog()).getMessage().toString().startsWith("知情同意书在其他PAD存在"));
        ok();
        assertEquals("选项", shadowOf(dialog()).getTitle().toString());
    }

    @Test
    public void groupedListFollowsClassCompletionAndSearchFilters() {
        // C02 gets a signature record, which the 已完成 filter below counts as complete.
        db.execSQL("insert into 病例对照_知情同意书(个人编码,签名,PC) values('C02','s.png','1')");
        XPageFragment page = open(HomeDcdx20Fragment.class);
        LinkageRecyclerView<?> list = page.findViewById(R.id.recyclerView);
        // There are two groups, one per school-grade-class: 学校A一年级1班 holds C01 and K01, and
        // 学校B一年级1班 holds C02.
        assertEquals(2, list.getPrimaryAdapter().getItemCount());
        assertEquals(6, list.getSecondaryAdapter().getItemCount()); // 2 headers, 3 rows, footer
        click(((ViewGroup) list.getChildAt(0)).getChildAt(1)); // the second title brings its group to the top
        RecyclerView rows = (RecyclerView) ((ViewGroup) list.getChildAt(1)).getChildAt(0);
        // Group A's header is at 0, its two rows at 1 and 2, and group B's header at 3.
        assertEquals(3, ((LinearLayoutManager) rows.getLayoutManager()).findFirstVisibleItemPosition());
        filter(page, 1, "已完成");
        // Only 学校B's header, C02 and the footer remain.
        assertEquals(3, list.getSecondaryAdapter().getItemCount());
        assertNotNull(row("C02"));
        filter(page, 1, "全部");
        filter(page, 0, "学校A一年级1班");
        // What remains is 学校A's header, its two rows and the footer.
        assertEquals(4, list.getSecondaryAdapter().getItemCount());
        ((EditText) page.findViewById(R.id.et_code)).setText("李四");
        idle();
        // Searching by name narrows class A to K01: one header, one row and the footer.
        assertEquals(3, list.getSecondaryAdapter().getItemCount());
        assertNotNull(row("K01"));
    }

    @Test
    public void bloodPressureOpensFormAndReloadsOnReturn() {
        db.execSQL("insert into 病例对照_血压和心率测量记录(个人编码,PAD名称,zt,PC) values('K01','PAD2',3,'1')");
        open(HomeDcdx21Fragment.class);
        // K01's record on PAD2 needs confirming first; ok() then opens the form for result.
        tap("K01");
        ok();
        IntentForResult req = shadowOf(a).getNextStartedActivityForResult();
        // The form receives its page, xy_bl.html, and the subject code as extras.
        assertEquals("xy_bl.html", req.intent.getStringExtra("url"));
        assertEquals("K01", req.intent.getStringExtra("code"));
        db.execSQL("insert into 病例对照_血压和心率测量记录(个人编码,PC) values('C01','2')");
        // Even a cancelled result reloads the list, so the C01 record inserted while the form was
        // open shows 已完成.
        shadowOf(a).receiveResult(req.intent, Activity.RESULT_CANCELED, null);
        idle();
        assertEquals("已完成", ((TextView) row("C01").findViewById(R.id.tv_status)).getText().toString());
    }

    @Test
    public void bloodCodeChecksSiteLengthAndRepeatsThenSaves() {
        // 000000 has no lab code, so the first tap stops with 实验室代码为空！.
        db.execSQL("update 系统设置表 set 监测点代码='000000'");
        open(HomeDcdx22Fragment.class);
        tap("C01");
        assertEquals("实验室代码为空！", shadowOf(dialog()).getMessage().toString());
        db.execSQL("update 系统设置表 set 监测点代码='410183'");
        // The page is opened again after the change, so the new site code is in use.
        open(HomeDcdx22Fragment.class);
        // Five digits save nothing; the six digits typed next are saved on the following ok.
        code("C01", "12345");
        assertEquals("0", one("select count(*) from 病例对照_个人编码与采血编码关联"));
        type("123456");
        // The stored code is the lab code followed by the six digits, H17019 + 123456, and 早餐是否吃东西
        // is 1 from the first answer.
        assertEquals("H17019123456,123456,1", one("select 采血编码||','||采血编码后六位||','||早餐是否吃东西 from 病例对照_个人编码与采血编码关联 where 个人编码='C01'"));
        assertEquals("123456", ((TextView) row("C01").findViewById(R.id.tv_status)).getText().toString());
        code("K01", "123456");
        // 123456 already belongs to C01, so K01 may not take it.
        assertEquals("采血编码重复，请重新录入！", shadowOf(dialog()).getMessage().toString());
        db.execSQL("update 病例对照_个人编码与采血编码关联 set zt=3");
        code("C01", "654321");
        // Entering a new code for an uploaded row (zt=3) replaces the code and sets zt back to 0.
        assertEquals("H17019654321,0", one("select 采血编码||','||zt from 病例对照_个人编码与采血编码关联"));
        db.execSQL("update 病例对照_个人编码与采血编码关联 set zt=3");
        code("C01", "654321"); // the subject's own code is no repeat
        assertEquals("H17019654321,0", one("select 采血编码||','||zt from 病例对照_个人编码与采血编码关联"));
    }

    @Test
    public void spineDetailsSaveChecksAndReopen() throws Exception {
        // There is one consent image with its file and one, S01_gone.jpg, without a file, so only
        // images whose files exist can carry over.
        File consent = new File(ProjectUtil.getAzlyPath(), "S01_c.jpg");
        consent.getParentFile().mkdirs();
        Files.write(consent.toPath(), new byte[]{1});
        db.execSQL("insert into 三筛知情同意书(个人编码,文件名称,PC) values('S01','S01_c.jpg','1'),('S01','S01_gone.jpg','2')");
        a.getTopPage().openNewPageForResult(HomeDcdx15Fragment.class, "code", "S01", 1);
        idle();
        XPageFragment page = a.getTopPage();
        assertEquals(3, ((RecyclerView) page.findViewById(R.id.recycler_view1)).getAdapter().getItemCount());
        // Saving checks the diagnosis first and the treatment second; each missing choice stops
        // the save with its own toast.
        click(page.findViewById(R.id.btn_save));
        assertEquals("请选择初步诊断", ShadowToast.getTextOfLatestToast());
        click(page.findViewById(R.id.rb2));
        click(page.findViewById(R.id.btn_save));
        assertEquals("请选择治疗原则", ShadowToast.getTextOfLatestToast());
        // Checked boxes are saved by number, joined with commas, so cb1, cb3 and cb10 give 1,3,10.
        for (int id : new int[]{R.id.cb1, R.id.cb3, R.id.cb10}) {
            click(page.findViewById(id));
        }
        ((EditText) page.findViewById(R.id.other)).setText("理疗");
        RecyclerView photos = page.findViewById(R.id.recycler_view2);
        // Tapping the empty first photo cell opens the picture picker for result; once it holds a
        // picture, the same tap opens PicturePreviewActivity.
        click(photos.getChildAt(0));
        IntentForResult req = shadowOf(a).getNextStartedActivityForResult();
        PictureSelectorActivity picker = Robolectric.buildActivity(PictureSelectorActivity.class, req.intent).setup().get();
        // Selects the first CheckBox in the picker, then confirms with 确定.
        click(find(picker.getWindow().getDecorView(), v -> v instanceof CheckBox));
        click(find(picker.getWindow().getDecorView(), v -> v instanceof Button && ((Button) v).getText().equals("确定")));
        shadowOf(a).receiveResult(req.intent, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        idle();
        click(photos.getChildAt(0));
        assertTrue(shadowOf(a).getNextStartedActivity().getComponent().getClassName().endsWith("PicturePreviewActivity"));
        click(page.findViewById(R.id.btn_save));
        String name = one("select 文件名称 from 拍摄外观照 where 个人编码='S01'");
        assertTrue(new File(ProjectUtil.getAzlyPath(), name).exists() && name.startsWith("S01_"));
        // The chosen picture no longer sits in cam after saving.
        assertFalse(new File(cam, "frame.png").exists());
        assertEquals("1", one("select 是否有CT和MRI影像 from CT和MRI影像 where 个人编码='S01'"));
        // rb2 saves 初步诊断 as 2. The check below passes only while S01 keeps a single consent row,
        // because group_concat would join several names with commas.
        assertEquals("2|1,3,10|理疗", one("select 初步诊断||'|'||治疗原则||'|'||其他疗法 from 三筛检查复核结果"));
        // The image whose file is gone gets no new row.
        assertTrue(new File(ProjectUtil.getAzlyPath(), one("select group_concat(文件名称) from 三筛知情同意书 where 个人编码='S01'")).exists());
        a.getTopPage().openNewPageForResult(HomeDcdx15Fragment.class, "code", "S01", 1);
        idle();
        page = a.getTopPage();
        assertTrue(((CompoundButton) page.findViewById(R.id.rb2)).isChecked() && ((CompoundButton) page.findViewById(R.id.cb10)).isChecked());
        assertEquals("理疗", ((EditText) page.findViewById(R.id.other)).getText().toString());
        assertEquals(2, ((RecyclerView) page.findViewById(R.id.recycler_view2)).getAdapter().getItemCount());
        click(page.findViewById(R.id.btn_save));
        // Saving again leaves a 删除 row for S01's earlier photo and stores the photo under a new
        // name.
        assertEquals("1", one("select count(*) from 拍摄外观照 where 数据类型='删除' and 个人编码gid='S01'"));
        assertFalse(name.equals(one("select 文件名称 from 拍摄外观照 where 个人编码='S01'")));
    }

    /** Taps the subject's row, answers 是 to the breakfast question and enters the digits. */
    private void code(String uid, String digits) {
        tap(uid);
        ok();
        // The first ok, with no answer chosen, is refused with the toast 请选择; only then is item 0
        // picked and confirmed.
        assertEquals("请选择", ShadowToast.getTextOfLatestToast());
        shadowOf(dialog()).clickOnItem(0);
        ok();
        type(digits);
    }

    private void type(String digits) {
        ((EditText) find(dialog().getWindow().getDecorView(), v -> v instanceof EditText)).setText(digits);
        ok();
    }

    private void filter(XPageFragment page, int tab, String text) {
        // ddm_content's first child is the tab row and its second holds the open tab's list; every
        // item equal to text is clicked.
        ViewGroup menu = page.findViewById(R.id.ddm_content);
        click(((ViewGroup) menu.getChildAt(0)).getChildAt(tab));
        ListView lv = (ListView) ((ViewGroup) menu.getChildAt(1)).getChildAt(0);
        for (int i = 0; i < lv.getCount(); i++) {
            if (text.equals(lv.getItemAtPosition(i))) {
                lv.performItemClick(null, i, i);
            }
        }
        idle();
    }

    private XPageFragment open(Class<? extends XPageFragment> page) {
        // openPage is followed by a looper run, so the page returned is the new top page.
        a.openPage(page);
        idle();
        return a.getTopPage();
    }

    private View row(String uid) {
        // Rows are matched by tv_name starting with the code plus '-', the code-name form of
        // ProjectUtil.tranName, so C01 never matches C010.
        return find(a.getTopPage().requireView(), v -> v.getId() == R.id.card_view
                && ((TextView) v.findViewById(R.id.tv_name)).getText().toString().startsWith(uid + "-"));
    }

    private void tap(String uid) {
        click(row(uid));
    }

    private AlertDialog dialog() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private void pick(String text) {
        // Clicks every item whose MaterialSimpleListItem content equals text, then runs the
        // looper.
        ListAdapter items = dialog().getListView().getAdapter();
        for (int i = 0; i < items.getCount(); i++) {
            if (((MaterialSimpleListItem) items.getItem(i)).getContent().equals(text)) {
                shadowOf(dialog()).clickOnItem(i);
            }
        }
        idle();
    }

    private void ok() {
        click(dialog().getButton(DialogInterface.BUTTON_POSITIVE));
    }

    private static void click(View v) {
        // performClick is followed by a looper run, so whatever the click posts has happened
        // before the next assertion; a null view throws here.
        v.performClick();
        idle();
    }

    private static void idle() {
        ShadowLooper.idleMainLooper();
    }

    private String one(String sql) {
        // Returns "" when the query gives no row or NULL.
        return SqlHelper.getstring(db, sql);
    }

    private static View find(View v, Predicate<View> p) {
        // Searches depth-first, testing a parent before its children, and returns the first match
        // or null.
        if (p.test(v)) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View r = find(((ViewGroup) v).getChildAt(i), p);
            if (r != null) {
                return r;
            }
        }
        return null;
    }
}
