/*
 * Manages one Bluetooth LE device over GATT: it connects, discovers services, turns on
 * notifications and keeps the characteristic whose UUID matches CHARACTERIC_UUID, then runs
 * request/reply exchanges over it. A write is split into packets of at most 20 bytes. Only the
 * first packet is sent at once, and each later one is sent from onCharacteristicWrite after the
 * previous one succeeds. Replies arrive as notifications in onCharacteristicChanged and are
 * collected in notifyDataCache until the reply is complete or a timeout runnable fires, and then
 * receiveNotify hands the result to the stored WriteCallback. The state shared by these steps
 * (isBusy, writeMode, valuesList, the connection flags and the one-shot callbacks) allows one
 * exchange at a time, and writes fail until onServicesDiscovered has marked the device connected.
 * A URL check loop runs on top of these exchanges and retries after random delays while a retry
 * budget remains.
 */
package com.albevia.model.entity;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

import com.clj.fastble.data.ScanResult;
import com.albevia.AlbeViaApplication;
import com.albevia.model.config.ApiConstants;
import com.albevia.util.CommonUtils;
import com.albevia.util.ToastUtils;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.UUID;

/**
 * 用来管理HouseGo蓝牙设备
 */
public class HouseGoOperate {
	private final String TAG = "housegooperate";
	/**
	 * Bound to the main looper; runOnMainThread posts here, so callbacks raised from GATT events
	 * always reach the listener on the main thread.
	 */
	private Handler threadHandler = new Handler(Looper.getMainLooper());
	// 命令类型(0:文本命令   1:字节命令)
	private int writeMode = 0;
	private ScanResult scanResult;
	/**
	 * Assigned only in onServicesDiscovered, so writes are refused until discovery has finished,
	 * even after connectGatt has returned a handle.
	 */
	private BluetoothGatt mGatt;
	// 设备版本信息
	private String versionId;
	// 连接超时
	private long CONNECT_TIME_OUT = 10 * 1000;
	/**
	 * Overwritten before each exchange (3750 ms for text, 3000 ms for bytes) and counted from the
	 * moment the first packet is sent.
	 */
	private long notifyTimeout = 1850;
	/**
	 * Compared with UUID.toString(), which yields lowercase hex, so this string must stay
	 * lowercase to match.
	 */
	private final String CHARACTERIC_UUID = "00010203-0405-0607-0809-0a0b0c0d2b11";
	/**
	 * Chosen in findUseServiceOrChar; if more than one characteristic matches, the last one found
	 * wins.
	 */
	private BluetoothGattCharacteristic characteristic;
	private BluetoothGattCallback bluetoothGattCallback;
	private HouseGoGattCallback mBluetoothGattCallback;
	/**
	 * The standard Client Characteristic Configuration descriptor, written to make the device push
	 * notifications.
	 */
	private final UUID CLIENT_CHARACTIC_CONFIG_DESCRIPTOR_UUID = UUID
			.fromString("00002902-0000-1000-8000-00805f9b34fb");
	/**
	 * One-shot listener for the current connect attempt: each terminal event (success, failure,
	 * timeout, disconnect) calls it and then nulls it, so later events for the same attempt are
	 * ignored.
	 */
	private ServiceCallback mServiceCallback;
	// 是否正在连接
	private boolean isConnectting;
	// 连接成功状态
	private boolean isConnected;
	// 是否正在断开
	private boolean isDisconnecting;
	// 通知标志
	private boolean isNotify;
	// 是否忙了。
	private boolean isBusy;
	/**
	 * The last finished reply. writeBuffer resets it to empty when a new exchange starts.
	 */
	private String notifyData;
	/**
	 * Collects notification fragments for the exchange in progress and is copied into notifyData
	 * by receiveNotify.
	 */
	private String notifyDataCache;
	private DisconnectCallback disconnectCallback;
	private WriteCallback mWriteCallback;
	/**
	 * Outgoing packets of the current write; index 0 is the packet being sent and is removed only
	 * after its write is confirmed.
	 */
	private List<byte[]> valuesList;

