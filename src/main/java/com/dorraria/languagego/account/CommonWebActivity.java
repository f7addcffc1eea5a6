/*
 * Hosts a web page in a WebView and connects it to native screens. onCreate reads the target URL,
 * order id, order type and title from the launching Intent's "bundle" extra, builds the views,
 * configures the WebView, then loads the URL. Every in-page navigation passes through the
 * WebViewClient. It hands WeChat pay and alipays scheme links to external apps and loads
 * everything else itself, adding a Referer header where required. Page script calls back through
 * the JavaScript object named "adf": chenkorder, backHome and rePayment close the screen, go to
 * the main page or reload the last URL, sharing mUrl, mOrderId and mType.
 */
package com.dorraria.languagego.account;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.dorraria.languagego.MainActivity;
import com.dorraria.languagego.R;
import com.dorraria.languagego.core.BaseActivity;
import com.dorraria.languagego.personwritten.PersonWrittenTransActivity;
import com.dorraria.languagego.rxbus.RxBus;
import com.dorraria.languagego.rxbus.RxEvent;
import com.dorraria.languagego.utils.LogUtils;
import com.dorraria.languagego.utils.ToastUtil;

import java.util.HashMap;
import java.util.Map;

public class CommonWebActivity extends BaseActivity {

    /**
     * Assigned in initView, so it is null until onCreate reaches that call; loadUrl and reLoadUrl
     * depend on it.
     */
    public WebView mBasewebWv;
    private  LinearLayout ll_root;
    /**
     * Last URL handed to the WebView; loadUrl and shouldOverrideUrlLoading overwrite it, while
     * reLoadUrl and the tenpay Referer read it.
     */
    public String mUrl="";
    public LinearLayout mBasewebLlLoading;
    public ProgressBar mBasewebPbLoadingProgress;
    public boolean mUnCanGoBack;
    private boolean mSetOnlyTitle;
    private String mLoadingErrorData;
    private String mPictureFilePath;
    private ValueCallback<Uri[]> mUploadMessage;
    private boolean mUnshowClose;
    private boolean mClearPreviousRecords;
    /**
     * mOrderId and mType default to empty strings, so chenkorder's TextUtils.isEmpty checks behave
     * the same whether or not the Intent carried these keys.
     */
    private String mOrderId="";
    private String mType="";


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_webview);
        // The launching Intent must carry a Bundle under "bundle". web_url is read
        // unconditionally, while orderId, orderType and about are optional and copied only when
        // non-empty.
        Bundle bundleExtra = getIntent().getBundleExtra("bundle");
        mUrl=bundleExtra.getString("web_url");
        if(!TextUtils.isEmpty(bundleExtra.getString("orderId"))){
            mOrderId=bundleExtra.getString("orderId");
        }
        if(!TextUtils.isEmpty(bundleExtra.getString("orderType"))){
            mType=bundleExtra.getString("orderType");
        }
        // The about text becomes the title; without it the screen is titled as payment ("支付").
        if(!TextUtils.isEmpty(bundleExtra.getString("about"))){
            setTitle(bundleExtra.getString("about"));
        }else {
            setTitle("支付");
        }
        // When the title bar is hidden, the root is padded by the status bar height so the page
        // starts below the status bar.
        if(!isShowTitleBar()) {
            //沉浸式状态栏
            ll_root = (LinearLayout)findViewById(R.id.ll_root);
            ll_root .setPadding(0,statusHeight,0,0);
        }
        // initView must come before loadUrl because it binds mBasewebWv and installs the clients
        // that handle the very first navigation.
        initView();
        loadUrl(mUrl);


    }

    @Override
    protected void createPresenter() {

    }

    public void initView() {

        mBasewebPbLoadingProgress = (ProgressBar) findViewById(R.id.baseweb_pb_loading_progress);
        mBasewebWv = (WebView) findViewById(R.id.baseweb_wv);
        mBasewebLlLoading = (LinearLayout) findViewById(R.id.baseweb_ll_loading);
        initWebView();
    }
    /**
     * Records url as mUrl and sends it as its own Referer; for example, loading page A requests A
     * with Referer A and leaves mUrl equal to A.
     */
    public void loadUrl(String url) {
        mUrl=url;
        Map<String, String> extraHeaders = new HashMap<>();
        extraHeaders.put("Referer", mUrl);
        LogUtils.e("mUrl referer :"+ mUrl);
        mBasewebWv.loadUrl(url, extraHeaders);
    }
    /**
     * Loads mUrl again instead of calling WebView.reload, so the Referer header is sent again and
     * the URL is whatever shouldOverrideUrlLoading stored last.
     */
    public void reLoadUrl() {
        Map<String, String> extraHeaders = new HashMap<>();
        extraHeaders.put("Referer", mUrl);
        LogUtils.e("mUrl referer :"+ mUrl);
        mBasewebWv.loadUrl(mUrl, extraHeaders);
    }
    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {
        WebSettings webSettings = mBasewebWv.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDatabaseEnabled(true);
        // Geolocation data lives in the app-private directory named "database", which getDir
        // creates if absent.
        String dir = getApplicationContext().getDir("database", Context.MODE_PRIVATE).getPath();//设置定位的数据库路径
        webSettings.setGeolocationDatabasePath(dir);
        webSettings.setGeolocationEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setJavaScriptEnabled(true);
        // LOAD_NO_CACHE together with clearCache(true) below makes every page and resource come
        // from the network.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setAppCacheEnabled(false);
        webSettings.setDefaultTextEncodingName("UTF-8");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        mBasewebWv.clearCache(true);
        mBasewebWv.getSettings().setTextSize(WebSettings.TextSize.NORMAL);
        mBasewebWv.getSettings().setBuiltInZoomControls(false);
        mBasewebWv.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        // Exposes this activity's @JavascriptInterface methods to page script as window.adf; these
        // calls arrive on a background thread, not the UI thread.
        mBasewebWv.addJavascriptInterface(this, "adf");
        mBasewebWv.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                LogUtils.e("shouldOverrideUrlLoading" + url);
                Map<String, String> extraHeaders = new HashMap<>();
                if (url.startsWith("weixin://wap/pay?")) {
                    try {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(url));
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) { // 如果没用安装Wechat：
                        ToastUtil.showMessage("请安装微信客户端！");
                        finish();
                    }
                } else if (url.startsWith("alipays")){
                    try {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(url));
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {

                        finish();
                    }
                }else {
                    // The header is put before mUrl is overwritten, so a wx.tenpay.com page
                    // receives the URL of the page that led to it. From page A, a tenpay link is
                    // requested with Referer A, and then mUrl becomes the tenpay link. All other
                    // URLs are loaded with no extra header.
                    if (url.contains("wx.tenpay.com")) {
                        extraHeaders.put("Referer", mUrl);
                    }
                    mUrl = url;
                    view.loadUrl(url, extraHeaders);
                }

                return true;
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // 默认实现会取消加载
                super.onReceivedSslError(view, handler, error);

            }

            @Override
            public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
                super.doUpdateVisitedHistory(view, url, isReload);
                LogUtils.e("doUpdateVisitedHistory" + url + isReload);
                // One-shot flag: when set, history is wiped after the next recorded visit and the
                // flag is cleared, so later visits build a normal back stack.
                if (mClearPreviousRecords) {
                    mBasewebWv.clearHistory();
                    mClearPreviousRecords = false;
                }
                if (!mUnshowClose) {
                    view.canGoBack();
                }


            }

            @Override
            public void onFormResubmission(WebView view, Message dontResend, Message resend) {
                super.onFormResubmission(view, dontResend, resend);
                LogUtils.e("onFormResubmission");
            }

            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
                LogUtils.e("onLoadResource" + url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // The loading overlay and progress bar appear as each page load starts and stay
                // until onPageFinished hides them.
                mBasewebLlLoading.setVisibility(View.VISIBLE);
                mBasewebPbLoadingProgress.setVisibility(View.VISIBLE);
                LogUtils.e("onPageStarted" + url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                mBasewebLlLoading.setVisibility(View.GONE);
                mBasewebPbLoadingProgress.setVisibility(View.GONE);
                LogUtils.e("onPageFinished" + url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                LogUtils.e("onReceivedError" + failingUrl);
                LogUtils.e("onReceivedError" + errorCode);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                LogUtils.e("onReceivedError" + error.toString());
                view.getUrl();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    error.getErrorCode();
                }
            }
        });

        mBasewebWv.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // newProgress runs from 0 to 100 and is fed straight into the bar, which relies on
                // the bar's default max of 100.
                mBasewebPbLoadingProgress.setProgress(newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String titleStr) {
                super.onReceivedTitle(view, titleStr);
                if (!mSetOnlyTitle) {
                }
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {

                Log.e("test", "onShowFileChooser: ");

                return true;
            }



        });
    }

    /**
     * Called from page script. Posts an RxEvent carrying true and 273 to RxBus, then does the rest
     * on the UI thread, since bridge calls arrive off it. With a non-empty order id and type, it
     * opens PersonWrittenTransActivity for that order before finishing; with an id but no type, or
     * with no id, it only finishes.
     */
    @JavascriptInterface
    public void chenkorder() {
                RxBus.getDefault().post(new RxEvent(Boolean.valueOf(true), 273));
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if(TextUtils.isEmpty(mOrderId)){
                            finish();
                        }else {

                            if(!TextUtils.isEmpty(mType)){
                                PersonWrittenTransActivity.enter(CommonWebActivity.this,mType,mOrderId);
                            }
                            finish();
                        }
                    }
                });
    }

    @JavascriptInterface
   public void backHome(){
       // Opens the main page with argument 0, then closes this screen.
       MainActivity.enterMainPage(this,0);
        finish();
   }

    @JavascriptInterface
    public void rePayment(){
        // Posts to the UI thread because WebView.loadUrl must be called there, then reloads mUrl
        // with its Referer.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                reLoadUrl();
            }
        });
    }

}
