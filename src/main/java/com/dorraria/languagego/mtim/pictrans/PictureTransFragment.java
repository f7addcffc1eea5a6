/*
 * Turns a photo into an image with its translation drawn over the recognized text. A frame comes
 * from the live camera preview, from a picked gallery image or from a path passed in the
 * arguments. Camera frames are rotated, saved and posted as TAKE_PHOTO_FINISH. Other images are
 * scaled on a worker thread by CompressRunnable and posted as CHOSE_PHOTO_FINISH. PictureHandler
 * turns either message into an upload through the presenter. The public showTransText and
 * showTransTextFail then draw or reset the result. The shared fields bitmap, filePath,
 * picturePath, isResultOk and compressRunnable carry state between these steps.
 */
package com.dorraria.languagego.mtim.pictrans;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ImageFormat;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.transition.Fade;
import android.transition.Slide;
import android.transition.TransitionManager;
import android.transition.TransitionSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.dorraria.languagego.R;
import com.dorraria.languagego.common.GlideImageLoader;
import com.dorraria.languagego.core.BaseFragment;
import com.dorraria.languagego.core.fragmentframe.FunctionNoParNoResult;
import com.dorraria.languagego.core.fragmentframe.FunctionNoParWithResult;
import com.dorraria.languagego.core.fragmentframe.FunctionsManager;
import com.dorraria.languagego.manager.InfoManager;
import com.dorraria.languagego.manager.LanguageManager;
import com.dorraria.languagego.mtim.bean.OcrBean;
import com.dorraria.languagego.mtim.bean.TransCompareBean;
import com.dorraria.languagego.mtim.presenter.PicturePresenter;
import com.dorraria.languagego.mtim.widget.CameraPreview;
import com.dorraria.languagego.mtim.widget.DoubleClickConfig;
import com.dorraria.languagego.personwritten.PersonWrittenTransActivity;
import com.dorraria.languagego.utils.DeviceInfo;
import com.dorraria.languagego.utils.ToastUtil;
import com.dorraria.languagego.utils.Utils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * 图片翻译
 */
public class PictureTransFragment extends BaseFragment<PictureTransFragment, PicturePresenter> {

    //请求码 相册
    public static final int FLAG_CHOOSE_PICTURE = 2001;
    /**
     * Path from the "key_picture_path" argument. When it is non-empty the fragment works on that
     * image only: the camera is not started on start, nor released on stop.
     */
    private String picturePath;
    /**
     * Null whenever the camera is released or failed to open; each camera method checks this
     * before use.
     */
    private Camera mCamera;
    /**
     * Number of zoom steps; zoomValue runs from 0 to this value and is mapped to the same fraction
     * of the camera's maximum zoom.
     */
    public static final int ZOOM_FACTOR = 5;
    private CameraPreview mPreview;
    private ImageView iv_photo_box;
    private ImageView iv_tack_pic;
    private ImageView iv_txt_edit;
    private TextView tv_person;
    /**
     * Besides showing the image, its visibility marks that an image is being translated:
     * "isTranslating" reports it, and onFragmentStartLazy skips the camera while it is visible.
     */
    private PhotoView preview_iv;
    /**
     * Canvas for the drawn translation: the rotated camera frame, or a mutable copy of the image
     * Glide decoded. It is recycled before each new compress and on "goCamera".
     */
    private Bitmap bitmap;
    /**
     * Scanning-line view. While it is visible a translation is in progress, and the more-menu
     * refuses to open.
     */
    private ImageView iv_anim;
    private ObjectAnimator objectAnimator;
    private PopupWindow popupWindow;
    private TextView tv_save;
    private TextView tv_source_trans;
    private View tv_re_translate;
    private Handler handler;
    /**
     * Message codes for PictureHandler; FLAG_AUTO_FOCUS reposts itself, and the other two carry a
     * file path in obj.
     */
    private final int FLAG_AUTO_FOCUS = 1001;
    private final int TAKE_PHOTO_FINISH = 1002;
    private final int CHOSE_PHOTO_FINISH = 1003;// 相册选择照片
    /**
     * Milliseconds between autofocus runs, so 3 seconds.
     */
    private final int FOCUS_DURATION = 3 * 1000;
    private int zoomValue = 0;
    /**
     * Checked by the handler before each autofocus restart.
     */
    private boolean safeToTakePicture = true;
    /**
     * The most recent compress job. An older job that finds it replaced drops its result, and
     * nulling it on view destruction drops the current one.
     */
    private CompressRunnable compressRunnable;
    /**
     * One-shot capture request set by the shutter button and cleared by the next preview frame,
     * which is then saved.
     */
    private boolean isFrame = false;
    /**
     * Image currently being translated: the raw gallery path until CompressRunnable swaps in the
     * scaled copy, or the saved camera frame.
     */
    private String filePath;
    /**
     * True only after showTransText has drawn a result. Save, compare and the tap-to-toggle bars
     * all require it.
     */
    private boolean isResultOk = false;

