package com.talriza.kit.utils.bluetooth.ble;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.util.List;
import java.util.UUID;

/**
 * Base BLE client. It scans and keeps the device accepted by isSaveDevice, then connects over
 * GATT. It finds the characteristics named by getReadUUID and getWriteUUID and hands notifications
 * to onDataRecive.
 */
@TargetApi(18)
public abstract class BleBaseUtils extends BluetoothGattCallback implements
		BluetoothAdapter.LeScanCallback {
	public final String TAG = "org.example.ble.BleUtils";
	protected Context context = null;
	private BluetoothManager bluetoothManager = null;
	private BluetoothAdapter mBluetoothAdapter = null;
	BluetoothGatt mBluetoothGatt;

	BluetoothGattCharacteristic writeCharacteristic = null;
	BluetoothGattCharacteristic readCharacteristic = null;
	BluetoothDevice device = null;

	/**
	 * While either flag is set, connect calls are ignored. connect sets isConnecting, disConnect
	 * clears it, and onConnectionStateChange updates both.
	 */
	public boolean isConnecting = false;
	public boolean isConnected = false;
	/**
	 * If no further scan result arrives within 30000 ms (30 s) of the search start or of the last
	 * result, searchDelay runs.
	 */
	private static final long searchTimeoutMs = 30000;

	/**
	 * The handler is created during construction with no Looper argument, so the subclass must be
	 * constructed on a thread that has a Looper.
	 */
	@SuppressLint("HandlerLeak")
	protected Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			onHandlerMsg(msg);
			// Drops any queued messages with the same what. A burst of one kind is handled once,
			// and the already-queued duplicates are lost.
			this.removeMessages(msg.what);
			super.handleMessage(msg);
		}
	};

	public BleBaseUtils(Context contxt) {
		context = contxt;
		bluetoothManager = (BluetoothManager) context
				.getSystemService(Context.BLUETOOTH_SERVICE);
		mBluetoothAdapter = bluetoothManager.getAdapter();
	}

	public boolean isBluetoothOpen() {
		// Also false when the device has no Bluetooth adapter.
		return mBluetoothAdapter != null && mBluetoothAdapter.isEnabled();
	}

	public void openBluetooth() {

	}

	public void search() {
		if (!isBluetoothOpen()) {
			return;
		}
		// Stopping first makes a repeated search restart the scan with this same callback.
		mBluetoothAdapter.stopLeScan(this);
		mBluetoothAdapter.startLeScan(this);
		// Arms the timeout even when no scan result ever arrives.
		handler.removeCallbacks(searchDelay);
		handler.postDelayed(searchDelay, searchTimeoutMs);
	}

	public void stopSearch() {
		// onStopSearch runs first to cancel searchDelay. An override must call super to keep that.
		onStopSearch();
		mBluetoothAdapter.stopLeScan(this);
	}

	public void connect(BluetoothDevice device) {
		if (device == null) {
			o("connect device is null");
			return;
		}
		// The scan stops even when the request is refused just below.
		mBluetoothAdapter.stopLeScan(this);
		if (isConnecting || isConnected) {
			o("连你妹啊，已经正在努力的干活了!");
			return;
		}
		o("start connect...");
		// Only one client is kept. An earlier one is released before a new one is made.
		if (mBluetoothGatt != null) {
			mBluetoothGatt.close();
		}
		// autoConnect is true: the system keeps the request pending and connects when the device
		// becomes available, instead of failing after one attempt.
		mBluetoothGatt = device.connectGatt(context, true, this);
		isConnecting = mBluetoothGatt != null;
	}

	/**
	 * Uses the device last kept by onLeScan. Before any accepted result it is null, so the call
	 * logs and returns.
	 */
	public void connect() {
		connect(device);
	}

	public void disConnect(){
		if (mBluetoothGatt == null) {
			return;
		}
		// A pending connection may end without a state callback.
		isConnecting = false;
		mBluetoothGatt.disconnect();
	}

	@Override
	public void onLeScan(BluetoothDevice device, int rssi,
			byte[] scanRecord) {
		o("Address:         " + device.getAddress());
		o("Name:         " + device.getName());
		// A later accepted device replaces an earlier one. A rejected result leaves the kept
		// device unchanged.
		if (isSaveDevice(device, rssi, scanRecord)) {
			this.device = device;
		}
		// Every result restarts the timer, accepted or not. It is not re-armed while connecting or
		// connected.
		handler.removeCallbacks(searchDelay);
		if (!isConnected && !isConnecting) {
			handler.postDelayed(searchDelay, searchTimeoutMs);
		}
	}

	Runnable searchDelay = new Runnable() {
		@Override
		public void run() {
			// Fires the failure only if no device was ever accepted. A device kept earlier counts
			// as found, even if it has stopped advertising.
			if (device == null) {
				onCannotFindMainDevice();
			}
		}
	};

	public abstract boolean isSaveDevice(BluetoothDevice device, int rssi,
			byte[] scanRecord);

	protected void onStopSearch() {
		handler.removeCallbacks(searchDelay);
	}

	protected void onDisConnected(final BluetoothGatt gatt, final int gattStatus) {
		// Clearing both flags lets connect accept a new request.
		isConnecting = false;
		isConnected = false;
	}

	protected void onDisConnecting(final BluetoothGatt gatt, final int gattStatus) {

	}

	protected void onConnected(final BluetoothGatt gatt, final int gattStatus) {
		isConnecting = false;
		isConnected = true;
		// Characteristics are looked up only after discovery reports back, in
		// onServicesDiscovered.
		gatt.discoverServices();
		// stopSearch also cancels searchDelay.
		stopSearch();
	}

	protected void onConnecting(final BluetoothGatt gatt, final int gattStatus) {
		isConnecting = true;
		// Cancels searchDelay so a pending connection is not reported as a missing device.
		handler.removeCallbacks(searchDelay);
	}

	protected void onCannotFindMainDevice() {
		stopSearch();
	}

	public boolean writeCharacteristic() {
		return writeCharacteristic(writeCharacteristic);
	}

	public boolean writeCharacteristic(
			BluetoothGattCharacteristic writeCharacteristic) {
		if (writeCharacteristic == null) {
			o("writeCharacteristic is null");
			return false;
		}
		// The subclass receives the characteristic before the write is issued.
		setWriteCharacteristic(writeCharacteristic);
		// The return value only says whether the write was queued. The outcome arrives later in
		// onCharacteristicWrite.
		boolean isSucess = mBluetoothGatt
				.writeCharacteristic(writeCharacteristic);
		o("-->send message isSucess: " + isSucess);
		return isSucess;
	}

	public abstract void setWriteCharacteristic(
			BluetoothGattCharacteristic writeCharacteristic);

	public boolean notifyCharacteristic(BluetoothGattCharacteristic readCharacteristic) {

		if (readCharacteristic == null) {
			o("readCharacteristic is null");
			return false;
		}
		// This only enables delivery on the local side. The remote device sends notifications only
		// after the Client Characteristic Configuration descriptor below is written.
		boolean isSucess = mBluetoothGatt.setCharacteristicNotification(
				readCharacteristic, true);
		o("setCharacteristicNotification isSucess:" + isSucess);

		logCharacteristic(readCharacteristic);

		// Client Characteristic Configuration descriptor
		String uuidString = "00002902-0000-1000-8000-00805f9b34fb";
		BluetoothGattDescriptor descriptor = readCharacteristic
				.getDescriptor(UUID.fromString(uuidString));
		if (descriptor == null) {
			o("cannot find descriptor by uuid " + uuidString
					+ " in readCharacteristic");
			return false;
		}
		// The descriptor write is asynchronous and its result arrives in onDescriptorWrite. True
		// is returned only if both requests were accepted.
		descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
		boolean iswriteok = mBluetoothGatt.writeDescriptor(descriptor);
		o("writeDescriptor isSucess:" + iswriteok);
		return iswriteok && isSucess;
	}

	public void o(String text) {
		Log.e(TAG, text);
	}

	public boolean notifyCharacteristic() {
		return notifyCharacteristic(readCharacteristic);
	}

	public abstract String getWriteUUID();

	public abstract String getReadUUID();

	public void discoverServices(BluetoothGatt gatt) {
		gatt.discoverServices();
	}

	public void discoverServices() {
		mBluetoothGatt.discoverServices();
	}

	/**
	 * Moves work from GATT callbacks to the handler's thread. Queued messages with the same what
	 * are discarded once one of them is handled.
	 */
	protected void sendHandlerMessage(int what, Object obj) {
		Message msg = new Message();
		msg.what = what;
		msg.obj = obj;
		handler.sendMessage(msg);
	}

	public abstract void onHandlerMsg(Message msg);

	protected abstract void onDataRecive(BluetoothGatt gatt,
			BluetoothGattCharacteristic characteristic);

	/**
	 * Callback indicating when GATT client has connected/disconnected to/from a
	 * remote GATT server.
	 *
	 * @param gatt GATT client
	 * @param status
	 *            Status of the connect or disconnect operation.
	 *            {@link BluetoothGatt#GATT_SUCCESS} if the operation was
	 *            successful.
	 * @param newState
	 *            Returns the new connection state. Can be one of
	 *            {@link BluetoothProfile#STATE_DISCONNECTED} or
	 *            {@link BluetoothProfile#STATE_CONNECTED}
	 */
	@Override
	public void onConnectionStateChange(BluetoothGatt gatt, int status,
			int newState) {
		o("onConnectionStateChange ");
		o("status (gatt status) :      " + status);
		o("newState (connected status):        " + newState);
		switch (newState) {
		case BluetoothProfile.STATE_DISCONNECTED:
			onDisConnected(gatt, status);
			break;
		case BluetoothProfile.STATE_CONNECTING:
			onConnecting(gatt, status);
			break;
		case BluetoothProfile.STATE_CONNECTED:
			onConnected(gatt, status);
			break;
		case BluetoothProfile.STATE_DISCONNECTING:
			onDisConnecting(gatt, status);
			break;
		}
		super.onConnectionStateChange(gatt, status, newState);
	}

	/**
	 * Callback invoked when the list of remote services, characteristics and
	 * descriptors for the remote device have been updated, ie new services have
	 * been discovered.
	 *
	 * @param gatt
	 *            GATT client invoked {@link BluetoothGatt#discoverServices}
	 * @param status
	 *            {@link BluetoothGatt#GATT_SUCCESS} if the remote device has
	 *            been explored successfully.
	 */
	@Override
	public void onServicesDiscovered(BluetoothGatt gatt, int status) {
		// status is only logged inside findCharacrter, never checked, so lookup runs even when
		// discovery did not succeed.
		findCharacrter(gatt, status);
		super.onServicesDiscovered(gatt, status);
	}

	/**
	 * Callback reporting the result of a characteristic read operation.
	 *
	 * @param gatt
	 *            GATT client invoked
	 *            {@link BluetoothGatt#readCharacteristic}
	 * @param characteristic
	 *            Characteristic that was read from the associated remote
	 *            device.
	 * @param status
	 *            {@link BluetoothGatt#GATT_SUCCESS} if the read operation was
	 *            completed successfully.
	 */
	@Override
	public void onCharacteristicRead(BluetoothGatt gatt,
			BluetoothGattCharacteristic characteristic, int status) {
		o("onCharacteristicRead");
		o("status:        " + status);
		o("UUID:        " + characteristic.getUuid());
		byte[] data = characteristic.getValue();
		String str16 = O.outHexByteArgs(data);
		o("data 16:        " + str16);
		// Decodes with the platform default charset, so binary payloads print as replacement
		// characters.
		String value = new String(data);
		o(value);
		super.onCharacteristicRead(gatt, characteristic, status);
	}

	/**
	 * Callback indicating the result of a characteristic write operation.
	 * <p>
	 * If this callback is invoked while a reliable write transaction is in
	 * progress, the value of the characteristic represents the value reported
	 * by the remote device. An application should compare this value to the
	 * desired value to be written. If the values don't match, the application
	 * must abort the reliable write transaction.
	 *
	 * @param gatt
	 *            GATT client invoked
	 *            {@link BluetoothGatt#writeCharacteristic}
	 * @param characteristic
	 *            Characteristic that was written to the associated remote
	 *            device.
	 * @param status
	 *            The result of the write operation
	 *            {@link BluetoothGatt#GATT_SUCCESS} if the operation succeeds.
	 */
	@Override
	public void onCharacteristicWrite(BluetoothGatt gatt,
			BluetoothGattCharacteristic characteristic, int status) {
		o("onCharacteristicWrite");
		o("status:        " + status);
		o("UUID:        " + characteristic.getUuid());
		byte[] data = characteristic.getValue();
		for (byte s : data) {
			o("->" + s);
		}
		String str16 = O.outHexByteArgs(data);
		o("data 16:        " + str16);
		super.onCharacteristicWrite(gatt, characteristic, status);
	}

	/**
	 * Callback triggered as a result of a remote characteristic notification.
	 *
	 * @param gatt
	 *            GATT client the characteristic is associated with
	 * @param characteristic
	 *            Characteristic that has been updated as a result of a remote
	 *            notification event.
	 */
	@Override
	public void onCharacteristicChanged(BluetoothGatt gatt,
			BluetoothGattCharacteristic characteristic) {
		// Notifications go to onDataRecive on the callback thread, not through the handler.
		onDataRecive(gatt, characteristic);
		super.onCharacteristicChanged(gatt, characteristic);
	}

	/**
	 * Callback reporting the result of a descriptor read operation.
	 *
	 * @param gatt
	 *            GATT client invoked
	 *            {@link BluetoothGatt#readDescriptor(BluetoothGattDescriptor)}
	 * @param descriptor
	 *            Descriptor that was read from the associated remote device.
	 * @param status
	 *            {@link BluetoothGatt#GATT_SUCCESS} if the read operation was
	 *            completed successfully
	 */
	@Override
	public void onDescriptorRead(BluetoothGatt gatt,
			BluetoothGattDescriptor descriptor, int status) {
		super.onDescriptorRead(gatt, descriptor, status);
	}

	/**
	 * Callback indicating the result of a descriptor write operation.
	 *
	 * @param gatt
	 *            GATT client invoked
	 *            {@link BluetoothGatt#writeDescriptor(BluetoothGattDescriptor)}
	 * @param descriptor
	 *            Descriptor that was writte to the associated remote device.
	 * @param status
	 *            The result of the write operation
	 *            {@link BluetoothGatt#GATT_SUCCESS} if the operation succeeds.
	 */
	@Override
	public void onDescriptorWrite(BluetoothGatt gatt,
			BluetoothGattDescriptor descriptor, int status) {
		super.onDescriptorWrite(gatt, descriptor, status);
	}

	/**
	 * Callback invoked when a reliable write transaction has been completed.
	 *
	 * @param gatt
	 *            GATT client invoked {@link BluetoothGatt#executeReliableWrite}
	 * @param status
	 *            {@link BluetoothGatt#GATT_SUCCESS} if the reliable write
	 *            transaction was executed successfully
	 */
	@Override
	public void onReliableWriteCompleted(BluetoothGatt gatt, int status) {
		super.onReliableWriteCompleted(gatt, status);
	}

	/**
	 * Callback reporting the RSSI for a remote device connection.
	 * <p>
	 * This callback is triggered in response to the
	 * {@link BluetoothGatt#readRemoteRssi} function.
	 *
	 * @param gatt
	 *            GATT client invoked {@link BluetoothGatt#readRemoteRssi}
	 * @param rssi
	 *            The RSSI value for the remote device
	 * @param status
	 *            {@link BluetoothGatt#GATT_SUCCESS} if the RSSI was read
	 *            successfully
	 */
	@Override
	public void onReadRemoteRssi(BluetoothGatt gatt, int rssi, int status) {
		super.onReadRemoteRssi(gatt, rssi, status);
	}

	private void logCharacteristic(BluetoothGattCharacteristic characteristic) {
		for (BluetoothGattDescriptor descriptor : characteristic
				.getDescriptors()) {
			if (descriptor != null) {
				o("descriptor getUuid:        "
						+ descriptor.getUuid());
				o("descriptor getPermissions:        "
						+ descriptor.getPermissions());
				byte[] datas = descriptor.getValue();
				if (datas != null) {
					for (byte data : datas) {
						o("->" + data);
					}
				} else {
					o("Value is null");
				}
			} else {
				o("descriptor is null.");
			}
		}
	}

	/**
	 * Each call starts a new thread, so the onfind callbacks run off the GATT thread and can
	 * overlap each other.
	 */
	protected void go(Runnable runnable) {
		new Thread(runnable).start();
	}

	/**
	 * 寻找特征
	 * @param gatt
	 * @param status
	 */
	private void findCharacrter(final BluetoothGatt gatt, int status) {
		List<BluetoothGattService> list = gatt.getServices();
		Log.e(TAG, "Services size:        " + list.size() + ",status:        "
				+ status);
		for (BluetoothGattService gattService : list) {
			// An exception skips the rest of this service's characteristics, but the loop goes on
			// to the next service.
			try {
				o("service getInstanceId:        "
						+ gattService.getInstanceId());
				o("service Type:        " + gattService.getType());
				o("service UUID:        " + gattService.getUuid());
				List<BluetoothGattCharacteristic> BleList = gattService
						.getCharacteristics();
				o("----------------------------------------BluetoothGattService getCharacteristics size:        "
						+ BleList.size());
				for (BluetoothGattCharacteristic characteristic : BleList) {
					if (characteristic == null) {
						o("characteristic is null.");
						continue;
					}
					o("characteristic uuid:   "
							+ characteristic.getUuid());
					// getReadUUID and getWriteUUID must return full UUID strings. UUID.fromString
					// throws otherwise, which ends this service's loop.
					if (characteristic.getUuid().equals(
							UUID.fromString(getReadUUID()))) {
						o("find Read UUID :      " + characteristic.getUuid());
						readCharacteristic = characteristic;
						// The runnable reads the field when it runs, so if a later characteristic
						// also matches, the callback may receive that one instead.
						go(new Runnable() {
							@Override
							public void run() {
								onfindReadCharacteristic(readCharacteristic);
							}
						});
						// A characteristic that matches the read UUID is never also taken as the
						// write one, even when both UUIDs are equal.
						continue;
					}

					if (characteristic.getUuid().equals(
							UUID.fromString(getWriteUUID()))) {
						writeCharacteristic = characteristic;
						o("find Write UUID:        " + characteristic.getUuid());
						go(new Runnable() {
							@Override
							public void run() {
								onfindWriteCharacteristic(writeCharacteristic);
							}
						});
					}

				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

	/**
	 * 找到可读的特征
	 * @param readCharacteristic
	 */
	protected abstract void onfindReadCharacteristic(BluetoothGattCharacteristic readCharacteristic);

	/**
	 * 找到可写的特征
	 * @param writeCharacteristic
	 */
	protected abstract void onfindWriteCharacteristic(BluetoothGattCharacteristic writeCharacteristic);

}
