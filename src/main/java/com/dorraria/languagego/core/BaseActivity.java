/*
 * Provides a shared activity shell. Every screen sets a base layout, and the subclass content goes
 * into a container inside it; an optional title bar and an overlay area are each inflated lazily
 * from a view stub. onCreate registers the activity with ActivityManager, lets the subclass create
 * its presenter, attaches this activity as the presenter's view, sets the base layout and draws
 * under a transparent status bar. The overlay holds the network-error view, the empty-data view
 * and arbitrary float views, and hides itself once its last child is removed. onDestroy detaches
 * the presenter, unregisters the activity and dismisses any loading dialog.
 */
package com.dorraria.languagego.core;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewCompat;
import android.support.v7.app.AppCompatActivity;
import android.transition.Slide;
import android.transition.TransitionManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dorraria.languagego.R;
import com.dorraria.languagego.manager.ActivityManager;
import com.dorraria.languagego.utils.DeviceUtils;
import com.dorraria.languagego.utils.LogUtils;
import com.dorraria.languagego.utils.ToastUtil;

/**
 * onCreate casts this activity to V without a check, so a subclass must actually implement the V
 * its presenter expects. A mismatch only surfaces when the presenter uses the view as that type.
 */
public abstract class BaseActivity<V extends ILoadingView, P extends BasePresenter<V>> extends AppCompatActivity implements ILoadingView {
    /**
     * Intent extra key: goActivity stores a Bundle under it and getBundle reads it back.
     */
    public static final String BUNDLE = "bundle";

    protected RelativeLayout root_view;//基本容器

    /**
     * Looked up in initBaseView, so it stays null until a setContentView overload has run.
     */
    protected FrameLayout content_container;

    /**
     * Inflated from a view stub by createFloatViewContainer. It stays null until one of the show
     * methods runs, which is why the hide methods return early on null.
     */
    private FrameLayout fl_float_view;
    protected P mPresenter;
    /**
     * Created on demand and set back to null on hide, so a show after a hide builds a new dialog.
     */
    private LoadingDialog loadingDialog;
    private View net_work_error_view;//网络错误
    private View empty_view;//空白页面

