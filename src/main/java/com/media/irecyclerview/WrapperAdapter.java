/*
 * Wraps an inner RecyclerView adapter so that the list always shows two fixed header rows before
 * the inner items and a loading row and a footer row after them. Positions 0 and 1 and the last
 * two positions map to four reserved view types at the extremes of the int range. Every other
 * position is shifted down by two and handed to the inner adapter. An observer registered in the
 * constructor relays the inner adapter's change notifications with the same offset of two. Grid
 * and staggered-grid layouts are adjusted so that the fixed rows span the full width.
 */
package com.media.irecyclerview;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

/**
 * WrapperAdapter
 * 封装适配器：在原有适配器前加两个头部视图，后加加载视图和底部视图
 */
public class WrapperAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Inner positions are always wrapper positions minus 2, because the two header rows come
     * first.
     */
    private final RecyclerView.Adapter innerAdapter;    //  原来的适配器(其他要显示的内容)

    private final HeaderView firstHeader;        //  第一个头部视图
    private final LinearLayout secondHeader;        //  第二个头部视图
    private final LinearLayout loadingView;    //  加载视图
    private final FrameLayout footerView;       //  底部视图

    /**
     * Relays inner notifications shifted by the two header rows; for example, an inner insert of 3
     * items at 0 becomes wrapper positions 2 to 4.
     */
    private RecyclerView.AdapterDataObserver dataObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            WrapperAdapter.this.notifyDataSetChanged();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            WrapperAdapter.this.notifyItemRangeChanged(positionStart + 2, itemCount);
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
            WrapperAdapter.this.notifyItemRangeChanged(positionStart + 2, itemCount, payload);
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            WrapperAdapter.this.notifyItemRangeInserted(positionStart + 2, itemCount);

        }

        // A move is not translated; it is reported as a full data-set change instead.
        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            WrapperAdapter.this.notifyDataSetChanged();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            WrapperAdapter.this.notifyItemRangeRemoved(positionStart + 2, itemCount);

        }
    };


    /**
     * 构造方法
     *
     * @param adapter      原有的适配器
     * @param firstHeader  第一个头部视图
     * @param secondHeader 第二个头部视图
     * @param loadingView  加载视图 View
     * @param footerView   底部视图
     */
    public WrapperAdapter(RecyclerView.Adapter adapter, HeaderView firstHeader, LinearLayout secondHeader, LinearLayout loadingView, FrameLayout footerView) {
        innerAdapter = adapter;
        this.firstHeader = firstHeader;
        this.secondHeader = secondHeader;
        this.loadingView = loadingView;
        this.footerView = footerView;
        // From here on, every change the inner adapter announces is forwarded through
        // dataObserver, so the wrapper's rows stay in step with it.
        innerAdapter.registerAdapterDataObserver(dataObserver);// 注册监听器
    }

    /**
     * These four values are reserved for the fixed rows; if the inner adapter returned one of them
     * for an item, that item would be treated as a fixed row for span and full-span handling.
     */
    private boolean isFixedViewType(int type) {
        return type == Integer.MIN_VALUE
                || type == Integer.MIN_VALUE + 1
                || type == Integer.MAX_VALUE - 1
                || type == Integer.MAX_VALUE;
    }

    public RecyclerView.Adapter getInnerAdapter() {
        return innerAdapter;
    }

    @Override
    public int getItemCount() {
        // Adds the two headers, the loading row and the footer, so even an empty inner adapter
        // yields 4 rows; 10 inner items give 14.
        return innerAdapter.getItemCount() + 4;
    }

    @Override
    public int getItemViewType(int position) {
        // With 3 inner items: positions 0 and 1 are headers, 2 to 4 are inner items 0 to 2, 5 is
        // the loading row, 6 is the footer, and 7 or more throws.
        int realType;
        if (position == 0) {
            realType = Integer.MIN_VALUE;               // 头部 firstHeader
        } else if (position == 1) {
            realType = Integer.MIN_VALUE + 1;           // 第二个头部 secondHeader
        } else if (1 < position && position < innerAdapter.getItemCount() + 2) {
            realType = innerAdapter.getItemViewType(position - 2);  // 中间布局 innerAdapter
        } else if (position == innerAdapter.getItemCount() + 2) {
            realType = Integer.MAX_VALUE - 1;           // 加载视图 loadingView
        } else if (position == innerAdapter.getItemCount() + 3) {
            realType = Integer.MAX_VALUE;               // 底部视图 footerView
        } else {
            throw new IllegalArgumentException("Wrong type! Position = " + position);
        }
        return realType;
    }

    @Override
    public void onAttachedToRecyclerView(final RecyclerView recyclerView) {

        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {

            final GridLayoutManager gridLayoutManager = (GridLayoutManager) manager;
            // Keeps the existing lookup so that inner items keep their own span sizes after the
            // wrapper installs its own lookup.
            final GridLayoutManager.SpanSizeLookup originalLookup = gridLayoutManager.getSpanSizeLookup();
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // Reads the adapter at call time and casts it, so the RecyclerView's adapter
                    // must still be a WrapperAdapter whenever spans are computed.
                    WrapperAdapter adapter = (WrapperAdapter) recyclerView.getAdapter();
                    // Fixed rows take all spans; inner rows ask the original lookup with the
                    // position shifted by 2, or take 1 span when there was no lookup.
                    return isFixedViewType(adapter.getItemViewType(position)) ? gridLayoutManager.getSpanCount() :
                            originalLookup != null ? originalLookup.getSpanSize(position - 2) : 1;
                }
            });
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // 原有适配器
        if (1 < position && position < innerAdapter.getItemCount() + 2) {
            innerAdapter.onBindViewHolder(holder, position - 2);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Holders for the fixed types wrap the exact view instances given to the constructor
        // rather than inflating new ones.
        if (viewType == Integer.MIN_VALUE) {
            return new HeaderViewHolder(firstHeader);
        }
        if (viewType == (Integer.MIN_VALUE + 1)) {
            return new SecondHeaderViewHolder(secondHeader);
        }
        if (viewType == (Integer.MAX_VALUE - 1)) {
            return new LoadingViewHolder(loadingView);
        }
        if (viewType == Integer.MAX_VALUE) {
            return new FooterViewHolder(footerView);
        }
        // Any non-reserved type belongs to the inner adapter, which creates its own holder.
        return innerAdapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // Staggered grids have no span lookup, so fixed rows are widened through their layout
        // params each time they attach.
        if (isFixedViewType(holder.getItemViewType())) {
            ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
            if (lp instanceof StaggeredGridLayoutManager.LayoutParams) {
                StaggeredGridLayoutManager.LayoutParams p = (StaggeredGridLayoutManager.LayoutParams) lp;
                p.setFullSpan(true);
            }
        }
    }

    // 头部
    static class HeaderViewHolder extends RecyclerView.ViewHolder {
        public HeaderViewHolder(View itemView) {
            super(itemView);
        }
    }

    // 第二个头部
    static class SecondHeaderViewHolder extends RecyclerView.ViewHolder {
        public SecondHeaderViewHolder(View itemView) {
            super(itemView);
        }
    }

    // 加载视图
    static class LoadingViewHolder extends RecyclerView.ViewHolder {
        public LoadingViewHolder(View itemView) {
            super(itemView);
        }
    }

    // 底部View
    static class FooterViewHolder extends RecyclerView.ViewHolder {
        public FooterViewHolder(View itemView) {
            super(itemView);
        }
    }
}
