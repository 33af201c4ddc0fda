/*
 * Typed response carrying a Poi payload; its toString output matches AddPoi's apart from the
 * DeletePoi class label.
 */
package com.albevia.model.response;

import com.albevia.base.BaseResponse;
import com.albevia.model.entity.Poi;

public class DeletePoi extends BaseResponse<Poi>{

    @Override
    public String toString() {
        return "DeletePoi{" +
                "code=" + code +
                ", message='" + message + '\'' +
                ", data=" + data +
                '}';
    }
}
