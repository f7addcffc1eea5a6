/*
 * onCreate obtains the presenter from createPresenter and attaches this fragment as its view.
 * onCreateView inflates fragment_base and builds the subclass content at once if the fragment is
 * already visible; otherwise setUserVisibleHint builds it the first time the page becomes visible.
 * From then on, the *Lazy hooks follow start, resume, pause, stop and view destruction. The
 * language bar reads and writes the current source and target held by the LanguageManager
 * singleton. The error and empty overlays share fl_frag_float, which stays visible while either
 * one is attached.
 */
package com.dorraria.languagego.core;

import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorraria.languagego.R;
import com.dorraria.languagego.common.LangSelectListActivity;
import com.dorraria.languagego.common.bean.LangBean;
import com.dorraria.languagego.manager.LanguageManager;
import com.dorraria.languagego.utils.DeviceUtils;
import com.dorraria.languagego.utils.ToastUtil;

/**
 * Base screen part: wraps the subclass layout in fragment_base with an optional language bar, a
 * preview placeholder shown until removePreviewLayout(), and overlays for errors and empty data.
 * The subclass view is created lazily, once the fragment is visible to the user.
 */
public abstract class BaseFragment<V extends ILoadingView, P extends BasePresenter<V>> extends Fragment implements ILoadingView {
    /**
     * Assigned by the subclass in createPresenter. It may stay null, in which case attach and
     * detach are skipped.
     */
    protected P mPresenter;
    protected View contentView;
    /**
     * Null until onCreateView. setUserVisibleHint checks it so that a hint arriving earlier only
     * records the value.
     */
    protected FrameLayout lazy_root_view;
    /**
     * Status bar height, read once in onCreateView through DeviceUtils and only stored here.
     */
    protected int statusHeight;

    protected ConstraintLayout cl_title_layout_b;
    protected ImageView iv_frag_back_b;
    protected TextView iv_frag_right_b;
    protected ImageView iv_frag_right_b_iv;
    protected ImageView iv_frag_ft_arrow_b;
    protected TextView tv_resource_lang;
    protected TextView tv_target_lang;

    private LayoutInflater inflater;
    private FrameLayout fl_frag_content;
    private FrameLayout fl_frag_preview;
    private FrameLayout fl_frag_float;
    private View v_frag_title_divider;
    private View net_work_error_view;
    private View empty_view;
    private LoadingDialog loadingDialog;
    /**
     * True from createViewLazy until onDestroyView; every *Lazy hook is gated on it.
     */
    private boolean isLazyCreated;
    /**
     * setResToTarCanSwitch(false) clears it, which makes the swap arrow do nothing.
     */
    private boolean resToTarCanSwitch = true;

    /**
     * Reflective factory. The failure is wrapped so its message names the class that lacks an
     * accessible no-argument constructor.
     */
    public static <T> T newInstance(Class<T> cls) {
        try {
            return cls.newInstance();
        } catch (Exception e) {
            throw new IllegalArgumentException(cls.getName() + " needs a public no-argument constructor", e);
        }
    }

    protected abstract void createPresenter();

    @SuppressWarnings("unchecked")
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // createPresenter runs before attachView so that mPresenter is assigned by then. The
        // unchecked cast assumes the subclass implements V.
        createPresenter();
        if (mPresenter != null) {
            mPresenter.attachView((V) this);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Kept for setContentView, which may run later, from onCreateViewLazy.
        this.inflater = inflater;
        lazy_root_view = (FrameLayout) inflater.inflate(R.layout.fragment_base, container, false);
        fl_frag_content = lazy_root_view.findViewById(R.id.fl_frag_content);
        fl_frag_preview = lazy_root_view.findViewById(R.id.fl_frag_preview);
        fl_frag_float = lazy_root_view.findViewById(R.id.fl_frag_float);
        v_frag_title_divider = lazy_root_view.findViewById(R.id.lang_bar_diver);
        statusHeight = DeviceUtils.getStatusHeight(inflater.getContext());
        // The bar is set up outside lazy creation, so its views exist even before the page becomes
        // visible.
        if (isShowLangTitle()) {
            initLangBar();
        }
        // The hint defaults to true outside a pager, so such a fragment builds its content right
        // away instead of waiting for setUserVisibleHint.
        if (getUserVisibleHint()) {
            createViewLazy(savedInstanceState);
        }
        return lazy_root_view;
    }

