/*
 * Lets the user search for places in a chosen city on a Baidu map, and shows each result as a
 * marker with that place's short weather forecast. Typing sends suggestion requests, and the
 * search button sends a city POI search. onGetPoiResult clears the previous results and calls
 * addPoiMarker once per result; each call fetches a forecast through ApiClient, then on the main
 * thread stores a forecast row, draws the marker and may zoom. poiInfos, forecastLists,
 * markerIcons and overlays are shared by these callbacks, and searchGeneration keeps late
 * responses from an earlier search out of them. The city arrives from CityPickerActivity through
 * onActivityResult.
 */
package com.albevia.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ZoomControls;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.SupportMapFragment;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiDetailSearchOption;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.mapapi.search.sug.OnGetSuggestionResultListener;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.baidu.mapapi.search.sug.SuggestionSearch;
import com.baidu.mapapi.search.sug.SuggestionSearchOption;
import com.jaeger.library.StatusBarUtil;
import com.albevia.R;
import com.albevia.base.BaseActivity;
import com.albevia.model.config.ApiClient;
import com.albevia.model.entity.City;
import com.albevia.model.response.Poi10Days;
import com.albevia.util.AppKeyUpdater;
import com.albevia.util.CityDataLoader;
import com.albevia.util.DateUtils;
import com.albevia.util.PreferenceStore;
import com.albevia.util.ToastUtils;
import com.albevia.util.WeatherUtils;
import com.albevia.view.adapter.PoiHourGroupAdapter;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * Registered in initViews as the listener of both its PoiSearch and its SuggestionSearch, so their
 * results arrive in the onGet methods below.
 */
public class PoiSearchActivity extends BaseActivity implements OnGetPoiSearchResultListener, OnGetSuggestionResultListener {

    @BindView(R.id.map_lay)
    RelativeLayout map_lay;

    @BindView(R.id.list_lay)
    RelativeLayout list_lay;

    @BindView(R.id.city_btn)
    Button city_btn;

    @BindView(R.id.searchkey)
    AutoCompleteTextView keyWorldsView;
    @BindView(R.id.poi_lv)
    ListView poi_lv;
    /**
     * One row per POI whose forecast arrived: a header item with the POI's name and address, then
     * three forecast items. Rows are appended in the order responses arrive, not in search order.
     */
    List<List<Poi10Days.Poi10dayItem>> forecastLists = new ArrayList<>();
    private PoiSearch poiSearch = null;
    private SuggestionSearch suggestionSearch = null;
    private BaiduMap baiduMap = null;
    private MapView mapView = null;
    private ArrayAdapter<String> suggestAdapter = null;
    private List<String> suggestions;
    /**
     * cityName stays null until a city is picked; until then, searches and suggestions use the
     * button's label text.
     */
    String cityCode, lat, lon, cityName;
    /**
     * Replaced wholesale by each successful search. Marker extras hold an index into this list, so
     * it has to match the markers that are currently on the map.
     */
    List<PoiInfo> poiInfos = new ArrayList<>();
    /**
     * Bumped by clearResults so forecast responses from an earlier search are ignored.
     */
    int searchGeneration = 0;
    /**
     * Descriptors created for markers, kept so clearResults can recycle their bitmaps.
     */
    ArrayList<BitmapDescriptor> markerIcons = new ArrayList<>();
    /**
     * Marker overlays added to the map; zoomToMarkers builds its bounds from these and
     * clearResults removes them.
     */
    List<Overlay> overlays = new ArrayList<>();
    List<OverlayOptions> overlayOptions = new ArrayList<>();

