/*
 * Wraps each app REST call of ApiClient.appService in an RxJava request whose result reaches one
 * view through narrow callback interfaces. Each public method first casts the view, once, to the
 * callback it needs and keeps that cast in its own field. It then builds an anonymous Observer and
 * subscribes it with the same thread chain. Most success handlers write the reply into the
 * UserProfile singleton before telling the view, covering the user, app key, avatar list, place
 * lists and travels. The delete methods edit lists that the matching load methods put there, so a
 * load must come first. Both login paths chain into updateAppKey when the reply carries no key,
 * and every subscription is kept in one shared container so cancelRequests can stop them together.
 */
package com.albevia.presenter;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.albevia.AlbeViaApplication;
import com.albevia.base.BaseMarker;
import com.albevia.contract.UserServiceCallback.AddPoiCallback;
import com.albevia.contract.UserServiceCallback.AddPoiFlagCallback;
import com.albevia.contract.UserServiceCallback.AddTravelCallback;
import com.albevia.contract.UserServiceCallback.AddTravelFlagCallback;
import com.albevia.contract.UserServiceCallback.AppInfoCallback;
import com.albevia.contract.UserServiceCallback.DeletePoiCallback;
import com.albevia.contract.UserServiceCallback.DeletePoiErrorCallback;
import com.albevia.contract.UserServiceCallback.FeedbackCallback;
import com.albevia.contract.UserServiceCallback.HeadCallback;
import com.albevia.contract.UserServiceCallback.LoginCallback;
import com.albevia.contract.UserServiceCallback.LoginResultCallback;
import com.albevia.contract.UserServiceCallback.PoisCallback;
import com.albevia.contract.UserServiceCallback.PoisErrorCallback;
import com.albevia.contract.UserServiceCallback.SettingListCallback;
import com.albevia.contract.UserServiceCallback.TravelsCallback;
import com.albevia.contract.UserServiceCallback.UpdateAppkeyCallback;
import com.albevia.contract.UserServiceCallback.UpdateUserCallback;
import com.albevia.contract.UserServiceCallback.UploadUserInfoCallback;
import com.albevia.contract.UserServiceCallback.VCodeCallback;
import com.albevia.model.config.ApiClient;
import com.albevia.model.entity.FeedBack;
import com.albevia.model.entity.Poi;
import com.albevia.model.entity.PushSetting;
import com.albevia.model.entity.Travel;
import com.albevia.model.entity.User;
import com.albevia.model.entity.UserInfo;
import com.albevia.model.response.AddPoi;
import com.albevia.model.response.AddTravel;
import com.albevia.model.response.AppInfo;
import com.albevia.model.response.DeletePoi;
import com.albevia.model.response.FeedBackRp;
import com.albevia.model.response.Head;
import com.albevia.model.response.Login;
import com.albevia.model.response.Pois;
import com.albevia.model.response.SettingList;
import com.albevia.model.response.Travels;
import com.albevia.model.response.UpLoadUserInfo;
import com.albevia.model.response.UpdateAppkey;
import com.albevia.model.response.UpdateUser;
import com.albevia.model.response.VCode;
import com.albevia.util.ToastUtils;
import com.albevia.util.UserProfile;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.math.BigInteger;
import java.util.List;

/**
 * Runs each app API call on Schedulers.io(), delivers the result on the Android main
 * thread, and reports it to whichever callback interfaces the view passed in implements. A view
 * that does not implement an interface receives nothing for that call.
 */
public class ApiPresenter {

    /**
     * Holds the Disposable of every request started by this presenter, added in each Observer's
     * onSubscribe. The constructor creates it, so the request methods add to it without checking
     * for null.
     */
    private CompositeDisposable disposables;
    /**
     * Log tag passed to ToastUtils for most failure messages below.
     */
    private final String errorTag;
    private final String messageTag;
    /**
     * The view given to the constructor and never reassigned in this class. Each request method
     * casts it, on first use, to the one callback interface that method reports to.
     */
    private BaseMarker baseView;

    /**
     * viewCallback may be null: every instanceof check below is then false, so all callbacks are
     * dropped. The requests still run and still update UserProfile.
     */
    public ApiPresenter(BaseMarker viewCallback) {
        errorTag = "wgError";
        messageTag = "message";
        baseView = viewCallback;
        ensureDisposables();
    }

    /**
     * Creates the container only when absent, checking again under the lock. The lock is the class
     * object, so it is shared by every presenter instance; after the constructor's call the field
     * is never null.
     */
    private void ensureDisposables() {
        if (disposables == null) {
            synchronized (ApiPresenter.class) {
                if (disposables == null) {
                    disposables = new CompositeDisposable();
                }
            }
        }
    }

    /**
     * Clearing cancels every in-flight request whose Disposable was added in onSubscribe. The
     * container stays open, so requests started after this call on the same presenter still run.
     */
    public void cancelRequests() {
        if (disposables != null && !disposables.isDisposed()) {
            disposables.clear();
        }
    }