    private void createViewLazy(Bundle savedInstanceState) {
        isLazyCreated = true;
        onCreateViewLazy(savedInstanceState);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (lazy_root_view == null) return;
        // First visibility after the root exists builds the content. If the fragment is already
        // resumed, onResumeLazy is replayed, because onResume ran before lazy creation.
        if (isVisibleToUser && !isLazyCreated) {
            createViewLazy(null);
            if (isResumed()) onResumeLazy();
        }
        // Because createViewLazy has just set the flag, a first visibility also fires
        // onFragmentStartLazy, after onResumeLazy.
        if (isLazyCreated) {
            if (isVisibleToUser) {
                onFragmentStartLazy();
            } else {
                onFragmentStopLazy();
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The page counts as started only when the lifecycle is started and the hint says visible;
        // onStop mirrors this.
        if (isLazyCreated && getUserVisibleHint()) onFragmentStartLazy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Relabels the bar in case the shared selection changed while the page was paused. This is
        // skipped while both pickers are disabled.
        if (tv_resource_lang != null && !isLangLocked()) showLangNames();
        if (isLazyCreated) onResumeLazy();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (isLazyCreated) onPauseLazy();
    }

    @Override
    public void onStop() {
        super.onStop();
        if (isLazyCreated && getUserVisibleHint()) onFragmentStopLazy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dismisses any loading dialog so that it does not outlive the view.
        hideLoadingView();
        if (isLazyCreated) onDestroyViewLazy();
        // Reset so that the next onCreateView, for example on return from the back stack, builds
        // the content again.
        isLazyCreated = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the attachView call in onCreate.
        if (mPresenter != null) mPresenter.detachView();
    }

    protected void onCreateViewLazy(Bundle savedInstanceState) {
    }

    protected void onResumeLazy() {
    }

    protected void onPauseLazy() {
    }

    protected void onFragmentStartLazy() {
    }

    protected void onFragmentStopLazy() {
    }

    protected void onDestroyViewLazy() {
    }

    /**
     * Replaces any earlier content. It must run after onCreateView, since it uses the stored
     * inflater and fl_frag_content.
     */
    public void setContentView(int layoutResID) {
        fl_frag_content.removeAllViews();
        contentView = inflater.inflate(layoutResID, fl_frag_content, false);
        fl_frag_content.addView(contentView);
    }

    /**
     * Searches the whole fragment_base tree, including the language bar and the overlays, not only
     * the content.
     */
    public View findViewById(int id) {
        return lazy_root_view.findViewById(id);
    }

    /** Removes the placeholder that covers the content until the first data is shown. */
    public void removePreviewLayout() {
        // The parent check makes a repeated call a no-op. Once removed, the placeholder is not
        // re-added for this view.
        if (fl_frag_preview != null && fl_frag_preview.getParent() != null) {
            ((ViewGroup) fl_frag_preview.getParent()).removeView(fl_frag_preview);
        }
    }

    /** Height of a title drawn by the subclass itself: overlays start below it. */
    public void setTitleBarHeight(int height) {
        // Only the overlay container and the placeholder move down; the content keeps its place.
        // The casts require both to sit in a RelativeLayout.
        for (View view : new View[]{fl_frag_float, fl_frag_preview}) {
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) view.getLayoutParams();
            lp.topMargin = height;
            view.setLayoutParams(lp);
        }
    }

    public void setTitleDiverVisibility(int visibility) {
        v_frag_title_divider.setVisibility(visibility);
    }

    /** true: the content starts at the top, under the language bar, instead of below it. */
    public void setLangBarOver(boolean over) {
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) fl_frag_content.getLayoutParams();
        // A rule value of 0 removes the BELOW anchor. For example, over = false anchors the
        // content under lang_bar_diver again.
        lp.addRule(RelativeLayout.BELOW, over ? 0 : R.id.lang_bar_diver);
        fl_frag_content.setLayoutParams(lp);
        // Raises the bar above the content that now overlaps it. This needs initLangBar to have
        // run, since cl_title_layout_b is null otherwise.
        if (over) cl_title_layout_b.bringToFront();
    }

    /** Restyles the language bar; subclasses with a dark background override it. */
    protected void setTopViewStyle() {
    }

    // ---- language bar ----

    protected boolean isShowLangTitle() {
        return false;
    }

    /** The function whose language list the bar offers (see LanguageManager.Function_*). */
    public String getCurrentFunctionName() {
        // The default for subclasses that do not override this method.
        return LanguageManager.Function_TextTrans;
    }

    /** Called after the user swaps source and target. */
    public void onLangChange() {
    }

    /** Resets the chosen languages to the function's languages with these ids. */
    public void setDefaultLang(String sourceId, String targetId) {
        LanguageManager.getInstance().resetDefault(getCurrentFunctionName(), sourceId, targetId);
        // Relabels the bar only if it was set up.
        if (tv_resource_lang != null) showLangNames();
    }

    public void setResLangEnable(boolean enable) {
        if (tv_resource_lang != null) tv_resource_lang.setEnabled(enable);
    }

    public void setTarLangEnable(boolean enable) {
        if (tv_target_lang != null) tv_target_lang.setEnabled(enable);
    }

    public void setResToTarCanSwitch(boolean canSwitch) {
        resToTarCanSwitch = canSwitch;
    }

