/*
 * Binds BaseResponse's payload to a Travel object and prints code, the quoted message and that
 * payload in toString.
 */
package com.albevia.model.response;

import com.albevia.base.BaseResponse;
import com.albevia.model.entity.Travel;

public class AddTravel extends BaseResponse<Travel> {

    @Override
    public String toString() {
        return "AddTravel{" +
                "code=" + code +
                ", message='" + message + '\'' +
                ", data=" + data +
                '}';
    }
}
