/*
 * Lets the user pick a place, either from the full city list or by typing a keyword that is
 * searched through Baidu map services. The city list comes from CityDataLoader.cities, and the
 * side letter bar jumps to a letter's section. Each non-empty text change clears the results and
 * sends a POI search limited to the user's own city. A successful POI result fills the search
 * list; a null or failed one falls back to a suggestion search, which keeps only entries that
 * match a local city. Every pick ends in returnCity, which hands name, division code and
 * latitude/longitude back to the caller. onCreate must run initSearch and initAdapters before
 * initViews, because initViews attaches both adapters and its text watcher calls poiSearch.
 */
package com.albevia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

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
import com.jaeger.library.StatusBarUtil;
import com.albevia.R;
import com.albevia.model.entity.City;
import com.albevia.util.CityDataLoader;
import com.albevia.util.UserProfile;
import com.albevia.view.adapter.CityListAdapter;
import com.albevia.view.adapter.CitySearchAdapter;
import com.albevia.view.custom.SideLetterBar;

import java.util.ArrayList;
import java.util.List;

public class CityPickerActivity extends AppCompatActivity implements View.OnClickListener, OnGetPoiSearchResultListener, OnGetSuggestionResultListener {
    /**
     * This is the same list object held by CityDataLoader, not a copy; cityAdapter and its letter
     * positions are built over it.
     */
    List<City> cities = CityDataLoader.cities;
    /**
     * The display name from getCityDisplayName. Both searches use it as their city. It is "" when
     * the user's code is not found.
     */
    String cityName;
    private ListView cityListView;
    private ListView searchResultListView;

    private CityListAdapter cityAdapter;
    private CitySearchAdapter searchAdapter;
    private SideLetterBar letterBar;
    private AutoCompleteTextView searchInput;
    private ImageView clearButton;
    private TextView backButton;
    private ViewGroup emptyView;
    /**
     * Holds the last non-empty text typed. onGetPoiResult reuses it for the suggestion fallback,
     * so it has to be set before the POI request is sent.
     */
    String searchKeyword;
    private PoiSearch poiSearch = null;
    private SuggestionSearch suggestionSearch = null;

