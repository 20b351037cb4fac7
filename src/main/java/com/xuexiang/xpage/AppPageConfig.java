/*
 * Builds a fixed registry of app pages once and shares it through a lazily created singleton. The
 * private constructor fills mPages with a PageInfo for each routable fragment, giving a title, a
 * fully qualified class name, a parameter string, a transition animation and an icon resource. It
 * also fills two menu lists, mExpands and mUtils, and each of their entries is matched in mPages
 * by a separate PageInfo built with the same arguments. The getters return the lists themselves
 * rather than copies, so every caller shares the same instances.
 */
package com.xuexiang.xpage;

import com.xuexiang.xpage.enums.CoreAnim;
import com.xuexiang.xpage.model.PageInfo;
import com.telvenix.quest.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 页面注册表
 */
@SuppressWarnings("unused")
public class AppPageConfig {



    /**
     * Set on the first getInstance call and reused afterwards; nothing in this class ever resets
     * it.
     */
    private static AppPageConfig sInstance;
    /**
     * Master list holding each registered fragment in insertion order, including a twin of every
     * entry in the two menu lists.
     */
    private List<PageInfo> mPages = new ArrayList<>();
    /**
     * The constructor adds nothing here, so getComponents always returns an empty list unless a
     * caller adds to it.
     */
    private List<PageInfo> mComponents = new ArrayList<>();
    /**
     * 血液标本模块
     */
    private List<PageInfo> mExpands = new ArrayList<>();
    /**
     * 菜单模块
     */
    private List<PageInfo> mUtils = new ArrayList<>();

