/*
 * Shows the consent-form list for case-control subjects and records the signature and form photos
 * taken for each one. Subjects are read from the local database view and filtered by the search
 * box, a school/class drop-down and completion and upload status drop-downs. They are shown in a
 * linkage list with one header per matched code. Each filter change or text edit calls initData,
 * which reruns query and refills both list panes. Tapping a subject leads to signing or
 * photographing its form, and saveZqtys writes the returned file name to the consent table and
 * reloads. Title-bar actions and a long-press popup open maintenance pages whose results also
 * reload the list.
 */
package com.telvenix.quest.fragment.homes;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.king.signature.PaintActivity;
import android.os.Bundle;
import android.text.Editable;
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
import com.xuexiang.xaop.annotation.Permission;
import com.xuexiang.xaop.annotation.SingleClick;
import com.xuexiang.xpage.annotation.Page;
import com.xuexiang.xpage.enums.CoreAnim;
import com.xuexiang.xui.adapter.simple.AdapterItem;
import com.xuexiang.xui.utils.ResUtils;
import com.xuexiang.xui.widget.actionbar.TitleBar;
import com.xuexiang.xui.widget.dialog.materialdialog.DialogAction;
import com.xuexiang.xui.widget.dialog.materialdialog.MaterialDialog;
import com.xuexiang.xui.widget.dialog.materialdialog.simplelist.MaterialSimpleListAdapter;
import com.xuexiang.xui.widget.dialog.materialdialog.simplelist.MaterialSimpleListItem;
import com.xuexiang.xui.widget.imageview.preview.PreviewBuilder;
import com.xuexiang.xui.widget.popupwindow.popup.XUISimplePopup;
import com.xuexiang.xui.widget.spinner.DropDownMenu;
import com.xuexiang.xui.widget.statelayout.StatefulLayout;
import com.xuexiang.xutil.common.StringUtils;
import com.xuexiang.xutil.data.DateUtils;
import com.telvenix.quest.R;
import com.telvenix.quest.activity.MainActivity;
import com.telvenix.quest.adapter.dropdown.CityDropDownAdapter;
import com.telvenix.quest.adapter.dropdown.ListDropDownAdapter;
import com.telvenix.quest.adapter.entity.DcdxInfo;
import com.telvenix.quest.adapter.entity.ImageViewInfo;
import com.telvenix.quest.base.BaseFragment;
import com.telvenix.quest.fragment.expands.camera.CameraKitFragment;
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

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Page(name = "病例对照-知情同意书", anim = CoreAnim.present)
public class HomeDcdx20Fragment extends BaseFragment implements DcdxSecondaryAdapterConfig.OnSecondaryItemClickListener {

    private static final int SCANNING_REQUEST_CODE = 1;
    private static final int MAIN_REQUEST_CODE = 1;
    /**
     * Shared by the signature pad and both camera shots; saveZqtys picks the target column from
     * the returned file name, not from this code.
     */
    private static final int TQ_REQUEST_CODE = 100;


    private int pagenow = 1;
    private int pagecount = 0;
    private int pagesize = 30;
    private int total = 0;

    @BindView(R.id.ddm_content)
    DropDownMenu mDropDownMenu;

    @BindView(R.id.recyclerView)
    LinkageRecyclerView mRecyclerView;

    @BindView(R.id.ll_stateful)
    StatefulLayout mLlStateful;

    @BindView(R.id.et_code)
    AppCompatEditText etCode;


    /**
     * Index 0 is always "不限", added first by GetDataCity, and choosing it clears the school
     * filter; the other entries are school names from the view.
     */
    private String[] mCitys;
    private CityDropDownAdapter mCityAdapter;

    private String[] mWJStatuss;
    private ListDropDownAdapter mWJStatusAdapter;

    private String[] mUPStatuss;
    private ListDropDownAdapter mUPStatusAdapter;

