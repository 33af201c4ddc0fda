package com.albevia.model.response;

import com.albevia.base.BaseResponse;

import java.util.List;

/**
 * Precipitation nowcast at one point. The data is one RainCoverData with a summary text and the
 * intensity series.
 */
public class RainCover extends BaseResponse<RainCover.RainCoverData> {


    @Override
    public String toString() {
        return "RainCover{" +
                "code=" + code +
                ", message='" + message + '\'' +
                ", data=" + data +
                '}';
    }

    /**
     * msg is the summary text shown as is. series holds one intensity (mm/h) per time step; its
     * elements are boxed, so a null element throws where callers unbox it.
     */
    public static class RainCoverData {

        private String msg;
        private List<Float> series;

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        public List<Float> getSeries() {
            return series;
        }

        public void setSeries(List<Float> series) {
            this.series = series;
        }

        @Override
        public String toString() {
            return "RainCoverData{" +
                    "msg='" + msg + '\'' +
                    ", series=" + series +
                    '}';
        }
    }
}
