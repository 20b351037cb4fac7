/*
 * Shared helpers for the Robolectric tests. launch starts MainActivity and lets its posted work
 * run. server starts one local HTTP server for the whole JVM. registered writes the settings the
 * registration page keeps and points XHttp at that server, and follow builds whatever activity a
 * page started last.
 */
package com.telvenix.quest;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.sun.net.httpserver.HttpServer;
import com.telvenix.quest.activity.MainActivity;
import com.xuexiang.xhttp2.XHttp;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;

/** What the tests share: starting the app, the server stand-in, and following the pages it opens. */
public final class TestKit {
    /**
     * Set once by server() and returned to every later call in the same JVM.
     */
    private static String sAddress;

    private TestKit() {
    }

    public static MainActivity launch() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /** The server stand-in (stubs/server), started once on a free local port: "127.0.0.1:port". */
    public static synchronized String server() throws Exception {
        // The lazy start runs under synchronized, so callers on several threads still share one
        // server.
        if (sAddress == null) {
            File data = Files.createTempDirectory("server").toFile();
            // The server class is loaded by name through reflection; port 0 lets the system pick a
            // free port, which is read back from the returned server.
            HttpServer server = (HttpServer) Class.forName("SurveyServer")
                    .getMethod("start", int.class, File.class).invoke(null, 0, data);
            sAddress = "127.0.0.1:" + server.getAddress().getPort();
        }
        return sAddress;
    }

    /** Keeps the settings a registration keeps, for tests of the jobs that come after it. */
    public static void registered(String site, String pad) throws Exception {
        String address = server();
        // 平板使用人 is fixed to tester, and the address is the local server's.
        MainActivity.database.execSQL("insert into 服务器配置(PAD名称,平板使用人,服务器地址) values(?,?,?)", new Object[]{pad, "tester", address});
        MainActivity.database.execSQL("insert into 系统设置表(监测点代码) values(?)", new Object[]{site});
        // Without this, XHttp keeps its earlier base URL, and relative calls such as /appservice/…
        // would miss the local server.
        XHttp.setBaseUrl("http://" + address);
    }

    /** Starts the activity that {@code from} asked for last (a new page, a form, the scanner…). */
    public static Activity follow(Activity from) {
        // getNextStartedActivity removes the intent it returns, so each started activity is
        // followed only once.
        Intent intent = shadowOf(from).getNextStartedActivity();
        Activity next = Robolectric.buildActivity(classOf(intent), intent).setup().get();
        ShadowLooper.idleMainLooper();
        return next;
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> classOf(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }
}
