/*
 * Binds each TransCompareBean to a row with its content and translation, and registers the
 * collection icon as a child click target for the host's child-click listener.
 */
package com.dorraria.languagego.mtim.texttrans;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dorraria.languagego.R;
import com.dorraria.languagego.mtim.bean.TransCompareBean;

import java.util.List;

public class TextTransAdapter extends BaseQuickAdapter<TransCompareBean, BaseViewHolder> {

    public TextTransAdapter(int layoutResId, @Nullable List<TransCompareBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, TransCompareBean item) {
        helper.addOnClickListener(R.id.iv_collection);
        helper.setText(R.id.tv_key, item.getContent());
        helper.setText(R.id.tv_trans, item.getTranslate());
    }
}
