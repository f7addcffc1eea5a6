/*
 * Builds three fragments from a fixed title array, passes both the fragments and the titles to a
 * pager adapter, and links the tab strip to the pager.
 */
package com.dorraria.languagego.account;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.androidkun.xtablayout.XTabLayout;
import com.dorraria.languagego.R;
import com.dorraria.languagego.core.BaseActivity;
import com.dorraria.languagego.fileupload.present.adapter.BaseFragmentAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的收藏: one tab per title, each a CollectListFragment for that title.
 */
public class CollectListActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collect_list);
        findViewById(R.id.activity_base_container).setBackgroundColor(Color.WHITE);
        setTitle("我的收藏");
        // Each fragment is created from the title at the same index, and the same array goes to
        // the adapter, so the two lists line up index by index.
        String[] titles = new String[]{"全部", "文字翻译", "语音翻译"};
        List<Fragment> fragments = new ArrayList<>();
        for (String title : titles) {
            fragments.add(CollectListFragment.newInstance(title));
        }
        ViewPager viewPager = findViewById(R.id.viewpager);
        viewPager.setAdapter(new BaseFragmentAdapter(getSupportFragmentManager(), fragments, titles));
        ((XTabLayout) findViewById(R.id.tabs)).setupWithViewPager(viewPager);
    }

    @Override
    protected void createPresenter() {

    }
}