    /**
     * Set once per presenter: the first call whose baseView implements LoginResultCallback fixes
     * this cast, and later calls reuse it. Every other view field below follows the same pattern.
     */
    private LoginResultCallback anonymousLoginView;
    /**
     * Logs in with only a device id. A reply counts only when it is non-null, has code 0 and
     * carries data; anything else reaches the view as onLoginError with a new Throwable, the same
     * callback a transport failure uses.
     */
    public void anonymousLogin(final String device_Id) {
        if (anonymousLoginView == null && baseView instanceof LoginResultCallback) {
            anonymousLoginView = (LoginResultCallback) baseView;
        }
        Observer<Login> observer = new Observer<Login>() {
            @Override
            public void onSubscribe(Disposable d) {
                // Registering here, before the request runs, lets cancelRequests stop it
                // mid-flight. Once the Disposable is disposed, this Observer receives no further
                // onNext or onError, and so neither the view nor UserProfile is touched.
                disposables.add(d);
            }

            @Override
            public void onNext(Login login) {
                handleLogin(login);
            }

            @Override
            public void onError(Throwable e) {
                // A transport failure is logged and also forwarded. A view without
                // LoginResultCallback only gets the log line.
                ToastUtils.logError(errorTag, "匿名登录出错了：" + e.getMessage());
                if (anonymousLoginView != null) {
                    anonymousLoginView.onLoginError(e);
                }
            }

            @Override
            public void onComplete() {

            }

            // Plain helper on the anonymous Observer, reached only from onNext on the main thread.
            public void handleLogin(Login login) {
                if (login == null || login.getCode() != 0 || login.getData() == null ) {
                    if (anonymousLoginView != null) {
                        anonymousLoginView.onLoginError(new Throwable("匿名登录数据返回出错"));
                    }
                } else {
                    // Stores the login flag as false, where login stores true, then saves the
                    // returned user into the profile.
                    UserProfile.getInstance().setLogin(false);
                    UserProfile.getInstance().saveUser(login.getData(), true);
                    // An empty key starts a separate updateAppKey request. onLoggedIn below fires
                    // at once, before that request returns, so the key may still be missing when
                    // the view reacts.
                    if (TextUtils.isEmpty(login.getData().getAppKey())) {
                        updateAppKey();
                    } else {
                        UserProfile.getInstance().setAppKey(login.getData().getAppKey());
                    }
                    if (anonymousLoginView != null) {
                        anonymousLoginView.onLoggedIn(login);
                    }
                }
            }
        };

        // subscribeOn runs the network call on the io pool; observeOn brings onNext and onError
        // back to the main thread, which is why the handlers can call the view directly. Every
        // request method ends with this chain.
        ApiClient.appService.anonymousLogin(device_Id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    private VCodeCallback verifyCodeView;
    /**
     * The reply goes to onVCodeSent unchecked, even when it is null or has a nonzero code, so the
     * view must inspect it. Only a transport error reaches onVCodeFailed.
     */
    public void sendVerifyCode(String phone, String speed) {
        if (verifyCodeView == null && baseView instanceof VCodeCallback) {
            verifyCodeView = (VCodeCallback) baseView;
        }
        Observer<VCode> observer = new Observer<VCode>() {
            @Override
            public void onSubscribe(Disposable d) {
                disposables.add(d);
            }

            @Override
            public void onNext(VCode vCode) {
                handleVCode(vCode);
            }

            @Override
            public void onError(Throwable e) {
                ToastUtils.logError(errorTag, "发送验证码失败：" + e.getMessage());
                if (verifyCodeView != null) {
                    verifyCodeView.onVCodeFailed(e);
                }
            }

            @Override
            public void onComplete() {

            }

            public void handleVCode(VCode vCode) {
                if (verifyCodeView != null) {
                    verifyCodeView.onVCodeSent(vCode);
                }
            }
        };

        ApiClient.appService.sendVCode(phone, speed)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    private LoginCallback loginView;
    /**
     * Unlike anonymousLogin, a reply with a nonzero code or no data still reaches onLoginSuccess;
     * only the profile update is skipped, so the view must check the code itself. Only a null
     * reply or a transport error becomes onLoginFailed.
     */
    public void login(String phone, String password, String speed) {
        if (loginView == null && baseView instanceof LoginCallback) {
            loginView = (LoginCallback) baseView;
        }
        Observer<Login> observer = new Observer<Login>() {
            @Override
            public void onSubscribe(Disposable d) {
                disposables.add(d);
            }

            @Override
            public void onNext(Login login) {
                handleLoginResult(login);
            }

            @Override
            public void onError(Throwable e) {
                ToastUtils.logError(errorTag, "登录返回异常：" + e.getMessage());
                if (loginView != null) {
                    loginView.onLoginFailed(e);
                }
            }

            @Override
            public void onComplete() {

            }

            public void handleLoginResult(Login login) {
                if (login == null) {
                    if (loginView != null) {
                        loginView.onLoginFailed(new Throwable("登录数据返回异常"));
                    }
                    return;
                }
                if (login.getCode() == 0 && login.getData() != null) {
                    // Sets the login flag to true before saving the user. The app key then follows
                    // the same rule as in anonymousLogin: when it is empty, updateAppKey fetches
                    // it.
                    UserProfile.getInstance().setLogin(true);
                    UserProfile.getInstance().saveUser(login.getData(), true);
                    if (TextUtils.isEmpty(login.getData().getAppKey())) {
                        updateAppKey();
                    } else {
                        UserProfile.getInstance().setAppKey(login.getData().getAppKey());
                    }
                }
                if (loginView != null) {
                    loginView.onLoginSuccess(login);
                }
            }

        };

        ApiClient.appService.login(phone, password, speed)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    private UpdateUserCallback userUpdateView;
    /**
     * Only a non-null reply with code 0 and data is saved to UserProfile, replacing the stored
     * user. A null reply, a nonzero code or missing data reaches the view as onUserUpdateFailed
     * with a new Throwable.
     */
    public void updateUser(User user) {
        if (userUpdateView == null && baseView instanceof UpdateUserCallback) {
            userUpdateView = (UpdateUserCallback) baseView;
        }
        Observer<UpdateUser> observer = new Observer<UpdateUser>() {
            @Override
            public void onSubscribe(Disposable d) {
                disposables.add(d);
            }

            @Override
            public void onNext(UpdateUser updateUser) {
                handleUpdateUser(updateUser);
            }

            @Override
            public void onError(Throwable e) {
                ToastUtils.logError(errorTag, "更新'我'的信息出错：" + e.getMessage());
                if (userUpdateView != null) {
                    userUpdateView.onUserUpdateFailed(e);
                }
            }

            @Override
            public void onComplete() {

            }

            public void handleUpdateUser(UpdateUser updateUser) {
                if (updateUser == null || updateUser.getCode() != 0 || updateUser.getData() == null) {
                    if (userUpdateView != null) {
                        userUpdateView.onUserUpdateFailed(new Throwable("更新我的信息返回出错"));
                    }
                }
                else {
                    UserProfile.getInstance().saveUser(updateUser.getData(), true);
                    if (userUpdateView != null) {
                        userUpdateView.onUserUpdated(updateUser);
                    }
                }
            }
        };

        ApiClient.appService.updateUser(user)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    private UpdateAppkeyCallback appKeyView;
    /**
     * Called by the view, and by both login paths when their reply lacks a key. appKeyView comes
     * from the same baseView, so a login view that does not implement UpdateAppkeyCallback gets no
     * callback for this follow-up request.
     */
    public void updateAppKey() {
        if (appKeyView == null && baseView instanceof UpdateAppkeyCallback) {
            appKeyView = (UpdateAppkeyCallback) baseView;
        }
        Observer<UpdateAppkey> observer = new Observer<UpdateAppkey>() {
            @Override
            public void onSubscribe(Disposable d) {
                disposables.add(d);
            }

            @Override
            public void onNext(UpdateAppkey updateAppkey) {
                handleUpdateAppKey(updateAppkey);
            }

            @Override
            public void onError(Throwable e) {
                ToastUtils.logError(errorTag, "更新 Appkey 出错：" + e.getMessage());
                if (appKeyView != null) {
                    appKeyView.onAppkeyUpdateFailed(e);
                }
            }

            @Override
            public void onComplete() {

            }

            public void handleUpdateAppKey(UpdateAppkey updateAppkey) {
                // The key is stored only when the code is 0 and the data holds a non-empty key. An
                // empty key counts as a failure, so this path never writes an empty key to
                // UserProfile.
                if (updateAppkey.getCode() != 0
                        || updateAppkey.getData() == null || TextUtils.isEmpty(updateAppkey.getData().getAppKey())) {
                    if (appKeyView != null) {
                        appKeyView.onAppkeyUpdateFailed(new Throwable("更新AppKey出错"));
                    }
                }
                else {
                    UserProfile.getInstance().setAppKey(updateAppkey.getData().getAppKey());
                    if (appKeyView != null) {
                        appKeyView.onAppkeyUpdated(updateAppkey);
                    }
                }
            }

        };

        ApiClient.appService.updateAppKey()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    private HeadCallback avatarView;
    /**
     * A null reply, or a missing or empty avatar list, becomes onHeadsFailed.
     * UserProfile.setImages therefore only receives a list with at least one entry.
     */
    public void loadAvatars() {
        if (avatarView == null && baseView instanceof HeadCallback) {
            avatarView = (HeadCallback) baseView;
        }
        Observer<Head> observer = new Observer<Head>() {
            @Override
            public void onSubscribe(Disposable d) {
                disposables.add(d);
            }

            @Override
            public void onNext(Head head) {
                handleHead(head);
            }

            @Override
            public void onError(Throwable e) {
                ToastUtils.logError(errorTag, "获取头像列表出错：" + e.getMessage());
                if (avatarView != null) {
                    avatarView.onHeadsFailed(e);
                }
            }

            @Override
            public void onComplete() {

            }

            public void handleHead(Head head) {
                if (head == null || head.getAvatars() == null || head.getAvatars().size() <= 0) {
                    if (avatarView != null) {
                        avatarView.onHeadsFailed(new Throwable("获取头像列表出错"));
                    }
                }
                else {
                    UserProfile.getInstance().setImages(head.getAvatars());
                    if (avatarView != null) {
                        avatarView.onHeadsLoaded(head);
                    }
                }
            }

        };

        ApiClient.appService.getAvatars()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    private SettingListCallback pushSettingView;
    /**
     * The reply goes to onSettingsLoaded unchecked, and nothing is cached here. Whatever code it
     * carries, the view decides what it means.
     */
    public void loadPushSettings(String token) {
        if (pushSettingView == null && baseView instanceof SettingListCallback) {
            pushSettingView = (SettingListCallback) baseView;
        }
        Observer<SettingList> observer = new Observer<SettingList>() {
            @Override
            public void onSubscribe(Disposable d) {
                disposables.add(d);
            }

            @Override
            public void onNext(SettingList settingList) {
                handleSettingList(settingList);
            }

            @Override
            public void onError(Throwable e) {
                ToastUtils.logError(errorTag, "推送初始化出错：" + e.getMessage());
                // A transport error is also reported through onSettingsLoaded, the success
                // callback, with a new SettingList whose code is set to 9999. The view can tell
                // this failure apart only by that code.
                SettingList failedSettings = new SettingList();
                failedSettings.setCode(9999);
                if (pushSettingView != null) {
                    pushSettingView.onSettingsLoaded(failedSettings);
                }
            }

            @Override
            public void onComplete() {

            }

            public void handleSettingList(SettingList settingList) {
                if (pushSettingView != null) {
                    pushSettingView.onSettingsLoaded(settingList);
                }
            }

        };

        ApiClient.appService.getPushSettings(token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * Shares pushSettingView with loadPushSettings but reports through onSettingsSaved. An empty
     * settings list sends no request and calls no callback. The PushSetting objects passed in are
     * changed in place before they are sent, so the caller sees the new token and operation
     * afterwards.
     */
    public void updatePushSettings(String token, String setPnType, boolean push, List<PushSetting> settings) {
        if (pushSettingView == null && baseView instanceof SettingListCallback) {
            pushSettingView = (SettingListCallback) baseView;
        }
        Observer<SettingList> observer = new Observer<SettingList>() {
            @Override
            public void onSubscribe(Disposable d) {
                disposables.add(d);
            }

            @Override
            public void onNext(SettingList settingList) {
                handleSettingList(settingList);
            }

            @Override
            public void onError(Throwable e) {
                ToastUtils.logError(errorTag, "更新推送消息出错：" + e.getMessage());
                if (pushSettingView != null) {
                    // On error the view gets a new SettingList with nothing set, not the
                    // Throwable, and through the same callback as a reply.
                    pushSettingView.onSettingsSaved(new SettingList());
                }
            }

            @Override
            public void onComplete() {

            }

            public void handleSettingList(SettingList settingList) {
                // Any reply clears the need-refresh flag in UserProfile, whatever its code; an
                // error leaves the flag as it was.
                UserProfile.getInstance().setNeedFreshPn(false);
                if (pushSettingView != null) {
                    pushSettingView.onSettingsSaved(settingList);
                }
            }

        };

        if (settings.size() > 0) {
            // Read once before the loop, so every setting changed in one call gets the same device
            // token.
            String clientId =  UserProfile.getInstance().getClientId();
            // Without a push type every setting only gets the device token; otherwise only the matching type is switched
            for (PushSetting setting:settings) {
                if (TextUtils.isEmpty(setPnType)) {
                    setting.setDeviceToken(clientId);
                    setting.setDeviceType("ANDROID");
                } else if (setting.getPnType().equals(setPnType)) {
                    setting.setDeviceToken(clientId);
                    setting.setDeviceType("ANDROID");
                    if (push) {
                        setting.setPnOperation("PUSH");
                    } else {
                        setting.setPnOperation("NOPUSH");
                    }
                }
            }
            ApiClient.appService.updatePushSettings(token, settings)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(observer);
        }
    }

    private AppInfoCallback appInfoView;
    /**
     * The view gets onAppInfoLoaded only when the server's version name is strictly newer than the
     * installed one. An empty name on either side, or an equal or older server version, gives
     * onAppInfoComplete. A transport error produces no callback, only a log line.
     */
    public void checkAppUpdate() {
        if (appInfoView == null && baseView instanceof AppInfoCallback) {
            appInfoView = (AppInfoCallback) baseView;
        }
        Observer<AppInfo> appInfoObserver = new Observer<AppInfo>() {
            @Override
            public void onSubscribe(Disposable d) {
                disposables.add(d);
            }

            @Override
            public void onNext(AppInfo appInfo) {
                handleAppInfo(appInfo);
            }

            @Override
            public void onError(Throwable throwable) {
                ToastUtils.logError(errorTag, "获取App更新信息出错：" + throwable.getMessage());
            }

            @Override
            public void onComplete() {

            }

            public void handleAppInfo(AppInfo appInfo) {
                // A nonzero code returns before any callback, so a view waiting for
                // onAppInfoComplete hears nothing in this case.
                if (appInfo.getCode() != 0) {
                    return;
                }
                String version = appInfo.getData().getVersionName();
                if (TextUtils.isEmpty(version)) {
                    if (appInfoView == null) {
                        return;
                    }
                    appInfoView.onAppInfoComplete();
                    return;
                }
                // Looks up the installed version name of the app's own package; flags 0 asks
                // PackageManager for no optional package details.
                PackageManager packageManager = AlbeViaApplication.getAppContext().getPackageManager();
                String appVersion = "";
                try {
                    PackageInfo packageInfo = packageManager.getPackageInfo(AlbeViaApplication.getAppContext().getPackageName(),0);
                    appVersion = packageInfo.versionName;
                } catch (PackageManager.NameNotFoundException e) {
                    if (appInfoView != null) {
                        appInfoView.onAppInfoComplete();
                    }
                    e.printStackTrace();
                }
                // TextUtils.isEmpty also covers a null versionName, which PackageInfo holds when
                // the package declares no version name.
                if (TextUtils.isEmpty(appVersion)) {
                    if (appInfoView == null) {
                        return;
                    }
                    appInfoView.onAppInfoComplete();
                    return;
                }
                // Versions are compared part by part between the dots, numerically where both
                // parts are digits. For example, server "2.10" against installed "2.9" gives a
                // positive result and shows the update. Equal versions give 0 and count as up to date.
                if (compareVersionNames(version, appVersion) <= 0) {
                    if (appInfoView == null) {
                        return;
                    }
                    appInfoView.onAppInfoComplete();
                    return;
                }
                if (appInfoView == null) {
                    return;
                }
                appInfoView.onAppInfoLoaded(appInfo);
            }
        };
        ApiClient.appService.getAppInfo()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(appInfoObserver);
    }

    /**
     * Returns negative, zero or positive in the manner of compareTo, for dot-separated version
     * names. A missing part counts as "0", so "1.2" and "1.2.0" compare equal: at index 2 both
     * sides give "0". Neither argument may be null, since split is called on both.
     */
    public static int compareVersionNames(String a, String b) {
        // split takes a regex, hence the escaped dot. Trailing empty parts are dropped, making
        // "1.2." equal to "1.2", while an empty middle part, as in "1..2", is compared as text.
        String[] pa = a.split("\\.");
        String[] pb = b.split("\\.");
        for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
            String x = i < pa.length ? pa[i] : "0";
            String y = i < pb.length ? pb[i] : "0";
            // Parts that are both digit runs go through BigInteger, so long runs cannot overflow
            // and leading zeros don't count: "007" equals "7". Any other pair falls back to
            // String.compareTo; for "10" against "9b" that gives '1' minus '9', -8, so "10" sorts
            // first.
            int c = x.matches("\\d+") && y.matches("\\d+")
                    ? new BigInteger(x).compareTo(new BigInteger(y))
                    : x.compareTo(y);
            // The first unequal part decides and later parts are not read. "2.0.9" against "2.1"
            // stops at index 1 with 0 below 1, giving a negative result.
            if (c != 0) {
                return c;
            }
        }
        return 0;
    }

    private UploadUserInfoCallback userInfoUploadView;
    /**
     * The reply reaches onUserInfoUploaded unchecked and nothing is cached. Only a transport error
     * becomes onUserInfoUploadFailed.
     */
    public void uploadUserInfo(UserInfo userInfo) {
        if (userInfoUploadView == null && baseView instanceof UploadUserInfoCallback) {
            userInfoUploadView = (UploadUserInfoCallback) baseView;
        }
        Observer<UpLoadUserInfo> observer = new Observer<UpLoadUserInfo>() {
            @Override
            public void onSubscribe(Disposable d) {
                disposables.add(d);
            }

            @Override
            public void onNext(UpLoadUserInfo upLoadUserInfo) {
                handleUploadUserInfo(upLoadUserInfo);
            }

            @Override
            public void onError(Throwable e) {
                ToastUtils.logError(errorTag, "定时上传userInfo出错：" + e.getMessage());
                if (userInfoUploadView != null) {
                    userInfoUploadView.onUserInfoUploadFailed(e);
                }
            }

            @Override
            public void onComplete() {

            }

            public void handleUploadUserInfo(UpLoadUserInfo upLoadUserInfo) {
                if (userInfoUploadView != null) {
                    userInfoUploadView.onUserInfoUploaded(upLoadUserInfo);
                }
            }
        };

        ApiClient.appService.uploadUserInfo(userInfo)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    private FeedbackCallback feedBackView;
    /**
     * The reply reaches onFeedbackSent unchecked, whatever its code. Failures are logged through
     * logDebug, where the other methods use logError.
     */
    public void sendFeedBack(FeedBack feedBack) {
        if (feedBackView == null && baseView instanceof FeedbackCallback) {
            feedBackView = (FeedbackCallback) baseView;
        }
        Observer<FeedBackRp> observer = new Observer<FeedBackRp>() {
            @Override
            public void onSubscribe(Disposable d) {
                disposables.add(d);
            }

            @Override
            public void onNext(FeedBackRp feedBackRp) {
                handleFeedBack(feedBackRp);
            }

            @Override
            public void onError(Throwable e) {
                ToastUtils.logDebug(errorTag, "反馈信息出错：" + e.getMessage());
                if (feedBackView != null) {
                    feedBackView.onFeedbackFailed(e);
                }
            }

            @Override
            public void onComplete() {

            }

            public void handleFeedBack(FeedBackRp feedBackRp) {
                if (feedBackView != null) {
                    feedBackView.onFeedbackSent(feedBackRp);
                }
            }

        };

        ApiClient.appService.sendFeedBack(feedBack)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * These two fields serve loadAttentionList and deletePoi, which work on the same list,
     * UserProfile.getPois().
     */
    private PoisErrorCallback attentionView;
    private DeletePoiErrorCallback deletePoiView;
    /**
     * A valid reply replaces UserProfile's pois list, the list deletePoi later removes from. A
     * null reply, a nonzero code or missing data becomes onPoisError with a new Throwable.
     */
    public void loadAttentionList(String token) {
        if (attentionView == null && baseView instanceof PoisErrorCallback) {
            attentionView = (PoisErrorCallback) baseView;
        }
        Observer<Pois> observable =  new Observer<Pois>() {
            @Override
            public void onSubscribe(Disposable d) {
                disposables.add(d);
            }

            @Override
            public void onNext(Pois pois) {
                handlePois(pois);
            }

            @Override
            public void onError(Throwable e) {
                ToastUtils.logError(errorTag, "获取关心的人列表错误：" + e.getMessage());
                if (attentionView != null) {
                    attentionView.onPoisError(e);
                }
            }

            @Override
            public void onComplete() {

            }

            public void handlePois(Pois pois) {
                if (pois == null || pois.getCode() != 0 || pois.getData() == null) {
                    if (attentionView != null) {
                        attentionView.onPoisError(new Throwable("Pois数据异常"));
                    }
                } else {
                    UserProfile.getInstance().setPois(pois.getData());
                    if (attentionView != null) {
                        attentionView.onPoisResult(pois);
                    }
                }
            }

        };

        ApiClient.appService.getAttentionPois(token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observable);
    }

    private AddPoiFlagCallback poiView;
    /**
     * saved is carried unchanged into both callbacks, so the view knows which kind of save each
     * result belongs to. The reply is not checked for its code, and UserProfile.getPois() is not
     * updated here.
     */
    public void savePoi(final Poi newPoi, final boolean saved) {
        if (poiView == null && baseView instanceof AddPoiFlagCallback) {
            poiView = (AddPoiFlagCallback) baseView;
        }
        Observer<AddPoi> poiObserver = new Observer<AddPoi>() {
            @Override
            public void onSubscribe(Disposable d) {
                disposables.add(d);
            }

            @Override
            public void onNext(AddPoi addPoi) {
                handleAddPoi(addPoi);
            }

            @Override
            public void onError(Throwable e) {
                ToastUtils.logError(errorTag, "更新/添加 Poi 出错：" + e.getMessage());
                if (poiView != null) {
                    poiView.onPoiAddFailedWithFlag(e, saved);
                }
            }

            @Override
            public void onComplete() {

            }

            public void handleAddPoi(AddPoi addPoi) {
                if (poiView != null) {
                    poiView.onPoiAddedWithFlag(addPoi, saved);
                }
            }
        };

        ApiClient.appService.addPoi(newPoi)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(poiObserver);
    }

    /**
     * Used by deleteCommonPoi below, alongside the other fields that cache view casts.
     */
    private DeletePoiCallback deleteCommonPoiView;

    /** Removes the first cached place with this id, if the list holds one. */
    private static void removePoi(List<Poi> pois, String poiId) {
        // poiId must not be null, since equals is called on it; entries whose id is null are
        // simply skipped. The break ends the for-each right after remove, before its iterator
        // advances again, which for the standard list types would throw
        // ConcurrentModificationException.
        for (Poi poi : pois) {
            if (poiId.equals(poi.getPoiId())) {
                pois.remove(poi);
                break;
            }
        }
    }

    /**
     * The cached entry is found by pid; position is not used.
     */
    public void deletePoi(String pid, int position) {
        // A transport error goes to onDeletePoiError. Any reply, accepted or not, goes to
        // onDeletePoiResult, so the view checks the code there.
        if (deletePoiView == null && baseView instanceof DeletePoiErrorCallback) {
            deletePoiView = (DeletePoiErrorCallback) baseView;
        }
        Observer<DeletePoi> deleteObservable =  new Observer<DeletePoi>() {
            @Override
            public void onSubscribe(Disposable d) {
                disposables.add(d);
            }

            @Override
            public void onNext(DeletePoi deletePoi) {
                handleDeletePoi(deletePoi);
            }

            @Override
            public void onError(Throwable e) {
                ToastUtils.logError(errorTag, "删除 Poi 出错：" + e.getMessage());
                if (deletePoiView != null) {
                    deletePoiView.onDeletePoiError(e);
                }
            }

            @Override
            public void onComplete() {

            }

            // Only a delete the server accepted drops the cached entry. It is found by its id, as a
            // second delete sent before this reply shifts the entries after the first.
            public void handleDeletePoi(DeletePoi deletePoi) {
                if (deletePoi.getCode() == 0) {
                    removePoi(UserProfile.getInstance().getPois(), pid);
                }
                if (deletePoiView != null) {
                    deletePoiView.onDeletePoiResult(deletePoi);
                }
            }
        };

        ApiClient.appService.deletePoi(pid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(deleteObservable);
    }

    private TravelsCallback travelListView;
    /**
     * A valid reply replaces UserProfile's travels list, the list deleteTravel removes from by
     * index. A null reply, a nonzero code or missing data becomes onTravelsFailed.
     */
    public void loadTravels(String token) {
        if (travelListView == null && baseView instanceof TravelsCallback) {
            travelListView = (TravelsCallback) baseView;
        }
        Observer<Travels> observable =  new Observer<Travels>() {
            @Override
            public void onSubscribe(Disposable d) {
                disposables.add(d);
            }

            @Override
            public void onNext(Travels travels) {
                handleTravels(travels);
            }

            @Override
            public void onError(Throwable e) {
                ToastUtils.logError(errorTag, "获取旅程列表错误：" + e.getMessage());
                if (travelListView != null) {
                    travelListView.onTravelsFailed(e);
                }
            }

            @Override
            public void onComplete() {

            }

            public void handleTravels(Travels travels) {
                if (travels == null || travels.getCode() != 0 || travels.getData() == null) {
                    if (travelListView != null) {
                        travelListView.onTravelsFailed(new Throwable("Travels数据错误"));
                    }
                } else {
                    UserProfile.getInstance().setTravels(travels.getData());
                    if (travelListView != null) {
                        travelListView.onTravelsLoaded(travels);
                    }
                }
            }
        };

        ApiClient.appService.getTravels(token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observable);
    }

    private AddTravelFlagCallback travelView;
    /**
     * As in savePoi, added is handed back unchanged to both callbacks, the reply's code is not
     * checked, and the cached travels list is not touched.
     */
    public void saveTravel(Travel travel, final boolean added) {
        if (travelView == null && baseView instanceof AddTravelFlagCallback) {
            travelView = (AddTravelFlagCallback) baseView;
        }
        Observer<AddTravel> addPoiObserver = new Observer<AddTravel>() {
            @Override
            public void onSubscribe(Disposable d) {
                disposables.add(d);
            }

            @Override
            public void onNext(AddTravel addTravel) {
                handleAddTravel(addTravel);
            }

            @Override
            public void onError(Throwable e) {
                ToastUtils.logError(errorTag, "更新或添加Travel出错：" + e.getMessage());
                if (travelView != null) {
                    travelView.onTravelAddFailedWithFlag(e, added);
                }
            }

            @Override
            public void onComplete() {

            }

            public void handleAddTravel(AddTravel addTravel) {
                if (travelView != null) {
                    travelView.onTravelAddedWithFlag(addTravel, added);
                }
            }
        };

        ApiClient.appService.addTravel(travel)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(addPoiObserver);
    }

    private AddTravelCallback deleteTravelView;
    /**
     * tid names the travel on the server, while position must index the same travel in
     * UserProfile.getTravels() as filled by loadTravels. Both outcomes are reported through the
     * AddTravelCallback methods onTravelAdded and onTravelAddFailed.
     */
    public void deleteTravel(String tid, int position) {
        if (deleteTravelView == null && baseView instanceof AddTravelCallback) {
            deleteTravelView = (AddTravelCallback) baseView;
        }
        Observer<AddTravel> deleteTravelObserver = new Observer<AddTravel>() {
            @Override
            public void onSubscribe(Disposable d) {
                disposables.add(d);
            }

            @Override
            public void onNext(AddTravel addTravel) {
                handleDeleteTravel(addTravel);
            }

            @Override
            public void onError(Throwable e) {
                ToastUtils.logError(errorTag, "删除 Travel 出错：" + e.getMessage());
                if (deleteTravelView != null) {
                    deleteTravelView.onTravelAddFailed(e);
                }
            }

            @Override
            public void onComplete() {
            }

            // The cached travel is removed by index on any response, before the view is told.
            public void handleDeleteTravel(AddTravel addTravel) {
                // position is an int, so List.remove(int) is chosen rather than remove(Object). An
                // index outside the cached list throws IndexOutOfBoundsException inside onNext,
                // before the view is told.
                UserProfile.getInstance().getTravels().remove(position);
                if (deleteTravelView != null) {
                    deleteTravelView.onTravelAdded(addTravel);
                }
            }
        };

        ApiClient.appService.deleteTravel(tid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(deleteTravelObserver);
    }

    private PoisCallback commonPoiListView;
    /**
     * A valid reply replaces the list behind setFreLocations, which deleteCommonPoi edits. A null
     * reply, a nonzero code or missing data becomes onPoisFailed. The explicit null test adds
     * nothing, since instanceof is already false for null.
     */
    public void loadCommonPois(String token) {
        if (commonPoiListView == null && baseView != null && baseView instanceof PoisCallback) {
            commonPoiListView = (PoisCallback) baseView;
        }
        Observer<Pois> observer = new Observer<Pois>() {
            @Override
            public void onSubscribe(Disposable d) {
                disposables.add(d);
            }

            @Override
            public void onNext(Pois pois) {
                handlePois(pois);
            }

            @Override
            public void onError(Throwable throwable) {
                // Logged under the literal tag "message", not errorTag, like the other two
                // handlers for these places.
                ToastUtils.logError("message", "获取常去地点列表出错：" + throwable.getMessage());
                if (commonPoiListView != null) {
                    commonPoiListView.onPoisFailed(throwable);
                }
            }

            @Override
            public void onComplete() {

            }

            public void handlePois(Pois pois) {
                if (pois == null || pois.getCode() != 0 || pois.getData() == null) {
                    if (commonPoiListView != null) {
                        commonPoiListView.onPoisFailed(new Throwable("获取常去地点列表出错"));
                    }

                } else {
                    UserProfile.getInstance().setFreLocations(pois.getData());
                    if (commonPoiListView != null) {
                        commonPoiListView.onPoisLoaded(pois);
                    }
                }
            }
        };

        ApiClient.appService.getCommonPois(token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    private AddPoiCallback commonPoiView;
    /**
     * Unlike savePoi, the reply's code is checked here: a null reply or a nonzero code becomes
     * onPoiAddFailed. Neither branch writes to the getFreLocations list.
     */
    public void saveCommonPoi(Poi newPoi) {
        if (commonPoiView == null && baseView != null && baseView instanceof AddPoiCallback) {
            commonPoiView = (AddPoiCallback) baseView;
        }
        Observer<AddPoi> observer = new Observer<AddPoi>() {
            @Override
            public void onSubscribe(Disposable d) {
                disposables.add(d);
            }

            @Override
            public void onNext(AddPoi addPoi) {
                handleAddPoi(addPoi);
            }

            @Override
            public void onError(Throwable throwable) {
                ToastUtils.logError("message", "添加/更新常去地点出错：" + throwable.getMessage());
                if (commonPoiView != null) {
                    commonPoiView.onPoiAddFailed(throwable);
                }
            }

            @Override
            public void onComplete() {

            }

            public void handleAddPoi(AddPoi addPoi) {
                if (addPoi == null || addPoi.getCode() != 0) {
                    if (commonPoiView != null) {
                        commonPoiView.onPoiAddFailed(new Throwable("添加/更新常去地点出错"));
                    }

                } else {
                    if (commonPoiView != null) {
                        commonPoiView.onPoiAdded(addPoi);
                    }
                }
            }
        };

        ApiClient.appService.addCommonPoi(newPoi)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * The entry in UserProfile.getFreLocations(), the list filled by loadCommonPois, is found by
     * poiID; position is not used.
     */
    public void deleteCommonPoi(String poiID, int position) {
        if (deleteCommonPoiView == null && baseView != null && baseView instanceof DeletePoiCallback) {
            deleteCommonPoiView = (DeletePoiCallback) baseView;
        }
        Observer<DeletePoi> observer = new Observer<DeletePoi>() {
            @Override
            public void onSubscribe(Disposable d) {
                disposables.add(d);
            }

            @Override
            public void onNext(DeletePoi deletePoi) {
                handleDeletePoi(deletePoi);
            }

            @Override
            public void onError(Throwable throwable) {
                ToastUtils.logError("message", "删除常去地点出错：" + throwable.getMessage());
                if (deleteCommonPoiView != null) {
                    deleteCommonPoiView.onPoiDeleteFailed(throwable);
                }
            }

            @Override
            public void onComplete() {

            }

            public void handleDeletePoi(DeletePoi deletePoi) {
                // As in deletePoi, and unlike deleteTravel, the cached entry is removed only for
                // code 0, and found by its id. A failed delete leaves the list untouched.
                if (deletePoi == null || deletePoi.getCode() != 0) {
                    if (deleteCommonPoiView != null) {
                        deleteCommonPoiView.onPoiDeleteFailed(new Throwable("删除常去地点出错"));
                    }

                } else {
                    removePoi(UserProfile.getInstance().getFreLocations(), poiID);
                    if (deleteCommonPoiView != null) {
                        deleteCommonPoiView.onPoiDeleted(deletePoi);
                    }
                }
            }
        };

        // poiID goes to the server, and the same id later finds the cached entry in the handler.
        // If loadCommonPois has not filled the list first, getFreLocations may have nothing to
        // match.
        ApiClient.appService.deleteCommonPoi(poiID)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }
}
