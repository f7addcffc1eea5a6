/*
 * Binds each history TransCompareBean to a row with its content, translation and a visible
 * collection icon. The icon is registered for child clicks and drawn as collected or not.
 */
package com.dorraria.languagego.mtim.texttrans;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dorraria.languagego.R;
import com.dorraria.languagego.mtim.bean.TransCompareBean;

import java.util.List;

public class TextTransHistoryAdapter extends BaseQuickAdapter<TransCompareBean, BaseViewHolder> {
    public TextTransHistoryAdapter(int layoutResId, @Nullable List<TransCompareBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, TransCompareBean item) {
        helper.addOnClickListener(R.id.iv_collection);
        helper.setText(R.id.tv_key, item.getContent());
        helper.setText(R.id.tv_trans, item.getTranslate());
        helper.setVisible(R.id.iv_collection,true);
        // Only isCollect 1 shows the collected icon; 0 or any other value shows the plain one.
        if (item.getIsCollect() == 1) {
            helper.setImageResource(R.id.iv_collection, R.drawable.icon_collectioned_s);
        } else {
            helper.setImageResource(R.id.iv_collection, R.drawable.icon_collection);
        }
    }
}
