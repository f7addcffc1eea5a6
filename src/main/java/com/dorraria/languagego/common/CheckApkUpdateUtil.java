/*
 * Asks the server about updates for the fixed local versionCode and, when an update is returned,
 * shows a dialog that can download the package through the system DownloadManager. The flow goes
 * from checkApkUpdate to the network query to dealApkUpdate on the main thread. dealApkUpdate
 * stores the server's version code in shared preferences and notifies the optional listener before
 * showing either a forced or an optional dialog. The forced dialog switches to a downloading state
 * once the download starts.
 */
package com.dorraria.languagego.common;

import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Environment;

import com.dorraria.languagego.R;
import com.dorraria.languagego.bean.BaseResponse;
import com.dorraria.languagego.common.bean.UpdateBean;
import com.dorraria.languagego.http.HttpResponseSubscriber;
import com.dorraria.languagego.http.RetrofitUtils;
import com.dorraria.languagego.manager.IConstant;
import com.dorraria.languagego.utils.ToastUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class CheckApkUpdateUtil {


    /**
     * The local version number, sent to getUpdateInfo as its decimal string.
     */
    int versionCode = 3;

    /**
     * Callbacks for the caller: whether an update was found, and the DownloadManager id of a
     * download once it is enqueued.
     */
    public static interface UpdateApkListner {
        //是否是新版本
        public void onNewVersion(boolean hasNewVersion);
        //下载ID
        public void onUpdateId(long updateId);
    }

    public void checkApkUpdate(Context context, UpdateApkListner apkListner) {
        getUpdateData(context, apkListner);

    }

    private void getUpdateData(Context context, UpdateApkListner apkListner) {
        RetrofitUtils.getInstance().
                getLanguageGoApi().
                getUpdateInfo(versionCode + "").
                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new HttpResponseSubscriber<UpdateBean>() {
                    @Override
                    public void onSuccess(UpdateBean updateBean) {
                        // Only successful replies reach dealApkUpdate; the failure handler defers
                        // to the base subscriber, so the listener hears nothing in that case.
                        dealApkUpdate(context, updateBean, apkListner);
                    }

                    @Override
                    public void onFailed(BaseResponse response) {
                        super.onFailed(response);
                    }

                });
    }

    private void dealApkUpdate(Context context, UpdateBean updateBean, UpdateApkListner apkListner) {
        // A null payload is treated as no update: "0" is stored as the version code and the
        // listener is told false, with no dialog.
        if(updateBean == null){
            SharedPreferences sp = context.getSharedPreferences(IConstant.SHARE_PREFERENCE_NAME, Context.MODE_PRIVATE);
            sp.edit().putString(IConstant.VERSION_CODE, "0").apply();
            if (apkListner != null) {
                apkListner.onNewVersion(false);
            }
            return;
        }
        String content = updateBean.getContent();
        // Each pipe becomes a newline in the dialog text, so "Fixes|Speed" shows as two lines.
        if (content.contains("|")) {
            content = content.replace("|", "\n");
        }
        SharedPreferences sp = context.getSharedPreferences(IConstant.SHARE_PREFERENCE_NAME, Context.MODE_PRIVATE);
        // The server's version code is saved before any dialog appears, and the listener hears
        // true whether or not the user later downloads.
        sp.edit().putString(IConstant.VERSION_CODE, updateBean.getVersionCode()).apply();
        if (apkListner != null){
            apkListner.onNewVersion(true);
        }
        // isCoerced equal to 1 selects the forced dialog; any other value gives the optional one.
        if (updateBean.getIsCoerced() == 1) {
            // 强制升级

            CommonDialog apkUpdateDialog = new CommonDialog(context);
            apkUpdateDialog.setContent("您有新版本", content, "", context.getString(R.string.update_act));
            apkUpdateDialog.setDialogClickListener(new CommonDialog.DialogClickListener() {
                @Override
                public void clickLeft(Dialog dialog) {
                }

                @Override
                public void clickRight(Dialog dialog) {
                    try {
                        DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
                        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(updateBean.getDownloadUrl()));
                        request.setMimeType("application/vnd.android.package-archive");
                        request.setAllowedOverRoaming(false);
                        request.setShowRunningNotification(true);
                        request.setVisibleInDownloadsUi(true);
                        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                        // The package goes to the public Downloads folder under a fixed file name,
                        // listed in the downloads UI with a notification that stays after
                        // completion; download over roaming is disallowed.
                        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, "yudao.apk");
                        request.setTitle(context.getResources().getString(R.string.app_name));
                        long updateId = downloadManager.enqueue(request);
                        if(apkListner != null){
                            apkListner.onUpdateId(updateId);
                        }
                        // After enqueueing, the same dialog is reused: it shows a downloading
                        // message with its right button disabled and is shown again.
                        apkUpdateDialog.setContent("正在下载", "下载中，请在通知栏查看下载进度", "", "正在下载");
                        apkUpdateDialog.setClickRightEnable(false);
                        apkUpdateDialog.show();
                    }catch (Exception e){
                        ToastUtil.showMessage(R.string.common_net_busy);
                    }
                }
            });
            // The cancel listener and the left click are both empty, so dismissing the dialog
            // notifies nobody.
            apkUpdateDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                }
            });

            apkUpdateDialog.show();
        }else {
            // 选择性升级
            CommonDialog apkUpdateDialog = new CommonDialog(context);
            // Optional update: a cancel label sits on the left, and the right button starts the
            // same download without changing the dialog.
            apkUpdateDialog.setContent(context.getString(R.string.update_title), content, context.getString(R.string.cancel), context.getString(R.string.update_act));
            apkUpdateDialog.setDialogClickListener(new CommonDialog.DialogClickListener() {
                @Override
                public void clickLeft(Dialog dialog) {
                }

                @Override
                public void clickRight(Dialog dialog) {
                    try {
                        DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
                        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(updateBean.getDownloadUrl()));
                        request.setMimeType("application/vnd.android.package-archive");
                        request.setAllowedOverRoaming(false);
                        request.setShowRunningNotification(true);
                        request.setVisibleInDownloadsUi(true);
                        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, "yudao.apk");
                        request.setTitle(context.getResources().getString(R.string.app_name));
                        long updateId = downloadManager.enqueue(request);
                        if(apkListner != null){
                            apkListner.onUpdateId(updateId);
                        }
                    }catch (Exception e){
                        ToastUtil.showMessage(R.string.common_net_busy);
                    }
                }
            });
            apkUpdateDialog.show();
        }
    }

}
