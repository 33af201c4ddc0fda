/*
 * Lets the user search for an address and hands the chosen place back to the calling screen as a
 * result. Typing runs a Baidu POI search limited to the user's city. A failed POI search falls
 * back to a suggestion search, and both fill searchResults with City entries. Tapping a result, a
 * history entry or "my location" turns it into a Poi and returns its address, city code and
 * coordinates through setResult. Result and "my location" taps also prepend the Poi to the history
 * kept in MessageCache. onCreate must call initData before initRecyclerViews, because the adapters
 * are built over historyPois and searchResults.
 */
package com.albevia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.mapapi.search.sug.OnGetSuggestionResultListener;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.baidu.mapapi.search.sug.SuggestionSearch;
import com.baidu.mapapi.search.sug.SuggestionSearchOption;
import com.albevia.R;
import com.albevia.base.BaseActivity;
import com.albevia.callback.ValueCallback;
import com.albevia.model.entity.City;
import com.albevia.model.entity.Poi;
import com.albevia.util.CityDataLoader;
import com.albevia.util.MessageCache;
import com.albevia.util.StatusBarUtils;
import com.albevia.util.ToastUtils;
import com.albevia.util.UserProfile;
import com.albevia.view.adapter.CitySearchResultAdapter;
import com.albevia.view.adapter.PoiAddressAdapter;
import com.albevia.view.fragment.ChoiceDialogFragment;

import java.util.ArrayList;
import java.util.List;

