/*
 * Groups the listener interfaces for weather requests: precipitation tiles, city index, air,
 * history, 6- and 10-day Poi data and rain cover. Each pairs a success method taking its response
 * object with a failure method taking a Throwable, and extends BaseMarker.
 */
package com.albevia.contract;

import com.albevia.base.BaseMarker;
import com.albevia.model.response.Air;
import com.albevia.model.response.CityIndex;
import com.albevia.model.response.History;
import com.albevia.model.response.Poi10Days;
import com.albevia.model.response.Poi6Days;
import com.albevia.model.response.PrecTileInfo;
import com.albevia.model.response.RainCover;

public interface WeatherCallback {
    //降水瓦片查询接口
    interface PrecipitationCallback extends BaseMarker {
        void onPrecipitationLoaded(PrecTileInfo object);

        void onPrecipitationFailed(Throwable error);
    }

    //城市列表查询接口
    interface CityIndexCallback extends BaseMarker {
        void onCityIndexLoaded(CityIndex object);

        void onCityIndexFailed(Throwable error);
    }

    //空气查询接口
    interface AirCallback extends BaseMarker {
        void onAirLoaded(Air object);

        void onAirFailed(Throwable error);
    }

    //历史天气查询接口
    interface HistoryCallback extends BaseMarker {
        void onHistoryLoaded(History object);

        void onHistoryFailed(Throwable error);
    }

    /**
     * Poi6DaysCallback and Poi10DaysCallback differ only in their response type.
     */
    interface Poi6DaysCallback extends BaseMarker {
        void onPoi6DaysLoaded(Poi6Days object);

        void onPoi6DaysFailed(Throwable error);
    }

    interface Poi10DaysCallback extends BaseMarker {
        void onPoi10DaysLoaded(Poi10Days object);

        void onPoi10DaysFailed(Throwable error);
    }
    interface RainCoverCallback extends BaseMarker {
        void onRainCoverLoaded(RainCover object);

        void onRainCoverFailed(Throwable error);
    }
}
