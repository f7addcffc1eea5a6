/*
 * Loads the country list from the countryCode.json asset and filters it by keyword for
 * ChooseCountryActivity. The work runs on the io scheduler and results arrive on the main thread.
 * parseCountryCodeData sets mAllcountry, which searchCountry scans to fill mSearchcountry. The
 * activity copies both public lists after each callback. A search finds nothing until a parse has
 * succeeded.
 */
package com.dorraria.languagego.account;

import android.content.res.AssetManager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dorraria.languagego.core.BasePresenter;
import com.dorraria.languagego.exception.ViewRecoverException;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.InputStream;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class ChooseCountryPresenter extends BasePresenter<ChooseCountryActivity> {
    /**
     * Replaced rather than refilled on each successful parse; the activity copies its contents
     * instead of keeping this reference.
     */
    public List<CountryCodeBean> mAllcountry = new ArrayList<>();
    public List<CountryCodeBean> mSearchcountry = new ArrayList<>();


    public void parseCountryCodeData() {
        Observable.create(new ObservableOnSubscribe<List<CountryCodeBean>>() {
            @Override
            public void subscribe(ObservableEmitter<List<CountryCodeBean>> emitter) throws Exception {
                try {

                    // Reads the whole asset into one buffer sized by available() and decodes it as
                    // UTF-8. Gson then maps the JSON array to a list of beans through the
                    // TypeToken.
                    AssetManager assetManager = getView().getAssets();
                    InputStream is = assetManager.open("countryCode.json");
                    int size = is.available();
                    byte[] buffer = new byte[size];
                    is.read(buffer);
                    is.close();
                    String json = new String(buffer, "utf-8");
                    Gson gson = new Gson();
                    Type type = new TypeToken<List<CountryCodeBean>>() {
                    }.getType();
                    List<CountryCodeBean> list = gson.fromJson(json, type);
                    emitter.onNext(list);

                } catch (Exception e) {
                    e.printStackTrace();
                    emitter.onError(e);
                } finally {
                    emitter.onComplete();
                }
            }
        }).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<CountryCodeBean>>() {
            @Override
            public void onSubscribe(Disposable d) {


            }

            @Override
            public void onNext(List<CountryCodeBean> o) {
                mAllcountry = o;
                try {
                    getView().parseCountryCodeDataSuc();
                } catch (ViewRecoverException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(Throwable e) {
                try {
                    getView().parseCountryCodeDataFail();
                } catch (ViewRecoverException e1) {
                    e1.printStackTrace();
                }

            }

            @Override
            public void onComplete() {

            }
        });
    }

    public void searchCountry(String keyWords) {
        // The loading view is shown here and hidden in both onNext and onError, so it goes away
        // whether or not the filter throws.
        getView().showLoadingView();
        Observable.just(keyWords).map(new Function<String, ArrayList<CountryCodeBean>>() {
            @Override
            public ArrayList<CountryCodeBean> apply(String keyWords) throws Exception {
                ArrayList<CountryCodeBean> searchCountryLists = new ArrayList<>();
                for (CountryCodeBean countryCodeBean : mAllcountry) {
                    // Matches by plain case-sensitive substring on getCName, getEName or getCode.
                    // For example, keyword "86" matches codes "86" and "886". A bean that matches
                    // several fields is still added only once, because the conditions are ORed in
                    // one test.
                    if (countryCodeBean.getCName().contains(keyWords) || countryCodeBean.getEName().contains(keyWords) || (countryCodeBean.getCode().contains(keyWords))) {
                        searchCountryLists.add(countryCodeBean);
                    }
                }
                return searchCountryLists;
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ArrayList<CountryCodeBean>>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(ArrayList<CountryCodeBean> countryCodeBeans) {
                // Cleared and refilled in place before the activity copies it, so hits from an
                // earlier search never linger. An empty result leaves the list empty.
                mSearchcountry.clear();
                mSearchcountry.addAll(countryCodeBeans);
                getView().showSearchResult();
                getView().hideLoadingView();
            }

            @Override
            public void onError(Throwable e) {
                getView().hideLoadingView();
            }

            @Override
            public void onComplete() {

            }
        });
    }
}
