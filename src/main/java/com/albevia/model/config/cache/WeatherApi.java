package com.albevia.model.config.cache;

import com.albevia.model.response.Air;
import com.albevia.model.response.CityAlarm;
import com.albevia.model.response.CityIndex;
import com.albevia.model.response.History;
import com.albevia.model.response.MixPoiLastHourForecast6Days;
import com.albevia.model.response.Poi10Days;
import com.albevia.model.response.Poi6Days;
import com.albevia.model.response.PoiYesterdayForecast10Days;
import com.albevia.model.response.PrecTileInfo;
import com.albevia.model.response.RainCover;
import com.albevia.model.response.RealTime;
import com.albevia.model.response.RealTimeAir;

import io.rx_cache2.DynamicKeyGroup;
import io.rx_cache2.EvictProvider;
import io.rx_cache2.LifeCache;
import io.reactivex.Observable;

import java.util.concurrent.TimeUnit;

public interface WeatherApi {

  /**
   * 实况天气
   *
   * @param realTimeObservable
   * @param key
   * @param forceRefresh
   * @return
   */
  @LifeCache(duration = 1, timeUnit = TimeUnit.MINUTES)
  Observable<RealTime> realTime(Observable<RealTime> realTimeObservable, DynamicKeyGroup key, EvictProvider forceRefresh);

  /**
   * 空气实况
   *
   * @param realTimeAirObservable
   * @param key
   * @param forceRefresh
   * @return
   */
  @LifeCache(duration = 1, timeUnit = TimeUnit.MINUTES)
  Observable<RealTimeAir> realTimeAir(Observable<RealTimeAir> realTimeAirObservable, DynamicKeyGroup key, EvictProvider forceRefresh);

  /**
   * 指数(v1)
   *
   * @param realTimeIndexObservable
   * @param key
   * @param forceRefresh
   * @return
   */
  @LifeCache(duration = 1, timeUnit = TimeUnit.HOURS)
  Observable<CityIndex> realTimeIndex(Observable<CityIndex> realTimeIndexObservable, DynamicKeyGroup key, EvictProvider forceRefresh);

  /**
   * 指数(v5)
   *
   * @param airForecastObservable
   * @param key
   * @param forceRefresh
   * @return
   */
  @LifeCache(duration = 1, timeUnit = TimeUnit.HOURS)
  Observable<CityIndex> realTimeIndex5(Observable<CityIndex> airForecastObservable, DynamicKeyGroup key, EvictProvider forceRefresh);

  /**
   * 降水量预报
   *
   * @param precNowcastObservable
   * @param key
   * @param forceRefresh
   * @return
   */
  @LifeCache(duration = 1, timeUnit = TimeUnit.MINUTES)
  Observable<RainCover> precNowcast(Observable<RainCover> precNowcastObservable, DynamicKeyGroup key, EvictProvider forceRefresh);

  /**
   * 空气预报
   *
   * @param airForecastObservable
   * @param key
   * @param forceRefresh
   * @return
   */
  @LifeCache(duration = 15, timeUnit = TimeUnit.MINUTES)
  Observable<Air> airForecast(Observable<Air> airForecastObservable, DynamicKeyGroup key, EvictProvider forceRefresh);

  /**
   * 城市预警
   *
   * @param cityAlarmObservable
   * @param key
   * @param forceRefresh
   * @return
   */
  @LifeCache(duration = 15, timeUnit = TimeUnit.MINUTES)
  Observable<CityAlarm> cityAlarm(Observable<CityAlarm> cityAlarmObservable, DynamicKeyGroup key, EvictProvider forceRefresh);

  /**
   * 降水量栅格分布
   *
   * @param historyObservable
   * @param key
   * @param forceRefresh
   * @return
   */
  @LifeCache(duration = 1, timeUnit = TimeUnit.DAYS)
  Observable<PrecTileInfo> precTileInfo(Observable<PrecTileInfo> historyObservable, DynamicKeyGroup key, EvictProvider forceRefresh);

  /**
   * 历史
   *
   * @param historyObservable
   * @param key
   * @param forceRefresh
   * @return
   */
  @LifeCache(duration = 15, timeUnit = TimeUnit.MINUTES)
  Observable<History> poiHistory(Observable<History> historyObservable, DynamicKeyGroup key, EvictProvider forceRefresh);

  /**
   * 城市6天预报
   *
   * @param poi6DaysObservable
   * @param key
   * @param forceRefresh
   * @return
   */
  @LifeCache(duration = 15, timeUnit = TimeUnit.MINUTES)
  Observable<Poi6Days> poiForecast6Days(Observable<Poi6Days> poi6DaysObservable, DynamicKeyGroup key, EvictProvider forceRefresh);

  /**
   *城市10天预报EC
   *
   * @param poi10DaysObservable
   * @param key
   * @param forceRefresh
   * @return
   */

  @LifeCache(duration = 1, timeUnit = TimeUnit.HOURS)
  Observable<Poi10Days> poiForecast10DaysEC(Observable<Poi10Days> poi10DaysObservable, DynamicKeyGroup key, EvictProvider forceRefresh);

  /**
   * 昨天vs今天
   *
   * @param poi10DaysObservable
   * @param key
   * @param forceRefresh
   * @return
   */
  @LifeCache(duration = 15, timeUnit = TimeUnit.MINUTES)
  Observable<PoiYesterdayForecast10Days> poiYesterdayForecast10Days(Observable<PoiYesterdayForecast10Days> poi10DaysObservable, DynamicKeyGroup key, EvictProvider forceRefresh);

  /**
   * 逐小时预报
   *
   * @param mixPoiLastHourForecast6DaysObservable
   * @param key
   * @param forceRefresh
   * @return
   */
  @LifeCache(duration = 15, timeUnit = TimeUnit.MINUTES)
  Observable<MixPoiLastHourForecast6Days> mixPoiLastHourForecast6Days(Observable<MixPoiLastHourForecast6Days> mixPoiLastHourForecast6DaysObservable, DynamicKeyGroup key, EvictProvider forceRefresh);
}
