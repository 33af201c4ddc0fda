/*
 * Typed response carrying a single HouseGo payload, whereas HouseGoUsers carries a list; toString
 * prints code, message and data.
 */
package com.albevia.model.response;

import com.albevia.base.BaseResponse;
import com.albevia.model.entity.HouseGo;

public class HouseGoPost extends BaseResponse<HouseGo>{

    @Override
    public String toString() {
        return "HouseGoPost{" +
                "code=" + code +
                ", message='" + message + '\'' +
                ", data=" + data +
                '}';
    }
}
