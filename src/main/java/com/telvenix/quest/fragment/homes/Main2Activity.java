/*
 * Hosts a local form page in a WebView whose script reads and writes one table row of the subject
 * through the bridge methods: load fills the form, save writes it back, code hands over the
 * subject and close ends the activity.
 */
package com.telvenix.quest.fragment.homes;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.os.Bundle;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.fastjson.JSONObject;
import com.telvenix.quest.activity.MainActivity;
import com.telvenix.quest.utils.socket.SqlHelper;
import com.xuexiang.xutil.data.DateUtils;

/**
 * Shows the asset form page named by "url" for the subject in "code" (no subject for 冷冻盒管理).
 * The page calls the public methods below as "bridge". It finishes without a result (request
 * code 1 is also the scanner's).
 */
public class Main2Activity extends AppCompatActivity {
    /**
     * Null when the caller passes no code; load then returns an empty object and save always
     * inserts.
     */
    private String code;

    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        code = getIntent().getStringExtra("code");
        WebView web = new WebView(this);
        web.getSettings().setJavaScriptEnabled(true);
        // Every public method marked @JavascriptInterface on this activity becomes callable from
        // the page's script.
        web.addJavascriptInterface(this, "bridge");
        setContentView(web);
        web.loadUrl("file:///android_asset/" + getIntent().getStringExtra("url"));
    }

    /** The subject's saved row of the table as a JSON object, or "{}". */
    @JavascriptInterface
    public String load(String table) {
        JSONObject row = new JSONObject();
        if (code != null) {
            // The limit of 1 reads a single row even if several share the code.
            try (Cursor c = MainActivity.database.query(table, null, "个人编码=?",
                    new String[]{code}, null, null, null, "1")) {
                if (c.moveToFirst()) {
                    for (int i = 0; i < c.getColumnCount(); i++) {
                        // Values come back as text, e.g. a stored 120 as "120"; null columns drop
                        // out of the JSON text.
                        row.put(c.getColumnName(i), c.getString(i));
                    }
                }
            }
        }
        return row.toJSONString();
    }

    /** Inserts the subject's row with the common columns, or updates it and marks it not uploaded. */
    @JavascriptInterface
    public void save(String table, String json) {
        JSONObject fields = JSONObject.parseObject(json);
        ContentValues values = new ContentValues();
        // Keys become column names as sent, so the page must send only columns the table has or
        // the write fails.
        for (String key : fields.keySet()) {
            values.put(key, fields.getString(key));
        }
        String now = DateUtils.getNowString(DateUtils.yyyyMMddHHmmss.get());
        // The end time moves on every save, while the start time is set only at insert.
        values.put("调查结束时间", now);
        String[] args = {code};
        // With no code, the count is skipped and each save inserts a new row with null ids.
        if (code != null && DatabaseUtils.queryNumEntries(MainActivity.database, table, "个人编码=?", args) > 0) {
            values.put("zt", 0);
            MainActivity.database.update(table, values, "个人编码=?", args);
        } else {
            // New rows get a fresh gid that also serves as PC, the key UMenu1Fragment replaces
            // downloaded data rows by.
            String gid = SqlHelper.guid();
            values.put("个人编码", code);
            values.put("个人编码gid", code);
            values.put("调查开始时间", now);
            values.put("gid", gid);
            values.put("PC", gid);
            MainActivity.database.insert(table, null, values);
        }
    }

    @JavascriptInterface
    public String code() {
        return code;
    }

    @JavascriptInterface
    public void close() {
        // JavaScript interface calls arrive off the UI thread, so finish is posted to it.
        runOnUiThread(this::finish);
    }
}
