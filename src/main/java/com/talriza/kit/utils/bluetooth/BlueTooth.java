/*
 * Holds one Serial Port Profile (SPP) RFCOMM link to a single remote Bluetooth device and sends
 * its events to listeners stored by key. A caller sets the device with setDevice and then calls
 * connect. connect opens the socket on the calling thread and starts a reader thread that fires
 * onConnect, passes each received chunk to onReponse, and calls close when the stream ends or
 * fails. close shuts the socket, nulls it and fires onClose. sendRequest writes to the same
 * socket, and isConnect only checks whether that socket is non-null.
 */
package com.talriza.kit.utils.bluetooth;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.talriza.kit.utils.util.Out;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.UUID;

/**
 * 蓝牙操作基类，负责初始化蓝牙的操作。
 */
@Deprecated
public class BlueTooth {
	/**
	 * Request code that SwitchOn passes to startActivityForResult; it evaluates to 36998.
	 */
	public static int REQUEST_SWITCH = 37000 - 2;
	/** 本地蓝牙适配器 **/
	public BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
	public Context context;
	/** 远程连接的设备 **/
	private BluetoothDevice device = null;
	public HashMap<String, BlueToothListener> UserList = new HashMap<String, BlueToothListener>();
	public BluetoothSocket socket;
	InputStream MsgReader;
	OutputStream MsgWriter;

	public BlueTooth(Context context) {
		this.context = context;
		// Android returns null here when the hardware has no Bluetooth, and isOpenDevice checks
		// for that.
		adapter = BluetoothAdapter.getDefaultAdapter();
		Out.i("初始蓝牙设备");
	}

	/** 设置事件 **/
	public void setBlueToothListener(String key, BlueToothListener listener) {
		// Every dispatch loop locks this same map, so a registration waits until any dispatch in
		// progress has finished.
		synchronized (UserList) { this.UserList.put(key, listener); }
	}

	/** 取消监听用户 **/
	public void unsetListener(String key) {
		synchronized (UserList) { this.UserList.remove(key); }
	}

	/** 判断设备是否开启 **/
	public boolean isOpenDevice() {
		if (adapter != null) {
			return adapter.isEnabled();
		}
		return false;
	}

	/**
	 * 连接蓝牙设备。
	 * <p>
	 * 首先判断设备是否存在。
	 */
	public void connect() {
		// Does nothing, and reports nothing, when no device has been set or the adapter is missing
		// or turned off.
		if (device != null && isOpenDevice()) {
			try {
				// 通过UUID创建ＳＰＰ连接
				UUID uuid = UUID.fromString(MBValue.SPP_UUID);
				socket = device.createRfcommSocketToServiceRecord(uuid);
				Out.v("通过蓝牙设备，产生一个Socket连接");
				// Blocks until the link is up or an IOException is thrown, so the reader thread
				// starts only after a successful connect.
				socket.connect();
				if (socket != null) {
					// 得到输入流
					Out.v("-->得到输入流");
					MsgReader = socket.getInputStream();
					// 启动接收回环。
					new Thread(readDevice).start();
				}
			} catch (IOException e) {
				if (socket != null) {
					try {
						socket.close();
					} catch (IOException ce) {
						ce.printStackTrace();
					}
					socket = null;
				}
				// Chooses the error type by matching text in the exception message. For example,
				// "Device or resource busy" gives DeviceBusy, both service-discovery messages give
				// DeviceUnCovery, and any other message gives ConnectFail_UnKnown.
				String errMsg = e.getMessage();
				if (errMsg.contains("Device or resource busy")) {
					Out.v("|回调设备正忙");
					synchronized (UserList) {
					for (String key : UserList.keySet()) {
						UserList.get(key).onError(ErrorType.DeviceBusy);
					}
					}
				} else if (errMsg.contains("Service discovery failed")) {
					// 服务发现失败
					Out.v("|回调无法发现设备");
					synchronized (UserList) {
					for (String key : UserList.keySet()) {
						UserList.get(key).onError(ErrorType.DeviceUnCovery);
					}
					}
				} else if (errMsg.contains("Unable to start Service Discovery")) {
					// 无法启动服务发现
					Out.v("|回调无法启动蓝牙服务");
					synchronized (UserList) {
					for (String key : UserList.keySet()) {
						UserList.get(key).onError(ErrorType.DeviceUnCovery);
					}
					}
				} else {
					// 未知异常
					Out.v("|设备连接失败，程序异常");
					synchronized (UserList) {
					for (String key : UserList.keySet()) {
						UserList.get(key).onError(ErrorType.ConnectFail_UnKnown);
					}
					}
				}
				Out.i("errMsg:" + errMsg);
				e.printStackTrace();
			}
		}
	}

