/*
 * Three-page onboarding screen: a ViewPager shows one guide image per page, three indicator dots
 * mark the current page, and a Go button appears only on the last page. Tapping Go opens
 * MainActivity, finishes this screen and stores false under is_first_open in the app's private
 * preferences.
 */
package com.dorraria.languagego.splash;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.transition.Slide;
import android.transition.TransitionManager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorraria.languagego.MainActivity;
import com.dorraria.languagego.R;
import com.dorraria.languagego.core.BaseActivity;
import com.dorraria.languagego.manager.IConstant;

public class GuideActivity extends BaseActivity {

    @BindView(R.id.view_pager)
    ViewPager viewPager;
    @BindView(R.id.iv_guide_indicator1)
    ImageView ivGuideIndicator1;
    @BindView(R.id.iv_guide_indicator2)
    ImageView ivGuideIndicator2;
    @BindView(R.id.iv_guide_indicator3)
    ImageView ivGuideIndicator3;
    @BindView(R.id.btn_go)
    Button btnGo;

    /**
     * Left empty; no presenter is created for this screen.
     */
    @Override
    protected void createPresenter() {

    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        // Binding must follow setContentView so the annotated views exist when they are looked up.
        ButterKnife.bind(this);

        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                // Fixed at three pages, matching the three images and the three indicators.
                return 3;
            }

            @Override
            public boolean isViewFromObject(View view, Object o) {
                // instantiateItem returns the page view itself as the key, so an identity
                // comparison is enough.
                return view == o;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {

                // A new view is inflated on each call, and destroyItem removes it again.
                View view = View.inflate(GuideActivity.this, R.layout.adapter_guide, null);
                ImageView iv_guide_content = view.findViewById(R.id.iv_guide_content);
                switch (position) {
                    case 0:
                        iv_guide_content.setImageResource(R.drawable.guide_content1);
                        break;
                    case 1:
                        iv_guide_content.setImageResource(R.drawable.guide_content2);
                        break;
                    case 2:
                        iv_guide_content.setImageResource(R.drawable.guide_content3);
                        break;
                }

                // The pager expects instantiateItem to attach the view to the container itself.
                container.addView(view);
                return view;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Every dot is reset to gray and the button hidden first, so only the selected
                // page's dot is lit and leaving the last page hides Go.
                ivGuideIndicator1.setImageResource(R.drawable.guide_indicator_gray);
                ivGuideIndicator2.setImageResource(R.drawable.guide_indicator_gray);
                ivGuideIndicator3.setImageResource(R.drawable.guide_indicator_gray);

                btnGo.setVisibility(View.GONE);
                switch (position) {
                    case 0:
                        ivGuideIndicator1.setImageResource(R.drawable.guide_indicator);
                        break;
                    case 1:
                        ivGuideIndicator2.setImageResource(R.drawable.guide_indicator);
                        break;
                    case 2:
                        ivGuideIndicator3.setImageResource(R.drawable.guide_indicator);


                        // The delayed transition must start before the visibility change, so it
                        // captures the hidden state and slides the button up from the bottom over
                        // 300 ms.
                        TransitionManager.beginDelayedTransition((ViewGroup) ivGuideIndicator3.getParent(),
                                new Slide(Gravity.BOTTOM).setDuration(300));
                        btnGo.setVisibility(View.VISIBLE);
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }


    @OnClick(R.id.btn_go)
    public void onViewClicked() {
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        finish();
        // finish only schedules the close, so this write still runs; apply stores the flag
        // asynchronously.
        SharedPreferences.Editor editor = this.getSharedPreferences(IConstant.SHARE_PREFERENCE_NAME, Context.MODE_PRIVATE).edit();
        editor.putBoolean("is_first_open",false).apply();
    }
}
