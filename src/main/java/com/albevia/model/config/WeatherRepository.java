/*
 * Wraps each weather request from the data service in an RxCache provider keyed by user id and
 * location, and delivers the results to callbacks. Each getter builds the network observable with
 * the current app key, then the cache provider chooses between stored and fresh data. Eviction is
 * requested only while the network is connected. subscribeMerged runs several such observables
 * together on an IO thread and reports on the main thread. Its observer tracks each subscription
 * in a shared CompositeDisposable. ApiClient's data service and cache providers must be
 * initialized first.
 */
package com.albevia.model.config;

import com.albevia.base.BaseResponse;
import com.albevia.base.ResultCallback;
import com.albevia.model.response.Air;
import com.albevia.model.response.CityAlarm;
import com.albevia.model.response.CityIndex;
import com.albevia.model.response.MixPoiLastHourForecast6Days;
import com.albevia.model.response.PoiYesterdayForecast10Days;
import com.albevia.model.response.RainCover;
import com.albevia.model.response.RealTime;
import com.albevia.model.response.RealTimeAir;
import com.albevia.util.AppKeyUpdater;
import com.albevia.util.CommonUtils;
import com.albevia.util.ToastUtils;
import com.albevia.util.UserProfile;

import io.rx_cache2.DynamicKeyGroup;
import io.rx_cache2.EvictDynamicKeyGroup;
import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.BiFunction;
import io.reactivex.schedulers.Schedulers;

public class WeatherRepository {
    private static WeatherRepository instance = null;

    private final String errorTag = "wgError";

    private WeatherRepository() {
    }

    /**
     * Holds every live subscription made through createObserver; each observer removes its own
     * when its stream errors or completes.
     */
    private CompositeDisposable disposables = new CompositeDisposable();

    /**
     * The second null check inside the lock stops two threads that both saw null from each
     * creating an instance.
     */
    public static WeatherRepository getInstance() {
        if (instance == null) {
            synchronized (WeatherRepository.class) {
                if (instance == null) {
                    instance = new WeatherRepository();
                }
            }
        }
        return instance;
    }

    /**
     * 获取指数
     *
     * @param onlyLatLon
     * @return
     */
    public Observable<CityIndex> getCityIndex(final String longitude, String latitude, boolean onlyLatLon) {
        // The request is only assembled here; no network call happens until the cache provider
        // subscribes to it.
        final Observable<CityIndex> oCityIndex = ApiClient.dataService.getRealTimeIndex(longitude, latitude, UserProfile.getInstance().getAppKey());
        // The key group pairs the user id with "longitude&latitude", e.g. "116.4&39.9", so entries
        // are cached per user and point. Offline the evict flag is always false, so cached data is
        // served; online, onlyLatLon set to true forces a reload.
        return ApiClient.weatherApi.realTimeIndex(oCityIndex,
                new DynamicKeyGroup(UserProfile.getInstance().getUserId(), longitude + "&" + latitude),
                new EvictDynamicKeyGroup(CommonUtils.isNetworkConnected() ? onlyLatLon : false));
    }

    /**
     * Works like getCityIndex but uses the V5 index endpoint and its own provider, so the two
     * versions are cached separately under the same key group.
     */
    public Observable<CityIndex> getCityIndex5(final String longitude, String latitude, boolean onlyLatLon) {
        final Observable<CityIndex> oCityIndex = ApiClient.dataService.getRealTimeIndexV5(longitude, latitude, UserProfile.getInstance().getAppKey());
        return ApiClient.weatherApi.realTimeIndex5(oCityIndex,
                new DynamicKeyGroup(UserProfile.getInstance().getUserId(), longitude + "&" + latitude),
                new EvictDynamicKeyGroup(CommonUtils.isNetworkConnected() ? onlyLatLon : false));
    }

