package com.albevia.model.response;

import com.albevia.base.BaseResponse;
import com.albevia.model.entity.User;

/**
 * Reply of POST app/appUser/: the stored account as data; it replaces the local user only when the
 * code is 0 and data is present.
 */
public class UpdateUser extends BaseResponse<User> {

    @Override
    public String toString() {
        return "UpdateUser{" +
                "code=" + code +
                ", message='" + message + '\'' +
                ", data=" + data +
                '}';
    }
}
