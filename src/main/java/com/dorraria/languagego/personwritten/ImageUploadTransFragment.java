/*
 * Lets the user pick up to five images in a grid, uploads each one through UploadPresenter as soon
 * as it is added, and creates a translation order once all beans report status 1.
 * selectedImagePathList drives the grid and keeps a trailing "add" entry while fewer than five
 * images are held. The presenter holds one LocalUploadFileBean per image and reports progress and
 * status back through the IUploadView callbacks, which redraw the grid. Images over 2 MB are
 * compressed in the background, and compressMap links each original path to its compressed copy so
 * the grid, preview and deletion can still find the bean, which then carries the compressed path.
 * The quick and professional check boxes set the order type on OrderPresenter, which onAttach
 * builds before the view exists.
 */
package com.dorraria.languagego.personwritten;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.dorraria.languagego.R;
import com.dorraria.languagego.common.GlideImageLoader;
import com.dorraria.languagego.core.BaseFragment;
import com.dorraria.languagego.fileupload.bean.PicturePathBean;
import com.dorraria.languagego.fileupload.view.PictureWatchActivity;
import com.dorraria.languagego.personwritten.bean.LocalUploadFileBean;
import com.dorraria.languagego.utils.FileUtil;
import com.dorraria.languagego.utils.Utils;
import com.dorraria.languagego.widget.GridWholeHeightView;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.filter.Filter;
import com.zhihu.matisse.internal.entity.IncapableCause;
import com.zhihu.matisse.internal.entity.Item;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.UUID;

/**
 * 图片翻译界面
 */
public class ImageUploadTransFragment extends BaseFragment<UploadPresenter.IUploadView, UploadPresenter> implements UploadPresenter.IUploadView {

    /**
     * Request code that tags the picker launch, so onActivityResult handles only that result.
     */
    private static final int REQUEST_CODE_SELECT_IMAGES = 10099;
    private ImageAdapter imageAdapter;
    /**
     * Grid model: image paths in display order, plus the "add" placeholder that opens the picker.
     * Positions here match grid positions and the preview index.
     */
    private List<String> selectedImagePathList;

    /**
     * Maps an original image path to the path of its compressed copy. A key is added only after
     * compression returns a path, and removed when that image is deleted.
     */
    private HashMap<String, String> compressMap = new HashMap<>();

    @BindView(R.id.gv_img_list)
    GridWholeHeightView gvImgList;
    @BindView(R.id.et_todo)
    EditText etTodo;
    @BindView(R.id.tv_query_price)
    TextView tvQueryPrice;

    @BindView(R.id.quick_cb)
    CheckBox quickCb;
    @BindView(R.id.pro_cb)
    CheckBox proCb;

    Unbinder unbinder;

    /**
     * Row holding the two order-type check boxes, looked up by hand because it has no binding.
     */
    private LinearLayout ll_trans_type;

    /**
     * Built in onAttach from the host activity and the fragment arguments; it receives the chosen
     * order type and creates the order.
     */
    private OrderPresenter orderPresenter;

    /**
     * Besides creating the presenter, seeds the grid model with the lone "add" entry, so the grid
     * first shows only the add tile.
     */
    @Override
    protected void createPresenter() {
        mPresenter = new UploadPresenter();
        selectedImagePathList = new ArrayList<>();
        selectedImagePathList.add("add");
    }

    @Override
    protected boolean isShowLangTitle() {
        return true;
    }

    /**
     * Ignores its argument and only redraws, since getView reads each tile's upload state from the
     * presenter.
     */
    @Override
    public void showUploadFileList(List<LocalUploadFileBean> localUploadFileBeans) {
        imageAdapter.notifyDataSetChanged();
    }

    /**
     * Stores the percentage on the bean with this upload key, then redraws so that tile's progress
     * bar moves.
     */
    @Override
    public void updateFileUpProgress(int per, String key) {
        mPresenter.findUploadFileByKey(key).uploadProgress = per;
        imageAdapter.notifyDataSetChanged();
    }

    /**
     * Redraws, then enables the price button only when each bean has status 1. A single bean with
     * any other status, for example one still at 0, keeps it disabled; an empty list leaves the
     * flag true.
     */
    @Override
    public void updateUploadStatus(String key) {
        imageAdapter.notifyDataSetChanged();
        boolean canCreateOrder = true;
        List<LocalUploadFileBean> localUploadFileBeans = mPresenter.getLocalUploadFileBeans();
        for (LocalUploadFileBean localUploadFileBean : localUploadFileBeans) {
            if (localUploadFileBean.uploadStatus != 1) {
                canCreateOrder = false;
                break;
            }
        }
        tvQueryPrice.setEnabled(canCreateOrder);
    }

