/*
 * Downloads this PAD's data from the server and merges it into the local database. A click logs in
 * through Utils.login, posts the site code and PAD name, and on success hands the JSON, one array
 * of rows per table name, to save, whose row count the dialog shows. The progress circle moves to
 * 30 on sending and 100 after the store; an error shows the server message and leaves the database
 * untouched.
 */
package com.telvenix.quest.fragment.utils;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.king.view.circleprogressview.CircleProgressView;
import com.xuexiang.xaop.annotation.SingleClick;
import com.xuexiang.xhttp2.XHttp;
import com.xuexiang.xhttp2.callback.SimpleCallBack;
import com.xuexiang.xhttp2.exception.ApiException;
import com.xuexiang.xpage.annotation.Page;
import com.telvenix.quest.R;
import com.telvenix.quest.activity.MainActivity;
import com.telvenix.quest.base.BaseFragment;
import com.telvenix.quest.utils.DialogUtils;
import com.telvenix.quest.utils.SettingSPUtils;
import com.telvenix.quest.utils.Utils;
import com.telvenix.quest.utils.socket.SqlHelper;

import java.util.Arrays;
import java.util.List;

/**
 * 下载数据: the roster of this PAD's site and the records finished on other PADs.
 */
@Page(name = "下载数据", extra = R.mipmap.icon_menu_xz)
public class UMenu1Fragment extends BaseFragment {
    @BindView(R.id.cpv)
    CircleProgressView cpv;
    @BindView(R.id.btn_commit)
    Button btnCommit;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_util_down;
    }

    @Override
    protected void initViews() {
        btnCommit.setText(getPageName());
    }

    @SingleClick
    @OnClick(R.id.btn_commit)
    public void onViewClicked(View view) {
        SQLiteDatabase db = MainActivity.database;
        Utils.login(getContext(), () -> {
            cpv.showAppendAnimation(30);
            // Both parameters are read from their settings tables at click time, so a change there
            // applies to the next download.
            XHttp.post("/appservice/download")
                    .headers("Authorization", SettingSPUtils.getInstance().getLoginToken())
                    .params("监测点代码", SqlHelper.getstring(db, "SELECT 监测点代码 from 系统设置表"))
                    .params("PAD名称", SqlHelper.getstring(db, "SELECT PAD名称 from 服务器配置"))
                    .execute(new SimpleCallBack<String>() {
                        @Override
                        public void onSuccess(String data) {
                            // The count covers every row handled across all tables, whether
                            // inserted, updated or replaced.
                            int n = save(db, JSON.parseObject(data));
                            cpv.showAppendAnimation(100);
                            DialogUtils.showDialog(getContext(), "下载成功，共" + n + "条", R.drawable.icon_tip);
                        }

                        @Override
                        public void onError(ApiException e) {
                            DialogUtils.showDialog(getContext(), e.getDisplayMessage(), R.drawable.icon_warning);
                        }
                    });
        });
    }

    /**
     * Stores each returned table that exists here. Roster rows (tables without PC) update the row of
     * their 个人编码 in place, keeping its local columns (ztmsg), or are inserted when new; data rows
     * replace the row of their PC and are kept with zt=3 and the bare PAD名称 (before "[").
     */
    private int save(SQLiteDatabase db, JSONObject data) {
        int n = 0;
        // One transaction for all tables: an exception rolls everything back, so no partial
        // download is kept.
        db.beginTransaction();
        try {
            for (String table : data.keySet()) {
                // Names the server sends that are not tables here are skipped, so their rows add
                // nothing to n.
                if (SqlHelper.getsl(db, "select count(*) from sqlite_master where type='table' and name=?", new String[]{table}) == 0) {
                    continue;
                }
                // Limit 0 returns no rows but still gives the column names, used to drop keys the
                // table lacks.
                Cursor c = db.query(table, null, null, null, null, null, null, "0");
                List<String> cols = Arrays.asList(c.getColumnNames());
                SqlHelper.gbcursor(c);
                // A table with a PC column is keyed by PC as data; one without it is keyed by 个人编码
                // as roster.
                String key = cols.contains("PC") ? "PC" : "个人编码";
                for (Object o : data.getJSONArray(table)) {
                    JSONObject row = (JSONObject) o;
                    ContentValues cv = new ContentValues();
                    for (String k : row.keySet()) {
                        if (cols.contains(k)) {
                            cv.put(k, row.getString(k));
                        }
                    }
                    if (key.equals("PC")) {
                        cv.put("zt", 3);
                        // Text from the first [ on is cut, e.g. PAD1[2] becomes PAD1; a name
                        // without [ stays whole.
                        cv.put("PAD名称", row.getString("PAD名称").split("\\[")[0]);
                    }
                    String[] id = {row.getString(key)};
                    // Order matters: data rows never try update, so they are always deleted and
                    // inserted; roster rows are inserted only when update changed nothing, which
                    // keeps local columns such as ztmsg.
                    if (key.equals("PC") || db.update(table, cv, key + "=?", id) == 0) {
                        db.delete(table, key + "=?", id);
                        db.insert(table, null, cv);
                    }
                    n++;
                }
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        return n;
    }
}
