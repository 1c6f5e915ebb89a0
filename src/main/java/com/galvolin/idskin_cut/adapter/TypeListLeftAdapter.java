package com.galvolin.idskin_cut.adapter;

import android.support.annotation.Nullable;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galvolin.idskin_cut.R;
import com.galvolin.idskin_cut.bean.GetMClassBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Left-hand category list where only one row appears selected at a time. The selected category's
 * mtype is reported through the interface.
 */
public class TypeListLeftAdapter extends BaseQuickAdapter<GetMClassBean.DataBean, BaseViewHolder> {

    /**
     * Every row view ever bound, each once. The list is never cleared, so the initial selection
     * below happens only once per adapter.
     */
    private List<LinearLayout> linearLayouts=new ArrayList<>();
    /**
     * The selected category; a row view that is bound again shows whether its new item is this one.
     */
    private GetMClassBean.DataBean selectedItem;
    private TypeListLeftAdapterInterface typeListLeftAdapterInterface;
    public TypeListLeftAdapter(int layoutResId, @Nullable List<GetMClassBean.DataBean> data,
                               TypeListLeftAdapterInterface typeListLeftAdapterInterface) {
        super(layoutResId, data);
        this.typeListLeftAdapterInterface = typeListLeftAdapterInterface;
    }

    @Override
    protected void convert(BaseViewHolder helper, GetMClassBean.DataBean item) {
        ((TextView)helper.getView(R.id.iv_typeName)).setText(item.getName());
        LinearLayout ll_typeItemLeft=helper.getView(R.id.ll_typeItemLeft);
        // The first bound item starts out selected
        if(linearLayouts.size()==0){
            selectedItem = item;
            // The callback fires during binding, before any tap, so the listener receives the
            // first row's mtype as the starting selection.
            if (typeListLeftAdapterInterface!=null)
                typeListLeftAdapterInterface.itemOnClick(item.getMtype());
        }
        ll_typeItemLeft.setSelected(item == selectedItem);
        if (!linearLayouts.contains(ll_typeItemLeft))
            linearLayouts.add(ll_typeItemLeft);

        helper.getView(R.id.ll_typeItemLeft).setOnClickListener(v -> {
            // All rows are cleared before the tapped one is marked, which keeps a single row
            // selected.
            clearSeleced();
            ll_typeItemLeft.setSelected(true);
            selectedItem = item;
            if (typeListLeftAdapterInterface!=null)
                typeListLeftAdapterInterface.itemOnClick(item.getMtype());
        });
    }

    private void clearSeleced(){
        for(LinearLayout layout:linearLayouts)
            layout.setSelected(false);
    }

    /**
     * Receives the mtype of the selected category.
     */
    public interface TypeListLeftAdapterInterface {
        void itemOnClick(String mtype);
    }
}