    @Override
    public void showLoadingView() {
        // Reuses the current dialog and calls show only when it is not already showing, so
        // repeated calls never stack dialogs.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    /**
     * Clears every transient state at once: the loading dialog, the error view and the empty view.
     */
    public void hideEmptyView() {
        hideLoadingView();
        hideNetWorkErrorView();
        hideNoDataView();
    }

    @Override
    public void hideLoadingView() {
        // runOnUiThread runs the block immediately when already on the UI thread and queues it
        // otherwise. Clearing the field there means the next showLoadingView creates a fresh
        // dialog.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                    loadingDialog = null;
                }
            }
        });
    }

    public Bundle getBundle() {
        // Returns null when the activity was started without the BUNDLE extra, as the goActivity
        // overloads without a Bundle do.
        return getIntent().getBundleExtra(BUNDLE);
    }

    /**
     * Title bar height in pixels, from the dp_46 dimension. It is set only when the title bar is
     * first created and is 0 before that.
     */
    protected int titleBarHeight;

    /**
     * Status bar height in pixels, read in onCreate. It is added to the title bar height so the
     * bar reaches under the transparent status bar.
     */
    protected int statusHeight;


    /**
     * Locks the screen to portrait. It is called from onCreate and is public and non-final, so a
     * subclass can override it.
     */
    public void setScreenOrientation() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pushed onto ActivityManager here and popped again in onDestroy.
        ActivityManager.getInstance().push(this);
        // createPresenter must assign mPresenter before this point; attachView is skipped when it
        // is left null.
        createPresenter();
        setScreenOrientation();
        if (mPresenter != null) {
            mPresenter.attachView((V) this);
        }
        // super.setContentView is used because this class's own overrides expect the base layout
        // to exist already and would look up a container that is not there yet.
        super.setContentView(R.layout.activity_base);

        statusHeight = DeviceUtils.getStatusHeight(this);


        // Lets the window draw its own system bar background and lays content out full screen
        // behind a transparent status bar. The title bar later makes up the gap with statusHeight.
        Window window = this.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.setStatusBarColor(Color.TRANSPARENT);
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);


        // Turns off fitsSystemWindows on the first child of the content frame so the status bar
        // inset does not pad it, then re-requests insets so the change applies.
        ViewGroup mContentView = window.findViewById(Window.ID_ANDROID_CONTENT);
        View mChildView = mContentView.getChildAt(0);
        if (mChildView != null) {
            mChildView.setFitsSystemWindows(false);
            ViewCompat.requestApplyInsets(mChildView);
        }


        // On API 23+ this sets the system UI flags again: the same layout flags plus the
        // light-status-bar flag, which gives dark icons.
        setStatusBarFontColor(true);


        setupWindowAnimations();
    }

    private void setupWindowAnimations() {
        // Only the exit transition is set: a 300 ms slide when this activity leaves for another.
        Slide slide = new Slide();
        slide.setDuration(300);
        getWindow().setExitTransition(slide);

    }

    /**
     * Subclasses assign mPresenter here. It runs before attachView in onCreate.
     */
    protected abstract void createPresenter();

    @Override
    protected void onDestroy() {
        // Detaching clears the presenter's view reference, so later results no longer reach this
        // activity. The dialog is dismissed as well, so it does not outlive the window.
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.detachView();
        }
        ActivityManager.getInstance().pop(this);

        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    /**
     * Subclass layouts are inflated into content_container inside the base layout, not set as the
     * whole window. This must be called after super.onCreate so the base layout already exists.
     */
    @Override
    public void setContentView(int layoutResID) {
        initBaseView();
        addSubContentView(layoutResID);
    }

    private void addSubContentView(int layoutResID) {
        LayoutInflater layoutInflater = getLayoutInflater();
        // With attachToRoot true, the inflated views go straight into content_container and take
        // their layout params from it.
        layoutInflater.inflate(layoutResID, content_container, true);
    }

    /**
     * Passing 0 as the anchor clears the BELOW rule. The content then starts at the top and the
     * title bar overlays it instead of pushing it down.
     */
    public void setTitleBarOverMode() {
        //设置title置顶
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) content_container.getLayoutParams();
        layoutParams.addRule(RelativeLayout.BELOW, 0);
        content_container.setLayoutParams(layoutParams);
    }

    @Override
    public void setContentView(View view) {
        initBaseView();
        addSubContentView(view);
    }

    private void initBaseView() {
        content_container = findViewById(R.id.content_container);
        root_view = findViewById(R.id.activity_base_container);
    }

    private void addSubContentView(View view) {
        content_container.addView(view);
    }

    protected TitleViews titleViews;


    /**
     * Inflates the title bar on first use and returns the cached holder afterwards. Every title
     * and status-bar setter goes through here.
     */
    protected TitleViews createTitleBar() {
        if (titleViews == null) {
            initTitleView();
        }
        return titleViews;
    }

    /**
     * Making the ViewStub visible inflates it and replaces the stub, so this may run only once.
     * createTitleBar ensures that by checking titleViews.
     */
    private void initTitleView() {
        ((ViewStub) (findViewById(R.id.view_stub_custom_title))).setVisibility(View.VISIBLE);
        titleViews = new TitleViews();
        titleViews.title_divider = findViewById(R.id.title_divider);
        titleViews.title_bar_container = findViewById(R.id.title_bar_container);

        titleViews.center_container = findViewById(R.id.center_container);
        titleViews.center_container_left_image = findViewById(R.id.center_container_left_image);
        titleViews.center_container_title_text = findViewById(R.id.center_container_title_text);
        titleViews.center_container_right_image = findViewById(R.id.center_container_right_image);
        titleViews.left_container = findViewById(R.id.left_container);
        titleViews.left_container_left_image = findViewById(R.id.left_container_left_image);

        // The left container works as a back button that finishes the activity. The click is first
        // reported to the Sensors Data tracker.
        titleViews.left_container.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                BaseActivity.this.finish();
            }
        });


        titleViews.left_container_right_image = findViewById(R.id.left_container_right_image);
        titleViews.left_container_title_text = findViewById(R.id.left_container_title_text);
        titleViews.right_container = findViewById(R.id.right_container);
        titleViews.right_container_left_image = findViewById(R.id.right_container_left_image);
        titleViews.right_container_right_image = findViewById(R.id.right_container_right_image);
        titleViews.right_container_title_text = findViewById(R.id.right_container_title_text);
        titleViews.center_container = findViewById(R.id.center_container);
        titleViews.center_container_left_image = findViewById(R.id.center_container_left_image);
        titleViews.center_container_right_image = findViewById(R.id.center_container_right_image);
        titleViews.center_container_title_text = findViewById(R.id.center_container_title_text);

        // getDimension returns pixels as a float; the cast truncates it.
        titleBarHeight = (int) getResources().getDimension(R.dimen.dp_46);


        ViewGroup.LayoutParams layoutParams = titleViews.title_bar_container.getLayoutParams();
        // The height is title plus status height because the window lays out under the status bar.
        // For example, 46dp at density 3 is 138 px; with a 72 px status bar the container becomes
        // 210 px.
        layoutParams.height = titleBarHeight + statusHeight;
        titleViews.title_bar_container.setLayoutParams(layoutParams);


        // A plain view of status-bar height sits at the top of the container as the status bar's
        // background, and setStatusBarColor colors it.
        View statusBarView = new View(this);
        titleViews.status_bar_view = statusBarView;
        titleViews.title_bar_container.addView(statusBarView, ViewGroup.LayoutParams.MATCH_PARENT, statusHeight);


        // setStatusBarFontColor does nothing below API 23, so on those versions the strip behind
        // the status bar is given the gray_f9 color instead.
        if (Build.VERSION.SDK_INT < 23) {
            setStatusBarColor(getResources().getColor(R.color.gray_f9));

        }


    }

    /**
     * Returns false both when the title bar was never created and when it is hidden.
     */
    public boolean isShowTitleBar() {
        if (titleViews != null && titleViews.title_bar_container.getVisibility() == View.VISIBLE) {
            return true;
        }
        return false;
    }

    public void hideTitleBar() {
        // If the title bar was never created, titleViews is null. The NullPointerException is
        // caught, and a toast reports it instead of the app crashing.
        try {
            titleViews.title_bar_container.setVisibility(View.GONE);

        } catch (NullPointerException e) {
            e.printStackTrace();
            ToastUtil.showMessage("TitleBar's ViewStub is not inflate");
        }
    }

    public void showTitleBar() {
        // Creates the bar if needed, so this also works as the way to add a title bar to a screen.
        createTitleBar();
        titleViews.title_bar_container.setVisibility(View.VISIBLE);
    }


    /**
     * Also makes the center text visible; the setTitle(int) overload below only sets the text.
     */
    @Override
    public void setTitle(CharSequence title) {
        createTitleBar();
        titleViews.center_container_title_text.setText(title);
        titleViews.center_container_title_text.setVisibility(View.VISIBLE);
    }


    public void setTitleBarColor(int color) {
        createTitleBar();
        titleViews.title_bar_container.setBackgroundColor(color);
    }


    /**
     * Colors the strip view, not the window's status bar, which stays transparent. It forces the
     * title bar to be created.
     */
    public void setStatusBarColor(int color) {
        createTitleBar();
        titleViews.status_bar_view.setBackgroundColor(color);
    }

    public void setStatusBarFontColor(boolean isLightColor) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // On API 23+, MIUI builds for which DeviceUtils.isMIUI_UP_V9 is false use DeviceUtils'
            // own call. Other systems use the standard flag, and both branches keep the fullscreen
            // layout flags.
            if (DeviceUtils.isMIUI() && !DeviceUtils.isMIUI_UP_V9()) {
                DeviceUtils.MIUISetStatusBarLightMode(getWindow(), isLightColor);
            } else {
                if (isLightColor) {
                    getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                } else {
                    getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

                }

            }
        }

    }

    @Override
    public void setTitle(int titleId) {
        createTitleBar();
        titleViews.center_container_title_text.setText(titleId);
    }

    /**
     * The error view is inflated once and reused. If it is already attached it is removed first,
     * so adding it again does not throw and it ends up on top of the overlay.
     */
    @Override
    public void showNetWorkErrorView(View.OnClickListener onClickListener) {
        createFloatViewContainer();
        if (net_work_error_view == null) {
            net_work_error_view = View.inflate(this, R.layout.layout_error_view, null);
        }
        if (net_work_error_view.getParent() == fl_float_view) {
            fl_float_view.removeView(net_work_error_view);
        }

        fl_float_view.addView(net_work_error_view);
        TextView tv_no_data_des = net_work_error_view.findViewById(R.id.tv_no_data_des);
        tv_no_data_des.setText("网络繁忙，请点击重试");
        LinearLayout ll_click = net_work_error_view.findViewById(R.id.ll_click);
        // Also dismisses any loading dialog so it does not cover the error view.
        hideLoadingView();

        ll_click.setOnClickListener(onClickListener);
        fl_float_view.setVisibility(View.VISIBLE);

    }

    @Override
    public void hideNetWorkErrorView() {
        // If the overlay stub was never inflated, nothing was ever shown, so there is nothing to
        // hide.
        if (fl_float_view == null) {
            return;
        }
        if (net_work_error_view != null && net_work_error_view.getParent() == fl_float_view) {
            fl_float_view.removeView(net_work_error_view);

        }

        // The overlay hides only when nothing else, such as the empty view or a float view, is
        // still in it.
        if (fl_float_view.getChildCount() == 0) {
            fl_float_view.setVisibility(View.GONE);
        }

    }

    /**
     * Follows the same attach pattern as the error view. An iconResId of -1 keeps the layout's
     * default icon.
     */
    @Override
    public void showNoDataView(String des, @DrawableRes int iconResId, View.OnClickListener onClickListener) {
        createFloatViewContainer();
        if (empty_view == null) {
            empty_view = View.inflate(this, R.layout.layout_nodata_view, null);
        }
        if (empty_view.getParent() == fl_float_view) {
            fl_float_view.removeView(empty_view);
        }

        fl_float_view.addView(empty_view);
        ImageView iv_no_data_icon = empty_view.findViewById(R.id.iv_no_data_icon);
        if (iconResId != -1) {
            iv_no_data_icon.setImageResource(iconResId);
        }
        TextView tv_no_data_des = empty_view.findViewById(R.id.tv_no_data_des);
        tv_no_data_des.setText(des);
        LinearLayout ll_click = empty_view.findViewById(R.id.ll_click);

        hideLoadingView();
        ll_click.setOnClickListener(onClickListener);
        fl_float_view.setVisibility(View.VISIBLE);

    }

    /**
     * The stub can be inflated only once, so this null check guards against a second inflation.
     */
    private void createFloatViewContainer() {
        if (fl_float_view == null) {
            ((ViewStub) findViewById(R.id.view_stub_float_view)).setVisibility(View.VISIBLE);
            fl_float_view = findViewById(R.id.fl_float_view);
        }
    }

    /**
     * Shows any view in the overlay. A view already in it is re-added on top, and the addition
     * slides in from the bottom over 500 ms.
     */
    public void showFloatView(View floatView) {
        createFloatViewContainer();
        fl_float_view.setVisibility(View.VISIBLE);
        LogUtils.i("fl_float_view count" + fl_float_view.getChildCount());
        if (floatView != null && floatView.getParent() == fl_float_view) {
            fl_float_view.removeView(floatView);
        }
        // beginDelayedTransition must come before addView so the framework animates the change
        // that follows it.
        TransitionManager.beginDelayedTransition(fl_float_view, new Slide(Gravity.BOTTOM).setDuration(500));
        fl_float_view.addView(floatView);

    }

    /**
     * Removes a view with the same bottom slide and hides the overlay once it is empty. A view
     * that is not in the overlay is ignored.
     */
    public void hideFloatView(View floatView) {
        if (fl_float_view == null) {
            return;
        }
        if (floatView != null && floatView.getParent() == fl_float_view) {
            TransitionManager.beginDelayedTransition(fl_float_view, new Slide(Gravity.BOTTOM).setDuration(500));
            fl_float_view.removeView(floatView);
        }
        if (fl_float_view.getChildCount() == 0) {
            fl_float_view.setVisibility(View.GONE);
        }
    }

    @Override
    public void hideNoDataView() {
        if (fl_float_view == null) {
            return;
        }
        if (empty_view != null && empty_view.getParent() == fl_float_view) {
            fl_float_view.removeView(empty_view);
        }
        if (fl_float_view.getChildCount() == 0) {
            fl_float_view.setVisibility(View.GONE);
        }
    }

    /**
     * isFinish is a boxed Boolean and gets unboxed, so passing null throws a NullPointerException.
     * When true, this activity finishes right after starting the next one.
     */
    public void goActivity(Class<?> cls, Boolean isFinish, int requestCode) {
        Intent intent = new Intent(this, cls);
        startActivityForResult(intent, requestCode);
        if (isFinish) {
            finish();
        }
    }

    public void goActivity(Class<?> cls, Boolean isFinish) {
        Intent intent = new Intent(this, cls);
        startActivity(intent);
        if (isFinish) {
            finish();
        }
    }

    public void goActivity(Class<?> cls, Bundle bundle, Boolean isFinish) {
        Intent intent = new Intent(this, cls);
        // Stored under BUNDLE so the target activity's getBundle can read it back.
        intent.putExtra(BUNDLE, bundle);
        startActivity(intent);
        if (isFinish) {
            finish();
        }
    }

    /**
     * Holds the title bar views found in initTitleView. title_bar_container is private, but
     * BaseActivity can read it because it is the enclosing class.
     */
    public static class TitleViews {
        public View title_divider;
        private RelativeLayout title_bar_container;//titleBar容器

        /**
         * 中间区域左边的图标
         */
        public ImageView center_container_left_image;
        public ImageView center_container_right_image;
        public TextView center_container_title_text;

        /**
         * 左区域的左边图标
         */
        public ImageView left_container_left_image;
        public ImageView left_container_right_image;
        public TextView left_container_title_text;

        /**
         * 右区域的左边图标
         */
        public ImageView right_container_left_image;
        public ImageView right_container_right_image;
        public TextView right_container_title_text;

        public LinearLayout center_container;  //中间容器
        public LinearLayout right_container;//右边容器
        public LinearLayout left_container; //左边容器
        public View status_bar_view;//通知栏后的view

    }
}
