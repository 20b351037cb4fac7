package com.kunminx.linkage;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.kunminx.linkage.adapter.viewholder.BaseViewHolder;
import com.kunminx.linkage.adapter.viewholder.LinkagePrimaryViewHolder;
import com.kunminx.linkage.adapter.viewholder.LinkageSecondaryFooterViewHolder;
import com.kunminx.linkage.adapter.viewholder.LinkageSecondaryHeaderViewHolder;
import com.kunminx.linkage.adapter.viewholder.LinkageSecondaryViewHolder;
import com.kunminx.linkage.bean.BaseGroupedItem;
import com.kunminx.linkage.contract.ILinkagePrimaryAdapterConfig;
import com.kunminx.linkage.contract.ILinkageSecondaryAdapterConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Linkage-RecyclerView: group titles on the left, the grouped rows on the right under
 * a sticky group header. Tapping a title scrolls the right list to its group; scrolling the right
 * list selects the title of the group on top.
 */
public class LinkageRecyclerView<T> extends LinearLayout {
    private final RecyclerView mPrimary;
    private final RecyclerView mSecondary;
    private final FrameLayout mRight;
    private final List<Integer> mHeaderPositions = new ArrayList<>();
    private final PrimaryAdapter mPrimaryAdapter = new PrimaryAdapter();
    private final SecondaryAdapter mSecondaryAdapter = new SecondaryAdapter();
    private ILinkagePrimaryAdapterConfig mPrimaryConfig;
    private ILinkageSecondaryAdapterConfig<T> mSecondaryConfig;
    private View mHeaderLayout;

