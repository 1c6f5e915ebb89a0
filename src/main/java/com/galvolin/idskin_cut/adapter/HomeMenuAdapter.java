/*
 * Shows phone model entries as rows with the model text and an image fetched by Glide. The image
 * address is built from API.OTHER_API_URL plus the item's picture path. A tap on the row container
 * is passed, with its item, to the listener given at construction, and nothing happens if that
 * listener is null.
 */
package com.galvolin.idskin_cut.adapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galvolin.idskin_cut.R;
import com.galvolin.idskin_cut.api.API;
import com.galvolin.idskin_cut.bean.GetPhoneXXListForMClassBean;

import java.util.List;

public class HomeMenuAdapter extends BaseQuickAdapter<GetPhoneXXListForMClassBean.DataBean, BaseViewHolder> {
    private ItemOnClickListener itemOnClickListener;

    public HomeMenuAdapter(@LayoutRes int layoutResId, @Nullable List<GetPhoneXXListForMClassBean.DataBean> data,
                           ItemOnClickListener itemOnClickListener) {
        super(layoutResId, data);
        this.itemOnClickListener=itemOnClickListener;
    }

    @Override
    protected void convert(BaseViewHolder helper, GetPhoneXXListForMClassBean.DataBean item) {
        ImageView imageView=helper.getView(R.id.iv_typeIco);
        TextView textView=helper.getView(R.id.tv_name);
        textView.setText(item.getXinhao());

        // The URL is plain concatenation, so getPicPath must hold a path relative to the base URL;
        // the placeholder shows until the load finishes.
        Glide.with(mContext).load(API.OTHER_API_URL+item.getPicPath())
                .placeholder(R.mipmap.tupianjiazaishibai).into(imageView);

        // The listener is set again on every bind, so a recycled row reports the item it now
        // shows.
        helper.getView(R.id.ll_hml).setOnClickListener(v -> {
            if(itemOnClickListener!=null)
                itemOnClickListener.onItemOnClick(item);
        });
    }

    public interface ItemOnClickListener{
        void onItemOnClick(GetPhoneXXListForMClassBean.DataBean item);
    }
}
