/*
 * Robolectric tests drive the sign-in flow of MainActivity the way a user would, through the Ui
 * helpers: they type into the top XPage fragment's fields, click its buttons and read the outcome
 * from the latest toast, the top page, the next started activity or the app database via
 * SqlHelper. The setUp method launches a fresh MainActivity before every test. The tests cover
 * password checking, changing the password, and the registration step that follows the first
 * successful sign-in. Registration is stored only when the server accepts the site code; once
 * stored, a later sign-in starts no further activity.
 */
package com.telvenix.quest.utils;

import static com.telvenix.quest.utils.Ui.await;
import static com.telvenix.quest.utils.Ui.click;
import static com.telvenix.quest.utils.Ui.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.telvenix.quest.R;
import com.telvenix.quest.TestKit;
import com.telvenix.quest.activity.MainActivity;
import com.telvenix.quest.fragment.Login1Fragment;
import com.telvenix.quest.fragment.Login3Fragment;
import com.telvenix.quest.fragment.utils.UMenu8Fragment;
import com.telvenix.quest.utils.socket.SqlHelper;
import com.xuexiang.xpage.base.XPageActivity;
import com.xuexiang.xpage.base.XPageFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Sign in, change the password, register the PAD. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    /**
     * Replaced before each test by setUp, so no test sees pages or toasts left on the activity by
     * another test.
     */
    private MainActivity a;

    @Before
    public void setUp() {
        a = TestKit.launch();
    }

    /**
     * Works on whatever page is on top, so the caller must make sure it is the sign-in page. The
     * click idles the main looper, so the toast is already shown when it is read. If the click
     * shows no toast, the text of an earlier toast is returned.
     */
    private static String signIn(XPageActivity activity, String pwd) {
        XPageFragment login = activity.getTopPage();
        type(login, R.id.et_code, pwd);
        click(login, R.id.btn_commit);
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void signInChecksThePasswordThenAsksForRegistration() {
        // A lone space is expected to count as an empty password, so the page must trim the input
        // before checking it.
        assertEquals("请输入密码", signIn(a, " "));
        assertEquals("密码错误", signIn(a, "654321"));
        assertEquals("登录成功", signIn(a, "123456"));
        // A successful sign-in must leave the sign-in page, and the activity TestKit.follow yields
        // from a must show UMenu8Fragment.
        assertTrue(!(a.getTopPage() instanceof Login1Fragment));
        assertTrue(((XPageActivity) TestKit.follow(a)).getTopPage() instanceof UMenu8Fragment);
    }

    @Test
    public void changedPasswordIsTheOneSignInAccepts() {
        // The edit button opens Login3Fragment in the same activity, on top of the sign-in page.
        click(a.getTopPage(), R.id.btn_edit);
        XPageFragment page = a.getTopPage();
        assertTrue(page instanceof Login3Fragment);
        type(page, R.id.et_old, "123456");
        type(page, R.id.et_new, "s3cret");
        type(page, R.id.et_confirm, "s3cret");
        click(page, R.id.btn_commit);
        assertTrue(a.getTopPage() instanceof Login1Fragment);
        // The old password is now rejected and the new one accepted, so the change is saved where
        // sign-in reads it.
        assertEquals("密码错误", signIn(a, "123456"));
        assertEquals("登录成功", signIn(a, "s3cret"));
    }

    @Test
    public void registrationIsKeptOnlyWhenTheServerAccepts() throws Exception {
        signIn(a, "123456");
        XPageActivity reg = (XPageActivity) TestKit.follow(a);
        XPageFragment page = reg.getTopPage();
        type(page, R.id.et_jcd, "123123");
        type(page, R.id.et_pad, "PAD9");
        type(page, R.id.et_user, "tester");
        // Points the page at the test's server, so the site-code check below gets a real reply.
        type(page, R.id.et_ip, TestKit.server());
        assertEquals("监测点代码不存在", Ui.clickForDialog(page, R.id.btn_commit));
        // A rejected code must leave the PAD name empty in the server table.
        assertEquals("", SqlHelper.getstring(MainActivity.database, "select PAD名称 from 服务器配置"));

        type(page, R.id.et_jcd, "410183");
        click(page, R.id.btn_commit);
        // The server reply arrives asynchronously, so the test polls until the registration
        // activity finishes, for at most about 10 s.
        await(reg::isFinishing);
        assertEquals("PAD9", SqlHelper.getstring(MainActivity.database, "select PAD名称 from 服务器配置"));
        assertEquals("410183", SqlHelper.getstring(MainActivity.database, "select 监测点代码 from 系统设置表"));

        // A second launch reads the stored registration, so sign-in succeeds without starting the
        // registration activity again.
        MainActivity again = TestKit.launch();
        assertEquals("登录成功", signIn(again, "123456"));
        assertNull(shadowOf(again).getNextStartedActivity());
    }
}
