/*
 * Keeps one shared, lazily created profile that mirrors several named preference stores: device
 * id, client id, login flag, app key, last location, header images and housego id. It also holds
 * in-memory state for the home tabs, the reminder lists and the registered activities. reload() is
 * the single path that fills the fields: it runs from the constructor and again from setLogin
 * whenever the flag actually flips. It rebuilds the user from the logged-in store or the anonymous
 * store and resets the UI counters and lists. Setters for persisted fields write through to their
 * store, so the next reload sees the same values.
 */
package com.albevia.util;

import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.albevia.model.entity.City;
import com.albevia.model.entity.HouseGo;
import com.albevia.model.entity.Location;
import com.albevia.model.entity.Poi;
import com.albevia.model.entity.Travel;
import com.albevia.model.entity.User;
import com.albevia.model.response.Head;

import java.util.ArrayList;
import java.util.List;

public class UserProfile {
    /**
     * imei is persisted in imeiStore and clientId in cidStore. userId is read from loginInfoStore
     * or anonLoginStore, depending on isLogin at reload time.
     */
    private String imei,clientId,userId,appKey;
    private boolean isLogin;
    private boolean isLoginStateChanged;
    /**
     * setLogin sets this to true only when the login flag really changed, and it stays true until
     * setNeedFreshPn or the next setLogin call. Callers can poll it with isNeedFreshPn.
     */
    private boolean needFreshPn;//登录状态是否发生了变化
    private Location myLocation;
    private User user;
    /**
     * Parsed from the JSON that setImages stores. When non-empty, its first item supplies the
     * default avatar in saveUser.
     */
    List<Head.HeadItem> images;

    //首页
    private int stayLocation;
    private int stayTravelLocation;
    /**
     * reload starts these at 6 and 9, which their setters treat as locked values until a reset to
     * 0.
     */
    private int refreshPoiLevel;
    private int refreshTravelLevel;
    private boolean isPoiNarrow;
    private boolean isTravelNarrow;
    private int selectChannel;//首页当前的标签页位置
    private int lastSelectChannel;//上一个标签页位置

    //提醒
    private boolean isToday;//是否是今天
    private int addPoiNumber;//添家的poi数量
    private int addTravelNumber;//添加的travel数量
    private List<Poi> pois;
    private List<Poi> freLocations;
    private List<Poi> addresses;
    private List<Travel> travels;

    //添加提醒
    private int selectType;
    private int selectIndex;

    //housego
    private String housegoId;
    /**
     * Each store is opened by name once per instance. The same keys (uid, nickname, lon and so on)
     * exist in both login and anonymous stores, so the store picked decides whose data is read or
     * written.
     */
    PreferenceStore loginInfoStore = PreferenceStore.getInstance("logininfo");
    PreferenceStore gpsStore = PreferenceStore.getInstance("gps");
    PreferenceStore anonLoginStore = PreferenceStore.getInstance("anlogin");
    PreferenceStore appKeyStore = PreferenceStore.getInstance("appKey");
    PreferenceStore imeiStore = PreferenceStore.getInstance("imei");
    PreferenceStore imageStore = PreferenceStore.getInstance("image_json");
    PreferenceStore cidStore = PreferenceStore.getInstance("cid");
    PreferenceStore houseGoStore = PreferenceStore.getInstance("housego");

    private static UserProfile instance;

    private List<FragmentActivity> actList;
    private List<FragmentActivity> settingActList;
    private List<FragmentActivity> allActList;
    private List<HouseGo> houseGoList;

    /**
     * Double-checked creation: only the first caller runs the constructor, and that caller's
     * thread performs the initial reload from the stores.
     */
    public static UserProfile getInstance() {
        if (instance == null) {
            synchronized (UserProfile.class) {
                if (instance == null) {
                    instance = new UserProfile();
                }
            }
        }
        return instance;
    }

    private UserProfile() {
        reload();

    }

