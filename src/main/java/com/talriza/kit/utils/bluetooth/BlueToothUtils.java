/*
 * Wraps a BlueTooth object built on the application context, registers itself as its listener, and
 * relays the listener callbacks. onConnect, onClose and onError set a static connection flag, and
 * sendRequest checks that flag before it forwards bytes. onReponse copies each response and posts
 * it through a Handler, so the OnDataDealCallBack set through setOnDataDealCallBack receives it on
 * the Handler's thread. A BroadcastReceiver logs discovery and connection-state broadcasts once
 * registerReceiver is called.
 */
package com.talriza.kit.utils.bluetooth;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;

import com.talriza.kit.utils.util.Out;

import java.util.Arrays;

/**
 * 初始化 蓝牙设备代理对象，并指定回调标识
 * 发送数据请求
 * 使用完后，移除回调监听
 */
@Deprecated
public class BlueToothUtils implements BlueToothListener {
    public BlueTooth blueTooth = null;
    Context context = null;
    private OnDataDealCallBack onDataDealCallBack = null;
    /**
     * Static, so the flag is shared by all instances: onConnect sets it true, and onClose and
     * onError set it false.
     */
    private static boolean isConnectDevice = false;

    public BlueToothUtils(Context context) {
        // Holds the application context rather than the one passed in, so registerReceiver
        // registers on the application context.
        this.context = context.getApplicationContext();
        intiData();
    }

    private void intiData() {
        blueTooth = new BlueTooth(context.getApplicationContext());
        blueTooth.setBlueToothListener("BlueToothUtils", this);
    }

    /**
     * Forwards only when the proxy exists, the device is open and the static flag is true.
     * Otherwise it logs which check failed and drops the data, and the caller gets no result.
     */
    public void sendRequest(byte[] data) {
        if (blueTooth != null) {
            if (blueTooth.isOpenDevice()) {
                if (isConnectDevice()) {
                    Out.o(">>向设备发送数据：");
                    blueTooth.sendRequest(data);
                } else {
                    Out.e("蓝牙设备未连接");
                }
            } else {
                Out.e("蓝牙设备未开启");
            }
        } else {
            Out.e("蓝牙代理null");
        }
    }

    public boolean startDiscovery() {
        return blueTooth.adapter.startDiscovery();
    }

    public boolean cancelDiscovery() {
        return blueTooth.adapter.cancelDiscovery();
    }

    /**
     * Registers the built-in logging receiver, and getDeviceConnectReceiver returns that same
     * instance for unregistering.
     */
    public void registerReceiver() {
        registerReceiver(DeviceConnectReceiver);
    }

    /**
     * ACTION_FOUND and the adapter's connection-state changes are subscribed. The caller must
     * unregister the receiver on the same context.
     */
    public void registerReceiver(BroadcastReceiver DeviceConnectReceiver) {
        IntentFilter dcFilter = new IntentFilter();
        dcFilter.addAction(BluetoothDevice.ACTION_FOUND);
        dcFilter.addAction(BluetoothAdapter.ACTION_CONNECTION_STATE_CHANGED);
        context.registerReceiver(DeviceConnectReceiver, dcFilter);
    }

    public static boolean isConnectDevice() {
        return isConnectDevice;
    }

    public static void setConnectDevice(boolean mIsConnectDevice) {
        isConnectDevice = mIsConnectDevice;
    }

    /**
     * Pairs a response copy with its length so both fit in one Message.obj.
     */
    private class ReponseData {
        public byte[] buffer;
        public int len;

        ReponseData(byte[] buffer, int len) {
            this.buffer = buffer;
            this.len = len;
        }
    }

    public static final int ONRESPONSE_MSG = 0x1;

