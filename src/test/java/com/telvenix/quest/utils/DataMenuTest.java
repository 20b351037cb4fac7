/*
 * Tests that drive the data pages (download, upload, file upload, reupload, renumber and delete)
 * end to end on a registered PAD. setUp launches MainActivity and registers it through TestKit;
 * row seeds a pending record whose gid and PC share one fresh guid; the Ui helpers click, type,
 * choose dialog items, read dialog text and wait on conditions. Uploads go through XHttp, whose
 * base URL some tests point at a refused or silent port to force failures before restoring
 * TestKit.server(). Every outcome is checked by querying MainActivity.database through SqlHelper.
 */
package com.telvenix.quest.utils;

import static com.telvenix.quest.utils.Ui.await;
import static com.telvenix.quest.utils.Ui.choose;
import static com.telvenix.quest.utils.Ui.click;
import static com.telvenix.quest.utils.Ui.clickForDialog;
import static com.telvenix.quest.utils.Ui.message;
import static com.telvenix.quest.utils.Ui.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;

import com.telvenix.quest.R;
import com.telvenix.quest.TestKit;
import com.telvenix.quest.activity.MainActivity;
import com.telvenix.quest.fragment.homes.HomeDcdx1Fragment;
import com.telvenix.quest.fragment.homes.HomeDcdx20Fragment;
import com.telvenix.quest.fragment.utils.UMenu1Fragment;
import com.telvenix.quest.fragment.utils.UMenu2Fragment;
import com.telvenix.quest.fragment.utils.UMenu3Fragment;
import com.telvenix.quest.fragment.utils.UMenu4Fragment;
import com.telvenix.quest.fragment.utils.UMenu5Fragment;
import com.telvenix.quest.fragment.utils.UMenu6_0Fragment;
import com.telvenix.quest.fragment.utils.UMenu6_1Fragment;
import com.telvenix.quest.fragment.utils.UMenu6_2Fragment;
import com.telvenix.quest.fragment.utils.UMenu6_3Fragment;
import com.telvenix.quest.utils.socket.SqlHelper;
import com.telvenix.quest.utils.socket.UpdateManager;
import com.xuexiang.xhttp2.XHttp;
import com.xuexiang.xpage.base.XPageActivity;
import com.xuexiang.xpage.base.XPageFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/** The data menu against the server stand-in, for a PAD registered at site 410183. */
@RunWith(RobolectricTestRunner.class)
public class DataMenuTest {
    /**
     * The launched MainActivity; pages open in it and back keys are sent to it.
     */
    private MainActivity a;

    @Before
    public void setUp() throws Exception {
        a = TestKit.launch();
        TestKit.registered("410183", "PAD1");
    }

    private static void sql(String sql, Object... args) {
        MainActivity.database.execSQL(sql, args);
    }

    private static String get(String sql, String... args) {
        // String.valueOf lets counts and zt values compare with string literals.
        return String.valueOf(SqlHelper.getsl(MainActivity.database, sql, args));
    }

    /** A pending record of table for code; returns its PC. */
    private static String row(String table, String code) {
        String pc = SqlHelper.guid();
        // 个人编码 and 个人编码gid both hold the code, gid and PC share the guid, and PAD名称 matches the
        // registered PAD1.
        sql("insert into " + table + "(个人编码,个人编码gid,gid,PC,PAD名称) values(?,?,?,?,'PAD1')", code, code, pc, pc);
        return pc;
    }

    private XPageFragment open(Class<? extends XPageFragment> page) {
        a.openPage(page);
        // Idling finishes the page transaction so getTopPage returns the new page.
        ShadowLooper.idleMainLooper();
        return a.getTopPage();
    }

    /** Opens 上传数据 and waits for its sign-in. */
    private XPageFragment uploadPage() throws Exception {
        XPageFragment page = open(UMenu2Fragment.class);
        // The upload page signs in in the background; waiting for a non-empty login token keeps
        // the upload click from racing the sign-in.
        await(() -> !SettingSPUtils.getInstance().getLoginToken().isEmpty());
        return page;
    }

