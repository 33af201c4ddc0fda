/*
 * Shows the detailed weather page for one location: it stacks module views in a column, sends
 * eight weather requests through WeatherRepository, and redraws the modules from the results. The
 * location comes from the fragment arguments, which are read in onCreate, or from updateLocation
 * and updateLocationAndFetch. Every fetch goes through fetchIfReady, which needs both coordinates.
 * onSuccess stores each response in its own field, and applyResponses later pushes all stored
 * fields into the views in a fixed order, then hides the refresh spinner. A background weather
 * animation follows the current conditions and plays only while the page is visible and resumed.
 */
package com.albevia.view.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.albevia.R;
import com.albevia.base.ResultCallback;
import com.albevia.callback.ChartCallbacks;
import com.albevia.callback.ClickCallback;
import com.albevia.model.config.WeatherRepository;
import com.albevia.model.entity.Alarm;
import com.albevia.model.response.Air;
import com.albevia.model.response.CityAlarm;
import com.albevia.model.response.CityIndex;
import com.albevia.model.response.MixPoiLastHourForecast6Days;
import com.albevia.model.response.PoiYesterdayForecast10Days;
import com.albevia.model.response.RainCover;
import com.albevia.model.response.RealTime;
import com.albevia.model.response.RealTimeAir;
import com.albevia.presenter.ApiPresenter;
import com.albevia.util.CityDataLoader;
import com.albevia.util.DateUtils;
import com.albevia.util.DelayUtils;
import com.albevia.util.DensityUtil;
import com.albevia.util.ToastLog;
import com.albevia.util.WeatherUtils;
import com.albevia.view.custom.CityIndexv2View;
import com.albevia.view.custom.ForecastTenEcv2View;
import com.albevia.view.custom.MixWeatherv2View;
import com.albevia.view.custom.Precisev2View;
import com.albevia.view.custom.WeatherAnimView;
import com.albevia.view.custom.Weatherv2View;

import java.util.List;

/**
 * The fragment is its own click listener; only the alert banner's close button is routed to it.
 */
public class WeatherDetailV2Fragment extends Fragment implements View.OnClickListener {

    @BindView(R.id.srl_mainWeather)
    public SwipeRefreshLayout srlMainWeather; //全局刷新动画
    @BindView(R.id.sv_allWeather)
    public NestedScrollView svAllWeather; //全局scrollview
    @BindView(R.id.wav_weatherGif)
    public WeatherAnimView weatherAnimView; //动画View
    @BindView(R.id.ll_mainWeather)
    public LinearLayout llMainWeather;
    @BindView(R.id.rl_pnSetting)
    public RelativeLayout rlPnSetting; //通知主题
    @BindView(R.id.iv_closePnSetting)
    public ImageView ivClosePnSetting; //隐藏通知主题按钮
    @BindView(R.id.vf_pnSettingV2)
    public ViewFlipper vfPnSetting;
    /**
     * Latest response of each kind. None is cleared between fetches, so a source that fails or
     * returns nothing keeps showing the value from an earlier fetch.
     */
    private CityIndex cityIndex;
    private Air air;
    private PoiYesterdayForecast10Days yesterdayForecast;
    private MixPoiLastHourForecast6Days mixLastHourForecast;
    private RainCover rainCover;
    private CityAlarm cityAlarm;
    /**
     * Alarm type table used to turn event codes into text; showAlarms fills it from
     * CityDataLoader.alarmTypes the first time it needs it.
     */
    private List<Alarm> alarms;
    private RealTime realTime;
    private RealTimeAir realTimeAir;

    /**
     * Created in initViews and stacked in llMainWeather in this order: current weather,
     * precipitation, hourly mix, ten-day forecast, city index.
     */
    private Weatherv2View weatherView;
    private Precisev2View precipView;
    private MixWeatherv2View mixWeatherView;
    private ForecastTenEcv2View forecastView;
    private CityIndexv2View cityIndexView;
    /**
     * Both longitude and latitude must be non-empty, or fetchIfReady sends no request.
     */
    private String longitude;
    private String latitude;
    /**
     * Read only by the city alarm request.
     */
    private String cityCode;
    private boolean isMaster;
    private String animationType; //当前天气类型 用于动画播放
    /**
     * Its updateAppKey is called whenever a response carries code 1000 or 1002.
     */
    private ApiPresenter errorHandler;
    private boolean initialized;
    /**
     * When set, pull-to-refresh is handed to this listener instead of refetching here.
     */
    private ChartCallbacks.VoidListener refreshListener;
    /**
     * initViews passes this to the precipitation, hourly and ten-day modules, so it must be set
     * before the view is created to reach them.
     */
    private ClickCallback sharedListener;