    /**
     * Handler() with no Looper binds to the constructing thread's Looper, so the constructor must
     * run on a thread that has one. The callback is checked for null at delivery time, so clearing
     * it also drops responses already queued.
     */
    @SuppressLint("HandlerLeak")
    Handler hander = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case ONRESPONSE_MSG:
                    ReponseData data = (ReponseData) msg.obj;
                    if (onDataDealCallBack != null)
                        onDataDealCallBack.onReponse(data.buffer, data.len);
                    break;
            }
        }
    };

    /**
     * Called from whatever thread BlueTooth uses. For example, a 1024-byte buffer with len 5
     * yields a 5-byte copy, delivered with len 5.
     */
    @Override
    public void onReponse(byte[] buffer, int len) {
        // Message carries a single obj, so buffer and len travel together. It passes on a copy
        // of the first len bytes, since the reader reuses buffer.
        ReponseData data = new ReponseData(Arrays.copyOf(buffer, len), len);
        Message msg = new Message();
        msg.obj = data;
        msg.what = ONRESPONSE_MSG;
        // sendMessage returns false when the Looper is exiting, and the result is only logged.
        boolean isture = hander.sendMessage(msg);
        Out.d("onReponse ", isture + "");
    }

    @Override
    public void onError(ErrorType error) {
        Out.e("发生错误：" + error);
        // The flag is cleared for every error type, including types the switch below does not
        // name.
        setConnectDevice(false);
        String errorStr = "";
        // ConnectBreak and ConnectFail_UnKnown have no case, so errorStr stays empty for them.
        switch (error) {
            case ConnectFail:
                errorStr = "蓝牙设备连接失败！";
                break;
            case DataFail:
                errorStr = "数据解析出错！";
                break;
            case DeviceNotClose:
                errorStr = "蓝牙设备没有关闭！";
                break;
            case DeviceNotConnect:
                errorStr = "蓝牙设备还没有开启！";
                break;
            case DeviceNull:
                errorStr = "蓝牙设备为空！";
                break;
            case ProtocolFail:
                errorStr = "设备返回FAIL";
                break;
            case DeviceBusy:
                errorStr = "蓝牙设备正忙";
                break;
            case DeviceUnCovery:
                errorStr = "不能连接该蓝牙设备";
                break;
        }
        Out.i(errorStr);
    }

    @Override
    public void onConnect() {
        setConnectDevice(true);
    }

    @Override
    public void onClose() {
        setConnectDevice(false);
        Out.i("关闭蓝牙设备连接");
    }

    public BroadcastReceiver getDeviceConnectReceiver() {
        return DeviceConnectReceiver;
    }

    private BroadcastReceiver DeviceConnectReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            Out.d("蓝牙设备状态变更");
            Out.i(intent.getAction());
            BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
            Out.i("Device:" + device.getName() + "," + device.getAddress() + "," + device.getBondState());
            // The adapter's connection state, else a profile's; -1 when the intent carries neither.
            int state = intent.getIntExtra(BluetoothAdapter.EXTRA_CONNECTION_STATE,
                    intent.getIntExtra(BluetoothProfile.EXTRA_STATE, -1));
            // BluetoothAdapter and BluetoothProfile use the same values (0 to 3) for these four
            // states, so either extra matches. Any other value falls to default and logs nothing.
            switch (state) {
                default:
                    break;
                case -1:
                    Out.d("广播异常");
                    break;
                case BluetoothAdapter.STATE_DISCONNECTED:
                    Out.d("已断开");
                    break;
                case BluetoothAdapter.STATE_CONNECTING:
                    Out.d(" 正在连接");
                    break;
                case BluetoothAdapter.STATE_CONNECTED:
                    Out.d("已连接");
                    break;
                case BluetoothAdapter.STATE_DISCONNECTING:
                    Out.d(" 正在断开");
                    break;
            }
        }
    };

    public void RemoveDataDealCallBack() {
        onDataDealCallBack = null;
    }

    public void setOnDataDealCallBack(OnDataDealCallBack onDataDealCallBack) {
        this.onDataDealCallBack = onDataDealCallBack;
    }

    public Runnable getConnectRunner() {
        return connectRunner;
    }

    /**
     * Connects only when a device is set and open, and does nothing otherwise.
     */
    private Runnable connectRunner = new Runnable() {
        @Override
        public void run() {
            if (blueTooth.getDevice() != null && blueTooth.isOpenDevice()) {
                blueTooth.connect();
            }
        }
    };

    /**
     * Receives each response copy on the Handler's thread.
     */
    public interface OnDataDealCallBack {
        void onReponse(byte[] buffer, int len);
    }
}