    private String upload() throws Exception {
        return clickForDialog(uploadPage(), R.id.btn_commit);
    }

    /** Opens 删除问卷 and returns its 删除上传重复问卷 tab. */
    private XPageFragment duplicateTab() {
        XPageFragment host = open(UMenu6_0Fragment.class);
        ShadowLooper.idleMainLooper();
        return (XPageFragment) host.getChildFragmentManager().getFragments().stream()
                .filter(f -> f instanceof UMenu6_2Fragment).findFirst().get();
    }

    @Test
    public void uploadSendsPendingRowsThenHasNoneLeft() throws Exception {
        String pc = row("身体测量记录", "41018301001");
        XPageFragment page = uploadPage();
        assertEquals("上传成功", clickForDialog(page, R.id.btn_commit));
        // A successful upload sets the row's zt to 1, so a second upload finds nothing pending.
        assertEquals("1", get("select zt from 身体测量记录 where PC=?", pc));
        assertEquals("没有数据可上传", clickForDialog(page, R.id.btn_commit));
    }

    @Test
    public void duplicateReplyMarksTheRecord() throws Exception {
        row("视力检查", "41018301002");
        assertEquals("上传成功", upload());
        // A new PC and zt 0 make the same subject's record pending again, so the server rejects it
        // on its unique 个人编码.
        sql("update 视力检查 set PC=?,zt=0", SqlHelper.guid());
        assertTrue(upload().endsWith("UNIQUE constraint failed: 视力检查.个人编码"));
        // The rejected row is kept locally and marked 重复录入 in ztmsg.
        assertEquals("1", get("select count(*) from 视力检查 where ztmsg='重复录入'"));
    }

    @Test
    public void networkErrorIsShownAndARetryUploads() throws Exception {
        row("视力检查", "41018301003");
        XPageFragment page = uploadPage();
        // Port 1 on the loopback refuses the connection; the row stays pending, so the retry
        // against TestKit.server() uploads it.
        XHttp.setBaseUrl("http://127.0.0.1:1");
        assertEquals("网络连接异常", clickForDialog(page, R.id.btn_commit));
        XHttp.setBaseUrl("http://" + TestKit.server());
        assertEquals("上传成功", clickForDialog(page, R.id.btn_commit));
    }

    @Test
    public void aFailedSignInStaysShownOnTheUploadPage() throws Exception {
        // A refused server address makes sign-in fail; the page's status view must then show the
        // network error text.
        sql("update 服务器配置 set 服务器地址='127.0.0.1:1'");
        View status = open(UMenu2Fragment.class).findViewById(R.id.msv_status);
        ArrayList<View> found = new ArrayList<>();
        await(() -> {
            // findViewsWithText appends to found on each poll, so the check passes once any
            // matching view is shown.
            status.findViewsWithText(found, "网络连接异常", View.FIND_VIEWS_WITH_TEXT);
            return !found.isEmpty() && found.get(0).isShown();
        });
    }

    @Test
    public void backIsHeldWhileUploading() throws Exception {
        row("视力检查", "41018301005");
        XPageFragment page = uploadPage();
        // Port 0 picks a free port; the socket accepts connections but never replies, so the
        // upload stays in flight.
        try (ServerSocket silent = new ServerSocket(0)) { // takes connections, never answers
            XHttp.setBaseUrl("http://127.0.0.1:" + silent.getLocalPort());
            click(page, R.id.btn_commit);
            // A disabled commit button marks the upload as running.
            await(() -> !page.findViewById(R.id.btn_commit).isEnabled());
            // Back as the activity gets it when no view takes the key.
            for (int action : new int[]{KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP}) {
                // Both key actions are sent with the decor view's dispatcher state so the activity
                // sees a full back press; the page must stay on top.
                new KeyEvent(action, KeyEvent.KEYCODE_BACK).dispatch(a, a.getWindow().getDecorView().getKeyDispatcherState(), a);
            }
            assertSame(page, a.getTopPage());
        }
        // Closing the socket ends the hanging request, after which the button is enabled again.
        await(() -> page.findViewById(R.id.btn_commit).isEnabled());
    }

