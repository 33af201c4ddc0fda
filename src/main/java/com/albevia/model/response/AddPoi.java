/*
 * Binds BaseResponse's payload to a Poi and prints code, the quoted message and that Poi in
 * toString.
 */
package com.albevia.model.response;

import com.albevia.base.BaseResponse;
import com.albevia.model.entity.Poi;

public class AddPoi extends BaseResponse<Poi>{

    @Override
    public String toString() {
        return "AddPoi{" +
                "code=" + code +
                ", message='" + message + '\'' +
                ", data=" + data +
                '}';
    }
}
