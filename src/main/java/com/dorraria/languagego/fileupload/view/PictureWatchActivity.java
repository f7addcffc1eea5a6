/*
 * Full-screen picture viewer that reads a list of PicturePathBean and a start index from the
 * intent's "bundle" extra. It shows one zoomable PhotoView per page and keeps a "position/total"
 * label in step with the pager. The adapter builds each page on demand, and both the page-change
 * listener and the initial call update the label through showIndex.
 */
package com.dorraria.languagego.fileupload.view;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dorraria.languagego.R;
import com.dorraria.languagego.fileupload.bean.PicturePathBean;

import java.util.ArrayList;

import uk.co.senab.photoview.PhotoView;

/**
 * Pages through the pictures in "im_picture_data", starting at "current_picture_index".
 */
public class PictureWatchActivity extends AppCompatActivity {
    private ArrayList<PicturePathBean> pictures;
    private TextView tvIndex;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_picture_watch);
        Bundle bundle = getIntent().getBundleExtra("bundle");
        pictures = bundle.getParcelableArrayList("im_picture_data");
        int index = bundle.getInt("current_picture_index");
        tvIndex = findViewById(R.id.tv_index);
        ViewPager viewPager = findViewById(R.id.vp_picture);
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pictures.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // instantiateItem returns the PhotoView itself as the page key, so an identity
                // comparison is enough.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                PhotoView photoView = new PhotoView(container.getContext());
                PicturePathBean bean = pictures.get(position);
                // A non-empty local path wins, so the url is used only when the local path is null
                // or empty.
                String path = TextUtils.isEmpty(bean.getLocalPath()) ? bean.getUrl() : bean.getLocalPath();
                Glide.with(PictureWatchActivity.this).load(path).into(photoView);
                container.addView(photoView);
                return photoView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndex(position);
            }
        });
        viewPager.setCurrentItem(index);
        // The listener reports only changes of page, and with index 0 (the pager's starting page)
        // it does not fire, so the label is set here directly.
        showIndex(index);
    }

    private void showIndex(int position) {
        // The label is one-based: position 2 out of 5 pictures shows "3/5".
        tvIndex.setText((position + 1) + "/" + pictures.size());
    }
}