    /**
     * Zips the V1 and V5 index streams into one result, which is emitted only after both have
     * emitted. If one side is null, has a nonzero code or has no values, the other side is
     * returned. Otherwise each V5 item replaces the V1 item with the same index code, and the V1
     * object is returned. Example: V1 codes [A, B, C] and V5 codes [B, D] give [A, C, B from V5];
     * D has no match and is dropped.
     */
    public Observable<CityIndex> getCityIndexCombined(final String longitude, String latitude, boolean onlyLatLon) {

        return Observable.zip(
                getCityIndex(longitude, latitude, onlyLatLon),
                getCityIndex5(longitude, latitude, onlyLatLon),
                new BiFunction<CityIndex, CityIndex, CityIndex>() {
                    @Override
                    public CityIndex apply(CityIndex indexV1, CityIndex indexV5) {
                        try {
                            if (indexV1 == null || indexV1.getCode() != 0 || indexV1.getData().getValues().size() <= 0) {
                                return indexV5;
                            }

                            if (indexV5 == null || indexV5.getCode() != 0 || indexV5.getData().getValues().size() <= 0) {
                                return indexV1;
                            }

                            // The matched V1 item is removed and the V5 item appended, so replaced
                            // items move to the end of the list instead of keeping their position.
                            for (int i = 0; i < indexV5.getData().getValues().size(); i++) {
                                CityIndex.CityIndexData.CityIndexItem itemV5 = indexV5.getData().getValues().get(i);
                                for (int j = 0; j < indexV1.getData().getValues().size(); j++) {
                                    CityIndex.CityIndexData.CityIndexItem itemV1 = indexV1.getData().getValues().get(j);
                                    if (itemV5.getIndexCode().equals(itemV1.getIndexCode())) {
                                        indexV1.getData().getValues().remove(itemV1);
                                        indexV1.getData().getValues().add(itemV5);
                                        // Stops at the first match, so only one V1 item per index
                                        // code is replaced.
                                        break;
                                    }
                                }
                            }

                            return indexV1;
                        } catch (Exception ex) {
                            // Any exception during the merge falls back to V1, which may already
                            // hold some replacements.
                            return indexV1;
                        }
                    }
                }
        );

    }

    /**
     * 获取降水预报
     *
     * @param longitude
     * @param latitude
     * @param onlyLatLon
     * @return
     */
    public Observable<RainCover> getPrecNowcast(final String longitude, String latitude, boolean onlyLatLon) {
        // The nowcast provider keeps entries for one minute; after that the loader runs, and stale
        // data is returned only if the loader fails.
        final Observable<RainCover> oSourceData = ApiClient.dataService.getRainCover(longitude, latitude, UserProfile.getInstance().getAppKey());
        return ApiClient.weatherApi.precNowcast(oSourceData,
                new DynamicKeyGroup(UserProfile.getInstance().getUserId(), longitude + "&" + latitude),
                new EvictDynamicKeyGroup(CommonUtils.isNetworkConnected() ? onlyLatLon : false));
    }

    /**
     * 获取实况天气
     *
     * @param longitude
     * @param latitude
     * @param onlyLatLon
     * @return
     */
    public Observable<RealTime> getRealTime(final String longitude, String latitude, boolean onlyLatLon) {
        // Real-time weather entries live for one minute in the cache.
        final Observable<RealTime> oSourceData = ApiClient.dataService.getRealTime(longitude, latitude, UserProfile.getInstance().getAppKey());
        return ApiClient.weatherApi.realTime(oSourceData,
                new DynamicKeyGroup(UserProfile.getInstance().getUserId(), longitude + "&" + latitude),
                new EvictDynamicKeyGroup(CommonUtils.isNetworkConnected() ? onlyLatLon : false));
    }

    /**
     * 获取实况空气
     *
     * @param longitude
     * @param latitude
     * @param onlyLatLon
     * @return
     */
    public Observable<RealTimeAir> getRealTimeAir(final String longitude, String latitude, boolean onlyLatLon) {
        // Real-time air entries also live for one minute.
        final Observable<RealTimeAir> oSourceData = ApiClient.dataService.getRealTimeAir(longitude, latitude, UserProfile.getInstance().getAppKey());
        return ApiClient.weatherApi.realTimeAir(oSourceData,
                new DynamicKeyGroup(UserProfile.getInstance().getUserId(), longitude + "&" + latitude),
                new EvictDynamicKeyGroup(CommonUtils.isNetworkConnected() ? onlyLatLon : false));
    }

    /**
     * 获取小时预报
     *
     * @param longitude
     * @param latitude
     * @param onlyLatLon
     * @return
     */
    public Observable<MixPoiLastHourForecast6Days> getMixPoiForecast(final String longitude, String latitude, boolean onlyLatLon) {
        // Hourly forecasts stay cached for fifteen minutes before the loader runs again.
        final Observable<MixPoiLastHourForecast6Days> oSourceData = ApiClient.dataService.getMixPoiLastHourForecast6Days(longitude, latitude, UserProfile.getInstance().getAppKey());
        return ApiClient.weatherApi.mixPoiLastHourForecast6Days(oSourceData,
                new DynamicKeyGroup(UserProfile.getInstance().getUserId(), longitude + "&" + latitude),
                new EvictDynamicKeyGroup(CommonUtils.isNetworkConnected() ? onlyLatLon : false));
    }

