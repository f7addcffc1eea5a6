/*
 * Lets the user type source text for written translation and ask for a price. Non-blank text
 * enables the price button, and tapping it uploads the trimmed text through UploadPresenter.
 * UploadPresenter then reports back through updateUploadStatus, which toggles the loading view.
 * Once the upload is complete, it passes the upload list as JSON, plus the note from etTodo, to an
 * OrderPresenter that reports to the host PersonWrittenTransActivity.
 */
package com.dorraria.languagego.personwritten;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.gson.Gson;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.dorraria.languagego.R;
import com.dorraria.languagego.core.BaseFragment;
import com.dorraria.languagego.personwritten.bean.LocalUploadFileBean;

import java.util.List;

public class TextUploadTransFragment extends BaseFragment<UploadPresenter.IUploadView, UploadPresenter> implements UploadPresenter.IUploadView {
    @BindView(R.id.et_source_text)
    AppCompatEditText etSourceText;
    @BindView(R.id.et_todo)
    EditText etTodo;
    @BindView(R.id.tv_query_price)
    TextView tvQueryPrice;
    Unbinder unbinder;

    /**
     * Separate from mPresenter: built in onAttach with the host activity as its view, so order
     * results go to PersonWrittenTransActivity rather than to this fragment.
     */
    private OrderPresenter orderPresenter;

    @Override
    protected void createPresenter() {
        mPresenter = new UploadPresenter();
    }

    @Override
    protected boolean isShowLangTitle() {
        return true;
    }

    @Override
    public void showUploadFileList(List<LocalUploadFileBean> localUploadFileBeans) {

    }

    @Override
    public String getCurrentFunctionName() {
        return "WrittenTranslation";
    }

    @Override
    public void updateFileUpProgress(int progress, String key) {

    }

    @Override
    public void updateUploadStatus(String key) {
        LocalUploadFileBean fileBean = mPresenter.findUploadFileByKey(key);
        if (fileBean != null) {
            // uploadStatus 1 turns the upload into an order: every local upload entry is sent as
            // JSON together with the trimmed note from etTodo. Status 3 shows the loading view,
            // and any other value hides it. A key with no matching entry is ignored.
            if (fileBean.uploadStatus == 1) {
                hideLoadingView();
                Gson gson = new Gson();
                String fileContent = gson.toJson(mPresenter.getLocalUploadFileBeans());
                orderPresenter.createOrder(fileContent, etTodo.getText().toString().trim());
            } else if (fileBean.uploadStatus == 3) {
                showLoadingView();
            } else {
                hideLoadingView();
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast requires the host to be PersonWrittenTransActivity, otherwise it throws
        // ClassCastException. The arguments are the activity's Bundle passed in switchFragment, so
        // both presenters see the same fileType and languages.
        PersonWrittenTransActivity mCommonActivity = (PersonWrittenTransActivity) getActivity();
        orderPresenter = new OrderPresenter(mCommonActivity);
        orderPresenter.setBundleData(getArguments());
    }

    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);
        setContentView(R.layout.fragment_text_upload);
        // ButterKnife binding must come after setContentView so the views exist in contentView,
        // and before the listeners below use them.
        unbinder = ButterKnife.bind(this, contentView);

        lazy_root_view.setFitsSystemWindows(false);
        removePreviewLayout();
        setDefaultLang("1", "2");

        etSourceText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Whitespace-only text counts as empty, so the price button stays disabled until
                // real text is typed.
                if (!TextUtils.isEmpty(s.toString().trim())) {
                    tvQueryPrice.setEnabled(true);
                } else {
                    tvQueryPrice.setEnabled(false);
                }
            }
        });

        tvQueryPrice.setOnClickListener(v -> {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            // The loading view is shown before the upload starts. updateUploadStatus later hides
            // it, or creates the order once the status reaches 1.
            showLoadingView();
            mPresenter.createTextFileAndUpload(etSourceText.getText().toString().trim());
        });
        if (getArguments() != null) {
            // Prefills text passed by the quick-text enter variant and places the cursor at its
            // end; the watcher above then enables the price button.
            if (!TextUtils.isEmpty(getArguments().getString("textContent"))) {
                String textContent = getArguments().getString("textContent");
                etSourceText.setText(textContent);
                etSourceText.setSelection(textContent.length());
            }
        }
    }

    @Override
    protected void onDestroyViewLazy() {
        super.onDestroyViewLazy();
        // Releases the ButterKnife view references bound in onCreateViewLazy.
        unbinder.unbind();
    }
}
