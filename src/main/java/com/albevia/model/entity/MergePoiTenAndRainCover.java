/*
 * Pairs a rain-cover response with a ten-day forecast response so both can be passed on as one
 * value. Either field can be null, since the no-argument constructor and the setters leave them
 * unset.
 */
package com.albevia.model.entity;

import com.albevia.model.response.PoiYesterdayForecast10Days;
import com.albevia.model.response.RainCover;

/**
 * 十天预报和降雨覆盖数据的组合
 */

public class MergePoiTenAndRainCover {

    private RainCover rainCover;
    private PoiYesterdayForecast10Days poiYesterdayForecast10Days;

    public MergePoiTenAndRainCover() {
    }

    /**
     * Stores both references as given, without copying them.
     */
    public MergePoiTenAndRainCover(RainCover rainCover, PoiYesterdayForecast10Days poiYesterdayForecast10Days) {
        this.rainCover = rainCover;
        this.poiYesterdayForecast10Days = poiYesterdayForecast10Days;
    }

    public RainCover getRainCover() {
        return rainCover;
    }

    public void setRainCover(RainCover rainCover) {
        this.rainCover = rainCover;
    }

    public PoiYesterdayForecast10Days getPoiYesterdayForecast10Days() {
        return poiYesterdayForecast10Days;
    }

    public void setPoiYesterdayForecast10Days(PoiYesterdayForecast10Days poiYesterdayForecast10Days) {
        this.poiYesterdayForecast10Days = poiYesterdayForecast10Days;
    }

    @Override
    public String toString() {
        // The output depends on the toString of the two responses and prints "null" for a missing
        // one.
        return "MergePoiTenAndRainCover{" +
                "rainCover=" + rainCover +
                ", poiYesterdayForecast10Days=" + poiYesterdayForecast10Days +
                '}';
    }
}
