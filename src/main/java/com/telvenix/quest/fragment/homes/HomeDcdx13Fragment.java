/*
 * Shows a paged, filterable list of survey subjects from the local SQLite database and lets the
 * user record each subject's six-digit blood code suffix against their personal code. The
 * school/class dropdown, the two status dropdowns and the search box (typed or filled from a QR
 * scan) all feed query. query builds a WHERE clause and an offset,count limit from pagenow and
 * pagesize, and it also recomputes total and pagecount as a side effect. initData resets to page 1
 * and replaces the rows, while the load-more listener advances pagenow and appends rows. Tapping a
 * row runs checks and dialogs that end in insertData; the title and long-press menus open other
 * pages, and the list reloads when they return.
 */
package com.telvenix.quest.fragment.homes;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.adapter.SmartViewHolder;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.xuexiang.xaop.annotation.SingleClick;
import com.xuexiang.xpage.annotation.Page;
import com.xuexiang.xpage.enums.CoreAnim;
import com.xuexiang.xui.adapter.simple.AdapterItem;
import com.xuexiang.xui.utils.ResUtils;
import com.xuexiang.xui.utils.WidgetUtils;
import com.xuexiang.xui.widget.actionbar.TitleBar;
import com.xuexiang.xui.widget.dialog.materialdialog.DialogAction;
import com.xuexiang.xui.widget.dialog.materialdialog.GravityEnum;
import com.xuexiang.xui.widget.dialog.materialdialog.MaterialDialog;
import com.xuexiang.xui.widget.popupwindow.popup.XUISimplePopup;
import com.xuexiang.xui.widget.shadow.ShadowButton;
import com.xuexiang.xui.widget.spinner.DropDownMenu;
import com.xuexiang.xui.widget.statelayout.StatefulLayout;
import com.xuexiang.xutil.data.DateUtils;
import com.telvenix.quest.R;
import com.telvenix.quest.activity.MainActivity;
import com.telvenix.quest.adapter.DcdxView0ListAdapter;
import com.telvenix.quest.adapter.dropdown.CityDropDownAdapter;
import com.telvenix.quest.adapter.dropdown.ListDropDownAdapter;
import com.telvenix.quest.adapter.entity.DcdxInfo;
import com.telvenix.quest.base.BaseFragment;
import com.telvenix.quest.fragment.expands.qrcode.CustomCaptureActivity;
import com.telvenix.quest.fragment.utils.UMenu1Fragment;
import com.telvenix.quest.fragment.utils.UMenu2Fragment;
import com.telvenix.quest.fragment.utils.UMenu3Fragment;
import com.telvenix.quest.fragment.utils.UMenu4Fragment;
import com.telvenix.quest.fragment.utils.UMenu5Fragment;
import com.telvenix.quest.fragment.utils.UMenu6_1Fragment;
import com.telvenix.quest.utils.DialogUtils;
import com.telvenix.quest.utils.ProjectUtil;
import com.telvenix.quest.utils.Utils;
import com.telvenix.quest.utils.XToastUtils;
import com.telvenix.quest.utils.socket.SqlHelper;
import com.telvenix.quest.widget.CustomRefreshFooter;

import java.util.ArrayList;
import java.util.List;

