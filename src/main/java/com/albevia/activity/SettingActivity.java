/*
 * Shows the device settings screen, sends taps to the other settings screens, and runs a firmware
 * update over the device's Bluetooth link. On creation it gets the device's firmware version, from
 * a cached value or by querying the device. When the stored version compares higher, it shows an
 * update badge, and later taps use that badge to decide whether an update is allowed. An update
 * downloads the image on a worker thread, performs a handshake, cuts the image into 128-byte
 * packets and sends them one at a time, with each reply choosing the next step. Two handlers
 * created on the main thread drive this chain: packetHandler steps through the packets and
 * resultHandler handles start, success and failure, and both read the shared packetIndex,
 * packetCount, retryCount and updating fields.
 */
package com.albevia.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import com.albevia.AlbeViaApplication;
import com.albevia.R;
import com.albevia.base.BaseActivity;
import com.albevia.util.BluetoothHelper;
import com.albevia.util.CommonUtils;
import com.albevia.util.StatusBarUtils;
import com.albevia.util.ToastUtils;
import com.albevia.util.UserProfile;
import com.albevia.model.entity.HouseGoOperate;
import com.albevia.presenter.ApiPresenter;
import com.albevia.view.custom.MyProgressDialog;
import com.albevia.view.fragment.CustomDialogFragment;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class SettingActivity extends BaseActivity {

    @BindView(R.id.ll_blesettitle)
    public LinearLayout llBleTitle;
    @BindView(R.id.rl_back)
    public RelativeLayout rlBack;
    @BindView(R.id.tv_headLine)
    public TextView tvHeadLine;
    @BindView(R.id.rl_setMyDevice)
    public RelativeLayout rlSetMyDevice;
    @BindView(R.id.rl_setNight)
    public RelativeLayout rlSetNight;
    @BindView(R.id.rl_setLight)
    public RelativeLayout rlSetLight;
    @BindView(R.id.rl_setMode)
    public RelativeLayout rlSetMode;
    @BindView(R.id.rl_setWifi)
    public RelativeLayout rlSetWifi;
    @BindView(R.id.iv_otaToast)
    public ImageView ivOtaToast;
    @BindView(R.id.rl_otaUpdate)
    public RelativeLayout rlOtaUpdate;

    private CustomDialogFragment dialogFragment;
    private MyProgressDialog loadingDialog;
    private BluetoothHelper bluetoothHelper;
    private final String logTag = "housegooperate";

    /**
     * resultHandler takes what=1 (download done, start handshake), 2 (download failed), 3 (update
     * succeeded) and 4 (update failed, reason in obj). packetHandler takes 1 (next packet), 2
     * (resend current packet) and 3 (send end-of-transfer).
     */
    private Handler resultHandler, packetHandler;
    /**
     * Whole firmware image as downloaded, held in memory until preparePackets splits it.
     */
    private byte[] firmwareData;
    private final String testFirmwareUrl = "http://test.firmware.example/test/houseGo/HuoseGo.bin";
    private final String firmwareUrl = "http://www.firmware.example/public/housego/HuoseGo.bin";
    private ProgressDialog progressDialog;
    /**
     * packetIndex is the packet in flight and also its on-air sequence number; handshake resets
     * both it and retryCount before each transfer.
     */
    private int packetIndex = 0, packetCount = 0, retryCount = 0;
    /**
     * Built by preparePackets; every entry is exactly packetSize bytes.
     */
    private List<byte[]> packets;
    /**
     * True from the start of the download until resultHandler reports success or failure; while
     * true, onKeyDown swallows the back key.
     */
    private boolean updating = false;

    /**
     * Single-byte control codes used to frame packets and to read the device's replies to them.
     */
    private final byte cmdSoh = 0x01, cmdEot = 0x04, cmdAck = 0x06, cmdNak = 0x15, cmdCan = 0x18, cmdSub = 0x1A;
    private final int packetSize = 128;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        ButterKnife.bind(this);
        StatusBarUtils.setStatusBarColor(llBleTitle, Color.parseColor("#212428"));
        tvHeadLine.setText("设置");
        // The helper is shared application-wide, so the per-device operate object it returns can
        // be cached and updated by other screens too.
        bluetoothHelper = AlbeViaApplication.bluetoothHelper;

        loadingDialog = new MyProgressDialog(SettingActivity.this);

        // Registers this screen in a shared list; onDestroy removes it again so the list does not
        // keep a finished activity.
        UserProfile.getInstance().addSettingAct(SettingActivity.this);

        // Must run after ButterKnife.bind, because it may set the visibility of ivOtaToast.
        checkVersion();

        initProgressDialog();

        // Handler() with no Looper binds to the calling thread, which is the main thread here, so
        // these cases can touch dialogs and views even when the messages come from worker or
        // Bluetooth callbacks.
        resultHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 1:
                        handshake();
                        break;
                    case 2:
                        // Each terminal case clears updating and closes both dialogs, so back
                        // navigation works again after any outcome.
                        updating = false;
                        if (loadingDialog.isShowing()) loadingDialog.dismiss();
                        progressDialog.dismiss();
                        if (CommonUtils.isNetworkConnected())
                            ToastUtils.showToast("解析文件出错，请重试！", true);
                        else
                            ToastUtils.showToast("当前没有网络，请尝试连接网络后重试！", true);
                        break;
                    case 3:
                        updating = false;
                        if (loadingDialog.isShowing()) loadingDialog.dismiss();
                        progressDialog.dismiss();
                        // Records the stored version as the device's current one and hides the
                        // badge, so a second tap now reports the device as up to date.
                        bluetoothHelper.getOperate(UserProfile.getInstance().getHousegoId())
                                .setVersionId(CommonUtils.housegoStore.getString("hgversion"));
                        ivOtaToast.setVisibility(View.GONE);
                        ToastUtils.showToast("升级完成", true);
                        break;
                    case 4:
                        updating = false;
                        if (loadingDialog.isShowing()) loadingDialog.dismiss();
                        progressDialog.dismiss();
                        ToastUtils.showToast("升级失败：" + msg.obj.toString(), true);
                        ToastUtils.logDebug(logTag, "出错信息：" + msg.obj.toString());
                        break;
                    default:
                        break;
                }
            }
        };

        packetHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                ToastUtils.logDebug(logTag, "handler执行。。");

                switch (msg.what) {
                    // After an ACK, moves to the next packet; sendPacket has already checked that
                    // this is not the last one.
                    case 1:
                        packetIndex++;
                        sendPacket(packets.get(packetIndex));
                        break;
                    // After a NAK, resends the same packet without changing packetIndex.
                    case 2:
                        sendPacket(packets.get(packetIndex));
                        break;
                    case 3:
                        sendEndOfTransfer();
                        break;
                }
            }
        };
    }

    private void initProgressDialog() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setMax(100);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setCancelable(false);
    }

    /**
     * Every bound view routes here; the switch picks the screen from the view id.
     */
    @OnClick({R.id.rl_back, R.id.rl_setMyDevice, R.id.rl_setNight, R.id.rl_setLight, R.id.rl_setMode, R.id.rl_setWifi, R.id.rl_otaUpdate})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.rl_setMyDevice:
                startActivity(new Intent(SettingActivity.this, MyDeviceActivity.class));
                break;
            case R.id.rl_setNight:
                startActivity(new Intent(SettingActivity.this, NightModeActivity.class));
                break;
            case R.id.rl_setLight:
                startActivity(new Intent(SettingActivity.this, LightManagerActivity.class));
                break;
            case R.id.rl_setMode:
                startActivity(new Intent(SettingActivity.this, ModeManagerActivity.class));
                break;
            case R.id.rl_setWifi:
                Intent wifiIntent = new Intent(SettingActivity.this, ConnectWiFiActivity.class);
                wifiIntent.putExtra("connect_from", true);
                startActivity(wifiIntent);
                break;
            case R.id.rl_otaUpdate:
                // Update availability is read from the badge set by checkVersion, so until the
                // device's version is known the update is reported as unavailable.
                if (!isUpdateAvailable()) {
                    ToastUtils.showToast("当前HouseGo已经是最新版本~", true);
                } else {
                    // Creates a new confirmation dialog only when none is showing, so repeated
                    // taps do not stack dialogs.
                    if (dialogFragment == null || dialogFragment.getDialog() == null || !dialogFragment.getDialog().isShowing()) {
                        dialogFragment = CustomDialogFragment.newInstance(1, "确定要进行固件升级吗？", null, "确定", "取消", 0, new CustomDialogFragment.ButtonClickListener() {
                            @Override
                            public void onButtonClick(View v) {
                                startFirmwareDownload();
                                dialogFragment.getDialog().dismiss();
                            }
                        }, new CustomDialogFragment.ButtonClickListener() {
                            @Override
                            public void onButtonClick(View v) {
                                dialogFragment.getDialog().dismiss();
                            }
                        });
                        dialogFragment.show(getSupportFragmentManager(), "updateota");
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * A cached version is compared right away. Otherwise the device is queried with hardwareQuery;
     * the last field of a reply with the expected field count is taken as the version and cached
     * on the operate object, so later visits skip the query. If no operate object is found,
     * nothing happens and the badge stays hidden.
     */
    private void checkVersion() {
        HouseGoOperate houseGoOperate = bluetoothHelper.getOperate(UserProfile.getInstance().getHousegoId());
        if (houseGoOperate != null) {
            if (!TextUtils.isEmpty(houseGoOperate.getVersionId())) {
                // A positive result from comparing the stored version against the device's version
                // shows the badge.
                if (ApiPresenter.compareVersionNames(CommonUtils.housegoStore.getString("hgversion"), houseGoOperate.getVersionId()) > 0)
                    ivOtaToast.setVisibility(View.VISIBLE);
            } else {
                houseGoOperate.writeCommend(CommonUtils.hardwareQuery, new HouseGoOperate.WriteCallback() {
                    @Override
                    public void onSuccess(String result) {
                        if (CommonUtils.hasExpectedFieldCount(CommonUtils.hardwareQuery, result)) {
                            List<String> vals = CommonUtils.splitQuery(result);
                            String value = vals.get(vals.size() - 1);
                            ToastUtils.logDebug("hosuegoversion", "设备获取的版本号为：" + value);
                            if (ApiPresenter.compareVersionNames(CommonUtils.housegoStore.getString("hgversion"), value) > 0)
                                ivOtaToast.setVisibility(View.VISIBLE);
                            houseGoOperate.setVersionId(value);
                        }
                    }

                    @Override
                    public void onError(Exception e) {

                    }
                });
            }
        }
    }

    private boolean isUpdateAvailable() {
        return ivOtaToast.getVisibility() == View.VISIBLE ? true : false;
    }

    /**
     * The blocking OkHttp execute runs on a new thread because network access is not allowed on
     * the main thread. The outcome goes back to the main thread through resultHandler: what=1 on
     * success, what=2 on an IOException.
     */
    private void startFirmwareDownload() {
        progressDialog.show();
        updating = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                OkHttpClient client = new OkHttpClient();
                ToastUtils.logDebug(logTag, "获取路径为：" + firmwareUrl);
                Request request = new Request.Builder().url(firmwareUrl).build();
                try {
                    okhttp3.Response response = client.newCall(request).execute();
                    // Reads the whole response body into memory at once, and the HTTP status is
                    // not checked before doing so.
                    firmwareData = response.body().bytes();
                    Message msg = new Message();
                    msg.what = 1;
                    resultHandler.sendMessage(msg);
                    ToastUtils.logDebug(logTag, "接收到的数据为：" + firmwareData.length);
                } catch (IOException e) {
                    ToastUtils.logDebug(logTag, "错误：" + e.getMessage());
                    Message msg = new Message();
                    msg.what = 2;
                    resultHandler.sendMessage(msg);
                }
            }
        }).start();
    }

    /**
     * Handshake before transfer: send hardwareInitQuery, then the raw byte '$', and go on only if
     * the reply to '$' contains "C". Any error or a missing C posts what=4 with a reason, which
     * ends the update.
     */
    private void handshake() {
        retryCount = 0;
        packetIndex = 0;
        HouseGoOperate houseGoOperate = bluetoothHelper.getOperate(UserProfile.getInstance().getHousegoId());
        if (houseGoOperate == null) {
            Message msg = new Message();
            msg.what = 4;
            msg.obj = "没有找到代理";
            resultHandler.sendMessage(msg);
        } else {
            houseGoOperate.writeCommend(CommonUtils.hardwareInitQuery, new HouseGoOperate.WriteCallback() {
                @Override
                public void onSuccess(String result) {
                    bluetoothHelper.getOperate(UserProfile.getInstance().getHousegoId())
                            .writebuffCommend("$".getBytes(), new HouseGoOperate.WriteCallback() {
                        @Override
                        public void onSuccess(String result) {
                            if (result.contains("C"))
                                preparePackets();
                            else {
                                Message msg = new Message();
                                msg.what = 4;
                                msg.obj = "没有收到C";
                                resultHandler.sendMessage(msg);
                            }
                        }

                        @Override
                        public void onError(Exception e) {
                            Message msg = new Message();
                            msg.what = 4;
                            msg.obj = e.getMessage();
                            resultHandler.sendMessage(msg);
                        }
                    });
                }

                @Override
                public void onError(Exception e) {
                    Message msg = new Message();
                    msg.what = 4;
                    msg.obj = e.getMessage();
                    resultHandler.sendMessage(msg);
                }
            });
        }
    }

    // Splits the firmware into 128-byte packets; the tail of the last packet is filled with cmdSub.
    private void preparePackets() {
        byte[] bf = new byte[firmwareData.length];
        System.arraycopy(firmwareData, 0, bf, 0, firmwareData.length);
        // Example: a 300-byte image gives 300/128 = 2 with remainder 44, so count becomes 3. The
        // third packet holds 44 data bytes followed by 84 bytes of cmdSub.
        int remainder = bf.length % packetSize;
        int count = bf.length / packetSize;
        if (remainder != 0) count++;
        packetCount = count;

        packets = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            byte[] packet = new byte[packetSize];
            if (bf.length - i * packetSize >= packetSize) {
                System.arraycopy(bf, i * packetSize, packet, 0, packetSize);
            } else {
                System.arraycopy(bf, i * packetSize, packet, 0, bf.length - i * packetSize);
                for (int j = bf.length - i * packetSize; j < packetSize; j++) {
                    packet[j] = cmdSub;
                }
            }
            packets.add(packet);
        }

        // The first packet is sent directly; every later send goes through packetHandler from the
        // reply callbacks.
        sendPacket(packets.get(packetIndex));
    }

    /**
     * Frame layout is 133 bytes: SOH, sequence byte, its complement (255 minus the sequence), 128
     * data bytes, then the CRC with the high byte first. The device's first reply byte picks the
     * next step: ACK advances or ends the transfer, NAK resends, and any other byte aborts.
     */
    private void sendPacket(byte[] packet) {
        // Progress counts packets sent before this one, e.g. 5 of 10 gives 0.5, then 50. It
        // therefore shows less than 100 on the last packet and closes at success.
        float progressRatio = ((float) packetIndex / packetCount);
        int result = (int) (progressRatio * 100);
        ToastUtils.logDebug(logTag, "当前------------------------------------:" + packetIndex + "------" + packetCount + "------" + progressRatio + "-------" + result);
        progressDialog.setProgress(result);
        byte[] p1 = new byte[]{cmdSoh};
        // The cast keeps only the low 8 bits, so packet 256 is sent as sequence 0, and its
        // complement 255-256 = -1 is cast to 0xFF.
        byte[] p2 = new byte[]{(byte) (packetIndex)};
        byte[] p3 = new byte[]{(byte) (255 - packetIndex)};
        int crc = crc16(packet, 128);
        byte[] p5 = new byte[2];
        p5[1] = (byte) (crc & 0x00ff);
        p5[0] = (byte) (crc >> 8);
        byte[] commandSend = CommonUtils.concatBytes(CommonUtils.concatBytes(CommonUtils.concatBytes(CommonUtils.concatBytes(p1, p2), p3), packet), p5);
        bluetoothHelper.getOperate(UserProfile.getInstance().getHousegoId()).writebuffCommend(commandSend, new HouseGoOperate.WriteCallback() {
            @Override
            public void onSuccess(String result) {
                ToastUtils.logDebug(logTag, "收到返回：" + result + "---当前发送到第：" + packetIndex);
                // Only the first byte of the reply string is inspected.
                byte replyCode = result.getBytes()[0];
                if (replyCode == cmdAck) {
                    // The last packet is index packetCount-1, so its ACK leads to end-of-transfer
                    // instead of another packet.
                    if (packetIndex >= (packetCount - 1)) {
                        ToastUtils.logDebug(logTag, "发送完毕：" + packetIndex);
                        Message msg = new Message();
                        msg.what = 3;
                        packetHandler.sendMessage(msg);
                    } else {
                        ToastUtils.logDebug(logTag, "正确：" + replyCode);
                        retryCount = 0;
                        Message msg = new Message();
                        msg.what = 1;
                        packetHandler.sendMessage(msg);
                    }
                } else if (replyCode == cmdNak) {
                    // retryCount allows three resends of one packet; a fourth NAK aborts with
                    // what=4. An ACK resets the counter for the next packet.
                    if (retryCount < 3) {
                        ToastUtils.logDebug(logTag, "错误：" + replyCode);
                        retryCount++;
                        Message msg = new Message();
                        msg.what = 2;
                        packetHandler.sendMessage(msg);
                    } else {
                        retryCount = 0;
                        Message msg = new Message();
                        msg.what = 4;
                        msg.obj = "写次数过多：" + replyCode;
                        resultHandler.sendMessage(msg);
                    }
                } else {
                    retryCount = 0;
                    Message msg = new Message();
                    msg.what = 4;
                    msg.obj = "返回码错误：" + replyCode;
                    resultHandler.sendMessage(msg);
                }
            }

            @Override
            public void onError(Exception e) {
                Message msg = new Message();
                msg.what = 4;
                msg.obj = e.getMessage();
                resultHandler.sendMessage(msg);
            }
        });
    }


    // CRC-16 with polynomial 0x1021 and initial value 0 over the first len bytes.
    private int crc16(byte[] bytes, int len) {
        int crc16 = 0x0;

        int i = 0;
        // The CRC covers exactly len bytes from index 0; sendPacket always passes 128, the full
        // padded packet.
        while (--len >= 0) {
            crc16 = crc16 ^ bytes[i++] << 8;
            System.out.println("len==>" + len + "===========>" + crc16);
            int j = 8;
            // Eight passes per byte, one for each bit; j starts at 8 and the loop stops when --j
            // reaches 0.
            do {
                if ((crc16 & 0x8000) == 0x8000) {
                    crc16 = crc16 << 1 ^ 0x1021;
                } else {
                    crc16 = crc16 << 1;
                }
            } while (--j > 0);
            crc16 = crc16 & 0xffff;
        }
        return crc16;
    }

    /**
     * Sends a single EOT byte; an ACK reply posts what=3 to finish the update, and any other reply
     * or an error posts what=4.
     */
    private void sendEndOfTransfer() {
        byte[] commandSend = new byte[]{cmdEot};
        bluetoothHelper.getOperate(UserProfile.getInstance().getHousegoId()).writebuffCommend(commandSend, new HouseGoOperate.WriteCallback() {
            @Override
            public void onSuccess(String result) {
                byte replyCode = result.getBytes()[0];
                ToastUtils.logDebug(logTag, "返回成功~" + replyCode);
                if (replyCode == cmdAck) {
                    Message msg = new Message();
                    msg.what = 3;
                    resultHandler.sendMessage(msg);
                } else {
                    Message msg = new Message();
                    msg.what = 4;
                    msg.obj = "确认命令返回，但是返回码错误";
                    resultHandler.sendMessage(msg);
                }
            }

            @Override
            public void onError(Exception e) {
                Message msg = new Message();
                msg.what = 4;
                msg.obj = e.getMessage();
                resultHandler.sendMessage(msg);
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While an update is running, back presses are consumed, so the screen cannot be left in
        // the middle of a transfer.
        if (keyCode == KeyEvent.KEYCODE_BACK && updating) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the registration made in onCreate.
        UserProfile.getInstance().getSettingActList().remove(SettingActivity.this);
    }
}
