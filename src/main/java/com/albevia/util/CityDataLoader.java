/*
 * Loads alarm types and cities from JSON assets on a background thread, sorts them, and offers
 * linear lookups of cities by name, full name or division code. The static lists stay null until
 * the loader thread finishes, and lookups wrap their loops in try/catch so a failure returns the
 * default result.
 */
package com.albevia.util;

import android.content.Context;
import android.content.res.AssetManager;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.albevia.model.entity.Alarm;
import com.albevia.model.entity.City;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Collections;
import java.util.List;

public class CityDataLoader {
    public static List<City> cities;
    public static List<Alarm> alarmTypes;
    /**
     *
     * 在后台线程从assets加载预警类型和城市数据
     *
     */
    public static void loadAllData(final Context context){
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Alarm types are sorted by event type ID; cities by the first letter of their
                    // pinyin.
                    alarmTypes = JSON.parseArray(readAsset("cma_alarm_type.json", context), Alarm.class);
                    Collections.sort(alarmTypes, new AlarmTypeComparator());
                    cities = JSON.parseArray(readAsset("scpy.json", context), City.class);
                    Collections.sort(cities, new CityPinyinComparator());
                    // After sorting, a 热门 entry with code 1 is put at the front, so it precedes
                    // every alphabetic group.
                    cities.add(0, new City("热门", "1", "", "", ""));
                }
            }).start();
    }

    public static City findCityByName(String name){
        City result = null;
        try {
            for (City temp : cities){
                // The loop never stops early, so when several cities share a name the last one
                // wins; the result is null when none match.
                result = temp.getName().equals(name) ? temp : result;
            }
        }
        catch (Exception e){
            Log.d("匿名城市搜索异常", e.getMessage());
        }
        return result;
    }

    public static String getDivCodeByName(String name){
        String result = "";
        try {
            for (City temp : cities){
                // Compares each full name with the trimmed name and returns the division code of
                // the last match, or an empty string if none matches.
                result = temp.getAllName() != null && temp.getAllName().equals(name.trim()) ? temp.getDivCode() : result;
            }
        }
        catch (Exception e){

        }
        return result;
    }

    public static City findCityByCode(String cityCode){
        Log.d("查找cityCode", "city 查找"+cityCode);
        City city = null;
        try {
            int i=0;
            while ((cities.size()>0)) {
                City temp = cities.get(i++);
                city = temp.getAllName() != null && temp.getDivCode() != null && temp.getDivCode().equals(cityCode.trim()) ? temp : city;
            }
        }
        catch (Exception ex){
            Log.d("查找cityCode",ex.getMessage());
        }

        return city;
    }

    public static String readAsset(String asset, Context context) {
        StringBuilder buf = new StringBuilder();
        try {
            AssetManager assetManager = context.getAssets();
            // Lines are joined without separators; on an IOException whatever was read so far is
            // returned, empty if the asset could not be opened.
            BufferedReader bf = new BufferedReader(new InputStreamReader(
                    assetManager.open(asset)));
            String str;
            while ((str = bf.readLine()) != null) {
                buf.append(str);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return buf.toString();
    }
}
