/*
 * Shows one tab of the order list, chosen by the title string passed to newInstance: "全部", "待支付",
 * "翻译完成" and "售后" map to the server tag types "0" to "3". Each onResume builds a fresh
 * OrderListAdapter over that tab's list, fetches page 1 and installs a refresh listener in which a
 * top pull reloads page 1 and a bottom pull fetches the next page. getOrderList fills the list
 * that matches the tag and advances that tab's page counter. getPayInfo turns a server payment
 * string into a web page opened in CommonWebActivity. Row clicks open the order detail, the
 * after-sale form or the payment page, depending on the tab and the order status.
 */
package com.dorraria.languagego.fileupload.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;
import com.dorraria.languagego.R;
import com.dorraria.languagego.account.CommonWebActivity;
import com.dorraria.languagego.bean.BaseResponse;
import com.dorraria.languagego.common.CustomDecoration;
import com.dorraria.languagego.common.SwipeRefreshView;
import com.dorraria.languagego.fileupload.bean.OrderListBean;
import com.dorraria.languagego.fileupload.bean.TranslationDetailBean;
import com.dorraria.languagego.fileupload.present.adapter.ItemAdapter;
import com.dorraria.languagego.fileupload.present.adapter.OrderListAdapter;
import com.dorraria.languagego.http.HttpResponseSubscriber;
import com.dorraria.languagego.http.RetrofitUtils;
import com.dorraria.languagego.personwritten.PersonWrittenTransActivity;
import com.dorraria.languagego.utils.LogUtils;
import com.dorraria.languagego.utils.SystemUtil;
import com.dorraria.languagego.utils.ToastUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class ListFragment extends BaseFragment {
    private static final int MY_PERMISSIONS_REQUEST_RECORD_AUDIO = 0x31;
    /**
     * Tab label from the arguments. onResume compares it against four fixed labels, so this
     * default or any unmatched value leaves the list without an adapter and loads nothing.
     */
    private String title = "测试";
    private static final String KEY = "key";
    RecyclerView mRecyclerView;
    LinearLayout nullDataLl;
    private SwipeRefreshView mSwipeRefreshLayout;
    private ItemAdapter mAdapter;
    private OrderListAdapter mOrderListAdapter;
    private OrderListAdapter mToPayListAdapter;
    private OrderListAdapter mDoneListAdapter;
    /**
     * Next page to request for each tab. Each is set to 1 on resume or on a top pull, and is
     * increased by one after every response except an empty first page. thirdPageNum is shared by
     * the "翻译完成" and "售后" tabs.
     */
    private int firstPageNum = 1;
    private int secondPageNum = 1;
    private int thirdPageNum = 1;

    List<String> mDatas = new ArrayList<>();

    /**
     * Backing lists handed to the adapters, which render them directly. getOrderList clears a list
     * only when page 1 arrives and appends to it otherwise. mDoneList serves both the "翻译完成" and
     * "售后" tabs.
     */
    List<TranslationDetailBean> mList = new ArrayList<>();
    List<TranslationDetailBean> mToPayList = new ArrayList<>();
    List<TranslationDetailBean> mDoneList = new ArrayList<>();

    /**
     * The label is stored under KEY and read back in initView, where it decides which tab this
     * instance shows.
     */
    public static ListFragment newInstance(String str) {
        ListFragment fragment = new ListFragment();
        Bundle bundle = new Bundle();
        bundle.putString(KEY, str);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initView(View view) {
        Bundle arguments = getArguments();
        // Without arguments the default title stays in place.
        if (arguments != null) {
            title = arguments.getString(KEY);
        }
        mRecyclerView = view.findViewById(R.id.recyclerView);
        mSwipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout);
        nullDataLl = view.findViewById(R.id.null_data_ll);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        mRecyclerView.addItemDecoration(new CustomDecoration(mContext, LinearLayoutManager.VERTICAL, R.drawable.divider_common, SystemUtil.dip2px(mContext, 0)));
        mRecyclerView.setLayoutManager(layoutManager);
        // BOTH lets pulls at the top and at the bottom fire onRefresh; the listeners set in
        // onResume tell the two apart by direction.
        mSwipeRefreshLayout.setDirection(SwipyRefreshLayoutDirection.BOTH);
    }

    @Override
    public void onResume() {
        // Runs on every return to the fragment, so the tab always restarts from page 1 with a
        // fresh adapter and fresh listeners that replace any earlier ones.
        super.onResume();
        if (title.equals("全部")) {
            firstPageNum = 1;
            // The request starts before the adapter exists. This works because the response is
            // delivered on the main thread after onResume has returned and the adapter is set.
            // Page size is fixed at "10"; numbers travel as strings, hence firstPageNum + "".
            getOrderList(firstPageNum + "", "10", "0");
            mOrderListAdapter = new OrderListAdapter(mContext, mList);
            mRecyclerView.setAdapter(mOrderListAdapter);
            // Positions index straight into mList, the same list the adapter was built over.
            mOrderListAdapter.setItemClickListener(new OrderListAdapter.ItemClickListener() {
                @Override
                public void itemClick(int position) {
                    PersonWrittenTransActivity.enter(getActivity(), mList.get(position).getFileType(), mList.get(position).getOrderId());
                }
            });
            mOrderListAdapter.setItemActClickListener(new OrderListAdapter.ItemActClickListener() {
                @Override
                public void itemClick(int position) {
                    // In the all-orders tab, an order whose status is "callback" goes to the
                    // after-sale form with its id; any other status fetches payment info and opens
                    // the payment page.
                    if (mList.get(position).getOrderStatus().equals("callback")) {
                        Bundle bundle = new Bundle();
                        bundle.putString("orderId", mList.get(position).getOrderId());
                        Intent intent = new Intent(getActivity(), AfterSaleActivity.class);
                        intent.putExtra("bundle", bundle);
                        startActivity(intent);
                    } else {
                        // On success, getPayInfo opens the payment page and finishes the host
                        // activity.
                        getPayInfo(mList.get(position).getOrderId(), mList.get(position).getFileType());
                    }
                }
            });
            mOrderListAdapter.setItemStatusClickListener(new OrderListAdapter.ItemStatusClickListener() {
                @Override
                public void itemClick(int position) {
                    // In every tab, tapping the status area only shows the order_error_tip
                    // message.
                    ToastUtil.showMessage(R.string.order_error_tip);
                }
            });
            mSwipeRefreshLayout.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh(SwipyRefreshLayoutDirection direction) {
                    // A top pull restarts at page 1. A bottom pull asks for the counter as it
                    // stands, which already points past the last loaded page. Example: after page
                    // 1 loads the counter is 2, so the first bottom pull requests page 2 and
                    // leaves the counter at 3.
                    if (direction == SwipyRefreshLayoutDirection.TOP) {
                        firstPageNum = 1;
                        getOrderList(firstPageNum + "", "10", "0");
                    } else if (direction == SwipyRefreshLayoutDirection.BOTTOM) {
                        getOrderList(firstPageNum + "", "10", "0");
                    }
                }
            });

        } else if (title.equals("待支付")) {
            // Pending-payment tab, tag "1": the row action always goes to payment, with no status
            // check.
            secondPageNum = 1;
            getOrderList(secondPageNum + "", "10", "1");
            mToPayListAdapter = new OrderListAdapter(mContext, mToPayList);
            mRecyclerView.setAdapter(mToPayListAdapter);
            mToPayListAdapter.setItemClickListener(new OrderListAdapter.ItemClickListener() {
                @Override
                public void itemClick(int position) {
                    PersonWrittenTransActivity.enter(getActivity(), mToPayList.get(position).getFileType(), mToPayList.get(position).getOrderId());
                }
            });
            mToPayListAdapter.setItemActClickListener(new OrderListAdapter.ItemActClickListener() {
                @Override
                public void itemClick(int position) {
                    getPayInfo(mToPayList.get(position).getOrderId(), mToPayList.get(position).getFileType());
                }
            });
            mToPayListAdapter.setItemStatusClickListener(new OrderListAdapter.ItemStatusClickListener() {
                @Override
                public void itemClick(int position) {
                    ToastUtil.showMessage(R.string.order_error_tip);
                }
            });
            mSwipeRefreshLayout.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh(SwipyRefreshLayoutDirection direction) {
                    if (direction == SwipyRefreshLayoutDirection.TOP) {
                        secondPageNum = 1;
                        getOrderList(secondPageNum + "", "10", "1");
                    } else if (direction == SwipyRefreshLayoutDirection.BOTTOM) {
                        getOrderList(secondPageNum + "", "10", "1");
                    }
                }
            });
        } else if (title.equals("翻译完成")) {
            // Finished-translation tab, tag "2": the row action always opens the after-sale form
            // for that order.
            thirdPageNum = 1;
            getOrderList(thirdPageNum + "", "10", "2");
            mDoneListAdapter = new OrderListAdapter(mContext, mDoneList);
            mRecyclerView.setAdapter(mDoneListAdapter);
            mDoneListAdapter.setItemClickListener(new OrderListAdapter.ItemClickListener() {
                @Override
                public void itemClick(int position) {
                    PersonWrittenTransActivity.enter(getActivity(), mDoneList.get(position).getFileType(), mDoneList.get(position).getOrderId());
                }
            });
            mDoneListAdapter.setItemActClickListener(new OrderListAdapter.ItemActClickListener() {
                @Override
                public void itemClick(int position) {
                    Bundle bundle = new Bundle();
                    bundle.putString("orderId", mDoneList.get(position).getOrderId());
                    Intent intent = new Intent(getActivity(), AfterSaleActivity.class);
                    intent.putExtra("bundle", bundle);
                    startActivity(intent);
                }
            });
            mDoneListAdapter.setItemStatusClickListener(new OrderListAdapter.ItemStatusClickListener() {
                @Override
                public void itemClick(int position) {
                    ToastUtil.showMessage(R.string.order_error_tip);
                }
            });
            mSwipeRefreshLayout.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh(SwipyRefreshLayoutDirection direction) {
                    if (direction == SwipyRefreshLayoutDirection.TOP) {
                        thirdPageNum = 1;
                        getOrderList(thirdPageNum + "", "10", "2");
                    } else if (direction == SwipyRefreshLayoutDirection.BOTTOM) {
                        getOrderList(thirdPageNum + "", "10", "2");
                    }
                }
            });
        } else if (title.equals("售后")) {
            // The after-sale tab, tag "3", reuses thirdPageNum, mDoneList and mDoneListAdapter
            // from the finished tab. A fragment instance has a single title, so only one of these
            // two branches ever runs in it.
            thirdPageNum = 1;
            getOrderList(thirdPageNum + "", "10", "3");
            mDoneListAdapter = new OrderListAdapter(mContext, mDoneList);
            mRecyclerView.setAdapter(mDoneListAdapter);
            mDoneListAdapter.setItemClickListener(new OrderListAdapter.ItemClickListener() {
                @Override
                public void itemClick(int position) {
                    PersonWrittenTransActivity.enter(getActivity(), mDoneList.get(position).getFileType(), mDoneList.get(position).getOrderId());
                }
            });
            mDoneListAdapter.setItemActClickListener(new OrderListAdapter.ItemActClickListener() {
                @Override
                public void itemClick(int position) {
                    Bundle bundle = new Bundle();
                    bundle.putString("orderId", mDoneList.get(position).getOrderId());
                    Intent intent = new Intent(getActivity(), AfterSaleActivity.class);
                    intent.putExtra("bundle", bundle);
                    startActivity(intent);
                }
            });
            mDoneListAdapter.setItemStatusClickListener(new OrderListAdapter.ItemStatusClickListener() {
                @Override
                public void itemClick(int position) {
                    ToastUtil.showMessage(R.string.order_error_tip);
                }
            });
            mSwipeRefreshLayout.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh(SwipyRefreshLayoutDirection direction) {
                    if (direction == SwipyRefreshLayoutDirection.TOP) {
                        thirdPageNum = 1;
                        getOrderList(thirdPageNum + "", "10", "3");
                    } else if (direction == SwipyRefreshLayoutDirection.BOTTOM) {
                        getOrderList(thirdPageNum + "", "10", "3");
                    }
                }
            });
        }


    }

    /**
     * 打开时禁用刷新并滚动到顶部，关闭时恢复刷新
     *
     * @param disallowIntercept true表示打开
     */
    public void tooglePager(boolean disallowIntercept) {
        if (disallowIntercept) {
            setRefreshEnable(false);
            // Opening jumps to the top without animation; closing only re-enables refresh and
            // leaves the scroll position as it is.
            scrollToFirst(false);
        } else {
            setRefreshEnable(true);
        }
    }

    /**
     * 滚动到顶部
     *
     * @param smooth 是否平滑滚动
     */
    public void scrollToFirst(boolean smooth) {
        // mRecyclerView is assigned in initView, so calls made before the view exists are ignored.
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
     * 控制是否能刷新
     *
     * @param enable true允许刷新
     */
    public void setRefreshEnable(boolean enable) {
        // Same guard: the refresh layout exists only after initView.
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setEnabled(enable);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_list;
    }

    @Override
    public void fetchData() {
    }

    /**
     * The request runs on an io thread and the callback runs on the main thread, where it may
     * touch views. tagType picks which list, adapter and page counter the response updates. The
     * counter used there is the fragment field, not the pageNum argument.
     */
    public void getOrderList(String pageNum, String pageSize, final String tagType) {
        RetrofitUtils.getInstance().getLanguageGoApi()
                .getOrderList(pageNum, pageSize, tagType)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpResponseSubscriber<OrderListBean>() {
                    @Override
                    public void onSuccess(final OrderListBean orderListBean) {
                        if (tagType.equals("0")) {
                            // Page 1 means a fresh load, so the old rows are dropped first and a
                            // reload or top pull does not duplicate them.
                            if (firstPageNum == 1) {
                                mList.clear();
                                // An empty or missing first page swaps in the no-data layout,
                                // hides the refresh layout and returns early. This skips the
                                // adapter update, the counter increment and setRefreshing(false)
                                // below.
                                if (orderListBean.getList() == null || orderListBean.getList().size() == 0) {
                                    nullDataLl.setVisibility(View.VISIBLE);
                                    mSwipeRefreshLayout.setVisibility(View.GONE);
                                    return;
                                } else {
                                    nullDataLl.setVisibility(View.GONE);
                                    mSwipeRefreshLayout.setVisibility(View.VISIBLE);
                                }
                            } else {
                                // An empty later page only shows a toast; execution continues, so
                                // the counter is still incremented.
                                if (orderListBean.getList() == null || orderListBean.getList().size() == 0) {
                                    ToastUtil.showMessage("没有更多数据");
                                }
                            }
                            if (orderListBean.getList() != null) {
                                mList.addAll(orderListBean.getList());
                            }
                            // A full notify is used because rows may have been cleared and
                            // appended in the same call.
                            mOrderListAdapter.notifyDataSetChanged();
                            // The increment comes only after the rows are added, so a failed
                            // request or an empty first page leaves the counter where it was.
                            firstPageNum++;
                        } else if (tagType.equals("1")) {
                            if (secondPageNum == 1) {
                                mToPayList.clear();
                                if (orderListBean.getList() == null || orderListBean.getList().size() == 0) {
                                    nullDataLl.setVisibility(View.VISIBLE);
                                    mSwipeRefreshLayout.setVisibility(View.GONE);
                                    return;
                                } else {
                                    nullDataLl.setVisibility(View.GONE);
                                    mSwipeRefreshLayout.setVisibility(View.VISIBLE);
                                }
                            } else {
                                if (orderListBean.getList() == null || orderListBean.getList().size() == 0) {
                                    ToastUtil.showMessage("没有更多数据");
                                }
                            }
                            if (orderListBean.getList() != null) {
                                mToPayList.addAll(orderListBean.getList());
                            }
                            mToPayListAdapter.notifyDataSetChanged();
                            secondPageNum++;
                        } else if (tagType.equals("2")) {
                            if (thirdPageNum == 1) {
                                mDoneList.clear();
                                if (orderListBean.getList() == null || orderListBean.getList().size() == 0) {
                                    nullDataLl.setVisibility(View.VISIBLE);
                                    mSwipeRefreshLayout.setVisibility(View.GONE);
                                    return;
                                } else {
                                    nullDataLl.setVisibility(View.GONE);
                                    mSwipeRefreshLayout.setVisibility(View.VISIBLE);
                                }
                            } else {
                                if (orderListBean.getList() == null || orderListBean.getList().size() == 0) {
                                    ToastUtil.showMessage("没有更多数据");
                                }
                            }
                            if (orderListBean.getList() != null) {
                                mDoneList.addAll(orderListBean.getList());
                            }
                            mDoneListAdapter.notifyDataSetChanged();
                            thirdPageNum++;
                        } else if (tagType.equals("3")) {
                            // Tag "3" repeats the tag "2" handling on the shared thirdPageNum,
                            // mDoneList and mDoneListAdapter.
                            if (thirdPageNum == 1) {
                                mDoneList.clear();
                                if (orderListBean.getList() == null || orderListBean.getList().size() == 0) {
                                    nullDataLl.setVisibility(View.VISIBLE);
                                    mSwipeRefreshLayout.setVisibility(View.GONE);
                                    return;
                                } else {
                                    nullDataLl.setVisibility(View.GONE);
                                    mSwipeRefreshLayout.setVisibility(View.VISIBLE);
                                }
                            } else {
                                if (orderListBean.getList() == null || orderListBean.getList().size() == 0) {
                                    ToastUtil.showMessage("没有更多数据");
                                }
                            }
                            if (orderListBean.getList() != null) {
                                mDoneList.addAll(orderListBean.getList());
                            }
                            mDoneListAdapter.notifyDataSetChanged();
                            thirdPageNum++;
                        }
                        // Stops the spinner for every tag that did not return early; an unmatched
                        // tag reaches this line without touching any list.
                        mSwipeRefreshLayout.setRefreshing(false);
                    }

                    @Override
                    public void onFailed(BaseResponse baseResponse) {
                        super.onFailed(baseResponse);
                        // On failure the lists and counters stay unchanged, so the next pull
                        // repeats the same page request.
                        mSwipeRefreshLayout.setRefreshing(false);
                    }
                });
    }

    /**
     * orderType receives the order's file type from the row click and is forwarded with the id to
     * the web page.
     */
    public void getPayInfo(final String orderId, final String orderType) {
        RetrofitUtils.getInstance().getLanguageGoApi()
                .getOrderPay(orderId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpResponseSubscriber<String>() {
                    @Override
                    public void onSuccess(final String string) {
                        LogUtils.e("getPayInfo === " + string);
                                                Bundle bundle = new Bundle();
                                                // Keeps only the text before the first '&' and
                                                // appends "&isapp=2". For a reply "p?id=5&s=x" the
                                                // page opened is "p?id=5&isapp=2". A reply with no
                                                // '&' is kept whole before the suffix is added.
                                                bundle.putString("web_url", string.split("&")[0] + "&isapp=2");
                                                bundle.putString("orderId", orderId);
                                                bundle.putString("orderType", orderType);
                                                Intent intent = new Intent(getActivity(), CommonWebActivity.class);
                                                intent.putExtra("bundle", bundle);
                                                startActivity(intent);
                        // The hosting activity is closed after the web page starts, so it is no
                        // longer below the payment page in the back stack.
                        getActivity().finish();
                    }

                    @Override
                    public void onFailed(BaseResponse baseResponse) {
                        // Failure is left to the base subscriber's handling; no page is opened and
                        // the list screen stays.
                        super.onFailed(baseResponse);
                    }
                });
    }
}
