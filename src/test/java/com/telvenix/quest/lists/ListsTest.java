/*
 * Robolectric UI tests that tap through the real home grids, subject lists, scanner, dialogs and
 * camera page. signIn launches MainActivity, seeds 服务器配置 and 系统设置表, submits a code on the login
 * page and then inserts 65 subjects. The helpers find home fragments, tap tiles by label, follow
 * the started activity through TestKit.follow, choose drop-down entries, and read or confirm the
 * latest AlertDialog. Nearly every interaction is followed by idle(), which advances the paused
 * main looper so posted work and delayed list updates land before the assertions. The native
 * graphics mode and fixed screen size give RecyclerViews a real size, so getChildAt finds laid-out
 * rows.
 */
package com.telvenix.quest.lists;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.telvenix.quest.R;
import com.telvenix.quest.TestKit;
import com.telvenix.quest.activity.MainActivity;
import com.telvenix.quest.fragment.Components2Fragment;
import com.telvenix.quest.fragment.ComponentsFragment;
import com.telvenix.quest.fragment.homes.HomeDcdx1Fragment;
import com.telvenix.quest.fragment.homes.HomeTotal1Fragment;
import com.telvenix.quest.fragment.homes.Main2Activity;
import com.telvenix.quest.utils.ProjectUtil;
import com.xuexiang.xpage.base.XPageActivity;
import com.xuexiang.xpage.base.XPageFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;

import javax.imageio.ImageIO;

