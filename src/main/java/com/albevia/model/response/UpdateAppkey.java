package com.albevia.model.response;

import com.albevia.base.BaseResponse;
import com.albevia.model.entity.User;

/**
 * Reply of GET app/login/getAppKey. Only data.appKey is read, so the data is a User carrying just
 * that key.
 */
public class UpdateAppkey extends BaseResponse<User> {

    @Override
    public String toString() {
        return "UpdateAppkey{" +
                "code=" + code +
                ", message='" + message + '\'' +
                ", data=" + data +
                '}';
    }
}
