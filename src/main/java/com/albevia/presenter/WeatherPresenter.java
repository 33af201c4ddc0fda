/*
 * Fetches weather data through RxCache-backed APIs and hands each result to a view. Every loadX
 * method takes its callback from the view, builds an Observer and subscribes it to the matching
 * fetchX Observable. The request runs on the io scheduler and the result is delivered on the
 * Android main thread. Each subscription is tracked in one shared CompositeDisposable so that
 * dispose() can cancel all pending loads. A fetchX call pairs a remote request with a cache key
 * built from the user id and the request arguments, and it evicts that key only when refresh is
 * true and the network is up.
 */
package com.albevia.presenter;

import com.albevia.base.BaseMarker;
import com.albevia.contract.WeatherCallback.AirCallback;
import com.albevia.contract.WeatherCallback.CityIndexCallback;
import com.albevia.contract.WeatherCallback.HistoryCallback;
import com.albevia.contract.WeatherCallback.Poi10DaysCallback;
import com.albevia.contract.WeatherCallback.Poi6DaysCallback;
import com.albevia.contract.WeatherCallback.PrecipitationCallback;
import com.albevia.contract.WeatherCallback.RainCoverCallback;
import com.albevia.model.config.ApiClient;
import com.albevia.model.response.Air;
import com.albevia.model.response.CityIndex;
import com.albevia.model.response.History;
import com.albevia.model.response.Poi10Days;
import com.albevia.model.response.Poi6Days;
import com.albevia.model.response.PoiYesterdayForecast10Days;
import com.albevia.model.response.PrecTileInfo;
import com.albevia.model.response.RainCover;
import com.albevia.util.CommonUtils;
import com.albevia.util.ToastLog;
import com.albevia.util.UserProfile;

import io.rx_cache2.DynamicKeyGroup;
import io.rx_cache2.EvictDynamicKeyGroup;
import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * 天气相关数据获取
 */
public class WeatherPresenter {
    /**
     * Log tag for failures; infoTag below tags the debug dumps of successful responses.
     */
    private final String errorTag = "wgError";
    private final String infoTag = "message";

    /**
     * The view passed to the constructor; each load method casts it to its own callback interface
     * only if the view implements that interface.
     */
    private BaseMarker baseView;
    /**
     * Shared by every load method's Observer, which adds its Disposable in onSubscribe; dispose()
     * clears it.
     */
    private CompositeDisposable disposables;
    /**
     * Each listener field is filled lazily by its load method the first time the view implements
     * that interface, and is then kept; null means results of that kind go nowhere.
     */
    private CityIndexCallback cityIndexListener;
    private RainCoverCallback rainCoverListener;
    private AirCallback airListener;
    private PrecipitationCallback precTileListener;
    private Poi10DaysCallback poi10DaysListener;
    private HistoryCallback historyListener;
    private Poi6DaysCallback poi6DaysListener;

    /**
     * Creates the disposable container right away, so dispose() and the observers can use it
     * without a null check.
     */
    public WeatherPresenter(BaseMarker baseView) {
        this.baseView = baseView;
        initDisposables();
    }

    /**
     * Double-checked creation; called only from the constructor, so the field is null on entry and
     * a new container is always made.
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
     * clear() disposes every tracked subscription but leaves the container usable, so load methods
     * still work after this call.
     */
    public void dispose() {
        disposables.clear();
    }

    /**
     * 城市指数数据
     */
    public void loadCityIndex(String cityId, String language, boolean refresh) {
        // Binds the city-index listener once; later calls reuse the cached field even if baseView
        // changes.
        if (cityIndexListener == null && baseView != null && baseView instanceof CityIndexCallback) cityIndexListener = (CityIndexCallback) baseView;

        // Raw Observer, so onNext receives Object and casts it to the expected response type.
        Observer o = new Observer() {
            // Registering here lets dispose() cancel the request while it is still in flight.
            @Override
            public void onSubscribe(Disposable d) { disposables.add(d); }

            @Override
            public void onNext(Object data) { handleCityIndex((CityIndex) data); }

            // Logs the message and reports the Throwable to the listener, if there is one; nothing
            // is retried.
            @Override
            public void onError(Throwable t) {
                ToastLog.logError(errorTag, "城市指数获取异常：" + t.getMessage());
                if (cityIndexListener != null)
                    cityIndexListener.onCityIndexFailed(t);
            }

            @Override
            public void onComplete() {

            }

            // Runs on the main thread because of observeOn below, so the listener can touch the UI
            // directly.
            public void handleCityIndex(CityIndex data) {
                ToastLog.logDebug(infoTag, "城市指数获取数据："+data);
                if (cityIndexListener != null)
                    cityIndexListener.onCityIndexLoaded(data);
            }
        };

        // The network and cache work runs on the io scheduler and callbacks are switched to the
        // main thread; the order of subscribeOn and observeOn does not change this.
        fetchCityIndex(cityId, language, refresh)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(o);
    }