    public LinkageRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPrimary = new RecyclerView(context);
        mPrimary.setLayoutManager(new LinearLayoutManager(context));
        mSecondary = new RecyclerView(context);
        mSecondary.setLayoutManager(new LinearLayoutManager(context));
        mRight = new FrameLayout(context);
        mRight.addView(mSecondary, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(mPrimary, new LayoutParams(0, LayoutParams.MATCH_PARENT));
        addView(mRight, new LayoutParams(0, LayoutParams.MATCH_PARENT));
        setPercent(0.3f);
        mSecondary.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView rv, int dx, int dy) {
                if (dy != 0) {
                    showGroupOf(((LinearLayoutManager) rv.getLayoutManager()).findFirstVisibleItemPosition());
                }
            }
        });
    }

    /** Share of the width taken by the title list. */
    public void setPercent(float percent) {
        ((LayoutParams) mPrimary.getLayoutParams()).weight = percent;
        ((LayoutParams) mRight.getLayoutParams()).weight = 1 - percent;
        requestLayout();
    }

    public void init(List<? extends BaseGroupedItem<T>> items, ILinkagePrimaryAdapterConfig primaryConfig,
                     ILinkageSecondaryAdapterConfig<T> secondaryConfig) {
        mPrimaryConfig = primaryConfig;
        mSecondaryConfig = secondaryConfig;
        primaryConfig.setContext(getContext());
        secondaryConfig.setContext(getContext());
        mHeaderLayout = LayoutInflater.from(getContext()).inflate(secondaryConfig.getHeaderLayoutId(), mRight, false);
        mRight.addView(mHeaderLayout);
        mPrimary.setAdapter(mPrimaryAdapter);
        mSecondary.setAdapter(mSecondaryAdapter);
        mSecondaryAdapter.initData(items);
        List<String> titles = new ArrayList<>();
        for (int p : mHeaderPositions) {
            titles.add(items.get(p).header);
        }
        mPrimaryAdapter.initData(titles);
    }

    /** Positions of the header rows in the right list; refilled by getSecondaryAdapter().initData. */
    public List<Integer> getHeaderPositions() {
        return mHeaderPositions;
    }

    /** The sticky header over the right list, inflated from the secondary config's header layout. */
    public View getHeaderLayout() {
        return mHeaderLayout;
    }

    public PrimaryAdapter getPrimaryAdapter() {
        return mPrimaryAdapter;
    }

    public SecondaryAdapter getSecondaryAdapter() {
        return mSecondaryAdapter;
    }

    /** Shows the group holding the right list's row at position in the sticky header and the titles. */
    private void showGroupOf(int position) {
        int group = -1;
        while (group + 1 < mHeaderPositions.size() && mHeaderPositions.get(group + 1) <= position) {
            group++;
        }
        mHeaderLayout.setVisibility(group < 0 ? GONE : VISIBLE);
        if (group >= 0) {
            TextView title = mHeaderLayout.findViewById(mSecondaryConfig.getHeaderTextViewId());
            title.setText(mSecondaryAdapter.mItems.get(mHeaderPositions.get(group)).header);
            mPrimaryAdapter.select(group);
        }
    }

    private static View inflate(ViewGroup parent, int layoutId) {
        return LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
    }

    public class PrimaryAdapter extends RecyclerView.Adapter<LinkagePrimaryViewHolder> {
        private final List<String> mTitles = new ArrayList<>();
        private int mSelected;

        public void initData(List<String> titles) {
            mTitles.clear();
            mTitles.addAll(titles);
            mSelected = 0;
            notifyDataSetChanged();
        }

        void select(int index) {
            if (index != mSelected) {
                mSelected = index;
                notifyDataSetChanged();
                mPrimary.scrollToPosition(index);
            }
        }

        @NonNull
        @Override
        public LinkagePrimaryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new LinkagePrimaryViewHolder(inflate(parent, mPrimaryConfig.getLayoutId()));
        }

        @Override
        public void onBindViewHolder(@NonNull LinkagePrimaryViewHolder holder, int position) {
            String title = mTitles.get(position);
            ((TextView) holder.getView(mPrimaryConfig.getGroupTitleViewId())).setText(title);
            mPrimaryConfig.onBindViewHolder(holder, position == mSelected, title);
            holder.itemView.setOnClickListener(v -> {
                int index = holder.getAdapterPosition();
                if (index >= 0 && index < mHeaderPositions.size()) {
                    int header = mHeaderPositions.get(index);
                    ((LinearLayoutManager) mSecondary.getLayoutManager()).scrollToPositionWithOffset(header, 0);
                    showGroupOf(header);
                    mPrimaryConfig.onItemClick(holder, v, mTitles.get(index));
                }
            });
        }

        @Override
        public int getItemCount() {
            return mTitles.size();
        }
    }

    /** Item, header and (one, last) footer rows, made and bound by the secondary config. */
    public class SecondaryAdapter extends RecyclerView.Adapter<BaseViewHolder> {
        private List<? extends BaseGroupedItem<T>> mItems = new ArrayList<>();

        public void initData(List<? extends BaseGroupedItem<T>> items) {
            mItems = items;
            mHeaderPositions.clear();
            for (int i = 0; i < items.size(); i++) {
                if (items.get(i).isHeader) {
                    mHeaderPositions.add(i);
                }
            }
            notifyDataSetChanged();
            mSecondary.scrollToPosition(0);
            showGroupOf(0);
        }

        @Override
        public int getItemViewType(int position) {
            return position == mItems.size() ? 2 : mItems.get(position).isHeader ? 1 : 0;
        }

        @NonNull
        @Override
        public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            if (viewType == 2) {
                return new LinkageSecondaryFooterViewHolder(inflate(parent, mSecondaryConfig.getFooterLayoutId()));
            }
            // Item rows always use getLinearLayoutId. getGridLayoutId and getSpanCountOfGridMode
            // are never called, so this stub always lists the right side linearly, while
            // Linkage-RecyclerView can also lay it out as a grid.
            return viewType == 1 ? new LinkageSecondaryHeaderViewHolder(inflate(parent, mSecondaryConfig.getHeaderLayoutId()))
                    : new LinkageSecondaryViewHolder(inflate(parent, mSecondaryConfig.getLinearLayoutId()));
        }

        @Override
        public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
            if (holder instanceof LinkageSecondaryFooterViewHolder) {
                mSecondaryConfig.onBindFooterViewHolder((LinkageSecondaryFooterViewHolder) holder, null);
            } else if (holder instanceof LinkageSecondaryHeaderViewHolder) {
                mSecondaryConfig.onBindHeaderViewHolder((LinkageSecondaryHeaderViewHolder) holder, mItems.get(position));
            } else {
                mSecondaryConfig.onBindViewHolder((LinkageSecondaryViewHolder) holder, mItems.get(position));
            }
        }

        @Override
        public int getItemCount() {
            return mItems.size() + 1;
        }
    }
}
