/*
 * Groups the listener interfaces for user-account requests: login, verification codes, profile
 * updates, avatars, settings, app info, feedback, Pois and travels. Most pair a success method
 * taking a response object with a failure method taking a Throwable, and all extend BaseMarker. A
 * screen implements the nested interfaces for the requests it makes; e.g. AccountManagerActivity
 * implements UpdateUserCallback and AddConcernActivity implements AddPoiFlagCallback.
 */
package com.albevia.contract;

import com.albevia.base.BaseMarker;
import com.albevia.model.response.AddPoi;
import com.albevia.model.response.AddTravel;
import com.albevia.model.response.AppInfo;
import com.albevia.model.response.DeletePoi;
import com.albevia.model.response.FeedBackRp;
import com.albevia.model.response.Head;
import com.albevia.model.response.Login;
import com.albevia.model.response.Pois;
import com.albevia.model.response.SettingList;
import com.albevia.model.response.Travels;
import com.albevia.model.response.UpLoadUserInfo;
import com.albevia.model.response.UpdateAppkey;
import com.albevia.model.response.UpdateUser;
import com.albevia.model.response.VCode;

public interface UserServiceCallback {
    interface LoginCallback extends BaseMarker {
        void onLoginSuccess(Login value);
        void onLoginFailed(Throwable error);
    }

    interface VCodeCallback extends BaseMarker {
        void onVCodeSent(VCode object);

        void onVCodeFailed(Throwable error);
    }
    interface LoginResultCallback extends BaseMarker {
        void onLoggedIn(Login object);

        void onLoginError(Throwable error);
    }
    /**
     * Implemented by AccountManagerActivity; failures reach onUserUpdateFailed, which shows a
     * retry toast.
     */
    interface UpdateUserCallback extends BaseMarker {
        void onUserUpdated(UpdateUser object);

        void onUserUpdateFailed(Throwable error);
    }
    interface HeadCallback extends BaseMarker {
        void onHeadsLoaded(Head object);

        void onHeadsFailed(Throwable error);
    }

    interface UpdateAppkeyCallback extends BaseMarker {
        void onAppkeyUpdated(UpdateAppkey object);

        void onAppkeyUpdateFailed(Throwable error);
    }

    /**
     * Has no failure method: both methods receive a SettingList, one for loading and one for
     * saving.
     */
    interface SettingListCallback extends BaseMarker {
        void onSettingsLoaded(SettingList object);

        void onSettingsSaved(SettingList object);
    }

    /**
     * Has no failure method; onAppInfoComplete takes no arguments.
     */
    interface AppInfoCallback extends BaseMarker {
        void onAppInfoLoaded(AppInfo object);


        void onAppInfoComplete();
    }

    interface UploadUserInfoCallback extends BaseMarker {
        void onUserInfoUploaded(UpLoadUserInfo object);

        void onUserInfoUploadFailed(Throwable error);
    }

    interface FeedbackCallback extends BaseMarker {
        void onFeedbackSent(FeedBackRp object);

        void onFeedbackFailed(Throwable error);
    }

    interface PoisCallback extends BaseMarker {
        void onPoisLoaded(Pois object);

        void onPoisFailed(Throwable error);
    }

    /**
     * Same response and error types as PoisCallback under different method names.
     */
    interface PoisErrorCallback extends BaseMarker {
        void onPoisResult(Pois object);

        void onPoisError(Throwable error);
    }


    interface AddPoiCallback extends BaseMarker {
        void onPoiAdded(AddPoi object);

        void onPoiAddFailed(Throwable error);
    }

    /**
     * The needFinish flag is handed back unchanged, so the screen decides after the response
     * whether to close. AddConcernActivity relies on this.
     */
    interface AddPoiFlagCallback extends BaseMarker {
        void onPoiAddedWithFlag(AddPoi object, boolean needFinish);

        void onPoiAddFailedWithFlag(Throwable error, boolean needFinish);
    }

    interface DeletePoiCallback extends BaseMarker {
        void onPoiDeleted(DeletePoi object);

        void onPoiDeleteFailed(Throwable error);
    }

    /**
     * Same types as DeletePoiCallback with different method names.
     */
    interface DeletePoiErrorCallback extends BaseMarker {
        void onDeletePoiResult(DeletePoi object);

        void onDeletePoiError(Throwable error);
    }

    interface TravelsCallback extends BaseMarker {
        void onTravelsLoaded(Travels object);

        void onTravelsFailed(Throwable error);
    }

    interface AddTravelCallback extends BaseMarker {
        void onTravelAdded(AddTravel object);

        void onTravelAddFailed(Throwable error);
    }

    /**
     * Travel counterpart of AddPoiFlagCallback, returning the same needFinish flag with the
     * result.
     */
    interface AddTravelFlagCallback extends BaseMarker {
        void onTravelAddedWithFlag(AddTravel object, boolean needFinish);

        void onTravelAddFailedWithFlag(Throwable error, boolean needFinish);
    }
}
