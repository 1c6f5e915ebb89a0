/*
 * Shows brand entries as image rows, each loaded by Glide from API.OTHER_API_URL plus the item's
 * picture path. A tap opens HomeMenu_Activity with the brand under "pinpai" and the current mType
 * under "type".
 */
package com.galvolin.idskin_cut.adapter;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galvolin.idskin_cut.R;
import com.galvolin.idskin_cut.activity.HomeMenu_Activity;
import com.galvolin.idskin_cut.api.API;
import com.galvolin.idskin_cut.bean.GetPhonePPListForMClassBean;

import java.util.List;

public class TypeListAdapter extends BaseQuickAdapter<GetPhonePPListForMClassBean.DataBean, BaseViewHolder> {
    /**
     * Stays 0 until setmType is called. The click lambda reads this field when the tap happens,
     * not when the row is bound.
     */
    private int mType = 0;

    public TypeListAdapter(@LayoutRes int layoutResId, @Nullable List<GetPhonePPListForMClassBean.DataBean> data) {
        super(layoutResId, data);
    }

    @SuppressLint("ResourceAsColor")
    @Override
    protected void convert(BaseViewHolder helper, GetPhonePPListForMClassBean.DataBean item) {
        ImageView imageView = helper.getView(R.id.iv_typeIco);

        helper.getView(R.id.ll_typeItem).setOnClickListener(v -> {
            Intent intent = new Intent(mContext, HomeMenu_Activity.class);
            intent.putExtra("pinpai",item.getPinpai());
            intent.putExtra("type", mType);
            mContext.startActivity(intent);
        });

        Glide.with(mContext).load(API.OTHER_API_URL + item.getPicPath())
                .placeholder(R.mipmap.tupianjiazaishibai).into(imageView);
    }

    /**
     * Takes effect at once for rows already shown: after setmType(2), the next tap on any row
     * sends type 2, with no rebind needed.
     */
    public void setmType(int mType) {
        this.mType = mType;
    }
}
