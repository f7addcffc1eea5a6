/*
 * Shows a paged list of the user's collected translation items for one category, picked by the
 * title string handed to newInstance. The title maps to a tag type of "all", "txt" or "audio". On
 * each resume the fragment resets its page counter, builds a fresh adapter over its list, and
 * requests page 1 with ten items. Pulling from the top reloads page 1, and pulling from the bottom
 * asks for the next page. getCollectList is the single place where responses are merged into the
 * list, so all paging state flows through it.
 */
package com.dorraria.languagego.account;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;
import com.dorraria.languagego.R;
import com.dorraria.languagego.account.adapter.CollectListAdapter;
import com.dorraria.languagego.account.bean.CollectListBean;
import com.dorraria.languagego.bean.BaseResponse;
import com.dorraria.languagego.common.CustomDecoration;
import com.dorraria.languagego.common.SwipeRefreshView;
import com.dorraria.languagego.fileupload.present.adapter.ItemAdapter;
import com.dorraria.languagego.fileupload.view.BaseFragment;
import com.dorraria.languagego.http.HttpResponseSubscriber;
import com.dorraria.languagego.http.RetrofitUtils;
import com.dorraria.languagego.mtim.bean.TransCompareBean;
import com.dorraria.languagego.mtim.texttrans.TextTranslateResultActivity;
import com.dorraria.languagego.utils.SystemUtil;
import com.dorraria.languagego.utils.ToastUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class CollectListFragment extends BaseFragment {

    /**
     * The value stored under this key becomes title in initView, and onResume branches on that
     * title.
     */
    private static final String KEY = "key";//fragment传递数据的key
    /**
     * Adapter for the "txt" and "audio" categories; both wrap the same mTextList.
     */
    private CollectListAdapter myTextListAdapter;
    private ItemAdapter mAdapter;
    /**
     * Next page number to request for the "all" category. It is reset to 1 before a reload and
     * incremented after each successful load that passes the empty-first-page check.
     */
    private int firstPageNum = 1;
    /**
     * Page counter shared by "txt" and "audio". A given fragment instance only follows one title
     * branch, so only one of those tags drives this counter at a time.
     */
    private int secondPageNum = 1;
    private int thirdPageNum = 1;
    private CollectListAdapter mAllListAdapter;
    /**
     * If no arguments arrive, this default matches none of the onResume branches, so no request is
     * made and no adapter is set.
     */
    private String title = "测试";
    private SwipeRefreshView mSwipeRefreshLayout;
    RecyclerView mRecyclerView;
    List<String> mDatas = new ArrayList<>();
    /**
     * Backing list for mAllListAdapter. Click handlers index into it by adapter position, so it
     * must stay in step with what the adapter shows.
     */
    List<CollectListBean.CollectItem> mList = new ArrayList<>();
    List<CollectListBean.CollectItem> mTextList = new ArrayList<>();
    LinearLayout nullDataLl;

    /**
     * Factory that passes the category title through the fragment arguments. Going through
     * arguments keeps the title available when the framework recreates the fragment.
     */
    public static CollectListFragment newInstance(String item) {
        CollectListFragment fragment = new CollectListFragment();
        Bundle args = new Bundle();
        args.putString(KEY, item);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initView(View v) {
        Bundle args = getArguments();
        if (args != null) {
            // getString can yield null when the key is absent. A null title would then fail on the
            // equals calls in onResume.
            title = args.getString(KEY);
        }
        mRecyclerView = v.findViewById(R.id.recyclerView);
        mSwipeRefreshLayout = v.findViewById(R.id.swipeRefreshLayout);
        nullDataLl = v.findViewById(R.id.null_data_ll);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        mRecyclerView.addItemDecoration(new CustomDecoration(mContext, 1, R.drawable.divider_common, SystemUtil.dip2px(mContext, 0)));
        mRecyclerView.setLayoutManager(layoutManager);
        // Enabling both directions lets the refresh listener tell a top pull (reload) from a
        // bottom pull (load more).
        mSwipeRefreshLayout.setDirection(SwipyRefreshLayoutDirection.BOTH);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each branch below follows the same steps: reset the counter, start the page-1 request,
        // then attach a new adapter and its listeners. The response is delivered through
        // observeOn(mainThread), so it runs after this method returns, by which point the adapter
        // it notifies has been assigned.
        if (title.equals("全部")) {
            firstPageNum = 1;
            getCollectList("1", "10", "all");
            mAllListAdapter = new CollectListAdapter(mContext, mList);
            mRecyclerView.setAdapter(mAllListAdapter);
            mAllListAdapter.setItemClickListener(new CollectListAdapter.ItemClickListener() {
                @Override
                public void itemClick(int position) {
                    // Sends the item's id with 0 to the collection endpoint. On success it reloads
                    // from page 1, because the list contents change and the paging position is no
                    // longer valid.
                    RetrofitUtils.getInstance().getLanguageGoApi().collection(mList.get(position).getId(), 0)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new HttpResponseSubscriber<String>() {
                                @Override
                                public void onSuccess(String o) {
                                    firstPageNum = 1;
                                    getCollectList("1", "10", "all");
                                }
                            });
                }
            });
            mAllListAdapter.setItemActClickListener(new CollectListAdapter.ItemActClickListener() {
                @Override
                public void itemClick(int position) {
                    // Copies the content, translation and both language fields of the tapped item
                    // into a TransCompareBean. The bean is then passed with -1 to
                    // TextTranslateResultActivity.showTransContentDetail.
                    TransCompareBean transCompareBean = new TransCompareBean();
                    transCompareBean.setContent(mList.get(position).getContent());
                    transCompareBean.setTranslate(mList.get(position).getTranslate());
                    transCompareBean.setSrclanguage(mList.get(position).getSrclanguage());
                    transCompareBean.setTarlanguage(mList.get(position).getTarlanguage());
                    TextTranslateResultActivity.showTransContentDetail(getActivity(), transCompareBean, -1);
                }
            });
            mSwipeRefreshLayout.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh(SwipyRefreshLayoutDirection swipyRefreshLayoutDirection) {
                    // The page counter already points past the last loaded page. For example,
                    // after page 1 arrives firstPageNum is 2, so a bottom pull sends "2", while a
                    // top pull resets it and sends "1".
                    if (swipyRefreshLayoutDirection == SwipyRefreshLayoutDirection.TOP) {
                        firstPageNum = 1;
                        getCollectList("1", "10", "all");
                    } else if (swipyRefreshLayoutDirection == SwipyRefreshLayoutDirection.BOTTOM) {
                        getCollectList(firstPageNum + "", "10", "all");
                    }
                }
            });
        } else if (title.equals("文字翻译")) {
            // The text category uses secondPageNum, mTextList and myTextListAdapter. The audio
            // branch below reuses the same three fields.
            secondPageNum = 1;
            getCollectList("1", "10", "txt");
            myTextListAdapter = new CollectListAdapter(mContext, mTextList);
            mRecyclerView.setAdapter(myTextListAdapter);
            myTextListAdapter.setItemClickListener(new CollectListAdapter.ItemClickListener() {
                @Override
                public void itemClick(int position) {

                    RetrofitUtils.getInstance().getLanguageGoApi().collection(mTextList.get(position).getId(), 0)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new HttpResponseSubscriber<String>() {
                                @Override
                                public void onSuccess(String o) {
                                    // The list changed on the server, so paging restarts at page
                                    // 1.
                                    secondPageNum = 1;
                                    getCollectList("1", "10", "txt");
                                }
                            });
                }
            });
            myTextListAdapter.setItemActClickListener(new CollectListAdapter.ItemActClickListener() {
                @Override
                public void itemClick(int position) {

                    TransCompareBean transCompareBean = new TransCompareBean();
                    transCompareBean.setContent(mTextList.get(position).getContent());
                    transCompareBean.setTranslate(mTextList.get(position).getTranslate());
                    transCompareBean.setSrclanguage(mTextList.get(position).getSrclanguage());
                    transCompareBean.setTarlanguage(mTextList.get(position).getTarlanguage());
                    TextTranslateResultActivity.showTransContentDetail(getActivity(), transCompareBean, -1);
                }
            });
            mSwipeRefreshLayout.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh(SwipyRefreshLayoutDirection swipyRefreshLayoutDirection) {
                    if (swipyRefreshLayoutDirection == SwipyRefreshLayoutDirection.TOP) {
                        secondPageNum = 1;
                        getCollectList("1", "10", "txt");
                    } else if (swipyRefreshLayoutDirection == SwipyRefreshLayoutDirection.BOTTOM) {
                        // secondPageNum is the next page to fetch. After pages 1 and 2 have loaded
                        // it is 3, and that is the value sent.
                        getCollectList(secondPageNum + "", "10", "txt");
                    }
                }
            });
        } else if (title.equals("语音翻译")) {
            // The same flow as the "txt" branch, with the tag "audio". It shares secondPageNum and
            // mTextList, so the counter must be reset here before the request.
            secondPageNum = 1;
            getCollectList("1", "10", "audio");
            myTextListAdapter = new CollectListAdapter(mContext, mTextList);
            mRecyclerView.setAdapter(myTextListAdapter);

            myTextListAdapter.setItemClickListener(new CollectListAdapter.ItemClickListener() {
                @Override
                public void itemClick(int position) {
                    RetrofitUtils.getInstance().getLanguageGoApi().collection(mTextList.get(position).getId(), 0)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new HttpResponseSubscriber<String>() {
                                @Override
                                public void onSuccess(String o) {
                                    // Reloads the audio category from the first page after the
                                    // collection call succeeds.
                                    secondPageNum = 1;
                                    getCollectList("1", "10", "audio");
                                }
                            });
                }
            });
            myTextListAdapter.setItemActClickListener(new CollectListAdapter.ItemActClickListener() {
                @Override
                public void itemClick(int position) {
                    TransCompareBean transCompareBean = new TransCompareBean();
                    transCompareBean.setContent(mTextList.get(position).getContent());
                    transCompareBean.setTranslate(mTextList.get(position).getTranslate());
                    transCompareBean.setSrclanguage(mTextList.get(position).getSrclanguage());
                    transCompareBean.setTarlanguage(mTextList.get(position).getTarlanguage());
                    TextTranslateResultActivity.showTransContentDetail(getActivity(), transCompareBean, -1);
                }
            });
            mSwipeRefreshLayout.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh(SwipyRefreshLayoutDirection swipyRefreshLayoutDirection) {
                    if (swipyRefreshLayoutDirection == SwipyRefreshLayoutDirection.TOP) {
                        secondPageNum = 1;
                        getCollectList("1", "10", "audio");
                    } else if (swipyRefreshLayoutDirection == SwipyRefreshLayoutDirection.BOTTOM) {
                        // Requests the next audio page, using the counter that getCollectList
                        // advanced after the previous load.
                        getCollectList(secondPageNum + "", "10", "audio");
                    }
                }
            });
        }
    }

    /**
     * When isOpen is true, pull-to-refresh is disabled and the list jumps to the top without
     * animation. Otherwise refresh is re-enabled and the scroll position is left alone.
     */
    public void tooglePager(boolean isOpen) {
        if (isOpen) {
            setRefreshEnable(false);
            scrollToFirst(false);
        } else {
            setRefreshEnable(true);
        }
    }

    /**
     * 回到顶部
     */
    public void scrollToFirst(boolean smooth) {
        // The guard returns early when initView has not yet assigned the view, for example if this
        // is called before the fragment's layout is set up.
        if (mRecyclerView == null) {
            return;
        }
        if (smooth) {
            mRecyclerView.smoothScrollToPosition(0);
        } else {
            mRecyclerView.scrollToPosition(0);
        }
    }


    /**
     * 设置是否可以刷新
     *
     * @param enabled
     */
    public void setRefreshEnable(boolean enabled) {
        // Same null guard as scrollToFirst, since the refresh layout only exists after initView.
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setEnabled(enabled);
        }
    }

    @Override
    protected int getLayoutId() {
        // This layout must contain the recyclerView, swipeRefreshLayout and null_data_ll ids that
        // initView looks up.
        return R.layout.fragment_collect_list;
    }

    @Override
    public void fetchData() {
    }


    /**
     * Fetches one page for tagType and merges it into that tag's list. Page and size are sent as
     * strings, and onResume always uses a size of "10". Which list, adapter and counter get
     * updated depends only on tagType, not on title.
     */
    public void getCollectList(String pageNo, String pageSize, String tagType) {
        RetrofitUtils.getInstance().getLanguageGoApi().getCollectList(pageNo, pageSize, tagType)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpResponseSubscriber<CollectListBean>() {
                    @Override
                    public void onSuccess(CollectListBean collectListBean) {
                        // Whether this is a reload or an append is decided by the counter's
                        // current value, not by the pageNo argument. Callers therefore reset the
                        // counter to 1 before requesting page 1.
                        if (tagType.equals("all")) {
                            if (firstPageNum == 1) {
                                // Clearing happens before the empty check, so a reload that
                                // returns nothing leaves the list empty.
                                mList.clear();
                                if (collectListBean.getList() == null || collectListBean.getList().size() == 0) {
                                    nullDataLl.setVisibility(View.VISIBLE);
                                    mSwipeRefreshLayout.setVisibility(View.GONE);
                                    // On an empty first page, the placeholder is shown and the
                                    // refresh layout is hidden. The early return skips
                                    // notifyDataSetChanged, the counter increment and
                                    // setRefreshing(false).
                                    return;
                                } else {
                                    nullDataLl.setVisibility(View.GONE);
                                    mSwipeRefreshLayout.setVisibility(View.VISIBLE);
                                }
                            } else {
                                if (collectListBean.getList() == null || collectListBean.getList().size() == 0) {
                                    // On a later page with no items, a toast is shown. Execution
                                    // then continues, so the counter still advances below.
                                    ToastUtil.showMessage("没有更多数据");
                                }
                            }
                            // A null page list is skipped here rather than passed to addAll.
                            if (collectListBean.getList() != null) {
                                mList.addAll(collectListBean.getList());
                            }
                            // The whole list is redrawn, because clear and addAll change both
                            // positions and item count.
                            mAllListAdapter.notifyDataSetChanged();
                            // The counter moves to the next page. For example, a first-page load
                            // leaves it at 2, ready for the next bottom pull.
                            firstPageNum++;
                        } else if (tagType.equals("txt")) {
                            // The "txt" branch mirrors the "all" branch, but works on
                            // secondPageNum, mTextList and myTextListAdapter.
                            if (secondPageNum == 1) {
                                mTextList.clear();
                                if (collectListBean.getList() == null || collectListBean.getList().size() == 0) {
                                    nullDataLl.setVisibility(View.VISIBLE);
                                    mSwipeRefreshLayout.setVisibility(View.GONE);
                                    // The same empty-first-page handling as for "all": the
                                    // placeholder is shown, and the counter and spinner are left
                                    // untouched.
                                    return;
                                } else {
                                    nullDataLl.setVisibility(View.GONE);
                                    mSwipeRefreshLayout.setVisibility(View.VISIBLE);
                                }
                            } else {
                                if (collectListBean.getList() == null || collectListBean.getList().size() == 0) {
                                    ToastUtil.showMessage("没有更多数据");
                                }
                            }
                            if (collectListBean.getList() != null) {
                                mTextList.addAll(collectListBean.getList());
                            }
                            myTextListAdapter.notifyDataSetChanged();
                            secondPageNum++;
                        } else if (tagType.equals("audio")) {
                            // The "audio" branch has the same logic as the "txt" branch and writes
                            // to the same shared list, adapter and counter.
                            if (secondPageNum == 1) {
                                mTextList.clear();
                                if (collectListBean.getList() == null || collectListBean.getList().size() == 0) {
                                    nullDataLl.setVisibility(View.VISIBLE);
                                    mSwipeRefreshLayout.setVisibility(View.GONE);
                                    return;
                                } else {
                                    nullDataLl.setVisibility(View.GONE);
                                    mSwipeRefreshLayout.setVisibility(View.VISIBLE);
                                }
                            } else {
                                if (collectListBean.getList() == null || collectListBean.getList().size() == 0) {
                                    ToastUtil.showMessage("没有更多数据");
                                }
                            }
                            if (collectListBean.getList() != null) {
                                mTextList.addAll(collectListBean.getList());
                            }
                            myTextListAdapter.notifyDataSetChanged();
                            // Advances the shared text/audio counter after an audio page has been
                            // merged.
                            secondPageNum++;
                        }
                        // The refresh spinner stops here for every non-empty result and for
                        // later-page results. Only the empty-first-page path returns before
                        // reaching this line.
                        mSwipeRefreshLayout.setRefreshing(false);
                    }

                    @Override
                    public void onFailed(BaseResponse baseResponse) {
                        super.onFailed(baseResponse);
                        // The counter is not changed on failure, so the next bottom pull asks for
                        // the same page again.
                        mSwipeRefreshLayout.setRefreshing(false);
                    }
                });
    }
}