	// 写入超时计时
	private Handler mTimeoutHandler;

	/**
	 * Events of one connect attempt, all delivered on the main thread.
	 */
	public interface ServiceCallback {
		void onScanning();

		void onConnecting();

		void onSuccess(HouseGoOperate houseGoOperate);

		void onConnectFail(Exception exception);

		void onDisConnected(int status, BluetoothGatt gatt);

		void onConnectTimeOut();

		void findNotifyError(BluetoothGatt gatt);
	}

	public interface DisconnectCallback {
		void onSuccess();

		void onFailed();
	}

	public interface WriteCallback {
		void onSuccess(String data);

		void onError(Exception exception);
	}

	/**
	 * new Handler() binds mUrlTimerHandler to the calling thread's looper, so the object must be
	 * built on a thread that has one; the URL retry budget starts at 5.
	 */
	public HouseGoOperate(ScanResult scanResult) {
		this.scanResult = scanResult;
		urlTryTimes = 5;
		mUrlTimerHandler = new Handler();
		getHouseGoGattCallback();
		bluetoothGattCallback = mBluetoothGattCallback;
	}

	/**
	 * If already connected, reports success at once without any GATT work; otherwise starts a new
	 * attempt with the given scan result.
	 */
	public synchronized void connect(ScanResult scanResult,
			final ServiceCallback serviceCallback) {

		if (!isConnected) {
			this.scanResult = scanResult;
			connectDevice(scanResult, serviceCallback);
		} else {
			serviceCallback.onSuccess(this);
			mServiceCallback = null;
		}

	}

	/**
	 * Text mode: a '#' is appended, and the reply is complete when a notification containing '#'
	 * arrives. Example: "abc" goes out as 4 bytes, "abc#", in one packet.
	 */
	public void writeCommend(String commend, final WriteCallback callBack) {
		writeMode = 0;
		notifyTimeout = 3750;
		write(commend + "#", callBack);
	}

	/**
	 * Byte mode: the bytes are sent unchanged, and the first non-empty notification completes the
	 * reply.
	 */
	public void writebuffCommend(byte[] bytes, final WriteCallback callBack) {
		writeMode = 1;
		notifyTimeout = 3000;
		writeBuffer(bytes, callBack);
	}

	public void readCommend(String commend) {

	}

	/**
	 * Empty while an exchange is running, because writeBuffer clears it before sending.
	 */
	public String notifyData() {
		return notifyData;
	}

	/**
	 * 写入数据
	 * 
	 * @param commend
	 */
	private void write(String commend, final WriteCallback callBack) {
		// getBytes() uses the platform default charset, which is UTF-8 on Android.
		writeBuffer(commend.getBytes(), callBack);

	}

