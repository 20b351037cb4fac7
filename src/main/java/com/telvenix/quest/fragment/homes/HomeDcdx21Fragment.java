/*
 * Lists case-control survey subjects for the blood pressure and heart rate record, grouped under
 * their matched person, and lets the user filter, search, scan and open a record. The three
 * drop-down filters, the search box and a scanned code all write shared fields and then call
 * initData. initData refills the shared dcdxInfos list from the local database through query,
 * rebuilds the group headers, and pushes both to the linkage list's two adapters. Tapping a
 * subject goes through startCheck to open the record activity, and long-press and title-bar menus
 * open tool pages. Returning from the record activity or a menu page reloads the list.
 */
package com.telvenix.quest.fragment.homes;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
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
import com.xuexiang.xaop.annotation.SingleClick;
import com.xuexiang.xpage.annotation.Page;
import com.xuexiang.xpage.enums.CoreAnim;
import com.xuexiang.xui.adapter.simple.AdapterItem;
import com.xuexiang.xui.utils.ResUtils;
import com.xuexiang.xui.widget.actionbar.TitleBar;
import com.xuexiang.xui.widget.dialog.materialdialog.DialogAction;
import com.xuexiang.xui.widget.dialog.materialdialog.MaterialDialog;
import com.xuexiang.xui.widget.popupwindow.popup.XUISimplePopup;
import com.xuexiang.xui.widget.spinner.DropDownMenu;
import com.xuexiang.xui.widget.statelayout.StatefulLayout;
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
import com.telvenix.quest.utils.socket.SqlHelper;
import com.telvenix.quest.widget.linkage.DcdxGroupedItem;
import com.telvenix.quest.widget.linkage.DcdxLinkageAdapterConfig;
import com.telvenix.quest.widget.linkage.DcdxSecondaryAdapterConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 病例对照主页
 * 包含搜索框和调查对象表
 */
@Page(name = "病例对照-血压和心率测量记录", anim = CoreAnim.present)
public class HomeDcdx21Fragment extends BaseFragment implements DcdxSecondaryAdapterConfig.OnSecondaryItemClickListener {

    @BindView(R.id.ll_stateful)
    StatefulLayout mLlStateful;

    @BindView(R.id.ddm_content)
    DropDownMenu mDropDownMenu;


    @BindView(R.id.recyclerView)
    LinkageRecyclerView mRecyclerView;


    private int pagenow = 1;
    private int pagecount = 0;
    private int pagesize = 30;
    private int total = 0;

    /**
     * Device name read once in initViews from the server config table. It is passed into query so
     * each row's completion device can be compared with this one by ProjectUtil.tranWcPad.
     */
    String pad = "";
    /**
     * An empty string means no class filter. query matches it as a suffix of school+grade+class,
     * so an empty value becomes like '%' and lets every row through.
     */
    String currentCity = "";     //当前搜索的学校
    /**
     * Only "未完成" and "已完成" add SQL conditions in query, so "全部" or any other value leaves
     * completion unfiltered. currentUPStatus below works the same way with "未上传" and "已上传".
     */
    String currentWJStatus = "全部";    //当前搜索的问卷状态
    String currentUPStatus = "全部";    //当前搜索的上传状态
    /**
     * Set by both the tap and the long-press handlers. menuChangeTo reads it, so it must be set
     * before the long-press popup is used.
     */
    DcdxInfo currentDcdx;
    private DcdxView0ListAdapter mAdapter;

    @BindView(R.id.et_code)
    AppCompatEditText etCode;