    /**
     * Stores the location under the same keys that loadArguments reads, so the values survive when
     * the system recreates the fragment.
     */
    public static WeatherDetailV2Fragment newInstance(String longitude, String latitude, String cityCode, boolean isMaster) {
        WeatherDetailV2Fragment f = new WeatherDetailV2Fragment();
        Bundle args = new Bundle();
        args.putString("weather_lon", longitude);
        args.putString("weather_lat", latitude);
        args.putString("weather_citycode", cityCode);
        args.putBoolean("weather_master", isMaster);
        f.setArguments(args);
        return f;
    }

    public void setSharedListener(ClickCallback listener) {
        this.sharedListener = listener;
    }

    public void setRefreshListener(ChartCallbacks.VoidListener listener) {
        this.refreshListener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onCreate runs before onViewCreated, so the coordinates are already loaded when the first
        // fetchIfReady runs.
        loadArguments();
    }

    private void loadArguments() {
        Bundle args = getArguments();
        // Without arguments the location stays null, and fetching is skipped until updateLocation
        // or updateLocationAndFetch supplies coordinates.
        if (args != null) {
            longitude = args.getString("weather_lon");
            latitude = args.getString("weather_lat");
            cityCode = args.getString("weather_citycode");
            isMaster = args.getBoolean("weather_master");
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (!isVisibleToUser) {
            stopAnimation();
        } else if (isVisibleToUser && isResumed()) {
            // onResume checks getUserVisibleHint again, which is now true, and restarts the
            // animation. If the fragment is not resumed yet, the normal onResume call does this
            // later.
            onResume();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // ButterKnife.bind fills the @BindView fields; they must be set before initViews runs in
        // onViewCreated.
        View rv = LayoutInflater.from(container.getContext()).inflate(R.layout.fragment_contactandlocationv2, container, false);
        ButterKnife.bind(this, rv);
        return rv;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initViews and initPresenter must come before the fetch, because the apply methods write
        // into the module views and call errorHandler.
        initViews();
        initPresenter();
        fetchIfReady(false);//根据经纬度绘制界面
    }

    private void initViews() {
        // Index 0 is used as the width and index 1 as the height. This pins the animation view to
        // the full screen rather than to its parent.
        final int[] size = DensityUtil.getScreenSize(getResources());
        RelativeLayout.LayoutParams weatherAnimLp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        weatherAnimLp.width = size[0];
        weatherAnimLp.height = size[1];
        weatherAnimView.setLayoutParams(weatherAnimLp);
        weatherView = Weatherv2View.create(getActivity(), R.layout.module_weatherv2);
        llMainWeather.addView(weatherView);
        // Receives the coordinates current at view creation; later location changes are not passed
        // to it here.
        precipView = Precisev2View.create(getActivity(), R.layout.module_precisev2, longitude, latitude);
        precipView.setSharedV2Listener(sharedListener);
        llMainWeather.addView(precipView);
        mixWeatherView = MixWeatherv2View.create(getActivity(), R.layout.module_mixweatherv2);
        mixWeatherView.setSharedV2Listener(sharedListener);
        // A horizontal scroll in the hourly chart is mirrored into the ten-day chart. A selection
        // in the ten-day chart is forwarded back, and its label becomes the hourly title, so the
        // two charts stay in step.
        mixWeatherView.setMixWeatherScrollListener(new ChartCallbacks.ChartValueListener() {
            @Override
            public void onValueChanged(int left, int top, int right, int bottom, int clampedX, float rateX) {
                forecastView.onScrollChanged(left, top, right, bottom, clampedX, rateX);
            }
        });
        llMainWeather.addView(mixWeatherView);
        forecastView = ForecastTenEcv2View.inflate(getActivity(), R.layout.module_forecasttenecv2);
        forecastView.setSharedV2Listener(sharedListener);
        forecastView.setForecastTenScrollListener(new ChartCallbacks.ChartEventListener() {
            @Override
            public void onValueSelected(int left, int top, int right, int bottom, int clampedX, float rateX) {
                mixWeatherView.forwardScroll(left, top, right, bottom, clampedX, rateX);
            }

            @Override
            public void onLabelSelected(String label) {
                mixWeatherView.setTitle(label);
            }
        });
        llMainWeather.addView(forecastView);
        cityIndexView = CityIndexv2View.create(getActivity(), R.layout.module_cityindexv2);
        llMainWeather.addView(cityIndexView);
        // Drawable alpha runs from 0 to 255, so 30 leaves the banner background at about 12%
        // opacity.
        rlPnSetting.getBackground().setAlpha(30);
        ivClosePnSetting.setOnClickListener(this);
        srlMainWeather.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {//刷新
            @Override
            public void onRefresh() {
                // With a listener set, this fragment neither fetches nor starts the timeout
                // itself.
                if (refreshListener != null) {
                    refreshListener.onAction();
                } else {
                    fetchIfReady(true);
                    //5s后隐藏刷新动画，防止因接口异常而没有隐藏
                    DelayUtils.runAfterDelay(5000, new DelayUtils.DelayCallback() {
                        @Override
                        public void onDelayed() {
                            // applyResponses normally stops the spinner first through
                            // hideRefreshing; this check then leaves it alone.
                            if (srlMainWeather.isRefreshing()) {
                                srlMainWeather.setRefreshing(false);
                            }
                        }
                    });
                }
            }
        });
        //数据来源提示
        TextView tvShowNotice = new TextView(getActivity());
        tvShowNotice.setText("晴空数据与中国气象局联合发布");
        tvShowNotice.setTextColor(Color.parseColor("#a0a0a0"));
        tvShowNotice.setTextSize(14.0f);
        tvShowNotice.setGravity(Gravity.RIGHT);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        // Converts 30dp to pixels for the height of the notice row, which is appended below the
        // last module.
        lp.height = (int) DensityUtil.dp2px(getResources(), 30);
        llMainWeather.addView(tvShowNotice, lp);

        svAllWeather.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                //滑动半屏后动画完全透明
                float alpha = scrollY / (size[1] / 2f);
                // Worked example with a 1920px-high screen: half is 960. A scrollY of 480 gives
                // 0.5, so the view alpha is 0.5. A scrollY of 1200 gives 1.25, which is clamped to
                // 1, making the view fully transparent.
                alpha = alpha > 1 ? 1 : alpha;
                weatherAnimView.setAlpha(1 - alpha);
                ToastLog.log("message", "x->" + scrollX + ",y->" + scrollY + ",oldX->" + oldScrollX + ",oldY->" + oldScrollY + ",alpha->" + (1 - alpha));
            }
        });
    }

    private void initPresenter() {
        initialized = true;
        errorHandler = new ApiPresenter(null);
    }

    /**
     * If the fragment has arguments, rewriting them keeps loadArguments in step with the new
     * location after recreation. The fields are set directly so that the fetch below uses the new
     * values at once.
     */
    public void updateLocation(String longitude, String latitude, String citycode, boolean isMaster) {
        Bundle args = getArguments();
        if (args == null) args = new Bundle();
        // Clears old entries before writing all four keys.
        args.clear();
        args.putString("weather_lon", longitude);
        args.putString("weather_lat", latitude);
        args.putString("weather_citycode", citycode);
        args.putBoolean("weather_master", isMaster);
        this.longitude = longitude;
        this.latitude = latitude;
        this.cityCode = citycode;
        this.isMaster = isMaster;
        fetchIfReady(true);
    }

    public void fetchIfReady(boolean refresh) {
        // TextUtils.isEmpty treats both null and "" as empty; cityCode is not checked.
        if (!TextUtils.isEmpty(longitude) && !TextUtils.isEmpty(latitude)) {
            fetchWeatherData(refresh);
        }
    }

    /**
     * 更新经纬度并重新获取数据
     *
     * @param refresh
     * @param lon
     * @param lat
     */
    public void updateLocationAndFetch(boolean refresh, String lon, String lat) {
        // Leaves cityCode and the arguments bundle unchanged, so the alarm request still uses the
        // previous city code.
        longitude = lon;
        latitude = lat;
        fetchIfReady(refresh);
    }

    /**
     * 获取全部天气数据，完成后重绘界面
     *
     * @param refresh
     */
    private void fetchWeatherData(final boolean refresh) {
        // Gives the eight requests to WeatherRepository.subscribeMerged with one callback.
        // onSuccess only stores each result by its runtime type; drawing happens in
        // applyResponses, called from onError or onStart.
        WeatherRepository.getInstance().subscribeMerged(new ResultCallback<Object>() {
            @Override
            public void onSuccess(Object response) {
                // A null response, or one of a type not listed here, is dropped without changing
                // any field.
                if (response != null) {
                    if (response instanceof CityAlarm) {
                        cityAlarm = (CityAlarm) response;
                    } else if (response instanceof RealTime) {
                        realTime = (RealTime) response;
                    } else if (response instanceof RealTimeAir) {
                        realTimeAir = (RealTimeAir) response;
                    } else if (response instanceof RainCover) {
                        rainCover = (RainCover) response;
                    } else if (response instanceof MixPoiLastHourForecast6Days) {
                        mixLastHourForecast = (MixPoiLastHourForecast6Days) response;
                    } else if (response instanceof Air) {
                        air = (Air) response;
                    } else if (response instanceof PoiYesterdayForecast10Days) {
                        yesterdayForecast = (PoiYesterdayForecast10Days) response;
                    } else if (response instanceof CityIndex) {
                        cityIndex = (CityIndex) response;
                    }
                }
            }

            @Override
            public void onError(Throwable t) {
                // Shows the error message as a toast, then draws the fields already stored, which
                // may mix new results with ones kept from earlier fetches.
                ToastLog.showToast(t.getMessage(), true);
                applyResponses();//一个数据源抛了异常，界面应该及时更新
            }

            @Override
            public void onStart() {
                // WeatherRepository calls this once every request has completed, so it draws the
                // results just stored.
                applyResponses();
            }
        }, WeatherRepository.getInstance().getCityAlarm(cityCode, refresh), //城市预警
                WeatherRepository.getInstance().getRealTime(longitude, latitude, refresh),
                WeatherRepository.getInstance().getRealTimeAir(longitude, latitude, refresh),
                WeatherRepository.getInstance().getPrecNowcast(longitude, latitude, refresh),
                WeatherRepository.getInstance().getMixPoiForecast(longitude, latitude, refresh),
                WeatherRepository.getInstance().getAirForecast(longitude, latitude, refresh),
                WeatherRepository.getInstance().getPoiYesterdayForecast(longitude, latitude, refresh),
                WeatherRepository.getInstance().getCityIndexCombined(longitude, latitude, refresh));
    }

    private void applyResponses() {
        // The finally block hides the spinner even when a step throws and the remaining modules
        // keep their previous contents.
        try {
            // In this pass the animation is chosen from the weather value as received;
            // applyRealTimeForecast may then replace that value through setW.
            applyRealTime(realTime);
            applyCityAlarm(cityAlarm);//第一 实况+预警: RealTime    CityAlarm
            applyRealTimeForecast(realTime, mixLastHourForecast);//第二 实况(缺失时用逐小时预报补全): RealTime MixPoiLastHourForecast6Days
            applyRealTimeAir(realTimeAir);//第三 实时空气: RealTimeAir
            applyRainCover(rainCover);//第四 降水: RainCover
            applyMixForecast(mixLastHourForecast);//第五 逐小时预报: MixPoiLastHourForecast6Days
            applyAir(air);//第六 空气质量预报: Air
            applyYesterdayForecast(yesterdayForecast);//第七 昨日及未来天气: PoiYesterdayForecast10Days
            applyCityIndex(cityIndex);//第八 城市指数: CityIndex
        } catch (Exception e) {
            //某个模块数据异常时放弃后续更新
            return;
        } finally {
            hideRefreshing();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        //仅在可见时播放动画
        if (getUserVisibleHint()) {
            startAnimation();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the children of the scroll view and of each module view after the base class has
        // torn down the view.
        releaseViews();
    }

    private void releaseViews() {
        if (svAllWeather != null) {
            svAllWeather.removeAllViews();
        }
        if (weatherAnimView != null) {
        }
        if (weatherView != null) {
            weatherView.removeAllViews();
        }
        if (precipView != null) {
            precipView.removeAllViews();
        }
        if (mixWeatherView != null) {
            mixWeatherView.removeAllViews();
        }
        if (forecastView != null) {
            forecastView.removeAllViews();
        }
        if (cityIndexView != null) {
            cityIndexView.removeAllViews();
        }
    }

    @Override
    public void onClick(View v) {
        // Only the alert close button is handled; any other id falls through.
        switch (v.getId()) {
            case R.id.iv_closePnSetting://关闭占空间的通知
                hidePnSetting();
                break;
            default:
                break;
        }
    }

    /**
     * 根据实况天气和当前时间确定动画类型
     *
     * @param realTime
     */
    private void applyRealTime(RealTime realTime) {
        // Unlike the other apply methods, this one does not check the response code, only that
        // data is present.
        if (realTime != null && realTime.getData() != null) {
            String weather = realTime.getData().getW();
            int hourOfDay = DateUtils.getInstance().getHourOfDay();
            // Hours before 8 or from 20 on count as night: 7 and 20 give true, 8 and 19 give
            // false.
            animationType = WeatherUtils.getWeatherCategory(weather, hourOfDay < 8 || hourOfDay >= 20);
            // When the page is hidden, the type is only stored, and startAnimation plays it once
            // the page becomes visible.
            if (getUserVisibleHint()) {
                weatherAnimView.showWeather(animationType);
            }
        }
    }

    /**
     * Code 0 with values present updates the view; code 1000 or 1002 calls updateAppKey; any other
     * code leaves the module as it was.
     */
    public void applyCityIndex(CityIndex cityIndex) {
        if (cityIndex != null) {
            if (cityIndex.getCode() == 0 && cityIndex.getData() != null && cityIndex.getData().getValues() != null) {
                cityIndexView.setData(cityIndex);
            } else if (cityIndex.getCode() == 1000 || cityIndex.getCode() == 1002) {
                errorHandler.updateAppKey();
            }
        }
    }

    /**
     * Code 1000 or 1002 is checked first and calls updateAppKey; code 0 with data shows the
     * alarms; other codes change nothing.
     */
    public void applyCityAlarm(CityAlarm cityAlarm) {
        if (cityAlarm != null) {
            if (cityAlarm.getCode() == 1000 || cityAlarm.getCode() == 1002) {
                errorHandler.updateAppKey();
            } else if (cityAlarm.getCode() == 0 && cityAlarm.getData() != null) {
                showAlarms(cityAlarm);
            }
        }
    }

    /**
     * Rebuilds the flipper with one item per non-null alarm, then cycles through them. An empty or
     * null list hides the banner instead.
     */
    private void showAlarms(CityAlarm cityAlarm) {
        List<CityAlarm.CityAlarmData> cityAlarmData = cityAlarm.getData();
        if (cityAlarmData != null && cityAlarmData.size() > 0) {
            rlPnSetting.setVisibility(View.VISIBLE);
            vfPnSetting.removeAllViews();
            if (alarms == null) {
                // Keeps a reference to the shared table from CityDataLoader, not a copy.
                alarms = CityDataLoader.alarmTypes;
            }
            for (int i = 0; i < cityAlarmData.size(); i++) {
                CityAlarm.CityAlarmData cityAlarm_tmp = cityAlarmData.get(i);
                if (cityAlarm_tmp != null) {
                    String alarmCode = cityAlarm_tmp.getEventTypeCode();
                    View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_pnsettingv2, null);
                    ImageView iv_pnSettingIcon = view.findViewById(R.id.iv_pnSettingIcon);
                    TextView tv_pnSettingMessage = view.findViewById(R.id.tv_pnSettingMessage);
                    // Linear search for the alarm type whose event ID equals this alarm's code.
                    // The first match sets the message to the type text, a space, the severity
                    // followed by the literal 预警 and a space, then the sender. With no match, the
                    // item keeps the text from its layout.
                    for (int j = 0; j < alarms.size(); j++) {
                        String eventId = alarms.get(j).getEventTypeID();
                        if (!TextUtils.isEmpty(eventId) && eventId.equals(alarmCode)) {
                            tv_pnSettingMessage.setText(alarms.get(j).getEventTypeText() + " " + cityAlarm_tmp.getSeverity() + "预警 " + cityAlarm_tmp.getSender());
                            break;
                        }
                    }
                    vfPnSetting.addView(view);
                }
            }
            // Starts the flipper cycling through the items just added; hidePnSetting stops it.
            vfPnSetting.startFlipping();
        } else {
            hidePnSetting();
            rlPnSetting.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Code 0 goes to the precipitation module without a data null check; code 1000 or 1002 calls
     * updateAppKey.
     */
    public void applyRainCover(RainCover response) {
        if (response != null) {
            if (response.getCode() == 1000 || response.getCode() == 1002) {
                errorHandler.updateAppKey();
            } else if (response.getCode() == 0) {
                precipView.updateWithCover(response);
            }
        }
    }

    /**
     * Code 1000 or 1002 calls updateAppKey; code 0 with data is drawn after
     * fillWeatherFromForecast, which can replace a missing weather value.
     */
    public void applyRealTimeForecast(RealTime realTime, MixPoiLastHourForecast6Days mixLastHourForecast) {
        if (realTime != null) {
            if (realTime.getCode() == 1000 || realTime.getCode() == 1002) {
                errorHandler.updateAppKey();
            } else if (realTime.getCode() == 0 && realTime.getData() != null) {
                realTime = fillWeatherFromForecast(realTime, mixLastHourForecast);
                weatherView.updateRealTime(realTime);
            }
        }
    }

    /**
     * Returns the response unchanged unless WeatherUtils.isNoData reports its weather value as
     * missing. In that case it writes the weather of the first hourly series entry into the same
     * data object through setW, when that series is not empty.
     */
    private RealTime fillWeatherFromForecast(RealTime response, MixPoiLastHourForecast6Days lastHourForecast) {
        if (response == null) return null;
        String weather = response.getData().getW();
        if (!WeatherUtils.isNoData(weather)) {
            return response;
        } else if (lastHourForecast != null && lastHourForecast.getData() != null) {//如果数据异常则尝试使用最后一小时逐小时预报
            MixPoiLastHourForecast6Days.MixPoiLastHourForecastData mixLastForecastData = lastHourForecast.getData();
            if (mixLastForecastData.getSeries().size() > 0) {
                MixPoiLastHourForecast6Days.MixPoiLastHourForecastData.MixPoiLastHourForecastSeries lastForecastData = mixLastForecastData.getSeries().get(0);
                response.getData().setW(lastForecastData.getWeather());
            }
        }
        return response;
    }

    /**
     * Code 1000 or 1002 calls updateAppKey; code 0 with data updates the air quality shown in the
     * current weather module.
     */
    public void applyRealTimeAir(RealTimeAir response) {
        if (response != null) {
            if (response.getCode() == 1000 || response.getCode() == 1002) {
                errorHandler.updateAppKey();
            } else if (response.getCode() == 0 && response.getData() != null) {
                weatherView.updateAirQuality(response);
            }
        }
    }

    /**
     * Code 1000 or 1002 calls updateAppKey; code 0 with data sets the hourly chart data.
     */
    public void applyMixForecast(MixPoiLastHourForecast6Days mixLastHourForecast) {
        if (mixLastHourForecast != null) {
            if (mixLastHourForecast.getCode() == 1000 || mixLastHourForecast.getCode() == 1002) {
                errorHandler.updateAppKey();
            } else if (mixLastHourForecast.getCode() == 0 && mixLastHourForecast.getData() != null) {
                mixWeatherView.setForecastData(mixLastHourForecast);
            }
        }
    }

    /**
     * Code 1000 or 1002 calls updateAppKey; code 0 with data feeds two modules: yesterday's
     * weather in the current weather module and the ten-day chart.
     */
    public void applyYesterdayForecast(PoiYesterdayForecast10Days yesterdayForecast) {
        if (yesterdayForecast != null) {
            if (yesterdayForecast.getCode() == 1000 || yesterdayForecast.getCode() == 1002) {
                errorHandler.updateAppKey();
            } else if (yesterdayForecast.getCode() == 0 && yesterdayForecast.getData() != null) {
                weatherView.updateYesterdayForecast(yesterdayForecast);
                forecastView.setForecastData(yesterdayForecast);
            }
        }
    }

    /**
     * Code 1000 or 1002 calls updateAppKey; code 0 with data adds the air forecast to the hourly
     * module.
     */
    public void applyAir(Air air) {
        if (air != null) {
            if (air.getCode() == 1000 || air.getCode() == 1002) {
                errorHandler.updateAppKey();
            } else if (air.getCode() == 0 && air.getData() != null) {
                mixWeatherView.setAirData(air);
            }
        }
    }

    private void hideRefreshing() {
        if (srlMainWeather.isRefreshing()) {
            srlMainWeather.setRefreshing(false);
        }
    }

    // hide the alert box
    private void hidePnSetting() {
        // Stops cycling before hiding, so the flipper does not keep switching items while the
        // banner is invisible.
        if (vfPnSetting.isFlipping()) {
            vfPnSetting.stopFlipping();
        }
        rlPnSetting.setVisibility(View.INVISIBLE);
    }

    /**
     * Plays nothing until applyRealTime has set animationType from a real-time response.
     */
    public void startAnimation() {
        if (weatherAnimView != null && !TextUtils.isEmpty(animationType)) {
            weatherAnimView.showWeather(animationType);
        }
    }

    /**
     * Used when the page becomes hidden; onResume or startAnimation brings the animation back.
     */
    public void stopAnimation() {
        if (weatherAnimView != null) {
            weatherAnimView.hideWeather();
        }
    }

}
