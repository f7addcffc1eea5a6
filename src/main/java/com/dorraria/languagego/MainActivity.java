/*
 * Routes the launch: a missing or true "is_first_open" flag in the app's shared preferences sends
 * the user to the guide and ends this activity before any view exists. Otherwise selectTab
 * switches between the home view in the layout and two fragments that it creates on first use.
 * selectTab runs from onCreate, and from onNewIntent when enterMainPage reuses the running
 * instance. apkDownlistener registers one download receiver, which onDestroy removes.
 */
package com.dorraria.languagego;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.dorraria.languagego.account.PersonInfoFragment;
import com.dorraria.languagego.common.ApplyFragment;
import com.dorraria.languagego.core.BaseActivity;
import com.dorraria.languagego.core.BaseFragment;
import com.dorraria.languagego.manager.IConstant;
import com.dorraria.languagego.mtim.audiotrans.AudioTranslateActivity;
import com.dorraria.languagego.mtim.conversation.ConversationTransActivity;
import com.dorraria.languagego.mtim.pictrans.PictureTransActivity;
import com.dorraria.languagego.mtim.texttrans.TextTranslateActivity;
import com.dorraria.languagego.splash.GuideActivity;

/**
 * The launcher. On the first run it hands over to GuideActivity; afterwards it shows three tabs
 * by show/hide: the home page with the machine-translation entries, human translation
 * (ApplyFragment) and the user's page (PersonInfoFragment).
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Extra key for the tab index: 0 is home, 1 is ApplyFragment, 2 is PersonInfoFragment.
     */
    private static final String TAB = "tab";

    /** Id of the APK download that apkDownlistener() waits for. */
    public long mDownAPKId = -1;

    private View homePage;
    private TextView[] tabs;
    /**
     * Index 0 stays null because the home tab is the homePage view. Indexes 1 and 2 are filled on
     * first selection or from saved state.
     */
    private Fragment[] fragments = new Fragment[3];
    private BroadcastReceiver downloadReceiver;

    public static void enterMainPage(Context context, int tab) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra(TAB, tab);
        // With SINGLE_TOP plus CLEAR_TOP, an existing MainActivity is kept and receives the intent
        // in onNewIntent.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    @Override
    protected void createPresenter() {

    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getSharedPreferences(IConstant.SHARE_PREFERENCE_NAME, MODE_PRIVATE).getBoolean("is_first_open", true)) {
            startActivity(new Intent(this, GuideActivity.class));
            finish();
            return;
        }
        setContentView(R.layout.activity_main);
        homePage = findViewById(R.id.ll_home);
        tabs = new TextView[]{findViewById(R.id.tv_tab_home), findViewById(R.id.tv_tab_apply), findViewById(R.id.tv_tab_me)};
        for (View view : tabs) view.setOnClickListener(this);
        for (int id : new int[]{R.id.tv_home_text, R.id.tv_home_audio, R.id.tv_home_conversation, R.id.tv_home_picture}) {
            findViewById(id).setOnClickListener(this);
        }
        // After recreation the fragment manager has already re-added the fragments under the tags
        // "tab1" and "tab2". Taking them back here stops selectTab from adding duplicates.
        if (savedInstanceState != null) {
            fragments[1] = getSupportFragmentManager().findFragmentByTag("tab1");
            fragments[2] = getSupportFragmentManager().findFragmentByTag("tab2");
        }
        selectTab(getIntent().getIntExtra(TAB, 0));
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // tabs is null when onCreate left early for the guide, so there are no views to update.
        if (tabs != null) selectTab(intent.getIntExtra(TAB, 0));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_tab_home) {
            selectTab(0);
        } else if (id == R.id.tv_tab_apply) {
            selectTab(1);
        } else if (id == R.id.tv_tab_me) {
            selectTab(2);
        } else if (id == R.id.tv_home_text) {
            startActivity(new Intent(this, TextTranslateActivity.class));
        } else if (id == R.id.tv_home_audio) {
            startActivity(new Intent(this, AudioTranslateActivity.class));
        } else if (id == R.id.tv_home_conversation) {
            startActivity(new Intent(this, ConversationTransActivity.class));
        } else if (id == R.id.tv_home_picture) {
            startActivity(new Intent(this, PictureTransActivity.class));
        }
    }

    /**
     * For example, selectTab(2) with only fragment 1 present hides fragment 1 and adds a new
     * PersonInfoFragment tagged "tab2", while selectTab(0) only hides the existing fragments. A
     * value outside 0 to 2 hides everything and selects no label.
     */
    private void selectTab(int tab) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (int i = 1; i < fragments.length; i++) {
            if (i == tab && fragments[i] == null) {
                fragments[i] = i == 1 ? BaseFragment.newInstance(ApplyFragment.class) : BaseFragment.newInstance(PersonInfoFragment.class);
                transaction.add(R.id.fl_main_container, fragments[i], "tab" + i);
            } else if (fragments[i] != null) {
                if (i == tab) transaction.show(fragments[i]);
                else transaction.hide(fragments[i]);
            }
        }
        // Allowing state loss avoids an exception when a tab switch arrives after state is saved;
        // such a change can be lost on restore.
        transaction.commitAllowingStateLoss();
        homePage.setVisibility(tab == 0 ? View.VISIBLE : View.GONE);
        for (int i = 0; i < tabs.length; i++) tabs[i].setSelected(i == tab);
    }

    /** Installs the APK once the download mDownAPKId completes. */
    public void apkDownlistener() {
        if (downloadReceiver != null) return;
        downloadReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Completion broadcasts arrive for every download, so other downloads are ignored.
                // The -2 default keeps a broadcast without an id from matching the initial -1.
                if (intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -2) != mDownAPKId) return;
                DownloadManager manager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
                Uri apk = manager.getUriForDownloadedFile(mDownAPKId);
                // getUriForDownloadedFile gives null when the download did not succeed, so no
                // install is started.
                if (apk == null) return;
                Intent install = new Intent(Intent.ACTION_VIEW);
                install.setDataAndType(apk, "application/vnd.android.package-archive");
                // The read grant lets the installer open the download's content URI.
                install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivity(install);
            }
        };
        registerReceiver(downloadReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only a receiver that apkDownlistener registered is removed.
        if (downloadReceiver != null) unregisterReceiver(downloadReceiver);
    }
}