    @Test
    public void detailsShowUnfinishedStudentsAndRecountOnReturn() throws Exception {
        sql("insert into 调查对象表(个人编码,姓名) values('T1','甲')");
        // The unfinished student T1 makes the tip bar with 查看详情 visible.
        View tip = open(UMenu2Fragment.class).findViewById(R.id.tip_titlebar);
        click(tip, "查看详情");
        XPageFragment list = a.getTopPage();
        assertTrue(list instanceof HomeDcdx1Fragment);
        assertEquals("未完成", list.getArguments().getString("status"));
        row("学生第十一部分", "T1");
        // T1 gets its 学生第十一部分 record while the list is open, so returning recounts and hides the
        // tip.
        list.popToBack();
        assertEquals(View.GONE, tip.getVisibility());
    }

    @Test
    public void uploadPageMenuOpensTheDeletePages() throws Exception {
        XPageFragment page = open(UMenu2Fragment.class);
        click(page.requireView(), "菜单");
        ((ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()).performItemClick(null, 0, 0);
        assertTrue(((XPageActivity) TestKit.follow(a)).getTopPage() instanceof UMenu6_0Fragment);
    }

    @Test
    public void caseControlDeleteFromTheLongPressMenu() throws Exception {
        sql("insert into 病例对照对象表(个人编码,姓名,学校名称,年级,班级,类型,对应编码) values('C9','丙','A','1','1','1','C9')");
        row("病例对照_知情同意书", "C9");
        row("病例对照_血压和心率测量记录", "C9");
        // Long-pressing the case-control card offers a popup menu whose item 0 opens
        // UMenu6_3Fragment.
        open(HomeDcdx20Fragment.class).findViewById(R.id.card_view).performLongClick();
        ((ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()).performItemClick(null, 0, 0);
        XPageFragment page = a.getTopPage();
        assertTrue(page instanceof UMenu6_3Fragment);
        click(page, R.id.btn_commit);
        choose("知情同意书");
        assertEquals("操作成功", message());
        assertEquals("0", get("select count(*) from 病例对照_知情同意书"));
        assertEquals("1", get("select count(*) from 病例对照_血压和心率测量记录"));
        // Only the chosen table loses its rows, and each deletion is logged in 删除记录 by module and
        // code.
        assertEquals("1", get("select count(*) from 删除记录 where 模块='病例对照_知情同意书' and 编码='C9'"));
    }

    @Test
    public void downloadStoresRosterAndRecordsOfOtherPads() throws Exception {
        // The 家长问卷 record is uploaded under PAD2 and then deleted locally, so only the server
        // holds it when PAD1 downloads.
        sql("update 服务器配置 set PAD名称='PAD2'");
        String pc = row("家长问卷", "41018302001");
        assertEquals("上传成功", upload());
        sql("delete from 家长问卷");
        sql("update 服务器配置 set PAD名称='PAD1'");
        // A local roster row already marked 重复录入 and a pending 学生首页 record check what the download
        // keeps.
        sql("insert into 调查对象表(个人编码,ztmsg) values('41018301001','重复录入')");
        row("学生首页", "41018301001");
        assertTrue(clickForDialog(open(UMenu1Fragment.class), R.id.btn_commit).startsWith("下载成功"));
        assertEquals("3", get("select count(*) from 调查对象表"));
        // The download keeps the local ztmsg of a roster row that already existed.
        assertEquals("重复录入", SqlHelper.getstring(MainActivity.database, "select ztmsg from 调查对象表 where 个人编码='41018301001'"));
        assertEquals("41018301001 学生问卷", ((ListView) duplicateTab().findViewById(R.id.lv_list)).getItemAtPosition(0));
        // The downloaded record from the other PAD is stored with zt 3.
        assertEquals("3", get("select zt from 家长问卷 where PC=?", pc));
        // tranWcPad turns the stored PAD name into the note shown when that PAD differs from PAD1.
        assertEquals("在平板(PAD2)中已存在", ProjectUtil.tranWcPad(SqlHelper.getstring(MainActivity.database,
                "select 家长问卷完成PAD from V_调查对象表 where 个人编码='41018302001'"), "PAD1"));
    }

    @Test
    public void uploadFilesSendsEachNewFileOnce() throws Exception {
        File dir = new File(ProjectUtil.getAzlyPath());
        dir.mkdirs();
        File sent = new File(dir, "S_1.png");
        File fresh = new File(dir, "F_1.png");
        Files.write(sent.toPath(), new byte[]{1});
        Files.write(fresh.toPath(), new byte[]{2, 3});
        // A path already in 上传记录 counts as sent, so only fresh is uploaded and then recorded.
        sql("insert into 上传记录(path) values(?)", sent.getPath());
        XPageFragment page = open(UMenu3Fragment.class);
        assertEquals("上传成功，共1个文件", clickForDialog(page, R.id.btn_commit));
        assertEquals("1", get("select count(*) from 上传记录 where path=?", fresh.getPath()));
        // A second run finds every file in 上传记录 and uploads nothing.
        assertEquals("没有文件可上传", clickForDialog(page, R.id.btn_commit));
    }

    @Test
    public void reuploadNeedsTheCodeOfTheDay() throws Exception {
        String pc = row("视力检查", "41018301004");
        String kept = row("身体测量记录", "41018301004");
        sql("update 视力检查 set zt=1");
        sql("update 身体测量记录 set zt=3");
        sql("insert into 上传记录(path) values('x')");
        XPageFragment page = open(UMenu4Fragment.class);
        type(page, R.id.et_code, "0");
        click(page, R.id.btn_commit);
        // A wrong code shows a toast and changes nothing.
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        // The code starts with the weekday with Monday as 1 and Sunday as 7: DAY_OF_WEEK - 1 gives
        // 1 to 6 for Monday to Saturday and 0 for Sunday, which becomes 7; HHddMM then adds six
        // digits.
        int week = Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1;
        type(page, R.id.et_code, (week == 0 ? 7 : week) + new SimpleDateFormat("HHddMM").format(new Date()));
        assertEquals("操作成功", clickForDialog(page, R.id.btn_commit));
        // Reupload resets zt 1 to 0, leaves zt 3 at 3 and empties 上传记录.
        assertEquals("0", get("select zt from 视力检查 where PC=?", pc));
        assertEquals("3", get("select zt from 身体测量记录 where PC=?", kept));
        assertEquals("0", get("select count(*) from 上传记录"));
    }

    @Test
    public void renumberMovesTheChosenModuleUnlessTheNewCodeHasIt() throws Exception {
        sql("insert into 调查对象表(个人编码,姓名) values('R1','甲'),('R2','乙')");
        String pc = row("血压复测第二次", "R1");
        row("血压复测", "R1");
        row("视力检查", "R1");
        row("视力检查", "R2");
        XPageFragment page = open(UMenu5Fragment.class);
        type(page, R.id.et_code1, "R1");
        type(page, R.id.et_code2, "R1");
        // Identical old and new codes are refused before any module is offered.
        assertEquals("两个编码不能相同！", clickForDialog(page, R.id.btn_commit));
        type(page, R.id.et_code2, "R2");
        click(page, R.id.btn_commit);
        choose("血压复测第二次");
        assertEquals("操作成功", message());
        // The moved record takes the new 个人编码 but keeps 个人编码gid R1 and its PC.
        assertEquals("1", get("select count(*) from 血压复测第二次 where 个人编码='R2' and 个人编码gid='R1' and PC=?", pc));
        // Only the chosen module moves; 血压复测 stays with R1.
        assertEquals("1", get("select count(*) from 血压复测 where 个人编码='R1'"));
        click(page, R.id.btn_commit);
        choose("视力检查");
        // The move is refused when the new code already has a record in that module, and R1's
        // record stays put.
        assertEquals("新调查对象的视力检查存在", message());
        assertEquals("1", get("select count(*) from 视力检查 where 个人编码='R1'"));
        type(page, R.id.et_code2, "R9");
        // A new code missing from the roster is refused.
        assertEquals("新调查对象不存在", clickForDialog(page, R.id.btn_commit));
        // A table that fails part way leaves every table as it was.
        row("学生首页", "R1");
        row("学生第十六部分", "R1");
        // The trigger aborts any update of 学生第十六部分, so moving 学生问卷 fails after its earlier tables
        // would have changed.
        sql("create trigger t before update on 学生第十六部分 begin select raise(abort, '写入失败'); end");
        type(page, R.id.et_code2, "R2");
        click(page, R.id.btn_commit);
        choose("学生问卷");
        assertTrue(message().startsWith("修改失败写入失败"));
        // 学生首页 still belongs to R1, so the updates already made in the module were not kept.
        assertEquals("1", get("select count(*) from 学生首页 where 个人编码='R1'"));
    }

    @Test
    public void deleteLogsTheDeletionAndMovesConsentImages() throws Exception {
        sql("insert into 调查对象表(个人编码,姓名,监测点代码) values('D1','丁一','410183')");
        File img = new File(ProjectUtil.getAzlyPath(), "D1_知情同意书1.png");
        img.getParentFile().mkdirs();
        Files.write(img.toPath(), new byte[]{1});
        String pc = row("知情同意书", "D1");
        // The consent row names the image file, which the delete must move along with the row.
        sql("update 知情同意书 set 第一张=? where PC=?", img.getName(), pc);
        XPageFragment page = open(UMenu6_1Fragment.class);
        type(page, R.id.et_code, "D1");
        click(page, R.id.btn_commit);
        choose("知情同意书");
        assertEquals("操作成功", message());
        assertEquals("0", get("select count(*) from 知情同意书"));
        assertEquals("1", get("select count(*) from 删除记录 where 模块='知情同意书' and 编码='D1'"));
        assertFalse(img.exists());
        // The backup folder is ProjectUtil.azly followed by the current year, month, day and hour,
        // two digits each, under external storage.
        String bak = ProjectUtil.azly + new SimpleDateFormat("yyMMddHH").format(new Date());
        assertTrue(new File(Environment.getExternalStorageDirectory(), bak + "/" + img.getName()).exists());
    }

    @Test
    public void duplicateTabDeletesTheRecordsTheUploadMarked() throws Exception {
        sql("insert into 调查对象表(个人编码,姓名,监测点代码) values('E1','戊一','410183')");
        row("身体测量记录", "E1");
        row("视力检查", "E1");
        sql("update 身体测量记录 set ztmsg='重复录入'");
        // The duplicate tab lists every record whose ztmsg is 重复录入, as "code table".
        XPageFragment tab = duplicateTab();
        ListView list = tab.findViewById(R.id.lv_list);
        assertEquals("E1 身体测量记录", list.getItemAtPosition(0));
        list.performItemClick(null, 0, 0);
        choose("身体测量记录");
        assertEquals("操作成功", message());
        // After the delete the list reloads empty, the unmarked 视力检查 record stays, and the
        // deletion is logged.
        assertEquals(0, ((ListView) tab.findViewById(R.id.lv_list)).getCount());
        assertEquals("0", get("select count(*) from 身体测量记录"));
        assertEquals("1", get("select count(*) from 视力检查"));
        assertEquals("1", get("select count(*) from 删除记录 where 模块='身体测量记录'"));
    }

    @Test
    public void checkUpdateSaysLatestOrOffersTheNewerVersion() throws Exception {
        Utils.checkUpdate(a, true);
        // Passing true shows a toast when no newer version exists.
        await(() -> "已是最新版本".equals(ShadowToast.getTextOfLatestToast()));
        String version = UpdateManager.versionCode;
        // Lowering the static versionCode makes the server's version newer, so a dialog with the
        // release notes appears.
        UpdateManager.versionCode = "1";
        try {
            Dialog before = ShadowDialog.getLatestDialog();
            Utils.checkUpdate(a, true);
            await(() -> ShadowDialog.getLatestDialog() != before);
            assertTrue(message().contains("修正上传问题"));
        } finally {
            // versionCode is static, so it is restored even on failure to keep later tests on the
            // real value.
            UpdateManager.versionCode = version;
        }
    }
}
