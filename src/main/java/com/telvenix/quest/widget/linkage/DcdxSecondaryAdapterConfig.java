/*
 * Gives the linkage library the layouts and binding logic for the secondary list of DcdxInfo
 * records. onBindViewHolder fills the status, upload status and name texts, picks a sex icon, and
 * adds a red note under the name when Cz is non-empty. It also shows a case or control label from
 * Qr. Clicks and long clicks on the card go to the listener passed to the constructor.
 */
package com.telvenix.quest.widget.linkage;

import android.content.Context;
import android.os.Build;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.kunminx.linkage.adapter.viewholder.LinkageSecondaryFooterViewHolder;
import com.kunminx.linkage.adapter.viewholder.LinkageSecondaryHeaderViewHolder;
import com.kunminx.linkage.adapter.viewholder.LinkageSecondaryViewHolder;
import com.kunminx.linkage.bean.BaseGroupedItem;
import com.kunminx.linkage.contract.ILinkageSecondaryAdapterConfig;
import com.xuexiang.xui.widget.textview.label.LabelImageView;
import com.telvenix.quest.R;
import com.telvenix.quest.adapter.entity.DcdxInfo;
import com.telvenix.quest.utils.socket.SqlHelper;

public class DcdxSecondaryAdapterConfig implements ILinkageSecondaryAdapterConfig<DcdxInfo> {

    /**
     * One column, so grid mode lays items out like the linear list, and both modes use the same
     * item layout.
     */
    private static final int SPAN_COUNT = 1;
    private Context mContext;
    private OnSecondaryItemClickListener mItemClickListener;

    public DcdxSecondaryAdapterConfig(OnSecondaryItemClickListener itemClickListener) {
        this.mItemClickListener = itemClickListener;
    }
    @Override
    public void setContext(Context context) {
        mContext = context;
    }
    @Override
    public int getGridLayoutId() {
        return R.layout.adapter_dcdx_item_fx;
    }
    @Override
    public int getLinearLayoutId() {
        return R.layout.adapter_dcdx_item_fx;//调查对象分析
    }
    @Override
    public int getHeaderLayoutId() {
        return R.layout.adapter_linkage_secondary_header;
    }
    @Override
    public int getFooterLayoutId() {
        return R.layout.adapter_linkage_empty_footer;
    }
    @Override
    public int getHeaderTextViewId() {
        return R.id.secondary_header;
    }
    @Override
    public int getSpanCountOfGridMode() {
        return SPAN_COUNT;
    }

    /**
     * Binds one record row; holder and item are captured by new click listeners, so each rebind
     * replaces the card's listeners with ones for the current item.
     */
    @Override
    public void onBindViewHolder(LinkageSecondaryViewHolder holder, final BaseGroupedItem<DcdxInfo> item) {
        ((TextView)holder.getView(R.id.tv_status)).setText(item.info.getStatus());
        ((TextView)holder.getView(R.id.tv_upstatus)).setText(item.info.getUpStatus());
        ((TextView)holder.getView(R.id.tv_name)).setText(item.info.getName());
        // Besides the sex icon, this view carries the case or control label set further down.
        LabelImageView ivSex =holder.getView(R.id.iv_sex);
        // Sex may be a code or a word: "1" or 男 gives icon_sex1, "2" or 女 gives icon_sex2, and
        // null or any other value gives the neutral icon_sex.
        if(item.info.getSex()==null){
            ivSex.setImageResource(R.mipmap.icon_sex);

        }else{
            if(item.info.getSex().equals("1") || item.info.getSex().equals("男")){
                ivSex.setImageResource(R.mipmap.icon_sex1);
            }else{
                if(item.info.getSex().equals("2") || item.info.getSex().equals("女")){
                    ivSex.setImageResource(R.mipmap.icon_sex2);
                }else{
                    ivSex.setImageResource(R.mipmap.icon_sex);
                }
            }
        }
        //红色备注
        if(item.info.getCz().equals("")){
            ((TextView)holder.getView(R.id.tv_name)).setText(item.info.getName());

        }else {
            // Replaces the plain name set above with HTML: the name, a line break, then the Cz
            // note in red; name A with note B renders as A over a red B.
            Spanned str=null;
            // From API 24 the overload with flags is used in legacy mode; earlier releases only
            // have the one-argument form.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                str = Html.fromHtml(item.info.getName()+"<br><font color='red'>"+item.info.getCz()+"</font>", Html.FROM_HTML_MODE_LEGACY);
            } else {
                str = Html.fromHtml(item.info.getName()+"<br><font color='red'>"+item.info.getCz()+"</font>");
            }

            ((TextView)holder.getView(R.id.tv_name)).setText(str);
        }
        // When SqlHelper.isnotEmpty rejects Qr the label is hidden; otherwise "1" shows 病例, "2"
        // shows 对照, and any other value shows the label with empty text.
        if(!SqlHelper.isnotEmpty(item.info.getQr())){
            ivSex.setLabelVisual(false);//1病例，2对照，
        }else {
            ivSex.setLabelVisual(true);//1病例，2对照，
            ivSex.setLabelText(item.info.getQr().equals("1") ?"病例":item.info.getQr().equals("2") ?"对照":"");//1病例，2对照，
        }


        // The whole card is the touch target; the listener is checked for null at click time, so
        // without one, taps do nothing.
        final ViewGroup viewGroup=  holder.getView(R.id.card_view);
        viewGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mItemClickListener != null) {
                    mItemClickListener.onSecondaryItemClick(holder,viewGroup, item);
                }
            }
        });
        viewGroup.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (mItemClickListener != null) {
                    mItemClickListener.onSecondaryLongItemClick(holder,viewGroup, item);
                }
                // Returning true consumes the long press, so no ordinary click follows it.
                return true;
            }
        });
    }

    @Override
    public void onBindHeaderViewHolder(LinkageSecondaryHeaderViewHolder holder, BaseGroupedItem<DcdxInfo> item) {
        ((TextView)holder.getView(R.id.secondary_header)).setText(item.header);
    }

    /**
     * Footers carry no data, so nothing is bound.
     */
    @Override
    public void onBindFooterViewHolder(LinkageSecondaryFooterViewHolder holder, BaseGroupedItem<DcdxInfo> item) {

    }
    /**
     * Receives taps and long presses on a row's card, together with its holder, the card view and
     * the bound item.
     */
    public interface OnSecondaryItemClickListener {

        /**
         * 二级列表项子项点击
         */
        void onSecondaryItemClick(LinkageSecondaryViewHolder holder,ViewGroup  viewGroup, BaseGroupedItem<DcdxInfo> item);
        void onSecondaryLongItemClick(LinkageSecondaryViewHolder holder,ViewGroup viewGroup, BaseGroupedItem<DcdxInfo> item);
    }
}