    /**
     * Returns a cold Observable with no schedulers set; a caller that subscribes directly controls
     * threading itself.
     */
    public Observable<CityIndex> fetchCityIndex(String cityId, String language, boolean refresh) {
        Observable request = ApiClient.dataService.getRealTimeIndex(cityId, language, com.albevia.util.UserProfile.getInstance().getAppKey());
        // Cache key is the user id with group cityId&language, e.g. cityId 101 and language en
        // give group "101&en"; the eviction flag is true only when refresh is requested and the
        // network is connected, so offline refreshes fall back to cached data.
        return ApiClient.weatherApi.realTimeIndex(request, new DynamicKeyGroup(com.albevia.util.UserProfile.getInstance().getUserId(), cityId + "&" + language), new EvictDynamicKeyGroup(CommonUtils.isNetworkConnected() && refresh));
    }

    /**
     * 短临降水
     */
    public void loadRainCover(String cityId, String language, boolean refresh) {
        // Same lazy binding as the other load methods, for the nowcast precipitation callback.
        if (rainCoverListener == null && baseView != null && baseView instanceof RainCoverCallback) rainCoverListener = (RainCoverCallback) baseView;

        Observer o = new Observer() {
            @Override
            public void onSubscribe(Disposable d) { disposables.add(d); }

            @Override
            public void onNext(Object data) { handleRainCover((RainCover) data); }

            @Override
            public void onError(Throwable t) {
                ToastLog.logError(errorTag, "短临降水获取异常：" + t.getMessage());
                if (rainCoverListener != null)
                    rainCoverListener.onRainCoverFailed(t);
            }

            @Override
            public void onComplete() {

            }

            public void handleRainCover(RainCover data) {
                ToastLog.logDebug(infoTag, "短临降水数据："+data);
                if (rainCoverListener != null)
                    rainCoverListener.onRainCoverLoaded(data);
            }
        };

        // Subscribes with the same io-to-main-thread pattern as loadCityIndex.
        fetchRainCover(cityId, language, refresh)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(o);
    }

    /**
     * Cached per user under the group cityId&language, with the same eviction rule as the other
     * fetch methods.
     */
    public Observable<RainCover> fetchRainCover(String cityId, String language, boolean refresh) {
        Observable request = ApiClient.dataService.getRainCover(cityId, language, com.albevia.util.UserProfile.getInstance().getAppKey());
        return ApiClient.weatherApi.precNowcast(request, new DynamicKeyGroup(UserProfile.getInstance().getUserId(), cityId + "&" + language), new EvictDynamicKeyGroup(CommonUtils.isNetworkConnected() && refresh));
    }

    /**
     * 雷达降水瓦片图
     */
    public void loadPrecTileInfo(String cityId, String zoom, String x, String y, boolean refresh) {
        // Binds the precipitation-tile listener the first time the view implements
        // PrecipitationCallback.
        if (precTileListener == null && baseView != null && baseView instanceof PrecipitationCallback) precTileListener = (PrecipitationCallback) baseView;

        Observer o = new Observer() {
            @Override
            public void onSubscribe(Disposable d) { disposables.add(d); }

            @Override
            public void onNext(Object data) { handlePrecTileInfo((PrecTileInfo) data); }

            @Override
            public void onError(Throwable t) {
                ToastLog.logError(errorTag, "雷达云图获取失败："+t.getMessage());
                if (precTileListener != null) precTileListener.onPrecipitationFailed(t);
            }

            @Override
            public void onComplete() {

            }

            // Forwards only non-null tile info; the dump is logged in either case.
            public void handlePrecTileInfo(PrecTileInfo data) {
                ToastLog.logDebug(infoTag, "雷达切片获取数据："+data);
                if (data != null) {
                   precTileListener.onPrecipitationLoaded(data);
                }
            }
        };

        // Each tile request gets its own subscription, so several tiles can load at once and all
        // of them are cancelled by dispose().
        fetchPrecTileInfo(cityId, zoom, x, y, refresh)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(o);
    }

