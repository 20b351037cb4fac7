/*
 * Uploads local files that have no 上传记录 entry and records each one once the server accepts it. The
 * click collects the pending files; after login, upload sends them one at a time, and each success
 * records the path, moves the progress circle and calls upload for the next index, so the run is a
 * chain of callbacks rather than a loop.
 */
package com.telvenix.quest.fragment.utils;

import android.content.ContentValues;
import android.util.Base64;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.OnClick;

import com.king.view.circleprogressview.CircleProgressView;
import com.xuexiang.xaop.annotation.SingleClick;
import com.xuexiang.xhttp2.XHttp;
import com.xuexiang.xhttp2.callback.SimpleCallBack;
import com.xuexiang.xhttp2.exception.ApiException;
import com.xuexiang.xpage.annotation.Page;
import com.xuexiang.xutil.data.DateUtils;
import com.telvenix.quest.R;
import com.telvenix.quest.activity.MainActivity;
import com.telvenix.quest.base.BaseFragment;
import com.telvenix.quest.utils.DialogUtils;
import com.telvenix.quest.utils.ProjectUtil;
import com.telvenix.quest.utils.SettingSPUtils;
import com.telvenix.quest.utils.Utils;
import com.telvenix.quest.utils.socket.SqlHelper;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 上传文件: the files under ProjectUtil.getAzlyPath() that 上传记录 doesn't list yet, one by one.
 */
@Page(name = "上传文件", extra = R.mipmap.icon_menu_wj)
public class UMenu3Fragment extends BaseFragment {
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
        List<File> files = new ArrayList<>();
        // listFiles gives null when the folder is missing or unreadable; that is treated as no
        // files.
        File[] all = new File(ProjectUtil.getAzlyPath()).listFiles();
        for (File f : all == null ? new File[0] : all) {
            // Only top-level plain files count; subfolders are not searched. The match uses the
            // full path, the same value recorded after a send.
            if (f.isFile() && SqlHelper.getsl(MainActivity.database, "select count(*) from 上传记录 where path=?", new String[]{f.getPath()}) == 0) {
                files.add(f);
            }
        }
        if (files.isEmpty()) {
            DialogUtils.showDialog(getContext(), "没有文件可上传", R.drawable.icon_tip);
        } else {
            // The list is fixed before login, so files written meanwhile wait for the next click.
            Utils.login(getContext(), () -> upload(files, 0));
        }
    }

    /**
     * Sends files[i] (name and base64 data), records its path in 上传记录, then goes on with the next;
     * the first error stops the run.
     */
    private void upload(List<File> files, int i) {
        // Reached only after every file succeeded, so i equals the number sent; an empty list
        // never gets here because the click checks for it.
        if (i == files.size()) {
            DialogUtils.showDialog(getContext(), "上传成功，共" + i + "个文件", R.drawable.icon_tip);
            return;
        }
        File f = files.get(i);
        // The whole file is held in memory, then sent base64-encoded in a single request
        // parameter.
        byte[] bytes = new byte[(int) f.length()];
        try (DataInputStream in = new DataInputStream(new FileInputStream(f))) {
            in.readFully(bytes);
        } catch (IOException e) {
            // A read error ends the run here; files already sent stay recorded.
            DialogUtils.showDialog(getContext(), e.getMessage(), R.drawable.icon_warning);
            return;
        }
        XHttp.post("/appservice/upload")
                .headers("Authorization", SettingSPUtils.getInstance().getLoginToken())
                .params("name", f.getName())
                .params("data", Base64.encodeToString(bytes, Base64.NO_WRAP))
                .execute(new SimpleCallBack<String>() {
                    @Override
                    public void onSuccess(String data) {
                        ContentValues cv = new ContentValues();
                        cv.put("path", f.getPath());
                        cv.put("时间", DateUtils.getNowString(DateUtils.yyyyMMddHHmmss.get()));
                        MainActivity.database.insert("上传记录", null, cv);
                        // Progress is the share done, e.g. the 2nd of 3 gives 2*100/3 = 66 with
                        // integer division.
                        cpv.showAppendAnimation((i + 1) * 100 / files.size());
                        upload(files, i + 1);
                    }

                    @Override
                    public void onError(ApiException e) {
                        // A failed send records nothing, so this file and the rest are offered
                        // again on the next click.
                        DialogUtils.showDialog(getContext(), e.getDisplayMessage(), R.drawable.icon_warning);
                    }
                });
    }
}