    /**
     * PAD name read once in initViews; query passes it to ProjectUtil.tranWcPad to build each
     * subject's Cz text.
     */
    String pad = "";
    /**
     * An empty value gives the suffix pattern '%' in query, so the school filter lets rows through
     * regardless of school.
     */
    String currentCity = "";
    /**
     * Only "未完成" and "已完成" add a SQL condition in query; "全部" and any other value leave completion
     * unfiltered.
     */
    String currentWJStatus = "全部";
    /**
     * Only "未上传" and "已上传" add a condition; any other value leaves upload status unfiltered.
     */
    String currentUPStatus = "全部";

    /**
     * Set on every tap or long press before a dialog or popup opens; saveZqtys and menuChangeTo
     * read it later, once the result returns.
     */
    DcdxInfo currentDcdx;

    /**
     * Flat list backing both linkage panes: a header item per group followed by its subjects.
     * initData clears and refills this same instance, which was handed to the recycler view in
     * initViews.
     */
    private List<DcdxGroupedItem> dcdxInfos = new ArrayList<>();

    @Override
    protected TitleBar initTitle() {
        TitleBar titleBar = super.initTitle();
        titleBar.addAction(new HomeDcdx20FragmentMenuAction(this, "菜单"));
        titleBar.addAction(new HomeDcdx20FragmentMoreAction(this, R.drawable.ic_navigation_more));
        return titleBar;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home_dcdx3;
    }

    /**
     * Tab titles in the same order as mPopupViews; setDropDownMenu pairs them by index, and
     * choosing position 0 in a list puts the matching title back.
     */
    private String[] mHeaders = {"选择学校班级", "完成状态", "上传状态"};

    private List<View> mPopupViews = new ArrayList<>();


    @Override
    protected void initArgs() {
        // initSearchMenu builds its adapters from these arrays, so they must be filled before it
        // runs.
        List<String> xzs = GetDataCity();
        mCitys = xzs.toArray(new String[xzs.size()]);
        mWJStatuss = ResUtils.getStringArray(R.array.wjstatus_entry);
        mUPStatuss = ResUtils.getStringArray(R.array.upstatus_entry);
    }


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

        //init popupViews
        mPopupViews.add(cityView);
        mPopupViews.add(wjstatusView);
        mPopupViews.add(upstatusView);

        // Position 0 restores the tab title, and the "不限" entry maps to an empty city so query
        // drops the school filter.
        cityView.setOnItemClickListener((parent, view, position, id) -> {
            currentCity = mCitys[position].equals("不限") ? "" : mCitys[position];
            mCityAdapter.setSelectPosition(position);
            mDropDownMenu.setTabMenuText(position == 0 ? mHeaders[0] : mCitys[position]);
            mDropDownMenu.closeMenu();
            initData();
        });

        wjstatusView.setOnItemClickListener((parent, view, position, id) -> {
            // An empty entry falls back to "全部", which query treats as no completion filter.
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

    @Override
    protected void initViews() {

        // The popups are created first so the long-press handler has mMenuPopupTo ready once rows
        // appear.
        initMenuPopup();
        initSearchMenu();

        etCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            // Each edit, including the text set from a QR scan, reruns the full query at once;
            // there is no debounce.
            @Override
            public void afterTextChanged(Editable editable) {
                initData();
            }
        });

        mRecyclerView.setPercent(0.15f);
        // This fragment is the row click listener, so taps reach onSecondaryItemClick and long
        // presses reach onSecondaryLongItemClick.
        DcdxSecondaryAdapterConfig config = new DcdxSecondaryAdapterConfig(this);
        config.setContext(getContext());
        mRecyclerView.init(dcdxInfos,
                new DcdxLinkageAdapterConfig(),
                config
        );
        // Loaded before the first initData because query uses it for every row's Cz value.
        pad = SqlHelper.getstring(MainActivity.database, "SELECT PAD名称 from 服务器配置");

        initData();
    }


