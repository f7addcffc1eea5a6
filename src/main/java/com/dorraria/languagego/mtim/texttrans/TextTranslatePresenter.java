/*
 * Loads the user's translation history page by page for one record type, "txt" by default. All
 * loaded rows are kept in the public list the view's adapter reads. Collect, delete and clear
 * requests change that list before calling back the view. pageNum is the next page to ask for,
 * lastPageNum saves it after each success so a failed load can roll back, isLoading blocks
 * overlapping loads and isAll stops them after the last page. refresh cancels a running load and
 * starts again at page 1.
 */
package com.dorraria.languagego.mtim.texttrans;

import com.dorraria.languagego.bean.BaseResponse;
import com.dorraria.languagego.bean.PageDataBean;
import com.dorraria.languagego.core.BasePresenter;
import com.dorraria.languagego.http.HttpResponseSubscriber;
import com.dorraria.languagego.http.RetrofitUtils;
import com.dorraria.languagego.mtim.bean.TransCompareBean;
import com.dorraria.languagego.mtim.pictrans.TransRecordListView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class TextTranslatePresenter extends BasePresenter<TransRecordListView> {


    public ArrayList<TransCompareBean> list = new ArrayList<>();
    /**
     * The next page to request, starting at 1.
     */
    private int pageNum = 1;
    private int pageSize = 10;
    public boolean isAll = false;
    private boolean isLoading;
    /**
     * The request in flight, disposed when a refresh replaces it.
     */
    private Disposable disposable;
    /**
     * The value of pageNum after the last successful page, restored when a load fails.
     */
    private int lastPageNum = 1;
    private String type = "txt";

    public TextTranslatePresenter() {
    }

    public TextTranslatePresenter(String type) {
        this.type = type;
    }

    public void loadHistoryList() {
        // Prevents overlapping requests and requests past the last page; load-more calls during a
        // load are simply dropped.
        if (isLoading || isAll) {
            return;
        }
        isLoading = true;
        RetrofitUtils.getInstance().getLanguageGoApi().loadTransHistory(pageNum, pageSize, type)
                .subscribeOn(Schedulers.io())
                .compose(this.<PageDataBean<TransCompareBean>>loadViewSchTrans(pageNum == 1))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpResponseSubscriber<PageDataBean<TransCompareBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        disposable = d;
                    }

                    @Override
                    public void onSuccess(PageDataBean<TransCompareBean> transCompareBeanPageDataBean) {
                        // Clearing only when page 1 arrives keeps the old rows on screen during a
                        // refresh.
                        if (pageNum == 1) {
                            list.clear();
                        }
                        // For example, a reply with pages 3 after asking for page 3 sets isAll,
                        // and pageNum becomes the reported page 3 plus 1, so 4.
                        isAll = transCompareBeanPageDataBean.getPages() <= pageNum;
                        pageNum = transCompareBeanPageDataBean.getPageNum() + 1;
                        lastPageNum = pageNum;
                        List<TransCompareBean> transCompareBeans = transCompareBeanPageDataBean.getList();
                        list.addAll(transCompareBeans);
                        getView().showTextCompareList(true);
                    }

                    @Override
                    public void onFailed(BaseResponse baseResponse) {
                        super.onFailed(baseResponse);
                        getView().showTextCompareList(false);
                        // Rolls back to the saved next page, so the next attempt asks for the same
                        // page again.
                        pageNum = lastPageNum;
                    }

                    @Override
                    public void onError(String errorMsg) {
                        super.onError(errorMsg);
                        getView().showTextCompareList(false);
                        pageNum = lastPageNum;
                    }

                    @Override
                    public void onEnd() {
                        super.onEnd();
                        // Lets the next loadHistoryList through once this request has ended.
                        isLoading = false;
                    }
                });
    }

    /**
     * Old rows stay visible until page 1 arrives, because the list is cleared only then. A request
     * still in flight is dropped, so its page can't be taken for page 1.
     */
    public void refresh() {
        // A disposed request sends no more callbacks, so onEnd won't clear isLoading and it is
        // cleared here.
        if (isLoading && disposable != null) {
            disposable.dispose();
            isLoading = false;
        }
        isAll = false;
        pageNum = 1;
        loadHistoryList();
    }

    public void setList(ArrayList<TransCompareBean> list) {
        this.list = list;
    }

    public void collection(final int position) {
        final TransCompareBean transCompareBean = list.get(position);
        // A row marked 1 sends 0 to uncollect; any other value sends 1 to collect.
        int collectionType = transCompareBean.getIsCollect() == 1 ? 0 : 1;//1收藏 0取消收藏
        RetrofitUtils.getInstance().getLanguageGoApi().collection(transCompareBean.getId(), collectionType)
                .compose(this.<String>loadViewSchTrans())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpResponseSubscriber<String>() {
                    @Override
                    public void onSuccess(String o) {
                        // The server's reply string becomes the row's new state, so a non-numeric
                        // reply throws here.
                        transCompareBean.setIsCollect(Integer.parseInt(o));
                        getView().collectionResult(position, true);
                    }
                });
    }

    public void clearHistory(String type) {
        // With no rows loaded nothing is sent, and the view's clearHistorySuc is never called.
        if (list.size() == 0) {
            return;
        }
        RetrofitUtils.getInstance().getLanguageGoApi().clearHistory(type)
                .compose(this.<String>loadViewSchTrans())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpResponseSubscriber<String>() {
                    @Override
                    public void onSuccess(String o) {
                        list.clear();
                        getView().clearHistorySuc();
                    }
                });
    }

    public void delRecord(final int position) {
        RetrofitUtils.getInstance().getLanguageGoApi().del(list.get(position).getId())
                .compose(this.<String>loadViewSchTrans())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpResponseSubscriber<String>() {
                    @Override
                    public void onSuccess(String o) {
                        // The row is removed only after the server confirms, and at the same index
                        // the view then notifies.
                        list.remove(position);
                        getView().delSuc(position);
                    }
                });
    }
}
