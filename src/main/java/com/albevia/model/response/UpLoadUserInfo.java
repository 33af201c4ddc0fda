package com.albevia.model.response;

import com.albevia.base.BaseResponse;

/**
 * Reply of the periodic ping (POST app/appUser/Ping); nothing in it is read.
 */
public class UpLoadUserInfo extends BaseResponse<Object> {

    @Override
    public String toString() {
        return "UpLoadUserInfo{" +
                "code=" + code +
                ", message='" + message + '\'' +
                ", data=" + data +
                '}';
    }
}