	public void close() {
		if (socket != null) {
			try {
				socket.close();
			} catch (IOException e) {
				synchronized (UserList) {
				for (String key : UserList.keySet()) {
					UserList.get(key).onError(ErrorType.DeviceNotClose);
				}
				}
				e.printStackTrace();
			} finally {
				// Nulls the socket even if closing it threw, so isConnect then returns false. In
				// that case listeners receive DeviceNotClose first and then onClose.
				socket = null;
				synchronized (UserList) {
				for (String key : UserList.keySet()) {
					UserList.get(key).onClose();
				}
				}
			}
		}
	}

	Runnable readDevice = new Runnable() {

		@Override
		public void run() {
			Looper.prepare();
			Out.w("-->接收数据线程 ...");
			try {
				Out.w("-->初始缓存数据");
				synchronized (UserList) {
				for (String key : UserList.keySet()) {
					UserList.get(key).onConnect();
				}
				}
				int len;
				// The same buffer is reused for every read, so a listener must use only the first
				// len bytes and must copy them before returning, because the next read overwrites
				// them.
				byte[] temp = new byte[1024];
				// read returns -1 at end of stream, which ends the loop normally.
				while ((len = MsgReader.read(temp)) > 0) {
					Out.o("-->接收到数据行 ,长度：" + len);
					synchronized (UserList) {
					for (String key : UserList.keySet()) {
						UserList.get(key).onReponse(temp, len);
					}
					}
				}
				Out.w("-->接收数据线程终止，已停止接收.");
			} catch (IOException e) {// 读取出错,一般出错.将不在读取
				String connectBreak = "Software caused connection abort";
				// An exact match on this message separates a dropped link (ConnectBreak) from any
				// other read failure (DataFail).
				if (connectBreak.equals(e.getMessage())) {
					synchronized (UserList) {
					for (String key : UserList.keySet()) {
						UserList.get(key).onError(ErrorType.ConnectBreak);
					}
					}

				} else {
					synchronized (UserList) {
					for (String key : UserList.keySet()) {
						UserList.get(key).onError(ErrorType.DataFail);
					}
					}
				}
				Out.v("-->接收回环异常");
				e.printStackTrace();
			} finally {
				Out.v("-->连接关闭");
				// Runs whether the loop ended normally or with an error, so the socket is always
				// released and onClose is sent.
				close();
			}
			Out.v("-->接收回环结束");
		}
	};

	public void sendRequest(byte[] data) {
		Out.o("-->发送协议");
		Out.d(data.toString());
		if (socket != null) {
			try {
				Out.v("->从socket得到输出流");
				// Gets the output stream again on every send. A write failure is only printed and
				// is not passed to listeners.
				MsgWriter = socket.getOutputStream();
				Out.v("->写入数据");
				MsgWriter.write(data);
				Out.v("->发送数据");
				MsgWriter.flush();
			} catch (IOException e) {
				e.printStackTrace();
			}
		} else {
			Out.e("socket失败，连接为空");
		}

	}

	public void SwitchOn(Activity act) {
		Intent enableBtIntent = new Intent(
				BluetoothAdapter.ACTION_REQUEST_ENABLE);
		act.startActivityForResult(enableBtIntent, REQUEST_SWITCH);
	}

	public boolean isConnect() {
		// Returns true as soon as connect creates the socket, even before it has finished
		// connecting, and stays true until a failure or close nulls it.
		return (socket != null);
	}

	public boolean isDevice(BluetoothDevice dev) {
		// Expects setDevice to have been called first.
		return device.equals(dev);
	}

	public BluetoothDevice getDevice() {
		return device;
	}

	public void setDevice(BluetoothDevice device) {
		this.device = device;
	}
}