public class SearchAddressV2Acitivity extends BaseActivity implements View.OnClickListener,
        OnGetPoiSearchResultListener, OnGetSuggestionResultListener {

    @BindView(R.id.ll_titles)
    public LinearLayout llTitles;
    @BindView(R.id.iv_baseBack)
    public ImageView ivBaseBack;
    @BindView(R.id.tv_baseTitle)
    public TextView tvBaseTitle;
    @BindView(R.id.et_searchAddressV2)
    public EditText etSearchAddress;
    @BindView(R.id.iv_clearSearch)
    public ImageView ivClearSearch;
    @BindView(R.id.tv_myLocation)
    public TextView tvMyLocation;
    @BindView(R.id.rv_searchResult)
    public RecyclerView rvSearchResult;
    @BindView(R.id.iv_clearHistory)
    public ImageView ivClearHistory;
    @BindView(R.id.rv_historySearch)
    public RecyclerView rvHistorySearch;

    private PoiSearch poiSearch = null;
    private SuggestionSearch suggestionSearch = null;
    private CitySearchResultAdapter cityResultAdapter;
    private PoiAddressAdapter poiHistoryAdapter;
    /**
     * City that searches are limited to, resolved once from the user's city code; it is an empty
     * string when the code matches no known city.
     */
    private String cityName;
    /**
     * Last non-empty query, kept so the suggestion fallback in onGetPoiResult repeats the same
     * text.
     */
    private String keyword;
    /**
     * After initData it is only cleared and refilled in place, and each refill is followed by
     * notifyDataSetChanged on the result adapter.
     */
    List<City> searchResults = new ArrayList<>();
    /**
     * Saved history with the newest entry first, as written by the click handlers; it is never
     * null after initData.
     */
    private ArrayList<Poi> historyPois;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_searchaddressv2);
        ButterKnife.bind(this);
        StatusBarUtils.applyStatusBarPadding(llTitles);
        tvBaseTitle.setText("搜索");
        initData();
        initListeners();
        // initSearch must run before any text is typed, since the text watcher calls poiSearch
        // directly.
        initSearch();
        initRecyclerViews();

    }

    private void initData() {
        // 根据user的cityCode获取city名字
        cityName = resolveCityName(UserProfile.getInstance().getUser().getCityCode());
        searchResults = new ArrayList<>();
        Poi poi = UserProfile.getInstance().buildPoiFromUser(UserProfile.getInstance().getUser());
        if (poi!=null) {
            tvMyLocation.setText(poi.getPoiAddress());
        }
        historyPois = MessageCache.getInstance().getSearchHistory();
        // A missing cache becomes an empty list, so the adapter and the prepend steps in the click
        // handlers can use it without null checks.
        if (historyPois==null) {
            historyPois = new ArrayList<>();
        }
    }

    private void initListeners() {
        ivBaseBack.setOnClickListener(this);
        ivClearSearch.setOnClickListener(this);
        tvMyLocation.setOnClickListener(this);
        ivClearHistory.setOnClickListener(this);
        etSearchAddress.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Empty text switches back to the history list. Each non-empty change starts a new
                // search for the first page of up to 100 results, so every keystroke sends a
                // request, and its answer arrives later in onGetPoiResult.
                if (s.length() <= 0) {
                    ivClearSearch.setVisibility(View.GONE);
                    rvSearchResult.setVisibility(View.GONE);
                    rvHistorySearch.setVisibility(View.VISIBLE);
                } else {
                    ivClearSearch.setVisibility(View.VISIBLE);
                    rvSearchResult.setVisibility(View.VISIBLE);
                    rvHistorySearch.setVisibility(View.GONE);
                    keyword = s.toString();
                    poiSearch.searchInCity(new PoiCitySearchOption().city(cityName)
                            .keyword(keyword).pageNum(0).pageCapacity(100));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    private void initSearch() {
        poiSearch = PoiSearch.newInstance();
        poiSearch.setOnGetPoiSearchResultListener(this);//注册监听函数

        suggestionSearch = SuggestionSearch.newInstance();
        suggestionSearch.setOnGetSuggestionResultListener(this);
    }

    @Override
    public void onGetPoiResult(PoiResult poiResult) {
        // A missing or failed POI result retries the same keyword as a suggestion search;
        // citylimit(false) lets those suggestions come from outside cityName.
        if (poiResult == null || poiResult.error != SearchResult.ERRORNO.NO_ERROR) {
            suggestionSearch.requestSuggestion((new SuggestionSearchOption())
                    .keyword(keyword).city(cityName).citylimit(false));
        } else if (poiResult.error == SearchResult.ERRORNO.NO_ERROR) {
            searchResults.clear();
            if (poiResult.error == SearchResult.ERRORNO.NO_ERROR) {
                List<PoiInfo> result = poiResult.getAllPoi();
                for (int i = 0; i < result.size();i++) {
                    PoiInfo info = result.get(i);
                    // POIs without a location are skipped, because cityToPoi later reads both
                    // coordinates from the location list.
                    if (poiResult != null && info.location != null) {
                        City temp = new City();
                        temp.setAllName(info.name + info.address);
                        List<String> latLon = new ArrayList<>();
                        // Latitude goes at index 0 and longitude at index 1, the order cityToPoi
                        // reads back.
                        latLon.add(String.valueOf(info.location.latitude));
                        latLon.add(String.valueOf(info.location.longitude));
                        temp.setLocation(latLon);
                        temp.setName(info.city);
                        temp.setBieming(info.name);
                        // With an empty address the description becomes the name alone (name
                        // "Park" plus "" gives "Park"); otherwise it is just the address.
                        temp.setDescription("".equals(info.address) ? info.name + info.address : info.address);
                        searchResults.add(temp);
                    }
                }

                rvHistorySearch.setVisibility(View.GONE);
                cityResultAdapter.notifyDataSetChanged();
                rvSearchResult.setVisibility(View.VISIBLE);
            }
        }

    }

    @Override
    public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {

    }

    @Override
    public void onGetPoiIndoorResult(PoiIndoorResult poiIndoorResult) {

    }

    @Override
    public void onGetSuggestionResult(SuggestionResult suggestionResult) {
        // A null answer or a null suggestion list leaves the current results and views as they
        // are.
        if (suggestionResult == null || suggestionResult.getAllSuggestions() == null) {

        } else {
            searchResults.clear();
            for (SuggestionResult.SuggestionInfo info : suggestionResult.getAllSuggestions()) {
                // Suggestions need a key, a city and a point. When the city text contains 省, the
                // key is looked up instead. Only entries that CityDataLoader finds are kept, and
                // each takes that city's divCode.
                if (info.key != null && info.city != null && info.pt != null) {
                    String temp = info.city;
                    if (temp.contains("省")) {
                        temp = info.key;
                    }
                    City baseCity = CityDataLoader.findCityByName(temp);
                    if (baseCity != null) {
                        City city = new City();
                        city.setAllName(info.city + info.district + info.key);
                        city.setDivCode(baseCity.getDivCode());
                        List<String> latLon = new ArrayList<>();
                        latLon.add(String.valueOf(info.pt.latitude));
                        latLon.add(String.valueOf(info.pt.longitude));
                        city.setLocation(latLon);
                        city.setName(info.key);
                        city.setBieming(info.key);
                        // Suggestion entries join city, district and key, so city "X", district
                        // "Y" and key "Z" give "XYZ".
                        city.setDescription(info.city + info.district + info.key);
                        searchResults.add(city);
                    }
                }
            }

            rvHistorySearch.setVisibility(View.GONE);
            cityResultAdapter.notifyDataSetChanged();
            rvSearchResult.setVisibility(View.VISIBLE);
        }
    }

    private void initRecyclerViews() {
        poiHistoryAdapter = new PoiAddressAdapter(historyPois);
        // A history tap returns the stored Poi as it is and leaves the saved history unchanged.
        poiHistoryAdapter.setItemClickListener(new ValueCallback<Poi>() {
            @Override
            public void accept(Poi poi) {
                returnResult(poi);
            }
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvHistorySearch.setLayoutManager(layoutManager);
        rvHistorySearch.setAdapter(poiHistoryAdapter);

        cityResultAdapter = new CitySearchResultAdapter(searchResults);
        cityResultAdapter.setItemClickListener(new ValueCallback<City>() {
            @Override
            public void accept(City city) {
                // The new history puts the tapped entry first, then all older entries, and
                // duplicates are kept. cityToPoi runs twice, once for the stored copy and once for
                // the returned Poi.
                ArrayList<Poi> history = new ArrayList<>();
                history.add(cityToPoi(city));
                history.addAll(historyPois);
                MessageCache.getInstance().saveSearchHistory(history);
                returnResult(cityToPoi(city));
            }
        });
        LinearLayoutManager layoutManager1 = new LinearLayoutManager(this);
        layoutManager1.setOrientation(LinearLayoutManager.VERTICAL);
        rvSearchResult.setLayoutManager(layoutManager1);
        rvSearchResult.setAdapter(cityResultAdapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_baseBack:
                // Back while results are showing only returns to the history list and keeps the
                // activity open.
                if (rvSearchResult.getVisibility() == View.VISIBLE) {
                    rvSearchResult.setVisibility(View.GONE);
                    rvHistorySearch.setVisibility(View.VISIBLE);
                    break;
                }
                finish();
                // falls through: the search box is cleared as well
            case R.id.iv_clearSearch:
                etSearchAddress.setText("");
                break;
            case R.id.iv_clearHistory:
                showClearHistoryDialog();
                break;
            case R.id.tv_myLocation:
                // 把我的位置放到历史记录
                ArrayList<Poi> newHistory = new ArrayList<>();
                newHistory.add(UserProfile.getInstance().buildPoiFromUser(UserProfile.getInstance().getUser()));
                newHistory.addAll(historyPois);
                MessageCache.getInstance().saveSearchHistory(newHistory);
                returnResult(UserProfile.getInstance().buildPoiFromUser(UserProfile.getInstance().getUser()));
                break;
        }
    }

    private void showClearHistoryDialog() {
        final ChoiceDialogFragment dialog = ChoiceDialogFragment.newInstance("删除全部历史记录？",
                "不删除", "确认删除");
        dialog.setListener(new ChoiceDialogFragment.ButtonChoiceListener() {
            @Override
            public void onButtonClick(View view) {
                String tag = (String) view.getTag();
                // The tag is compared with the two strings passed to newInstance as button labels;
                // any other tag does nothing and leaves the dialog open.
                switch (tag) {
                    case "不删除":
                        dialog.dismiss();
                        break;
                    case "确认删除":
                        // The in-memory list and its view are cleared only when removing the cache
                        // entry succeeds; the dialog closes either way.
                        if (MessageCache.getInstance().removeCache("com.albevia.CACHEDATA_SEARCH_ADDRESS")) {
                            historyPois.clear();
                            poiHistoryAdapter.notifyDataSetChanged();
                        }
                        dialog.dismiss();
                        break;
                }
            }
        });
        dialog.show(getSupportFragmentManager(), "clearhistory");
    }

    /**
     * Looks up a divCode through CityDataLoader by trying bieming, then name, then the first
     * search result's bieming and name. If every lookup misses, the city keeps its own divCode.
     * Any exception, for example get(0) on an empty searchResults, shows a toast and returns null,
     * which returnResult treats as a plain finish.
     */
    private Poi cityToPoi(City city) {
        if (city == null) {
            return null;
        }
        try {
            City temp = CityDataLoader.findCityByName(city.getBieming());
            if (temp == null) {
                temp = CityDataLoader.findCityByName(city.getName());
            }if (temp == null) {
                temp = CityDataLoader.findCityByName(searchResults.get(0).getBieming());
                if (temp == null) {
                    temp = CityDataLoader.findCityByName(searchResults.get(0).getName());
                }
            }
            city.setDivCode((temp == null ? city : temp).getDivCode());
        } catch (Exception e) {
            ToastUtils.showToast("获取不到divCode", true);
            return null;
        }
        Poi poi = new Poi();
        // The address is the bieming, which is info.name for POI entries and info.key for
        // suggestion entries.
        poi.setPoiAddress(city.getBieming());
        poi.setCityCode(city.getDivCode());
        poi.setPoiLat(city.getLocation().get(0));
        poi.setPoiLon(city.getLocation().get(1));
        return poi;
    }

    /**
     * A null Poi finishes without setting a result, so the caller sees a cancel.
     */
    private void returnResult(Poi poi) {
        if (poi == null) {
            finish();
            return;
        }
        Intent intent = new Intent();
        // The caller receives the extras city, cityCode, lat and lon, with lat and lon as the
        // strings stored in the Poi.
        intent.putExtra("city", poi.getPoiAddress());
        intent.putExtra("cityCode", poi.getCityCode());
        intent.putExtra("lat", poi.getPoiLat());
        intent.putExtra("lon", poi.getPoiLon());
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Prefers adminCity over the name unless adminCity is null or trims to the literal text NULL.
     * For example, an adminCity of " NULL " falls back to the name. An unknown code gives an empty
     * string, which is then used as the search city.
     */
    private String resolveCityName(String cityCode) {
        City baseCity = CityDataLoader.findCityByCode(cityCode);
        if (baseCity != null) {
            if (baseCity.getAdminCity() != null) {
                if (baseCity.getAdminCity().trim().equals("NULL")) {
                    return baseCity.getName();
                } else {
                    return baseCity.getAdminCity();
                }

            } else {
                return baseCity.getName();
            }
        }
        return "";
    }

}