    /**
     * Rebuilds the in-memory state from the stores and resets the session-only fields. Objects
     * that callers got earlier from getUser or getMyLocation are not updated; only the list fields
     * keep their identity.
     */
    private void reload() {
        imei = imeiStore.getString("imei");
        clientId = cidStore.getString("cid");
        //用户数据
        isLogin = loginInfoStore.getBoolean("islogin");
        if (user != null) {
            user = null;
        }
        // A new User each time, so a reference obtained from getUser before a reload keeps the old
        // values.
        user = new User();
        if (isLogin) {
            this.userId = loginInfoStore.getString("uid");
            user.setDeviceId(imei);
            user.setNickName(loginInfoStore.getString("nickname"));
            user.setMail(loginInfoStore.getString("mail"));
            user.setUserPhone(loginInfoStore.getString("phone"));
            user.setAvatarImage(loginInfoStore.getString("image"));
            user.setCityCode(loginInfoStore.getString("cityCode"));
            user.setUserAddress(loginInfoStore.getString("addr"));
            user.setUserLon(loginInfoStore.getString("lon"));
            user.setUserLat(loginInfoStore.getString("lat"));
            // The country code is fixed to "cn" on every reload; saveUser never persists it.
            user.setCountryCode("cn");
        } else {
            // Anonymous mode reads the same keys from anonLoginStore. The device id comes from
            // imei in both branches.
            this.userId = anonLoginStore.getString("uid");
            user.setDeviceId(imei);
            user.setNickName(anonLoginStore.getString("nickname"));
            user.setMail(anonLoginStore.getString("mail"));
            user.setUserPhone(anonLoginStore.getString("phone"));
            user.setAvatarImage(anonLoginStore.getString("image"));
            user.setCityCode(anonLoginStore.getString("cityCode"));
            user.setUserAddress(anonLoginStore.getString("addr"));
            user.setUserLon(anonLoginStore.getString("lon"));
            user.setUserLat(anonLoginStore.getString("lat"));
            user.setCountryCode("cn");

        }
        appKey = appKeyStore.getString("appKey");
        if (myLocation != null) {
            myLocation = null;
        }
        // Rebuilt from gpsStore with the keys that setMyLocation writes. locType is stored as an
        // int, unlike the string fields.
        myLocation = new Location();
        myLocation.setLat(gpsStore.getString("lat"));
        myLocation.setLon(gpsStore.getString("lon"));
        myLocation.setCountryCode(gpsStore.getString("countryCode"));
        myLocation.setCityCode(gpsStore.getString("cityCode"));
        myLocation.setCity(gpsStore.getString("city"));
        myLocation.setStreet(gpsStore.getString("street"));
        myLocation.setDistrict(gpsStore.getString("district"));
        myLocation.setAddress(gpsStore.getString("addr"));
        myLocation.setLocType(gpsStore.getInt("locType"));

        if (images != null && images.size() > 0) {
            images.clear();
        }
        // Replaces the list with a fresh parse of the stored JSON, so clearing the old list first
        // only affects callers still holding it.
        images = JSON.parseArray(imageStore.getString("images"), Head.HeadItem.class);

        //首页
        selectChannel = 0;
        lastSelectChannel = 0;
        stayLocation = 0;
        stayTravelLocation = 0;
        // Starting values that the level setters refuse to leave except through 0; see
        // setRefreshPoiLevel.
        refreshPoiLevel = 6;
        refreshTravelLevel = 9;
        isPoiNarrow = true;
        isTravelNarrow = true;

        //用户地点和活动 提醒
        isToday = true;
        addPoiNumber = 0;
        addTravelNumber = 0;

        // Each list is created once and then cleared, so references handed out by getPois,
        // getTravels and the others stay valid across reloads but become empty.
        if (pois == null) {
            pois = new ArrayList<>();
        }
        pois.clear();
        if (freLocations == null) {
            freLocations = new ArrayList<>();
        }
        freLocations.clear();
        if (travels == null) {
            travels = new ArrayList<>();
        }
        travels.clear();
        if (addresses == null) {
            addresses = new ArrayList<>();
        }
        addresses.clear();

        if (actList == null) {
            actList = new ArrayList<>();
        }
        actList.clear();
        if (settingActList == null) {
            settingActList = new ArrayList<>();
        }
        settingActList.clear();
        // allActList is created here when needed, but its contents are kept across reloads, unlike
        // actList and settingActList.
        if (allActList == null) {
            allActList = new ArrayList<>();
        }
        if (houseGoList == null) {
            houseGoList = new ArrayList<>();
        }
        houseGoList.clear();


        //添加提醒
        selectType = 0;
        selectIndex = 0;

        //housego
        housegoId = houseGoStore.getString("housegoId");


    }


    public String getImei() {
        return imei;
    }

