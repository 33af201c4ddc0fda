/*
 * Saves a point of interest built from the constructor's values, either to the user's interest
 * list or to the frequent-locations list. submit stores the caller's callback and rejects a new
 * entry whose address already appears in the chosen UserProfile list. It then fills in a missing
 * photo and name and hands a Poi to ApiPresenter. The four callback methods all forward to that
 * stored SubmitCallback, so submit must run before any result can reach a caller. doSubmit
 * overwrites the photo and name fields, so a second submit reuses the values filled in by the
 * first.
 */
package com.albevia.util;

import android.text.TextUtils;

import com.albevia.contract.UserServiceCallback.AddPoiCallback;
import com.albevia.contract.UserServiceCallback.AddPoiFlagCallback;
import com.albevia.model.entity.Poi;
import com.albevia.model.response.AddPoi;
import com.albevia.model.response.Head;
import com.albevia.presenter.ApiPresenter;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PoiSubmitter implements AddPoiCallback, AddPoiFlagCallback {
    private ApiPresenter uploader;
    /**
     * Sent only when isChange is true; a new entry is sent with an empty id instead.
     */
    private String poiId;
    private String poiName;
    private String photo;
    private String cityCode;
    private String lon;
    private String lat;
    private String address;

    private SubmitCallback callback;

    public PoiSubmitter(String photo, String poiName, String cityCode, String lat, String lon, String address, String poiId) {
        this.photo = photo;
        this.poiName = poiName;
        this.cityCode = cityCode;
        this.lat = lat;
        this.lon = lon;
        this.address = address;
        this.poiId = poiId;
        uploader = new ApiPresenter(this);
    }

    /**
     * isChange skips the duplicate check, so an edited entry may keep its own address. A duplicate
     * is reported synchronously, before any request is made.
     */
    public void submit(boolean interestPoi, boolean isChange, SubmitCallback cb) {
        this.callback = cb;
        if (!isChange && isAddressExists(interestPoi)) {
            this.callback.onFailure(new Exception("已添加该地点，请勿重复添加~"));
        } else {
            doSubmit(interestPoi, isChange);
        }
    }

    /**
     * Makes an exact, case-sensitive comparison of this.address against each stored address.
     * Stored entries with an empty address are skipped, and a null this.address matches nothing.
     * interestPoi picks getPois; otherwise getFreLocations is used.
     */
    public boolean isAddressExists(boolean interestPoi) {
        boolean isExist = false;

        List<Poi> dataList;
        if (interestPoi) {
            dataList = UserProfile.getInstance().getPois();
        } else {
            dataList = UserProfile.getInstance().getFreLocations();
        }
        for (int i = 0; i < dataList.size(); i++) {
            String address = dataList.get(i).getPoiAddress();
            if (!TextUtils.isEmpty(address)) {
                if (address.equals(this.address)) {
                    isExist = true;
                    break;
                }
            }
        }
        return isExist;
    }

    private void doSubmit(boolean interestPoi, boolean isChange) {

        // A missing photo is replaced by a random entry from the profile's images. With no images
        // it stays empty and is sent that way.
        if (TextUtils.isEmpty(photo)) {
            List<Head.HeadItem> images = UserProfile.getInstance().getImages();
            if (null != images && images.size() > 0) {
                Random rand = new Random();
                int index = rand.nextInt(images.size());
                photo = images.get(index).getImage();
            }
        }

        // An empty name becomes the next free number; for example, 地点3 when 地点2 is the highest
        // existing one.
        if (TextUtils.isEmpty(poiName)) {
            poiName = generatePoiName(interestPoi);
        }

        // Without an address or city code nothing is sent; only a toast is shown and the
        // SubmitCallback gets no call.
        if (TextUtils.isEmpty(address) || TextUtils.isEmpty(cityCode)) {
            ToastLog.showToast("请选择城市", true);
        } else {
            Poi poi = new Poi();
            // An empty id marks a new entry, while an edit carries the existing poiId.
            if (isChange) {
                poi.setPoiId(poiId);
            } else {
                poi.setPoiId("");
            }
            poi.setUserTableId(UserProfile.getInstance().getUserId());
            poi.setPoiName(poiName);
            poi.setPoiPhoto(photo);
            poi.setPoiDescription("");
            poi.setPoiAddress(address);
            poi.setCountryCode("cn");
            poi.setCityCode(cityCode);
            poi.setPoiLon(lon);
            poi.setPoiLat(lat);
            if (interestPoi) {
                uploader.savePoi(poi, true);
            } else {
                uploader.saveCommonPoi(poi);
            }
        }
    }

    /**
     * Finds the highest-numbered default name in the chosen list and returns it with its number
     * increased by one. For 地点2, 地点10 and 家: 家 fails the regex, 0 < 2 picks 地点2, 2 < 10 picks
     * 地点10, then 10 becomes 11, giving 地点11. BigInteger makes 10 rank above 9, which a string
     * comparison would not. With no match, the seed 地点0 yields 地点1.
     */
    private String generatePoiName(boolean isContact) {
        List<Poi> dataList = new ArrayList<>();
        String regex;
        String poiName;
        if (isContact) {// 关心的人
            dataList.addAll(UserProfile.getInstance().getPois());
            regex = "\\d+号关心的人";
            poiName = "0号关心的人";
        } else {// 常去地点
            dataList.addAll(UserProfile.getInstance().getFreLocations());
            regex = "地点\\d+";
            poiName = "地点0";
        }

        for (int i = 0; i < dataList.size(); i++) {
            String orderName = dataList.get(i).getPoiName();
            if (Pattern.matches(regex, orderName)) {
                // Names are ordered by the numeric value of their digits.
                if (new BigInteger(poiName.replaceAll("\\D+", ""))
                        .compareTo(new BigInteger(orderName.replaceAll("\\D+", ""))) < 0) {
                    poiName = orderName;
                }
            }
        }

        // In both patterns the number is the only digit run, so replace changes just that run.
        String number = "";// 最大序号
        Pattern p = Pattern.compile("\\d+");
        Matcher m = p.matcher(poiName);
        if (m.find()) {
            number = m.group();
            int num = Integer.valueOf(number);
            poiName = poiName.replace(number, (num + 1) + "");
        }

        return poiName;
    }

    @Override
    public void onPoiAddedWithFlag(AddPoi data, boolean needFinish) {
        if (null != callback) {
            callback.onSuccess(data);
        }
    }

    @Override
    public void onPoiAddFailedWithFlag(Throwable error, boolean needFinish) {
        if (null != callback) {
            callback.onFailure(error);
        }
    }

    @Override
    public void onPoiAdded(AddPoi data) {
        if (null != callback) {
            callback.onSuccess(data);
        }
    }

    @Override
    public void onPoiAddFailed(Throwable error) {
        if (null != callback) {
            callback.onFailure(error);
        }
    }

    /**
     * Receives either the saved AddPoi or the error; a duplicate address also arrives through
     * onFailure.
     */
    public interface SubmitCallback {
        public void onSuccess(AddPoi data);

        public void onFailure(Throwable error);
    }
}
