/*
 * Each onCreateView inflates the subclass layout, lets initView find its views and then calls
 * fetchData. Every view creation, including a return from the back stack, therefore fetches again.
 */
package com.dorraria.languagego.fileupload.view;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Plain list fragment base: inflates getLayoutId(), then initView and fetchData.
 */
public abstract class BaseFragment extends Fragment {
    protected Context mContext;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Set in onAttach, before onCreateView, so initView and fetchData can already use it.
        mContext = context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        initView(view);
        fetchData();
        return view;
    }

    protected abstract void initView(View view);

    protected abstract int getLayoutId();

    public abstract void fetchData();
}
