/*
 * Screen for editing the recognized source text of a picture translation before it is translated
 * again. The passed-in TransCompareBean list is joined into one EditText, each content followed by
 * a blank line. The title's "完成" button sends the text to EditAllTextPresenter, which splits it on
 * that same separator. On success transSuc() reopens TextCompareActivity with the new list, and on
 * failure translateFail() shows a toast. While this screen is in front the screen-translation
 * overlay is hidden, and it is reopened on pause.
 */
package com.dorraria.languagego.mtim.pictrans;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dorraria.languagego.R;
import com.dorraria.languagego.core.BaseActivity;
import com.dorraria.languagego.manager.ScreenTransManager;
import com.dorraria.languagego.mtim.bean.TransCompareBean;
import com.dorraria.languagego.utils.ToastUtil;

import java.util.ArrayList;

/**
 * 编辑原文
 */
public class EditAllTextActivity extends BaseActivity<EditAllTextActivity, EditAllTextPresenter> {
    /**
     * Assigned only after the click listener is set; that is harmless because a click can only
     * come once onCreate has returned.
     */
    private EditText et_content;

    @Override
    protected void createPresenter() {
        mPresenter = new EditAllTextPresenter();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_all_text);
        setTitle("编辑原文");
        titleViews.right_container_title_text.setText("完成");
        titleViews.right_container_title_text.setVisibility(View.VISIBLE);
        titleViews.right_container_title_text.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                // Only a completely empty field is rejected here; text made of spaces passes and
                // is filtered paragraph by paragraph in the presenter.
                if (TextUtils.isEmpty(et_content.getText().toString())) {
                    ToastUtil.showMessage("内容不能为空");
                    return;
                }
                mPresenter.translate(et_content.getText().toString());
            }
        });
        titleViews.left_container_left_image.setImageResource(R.drawable.navbar_icon_close);
        et_content  = findViewById(R.id.et_content);
        // If the extra is missing or empty the field stays blank and the method returns early.
        ArrayList<TransCompareBean> list = (ArrayList<TransCompareBean>) getIntent().getSerializableExtra("pic_text_list");
        if (list==null || list.size()==0){
            return;
        }
        StringBuffer stringBuffer = new StringBuffer();
        for (int i = 0; i < list.size(); i++) {
            TransCompareBean transCompareBean = list.get(i);
            // Example: contents "Hi" and "Bye" give "Hi\r\n\r\nBye\r\n\r\n", which the presenter's
            // split turns back into the two paragraphs.
            stringBuffer.append(transCompareBean.getContent()+"\r\n\r\n");
        }
        String content = stringBuffer.toString();
        et_content.setText(content);
        // Puts the cursor after the last character.
        et_content.setSelection(content.length());
    }

    public static void startActivity(Activity textCompareActivity, ArrayList<TransCompareBean> list) {
        Intent intent = new Intent(textCompareActivity,EditAllTextActivity.class);
        // Copies every extra of the calling screen's intent, such as the picture URL and
        // languages, then replaces pic_text_list with the given list.
        intent.putExtras(textCompareActivity.getIntent());
        intent.putExtra("pic_text_list",list);
        textCompareActivity.startActivity(intent);
    }


    /**
     * Called by the presenter with the new pairs; the current extras are carried forward so the
     * comparison page keeps its picture URL and languages.
     */
    public void transSuc(ArrayList<TransCompareBean> serializableData) {
        Intent intent = new Intent(this, TextCompareActivity.class);
        intent.putExtras(getIntent());
        intent.putExtra("pic_text_list",serializableData);
        // With CLEAR_TOP, activities above an existing TextCompareActivity in the task, this one
        // included, are finished, so going back does not return to the editor.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (ScreenTransManager.getInstance().queryScreenStatus()) {
            ScreenTransManager.getInstance().hide();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (ScreenTransManager.getInstance().queryScreenStatus()) {
            ScreenTransManager.getInstance().open();
        }
    }

    /**
     * Called by the presenter both on a request failure and when the response has no items.
     */
    public void translateFail() {
        ToastUtil.showMessage("翻译失败，请稍后重试");

    }
}