    @Override
    protected void createPresenter() {
        // Registers two named functions in the FunctionsManager singleton, so code holding only
        // the names can ask whether an image is shown and can return to the camera.
        mPresenter = new PicturePresenter();
        FunctionsManager.getInstance().addFunction(new FunctionNoParWithResult<Boolean>("isTranslating") {
            @Override
            public Boolean function() {
                return preview_iv.getVisibility() == View.VISIBLE;
            }
        });
        FunctionsManager.getInstance().addFunction(new FunctionNoParNoResult("goCamera") {
            @Override
            public void function() {
                // Returning to the camera cancels the presenter's work, stops the scan animation
                // and reopens the camera before the preview image fades out.
                mPresenter.cancelTranslate();
                endAnim();
                startCamera();
                TransitionManager.beginDelayedTransition(((ViewGroup) cl_title_layout_b.getParent()),
                        new Fade().setDuration(500));
                preview_iv.setVisibility(View.GONE);
                // The view drops the bitmap before it is recycled, so the view never draws a
                // recycled bitmap.
                preview_iv.setImageBitmap(null);
                if (bitmap != null && !bitmap.isRecycled()) {
                    bitmap.recycle();
                }
                cl_title_layout_b.setVisibility(View.VISIBLE);
                cl_title_layout_b.setBackgroundResource(R.color.transparent);
                iv_frag_right_b_iv.setVisibility(View.GONE);
                tv_person.setVisibility(View.GONE);
                // Clearing the flag re-disables saving and comparing until a new result is drawn.
                isResultOk = false;
            }
        });
    }

    @Override
    protected void onDestroyViewLazy() {
        super.onDestroyViewLazy();
        // Pending compress work is dropped once the view is gone: a queued finish message is
        // removed, and a compress still running sends none.
        if (compressRunnable != null && handler != null) {
            handler.removeMessages(CHOSE_PHOTO_FINISH);
            compressRunnable = null;
        }
    }

    @Override
    public String getCurrentFunctionName() {
        return "PicTrans";
    }

