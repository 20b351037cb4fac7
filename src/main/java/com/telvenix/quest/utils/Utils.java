/*
 * Groups two server calls and a picker shortcut. checkUpdate posts to UpdateManager.UPDATE_URL and
 * compares the returned versionCode with the app's own. login signs in with the tablet user from
 * 服务器配置 and a time-based key from SecretUtil. It then stores the returned token through
 * SettingSPUtils and only after that runs the caller's next step.
 */
package com.telvenix.quest.utils;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.luck.picture.lib.PictureSelector;
import com.telvenix.quest.R;
import com.telvenix.quest.activity.MainActivity;
import com.telvenix.quest.utils.socket.SqlHelper;
import com.telvenix.quest.utils.socket.UpdateManager;
import com.xuexiang.xhttp2.XHttp;
import com.xuexiang.xhttp2.callback.SimpleCallBack;
import com.xuexiang.xhttp2.exception.ApiException;
import com.xuexiang.xui.widget.dialog.materialdialog.MaterialDialog;
import com.xuexiang.xutil.data.DateUtils;

public class Utils {

    /**
     * 检查更新: a newer versionCode on the server is offered in a dialog; otherwise, when
     * showIfLatest, 已是最新版本 is said.
     */
    public static void checkUpdate(Context context, boolean showIfLatest) {
        XHttp.post(UpdateManager.UPDATE_URL).execute(new SimpleCallBack<String>() {
            @Override
            public void onSuccess(String data) {
                JSONObject json = JSON.parseObject(data);
                // Both codes are parsed as long, so "10" beats "9" where a string compare would
                // not; a non-numeric value throws NumberFormatException here.
                if (Long.parseLong(json.getString("versionCode")) > Long.parseLong(UpdateManager.versionCode)) {
                    // The dialog only shows the notes and the link, and 确定 just closes it.
                    new MaterialDialog.Builder(context).title("发现新版本").iconRes(R.drawable.icon_tip)
                            .content(json.getString("content") + "\n" + json.getString("url"))
                            .positiveText("确定").show();
                } else if (showIfLatest) {
                    XToastUtils.info("已是最新版本");
                }
            }

            @Override
            public void onError(ApiException e) {
                XToastUtils.info(e.getDisplayMessage());
            }
        });
    }

    public static PictureSelector.PictureSelectionModel getPictureSelector(Fragment fragment) {
        // Returns the builder with the gallery chosen for this fragment; callers set the remaining
        // options themselves.
        return PictureSelector.create(fragment).openGallery();
    }

    /**
     * Signs in as UMenu2Fragment does (account 平板使用人), keeps the token, then runs next; a refusal
     * is shown in a dialog.
     */
    public static void login(Context context, Runnable next) {
        // One yyyyMMddHHmmss string feeds both the time parameter and the key, so the two always
        // describe the same moment.
        String date = DateUtils.getNowString(DateUtils.yyyyMMddHHmmss.get());
        XHttp.post("/appservice/" + UpdateManager.login_api)
                .params("account", SqlHelper.getstring(MainActivity.database, "SELECT 平板使用人 from 服务器配置"))
                .params("password", UpdateManager.login_pwd)
                .params("key", SecretUtil.createkey(date))
                .params("time", date)
                .execute(new SimpleCallBack<String>() {
                    @Override
                    public void onSuccess(String token) {
                        // The token is saved before next runs, so next can read it from
                        // SettingSPUtils; after an error next never runs.
                        SettingSPUtils.getInstance().setLoginToken(token);
                        next.run();
                    }

                    @Override
                    public void onError(ApiException e) {
                        DialogUtils.showDialog(context, e.getDisplayMessage(), R.drawable.icon_warning);
                    }
                });
    }
}