    private List<String> GetDataCity() {
        List<String> result = new ArrayList<>();
        result.add("不限");
        // Distinct school names, grouped and ordered by 名称; the cursor is passed to
        // SqlHelper.gbcursor after reading.
        Cursor cursor = MainActivity.database.query("V_学校信息_病例对照", null, "", null, "名称", null, "名称");
        while (cursor.moveToNext()) {
            result.add(cursor.getString(cursor.getColumnIndex("名称")));
        }
        SqlHelper.gbcursor(cursor);
        return result;
    }


    /**
     * Collects header titles for the primary pane and rebuilds the recycler's header position list
     * from the same items. Example: items [header A, a1, a2, header B, b1] give categories [A, B]
     * and positions [0, 3], and the sticky header shows A. It must run after dcdxInfos has been
     * refilled.
     */
    private List<String> GetDxdcGroup() {
        List<DcdxGroupedItem> queryItems = dcdxInfos;
        List<String> cates = new ArrayList<>();
        if (queryItems != null && queryItems.size() > 0) {
            for (BaseGroupedItem<DcdxInfo> item : queryItems) {
                if (item.isHeader) {
                    cates.add(item.header);
                }
            }
        }

        // Cleared first so positions left from the previous query do not remain.
        mRecyclerView.getHeaderPositions().clear();
        if (queryItems != null) {
            for (int i = 0; i < queryItems.size(); i++) {
                if (queryItems.get(i).isHeader) {
                    mRecyclerView.getHeaderPositions().add(i);
                }
            }
        }

        if (cates.size() > 0) {
            TextView secondaryHeader = mRecyclerView.getHeaderLayout().findViewById(R.id.secondary_header);
            secondaryHeader.setText(cates.get(0));
        }

        return cates;
    }

    /**
     * Refills dcdxInfos in place, then gives the categories to the primary pane and the same list
     * to the secondary pane. An empty result shows the empty state instead of the list.
     */
    private void initData() {
        mLlStateful.showLoading();
        dcdxInfos.clear();
        dcdxInfos.addAll(query(etCode.getText().toString().trim(), currentCity, pad));
        mRecyclerView.getPrimaryAdapter().initData(GetDxdcGroup());
        mRecyclerView.getSecondaryAdapter().initData(dcdxInfos);

        if (dcdxInfos.size() == 0) {
            mLlStateful.showEmpty("未查询到数据");
        } else {
            mLlStateful.showContent();
        }
    }