    @Override
    public String getCurrentFunctionName() {
        return "WrittenTranslation";
    }

    /**
     * Builds the view, fills the grid from any "pic_url" argument, shows or hides the order-type
     * row from "transType", and wires grid clicks and the check boxes.
     */
    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);
        setContentView(R.layout.fragment_image_upload);
        unbinder = ButterKnife.bind(this, contentView);
        lazy_root_view.setFitsSystemWindows(false);

        removePreviewLayout();

        ll_trans_type = (LinearLayout) findViewById(R.id.ll_trans_type);
        setDefaultLang("1", "2");

        imageAdapter = new ImageAdapter(getContext());
        gvImgList.setAdapter(imageAdapter);

        if (getArguments() != null) {

            // A passed-in picture goes in front of the "add" entry and starts uploading at once.
            if (!TextUtils.isEmpty(getArguments().getString("pic_url"))) {
                String picPath = getArguments().getString("pic_url");
                selectedImagePathList.add(0, picPath);
                handlerImages();
            }
            String transType = getArguments().getString("transType");
            // An empty or comma-separated type list means both types are offered, so the row shows
            // and the presenter takes whichever box starts checked. A single type hides the row
            // and sets nothing here.
            if (TextUtils.isEmpty(transType) || transType.contains(",")) {//支持两种翻译,需要切换
                ll_trans_type.setVisibility(View.VISIBLE);
                if (quickCb.isChecked()) {
                    orderPresenter.transType = "quick";
                } else if (proCb.isChecked()) {
                    orderPresenter.transType = "professional";
                }
            } else {//只支持一种翻译
                ll_trans_type.setVisibility(View.GONE);
            }
        }
        gvImgList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The add tile opens the Matisse picker; any other tile opens the full-screen
                // preview.
                String select = selectedImagePathList.get(position);
                if ("add".equals(select)) {
                    // The selectable count subtracts the list size, which includes the "add"
                    // entry. With only that entry, 6 - 1 = 5 images may be picked; with three
                    // images plus "add", 6 - 4 = 2.
                    Matisse.from(ImageUploadTransFragment.this)
                            .choose(MimeType.ofImage())
                            .theme(R.style.Matisse_Dracula)
                            .addFilter(new Filter() {
                                @Override
                                protected Set<MimeType> constraintTypes() {
                                    return MimeType.ofImage();
                                }

                                @Override
                                public IncapableCause filter(Context context, Item item) {
                                    File file = FileUtil.getFileByUri(context, item.uri);
                                    String path = file.getAbsolutePath();
                                    if (selectedImagePathList.contains(path)) {
                                        return new IncapableCause("无法选择重复图片");
                                    }
                                    return null;
                                }
                            })
                            .countable(true)
                            .maxSelectable(6 - selectedImagePathList.size())
                            .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                            .thumbnailScale(0.85f)
                            .imageEngine(new Glide4Engine())
                            .forResult(REQUEST_CODE_SELECT_IMAGES);
                } else {
                    // Builds the preview list from the whole grid model in order, so the clicked
                    // position is also the preview index. Compressed images are shown from their
                    // compressed copy.
                    ArrayList<PicturePathBean> pictureLocalPath = new ArrayList<>();
                    for (String path : selectedImagePathList) {
                        if (compressMap.containsKey(path)) {
                            pictureLocalPath.add(new PicturePathBean(compressMap.get(path), ""));
                        } else {
                            pictureLocalPath.add(new PicturePathBean(path, ""));
                        }
                    }
                    Bundle bundle = new Bundle();
                    bundle.putParcelableArrayList("im_picture_data", pictureLocalPath);
                    bundle.putInt("current_picture_index", position);
                    Intent intent = new Intent(getActivity(), PictureWatchActivity.class);
                    intent.putExtra("bundle", bundle);
                    startActivity(intent);
                }
            }
        });

        // The two boxes act as a radio pair. Checking one unchecks the other and disables itself
        // so it cannot be unchecked directly; it is re-enabled only when the other box is checked
        // and clears it. Each check also sets the order type.
        quickCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    proCb.setChecked(false);
                    quickCb.setEnabled(false);
                    orderPresenter.transType = "quick";
                } else {
                    quickCb.setEnabled(true);
                }
            }
        });

        // Same pairing as the quick box, for the professional type.
        proCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    quickCb.setChecked(false);
                    proCb.setEnabled(false);
                    orderPresenter.transType = "professional";
                } else {
                    proCb.setEnabled(true);
                }
            }
        });
    }


    /**
     * Swaps the trailing "add" entry for the picked paths and puts it back while fewer than five
     * images are held. For example, four picks into an empty grid give four paths plus "add",
     * while five picks give five paths and no add tile.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_SELECT_IMAGES && resultCode == Activity.RESULT_OK) {
            List<String> mSelected = Matisse.obtainPathResult(data);
            selectedImagePathList.remove("add");
            selectedImagePathList.addAll(mSelected);
            if (selectedImagePathList.size() < 5) {
                selectedImagePathList.add("add");
            }

            handlerImages();
        }
    }

    /**
     * Creates a bean for each grid path that is not yet tracked, either under its own path or
     * through compressMap once compressed, and appends it to the presenter's list. willUploadFiles
     * is that same list, so the whole list is then handed to startUploadFile. A path whose file
     * does not exist is skipped and gets no bean.
     */
    private void handlerImages() {
        if (mPresenter.getLocalUploadFileBeans() == null) {
            List<LocalUploadFileBean> localUploadFileBeans = new ArrayList<>();
            mPresenter.setUploadFiles(localUploadFileBeans);
        }
        List<LocalUploadFileBean> willUploadFiles = mPresenter.getLocalUploadFileBeans();
        for (String path : selectedImagePathList) {
            if (!path.equals("add") && mPresenter.findUploadFileByFilePath(path) == null && !compressMap.containsKey(path)) {
                LocalUploadFileBean localUploadFileBean = new LocalUploadFileBean(path.substring(path.lastIndexOf("/") + 1), "img", 0, 0);
                File file = new File(path);
                if (file.exists()) {
                    //大于2mb就压缩后上传
                    if (file.length() > 2097152) {
                        // Compression runs in the background. The bean is added now with the
                        // original path and size, and onNext replaces them with the compressed
                        // ones.
                        compressBitmap(path);
                    }
                    // Size is in units of 1000 bytes; for example, 2,500,000 bytes gives 2500.
                    localUploadFileBean.fileSize = file.length() / 1000;
                    localUploadFileBean.uploadStatus = 0;
                    // Upload key is the millis, "_", a random UUID, then the extension with its
                    // dot. For example, "photo.jpg" gives "<millis>_<uuid>.jpg". A name without a
                    // '.' gives the key no extension.
                    localUploadFileBean.key = System.currentTimeMillis() + "" + "_" + UUID.randomUUID().toString() + (localUploadFileBean.fileName.lastIndexOf(".") < 0 ? "" : localUploadFileBean.fileName.substring(localUploadFileBean.fileName.lastIndexOf(".")));
                    localUploadFileBean.filePath = path;
                    willUploadFiles.add(localUploadFileBean);
                }

            }
        }
        //开始上传
        mPresenter.startUploadFile(willUploadFiles);

        showUploadFileList(willUploadFiles);
    }

    /**
     * Runs Utils.compress on an IO thread and handles the returned path on the main thread, where
     * the bean and the grid are touched. If compression throws, onError does nothing and the bean
     * keeps its original path and size.
     */
    private void compressBitmap(String path) {
        Observable.just(path)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .map(new Function<String, String>() {
                    @Override
                    public String apply(String s) throws Exception {
                        return Utils.compress(s);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(String filePath) {
                        // After this the bean's filePath is the compressed path, so a lookup by
                        // the original path no longer finds it. Deletion goes through compressMap
                        // for that reason. An image deleted before its compression finished has
                        // no bean left and is not mapped.
                        LocalUploadFileBean localUploadFileBean = mPresenter.findUploadFileByFilePath(path);
                        if (localUploadFileBean == null) {
                            return;
                        }
                        compressMap.put(path, filePath);
                        localUploadFileBean.filePath = filePath;
                        localUploadFileBean.fileSize = new File(filePath).length() / 1000;
                        localUploadFileBean.fileName = filePath.substring(filePath.lastIndexOf("/") + 1);
                        // Hands the whole list to the presenter again, so the updated bean is
                        // uploaded from its compressed path.
                        mPresenter.startUploadFile(mPresenter.getLocalUploadFileBeans());
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }


    /**
     * Grid adapter that reads straight from selectedImagePathList. Each tile shows its image, a
     * delete button and the upload state of its bean.
     */
    private class ImageAdapter extends BaseAdapter {

        private Context context;

        public ImageAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            return selectedImagePathList.size();
        }

        @Override
        public Object getItem(int position) {
            return selectedImagePathList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = View.inflate(context, R.layout.item_image_picker, null);
                viewHolder.iv_image = convertView.findViewById(R.id.iv_image);
                viewHolder.iv_del = convertView.findViewById(R.id.iv_del);
                viewHolder.pb_download_progress = convertView.findViewById(R.id.pb_download_progress);
                viewHolder.tv_upload_hint = convertView.findViewById(R.id.tv_upload_hint);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            String s = selectedImagePathList.get(position);
            // Both indicators are hidden first because a recycled view keeps the previous tile's
            // state.
            viewHolder.pb_download_progress.setVisibility(View.GONE);
            viewHolder.tv_upload_hint.setVisibility(View.GONE);
            if ("add".equals(s)) {
                Glide.with(context)
                        .load(R.drawable.img_add)
                        .into(viewHolder.iv_image);
                viewHolder.iv_del.setVisibility(View.GONE);
            } else {
                GlideImageLoader.with(context, s, R.drawable.default_holder, R.drawable.default_holder, viewHolder.iv_image);

                viewHolder.iv_del.setVisibility(View.VISIBLE);
                // A compressed image's bean holds its compressed path.
                LocalUploadFileBean uploadFileByFilePath = mPresenter.findUploadFileByFilePath(compressMap.containsKey(s) ? compressMap.get(s) : s);

                // Status 1 shows neither indicator, status 2 shows the hint text, and any other
                // status shows the progress bar at the bean's percentage. A path with no bean
                // shows neither.
                if (uploadFileByFilePath != null && uploadFileByFilePath.uploadStatus != 1) {

                    if (uploadFileByFilePath.uploadStatus == 2) {
                        viewHolder.tv_upload_hint.setVisibility(View.VISIBLE);
                    } else {
                        viewHolder.pb_download_progress.setVisibility(View.VISIBLE);
                        viewHolder.pb_download_progress.setProgress(uploadFileByFilePath.uploadProgress);
                    }
                }
            }
            // Deletes the tile at this position: its grid entry, its compressMap entry and its
            // presenter bean, which is looked up by the compressed path when one exists. "add"
            // returns if the list had lost it, for example after removing one of five images.
            viewHolder.iv_del.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String remove = selectedImagePathList.remove(position);
                    LocalUploadFileBean fileBean;
                    if (compressMap.containsKey(remove)) {
                        String path = compressMap.remove(remove);
                        fileBean = mPresenter.findUploadFileByFilePath(path);
                    } else {
                        fileBean = mPresenter.findUploadFileByFilePath(remove);
                    }
                    if (fileBean != null) {
                        mPresenter.removeUploadFile(fileBean);
                    }
                    if (!selectedImagePathList.contains("add")) {
                        selectedImagePathList.add("add");
                    }
                    notifyDataSetChanged();
                }
            });
            return convertView;
        }

        private class ViewHolder {
            ImageView iv_image;
            ImageView iv_del;
            ProgressBar pb_download_progress;
            TextView tv_upload_hint;
        }
    }

    /**
     * Serialises the presenter's bean list to JSON with Gson and creates the order from it and the
     * note text. updateUploadStatus keeps this button disabled while any bean has a status other
     * than 1.
     */
    @OnClick(R.id.tv_query_price)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_query_price:
                Gson gson = new Gson();
                String fileContent = gson.toJson(mPresenter.getLocalUploadFileBeans());
                orderPresenter.createOrder(fileContent, etTodo.getText().toString());
                break;
            default:
        }
    }

    /**
     * Runs before the view is created, so orderPresenter exists by the time onCreateViewLazy and
     * the check boxes set its type. The host must be a PersonWrittenTransActivity, or the cast
     * throws.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        PersonWrittenTransActivity mCommonActivity = (PersonWrittenTransActivity) getActivity();
        orderPresenter = new OrderPresenter(mCommonActivity);
        orderPresenter.setBundleData(getArguments());
    }

    /**
     * Releases the ButterKnife bindings together with the lazy view.
     */
    @Override
    protected void onDestroyViewLazy() {
        super.onDestroyViewLazy();
        unbinder.unbind();
    }
}
