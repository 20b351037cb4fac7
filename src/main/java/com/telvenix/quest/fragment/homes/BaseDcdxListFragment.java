/*
 * Lists the subjects of one survey module from a database view whose module columns are the page
 * name plus a suffix: a page named X reads X完成, X完成PAD and X上传. The search box, three drop-down
 * filters and a load-more footer all feed one query, which rebuilds its WHERE clause from the
 * current state and reads one page at an offset; initData starts again at page 1. Rows open forms
 * in Main2Activity, long presses open per-subject pages, and the title menu opens data pages.
 * Everything is started with MAIN_REQUEST_CODE, so each return reloads. Subclasses change view,
 * nameCol, citySql and url, or override open.
 */
package com.telvenix.quest.fragment.homes;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ListView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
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
import com.telvenix.quest.utils.socket.SqlHelper;
import com.telvenix.quest.widget.CustomRefreshFooter;
import com.xuexiang.xaop.annotation.SingleClick;
import com.xuexiang.xui.utils.ResUtils;
import com.xuexiang.xui.utils.WidgetUtils;
import com.xuexiang.xui.widget.actionbar.TitleBar;
import com.xuexiang.xui.widget.dialog.materialdialog.MaterialDialog;
import com.xuexiang.xui.widget.dialog.materialdialog.simplelist.MaterialSimpleListAdapter;
import com.xuexiang.xui.widget.dialog.materialdialog.simplelist.MaterialSimpleListItem;
import com.xuexiang.xui.widget.popupwindow.popup.XUISimplePopup;
import com.xuexiang.xui.widget.shadow.ShadowButton;
import com.xuexiang.xui.widget.spinner.DropDownMenu;
import com.xuexiang.xui.widget.statelayout.StatefulLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The subject list of one survey module, the page's name: HomeDcdx13's list with the module's
 * 完成/完成PAD/上传 columns, 30 rows a page. Tapping a subject opens the module's form, by default
 * page url in Main2Activity.
 */
