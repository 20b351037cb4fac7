/*
 * Shows the people in a case-control study, grouped under their linked group. The list can be
 * filtered by school and class, completion status, upload status and a name or code search, and
 * the user can record a person's blood-sample code. initViews sets up the popups, drop-down
 * filters and linkage list, reads the PAD name and site code, then calls initData. initData runs
 * the query again and refills both list panes, and it is called again after every filter change,
 * every search edit and whenever an opened page returns. Tapping a row starts a chain of dialogs
 * (startCheck1, an optional warning, the breakfast question, the six-digit entry) that ends in
 * insertData writing to the link table.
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
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.kunminx.linkage.LinkageRecyclerView;
import com.kunminx.linkage.adapter.viewholder.LinkageSecondaryViewHolder;
import com.kunminx.linkage.bean.BaseGroupedItem;
import com.xuexiang.xaop.annotation.SingleClick;
import com.xuexiang.xpage.annotation.Page;
import com.xuexiang.xpage.enums.CoreAnim;
import com.xuexiang.xui.adapter.simple.AdapterItem;
import com.xuexiang.xui.utils.ResUtils;
import com.xuexiang.xui.widget.actionbar.TitleBar;
import com.xuexiang.xui.widget.dialog.materialdialog.DialogAction;
import com.xuexiang.xui.widget.dialog.materialdialog.GravityEnum;
import com.xuexiang.xui.widget.dialog.materialdialog.MaterialDialog;
import com.xuexiang.xui.widget.popupwindow.popup.XUISimplePopup;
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
import com.telvenix.quest.fragment.utils.UMenu6_3Fragment;
import com.telvenix.quest.utils.DialogUtils;
import com.telvenix.quest.utils.ProjectUtil;
import com.telvenix.quest.utils.Utils;
import com.telvenix.quest.utils.XToastUtils;
import com.telvenix.quest.utils.socket.SqlHelper;
import com.telvenix.quest.widget.linkage.DcdxGroupedItem;
import com.telvenix.quest.widget.linkage.DcdxLinkageAdapterConfig;
import com.telvenix.quest.widget.linkage.DcdxSecondaryAdapterConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Page(anim = CoreAnim.present, name = "病例对照-个人编码与采血编码关联")
public class HomeDcdx22Fragment extends BaseFragment implements DcdxSecondaryAdapterConfig.OnSecondaryItemClickListener {
    private int pagenow = 1;
    private int pagecount = 0;
    private int pagesize = 30;
    private int total = 0;
    /**
     * PAD name read from 服务器配置 in initViews. It is passed to query, where ProjectUtil.tranWcPad
     * compares it with the PAD that completed each row.
     */
    String pad = "";
    /**
     * Site code read from 系统设置表. ProjectUtil.getSYSID turns it into the prefix of every full blood
     * code, and an empty prefix blocks entry in startCheck1.
     */
    String dcdcode = "";

    @BindView(R.id.et_code)
    AppCompatEditText etCode;

    @BindView(R.id.recyclerView)
    LinkageRecyclerView mRecyclerView;

    private DcdxView0ListAdapter mAdapter;

    XUISimplePopup mMenuPopup;

    /**
     * Has the same value 1 as MAIN_REQUEST_CODE, so onActivityResult also reloads the list after a
     * scan.
     */
    private static final int SCANNING_REQUEST_CODE = 1;

    @BindView(R.id.ll_stateful)
    StatefulLayout mLlStateful;
    @BindView(R.id.tv_status)
    TextView tvStatus;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home_dcdx3;
    }

    @Override
    protected TitleBar initTitle() {

        TitleBar titleBar = super.initTitle();
        // Both title-bar actions open the same mMenuPopup, so initMenuPopup must have run before
        // either one is tapped.
        titleBar.addAction(new MenuAction(this, "菜单"));
        titleBar.addAction(new MoreAction(this, R.drawable.ic_navigation_more));
        return titleBar;
    }


    @Override
    protected void initArgs() {
        // Filled here because initSearchMenu builds its adapters from mCitys, mWJStatuss and
        // mUPStatuss. The city list always starts with 不限 at index 0, which clears the school
        // filter.
        List<String> cityList = GetDataCity();
        mCitys = cityList.toArray(new String[cityList.size()]);
        mWJStatuss = ResUtils.getStringArray(R.array.wjstatus_entry);
        mUPStatuss = ResUtils.getStringArray(R.array.upstatus_entry);
    }

    private static final int MAIN_REQUEST_CODE = 1;
    DcdxInfo currentDcdx;
    /**
     * Builds one ListView per drop-down tab. The order cityView, wjstatusView, upstatusView must
     * match mHeaders, because setDropDownMenu pairs each header with the view at the same index.
     */
    private void initSearchMenu() {
        ListView cityView = new ListView(getContext());
        mCityAdapter = new CityDropDownAdapter(getContext(), mCitys);
        cityView.setDividerHeight(0);
        cityView.setAdapter(mCityAdapter);

        ListView wjstatusView = new ListView(getContext());
        wjstatusView.setDividerHeight(0);
        mWJStatusAdapter = new ListDropDownAdapter(getContext(), mWJStatuss);
        wjstatusView.setAdapter(mWJStatusAdapter);

        ListView upstatusView = new ListView(getContext());
        upstatusView.setDividerHeight(0);
        mUPStatusAdapter = new ListDropDownAdapter(getContext(), mUPStatuss);
        upstatusView.setAdapter(mUPStatusAdapter);

        //init popup data
        mPopupViews.add(cityView);
        mPopupViews.add(wjstatusView);
        mPopupViews.add(upstatusView);

        cityView.setOnItemClickListener((parent, view, position, id) -> {
            // 不限 becomes an empty filter, so the school pattern in query collapses to a bare '%'
            // and every school matches.
            currentCity = mCitys[position].equals("不限") ? "" : mCitys[position];
            mCityAdapter.setSelectPosition(position);
            // Picking position 0 restores the tab's header text instead of showing the entry's own
            // text.
            mDropDownMenu.setTabMenuText(position == 0 ? mHeaders[0] : mCitys[position]);
            mDropDownMenu.closeMenu();

            initData();
        });
        wjstatusView.setOnItemClickListener((parent, view, position, id) -> {
            // An empty entry stands for 全部, which adds no completion clause in query. Only 未完成 and
            // 已完成 add a clause.
            currentWJStatus = mWJStatuss[position].equals("") ? "全部" : mWJStatuss[position];
            mWJStatusAdapter.setSelectPosition(position);
            mDropDownMenu.setTabMenuText(position == 0 ? mHeaders[1] : mWJStatuss[position]);
            mDropDownMenu.closeMenu();

            initData();
        });
        upstatusView.setOnItemClickListener((parent, view, position, id) -> {
            currentUPStatus = mUPStatuss[position].equals("") ? "全部" : mUPStatuss[position];
            mUPStatusAdapter.setSelectPosition(position);
            mDropDownMenu.setTabMenuText(position == 0 ? mHeaders[2] : mUPStatuss[position]);
            mDropDownMenu.closeMenu();

            initData();
        });

        mDropDownMenu.setDropDownMenu(mHeaders, mPopupViews);
    }

    String currentCity = "";
    String currentWJStatus = "全部";
    String currentUPStatus = "全部";
    /**
     * menuChange matches these titles by exact string, so renaming an entry needs the same change
     * there.
     */
    public static AdapterItem[] menuItems = new AdapterItem[]{
            new AdapterItem("下载数据", R.mipmap.icon_menu_xz),
            new AdapterItem("上传数据", R.mipmap.icon_menu_up),
            new AdapterItem("上传文件", R.mipmap.icon_menu_wj),
            new AdapterItem("重复上传", R.mipmap.icon_menu_upr),
            new AdapterItem("修改编号", R.mipmap.icon_menu_xg),
            new AdapterItem("删除问卷", R.mipmap.icon_menu_sc),
            new AdapterItem("检查更新", R.mipmap.icon_menu_bb)
    };
    /**
     * Long-press menu for a single row; its titles are handled by menuChangeTo.
     */
    public static AdapterItem[] menuItemsTo = new AdapterItem[]{
            new AdapterItem("删除问卷", R.mipmap.icon_menu_sc)
    };
    private XUISimplePopup mMenuPopupTo;

    private void initMenuPopup() {
        // Each click forwards only the item's title, so dispatch depends entirely on the titles in
        // menuItems and menuItemsTo.
        mMenuPopup = new XUISimplePopup(getContext(), menuItems).create(700,
                (adapter, item, position) -> {
                    String title = item.getTitle().toString();
                    menuChange(title);
                });
        mMenuPopupTo = new XUISimplePopup(getContext(), menuItemsTo).create(400,
                (adapter, item, position) -> {
                    String title = item.getTitle().toString();
                    menuChangeTo(title);
                });
    }

    /**
     * Pages opened with MAIN_REQUEST_CODE trigger a list reload when their result comes back
     * through onFragmentResult.
     */
    private void menuChange(String name) {

        if (name.equals("下载数据")) {
            openNewPageForResult(UMenu1Fragment.class, false, MAIN_REQUEST_CODE);
        }
        if (name.equals("上传数据")) {
            openNewPageForResult(UMenu2Fragment.class, false, MAIN_REQUEST_CODE);
        }
        if (name.equals("上传文件")) {
            openNewPageForResult(UMenu3Fragment.class, false, MAIN_REQUEST_CODE);
        }
        if (name.equals("重复上传")) {
            openNewPageForResult(UMenu4Fragment.class, true, MAIN_REQUEST_CODE);
        }
        if (name.equals("修改编号")) {
            openNewPageForResult(UMenu5Fragment.class, true, MAIN_REQUEST_CODE);
        }
        if (name.equals("删除问卷")) {
            openNewPageForResult(UMenu6_3Fragment.class, true, MAIN_REQUEST_CODE);
        }
        // 检查更新 opens no page, so no reload follows it.
        if (name.equals("检查更新")) {
            Utils.checkUpdate(getContext(),true);
        }
    }



    private void menuChangeTo(String menu) {
        // currentDcdx is set by the long-press handler before this popup is shown. The tag joins
        // its uid and this page's name with '&' and is passed to the opened page under the key
        // code.
        String tag = currentDcdx.getUid() + "&" + getPageName();
        if (menu.equals("修改编号")) {
            openNewPageForResult(UMenu5Fragment.class, "code", tag, MAIN_REQUEST_CODE);
        }
        if (menu.equals("删除问卷")) {
            openNewPageForResult(UMenu6_3Fragment.class, "code", tag, MAIN_REQUEST_CODE);
        }
    }

    /**
     * Reads school names, grouped and ordered by 名称, from the school view to fill the first filter
     * tab, with 不限 placed first.
     */
    private List<String> GetDataCity() {
        List<String> infos = new ArrayList<String>();
        infos.add("不限");
        Cursor cursor = MainActivity.database.query("V_学校信息_病例对照", null, "", null,
                "名称", null, "名称");
        while (cursor.moveToNext()) {
            infos.add(cursor.getString(cursor.getColumnIndex("名称")));
        }
        SqlHelper.gbcursor(cursor);
        return infos;
    }


    /**
     * Derives the left-pane groups from dcdxInfos. As a side effect it rebuilds the recycler's
     * list of header indexes and sets the sticky header text to the first group. For items [header
     * A, a1, a2, header B, b1] it returns [A, B] and records header positions 0 and 3.
     */
    private List<String> GetDxdcGroup() {
        List<DcdxGroupedItem> mInitItems = dcdxInfos;
        List<String> group = new ArrayList<>();

        if (mInitItems != null && mInitItems.size() > 0) {
            for (BaseGroupedItem<DcdxInfo> item : mInitItems) {
                if (item.isHeader) {
                    group.add(item.header);
                }
            }
        }

        //build header position map.
        mRecyclerView.getHeaderPositions().clear();
        if (mInitItems != null)
            for (int i = 0; i < mInitItems.size(); i++) {
                if (mInitItems.get(i).isHeader) {
                    mRecyclerView.getHeaderPositions().add(i);
                }
            }

        // When there are no groups, the sticky header keeps whatever text it had before.
        if (group.size()>0)
            //init header view
            ((TextView) mRecyclerView.getHeaderLayout().findViewById(R.id.secondary_header)).setText(group.get(0));
        return group;
    }

    /**
     * Handed to mRecyclerView.init. initData clears and refills this same instance rather than
     * replacing it.
     */
    private List<DcdxGroupedItem> dcdxInfos = new ArrayList<>();

    @Override
    protected void initViews() {
        // The popups and search menu are built before the first initData, because the filters and
        // the text watcher call initData too.
        initMenuPopup();
        initSearchMenu();
        tvStatus.setText("采血编码");
        // Every edit reruns the query, including the scanned code that onActivityResult writes
        // into this box.
        etCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                initData();
            }
        });
        // Sets the share of width given to the primary (group) pane to 0.15.
        mRecyclerView.setPercent(0.15f);
        DcdxLinkageAdapterConfig dcdxLinkageAdapterConfig = new DcdxLinkageAdapterConfig();
        DcdxSecondaryAdapterConfig dcdxSecondaryAdapterConfig = new DcdxSecondaryAdapterConfig(this);
        dcdxSecondaryAdapterConfig.setContext(getContext());
        mRecyclerView.init(dcdxInfos, dcdxLinkageAdapterConfig, dcdxSecondaryAdapterConfig);
        // Both values must be loaded before initData runs, because query and startCheck1 read
        // them.
        pad = SqlHelper.getstring(MainActivity.database, "SELECT PAD名称 from 服务器配置");
        dcdcode = SqlHelper.getstring(MainActivity.database, "SELECT 监测点代码 from 系统设置表");
        initData();
    }

    private void initData() {
        mLlStateful.showLoading();
        dcdxInfos.clear();
        // The trimmed search text is matched against name or personal code, and currentCity
        // against the end of school + grade + class.
        dcdxInfos.addAll(query(etCode.getText().toString().trim(), currentCity, pad));
        // GetDxdcGroup must run after dcdxInfos is refilled, because it reads that list for the
        // groups and header positions.
        mRecyclerView.getPrimaryAdapter().initData(GetDxdcGroup());
        mRecyclerView.getSecondaryAdapter().initData(dcdxInfos);
        if (dcdxInfos.size() == 0) {
            mLlStateful.showEmpty("未查询到数据");
        } else {
            mLlStateful.showContent();
        }
    }


    @Override
    protected void initListeners() {
    }

    /**
     * Builds a WHERE clause from the two status filters, the school filter and the search text,
     * then reads rows ordered by linked code and name. The first time a linked code appears it
     * emits a header item, followed by one item per person. For example, rows with codes P1, P1,
     * P2 give [header, row, row, header, row]. On an exception it shows the message in a dialog
     * and returns the items built so far.
     */
    public List<DcdxGroupedItem> query(String name, String xz, String pad) {
        List<DcdxGroupedItem> result = new ArrayList<>();
        Map<String, String> map = new HashMap<>();
        Cursor cursor = null;
        try {
            //查询数据
            String tj = "";
            // A row counts as unfinished when its completion column is neither 已完成 nor 无.
            if (currentWJStatus.equals("未完成")) {
                tj = tj + " and 个人编码与采血编码关联完成!='已完成' and 个人编码与采血编码关联完成!='无' ";
            } else if (currentWJStatus.equals("已完成")) {
                tj = tj + " and 个人编码与采血编码关联完成='已完成' ";
            }
            // The upload filters apply only to completed rows; an upload column of 0 means the row
            // was uploaded.
            if (currentUPStatus.equals("未上传")) {
                tj = tj + " and 个人编码与采血编码关联上传!=0 and 个人编码与采血编码关联完成='已完成' ";
            } else if (currentUPStatus.equals("已上传")) {
                tj = tj + " and 个人编码与采血编码关联上传=0 and 个人编码与采血编码关联完成='已完成' ";
            }
            // xz gets only a leading %, so school + grade + class must end with it, while name is
            // wrapped in % on both sides. Both values pass through SqlHelper.escape before being
            // embedded.
            cursor = MainActivity.database.query("V_调查对象表_病例对照", null, " 学校名称||年级||班级 like '%" + SqlHelper.escape(xz) + "' and (姓名 like '%" + SqlHelper.escape(name) + "%' or 个人编码 like '%" + SqlHelper.escape(name) + "%')" + tj, null, null, null,
                    "对应编码,对应姓名");
            while (cursor.moveToNext()) {
                DcdxInfo dcdxInfo = new DcdxInfo();
                String pcode = cursor.getString(cursor.getColumnIndex("对应编码"));
                String pname = cursor.getString(cursor.getColumnIndex("对应姓名"));
                String dxtype = cursor.getString(cursor.getColumnIndex("类型"));
                String uid = cursor.getString(cursor.getColumnIndex("个人编码"));
                String uname = cursor.getString(cursor.getColumnIndex("姓名"));
                String sex = cursor.getString(cursor.getColumnIndex("性别"));
                String status = cursor.getString(cursor.getColumnIndex("采血编码后六位"));
                String ztjd = cursor.getString(cursor.getColumnIndex("个人编码与采血编码关联完成"));
                String wjpd = cursor.getString(cursor.getColumnIndex("个人编码与采血编码关联完成PAD"));
                // After ProjectUtil.tranWjStatus, a blank or 无 status leaves the upload status
                // unset.
                ztjd = ProjectUtil.tranWjStatus(ztjd);
                if (!SqlHelper.isEmpty(ztjd) && !ztjd.equals("无")) {
                    String czz = cursor.getString(cursor.getColumnIndex("个人编码与采血编码关联上传"));
                    if (czz.equals("0")) {
                        dcdxInfo.setUpStatus("已上传");
                    } else {
                        dcdxInfo.setUpStatus("未上传");
                    }
                }
                dcdxInfo.setUid(uid);
                dcdxInfo.setSex(sex);
                dcdxInfo.setName(ProjectUtil.tranName(uid, uname, ""));
                // setCz stores what ProjectUtil.tranWcPad returns for the row's completing PAD and
                // this device's pad. startCheck1 looks for 已存在 in this value.
                dcdxInfo.setCz(ProjectUtil.tranWcPad(wjpd, pad));
                // Null for people with no link yet; an empty string keeps both the dialog's
                // prefill and the list text blank.
                dcdxInfo.setStatus(status == null ? "" : status);
                dcdxInfo.setQr(dxtype);
                dcdxInfo.setTitle(dcdxInfo.getName());
                dcdxInfo.setGroup(pname);
                // Relies on the ordering by 对应编码 so that rows of one group are adjacent. The map
                // only records which codes have already received a header.
                if (!map.containsKey(pcode)) {
                    map.put(pcode, pname);
                    result.add(new DcdxGroupedItem(true, pname));
                    result.add(new DcdxGroupedItem(dcdxInfo));
                } else {
                    result.add(new DcdxGroupedItem(dcdxInfo));
                }
            }
            SqlHelper.gbcursor(cursor);
        } catch (Exception ex) {
            SqlHelper.gbcursor(cursor);
            ex.printStackTrace();
            DialogUtils.showDialog(getContext(), ex.getMessage(), R.drawable.icon_tip);
        }

        return result;
    }

    @Override
    public void onSecondaryItemClick(LinkageSecondaryViewHolder holder, ViewGroup parent, BaseGroupedItem<DcdxInfo> item) {
        // Stored for the long-press menu; a tap starts the entry chain with position -1.
        currentDcdx = item.info;
        startCheck1(-1, item.info);
    }

    @Override
    public void onSecondaryLongItemClick(LinkageSecondaryViewHolder holder, ViewGroup parent, BaseGroupedItem<DcdxInfo> item) {
        currentDcdx = item.info;
        // currentDcdx is set first because menuChangeTo reads it when a menu item is chosen.
        mMenuPopupTo.showUp(parent);
    }

    /**
     * Warning shown when the link was already completed on another PAD. Only the yes button
     * continues to startDialog2; choosing no ends the chain.
     */
    private void startDialog1(int position, String content, DcdxInfo dcdxInfo) {
        new MaterialDialog.Builder(getContext())
                .title("提示")
                .content(content)
                .iconRes(R.drawable.icon_tip)
                .positiveText(R.string.lab_yes)
                .negativeText(R.string.lab_no)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        startDialog2(position, dcdxInfo);
                    }
                })
                .show();
    }

    /**
     * which is -1 while nothing is picked, and then only a warning toast is shown. 是 (index 0)
     * passes sel true, which insertData stores as 1; 否 passes false, stored as 2.
     */
    private void startDialog2(int position, DcdxInfo dcdxInfo) {
        new MaterialDialog.Builder(getContext())
                .title("早餐是否吃东西？")
                .items("是", "否")
                .itemsCallbackSingleChoice(-1, (dialog, view, which, text) -> {
                    if (which == -1) {
                        XToastUtils.warning("请选择");
                        return true;
                    }
                    startDialog3(position, which == 0, dcdxInfo);
                    dialog.dismiss();
                    return true;
                })
                .positiveText(R.string.lab_choice)
                .negativeText(R.string.lab_cancel)
                .cancelable(false)
                .show();
    }

    /**
     * Accepts exactly six digits, prefilled with the stored last six. The full code is the
     * getSYSID prefix followed by those digits. The row object is updated and the record saved
     * only when startCheck2 finds no other person using that code; otherwise a duplicate message
     * is shown.
     */
    private void startDialog3(int position, boolean sel, DcdxInfo dcdxInfo) {
        new MaterialDialog.Builder(getContext())
                .title(dcdxInfo.getName())
                .content("请录入采血编码")
                .contentGravity(GravityEnum.CENTER)
                .inputType(InputType.TYPE_CLASS_NUMBER)
                .input("采血编码后六位", dcdxInfo.getStatus(), false, new MaterialDialog.InputCallback() {
                    @Override
                    public void onInput(@NonNull MaterialDialog dialog, CharSequence input) {
                        String bh = dialog.getInputEditText().getText().toString();
                        String newbh = ProjectUtil.getSYSID(dcdcode) + bh;
                        if (startCheck2(newbh, dcdxInfo.getUid())) {
                            dcdxInfo.setStatus(bh);
                            dcdxInfo.setUpStatus("未上传");
                            startMain(position, sel, dcdxInfo);
                        } else {
                            DialogUtils.showDialog(getContext(), "采血编码重复，请重新录入！");
                        }
                    }
                })
                .inputRange(6, 6)
                .positiveText(R.string.lab_submit)
                .negativeText(R.string.lab_cancel)
                .cancelable(false)
                .show();
    }

    /**
     * An empty site prefix stops the chain here, because every full blood code is built from it.
     */
    private void startCheck1(int position, DcdxInfo dcdxInfo) {
        String sybh = ProjectUtil.getSYSID(dcdcode);
        if (SqlHelper.isEmpty(sybh)) {
            DialogUtils.showDialog(getContext(), "实验室代码为空！");
            return;
        }
        if (dcdxInfo.getCz().contains("已存在")) {
            startDialog1(position, "个人编码与采血编码关联在其他PAD存在，再录入将会重复，不建议打开!", dcdxInfo);
        } else {
            startDialog2(position, dcdxInfo);
        }
    }

    /**
     * True only when no other person's link row already uses this full blood code; the person's
     * own row does not count.
     */
    private boolean startCheck2(String code, String uid) {
        String sql = "SELECT COUNT(*) FROM 病例对照_个人编码与采血编码关联 WHERE 采血编码=? AND 个人编码<>?";
        return SqlHelper.getsl(MainActivity.database, sql, new String[]{code, uid}) == 0;
    }

    /**
     * Writes first, then reloads, so the list shows the new status as read back from the database.
     */
    private void startMain(int position, boolean sel, DcdxInfo dcdxInfo) {
        insertData(sel, dcdxInfo);
        initData();
    }

    /**
     * Inserts or updates by personal code. If no row exists for the uid, it inserts start and end
     * times both equal to now (pattern yyyyMMddHHmmss), the full and six-digit codes, the
     * breakfast answer 1 or 2, and one new guid stored as both gid and PC. Otherwise it updates
     * only the two codes and the breakfast answer, and sets zt to 0.
     */
    private void insertData(boolean sel, DcdxInfo dcdxInfo) {
        String dc = sel ? "1" : "2";
        String now = DateUtils.getNowString(DateUtils.yyyyMMddHHmmss.get());
        String sql = "SELECT COUNT(*) FROM 病例对照_个人编码与采血编码关联 WHERE 个人编码=?";
        if (SqlHelper.getsl(MainActivity.database, sql, new String[]{dcdxInfo.getUid()}) == 0) {
            String gid = SqlHelper.guid();
            ContentValues contentValues = new ContentValues();
            contentValues.put("个人编码", dcdxInfo.getUid());
            contentValues.put("调查开始时间", now);
            contentValues.put("调查结束时间", now);
            contentValues.put("采血编码", ProjectUtil.getSYSID(dcdcode) + dcdxInfo.getStatus());
            contentValues.put("采血编码后六位", dcdxInfo.getStatus());
            contentValues.put("早餐是否吃东西", dc);
            contentValues.put("gid", gid);
            contentValues.put("PC", gid);
            MainActivity.database.insert("病例对照_个人编码与采血编码关联", null, contentValues);
        } else {
            ContentValues contentValues = new ContentValues();
            contentValues.put("采血编码", ProjectUtil.getSYSID(dcdcode) + dcdxInfo.getStatus());
            contentValues.put("采血编码后六位", dcdxInfo.getStatus());
            contentValues.put("早餐是否吃东西", dc);
            contentValues.put("zt", 0);
            MainActivity.database.update("病例对照_个人编码与采血编码关联", contentValues, "个人编码=?", new String[]{dcdxInfo.getUid()});
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        //解析扫描结果
        if (requestCode == SCANNING_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            // The scanned text goes into the search box, whose watcher reruns the query.
            Bundle bundle = data.getExtras();
            String scanResult = bundle.getString("result_data");
            etCode.setText(scanResult);

        }
        // Because SCANNING_REQUEST_CODE is also 1, this reload runs after every scan, including a
        // cancelled one.
        if (requestCode == MAIN_REQUEST_CODE)
            initData();
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Intent data) {
        // Pages opened from either popup report back here with MAIN_REQUEST_CODE.
        if (requestCode == MAIN_REQUEST_CODE)
            initData();
        super.onFragmentResult(requestCode, resultCode, data);
    }

    @SingleClick
    @OnClick({R.id.btn_scan})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_scan:
                // The result comes back through onActivityResult under SCANNING_REQUEST_CODE.
                CustomCaptureActivity.start(this, SCANNING_REQUEST_CODE, R.style.XQRCodeTheme_Custom);
                break;
        }
    }


    @BindView(R.id.ddm_content)
    DropDownMenu mDropDownMenu;

    private ListDropDownAdapter mWJStatusAdapter;

    private ListDropDownAdapter mUPStatusAdapter;

    private CityDropDownAdapter mCityAdapter;

    private String[] mUPStatuss;

    private String[] mWJStatuss;


    private String[] mCitys;


    /**
     * Tab titles, in the same order as mPopupViews; the filter listeners restore these texts when
     * position 0 is picked.
     */
    private String[] mHeaders = {"选择学校班级", "完成状态", "上传状态"};


    /**
     * Filled by initSearchMenu; its index order must match mHeaders.
     */
    private List<View> mPopupViews = new ArrayList<>();

}
