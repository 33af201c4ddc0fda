/*
 * Fetches a fresh app key from the API service and stores it in the user profile. The request runs
 * on an IO thread and the response is handled on the Android main thread; errors are ignored, so
 * the stored key stays unchanged on failure.
 */
package com.albevia.util;

import com.albevia.model.config.ApiClient;
import com.albevia.model.response.UpdateAppkey;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * 刷新云端数据密钥
 */
public class AppKeyUpdater {
    public static void refreshAppKey(){
        Observer<UpdateAppkey> observer = new Observer<UpdateAppkey>() {

            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(UpdateAppkey updateAppkey) {
                handleResponse(updateAppkey);
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }

            public void handleResponse(UpdateAppkey data){
                // A code of 0 marks success; any other code leaves the current key in place.
                if (data.getCode() == 0){
                    UserProfile.getInstance().setAppKey(data.getData().getAppKey());
                }
            }
        };

        ApiClient.appService.updateAppKey()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }
}
