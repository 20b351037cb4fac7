/*
 * Uploads the survey and exam records kept in the local SQLite database to the server, one table
 * at a time, and shows progress. initViews reads the site code, device user and device name from
 * settings tables, then logs in so the returned token is stored for later requests. The commit
 * button starts a worker thread that runs uploadInit, which calls upload for a fixed list of
 * tables and stops at the first failure. The worker never touches views: it posts message codes to
 * mHandler, which runs on the main thread and updates the button, circle and dialogs. The flags
 * below are written by the worker and read by both threads.
 */
package com.telvenix.quest.fragment.utils;

import android.content.Intent;
import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.dd.processbutton.iml.ActionProcessButton;
import com.king.view.circleprogressview.CircleProgressView;
import com.xuexiang.xaop.annotation.SingleClick;
import com.xuexiang.xhttp2.XHttp;
import com.xuexiang.xhttp2.callback.CallBack;
import com.xuexiang.xhttp2.callback.SimpleCallBack;
import com.xuexiang.xhttp2.exception.ApiException;
import com.xuexiang.xhttp2.request.PostRequest;
import com.xuexiang.xpage.annotation.Page;
import com.xuexiang.xui.adapter.simple.AdapterItem;
import com.xuexiang.xui.widget.actionbar.TitleBar;
import com.xuexiang.xui.widget.popupwindow.popup.XUISimplePopup;
import com.xuexiang.xui.widget.statelayout.MultipleStatusView;
import com.xuexiang.xutil.data.DateUtils;
import com.telvenix.quest.R;
import com.telvenix.quest.activity.MainActivity;
import com.telvenix.quest.base.BaseFragment;
import com.telvenix.quest.fragment.homes.HomeDcdx1Fragment;
import com.telvenix.quest.utils.DialogUtils;
import com.telvenix.quest.utils.SecretUtil;
import com.telvenix.quest.utils.SettingSPUtils;
import com.telvenix.quest.utils.Utils;
import com.telvenix.quest.utils.XToastUtils;
import com.telvenix.quest.utils.socket.SqlHelper;
import com.telvenix.quest.utils.socket.UpdateManager;

/**
 * Page that drives the upload; its title bar adds a menu for deleting questionnaires and a tip bar
 * counting unfinished student questionnaires.
 */
@Page(name = "上传数据", extra = R.mipmap.icon_menu_up)
public class UMenu2Fragment extends BaseFragment {
    /**
     * 菜单数据
     */
    public static AdapterItem[] menuItems = new AdapterItem[] {
            new AdapterItem("删除问卷", R.mipmap.icon_menu_sc)
    };

    /**
     * 下拉列表菜单框
     */
    private XUISimplePopup mMenuPopup;

    /**
     * Switched between loading, error and content by the login callbacks; its retry button repeats
     * the login.
     */
    @BindView(R.id.msv_status)
    MultipleStatusView mStatusView;

    /**
     * Progress is set only by mHandler: 50 while uploading, 100 after success, 0 on reset and -1
     * on error.
     */
    @BindView(R.id.btn_commit)
    ActionProcessButton btnCommit;

    @BindView(R.id.cpv)
    CircleProgressView cpv;

    @BindView(R.id.tip_titlebar)
    TitleBar mTipTitlebar;

    /**
     * Read once in initViews; when it is empty the commit button shows "尚未注册" and no upload
     * starts.
     */
    String dcdcode = "";
    /**
     * Sent as the login account and appended in brackets to the device name in each uploaded row.
     */
    String paduser = "";
    /**
     * Combined with paduser into the PAD名称 value of every uploaded row, replacing whatever that
     * column holds locally.
     */
    String padname = "";