    PoiHourGroupAdapter poiAdapter;
    /**
     * Passed to the list adapter together with forecastLists when the list view is opened.
     */
    List<String> cityNames;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_poisearch);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.mapblack));
        ButterKnife.bind(this);
        initViews();
    }

    void initViews() {
        poiSearch = PoiSearch.newInstance();
        poiSearch.setOnGetPoiSearchResultListener(this);
        suggestionSearch = SuggestionSearch.newInstance();
        suggestionSearch.setOnGetSuggestionResultListener(this);
        suggestAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_dropdown_item_1line);
        keyWorldsView.setAdapter(suggestAdapter);
        // Shows the dropdown after one character, matching the watcher below, which requests
        // suggestions for any non-empty text.
        keyWorldsView.setThreshold(1);
        baiduMap = ((SupportMapFragment) (getSupportFragmentManager().findFragmentById(R.id.map))).getBaiduMap();
        baiduMap.getUiSettings().setCompassEnabled(true);
        baiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
            public boolean onMarkerClick(final Marker marker) {
                Bundle bundle = marker.getExtraInfo();
                // The index was stored in the marker's extras by handlePoi10Days. The detail
                // result comes back in onGetPoiDetailResult, which shows the place name.
                int idx = bundle.getInt("index");
                PoiInfo info = poiInfos.get(idx);
                poiSearch.searchPoiDetail((new PoiDetailSearchOption())
                        .poiUid(info.uid));

                return false;
            }
        });

        mapView = ((SupportMapFragment) (getSupportFragmentManager().findFragmentById(R.id.map))).getMapView();
        // The map view's child at index 1 is hidden if it is an ImageView or ZoomControls, and the
        // child at that index is then removed below.
        View child = mapView.getChildAt(1);
        if (child != null && (child instanceof ImageView || child instanceof ZoomControls)) {
            child.setVisibility(View.INVISIBLE);
        }
        mapView.showScaleControl(false); //隐藏比例尺
        mapView.showZoomControls(false);//隐藏放大缩小按钮
        mapView.removeViewAt(1);

        keyWorldsView.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence cs, int start, int before,
                                      int count) {
                // Empty text sends no request. Suggestions are limited to the currently selected
                // city.
                if (cs.length() > 0) {
                    suggestionSearch.requestSuggestion((new SuggestionSearchOption()).keyword(cs.toString()).city(cityName != null ? cityName : city_btn.getText().toString()));
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // Three entries from DateUtils with an empty string put in front give four labels, one for
        // each item in a forecast row: the header plus three forecast items.
        cityNames = DateUtils.getInstance().getNextSixShortDates().subList(0, 3);
        cityNames.add(0, "");
        poiAdapter = new PoiHourGroupAdapter(this);
        poi_lv.setAdapter(poiAdapter);
    }

    @OnClick({R.id.city_btn, R.id.search, R.id.cancl_tv, R.id.list_icon, R.id.l_list_icon, R.id.l_cancl_tv})
    void deal(View view) {
        switch (view.getId()) {
            case R.id.cancl_tv:
                finish();
                break;
            case R.id.city_btn:
                Intent intent = new Intent(PoiSearchActivity.this, CityPickerActivity.class);
                this.startActivityForResult(intent, PoiSearchActivity.this.REQUEST_CODE_SELECT_CITY);
                break;
            case R.id.search:
                String cityName = this.cityName != null ? this.cityName : city_btn.getText().toString();
                String key = keyWorldsView.getText().toString();
                // The city is the full name set by onActivityResult, or the button label before
                // any pick. An empty name means no city is available to search in.
                if (cityName.equals("")) {
                    ToastUtils.showToast("请选择城市", true);
                } else if (key.equals("")) {
                    ToastUtils.showToast("请输入想要搜索的地点", true);
                } else {
                    poiSearch.searchInCity(new PoiCitySearchOption().city(cityName)
                            .keyword(key).pageNum(0));
                }

                break;
            case R.id.list_icon:
                map_lay.setVisibility(View.GONE);
                list_lay.setVisibility(View.VISIBLE);
                // The adapter gets the current lists each time the list is opened, so rows that
                // arrived since the last opening are included.
                poiAdapter.setGroups(forecastLists, cityNames);
                break;
            case R.id.l_list_icon:
            case R.id.l_cancl_tv:
                list_lay.setVisibility(View.GONE);
                map_lay.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Releases both search clients created in initViews.
        poiSearch.destroy();
        suggestionSearch.destroy();
        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onGetPoiResult(PoiResult result) {
        // A null result or RESULT_NOT_FOUND shows a toast. Any other error besides NO_ERROR falls
        // through and does nothing, so the previous markers stay.
        if (result == null || result.error == SearchResult.ERRORNO.RESULT_NOT_FOUND) {
            Toast.makeText(this, "未找到结果", Toast.LENGTH_LONG)
                    .show();
            return;
        }
        if (result.error == SearchResult.ERRORNO.NO_ERROR) {
            // poiInfos is replaced before clearResults runs; clearResults does not touch it, so
            // the new list is what marker clicks index into.
            poiInfos = result.getAllPoi();
            clearResults();
            for (int i = 0; i < poiInfos.size(); i++) {
                PoiInfo poi = poiInfos.get(i);
                Log.d("poi搜索", poi.name + "," + poi.city + "," + poi.address + ",lat:=>" + poi.location.latitude + ",lon:=>" + poi.location.longitude);
                // Passing the size lets the marker at the last index trigger the zoom. With 10
                // results, index 9 does it.
                addPoiMarker(poi, i, poiInfos.size());
            }
        }


    }

    void clearResults() {
        // Each pending forecast callback captured the old value, so its onNext now skips. A search
        // at generation 3 moves this to 4, and responses tagged 3 are dropped.
        searchGeneration++;
        forecastLists.clear();
        for (BitmapDescriptor b : markerIcons) {
            // Recycles the marker bitmaps before the map and overlay lists are cleared.
            b.recycle();
        }
        markerIcons.clear();
        baiduMap.clear();
        for (Overlay o : overlays) {
            o.remove();
        }
        overlays.clear();
        overlayOptions.clear();
    }

    /**
     * 地图搜索到点时调整显示使全部marker可以显示
     * 根据Marker列表移动地图显示区域
     */
    public void zoomToMarkers() {
        // With no markers, the map view is left unchanged. The bounds cover only the markers added
        // so far, so it matters when this is called.
        if (overlays.size() > 0) {
            LatLngBounds.Builder builder = new LatLngBounds.Builder();
            //包含所有marker，有多个点时
            for (Overlay markerOption : overlays) {
                if (markerOption instanceof Marker) {
                    Marker marker = (Marker) markerOption;
                    builder.include(marker.getPosition());
                }
            }
            baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngBounds(builder.build()));
        }
    }

    public void onGetPoiDetailResult(PoiDetailResult result) {
        // Failed detail lookups show nothing.
        if (result.error == SearchResult.ERRORNO.NO_ERROR) {
            ToastUtils.showToast(result.getName(), true);
        }

    }

    @Override
    public void onGetPoiIndoorResult(PoiIndoorResult poiIndoorResult) {

    }

    @Override
    public void onGetSuggestionResult(SuggestionResult result) {
        // A null result or suggestion list leaves the current dropdown adapter in place.
        if (result == null || result.getAllSuggestions() == null) {
            return;
        }
        suggestions = new ArrayList<String>();
        // Entries with a null key are skipped. A new adapter replaces the previous one on every
        // response.
        for (SuggestionResult.SuggestionInfo info : result.getAllSuggestions()) {
            if (info.key != null)
                suggestions.add(info.key);
        }
        suggestAdapter = new ArrayAdapter<String>(PoiSearchActivity.this, android.R.layout.simple_dropdown_item_1line, suggestions);
        keyWorldsView.setAdapter(suggestAdapter);
        suggestAdapter.notifyDataSetChanged();
    }

    /**
     * 获取点位10日天气，保存数据，绘制marker
     *
     * @param info    当前点位信息
     * @param index   当前点位索引
     * @param poiSize 点位总数量
     */
    private void addPoiMarker(final PoiInfo info, final int index, final int poiSize) {
        // Tags this request with the current search generation for the check in onNext.
        final int generation = searchGeneration;
        Observer<Poi10Days> observer = new Observer<Poi10Days>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Poi10Days poi10Days) {
                // A response from a search that has since been cleared is ignored.
                if (generation == searchGeneration) {
                    handlePoi10Days(poi10Days);
                }
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onComplete() {
            }

            public void handlePoi10Days(final Poi10Days days) {
                if (days.getCode() == 0) {
                    // Keeps the first three series entries and puts a header item with the POI's
                    // name and address at index 0, so temp.get(1) is the first forecast entry.
                    List<Poi10Days.Poi10dayItem> temp = days.getData().getSeries().subList(0, 3);
                    temp.add(0, new Poi10Days.Poi10dayItem().setBdpoiName(info.name).setBdPoiAddr(info.address));
                    forecastLists.add(temp);
                    // Refreshes the list so a row that arrives while the list view is open
                    // appears.
                    poiAdapter.notifyDataSetChanged();
                    try {
                        View markerView = LayoutInflater.from(PoiSearchActivity.this).inflate(R.layout.bd_poi_marker_lay, null);
                        ImageView icon = markerView.findViewById(R.id.s_im);
                        TextView bdpoiName = markerView.findViewById(R.id.tv_poiname);
                        TextView bd_poitmplow = markerView.findViewById(R.id.td_poitmplow);
                        TextView bd_poitmphigh = markerView.findViewById(R.id.td_poitmphigh);

                        int iconResId = WeatherUtils.getBlueIcon(temp.get(1).getWeather());
                        icon.setImageResource(iconResId);
                        bdpoiName.setText(info.name);
                        int minTemperature = temp.get(1).getMinTemperature();
                        int maxTemperature = temp.get(1).getMaxTemperature();
                        bd_poitmplow.setText(minTemperature + "");
                        bd_poitmphigh.setText(maxTemperature + "");
                        // The inflated view is rendered into a bitmap for the marker icon. The
                        // descriptor is kept in markerIcons so the next search can recycle it.
                        BitmapDescriptor bd_poi = BitmapDescriptorFactory.fromBitmap(viewToBitmap(markerView));
                        markerIcons.add(bd_poi);
                        Bundle bundle = new Bundle();
                        // Links the marker to its entry in poiInfos for the click handler in
                        // initViews.
                        bundle.putInt("index", index);
                        OverlayOptions markerOptions = new MarkerOptions()
                                .icon(bd_poi)
                                .extraInfo(bundle)
                                .position(info.location);
                        overlays.add(baiduMap.addOverlay(markerOptions));
                        overlayOptions.add(markerOptions);
                        // The zoom runs when the marker for the last index is added, and covers
                        // the markers on the map at that moment.
                        if (index == poiSize - 1) {
                            zoomToMarkers();
                        }
                    } catch (Exception e) {
                        // A failure while building the marker is only logged; the forecast row has
                        // already been added.
                        Log.e("地图标记头像", e.getMessage());
                    }

                } else if (days.getCode() == 1000 || days.getCode() == 1002) {
                    //appkey 更新
                    AppKeyUpdater.refreshAppKey();
                }
            }

        };

        // Longitude goes before latitude. The app key is read at request time. The request runs on
        // the io scheduler and the result is delivered on the main thread, where views and the map
        // are touched.
        ApiClient.dataService
                .getPoi10Days(String.valueOf(info.location.longitude), String.valueOf(info.location.latitude), PreferenceStore.getInstance("appKey").getString("appKey"))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);

    }

    // 将传入的view转换成bitmap
    public Bitmap viewToBitmap(View view) {
        view.destroyDrawingCache();
        // An UNSPECIFIED measure spec in both directions sizes the view to its content. The layout
        // then uses that measured size so the drawing cache has real dimensions.
        view.measure(View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED), View.MeasureSpec
                .makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, view.getMeasuredWidth(),
                view.getMeasuredHeight());
        view.setDrawingCacheEnabled(true);
        view.getBackground();
        return view.getDrawingCache(true);
    }

    /**
     * Matched in onActivityResult against results from CityPickerActivity.
     */
    private final int REQUEST_CODE_SELECT_CITY = 26;


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled picks, or results without data, leave the city and map unchanged.
        if (requestCode == REQUEST_CODE_SELECT_CITY && resultCode == RESULT_OK && data != null) {

            cityCode = data.getStringExtra("cityCode");
            lat = data.getStringExtra("lat");
            lon = data.getStringExtra("lon");

            // getCityName returns an empty string for an unknown code, and a search then shows the
            // select-city toast.
            cityName = getCityName(cityCode);
            // Only the first two characters are shown on the button. Searches and suggestions
            // use the full city name.
            city_btn.setText(cityName.length() > 2 ? cityName.substring(0, 2) : cityName);
            Log.d("选择城市回调", cityName + " " + cityCode + " =>" + lat + "," + lon);

            // Centers the map on the picked city's coordinates at zoom level 12.
            LatLng latlng = new LatLng(Double.parseDouble(lat), Double.parseDouble(lon));
            baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngZoom(latlng, 12f));
        }

    }

    private String getCityName(String cityCode) {
        // Unknown code gives an empty string. A null admin city, or one reading "NULL" after
        // trimming, gives the city's own name; otherwise the admin city is used. For example, "
        // NULL " yields getName().
        City targetCity = CityDataLoader.findCityByCode(cityCode);
        return (targetCity != null ? (targetCity.getAdminCity() != null ? (targetCity.getAdminCity().trim().equals("NULL") ? targetCity.getName() : targetCity.getAdminCity()) : targetCity.getName()) : "");
    }

}
