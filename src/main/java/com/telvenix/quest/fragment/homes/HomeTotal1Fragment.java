/*
 * Shows a list of per-school survey statistics read from the shared database. initViews sets up
 * the list and its adapter, then calls initData. initData loads every row of the statistics view
 * through gettj and passes the rows to the adapter. It then switches the state layout to content,
 * or to an empty view whose click reloads. dcdxInfos is the list the fragment owns, and each load
 * clears and refills it.
 */
package com.telvenix.quest.fragment.homes;

import android.database.Cursor;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.xuexiang.xpage.annotation.Page;
import com.xuexiang.xpage.enums.CoreAnim;
import com.xuexiang.xui.utils.WidgetUtils;
import com.xuexiang.xui.widget.statelayout.StatefulLayout;
import com.telvenix.quest.R;
import com.telvenix.quest.activity.MainActivity;
import com.telvenix.quest.adapter.DcdxTotal1Adapter;
import com.telvenix.quest.adapter.entity.DcdxInfo;
import com.telvenix.quest.base.BaseFragment;
import com.telvenix.quest.utils.DialogUtils;
import com.telvenix.quest.utils.socket.SqlHelper;

import java.util.ArrayList;
import java.util.List;

@Page(name = "数据统计", anim = CoreAnim.present)
public class HomeTotal1Fragment extends BaseFragment {

    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.ll_stateful)
    StatefulLayout mLlStateful;
    private DcdxTotal1Adapter mAdapter;
    /**
     * Reused across reloads rather than replaced, so the adapter is always refreshed from this one
     * list.
     */
    private List<DcdxInfo> dcdxInfos=new ArrayList<DcdxInfo>();



    @Override
    protected int getLayoutId() {
        return R.layout.fragment_dcdx_total1;
    }

    @Override
    protected void initViews() {
        WidgetUtils.initRecyclerView(mRecyclerView);
        // mAdapter is assigned inside this call before initData runs, and initData needs it for
        // refresh; calling initData first would find it null.
        mRecyclerView.setAdapter(mAdapter = new DcdxTotal1Adapter());
        initData();

    }

    private void initData() {
        mLlStateful.showLoading();
        // Clearing first stops a reload from the empty-state click from appending a second copy of
        // the rows.
        dcdxInfos.clear();
        dcdxInfos.addAll(gettj());
        mAdapter.refresh(dcdxInfos);
        // This check runs after refresh, so when a reload finds no rows the adapter is also
        // emptied before the empty state appears.
        if( dcdxInfos.size()==0){
            mLlStateful.showEmpty("暂无数据", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 重新加载数据
                    initData();
                }
            });
        }else {
            mLlStateful.showContent();
        }

    }

    // 查询调查对象统计数据
    public List<DcdxInfo> gettj() {
        List<DcdxInfo> dcdxInfoList = new ArrayList<DcdxInfo>();
        // 从调查对象数据库查询数据
        Cursor cursor = MainActivity.database.query("V_调查对象统计", null, null,
                null, null, null, null);
        // The query above reads all columns and rows of V_调查对象统计 with no filter or ordering. Only
        // the reading loop sits inside this try, so an exception from the query itself goes to the
        // caller.
        try {
            while (cursor.moveToNext()) {
                DcdxInfo dcdxInfo = new DcdxInfo();
                // Each column value is stored through a DcdxInfo setter whose name does not match
                // the column; for example, 脊柱检查 goes to setImg1 and 视力检查 goes to setTag2. Any code
                // reading these objects has to follow this mapping.
                dcdxInfo.setName(cursor.getString(cursor
                        .getColumnIndex("学校名称")));
                dcdxInfo.setStatus(cursor.getString(cursor
                        .getColumnIndex("知情同意书")));
                dcdxInfo.setJcStatus(cursor.getString(cursor
                        .getColumnIndex("学生问卷")));
                dcdxInfo.setImg1(cursor.getString(cursor
                        .getColumnIndex("脊柱检查")));
                dcdxInfo.setUpStatus(cursor.getString(cursor
                        .getColumnIndex("脊柱侧凸")));
                dcdxInfo.setImg2(cursor.getString(cursor
                        .getColumnIndex("身体测量记录")));

                dcdxInfo.setQr(cursor.getString(cursor
                        .getColumnIndex("身体测量腰围记录")));

                dcdxInfo.setTag(cursor.getString(cursor
                        .getColumnIndex("血压和心率测量记录")));

                dcdxInfo.setTag2(cursor.getString(cursor
                        .getColumnIndex("视力检查")));

                dcdxInfo.setCz(cursor.getString(cursor
                        .getColumnIndex("家长问卷")));
                dcdxInfo.setUid(cursor.getString(cursor
                        .getColumnIndex("个人编码与采血编码关联")));

                // One DcdxInfo is added per cursor row, in the order the view returns them.
                dcdxInfoList.add(dcdxInfo);
            }
        } catch (Exception e) {
            // On any failure while reading, the error is printed and shown in a dialog. The rows
            // read before the failure are still returned, so the list may be partial.
            e.printStackTrace();
            DialogUtils.showDialog(getContext(), e.getMessage(), R.drawable.icon_tip);
        }
        // Reached whether or not reading failed, so the cursor goes to SqlHelper.gbcursor once per
        // successful query.
        SqlHelper.gbcursor(cursor);
        // Empty when the view has no rows or the first row fails, and initData then shows the
        // empty state.
        return dcdxInfoList;
    }


}
