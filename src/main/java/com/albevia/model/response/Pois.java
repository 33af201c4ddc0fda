package com.albevia.model.response;

import com.albevia.base.BaseResponse;
import com.albevia.model.entity.Poi;

import java.util.List;

/**
 * Response whose data is a list of Poi entities (the followed persons or the frequent places),
 * rather than the single one that AddPoi carries.
 */
public class Pois extends BaseResponse<List<Poi>> {

    @Override
    public String toString() {
        return "Pois{" +
                "code=" + code +
                ", message='" + message + '\'' +
                ", data=" + data +
                '}';
    }
}