    /**
     * Holds the text of the last failed request; upload passes it to the handler as the obj of
     * message 1005.
     */
    String uploadResultMsg = "";
    /**
     * Set to true by upload when any table yields at least one row; uploadInit uses it to choose
     * between message 100 (uploaded) and 101 (nothing to upload).
     */
    boolean uploadFlag = false;
    /**
     * Reset to true at the start of each run and set to false only by onError, so after one
     * failure every later check sees false until the next run.
     */
    boolean uploadSuccess = true;
    boolean groupFlag = false;
    /**
     * Written only inside mHandler, on the main thread: true after 1001 and false after 1002, 1003
     * or 1005.
     */
    boolean isUploading = false;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_util_up;
    }

    @Override
    protected TitleBar initTitle() {
        TitleBar titleBar = super.initTitle();
        // While an upload runs, the back arrow only shows a toast, so the page cannot be left
        // mid-upload.
        titleBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isUploading) {
                    XToastUtils.info("正在上传，请耐心等待...", 3000);
                }
                else {
                    popToBack();
                }
            }
        });
        // The menu of initMenuPopup (删除问卷) opens from the title bar, as on the list pages.
        titleBar.addAction(new TitleBar.TextAction("菜单") {
            @Override
            public void performAction(View view) {
                mMenuPopup.showDown(view);
            }
        });

        // The tip bar links to the list of unfinished questionnaires; request code 405 is what
        // onFragmentResult checks before recounting them.
        mTipTitlebar.addAction(new TitleBar.TextAction("查看详情") {
            @Override
            public void performAction(View view) {
                openNewPageForResult(HomeDcdx1Fragment.class,"status","未完成", 405);
            }
        });

        return titleBar;
    }

    @Override
    protected void initViews() {
        initMenuPopup();
        MainActivity.resetDatabase();

        String sql = "SELECT 监测点代码 from 系统设置表";
        // Each lookup reads a single value from a settings table; all three must be read before
        // login, which sends paduser as its account.
        dcdcode = SqlHelper.getstring(MainActivity.database, sql);

        sql = "SELECT 平板使用人 from 服务器配置";
        paduser = SqlHelper.getstring(MainActivity.database, sql);

        sql = "SELECT PAD名称 from 服务器配置";
        padname = SqlHelper.getstring(MainActivity.database, sql);

        // The login runs on every page open, so upload requests carry a token obtained in this
        // session.
        login();
    }

    @Override
    protected void initListeners() {
        mStatusView.setOnRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry repeats the same login, with a fresh timestamp and key.
                login();
            }
        });
    }

    @SingleClick
    @OnClick({R.id.btn_commit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_commit:
                // isUploading is set by message 1001. It also guards the back key and the title
                // back button while an upload runs.
                if (!isUploading) {
                    // Without a site code the device counts as unregistered, and nothing is
                    // uploaded.
                    if (SqlHelper.isEmpty(dcdcode)) {
                        DialogUtils.showDialog(getContext(), "尚未注册");
                        return;
                    }
                    // Uploads block on network I/O, so they run off the main thread. After uploadInit
                    // returns, Looper.loop() runs what is left in this thread's queue, then the
                    // thread ends.
                    new Thread() {
                        @Override
                        public void run() {
                            // prepare gives the worker thread its own Looper, which the quitSafely
                            // and loop calls below need.
                            Looper.prepare();
                            uploadInit();//上传按钮点击事件
                            Looper.myLooper().quitSafely();
                            Looper.loop();
                        }
                    }.start();
                }
                else {
                    XToastUtils.info("正在上传");
                }

                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key while uploading; returning false lets the back key
        // go through; other keys go to the base class.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isUploading) {
                XToastUtils.info("正在上传，请耐心等待...", 3000);
                return true;
            }
            else {
                return false;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    private void login() {
        // The same timestamp string is both sent as time and used to build key, so the two values
        // always match in one request.
        String date = DateUtils.getNowString(DateUtils.yyyyMMddHHmmss.get());
        PostRequest postRequest = XHttp.post("/appservice/" + UpdateManager.login_api)
                .params("account", paduser)
                .params("password", UpdateManager.login_pwd)
                .params("key", SecretUtil.createkey(date))
                .params("time", date);
        postRequest.execute(new CallBack<String>() {
            @Override
            public void onStart() {
                mStatusView.showLoading();
            }

            @Override
            public void onSuccess(String data) {
                // The returned string is stored as the token that every upload request later sends
                // in its Authorization header.
                SettingSPUtils.getInstance().setLoginToken(data);
            }

            @Override
            public void onError(ApiException e) {
                // Shows the error layout with the request's message; its retry button calls login
                // again.
                mStatusView.showError(e.getDisplayMessage());
            }

            @Override
            public void onCompleted() {
                mStatusView.showContent();
            }
        });
    }

    /**
     * Created with the fragment on the main thread, so messages posted by the upload thread are
     * handled here, where views can be touched. Codes: 1001 locks the button,
     * 1002 unlocks after success, 1003 resets, 1005 carries error text in obj, and 100 and 101
     * finish with a dialog and an update check. Every other code is a progress percentage for the
     * circle.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Code 1001 disables the button, so a second tap during an upload cannot start another
            // worker.
            if (msg.what == 1001) {
                isUploading = true;
                btnCommit.setProgress(50);
                btnCommit.setEnabled(false);
            }
            else if (msg.what == 1002) {
                isUploading = false;
                btnCommit.setProgress(100);
                btnCommit.setEnabled(true);
            }
            else if (msg.what == 1003) {
                isUploading = false;
                btnCommit.setProgress(0);
                btnCommit.setEnabled(true);
            }
            else if (msg.what == 1005) {
                isUploading = false;
                btnCommit.setProgress(-1);
                btnCommit.setEnabled(true);
                // The checks run in order: a message with "SSL" or "证书" gets the clock hint even
                // if it also has "SOCKET"; then OKHTTP or SOCKET gives the network hint; any other
                // text is shown as it is.
                if (msg.obj.toString().toUpperCase().contains("SSL") || msg.obj.toString().contains("证书")) {
                    DialogUtils.showDialog(getContext(), "请检查平板时间是否和北京时间一致，设置成一致后在重新上传");
                }
                else if (msg.obj.toString().toUpperCase().contains("OKHTTP") || msg.obj.toString().toUpperCase().contains("SOCKET")) {
                    DialogUtils.showDialog(getContext(), "请检查网络连接是否正常，然后重新上传");
                }
                else {
                    DialogUtils.showDialog(getContext(), msg.obj.toString());
                }

            }
            else if (msg.what == 101) {
                // Code 101 fills the circle, shows "没有数据可上传" and checks for an app update.
                cpv.showAppendAnimation(100);
                DialogUtils.showDialog(getContext(), msg.obj.toString(), R.drawable.icon_tip);
                Utils.checkUpdate(getContext(), true);
            }
            else {
                // Code 100 also falls into this branch, so the circle is animated to 100 here and
                // again by the check below.
                cpv.showAppendAnimation(msg.what);
            }

            // This check is separate from the chain above, so for code 100 it runs after the else
            // branch has already animated the circle.
            if (msg.what == 100) {
                cpv.showAppendAnimation(100);
                DialogUtils.showDialog(getContext(), msg.obj.toString(), R.drawable.icon_tip);
                Utils.checkUpdate(getContext(), true);
            }
        }
    };
    /**
     * Runs on the worker thread. Each percentage is posted before its table is uploaded, for
     * example 41 before 脊柱检查, rising mostly in steps of 3 from 5 to 99. When upload returns false,
     * this method returns at once and 1002 is never sent; message 1005, posted inside upload,
     * unlocks the button instead.
     */
    public void uploadInit() {
        // One Message instance is kept for the final 100 or 101 message, which is sent once at the
        // end.
        Message message = new Message();
        // The flags are reset here, on the upload thread, before any table is read.
        uploadFlag = false;
        uploadSuccess = true;
        uploadResultMsg = "";

        //===锁定按钮，开始上传
        mHandler.sendEmptyMessage(1001);

        //==========================人信息=========================
        mHandler.sendEmptyMessage(5);

        String tableName = "知情同意书";
        boolean result = upload(tableName);
        // An early return leaves the later tables unsent; their rows keep zt='0' and are picked up
        // by the next run.
        if (!result) return;

        mHandler.sendEmptyMessage(8);
        tableName = "学生首页";
        result = upload(tableName);
        if (!result) return;

        mHandler.sendEmptyMessage(11);
        tableName = "学生第一至三部分";
        result = upload(tableName);
        if (!result) return;

        mHandler.sendEmptyMessage(14);
        tableName = "学生第四至五部分";
        result = upload(tableName);
        if (!result) return;

        mHandler.sendEmptyMessage(17);
        tableName = "学生第六部分";
        result = upload(tableName);
        if (!result) return;

        mHandler.sendEmptyMessage(20);
        tableName = "学生第七至八部分";
        result = upload(tableName);
        if (!result) return;

        mHandler.sendEmptyMessage(23);
        tableName = "学生第九至十部分";
        result = upload(tableName);
        if (!result) return;

        mHandler.sendEmptyMessage(26);
        tableName = "学生第十一部分";
        result = upload(tableName);
        if (!result) return;
        // Percentage 29 is posted after 学生第十一部分 is done and before 学生第十六部分 starts.
        mHandler.sendEmptyMessage(29);

        tableName = "学生第十六部分";
        result = upload(tableName);
        if (!result) return;

        mHandler.sendEmptyMessage(32);
        tableName = "学校首页";
        result = upload(tableName);
        if (!result) return;

        mHandler.sendEmptyMessage(35);
        tableName = "学校第一至第三部分";
        result = upload(tableName);
        if (!result) return;

        mHandler.sendEmptyMessage(38);
        tableName = "学校第四至第七部分";
        result = upload(tableName);
        if (!result) return;

        //=========================体检表==========================
        mHandler.sendEmptyMessage(41);
        tableName = "脊柱检查";
        result = upload(tableName);
        if (!result) return;

        mHandler.sendEmptyMessage(44);
        tableName = "脊柱侧凸";
        result = upload(tableName);
        if (!result) return;

        mHandler.sendEmptyMessage(47);
        tableName = "身体测量记录";
        result = upload(tableName);
        if (!result) return;

        mHandler.sendEmptyMessage(50);
        tableName = "身体测量腰围记录";
        result = upload(tableName);
        if (!result) return;

        mHandler.sendEmptyMessage(53);
        tableName = "血压和心率测量记录";
        result = upload(tableName);
        if (!result) return;

        mHandler.sendEmptyMessage(56);
        tableName = "血压复测";
        result = upload(tableName);
        if (!result) return;

        mHandler.sendEmptyMessage(59);
        tableName = "血压复测第二次";
        result = upload(tableName);
        if (!result) return;

        mHandler.sendEmptyMessage(62);
        tableName = "视力检查";
        result = upload(tableName);
        if (!result) return;

        //===============================问卷=====================
        mHandler.sendEmptyMessage(65);
        tableName = "家长问卷";
        result = upload(tableName);
        if (!result) return;

        mHandler.sendEmptyMessage(68);
        tableName = "个人编码与采血编码关联";
        result = upload(tableName);
        if (!result) return;

        mHandler.sendEmptyMessage(71);
        tableName = "三筛检查复核结果";
        result = upload(tableName);
        if (!result) return;

        mHandler.sendEmptyMessage(74);
        tableName = "三筛知情同意书";
        result = upload(tableName);
        if (!result) return;

        //=========================其他==========================
        mHandler.sendEmptyMessage(77);
        tableName = "拍摄外观照";
        result = upload(tableName);
        if (!result) return;

        mHandler.sendEmptyMessage(80);
        tableName = "X线上传";
        result = upload(tableName);
        if (!result) return;

        mHandler.sendEmptyMessage(83);
        tableName = "CT和MRI影像";
        result = upload(tableName);
        if (!result) return;

        mHandler.sendEmptyMessage(86);
        tableName = "冷冻盒管理";
        result = upload(tableName);
        if (!result) return;

        //=========================病例==========================
        mHandler.sendEmptyMessage(89);
        tableName = "病例对照_知情同意书";
        result = upload(tableName);
        if (!result) return;

        mHandler.sendEmptyMessage(92);
        tableName = "病例对照_血压和心率测量记录";
        result = upload(tableName);
        if (!result) return;

        mHandler.sendEmptyMessage(95);
        tableName = "病例对照_个人编码与采血编码关联";
        result = upload(tableName);
        if (!result) return;

        //=======================录音文件=========================
        mHandler.sendEmptyMessage(97);
        tableName = "PAD录音文件表";
        result = upload(tableName);
        if (!result) return;

        // Reaching 99 means every table in the list returned true.
        mHandler.sendEmptyMessage(99);
        // uploadFlag stays false only when every table returned no rows, for example when every
        // row with zt='0' was sent in an earlier run and no 首页 table has rows.
        if (!uploadFlag) {
            message.what = 101; //结束了，没有数据可上传状态，重新检查一下更新
            message.obj = "没有数据可上传";
            mHandler.sendMessage(message);
        }
        else {
            message.what = 100;
            message.obj = "上传成功";
            mHandler.sendMessage(message);
        }

        // 1002 is sent only on this success path, after the 100 or 101 message.
        mHandler.sendEmptyMessage(1002); //===解锁按钮
    }

    /**
     * Sends each selected row of tableName as one synchronous POST and returns false after the
     * first failed row. A table with no rows returns the uploadSuccess value left by earlier
     * tables, which is true in this run because uploadInit stops at the first false.
     */
    public boolean upload(String tableName) {
        // zt='0' selects rows not yet sent; onSuccess sets zt=1, so a row that has been accepted
        // once is not sent again.
        String where = "zt='0'";
        // With an empty selection the query has no WHERE clause, so every row of a 首页 table is
        // sent on each run, whatever its zt.
        if (tableName.contains("首页")) {
            where = "";
        }
        Cursor cursor = MainActivity.database.query(tableName, null, where, null, null, null, null);

        // The cursor stays open and positioned on the current row while the request runs, because
        // both callbacks read columns from it.
        while (cursor.moveToNext()) {
            uploadFlag = true;
            JSONObject jsonObject = new JSONObject();
            int count = cursor.getColumnCount();

            for (int i = 0; i < count; i++) {
                String columnName = cursor.getColumnName(i);
                String columnValue = "";

                // A column whose value fails the isnotEmpty check is sent as "". Otherwise each
                // "null" inside the text is removed, for example "null" becomes "".
                if (SqlHelper.isnotEmpty(cursor.getString(i))) {
                    columnValue = cursor.getString(i).replace("null", "");
                }

                // The local PAD名称 value is skipped here so that the value built below is the only
                // one put into the JSON.
                if (!columnName.equals("PAD名称")) {
                    jsonObject.put(columnName, columnValue);
                }
            }

            // For example, padname "P1" and paduser "u1" give "P1[u1]".
            String padname1 = padname + "[" + paduser + "]";
            jsonObject.put("PAD名称", padname1);

            String masterKeys;
            String masterValue;
            // Rows are matched by path only for 上传记录; every other table is matched by its PC
            // column, and that value is used in the zt update after success.
            if (tableName.equals("上传记录")) {
                masterKeys = "path=?";
                masterValue = cursor.getString(cursor.getColumnIndex("path"));
            }
            else {
                masterKeys = "PC=?";
                masterValue = cursor.getString(cursor.getColumnIndex("PC"));
            }

            // The server is always told that PC is the primary key column, even when the local
            // match uses path.
            String primarykey = "PC";
            // syncRequest(true) and onMainThread(false) make execute block on the worker thread;
            // the uploadSuccess check after execute reads what onError set, so it depends on the
            // callback having run before execute returns.
            PostRequest postRequest = XHttp.post("/appservice/add")
                    .syncRequest(true)
                    .onMainThread(false)
                    .headers("Authorization", SettingSPUtils.getInstance().getLoginToken())
                    .params("pkcls", primarykey)
                    .params("table", tableName)
                    .params("insert", jsonObject.toJSONString());
            postRequest.execute(new SimpleCallBack<Object>() {
                @Override
                public void onSuccess(Object data) {
                    //上传成功后，更新zt=1
                    MainActivity.database.execSQL("update " + tableName + " set zt=1 where " + masterKeys, new Object[]{masterValue});
                    // Tables named 首页 or 部分 belong to one person, so their success clears that
                    // person's error text in 调查对象表, found by 个人编码.
                    if (tableName.contains("首页") || tableName.contains("部分")) {
                        String grbm = cursor.getString(cursor.getColumnIndex("个人编码"));
                        MainActivity.database.execSQL("update 调查对象表 set ztmsg='' where 个人编码=?", new Object[]{grbm});
                    }

                    // These exam tables keep their own ztmsg, so each clears the message on the
                    // row it just sent.
                    if (tableName.equals("身体测量记录")) {
                        MainActivity.database.execSQL("update 身体测量记录 set ztmsg='' where " + masterKeys, new Object[]{masterValue});
                    }
                    if (tableName.equals("血压和心率测量记录")) {
                        MainActivity.database.execSQL("update 血压和心率测量记录 set ztmsg='' where " + masterKeys, new Object[]{masterValue});
                    }
                    if (tableName.equals("血压复测")) {
                        MainActivity.database.execSQL("update 血压复测 set ztmsg='' where " + masterKeys, new Object[]{masterValue});
                    }
                    if (tableName.equals("血压复测第二次")) {
                        MainActivity.database.execSQL("update 血压复测第二次 set ztmsg='' where " + masterKeys, new Object[]{masterValue});
                    }
                    if (tableName.equals("视力检查")) {
                        MainActivity.database.execSQL("update 视力检查 set ztmsg='' where " + masterKeys, new Object[]{masterValue});
                    }
                    if (tableName.equals("家长问卷")) {
                        MainActivity.database.execSQL("update 家长问卷 set ztmsg='' where " + masterKeys, new Object[]{masterValue});
                    }
                }

                @Override
                public void onError(ApiException e) {
                    // errorbm stays "" when the table has no 个人编码 column, so the prefix then shows
                    // 【】.
                    String errorbm = "";
                    String errormsg = e.getDisplayMessage();
                    if (cursor.getColumnIndex("个人编码") >= 0) {
                        errorbm = cursor.getString(cursor.getColumnIndex("个人编码"));
                    }

                    // Network errors keep their plain text for the handler's network and SSL
                    // checks; all other errors get a 【table】【code】 prefix.
                    if (!errormsg.contains("网络连接异常") && !errormsg.contains("网络连接超时")) {
                        errormsg = "【" + tableName + "】【" + errorbm + "】" + errormsg;
                        // For 学生首页 a second prefix goes before the first; table 学生首页, code A1 and
                        // text X give "【学生问卷】【A1】【学生首页】【A1】X".
                        if (tableName.equals("学生首页")) {
                            errormsg = "【" + tableName.replace("学生首页","学生问卷") + "】【" + errorbm + "】" + errormsg;
                        }

                        if (tableName.equals("学校首页")) {
                            errormsg = "【" + tableName.replace("学校首页","学校问卷") + "】【" + errorbm + "】" + errormsg;
                        }

                        // UNIQUE, duplicate or 占用 in the error text counts as a duplicate record,
                        // and the same tables as in onSuccess get ztmsg='重复录入' for that 个人编码.
                        if (errormsg.toUpperCase().contains("UNIQUE") || errormsg.toLowerCase().contains("duplicate") || errormsg.contains("占用")) {
                            if (tableName.contains("首页") || tableName.contains("部分")) {
                                MainActivity.database.execSQL("update 调查对象表 set ztmsg='重复录入' where 个人编码=?", new Object[]{errorbm});
                            }

                            if (tableName.equals("身体测量记录")) {
                                MainActivity.database.execSQL("update 身体测量记录 set ztmsg='重复录入' where 个人编码=?", new Object[]{errorbm});
                            }
                            if (tableName.equals("血压和心率测量记录")) {
                                MainActivity.database.execSQL("update 血压和心率测量记录 set ztmsg='重复录入' where 个人编码=?", new Object[]{errorbm});
                            }
                            if (tableName.equals("血压复测")) {
                                MainActivity.database.execSQL("update 血压复测 set ztmsg='重复录入' where 个人编码=?", new Object[]{errorbm});
                            }
                            if (tableName.equals("血压复测第二次")) {
                                MainActivity.database.execSQL("update 血压复测第二次 set ztmsg='重复录入' where 个人编码=?", new Object[]{errorbm});
                            }
                            if (tableName.equals("视力检查")) {
                                MainActivity.database.execSQL("update 视力检查 set ztmsg='重复录入' where 个人编码=?", new Object[]{errorbm});
                            }
                            if (tableName.equals("家长问卷")) {
                                MainActivity.database.execSQL("update 家长问卷 set ztmsg='重复录入' where 个人编码=?", new Object[]{errorbm});
                            }
                        }
                    }

                    // The message and flag are stored in fields because the callback cannot return
                    // a value to upload.
                    uploadResultMsg = errormsg;
                    uploadSuccess = false;
                }
            });

            // After the first failure the loop stops, and the rest of this table and the later
            // tables are not sent.
            if (!uploadSuccess) {
                //返回上传错误信息
                Message message = new Message();
                message.what = 1005;
                message.obj = uploadResultMsg;
                mHandler.sendMessage(message);
                break;
            }
        }

        // The cursor is closed both after the last row and after a break.
        cursor.close();

        return uploadSuccess;
    }

    /**
     * 初始化列表下拉菜单
     */
    private void initMenuPopup() {
        // The popup is built only once; later calls, such as after result 405, just recount the
        // unfinished questionnaires.
        if (mMenuPopup == null) {
            mMenuPopup = new XUISimplePopup<>(getContext(), menuItems)
                    .create(700, (adapter, item, position) -> {
                        menuChange(item.getTitle().toString());
                    });
        }
        // Counts students whose questionnaire is neither 已完成 nor 无; a count of 0 hides the tip
        // bar.
        String sql = "select count(*) from V_调查对象表 where 学生问卷完成!='已完成' and 学生问卷完成!='无'";
        int sl = SqlHelper.getsl(MainActivity.database, sql);
        if (sl == 0) {
            mTipTitlebar.setVisibility(View.GONE);
        }
        else {
            mTipTitlebar.setVisibility(View.VISIBLE);
        }
        mTipTitlebar.setLeftVisible(false);
        // The subtitle shows the count, for example "3条" for three unfinished questionnaires.
        mTipTitlebar.setSubTitle(sl + "条");
    }

    /**
     * 下拉列表菜单选择触发
     * @param label 菜单标题
     */
    private void menuChange(String label) {
        // The match is on the item's title text, so renaming the entry in menuItems also means
        // changing this string.
        if (label.equals("删除问卷")) {
            openNewPageForResult(UMenu6_0Fragment.class, true, 1);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops queued progress and result messages so none of them updates views of a view
        // hierarchy that has been destroyed.
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 405) {
            //通知事件，需要更新
            initMenuPopup();
        }
        // Code 405 is the only request code this page reacts to; results for other codes, such as
        // 1 from the delete page, go straight to the base class.
        super.onFragmentResult(requestCode, resultCode, data);
    }
}
