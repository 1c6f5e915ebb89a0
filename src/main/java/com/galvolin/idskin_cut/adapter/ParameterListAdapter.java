/*
 * Lists SettingParameters presets, one row each, showing the id, the name, the kp and qg speeds
 * and dy as text. Each row has an edit control and a use control, and each forwards the row's item
 * to its own callback method. The callbacks are skipped when no interface was supplied.
 */
package com.galvolin.idskin_cut.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galvolin.idskin_cut.R;
import com.galvolin.idskin_cut.bean.SettingParameters;

import java.util.List;

public class ParameterListAdapter extends BaseQuickAdapter<SettingParameters, BaseViewHolder> {
    private ParameterListInterface parameterListInterface;

    public ParameterListAdapter(int layoutResId, @Nullable List<SettingParameters> data, ParameterListInterface parameterListInterface) {
        super(layoutResId, data);
        this.parameterListInterface = parameterListInterface;
    }

    @Override
    protected void convert(BaseViewHolder helper, SettingParameters item) {
        // Concatenating with an empty string turns the numeric id into text before it reaches
        // setText; the speed and dy fields below are converted the same way.
        helper.setText(R.id.tv_itemId, "" + item.getBaseObjId());
        // The row shows the preset's own name. The label changes only when "A" or "B" appears
        // after the first character, so an "A" at index 0 is ignored. If both appear, the "B"
        // label wins because it is set last.
        helper.setText(R.id.tv_itemName, item.getName());
        if (item.getName().indexOf("A")>0)
            helper.setText(R.id.tv_itemName, "" + mContext.getResources().getString(R.string.setting42));
        if (item.getName().indexOf("B")>0)
            helper.setText(R.id.tv_itemName, "" + mContext.getResources().getString(R.string.setting43));
        helper.setText(R.id.tv_kp, "" + item.getKpSpeed());
        helper.setText(R.id.tv_qg, "" + item.getQgSpeed());
        helper.setText(R.id.tv_dy, "" + item.getDy());
        // Both click handlers are replaced on each bind, so they always carry the item currently
        // in the row.
        helper.getView(R.id.tv_edit).setOnClickListener(v -> {
            if (parameterListInterface != null) {
                parameterListInterface.editOnClick(item);
            }
        });
        helper.getView(R.id.ll_use).setOnClickListener(v -> {
            if (parameterListInterface != null) {
                parameterListInterface.useOnClick(item);
            }
        });
    }

    /**
     * editOnClick fires from the tv_edit view and useOnClick from the ll_use container; the
     * adapter itself changes no data.
     */
    public interface ParameterListInterface {
        void editOnClick(SettingParameters item);

        void useOnClick(SettingParameters item);
    }
}
