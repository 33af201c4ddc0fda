/*
 * Shows detailed weather for a longitude/latitude passed in the launching Intent: a
 * minute-by-minute rain chart, a six-day temperature chart with icons and wind labels, a grid of
 * city indices, and a pager of per-day pages under six day tabs. onCreate reads the extras, asks
 * WeatherPresenter for six data sets, and schedules a Timer that reloads rain cover every minute.
 * The presenter reports back through the on...Loaded/on...Failed callbacks. History, six-day and
 * air results are written as JSON into the "jsonCache" preference store, and the pager adapter is
 * built only after all three have answered, whether they succeeded or failed. Day tabs and pager
 * pages are kept in step through onPageSelected and deal; share buttons capture a section as a
 * bitmap for a share dialog; onDestroy stops the timer and disposes the presenter.
 */
package com.albevia.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.albevia.R;
import com.albevia.base.BaseActivity;
import com.albevia.base.ChartAxisMinimum;
import com.albevia.conf.ChartValueFormatter;
import com.albevia.conf.IntValueFormatter;
import com.albevia.contract.WeatherCallback;
import com.albevia.model.response.Air;
import com.albevia.model.response.CityIndex;
import com.albevia.model.response.History;
import com.albevia.model.response.Poi10Days;
import com.albevia.model.response.Poi6Days;
import com.albevia.model.response.RainCover;
import com.albevia.presenter.WeatherPresenter;
import com.albevia.util.DateUtils;
import com.albevia.util.DensityUtil;
import com.albevia.util.ImageSaver;
import com.albevia.util.PreferenceStore;
import com.albevia.util.ToastUtils;
import com.albevia.util.WeatherUtils;
import com.albevia.view.adapter.CityIndexAdapter2;
import com.albevia.view.adapter.WeekPagerAdapter;
import com.albevia.view.custom.DayWeatherViewPager;
import com.albevia.view.fragment.ShareCardDialogFragment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import zhy.com.highlight.HighLight;

/**
 * Each implemented callback interface pairs a loaded and a failed method for one presenter
 * request; the presenter is built with this activity, so every result lands in the methods below,
 * and page changes of the custom pager arrive through onPageSelected.
 */