@Page(anim = CoreAnim.present, name = "个人编码与采血编码关联")
public class HomeDcdx13Fragment extends BaseFragment {
    @BindView(R.id.tv_status)
    TextView tvStatus;
    @BindView(R.id.et_code)
    AppCompatEditText etCode;
    @BindView(R.id.btn_count)
    ShadowButton btnCount;
    @BindView(R.id.ddm_content)
    DropDownMenu mDropDownMenu;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.ll_stateful)
    StatefulLayout mLlStateful;
    /**
     * Passed to CustomCaptureActivity.start and checked together with RESULT_OK in
     * onActivityResult.
     */
    private static final int SCANNING_REQUEST_CODE = 1;
    /**
     * Shares the value 1 with SCANNING_REQUEST_CODE, so a scan return satisfies both checks in
     * onActivityResult: the code is put in the search box and the list is reloaded.
     */
    private static final int MAIN_REQUEST_CODE = 1;
    private DcdxView0ListAdapter mAdapter;
    private CityDropDownAdapter mCityAdapter;
    private String[] mCitys;
    private String[] mWJStatuss;
    private String[] mUPStatuss;
    private ListDropDownAdapter mWJStatusAdapter;
    private ListDropDownAdapter mUPStatusAdapter;
    /**
     * 1-based page index that query turns into the SQL offset (pagenow - 1) * pagesize; initData
     * sets it back to 1 before every fresh search.
     */
    private int pagenow = 1;
    /**
     * pagecount and total are rewritten by every query call from a COUNT over the same filter, so
     * onLoadMore always compares against the latest search.
     */
    private int pagecount = 0;
    private int pagesize = 30;
    private int total = 0;
    /**
     * pad is read in initViews before the first load, and query passes it to ProjectUtil.tranWcPad
     * for each row to build the value stored with setCz.
     */
    String pad = "";
    /**
     * Read once in initViews; ProjectUtil.getSYSID(dcdcode) gives the prefix that startCheck1
     * requires to be non-empty and that startDialog3 and insertData put in front of the six-digit
     * suffix.
     */
    String dcdcode = "";
    /**
     * Set from the tapped or long-pressed row's uid; menuChangeTo joins it with the page name to
     * form the key for the opened page.
     */
    String currentDcdx = "";
    /**
     * Filter state read by every query call; currentCity is cleared when 不限 is picked, and the 全部
     * status value matches no branch in query, so it adds no status condition.
     */
    String currentCity = "";
    String currentWJStatus = "全部";
    String currentUPStatus = "全部";
    /**
     * Mirrors the adapter's rows; the click handlers index it by adapter position, so it is
     * cleared and refilled in step with mAdapter.refresh and mAdapter.loadMore.
     */
    private List<DcdxInfo> dcdxInfos = new ArrayList<>();
    /**
     * Paired by index with popupViews; when position 0 is chosen in a dropdown, the matching
     * header text is restored on its tab.
     */
    private String headers[] = {"选择学校班级", "完成状态", "上传状态"};
    private List<View> popupViews = new ArrayList<>();
    /**
     * menuChange compares these titles as exact strings, so renaming an entry here needs the same
     * change there.
     */
    public static AdapterItem[] menuItems = {
            new AdapterItem("下载数据", R.mipmap.icon_menu_xz),
            new AdapterItem("上传数据", R.mipmap.icon_menu_up),
            new AdapterItem("上传文件", R.mipmap.icon_menu_wj),
            new AdapterItem("重复上传", R.mipmap.icon_menu_upr),
            new AdapterItem("修改编号", R.mipmap.icon_menu_xg),
            new AdapterItem("删除问卷", R.mipmap.icon_menu_sc),
            new AdapterItem("检查更新", R.mipmap.icon_menu_bb)
    };
    /**
     * Titles are matched as exact strings by menuChangeTo.
     */
    public static AdapterItem[] menuItemsTo = {
            new AdapterItem("修改编号", R.mipmap.icon_menu_xg),
            new AdapterItem("删除问卷", R.mipmap.icon_menu_sc)
    };
    XUISimplePopup mMenuPopup;
    private XUISimplePopup mMenuPopupTo;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home_dcdx0;
    }

    @Override
    protected TitleBar initTitle() {
        TitleBar titleBar = super.initTitle();
        // The text action and the icon action both open the same popup, so initMenuPopup must have
        // run before either can be tapped.
        titleBar.addAction(new TitleBar.TextAction("菜单") {
            @Override
            @SingleClick
            public void performAction(View view) {
                mMenuPopup.showDown(view);
            }
        });
        titleBar.addAction(new TitleBar.ImageAction(R.drawable.ic_navigation_more) {
            @Override
            @SingleClick
            public void performAction(View view) {
                mMenuPopup.showDown(view);
            }
        });
        return titleBar;
    }

    @Override
    protected void initArgs() {
        // Runs a database query, so MainActivity.database must already be open; index 0 of mCitys
        // is always 不限, which the dropdown handler treats as no school filter.
        List<String> llCityList = GetDataCity();
        mCitys = llCityList.toArray(new String[llCityList.size()]);

        mWJStatuss = ResUtils.getStringArray(R.array.wjstatus_entry);
        mUPStatuss = ResUtils.getStringArray(R.array.upstatus_entry);
    }

    /**
     * Builds one ListView per header, in header order, and registers them with the dropdown. Each
     * selection updates its filter, highlights the row, sets the tab text, closes the menu and
     * reloads through initData. It reads mCitys and the status arrays, so initArgs must run first.
     */
    private void initSearchMenu() {
        final ListView cityView = new ListView(getContext());
        mCityAdapter = new CityDropDownAdapter(getContext(), mCitys);
        cityView.setDividerHeight(0);
        cityView.setAdapter(mCityAdapter);

        final ListView wjstatusView = new ListView(getContext());
        wjstatusView.setDividerHeight(0);
        mWJStatusAdapter = new ListDropDownAdapter(getContext(), mWJStatuss);
        wjstatusView.setAdapter(mWJStatusAdapter);

        final ListView upstatusView = new ListView(getContext());
        upstatusView.setDividerHeight(0);
        mUPStatusAdapter = new ListDropDownAdapter(getContext(), mUPStatuss);
        upstatusView.setAdapter(mUPStatusAdapter);

        popupViews.add(cityView);
        popupViews.add(wjstatusView);
        popupViews.add(upstatusView);

        cityView.setOnItemClickListener((adapterView, view, position, id) -> {
            // Maps 不限 to an empty filter and any other entry to the name itself, which query
            // matches against the end of 学校名称||年级||班级.
            currentCity = mCitys[position].equals("不限") ? "" : mCitys[position];
            mCityAdapter.setSelectPosition(position);
            mDropDownMenu.setTabMenuText(position == 0 ? headers[0] : mCitys[position]);
            mDropDownMenu.closeMenu();
            initData();
        });

        wjstatusView.setOnItemClickListener((adapterView, view, position, id) -> {
            // An empty array entry is stored as 全部, so query applies no completion filter.
            currentWJStatus = mWJStatuss[position].equals("") ? "全部" : mWJStatuss[position];
            mWJStatusAdapter.setSelectPosition(position);
            mDropDownMenu.setTabMenuText(position == 0 ? headers[1] : mWJStatuss[position]);
            mDropDownMenu.closeMenu();
            initData();
        });

        upstatusView.setOnItemClickListener((adapterView, view, position, id) -> {
            // An empty entry is stored as 全部, so query applies no upload filter.
            currentUPStatus = mUPStatuss[position].equals("") ? "全部" : mUPStatuss[position];
            mUPStatusAdapter.setSelectPosition(position);
            mDropDownMenu.setTabMenuText(position == 0 ? headers[2] : mUPStatuss[position]);
            mDropDownMenu.closeMenu();
            initData();
        });

        // popupViews must be filled before this call, since the headers and views are paired by
        // position.
        mDropDownMenu.setDropDownMenu(headers, popupViews);
    }

    @Override
    protected void initViews() {
        initMenuPopup();
        initSearchMenu();

        tvStatus.setText("采血编码");
        // Every text change calls initData, including setText from a scan result. A search
        // therefore restarts from page 1 on each keystroke.
        etCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                initData();
            }
        });

        //初始化列表
        WidgetUtils.initRecyclerView(mRecyclerView);
        mRecyclerView.setAdapter(mAdapter = new DcdxView0ListAdapter());
        // Pull-to-refresh is off; rows are added only by load-more at the bottom, and not while
        // the rows do not fill the screen.
        mRefreshLayout.setEnableRefresh(false);
        mRefreshLayout.setEnableAutoLoadMore(true);
        mRefreshLayout.setEnableLoadMoreWhenContentNotFull(false);
        mRefreshLayout.setRefreshFooter(new CustomRefreshFooter(getContext()));
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                // Skips the query once the last page is shown. With total 65 and pagesize 30,
                // pagecount is 3, so after pages 2 and 3 are appended the next pull stops here.
                if (pagenow == pagecount) {
                    refreshlayout.finishLoadMoreWithNoMoreData();
                    return;
                }
                pagenow = pagenow + 1;
                // Uses the current filters; this call also recomputes pagecount, which the check
                // below then reads.
                List<DcdxInfo> llList = query(etCode.getText().toString().trim(), currentWJStatus, currentUPStatus, currentCity, pad);
                dcdxInfos.addAll(llList);
                mAdapter.loadMore(llList);
                if (pagenow == pagecount) {
                    refreshlayout.finishLoadMoreWithNoMoreData();
                } else {
                    // The delay argument keeps the footer's loading state for 1000 ms before it
                    // finishes.
                    refreshlayout.finishLoadMore(1000);
                }
            }
        });

        // pad and dcdcode are loaded before the first initData, because query and the click path
        // depend on them.
        pad = SqlHelper.getstring(MainActivity.database, "SELECT PAD名称 from 服务器配置");
        dcdcode = SqlHelper.getstring(MainActivity.database, "SELECT 监测点代码 from 系统设置表");
        // Counts every row in the view with no filter, so the button total does not change with
        // the dropdowns or search text.
        int sl = SqlHelper.getsl(MainActivity.database, "select count(*) from V_调查对象表");
        btnCount.setText("调查对象数量:" + sl);
        initData();
    }

    /**
     * Groups and orders V_学校信息 by 名称, so each name appears once and the names are sorted. 不限 is
     * added first so that index 0 is always the unfiltered choice, and the cursor is closed
     * through SqlHelper.gbcursor.
     */
    private List<String> GetDataCity() {
        List<String> llCityList = new ArrayList<>();
        llCityList.add("不限");
        Cursor cursor = MainActivity.database.query("V_学校信息", null, "", null,
                "名称", null, "名称");
        while (cursor.moveToNext()) {
            String name = cursor.getString(cursor.getColumnIndex("名称"));
            llCityList.add(name);
        }
        SqlHelper.gbcursor(cursor);
        return llCityList;
    }

    /**
     * Runs query on the calling thread, so the loading state is replaced within the same call.
     * resetNoMoreData re-enables load-more after an earlier search reached its last page, and the
     * empty view's click retries the same search.
     */
    private void initData() {
        mLlStateful.showLoading();
        pagenow = 1;
        dcdxInfos.clear();
        dcdxInfos.addAll(query(etCode.getText().toString().trim(), currentWJStatus, currentUPStatus, currentCity, pad));
        mAdapter.refresh(dcdxInfos);
        mRefreshLayout.resetNoMoreData();
        if (dcdxInfos.size() == 0) {
            mLlStateful.showEmpty("未查询到数据", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    initData();
                }
            });
        } else {
            mLlStateful.showContent();
        }

    }

    /**
     * jtbh is matched as a substring of 姓名 or 个人编码, myzt and upzt pick status conditions, and xz
     * is matched as a suffix of the concatenated school, grade and class. It returns at most
     * pagesize rows for page pagenow and updates total and pagecount. On any exception it shows
     * the message and returns the rows collected so far.
     */
    public List<DcdxInfo> query(String jtbh, String myzt, String upzt, String xz, String pad) {
        List<DcdxInfo> llList = new ArrayList<>();

        Cursor cursor = null;
        try {
            String tj = "";
            // 未完成 excludes both 已完成 and 无; 已完成 keeps only completed rows; any other value, such as
            // 全部, adds nothing.
            if (myzt.equals("未完成")) {
                tj += " and 个人编码与采血编码关联完成!='已完成' and 个人编码与采血编码关联完成!='无' ";
            } else if (myzt.equals("已完成")) {
                tj += " and 个人编码与采血编码关联完成='已完成' ";
            }

            // Both upload choices also require completion, so incomplete rows appear under
            // neither; an upload column value of 0 counts as uploaded.
            if (upzt.equals("未上传")) {
                tj += " and 个人编码与采血编码关联上传!=0 and 个人编码与采血编码关联完成='已完成' ";
            } else if (upzt.equals("已上传")) {
                tj += " and 个人编码与采血编码关联上传=0 and 个人编码与采血编码关联完成='已完成' ";
            }

            // SQLite's "offset,count" limit form; for example, pagenow 3 with pagesize 30 gives
            // "60,30".
            String limit = Integer.toString((pagenow - 1) * pagesize) + "," + Integer.toString(pagesize);
            // Filter values are escaped and concatenated into the SQL. The school pattern has only
            // a leading %, so it matches values ending in xz, and ordering by 个人编码 keeps the pages
            // consistent between loads.
            cursor = MainActivity.database.query("V_调查对象表", null,
                    " 学校名称||年级||班级 like '%" + SqlHelper.escape(xz) + "' and  (姓名 like '%" + SqlHelper.escape(jtbh) + "%'  or  个人编码  like '%" + SqlHelper.escape(jtbh) + "%' )" + tj, null,
                    null, null, "个人编码", limit);
            while (cursor.moveToNext()) {
                DcdxInfo bean = new DcdxInfo();
                String uid = cursor.getString(cursor.getColumnIndex("个人编码"));
                String name = cursor.getString(cursor.getColumnIndex("姓名"));
                String sex = cursor.getString(cursor.getColumnIndex("性别"));
                String tel = cursor.getString(cursor.getColumnIndex("手机号"));
                String status = cursor.getString(cursor.getColumnIndex("采血编码后六位"));
                String ztjd = cursor.getString(cursor.getColumnIndex("个人编码与采血编码关联完成"));
                String wjpd = cursor.getString(cursor.getColumnIndex("个人编码与采血编码关联完成PAD"));
                // After tranWjStatus, rows whose status is empty or 无 get no upload status; the
                // others map an upload column of "0" to 已上传 and anything else to 未上传.
                ztjd = ProjectUtil.tranWjStatus(ztjd);
                if (!(SqlHelper.isEmpty(ztjd) || ztjd.equals("无"))) {
                    if (cursor.getString(cursor.getColumnIndex("个人编码与采血编码关联上传")).equals("0")) {
                        bean.setUpStatus("已上传");
                    } else {
                        bean.setUpStatus("未上传");
                    }
                }
                bean.setUid(uid);
                bean.setSex(sex);
                bean.setName(ProjectUtil.tranName(uid, name, tel));
                bean.setCz(ProjectUtil.tranWcPad(wjpd, pad));
                // A null suffix is stored as an empty string, which startDialog3 uses to prefill
                // its input.
                bean.setStatus(status == null ? "" : status);
                llList.add(bean);
            }

            SqlHelper.gbcursor(cursor);

            // Uses the same conditions as the page query but without the limit, so pagecount
            // covers every matching row.
            total = SqlHelper.getsl(MainActivity.database, "select count(*) from V_调查对象表 where 学校名称||年级||班级 like '%" + SqlHelper.escape(xz) + "' "
                    + "and  (姓名 like '%" + SqlHelper.escape(jtbh) + "%'  or  个人编码  like '%" + SqlHelper.escape(jtbh) + "%' )" + tj);
            // Ceiling division: a total of 65 gives 65 / 30 = 2, plus 1 for the remainder 5, so 3
            // pages; 60 gives exactly 2; 0 gives 0.
            if (total % pagesize > 0) {
                pagecount = (total / pagesize) + 1;
            } else {
                pagecount = total / pagesize;
            }
        } catch (Exception e) {
            // The throw skips the normal close above, so the cursor is closed here as well.
            SqlHelper.gbcursor(cursor);
            e.printStackTrace();
            DialogUtils.showDialog(getContext(), e.getMessage(), R.drawable.icon_tip);
        }
        return llList;
    }

    @Override
    protected void initListeners() {
        // The uid is read from dcdxInfos, while the object passed to the dialogs comes from the
        // adapter's own list; both lookups use the same adapter position.
        mAdapter.setOnItemClickListener(new SmartViewHolder.OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position) {

                DcdxInfo data = dcdxInfos.get(position);
                currentDcdx = data.getUid();
                startCheck1(position, mAdapter.getListData().get(position));
            }
        });
        // Records the row's uid and shows the two-entry popup above the item; menuChangeTo later
        // reads currentDcdx.
        mAdapter.setOnItemLongClickListener(new SmartViewHolder.OnItemLongClickListener() {
            @Override
            public void onItemLongClick(View itemView, int position) {
                DcdxInfo data = dcdxInfos.get(position);
                currentDcdx = data.getUid();
                mMenuPopupTo.showUp(itemView);
            }
        });
    }

    /**
     * A warning confirmation: only the positive button continues to startDialog2, and the negative
     * button ends the flow without changes.
     */
    private void startDialog1(final int position, String msg, DcdxInfo b) {
        new MaterialDialog.Builder(getContext())
                .title("提示")
                .content(msg)
                .iconRes(R.drawable.icon_tip)
                .positiveText(R.string.lab_yes)
                .negativeText(R.string.lab_no)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        startDialog2(position, b);
                    }
                }).show();
    }

    /**
     * A single-choice dialog with nothing preselected (-1) that cannot be cancelled by tapping
     * outside. Choosing index 0 passes true to startDialog3 and index 1 passes false, and
     * insertData stores these as "1" and "2".
     */
    private void startDialog2(final int position, DcdxInfo b) {
        new MaterialDialog.Builder(getContext())
                .title("早餐是否吃东西？")
                .items("是", "否")
                .itemsCallbackSingleChoice(-1, (dialog, view, which, text) -> {
                    // which stays -1 when the choice button is pressed with no item picked; a
                    // warning is shown and startDialog3 is not reached.
                    if (which == -1) {
                        XToastUtils.warning("请选择");
                        return true; // allow selection
                    }
                    startDialog3(position, (which == 0), b);
                    dialog.dismiss();
                    return true;
                })
                .positiveText(R.string.lab_choice)
                .negativeText(R.string.lab_cancel)
                .cancelable(false)
                .show();
    }

    /**
     * Asks for exactly six digits (inputRange 6, 6, numeric input, empty not allowed), prefilled
     * with the current suffix. The full code is the getSYSID prefix plus the input. Only when no
     * other person holds that code is the row updated and saved; otherwise an error dialog is
     * shown and the row is left as it was.
     */
    private void startDialog3(final int position, boolean l, DcdxInfo b) {
        new MaterialDialog.Builder(getContext())
                .title(b.getName())
                .content("请录入采血编码")
                .contentGravity(GravityEnum.CENTER)
                .inputType(InputType.TYPE_CLASS_NUMBER)
                .input("采血编码后六位", b.getStatus(), false, (dialog, input) -> {
                    String hcode = dialog.getInputEditText().getText().toString();
                    String cxcode = ProjectUtil.getSYSID(dcdcode) + hcode;
                    if (startCheck2(cxcode, b.getUid())) {
                        // The row object is updated before startMain, because insertData reads the
                        // new suffix from b.getStatus(); it is marked 未上传 since the changed data
                        // has not been sent.
                        b.setStatus(hcode);
                        b.setUpStatus("未上传");
                        startMain(position, l, b);
                    } else {
                        DialogUtils.showDialog(getContext(), "采血编码重复，请重新录入！");
                    }
                })
                .inputRange(6, 6)
                .positiveText(R.string.lab_submit)
                .negativeText(R.string.lab_cancel)
                .cancelable(false)
                .show();
    }

    /**
     * Stops when the laboratory prefix from getSYSID is empty. A row whose cz text, set in query
     * from tranWcPad, contains 已存在 goes through the warning dialog first; other rows go straight
     * to the breakfast question.
     */
    private void startCheck1(final int position, DcdxInfo b) {
        if (SqlHelper.isEmpty(ProjectUtil.getSYSID(dcdcode))) {
            DialogUtils.showDialog(getContext(), "实验室代码为空！");
            return;
        }

        if (b.getCz().contains("已存在")) {
            startDialog1(position, "个人编码与采血编码关联在其他PAD存在，再录入将会重复，不建议打开!", b);
        } else {
            startDialog2(position, b);
        }
    }

    /**
     * Returns true when no row with this full code belongs to a different 个人编码, so re-entering a
     * person's own existing code passes; both values are bound through ? placeholders.
     */
    private boolean startCheck2(String bcode, String uid) {
        String strsql = "SELECT COUNT(*) FROM 个人编码与采血编码关联 WHERE 采血编码=? AND 个人编码<>?";
        return SqlHelper.getsl(MainActivity.database, strsql, new String[]{bcode, uid}) == 0;
    }

    /**
     * b is the adapter's own row object, so after the write, redrawing that single position shows
     * the new suffix and upload state.
     */
    private void startMain(final int position, boolean l, DcdxInfo b) {
        insertData(l, b);
        mAdapter.notifyItemChanged(position);
    }

    /**
     * The count on 个人编码 decides between insert and update. An insert sets both start and end times
     * to now and puts one new guid in both gid and PC. An update changes only the code, the suffix
     * and the breakfast answer, and resets zt to 0, keeping the earlier times and ids.
     */
    private void insertData(boolean l, DcdxInfo b) {
        String sfcdx = l ? "1" : "2";
        String now = DateUtils.getNowString(DateUtils.yyyyMMddHHmmss.get());
        String strsql = "SELECT COUNT(*) FROM 个人编码与采血编码关联 WHERE 个人编码=?";
        int count = SqlHelper.getsl(MainActivity.database, strsql, new String[]{b.getUid()});
        if (count == 0) {
            String guid = SqlHelper.guid();
            ContentValues values = new ContentValues();
            values.put("个人编码", b.getUid());
            values.put("调查开始时间", now);
            values.put("调查结束时间", now);
            values.put("采血编码", ProjectUtil.getSYSID(dcdcode) + b.getStatus());
            values.put("采血编码后六位", b.getStatus());
            values.put("早餐是否吃东西", sfcdx);
            values.put("gid", guid);
            values.put("PC", guid);
            MainActivity.database.insert("个人编码与采血编码关联", null, values);
        } else {
            ContentValues values = new ContentValues();
            values.put("采血编码", ProjectUtil.getSYSID(dcdcode) + b.getStatus());
            values.put("采血编码后六位", b.getStatus());
            values.put("早餐是否吃东西", sfcdx);
            values.put("zt", 0);
            MainActivity.database.update("个人编码与采血编码关联", values, "个人编码=?", new String[]{b.getUid()});
        }
    }

    /**
     * Opens the scanner; its result returns through onActivityResult with SCANNING_REQUEST_CODE.
     */
    @SingleClick
    @OnClick({R.id.btn_scan})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_scan:
                CustomCaptureActivity.start(this, SCANNING_REQUEST_CODE, R.style.XQRCodeTheme_Custom);
                break;
        }
    }

    /**
     * The popup callbacks pass the clicked item's title string, so the title text alone selects
     * the action in menuChange and menuChangeTo.
     */
    private void initMenuPopup() {
        mMenuPopup = new XUISimplePopup<>(getContext(), menuItems)
                .create(700, (adapter, item, position) -> {
                    menuChange(item.getTitle().toString());
                });

        mMenuPopupTo = new XUISimplePopup<>(getContext(), menuItemsTo)
                .create(400, (adapter, item, position) -> {
                    menuChangeTo(item.getTitle().toString());
                });
    }

    /**
     * Each page is opened with MAIN_REQUEST_CODE so that its return reloads the list; 检查更新 opens
     * no page and calls Utils.checkUpdate.
     */
    private void menuChange(String m) {
        if (m.equals("下载数据")) {
            openNewPageForResult(UMenu1Fragment.class, false, MAIN_REQUEST_CODE);
        }
        if (m.equals("上传数据")) {
            openNewPageForResult(UMenu2Fragment.class, false, MAIN_REQUEST_CODE);
        }
        if (m.equals("上传文件")) {
            openNewPageForResult(UMenu3Fragment.class, false, MAIN_REQUEST_CODE);
        }
        if (m.equals("重复上传")) {
            openNewPageForResult(UMenu4Fragment.class, true, MAIN_REQUEST_CODE);
        }
        if (m.equals("修改编号")) {
            openNewPageForResult(UMenu5Fragment.class, true, MAIN_REQUEST_CODE);
        }
        if (m.equals("删除问卷")) {
            openNewPageForResult(UMenu6_1Fragment.class, true, MAIN_REQUEST_CODE);
        }
        if (m.equals("检查更新")) {
            Utils.checkUpdate(getContext(), true);
        }
    }

    private void menuChangeTo(String m) {
        // The key is the uid, an ampersand and this page's name, passed to the opened page under
        // the argument name code.
        String key = currentDcdx + "&" + getPageName();
        if (m.equals("修改编号")) {
            openNewPageForResult(UMenu5Fragment.class, "code", key, MAIN_REQUEST_CODE);
        }
        if (m.equals("删除问卷")) {
            openNewPageForResult(UMenu6_1Fragment.class, "code", key, MAIN_REQUEST_CODE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // The scanned text comes from the result_data extra; putting it into etCode fires the text
        // watcher, which reloads the list.
        if (requestCode == SCANNING_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            Bundle bundle = data.getExtras();
            String scanResult = bundle.getString("result_data");
            etCode.setText(scanResult);
        }
        if (requestCode == MAIN_REQUEST_CODE) {
            initData();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Intent data) {
        // Any return tagged MAIN_REQUEST_CODE reloads the list from page 1, whatever the
        // resultCode.
        switch (requestCode) {
            case MAIN_REQUEST_CODE:
                initData();
                break;
        }
        super.onFragmentResult(requestCode, resultCode, data);
    }
}