    /**
     * Tiles are cached per coordinate: the group joins cityId, zoom, x and y, e.g. "101&5&3&7", so
     * each tile is evicted or reused on its own.
     */
    public Observable<PrecTileInfo> fetchPrecTileInfo(String cityId, String zoom, String x, String y, boolean refresh) {
        Observable request = ApiClient.dataService.getPrecTileInfo(cityId, zoom, x, y, com.albevia.util.UserProfile.getInstance().getAppKey());
        return ApiClient.weatherApi.precTileInfo(request, new DynamicKeyGroup(com.albevia.util.UserProfile.getInstance().getUserId(), cityId + "&" + zoom + "&" + x + "&" + y), new EvictDynamicKeyGroup(CommonUtils.isNetworkConnected() && refresh));
    }


    /**
     * 未来24小时预报
     */
    public void loadPoi6Days(String cityId, String language, boolean refresh) {
        // Binds the 24-hour forecast listener the first time the view implements Poi6DaysCallback.
        if (poi6DaysListener == null && baseView != null && baseView instanceof Poi6DaysCallback) poi6DaysListener = (Poi6DaysCallback) baseView;

        Observer o = new Observer() {
            @Override
            public void onSubscribe(Disposable d) { disposables.add(d); }

            @Override
            public void onNext(Object data) { handlePoi6Days((Poi6Days) data); }

            @Override
            public void onError(Throwable t) {
                ToastLog.logError(errorTag, "24小时预报获取异常：" + t.getMessage());
                if (poi6DaysListener != null)
                    poi6DaysListener.onPoi6DaysFailed(t);
            }

            @Override
            public void onComplete() {

            }

            // Only a response whose code is 0 reaches the listener; any other code is logged and
            // then dropped, and the failure callback is not called.
            public void handlePoi6Days(Poi6Days data) {
                ToastLog.logDebug(infoTag, "24小时预报获取数据：" + data);
                if (data != null && data.getCode() == 0)
                    poi6DaysListener.onPoi6DaysLoaded(data);
            }
        };

        fetchPoi6Days(cityId, language, refresh)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(o);
    }

    /**
     * Same user-plus-cityId&language cache key as the other forecast fetches.
     */
    public Observable<Poi6Days> fetchPoi6Days(String cityId, String language, boolean refresh) {
        Observable request = ApiClient.dataService.getPoi6Days(cityId, language, com.albevia.util.UserProfile.getInstance().getAppKey());
        return ApiClient.weatherApi.poiForecast6Days(request, new DynamicKeyGroup(UserProfile.getInstance().getUserId(), cityId + "&" + language), new EvictDynamicKeyGroup(CommonUtils.isNetworkConnected() && refresh));
    }

    /**
     * Loads history data for the range from start to end and reports it to a HistoryCallback view.
     */
    public void loadHistory(String cityId, String language, String start, String end, boolean refresh) {
        if (historyListener == null && baseView != null && baseView instanceof HistoryCallback) historyListener = (HistoryCallback) baseView;

        Observer o = new Observer() {
            @Override
            public void onSubscribe(Disposable d) { disposables.add(d); }

            @Override
            public void onNext(Object data) { handleHistory((History) data); }

            @Override
            public void onError(Throwable t) {
                ToastLog.logError(errorTag, "历史数据获取异常：" + t.getMessage());
                if (historyListener != null)
                    historyListener.onHistoryFailed(t);
            }

            @Override
            public void onComplete() {

            }

            public void handleHistory(History data) {
                ToastLog.logDebug(infoTag, "历史数据获取返回：" + data);
                if (historyListener != null)
                    historyListener.onHistoryLoaded(data);
            }
        };

        // Same threading and disposal pattern as the other load methods.
        fetchHistory(cityId, language, start, end, refresh)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(o);
    }

    public Observable<History> fetchHistory(String cityId, String language, String start, String end, boolean refresh) {
        // end must have at least four characters, otherwise substring throws before any request is
        // made; e.g. a 12-character end adds only its first 8 to the group.
        Observable request = ApiClient.dataService.getHistory(cityId, language, start, end, com.albevia.util.UserProfile.getInstance().getAppKey());
        // the cache key leaves out the last four characters of end
        return ApiClient.weatherApi.poiHistory(request, new DynamicKeyGroup(UserProfile.getInstance().getUserId(), cityId + "&" + language + "&" + start + "&" + end.substring(0, end.length() - 4)), new EvictDynamicKeyGroup(CommonUtils.isNetworkConnected() && refresh));
    }

