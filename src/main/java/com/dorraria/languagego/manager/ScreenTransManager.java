/*
 * Manages a draggable floating icon drawn over other apps; tapping it launches a screen-capture
 * activity through an implicit intent action. A single lazily created instance holds the icon
 * view, its window layout params and the window manager; init builds them on the first open, and
 * later open, close and hide calls add or remove that same view. The touch listener moves the icon
 * with the finger and, on release, starts a timer that slides it to the nearer screen edge. The
 * click listener fires the capture only if the icon ended near where the press began. Each open
 * and close call also writes the on/off switch to shared preferences.
 */
package com.dorraria.languagego.manager;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PixelFormat;
import android.os.Build;
import android.provider.Settings;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dorraria.languagego.AppContext;
import com.dorraria.languagego.R;
import com.dorraria.languagego.utils.DeviceInfo;
import com.dorraria.languagego.utils.DeviceUtils;
import com.dorraria.languagego.utils.ToastUtil;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Predicate;

import java.util.concurrent.TimeUnit;

/**
 * @Description : 截屏翻译
 */
public class ScreenTransManager implements IConstant {

    /**
     * Holder idiom: the JVM creates the instance only when getInstance first touches this nested
     * class, and class loading makes that creation thread safe.
     */
    private static class SingleHolder {
        public static ScreenTransManager screenTransManager = new ScreenTransManager();
    }

    /**
     * Serves both as pixels moved per slide tick and as the tick period in milliseconds, so the
     * edge slide runs at about one pixel per millisecond.
     */
    private int MOVE_DIS = 2;

    /**
     * Icon window position captured on ACTION_DOWN; the click listener compares the final position
     * with it to tell a tap from a drag.
     */
    private int startX;
    private int startY;
    /**
     * Edge the release animation slides toward, chosen on ACTION_UP and read by the timer
     * callback.
     */
    private boolean isLeft;

    /**
     * Uses the application context, so the singleton holds no activity.
     */
    private ScreenTransManager() {
        mContext = AppContext.mApplication;
    }

    public static ScreenTransManager getInstance() {
        return ScreenTransManager.SingleHolder.screenTransManager;
    }

    private Context mContext;

    private WindowManager.LayoutParams params;
    private WindowManager windowManager;

    private ImageView floatView;

    /**
     * commit writes synchronously; queryScreenStatus reads the same key back, defaulting to false.
     */
    public void saveScreenStatus(boolean on) {
        SharedPreferences sp = mContext.getSharedPreferences(SHARE_PREFERENCE_NAME, Context.MODE_PRIVATE);
        sp.edit().putBoolean(SCREEN_TRANS, on).commit();
    }

    /**
     * 查询截屏翻译开关状态
     */
    public boolean queryScreenStatus() {
        SharedPreferences sp = mContext.getSharedPreferences(SHARE_PREFERENCE_NAME, Context.MODE_PRIVATE);
        return sp.getBoolean(SCREEN_TRANS, false);
    }

    /**
     * Runs only from open while floatView is null, so later opens reuse the same view, params and
     * listeners.
     */
    private void init() {
        floatView = new ImageView(mContext);
        floatView.setImageResource(R.drawable.icon_screen_trans);

        windowManager = (WindowManager) mContext.getApplicationContext()
                .getSystemService(Context.WINDOW_SERVICE);

        params = new WindowManager.LayoutParams();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            params.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            params.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        }
        params.format = PixelFormat.RGBA_8888;
        // Key input keeps going to the window underneath while the icon still receives touches.
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        params.gravity = Gravity.LEFT | Gravity.TOP;
        params.width = (int) mContext.getResources().getDimension(R.dimen.dp_59);
        params.height = (int) mContext.getResources().getDimension(R.dimen.dp_59);
        // 设置悬浮窗的位置
        params.x = DeviceInfo.getAppScreenSize(mContext)[0] - params.width;
        // Starts flush with the right edge at half screen height; e.g. a 1080-pixel-wide screen
        // and a 150-pixel icon give x = 930.
        params.y = DeviceInfo.getAppScreenSize(mContext)[1] / 2;

