/*
 * Keeps push messages and address search history in a CacheStore behind a lazily created
 * singleton. The constructor moves data from older keys to the current ones; messages are stored
 * as a JSON array in arrival order and handed out newest first, so removeMessage maps a display
 * index back to the stored position. Each new message is rebuilt with empty strings in place of
 * missing text before it is appended.
 */
package com.albevia.util;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.albevia.AlbeViaApplication;
import com.albevia.model.entity.Poi;
import com.albevia.model.response.TsMessage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;

public class MessageCache {
    private CacheStore storage;
    /**
     * Double-checked locking creates the instance on first use; the constructor then runs its key
     * migration once per process.
     */
    public static MessageCache getInstance(){
        if (instance == null){
            synchronized (MessageCache.class){
                if (instance == null){
                    instance = new MessageCache();
                }
            }
        }
        return instance;
    }
    private static MessageCache instance;
    private MessageCache(){
        storage = CacheStore.get(AlbeViaApplication.getAppContext());
        try {
            // Only when the current message key is absent: the old array is moved over, or an
            // empty array is written so later reads find one.
            if (getRawMessages() == null){
                JSONArray array = storage.getJSONArray("cache_message");
                if (array != null){
                    storage.remove("cache_message");
                    saveRawMessages(array);
                }
                else {
                    saveRawMessages(new JSONArray());
                }
            }

            // Search history under the older key is copied to the current one with the same
            // lifetime value saveSearchHistory uses, then the old key is removed.
            ArrayList<Poi> historyCache = (ArrayList<Poi>) storage.getObject("com.albevia.CACHEDATA_SEARCH_ADDRESS");
            if (historyCache == null){
                historyCache = (ArrayList<Poi>) storage.getObject("history_cache"); // 更名之前的
                if (historyCache != null){
                    storage.remove("history_cache");
                    storage.put("com.albevia.CACHEDATA_SEARCH_ADDRESS", historyCache, 31536000);
                }
            }
        }
        catch (Exception e){

        }
    }

    public ArrayList<Poi> getSearchHistory(){
        return (ArrayList<Poi>) storage.getObject("com.albevia.CACHEDATA_SEARCH_ADDRESS");
    }

    public void saveSearchHistory(ArrayList data){
        storage.put("com.albevia.CACHEDATA_SEARCH_ADDRESS", data, 31536000);
    }

    public boolean removeCache(String cacheKey){
        return storage.remove(cacheKey);
    }

    /**
     * Stored order is oldest first because addMessage appends, so the list is reversed for
     * display.
     */
    public List<TsMessage> getMessages(){
        List<TsMessage> messages = parseMessages(getRawMessages());
        Collections.reverse(messages);
        return messages;
    }

    public JSONArray getRawMessages(){
        return storage.getJSONArray("com.albevia.CACHEDATA_GETUI_MESSAGE");
    }

    private List<TsMessage> parseMessages(JSONArray array){
        // A missing array gives an empty list rather than null.
        List<TsMessage> messages = null;
        if (array != null)
            messages = JSONObject.parseArray(array.toString(), TsMessage.class);
        else
            messages = new ArrayList<>();

        return messages;
    }

    public void saveRawMessages(JSONArray messages){
        // The key is removed before writing, so each save replaces the whole array with the given
        // lifetime value.
        storage.remove("com.albevia.CACHEDATA_GETUI_MESSAGE");
        storage.put("com.albevia.CACHEDATA_GETUI_MESSAGE", messages, 2592000);
    }

    public void addMessage(TsMessage newMessage){
        if (newMessage != null){
            try {
                // Sanitizing first matters because org.json put with a null value removes the key,
                // so a missing field would otherwise be absent from the stored object.
                newMessage = sanitizeMessage(newMessage);
                org.json.JSONObject object = new org.json.JSONObject();
                object.put("ownerId", newMessage.getOwnerId());
                object.put("userName", newMessage.getUserName());
                object.put("houseGoName", newMessage.getHouseGoName());
                object.put("notificationType", newMessage.getNotificationType());
                object.put("time", newMessage.getTime());
                object.put("deviceId", newMessage.getDeviceId());
                object.put("notificationMsg", newMessage.getNotificationMsg());
                // Messages added here are stored with isConnected false.
                object.put("isConnected", false);

                JSONArray messages = getRawMessages();
                // Any exception, such as a failed read, is logged and the message is not saved.
                messages.put(object);
                saveRawMessages(messages);
            }
            catch (Exception ex){
                ToastLog.logDebug("housego", ex.getMessage());
            }
        }
    }

    public void removeMessage(int index){
        // index is in the reversed order from getMessages; with 5 stored messages, for example,
        // index 0 maps to stored position 4, the newest.
        storage.removeAt("com.albevia.CACHEDATA_GETUI_MESSAGE", getRawMessages(), getRawMessages().length() - 1 - index);
    }

    private TsMessage sanitizeMessage(TsMessage message){
        // Copies every field into a new TsMessage, turning null or empty strings into empty
        // strings; the int type passes through unchanged.
        int notificationType = message.getNotificationType();
        String ownerId = TextUtils.isEmpty(message.getOwnerId())? "" : message.getOwnerId();
        String userName = TextUtils.isEmpty(message.getUserName())? "" : message.getUserName();
        String houseGoName = TextUtils.isEmpty(message.getHouseGoName())? "" : message.getHouseGoName();
        String time = TextUtils.isEmpty(message.getTime())? "" : message.getTime();
        String deviceId = TextUtils.isEmpty(message.getDeviceId())? "" : message.getDeviceId();
        String notificationMsg = TextUtils.isEmpty(message.getNotificationMsg())? "" : message.getNotificationMsg();

        TsMessage newMessage = new TsMessage();
        newMessage.setNotificationType(notificationType);
        newMessage.setOwnerId(ownerId);
        newMessage.setUserName(userName);
        newMessage.setHouseGoName(houseGoName);
        newMessage.setTime(time);
        newMessage.setDeviceId(deviceId);
        newMessage.setNotificationMsg(notificationMsg);

        return newMessage;
    }
}