    /**
     * Builds the flat grouped list for the current filters. Name may appear anywhere in 姓名 or
     * 个人编码, and XZ must match the end of school, grade and class joined together. Rows are sorted
     * by 对应编码, so each group is contiguous. The first row of a new code adds a header labelled
     * with 对应姓名 before the subject. On any exception the cursor is released, an error dialog is
     * shown and the items gathered so far are returned.
     */
    public List<DcdxGroupedItem> query(String Name, String XZ, String pad) {
        List<DcdxGroupedItem> result = new ArrayList<DcdxGroupedItem>();
        Map<String, String> groups = new HashMap<>();
        Cursor cursor = null;
        try {
            String tj = "";
            // "未完成" excludes both '已完成' and '无'; "已完成" keeps only '已完成'.
            if (currentWJStatus.equals("未完成")) {
                tj = tj + " and 知情同意书完成!='已完成' and 知情同意书完成!='无' ";
            } else if (currentWJStatus.equals("已完成")) {
                tj = tj + " and 知情同意书完成='已完成' ";
            }

            // Upload filters apply only to completed forms; a 上传 value of 0 counts as uploaded,
            // and any other value as not uploaded.
            if (currentUPStatus.equals("未上传")) {
                tj = tj + " and 知情同意书上传!=0 and 知情同意书完成='已完成' ";
            } else if (currentUPStatus.equals("已上传")) {
                tj = tj + " and 知情同意书上传=0 and 知情同意书完成='已完成' ";
            }

            DcdxInfo hi;
            // Example: XZ "一中三年级2班" yields like '%一中三年级2班', so only joined values ending in that
            // text match; Name "P01" matches P01 in either column.
            String sql = " 学校名称||年级||班级 like '%" + SqlHelper.escape(XZ) + "' and (姓名 like '%" + SqlHelper.escape(Name) + "%' or 个人编码 like '%" + SqlHelper.escape(Name) + "%')" + tj;
            cursor = MainActivity.database.query("V_调查对象表_病例对照", null, sql, null, null, null, "对应编码,对应姓名");


            while (cursor.moveToNext()) {
                hi = new DcdxInfo();

                String code = cursor.getString(cursor.getColumnIndex("对应编码"));
                String name = cursor.getString(cursor.getColumnIndex("对应姓名"));
                String czy = cursor.getString(cursor.getColumnIndex("类型"));
                String grcode = cursor.getString(cursor.getColumnIndex("个人编码"));
                String username = cursor.getString(cursor.getColumnIndex("姓名"));
                String usersex = cursor.getString(cursor.getColumnIndex("性别"));
                String imgfn1 = cursor.getString(cursor.getColumnIndex("第一张"));
                String imgfn2 = cursor.getString(cursor.getColumnIndex("第二张"));
                String imgfn3 = cursor.getString(cursor.getColumnIndex("签名"));


                String status = cursor.getString(cursor.getColumnIndex("知情同意书完成"));
                String wjpd = cursor.getString(cursor.getColumnIndex("知情同意书完成PAD"));

                // Upload status is set only for rows whose translated status is neither empty nor
                // "无"; other rows keep DcdxInfo's default.
                status = ProjectUtil.tranWjStatus(status);
                if (!SqlHelper.isEmpty(status) && !status.equals("无")) {
                    String sfsc = cursor.getString(cursor.getColumnIndex("知情同意书上传"));
                    if (sfsc.equals("0")) {
                        hi.setUpStatus("已上传");
                    } else {
                        hi.setUpStatus("未上传");
                    }
                }

                hi.setUid(grcode);
                hi.setSex(usersex);
                hi.setName(ProjectUtil.tranName(grcode, username, ""));
                hi.setImg1(imgfn1);
                hi.setImg2(imgfn2);
                hi.setTag(imgfn3);
                hi.setQr(czy);
                // startCheck looks for "已存在" in this value to decide whether to warn before
                // opening the form options.
                hi.setCz(ProjectUtil.tranWcPad(wjpd, pad));
                hi.setStatus(status);

                hi.setTitle(hi.getName());
                hi.setGroup(name);

                // Example: codes A, A, B in that order yield header A, item, item, header B, item.
                if (groups.containsKey(code)) {
                    result.add(new DcdxGroupedItem(hi));
                } else {
                    groups.put(code, name);
                    result.add(new DcdxGroupedItem(true, name));
                    result.add(new DcdxGroupedItem(hi));
                }
            }
            SqlHelper.gbcursor(cursor);
        } catch (Exception e) {
            SqlHelper.gbcursor(cursor);
            e.printStackTrace();
            DialogUtils.showDialog(getContext(), e.getMessage(), R.drawable.icon_tip);
        }
        return result;
    }

    @Override
    protected void initListeners() {
    }

    @Override
    public void onSecondaryItemClick(LinkageSecondaryViewHolder viewHolder, ViewGroup viewGroup, BaseGroupedItem<DcdxInfo> baseGroupedItem) {
        DcdxInfo wi = baseGroupedItem.info;
        // Stored before startCheck because the signature or photo result arrives later and
        // saveZqtys needs to know whose form it is.
        currentDcdx = wi;
        startCheck(wi);
    }

    @Override
    public void onSecondaryLongItemClick(LinkageSecondaryViewHolder linkageSecondaryViewHolder, ViewGroup simpleSecondaryViewHolder, BaseGroupedItem<DcdxInfo> baseGroupedItem) {
        currentDcdx = baseGroupedItem.info;
        // Its only entry deletes this subject's questionnaire through menuChangeTo.
        mMenuPopupTo.showUp(simpleSecondaryViewHolder);
    }