    /**
     * Cleared on each keystroke and replaced by a new list in each result callback; only non-empty
     * lists are shown as search results.
     */
    List<City> searchResults = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.cp_activity_city_list);
        StatusBarUtil.setColor(this,getResources().getColor(R.color.travelblack));

        // The order matters: initViews uses cityAdapter, searchAdapter and poiSearch, which the
        // two calls before it create.
        initSearch();
        initAdapters();
        initViews();
    }

    /**
     * Both searches deliver their results to this activity through the listener interfaces it
     * implements, on onGetPoiResult and onGetSuggestionResult.
     */
    void initSearch(){
        poiSearch = PoiSearch.newInstance();
        poiSearch.setOnGetPoiSearchResultListener(this);

        suggestionSearch = SuggestionSearch.newInstance();
        suggestionSearch.setOnGetSuggestionResultListener(this);
    }

    /**
     * 初始化数据
     */
    private void initAdapters() {
        cityAdapter = new CityListAdapter(this, cities);
        cityAdapter.setOnCityClickListener(new CityListAdapter.OnCityClickListener() {

            @Override
            public void onCityClick(City city) {
                // Location index 0 is read as latitude and index 1 as longitude. returnCity
                // depends on the same order, so every City passed to it needs at least two
                // location entries.
                Log.d("选择城市",city.getName() + " lat => " + city.getLocation().get(0) + ",lon => " + city.getLocation().get(1));
                returnCity(city);
            }
        });
        // Starts with no list; the first keystroke gives it an empty one through setCities.
        searchAdapter = new CitySearchAdapter(this, null);
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        // 城市列表
        cityListView = findViewById(R.id.listview_all_city);
        cityListView.setAdapter(cityAdapter);

        // Resolved once, when the views are built; a later change to the user's city code does not
        // reach the searches.
        cityName = getCityDisplayName(UserProfile.getInstance().getUser().getCityCode());

        TextView tvLetterOverlay = findViewById(R.id.tv_letter_overlay);
        letterBar = findViewById(R.id.side_letter_bar);
        letterBar.setOverlay(tvLetterOverlay);
        letterBar.setOnLetterChangedListener(new SideLetterBar.OnLetterChangedListener() {
            @Override
            public void onLetterChanged(String letter) {
                // The adapter maps the letter to a list index, and setSelection scrolls the city
                // list to that row.
                int position = cityAdapter.getLetterPosition(letter);
                cityListView.setSelection(position);
            }
        });
        searchInput = findViewById(R.id.et_search);

        searchInput.setThreshold(1);
        try {
            // The watcher uses clearButton, emptyView and searchResultListView, which are assigned
            // later in this method. This works because text changes only arrive after initViews
            // has returned.
            searchInput.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Clearing the text brings back the city list and letter bar and hides the
                    // clear button, the empty view and the search results.
                    if (s.length() <= 0) {
                        clearButton.setVisibility(View.GONE);
                        emptyView.setVisibility(View.GONE);
                        searchResultListView.setVisibility(View.GONE);
                        cityListView.setVisibility(View.VISIBLE);
                        letterBar.setVisibility(View.VISIBLE);
                    } else {
                        // Old results are emptied at once, so entries from the previous keyword
                        // are not shown while the new request is pending.
                        searchResults.clear();
                        searchAdapter.setCities(searchResults);
                        searchKeyword = s.toString();
                        // One request is sent per keystroke, for the first page of up to 100 POIs
                        // inside cityName.
                        poiSearch.searchInCity(new PoiCitySearchOption()
                                .city(cityName)
                                .keyword(searchKeyword)
                                .pageNum(0)
                                .pageCapacity(100));

                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
        }catch (Exception e){
        }

        emptyView = findViewById(R.id.empty_view);
        searchResultListView = findViewById(R.id.listview_search_result);

        searchResultListView.setAdapter(searchAdapter);
        searchResultListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {// 点击了搜索结果中的某一项
                // To find a division code, the entry's bieming (the POI name) is looked up first
                // and then its name (the POI's city). If neither matches, the same two lookups are
                // tried on the first search result. Any exception along the way only shows a
                // toast, and the city is still returned.
                City city = searchAdapter.getCity(i);
                try {
                    City searchCity = CityDataLoader.findCityByName(city.getBieming());
                    if(searchCity == null)
                        searchCity = CityDataLoader.findCityByName(city.getName());
                    if (searchCity != null) {
                        city.setDivCode(searchCity.getDivCode());
                    }else {
                        searchCity = CityDataLoader.findCityByName(searchAdapter.getCity(0).getBieming());
                        if(searchCity == null)
                            searchCity = CityDataLoader.findCityByName(searchAdapter.getCity(0).getName());
                        city.setDivCode(searchCity.getDivCode());
                    }
                }catch (Exception e){
                    Toast.makeText(CityPickerActivity.this,"获取不到divCode",Toast.LENGTH_SHORT).show();
                }
                returnCity(city);
            }
        });

        clearButton = findViewById(R.id.iv_search_clear);
        backButton = findViewById(R.id.back);

        clearButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
    }


    /**
     * On success, each POI that has a location becomes a City with allName = name + address, name
     * = the POI's city, bieming = the POI name, and location = [lat, lon]. POIs without a location
     * are dropped. A null or failed result sends a suggestion request for the same keyword
     * instead.
     */
    @Override
    public void onGetPoiResult(PoiResult poiResult) {
        if (poiResult != null && poiResult.error == SearchResult.ERRORNO.NO_ERROR) {
            if (poiResult.error == SearchResult.ERRORNO.NO_ERROR) {

                searchResults = new ArrayList<>();
                List<PoiInfo> pois = poiResult.getAllPoi();
                for (int i = 0; i < pois.size(); i++) {
                    PoiInfo oneInfo = pois.get(i);
                    if (poiResult != null && oneInfo.location != null) {
                        City searchResult = new City();
                        searchResult.setAllName(oneInfo.name+oneInfo.address);
                        List<String> searchLoca = new ArrayList<>();
                        searchLoca.add(String.valueOf(oneInfo.location.latitude));
                        searchLoca.add(String.valueOf(oneInfo.location.longitude));
                        searchResult.setLocation(searchLoca);
                        searchResult.setName(oneInfo.city);
                        searchResult.setBieming(oneInfo.name);

                        searchResults.add(searchResult);
                    }
                }

                // If a successful POI search leaves no usable entries, the screen is left as it
                // is: the empty view is not shown and no suggestion search runs.
                if(searchResults.size() > 0){
                    emptyView.setVisibility(View.GONE);
                    cityListView.setVisibility(View.GONE);
                    letterBar.setVisibility(View.GONE);
                    searchAdapter.setCities(searchResults);
                    clearButton.setVisibility(View.VISIBLE);
                    searchResultListView.setVisibility(View.VISIBLE);
                }
            }
        }else {
            // citylimit(false) lets suggestions come from outside cityName.
            suggestionSearch.requestSuggestion(new SuggestionSearchOption()
                    .keyword(searchKeyword).city(cityName)
                    .citylimit(false));
        }
    }

    /**
     * Keeps only suggestions that have a key, a city and a point, and that resolve to a local
     * city. The local city supplies the division code. allName is city + district + key, and
     * location is [lat, lon].
     */
    @Override
    public void onGetSuggestionResult(SuggestionResult suggestionResult) {
        if (suggestionResult != null && suggestionResult.getAllSuggestions() != null){
            searchResults = new ArrayList<>();

            for (SuggestionResult.SuggestionInfo oneInfo : suggestionResult.getAllSuggestions()) {
                if(oneInfo.key != null && oneInfo.city != null && oneInfo.pt != null){
                    // A city string containing "省" (province) is not used for the lookup; the
                    // suggestion key is used instead. For example, a city "某省" with key "某市" is
                    // looked up as "某市".
                    City city =CityDataLoader.findCityByName(!oneInfo.city.contains("省")?oneInfo.city:oneInfo.key);
                    if(city != null){
                        City searchResult = new City();
                        searchResult.setAllName(oneInfo.city+oneInfo.district+oneInfo.key);
                        searchResult.setDivCode(city.getDivCode());
                        List<String> searchLoca = new ArrayList<>();
                        searchLoca.add(String.valueOf(oneInfo.pt.latitude));
                        searchLoca.add(String.valueOf(oneInfo.pt.longitude));
                        searchResult.setLocation(searchLoca);
                        searchResult.setName(oneInfo.city);
                        searchResults.add(searchResult);
                    }
                }
            }

            if(searchResults.size() > 0){
                emptyView.setVisibility(View.GONE);
                cityListView.setVisibility(View.GONE);
                letterBar.setVisibility(View.GONE);
                searchAdapter.setCities(searchResults);
                clearButton.setVisibility(View.VISIBLE);
                searchResultListView.setVisibility(View.VISIBLE);
            }

        }else {
            searchResultListView.setVisibility(View.GONE);
            cityListView.setVisibility(View.GONE);
            letterBar.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }


    }

    @Override
    public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {

    }

    @Override
    public void onGetPoiIndoorResult(PoiIndoorResult poiIndoorResult) {

    }

    /**
     * Returns RESULT_OK with extras "city" (allName), "cityCode" (division code), and "lat"/"lon"
     * taken from location indexes 0 and 1, then closes the picker.
     */
    private void returnCity(City city) {
        Intent data = new Intent();
        data.putExtra("city", city.getAllName());
        data.putExtra("cityCode", city.getDivCode());
        data.putExtra("lat", city.getLocation().get(0));
        data.putExtra("lon", city.getLocation().get(1));
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_search_clear: // 清空搜索框
                // Setting the text to "" fires onTextChanged with length 0, which also restores
                // the city list and letter bar.
                searchInput.setText("");
                clearButton.setVisibility(View.GONE);
                emptyView.setVisibility(View.GONE);
                searchResultListView.setVisibility(View.GONE);
                break;
            case R.id.back:
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Uses the admin city when it is present and does not trim to the literal "NULL"; otherwise
     * uses the city name. For example, an adminCity of " NULL " yields getName().
     */
    private String getCityDisplayName(String cityCode){
        City city = CityDataLoader.findCityByCode(cityCode);
        if(city != null)
            if(city.getAdminCity() != null)
                return city.getAdminCity().trim().equals("NULL")?city.getName():city.getAdminCity();
            else
                return city.getName();
        else
            return "";
    }

}
