package com.albevia.model.response;

import com.albevia.base.BaseResponse;
import com.albevia.model.entity.Travel;

import java.util.List;

/**
 * Response whose data is a list of Travel entities, rather than the single one that AddTravel
 * carries.
 */
public class Travels extends BaseResponse<List<Travel>> {

    @Override
    public String toString() {
        return "Travels{" +
                "code=" + code +
                ", message='" + message + '\'' +
                ", data=" + data +
                '}';
    }
}
