/*
 * Typed response carrying a FeedBack payload; toString prints code, the quoted message and the
 * FeedBack's own toString output.
 */
package com.albevia.model.response;

import com.albevia.base.BaseResponse;
import com.albevia.model.entity.FeedBack;

public class FeedBackRp extends BaseResponse<FeedBack>{

    @Override
    public String toString() {
        return "FeedBackRp{" +
                "code=" + code +
                ", message='" + message + '\'' +
                ", data=" + data +
                '}';
    }
}