    /**
     * Private so instances come only from getInstance; all registration happens here, so the list
     * contents are fixed once the singleton exists.
     */
    private AppPageConfig() {


        /*页面*/

        mPages.add(new PageInfo("Login1Fragment", "com.telvenix.quest.fragment.Login1Fragment", "{\"\":\"\"}", CoreAnim.none, -1));
        mPages.add(new PageInfo("拍摄", "com.telvenix.quest.fragment.expands.camera.CameraKitFragment", "{\"\":\"\"}", CoreAnim.slide, -1));
        mPages.add(new PageInfo("自定义二维码扫描", "com.telvenix.quest.fragment.expands.qrcode.CustomCaptureFragment", "{\"\":\"\"}", CoreAnim.none, -1));

        // The only entry in mExpands; the next line registers an equal PageInfo in mPages so the
        // same fragment is also in the master list.
        mExpands.add(new PageInfo("占位", "com.telvenix.quest.fragment.expands.EMenu1Fragment", "{\"\":\"\"}", CoreAnim.slide, R.mipmap.icon_menu_ys));
        mPages.add(new PageInfo("占位", "com.telvenix.quest.fragment.expands.EMenu1Fragment", "{\"\":\"\"}", CoreAnim.slide, R.mipmap.icon_menu_ys));
        mPages.add(new PageInfo("血液样本", "com.telvenix.quest.fragment.ExpandsFragment", "{\"\":\"\"}", CoreAnim.none, -1));
        mPages.add(new PageInfo("儿童青少年慢性病流行病学调查", "com.telvenix.quest.fragment.ComponentsFragment", "{\"\":\"\"}", CoreAnim.none, -1));

        // The survey and measurement pages below all open with CoreAnim.present and carry no icon.
        mPages.add(new PageInfo("视力检查", "com.telvenix.quest.fragment.homes.HomeDcdx5Fragment", "{\"\":\"\"}", CoreAnim.present, -1));
        mPages.add(new PageInfo("血压和心率测量记录", "com.telvenix.quest.fragment.homes.HomeDcdx4Fragment", "{\"\":\"\"}", CoreAnim.present, -1));
        mPages.add(new PageInfo("身体测量记录", "com.telvenix.quest.fragment.homes.HomeDcdx3Fragment", "{\"\":\"\"}", CoreAnim.present, -1));
        mPages.add(new PageInfo("学校问卷", "com.telvenix.quest.fragment.homes.HomeDcdx9Fragment", "{\"\":\"\"}", CoreAnim.present, -1));
        mPages.add(new PageInfo("脊柱侧凸", "com.telvenix.quest.fragment.homes.HomeDcdx10Fragment", "{\"\":\"\"}", CoreAnim.present, -1));
        mPages.add(new PageInfo("病例对照-血压和心率测量记录", "com.telvenix.quest.fragment.homes.HomeDcdx21Fragment", "{\"\":\"\"}", CoreAnim.present, -1));
        mPages.add(new PageInfo("身体测量腰围记录", "com.telvenix.quest.fragment.homes.HomeDcdx8Fragment", "{\"\":\"\"}", CoreAnim.present, -1));
        mPages.add(new PageInfo("血压复测", "com.telvenix.quest.fragment.homes.HomeDcdx11Fragment", "{\"\":\"\"}", CoreAnim.present, -1));
        mPages.add(new PageInfo("病例对照-知情同意书", "com.telvenix.quest.fragment.homes.HomeDcdx20Fragment", "{\"\":\"\"}", CoreAnim.present, -1));
        mPages.add(new PageInfo("脊柱三筛", "com.telvenix.quest.fragment.homes.HomeDcdx14Fragment", "{\"\":\"\"}", CoreAnim.present, -1));
        mPages.add(new PageInfo("个人编码与采血编码关联", "com.telvenix.quest.fragment.homes.HomeDcdx13Fragment", "{\"\":\"\"}", CoreAnim.present, -1));
        mPages.add(new PageInfo("病例对照-个人编码与采血编码关联", "com.telvenix.quest.fragment.homes.HomeDcdx22Fragment", "{\"\":\"\"}", CoreAnim.present, -1));
        mPages.add(new PageInfo("血压复测第二次", "com.telvenix.quest.fragment.homes.HomeDcdx12Fragment", "{\"\":\"\"}", CoreAnim.present, -1));
        mPages.add(new PageInfo("脊柱三筛详情", "com.telvenix.quest.fragment.homes.HomeDcdx15Fragment", "{\"\":\"\"}", CoreAnim.present, -1));
        mPages.add(new PageInfo("数据统计", "com.telvenix.quest.fragment.homes.HomeTotal1Fragment", "{\"\":\"\"}", CoreAnim.present, -1));

        mPages.add(new PageInfo("学生问卷", "com.telvenix.quest.fragment.homes.HomeDcdx1Fragment", "{\"\":\"\"}", CoreAnim.present, -1));
        mPages.add(new PageInfo("家长问卷", "com.telvenix.quest.fragment.homes.HomeDcdx6Fragment", "{\"\":\"\"}", CoreAnim.present, -1));
        mPages.add(new PageInfo("脊柱检查", "com.telvenix.quest.fragment.homes.HomeDcdx7Fragment", "{\"\":\"\"}", CoreAnim.present, -1));
        mPages.add(new PageInfo("知情同意书", "com.telvenix.quest.fragment.homes.HomeDcdx0Fragment", "{\"\":\"\"}", CoreAnim.present, -1));

        // Listed only in mPages, with no icon and in neither menu list, as is the other deletion
        // page further down.
        mPages.add(new PageInfo("病例对照-删除问卷", "com.telvenix.quest.fragment.utils.UMenu6_3Fragment", "{\"\":\"\"}", CoreAnim.slide, -1));
        // Each mUtils entry is paired with a matching mPages entry, sometimes before and sometimes
        // after it; the menu order follows the mUtils adds, here from 下载数据 through 注册, eight
        // entries in all.
        mUtils.add(new PageInfo("下载数据", "com.telvenix.quest.fragment.utils.UMenu1Fragment", "{\"\":\"\"}", CoreAnim.slide, R.mipmap.icon_menu_xz));

        mPages.add(new PageInfo("下载数据", "com.telvenix.quest.fragment.utils.UMenu1Fragment", "{\"\":\"\"}", CoreAnim.slide, R.mipmap.icon_menu_xz));
        mUtils.add(new PageInfo("升级到正式版", "com.telvenix.quest.fragment.utils.UMenu7Fragment", "{\"\":\"\"}", CoreAnim.slide, R.mipmap.icon_menu_bb));

        mPages.add(new PageInfo("升级到正式版", "com.telvenix.quest.fragment.utils.UMenu7Fragment", "{\"\":\"\"}", CoreAnim.slide, R.mipmap.icon_menu_bb));
        mUtils.add(new PageInfo("检查更新", "com.telvenix.quest.fragment.utils.UMenu7_1Fragment", "{\"\":\"\"}", CoreAnim.slide, R.mipmap.icon_menu_gx));

        mPages.add(new PageInfo("检查更新", "com.telvenix.quest.fragment.utils.UMenu7_1Fragment", "{\"\":\"\"}", CoreAnim.slide, R.mipmap.icon_menu_gx));
        mUtils.add(new PageInfo("修改编号", "com.telvenix.quest.fragment.utils.UMenu5Fragment", "{\"\":\"\"}", CoreAnim.slide, R.mipmap.icon_menu_xg));

        mPages.add(new PageInfo("修改编号", "com.telvenix.quest.fragment.utils.UMenu5Fragment", "{\"\":\"\"}", CoreAnim.slide, R.mipmap.icon_menu_xg));
        mUtils.add(new PageInfo("上传数据", "com.telvenix.quest.fragment.utils.UMenu2Fragment", "{\"\":\"\"}", CoreAnim.slide, R.mipmap.icon_menu_up));

        mPages.add(new PageInfo("上传数据", "com.telvenix.quest.fragment.utils.UMenu2Fragment", "{\"\":\"\"}", CoreAnim.slide, R.mipmap.icon_menu_up));
        // Like the earlier deletion page, this one stays out of mUtils and therefore has no icon.
        mPages.add(new PageInfo("删除问卷", "com.telvenix.quest.fragment.utils.UMenu6_1Fragment", "{\"\":\"\"}", CoreAnim.slide, -1));

        mUtils.add(new PageInfo("上传文件", "com.telvenix.quest.fragment.utils.UMenu3Fragment", "{\"\":\"\"}", CoreAnim.slide, R.mipmap.icon_menu_wj));
        mPages.add(new PageInfo("上传文件", "com.telvenix.quest.fragment.utils.UMenu3Fragment", "{\"\":\"\"}", CoreAnim.slide, R.mipmap.icon_menu_wj));

        mUtils.add(new PageInfo("重复上传", "com.telvenix.quest.fragment.utils.UMenu4Fragment", "{\"\":\"\"}", CoreAnim.slide, R.mipmap.icon_menu_upr));
        mPages.add(new PageInfo("重复上传", "com.telvenix.quest.fragment.utils.UMenu4Fragment", "{\"\":\"\"}", CoreAnim.slide, R.mipmap.icon_menu_upr));

        mUtils.add(new PageInfo("注册", "com.telvenix.quest.fragment.utils.UMenu8Fragment", "{\"\":\"\"}", CoreAnim.slide, R.mipmap.icon_menu_zc));
        mPages.add(new PageInfo("注册", "com.telvenix.quest.fragment.utils.UMenu8Fragment", "{\"\":\"\"}", CoreAnim.slide, R.mipmap.icon_menu_zc));
        // Registered only in mPages with the present animation, outside either menu list.
        mPages.add(new PageInfo("文件列表", "com.telvenix.quest.fragment.FileListFragment", "{\"\":\"\"}", CoreAnim.present, -1));

        /*其他*/
        mPages.add(new PageInfo("菜单", "com.telvenix.quest.fragment.UtilitiesFragment", "{\"\":\"\"}", CoreAnim.none, -1));

        mPages.add(new PageInfo("病例对照", "com.telvenix.quest.fragment.Components2Fragment", "{\"\":\"\"}", CoreAnim.none, -1));

        mPages.add(new PageInfo("关于", "com.telvenix.quest.fragment.AboutFragment", "{\"\":\"\"}", CoreAnim.fade, -1));
        mPages.add(new PageInfo("Login3Fragment", "com.telvenix.quest.fragment.Login3Fragment", "{\"\":\"\"}", CoreAnim.none, -1));


        mPages.add(new PageInfo("设置", "com.telvenix.quest.fragment.SettingFragment", "{\"\":\"\"}", CoreAnim.fade, -1));
        mPages.add(new PageInfo("Login2Fragment", "com.telvenix.quest.fragment.Login2Fragment", "{\"\":\"\"}", CoreAnim.none, -1));
        // This is the only entry whose parameter string names a key, and the only class outside
        // the com.telvenix.quest.fragment package.
        mPages.add(new PageInfo("XPageWebViewFragment", "com.telvenix.quest.base.webview.XPageWebViewFragment", "{\"com.xuexiang.xuidemo.base.webview.key_url\":\"\"}", CoreAnim.slide, -1));
    }

    /**
     * The outer null check skips the lock once the instance exists; the inner check, taken while
     * holding the class lock, keeps two threads that both saw null from each running the
     * constructor.
     */
    public static AppPageConfig getInstance() {
        if (sInstance == null) {
            synchronized (AppPageConfig.class) {
                if (sInstance == null) {
                    sInstance = new AppPageConfig();
                }
            }
        }
        return sInstance;
    }

    /**
     * 获取页面列表
     *
     * @return
     */
    public List<PageInfo> getPages() {
        // Returns the live list, so adding or removing entries through it changes the registry for
        // every later caller.
        return mPages;
    }

    public List<PageInfo> getComponents() {
        // Always the same list object; with nothing added in the constructor it holds zero pages.
        return mComponents;
    }

    /**
     * 血液标本模块
     * @return
     */
    public List<PageInfo> getExpands() {
        // Returns the live list holding the single EMenu1Fragment entry.
        return mExpands;
    }

    /**
     * 菜单模块
     * @return
     */
    public List<PageInfo> getUtils() {
        // Returns the live eight-entry menu list; each element is a separate PageInfo object from
        // its twin in getPages, even though both were built from the same arguments.
        return mUtils;
    }
}
