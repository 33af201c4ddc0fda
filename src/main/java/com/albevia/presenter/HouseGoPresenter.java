/*
 * Sends HouseGo device-management requests through ApiClient.HouseGoService: uploading a device,
 * listing a phone's devices, listing a device's users, sharing, accepting a connection, removing a
 * user or a device, and fetching the latest device version. It follows the pattern of
 * HouseGoDataPresenter. Each method lazily casts the constructor's BaseMarker to one callback
 * interface and caches it, subscribes an Observer that runs on the io scheduler and reports on the
 * main thread, and registers the subscription in a shared CompositeDisposable. Only the list,
 * users and version requests check the response code. The other requests pass every received
 * response to their success callback.
 */
package com.albevia.presenter;

import com.albevia.base.BaseMarker;
import com.albevia.contract.HouseGoCallback;
import com.albevia.model.config.ApiClient;
import com.albevia.model.entity.HouseGo;
import com.albevia.model.response.DeleteHgResponse;
import com.albevia.model.response.HgVersionInfo;
import com.albevia.model.response.HouseGoPost;
import com.albevia.model.response.HouseGoUsers;
import com.albevia.model.response.HouseGoes;
import com.albevia.util.ToastUtils;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class HouseGoPresenter {

    /**
     * The view must implement the callback interface of each request method that is called;
     * otherwise that method throws RuntimeException before sending anything.
     */
    private BaseMarker view;

    // 各种回调接口
    private HouseGoCallback.HouseGoUpdateCallback shareHouseGoView;
    /**
     * Field names follow the request, not the interface. acceptHouseGoView holds the
     * HouseGoPostCallback, deleteHouseGoUserView holds the DeleteHgErrorCallback, and houseGoView
     * holds the HouseGoDetailCallback used by uploadHouseGo. Each field stays null until its
     * method first runs.
     */
    private HouseGoCallback.HouseGoPostCallback acceptHouseGoView;
    private HouseGoCallback.DeleteHgErrorCallback deleteHouseGoUserView;
    private HouseGoCallback.DeleteHgCallback deleteHouseGoView;
    private HouseGoCallback.HgVersionCallback lastDeviceVersionView;
    private HouseGoCallback.HouseGoDetailCallback houseGoView;
    private HouseGoCallback.HouseGoListCallback ownHouseGoView;
    private HouseGoCallback.HouseGoUsersCallback houseGoUserView;

    // 错误和信息TAG
    private final String errorTag = "hgError";
    /**
     * errorTag marks logError output for failed requests, and infoTag marks the logDebug line
     * written for each response received.
     */
    private final String infoTag = "message";

    /**
     * 管理所有订阅的Disposable
     */
    private CompositeDisposable disposables;

    /**
     * The view's interfaces are not checked here; each request method checks the one it needs on
     * its first call.
     */
    public HouseGoPresenter(BaseMarker baseView) {
        view = baseView;
        initDisposables();
    }

    /**
     * Double-checked creation that locks on the ApiPresenter class object, the same lock
     * HouseGoDataPresenter takes. It is called only from the constructor, so every observer can
     * add to disposables without a null check.
     */
    private void initDisposables() {
        if (disposables == null) {
            synchronized (ApiPresenter.class) {
                if (disposables == null) {
                    disposables = new CompositeDisposable();
                }
            }
        }
    }


    /**
     * 上传HouseGo信息
     */
    public void uploadHouseGo(final HouseGo houseGo) {
        // On the first call the view is cast to HouseGoDetailCallback and cached. A null view or
        // any other type throws here.
        if (houseGoView == null) {
            if (view != null && view instanceof HouseGoCallback.HouseGoDetailCallback) {
                houseGoView = (HouseGoCallback.HouseGoDetailCallback) view;
            } else {
                throw new RuntimeException("houseGoView转义失败");
            }
        }

        // The subscription is registered in onSubscribe so that dispose() can cancel the upload.
        // Once the composite is disposed, a new subscription is disposed as soon as it is added.
        final Observer observer = new Observer<HouseGoPost>() {
            @Override
            public void onSubscribe(Disposable d) {
                disposables.add(d);
            }

            @Override
            public void onNext(HouseGoPost houseGoPost) {
                handlePost(houseGoPost);
            }

            @Override
            public void onError(Throwable e) {
                ToastUtils.logError(errorTag, "上传HouseGo信息出错：" + e.getMessage());
                // The HouseGo that was sent is handed back with the error so the view can tell
                // which entry failed. The anonymous class can reach it because the parameter is
                // final.
                houseGoView.onHouseGoDetailFailed(e, houseGo);
            }

            @Override
            public void onComplete() {
                // no-op
            }

            public void handlePost(HouseGoPost post) {
                ToastUtils.logDebug(infoTag, "HouseGo上传信息：" + post);
                // There is no code check, so any body received, whatever its code, goes to
                // onHouseGoDetailLoaded, and the view must inspect the HouseGoPost itself.
                houseGoView.onHouseGoDetailLoaded(post);
            }
        };

        // 发起请求
        ApiClient.HouseGoService.postHouseGo(houseGo)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(observer);
    }


    /**
     * 获取HouseGo设备列表
     */
    public void loadOwnHouseGoes(String basePhone) {
        // Caches the view as HouseGoListCallback on the first call, and throws if it is not one.
        if (ownHouseGoView == null) {
            if (view != null && view instanceof HouseGoCallback.HouseGoListCallback) {
                ownHouseGoView = (HouseGoCallback.HouseGoListCallback) view;
            } else {
                throw new RuntimeException("ownHouseGoView转义失败");
            }
        }

        final Observer observer = new Observer<HouseGoes>() {
            @Override
            public void onSubscribe(Disposable d) {
                disposables.add(d);
            }

            @Override
            public void onNext(HouseGoes houseGoes) {
                handleGoes(houseGoes);
            }

            @Override
            public void onError(Throwable e) {
                ToastUtils.logError(errorTag, "HouseGo获取设备列表错误：" + e.getMessage());
                ownHouseGoView.onHouseGoesFailed(e);
            }

            @Override
            public void onComplete() {
                // no-op
            }

            public void handleGoes(HouseGoes goes) {
                ToastUtils.logDebug(infoTag, "HouseGo获取设备列表：" + goes);
                // Success requires a non-null body with code 0. For example, a code of 2 is
                // reported through onHouseGoesFailed with a new Throwable instead of the body.
                if (goes != null && goes.getCode() == 0) {
                    ownHouseGoView.onHouseGoesLoaded(goes);
                } else {
                    ownHouseGoView.onHouseGoesFailed(new Throwable("HouseGo 获取列表数据失败"));
                }
            }

        };

        // 发起请求
        ApiClient.HouseGoService.getHouseGoes(basePhone)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(observer);
    }

    /**
     * 获取指定deviceId下的所有HouseGo信息
     */
    public void loadHouseGoUsers(String deviceId) {
        // Lazily casts the view to HouseGoUsersCallback, and throws if it does not implement that
        // interface.
        if (houseGoUserView == null) {
            if (view != null && view instanceof HouseGoCallback.HouseGoUsersCallback) {
                houseGoUserView = (HouseGoCallback.HouseGoUsersCallback) view;
            } else {
                throw new RuntimeException("houseGoUserView转义失败");
            }
        }

        final Observer observer = new Observer<HouseGoUsers>() {
            @Override
            public void onSubscribe(Disposable d) {
                disposables.add(d);
            }

            @Override
            public void onNext(HouseGoUsers houseGoUsers) {
                handleUsers(houseGoUsers);
            }

            @Override
            public void onError(Throwable e) {
                ToastUtils.logError(errorTag, "获取指定deviceId下的所有HouseGo失败：" + e.getMessage());
                houseGoUserView.onUsersFailed(e);
            }

            @Override
            public void onComplete() {
                // no-op
            }

            public void handleUsers(HouseGoUsers users) {
                ToastUtils.logDebug(infoTag, "指定deviceId下的所有HouseGo信息：" + users);
                // Like the device list, only code 0 reaches onUsersLoaded, while null or any other
                // code becomes onUsersFailed.
                if (users != null && users.getCode() == 0) {
                    houseGoUserView.onUsersLoaded(users);
                } else {
                    houseGoUserView.onUsersFailed(new Throwable("获取指定deviceId下HouseGo信息错误"));
                }
            }

        };

        // 发起请求
        ApiClient.HouseGoService.getHouseGoUsers(deviceId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(observer);
    }

    /**
     * 分享HouseGo
     */
    public void shareHouseGo(String deviceId, String basePhone, String targetPhone) {
        // Caches the view as HouseGoUpdateCallback. deviceId, basePhone and targetPhone go to
        // shareHouseGo in that order.
        if (shareHouseGoView == null) {
            if (view != null && view instanceof HouseGoCallback.HouseGoUpdateCallback) {
                shareHouseGoView = (HouseGoCallback.HouseGoUpdateCallback) view;
            } else {
                throw new RuntimeException("shareHouseGoView转义失败");
            }
        }

        final Observer observer = new Observer<HouseGoPost>() {
            @Override
            public void onSubscribe(Disposable d) {
                disposables.add(d);
            }

            @Override
            public void onNext(HouseGoPost houseGoPost) {
                handlePost(houseGoPost);
            }

            @Override
            public void onError(Throwable e) {
                ToastUtils.logError(errorTag, "分享HouseGo出错：" + e.getMessage());
                shareHouseGoView.onHouseGoUpdateFailed(e);
            }

            @Override
            public void onComplete() {
                // no-op
            }

            public void handlePost(HouseGoPost post) {
                ToastUtils.logDebug(infoTag, "分享HouseGo返回信息：" + post);
                // No code check is made, so every received HouseGoPost is passed to
                // onHouseGoUpdated, and only transport errors reach onHouseGoUpdateFailed.
                shareHouseGoView.onHouseGoUpdated(post);
            }

        };

        // 发起请求
        ApiClient.HouseGoService.shareHouseGo(deviceId, basePhone, targetPhone)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(observer);
    }

    /**
     * HouseGo同意连接
     */
    public void acceptHouseGoConnection(String deviceId, String basePhone, String deviceToken) {
        // Caches the view as HouseGoPostCallback. deviceId, basePhone and deviceToken go to
        // acceptHouseGo in that order.
        if (acceptHouseGoView == null) {
            if (view != null && view instanceof HouseGoCallback.HouseGoPostCallback) {
                acceptHouseGoView = (HouseGoCallback.HouseGoPostCallback) view;
            } else {
                throw new RuntimeException("acceptHouseGoView转义失败");
            }
        }

        final Observer observer = new Observer<HouseGoPost>() {
            @Override
            public void onSubscribe(Disposable d) {
                disposables.add(d);
            }

            @Override
            public void onNext(HouseGoPost houseGoPost) {
                handlePost(houseGoPost);
            }

            @Override
            public void onError(Throwable e) {
                ToastUtils.logError(errorTag, "HouseGo同意连接接口错误：" + e.getMessage());
                acceptHouseGoView.onHouseGoPostFailed(e);
            }

            @Override
            public void onComplete() {
                // no-op
            }

            public void handlePost(HouseGoPost post) {
                ToastUtils.logDebug(infoTag, "HouseGo统一连接返回信息：" + post);
                // The response goes straight to onHouseGoPosted whatever its code, so the view
                // decides whether the connection was accepted.
                acceptHouseGoView.onHouseGoPosted(post);
            }

        };

        // 发起请求
        ApiClient.HouseGoService.acceptHouseGo(deviceId, basePhone, deviceToken)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(observer);
    }

    /**
     * 删除HouseGo用户
     */
    public void deleteHouseGoUser(String deviceId, String basePhone, String operPhone) {
        // Caches the view as DeleteHgErrorCallback. That interface receives both outcomes:
        // onDeleteHgDone for a response and onDeleteHgError for a failed request.
        if (deleteHouseGoUserView == null) {
            if (view != null && view instanceof HouseGoCallback.DeleteHgErrorCallback) {
                deleteHouseGoUserView = (HouseGoCallback.DeleteHgErrorCallback) view;
            } else {
                throw new RuntimeException("deleteHouseGoUserView转义失败");
            }
        }

        final Observer observer = new Observer<DeleteHgResponse>() {
            @Override
            public void onSubscribe(Disposable d) {
                disposables.add(d);
            }

            @Override
            public void onNext(DeleteHgResponse deleteHgResponse) {
                handleResponse(deleteHgResponse);
            }

            @Override
            public void onError(Throwable e) {
                ToastUtils.logError(errorTag, "删除HouseGo用户失败：" + e.getMessage());
                deleteHouseGoUserView.onDeleteHgError(e);
            }

            @Override
            public void onComplete() { /*no-op*/ }

            public void handleResponse(DeleteHgResponse response) {
                ToastUtils.logDebug(infoTag, "删除HouseGo用户信息：" + response);
                // Every received DeleteHgResponse goes to onDeleteHgDone without a code check.
                deleteHouseGoUserView.onDeleteHgDone(response);
            }
        };

        // 发起请求
        ApiClient.HouseGoService.deleteHouseGoUser(deviceId, basePhone, operPhone)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(observer);
    }

    /**
     * 删除HouseGo设备
     */
    public void deleteHouseGoDevice(String deviceId, String basePhone) {
        // Uses its own callback type, DeleteHgCallback, even though the response type matches user
        // removal, so a view can implement device deletion without user deletion.
        if (deleteHouseGoView == null) {
            if (view != null && view instanceof HouseGoCallback.DeleteHgCallback) {
                deleteHouseGoView = (HouseGoCallback.DeleteHgCallback) view;
            } else {
                throw new RuntimeException("deleteHouseGoView转义失败");
            }
        }

        final Observer observer = new Observer<DeleteHgResponse>() {
            @Override
            public void onSubscribe(Disposable d) {
                disposables.add(d);
            }

            @Override
            public void onNext(DeleteHgResponse deleteHgResponse) {
                handleResponse(deleteHgResponse);
            }

            @Override
            public void onError(Throwable e) {
                ToastUtils.logError(errorTag, "删除HouseGo设备出错：" + e.getMessage());
                deleteHouseGoView.onDeleteHgFailure(e);
            }

            @Override
            public void onComplete() { /*no-op*/ }

            public void handleResponse(DeleteHgResponse response) {
                ToastUtils.logDebug(infoTag, "删除HouseGo设备返回信息：" + response);
                // Any body received is reported as onDeleteHgSuccess; only an onError path
                // produces onDeleteHgFailure.
                deleteHouseGoView.onDeleteHgSuccess(response);
            }
        };

        // 发起请求
        ApiClient.HouseGoService.deleteHouseGo(deviceId, basePhone)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(observer);
    }

    /**
     * 获取HouseGo的最新版本信息
     */
    public void loadLastDeviceVersion() {
        // Takes no arguments. On the first call the view is cast to HgVersionCallback, and the
        // method throws when the view lacks it.
        if (lastDeviceVersionView == null) {
            if (view != null && view instanceof HouseGoCallback.HgVersionCallback) {
                lastDeviceVersionView = (HouseGoCallback.HgVersionCallback) view;
            } else {
                throw new RuntimeException("houseGoLastDeviceVersionView转义失败");
            }
        }

        final Observer observer = new Observer<HgVersionInfo>() {

            @Override
            public void onSubscribe(Disposable d) {
                disposables.add(d);  // 将Disposable添加到集合中进行管理
            }

            @Override
            public void onNext(HgVersionInfo hgVersionInfo) {
                // 处理返回的HouseGo版本信息
                handleInfo(hgVersionInfo);
            }

            @Override
            public void onError(Throwable e) {
                // 处理请求失败的异常信息
                ToastUtils.logError(errorTag, "获取HouseGo版本失败：" + e.getMessage());
                lastDeviceVersionView.onVersionFailed(e);
            }

            @Override
            public void onComplete() {
                // no-op
            }

            public void handleInfo(HgVersionInfo info) {
                ToastUtils.logDebug(infoTag, "获取HouseGo版本信息：" + info);
                // Code 0 goes to onVersionLoaded; a null body or any other code goes to
                // onVersionFailed with a new Throwable.
                if (info != null && info.getCode() == 0) {
                    lastDeviceVersionView.onVersionLoaded(info);
                } else {
                    lastDeviceVersionView.onVersionFailed(new Throwable("获取HouseGo版本信息出错"));
                }
            }

        };

        // 发起请求
        ApiClient.HouseGoService.getLastDeviceVersion()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(observer);
    }

    /**
     * Cancels all outstanding requests, and a second call does nothing. Requests started after
     * this are disposed on subscription, so the presenter should not be used again once disposed.
     */
    public void dispose() {
        // 取消所有订阅
        if (disposables != null && !disposables.isDisposed()) {
            disposables.dispose();
        }
    }

}