	private void writeBuffer(byte[] bytes, WriteCallback callBack) {
		// Blocks the calling thread for 20 ms before each exchange.
		SystemClock.sleep(20);
		ToastUtils.logDebug(TAG, "准备写入");
		// Only one exchange may run at a time. A second write while busy fails at once, and the
		// pending callback is kept.
		if (isBusy) {
			if (callBack != null) {
				callBack.onError(new Exception("当前正在进行其他写入操作"));
			}
		} else {
			this.mWriteCallback = callBack;
			isBusy = true;
			notifyDataCache = "";
			notifyData = "";
			// A fresh handler on the current thread's looper for each exchange;
			// onCharacteristicChanged cancels the timeout on this same handler, so it must stay
			// the current instance.
			mTimeoutHandler = new Handler();
			if (isConnected && characteristic != null && mGatt != null) {
				// 准备分时发送
				ToastUtils.logDebug(TAG, "写之前都没毛病");
				byte[] mByte = new byte[bytes.length];
				System.arraycopy(bytes, 0, mByte, 0, bytes.length);
				// 清空列表中数据
				valuesList = new ArrayList<byte[]>();
				// Chunking example: 45 bytes give packets of 20, 20 and 5; an empty array gives an
				// empty list, and then nothing is sent and only the timeout ends the exchange.
				int length = mByte.length;
				// 计次
				int i = 0;
				// length为总长度
				while (i < length) {
					// 临时长度变量
					int singlePackageLength;
					// 如果总长度-计次小于20 则值为总长度-计次
					// 否则为20的数据包
					if (length - i < 20) {
						singlePackageLength = length - i;
					} else {
						singlePackageLength = 20;
					}
					byte[] tmpValues = new byte[singlePackageLength];
					System.arraycopy(mByte, i, tmpValues, 0, singlePackageLength);
					i += tmpValues.length;
					if (tmpValues != null) {
						// 添加到数组中
						valuesList.add(tmpValues);
					}
				}

				// Sends only the head packet; onCharacteristicWrite removes it and calls
				// writeCommend() again for the next one, and the timeout below is armed once for
				// the whole exchange.
				writeCommend();
				// 启动超时机控
				mTimeoutHandler.postDelayed(mTimeRunnable, notifyTimeout);
			} else {
				if (mWriteCallback != null) {
					isBusy = false;
					mWriteCallback.onError(new Exception("未连接或charceter为空"));
					mWriteCallback = null;
					ToastUtils.logDebug(TAG, "错误。置空");
				}

			}

		}
	}

