/*
 * Receives either a HouseGoPost result or the Throwable that prevented it.
 */
package com.albevia.callback;

import com.albevia.model.response.HouseGoPost;

public interface HouseGoCallback {
    void onSuccess(HouseGoPost data);
    void onError(Throwable ex);
}
