/*
 * Typed response whose payload is a boxed Integer, so data can be null and toString then prints
 * data=null.
 */
package com.albevia.model.response;

import com.albevia.base.BaseResponse;

public class DeleteHgResponse extends BaseResponse<Integer> {

    @Override
    public String toString() {
        return "DeleteHgResponse{" +
                "code=" + code +
                ", message='" + message + '\'' +
                ", data=" + data +
                '}';
    }
}
