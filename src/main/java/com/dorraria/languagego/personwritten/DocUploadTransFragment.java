/*
 * Lets the user pick up to two office or PDF documents, uploads them through UploadPresenter, then
 * creates a translation order through OrderPresenter. The picker result in onActivityResult merges
 * the new selection with choseFileList and the presenter's bean list, hands the beans to the
 * presenter to store and upload, and rebuilds the rows with showUploadFileList. The presenter
 * reports back by key through updateFileUpProgress and updateUploadStatus, which find the matching
 * ViewHolder and refresh its row. The price button is enabled only while every listed file has
 * upload status 1, and clicking it sends the beans as JSON with the note text to createOrder.
 */
package com.dorraria.languagego.personwritten;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.transition.Slide;
import android.transition.TransitionManager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.gson.Gson;
import com.leon.lfilepickerlibrary.LFilePicker;
import com.leon.lfilepickerlibrary.utils.Constant;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dorraria.languagego.R;
import com.dorraria.languagego.core.BaseFragment;
import com.dorraria.languagego.personwritten.bean.LocalUploadFileBean;
import com.dorraria.languagego.utils.FileUtil;
import com.dorraria.languagego.utils.LogUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

/**
 * 上传文档进行翻译的fragment
 */
public class DocUploadTransFragment extends BaseFragment<UploadPresenter.IUploadView, UploadPresenter> implements UploadPresenter.IUploadView {
    /**
     * Request code passed to the file picker; onActivityResult acts only on results carrying this
     * code.
     */
    private static final int REQUESTCODE_FROM_FRAGMENT = 1001;
    Unbinder unbinder;
    @BindView(R.id.tv_add_up_load_doc)
    TextView tvUpLoadDoc;
    @BindView(R.id.ll_upload_doc_container)
    LinearLayout llUploadDocContainer;
    @BindView(R.id.et_todo)
    EditText etTodo;
    @BindView(R.id.tv_query_price)
    TextView tvQueryPrice;
    /**
     * Row view caches for the current list, matched to presenter beans by key; cleared and rebuilt
     * on each showUploadFileList call.
     */
    List<ViewHolder> viewHolders;
    /**
     * Paths currently chosen; passed back to the picker as its preselection and kept in step with
     * deletions and reselections.
     */
    private ArrayList<String> choseFileList;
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
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast requires the host activity to be PersonWrittenTransActivity; any other host
        // throws ClassCastException here. The fragment arguments are forwarded so the order
        // presenter has them before createOrder runs.
        PersonWrittenTransActivity mCommonActivity = (PersonWrittenTransActivity) getActivity();
        orderPresenter = new OrderPresenter(mCommonActivity);
        orderPresenter.setBundleData(getArguments());
    }

    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);
        setContentView(R.layout.fragment_doc_upload);
        // The BindView fields stay null until this bind runs, and unbinder must be kept for
        // onDestroyViewLazy.
        unbinder = ButterKnife.bind(this, contentView);
        //初始化布局
        removePreviewLayout();
        lazy_root_view.setFitsSystemWindows(false);
        setTitleDiverVisibility(View.GONE);
        setDefaultLang("1", "2");
    }

    @Override
    protected void onDestroyViewLazy() {
        super.onDestroyViewLazy();
        unbinder.unbind();
    }

    @Override
    public String getCurrentFunctionName() {
        return "WrittenTranslation";
    }

    @Override
    public void showUploadFileList(List<LocalUploadFileBean> uploadFiles) {
        if (viewHolders == null) {
            viewHolders = new ArrayList<>();
        }
        // All old rows and holders are dropped, so the container mirrors exactly the list passed
        // in. A gray 1dp separator goes between rows but not after the last, so three files give
        // five children.
        viewHolders.clear();
        llUploadDocContainer.removeAllViews();
        for (int i = 0; i < uploadFiles.size(); i++) {
            final LocalUploadFileBean fileBean = uploadFiles.get(i);
            View item_upload_file = View.inflate(getContext(), R.layout.item_upload_file, null);
            ViewHolder viewHolder = new ViewHolder(
                    item_upload_file.findViewById(R.id.tv_file_name),
                    item_upload_file.findViewById(R.id.tv_file_type),
                    item_upload_file.findViewById(R.id.tv_file_length_date),
                    item_upload_file.findViewById(R.id.iv_del_file),
                    item_upload_file.findViewById(R.id.tv_file_upload_status),
                    item_upload_file.findViewById(R.id.pb_up_load_progress));
            updateUploadView(fileBean, viewHolder);
            viewHolders.add(viewHolder);
            llUploadDocContainer.addView(item_upload_file);
            if (i != uploadFiles.size() - 1) {
                View line = new View(getContext());
                line.setBackgroundResource(R.color.gray_d8);
                llUploadDocContainer.addView(line, LinearLayout.LayoutParams.MATCH_PARENT, (int) getResources().getDimension(R.dimen.dp_1));
            }
        }
        // Zero children only happens for an empty list; the 20dp top padding then leaves room for
        // the placeholder image.
        if (llUploadDocContainer.getChildCount() == 0) {
            //如果文档为空 需要设置padding,留出占位图
            llUploadDocContainer.setPadding(0, (int) getResources().getDimension(R.dimen.dp_20), 0, 0);
        } else {
            llUploadDocContainer.setPadding(0, 0, 0, 0);
        }
        updateQueryPriceBtnView();
    }

    private void updateUploadView(final LocalUploadFileBean fileBean, DocUploadTransFragment.ViewHolder viewHolder) {
        // The key links this row to later progress and status callbacks from the presenter.
        viewHolder.key = fileBean.key;
        viewHolder.tv_file_name.setText(fileBean.fileName);
        viewHolder.tv_file_type.setText(fileBean.fileType);
        viewHolder.iv_del_file.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                // Deletion goes through the presenter and also drops the path from choseFileList
                // so the picker no longer preselects it.
                mPresenter.removeUploadFile(fileBean);
                choseFileList.remove(fileBean.filePath);
            }
        });

        // This method also runs again on an existing holder from updateUploadStatus, so text color
        // and bar visibility are reset first; otherwise a red failure color or a hidden bar would
        // carry over into the next status.
        viewHolder.tv_file_upload_status.setTextColor(getResources().getColor(R.color.gray_9B9B9B));
        viewHolder.pb_up_load_progress.setVisibility(View.VISIBLE);
        // Animates the layout change of the row holding the progress bar, sliding from the bottom
        // over 300 ms.
        TransitionManager.beginDelayedTransition(((ViewGroup) viewHolder.pb_up_load_progress.getParent()), new Slide(Gravity.BOTTOM).setDuration(300));
        // Status 0 (start) and 3 (uploading) keep the bar visible; 1 (success) and 2 (failure,
        // shown in red) hide it. Any other value keeps the previous text with gray color and a
        // visible bar.
        switch (fileBean.uploadStatus) {
            case 0:
                viewHolder.tv_file_upload_status.setText("开始上传");
                break;
            case 1:
                viewHolder.tv_file_upload_status.setText("上传成功");
                viewHolder.pb_up_load_progress.setVisibility(View.GONE);
                break;
            case 2:
                viewHolder.tv_file_upload_status.setTextColor(Color.RED);
                viewHolder.tv_file_upload_status.setText("上传失败");
                viewHolder.pb_up_load_progress.setVisibility(View.GONE);
                break;
            case 3:
                viewHolder.tv_file_upload_status.setText("正在上传");
                break;
        }
        // fileSize holds the byte length divided by 1000 and truncated, so multiplying back loses
        // the remainder: a 2,500-byte file is stored as 2 and formatted from 2,000 bytes.
        viewHolder.tv_file_length_date.setText(FileUtil.formatFileSize(fileBean.fileSize * 1000));
    }

    @Override
    public void updateUploadStatus(String key) {
        // Both lookups must succeed; a key with no row or no presenter bean is ignored silently.
        DocUploadTransFragment.ViewHolder viewHolder = findViewHolderByKey(key);
        if (viewHolder == null) {
            return;
        }
        LocalUploadFileBean fileBean = mPresenter.findUploadFileByKey(key);
        if (fileBean == null) {
            return;
        }
        updateUploadView(fileBean, viewHolder);
        updateQueryPriceBtnView();
    }

    /**
     * 判断是否可点击 查询价格按钮
     */
    private void updateQueryPriceBtnView() {
        // Starts true, so an empty list enables the button; any bean not in status 1 disables it.
        boolean isEnable = true;
        List<LocalUploadFileBean> localUploadFileBeans = mPresenter.getLocalUploadFileBeans();
        for (LocalUploadFileBean localUploadFileBean : localUploadFileBeans) {
            if (localUploadFileBean.uploadStatus != 1) {
                isEnable = false;
            }
        }
        tvQueryPrice.setEnabled(isEnable);
    }

    @Override
    public void updateFileUpProgress(int progress, String key) {
        DocUploadTransFragment.ViewHolder viewHolder = findViewHolderByKey(key);
        if (viewHolder == null) {
            return;
        }
        viewHolder.pb_up_load_progress.setProgress(progress);
    }

    /**
     * Linear search by key; the key must be non-null because equals is called on it. Returns null
     * before the first list has been shown.
     */
    private DocUploadTransFragment.ViewHolder findViewHolderByKey(String key) {
        if (viewHolders == null) {
            LogUtils.e("文件不存在");
            return null;
        }
        for (DocUploadTransFragment.ViewHolder viewHolder : viewHolders) {
            if (key.equals(viewHolder.key)) {
                return viewHolder;
            }
        }
        return null;
    }

    /**
     * 缓存上传文件的View
     */
    private static class ViewHolder {
        /**
         * Bean key this row was built for; set in updateUploadView, not in the constructor.
         */
        String key;
        TextView tv_file_name;
        TextView tv_file_type;
        TextView tv_file_length_date;
        ImageView iv_del_file;
        TextView tv_file_upload_status;
        ProgressBar pb_up_load_progress;

        public ViewHolder(TextView tv_file_name, TextView tv_file_type, TextView tv_file_length_date, ImageView iv_del_file, TextView tv_file_upload_status, ProgressBar pb_up_load_progress) {
            this.tv_file_name = tv_file_name;
            this.tv_file_type = tv_file_type;
            this.tv_file_length_date = tv_file_length_date;
            this.iv_del_file = iv_del_file;
            this.tv_file_upload_status = tv_file_upload_status;
            this.pb_up_load_progress = pb_up_load_progress;
        }
    }

    @OnClick({R.id.tv_add_up_load_doc, R.id.tv_query_price})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_add_up_load_doc:
                // Opens the multi-select picker restricted to the listed document extensions, at
                // most two files, with a size threshold of 2*1024*1024 = 2,097,152 bytes and the
                // current choseFileList preselected.
                new LFilePicker()
                        .withSupportFragment(this)
                        .withRequestCode(REQUESTCODE_FROM_FRAGMENT)
                        .withIconStyle(1)
                        .withFileSize(2 * 1024 * 1024)
                        .withIsGreater(false)
                        .withMaxNum(2)
                        .withNotFoundBooks("没有选中的文档")
                        .withFileFilter(new String[]{".doc", ".docx", ".pdf", ".word", ".xls", ".xlsx", ".ppt", ".pptx"})
                        .withMutilyMode(true)
                        .withAlreadFile(choseFileList)
                        .start();
                break;
            case R.id.tv_query_price:
                // Serializes the presenter's beans to JSON and creates the order with the note
                // text; the button is enabled only when every bean has status 1, which includes an
                // empty list.
                Gson gson = new Gson();
                String fileContent = gson.toJson(mPresenter.getLocalUploadFileBeans());
                orderPresenter.createOrder(fileContent, etTodo.getText().toString());
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks and other request codes are ignored.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUESTCODE_FROM_FRAGMENT) {
                //列表添加的文件
                final ArrayList<String> justSelectFileList = data.getStringArrayListExtra(Constant.RESULT_INFO);
                // 移除列表 数据
                if (choseFileList == null || choseFileList.size() == 0) {
                    choseFileList = justSelectFileList;
                } else {
                    // Otherwise reconcile: beans past status 0 that were picked again stay, and
                    // their path is dropped from the new selection so it is not added twice; those
                    // not picked again are removed from both the bean list and choseFileList.
                    // Beans still in status 0 are skipped and kept.
                    List<LocalUploadFileBean> localUploadFileBeanList = mPresenter.getLocalUploadFileBeans();
                    if (localUploadFileBeanList != null && localUploadFileBeanList.size() != 0) {
                        Iterator<LocalUploadFileBean> iterator = localUploadFileBeanList.iterator();
                        while (iterator.hasNext()) {
                            LocalUploadFileBean localUploadFileBean = iterator.next();
                            //跳过尚未开始上传的文件
                            if (localUploadFileBean.uploadStatus != 0) {
                                //1.如果集合再次选择的数据中含有,就不进行移除并删除此功能
                                if (justSelectFileList.contains(localUploadFileBean.filePath)) {
                                    justSelectFileList.remove(localUploadFileBean.filePath);
                                    continue;
                                }
                                //2.如果集合再次选择的数据中没有,就进行移除并删除此功能
                                iterator.remove();
                                choseFileList.remove(localUploadFileBean.filePath);
                            }
                        }
                    }
                    // What remains in the new selection are paths not yet tracked by a bean past
                    // status 0.
                    choseFileList.addAll(justSelectFileList);
                }

                // A null bean list means no uploads yet, so every chosen path gets a new bean;
                // otherwise only paths isUploadByPath does not report are added.
                List<LocalUploadFileBean> localUploadFileBeanList = mPresenter.getLocalUploadFileBeans();
                if (localUploadFileBeanList == null) {
                    localUploadFileBeanList = new ArrayList<>(choseFileList.size());
                    for (String filePath : choseFileList) {
                        File file = new File(filePath);
                        // Example: /sdcard/a.pdf of 2,500 bytes gives name a.pdf, type pdf, size 2
                        // and key millis_uuid.pdf; the random UUID keeps keys distinct even within
                        // the same millisecond.
                        LocalUploadFileBean localUploadFileBean = new LocalUploadFileBean(file.getName(), filePath.substring(filePath.lastIndexOf(".") + 1), file.length() / 1000, 0L);
                        localUploadFileBean.filePath = filePath;
                        localUploadFileBean.key = System.currentTimeMillis() + "_" + UUID.randomUUID().toString() + filePath.substring(filePath.lastIndexOf("."));
                        localUploadFileBeanList.add(localUploadFileBean);
                    }
                } else {
                    for (String filePath : choseFileList) {
                        if (mPresenter.isUploadByPath(filePath)) {
                            continue;
                        }
                        File file = new File(filePath);
                        LocalUploadFileBean localUploadFileBean = new LocalUploadFileBean(file.getName(), filePath.substring(filePath.lastIndexOf(".") + 1), file.length() / 1000, 0L);
                        localUploadFileBean.filePath = filePath;
                        localUploadFileBean.key = System.currentTimeMillis() + "_" + UUID.randomUUID().toString() + filePath.substring(filePath.lastIndexOf("."));
                        localUploadFileBeanList.add(localUploadFileBean);
                    }
                }
                // The presenter stores the list, starts uploading it, and the rows are then
                // rebuilt from the same list.
                mPresenter.setUploadFiles(localUploadFileBeanList);
                mPresenter.startUploadFile(localUploadFileBeanList);
                showUploadFileList(localUploadFileBeanList);
            }
        }
    }
}