/** The home tiles, the subject lists, the scanner, the blood-sample code and the statistics. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h1280dp-mdpi")
public class ListsTest {
    /**
     * Tests that use the camera point the camera.dir property at this folder and write images into
     * it; tearDown clears the property so it never leaks into the next test.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private MainActivity main;

    @Before
    public void signIn() {
        main = TestKit.launch();
        db("insert into 服务器配置(PAD名称) values('P1')");
        db("insert into 系统设置表(监测点代码) values('410183')");
        // The login page is the top page right after launch; its code field is filled and
        // committed before the tiles are used.
        View login = main.getTopPage().getView();
        ((EditText) login.findViewById(R.id.et_code)).setText("123456");
        login.findViewById(R.id.btn_commit).performClick();
        idle();
        // 65 subjects: S001-S040 in 一中, S041-S065 in 二中.
        for (int i = 1; i <= 65; i++) {
            // String.format pads the number to three digits, so i=7 gives S007 in 一中 and i=41
            // gives S041 in 二中.
            db("insert into 调查对象表(个人编码,姓名,性别,学校名称,年级,班级) values(?,?,'1',?,'1','1')",
                    String.format("S%03d", i), "学生" + i, i <= 40 ? "一中" : "二中");
        }
    }

    @After
    public void tearDown() {
        System.clearProperty("camera.dir");
    }

    private static void db(String sql, Object... args) {
        MainActivity.database.execSQL(sql, args);
    }

    private static void idle() {
        // idleFor runs every task due within two seconds of fake time, which covers delayed
        // refreshes as well as immediate posts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    private <T extends View> T view(Fragment page, int id) {
        return page.getView().findViewById(id);
    }

    private XPageFragment home(Class<?> tab) {
        // Only the activity's top-level fragments are searched; if none is an instance of tab, an
        // AssertionError naming the class is thrown.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (tab.isInstance(f)) {
                return (XPageFragment) f;
            }
        }
        throw new AssertionError(tab);
    }

    /** Taps the home tile and returns the page it opened. */
    private XPageFragment tile(Class<?> tab, String name) {
        RecyclerView grid = view(home(tab), R.id.recyclerView);
        // Only cells the grid has laid out are checked, and every cell whose text matches is
        // clicked; if none matches, nothing is clicked.
        for (int i = 0; i < grid.getChildCount(); i++) {
            TextView cell = (TextView) grid.getChildAt(i);
            if (cell.getText().toString().equals(name)) {
                cell.performClick();
            }
        }
        // Whatever activity the click started is followed, and its top XPage is returned.
        return ((XPageActivity) TestKit.follow(main)).getTopPage();
    }

    private RecyclerView.Adapter<?> rows(Fragment page) {
        return ((RecyclerView) view(page, R.id.recyclerView)).getAdapter();
    }

    /** Chooses entry pos of drop-down menu i (class, completion, upload). */
    private void pick(Fragment page, int menu, int pos) {
        ViewGroup ddm = view(page, R.id.ddm_content);
        ((ViewGroup) ddm.getChildAt(0)).getChildAt(menu).performClick();
        ((ListView) ((ViewGroup) ddm.getChildAt(1)).getChildAt(0)).performItemClick(null, pos, pos);
        idle();
    }

    private static AlertDialog dialog() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static void ok() {
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    private static String message() {
        return shadowOf(dialog()).getMessage().toString();
    }

    @Test
    public void homeTilesOpenTheirPages() {
        // Pairs of tile label and the number expected in the opened page's class name, so
        // "视力检查","5" must open HomeDcdx5Fragment; the loop steps by two.
        String[] tiles = {"知情同意书", "0", "家长问卷", "6", "学生问卷", "1", "学校问卷", "9", "脊柱检查", "7", "身体测量", "3",
                "血压和心率测量", "4", "血压复测", "11", "视力检查", "5", "脊柱侧凸及生活质量评价", "10", "脊柱三筛", "14", "个人编码与采血编码关联", "13"};
        assertEquals(12, rows(home(ComponentsFragment.class)).getItemCount());
        for (int i = 0; i < tiles.length; i += 2) {
            assertEquals("HomeDcdx" + tiles[i + 1] + "Fragment", tile(ComponentsFragment.class, tiles[i]).getClass().getSimpleName());
        }
        String[] caseControl = {"知情同意书", "血压和心率测量", "个人编码与采血编码关联"};
        assertEquals(3, rows(home(Components2Fragment.class)).getItemCount());
        for (int i = 0; i < 3; i++) {
            // The case-control grid uses the same scheme with prefix HomeDcdx2 plus the tile's
            // index, giving HomeDcdx20 to HomeDcdx22.
            assertEquals("HomeDcdx2" + i + "Fragment", tile(Components2Fragment.class, caseControl[i]).getClass().getSimpleName());
        }
    }

    @Test
    public void subjectListFiltersSearchesLoadsMoreAndOpensTheForm() {
        for (int i = 1; i <= 7; i++) {
            // Seven records: S006 gets zt 1, S007 gets zt 3 and PAD P2, and the others get zt 0 on
            // P1, the PAD signed in.
            db("insert into 视力检查(个人编码,zt,PAD名称) values(?,?,?)", String.format("S%03d", i), i == 6 ? 1 : i == 7 ? 3 : 0, i == 7 ? "P2" : "P1");
        }
        XPageFragment page = tile(ComponentsFragment.class, "视力检查");
        assertEquals("调查对象数量:65", ((TextView) view(page, R.id.btn_count)).getText().toString());
        RecyclerView list = view(page, R.id.recyclerView);
        // The list pages in 30s: 30 rows at first, 60 after one scroll to the bottom, then all 65;
        // a final scroll shows the no-more-data footer.
        for (int expected : new int[]{30, 60, 65}) {
            assertEquals(expected, list.getAdapter().getItemCount());
            list.scrollBy(0, 1000000);
            idle();
        }
        assertEquals("没有更多数据了", ((TextView) ((ViewGroup) view(page, R.id.refreshLayout)).getChildAt(1)).getText().toString());

        // Option 2 of menu 1 leaves the 7 subjects that have records, and option 2 of menu 2 then
        // narrows them to 2.
        pick(page, 1, 2);
        assertEquals(7, rows(page).getItemCount());
        pick(page, 2, 2);
        assertEquals(2, rows(page).getItemCount());
        // Each menu is reset to option 0 before the next check; option 2 of menu 0 leaves the 25
        // subjects S041 to S065 of 二中.
        pick(page, 1, 0);
        pick(page, 2, 0);
        pick(page, 0, 2);
        assertEquals(25, rows(page).getItemCount());
        pick(page, 0, 0);

        EditText search = view(page, R.id.et_code);
        search.setText("无此人");
        ViewGroup stateful = view(page, R.id.ll_stateful);
        // Child 2 of the stateful layout is the empty-state text, shown when the search matches no
        // subject.
        TextView empty = (TextView) stateful.getChildAt(2);
        assertEquals("未查询到数据", empty.getText().toString());
        assertEquals(View.VISIBLE, empty.getVisibility());

        search.setText("S007");
        idle();
        View row = ((RecyclerView) view(page, R.id.recyclerView)).getChildAt(0);
        // S007's record was saved on P2 while this PAD is P1, so its name carries the other-PAD
        // note.
        assertTrue(((TextView) row.findViewById(R.id.tv_name)).getText().toString().endsWith("在平板(P2)中已存在"));
        assertEquals("已完成已上传", ((TextView) row.findViewById(R.id.tv_status)).getText().toString()
                + ((TextView) row.findViewById(R.id.tv_upstatus)).getText());
        row.performClick();
        idle();
        // Opening a subject whose record exists on another PAD first shows this warning;
        // confirming it still starts the form.
        assertEquals("视力检查在其他PAD存在，再录入将会重复，不建议打开!", message());
        ok();
        Intent form = shadowOf(page.getActivity()).getNextStartedActivity();
        assertEquals(Main2Activity.class.getName(), form.getComponent().getClassName());
        assertEquals("S007 sljc.html", form.getStringExtra("code") + " " + form.getStringExtra("url"));
        // A form saved through the bridge: back on the list the row is not uploaded any more.
        Main2Activity m = Robolectric.buildActivity(Main2Activity.class, form).setup().get();
        m.save("视力检查", "{}");
        m.close();
        shadowOf(page.getActivity()).receiveResult(form, shadowOf(m).getResultCode(), null);
        idle();
        row = ((RecyclerView) view(page, R.id.recyclerView)).getChildAt(0);
        // The save resets the row's upload state, so the row that read 已上传 before now reads 未上传.
        assertEquals("未上传", ((TextView) row.findViewById(R.id.tv_upstatus)).getText().toString());
    }

    @Test
    public void scannerDecodesTheFrameAndTheListFiltersByIt() throws Exception {
        // camera.dir is set before the scanner opens; the PNG written to this folder further down
        // is what the scanner decodes.
        System.setProperty("camera.dir", tmp.getRoot().getPath());
        XPageFragment page = tile(ComponentsFragment.class, "脊柱检查");
        view(page, R.id.btn_scan).performClick();
        // peek leaves the intent queued so follow can still start the scanner; the same intent is
        // later used to route the scanner's result back.
        Intent scanIntent = shadowOf(page.getActivity()).peekNextStartedActivity();
        Activity scanner = TestKit.follow(page.getActivity());
        TextView torch = scanner.findViewById(R.id.ll_flash_light);
        torch.performClick();
        assertEquals("关闭手电筒", torch.getText().toString());
        // Turning on the torch changes the button's label and does not finish the scanner.
        assertTrue(!scanner.isFinishing());

        // Encodes S042 as a 200x200 QR code and copies it pixel by pixel into an RGB image, black
        // where the matrix bit is set and white elsewhere.
        BitMatrix m = new QRCodeWriter().encode("S042", BarcodeFormat.QR_CODE, 200, 200);
        BufferedImage img = new BufferedImage(200, 200, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 200; x++) {
            for (int y = 0; y < 200; y++) {
                img.setRGB(x, y, m.get(x, y) ? 0 : 0xFFFFFF);
            }
        }
        ImageIO.write(img, "png", new File(tmp.getRoot(), "frame.png"));
        // Idling lets the scanner pick up frame.png, decode it and finish with the code under
        // result_data.
        idle();
        assertTrue(scanner.isFinishing());
        Intent result = shadowOf(scanner).getResultIntent();
        assertEquals("S042", result.getStringExtra("result_data"));
        shadowOf(page.getActivity()).receiveResult(scanIntent, Activity.RESULT_OK, result);
        idle();
        assertEquals("S042", ((EditText) view(page, R.id.et_code)).getText().toString());
        // The decoded code fills the search field, and the list narrows to the one subject S042.
        assertEquals(1, rows(page).getItemCount());
    }

    /** Answers the breakfast question and types the six digits for row i. */
    private void bloodCode(Fragment page, int i, String digits) {
        ((RecyclerView) view(page, R.id.recyclerView)).getChildAt(i).performClick();
        // The first dialog lists the breakfast answers; item 0 is chosen and confirmed, then the
        // next dialog's EditText takes the six digits.
        idle();
        shadowOf(dialog()).clickOnItem(0);
        ok();
        ((EditText) shadowOf(dialog()).getView()).setText(digits);
        ok();
    }

    @Test
    public void bloodCodeNeedsAKnownSiteAndIsUnique() {
        // With 监测点代码 set to '000000', tapping a row stops at the 实验室代码为空！ dialog and no code is
        // asked for.
        db("update 系统设置表 set 监测点代码='000000'");
        XPageFragment page = tile(ComponentsFragment.class, "个人编码与采血编码关联");
        ((RecyclerView) view(page, R.id.recyclerView)).getChildAt(0).performClick();
        idle();
        assertEquals("实验室代码为空！", message());

        db("update 系统设置表 set 监测点代码='410183'");
        // The tile is reopened so the page reads the restored 监测点代码.
        page = tile(ComponentsFragment.class, "个人编码与采血编码关联");
        bloodCode(page, 0, "123456");
        String sql = "select 采血编码||' '||早餐是否吃东西 from 个人编码与采血编码关联 where 个人编码='S001'";
        // The stored 采血编码 ends with the six digits typed, and 早餐是否吃东西 is 1 from answer item 0.
        assertEquals("H17019123456 1", DatabaseUtils.stringForQuery(MainActivity.database, sql, null));
        // The same six digits for the second row, S002, are rejected as a repeat.
        bloodCode(page, 1, "123456");
        assertEquals("采血编码重复，请重新录入！", message());
        // Entering new digits for S001 replaces its code instead of adding a row.
        bloodCode(page, 0, "654321");
        assertEquals("H17019654321 1", DatabaseUtils.stringForQuery(MainActivity.database, sql, null));
        db("update 个人编码与采血编码关联 set zt=3");
        bloodCode(page, 0, "654321"); // the subject's own code is no repeat
        // Saving the code again resets zt from 3 to 0 even though the digits are unchanged.
        assertEquals("0", DatabaseUtils.stringForQuery(MainActivity.database, "select zt from 个人编码与采血编码关联", null));
        idle();
        View row = ((RecyclerView) view(page, R.id.recyclerView)).getChildAt(0);
        // The row's status text shows the six digits after a refresh.
        assertEquals("654321", ((TextView) row.findViewById(R.id.tv_status)).getText().toString());
    }

    @Test
    public void statisticsShowOneRowPerSchool() {
        // One consent record for S041 in 二中; the statistics page groups by school, so it shows one
        // row for each of the two schools.
        db("insert into 知情同意书(个人编码) values('S041')");
        home(ComponentsFragment.class).openNewPage(HomeTotal1Fragment.class);
        XPageFragment page = ((XPageActivity) TestKit.follow(main)).getTopPage();
        assertEquals(2, rows(page).getItemCount());
        String second = ((TextView) ((RecyclerView) view(page, R.id.recyclerView)).getChildAt(1).findViewById(R.id.tv_name)).getText().toString();
        // The second row belongs to 二中 and counts that one 知情同意书 record and no 家长问卷.
        assertTrue(second, second.startsWith("二中\n知情同意书:1  家长问卷:0"));
    }

    @Test
    public void consentPhotoIsSavedIntoItsTable() throws Exception {
        System.setProperty("camera.dir", tmp.getRoot().getPath());
        // An 8x8 blank PNG in camera.dir is the picture the camera page takes.
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", new File(tmp.getRoot(), "f.png"));
        XPageFragment page = tile(ComponentsFragment.class, "知情同意书");
        ((RecyclerView) view(page, R.id.recyclerView)).getChildAt(0).performClick();
        idle();
        // Item 1 of the row's dialog opens the camera page, which becomes the top page of the same
        // activity.
        shadowOf(dialog()).clickOnItem(1);
        idle();
        view(((XPageActivity) page.getActivity()).getTopPage(), R.id.btn_take).performClick();
        idle();
        String name = DatabaseUtils.stringForQuery(MainActivity.database, "select 第一张 from 知情同意书 where 个人编码='S001'", null);
        // The stored file name starts with the subject code and ends with 知情同意书1.png, and the file
        // exists under getAzlyPath().
        assertTrue(name, name.startsWith("S001_") && name.endsWith("_知情同意书1.png"));
        assertTrue(new File(ProjectUtil.getAzlyPath(), name).exists());
        View row = ((RecyclerView) view(page, R.id.recyclerView)).getChildAt(0);
        assertEquals("已完成", ((TextView) row.findViewById(R.id.tv_status)).getText().toString());
    }

    @Test
    public void studentQuestionnaireOffersThePagesUpToTheNextOne() {
        // S001 has only 学生首页 saved, so its dialog lists two pages, and item 1 opens A1.html.
        db("insert into 学生首页(个人编码) values('S001')");
        XPageFragment page = tile(ComponentsFragment.class, "学生问卷");
        ((RecyclerView) view(page, R.id.recyclerView)).getChildAt(0).performClick();
        idle();
        assertEquals(2, dialog().getListView().getAdapter().getCount());
        shadowOf(dialog()).clickOnItem(1);
        Intent form = shadowOf(page.getActivity()).getNextStartedActivity();
        assertEquals("S001 A1.html", form.getStringExtra("code") + " " + form.getStringExtra("url"));
        // UMenu2's 查看详情 opens the list preset to the unfinished students.
        db("insert into 学生第十一部分(个人编码) values('S002')");
        page.openNewPageForResult(HomeDcdx1Fragment.class, "status", "未完成", 405);
        idle();
        page = ((XPageActivity) page.getActivity()).getTopPage();
        ((EditText) view(page, R.id.et_code)).setText("S00");
        // "S00" matches the nine codes S001 to S009; with status preset to 未完成 the list holds 8
        // after S002 gets its 学生第十一部分 row.
        assertEquals(8, rows(page).getItemCount());
    }

    @Test
    public void schoolQuestionnaireListsTheSchoolsAndTheirPages() {
        db("insert into 学校表(个人编码,学校名称) values('X1','一中'),('X2','二中')");
        db("insert into 学校首页(个人编码) values('X2')");
        XPageFragment page = tile(ComponentsFragment.class, "学校问卷");
        // The list shows the two schools from 学校表 rather than the 65 students.
        assertEquals(2, rows(page).getItemCount());
        ((RecyclerView) view(page, R.id.recyclerView)).getChildAt(1).performClick();
        idle();
        shadowOf(dialog()).clickOnItem(1);
        Intent form = shadowOf(page.getActivity()).getNextStartedActivity();
        // X2 has 学校首页 saved, and item 1 of its dialog opens C1.html with code X2.
        assertEquals("X2 C1.html", form.getStringExtra("code") + " " + form.getStringExtra("url"));
    }

    @Test
    public void spineScreeningOpensTheSubjectsDetails() {
        XPageFragment page = tile(ComponentsFragment.class, "脊柱三筛");
        ((RecyclerView) view(page, R.id.recyclerView)).getChildAt(0).performClick();
        idle();
        XPageFragment details = ((XPageActivity) page.getActivity()).getTopPage();
        // Tapping a row opens HomeDcdx15Fragment in the same activity with the subject's code
        // passed as the "code" argument.
        assertEquals("HomeDcdx15Fragment S001", details.getClass().getSimpleName() + " " + details.getArguments().getString("code"));
    }
}