    /**
     * The XAOP annotation requests the camera and storage permission groups before the body runs.
     * The dialog offers signing, first photo and second photo, plus a viewer entry only when at
     * least one of the three images is recorded.
     */
    @Permission({"android.permission-group.CAMERA", "android.permission-group.STORAGE"})
    private void startMain(DcdxInfo wi) {

        List<MaterialSimpleListItem> items = new ArrayList<>();
        items.add(new MaterialSimpleListItem.Builder(getContext())
                .content("签名")
                .icon(R.drawable.sign_ic_pen)
                .build());
        items.add(new MaterialSimpleListItem.Builder(getContext())
                .content("拍第一张")
                .icon(R.drawable.ic_expand_camera)
                .build());

        items.add(new MaterialSimpleListItem.Builder(getContext())
                .content("拍第二张")
                .icon(R.drawable.ic_expand_camera)
                .build());
        if (!StringUtils.isEmpty(wi.getImg1()) || !StringUtils.isEmpty(wi.getImg2()) || !StringUtils.isEmpty(wi.getTag())) {

            items.add(new MaterialSimpleListItem.Builder(getContext())
                    .content("查看知情同意书")
                    .icon(R.drawable.ic_widget_imageview)
                    .build());
        }

        MaterialSimpleListAdapter adapter = new MaterialSimpleListAdapter(items);
        adapter.setOnItemClickListener(new MaterialSimpleListAdapter.OnItemClickListener() {
            @Override
            public void onMaterialListItemSelected(MaterialDialog dialog, int index, MaterialSimpleListItem item) {

                // Entries are told apart by their text, so a changed label must also be changed in
                // these comparisons.
                if (item.getContent().equals("查看知情同意书")) {
                    startImageViews(wi);
                } else {
                    String tqtys = "";
                    if (item.getContent().equals("签名")) {
                        // The name pattern uid_millis_签名 contains neither 知情同意书1 nor 知情同意书2, so
                        // saveZqtys stores it in the 签名 column.
                        tqtys = wi.getUid() + "_" + System.currentTimeMillis() + "_签名";
                        Intent intent = new Intent(getContext(), PaintActivity.class);
                        intent.putExtra("background", -1);  //  签名板背景
                        intent.putExtra("crop", true);  //是否裁剪
                        intent.putExtra("format", "PNG");  //格式
                        intent.putExtra("image", ""); //保存名称
                        intent.putExtra("filename", tqtys); //保存文件名
                        startActivityForResult(intent, TQ_REQUEST_CODE);
                    } else {
                        // Example: uid P01 at millis 123 gives P01_123_知情同意书1.png, which saveZqtys
                        // stores in 第一张.
                        tqtys = wi.getUid() + "_" + System.currentTimeMillis() + (item.getContent().equals("拍第一张") ? "_知情同意书1.png" : "_知情同意书2.png");
                        openNewPageForResult(CameraKitFragment.class, "filename", tqtys, TQ_REQUEST_CODE);
                    }
                }
            }
        });


        new MaterialDialog.Builder(getContext())
                .title("选项")
                .negativeText("取消")
                .adapter(adapter, null)
                .show();
    }


    /**
     * Shows the signature, first page and second page in that order, each resolved under
     * ProjectUtil.getAzlyPath(). When none is recorded it shows a toast and opens nothing.
     */
    final void startImageViews(DcdxInfo wi) {
        List<ImageViewInfo> ivis = new ArrayList<ImageViewInfo>();
        if (!StringUtils.isEmpty(wi.getTag())) {
            String pt = ProjectUtil.getAzlyPath() + "/" + wi.getTag();
            ImageViewInfo ivi = new ImageViewInfo(pt);
            ivis.add(ivi);
        }
        if (!StringUtils.isEmpty(wi.getImg1())) {
            String pt = ProjectUtil.getAzlyPath() + "/" + wi.getImg1();
            ImageViewInfo ivi = new ImageViewInfo(pt);
            ivis.add(ivi);
        }
        if (!StringUtils.isEmpty(wi.getImg2())) {
            String pt = ProjectUtil.getAzlyPath() + "/" + wi.getImg2();
            ImageViewInfo ivi = new ImageViewInfo(pt);
            ivis.add(ivi);
        }
        if (ivis.size() == 0) {
            XToastUtils.info("没有知情同意书");
            return;
        }
        PreviewBuilder.from(getActivity())
                .setImgs(ivis)
                .setSingleFling(true)
                .setCurrentIndex(0)
                .setProgressColor(R.color.xui_config_color_main_theme)
                .setType(PreviewBuilder.IndicatorType.Number)
                .start();
    }

