/*
 * Shows a text input with a send button and, for logged-in users, the paged history of text
 * translations with collect, delete and clear actions. Text from the arguments, or from a later
 * intent via "refreshIntent", pre-fills the input. Sending opens TextTranslateResultActivity and,
 * when fromType is not 0, also invokes "closeResultPage". The presenter owns the history list. The
 * adapter is built once over that same list object and afterwards only notified, so the presenter
 * must change that list in place. Each TransRecordListView callback refreshes the adapter and
 * hides the title and clear row when the list is empty.
 */
package com.dorraria.languagego.mtim.texttrans;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dorraria.languagego.LinearItemDecoration;
import com.dorraria.languagego.R;
import com.dorraria.languagego.common.DelDialog;
import com.dorraria.languagego.core.BaseFragment;
import com.dorraria.languagego.core.fragmentframe.FunctionWithParNoResult;
import com.dorraria.languagego.core.fragmentframe.FunctionsManager;
import com.dorraria.languagego.manager.InfoManager;
import com.dorraria.languagego.mtim.pictrans.TransRecordListView;
import com.dorraria.languagego.utils.ToastUtil;

public class TextTranslateFragment extends BaseFragment<TransRecordListView, TextTranslatePresenter> implements TransRecordListView {


    @BindView(R.id.et_keyword)
    EditText etKeyword;
    @BindView(R.id.iv_del_all)
    ImageView ivDelAll;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_guest)
    TextView tvGuest;
    /**
     * Bound in onCreateViewLazy and released in onDestroyViewLazy.
     */
    Unbinder unbinder;

    private String content;
    /**
     * Taken from the arguments or a refreshIntent bundle; a bundle without fromType gives 0.
     */
    private int fromType;

    public TextTransHistoryAdapter textTransHistoryAdapter;

    @Override
    protected void createPresenter() {
        // Runs before the view exists, so content is only stored here and written into the input
        // later by initView.
        Bundle extras = getArguments();
        getArgumentsValue(extras);
        mPresenter = new TextTranslatePresenter();
        // The handler calls initView, which touches etKeyword, so it relies on the views having
        // been bound by then.
        FunctionsManager.getInstance().addFunction(new FunctionWithParNoResult<Bundle>("refreshIntent") {
            @Override
            public void function(Bundle extras) {
                getArgumentsValue(extras);
                initView();
            }
        });
    }

    private void getArgumentsValue(Bundle extras) {
        if (extras != null) {
            content = extras.getString("content");
            fromType = extras.getInt("fromType", 0);
            // A fromType of 0, whether given or missing, resets the result page position.
            if (fromType == 0) {
                TextTranslateResultActivity.resetPosition();
            }
        }
    }

    @Override
    protected boolean isShowLangTitle() {
        return true;
    }

    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);
        setContentView(R.layout.fragment_edit_history_list);
        unbinder = ButterKnife.bind(this, contentView);
        // The send button only starts the result page; it does not add to the history list here.
        iv_frag_right_b.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = etKeyword.getText().toString();
                if (TextUtils.isEmpty(content)) {
                    ToastUtil.showMessage("内容不可为空");
                    return;
                }
                TextTranslateResultActivity.transTextResult(getContext(), content);
                // Any exception from closeResultPage is printed, and the send still counts as
                // done.
                if (fromType != 0) {
                    try {
                        FunctionsManager.getInstance().invokeFunction("closeResultPage");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        iv_frag_right_b.setVisibility(View.VISIBLE);
        // Starts disabled. The watcher below enables it, and setText in initView fires that
        // watcher, so pre-filled content enables it too.
        iv_frag_right_b.setEnabled(false);
        iv_frag_right_b.setBackgroundResource(R.drawable.shape_btn_blue_bg);
        iv_frag_right_b.setText("发送");
        iv_frag_back_b.setImageResource(R.drawable.icon_back_black);
        iv_frag_back_b.setVisibility(View.VISIBLE);
        iv_frag_back_b.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        etKeyword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Trimming means "  " keeps the button disabled, while " hi " enables it.
                iv_frag_right_b.setEnabled(!TextUtils.isEmpty(etKeyword.getText().toString().trim()));
            }
        });

        // Called after the watcher is added so a pre-filled text updates the send button.
        initView();
    }

    @Override
    public String getCurrentFunctionName() {
        return super.getCurrentFunctionName();
    }

    private void initView() {
        if (!TextUtils.isEmpty(content)) {
            etKeyword.setText(content);
            etKeyword.setSelection(content.length());
        }
        // Guests get no history, so the preview layout, title and clear control are removed or
        // hidden.
        if (!InfoManager.getInstance().isLogin()) {
            removePreviewLayout();
            tvTitle.setVisibility(View.GONE);
            tvGuest.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResumeLazy() {
        super.onResumeLazy();
        if (InfoManager.getInstance().isLogin()) {
            // Reloads from page 1 every time the fragment resumes while logged in.
            mPresenter.refresh();
        }
    }

    @Override
    protected void onDestroyViewLazy() {
        super.onDestroyViewLazy();
        unbinder.unbind();
    }

    @OnClick({R.id.iv_del_all, R.id.tv_guest})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_del_all:
                etKeyword.setText("");
                break;
            case R.id.tv_guest:
                // tv_guest acts as the clear-history control for records of type "txt"; iv_del_all
                // above only empties the input.
                mPresenter.clearHistory("txt");
                break;
        }
    }

    @Override
    public void showTextCompareList(boolean suc) {
        removePreviewLayout();
        if (suc) {
            // The first successful load builds the adapter and its listeners once; later loads
            // only notify it, because it already reads the presenter's list.
            if (textTransHistoryAdapter == null) {
                textTransHistoryAdapter = new TextTransHistoryAdapter(R.layout.item_history, mPresenter.list);
                recyclerView.addItemDecoration(new LinearItemDecoration(getResources().getColor(R.color.gray_d8), (int) getResources().getDimension(R.dimen.dp_16), (int) getResources().getDimension(R.dimen.dp_16)));
                recyclerView.setAdapter(textTransHistoryAdapter);
                textTransHistoryAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                    @Override
                    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                        // The only child view registered by the adapter is iv_collection, so any
                        // child click means a collect toggle.
                        mPresenter.collection(position);
                    }
                });
                textTransHistoryAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                        //显示翻译的内容详情
                        View resText = adapter.getViewByPosition(position, R.id.tv_key);
                        View transText = adapter.getViewByPosition(position, R.id.tv_trans);
                        TextTranslateResultActivity.showTransContentDetail(getActivity(), mPresenter.list.get(position), cl_title_layout_b, resText, transText, position);
                    }
                });
                textTransHistoryAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                    @Override
                    public void onLoadMoreRequested() {
                        // The presenter ignores this while a load is running or after the last
                        // page.
                        mPresenter.loadHistoryList();
                    }
                }, recyclerView);
                textTransHistoryAdapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
                    @Override
                    public boolean onItemLongClick(BaseQuickAdapter adapter, View view, final int position) {
                        DelDialog delDialog = new DelDialog(getActivity(), new DelDialog.OnDelCallback() {
                            @Override
                            public void onDel() {
                                // Uses the position from when the long press happened.
                                mPresenter.delRecord(position);
                            }
                        });
                        delDialog.show();
                        // Returning true consumes the long click, so no item click follows it.
                        return true;
                    }
                });
            } else {
                textTransHistoryAdapter.notifyDataSetChanged();
            }
            tvTitle.setVisibility(mPresenter.list.size() == 0 ? View.GONE : View.VISIBLE);
            tvGuest.setVisibility(mPresenter.list.size() == 0 ? View.GONE : View.VISIBLE);
            // Closes this load-more round; when isAll is set, loadMoreEnd stops further load
            // requests.
            textTransHistoryAdapter.loadMoreComplete();
            if (mPresenter.isAll) {
                textTransHistoryAdapter.loadMoreEnd();
            }
        } else {
            // On failure the rows already shown stay, and the header is hidden only if nothing was
            // ever loaded.
            if (mPresenter.list.size() == 0) {
                tvTitle.setVisibility(View.GONE);
                tvGuest.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void collectionResult(int position, boolean suc) {
        if (suc) {
            // Only the toggled row is redrawn; the presenter has already stored its new isCollect.
            textTransHistoryAdapter.notifyItemChanged(position);
        }
    }

    @Override
    public void clearHistorySuc() {
        // The adapter exists here because clearHistory only sends a request when the list is not
        // empty, and the list fills only through a successful load, which builds the adapter.
        textTransHistoryAdapter.notifyDataSetChanged();
        tvTitle.setVisibility(View.GONE);
        tvGuest.setVisibility(View.GONE);
    }

    @Override
    public void delSuc(int position) {
        // The presenter has already removed the row at this index, so the adapter and the list
        // stay aligned.
        textTransHistoryAdapter.notifyItemRemoved(position);
        if (mPresenter.list.size() == 0) {
            tvTitle.setVisibility(View.GONE);
            tvGuest.setVisibility(View.GONE);
        }
    }
}