        floatView.setOnTouchListener(new View.OnTouchListener() {

            // Last raw pointer position, used to turn each ACTION_MOVE into a delta.
            private float lastX = 0;
            private float lastY = 0;
            // Running edge-slide timer; a new press disposes it so the animation does not fight
            // the drag.
            private Disposable subscribe;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                float currentX;
                float currentY;
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        //step1：获取刚按下时的坐标
                        if (subscribe != null && !subscribe.isDisposed()) {
                            subscribe.dispose();
                        }
                        // Raw coordinates are screen-relative, so deltas stay correct even though
                        // the view moves under the finger.
                        lastX = event.getRawX();
                        lastY = event.getRawY();
                        startX = params.x;
                        startY = params.y;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        //step2：获取移动时的坐标
                        currentX = event.getRawX();
                        currentY = event.getRawY();

                        //step3：计算移动的距离
                        int x = (int) (currentX - lastX);
                        int y = (int) (currentY - lastY);

                        //step4：通过layoutParams改变imageview在窗口的坐标
                        WindowManager.LayoutParams layoutParams = (WindowManager.LayoutParams)
                                floatView.getLayoutParams();

                        // The delta is truncated to int while lastX keeps the fraction; e.g.
                        // moving from 100.0 to 103.7 shifts the icon 3 pixels and sets lastX to
                        // 103.7.
                        layoutParams.x += x;
                        layoutParams.y += y;

                        //step5:更新imageview在窗口的坐标
                        windowManager.updateViewLayout(floatView, layoutParams);

                        //step6:替换坐标值
                        lastX = currentX;
                        lastY = currentY;

                        break;
                    case MotionEvent.ACTION_UP:

                        //自动移动到屏幕边上
                        WindowManager.LayoutParams newLayoutParams = (WindowManager.LayoutParams)
                                floatView.getLayoutParams();
                        int screenWidth = DeviceInfo.getAppScreenSize(mContext)[0];
                        // E.g. screen width 1080: x = 600 is past 540, so the icon slides right.
                        if (newLayoutParams.x > screenWidth / 2) {
                            isLeft = false;
                        } else {
                            isLeft = true;
                        }
                        // Waits 3000 ms after release, then ticks every MOVE_DIS ms, delivering
                        // each tick on the main thread because the window update must run there.
                        subscribe = Observable.interval(3000, MOVE_DIS, TimeUnit.MILLISECONDS).observeOn
                                (AndroidSchedulers.mainThread())
                                .filter(new Predicate<Long>() {
                                    @Override
                                    public boolean test(Long aLong) throws Exception {
                                        WindowManager.LayoutParams layoutParams = (WindowManager.LayoutParams)
                                                floatView.getLayoutParams();
                                        // Ticks are dropped while the icon sits at or past either
                                        // edge, so accept never runs then, and the subscription
                                        // stays alive until the next press disposes it.
                                        return layoutParams.x < screenWidth - layoutParams.width && layoutParams.x > 0;
                                    }
                                })
                                .subscribe(new Consumer<Long>() {
                                    @Override
                                    public void accept(Long aLong) throws Exception {
                                        if (floatView != null && floatView.getParent() != null) {
                                            WindowManager.LayoutParams layoutParams = (WindowManager.LayoutParams)
                                                    floatView.getLayoutParams();
                                            if (isLeft) {
                                                // Clamps so the last step lands exactly on 0; e.g. x
                                                // = 1 with a step of 2 becomes 0 rather than -1.
                                                if (layoutParams.x < MOVE_DIS) {
                                                    layoutParams.x = 0;
                                                } else {
                                                    layoutParams.x -= MOVE_DIS;
                                                }
                                            } else {
                                                // The left side is the distance still to the right
                                                // edge; under one step it snaps flush instead of
                                                // overshooting.
                                                if (screenWidth - layoutParams.width - layoutParams.x < MOVE_DIS) {
                                                    layoutParams.x = screenWidth - layoutParams.width;
                                                } else {
                                                    layoutParams.x += MOVE_DIS;
                                                }
                                            }
                                            windowManager.updateViewLayout(floatView, layoutParams);
                                            // Once flush with either edge the timer stops itself.
                                            if (layoutParams.x == screenWidth - layoutParams.width
                                                    || layoutParams.x == 0) {
                                                if (subscribe != null && !subscribe.isDisposed()) {
                                                    subscribe.dispose();
                                                }
                                            }
                                        } else {
                                            // The view was removed by close or hide mid-slide, so
                                            // the timer is stopped without touching the window.
                                            if (subscribe != null && !subscribe.isDisposed()) {
                                                subscribe.dispose();
                                            }
                                        }
                                    }
                                });
                        break;
                }
                // Leaving the event unconsumed lets the view's own click handling run, which is
                // what triggers the OnClickListener below.
                return false;
            }
        });

        floatView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                WindowManager.LayoutParams newLayoutParams = (WindowManager.LayoutParams)
                        floatView.getLayoutParams();

                // Counts as a tap only when the icon moved under 10 pixels on both axes since
                // ACTION_DOWN; e.g. a 30-pixel drag right launches nothing.
                if (Math.abs(newLayoutParams.x - startX) < 10 && Math.abs(newLayoutParams.y - startY) < 10) {
                    goScreenShot();
                }
            }
        });
    }

    public void goScreenShot() {
        // ActivityManager.closeAll runs first when the app is not in the foreground.
        if (!AppContext.mApplication.isForgroundForApp()) {
            ActivityManager.getInstance().closeAll();
        }

        // Launched by action string from the application context, which is why
        // FLAG_ACTIVITY_NEW_TASK is required.
        Intent intent = new Intent("androidyuan.shotter");
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        AppContext.mApplication.startActivity(intent);
    }

    /**
     * 打开仿截屏翻译的圆形图标
     */
    public boolean open() {

        // Without overlay permission the view cannot be added, so the user is told and the switch
        // is stored as off.
        if (!checkPermission(mContext)) {
            ToastUtil.showMessage("请去设置中打开悬浮窗权限", Toast.LENGTH_LONG);
            saveScreenStatus(false);
            return false;
        }

        if (floatView == null) init();
        // Removes an already attached icon so addView is not called twice on one view; its stored
        // false is then overwritten by saveScreenStatus(true).
        close();

        // 设置悬浮窗的位置
        params.x = DeviceInfo.getAppScreenSize(mContext)[0] - params.width;
        // x is reset to the right edge on each open while y keeps its last value.
        windowManager.addView(floatView, params);
        saveScreenStatus(true);
        return true;
    }

    /**
     * 关闭仿截屏翻译的圆形图标
     */
    public void close() {
        // A non-null parent means the view is attached; removeView on a detached view would throw.
        if (floatView != null && floatView.getParent() != null) {
            windowManager.removeView(floatView);
        }
        saveScreenStatus(false);
    }

    /**
     * 将悬浮窗临时隐藏
     */
    public void hide() {
        // Unlike close, leaves the stored switch on.
        if (floatView != null && floatView.getParent() != null) {
            windowManager.removeView(floatView);
        }
    }

    //判断悬浮窗权限
    public static boolean checkPermission(Context context) {
        //6.0 及以上通过 Settings.canDrawOverlays 判断
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // From API 23 the platform's overlay permission check decides.
            return Settings.canDrawOverlays(context);
        } else if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            AppOpsManager appOpsMgr = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
            if (appOpsMgr == null) return false;
            int mode = appOpsMgr.checkOpNoThrow("android:system_alert_window", android.os.Process.myUid(), context
                    .getPackageName());
            return mode == AppOpsManager.MODE_ALLOWED || mode == AppOpsManager.MODE_IGNORED;
        } else {
            // Below API 23 the result is true except on MIUI, where DeviceUtils decides.
            if (DeviceUtils.isMIUI()) return DeviceUtils.isMiuiFloatWindowOpAllowed(context);
            return true;
        }
    }
}
