package com.albevia.model.response;

import com.albevia.base.BaseResponse;
import com.albevia.model.entity.PushSetting;

import java.util.List;

/**
 * Reply of both the push-settings load and save calls: the device's push settings as a list. The
 * presenter also builds one itself (code 9999, no data) when the request fails.
 */
public class SettingList extends BaseResponse<List<PushSetting>> {

    @Override
    public String toString() {
        return "SettingList{" +
                "code=" + code +
                ", message='" + message + '\'' +
                ", data=" + data +
                '}';
    }
}