	/**
	 * Sends valuesList.get(0) without removing it, so the head stays the same until
	 * onCharacteristicWrite confirms it; an empty list means all packets of this write have gone
	 * out.
	 */
	private void writeCommend() {
		if (!valuesList.isEmpty()) {
			runOnMainThread(new Runnable() {
				@Override
				public void run() {
					try {
						// An exception here is only logged, and the exchange then ends through
						// mTimeRunnable.
						boolean valueSet = characteristic
								.setValue(valuesList.get(0));
						characteristic
								.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);
						boolean writeStarted = mGatt.writeCharacteristic(characteristic);
						ToastUtils.logDebug(TAG, "valueSet==>" + valueSet + "，writeStarted==>" + writeStarted);
					} catch (Exception e) {
						ToastUtils.logDebug(TAG, "写数据出现问题：" + e.getMessage());
					}
					// Sleeps on the main thread after each packet.
					SystemClock.sleep(2);

				}
			});
		}
	}

	/**
	 * In text mode a timeout still publishes whatever has arrived, through receiveNotify: a
	 * partial reply counts as success and an empty one as an error. In byte mode it reports an
	 * error only if the exchange is still busy.
	 */
	private Runnable mTimeRunnable = new Runnable() {
		@Override
		public void run() {
			// 写入失败的时候会超时啊~
			ToastUtils.logDebug(TAG, "写数据超时");
			if (writeMode == 0) {
				receiveNotify();
			} else if (writeMode == 1) {
				if (isBusy) {
					if (mWriteCallback != null) {
						isBusy = false;
						mWriteCallback.onError(new Exception("操作超时，请重试~"));
						mWriteCallback = null;
						ToastUtils.logDebug(TAG, "写数据超时了。。。。");
					}
				}
			}

		}
	};

	/**
	 * Runs on the main thread, publishes the cache as notifyData, frees the busy flag and then
	 * reports success or error; mWriteCallback is left set afterwards.
	 */
	private void receiveNotify() {
		runOnMainThread(new Runnable() {
			@Override
			public void run() {
				notifyData = notifyDataCache;
				isBusy = false;
				ToastUtils.logDebug(TAG, "收到的通知数据为：" + notifyData
						+ "，是否是主线程："
						+ (Looper.myLooper() == Looper.getMainLooper()));
				if (mWriteCallback != null) {
					if (!TextUtils.isEmpty(notifyData)) {
						mWriteCallback.onSuccess(notifyData);
					} else {
						ToastUtils.logDebug(TAG, "notifyData为空！");
						mWriteCallback.onError(new Exception("请重试~"));
					}
				} else {
					ToastUtils.logDebug(TAG, "writeCallback为空！!!!!!");
				}
			}
		});

	}

	/**
	 * 使用gatt连接设备
	 *
	 * @param serviceCallback
	 */
	public synchronized void connectDevice(ScanResult scanResult,
			final ServiceCallback serviceCallback) {
		// A new attempt starts only when no attempt is marked as connecting; the connecting flags
		// are set inside the main-thread runnable below.
		if (isConnectting == false) {
			this.mServiceCallback = serviceCallback;
			runOnMainThread(new Runnable() {
				public void run() {
					if (mServiceCallback != null) {
						ToastUtils.logDebug(TAG, "onConnecting：连接中...");
						isConnectting = true;
						isConnected = false;
						mServiceCallback.onConnecting();
					}
				}
			});

			// Kept in a local so the timeout below closes the GATT handle of this attempt; mGatt
			// itself is set later by onServicesDiscovered.
			final BluetoothGatt connectingGatt;
			// On API 23 and above the overload with a transport argument is used; both calls use
			// autoConnect false and the same callback object.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) { // 23
				connectingGatt = scanResult
						.getDevice()
						.connectGatt(AlbeViaApplication.getAppContext(),false,
								mBluetoothGattCallback, 2);
			} else {
				connectingGatt = scanResult
						.getDevice()
						.connectGatt(AlbeViaApplication.getAppContext(),false,
								mBluetoothGattCallback);
			}

			ToastUtils.logDebug(TAG, "gatt地址：" + mGatt);
			// After 10 s, fires only if the attempt is still connecting and its listener has not
			// been used yet: it disconnects and closes the handle and reports onConnectTimeOut
			// once.
			new Handler().postDelayed(new Runnable() {
				public void run() {
					if (isConnectting && mServiceCallback != null) {
						ToastUtils.logDebug(TAG, "onConnectTimeOut：连接超时");
						isConnectting = false;
						isConnected = false;
						if (connectingGatt != null) {
							connectingGatt.disconnect();
							connectingGatt.close();
						}
						mServiceCallback.onConnectTimeOut();
						mServiceCallback = null;
					}
				}
			}, CONNECT_TIME_OUT);
		}
	}

	/**
	 * Created lazily and linked back to this object, so onSuccess can hand the listener the owning
	 * HouseGoOperate.
	 */
	public HouseGoGattCallback getHouseGoGattCallback() {
		if (mBluetoothGattCallback == null) {
			mBluetoothGattCallback = new HouseGoGattCallback();
			mBluetoothGattCallback.setHouseGoOperate(this);
		}
		return mBluetoothGattCallback;
	}

	/**
	 * 查找使用的服务或特征值.
	 *
	 * @return true:查找成功，否则查找失败 <br/>
	 */
	public boolean findUseServiceOrChar() {
		// Walks every characteristic of every service and enables notifications on each one that
		// supports them, stopping with false at the first failure. A true result does not prove
		// the target characteristic was found; if it was not, later writes report the
		// not-connected error.
		if (mGatt != null) {
			List<BluetoothGattService> gattServices = mGatt.getServices();
			for (BluetoothGattService gattService : gattServices) {
				if (gattService != null) {
					List<BluetoothGattCharacteristic> chars = gattService
							.getCharacteristics();
					for (BluetoothGattCharacteristic gattChar : chars) {
						if (gattChar.getUuid().toString()
								.equals(CHARACTERIC_UUID)) {
							characteristic = gattChar;
						}
						boolean result = setCharacteristicNorification(gattChar);
						if (!result) {
							return false;
						}
					}
				}

			}

			return true;
		}
		return false;
	}

	/**
	 * 设置通知
	 *
	 * @param chara
	 * @return "true"：设置Notification成功 ,"false":则为失败<br/>
	 */
	private boolean setCharacteristicNorification(
			BluetoothGattCharacteristic chara) {

		// Starts as true, so characteristics without notify support or without the config
		// descriptor count as success.
		boolean success = true;
		final int charaProp = chara.getProperties();

		if ((charaProp & BluetoothGattCharacteristic.PROPERTY_NOTIFY) != 0) {
			boolean notifySet = mGatt.setCharacteristicNotification(chara, true);
			BluetoothGattDescriptor clientConfig = chara
					.getDescriptor(CLIENT_CHARACTIC_CONFIG_DESCRIPTOR_UUID);
			if (clientConfig != null) {
				// 最终写入的是ENABLE_INDICATION_VALUE
				clientConfig.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
				clientConfig.setValue(BluetoothGattDescriptor.ENABLE_INDICATION_VALUE);
				boolean descriptorWrite = mGatt.writeDescriptor(clientConfig);
				ToastUtils.logDebug(TAG, "打开通知设置：" + notifySet + "，通知初始化设置："
						+ descriptorWrite + "\n" + "characteristic" + chara
						+ "UUID:" + chara.getUuid().toString());
				if (notifySet && descriptorWrite) {
					success = true;
				} else {
					success = false;
				}
			}

		}

		return success;
	}

	/**
	 * 刷新设备缓存.
	 *
	 * @return the boolean
	 */
	public boolean refreshDeviceCache() {
		try {
			// refresh is a hidden BluetoothGatt method reached by reflection; if it is missing or
			// the call throws, the result is false.
			Method refreshMethod = BluetoothGatt.class.getMethod("refresh");
			if (refreshMethod != null) {
				boolean success = ((Boolean) refreshMethod.invoke(getGatt()))
						.booleanValue();
				ToastUtils.logDebug(TAG, "refreshDeviceCache, is success:  "
						+ success);
				return success;
			}
		} catch (Exception e) {
			ToastUtils.logDebug(TAG, "exception occur while refreshing device: "
					+ e.getMessage());
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * 断开蓝牙连接
	 */
	public void disconnectBle(DisconnectCallback disconnectCallback) {
		// With no GATT handle, succeeds at once. Otherwise onConnectionStateChange calls onSuccess
		// when the disconnected state arrives, and the 2 s check calls onFailed if that state has
		// not arrived by then.
		this.disconnectCallback = disconnectCallback;

		if (getGatt() != null) {
			isDisconnecting = true;
			getGatt().disconnect();
			new Handler().postDelayed(new Runnable() {
				// 延时2秒后仍未断开，回调onFailed
				public void run() {
					if (isDisconnecting) {
						HouseGoOperate.this.disconnectCallback.onFailed();
					}
				}
			}, 2000);
		} else {
			this.disconnectCallback.onSuccess();
		}
	}

	/**
	 * GATT events for this device. Anything aimed at the listener goes through runOnMainThread,
	 * because these events may arrive off the main thread.
	 */
	public class HouseGoGattCallback extends BluetoothGattCallback {
		public HouseGoOperate houseGoOperate;

		public void setHouseGoOperate(HouseGoOperate houseGoOperate) {
			this.houseGoOperate = houseGoOperate;
		}

		@Override
		public void onConnectionStateChange(final BluetoothGatt gatt,
				final int status, final int newState) {
			super.onConnectionStateChange(gatt, status, newState);
			ToastUtils.logDebug(TAG, "gatt地址：" + gatt + "连接状态改变：" + status
					+ "，newState=>" + newState);
			// Status 133 or GATT_FAILURE ends the attempt whatever newState says: flags are
			// cleared, onDisConnected is reported once and the handle is closed.
			if (status == 133  || status == BluetoothGatt.GATT_FAILURE){
				runOnMainThread(new Runnable() {
					public void run() {
						if (mServiceCallback != null) {
							isConnected = false;
							isConnectting = false;
							ToastUtils
							.logDebug(TAG, "onDisconnected：133或257错误");
							mServiceCallback.onDisConnected(status, gatt);
							mServiceCallback = null;
						}
					}
				});
				gatt.disconnect();
				gatt.close();
			} else {
				// Reaching the connected state is not yet success; isConnected is set only after
				// services are discovered and notifications are enabled.
				if (newState == BluetoothProfile.STATE_CONNECTED) {
					// 稍作延时后再发现服务
					SystemClock.sleep(50);
					gatt.discoverServices();
				} else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
					ToastUtils.logDebug(TAG, gatt + "，连接断开了：" + status + "---"
							+ newState);
					// On disconnect the handle is closed and the flags cleared; if disconnectBle
					// is waiting, its onSuccess is called, and clearing isDisconnecting keeps the
					// later 2 s check from also calling onFailed.
					isConnected = false;
					isConnectting = false;
					gatt.close();

					runOnMainThread(new Runnable() {

						public void run() {
							if (mServiceCallback != null) {
								ToastUtils.logDebug(TAG,
										"onDisconnected：蓝牙断开了。");
								mServiceCallback.onDisConnected(status, gatt);
								mServiceCallback = null;
							}
						}
					});

					if (isDisconnecting) {
						isDisconnecting = false;
						if (gatt != null) {
							disconnectCallback.onSuccess();
						}
					}
				}
			}

		}

		@Override
		public void onServicesDiscovered(final BluetoothGatt gatt, int status) {
			super.onServicesDiscovered(gatt, status);
			ToastUtils.logDebug(TAG, "发现服务了：" + gatt);

			// From here writeBuffer has a handle to write to; isConnected follows only if
			// findUseServiceOrChar succeeds.
			mGatt = gatt;
			boolean findSuccess = findUseServiceOrChar();
			if (findSuccess) {
				isConnected = true;
				isConnectting = false;
				isNotify = true;
				runOnMainThread(new Runnable() {
					public void run() {
						if (mServiceCallback != null) {
							// Each successful connect restores the URL retry budget to 5.
							urlTryTimes = 5;
							ToastUtils.logDebug(TAG, "onSuccess：蓝牙连接成功");
							mServiceCallback.onSuccess(houseGoOperate);
							mServiceCallback = null;
						}

					}
				});

			} else {
				isConnected = false;
				isConnectting = false;
				runOnMainThread(new Runnable() {
					public void run() {
						if (mServiceCallback != null) {
							// A failed notification setup drops the link; the resulting disconnect
							// event then finds the listener already cleared.
							gatt.disconnect();
							ToastUtils.logDebug(TAG, "findNotifyError：广播开启未成功");
							mServiceCallback.findNotifyError(gatt);
							mServiceCallback = null;
						}
					}
				});
			}
		}

		@Override
		public void onCharacteristicRead(BluetoothGatt gatt,
										 BluetoothGattCharacteristic characteristic, int status) {
			super.onCharacteristicRead(gatt, characteristic, status);
			ToastUtils.logDebug(TAG, "读取数据");
		}

		@Override
		public void onCharacteristicWrite(BluetoothGatt gatt,
										  BluetoothGattCharacteristic characteristic, int status) {
			super.onCharacteristicWrite(gatt, characteristic, status);
			// Only a matching value with GATT_SUCCESS advances the queue; any other result sends
			// no further packet, and the exchange ends through the timeout.
			if (characteristic.getValue().equals(valuesList.get(0))) {
				if (status == BluetoothGatt.GATT_SUCCESS) {
					// 删除发送过去了的
					valuesList.remove(0);
					writeCommend();
				}
			}
			ToastUtils.logDebug(
					TAG,
					"写数据执行了："
							+ CommonUtils.hexToString(CommonUtils.bytesToHex(characteristic
							.getValue())));
		}

		@Override
		public void onCharacteristicChanged(BluetoothGatt gatt,
											BluetoothGattCharacteristic characteristic) {
			super.onCharacteristicChanged(gatt, characteristic);
			// Notifications are ignored unless an exchange is busy or if their decoded text is
			// empty.
			String notifyValueHex = CommonUtils.bytesToHex(characteristic.getValue());
			String notifyValueString = CommonUtils.hexToString(notifyValueHex);
			ToastUtils.logDebug(TAG, "收到通知了" + notifyValueString);
			if (!TextUtils.isEmpty(notifyValueString) && isBusy) {
				if (writeMode == 0) {
					// Text mode appends fragments until one contains '#', then removes every '#'.
					// Example: "OK,1" then "2#" builds "OK,12#", and "OK,12" is reported.
					notifyDataCache = notifyDataCache + notifyValueString;
					// 接收结束
					if (notifyValueString.contains("#")) {
						// 去清掉#号
						if (notifyDataCache.contains("#")) {
							notifyDataCache = notifyDataCache.replace("#", "");
						}
						mTimeoutHandler.removeCallbacks(mTimeRunnable);
						receiveNotify();
					}
				} else if (writeMode == 1) {
					// Byte mode keeps only this notification, cancels the timeout and completes
					// the exchange at once.
					notifyDataCache = notifyValueString;
					ToastUtils.logDebug(TAG, "进入到byte模式中."
							+ notifyValueString.getBytes()[0]);
					mTimeoutHandler.removeCallbacks(mTimeRunnable);
					receiveNotify();
				}

			}
		}

	}

	public BluetoothGatt getGatt() {
		return mGatt;
	}

	public void setGatt(BluetoothGatt mGatt) {
		this.mGatt = mGatt;
	}

	public boolean isConnected() {
		return isConnected;
	}

	public void setConnected(boolean isConnected) {
		this.isConnected = isConnected;
	}

	/**
	 * Stops the URL timer, refreshes the device cache and drops the handle, characteristic and
	 * callback references; it does not call disconnect or close on the GATT handle.
	 */
	public void destory() {
		ToastUtils.logDebug(TAG, "删除：设备名称："
				+ (mGatt != null ? mGatt.getDevice().getName() : null));
		closeTimer(mUrlTimerHandler, urlRunnable);
		if (getGatt() != null) {
			refreshDeviceCache();
		}
		if (characteristic != null) {
			characteristic = null;
		}

		setConnected(false);
		if (mGatt != null) {
			mGatt = null;
			ToastUtils.logDebug(TAG, "gatt已置空");
		}

		if (mBluetoothGattCallback != null) {
			mBluetoothGattCallback = null;
			ToastUtils.logDebug(TAG, "mBluetoothGattCallback已置空");
		}
		if (disconnectCallback != null) {
			disconnectCallback = null;
		}
		SystemClock.sleep(100);
	}

	public ScanResult getScanResult() {
		return scanResult;
	}

	public void setScanResult(ScanResult scanResult) {
		this.scanResult = scanResult;
	}

	public boolean isBusy() {
		return isBusy;
	}

	public void setBusy(boolean isBusy) {
		this.isBusy = isBusy;
	}

	public String getVersionId() {
		return versionId;
	}

	public void setVersionId(String versionId) {
		this.versionId = versionId;
	}

	/**
	 * Retry budget for the URL check; each urlRunnable run uses one, and the loop stops at 0.
	 */
	private int urlTryTimes;
	private long urlRetryDelay;
	private Handler mUrlTimerHandler;

	/**
	 * Sends the query and compares the reply's last field with the last '/' segment of the weather
	 * base URL. On a mismatch it pushes that segment with changeUrl, on a match it stops the
	 * timer, and a malformed reply or an error schedules a retry.
	 */
	private void queryUrlAndChange() {
		final String updateUrlQuery = CommonUtils.updateUrlQuery;
		writeCommend(updateUrlQuery, new WriteCallback() {
			@Override
			public void onSuccess(String notifyData) {
				boolean hasExpectedFieldCount = CommonUtils.hasExpectedFieldCount(
						updateUrlQuery, notifyData);
				if (hasExpectedFieldCount) {
					List<String> splitQuery = CommonUtils.splitQuery(notifyData);
					String currentUrl = ApiConstants.getWeatherBaseUrl();
					String[] urlSplit = currentUrl.split("/");
					if (!urlSplit[urlSplit.length - 1].equals(splitQuery
							.get(splitQuery.size() - 1))) {
						changeUrl(urlSplit[urlSplit.length - 1]);
					} else {
						// 正确的。不用搞
						closeTimer(mUrlTimerHandler, urlRunnable);
					}
				} else {
					startTimer(mUrlTimerHandler, urlRunnable);
				}

			}

			@Override
			public void onError(Exception error) {
				startTimer(mUrlTimerHandler, urlRunnable);
			}

		});

	}

	/**
	 * Each run spends one try and queries again; at 0 it cancels itself instead.
	 */
	Runnable urlRunnable = new Runnable() {
		@Override
		public void run() {
			if (urlTryTimes > 0) {
				urlTryTimes --;
				queryUrlAndChange();
			} else {
				closeTimer(mUrlTimerHandler, this);
			}
		}
	};

	/**
	 * Sends command 220 with the path segment; success means the reply's last field echoes the
	 * same segment, and anything else schedules a retry.
	 */
	private void changeUrl(String urlString) {
		// 更新服务器命令
		final String url = urlString;
		ToastUtils.logDebug(TAG, "准备上传的url为：" + url);
		final String commend = "devType=HG01&devId=AlbeVia&cmd=220&url="
				+ url;
		writeCommend(commend, new WriteCallback() {
			@Override
			public void onSuccess(String notifyData) {
				boolean hasExpectedFieldCount = CommonUtils.hasExpectedFieldCount(commend,
						notifyData);
				if (hasExpectedFieldCount) {
					List<String> splitQuery = CommonUtils.splitQuery(notifyData);
					if (url.equals(splitQuery.get(splitQuery.size() - 1))) {
						closeTimer(mUrlTimerHandler, urlRunnable);
						ToastUtils.logDebug(TAG, "设置成功："+ splitQuery.get(splitQuery.size() - 1));
					} else {
						startTimer(mUrlTimerHandler, urlRunnable);
					}
				} else {
					startTimer(mUrlTimerHandler, urlRunnable);
				}
			}

			@Override
			public void onError(Exception error) {
				startTimer(mUrlTimerHandler, urlRunnable);
			}
		});

	}

	/**
	 * Runs the task inline on the main thread and posts it to the main looper from any other
	 * thread.
	 */
	private void runOnMainThread(Runnable runnable) {
		if (Looper.myLooper() == Looper.getMainLooper()) {
			runnable.run();
		} else {
			threadHandler.post(runnable);
		}
	}

	/**
	 * Cancels any pending run first, so at most one run is queued, and reschedules only while
	 * connected. The delay is whole seconds from 0 to 9, for example nextInt gives 3 and the delay
	 * is 3000 ms.
	 */
	private void startTimer(Handler handler, Runnable runnable) {
		closeTimer(handler, runnable);
		if (handler != null) {
			if (isConnected) {
				urlRetryDelay = new Random().nextInt(10) * 1000;
				ToastUtils.logDebug(TAG,"等待时间："+urlRetryDelay);
				handler.postDelayed(runnable, urlRetryDelay);
			}
		}
	}

	/**
	 * Removes queued runs of this runnable; a run already executing is not affected.
	 */
	private void closeTimer(Handler handler, Runnable runnable) {
		if (handler != null) {
			ToastUtils.logDebug(TAG, "结束了");
			handler.removeCallbacks(runnable);
		}
	}

}