    /**
     * Write-through: the field and imeiStore are updated together, so the next reload reads the
     * new value.
     */
    public void setImei(String imei) {
        this.imei = imei;
        imeiStore.putString("imei", imei);
    }

    public String getClientId() {
        return clientId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
        cidStore.putString("cid", clientId);
    }

    public boolean isLogin() {
        return isLogin;
    }

    /**
     * needFreshPn becomes true only on a change. For example, going from false to true writes
     * islogin=true first, and reload then reads that value and loads the user from loginInfoStore.
     * Writing after reload would make reload see the old flag.
     */
    public void setLogin(boolean isLogin) {
        needFreshPn = this.isLogin == isLogin ? false : true;
        this.isLogin = isLogin;
        loginInfoStore.putBoolean("islogin", isLogin);
        // Setting the same value again leaves the current user and the lists untouched.
        if (needFreshPn) {
            reload();
        }
    }


    public boolean isNeedFreshPn() {
        return needFreshPn;
    }

    public void setNeedFreshPn(boolean needFreshPn) {
        this.needFreshPn = needFreshPn;
    }

    public String getUserId() {
        return userId;
    }

    /**
     * Null or empty ids are ignored. The id goes to the store matching the current isLogin field,
     * so call setLogin first when both change.
     */
    public void setUserId(String userId) {
        if (!TextUtils.isEmpty(userId)) {
            this.userId = userId;
            if (isLogin) {
                loginInfoStore.putString("uid", userId);
            } else {
                anonLoginStore.putString("uid", userId);
            }
        }

    }

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        // Null or empty keys are ignored, so the previous app key remains in memory and in the
        // store.
        if (!TextUtils.isEmpty(appKey)) {
            this.appKey = appKey;
            appKeyStore.putString("appKey", appKey);
        }

    }

    public Location getMyLocation() {
        return myLocation;
    }

    /**
     * The argument must be non-null, since its getters are called right away. The profile keeps
     * the given object itself, and every field is persisted to gpsStore.
     */
    public void setMyLocation(Location myLocation) {
        this.myLocation = myLocation;
        gpsStore.putString("lat", String.valueOf(myLocation.getLat()));
        gpsStore.putString("lon", String.valueOf(myLocation.getLon()));
        gpsStore.putString("countryCode", myLocation.getCountryCode());
        gpsStore.putString("cityCode", myLocation.getCityCode());
        gpsStore.putString("city", myLocation.getCity());
        gpsStore.putString("street", myLocation.getStreet());
        gpsStore.putString("district", myLocation.getDistrict());
        gpsStore.putString("addr", myLocation.getAddress());
        gpsStore.putInt("locType", myLocation.getLocType());
    }

    public User getUser() {
        return user;
    }

    /**
     * Builds a new User from the argument, filling each blank field from the profile. The result
     * then replaces the current user and is saved to the store chosen by the isLogin argument, not
     * by the isLogin field.
     */
    public void saveUser(User user, boolean isLogin) {

        User u = new User();
        u.setUserPhone(user.getUserPhone());
        u.setMail(user.getMail());
        // A blank id falls back to the current userId, so an update without an id keeps the
        // existing identity.
        if (TextUtils.isEmpty(user.getId())) {
            u.setId(userId);
        } else {
            u.setId(user.getId());
        }
        if (TextUtils.isEmpty(user.getAppKey())) {
            u.setAppKey(appKey);
        } else {
            u.setAppKey(user.getAppKey());
        }
        // Blank coordinates fall back to the last known location, so myLocation must be non-null
        // here.
        if (TextUtils.isEmpty(user.getUserLon())) {
            u.setUserLon(myLocation.getLon());
        } else {
            u.setUserLon(user.getUserLon());
        }
        if (TextUtils.isEmpty(user.getUserLat())) {
            u.setUserLat(myLocation.getLat());
        } else {
            u.setUserLat(user.getUserLat());
        }
        if (TextUtils.isEmpty(user.getNickName())) {
            u.setNickName("我");
        } else {
            u.setNickName(user.getNickName());
        }
        // Avatar fallback order: the user's own image, then the first header image, then a fixed
        // string.
        if (TextUtils.isEmpty(user.getAvatarImage())) {
            if (images != null && images.size() > 0) {
                u.setAvatarImage(images.get(0).getImage());
            } else {
                u.setAvatarImage("头像3/动物头像4");
            }
        } else {
            u.setAvatarImage(user.getAvatarImage());
        }
        // The city code is looked up from the location's city name through CityDataLoader. When no
        // city matches, it is stored as an empty string rather than null.
        if (TextUtils.isEmpty(user.getCityCode())) {
            City city = CityDataLoader.findCityByName(myLocation.getCity());
            if (city != null) {
                u.setCityCode(city.getDivCode());
            } else {
                u.setCityCode("");
            }
        } else {
            u.setCityCode(user.getCityCode());
        }


        if (TextUtils.isEmpty(user.getUserAddress())) {
            // String.replace removes every occurrence of the substring "中国" from the location
            // address, so that address must be non-null when the user has none.
            u.setUserAddress(myLocation.getAddress().replace("中国",""));
        } else {
            u.setUserAddress(user.getUserAddress());
        }
        if (TextUtils.isEmpty(user.getCountryCode())) {
            u.setCountryCode("cn");
        } else {
            u.setCountryCode(user.getCountryCode());
        }
        if (TextUtils.isEmpty(user.getDeviceId())) {
            u.setDeviceId(imei);
        } else {
            u.setDeviceId(user.getDeviceId());
        }

        // Device id and country code are set on the in-memory user but not written below. After a
        // reload they come from imei and the fixed "cn".
        this.user = u;


        //保存用户数据
        if (isLogin) {
            loginInfoStore.putBoolean("islogin", isLogin);
            loginInfoStore.putString("uid", this.user.getId());
            loginInfoStore.putString("nickname", this.user.getNickName());
            loginInfoStore.putString("lon", this.user.getUserLon());
            loginInfoStore.putString("lat", this.user.getUserLat());
            loginInfoStore.putString("phone", this.user.getUserPhone());
            loginInfoStore.putString("image", this.user.getAvatarImage());
            loginInfoStore.putString("mail", this.user.getMail());
            loginInfoStore.putString("cityCode", this.user.getCityCode());
            loginInfoStore.putString("addr", this.user.getUserAddress());
        } else {
            anonLoginStore.putBoolean("islogin", isLogin);
            anonLoginStore.putString("uid", this.user.getId());
            anonLoginStore.putString("nickname", this.user.getNickName());
            anonLoginStore.putString("phone", this.user.getUserPhone());
            anonLoginStore.putString("image", this.user.getAvatarImage());
            anonLoginStore.putString("mail", this.user.getMail());
            anonLoginStore.putString("lon", this.user.getUserLon());
            anonLoginStore.putString("lat", this.user.getUserLat());
            anonLoginStore.putString("cityCode", this.user.getCityCode());
            anonLoginStore.putString("addr", this.user.getUserAddress());
        }


        // setUserId writes to the store picked by the isLogin field, so the uid is also stored
        // again when the argument and the field agree.
        if (isLogin) {
            setUserId(this.user.getId());
        }
    }

    public List<Head.HeadItem> getImages() {
        return images;
    }

    /**
     * Stored as JSON so that reload can rebuild the list with JSON.parseArray.
     */
    public void setImages(List<Head.HeadItem> images) {
        this.images = images;
        imageStore.putString("images", JSON.toJSONString(images));
    }

    public int getStayLocation() {
        return stayLocation;
    }

    public void setStayLocation(int stayLocation) {
        this.stayLocation = stayLocation;
    }

    public int getStayTravelLocation() {
        return stayTravelLocation;
    }

    public void setStayTravelLocation(int stayTravelLocation) {
        this.stayTravelLocation = stayTravelLocation;
    }

    public int getRefreshPoiLevel() {
        return refreshPoiLevel;
    }

    /**
     * Example: at 6, passing 3 leaves it at 6, and passing 0 sets it to 0. From 0, passing 6
     * stores 6, and it is locked again.
     */
    public void setRefreshPoiLevel(int refreshPoiLevel) {
        // while at level 6 only a reset to 0 is accepted
        if (refreshPoiLevel == 0) {
            this.refreshPoiLevel = refreshPoiLevel;
        } else if (this.refreshPoiLevel != 6) {
            this.refreshPoiLevel = refreshPoiLevel;
        }

    }

    public int getRefreshTravelLevel() {
        return refreshTravelLevel;
    }

    /**
     * Same rule as the POI level with 9 as the locked value. At 9, passing 4 is ignored, while 0
     * is accepted.
     */
    public void setRefreshTravelLevel(int refreshTravelLevel) {
        // while at level 9 only a reset to 0 is accepted
        if (refreshTravelLevel == 0) {
            this.refreshTravelLevel = refreshTravelLevel;
        } else if (this.refreshTravelLevel != 9) {
            this.refreshTravelLevel = refreshTravelLevel;
        }

    }

    public boolean isPoiNarrow() {
        return isPoiNarrow;
    }

    public void setPoiNarrow(boolean poiNarrow) {
        isPoiNarrow = poiNarrow;
    }

    public boolean isTravelNarrow() {
        return isTravelNarrow;
    }

    public void setTravelNarrow(boolean travelNarrow) {
        isTravelNarrow = travelNarrow;
    }

    public int getSelectChannel() {
        return selectChannel;
    }

    public void setSelectChannel(int selectChannel) {
        this.selectChannel = selectChannel;
    }

    public int getLastSelectChannel() {
        return lastSelectChannel;
    }

    public void setLastSelectChannel(int lastSelectChannel) {
        this.lastSelectChannel = lastSelectChannel;
    }

    public boolean isToday() {
        return isToday;
    }

    public void setToday(boolean today) {
        isToday = today;
    }

    public int getAddPoiNumber() {
        return addPoiNumber;
    }

    public void setAddPoiNumber(int addPoiNumber) {
        this.addPoiNumber = addPoiNumber;
    }

    public int getAddTravelNumber() {
        return addTravelNumber;
    }

    public void setAddTravelNumber(int addTravelNumber) {
        this.addTravelNumber = addTravelNumber;
    }

    public List<Poi> getPois() {
        return pois;
    }

    /**
     * Copies into the existing list, so references held by callers see the new contents. A null
     * argument throws in addAll.
     */
    public void setPois(List<Poi> poiList) {
        pois.clear();
        pois.addAll(poiList);
    }

    /**
     * Replaces the first POI whose id equals oldId, keeping its index. For example, [A,B,C] with
     * oldId B and poi D gives [A,D,C]. The new POI is marked added and refresh, and false means no
     * match and no change. Each stored POI must have a non-null id.
     */
    public boolean replacePoi(String oldId, Poi poi) {
        boolean replaced = false;
        for (int i = 0; i < getPois().size(); i++) {
            if (getPois().get(i).getPoiId().equals(oldId)) {
                getPois().remove(i);
                poi.setAdded(true);
                poi.setRefresh(true);
                getPois().add(i, poi);
                replaced = true;
                break;
            }
        }
        return replaced;
    }

    public List<Poi> getFreLocations() {
        return freLocations;
    }

    public void setFreLocations(List<Poi> freLocations) {
        this.freLocations.clear();
        this.freLocations.addAll(freLocations);
    }

    /**
     * Same replace-in-place rule as replacePoi, applied to the frequent locations list.
     */
    public boolean replaceFreLocation(String oldId, Poi poi) {
        boolean replaced = false;
        for (int i = 0; i < getFreLocations().size(); i++) {
            if (getFreLocations().get(i).getPoiId().equals(oldId)) {
                getFreLocations().remove(i);
                poi.setRefresh(true);
                poi.setAdded(true);
                getFreLocations().add(i, poi);
                replaced = true;
                break;
            }
        }
        return replaced;
    }

    public List<Travel> getTravels() {
        return travels;
    }

    /**
     * Copies into the existing list rather than keeping the argument.
     */
    public void setTravels(List<Travel> travels) {
        this.travels.clear();
        this.travels.addAll(travels);
    }

    /**
     * There is no setter; callers change the returned list directly, and reload clears it.
     */
    public List<Poi> getAddresses() {
        return addresses;
    }

    public int getSelectType() {
        return selectType;
    }

    public void setSelectType(int selectType) {
        this.selectType = selectType;
    }

    public int getSelectIndex() {
        return selectIndex;
    }

    public void setSelectIndex(int selectIndex) {
        this.selectIndex = selectIndex;
    }

    public String getHousegoId() {
        return housegoId;
    }

    /**
     * Persisted so that reload restores it after a restart.
     */
    public void setHousegoId(String housegoId) {
        this.housegoId = housegoId;
        houseGoStore.putString("housegoId", housegoId);
    }


    public List<FragmentActivity> getActList() {
        return actList;
    }

    /**
     * The three activity lists keep strong references until they are passed to finishActivities,
     * or until reload clears actList and settingActList.
     */
    public void addAct(FragmentActivity act) {
        actList.add(act);
    }

    public List<FragmentActivity> getSettingActList() {
        return settingActList;
    }

    public void addSettingAct(FragmentActivity act) {
        settingActList.add(act);
    }

    public List<FragmentActivity> getAllActList() {
        return allActList;
    }

    public void addAllAct(FragmentActivity act) {
        allActList.add(act);
    }

    /**
     * Finishes every activity in the given list, then empties it. Pass one of the lists from the
     * getters so the registry is cleared as well.
     */
    public void finishActivities(List<FragmentActivity> list) {
        for (FragmentActivity act : list) {
            act.finish();
        }
        list.clear();
    }

    public List<HouseGo> getHouseGoList() {
        return houseGoList;
    }

    public void addHouseGo(HouseGo houseGo) {
        houseGoList.add(houseGo);
    }

    /**
     * Copies into the existing list rather than keeping the argument.
     */
    public void setHouseGoList(List<HouseGo> houseGos) {
        houseGoList.clear();
        houseGoList.addAll(houseGos);
    }

    /**
     * Removes only the first entry whose device id equals mac. Later duplicates stay, and an entry
     * with a null device id before the match throws.
     */
    public void removeHouseGo(String mac) {
        for (int i = 0; i < houseGoList.size(); i++) {
            if (houseGoList.get(i).getDeviceId().equals(mac)) {
                houseGoList.remove(i);
                break;
            }
        }
    }

    /**
     * Copies the user's id, name, avatar, codes, address and coordinates into a new Poi. A null
     * user yields an empty Poi, and an exception in a setter stops the copying, prints the trace
     * and returns the fields set so far.
     */
    public Poi buildPoiFromUser(User user){
        Poi poi = new Poi();
        if (user != null) {
            try {
                try{
                    poi.setUserTableId(user.getId());
                    poi.setPoiName(user.getNickName());
                    poi.setPoiPhoto(user.getAvatarImage());
                    poi.setCountryCode(user.getCountryCode());
                    poi.setCityCode(user.getCityCode());
                    poi.setPoiAddress(user.getUserAddress());
                    poi.setPoiLon(user.getUserLon());
                    poi.setPoiLat(user.getUserLat());
                }catch(Exception e){
                    e.printStackTrace();
                }
            } catch (Throwable ignored) {
                // any other error is swallowed and the partly filled poi returned
            }
        }
        return poi;
    }

    @Override
    public String toString() {
        // Some labels differ from the field names: imei prints as id, clientId as cid and
        // houseGoList as glbhouseGoList. Keep this in mind when reading logs.
        return  "UserProfile{" +
                "\nid='" + imei + '\'' +
                ", \ncid='" + clientId + '\'' +
                ", \nisLogin=" + isLogin +
                ", \nisLoginStateChanged=" + isLoginStateChanged +
                ", \nisNeedFreshPN=" + needFreshPn +
                ", \nuid='" + userId + '\'' +
                ", \nappKey='" + appKey + '\'' +
                ", \nmyLocation=" + myLocation +
                ", \nuser=" + user +
                ", \nstayLocation=" + stayLocation +
                ", \nstayTravelLocation=" + stayTravelLocation +
                ", \nrefreshPoiLevel=" + refreshPoiLevel +
                ", \nrefreshTravelLevel=" + refreshTravelLevel +
                ", \nisPoiNarrow=" + isPoiNarrow +
                ", \nisTraNarrow=" + isTravelNarrow +
                ", \nselectChannel=" + selectChannel +
                ", \nlastSelectChannel=" + lastSelectChannel +
                ", \nisToday=" + isToday +
                ", \naddPoiNumber=" + addPoiNumber +
                ", \naddTravelNumber=" + addTravelNumber +
                ", \npois=" + pois +
                ", \nfreLocations=" + freLocations +
                ", \naddresses=" + addresses +
                ", \ntravels=" + travels +
                ", \nselectType=" + selectType +
                ", \nselectIndex=" + selectIndex +
                ", \nactList=" + actList +
                ", \nallActList=" + allActList +
                ", \nsettingActList=" + settingActList+
                ", \nglbhouseGoList=" + houseGoList +
                '}';
    }
}
