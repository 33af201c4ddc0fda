/*
 * Typed response whose payload is a String; unlike the sibling wrappers, toString wraps data in
 * single quotes, as in data='null'.
 */
package com.albevia.model.response;

import com.albevia.base.BaseResponse;

public class HgVersionInfo extends BaseResponse<String> {
    @Override
    public String toString() {
        return "HgVersionInfo{" +
                "code=" + code +
                ", message='" + message + '\'' +
                ", data='" + data + '\'' +
                '}';
    }
}
