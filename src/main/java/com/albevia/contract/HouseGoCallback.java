/*
 * Groups the listener interfaces for HouseGo requests, each pairing a success method that takes
 * the response object with a failure method that takes the Throwable. Each one extends BaseMarker.
 * A caller implements the nested interface matching the request it starts.
 */
package com.albevia.contract;

import com.albevia.base.BaseMarker;
import com.albevia.model.entity.HouseGo;
import com.albevia.model.response.DeleteHgResponse;
import com.albevia.model.response.HgVersionInfo;
import com.albevia.model.response.HouseGoPost;
import com.albevia.model.response.HouseGoUsers;
import com.albevia.model.response.HouseGoes;

public interface HouseGoCallback {
    //房车列表查询接口
    interface HouseGoListCallback extends BaseMarker {
        void onHouseGoesLoaded(HouseGoes object);

        void onHouseGoesFailed(Throwable error);
    }

    interface HouseGoDetailCallback extends BaseMarker {
        void onHouseGoDetailLoaded(HouseGoPost object);

        /**
         * The failure callback also receives the HouseGo the request was about, so the caller
         * knows which item failed.
         */
        void onHouseGoDetailFailed(Throwable error, HouseGo hg);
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
        void onUsersLoaded(HouseGoUsers object);

        void onUsersFailed(Throwable error);
    }

    /**
     * DeleteHgCallback and DeleteHgErrorCallback carry the same response and error types and
     * differ only in method names.
     */
    interface DeleteHgCallback extends BaseMarker {
        void onDeleteHgSuccess(DeleteHgResponse object);

        void onDeleteHgFailure(Throwable error);
    }
    interface DeleteHgErrorCallback extends BaseMarker {
        void onDeleteHgDone(DeleteHgResponse object);

        void onDeleteHgError(Throwable error);
    }

    //房车版本信息查询接口
    interface HgVersionCallback extends BaseMarker {
        void onVersionLoaded(HgVersionInfo object);

        void onVersionFailed(Throwable error);
    }

}
