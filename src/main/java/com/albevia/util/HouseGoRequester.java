/*
 * Gathers the owner and device ids from a TsMessage and the current user id from UserProfile, and
 * passes them to HouseGoPresenter. The presenter's success or failure is forwarded to the callback
 * given to request, which must be set before the presenter reports back.
 */
package com.albevia.util;

import com.albevia.contract.HouseGoCallback;
import com.albevia.model.response.HouseGoPost;
import com.albevia.model.response.TsMessage;
import com.albevia.presenter.HouseGoPresenter;

public class HouseGoRequester implements HouseGoCallback.HouseGoPostCallback {

    private String ownerId;
    private String token;
    private String deviceId;
    private HouseGoPresenter client;
    private com.albevia.callback.HouseGoCallback callback;

    public HouseGoRequester(TsMessage message) {
        // With a null message the client and all ids stay null, and request turns that into an
        // error instead of a presenter call.
        if (message != null) {
            client = new HouseGoPresenter(this);
            ownerId = message.getOwnerId();
            token = UserProfile.getInstance().getUserId();
            deviceId = message.getDeviceId();
        }
    }

    public void request(com.albevia.callback.HouseGoCallback callback) {
        this.callback = callback;
        if (ownerId == null || token == null || deviceId == null) {
            callback.onError(new Throwable("request信息返回错误！"));
        } else {
            client.acceptHouseGoConnection(ownerId, token, deviceId);
        }
    }

    @Override
    public void onHouseGoPosted(HouseGoPost post) {
        callback.onSuccess(post);
    }

    @Override
    public void onHouseGoPostFailed(Throwable e) {
        callback.onError(e);
    }

}
