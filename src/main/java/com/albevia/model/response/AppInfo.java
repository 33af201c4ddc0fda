package com.albevia.model.response;

import com.albevia.base.BaseResponse;

/**
 * Reply of the app update check (GET app/houseGo/getLastWeatherGoVersion): the latest release as
 * data.
 */
public class AppInfo extends BaseResponse<AppInfo.VersionData> {

    @Override
    public String toString() {
        return "AppInfo{" +
                "code=" + code +
                ", message='" + message + '\'' +
                ", data=" + data +
                '}';
    }

    /**
     * The latest release. versionName is compared with the installed version name; info is the
     * release text shown in the update dialog and url the APK download address.
     */
    public static class VersionData {

        private String versionName;
        private int versionCode;
        private String info;
        private String url;

        public VersionData() {
        }

        public String getVersionName() {
            return versionName;
        }

        public void setVersionName(String versionName) {
            this.versionName = versionName;
        }

        public int getVersionCode() {
            return versionCode;
        }

        public void setVersionCode(int versionCode) {
            this.versionCode = versionCode;
        }

        public String getInfo() {
            return info;
        }

        public void setInfo(String info) {
            this.info = info;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        @Override
        public String toString() {
            return "VersionData{" +
                    "versionName='" + versionName + '\'' +
                    ", versionCode=" + versionCode +
                    ", info='" + info + '\'' +
                    ", url='" + url + '\'' +
                    '}';
        }
    }
}
