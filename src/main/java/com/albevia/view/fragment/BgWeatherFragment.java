/*
 * Shows one weather card for a location, either the user's own position or a followed point
 * (isPoi), filled from four server requests sent from onActivityCreated. requestData starts the
 * ten-day, air, hourly (Poi6Days) and history loads through WeatherPresenter, and each callback
 * stores its list in a field and refreshes its part of the card. The hourly and history results
 * are combined only after both callbacks have run, tracked by the poi6Done and historyDone flags.
 * They are merged into a TemperatureSeries that feeds the hourly grid, the temperature line chart
 * and the rain bar chart. UserProfile.isToday, read at each refresh, picks today or tomorrow, and
 * taps open detail, edit, share or delete actions.
 */
package com.albevia.view.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnLongClick;

import com.bumptech.glide.Glide;
import com.alibaba.fastjson.JSON;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.albevia.R;
import com.albevia.base.ChartAxisMinimum;
import com.albevia.conf.ChartValueFormatter;
import com.albevia.contract.UserServiceCallback;
import com.albevia.contract.WeatherCallback;
import com.albevia.activity.AccountManagerActivity;
import com.albevia.activity.AddConcernActivity;
import com.albevia.activity.WeatherDetailActivity;
import com.albevia.model.config.ApiConstants;
import com.albevia.model.entity.City;
import com.albevia.model.entity.ConcernShare;
import com.albevia.model.entity.Location;
import com.albevia.model.response.Air;
import com.albevia.model.response.DeletePoi;
import com.albevia.model.response.History;
import com.albevia.model.response.Poi10Days;
import com.albevia.model.response.Poi6Days;
import com.albevia.presenter.ApiPresenter;
import com.albevia.presenter.WeatherPresenter;
import com.albevia.util.CityDataLoader;
import com.albevia.util.CommonUtils;
import com.albevia.util.DateUtils;
import com.albevia.util.TemperatureSeries;
import com.albevia.util.ToastUtils;
import com.albevia.util.UserProfile;
import com.albevia.util.WeatherUtils;
import com.albevia.view.adapter.AirQualityAdapter;
import com.albevia.view.adapter.HourlyWeatherAdapter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * Acts as its own callback for every presenter it creates, so all load and delete results come
 * back into the methods below rather than into separate listener objects.
 */
