/*
 * Builds one list of every record flagged ztmsg='重复录入', from 调查对象表 (only for codes that also
 * appear in 学生首页) and from each table in TABLES, and shows it in lv_list. A tap passes the code
 * and module to the inherited etCode and deleteCheck. The overridden deleteData rebuilds the list
 * after the parent's delete, so the removed entry drops out at once.
 */
package com.telvenix.quest.fragment.utils;

import android.database.Cursor;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.telvenix.quest.R;
import com.telvenix.quest.activity.MainActivity;
import com.telvenix.quest.utils.socket.SqlHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The "删除上传重复问卷" tab: lists the records the upload marked 重复录入; choosing one deletes it as
 * UMenu6_1Fragment does, preset to its code and module.
 */
public class UMenu6_2Fragment extends UMenu6_1Fragment {
    /**
     * Each entry serves both as the table queried and as the module label written after the code,
     * so every name here has to be a real table.
     */
    private static final String[] TABLES = {"身体测量记录", "血压和心率测量记录", "血压复测", "血压复测第二次", "视力检查", "家长问卷"};

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_util_sc2;
    }

    @Override
    protected void initViews() {
        super.initViews();
        load();
    }

    /**
     * Each item is "<个人编码> <module>".
     */
    private void load() {
        StringBuilder sql = new StringBuilder("select 个人编码||' 学生问卷' from 调查对象表 where ztmsg='重复录入' and 个人编码 in (select 个人编码 from 学生首页)");
        for (String t : TABLES) {
            // union all keeps repeats, so a code flagged in two tables shows up twice, once per
            // module.
            sql.append(" union all select 个人编码||' ").append(t).append("' from ").append(t).append(" where ztmsg='重复录入'");
        }
        List<String> list = new ArrayList<>();
        Cursor c = MainActivity.database.rawQuery(sql.toString(), null);
        while (c.moveToNext()) {
            list.add(c.getString(0));
        }
        SqlHelper.gbcursor(c);
        ListView lv = findViewById(R.id.lv_list);
        lv.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, list));
        lv.setOnItemClickListener((parent, view, position, id) -> {
            // For "S01 血压复测" this gives s[0]="S01" and s[1]="血压复测", and the module travels to the
            // parent in etCode's tag.
            String[] s = list.get(position).split(" ");
            etCode.setText(s[0]);
            etCode.setTag(s[1]);
            deleteCheck(s[0]);
        });
    }

    @Override
    public void deleteData(String table, String code, String type) {
        super.deleteData(table, code, type);
        load();
    }
}
