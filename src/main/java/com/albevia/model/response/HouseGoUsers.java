/*
 * Typed response whose payload is a List of HouseGo; toString relies on the list's own toString,
 * giving data=[...] with each element's output, or data=null when unset.
 */
package com.albevia.model.response;

import com.albevia.base.BaseResponse;
import com.albevia.model.entity.HouseGo;

import java.util.List;

public class HouseGoUsers extends BaseResponse<List<HouseGo>> {


    @Override
    public String toString() {
        return "HouseGoUsers{" +
                "code=" + code +
                ", message='" + message + '\'' +
                ", data=" + data +
                '}';
    }

}