public class BgWeatherFragment extends Fragment implements UserServiceCallback.DeletePoiErrorCallback,
        WeatherCallback.AirCallback, WeatherCallback.HistoryCallback, WeatherCallback.Poi6DaysCallback,
        WeatherCallback.Poi10DaysCallback {

    HourlyWeatherAdapter weatherAdapter;
    AirQualityAdapter airAdapter;
    /**
     * Built only in renderWhenReady; updateDaily dereferences it, so any updateDaily call before
     * both the hourly and history callbacks have run fails inside its caller's catch block.
     */
    TemperatureSeries chartDataBuilder;

    /**
     * Created empty in onViewCreated and replaced by the server lists in the load callbacks; the
     * share handler and the current-temperature lookup read whatever is here at tap time.
     */
    List<History.HisItem> historyItems;
    List<Poi10Days.Poi10dayItem> tenDayItems;
    List<Poi6Days.Poi6dayItem> dailyItems;
    List<Air.AirItem> airItems;
    /**
     * Anchor items from TemperatureSeries whose temperatures pin the line chart at hour 0 and hour
     * 24; set in updateDaily just before drawCharts reads them.
     */
    Poi6Days.Poi6dayItem todayItem, tomorrowItem;

    /**
     * Kept so onStart can close a share dialog still open when the fragment returns to the
     * foreground.
     */
    ShareConcernCardDialogFragment shareDialog;

    /**
     * poi6Done and historyDone are both cleared in requestData and each set by its own success or
     * failure callback; the combined rendering waits until both are true.
     */
    private boolean poi6Done, historyDone, isPoi;
    private String latitude;
    private String longitude;
    /**
     * realTemp holds the last current-temperature text shown and is passed to the detail screen;
     * shareLocation is the place text put on the share card.
     */
    private String nickname, headUrl, poiId, cityCode, shareLocation, address, realTemp;
    private City city;
    private DeleteCallback listener;
    private WeatherPresenter weatherPresenter;
    private ApiPresenter deletePresenter;

    /**
     * dateTimeFormat gives 12 characters (yyyyMMddHHmm) whose indexes 8–9 are the hour; dateFormat
     * gives the 8-character day key used to match air and hourly items.
     */
    SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyyMMddHHmm"), dateFormat = new SimpleDateFormat("yyyyMMdd");

    /**
     * Views bound by ButterKnife in onCreateView; they are only valid between onCreateView and
     * onDestroyView.
     */
    @BindView(R.id.m_low_tp) TextView low_tp; @BindView(R.id.m_hight_tp) TextView hight_tp; @BindView(R.id.b_head_im) ImageView b_head_im;
    @BindView(R.id.m_loc_tv) TextView loc_tv; @BindView(R.id.m_nick_tv) TextView nick_tv; @BindView(R.id.m_wt_im) ImageView wt_im;
    @BindView(R.id.m_wt_tv) TextView wt_tv; @BindView(R.id.m_pm_tv) TextView pm_tv; @BindView(R.id.m_rain_tv) TextView rain_tv;
    @BindView(R.id.m_wind_tv) TextView wind_tv; @BindView(R.id.lineChart) LineChart linechart;
    @BindView(R.id.m_wt_gv) GridView wt_gv; @BindView(R.id.m_air_gv) GridView air_gv;
    @BindView(R.id.bg_delete) ImageView delete; @BindView(R.id.bg_share_im) ImageView bg_share_im;
    @BindView(R.id.rain_barchart) BarChart rain_barchart;

    /**
     * Packs the card's inputs into the arguments Bundle under the keys onCreate reads back ("lon",
     * "lat", "nickname", "photo", "cityCode", "isPoi", "pid", "addr"); using arguments lets
     * Android restore them when it recreates the fragment.
     */
    public static BgWeatherFragment newInstance(String lon, String lat, String nickname, String headUrl, String cityCode, boolean isPoi, String poiId, String address) {
        BgWeatherFragment fragment = new BgWeatherFragment();
        Bundle data = new Bundle();
        data.putString("lon", lon);
        data.putString("lat", lat);
        data.putString("nickname", nickname);
        data.putString("photo", headUrl);
        data.putString("cityCode", cityCode);
        data.putBoolean("isPoi", isPoi);
        data.putString("pid", poiId);
        data.putString("addr", address);
        fragment.setArguments(data);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments every string field stays null and isPoi false, and initViews then
        // calls equals on the null address and headUrl.
        if (null != getArguments()) {
            longitude = getArguments().getString("lon");
            latitude = getArguments().getString("lat");
            nickname = getArguments().getString("nickname");
            headUrl = getArguments().getString("photo");
            cityCode = getArguments().getString("cityCode");
            isPoi = getArguments().getBoolean("isPoi");
            poiId = getArguments().getString("pid");
            address = getArguments().getString("addr");
        }

        //创建presenter
        deletePresenter = new ApiPresenter(this);
        // Presenters are created once per fragment instance and released in onDestroyView.
        weatherPresenter = new WeatherPresenter(this);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_bg_weather, container, false);
        ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Lists start empty so the share check and the filters see an empty list, not null, before
        // the server replies.
        tenDayItems = new ArrayList<>();
        historyItems = new ArrayList<>();
        dailyItems = new ArrayList<>();
        airItems = new ArrayList<>();
        initViews();
    }

    @Override
    public void onStart() {
        super.onStart();
        //隐藏
        dismissShareDialog();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        try {
            // Any exception thrown while sending the four requests only shows a toast; the card
            // then stays with its empty initial state.
            requestData();
        } catch (Exception e) {
            ToastUtils.showToast("亲，数据异常了，稍后再试吧=_=!", true);
        }
    }

    /**
     * Checks the dialog object and its Dialog before calling isShowing, because a DialogFragment
     * that was never shown or has been torn down has no Dialog.
     */
    private void dismissShareDialog() {
        if (null != shareDialog && null != shareDialog.getDialog() && shareDialog.getDialog().isShowing()) {
            shareDialog.getDialog().dismiss();
        }
    }

    /**
     * Returns this so the caller can chain it after newInstance; the listener is only told of a
     * successful delete.
     */
    public BgWeatherFragment setListener(DeleteCallback listener) {
        this.listener = listener;
        return this;
    }

    private void initViews() {
        airAdapter = new AirQualityAdapter(getActivity());
        air_gv.setAdapter(airAdapter);
        weatherAdapter = new HourlyWeatherAdapter(getActivity());
        wt_gv.setAdapter(weatherAdapter);

        // An empty address means the card is for the user's own position, so the text is built
        // from the saved location as address, district, a space, then city; the same string is
        // shared and passed to the detail and edit screens.
        if (!address.equals("")) {
            loc_tv.setText(address);//站点
            shareLocation = address;
        } else {
            //显示当前定位位置
            Location loc = UserProfile.getInstance().getMyLocation();
            address = loc.getAddress() + loc.getDistrict() + " " + loc.getCity();
            loc_tv.setText(address);
            shareLocation = address;
        }
        // The city lookup runs 600 ms later on the view's handler; until then city stays null and
        // a card tap sends an empty city name to the detail screen.
        loc_tv.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!cityCode.equals("")) city = CityDataLoader.findCityByCode(cityCode);
            }
        }, 600);

        //加载图片
        if (!headUrl.equals("")) {
            // The avatar URL is the configured base plus headUrl plus "@2x.png"; Glide caches
            // every variant on disk and crops to fill the ImageView.
            Glide
                    .with(this)
                    .load(ApiConstants.avatarImageUrl + headUrl + "@2x.png")
                    .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL)
                    .centerCrop()
                    .into(b_head_im);
        }

        nick_tv.setText(nickname);//站点
        //折线图
        configureLineChart(linechart);

        //Bar Chart
        configureBarChart();

    }

    /**
     * One click handler for all bound views, dispatched on the clicked view's id.
     */
    @OnClick
    public void deal(View view) {
        switch (view.getId()) {
            case R.id.b_head_im: {
                // On a followed point the avatar opens AddConcernActivity in update mode with all
                // of this card's values; on the user's own card it opens account management.
                if (isPoi) {
                    startActivity(new Intent(getActivity(), AddConcernActivity.class)
                                    .putExtra("isupdate", true)
                                    .putExtra("pid", poiId)
                                    .putExtra("nickname", nickname)
                                    .putExtra("head", headUrl)
                                    .putExtra("lat", latitude)
                                    .putExtra("lon", longitude)
                                    .putExtra("cityCode", cityCode)
                                    .putExtra("addr", address));
                } else {
                    startActivity(new Intent(getActivity(), AccountManagerActivity.class));
                }
                break;
            }
            case R.id.m_cadview: {
                // While the delete button shows (after a long press on a followed point), a card
                // tap only leaves delete mode instead of opening the details.
                if (delete.getVisibility() == View.GONE) {
                    //进入详情页
                    String cityName = "";
                    if (null != city) {
                        // A trimmed admin city equal to the literal text "NULL" counts as missing,
                        // so the city's own name is used; a null admin city also falls back to the
                        // name.
                        if (null != city.getAdminCity() && city.getAdminCity().trim().equals("NULL"))
                            cityName = city.getName();
                        else if (null != city.getAdminCity())
                            cityName = city.getAdminCity();
                        else
                            cityName = city.getName();

                    }
                    // Position 1 selects today and 2 selects tomorrow in the detail screen,
                    // following the same isToday flag this card uses.
                    int position = UserProfile.getInstance().isToday() ? 1 : 2;//下标
                    startActivity(new Intent(getActivity(), WeatherDetailActivity.class)
                            .putExtra("lon", longitude)
                            .putExtra("lat", latitude)
                            .putExtra("real_tp", realTemp)
                            .putExtra("cityname", cityName)
                            .putExtra("head", headUrl)
                            .putExtra("position", position)
                            .putExtra("addr", address));
                } else
                    hideDeleteButton();
                break;
            }
            case R.id.bg_delete: {
                deleteConcern();
                break;
            }
            case R.id.bg_share_im: {
                // Sharing needs at least one history record and two ten-day items (today and
                // tomorrow); otherwise the tap does nothing.
                if (null != historyItems && null != tenDayItems && historyItems.size() > 0 && tenDayItems.size() > 1) {

                    Poi10Days.Poi10dayItem today = tenDayItems.get(0);
                    Poi10Days.Poi10dayItem tomorrow = tenDayItems.get(1);
                    // The newest history record, taken as the last in the list, gives the current
                    // temperature.
                    History.HisItem currentHis = historyItems.get(historyItems.size() - 1);
                    try {
                        ConcernShare shareData = new ConcernShare();//分享ConcernShare对象
                        shareData.setHead(headUrl);
                        shareData.setLoc(shareLocation);

                        List<ConcernShare.Wt> wts = new ArrayList<>();
                        ConcernShare.Wt today_wt = new ConcernShare.Wt();//当日天气
                        today_wt.setWt_im(WeatherUtils.getBlueIcon(today.getWeather()));
                        today_wt.setTp(CommonUtils.roundToInt(currentHis.getTmp()) + "℃"); //当前温度
                        int min_tp = today.getMinTemperature();//当日最低气温
                        int max_tp = today.getMaxTemperature();//当日最高气温
                        int current_tp = CommonUtils.roundToInt(currentHis.getTmp());//当前气温
                        // The shared low and high are widened to include the current reading, e.g.
                        // forecast 12–20 with current 22 gives low 12℃ and high 22℃; with current
                        // 10 it gives 10℃ and 20℃.
                        if (min_tp > current_tp)
                            today_wt.setLow_tp(current_tp + "℃");//低温
                        else
                            today_wt.setLow_tp(min_tp + "℃");
                        if (max_tp < current_tp)
                            today_wt.setHight_tp(current_tp + "℃");//高温
                        else
                            today_wt.setHight_tp(max_tp + "℃");

                        // The PM2.5 value is the highest reading among air items whose time
                        // contains today's yyyyMMdd key, or an empty string if none match.
                        today_wt.setPm(maxPm25Text(filterAirByDate(dateFormat.format(new Date()))));//pm2.5
                        // Float.valueOf throws on a non-numeric humidity or wind string, which
                        // lands in the catch below and only shows a toast.
                        today_wt.setRh(CommonUtils.roundToInt(Float.valueOf(today.getRh())) + "%");//湿度
                        today_wt.setWin(CommonUtils.roundToInt(Float.valueOf(today.getWindSpeed())) + "");//风力
                        wts.add(today_wt);


                        ConcernShare.Wt tomorrow_wt = new ConcernShare.Wt();//明天天气
                        tomorrow_wt.setWt_im(WeatherUtils.getBlueIcon(tomorrow.getWeather()));
                        tomorrow_wt.setLow_tp(tomorrow.getMinTemperature() + "℃");//低温
                        tomorrow_wt.setHight_tp(tomorrow.getMaxTemperature() + "℃");//高温

                        // Tomorrow's key is now plus 24 × 60 × 60 × 1000 = 86,400,000 ms, which
                        // fits in an int, so the product does not overflow.
                        String tomorrowPm25 = maxPm25Text(filterAirByDate(dateFormat.format(new Date(System.currentTimeMillis() + 24 * 60 * 60 * 1000))));
                        tomorrow_wt.setPm(TextUtils.isEmpty(tomorrowPm25) ? "" : tomorrowPm25);

                        // Tomorrow's humidity and wind are shown as received, without the rounding
                        // applied to today's values.
                        tomorrow_wt.setRh(tomorrow.getRh() + "%");//湿度
                        tomorrow_wt.setWin(tomorrow.getWindSpeed() + "");//风力
                        wts.add(tomorrow_wt);

                        shareData.setWts(wts);
                        // The share card data travel to the dialog as a fastjson JSON string
                        // rather than as an object.
                        shareDialog = ShareConcernCardDialogFragment.newInstance(JSON.toJSONString(shareData));
                        shareDialog.show(getFragmentManager(), "concern_share");
                    } catch (Exception e) {
                        ToastUtils.showToast("亲，数据异常了，稍后再试吧=_=!", true);
                    }
                }
                break;
            }
        }
    }

    /**
     * Leaves delete mode by hiding the button and re-enabling share; any exception here is
     * ignored.
     */
    public void hideDeleteButton() {
        try {
            delete.setVisibility(View.GONE);
            bg_share_im.setEnabled(true);
        } catch (Exception e) {
        }
    }

    /**
     * Long press enters delete mode only on followed-point cards; share is disabled meanwhile so
     * the two actions cannot be mixed.
     */
    @OnLongClick
    boolean showDelete() {
        if (isPoi) {
            delete.setVisibility(View.VISIBLE);
            bg_share_im.setEnabled(false);
        }
        // Returns true on every card, so Android treats the long press as handled and does not
        // also fire the click when the finger lifts.
        return true;
    }

    /**
     * Draws both charts on a 0–24 hour x axis from the filtered hourly items; any exception is
     * logged and the charts keep their previous state.
     */
    private void drawCharts(List<Poi6Days.Poi6dayItem> poi6dayItems) {
        try {
            linechart.setVisibility(View.VISIBLE);
            List<Entry> entries = new ArrayList<>();
            List<Integer> colors = new ArrayList<>();

            for (int i = 0; i < poi6dayItems.size(); i++) {
                // Temperatures strictly between −1 and 1 truncate to 0 here and are plotted as 0,
                // e.g. −0.8 gives 0; other values go through CommonUtils.roundToInt.
                if ((int) Math.abs(poi6dayItems.get(i).getTemperature()) == 0) {
                    // The x value is the two characters at indexes 8–9 of the item's time, read as
                    // an integer hour.
                    entries.add(new Entry(Integer.parseInt(poi6dayItems.get(i).getTime().substring(8, 10)), 0));
                } else {
                    int tp = CommonUtils.roundToInt(poi6dayItems.get(i).getTemperature());
                    entries.add(new Entry(Integer.parseInt(poi6dayItems.get(i).getTime().substring(8, 10)), tp));
                }

                // One circle colour per point, in the same order as the entries: grey for items
                // flagged as inserted, white for the rest.
                if (poi6dayItems.get(i).isInsert())
                    colors.add(ColorTemplate.rgb("#939393"));
                else
                    colors.add(ColorTemplate.rgb("#ffffff"));
            }

            // create a dataset and give it a type
            LineDataSet dataSet = new LineDataSet(entries, "");
            dataSet.setMode(LineDataSet.Mode.CUBIC_BEZIER);
            dataSet.setDrawCircleHole(false);
            dataSet.setColor(ColorTemplate.rgb("#ffffff"));//设置折线颜色
            dataSet.setCircleColors(colors);//设置圆点颜色
            dataSet.setLineWidth(1.8f);//折线粗细
            dataSet.setCircleRadius(3.0f);//圆点半径
            // getResources throws while the fragment is detached, so the fill drawable is only set
            // when isAdded; the line is still drawn without it.
            if (isAdded())
                dataSet.setFillDrawable(getResources().getDrawable(R.drawable.fade_red));
            dataSet.setDrawFilled(true);

            dataSet.setFillFormatter(new ChartAxisMinimum());

            ArrayList<ILineDataSet> dataSets = new ArrayList<>();
            dataSets.add(dataSet); // add the datasets

            // 首段：从0点连到第一个小时点
            List<Entry> leadingEntries = new ArrayList<>();
            // Leading segment from hour 0 at the anchor item's temperature to the first real
            // point; an empty list throws at get(0) and skips the rest of the drawing, including
            // setData.
            leadingEntries.add(new Entry(0, todayItem.getTemperature()));
            leadingEntries.add(new Entry(getFirstHour(poi6dayItems), poi6dayItems.get(0).getTemperature()));

            // 尾段：从最后一个小时点连到24点
            List<Entry> trailingEntries = new ArrayList<>();
            // Trailing segment from the last real point to hour 24 at the tomorrow anchor's
            // temperature, so the curve spans the whole axis.
            trailingEntries.add(new Entry(getLastHour(poi6dayItems), poi6dayItems.get(poi6dayItems.size() - 1).getTemperature()));
            trailingEntries.add(new Entry(24, tomorrowItem.getTemperature()));

            // The two edge segments draw no circles and no value labels, only line and fill, so
            // just the real hourly points are marked.
            LineDataSet leadingDataSet = new LineDataSet(leadingEntries, "");
            leadingDataSet.setDrawCircleHole(false);
            leadingDataSet.setColor(ColorTemplate.rgb("#ffffff"));//设置折线颜色
            leadingDataSet.setCircleColors(colors);//设置圆点颜色
            leadingDataSet.setLineWidth(1.8f);//折线粗细
            leadingDataSet.setDrawValues(false);
            leadingDataSet.setDrawCircles(false);
            if (isAdded())
                leadingDataSet.setFillDrawable(getResources().getDrawable(R.drawable.fade_red));
            leadingDataSet.setDrawFilled(true);

            leadingDataSet.setFillFormatter(new ChartAxisMinimum());

            LineDataSet trailingDataSet = new LineDataSet(trailingEntries, "");
            trailingDataSet.setDrawCircleHole(false);
            trailingDataSet.setColor(ColorTemplate.rgb("#ffffff"));//设置折线颜色
            trailingDataSet.setCircleColors(colors);//设置圆点颜色
            trailingDataSet.setLineWidth(1.8f);//折线粗细
            trailingDataSet.setDrawValues(false);
            trailingDataSet.setDrawCircles(false);
            if (isAdded())
                trailingDataSet.setFillDrawable(getResources().getDrawable(R.drawable.fade_red));
            trailingDataSet.setDrawFilled(true);

            trailingDataSet.setFillFormatter(new ChartAxisMinimum());


            dataSets.add(leadingDataSet);
            dataSets.add(trailingDataSet);


            LineData lineData = new LineData(dataSets);

            // The value style is applied to all three line data sets at once through the shared
            // LineData.
            styleDataSet(lineData);

            linechart.getLegend().setEnabled(false);//隐藏图例
            // Fixed ranges keep every card on the same scale: hours 0–24 and temperatures −50 to
            // 60.
            linechart.getXAxis().setAxisMinimum(0f);
            linechart.getXAxis().setAxisMaximum(24f);
            linechart.getAxisLeft().setAxisMaximum(60f);
            linechart.getAxisLeft().setAxisMinimum(-50f);
            linechart.getAxisLeft().setSpaceTop(20f);
            linechart.setMinOffset(0f);//设置偏移量
            linechart.setData(lineData);
            linechart.invalidate();

            /***BarChart对象***/
            List<BarEntry> rainValue = new ArrayList<>();
            for (int i = 0; i < poi6dayItems.size(); i++) {
                int x = Integer.parseInt(poi6dayItems.get(i).getTime().substring(8, 10));
                // Each rain value passes through WeatherUtils.roundAxisStep before being plotted;
                // the bar at x shares the hour parsed for the line chart.
                rainValue.add(new BarEntry(x, WeatherUtils.roundAxisStep(poi6dayItems.get(i).getRain())));
            }
            // Zero-height bars at hours 0 and 24 keep the bar chart's data range matching the line
            // chart's full day, whatever hours the data cover.
            rainValue.add(new BarEntry(0, 0));//占位
            rainValue.add(new BarEntry(24, 0));//占位

            BarDataSet barDataSet = new BarDataSet(rainValue, "");
            barDataSet.setHighlightEnabled(false);
            barDataSet.setColors(new int[]{ColorTemplate.rgb("#00b1ee")});
            barDataSet.setDrawValues(false);
            ArrayList<IBarDataSet> barDataSets = new ArrayList<>();
            barDataSets.add(barDataSet);

            BarData rainData = new BarData(barDataSets);
            rainData.setBarWidth(0.5f);
            rain_barchart.getLegend().setEnabled(false);//隐藏图例
            YAxis leftAxis = rain_barchart.getAxisLeft();//左边的Y轴
            // Rain bars use a fixed 0–12 y range, so values above 12 go past the top of the chart.
            leftAxis.setAxisMaximum(12f);
            leftAxis.setAxisMinimum(0f);
            XAxis xAxis = rain_barchart.getXAxis();
            xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);//设置X轴值显示在底部
            xAxis.setAxisMinimum(0f);
            xAxis.setAxisMaximum(24f);
            xAxis.setDrawGridLines(false);
            xAxis.setEnabled(false);
            rain_barchart.setMinOffset(0f);//设置偏移量
            rain_barchart.setData(rainData);
            rain_barchart.invalidate();
            rain_barchart.setVisibility(View.VISIBLE);
            /***BarChart对象***/

        } catch (Exception e) {
            ToastUtils.logDebug("message", "大天气卡chart异常" + e.getMessage());
        }

    }

    /**
     * One-time bar chart setup from initViews: no touch, zoom, grid or axes, and an empty no-data
     * text so an unloaded chart shows nothing.
     */
    private void configureBarChart() {
        rain_barchart.setNoDataText("");
        rain_barchart.getDescription().setEnabled(false);//设置描述文本隐藏
        rain_barchart.setTouchEnabled(false);
        rain_barchart.setDrawGridBackground(false);
        rain_barchart.setDragEnabled(false);
        rain_barchart.setScaleEnabled(false);
        rain_barchart.setPinchZoom(false);

        rain_barchart.getAxisLeft().setDrawGridLines(false);
        rain_barchart.getAxisLeft().setEnabled(false);//隐藏左轴
        rain_barchart.getAxisRight().setEnabled(false);//隐藏右轴

    }

    /**
     * Same static setup for the line chart, including hiding the x axis, done once before any data
     * arrive.
     */
    private void configureLineChart(LineChart chart) {
        chart.setNoDataText("");
        chart.getDescription().setEnabled(false);//设置描述文本隐藏
        chart.setTouchEnabled(false);
        chart.setDrawGridBackground(false);
        chart.setDragEnabled(false);
        chart.setScaleEnabled(false);
        chart.setPinchZoom(false);
        chart.getAxisLeft().setDrawGridLines(false);
        chart.getXAxis().setDrawGridLines(false);
        chart.getAxisLeft().setEnabled(false);//隐藏左轴
        chart.getAxisRight().setEnabled(false);//隐藏右轴
        chart.getXAxis().setEnabled(false);
    }

    /**
     * Loads the value typeface from the app's assets on every call; getActivity must be non-null,
     * i.e. the fragment must be attached.
     */
    private void styleDataSet(com.github.mikephil.charting.data.ChartData<?> dataSet) {
        dataSet.setValueTypeface(Typeface.createFromAsset(getActivity().getAssets(), "OpenSans-Regular.ttf"));
        dataSet.setValueTextSize(8f);
        dataSet.setValueTextColor(Color.WHITE);
        dataSet.setValueFormatter(new ChartValueFormatter());
    }


    /**
     * Redraws the card for today's day key from the lists already loaded; no new request is made.
     */
    public void loadToday() {
        long today = System.currentTimeMillis();
        loadDate(dateFormat.format(today), true);
    }

    public void loadTomorrow() {
        // 86400 * 1000 = 86,400,000 ms is one day and fits in an int; the sum with the current
        // time is done in long.
        long tomorrow = System.currentTimeMillis() + 86400 * 1000;
        loadDate(dateFormat.format(tomorrow), true);
    }

    /**
     * updateDaily needs chartDataBuilder, which only exists after both hourly and history
     * callbacks ran; any exception from the three updates is swallowed, so earlier updates in the
     * sequence stay applied.
     */
    private void loadDate(String date, boolean assemble) {
        try {
            updateTodayViews(tenDayItems);
            updateDaily(dailyItems, date, assemble);
            updateAir(airItems, date, assemble);
        } catch (Exception e) {
        }
    }

    /**
     * Reads the hour of the last item; null gives 0, while an empty list throws.
     */
    private int getLastHour(List<Poi6Days.Poi6dayItem> dailyItems) {
        return null == dailyItems ? 0 : Integer.parseInt(dailyItems.get(dailyItems.size() - 1).getTime().substring(8, 10));
    }

    /**
     * Reads the hour of the first item; null gives 0, while an empty list throws.
     */
    private int getFirstHour(List<Poi6Days.Poi6dayItem> dailyItems) {
        return null != dailyItems ? Integer.parseInt(dailyItems.get(0).getTime().substring(8, 10)) : 0;
    }

    private void deleteConcern() {
        // Sends the point id and the stay location index minus one; the outcome comes back through
        // onDeletePoiResult or onDeletePoiError.
        deletePresenter.deletePoi(poiId, UserProfile.getInstance().getStayLocation() - 1);
    }

    private void requestData() {
        ToastUtils.logDebug("message", "lon==>" + longitude + "，lat==>" + latitude);
        //获取十天数据
        historyDone = false;
        // Both flags are cleared before any request is sent, so a reply cannot arrive and find the
        // other flag still true from an earlier round.
        poi6Done = false;
        weatherPresenter.loadPoi10Days(longitude, latitude, false);
        //获取PM
        weatherPresenter.loadAir(longitude, latitude, false);

        //加载6天图表数据
        weatherPresenter.loadPoi6Days(longitude, latitude, false);

        //获取当前温度以及historyitem
        Date today = new Date();
        // Example: at 14:05 on day D the string is D followed by 1405, the hour is "14" and the
        // day is the first 8 characters.
        String dateStr = dateTimeFormat.format(today);
        String hourStr = dateStr.substring(8, 10);
        String todayDate = dateStr.substring(0, dateStr.length() - 4);
        String yesterdayDate = DateUtils.getInstance().getPreviousDay(todayDate);
        String begin, end;
        // At 23:xx the range is today 00:00:00 to 23:00:00; otherwise it runs from 23:00:00 of the
        // previous day to the current minute with seconds 00.
        if (hourStr.equals("23")) {//结束时间(即23：00时)
            begin = todayDate + "000000";
            end = todayDate + "230000";
        } else {
            begin = yesterdayDate + "230000";
            end = dateStr + "00";
        }
        weatherPresenter.loadHistory(longitude, latitude, begin, end, false);
    }

    @Override
    public void onAirLoaded(Air result) {
        // Only a response with code 0 and non-null data replaces the list; anything else leaves
        // the previous air list and views untouched.
        if (null != result && result.getCode() == 0 && null != result.getData()) {
            airItems = result.getData().getSeries();
            long current = System.currentTimeMillis();
            // When the profile is set to tomorrow, the day key is shifted by one day so the air
            // grid and PM text show tomorrow.
            if (!UserProfile.getInstance().isToday()) {
                current += 86400 * 1000;
            }
            updateAir(airItems, dateFormat.format(new Date(current)), true);
        }
    }

    /**
     * A failed air request leaves the air grid and PM2.5 text as they were.
     */
    @Override
    public void onAirFailed(Throwable error) {
    }

    @Override
    public void onPoi10DaysLoaded(Poi10Days result) {
        // The ten-day list needs at least two items to be drawn, checked in updateTodayViews.
        if (null != result && result.getCode() == 0 && null != result.getData()) {
            tenDayItems = result.getData().getSeries();
            updateTodayViews(tenDayItems);
        }
    }

    @Override
    public void onPoi10DaysFailed(Throwable error) {
    }

    @Override
    public void onPoi6DaysLoaded(Poi6Days result) {
        if (null != result && result.getCode() == 0 && null != result.getData()) {
            dailyItems = result.getData().getSeries();
        }
        // The flag is set even when the response is unusable, so history alone can still trigger
        // rendering; dailyItems then keeps its previous content.
        poi6Done = true;
        renderWhenReady();
    }

    /**
     * Failure counts as done, so a lost hourly reply does not block the history-based rendering
     * forever.
     */
    @Override
    public void onPoi6DaysFailed(Throwable error) {
        poi6Done = true;
        renderWhenReady();
    }

    @Override
    public void onHistoryLoaded(History result) {
        if (null != result && result.getCode() == 0 && null != result.getData()) {
            historyItems = result.getData();
        }
        // Same as the hourly callback: the flag is set whatever the response holds, keeping
        // historyItems as before on a bad reply.
        historyDone = true;
        renderWhenReady();
    }

    @Override
    public void onHistoryFailed(Throwable error) {
        historyDone = true;
        renderWhenReady();
    }

    /**
     * Runs after each of the two callbacks but acts only on the second; TemperatureSeries is
     * rebuilt from the current lists every time both flags are true.
     */
    private void renderWhenReady() {
        if (poi6Done && historyDone) {
            chartDataBuilder = new TemperatureSeries(dailyItems, historyItems);
            long current = System.currentTimeMillis();
            if (!UserProfile.getInstance().isToday()) {
                current += 86400 * 1000;
            }
            // Errors from the merged update are only logged, leaving the card partly drawn.
            try {
                updateDaily(dailyItems, dateFormat.format(new Date(current)), true);
            } catch (Exception e) {
                ToastUtils.logError("error", "大页卡出错了：" + e.getMessage());
            }
        }
    }

    /**
     * Returns the highest PM2.5 as text, e.g. readings 35, 80 and 52 give "80"; an empty list
     * gives "".
     */
    private String maxPm25Text(List<Air.AirItem> airItemList) {
        String max_pm = "";
        List<Integer> pm25Values = new ArrayList<>();
        if (airItemList.size() > 0) {
            for (Air.AirItem item : airItemList) {
                pm25Values.add(item.getPm25());
            }
            max_pm = String.valueOf(Collections.max(pm25Values));

            return max_pm;
        }
        return max_pm;
    }

    /**
     * Filters the stored air list, not a passed one; null gives an empty result.
     */
    private List<Air.AirItem> filterAirByDate(String day) {
        List<Air.AirItem> result = new ArrayList<>();
        if (null != airItems) {
            for (Air.AirItem air : airItems) {
                // Matching is a substring test, so an 8-digit day key matches any time string that
                // contains it, such as a full timestamp of that day.
                if (air.getTime().contains(day))
                    result.add(air);
            }
        }
        return result;
    }

    private void updateAir(List<Air.AirItem> results, String date, boolean assemble) {
        // The day's air items are assembled by TemperatureSeries before the emptiness check; the
        // grid and PM text change only when the raw list has items.
        List<Air.AirItem> airByDate = TemperatureSeries.fillAirDay(results, date, assemble);
        if (null != results && results.size() > 0) {
            airAdapter.setAirItems(airByDate);//空气质量
            String max_pm = maxPm25Text(filterAirByDate(date));
            pm_tv.setText(max_pm);//PM2.5
        }
    }

    private void updateDaily(List<Poi6Days.Poi6dayItem> results, String date, boolean assemble) {
        List<Poi6Days.Poi6dayItem> dayItemList = chartDataBuilder.getDayItems(date, assemble);
        // The hourly grid changes only when raw hourly data exist, but the charts below are
        // redrawn in either case.
        if (null != results && results.size() > 0) {
            weatherAdapter.setItems(dayItemList);
        }
        // Only items that pass TemperatureSeries.filterValid reach the chart and the anchor
        // calculation.
        List<Poi6Days.Poi6dayItem> vailedList = chartDataBuilder.filterValid(dayItemList);
        todayItem = chartDataBuilder.buildLeadingItem(vailedList, date, assemble);
        tomorrowItem = chartDataBuilder.buildTrailingItem(vailedList, date, assemble);
        drawCharts(vailedList);

        // Walks the history from newest to oldest and shows the first reading that rounds strictly
        // between −100 and 100, e.g. a newest value of 999 is skipped for an earlier 18.4.
        if (null != historyItems && historyItems.size() > 0) {
            for (int i = historyItems.size() - 1; i >= 0; i--) {
                History.HisItem historyItem = historyItems.get(i);
                if (CommonUtils.roundToInt(historyItem.getTmp()) > -100 && CommonUtils.roundToInt(historyItem.getTmp()) < 100) {
                    realTemp = CommonUtils.roundToInt(historyItem.getTmp()) + "℃";
                    wt_tv.setText(realTemp);
                    break;
                }
            }
        }

        // Runs last so it compares against the current temperature just written.
        syncTemperatureText();
    }

    /**
     * Index 0 is used for today and index 1 for tomorrow, which is why fewer than two items leave
     * the views unchanged.
     */
    private void updateTodayViews(List<Poi10Days.Poi10dayItem> results) {
        if (null != results && results.size() > 1) {
            Poi10Days.Poi10dayItem item;
            if (UserProfile.getInstance().isToday()) {
                item = results.get(0);
                wt_tv.setVisibility(View.VISIBLE);
            } else {
                // The current-temperature text is hidden in tomorrow mode, since it only applies
                // to today.
                item = results.get(1);
                wt_tv.setVisibility(View.GONE);
            }
            if (null != item) {
                try {
                    wt_im.setImageResource(WeatherUtils.getBlueIcon(item.getWeather()));//天气图标
                    low_tp.setText(item.getMinTemperature() + "℃");//最低气温
                    hight_tp.setText(item.getMaxTemperature() + "℃");//最高气温
                    rain_tv.setText(item.getRh() + "%");//降水概率
                    wind_tv.setText(item.getWindSpeed() + "");//风力
                } catch (Exception e) {
                    ToastUtils.showToast("亲，数据异常了，稍后再试吧=_=!", true);
                }

            }
        }
    }

    /**
     * Each text has its last character, the ℃ unit, cut off before comparing; empty texts stay
     * empty.
     */
    private void syncTemperatureText() {
        String lowTemperatureString = low_tp.getText().toString().trim();
        if (!TextUtils.isEmpty(lowTemperatureString)) {
            lowTemperatureString = lowTemperatureString.substring(0, lowTemperatureString.length() - 1);
        }
        String hightTemperatureString = hight_tp.getText().toString().trim();
        if (!TextUtils.isEmpty(hightTemperatureString)) {
            hightTemperatureString = hightTemperatureString.substring(0, hightTemperatureString.length() - 1);
        }
        String currentTemperatureString = wt_tv.getText().toString().trim();
        if (!TextUtils.isEmpty(currentTemperatureString)) {
            currentTemperatureString = currentTemperatureString.substring(0, currentTemperatureString.length() - 1);
        }

        // In today mode the low or high text is replaced by the current temperature whenever
        // CommonUtils.isNumberAtLeast holds for low against current, or for current against high,
        // so the shown range includes the current reading.
        if (UserProfile.getInstance().isToday()) {
            if (CommonUtils.isNumberAtLeast(lowTemperatureString, currentTemperatureString)) {
                low_tp.setText(currentTemperatureString + "℃");
            }

            if (CommonUtils.isNumberAtLeast(currentTemperatureString, hightTemperatureString)) {
                hight_tp.setText(currentTemperatureString + "℃");
            }
            wt_tv.setText(currentTemperatureString + "℃");
        }
    }

    @Override
    public void onDeletePoiResult(DeletePoi deletePoi) {
        // Code 0 means success: the toast is shown and the owner is told through DeleteCallback;
        // other codes show the server's message.
        if (deletePoi.getCode() == 0) {
            ToastUtils.showToast("删除成功", true);
            if (null != listener) listener.onDeleted();
        } else
            ToastUtils.showToast(deletePoi.getMessage(), true);
    }

    @Override
    public void onDeletePoiError(Throwable throwable) {
        ToastUtils.showToast("删除失败，请稍后重试", true);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Both presenters are released when the views are destroyed, since their callbacks write
        // to views bound in onCreateView.
        deletePresenter.cancelRequests();
        weatherPresenter.dispose();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Implemented by the owner of the card to react after the server confirms a delete.
     */
    public interface DeleteCallback {
        void onDeleted();
    }
}