    /**
     * 获取昨天预报
     *
     * @param longitude
     * @param latitude
     * @param onlyLatLon
     * @return
     */
    public Observable<PoiYesterdayForecast10Days> getPoiYesterdayForecast(final String longitude, String latitude, boolean onlyLatLon) {
        // Yesterday-versus-today data stays cached for fifteen minutes.
        final Observable<PoiYesterdayForecast10Days> oSourceData = ApiClient.dataService.getPoiYesterdayForecast10Days(longitude, latitude, UserProfile.getInstance().getAppKey());
        return ApiClient.weatherApi.poiYesterdayForecast10Days(oSourceData,
                new DynamicKeyGroup(UserProfile.getInstance().getUserId(), longitude + "&" + latitude),
                new EvictDynamicKeyGroup(CommonUtils.isNetworkConnected() ? onlyLatLon : false));
    }

    /**
     * 获取城市预警
     *
     * @param cityId
     * @param onlyCityId
     * @return
     */
    public Observable<CityAlarm> getCityAlarm(final String cityId, boolean onlyCityId) {
        // Alarms are keyed by user id and city id instead of coordinates, and onlyCityId takes the
        // role of onlyLatLon.
        final Observable<CityAlarm> oSourceData = ApiClient.dataService.getCityAlarm(cityId, UserProfile.getInstance().getAppKey());
        return ApiClient.weatherApi.cityAlarm(oSourceData,
                new DynamicKeyGroup(UserProfile.getInstance().getUserId(), cityId),
                new EvictDynamicKeyGroup(CommonUtils.isNetworkConnected() ? onlyCityId : false));
    }

    /**
     * 获取空气预报
     *
     * @param longitude
     * @param latitude
     * @param onlyLatLon
     * @return
     */
    public Observable<Air> getAirForecast(final String longitude, String latitude, boolean onlyLatLon) {
        // Air forecasts stay cached for fifteen minutes.
        final Observable<Air> oSourceData = ApiClient.dataService.getAirQuality(longitude, latitude, UserProfile.getInstance().getAppKey());
        return ApiClient.weatherApi.airForecast(oSourceData,
                new DynamicKeyGroup(UserProfile.getInstance().getUserId(), longitude + "&" + latitude),
                new EvictDynamicKeyGroup(CommonUtils.isNetworkConnected() ? onlyLatLon : false));
    }

    /**
     * 订阅异步请求结果
     *
     * @param callback 接收结果回调接口
     */
    @SuppressWarnings("unchecked")
    public void subscribeMerged(ResultCallback<Object> callback, Observable<?>... observables) {

        // mergeArrayDelayError passes on each source's items as they arrive and holds back errors
        // until every source has finished. The callback therefore gets all successful results
        // before a single onError. Work starts on the IO scheduler, and results are delivered on
        // the Android main thread.
        Observable.mergeArrayDelayError(observables)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(createObserver(callback));
    }

    /**
     * Adapts RxJava events to the callback: items go to onSuccess, an error goes to onError, and
     * normal completion goes to onStart.
     */
    private <T> Observer<T> createObserver(ResultCallback<T> callback) {
        return new Observer<T>() {
            private Disposable disposable;

            @Override
            public void onSubscribe(Disposable d) {
                // The disposable is kept so that onError and onComplete can remove this
                // subscription from the shared set.
                disposable = d;
                disposables.add(d);
            }

            @Override
            public void onNext(T t) {
                if (t != null && t instanceof BaseResponse) {
                    BaseResponse response = (BaseResponse) t;
                    // Codes 1000 and 1002 mark an invalid app key. The callback receives an error
                    // and a key refresh is started, yet the response still reaches onSuccess
                    // below.
                    if (response.getCode() == 1000 || response.getCode() == 1002) {
                        callback.onError(new Exception("key失效，请刷新重试！"));
                        AppKeyUpdater.refreshAppKey();
                    }
                }
                callback.onSuccess(t);
            }

            @Override
            public void onError(Throwable e) {
                // With delayed errors this runs once, after all merged sources have ended, in
                // place of onComplete.
                disposables.delete(disposable);
                ToastUtils.logDebug(errorTag, e.getMessage());
                callback.onError(e);
            }

            @Override
            public void onComplete() {
                disposables.delete(disposable);
                // Reached only when every merged source completed without error.
                callback.onStart();
            }
        };
    }
}
