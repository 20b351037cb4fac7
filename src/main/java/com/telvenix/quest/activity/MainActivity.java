/*
 * Hosts the launcher screen and owns the one shared database handle that other pages reach through
 * MainActivity.database. onCreate opens or reopens the database before it builds the tabs, so the
 * home pages can query it as soon as they load. Only on a first creation does it then open the
 * login page on top. resetDatabase closes any earlier handle, builds the schema from an asset
 * script when the database is first created, and points HTTP requests at the stored server
 * address.
 */
package com.telvenix.quest.activity;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Bundle;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.telvenix.quest.R;
import com.telvenix.quest.base.BaseFragment;
import com.telvenix.quest.fragment.Components2Fragment;
import com.telvenix.quest.fragment.ComponentsFragment;
import com.telvenix.quest.fragment.Login1Fragment;
import com.telvenix.quest.utils.socket.SqlHelper;
import com.xuexiang.xhttp2.XHttp;
import com.xuexiang.xpage.base.XPageActivity;
import com.xuexiang.xui.XUI;
import com.xuexiang.xui.adapter.FragmentAdapter;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

/**
 * The launcher: the two home pages as tabs, with the login page opened over them.
 */
public class MainActivity extends XPageActivity {
    /**
     * Static and shared by every page; null until resetDatabase first runs, and replaced on each
     * later call after the old handle is closed.
     */
    public static SQLiteDatabase database;

    /**
     * (Re)opens the database; the first open runs assets/schema.sql. The HTTP base URL follows the
     * server address kept at registration.
     */
    public static void resetDatabase() {
        if (database != null) {
            database.close();
        }
        database = new SQLiteOpenHelper(XUI.getContext(), "quest.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                        XUI.getContext().getAssets().open("schema.sql"), StandardCharsets.UTF_8))) {
                    StringBuilder sql = new StringBuilder();
                    // A statement is sent whenever a trimmed line ends in a semicolon, so a CREATE
                    // TABLE spread over five lines goes to one execSQL call once its closing line
                    // ends in ';'. Text after the last such line is never executed.
                    for (String line; (line = reader.readLine()) != null; ) {
                        sql.append(line).append('\n');
                        if (line.trim().endsWith(";")) {
                            db.execSQL(sql.toString());
                            sql.setLength(0);
                        }
                    }
                } catch (IOException e) {
                    // A read failure is rethrown unchecked so the open fails; SQLiteOpenHelper
                    // runs onCreate inside a transaction, so a half-built schema is not kept.
                    throw new IllegalStateException(e);
                }
            }

            // The version passed above is always 1, so this hook is never reached.
            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        }.getWritableDatabase();
        // Read after every open, so a new or reopened database refreshes the base URL; when no
        // address is stored, the earlier base URL stays.
        String address = SqlHelper.getstring(database, "SELECT 服务器地址 from 服务器配置");
        if (!SqlHelper.isEmpty(address)) {
            XHttp.setBaseUrl("http://" + address);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        resetDatabase();
        FragmentAdapter<BaseFragment> adapter = new FragmentAdapter<>(getSupportFragmentManager());
        adapter.addFragment(new ComponentsFragment(), getString(R.string.tab_survey));
        adapter.addFragment(new Components2Fragment(), getString(R.string.tab_case_control));
        ViewPager viewPager = findViewById(R.id.view_pager);
        viewPager.setAdapter(adapter);
        ((TabLayout) findViewById(R.id.tab_layout)).setupWithViewPager(viewPager);
        // Only on a first creation, so a recreated activity doesn't push a second login page.
        if (savedInstanceState == null) {
            openPage(Login1Fragment.class);
        }
    }

    /**
     * Back on the login page leaves the app rather than showing the home pages unsigned.
     */
    @Override
    public void onBackPressed() {
        if (getTopPage() instanceof Login1Fragment) {
            finish();
        } else {
            super.onBackPressed();
        }
    }
}
