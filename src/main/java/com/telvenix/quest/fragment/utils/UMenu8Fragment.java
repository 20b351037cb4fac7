/*
 * Registers this tablet by posting the site code, PAD name and user to the registration endpoint
 * at the entered server address. Only a successful reply replaces the stored settings: 服务器配置 then
 * holds the PAD name, user and address, and 系统设置表 holds the site code. A failure shows the
 * server's message and keeps the old settings.
 */
package com.telvenix.quest.fragment.utils;

import android.content.ContentValues;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.xuexiang.xaop.annotation.SingleClick;
import com.xuexiang.xhttp2.XHttp;
import com.xuexiang.xhttp2.callback.SimpleCallBack;
import com.xuexiang.xhttp2.exception.ApiException;
import com.xuexiang.xpage.annotation.Page;
import com.telvenix.quest.R;
import com.telvenix.quest.activity.MainActivity;
import com.telvenix.quest.base.BaseFragment;
import com.telvenix.quest.utils.DialogUtils;
import com.telvenix.quest.utils.XToastUtils;
import com.telvenix.quest.utils.socket.UpdateManager;

/**
 * 注册: the server checks the site code; on success the settings are kept in 服务器配置 and 系统设置表.
 */
@Page(name = "注册", extra = R.mipmap.icon_menu_zc)
public class UMenu8Fragment extends BaseFragment {
    @BindView(R.id.et_jcd)
    AppCompatEditText etJcd;
    @BindView(R.id.et_pad)
    AppCompatEditText etPad;
    @BindView(R.id.et_user)
    AppCompatEditText etUser;
    @BindView(R.id.et_ip)
    AppCompatEditText etIp;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_util_reg;
    }

    @Override
    protected void initViews() {
        // The address field starts from UpdateManager.IP, so the user only has to edit it when it
        // differs.
        etIp.setText(UpdateManager.IP);
    }

    @SingleClick
    @OnClick(R.id.btn_commit)
    public void onViewClicked(View view) {
        // Every input is trimmed, and the same ContentValues are both sent and, on success,
        // stored, so what is saved is what the server accepted.
        ContentValues pad = new ContentValues();
        pad.put("PAD名称", etPad.getText().toString().trim());
        pad.put("平板使用人", etUser.getText().toString().trim());
        pad.put("服务器地址", etIp.getText().toString().trim());
        ContentValues site = new ContentValues();
        site.put("监测点代码", etJcd.getText().toString().trim());
        // The base URL is set before the request goes out, so later XHttp calls use this address
        // whether or not registration succeeds.
        XHttp.setBaseUrl("http://" + pad.getAsString("服务器地址"));
        XHttp.post("/appservice/" + UpdateManager.reg_api)
                .params("监测点代码", site.getAsString("监测点代码"))
                .params("PAD名称", pad.getAsString("PAD名称"))
                .params("平板使用人", pad.getAsString("平板使用人"))
                .execute(new SimpleCallBack<String>() {
                    @Override
                    public void onSuccess(String data) {
                        // Clearing each table before the insert leaves it with at most one row,
                        // which readers such as SELECT 平板使用人 from 服务器配置 rely on.
                        MainActivity.database.delete("服务器配置", null, null);
                        MainActivity.database.insert("服务器配置", null, pad);
                        MainActivity.database.delete("系统设置表", null, null);
                        MainActivity.database.insert("系统设置表", null, site);
                        XToastUtils.success(data);
                        popToBack();
                    }

                    @Override
                    public void onError(ApiException e) {
                        DialogUtils.showDialog(getContext(), e.getDisplayMessage());
                    }
                });
    }
}