    @Override
    protected boolean isShowLangTitle() {
        return true;
    }

    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);
        setContentView(R.layout.fragment_pic_trans);

        setLangBarOver(true);
        removePreviewLayout();
        setTopViewStyle();
        setDefaultLang("1", "2");
        cl_title_layout_b.setBackgroundResource(R.color.transparent);
        findViewById(R.id.lang_bar_diver).setBackgroundResource(R.color.transparent);
        tv_person = (TextView) findViewById(R.id.tv_person);

        // The handler must exist before compress below, which checks it for pending messages and
        // whose worker thread posts to it.
        handler = new PictureHandler(this);
        iv_anim = (ImageView) findViewById(R.id.iv_anim);
        preview_iv = (PhotoView) findViewById(R.id.preview_iv);

        Bundle arguments = getArguments();
        if (arguments != null && !TextUtils.isEmpty(arguments.getString("key_picture_path"))) {
            picturePath = arguments.getString("key_picture_path");
            // An argument image is compressed right away. This runs before the camera views are
            // bound; it only needs preview_iv and the handler, and mCamera is still null here.
            compress(picturePath);
        }
        mPreview = (CameraPreview) findViewById(R.id.camera_preview);
        iv_photo_box = (ImageView) findViewById(R.id.iv_photo_box);
        iv_tack_pic = (ImageView) findViewById(R.id.iv_tack_pic);
        iv_txt_edit = (ImageView) findViewById(R.id.iv_txt_edit);

        RelativeLayout id_rl_cp_view = (RelativeLayout) findViewById(R.id.id_rl_cp_view);
        // A single tap zooms out one step and a double tap zooms in one step.
        DoubleClickConfig.registerDoubleClickListener(id_rl_cp_view, new DoubleClickConfig.OnDoubleClickListener() {
            @Override
            public void OnSingleClick(View v) {
                zoomDown();
            }

            @Override
            public void OnDoubleClick(View v) {
                zoomUp();
            }
        });

        iv_photo_box.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 相册
                Intent gallery_intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                gallery_intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                startActivityForResult(gallery_intent, FLAG_CHOOSE_PICTURE);
            }
        });
        iv_tack_pic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only sets the flag; the capture itself happens in the next preview frame
                // delivered to the callback set in startCamera.
                isFrame = true;
            }
        });
        iv_txt_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toggleFlash();
            }
        });

        tv_person.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Human translation needs a login, and both current languages must appear in the
                // "WrittenTranslation" list. The attached image is filePath first, else
                // picturePath, and without either the screen opens with no picture.
                if (InfoManager.getInstance().isLogin()) {
                    boolean isSourceSupport = LanguageManager.getInstance().queryLangInfoByCode("WrittenTranslation", LanguageManager.getInstance().getResource().code) != null;
                    boolean targetSupport = LanguageManager.getInstance().queryLangInfoByCode("WrittenTranslation", LanguageManager.getInstance().getTarget().code) != null;
                    if (!isSourceSupport) {
                        ToastUtil.showMessage("人工翻译暂不支持该原语种的翻译");
                        return;
                    }
                    if (!targetSupport) {
                        ToastUtil.showMessage("人工翻译暂不支持该目标语种的翻译");
                        return;
                    }
                    Bundle bundle = new Bundle();
                    bundle.putInt("fileType", 1);//图片文件类型
                    String url = "";
                    if (!TextUtils.isEmpty(filePath)) {
                        url = filePath;
                    } else if (!TextUtils.isEmpty(picturePath)) {
                        url = picturePath;
                    }
                    if (!TextUtils.isEmpty(url)) {
                        PersonWrittenTransActivity.enterWithPic(getActivity(), LanguageManager.getInstance().getResource().code, LanguageManager.getInstance().getTarget().code, url);
                    } else {
                        PersonWrittenTransActivity.enter(getActivity(), "image", "", 0);
                    }
                } else {
                    InfoManager.goLogin(getContext());
                }
            }
        });
        preview_iv.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
            @Override
            public void onViewTap(View view, float x, float y) {
                // Toggling only works once a result is shown. The title bar slides out of the top
                // and tv_person out of the bottom together, and they come back the same way.
                if (isResultOk) {
                    //控制显隐并加动画
                    TransitionManager.beginDelayedTransition(((ViewGroup) cl_title_layout_b.getParent()),
                            new TransitionSet()
                                    .addTransition(new Slide(Gravity.TOP).setDuration(400)
                                            .addTarget(cl_title_layout_b))
                                    .addTransition(new Slide(Gravity.BOTTOM).setDuration(400)
                                            .addTarget(tv_person)));
                    if (cl_title_layout_b.getVisibility() == View.VISIBLE) {
                        cl_title_layout_b.setVisibility(View.GONE);
                        tv_person.setVisibility(View.GONE);

                    } else {
                        cl_title_layout_b.setVisibility(View.VISIBLE);
                        tv_person.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }

    /**
     * Resets the translation to 0 and drops the animator, so the next startAnim starts a fresh
     * animation from the top.
     */
    private void endAnim() {
        if (objectAnimator != null) {
            objectAnimator.end();
            iv_anim.setTranslationY(0);
            objectAnimator = null;
        }
        iv_anim.setVisibility(View.GONE);
    }

    /**
     * Called from outside this class. The visibility check keeps repeated calls from stacking a
     * second infinite animator. Travel is the parent height minus dp_192; for example, a 1920 px
     * parent and a 576 px dimension give 1344 px per one-second pass, restarting at 0.
     */
    public void startAnim() {
        hideLoadingView();
        if (iv_anim.getVisibility() == View.VISIBLE) {
            return;
        }
        iv_anim.setVisibility(View.VISIBLE);
        ViewGroup parent = (ViewGroup) iv_anim.getParent();
        int height = parent.getHeight();
        float anim_des = height - getResources().getDimension(R.dimen.dp_192);
        objectAnimator = ObjectAnimator.ofFloat(iv_anim, "translationY", anim_des);
        objectAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        objectAnimator.setRepeatMode(ObjectAnimator.RESTART);
        objectAnimator.setDuration(1000);
        objectAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        objectAnimator.start();
    }

    /**
     * Restyles the shared title bar in white for the dark camera background and wires the back and
     * more-menu buttons.
     */
    @Override
    protected void setTopViewStyle() {
        iv_frag_back_b.setVisibility(View.VISIBLE);
        iv_frag_back_b.setImageResource(R.drawable.arrow_left_white);
        iv_frag_back_b.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().finish();
            }
        });
        tv_resource_lang.setTextColor(0xffffffff);
        tv_target_lang.setTextColor(0xffffffff);
        Drawable drawable = getResources().getDrawable(R.drawable.iv_t_arrow_white);
        // setCompoundDrawables draws a drawable at its current bounds, so the bounds are set to
        // its intrinsic size first.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        tv_resource_lang.setCompoundDrawables(null, null, drawable, null);
        tv_target_lang.setCompoundDrawables(null, null, drawable, null);
        iv_frag_ft_arrow_b.setImageResource(R.drawable.icon_change_white);


        iv_frag_back_b.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        iv_frag_right_b_iv.setImageResource(R.drawable.icon_pic_more);
        iv_frag_right_b_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The menu is refused while the scan animation runs, so save, compare or
                // re-translate are not offered mid-translation.
                if (iv_anim.getVisibility() == View.VISIBLE) {
                    ToastUtil.showMessage("正在翻译中,请稍等！");
                    return;
                }
                showPopupWindow();
            }
        });

    }

    /**
     * Builds the menu once on first use and keeps the instance, so later calls only show or
     * dismiss it.
     */
    private void showPopupWindow() {
        if (popupWindow == null) {
            popupWindow = new PopupWindow(getContext());
            View view = View.inflate(getContext(), R.layout.popup_pic_more, null);
            tv_save = view.findViewById(R.id.tv_save);
            tv_source_trans = view.findViewById(R.id.tv_source_trans);
            tv_re_translate = view.findViewById(R.id.tv_re_translate);
            tv_save.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!isResultOk) {
                        ToastUtil.showMessage("未检测到翻译结果");
                        return;
                    }
                    popupWindow.dismiss();
                    // Saving copies the preview's drawing cache with createBitmap so the cache can
                    // be turned off. Utils.saveImage runs on the io scheduler, and the returned
                    // path reaches the main thread. There a media-scan broadcast makes the file
                    // visible to gallery apps.
                    Observable.create(new ObservableOnSubscribe<String>() {
                        @Override
                        public void subscribe(ObservableEmitter<String> e) throws Exception {
                            try {
                                preview_iv.setDrawingCacheEnabled(true);
                                Bitmap bitmap = Bitmap.createBitmap(preview_iv.getDrawingCache());
                                preview_iv.setDrawingCacheEnabled(false);
                                String s = Utils.saveImage(getContext(), bitmap);
                                e.onNext(s);
                                e.onComplete();
                            } catch (Exception e1) {
                                e1.printStackTrace();
                                e.onError(e1);
                            }

                        }
                    }).subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Consumer<String>() {
                                @Override
                                public void accept(String s) throws Exception {
                                    ToastUtil.showMessage("图片已保存到" + s);
                                    Uri uri = Uri.fromFile(new File(s));
                                    getContext().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
                                }
                            }, new Consumer<Throwable>() {
                                @Override
                                public void accept(Throwable throwable) throws Exception {
                                    ToastUtil.showMessage("图片保存失败");
                                }
                            });
                }
            });
            tv_source_trans.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!isResultOk) {
                        ToastUtil.showMessage("未检测到翻译结果");
                        return;
                    }
                    popupWindow.dismiss();
                    Intent intent = new Intent(getContext(), TextCompareActivity.class);
                    ArrayList<TransCompareBean> transCompareBeans = mPresenter.getSerializableData();
                    // An empty list closes the menu without opening the comparison screen.
                    if (transCompareBeans.size() == 0) {
                        return;
                    }
                    intent.putExtra("pic_text_list", transCompareBeans);
                    if (!TextUtils.isEmpty(filePath)) {
                        intent.putExtra("pic_url", filePath);
                    } else if (!TextUtils.isEmpty(picturePath)){
                        intent.putExtra("pic_url", picturePath);
                    }
                    intent.putExtra("srcLanguage", LanguageManager.getInstance().getResource().code);
                    intent.putExtra("tarLanguage", LanguageManager.getInstance().getTarget().code);
                    startActivity(intent);
                }
            });
            tv_re_translate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    popupWindow.dismiss();
                    reTranslate();
                }
            });
            popupWindow.setContentView(view);
            // A transparent background, together with outside touch, lets a touch outside the menu
            // dismiss it.
            popupWindow.setBackgroundDrawable(new ColorDrawable(0));
            popupWindow.setOutsideTouchable(true);
            popupWindow.setTouchable(true);
            popupWindow.setAnimationStyle(R.style.QMUI_Animation_PopDownMenu_Center);

            popupWindow.setWidth((int) getResources().getDimension(R.dimen.dp_90));
            popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            popupWindow.setFocusable(true);
        }
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        } else {
            // Anchors under the title bar, shifted right by the bar width minus dp_100, so the
            // menu sits near the right edge.
            popupWindow.showAsDropDown(cl_title_layout_b,
                    (int) (cl_title_layout_b.getWidth() - getResources().getDimension(R.dimen.dp_100)), (int) getResources().getDimension(R.dimen.dp_10));
        }

    }

    /**
     * Prefers picturePath, unlike the other places, which prefer filePath. For a gallery image
     * filePath already holds the scaled copy, which is compressed again. With neither path set
     * nothing happens.
     */
    private void reTranslate() {
        if (!TextUtils.isEmpty(picturePath)) {
            compress(picturePath);
        } else if (!TextUtils.isEmpty(filePath)){
            compress(filePath);
        }
    }

    /**
     * Opens the camera only when none is held, so repeated calls reuse it. If opening throws, a
     * toast is shown and mCamera stays null, so the preview and focus loop are skipped.
     */
    private void startCamera() {
        try {
            if (mCamera == null) {
                mCamera = Camera.open();
                mCamera.setPreviewCallback(new Camera.PreviewCallback() {
                    @Override
                    public void onPreviewFrame(byte[] data, Camera camera) {
                        // The flag is cleared before the frame is processed, so one tap yields one
                        // saved frame.
                        while (isFrame) {
                            isFrame = false;
                            Camera.Size size = mCamera.getParameters().getPreviewSize();

                            // Preview frames arrive as NV21, the camera's default preview format,
                            // and are encoded to JPEG at full quality before being decoded to a
                            // bitmap.
                            YuvImage yuvimage = new YuvImage(
                                    data,
                                    ImageFormat.NV21,
                                    size.width,
                                    size.height,
                                    null);
                            ByteArrayOutputStream baos = new ByteArrayOutputStream();
                            yuvimage.compressToJpeg(new Rect(0, 0, size.width, size.height), 100, baos);// JPG图片的质量[0-100],100最高
                            byte[] rawImage = baos.toByteArray();

                            try {
                                baos.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            handleAndSaveBitmap(rawImage);
                        }
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.showMessage("启动照相机失败，请检查设备并打开权限");
        }
        if (mCamera != null) {
            mPreview.setCamera(mCamera);
            startFocus();
        }
    }

    @Override
    protected void onFragmentStartLazy() {
        super.onFragmentStartLazy();
        // The camera is restarted only in camera mode while no captured or picked image is shown.
        if (TextUtils.isEmpty(picturePath) && preview_iv.getVisibility() == View.GONE) {
           startCamera();
        }
    }

    @Override
    protected void onFragmentStopLazy() {
        super.onFragmentStopLazy();
        // The preview callback is cleared and the focus loop stopped before release, so no frame
        // or focus message reaches a released camera.
        if (TextUtils.isEmpty(picturePath) && mCamera != null) {
            mCamera.setPreviewCallback(null);
            stopFocus();
            releaseCamera();
        }
    }

    /**
     * Removes any pending focus message before posting one, so only one loop runs. The handler
     * reposts it every FOCUS_DURATION until stopFocus.
     */
    private void startFocus() {
        stopFocus();
        handler.sendEmptyMessageDelayed(FLAG_AUTO_FOCUS, FOCUS_DURATION);
    }

    private void stopFocus() {
        handler.removeMessages(FLAG_AUTO_FOCUS);
    }

    private void releaseCamera() {
        if (mCamera != null) {
            // The preview is detached before the camera is released.
            mPreview.setCamera(null);
            mCamera.release();
            mCamera = null;
        }
    }

    /**
     * Example: with getMaxZoom 30, stepping down from zoomValue 3 to 2 sets zoom to 2 / 5 * 30 =
     * 12. At 0 it stays at 0.
     */
    public void zoomDown() {
        if (mCamera == null) return;
        Camera.Parameters p = mCamera.getParameters();
        if (!p.isZoomSupported()) {
            return;
        }
        if (zoomValue > 0) {
            zoomValue--;
            int value = (int) (zoomValue * 1.0f / ZOOM_FACTOR * p.getMaxZoom());
            p.setZoom(value);
            mCamera.setParameters(p);
        } else {
            zoomValue = 0;
        }
    }

    /**
     * Stepping from 4 to 5 sets zoom to getMaxZoom. At 5 further taps only show a toast.
     */
    public void zoomUp() {
        if (mCamera == null) return;
        Camera.Parameters p = mCamera.getParameters();
        if (!p.isZoomSupported()) {
            return;
        }
        if (zoomValue < ZOOM_FACTOR) {
            zoomValue++;
            int value = (int) (zoomValue * 1.0f / ZOOM_FACTOR * p.getMaxZoom());
            p.setZoom(value);
            mCamera.setParameters(p);
        } else {
            zoomValue = ZOOM_FACTOR;
            ToastUtil.showMessage("已放大到最大级别");
        }
    }

    public void toggleFlash() {
        if (mCamera == null) return;
        Camera.Parameters p = mCamera.getParameters();
        // Only switches between OFF and TORCH. Any other mode, including null, which the camera
        // reports when flash is unsupported, only shows the toast.
        if (Camera.Parameters.FLASH_MODE_OFF.equals(p.getFlashMode())) {
            p.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
            mCamera.setParameters(p);
        } else if (Camera.Parameters.FLASH_MODE_TORCH.equals(p.getFlashMode())) {
            p.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
            mCamera.setParameters(p);
        } else {
            ToastUtil.showMessage("Flash mode setting is not supported.");
        }
    }

    /**
     * Turns the torch off before a captured frame is shown.
     */
    public void closeFlash() {
        if (mCamera == null) return;
        Camera.Parameters p = mCamera.getParameters();
        if (Camera.Parameters.FLASH_MODE_TORCH.equals(p.getFlashMode())) {
            p.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
            mCamera.setParameters(p);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == FLAG_CHOOSE_PICTURE && resultCode == Activity.RESULT_OK) {
            Uri uri = data.getData();
            // filePath starts as the raw gallery path. CompressRunnable later replaces it with the
            // scaled copy.
            filePath = getUrl(uri);
            mPresenter.reSetUrl();
            compress(filePath);
        }
    }

    /**
     * Runs on a plain thread started by compress. It scales the image to the app screen size,
     * stores the result in the fragment's filePath and posts CHOSE_PHOTO_FINISH, unless a newer
     * compress or the end of the view has replaced it. A null result makes the handler just hide
     * the loading view.
     */
    private class CompressRunnable implements Runnable {
        /**
         * Source path for this job. It shadows the fragment field, which run sets through
         * PictureTransFragment.this.
         */
        private String filePath;

        public CompressRunnable(String filePath) {
            this.filePath = filePath;
        }

        @Override
        public void run() {
            Message message = handler.obtainMessage();
            message.what = CHOSE_PHOTO_FINISH;
            int[] appScreenSize = DeviceInfo.getAppScreenSize(getContext());
            String uploadFilePath = Utils.saveBitmap(filePath, appScreenSize[0], appScreenSize[1]);
            // A newer compress, or onDestroyViewLazy, has replaced this job, so its scaled file is
            // neither stored nor posted.
            if (compressRunnable != this) return;
            PictureTransFragment.this.filePath = uploadFilePath;
            message.obj = uploadFilePath;
            message.sendToTarget();
        }

    }

    /**
     * Puts the fragment in translating state: loading shown, result flag cleared, preview visible.
     * In camera mode it stops frames and focus and releases the camera 500 ms later.
     */
    private void compress(String filePath) {
        showLoadingView();
        isResultOk = false;
        preview_iv.setVisibility(View.VISIBLE);
        if (TextUtils.isEmpty(picturePath) && mCamera != null) {
            mCamera.setPreviewCallback(null);
            stopFocus();
            preview_iv.postDelayed(new Runnable() {
                @Override
                public void run() {
                    releaseCamera();
                }
            }, 500);
        }
        iv_frag_right_b_iv.setVisibility(View.VISIBLE);
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }

        // A finish message still queued from an older job is removed, so only the newest job's
        // result is handled.
        if (compressRunnable != null && handler.hasMessages(CHOSE_PHOTO_FINISH)) {
            handler.removeMessages(CHOSE_PHOTO_FINISH);
        }

        // The original image is shown at once while the scaled copy is made off the main thread.
        // Assigning compressRunnable makes any older thread still running discard its result.
        GlideImageLoader.with(getContext(), filePath, R.drawable.default_holder, R.drawable.default_holder, preview_iv);
        compressRunnable = new CompressRunnable( filePath);
        new Thread(compressRunnable).start();
    }

    /**
     * Resets the presenter's URL, then turns the JPEG bytes into a bitmap, rotates it by 90
     * degrees and saves it. The saved path goes to the handler as TAKE_PHOTO_FINISH. The rotated
     * bitmap stays in the field for drawing.
     */
    private synchronized void handleAndSaveBitmap(byte[] data) {
        mPresenter.reSetUrl();
        Bitmap frameBitmap = Utils.Bytes2Bitmap(data);
        bitmap = Utils.rotate(frameBitmap, 90);
        filePath = Utils.saveImageFile(getContext(), bitmap);
        Message message = handler.obtainMessage();
        message.what = TAKE_PHOTO_FINISH;
        message.obj = filePath;
        message.sendToTarget();
        if (frameBitmap != null && !frameBitmap.isRecycled()) {
            frameBitmap.recycle();
        }
    }

    /**
     * Looks up the file path of a picked content URI through the MediaStore DATA column. It
     * returns null for a null URI or an empty path. managedQuery leaves the cursor's lifecycle to
     * the activity.
     */
    private String getUrl(Uri uri) {
        String img_path = null;
        if (uri == null) {
            return null;
        }
        String[] proj = {MediaStore.Images.Media.DATA};
        Cursor actualimagecursor = getActivity().managedQuery(uri, proj, null, null, null);
        int actual_image_column_index = actualimagecursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);// 获取图片路径
        actualimagecursor.moveToFirst();
        img_path = actualimagecursor.getString(actual_image_column_index);
        if (!TextUtils.isEmpty(img_path)) return img_path;
        return null;
    }

    /**
     * Static, holding the fragment through a SoftReference, so queued messages do not keep the
     * fragment strongly reachable. Messages that arrive after it is collected are dropped.
     */
    private static class PictureHandler extends Handler {
        private SoftReference<PictureTransFragment> softReference;

        public PictureHandler(PictureTransFragment pictureTransFragment) {
            softReference = new SoftReference<>(pictureTransFragment);
        }

        @Override
        public void handleMessage(Message msg) {
            if (softReference == null || softReference.get() == null) return;
            final PictureTransFragment ptf = softReference.get();
            if (msg.what == ptf.FLAG_AUTO_FOCUS) {
                if (ptf.mCamera != null && ptf.safeToTakePicture) {
                    // Restarts the preview and triggers autofocus without a callback. The
                    // reschedule below runs even with no camera, so the loop ends only when
                    // stopFocus removes the message.
                    ptf.mCamera.startPreview();
                    ptf.mCamera.autoFocus(null);
                }
                sendEmptyMessageDelayed(ptf.FLAG_AUTO_FOCUS, ptf.FOCUS_DURATION);
            } else if (msg.what == ptf.TAKE_PHOTO_FINISH) {
                // The message comes from a frame of the open camera, so mCamera is used directly.
                // Frames and focus stop, the rotated bitmap is shown, the camera is released 500
                // ms later and the saved path is uploaded.
                if (msg.obj == null) return;
                ptf.closeFlash();
                ptf.preview_iv.setVisibility(View.VISIBLE);
                ptf.mCamera.setPreviewCallback(null);
                ptf.stopFocus();
                ptf.preview_iv.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ptf.releaseCamera();
                    }
                }, 500);
                ptf.iv_frag_right_b_iv.setVisibility(View.VISIBLE);
                ptf.preview_iv.setImageBitmap(ptf.bitmap);
                String filePath = msg.obj.toString();
                ptf.showLoadingView();
                ptf.mPresenter.uploadImg(filePath);
            } else if (msg.what == ptf.CHOSE_PHOTO_FINISH) {
                // A null path means the scaled save gave nothing, so only the loading view is
                // hidden.
                if (msg.obj == null){
                    ptf.hideLoadingView();
                    return;
                }
                String filePath = msg.obj.toString();
                SimpleTarget<Bitmap> target = new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        // A copy: the field bitmap is drawn on and recycled here, while Glide keeps
                        // and reuses its own.
                        ptf.bitmap = resource.copy(Bitmap.Config.ARGB_8888, true);
                    }
                };
                // A copy of the decoded bitmap arrives asynchronously and becomes the canvas for
                // showTransText. The upload starts at once on the scaled file.
                Glide.with(ptf).asBitmap().load(filePath).into(target);
                ptf.mPresenter.uploadImg(filePath);
            }
        }
    }

    /**
     * Called from outside this class with the recognition result. An empty list stops the
     * animation, shows a toast and leaves isResultOk false. Otherwise the drawn bitmap is shown,
     * the title bar turns dark, tv_person slides in and saving and comparing are enabled.
     */
    public void showTransText(List<OcrBean> data) {
        if (data.size() == 0) {
            endAnim();
            ToastUtil.showMessage("未识别成功");
            return;
        }
        // Draws into the field bitmap. That bitmap is the rotated camera frame from
        // handleAndSaveBitmap, or a copy of the image Glide decoded for a picked or passed-in
        // file.
        addTranslateTextToBitmap(bitmap, data);
        preview_iv.setImageBitmap(bitmap);
        cl_title_layout_b.setBackgroundResource(R.color.black_202020);
        TransitionManager.beginDelayedTransition(((ViewGroup) tv_person.getParent()),
                new TransitionSet().addTransition(new Slide(Gravity.BOTTOM).setDuration(400)
                        .addTarget(tv_person)));
        tv_person.setVisibility(View.VISIBLE);
        isResultOk = true;
        endAnim();
    }

    /**
     * Darkens the whole image with a translucent black, then draws each box's translation over it.
     * Boxes with no translation or no vertices are skipped. Vertices 0 and 1 are used as the top
     * edge and vertex 3 as the corner below vertex 0, so each non-empty vertex list needs at least
     * four points.
     */
    private void addTranslateTextToBitmap(Bitmap bitmap, List<OcrBean> data) {
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(getResources().getColor(R.color.white));
        Paint bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        bgPaint.setColor(getResources().getColor(R.color.transparent_black_30));
        canvas.drawRect(0, 0, bitmap.getWidth(), bitmap.getHeight(), bgPaint);
        for (OcrBean ocrBean : data) {
            String translation = ocrBean.getTranslation();
            if (TextUtils.isEmpty(translation) || ocrBean.getVerticesList() == null || ocrBean.getVerticesList().size() == 0)
                continue;

            int x1 = ocrBean.getVerticesList().get(0).getX();
            int y1 = ocrBean.getVerticesList().get(0).getY();
            int x2 = ocrBean.getVerticesList().get(1).getX();
            int y2 = ocrBean.getVerticesList().get(1).getY();
            int x3 = ocrBean.getVerticesList().get(2).getX();
            int y3 = ocrBean.getVerticesList().get(2).getY();
            int x4 = ocrBean.getVerticesList().get(3).getX();
            int y4 = ocrBean.getVerticesList().get(3).getY();
            // The size is reset for each box because measurePaint shrinks the shared paint.
            paint.setTextSize(getResources().getDimension(R.dimen.sp_18));

            // A top edge rising or falling more than 10 px counts as slanted text. For example,
            // (0,0) to (100,30) is drawn along the edge; (0,0) to (100,5) is drawn horizontally.
            if (Math.abs(y1 - y2) > 10) {
                //斜向文字
                int W = Math.abs(x2 - x1);
                int H = Math.abs(y2 - y1);

                int w = Math.abs(x4 - x1);
                int h = Math.abs(y4 - y1);
                int boxWidth = (int) Math.sqrt(Math.pow(W, 2) + Math.pow(H, 2));
                int boxHeight = (int) Math.sqrt(Math.pow(w, 2) + Math.pow(h, 2));

                paint = measurePaint(paint, translation, boxWidth, boxHeight);
                Rect textBound = new Rect();
                paint.getTextBounds(translation, 0, translation.length(), textBound);
                int tWidth = textBound.width();
                int tHeight = textBound.height();
                float charWidth = tWidth * 1.0f / translation.length();
                float charHeight = tHeight;

                // Wrapping rule: chars per line = floor(boxWidth / average char width), at least
                // 1, and lines = ceil(chars / chars per line). Example: text 300 px wide with 10
                // chars in a 120 px box gives charWidth 30, itemLength 4 and segments 3. The
                // chunks are chars 0-4, 4-8 and 8-10.
                if (tWidth > boxWidth) {
                    // Wrapping rule: chars per line = floor(boxWidth / average char width), at
                    // least 1, and lines = ceil(chars / chars per line). Example: text 300 px wide
                    // with 10 chars in a 120 px box gives charWidth 30, itemLength 4 and segments
                    // 3, so the chunks are chars 0-4, 4-8 and 8-10.
                    int itemLength = Math.max(1, (int) Math.floor(boxWidth / charWidth));//每行可容纳文字数
                    int segments = (int) Math.ceil(translation.length() * 1.0f / itemLength);//分成几段,是几行

                    // Each line's path is the top edge shifted by i line heights, split by the
                    // edge's slope. Example: charHeight 20, W 120, H 50, boxWidth 130 give a
                    // line-1 shift of tempX ceil(7.69) = 8 and tempY ceil(18.46) = 19.
                    for (int i = 0; i < segments; i++) {
                        Path path = new Path();
                        int tempY = (int) Math.ceil(i * charHeight * W / boxWidth);
                        int tempX = (int) Math.ceil(i * charHeight * H / boxWidth);
                        path.moveTo(x1 + tempX, y1 + tempY);
                        path.lineTo(x2 + tempX, y2 + tempY);
                        String substring = translation.substring(itemLength * i,
                                itemLength * i + itemLength > translation.length() ? translation.length() : itemLength * i + itemLength);
                        canvas.drawTextOnPath(substring, path, 0, 0, paint);
                    }

                } else {
                    // Fits on one line: the path along the top edge is the text baseline.
                    Path path = new Path();
                    path.moveTo(x1, y1);
                    path.lineTo(x2, y2);
                    canvas.drawTextOnPath(translation, path, 0, 0, paint);
                }
            } else {
                //水平文字
                int boxWidth = (x2 - x1);
                int boxHeight = (y4 - y1);
                paint = measurePaint(paint, translation, boxWidth, boxHeight);
                Rect textBound = new Rect();
                paint.getTextBounds(translation, 0, translation.length(), textBound);
                int tWidth = textBound.width();
                int tHeight = textBound.height();

                if (tWidth > boxWidth) {
                    float charWidth = tWidth * 1.0f / translation.length();
                    float charHeight = tHeight;
                    int itemLength = Math.max(1, (int) Math.floor(boxWidth / charWidth));//每行可容纳文字数
                    int segments = (int) Math.ceil(translation.length() * 1.0f / itemLength);//分成几段,是几行
                    for (int i = 0; i < segments; i++) {
                        String substring = translation.substring(itemLength * i,
                                itemLength * i + itemLength > translation.length() ? translation.length() : itemLength * i + itemLength);
                        // Baselines start 1.2 line heights below y1 and step by one line height.
                        // For example, charHeight 20 gives y1 + 24, y1 + 44 and y1 + 64.
                        canvas.drawText(substring, x1,
                                y1 + i * charHeight + charHeight * 1.2f, paint);
                    }

                } else {
                    canvas.drawText(translation, x1, y1 + tHeight * 1.2f, paint);
                }
            }
        }
        canvas.save();
    }

    /**
     * Shrinks the text size by 1 px per recursion until the text fits. When the text is wider than
     * the box, the line count is ceil(tWidth / boxWidth), and that many line heights must fit
     * boxHeight; otherwise one line height must. Example: 300 px text in a 120 px box needs 3
     * lines, and at 20 px height that is 60 > 50, so the size drops. The same paint is changed and
     * returned.
     */
    private Paint measurePaint(Paint paint, String translation, int boxWidth, int boxHeight) {

        Rect textBound = new Rect();
        paint.getTextBounds(translation, 0, translation.length(), textBound);
        int tWidth = textBound.width();
        int tHeight = textBound.height();

        if (tWidth > boxWidth) {
            int segments = (int) Math.ceil(tWidth * 1.0f / boxWidth);//分成几段,是几行
            if (tHeight * segments > boxHeight) {
                paint.setTextSize(paint.getTextSize() - 1);
                measurePaint(paint, translation, boxWidth, boxHeight);
            }
        } else {
            if (tHeight > boxHeight) {
                paint.setTextSize(paint.getTextSize() - 1);
                measurePaint(paint, translation, boxWidth, boxHeight);
            }
        }
        return paint;

    }

    /**
     * Called from outside this class when translation fails. It clears the busy state and shows
     * tv_person so human translation can still be started, with saving and comparing still
     * disabled.
     */
    public void showTransTextFail() {
        hideLoadingView();
        endAnim();
        isResultOk = false;
        tv_person.setVisibility(View.VISIBLE);
    }

}