public class WeatherDetailActivity extends BaseActivity implements WeatherCallback.AirCallback,
        WeatherCallback.CityIndexCallback, WeatherCallback.HistoryCallback, WeatherCallback.Poi6DaysCallback, WeatherCallback.Poi10DaysCallback, WeatherCallback.RainCoverCallback, DayWeatherViewPager.PageChangeListener {

    @BindView(R.id.city_gv)
    GridView city_gv;
    @BindView(R.id.hour_linechart)
    LineChart hour_linechart;
    @BindView(R.id.weak_linechart)
    LineChart weak_linechart;
    @BindView(R.id.prep_noti_tv)
    TextView prep_noti_tv;
    @BindView(R.id.sixday_viewPager)
    DayWeatherViewPager sixday_viewPager;
    @BindView(R.id.area_tv)
    TextView area_tv;
    @BindView(R.id.xl_date)
    TextView xl_date;
    @BindView(R.id.nl_date)
    TextView nl_date;
    @BindView(R.id.temp_tv)
    TextView temp_tv;
    @BindView(R.id.weak_tv)
    TextView weak_tv;

    /**
     * Filled from Intent extras in onCreate; lon and lat are passed unchanged as strings to every
     * presenter request and to RainCoverageActivity, while addr and head go to the share dialogs.
     */
    String lon;
    String lat;
    String realTemp;
    String cityName;
    String head;
    String addr;

    CityIndexAdapter2 cityIndexAdapter;

    /**
     * Produces 12 characters (yyyyMMddHHmm); requestWeatherData cuts this string by fixed
     * positions, so changing the pattern breaks the hour and date slices there.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmm");

    /**
     * Used only to show the share dialogs in deal.
     */
    FragmentManager fragmentManager = getSupportFragmentManager();

    WeekPagerAdapter weekPagerAdapter;

    /**
     * Filled in initViews with eight hour labels three hours apart, from 02 to 23.
     */
    List<String> hourList = new ArrayList<>();

    DateUtils dateHelper = DateUtils.getInstance();

    ShareCardDialogFragment shareDialog;

    /**
     * Cancelled and set to null in onDestroy together with refreshTask.
     */
    Timer timer = new Timer();

    /**
     * Text of the currently selected day tab, set by onPageSelected and by the switch in onCreate,
     * and passed to the day share dialog; it stays null until one of those runs with a known
     * position.
     */
    String selectedDayText;
    /**
     * Counts tabs from 1 (1 is the first tab), while pager pages count from 0; -1 means the extra
     * was absent and nothing is preselected.
     */
    int position;   //上一页传入的日期位置，所有数据请求完成后再切换到该天

    /**
     * Keeps the guide's layout callback from adding the highlights and calling show() more than
     * once.
     */
    private boolean highlightShown = false;
    private HighLight highlightHelper;

    TimerTask refreshTask;

    private WeatherPresenter weatherPresenter;
    /**
     * Each flag turns true when its request answers, on success or failure alike, so tryShowPager
     * waits for answers rather than for good data.
     */
    private boolean historyLoaded;  //是否请求到了历史数据
    private boolean poi6Loaded; //是否请求到了未来六天的数据
    private boolean airLoaded;  //是否请求到了空气质量数据

    /*
    *
    * textView
    * */
    @BindView(R.id.firday_tv)
    TextView firday_tv;
    @BindView(R.id.firdate_tv)
    TextView firdate_tv;
    @BindView(R.id.fir_degree)
    TextView fir_degree;
    @BindView(R.id.secday_tv)
    TextView secday_tv;
    @BindView(R.id.secdate_tv)
    TextView secdate_tv;
    @BindView(R.id.sec_degree)
    TextView sec_degree;
    @BindView(R.id.thirday_tv)
    TextView thirday_tv;
    @BindView(R.id.thirdate_tv)
    TextView thirdate_tv;
    @BindView(R.id.thir_degree)
    TextView thir_degree;
    @BindView(R.id.fourday_tv)
    TextView fourday_tv;
    @BindView(R.id.fourdate_tv)
    TextView fourdate_tv;
    @BindView(R.id.four_degree)
    TextView four_degree;
    @BindView(R.id.fiveday_tv)
    TextView fiveday_tv;
    @BindView(R.id.fivedate_tv)
    TextView fivedate_tv;
    @BindView(R.id.five_degree)
    TextView five_degree;
    @BindView(R.id.sixday_tv)
    TextView sixday_tv;
    @BindView(R.id.sixdate_tv)
    TextView sixdate_tv;
    @BindView(R.id.six_degree)
    TextView six_degree;
    /*
    *
    * image
    * */
    @BindView(R.id.firday_im)
    ImageView firday_im;
    @BindView(R.id.secday_im)
    ImageView secday_im;
    @BindView(R.id.thirday_im)
    ImageView thirday_im;
    @BindView(R.id.fourday_im)
    ImageView fourday_im;
    @BindView(R.id.fiveday_im)
    ImageView fiveday_im;
    @BindView(R.id.sixday_im)
    ImageView sixday_im;
    //    分享图片
    @BindView(R.id.hour_share_im)
    ImageView hour_share_im;
    @BindView(R.id.day_share_im)
    ImageView day_share_im;
    @BindView(R.id.week_share_im)
    ImageView week_share_im;
    @BindView(R.id.hour_fresh)
    ImageView hour_fresh;
    /*
    *
    * view
    * */
    @BindView(R.id.fiveday_line)
    View fiveday_line;

    @BindView(R.id.fourday_line)
    View fourday_line;

    @BindView(R.id.thirday_line)
    View thirday_line;

    @BindView(R.id.secday_line)
    View secday_line;

    @BindView(R.id.firday_line)
    View firday_line;

    @BindView(R.id.sixday_line)
    View sixday_line;
    /*
    *
    * layout
    * */
    @BindView(R.id.day_lay)
    RelativeLayout day_lay;
    @BindView(R.id.weak_lay)
    RelativeLayout weak_lay;
    @BindView(R.id.hour_lay)
    RelativeLayout hour_lay;

    @BindView(R.id.wd_scv)
    ScrollView wd_scv;

    /**
     * Order matters here: views are bound before anything touches them, the presenter exists
     * before the first requests, and initViews writes the tab texts before the switch at the end
     * reads them into selectedDayText.
     */
    @Override
    protected void onCreate( final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weather_detail);
        ButterKnife.bind(this);

        this.lon = getIntent().getStringExtra("lon");
        this.lat = getIntent().getStringExtra("lat");
        this.realTemp = getIntent().getStringExtra("real_tp");
        this.cityName = getIntent().getStringExtra("cityname");
        this.head = getIntent().getStringExtra("head");
        this.addr = getIntent().getStringExtra("addr");

        weatherPresenter = new WeatherPresenter(this);
        requestWeatherData();

        refreshTask = new TimerTask() {
            @Override
            public void run() {
                weatherPresenter.loadRainCover(lon, lat, false);
            }
        };

        // First run at delay 0, then every 60000 ms (one minute); requestWeatherData has already
        // asked for rain cover once, so two rain requests go out at start. The task runs on the
        // Timer's own background thread, not on the UI thread.
        timer.schedule(refreshTask, 0, 60000);

        initViews();

        // Defaults to -1, which the switch below and tryShowPager treat as no preselected day.
        this.position = getIntent().getIntExtra("position", -1);

        if (position != -1) {
            // Values 1 to 6 pick the matching tab's text; any other value leaves selectedDayText
            // unchanged.
            switch (position) {
                case 1:
                    selectedDayText = (firday_tv.getText()).toString();
                    break;
                case 2:
                    selectedDayText = (secday_tv.getText()).toString();
                    break;
                case 3:
                    selectedDayText = (thirday_tv.getText()).toString();
                    break;
                case 4:
                    selectedDayText = (fourday_tv.getText()).toString();
                    break;
                case 5:
                    selectedDayText = (fiveday_tv.getText()).toString();
                    break;
                case 6:
                    selectedDayText = (sixday_tv.getText()).toString();
                    break;
            }
        }
    }

    /**
     * Resets the three gating flags first so tryShowPager waits for fresh answers. City index,
     * rain cover and ten-day requests do not take part in that gate.
     */
    private void requestWeatherData() {
        this.poi6Loaded = false;
        this.historyLoaded = false;
        this.airLoaded = false;

        weatherPresenter.loadCityIndex(lon, lat, false);
        weatherPresenter.loadRainCover(lon, lat, false);

        Date date = new Date();
        String currentTime = dateFormat.format(date);
        // Characters 8 and 9 of yyyyMMddHHmm are the hour (HH); the first 8 characters are the
        // date yyyyMMdd.
        String nowtime = currentTime.substring(8, 10);
        String befDay = currentTime.substring(0, currentTime.length() - 4);
        // The returned value is used as a date prefix and joined with "230000" as the start of the
        // window.
        String yesterday = DateUtils.getInstance().getPreviousDay(befDay);

        String startTime;
        String endTime;

        // Both bounds are 14-character yyyyMMddHHmmss strings. At 15:30 the hour is "15", so the
        // window runs from 23:00:00 of the previous day to 15:30:00 today (currentTime plus "00"
        // seconds). At 23:10 the window is today from 00:00:00 to 23:00:00.
        if (nowtime.equals("23")) {
            startTime = befDay + "000000";
            endTime = befDay + "230000";
        } else {
            startTime = yesterday + "230000";
            endTime = currentTime + "00";
        }

        weatherPresenter.loadHistory(lon, lat, startTime, endTime, false);

        weatherPresenter.loadPoi6Days(lon, lat, false);

        weatherPresenter.loadAir(lon, lat, false);

        weatherPresenter.loadPoi10Days(lon, lat, false);

    }

    /**
     * Sets the header texts, the six tab dates and weekday names, the index grid adapter, pager
     * wiring and shared chart styling. The first tab is labelled from month and day of month; the
     * other five tabs use getShortDateAt with offsets 1 to 5.
     */
    private void initViews() {

        temp_tv.setText(realTemp);

        hourList.add("02");
        hourList.add("05");
        hourList.add("08");
        hourList.add("11");
        hourList.add("14");
        hourList.add("17");
        hourList.add("20");
        hourList.add("23");
        //城市地址
        area_tv.setText(addr);
        xl_date.setText(dateHelper.getMonthDay());
        nl_date.setText(dateHelper.getLunarDate());

        firday_tv.setText(dateHelper.getMonth() + "月" + dateHelper.getDayOfMonth() + "日");
        secday_tv.setText(dateHelper.getShortDateAt(1));
        thirday_tv.setText(dateHelper.getShortDateAt(2));
        fourday_tv.setText(dateHelper.getShortDateAt(3));
        fiveday_tv.setText(dateHelper.getShortDateAt(4));
        sixday_tv.setText(dateHelper.getShortDateAt(5));

        // Weekday names for tabs two to six are looked up by adding 1 to 5 to today's weekday
        // index; firdate_tv is not set here and keeps its layout text.
        secdate_tv.setText(dateHelper.getWeekdayName(dateHelper.getDayOfWeekIndex() + 1));
        thirdate_tv.setText(dateHelper.getWeekdayName(dateHelper.getDayOfWeekIndex() + 2));
        fourdate_tv.setText(dateHelper.getWeekdayName(dateHelper.getDayOfWeekIndex() + 3));
        fivedate_tv.setText(dateHelper.getWeekdayName(dateHelper.getDayOfWeekIndex() + 4));
        sixdate_tv.setText(dateHelper.getWeekdayName(dateHelper.getDayOfWeekIndex() + 5));

        cityIndexAdapter = new CityIndexAdapter2(this);
        city_gv.setAdapter(cityIndexAdapter);

        // Passes 6, the number of day tabs, so no day page lies further from the current one than
        // the limit.
        sixday_viewPager.setOffscreenPageLimit(6);
        // Swipes then call onPageSelected, which recolors the tabs and updates selectedDayText.
        sixday_viewPager.setPageChangeListener(this);

        styleChart(hour_linechart);
        styleChart(weak_linechart);

        // The guide runs only while "detail_tip" in the "tipFirstOpen" store reads false; the
        // runnable writes true after showing it, so later opens skip it.
        if (PreferenceStore.getInstance("tipFirstOpen").getBoolean("detail_tip") == false) {
            wd_scv.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Scrolls down by 250 px; showHighlightGuide moves every target rectangle and
                    // tip margin up by the same 250.
                    wd_scv.smoothScrollTo(0, 250);
                    showHighlightGuide();
                    PreferenceStore.getInstance("tipFirstOpen").putBoolean("detail_tip", true);
                }
            }, 200);
        }
    }

    /**
     * Builds a two-step guide: a circle around the hour share icon with one tip layout, then an
     * oval around the first day tab with another. autoRemove(false) with enableNext keeps the
     * overlay up between steps, and each tap calls next(). Any exception while building is
     * swallowed, so a failing guide leaves the screen as it was.
     */
    public void showHighlightGuide() {
        try {
            highlightShown = false;
            highlightHelper = new HighLight(this).autoRemove(false).enableNext()
                    .setOnLayoutCallback(new zhy.com.highlight.interfaces.HighLightInterface.OnLayoutCallback() {
                        @Override
                        public void onLayouted() {
                            // The layout callback can fire more than once; the flag makes sure the
                            // highlights are added and shown only on the first call.
                            if (!highlightShown) {
                                highlightHelper
                                        .addHighLight(R.id.hour_share_im, R.layout.xq_fenxian, new HighLight.OnPosCallback() {
                                                    @Override
                                                    public void getPos(float x, final float y, RectF rectF, HighLight.MarginInfo marginInfo) {
                                                        // rectF.right - rectF.width() is the icon's left
                                                        // edge, so the tip starts 260 dp to its left: with
                                                        // the left edge at 900 px and 3 px per dp,
                                                        // leftMargin = 900 - 780 = 120 px. The top sits 24
                                                        // dp above the icon's bottom, minus the 250 px
                                                        // scroll.
                                                        marginInfo.leftMargin = rectF.right - rectF.width() - DensityUtil.dpToPx(WeatherDetailActivity.this.getResources(), 260);
                                                        marginInfo.topMargin = rectF.bottom - DensityUtil.dpToPx(WeatherDetailActivity.this.getResources(), 24) - 250;
                                                    }

                                                },

                                                new zhy.com.highlight.shape.BaseLightShape() {
                                                    @Override
                                                    protected void resetRectF4Shape(RectF rectF, float translationX, float translationY) {
                                                        // A negative inset grows the rectangle 16 px on
                                                        // every side, so the circle clears the icon.
                                                        rectF.inset(-16, -16);
                                                    }

                                                    @Override
                                                    protected void drawShape(Bitmap bitmap, HighLight.ViewPosInfo targetViewRestoreInfo) {
                                                        Canvas canvas = new Canvas(bitmap);
                                                        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                                                        paint.setDither(true);
                                                        paint.setAntiAlias(true);
                                                        // blurRadius comes from BaseLightShape; when
                                                        // positive, a SOLID blur keeps the shape opaque
                                                        // inside and blurs its edge.
                                                        if (blurRadius > 0) {
                                                            BlurMaskFilter f = new BlurMaskFilter(blurRadius, BlurMaskFilter.Blur.SOLID);
                                                            paint.setMaskFilter(f);
                                                        }
                                                        RectF rectF = targetViewRestoreInfo.rectF;
                                                        // Shifts the target rectangle, in place, up by the
                                                        // 250 px scroll. The circle's radius is half the
                                                        // larger side, so it covers the whole rectangle: a
                                                        // 48 by 40 px icon gets radius 24.
                                                        rectF.top = rectF.top - 250;
                                                        rectF.bottom = rectF.bottom - 250;
                                                        float centerX = rectF.left + rectF.width() / 2;
                                                        float centerY = rectF.top + rectF.height() / 2;
                                                        float radius = Math.max(rectF.width(), rectF.height()) / 2;
                                                        canvas.drawCircle(centerX, centerY, radius, paint);
                                                    }
                                                })
                                        .addHighLight(R.id.firday_lay, R.layout.xq_qiehuan, new HighLight.OnPosCallback() {
                                                    @Override
                                                    public void getPos(float x, final float y, RectF rectF, HighLight.MarginInfo marginInfo) {
                                                        // Places the tip to the right of the first tab, 140
                                                        // dp above its top, minus the 250 px scroll.
                                                        marginInfo.leftMargin = rectF.right;
                                                        marginInfo.topMargin = rectF.top - DensityUtil.dpToPx(WeatherDetailActivity.this.getResources(), 140) - 250;
                                                    }

                                                },

                                                new zhy.com.highlight.shape.BaseLightShape() {
                                                    @Override
                                                    protected void resetRectF4Shape(RectF rectF, float translationX, float translationY) {
                                                        // Positive translation values shrink the rectangle;
                                                        // negative ones grow it.
                                                        rectF.inset(translationX, translationY);
                                                    }

                                                    @Override
                                                    protected void drawShape(Bitmap bitmap, HighLight.ViewPosInfo targetViewRestoreInfo) {
                                                        Canvas canvas = new Canvas(bitmap);
                                                        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                                                        paint.setDither(true);
                                                        paint.setAntiAlias(true);
                                                        if (blurRadius > 0) {
                                                            BlurMaskFilter f = new BlurMaskFilter(blurRadius, BlurMaskFilter.Blur.SOLID);
                                                            paint.setMaskFilter(f);
                                                        }
                                                        RectF rectF = targetViewRestoreInfo.rectF;
                                                        rectF.top = rectF.top - 250;
                                                        rectF.bottom = rectF.bottom - 250;
                                                        // The oval fills the shifted rectangle exactly.
                                                        canvas.drawOval(rectF, paint);
                                                    }
                                                });
                                highlightHelper.show();
                                highlightShown = true;
                            }
                        }
                    })
                    .setClickCallback(new zhy.com.highlight.interfaces.HighLightInterface.OnClickCallback() {
                        @Override
                        public void onClick() {
                            // Advances the guide from the share-icon step to the tab step.
                            highlightHelper.next();
                        }
                    });

        } catch (Exception e) {

        }
    }

    /**
     * Called by the pager and directly from deal. Each case clears all six tabs to white before
     * coloring one, so exactly one tab is highlighted; a position outside 0 to 5 changes nothing,
     * not even the reset.
     */
    @Override
    public void onPageSelected(int position) {
        switch (position) {
            case 0:
                resetDayTabColors();

                selectedDayText = (firday_tv.getText()).toString();
                firday_tv.setTextColor(Color.parseColor("#00b3f5"));
                firday_line.setBackgroundColor(Color.parseColor("#00b3f5"));
                firdate_tv.setTextColor(Color.parseColor("#00b3f5"));
                break;
            case 1:
                resetDayTabColors();

                selectedDayText = (secday_tv.getText()).toString();
                secday_tv.setTextColor(Color.parseColor("#00b3f5"));
                secday_line.setBackgroundColor(Color.parseColor("#00b3f5"));
                secdate_tv.setTextColor(Color.parseColor("#00b3f5"));
                break;
            case 2:
                resetDayTabColors();

                selectedDayText = (thirday_tv.getText()).toString();
                thirday_tv.setTextColor(Color.parseColor("#00b3f5"));
                thirday_line.setBackgroundColor(Color.parseColor("#00b3f5"));
                thirdate_tv.setTextColor(Color.parseColor("#00b3f5"));
                break;
            case 3:
                resetDayTabColors();

                selectedDayText = (fourday_tv.getText()).toString();
                fourday_tv.setTextColor(Color.parseColor("#00b3f5"));
                fourday_line.setBackgroundColor(Color.parseColor("#00b3f5"));
                fourdate_tv.setTextColor(Color.parseColor("#00b3f5"));
                break;
            case 4:
                resetDayTabColors();

                selectedDayText = (fiveday_tv.getText()).toString();
                fiveday_tv.setTextColor(Color.parseColor("#00b3f5"));
                fiveday_line.setBackgroundColor(Color.parseColor("#00b3f5"));
                fivedate_tv.setTextColor(Color.parseColor("#00b3f5"));
                break;
            case 5:
                resetDayTabColors();

                selectedDayText = (sixday_tv.getText()).toString();
                sixday_tv.setTextColor(Color.parseColor("#00b3f5"));
                sixday_line.setBackgroundColor(Color.parseColor("#00b3f5"));
                sixdate_tv.setTextColor(Color.parseColor("#00b3f5"));
                break;
        }
    }

    @Override
    public void onCityIndexLoaded(CityIndex cityIndex) {
        // Only a response with code 0 and non-null data gives the grid its frame background and
        // new items; any other response leaves the grid as it was.
        if (cityIndex != null) {
            if (cityIndex.getCode() == 0 && cityIndex.getData() != null) {
                city_gv.setBackgroundResource(R.drawable.cityindex_frame);
                cityIndexAdapter.setItems(filterIndexItems(cityIndex.getData().getValues()));
            }
        }
    }

    /**
     * On failure the grid keeps whatever it last showed.
     */
    @Override
    public void onCityIndexFailed(Throwable throwable) {

    }

    // 只保留提示文字少于5个字的指数，最多6个
    private List<CityIndex.CityIndexData.CityIndexItem> filterIndexItems(List<CityIndex.CityIndexData.CityIndexItem> indexItems) {
        List<CityIndex.CityIndexData.CityIndexItem> cityIndexItems = new ArrayList<>();
        if (indexItems != null) {
            int count = 0;
            for (int i = 0; i < indexItems.size(); i++) {
                CityIndex.CityIndexData.CityIndexItem item = indexItems.get(i);
                // Hints of four characters or fewer pass: with hint lengths 2, 6, 3 only the first
                // and third items are kept.
                if (item.getHint().length() < 5) {
                    cityIndexItems.add(item);
                    count++;
                }
                // Checked right after a possible add, so the scan stops as soon as the sixth item
                // is kept; from ten passing items the first six are returned, and a null list
                // yields an empty one.
                if (count == 6) {
                    return cityIndexItems;
                }
            }
        }
        return cityIndexItems;
    }

    @Override
    public void onRainCoverLoaded(RainCover rainCover) {
        // A null response is ignored. When the code is not 0 the server message is shown, and the
        // data (possibly null) still goes to showRainData, which falls back to a zero chart.
        if (rainCover != null) {
            if (rainCover.getCode() == 0 && rainCover.getData() != null) {
                showRainData(rainCover.getData(), rainCover.getData().getMsg());
            } else {
                String message = rainCover.getMessage();
                showRainData(rainCover.getData(), message);
            }
        }
    }

    /**
     * On failure the previous rain text and chart stay on screen.
     */
    @Override
    public void onRainCoverFailed(Throwable throwable) {

    }

    /**
     * With no data, shows the message and draws 121 zero values with showLine true; otherwise
     * draws the series with showLine false. Any exception is swallowed and the previous chart
     * stays.
     */
    private void showRainData(RainCover.RainCoverData rainCoverData, String message) {
        try {
            int i = 0;

            if (rainCoverData == null) {
                prep_noti_tv.setText(message);
                List<Float> values = new ArrayList<>();
                // 120 + 1 points give indexes 0 to 120 inclusive.
                for (i = 0; i < 120 + 1; i++) {
                    values.add(0f);
                }
                drawHourChart(values, true);
            } else {
                prep_noti_tv.setText(message);
                drawHourChart(rainCoverData.getSeries(), false);
            }
        } catch (Exception e) {

        }
    }

    @Override
    public void onHistoryLoaded(History history) {
        if (history != null) {
            if (history.getCode() == 0 && history.getData() != null) {
                String hisJson = JSON.toJSONString(history.getData());
                PreferenceStore.getInstance("jsonCache").putString("hisJson", hisJson);
            }
        }
        this.historyLoaded = true;
        tryShowPager();
    }

    @Override
    public void onHistoryFailed(Throwable throwable) {
        this.historyLoaded = true;
        tryShowPager();
    }

    @Override
    public void onPoi6DaysLoaded(Poi6Days poi6Days) {
        if (poi6Days != null) {
            if (poi6Days.getCode() == 0 && poi6Days.getData() != null) {
                String poi6Json = JSON.toJSONString(poi6Days.getData());
                PreferenceStore.getInstance("jsonCache").putString("poi6Json", poi6Json);
            }
        }
        this.poi6Loaded = true;
        tryShowPager();
    }

    @Override
    public void onPoi6DaysFailed(Throwable throwable) {
        this.poi6Loaded = true;
        tryShowPager();
    }

    @Override
    public void onAirLoaded(Air air) {
        if (air != null) {
            if (air.getCode() == 0 && air.getData() != null) {
                String airJson = JSON.toJSONString(air.getData().getSeries());
                PreferenceStore.getInstance("jsonCache").putString("airJson", airJson);
            }
        }
        this.airLoaded = true;
        tryShowPager();
    }

    @Override
    public void onAirFailed(Throwable throwable) {
        this.airLoaded = true;
        tryShowPager();
    }

    public void tryShowPager() {
        if (historyLoaded && poi6Loaded && airLoaded) {
            weekPagerAdapter = new WeekPagerAdapter(getSupportFragmentManager());
            sixday_viewPager.setAdapter(weekPagerAdapter);
            if (position != -1) {
                switch (position) {
                    case 1:
                        deal(findViewById(R.id.firday_lay));
                        break;
                    case 2:
                        deal(findViewById(R.id.secday_lay));
                        break;
                    case 3:
                        deal(findViewById(R.id.thirday_lay));
                        break;
                    case 4:
                        deal(findViewById(R.id.fourday_lay));
                        break;
                    case 5:
                        deal(findViewById(R.id.fiveday_lay));
                        break;
                    case 6:
                        deal(findViewById(R.id.sixday_lay));
                        break;
                }
            }
        }
    }

    @Override
    public void onPoi10DaysLoaded(Poi10Days poi10Days) {
        List<Poi10Days.Poi10dayItem> poi10dayItems = null;
        int maxShow = 6;

        if (poi10Days != null) {
            if (poi10Days.getCode() == 0 && poi10Days.getData() != null) {
                maxShow = (((poi10Days.getData().getSeries().size()) < 6) ? poi10Days.getData().getSeries().size() : 6);
                poi10dayItems = (poi10Days.getData().getSeries()).subList(0, maxShow);
                try {
                    drawWeakChart(poi10dayItems);

                    for (int i = 0; i < poi10dayItems.size(); i++) {
                        setDayIcon(i, poi10dayItems.get(i));
                        setDayWind(i, poi10dayItems.get(i));
                    }
                } catch (Exception e) {

                }
            }
        }
    }

    @Override
    public void onPoi10DaysFailed(Throwable throwable) {

    }

    /**
     * An empty list returns before anything changes, so the previous chart stays. Each value
     * becomes an Entry whose x is its list index and whose y is the value.
     */
    private void drawHourChart(List<Float> rainCover, boolean showLine) {
        if (rainCover.size() == 0) {
            return;
        }
        List<Entry> values = new ArrayList<>();
        for (int i = 0; i < rainCover.size(); i++) {
            values.add(new Entry(i, rainCover.get(i)));
        }

        final List<Entry> entries = values;
        com.github.mikephil.charting.formatter.IAxisValueFormatter formatter = new com.github.mikephil.charting.formatter.IAxisValueFormatter() {

            @Override
            public String getFormattedValue(float value, com.github.mikephil.charting.components.AxisBase axis) {
                // Looks up the entry by the axis value; because each x equals its index, value 30
                // gives entries[30].x = 30 and the label "30分钟". An axis value beyond the list
                // would fail the lookup.
                return (int) entries.get((int) value).getX() + "分钟";
            }
        };

        LineDataSet lineDataSet = new LineDataSet(values, "");

        //实现效果图中的曲线;CUBIC_BEZIER是贝塞尔曲线
        lineDataSet.setMode(LineDataSet.Mode.CUBIC_BEZIER);
        lineDataSet.setDrawCircleHole(false);
        // Real data gets a line in the fill color at width 0, so only the filled area shows; the
        // zero placeholder keeps the data set's default line, which draws a flat line along zero.
        if (!showLine) {
            lineDataSet.setColor(com.github.mikephil.charting.utils.ColorTemplate.rgb("#00b3f5"));
            lineDataSet.setLineWidth(0f);
        }
        // Alpha 255 makes the fill fully opaque.
        lineDataSet.setFillAlpha(255);
        lineDataSet.setFillColor(com.github.mikephil.charting.utils.ColorTemplate.rgb("#00b3f5"));
        lineDataSet.setDrawFilled(true);//启用填充颜色
        lineDataSet.setDrawCircles(false);
        lineDataSet.setDrawValues(false);

        List<ILineDataSet> lineDataSets = new ArrayList<>();
        lineDataSets.add(lineDataSet);
        com.github.mikephil.charting.data.LineData lineData = new com.github.mikephil.charting.data.LineData(lineDataSets);
        styleDataSet(lineData);
        // Set after styleDataSet, so it replaces the ChartValueFormatter installed there.
        lineData.setValueFormatter(new IntValueFormatter());

        hour_linechart.getLegend().setEnabled(false);
        XAxis xAxis = hour_linechart.getXAxis();
        xAxis.setEnabled(true);
        xAxis.setValueFormatter(formatter);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setTextSize(8f);
        xAxis.setTextColor(Color.WHITE);
        xAxis.setLabelCount(7);
        xAxis.setGranularity(1f);
        xAxis.setAxisLineColor(com.github.mikephil.charting.utils.ColorTemplate.rgb("#800aa9e3"));
        // The axis is configured above, but this final call leaves it hidden, matching styleChart.
        xAxis.setEnabled(false);

        // The y axis runs from 0 to the data maximum plus 10: a peak of 35 gives 0 to 45, and an
        // all-zero placeholder gives 0 to 10, so its flat line sits at the bottom.
        float chartMaxValue = lineData.getYMax();
        hour_linechart.getAxisLeft().setAxisMaximum(chartMaxValue + 10);//设置y轴的最大值
        hour_linechart.getAxisLeft().setAxisMinimum(0f);

        // Zero offsets let the plot fill the chart view.
        hour_linechart.setMinOffset(0);
        hour_linechart.setExtraBottomOffset(0);
        hour_linechart.setData(lineData);
        hour_linechart.invalidate();
    }

    /**
     * Draws only when exactly six items arrive; fewer items show an error toast and leave the
     * chart unchanged. Exceptions are logged under the tag "wgError" rather than thrown.
     */
    private void drawWeakChart(List<Poi10Days.Poi10dayItem> poi10dayItems) {
        try {
            List<Entry> maxValues = new ArrayList<>();
            List<Entry> minValues = new ArrayList<>();
            int i = 0;

            if (poi10dayItems.size() == 6) {
                for (i = 0; i < poi10dayItems.size(); i++) {
                    // Math.abs only feeds the zero tests below: a temperature of zero is plotted
                    // as 0, and any other value, negative ones included, is plotted as it is.
                    int maxValue = Math.abs(poi10dayItems.get(i).getMaxTemperature());
                    int minValue = Math.abs(poi10dayItems.get(i).getMinTemperature());

                    if (maxValue == 0) {
                        maxValues.add(new Entry(i, 0));
                    } else {
                        maxValues.add(new Entry(i, poi10dayItems.get(i).getMaxTemperature()));
                    }

                    if (minValue == 0) {
                        minValues.add(new Entry(i, 0));
                    } else {
                        minValues.add(new Entry(i, poi10dayItems.get(i).getMinTemperature()));
                    }
                }

                // The high-temperature line is white over a red fading fill; the low line below
                // uses cyan colors over a second fill.
                LineDataSet maxDataSet = new LineDataSet(maxValues, "");
                maxDataSet.setMode(LineDataSet.Mode.CUBIC_BEZIER);
                maxDataSet.setDrawCircleHole(false);

                maxDataSet.setColor(com.github.mikephil.charting.utils.ColorTemplate.rgb("#ffffff"));
                maxDataSet.setCircleColor(com.github.mikephil.charting.utils.ColorTemplate.rgb("#ffffff"));
                maxDataSet.setLineWidth(1.8f);
                maxDataSet.setCircleRadius(3.6f);

                maxDataSet.setFillDrawable(getResources().getDrawable(R.drawable.fade_red));
                maxDataSet.setDrawFilled(true);
                //设置y轴最小值是零
                maxDataSet.setFillFormatter(new ChartAxisMinimum());

                LineDataSet minDataSet = new LineDataSet(minValues, "");
                minDataSet.setMode(LineDataSet.Mode.CUBIC_BEZIER);
                minDataSet.setDrawCircleHole(false);

                minDataSet.setColor(com.github.mikephil.charting.utils.ColorTemplate.rgb("#00f1fd"));
                minDataSet.setCircleColor(com.github.mikephil.charting.utils.ColorTemplate.rgb("7deafd"));
                minDataSet.setLineWidth(1.8f);
                minDataSet.setCircleRadius(3.6f);

                minDataSet.setFillDrawable(getResources().getDrawable(R.drawable.fade_c));
                minDataSet.setDrawFilled(true);
                //设置y轴最小值是零
                minDataSet.setFillFormatter(new ChartAxisMinimum());

                List<ILineDataSet> lineDataSets = new ArrayList<>();
                lineDataSets.add(maxDataSet);
                lineDataSets.add(minDataSet);
                com.github.mikephil.charting.data.LineData lineData = new com.github.mikephil.charting.data.LineData(lineDataSets);
                // Both data sets share one LineData, so styleDataSet applies the same font, size,
                // color and formatter to their values.
                styleDataSet(lineData);

                weak_linechart.getLegend().setEnabled(false);
                // Passing true forces exactly one label per day.
                weak_linechart.getXAxis().setLabelCount(poi10dayItems.size(), true);

                weak_linechart.setData(lineData);
                weak_linechart.invalidate();
            } else {
                ToastUtils.showToast("未来天气数据获取异常", true);
            }

        } catch (Exception e) {

            ToastUtils.logError("wgError", e.getMessage());
        }
    }

    /**
     * Shared setup applied once to each chart in initViews, before any data arrives: touch, drag,
     * scale and pinch zoom are off, grid lines are off, and both y axes and the x axis are hidden.
     * The empty no-data text keeps a chart blank while its request is pending.
     */
    private void styleChart(LineChart lineChart)
    {
        //没有数据时显示的文本
        lineChart.setNoDataText("");
        lineChart.setExtraBottomOffset(5);

        //表格的字母位置
        XAxis xAxis = lineChart.getXAxis();
        xAxis.setGranularity(1f);

        //是否渲染描叙
        lineChart.getDescription().setEnabled(false);

        //触摸事件
        lineChart.setTouchEnabled(false);

        //中间灰色网格
        lineChart.setDrawGridBackground(false);
        //允许拖动
        lineChart.setDragEnabled(false); //关闭X轴左右滚动
        //缩放
        lineChart.setScaleEnabled(false);
        // if disabled, scaling can be done on x- and y-axis separately
        lineChart.setPinchZoom(false);

        lineChart.getAxisLeft().setDrawGridLines(false);
        lineChart.getXAxis().setDrawGridLines(false);
        lineChart.getAxisLeft().setEnabled(false);
        lineChart.getAxisRight().setEnabled(false);
        lineChart.getXAxis().setEnabled(false);
    }

    //数值的字体、字号、颜色和格式
    private void styleDataSet(ChartData<?> dataSet)
    {
        dataSet.setValueTypeface(Typeface.createFromAsset(getAssets(), "OpenSans-Regular.ttf"));
        dataSet.setValueTextSize(8f);
        dataSet.setValueTextColor(Color.WHITE);
        dataSet.setValueFormatter(new ChartValueFormatter());
    }

    /**
     * Maps an item index 0 to 5 onto the matching day icon; other indexes are ignored.
     * onPoi10DaysLoaded calls it with at most six items.
     */
    private void setDayIcon(int positon, Poi10Days.Poi10dayItem poi10dayItem)
    {
        switch (positon) {
            case 0:
                firday_im.setImageResource(WeatherUtils.getWhiteIcon(poi10dayItem.getWeather(), false));
                break;
            case 1:
                secday_im.setImageResource(WeatherUtils.getWhiteIcon(poi10dayItem.getWeather(), false));
                break;
            case 2:
                thirday_im.setImageResource(WeatherUtils.getWhiteIcon(poi10dayItem.getWeather(), false));
                break;
            case 3:
                fourday_im.setImageResource(WeatherUtils.getWhiteIcon(poi10dayItem.getWeather(), false));
                break;
            case 4:
                fiveday_im.setImageResource(WeatherUtils.getWhiteIcon(poi10dayItem.getWeather(), false));
                break;
            case 5:
                sixday_im.setImageResource(WeatherUtils.getWhiteIcon(poi10dayItem.getWeather(), false));
                break;
        }
    }

    /**
     * Same index mapping as setDayIcon, writing the direction-and-level text under each day.
     */
    private void setDayWind(int positon, Poi10Days.Poi10dayItem poi10dayItem)
    {
        switch (positon) {
            case 0:
                fir_degree.setText(windDirectionText(poi10dayItem.getWindDegree(), poi10dayItem.getWindSpeed()));
                break;
            case 1:
                sec_degree.setText(windDirectionText(poi10dayItem.getWindDegree(), poi10dayItem.getWindSpeed()));
                break;
            case 2:
                thir_degree.setText(windDirectionText(poi10dayItem.getWindDegree(), poi10dayItem.getWindSpeed()));
                break;
            case 3:
                four_degree.setText(windDirectionText(poi10dayItem.getWindDegree(), poi10dayItem.getWindSpeed()));
                break;
            case 4:
                five_degree.setText(windDirectionText(poi10dayItem.getWindDegree(), poi10dayItem.getWindSpeed()));
                break;
            case 5:
                six_degree.setText(windDirectionText(poi10dayItem.getWindDegree(), poi10dayItem.getWindSpeed()));
                break;
        }
    }

    /**
     * Exact 0, 90, 180 and 270 degrees give the four cardinal names; the open ranges between them
     * give the four intermediate names. Anything else, such as negative values or 360 and above,
     * falls through to north. For example 135 gives "东南" and 360 gives "北", each followed by two
     * line breaks and the wind level with "级".
     */
    private String windDirectionText(int windDirection, int windSpeed)
    {
        int windPower = windLevel(windSpeed);
        if (windDirection == 0) {
            return "北\n\n" + windPower + "级";
        } else if (windDirection > 0 && windDirection < 90) {
            return "东北\n\n" + windPower + "级";
        } else if (windDirection == 90) {
            return "东\n\n" + windPower + "级";
        } else if (windDirection > 90 && windDirection < 180) {
            return "东南\n\n" + windPower + "级";
        } else if (windDirection == 180) {
            return "南\n\n" + windPower + "级";
        } else if (windDirection > 180 && windDirection < 270) {
            return "西南\n\n" + windPower + "级";
        } else if (windDirection == 270) {
            return "西\n\n" + windPower + "级";
        } else if (windDirection > 270 && windDirection < 360) {
            return "西北\n\n" + windPower + "级";
        }
        return "北\n\n" + windPower + "级";
    }

    /**
     * The argument is an int compared against decimal bounds, so each whole number lands in one
     * band: 0 gives 0, 1 gives 1, 2 and 3 give 2, 5 gives 3, 8 gives 4, 11 gives 6. Values above
     * 56 and all negative values reach the last branch and give 17.
     */
    private int windLevel(int value)
    {
        int windPower;
        if (value >= 0.0 && value <= 0.2) {
            windPower = 0;
        } else if (value > 0.2 && value <= 1.6) {
            windPower = 1;
        } else if (value > 1.6 && value <= 3.4) {
            windPower = 2;
        } else if (value > 3.4 && value <= 5.5) {
            windPower = 3;
        } else if (value > 5.5 && value <= 8.0) {
            windPower = 4;
        } else if (value > 8.0 && value <= 10.8) {
            windPower = 5;
        } else if (value > 10.8 && value <= 13.9) {
            windPower = 6;
        } else if (value > 13.9 && value <= 17.2) {
            windPower = 7;
        } else if (value > 17.2 && value <= 20.8) {
            windPower = 8;
        } else if (value > 20.8 && value <= 24.5) {
            windPower = 9;
        } else if (value > 24.5 && value <= 28.5) {
            windPower = 10;
        } else if (value > 28.5 && value <= 32.6) {
            windPower = 11;
        } else if (value > 32.6 && value <= 37.0) {
            windPower = 12;
        } else if (value > 37.0 && value <= 41.4) {
            windPower = 13;
        } else if (value > 41.4 && value <= 46.1) {
            windPower = 14;
        } else if (value > 46.1 && value <= 50.9) {
            windPower = 15;
        } else if (value > 50.9 && value <= 56.0) {
            windPower = 16;
        } else {
            windPower = 17;
        }
        return windPower;
    }

    /**
     * Dispatches clicks by view id, and is also called from tryShowPager with a looked-up tab
     * layout to preselect the day passed in.
     */
    @OnClick
    public void deal(View view)
    {
        switch (view.getId()) {
            case R.id.back_btn:
                this.finish();
                break;
            case R.id.hour_fresh_btn:
                Intent intent = new Intent(WeatherDetailActivity.this, RainCoverageActivity.class);
                intent.putExtra("rainLon", lon);
                intent.putExtra("rainLat", lat);
                startActivity(intent);
                break;
            case R.id.firday_lay:
                // The tab is recolored here directly instead of waiting for the pager's listener,
                // and then the pager moves to the matching page.
                onPageSelected(0);
                sixday_viewPager.setCurrentItem(0);
                break;
            case R.id.secday_lay:
                onPageSelected(1);
                sixday_viewPager.setCurrentItem(1);
                break;
            case R.id.thirday_lay:
                onPageSelected(2);
                sixday_viewPager.setCurrentItem(2);
                break;
            case R.id.fourday_lay:
                onPageSelected(3);
                sixday_viewPager.setCurrentItem(3);
                break;
            case R.id.fiveday_lay:
                onPageSelected(4);
                sixday_viewPager.setCurrentItem(4);
                break;
            case R.id.sixday_lay:
                onPageSelected(5);
                sixday_viewPager.setCurrentItem(5);
                break;
            case R.id.day_share_im:
                // The share icon is hidden while the section is captured so it stays out of the
                // picture, then shown again. The saved image path, address, head text and selected
                // day go to the dialog; selectedDayText is null if no day has been selected yet.
                day_share_im.setVisibility(View.GONE);

                Bitmap bitmap = ImageSaver.getInstance().captureView(day_lay);
                String calendarPath = ImageSaver.getInstance().saveBitmap(this, bitmap, "day_lay");
                shareDialog = ShareCardDialogFragment.newInstance(calendarPath, this.addr, this.head, false, selectedDayText, false);
                shareDialog.show(fragmentManager, "day_show");

                day_share_im.setVisibility(View.VISIBLE);
                break;
            case R.id.hour_share_lay:
                // Both the share icon and the refresh icon are hidden during capture and restored
                // afterwards.
                hour_share_im.setVisibility(View.GONE);
                hour_fresh.setVisibility(View.GONE);

                bitmap = ImageSaver.getInstance().captureView(hour_lay);
                String hourPath = ImageSaver.getInstance().saveBitmap(this, bitmap, "hour_lay");
                shareDialog = ShareCardDialogFragment.newInstance(hourPath, this.addr, this.head, false, "", false);
                shareDialog.show(fragmentManager, "hour_show");

                hour_share_im.setVisibility(View.VISIBLE);
                hour_fresh.setVisibility(View.VISIBLE);
                break;
            case R.id.weak_share_im:
                // The week chart section is saved as "week_lay" and shared without a day text.
                week_share_im.setVisibility(View.GONE);

                bitmap = ImageSaver.getInstance().captureView(weak_lay);
                String weekPath = ImageSaver.getInstance().saveBitmap(this, bitmap, "week_lay");
                shareDialog = ShareCardDialogFragment.newInstance(weekPath, this.addr, this.head, false, "", false);
                shareDialog.show(fragmentManager, "week_show");

                week_share_im.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Returns every tab text and weekday label to white and clears every underline, so the caller
     * can highlight a single tab.
     */
    private void resetDayTabColors()
    {
        firday_tv.setTextColor(Color.parseColor("#ffffff"));
        firday_line.setBackgroundResource(R.color.transparent);
        secday_tv.setTextColor(Color.parseColor("#ffffff"));
        secday_line.setBackgroundResource(R.color.transparent);
        thirday_tv.setTextColor(Color.parseColor("#ffffff"));
        thirday_line.setBackgroundResource(R.color.transparent);
        fourday_tv.setTextColor(Color.parseColor("#ffffff"));
        fourday_line.setBackgroundResource(R.color.transparent);
        fiveday_tv.setTextColor(Color.parseColor("#ffffff"));
        fiveday_line.setBackgroundResource(R.color.transparent);
        sixday_tv.setTextColor(Color.parseColor("#ffffff"));
        sixday_line.setBackgroundResource(R.color.transparent);

        firdate_tv.setTextColor(Color.parseColor("#ffffff"));
        secdate_tv.setTextColor(Color.parseColor("#ffffff"));
        thirdate_tv.setTextColor(Color.parseColor("#ffffff"));
        fourdate_tv.setTextColor(Color.parseColor("#ffffff"));
        fivedate_tv.setTextColor(Color.parseColor("#ffffff"));
        sixdate_tv.setTextColor(Color.parseColor("#ffffff"));
    }

    /**
     * Each time the activity becomes visible again, any share dialog still showing is closed.
     */
    @Override
    protected void onStart()
    {
        super.onStart();
        dismissShareDialog();
    }

    private void dismissShareDialog()
    {
        // Each link in the check guards the next: no dialog yet, a dialog fragment without its
        // Dialog, or a dialog already hidden all skip the dismiss.
        if (shareDialog != null && shareDialog.getDialog() != null && shareDialog.getDialog().isShowing()) {
            shareDialog.getDialog().dismiss();
        }
    }

    /**
     * Cancelling the task and the timer stops the minute-by-minute rain requests; both are set to
     * null so a second pass skips them. The presenter is then disposed.
     */
    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        if (refreshTask != null) {
            refreshTask.cancel();
            refreshTask = null;
        }

        if (timer != null) {
            timer.cancel();
            timer = null;
        }

        this.weatherPresenter.dispose();
    }
}
