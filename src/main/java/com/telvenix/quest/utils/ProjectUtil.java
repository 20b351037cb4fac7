/*
 * Static helpers for a survey tablet app: they build the list of questionnaire pages a respondent
 * may open, turn stored status codes into display labels, mask phone numbers, dim the window
 * behind a popup, check whether a package is installed, build a storage path and look up one code
 * from another. The methods share no state and need no call order. The only shared values are the
 * public static strings azlj and azly. The two page-list builders turn a single DcdxInfo into
 * fresh DcdxInfo entries that carry the same name and sex plus a title (tag) and an HTML page name
 * (tag2).
 */
package com.telvenix.quest.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.view.WindowManager;

import com.telvenix.quest.adapter.entity.DcdxInfo;
import com.telvenix.quest.utils.socket.SqlHelper;
import com.telvenix.quest.utils.socket.UpdateManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProjectUtil {
    /**
     * Computed once, in the static initialiser, from UpdateManager.LX as it stands when this class
     * is first loaded; "测试版" selects the first literal and any other value selects the second.
     */
    public static String azlj = UpdateManager.LX.equals("测试版") ? "Ahnetjz22测数据04":"Ahnetjz22正数据";
    public static String azly = "Ahnetjz22录音正式";

    /**
     * Reads azly on every call, so a new value assigned to the public field changes the returned
     * path; the result is the external storage root, a slash, then the folder name.
     */
    public static String getAzlyPath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + azly;
    }

    /**
     * 设置添加屏幕的背景透明度
     */
    public static void setBackgroundAlpha(Activity activity, float bgAlpha) {
        // These are the window's live attributes; alpha here sets the transparency of the whole
        // window, not only its background.
        WindowManager.LayoutParams lp = activity.getWindow()
                .getAttributes();
        lp.alpha = bgAlpha;
        // Only an exact 1 turns dimming off. Any other value, for example 0.5f, keeps or adds
        // FLAG_DIM_BEHIND so the content behind is darkened.
        if (bgAlpha == 1) {
            activity.getWindow().clearFlags(
                    WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        } else {
            activity.getWindow()
                    .addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }

        // The alpha change takes effect only once the attributes are written back; the flag change
        // is made first, so both apply together.
        activity.getWindow().setAttributes(lp);
    }

    /**
     * Returns true when the package manager knows the package name; a missing package shows up as
     * NameNotFoundException rather than as a null result.
     */
    public static boolean isAppInstalled(Context context, String packagename) {
        PackageInfo packageInfo;
        try {
            // Flags 0 asks for no extra package details, since only whether a PackageInfo comes
            // back matters.
            packageInfo = context.getPackageManager().getPackageInfo(packagename, 0);
        } catch (PackageManager.NameNotFoundException e) {
            // Reaching here means the package is not installed, so the method returns false after
            // printing the trace.
            packageInfo = null;
            e.printStackTrace();
        }
        return packageInfo != null;
    }

    /**
     * Upload label for a questionnaire: blank when the questionnaire status is empty or "无", "已上传"
     * when upstatus is exactly "0", and "未上传" for any other upstatus. upstatus is read only after
     * wjstatus passes the first check.
     */
    public static String tranUpStatus(String wjstatus,String upstatus)
    {
        if(SqlHelper.isEmpty(wjstatus) || wjstatus.equals("无"))
            return "";
        else if(upstatus.equals("0"))
            return "已上传";
        else
            return "未上传";
    }

    /**
     * Status label: blank for an empty status or "无"; every other value comes back unchanged,
     * "已完成" included.
     */
    public static String tranWjStatus(String wjstatus)
    {
        if(SqlHelper.isEmpty(wjstatus) || wjstatus.equals("无"))
            return "";
        else if(wjstatus.equals("已完成"))
            return "已完成";
        else
            return wjstatus;
    }

    /**
     * Blank when wcpad is empty or equals this pad's id; otherwise a notice that names the other
     * pad. For example, wcpad "P2" with pad "P1" gives "在平板(P2)中已存在".
     */
    public static String tranWcPad(String wcpad,String pad)
    {
        if(SqlHelper.isEmpty(wcpad) || wcpad.equals(pad))
            return "";
        else
            return "在平板(" + wcpad + ")中已存在";
    }

    /**
     * Display name as code-name, or with a masked phone in full-width brackets between them when a
     * phone is present.
     */
    public static String tranName(String code,String name,String phone)
    {
        if(SqlHelper.isEmpty(phone))
            return code + "-" + name;
        else
        {
            // Keeps the first 3 and last 4 characters, so "13812345678" becomes "138****5678". The
            // phone needs at least 4 characters or substring throws. With fewer than 7 characters,
            // the kept parts overlap.
            return code + "（" + phone.substring(0, 3) + "****" + phone.substring(phone.length() - 4) + "）"+"-"+name;
        }
    }

    /**
     * Builds the student questionnaire pages that may be opened, based on qr and the progress text
     * in status. Each page is a new DcdxInfo that copies name and sex and sets tag (title) and
     * tag2 (A0 to A6 page). The status checks are independent ifs, so text that matches several
     * markers appends each matching block in turn.
     */
    public static List<DcdxInfo> GetXsSelectList(DcdxInfo dcdxInfo) {
        DcdxInfo newDcdxInfo;
        // A new list on every call; an empty list comes back when status matches none of the cases
        // below.
        List<DcdxInfo> dcdxList = new ArrayList<DcdxInfo>();
        // qr "1" short-circuits everything else: only the A0 entry page is offered, whatever the
        // status says.
        if(dcdxInfo.getQr().equals("1"))
        {
            newDcdxInfo = new DcdxInfo();
            newDcdxInfo.setName(dcdxInfo.getName());
            newDcdxInfo.setSex(dcdxInfo.getSex());
            newDcdxInfo.setTag("学生问卷");
            newDcdxInfo.setTag2("A0.html");
            dcdxList.add(newDcdxInfo);
            return dcdxList;
        }
        // An empty status gives just the A0 entry page, the same result as the qr case.
        if(dcdxInfo.getStatus().equals(""))
        {
            newDcdxInfo = new DcdxInfo();
            newDcdxInfo.setName(dcdxInfo.getName());
            newDcdxInfo.setSex(dcdxInfo.getSex());
            newDcdxInfo.setTag("学生问卷");
            newDcdxInfo.setTag2("A0.html");
            dcdxList.add(newDcdxInfo);
        }
        // Each later marker offers one more page than the one before: "首页" gives A0 to A1.
        if(dcdxInfo.getStatus().contains("首页"))
        {
            newDcdxInfo = new DcdxInfo();
            newDcdxInfo.setName(dcdxInfo.getName());
            newDcdxInfo.setSex(dcdxInfo.getSex());
            newDcdxInfo.setTag("学生问卷");
            newDcdxInfo.setTag2("A0.html");
            dcdxList.add(newDcdxInfo);

            newDcdxInfo = new DcdxInfo();
            newDcdxInfo.setName(dcdxInfo.getName());
            newDcdxInfo.setSex(dcdxInfo.getSex());
            newDcdxInfo.setTag("学生基本信息/习惯性姿势/书包");
            newDcdxInfo.setTag2("A1.html");
            dcdxList.add(newDcdxInfo);
        }
        // "第一至三部分" gives A0 to A2.
        if(dcdxInfo.getStatus().contains("第一至三部分"))
        {
            newDcdxInfo = new DcdxInfo();
            newDcdxInfo.setName(dcdxInfo.getName());
            newDcdxInfo.setSex(dcdxInfo.getSex());
            newDcdxInfo.setTag("学生问卷");
            newDcdxInfo.setTag2("A0.html");
            dcdxList.add(newDcdxInfo);

            newDcdxInfo = new DcdxInfo();
            newDcdxInfo.setName(dcdxInfo.getName());
            newDcdxInfo.setSex(dcdxInfo.getSex());
            newDcdxInfo.setTag("学生基本信息/习惯性姿势/书包");
            newDcdxInfo.setTag2("A1.html");
            dcdxList.add(newDcdxInfo);

            newDcdxInfo = new DcdxInfo();
            newDcdxInfo.setName(dcdxInfo.getName());
            newDcdxInfo.setSex(dcdxInfo.getSex());
            newDcdxInfo.setTag("身体活动/吸烟和饮酒");
            newDcdxInfo.setTag2("A2.html");
            dcdxList.add(newDcdxInfo);
        }
        // "第四至五部分" gives A0 to A3.
        if(dcdxInfo.getStatus().contains("第四至五部分"))
        {
            newDcdxInfo = new DcdxInfo();
            newDcdxInfo.setName(dcdxInfo.getName());
            newDcdxInfo.setSex(dcdxInfo.getSex());
            newDcdxInfo.setTag("学生问卷");
            newDcdxInfo.setTag2("A0.html");
            dcdxList.add(newDcdxInfo);

            newDcdxInfo = new DcdxInfo();
            newDcdxInfo.setName(dcdxInfo.getName());
            newDcdxInfo.setSex(dcdxInfo.getSex());
            newDcdxInfo.setTag("学生基本信息/习惯性姿势/书包");
            newDcdxInfo.setTag2("A1.html");
            dcdxList.add(newDcdxInfo);

            newDcdxInfo = new DcdxInfo();
            newDcdxInfo.setName(dcdxInfo.getName());
            newDcdxInfo.setSex(dcdxInfo.getSex());
            newDcdxInfo.setTag("身体活动/吸烟和饮酒");
            newDcdxInfo.setTag2("A2.html");
            dcdxList.add(newDcdxInfo);

            newDcdxInfo = new DcdxInfo();
            newDcdxInfo.setName(dcdxInfo.getName());
            newDcdxInfo.setSex(dcdxInfo.getSex());
            newDcdxInfo.setTag("饮食行为");
            newDcdxInfo.setTag2("A3.html");
            dcdxList.add(newDcdxInfo);
        }
        // "第六部分" gives A0 to A4.
        if(dcdxInfo.getStatus().contains("第六部分"))
        {
            newDcdxInfo = new DcdxInfo();
            newDcdxInfo.setName(dcdxInfo.getName());
            newDcdxInfo.setSex(dcdxInfo.getSex());
            newDcdxInfo.setTag("学生问卷");
            newDcdxInfo.setTag2("A0.html");
            dcdxList.add(newDcdxInfo);

            newDcdxInfo = new DcdxInfo();
            newDcdxInfo.setName(dcdxInfo.getName());
            newDcdxInfo.setSex(dcdxInfo.getSex());
            newDcdxInfo.setTag("学生基本信息/习惯性姿势/书包");
            newDcdxInfo.setTag2("A1.html");
            dcdxList.add(newDcdxInfo);

            newDcdxInfo = new DcdxInfo();
            newDcdxInfo.setName(dcdxInfo.getName());
            newDcdxInfo.setSex(dcdxInfo.getSex());
            newDcdxInfo.setTag("身体活动/吸烟和饮酒");
            newDcdxInfo.setTag2("A2.html");
            dcdxList.add(newDcdxInfo);

            newDcdxInfo = new DcdxInfo();
            newDcdxInfo.setName(dcdxInfo.getName());
            newDcdxInfo.setSex(dcdxInfo.getSex());
            newDcdxInfo.setTag("饮食行为");
            newDcdxInfo.setTag2("A3.html");
            dcdxList.add(newDcdxInfo);

            newDcdxInfo = new DcdxInfo();
            newDcdxInfo.setName(dcdxInfo.getName());
            newDcdxInfo.setSex(dcdxInfo.getSex());
            newDcdxInfo.setTag("体重评价及控制");
            newDcdxInfo.setTag2("A4.html");
            dcdxList.add(newDcdxInfo);
        }
        // "第七至八部分" gives A0 to A5.
        if(dcdxInfo.getStatus().contains("第七至八部分"))
        {
            newDcdxInfo = new DcdxInfo();
            newDcdxInfo.setName(dcdxInfo.getName());
            newDcdxInfo.setSex(dcdxInfo.getSex());
            newDcdxInfo.setTag("学生问卷");
            newDcdxInfo.setTag2("A0.html");
            dcdxList.add(newDcdxInfo);

            newDcdxInfo = new DcdxInfo();
            newDcdxInfo.setName(dcdxInfo.getName());
            newDcdxInfo.setSex(dcdxInfo.getSex());
            newDcdxInfo.setTag("学生基本信息/习惯性姿势/书包");
            newDcdxInfo.setTag2("A1.html");
            dcdxList.add(newDcdxInfo);

            newDcdxInfo = new DcdxInfo();
            newDcdxInfo.setName(dcdxInfo.getName());
            newDcdxInfo.setSex(dcdxInfo.getSex());
            newDcdxInfo.setTag("身体活动/吸烟和饮酒");
            newDcdxInfo.setTag2("A2.html");
            dcdxList.add(newDcdxInfo);

            newDcdxInfo = new DcdxInfo();
            newDcdxInfo.setName(dcdxInfo.getName());
            newDcdxInfo.setSex(dcdxInfo.getSex());
            newDcdxInfo.setTag("饮食行为");
            newDcdxInfo.setTag2("A3.html");
            dcdxList.add(newDcdxInfo);

            newDcdxInfo = new DcdxInfo();
            newDcdxInfo.setName(dcdxInfo.getName());
            newDcdxInfo.setSex(dcdxInfo.getSex());
            newDcdxInfo.setTag("体重评价及控制");
            newDcdxInfo.setTag2("A4.html");
            dcdxList.add(newDcdxInfo);

            newDcdxInfo = new DcdxInfo();
            newDcdxInfo.setName(dcdxInfo.getName());
            newDcdxInfo.setSex(dcdxInfo.getSex());
            newDcdxInfo.setTag("教室环境/疼痛史");
            newDcdxInfo.setTag2("A5.html");
            dcdxList.add(newDcdxInfo);
        }
        // "第九至十部分" gives A0 to A6.
        if(dcdxInfo.getStatus().contains("第九至十部分"))
        {
            newDcdxInfo = new DcdxInfo();
            newDcdxInfo.setName(dcdxInfo.getName());
            newDcdxInfo.setSex(dcdxInfo.getSex());
            newDcdxInfo.setTag("学生问卷");
            newDcdxInfo.setTag2("A0.html");
            dcdxList.add(newDcdxInfo);

            newDcdxInfo = new DcdxInfo();
            newDcdxInfo.setName(dcdxInfo.getName());
            newDcdxInfo.setSex(dcdxInfo.getSex());
            newDcdxInfo.setTag("学生基本信息/习惯性姿势/书包");
            newDcdxInfo.setTag2("A1.html");
            dcdxList.add(newDcdxInfo);

            newDcdxInfo = new DcdxInfo();
            newDcdxInfo.setName(dcdxInfo.getName());
            newDcdxInfo.setSex(dcdxInfo.getSex());
            newDcdxInfo.setTag("身体活动/吸烟和饮酒");
            newDcdxInfo.setTag2("A2.html");
            dcdxList.add(newDcdxInfo);

            newDcdxInfo = new DcdxInfo();
            newDcdxInfo.setName(dcdxInfo.getName());
            newDcdxInfo.setSex(dcdxInfo.getSex());
            newDcdxInfo.setTag("饮食行为");
            newDcdxInfo.setTag2("A3.html");
            dcdxList.add(newDcdxInfo);

            newDcdxInfo = new DcdxInfo();
            newDcdxInfo.setName(dcdxInfo.getName());
            newDcdxInfo.setSex(dcdxInfo.getSex());
            newDcdxInfo.setTag("体重评价及控制");
            newDcdxInfo.setTag2("A4.html");
            dcdxList.add(newDcdxInfo);

            newDcdxInfo = new DcdxInfo();
            newDcdxInfo.setName(dcdxInfo.getName());
            newDcdxInfo.setSex(dcdxInfo.getSex());
            newDcdxInfo.setTag("教室环境/疼痛史");
            newDcdxInfo.setTag2("A5.html");
            dcdxList.add(newDcdxInfo);

            newDcdxInfo = new DcdxInfo();
            newDcdxInfo.setName(dcdxInfo.getName());
            newDcdxInfo.setSex(dcdxInfo.getSex());
            newDcdxInfo.setTag("伤害");
            newDcdxInfo.setTag2("A6.html");
            dcdxList.add(newDcdxInfo);
        }
        // The last part or the exact status "已完成" also gives all seven pages, A0 to A6, the same
        // as the previous block.
        if(dcdxInfo.getStatus().contains("第十一部分") || dcdxInfo.getStatus().equals("已完成"))
        {
            newDcdxInfo = new DcdxInfo();
            newDcdxInfo.setName(dcdxInfo.getName());
            newDcdxInfo.setSex(dcdxInfo.getSex());
            newDcdxInfo.setTag("学生问卷");
            newDcdxInfo.setTag2("A0.html");
            dcdxList.add(newDcdxInfo);

            newDcdxInfo = new DcdxInfo();
            newDcdxInfo.setName(dcdxInfo.getName());
            newDcdxInfo.setSex(dcdxInfo.getSex());
            newDcdxInfo.setTag("学生基本信息/习惯性姿势/书包");
            newDcdxInfo.setTag2("A1.html");
            dcdxList.add(newDcdxInfo);

            newDcdxInfo = new DcdxInfo();
            newDcdxInfo.setName(dcdxInfo.getName());
            newDcdxInfo.setSex(dcdxInfo.getSex());
            newDcdxInfo.setTag("身体活动/吸烟和饮酒");
            newDcdxInfo.setTag2("A2.html");
            dcdxList.add(newDcdxInfo);

            newDcdxInfo = new DcdxInfo();
            newDcdxInfo.setName(dcdxInfo.getName());
            newDcdxInfo.setSex(dcdxInfo.getSex());
            newDcdxInfo.setTag("饮食行为");
            newDcdxInfo.setTag2("A3.html");
            dcdxList.add(newDcdxInfo);

            newDcdxInfo = new DcdxInfo();
            newDcdxInfo.setName(dcdxInfo.getName());
            newDcdxInfo.setSex(dcdxInfo.getSex());
            newDcdxInfo.setTag("体重评价及控制");
            newDcdxInfo.setTag2("A4.html");
            dcdxList.add(newDcdxInfo);

            newDcdxInfo = new DcdxInfo();
            newDcdxInfo.setName(dcdxInfo.getName());
            newDcdxInfo.setSex(dcdxInfo.getSex());
            newDcdxInfo.setTag("教室环境/疼痛史");
            newDcdxInfo.setTag2("A5.html");
            dcdxList.add(newDcdxInfo);

            newDcdxInfo = new DcdxInfo();
            newDcdxInfo.setName(dcdxInfo.getName());
            newDcdxInfo.setSex(dcdxInfo.getSex());
            newDcdxInfo.setTag("伤害");
            newDcdxInfo.setTag2("A6.html");
            dcdxList.add(newDcdxInfo);
        }
        // The order of the list follows the order of the branches and the pages within them.
        return dcdxList;
    }

    /**
     * School questionnaire counterpart of GetXsSelectList, using C0 to C2 pages. It has no qr
     * short-circuit, and it uses the same independent-if pattern, so status text matching several
     * markers yields repeated entries.
     */
    public static List<DcdxInfo> GetXxSelectList(DcdxInfo dcdxInfo) {
        DcdxInfo newDcdxInfo;
        List<DcdxInfo> dcdxList = new ArrayList<DcdxInfo>();
        // An empty status offers only the C0 entry page.
        if(dcdxInfo.getStatus().equals(""))
        {
            newDcdxInfo = new DcdxInfo();
            newDcdxInfo.setName(dcdxInfo.getName());
            newDcdxInfo.setSex(dcdxInfo.getSex());
            newDcdxInfo.setTag("学校问卷");
            newDcdxInfo.setTag2("C0.html");
            dcdxList.add(newDcdxInfo);
        }
        // "首页" adds C1 after C0.
        if(dcdxInfo.getStatus().contains("首页"))
        {
            newDcdxInfo = new DcdxInfo();
            newDcdxInfo.setName(dcdxInfo.getName());
            newDcdxInfo.setSex(dcdxInfo.getSex());
            newDcdxInfo.setTag("学校问卷");
            newDcdxInfo.setTag2("C0.html");
            dcdxList.add(newDcdxInfo);

            newDcdxInfo = new DcdxInfo();
            newDcdxInfo.setName(dcdxInfo.getName());
            newDcdxInfo.setSex(dcdxInfo.getSex());
            newDcdxInfo.setTag("第一至第三部分");
            newDcdxInfo.setTag2("C1.html");
            dcdxList.add(newDcdxInfo);
        }
        // "第一至第三部分" offers C0 to C2.
        if(dcdxInfo.getStatus().contains("第一至第三部分"))
        {
            newDcdxInfo = new DcdxInfo();
            newDcdxInfo.setName(dcdxInfo.getName());
            newDcdxInfo.setSex(dcdxInfo.getSex());
            newDcdxInfo.setTag("学校问卷");
            newDcdxInfo.setTag2("C0.html");
            dcdxList.add(newDcdxInfo);

            newDcdxInfo = new DcdxInfo();
            newDcdxInfo.setName(dcdxInfo.getName());
            newDcdxInfo.setSex(dcdxInfo.getSex());
            newDcdxInfo.setTag("第一至第三部分");
            newDcdxInfo.setTag2("C1.html");
            dcdxList.add(newDcdxInfo);

            newDcdxInfo = new DcdxInfo();
            newDcdxInfo.setName(dcdxInfo.getName());
            newDcdxInfo.setSex(dcdxInfo.getSex());
            newDcdxInfo.setTag("第四至第七部分");
            newDcdxInfo.setTag2("C2.html");
            dcdxList.add(newDcdxInfo);
        }
        // The last section or "已完成" also offers C0 to C2, so completion opens no further page.
        if(dcdxInfo.getStatus().contains("第四至第七部分") || dcdxInfo.getStatus().equals("已完成"))
        {
            newDcdxInfo = new DcdxInfo();
            newDcdxInfo.setName(dcdxInfo.getName());
            newDcdxInfo.setSex(dcdxInfo.getSex());
            newDcdxInfo.setTag("学校问卷");
            newDcdxInfo.setTag2("C0.html");
            dcdxList.add(newDcdxInfo);

            newDcdxInfo = new DcdxInfo();
            newDcdxInfo.setName(dcdxInfo.getName());
            newDcdxInfo.setSex(dcdxInfo.getSex());
            newDcdxInfo.setTag("第一至第三部分");
            newDcdxInfo.setTag2("C1.html");
            dcdxList.add(newDcdxInfo);

            newDcdxInfo = new DcdxInfo();
            newDcdxInfo.setName(dcdxInfo.getName());
            newDcdxInfo.setSex(dcdxInfo.getSex());
            newDcdxInfo.setTag("第四至第七部分");
            newDcdxInfo.setTag2("C2.html");
            dcdxList.add(newDcdxInfo);
        }
        // Empty when status matches none of the markers, for example any other non-empty text.
        return dcdxList;
    }

    /**
     * Looks up a fixed code for dcdcode in a table that is rebuilt on every call. Keys are
     * compared with String equality. An unknown code, including one with extra spaces, returns
     * null, so callers must handle that.
     */
    public static String getSYSID(String dcdcode)
    {
        // The table holds 20 keys. Two of them, "999999" and "910183", map to the same value.
        Map<String, String> map = new HashMap<String, String>();
        map.put("410183","H17019");
        map.put("411002","HK0021");
        map.put("410212","H24003");
        map.put("411103","HL1002");
        map.put("410326","H39001");
        map.put("411221","HM3001");
        map.put("410411","HD2003");
        map.put("411325","H99002");
        map.put("410581","HE4014");
        map.put("411426","H66002");
        map.put("410611","HF1021");
        map.put("411523","HS6001");
        map.put("410781","H44001");
        map.put("411624","HP8006");
        map.put("410811","H53008");
        map.put("411702","H80027");
        map.put("410923","H72002");
        map.put("419001","HU0012");
        map.put("999999","CS0001");
        map.put("910183","CS0001");
        // HashMap.get returns null for a missing key instead of throwing.
        return  map.get(dcdcode);
    }
}
