package com.albevia.model.response;

import com.albevia.base.BaseResponse;
import com.albevia.model.entity.HouseGo;

import java.util.List;

/**
 * Response whose data is the list of HouseGo devices the user owns or has been shared.
 */
public class HouseGoes extends BaseResponse<List<HouseGo>> {

    @Override
    public String toString() {
        return "HouseGoes{" +
                "code=" + code +
                ", message='" + message + '\'' +
                ", data=" + data +
                '}';
    }
}
