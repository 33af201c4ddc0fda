/*
 * Loads four kinds of HouseGo readings from ApiClient.HouseGoDataService (real-time, PM2.5 rank,
 * 24-hour and monthly) and hands each result to a view callback. Each load method first casts the
 * BaseMarker given to the constructor to the callback interface it needs and caches that cast in
 * its own field. It then subscribes an anonymous Observer to a request that runs on the io
 * scheduler and delivers on the Android main thread. Every subscription goes into one
 * CompositeDisposable, so dispose() cancels all pending requests at once and belongs in the view's
 * teardown.
 */
package com.albevia.presenter;

import com.albevia.base.BaseMarker;
import com.albevia.contract.HouseGoStatsCallback.HgRealTimeCallback;
import com.albevia.contract.HouseGoStatsCallback.HouseGoDayCallback;
import com.albevia.contract.HouseGoStatsCallback.HouseGoMonthCallback;
import com.albevia.contract.HouseGoStatsCallback.HouseGoRankCallback;
import com.albevia.model.config.ApiClient;
import com.albevia.model.response.HgDayData;
import com.albevia.model.response.HgMonthData;
import com.albevia.model.response.HgRealTime;
import com.albevia.model.response.HouseGoRank;
import com.albevia.util.ToastUtils;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class HouseGoDataPresenter {

    /**
     * The screen passed to the constructor. It must implement the callback interface of each load
     * method that is called, or that method throws. The four callback fields below stay null until
     * their load method first runs, and the cached cast is reused after that.
     */
    private BaseMarker view;

    // 各种回调接口
    private HgRealTimeCallback realTimeDataView;
    private HouseGoRankCallback houseGoRankView;
    private HouseGoDayCallback dayDataView;
    private HouseGoMonthCallback monthDataView;

    // 错误和信息TAG
    private final String errorTag = "hgError";
    /**
     * errorTag labels ToastUtils.logError output for failed requests, and infoTag labels the
     * logDebug line written for every response received.
     */
    private final String infoTag = "message";

    /**
     * 管理所有订阅的Disposable
     */
    private CompositeDisposable disposables;

    /**
     * The view's type is not checked here, so a view that lacks a callback only fails when the
     * load method needing it is called.
     */
    public HouseGoDataPresenter(BaseMarker baseView) {
        view = baseView;
        initDisposables();
    }

    /**
     * Double-checked creation that locks on the ApiPresenter class object, the same lock
     * HouseGoPresenter uses. It runs only from the constructor, so disposables is non-null before
     * any load method can subscribe.
     */
    private void initDisposables() {
        if (disposables == null) {
            synchronized (ApiPresenter.class) {
                if (disposables == null) {
                    disposables = new CompositeDisposable();
                }
            }
        }
    }

    /**
     * 获取HouseGo实测数据
     */
    public void loadRealTimeData(String basePhone, String wxNum) {
        // Only the first call casts and caches the view. A null view, or one that does not
        // implement HgRealTimeCallback, throws RuntimeException here before any request is made.
        if (realTimeDataView == null) {
            if (view != null && view instanceof HgRealTimeCallback) {
                realTimeDataView = (HgRealTimeCallback) view;
            } else {
                throw new RuntimeException("realTimeDataView转义错误");
            }
        }

        // Adding d in onSubscribe lets dispose() cancel this request. If the composite is already
        // disposed, RxJava disposes d as soon as it is added and no callback arrives.
        final Observer observer = new Observer<HgRealTime>() {
            @Override
            public void onSubscribe(Disposable d) {
                disposables.add(d);
            }

            @Override
            public void onNext(HgRealTime hgRealTime) {
                handleTime(hgRealTime);
            }

            @Override
            public void onError(Throwable e) {
                // Network and parsing failures end here, and the original Throwable is passed to
                // the view unchanged.
                ToastUtils.logError(errorTag, "HouseGo实测数据错误：" + e.getMessage());
                realTimeDataView.onRealTimeFailed(e);
            }

            @Override
            public void onComplete() {
                // no-op
            }

            public void handleTime(HgRealTime time) {
                ToastUtils.logDebug(infoTag, "HouseGo实测数据信息：" + time);
                // The server's code field decides the outcome. A code of 0 forwards the body to
                // onRealTimeLoaded, while a null body or any other code, e.g. 1, becomes
                // onRealTimeFailed with a new Throwable, so the view always gets exactly one of
                // the two callbacks.
                if (time != null && time.getCode() == 0) {
                    realTimeDataView.onRealTimeLoaded(time);
                } else {
                    realTimeDataView.onRealTimeFailed(new Throwable("HouseGo实测数据返回异常"));
                }
            }
        };

        // 发起请求
        ApiClient.HouseGoDataService.getRealTimeData(basePhone, wxNum)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(observer);
    }

    /**
     * 获取HouseGo主界面PM2.5排名数据
     */
    public void loadHouseGoRank(String basePhone, String deviceId) {
        // Same lazy cast as loadRealTimeData, here to HouseGoRankCallback, and it throws when the
        // view does not implement it.
        if (houseGoRankView == null) {
            if (view != null && view instanceof HouseGoRankCallback) {
                houseGoRankView = (HouseGoRankCallback) view;
            } else {
                throw new RuntimeException("houseGoRankView转义错误");
            }
        }

        final Observer observer = new Observer<HouseGoRank>() {
            @Override
            public void onSubscribe(Disposable d) {
                disposables.add(d);
            }

            @Override
            public void onNext(HouseGoRank houseGoRank) {
                handleRank(houseGoRank);
            }

            @Override
            public void onError(Throwable e) {
                ToastUtils.logError(errorTag, "HouseGo主界面PM2.5排名数据错误：" + e.getMessage());
                houseGoRankView.onRankFailed(e);
            }

            @Override
            public void onComplete() {
                // no-op
            }

            public void handleRank(HouseGoRank rank) {
                ToastUtils.logDebug(infoTag, "HouseGo主界面PM2.5排名数据：" + rank);
                // Only code 0 counts as a loaded rank; null or any other code goes to
                // onRankFailed.
                if (rank != null && rank.getCode() == 0) {
                    houseGoRankView.onRankLoaded(rank);
                } else {
                    houseGoRankView.onRankFailed(new Throwable("HouseGo 排名数据异常"));
                }
            }
        };

        // 发起请求
        ApiClient.HouseGoDataService.getHouseGoRank(basePhone, deviceId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(observer);
    }

    /**
     * 获取HouseGo主界面24小时数据
     */
    public void loadDayData(String basePhone, String deviceId) {
        // Caches the view as HouseGoDayCallback on the first call and throws RuntimeException if
        // the view is not one.
        if (dayDataView == null) {
            if (view != null && view instanceof HouseGoDayCallback) {
                dayDataView = (HouseGoDayCallback) view;
            } else {
                throw new RuntimeException("baseView转义错误");
            }
        }

        final Observer observer = new Observer<HgDayData>() {
            @Override
            public void onSubscribe(Disposable d) {
                disposables.add(d);
            }

            @Override
            public void onNext(HgDayData data) {
                handleData(data);
            }

            @Override
            public void onError(Throwable e) {
                ToastUtils.logError(errorTag, "HouseGo主界面获取24小时数据错误：" + e.getMessage());
                dayDataView.onDayDataFailed(e);
            }

            @Override
            public void onComplete() {
                // no-op
            }

            public void handleData(HgDayData data) {
                ToastUtils.logDebug(infoTag, "HouseGo主界面获取24小时数据：" + data);
                // A null body or a non-zero code becomes onDayDataFailed with a fresh Throwable,
                // and the raw body is not passed on.
                if (data != null && data.getCode() == 0) {
                    dayDataView.onDayDataLoaded(data);
                } else {
                    dayDataView.onDayDataFailed(new Throwable("HouseGo 逐三小时数据返回异常"));
                }
            }
        };

        // 发起请求
        ApiClient.HouseGoDataService.getDayData(basePhone, deviceId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(observer);
    }

    /**
     * 获取HouseGo月数据
     */
    public void loadMonthData(String hgDeviceId, String basePhone) {
        // The argument order differs from the other loads: device id comes first, then phone, and
        // both reach getMonthData in that order.
        if (monthDataView == null) {
            if (view != null && view instanceof HouseGoMonthCallback) {
                monthDataView = (HouseGoMonthCallback) view;
            } else {
                throw new RuntimeException("monthDataView转义错误");
            }
        }

        final Observer observer = new Observer<HgMonthData>() {
            @Override
            public void onSubscribe(Disposable d) {
                disposables.add(d);
            }

            @Override
            public void onNext(HgMonthData data) {
                handleData(data);
            }

            @Override
            public void onError(Throwable e) {
                ToastUtils.logError(errorTag, "HouseGo主界面获取月数据错误：" + e.getMessage());
                monthDataView.onMonthDataFailed(e);
            }

            @Override
            public void onComplete() {
                // no-op
            }

            public void handleData(HgMonthData data) {
                ToastUtils.logDebug(infoTag, "HouseGo主界面获取月数据：" + data);
                // A code of 0 goes to onMonthDataLoaded; anything else, including a null body,
                // goes to onMonthDataFailed.
                if (data != null && data.getCode() == 0) {
                    monthDataView.onMonthDataLoaded(data);
                } else {
                    monthDataView.onMonthDataFailed(new Throwable("HouseGo 获取月数据异常"));
                }
            }
        };

        // 发起请求
        ApiClient.HouseGoDataService.getMonthData(hgDeviceId, basePhone)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(observer);
    }

    /**
     * Cancels every request still in flight so that no callback reaches a view that has gone. The
     * isDisposed check makes a repeated call do nothing. A disposed composite disposes anything
     * added later, so loads started after this never report.
     */
    public void dispose() {
        // 取消所有订阅
        if (disposables != null && !disposables.isDisposed()) {
            disposables.dispose();
        }
    }
}
