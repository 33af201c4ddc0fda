package com.albevia.model.response;

import com.albevia.base.BaseResponse;

/**
 * Reply of the verification-code request; only code and message are read, data is not.
 */
public class VCode extends BaseResponse<Object> {

    @Override
    public String toString() {
        return "VCode{" +
                "code=" + code +
                ", message='" + message + '\'' +
                ", data=" + data +
                '}';
    }
}
