/*
 * Groups the listener interfaces for HouseGo statistics (daily, monthly, real-time and ranking).
 * Each pairs a success method taking its response object with a failure method taking a Throwable,
 * and extends BaseMarker.
 */
package com.albevia.contract;

import com.albevia.base.BaseMarker;
import com.albevia.model.response.HgDayData;
import com.albevia.model.response.HgMonthData;
import com.albevia.model.response.HgRealTime;
import com.albevia.model.response.HouseGoRank;

public interface HouseGoStatsCallback {
    //房车日数据查询接口
    interface HouseGoDayCallback extends BaseMarker {
        void onDayDataLoaded(HgDayData object);

        void onDayDataFailed(Throwable error);
    }

    //房车月数据查询接口
    interface HouseGoMonthCallback extends BaseMarker {
        void onMonthDataLoaded(HgMonthData object);

        void onMonthDataFailed(Throwable error);
    }

    //实时数据查询接口
    interface HgRealTimeCallback extends BaseMarker {
        void onRealTimeLoaded(HgRealTime object);

        void onRealTimeFailed(Throwable error);
    }
    //房车行驶排行查询接口
    interface HouseGoRankCallback extends BaseMarker {
        void onRankLoaded(HouseGoRank object);

        void onRankFailed(Throwable error);
    }
}