public abstract class BaseDcdxListFragment extends BaseFragment {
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
     * Forms, menu pages and the scanner all use this code; every return reloads the list.
     */
    static final int MAIN_REQUEST_CODE = 1;
    /**
     * Rows per page, used both as the LIMIT count and to turn the total match count into
     * pagecount.
     */
    private static final int PAGE_SIZE = 30;
    /**
     * Default tab titles, put back when a menu's first entry is picked.
     */
    private final String[] headers = {"选择学校班级", "完成状态", "上传状态"};
    /**
     * The class suffix, completion and upload filters; "" and "全部" add no condition.
     */
    private final String[] filters = {"", "全部", "全部"};
    private DcdxView0ListAdapter mAdapter;
    private String[] mCitys;
    /**
     * 1-based page last loaded; the offset is (pagenow - 1) * PAGE_SIZE.
     */
    private int pagenow = 1;
    /**
     * Pages matching the current filters, recomputed by every query; 0 until the first successful
     * query, and a failed query leaves it unchanged.
     */
    private int pagecount = 0;
    private String pad = "";
    /**
     * Code of the row last long-pressed, read by menuChangeTo.
     */
    private String currentDcdx = "";
    /**
     * Title-bar menu; both title actions open it.
     */
    private XUISimplePopup mMenuPopup;
    /**
     * Per-row menu, shown above a long-pressed row.
     */
    private XUISimplePopup mMenuPopupTo;
    /**
     * The view listed, its name column, the query of the class filter's entries and the form page.
     */
    String view = "V_调查对象表";
    String nameCol = "姓名";
    String citySql = "select 名称 from V_学校信息 group by 名称 order by 名称";
    /**
     * Null unless a subclass sets it; the default open passes it as the "url" extra.
     */
    String url;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home_dcdx0;
    }

    @Override
    protected TitleBar initTitle() {
        // Both actions show the same popup, anchored below the tapped action.
        TitleBar titleBar = super.initTitle();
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
        List<String> citys = new ArrayList<>();
        // "不限" is put at index 0, the entry the click handler treats as no class filter.
        citys.add("不限");
        // Runs before initViews, so mCitys is ready when initSearchMenu builds the menus.
        Cursor cursor = MainActivity.database.rawQuery(citySql, null);
        while (cursor.moveToNext()) {
            citys.add(cursor.getString(0));
        }
        SqlHelper.gbcursor(cursor);
        mCitys = citys.toArray(new String[0]);
        // UMenu2 opens the student list preset to "未完成".
        if (getArguments() != null) {
            // Without a "status" key the completion filter stays "全部".
            filters[1] = getArguments().getString("status", "全部");
        }
    }

    private void initSearchMenu() {
        // Order must match headers and filters: school and class, completion, upload.
        String[][] lists = {mCitys, ResUtils.getStringArray(R.array.wjstatus_entry), ResUtils.getStringArray(R.array.upstatus_entry)};
        String[] tabs = headers.clone();
        List<View> popupViews = new ArrayList<>();
        for (int i = 0; i < lists.length; i++) {
            // Copied into locals the click lambda can capture, since it needs its own menu index
            // and list.
            int menu = i;
            String[] items = lists[i];
            ListDropDownAdapter adapter = i == 0 ? new CityDropDownAdapter(getContext(), items) : new ListDropDownAdapter(getContext(), items);
            // A preset found past index 0 shows as selected and as the tab title; if "未完成" sits at
            // index 1 of the completion list, that tab reads "未完成". Index 0 or not found keeps the
            // header.
            int preset = Arrays.asList(items).indexOf(filters[i]);
            if (preset > 0) {
                adapter.setSelectPosition(preset);
                tabs[i] = items[preset];
            }
            ListView listView = new ListView(getContext());
            listView.setDividerHeight(0);
            listView.setAdapter(adapter);
            listView.setOnItemClickListener((parent, v, position, id) -> {
                // Index 0 ("不限" or "全部") is no filter and restores the tab's header.
                filters[menu] = menu == 0 && position == 0 ? "" : items[position];
                adapter.setSelectPosition(position);
                mDropDownMenu.setTabMenuText(position == 0 ? headers[menu] : items[position]);
                mDropDownMenu.closeMenu();
                // Each pick reloads from page 1 with all three filters applied together.
                initData();
            });
            popupViews.add(listView);
        }
        mDropDownMenu.setDropDownMenu(tabs, popupViews);
    }

    @Override
    protected void initViews() {
        // Both popups reuse HomeDcdx13Fragment's menu item arrays; the chosen item's title picks
        // the action.
        mMenuPopup = new XUISimplePopup<>(getContext(), HomeDcdx13Fragment.menuItems)
                .create(700, (adapter, item, position) -> menuChange(item.getTitle().toString()));
        mMenuPopupTo = new XUISimplePopup<>(getContext(), HomeDcdx13Fragment.menuItemsTo)
                .create(400, (adapter, item, position) -> menuChangeTo(item.getTitle().toString()));
        // Built here, after initArgs, because it needs mCitys and any preset status.
        initSearchMenu();
        // Every edit, including text set from a scan, reloads from page 1.
        etCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                initData();
            }
        });

        WidgetUtils.initRecyclerView(mRecyclerView);
        mRecyclerView.setAdapter(mAdapter = new DcdxView0ListAdapter());
        // Pull-to-refresh is off and only load-more is used, and load-more is off when the rows
        // don't fill the screen.
        mRefreshLayout.setEnableRefresh(false);
        mRefreshLayout.setEnableLoadMoreWhenContentNotFull(false);
        mRefreshLayout.setRefreshFooter(new CustomRefreshFooter(getContext()));
        // Loads the next page only while more remain, then reports no more data at the last page:
        // with 61 matches pagecount is 3, so two load-mores add 30 rows and then 1.
        mRefreshLayout.setOnLoadMoreListener(refreshLayout -> {
            if (pagenow < pagecount) {
                pagenow++;
                mAdapter.loadMore(query());
            }
            if (pagenow >= pagecount) {
                refreshLayout.finishLoadMoreWithNoMoreData();
            } else {
                refreshLayout.finishLoadMore(1000);
            }
        });

        // query() marks rows finished on another PAD by this name.
        pad = SqlHelper.getstring(MainActivity.database, "SELECT PAD名称 from 服务器配置");
        // Counts every row of the view, ignoring the search box and filters.
        btnCount.setText("调查对象数量:" + SqlHelper.getsl(MainActivity.database, "select count(*) from " + view));
        // Runs after pad is read, because query() uses it.
        initData();
    }

    void initData() {
        // Loading is shown and replaced within the same call, since query() runs on the main
        // thread.
        mLlStateful.showLoading();
        // Reset before querying, so query() reads page 1.
        pagenow = 1;
        mAdapter.refresh(query());
        // Clears an earlier no-more-data state so load-more works again for the new results.
        mRefreshLayout.resetNoMoreData();
        if (mAdapter.getItemCount() == 0) {
            // The empty view's retry runs the same query again.
            mLlStateful.showEmpty("未查询到数据", v -> initData());
        } else {
            mLlStateful.showContent();
        }
    }

    /**
     * Page pagenow of the rows matching the search box and the filters; also counts the pages.
     * Both upload filters keep only finished rows. An error is shown in a dialog.
     */
    private List<DcdxInfo> query() {
        List<DcdxInfo> list = new ArrayList<>();
        // The page name is the column prefix, so a page named M filters on M完成 and M上传.
        String m = getPageName();
        // The search text matches the name or the code; the class filter matches the end of
        // school, grade and class joined together.
        String where = "学校名称||年级||班级 like ? and (" + nameCol + " like ? or 个人编码 like ?)";
        // Unfinished means neither 已完成 nor 无, so rows marked 无 appear only under 全部.
        if (filters[1].equals("未完成")) {
            where += " and " + m + "完成!='已完成' and " + m + "完成!='无'";
        } else if (filters[1].equals("已完成")) {
            where += " and " + m + "完成='已完成'";
        }
        // An 上传 value of 0 counts as uploaded and any other value as not uploaded.
        if (filters[2].equals("未上传")) {
            where += " and " + m + "上传!=0 and " + m + "完成='已完成'";
        } else if (filters[2].equals("已上传")) {
            where += " and " + m + "上传=0 and " + m + "完成='已完成'";
        }
        String key = "%" + etCode.getText().toString().trim() + "%";
        // A class filter "2班" gives "%2班", matching joined names that end in it; the search "12"
        // becomes "%12%" for both name and code.
        String[] args = {"%" + filters[0], key, key};
        try {
            // Sorted by 个人编码; the limit string is "offset,count", so page 2 reads "30,30".
            Cursor cursor = MainActivity.database.query(view, null, where, args, null, null, "个人编码",
                    (pagenow - 1) * PAGE_SIZE + "," + PAGE_SIZE);
            while (cursor.moveToNext()) {
                DcdxInfo bean = new DcdxInfo();
                String uid = text(cursor, "个人编码");
                String status = ProjectUtil.tranWjStatus(text(cursor, m + "完成"));
                bean.setUid(uid);
                bean.setSex(text(cursor, "性别"));
                bean.setName(ProjectUtil.tranName(uid, text(cursor, nameCol), text(cursor, "手机号")));
                bean.setCz(ProjectUtil.tranWcPad(text(cursor, m + "完成PAD"), pad));
                bean.setStatus(status);
                bean.setUpStatus(ProjectUtil.tranUpStatus(status, text(cursor, m + "上传")));
                list.add(bean);
            }
            SqlHelper.gbcursor(cursor);
            // Counted with the same where and args, so the page count follows the filters.
            int total = SqlHelper.getsl(MainActivity.database, "select count(*) from " + view + " where " + where, args);
            // Rounds up: 61 matches give (61 + 29) / 30 = 3 pages, 60 give 2, 0 give 0.
            pagecount = (total + PAGE_SIZE - 1) / PAGE_SIZE;
        } catch (Exception e) {
            e.printStackTrace();
            // Rows read before the error are still returned.
            DialogUtils.showDialog(getContext(), e.getMessage(), R.drawable.icon_tip);
        }
        return list;
    }

    /**
     * The column's text, null when the view has no such column (V_学校问卷 has no 性别 or 手机号).
     */
    private static String text(Cursor cursor, String column) {
        // getColumnIndex gives -1 for a column the view lacks.
        int index = cursor.getColumnIndex(column);
        return index < 0 ? null : cursor.getString(index);
    }

    @Override
    protected void initListeners() {
        // The position indexes the adapter's list, which holds every loaded page in order.
        mAdapter.setOnItemClickListener((itemView, position) -> startCheck(mAdapter.getListData().get(position)));
        mAdapter.setOnItemLongClickListener((itemView, position) -> {
            // Remembers the code for menuChangeTo, then shows the row menu above the row.
            currentDcdx = mAdapter.getListData().get(position).getUid();
            mMenuPopupTo.showUp(itemView);
        });
    }

    private void startCheck(DcdxInfo b) {
        // A note containing 已存在 asks before opening; other notes open the form at once.
        if (b.getCz().contains("已存在")) {
            new MaterialDialog.Builder(getContext())
                    .title("提示")
                    .content(getPageName() + "在其他PAD存在，再录入将会重复，不建议打开!")
                    .iconRes(R.drawable.icon_tip)
                    .positiveText(R.string.lab_yes)
                    .negativeText(R.string.lab_no)
                    .onPositive((dialog, which) -> open(b))
                    .show();
        } else {
            open(b);
        }
    }

    /**
     * Opens the subject's form; by default page url in Main2Activity.
     */
    protected void open(DcdxInfo b) {
        startMain("学生", b.getUid(), url);
    }

    void startMain(String type, String code, String page) {
        Intent intent = new Intent(getContext(), Main2Activity.class);
        intent.putExtra("type", type);
        intent.putExtra("code", code);
        intent.putExtra("url", page);
        // Started for a result with MAIN_REQUEST_CODE, so the return reloads the list through
        // onActivityResult.
        startActivityForResult(intent, MAIN_REQUEST_CODE);
    }

    /**
     * Lists the questionnaire pages (tag, and page tag2) the subject may open next.
     */
    void choosePage(DcdxInfo b, List<DcdxInfo> pages, String type) {
        List<MaterialSimpleListItem> items = new ArrayList<>();
        for (DcdxInfo page : pages) {
            items.add(item(page.getTag(), R.drawable.ic_widget_imageview));
        }
        // The tapped index picks the matching page, so items and pages must stay in the same
        // order.
        showList(b.getName(), items, (dialog, index, item) -> startMain(type, b.getUid(), pages.get(index).getTag2()));
    }

    MaterialSimpleListItem item(String content, int icon) {
        return new MaterialSimpleListItem.Builder(getContext()).content(content).icon(icon).build();
    }

    void showList(String title, List<MaterialSimpleListItem> items, MaterialSimpleListAdapter.OnItemClickListener listener) {
        // Only a cancel button is added; a choice is made through the list's listener.
        new MaterialDialog.Builder(getContext())
                .title(title)
                .negativeText("取消")
                .adapter(new MaterialSimpleListAdapter(items).setOnItemClickListener(listener), null)
                .show();
    }

    @SingleClick
    @OnClick(R.id.btn_scan)
    public void onViewClicked(View view) {
        // Uses MAIN_REQUEST_CODE, so the scanned text arrives in onActivityResult.
        CustomCaptureActivity.start(this, MAIN_REQUEST_CODE, R.style.XQRCodeTheme_Custom);
    }

    private void menuChange(String m) {
        // Matches the popup item's title; an unknown title does nothing.
        switch (m) {
            case "下载数据":
                openNewPageForResult(UMenu1Fragment.class, false, MAIN_REQUEST_CODE);
                break;
            case "上传数据":
                openNewPageForResult(UMenu2Fragment.class, false, MAIN_REQUEST_CODE);
                break;
            case "上传文件":
                openNewPageForResult(UMenu3Fragment.class, false, MAIN_REQUEST_CODE);
                break;
            case "重复上传":
                openNewPageForResult(UMenu4Fragment.class, true, MAIN_REQUEST_CODE);
                break;
            case "修改编号":
                openNewPageForResult(UMenu5Fragment.class, true, MAIN_REQUEST_CODE);
                break;
            case "删除问卷":
                openNewPageForResult(UMenu6_1Fragment.class, true, MAIN_REQUEST_CODE);
                break;
            case "检查更新":
                // Not started for a result, so the list doesn't reload afterwards.
                Utils.checkUpdate(getContext(), true);
                break;
        }
    }

    /**
     * The data pages get the subject's code and this page's name, joined by "&".
     */
    private void menuChangeTo(String m) {
        String key = currentDcdx + "&" + getPageName();
        // "修改编号" opens UMenu5Fragment and any other item UMenu6_1Fragment, both with the key as
        // "code"; code 1001 on page 学生问卷 gives "1001&学生问卷".
        openNewPageForResult(m.equals("修改编号") ? UMenu5Fragment.class : UMenu6_1Fragment.class, "code", key, MAIN_REQUEST_CODE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // A scan puts its text in the search box, which reloads the list filtered by it.
        if (requestCode == MAIN_REQUEST_CODE && resultCode == Activity.RESULT_OK && data != null && data.hasExtra("result_data")) {
            etCode.setText(data.getStringExtra("result_data"));
        }
        onResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Intent data) {
        // Pages opened with openNewPageForResult report back here rather than to onActivityResult,
        // so both paths end in onResult.
        onResult(requestCode, resultCode, data);
        super.onFragmentResult(requestCode, resultCode, data);
    }

    /**
     * A page or form opened with MAIN_REQUEST_CODE has closed, whatever its result.
     */
    void onResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == MAIN_REQUEST_CODE) {
            initData();
        }
    }
}