    private void initLangBar() {
        cl_title_layout_b = lazy_root_view.findViewById(R.id.cl_title_layout_b);
        cl_title_layout_b.setVisibility(View.VISIBLE);
        v_frag_title_divider.setVisibility(View.VISIBLE);
        iv_frag_back_b = lazy_root_view.findViewById(R.id.iv_frag_back_b);
        iv_frag_right_b = lazy_root_view.findViewById(R.id.iv_frag_right_b);
        iv_frag_right_b_iv = lazy_root_view.findViewById(R.id.iv_frag_right_b_iv);
        iv_frag_ft_arrow_b = lazy_root_view.findViewById(R.id.iv_frag_ft_arrow_b);
        tv_resource_lang = lazy_root_view.findViewById(R.id.tv_resource_lang);
        tv_target_lang = lazy_root_view.findViewById(R.id.tv_target_lang);
        showLangNames();
        tv_resource_lang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The last argument tells which side is being picked: 1 for the source label, 2
                // for the target label.
                LangSelectListActivity.selectLangAtFunction(getContext(), getCurrentFunctionName(), 1);
            }
        });
        tv_target_lang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LangSelectListActivity.selectLangAtFunction(getContext(), getCurrentFunctionName(), 2);
            }
        });
        iv_frag_ft_arrow_b.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                swapLang();
            }
        });
    }

    private void swapLang() {
        // When swapping is turned off or both pickers are disabled, the tap is ignored silently.
        if (!resToTarCanSwitch || isLangLocked()) return;
        LanguageManager manager = LanguageManager.getInstance();
        LangBean resource = manager.getResource();
        LangBean target = manager.getTarget();
        // "999" (detect automatically) is offered as a source only.
        if ("999".equals(resource.getId())) {
            ToastUtil.showMessage("自动检测不能作为译文语种");
            return;
        }
        // Both updates use the beans read before either write, so the swap needs no temporary
        // variable.
        manager.updateResourseLangInfo(target);
        manager.updateTargetLangInfo(resource);
        showLangNames();
        // Subclasses are told only after the bar already shows the swapped names.
        onLangChange();
    }

    /** While the page has locked both pickers, the bar keeps what the page set and can't be swapped. */
    private boolean isLangLocked() {
        // Disabling only one side still allows swapping and the refresh in onResume.
        return !tv_resource_lang.isEnabled() && !tv_target_lang.isEnabled();
    }

    /**
     * Requires initLangBar to have run; the callers check tv_resource_lang first.
     */
    private void showLangNames() {
        tv_resource_lang.setText(LanguageManager.getInstance().getResource().getName());
        tv_target_lang.setText(LanguageManager.getInstance().getTarget().getName());
    }

    // ---- loading, error and empty overlays ----

    @Override
    public void showLoadingView() {
        // When detached from an activity, there is no window to show a dialog in.
        if (getActivity() == null) return;
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(getActivity());
        }
        // Repeated calls reuse the same dialog, so overlapping loads show a single dialog.
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    @Override
    public void hideLoadingView() {
        // Dropping the reference makes the next showLoadingView build a fresh dialog for the
        // current activity.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    /**
     * Clears the loading, error and empty states in one call.
     */
    public void hideEmptyView() {
        hideLoadingView();
        hideNetWorkErrorView();
        hideNoDataView();
    }

    @Override
    public void showNetWorkErrorView(View.OnClickListener onClickListener) {
        if (net_work_error_view == null) {
            // Inflated once and reused; the message text is replaced on each show.
            net_work_error_view = View.inflate(getContext(), R.layout.layout_error_view, null);
        }
        showFloat(net_work_error_view, "网络繁忙，请点击重试", onClickListener);
    }

    @Override
    public void hideNetWorkErrorView() {
        hideFloat(net_work_error_view);
    }

    @Override
    public void showNoDataView(String des, @DrawableRes int iconResId, View.OnClickListener onClickListener) {
        if (empty_view == null) {
            empty_view = View.inflate(getContext(), R.layout.layout_nodata_view, null);
        }
        // A value of -1 keeps whatever icon the layout or an earlier call set.
        if (iconResId != -1) {
            ((ImageView) empty_view.findViewById(R.id.iv_no_data_icon)).setImageResource(iconResId);
        }
        showFloat(empty_view, des, onClickListener);
    }

    @Override
    public void hideNoDataView() {
        hideFloat(empty_view);
    }

    private void showFloat(View view, String des, View.OnClickListener onClickListener) {
        // Before onCreateView there is no overlay container, so the call is dropped.
        if (fl_frag_float == null) return;
        // Showing an overlay replaces the loading dialog.
        hideLoadingView();
        // Adding a view that already has this parent would throw, so it is added only once. Both
        // overlays can be attached at the same time.
        if (view.getParent() != fl_frag_float) {
            fl_frag_float.addView(view);
        }
        ((TextView) view.findViewById(R.id.tv_no_data_des)).setText(des);
        view.findViewById(R.id.ll_click).setOnClickListener(onClickListener);
        fl_frag_float.setVisibility(View.VISIBLE);
    }

    private void hideFloat(View view) {
        if (fl_frag_float == null) return;
        // A null view was never shown, so there is nothing to remove.
        if (view != null && view.getParent() == fl_frag_float) {
            fl_frag_float.removeView(view);
        }
        // The container hides only once neither overlay remains. For example, hiding the error
        // while the empty view is up keeps the container visible.
        if (fl_frag_float.getChildCount() == 0) {
            fl_frag_float.setVisibility(View.GONE);
        }
    }
}
