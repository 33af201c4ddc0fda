package com.albevia.contract;

import com.albevia.base.BaseMarker;
import com.albevia.model.entity.HouseGo;
import com.albevia.model.response.DeleteHgResponse;
import com.albevia.model.response.HgVersionInfo;
import com.albevia.model.response.HouseGoPost;
import com.albevia.model.response.HouseGoUsers;
import com.albevia.model.response.HouseGoes;

/**
 * Callbacks for 房车 requests. Each pairs a success method with a failure method that receives the
 * Throwable.
 */
public interface HouseGoCallback {
    //房车列表查询接口
    interface HouseGoListCallback extends BaseMarker {
        void onHouseGoesLoaded(HouseGoes object);

        void onHouseGoesFailed(Throwable error);
    }

    interface HouseGoDetailCallback extends BaseMarker {
        void onHouseGoLoaded(HouseGoPost object);

        /**
         * This failure also hands back the HouseGo the request was about, as well as the error.
         */
        void onHouseGoFailed(Throwable error, HouseGo hg);
    }

    interface HouseGoPostCallback extends BaseMarker {
        void onHouseGoPosted(HouseGoPost object);

        void onHouseGoPostFailed(Throwable error);
    }

    interface HouseGoUpdateCallback extends BaseMarker {
        void onHouseGoUpdated(HouseGoPost object);

        void onHouseGoUpdateFailed(Throwable error);
    }

    interface HouseGoUsersCallback extends BaseMarker {
        void onHouseGoUsersLoaded(HouseGoUsers object);

        void onHouseGoUsersFailed(Throwable error);
    }

    interface DeleteHgCallback extends BaseMarker {
        void onHgDeleted(DeleteHgResponse object);

        void onHgDeleteFailed(Throwable error);
    }
    /**
     * Same shape as DeleteHgCallback but with different method names, so one class can implement
     * both without a clash.
     */
    interface DeleteHgErrorCallback extends BaseMarker {
        void onHgRemoved(DeleteHgResponse object);

        void onHgRemoveFailed(Throwable error);
    }

    //房车版本信息查询接口
    interface HgVersionCallback extends BaseMarker {
        void onHgVersionLoaded(HgVersionInfo object);

        void onHgVersionFailed(Throwable error);
    }

}