    /**
           * 返回页面的布局
     *
     * @return 布局的id
     */
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home_dcdx3;
    }

    /**
     * The one list shared with the linkage view: mRecyclerView.init receives this same instance,
     * and initData clears and refills it in place rather than replacing it.
     */
    private List<DcdxGroupedItem> dcdxInfos = new ArrayList<>();

    /**
     * Tab titles, matched by index to the three popup lists added to mPopupViews. A handler
     * restores its title when position 0 is picked.
     */
    private String mHeaders[] = {"选择学校班级", "完成状态", "上传状态"};

    private CityDropDownAdapter mCityAdapter;
    private ListDropDownAdapter mWJStatusAdapter;
    private ListDropDownAdapter mUPStatusAdapter;
    private String mCitys[];
    private String mWJStatuss[];
    private String mUPStatuss[];
    private List<View> mPopupViews = new ArrayList<>();


    @Override
    protected TitleBar initTitle() {
        TitleBar titleBar =  super.initTitle();

        titleBar.addAction(new MenuTextAction("菜单"));
        titleBar.addAction(new MenuImageAction(R.drawable.ic_navigation_more));

        return titleBar;
    }

    @Override
    protected void initArgs() {
        // mCitys must be filled here because initSearchMenu builds the class adapter from it.
        // Index 0 is always "不限" from GetDataCity.
        List<String> dataCity = GetDataCity();
        String[] citys = new String[dataCity.size()];
        mCitys = dataCity.toArray(citys);

        mWJStatuss = ResUtils.getStringArray(R.array.wjstatus_entry);
        mUPStatuss = ResUtils.getStringArray(R.array.upstatus_entry);
    }


    //初始化筛选的下拉控件
    private void initSearchMenu(){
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

        //init popupViews
        mPopupViews.add(cityView);
        mPopupViews.add(wjstatusView);
        mPopupViews.add(upstatusView);

        // Picking "不限" clears the class filter. Any other pick keeps the full name, which query
        // then matches as the ending of school+grade+class.
        cityView.setOnItemClickListener((parent, view, position, id) -> {
            currentCity = mCitys[position].equals("不限") ? "" : mCitys[position];
            mCityAdapter.setSelectPosition(position);
            mDropDownMenu.setTabMenuText(position == 0 ? mHeaders[0] : mCitys[position]);
            mDropDownMenu.closeMenu();
            initData();
        });

        wjstatusView.setOnItemClickListener((parent, view, position, id) -> {
            // An empty entry counts as no filter ("全部"). The selected text itself is what query
            // compares against "未完成" or "已完成".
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

        // The headers and popup views are paired by position, so both arrays must keep the same
        // order and length, three here.
        mDropDownMenu.setDropDownMenu(mHeaders, mPopupViews);

    }

    @Override
    protected void initViews() {

        // Both popups must exist before any title-bar action or long press can call showDown or
        // showUp on them.
        initMenuPopup();

        initSearchMenu();

        //实时搜索内容变化
        etCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
            @Override
            public void afterTextChanged(Editable s) {
                // Every edit reruns the whole database query on the UI thread, including text set
                // from a scan result in onActivityResult.
                initData();
            }

        });

        mRecyclerView.setPercent(0.15f);
        DcdxSecondaryAdapterConfig adapterConfig = new DcdxSecondaryAdapterConfig(this);
        adapterConfig.setContext(getContext());
        // The adapters are bound to dcdxInfos here. Later refreshes only need the list mutated and
        // initData called on the adapters.
        mRecyclerView.init(dcdxInfos, new DcdxLinkageAdapterConfig(), adapterConfig);

        //查询数据
        pad = SqlHelper.getstring(MainActivity.database, "SELECT PAD名称 from 服务器配置");

        initData();
    }

    /**
     * Builds the class filter entries: "不限" first, then each distinct 名称 from the school view.
     * Grouping and ordering by 名称 give one sorted entry per name.
     */
    private List<String> GetDataCity(){
        List<String> list = new ArrayList();
        list.add("不限");

        String tbname = "V_学校信息_病例对照";
        Cursor cursor = MainActivity.database.query(tbname,
                null, "", null, "名称", null, "名称");
        while (cursor.moveToNext())
        {
            String name = cursor.getString(cursor.getColumnIndex("名称"));

            list.add(name);
        }

        SqlHelper.gbcursor(cursor);

        return list;
    }


    /**
     * Collects header titles in list order for the primary adapter. It also rewrites the view's
     * header-position list so group jumps line up with the refilled dcdxInfos. It must run after
     * dcdxInfos is refilled. For example, the list [header A, item, item, header B, item] gives
     * groups [A, B] and positions [0, 3].
     */
    private List<String> GetDxdcGroup(){

        List<DcdxGroupedItem> mInitItems = dcdxInfos;
        List<String> groups = new ArrayList<>();
        if (mInitItems != null && mInitItems.size() > 0) {
            for (BaseGroupedItem<DcdxInfo> item : mInitItems) {
                if (item.isHeader) {
                    groups.add(item.header);
                }
            }
        }

        //记录组的位置
        mRecyclerView.getHeaderPositions().clear();
        if (mInitItems != null){
            for (int i = 0; i < mInitItems.size(); i++){
                if (mInitItems.get(i).isHeader){
                    mRecyclerView.getHeaderPositions().add(i);
                }
            }
        }

        //设置第一个组
        if (groups.size() > 0){
            // The sticky secondary header shows the first group's title right after a reload. It
            // is left unchanged when there are no groups.
            TextView secondary_header = mRecyclerView.getHeaderLayout().findViewById(R.id.secondary_header);
            secondary_header.setText(groups.get(0));
        }

        return groups;
    }

    /**
     * Central refresh, called by every filter, search edit, scan and page return. It shows
     * loading, rebuilds the shared list, feeds groups to the primary adapter and items to the
     * secondary, then shows either the empty state or the content.
     */
    private void initData(){
        //显示正在查询的页面
        mLlStateful.showLoading();

        //查询添加调查对象信息
        dcdxInfos.clear();
        dcdxInfos.addAll(query(etCode.getText().toString().trim(),currentCity,pad));

        mRecyclerView.getPrimaryAdapter().initData(GetDxdcGroup());
        mRecyclerView.getSecondaryAdapter().initData(dcdxInfos);

        //显示内容
        if (dcdxInfos.size() == 0){
            mLlStateful.showEmpty("未查询到数据");
        }else {
            mLlStateful.showContent();
        }

    }

    //根据学校班级和关键字（编码和姓名）查询相关人员信息
    public List<DcdxGroupedItem> query(String search, String xz,String pad){

        List<DcdxGroupedItem> dcdxInfos = new ArrayList<>();
        Map<String,String> dcdxMap = new HashMap<>();
        Cursor cursor = null;

        try {
            //根据筛选条件筛选数据
            String tj = "";
            //未完成(完成状态不为已完成和无)
            if (currentWJStatus.equals("未完成"))
                tj +=  " and 血压和心率测量记录完成!='已完成' and 血压和心率测量记录完成!='无' ";
            else if(currentWJStatus.equals("已完成"))
                tj +=  " and 血压和心率测量记录完成='已完成' ";

            //未上传(完成状态已完成且上传状态不为零)
            if (currentUPStatus.equals("未上传"))
                tj +=  " and 血压和心率测量记录上传!=0 and 血压和心率测量记录完成='已完成' ";
            else if(currentUPStatus.equals("已上传"))
                tj +=  " and 血压和心率测量记录上传=0 and 血压和心率测量记录完成='已完成' ";

            String tbname = "V_调查对象表_病例对照";
            // The search text is matched anywhere in either name or personal code. For example,
            // "12" matches code "A123". The class filter is matched only at the end of the
            // concatenated school, grade and class.
            cursor = MainActivity.database.query(tbname,
                    null, " 学校名称||年级||班级 like '%" + SqlHelper.escape(xz) + "' and (姓名 like '%" + SqlHelper.escape(search) + "%' or 个人编码 like '%" + SqlHelper.escape(search) + "%')"
                    +  tj, null, null, null, "对应编码,对应姓名");
            while (cursor.moveToNext())
            {
                DcdxInfo dcdx = new DcdxInfo();

                String hucode = cursor.getString(cursor.getColumnIndex("对应编码"));
                String huname = cursor.getString(cursor.getColumnIndex("对应姓名"));
                String type = cursor.getString(cursor.getColumnIndex("类型"));

                String code = cursor.getString(cursor.getColumnIndex("个人编码"));
                String name = cursor.getString(cursor.getColumnIndex("姓名"));
                String sex = cursor.getString(cursor.getColumnIndex("性别"));

                String ztjd = cursor.getString(cursor.getColumnIndex("血压和心率测量记录完成"));
                String wjpd = cursor.getString(cursor.getColumnIndex("血压和心率测量记录完成PAD"));
                ztjd = ProjectUtil.tranWjStatus(ztjd);
                // The upload label is set only for records with a status other than "无". A stored
                // upload value of "0" means uploaded, and any other value means not uploaded.
                if (!SqlHelper.isEmpty(ztjd) && !ztjd.equals("无")){

                    String sfsc = cursor.getString(cursor.getColumnIndex("血压和心率测量记录上传"));
                    if (sfsc.equals("0")){
                        dcdx.setUpStatus("已上传");
                    }else {
                        dcdx.setUpStatus("未上传");
                    }

                }


                dcdx.setUid(code);
                dcdx.setSex(sex);
                dcdx.setName(ProjectUtil.tranName(code,name,""));

                dcdx.setCz(ProjectUtil.tranWcPad(wjpd,pad));
                dcdx.setStatus(ztjd);
                dcdx.setQr(type);

                dcdx.setTitle(dcdx.getName());
                dcdx.setGroup(huname);

                //分组信息
                if (dcdxMap.containsKey(hucode)){
                    dcdxInfos.add(new DcdxGroupedItem(dcdx));
                }else{
                    dcdxMap.put(hucode,huname);
                    dcdxInfos.add(new DcdxGroupedItem(true,huname));
                    dcdxInfos.add(new DcdxGroupedItem(dcdx));
                }
            }

            SqlHelper.gbcursor(cursor);

        }catch (Exception ex){
            SqlHelper.gbcursor(cursor);
            ex.printStackTrace();
            DialogUtils.showDialog(getContext(),ex.getMessage(),R.drawable.icon_tip);
        }

        return dcdxInfos;
    }

    /**
     * 初始化监听
     */
    @Override
    protected void initListeners() {

    }

    @Override
    public void onSecondaryItemClick(LinkageSecondaryViewHolder holder, ViewGroup viewGroup, BaseGroupedItem<DcdxInfo> item) {
        DcdxInfo dcdxInfo = item.info;

        currentDcdx = dcdxInfo;
        // The row's stored device status decides whether the record opens directly or only after a
        // warning.
        startCheck(dcdxInfo);

    }

    @Override
    public void onSecondaryLongItemClick(LinkageSecondaryViewHolder holder, ViewGroup viewGroup, BaseGroupedItem<DcdxInfo> item) {
        DcdxInfo dcdxInfo = item.info;
        currentDcdx = dcdxInfo;
        // The row must be stored before the popup opens, because the popup's handler builds its
        // page argument from currentDcdx.
        mMenuPopupTo.showUp(viewGroup);
    }



    /**
     * Both request codes are 1, so a returning scan also matches the MAIN_REQUEST_CODE check in
     * onActivityResult and reloads the list.
     */
    private static final int SCANNING_REQUEST_CODE = 1;
    private static final int MAIN_REQUEST_CODE = 1;

    private void startMain(DcdxInfo dcdxInfo){

        // Opens the record page for this student with the fixed page file xy_bl.html. The result
        // arrives with MAIN_REQUEST_CODE and reloads the list.
        Intent it = new Intent(getContext(), Main2Activity.class);
        it.putExtra("type", "学生");
        it.putExtra("code",dcdxInfo.getUid());
        it.putExtra("url","xy_bl.html");
        startActivityForResult(it,MAIN_REQUEST_CODE);

    }

    /**
     * Yes opens the record anyway. No only closes the dialog, so nothing is opened.
     */
    private void startDialog(DcdxInfo dcdxInfo, String msg){
        new MaterialDialog.Builder(getContext())
                .title("提示")
                .content(msg)
                .iconRes(R.drawable.icon_tip)
                .positiveText(R.string.lab_yes)
                .negativeText(R.string.lab_no)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        startMain(dcdxInfo);

                    }
                })
                .show();
    }

    private void startCheck(DcdxInfo dcdxInfo){
        //提示判断信息是否存在其他PAD中
        String cz = dcdxInfo.getCz();
        // A device status containing "已存在" marks a record already present on another device. The
        // user must then confirm through startDialog before opening it.
        if (cz.contains("已存在")){
            startDialog(dcdxInfo,"血压和心率测量记录在其他PAD存在，再录入将会重复，不建议打开!");
        }else {
            startMain(dcdxInfo);
        }
    }



    @SingleClick
    @OnClick({R.id.btn_scan})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_scan:
                //打开扫描二维码
                CustomCaptureActivity.start(this, SCANNING_REQUEST_CODE, R.style.XQRCodeTheme_Custom);
                break;
            default:
                break;
        }
    }

    /*
     * 右上角菜单定义
     */
    XUISimplePopup mMenuPopup;
    private XUISimplePopup mMenuPopupTo;

    /**
     * Titles double as command keys: menuChange compares the tapped item's title text. Renaming an
     * entry here means changing the matching string in menuChange too.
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
     * Items for the long-press popup on a single row, handled by menuChangeTo.
     */
    public static AdapterItem[] menuItemsTo = new AdapterItem[]{
            new AdapterItem("删除问卷", R.mipmap.icon_menu_sc),
    };

    private void initMenuPopup(){
        mMenuPopup = new XUISimplePopup<AdapterItem>(getContext(),menuItems)
                .create(700, (adapter, item, position) -> {
                    menuChange(item.getTitle().toString());
                });

        mMenuPopupTo = new XUISimplePopup<AdapterItem>(getContext(),menuItemsTo)
                .create(400, (adapter, item, position) -> {
                    menuChangeTo(item.getTitle().toString());
                });
    }

    /**
     * Both title-bar actions, text and icon, open the same menuItems popup below the tapped view.
     */
    class MenuTextAction extends TitleBar.TextAction {

        public MenuTextAction(String title) {
            super(title);
        }

        @SingleClick
        @Override
        public void performAction(View view) {
            mMenuPopup.showDown(view);
        }
    }

    class MenuImageAction extends TitleBar.ImageAction {

        public MenuImageAction(int resId) {
            super(resId);
        }

        @SingleClick
        @Override
        public void performAction(View view) {
            mMenuPopup.showDown(view);
        }
    }

    /**
     * Each page opens with MAIN_REQUEST_CODE, so closing it reaches onFragmentResult and reloads
     * the list. Update checking opens no page and triggers no reload.
     */
    private void menuChange(String menu){
        if (menu.equals("下载数据")){
            openNewPageForResult(UMenu1Fragment.class,false,MAIN_REQUEST_CODE);
        }
        if (menu.equals("上传数据")){
            openNewPageForResult(UMenu2Fragment.class,false,MAIN_REQUEST_CODE);
        }
        if (menu.equals("上传文件")){
            openNewPageForResult(UMenu3Fragment.class,false,MAIN_REQUEST_CODE);
        }
        if (menu.equals("重复上传")){
            openNewPageForResult(UMenu4Fragment.class,true,MAIN_REQUEST_CODE);
        }
        if (menu.equals("修改编号")){
            openNewPageForResult(UMenu5Fragment.class,true,MAIN_REQUEST_CODE);
        }
        if (menu.equals("删除问卷")){
            openNewPageForResult(UMenu6_3Fragment.class,true,MAIN_REQUEST_CODE);
        }
        if (menu.equals("检查更新")){
            Utils.checkUpdate(getContext(),true);
        }
    }

    private void menuChangeTo(String menu){
        // Joins the selected subject's uid and this page's name with "&", so the opened page
        // receives both in one code argument.
        String code = currentDcdx.getUid() + "&" + getPageName();
        if (menu.equals("修改编号")){
            openNewPageForResult(UMenu5Fragment.class,"code", code,MAIN_REQUEST_CODE);
        }
        if (menu.equals("删除问卷")){
            openNewPageForResult(UMenu6_3Fragment.class,"code", code,MAIN_REQUEST_CODE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        if (requestCode == SCANNING_REQUEST_CODE){
            if (resultCode == Activity.RESULT_OK){
                Bundle bundle = data.getExtras();
                String scanResult = bundle.getString("result_data");

                // Setting the text fires the TextWatcher, so the list is filtered by the scanned
                // code without a separate initData call.
                etCode.setText(scanResult);
            }
        }
        if (requestCode == MAIN_REQUEST_CODE){
            // Any page opened with MAIN_REQUEST_CODE triggers a reload on return, whatever the
            // result code.
            initData();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Intent data) {
        // Tool pages opened through openNewPageForResult report back here. Any of them returning
        // with MAIN_REQUEST_CODE refreshes the list, whatever the result code.
        if (requestCode == MAIN_REQUEST_CODE){
            initData();
        }
        super.onFragmentResult(requestCode, resultCode, data);
    }
}