    /**
     * Air-quality load; unlike the others, its failure is logged at debug level, but the listener
     * is still called with the error.
     */
    public void loadAir(String cityId, String language, boolean refresh) {
        if (airListener == null && baseView != null && baseView instanceof AirCallback) airListener = (AirCallback) baseView;

        Observer o = new Observer() {
            @Override
            public void onSubscribe(Disposable d) { disposables.add(d); }

            @Override
            public void onNext(Object data) { handleAir((Air) data); }

            @Override
            public void onError(Throwable t) {
                ToastLog.logDebug(errorTag, "空气质量获取异常：" + t.getMessage());
                if (airListener != null)
                    airListener.onAirFailed(t);
            }

            @Override
            public void onComplete() {

            }

            public void handleAir(Air data) {
                ToastLog.logDebug(infoTag, "空气质量数据获取："+data);
                if (airListener != null)
                    airListener.onAirLoaded(data);
            }
        };

        // Subscribes with the same io-to-main-thread pattern, registering with the shared
        // disposables.
        fetchAir(cityId, language, refresh)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(o);
    }

    /**
     * Cached under cityId&language for the current user, with the same network-gated eviction.
     */
    public Observable<Air> fetchAir(String cityId, String language, boolean refresh) {
        Observable request = ApiClient.dataService.getAirQuality(cityId, language, com.albevia.util.UserProfile.getInstance().getAppKey());
        return ApiClient.weatherApi.airForecast(request, new DynamicKeyGroup(com.albevia.util.UserProfile.getInstance().getUserId(), cityId + "&" + language), new EvictDynamicKeyGroup(CommonUtils.isNetworkConnected() && refresh));
    }

    /**
     * Binds the multi-day forecast listener once, then forwards results and errors to it.
     */
    public void loadPoi10Days(String cityId, String language, boolean refresh) {
        if (poi10DaysListener == null && baseView != null && baseView instanceof Poi10DaysCallback) poi10DaysListener = (Poi10DaysCallback) baseView;

        Observer o = new Observer() {
            @Override
            public void onSubscribe(Disposable d) { disposables.add(d); }

            @Override
            public void onNext(Object data) { handlePoi10Days((Poi10Days) data); }

            @Override
            public void onError(Throwable t) {
                ToastLog.logError(errorTag, "一周天气获取异常：" + t.getMessage());
                if (poi10DaysListener != null)
                    poi10DaysListener.onPoi10DaysFailed(t);
            }

            @Override
            public void onComplete() {

            }

            public void handlePoi10Days(Poi10Days data) {
                ToastLog.logDebug(infoTag, "一周天气数据返回：" + data);
                if (poi10DaysListener != null)
                    poi10DaysListener.onPoi10DaysLoaded(data);
            }
        };

        // Same io-to-main-thread subscription, tracked in the shared container.
        fetchPoi10Days(cityId, language, refresh)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(o);
    }

    /**
     * Uses the poiForecast10DaysEC cache provider, keyed like the other forecasts by user id and
     * cityId&language.
     */
    public Observable<Poi10Days> fetchPoi10Days(String cityId, String language, boolean refresh) {
        Observable request = ApiClient.dataService.getPoi10Days(cityId, language, UserProfile.getInstance().getAppKey());
        return ApiClient.weatherApi.poiForecast10DaysEC(request, new DynamicKeyGroup(UserProfile.getInstance().getUserId(), cityId + "&" + language), new EvictDynamicKeyGroup(CommonUtils.isNetworkConnected() && refresh));
    }

    /**
     * 获取昨天和近10天天气
     */
    public Observable<PoiYesterdayForecast10Days> fetchPoiYesterdayForecast10Days(String cityId, String language, boolean refresh) {
        // Has no load counterpart, so callers subscribe to it and choose schedulers themselves;
        // caching follows the same user and cityId&language key and eviction rule.
        Observable request = ApiClient.dataService.getPoiYesterdayForecast10Days(cityId, language, UserProfile.getInstance().getAppKey());
        return ApiClient.weatherApi.poiYesterdayForecast10Days(request, new DynamicKeyGroup(UserProfile.getInstance().getUserId(), cityId + "&" + language), new EvictDynamicKeyGroup(CommonUtils.isNetworkConnected() && refresh));
    }

}
