/*
 * Shows search results in a RecyclerView, one name per row, and calls the onItemClicks listener
 * with the row's name when the row is tapped. setDatas swaps in a new list and returns the adapter
 * for chaining. It does not notify the adapter itself, so the caller must do that before the rows
 * change. A null list shows no rows.
 */
package com.galvolin.idskin_cut.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galvolin.idskin_cut.R;
import com.galvolin.idskin_cut.bean.SeachItemListBean;

import java.util.List;

/**
 * The search results, one model name a row; a tap reports the name.
 */
public class SeachItemAdapter extends RecyclerView.Adapter<SeachItemAdapter.ViewHolder> {
    private final Context context;
    /**
     * Replaced by setDatas and may be null; getItemCount treats null as zero rows.
     */
    private List<SeachItemListBean.ItemBean> mDatas;
    private final onItemClicks listener;

    public interface onItemClicks {
        void onItemClickListeners(String name);
    }

    public SeachItemAdapter(Context context, List<SeachItemListBean.ItemBean> datas, onItemClicks listener) {
        this.context = context;
        this.mDatas = datas;
        this.listener = listener;
    }

    public SeachItemAdapter setDatas(List<SeachItemListBean.ItemBean> datas) {
        mDatas = datas;
        return this;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.home_seach_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        String name = mDatas.get(position).getName();
        holder.tvName.setText(name);
        // The listener captures the name rather than the position, so a tap reports what the row
        // showed when it was bound.
        holder.itemView.setOnClickListener(v -> {
            // Without a listener, taps do nothing.
            if (listener != null) listener.onItemClickListeners(name);
        });
    }

    @Override
    public int getItemCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView tvName;

        ViewHolder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tv_seachName);
        }
    }
}
