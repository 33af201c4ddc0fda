package com.albevia.model.response;

import com.albevia.base.BaseResponse;
import com.albevia.model.entity.User;

/**
 * Reply of the anonymous (device) login and of the phone login: the account as data. Code 9000
 * from the phone login makes the client fall back to the anonymous login.
 */
public class Login extends BaseResponse<User> {

    @Override
    public String toString() {
        return "Login{" +
                "code=" + code +
                ", message='" + message + '\'' +
                ", data=" + data +
                '}';
    }
}