    /**
     * Only the positive button goes on to startMain; the negative button leaves the subject
     * untouched.
     */
    private void startDialog(DcdxInfo wi, String msg) {
        new MaterialDialog.Builder(getContext())
                .title("提示")
                .content(msg)
                .iconRes(R.drawable.icon_tip)
                .positiveText(R.string.lab_yes)
                .negativeText(R.string.lab_no)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        startMain(wi);
                    }
                }).show();
    }

    /**
     * A Cz text containing "已存在" gets a confirm dialog first; any other value opens the options
     * directly.
     */
    private void startCheck(DcdxInfo wi) {
        if (wi.getCz().contains("已存在")) {
            startDialog(wi, "知情同意书在其他PAD存在，再录入将会重复，不建议打开!");
        } else {
            startMain(wi);
        }
    }


    @OnClick({R.id.btn_scan})
    @SingleClick
    public void onViewClicked(View view) {
        if (view.getId() == R.id.btn_scan) {
            // The scan comes back in onActivityResult under SCANNING_REQUEST_CODE.
            CustomCaptureActivity.start(this, SCANNING_REQUEST_CODE, R.style.XQRCodeTheme_Custom);
        }
    }

    /**
     * menuChange matches these titles literally, so a renamed title must be renamed there too.
     */
    public static AdapterItem[] menuItems = {
            new AdapterItem("下载数据", R.mipmap.icon_menu_xz),
            new AdapterItem("上传数据", R.mipmap.icon_menu_up),
            new AdapterItem("上传文件", R.mipmap.icon_menu_wj),
            new AdapterItem("重复上传", R.mipmap.icon_menu_upr),
            new AdapterItem("修改编号", R.mipmap.icon_menu_xg),
            new AdapterItem("删除问卷", R.mipmap.icon_menu_sc),
            new AdapterItem("检查更新", R.mipmap.icon_menu_bb),
    };

    XUISimplePopup mMenuPopup;

    /**
     * Both popups are built once here; each click handler receives the tapped item's title.
     */
    private void initMenuPopup() {
        mMenuPopup = new XUISimplePopup<AdapterItem>(getContext(), menuItems)
                .create(700, (adapter, item, position) -> menuChange(item.getTitle().toString()));
        mMenuPopupTo = new XUISimplePopup<AdapterItem>(getContext(), menuItemsTo)
                .create(400, (adapter, item, position) -> menuChangeTo(item.getTitle().toString()));
    }

    public static AdapterItem[] menuItemsTo = {
            new AdapterItem("删除问卷", R.mipmap.icon_menu_sc),

    };

    private XUISimplePopup mMenuPopupTo;

    /**
     * Every page opened here reports back with MAIN_REQUEST_CODE, which reloads the list.
     */
    private void menuChange(String subtitle) {
        if (subtitle.equals("下载数据")) {
            openNewPageForResult(UMenu1Fragment.class, false, MAIN_REQUEST_CODE);
        }
        if (subtitle.equals("上传数据")) {
            openNewPageForResult(UMenu2Fragment.class, false, MAIN_REQUEST_CODE);
        }
        if (subtitle.equals("上传文件")) {
            openNewPageForResult(UMenu3Fragment.class, false, MAIN_REQUEST_CODE);
        }
        if (subtitle.equals("重复上传")) {
            openNewPageForResult(UMenu4Fragment.class, true, MAIN_REQUEST_CODE);
        }

        if (subtitle.equals("修改编号")) {
            openNewPageForResult(UMenu5Fragment.class, true, MAIN_REQUEST_CODE);
        }

        if (subtitle.equals("删除问卷")) {
            openNewPageForResult(UMenu6_3Fragment.class, true, MAIN_REQUEST_CODE);
        }

        if (subtitle.equals("检查更新")) {
            Utils.checkUpdate(getContext(), true);
        }

    }

    private void menuChangeTo(String subtitle) {
        // Joins the selected uid and getPageName() with "&". It needs currentDcdx, which a long
        // press sets before this popup opens.
        String cs = currentDcdx.getUid() + "&" + getPageName();
        if (subtitle.equals("删除问卷")) {
            openNewPageForResult(UMenu6_3Fragment.class, "code", cs, MAIN_REQUEST_CODE);
        }
    }


    /**
     * Records a returned image in 病例对照_知情同意书 for currentDcdx. Only the file name is stored, not
     * the path. The column is chosen by substring: 知情同意书1 goes to 第一张, 知情同意书2 goes to 第二张, and
     * anything else goes to 签名. With no row for the uid, a new row is inserted with start and end
     * times and a fresh guid for gid and PC. Otherwise only that column is updated and zt is reset
     * to 0. Upload-record rows whose path contains the uid are then deleted.
     */
    private void saveZqtys(Intent data) {

        String ff = data.getStringExtra("path");
        String sql = "SELECT COUNT(*) FROM 病例对照_知情同意书 WHERE 个人编码=?";
        if (SqlHelper.getsl(MainActivity.database, sql, new String[]{currentDcdx.getUid()}) == 0) {
            String gid = SqlHelper.guid();
            String now = DateUtils.getNowString(DateUtils.yyyyMMddHHmmss.get());
            ContentValues values = new ContentValues();
            values.put("个人编码", currentDcdx.getUid());
            values.put("个人编码gid", currentDcdx.getUid());
            values.put("调查开始时间", now);
            values.put("调查结束时间", now);
            if (ff.contains("知情同意书1")) {
                values.put("第一张", new File(ff).getName());
            } else {
                if (ff.contains("知情同意书2")) {
                    values.put("第二张", new File(ff).getName());
                } else {
                    values.put("签名", new File(ff).getName());
                }
            }
            values.put("gid", gid);
            values.put("PC", gid);

            MainActivity.database.insert("病例对照_知情同意书", null, values);

            initData();

        } else {
            ContentValues values = new ContentValues();

            if (ff.contains("知情同意书1")) {
                values.put("第一张", new File(ff).getName());
            } else {
                if (ff.contains("知情同意书2")) {
                    values.put("第二张", new File(ff).getName());
                } else {
                    values.put("签名", new File(ff).getName());
                }
            }
            values.put("zt", 0);
            MainActivity.database.update("病例对照_知情同意书", values, "个人编码=?", new String[]{currentDcdx.getUid()});
            initData();
        }

        //处理上传记录表
        MainActivity.database.execSQL("delete from 上传记录 where path like ?", new Object[]{"%" + currentDcdx.getUid() + "%"});
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        if (requestCode == SCANNING_REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                // Reading the extras relies on a non-null data Intent whenever the scanner reports
                // RESULT_OK.
                Bundle bundle = data.getExtras();
                String scanResult = bundle.getString("result_data");
                //将扫描出的信息显示出来
                etCode.setText(scanResult);
            }
        }
        // Reloads whatever the resultCode is, so a cancelled page also refreshes the list.
        if (requestCode == MAIN_REQUEST_CODE) {
            initData();
        }

        // The signature pad is an Activity, so its result arrives here; camera shots come back
        // through onFragmentResult with the same code.
        if (requestCode == TQ_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            saveZqtys(data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Intent data) {
        // Pages opened with openNewPageForResult report here, with the same reload and save rules
        // as onActivityResult.
        if (requestCode == MAIN_REQUEST_CODE) {
            initData();
        }

        if (requestCode == TQ_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            saveZqtys(data);
        }
        super.onFragmentResult(requestCode, resultCode, data);
    }
}
