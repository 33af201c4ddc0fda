/*
 * Wraps a CityIndexData payload that pairs an area code and a datatime string with a list of
 * CityIndexItem entries, each holding four strings. CityIndexItem is nested inside CityIndexData
 * rather than beside it, so outside code names it CityIndex.CityIndexData.CityIndexItem. Every
 * field is a String or a List, so anything unset stays null.
 */
package com.albevia.model.response;

import com.albevia.base.BaseResponse;

import java.util.List;

public class CityIndex extends BaseResponse<CityIndex.CityIndexData> {


    @Override
    public String toString() {
        return "CityIndex{" +
                "code=" + code +
                ", message='" + message + '\'' +
                ", data=" + data +
                '}';
    }

    /**
     * The wrapper's toString prints this object, which in turn prints the values list through each
     * item's own toString.
     */
    public static class CityIndexData {

        private String areaCode;
        private String datatime;
        /**
         * Null until set; setValues stores the list it is given without copying, so getValues
         * returns that same list.
         */
        private List<CityIndexItem> values;

        public String getAreaCode() {
            return areaCode;
        }

        public void setAreaCode(String areaCode) {
            this.areaCode = areaCode;
        }

        public String getDatatime() {
            return datatime;
        }

        public void setDatatime(String datatime) {
            this.datatime = datatime;
        }

        public List<CityIndexItem> getValues() {
            return values;
        }

        public void setValues(List<CityIndexItem> values) {
            this.values = values;
        }

        @Override
        public String toString() {
            return "CityIndexData{" +
                    "areaCode='" + areaCode + '\'' +
                    ", datatime='" + datatime + '\'' +
                    ", values=" + values +
                    '}';
        }

        /**
         * The accessors and toString put indexCode first, unlike the field declarations, so
         * printed output starts with indexCode='...'.
         */
        public static class CityIndexItem {

            private String index;
            private String tips;
            private String indexCode;
            private String hint;



            public String getIndexCode() {
                return indexCode;
            }

            public void setIndexCode(String indexCode) {
                this.indexCode = indexCode;
            }

            public String getIndex() {
                return index;
            }

            public void setIndex(String index) {
                this.index = index;
            }

            public String getHint() {
                return hint;
            }

            public void setHint(String hint) {
                this.hint = hint;
            }

            public String getTips() {
                return tips;
            }

            public void setTips(String tips) {
                this.tips = tips;
            }

            /**
             * Each string is wrapped in single quotes, so a null field shows as 'null' and an
             * empty one as ''.
             */
            @Override
            public String toString() {
                return "CityIndexItem{" +
                        "indexCode='" + indexCode + '\'' +
                        ", index='" + index + '\'' +
                        ", hint='" + hint + '\'' +
                        ", tips='" + tips + '\'' +
                        '}';
            }
        }
    }
}
