/*
 * A BaseQuickAdapter over PhoneListBean.DataBean rows, built from a layout id, an optional list
 * and a click listener interface. Its convert method sets nothing on the row views.
 */
package com.galvolin.idskin_cut.adapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galvolin.idskin_cut.bean.PhoneListBean;

import java.util.List;

public class SeachAdapter extends BaseQuickAdapter<PhoneListBean.DataBean, BaseViewHolder> {
    private ItemOnClickListener itemOnClickListener;

    public SeachAdapter(@LayoutRes int layoutResId, @Nullable List<PhoneListBean.DataBean> data,
                        ItemOnClickListener itemOnClickListener) {
        super(layoutResId, data);
        this.itemOnClickListener = itemOnClickListener;
    }

    @Override
    protected void convert(BaseViewHolder helper, PhoneListBean.DataBean item) {

    }

    /**
     * The callback receives the row's item.
     */
    public interface ItemOnClickListener {
        void onItemOnClick(PhoneListBean.DataBean item);
    }
}
