/*
 * Wraps the platform Bluetooth adapter for one RFCOMM link at a time. Discovery results arrive
 * through a broadcast receiver. A link is made either by listening (AcceptThread) or by dialing a
 * found device (ConnectThread), and both store the resulting socket in mBluetoothSocket.
 * ReceiveThread and SendThread then read and write that socket through streams fetched lazily by
 * getStream. Every background thread reports by posting integer-coded messages to one static
 * Handler, which turns them into calls on the static connection and search listeners; a workable
 * order is registerReceiver, discovery, connect or accept, wait for onConnect or onBeConnect, then
 * startReceiveThread and sendRequest, and finally finish.
 */
package com.talriza.kit.utils.bluetooth;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothServerSocket;
import android.bluetooth.BluetoothSocket;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.talriza.kit.utils.util.Out;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.UUID;

public class BlueToothSingleUtils {
    /**
     * Request code passed to startActivityForResult by SwitchOn; the user's answer comes back to
     * that activity's onActivityResult under this code.
     */
    public static int REQUEST_SWITCH = 36998;//打开蓝牙请求码

    /**
     * Negative codes are error messages; each one is posted with an ExceptionData payload, which
     * the handler casts on the strength of the sign alone.
     */
    private static final int MSG_ERROR_COMM = -1;

    /**
     * getDefaultAdapter returns null on hardware without Bluetooth; isOpenDevice maps that case to
     * false.
     */
    public BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
    /**
     * Each Runnable/Thread pair below is replaced on every start call, so these fields refer only
     * to the most recent thread of each kind, and finish() cancels only those.
     */
    public AcceptThread acceptRunable;//开启监听线程
    public Thread acceptThread;//开启监听线程
    public ConnectThread connectRunable;//连接线程
    public Thread connectThread;//连接线程
    public ReceiveThread connectedRunable;//接收数据线程
    public Thread connectedThread;//接收数据线程
    public SendThread sendRunable;//发送数据线程
    public Thread sendThread;//发送数据线程
    BlueToothSingleUtils me = null;
    private Context context = null;
    /**
     * The one active link, set on the thread that completes accept() or connect(); isConnect,
     * getStream and SendThread key off whether it is non-null.
     */
    private BluetoothSocket mBluetoothSocket = null;

    // Member fields
    private InputStream inStream;
    /**
     * Cached streams of mBluetoothSocket; both are reset to null whenever a new socket is stored,
     * so getStream fetches them afresh from that socket.
     */
    private OutputStream outStream;
    /**
     * Static, so every instance shares one listener of each kind, and setting it on one instance
     * replaces it for all.
     */
    private static BlueToothConnetionListener onBTConnectionListener = null;
    private static BluetoothDeviceSearchListener onBTDeviceSearchListener = null;

    private static final int MSG_ERROR_WRITE_DATA = -2;
    private static final int MSG_ERROR_READ_DATA = -3;
    private static final int MSG_ERROR_NO_CONNECT = -4;

    /**
     * Non-negative codes carry a payload that depends on the code: ReponseData for
     * MSG_RESPONSE_DATA, a BluetoothDevice for MSG_ACTION_FOUND, and a status string, which the
     * handler ignores, for the rest.
     */
    private static final int MSG_RESPONSE_DATA = 0;
    private static final int MSG_CONNECTED = 1;
    private static final int MSG_SENDSUCCESS = 2;
    private static final int MSG_BECONNECTED = 3;
    private static final int MSG_CANCEL_ACCEPT = 4;
    private static final int MSG_CANCEL_CONNECTION = 5;
    private static final int MSG_ACTION_FOUND = 6;
    private static final int MSG_ACTION_DISCOVERY_FINISHED = 7;

    private static final UUID M_UUID = UUID
            .fromString("fa87c0d0-afac-11de-8a39-0800200c9a66");
    /**
     * Keyed by device address, so a device found twice during discovery keeps one entry, the
     * latest object; filled only by the receiver and not cleared by this class.
     */
    private HashMap<String, BluetoothDevice> allDevicesMap = new HashMap<String, BluetoothDevice>();
    /**
     * Holds the devices that were already bonded at the moment discovery reported them; bond
     * changes after that do not update it.
     */
    private HashMap<String, BluetoothDevice> bondedDevicesMap = new HashMap<String, BluetoothDevice>();

    public BlueToothSingleUtils(Context context) {
        this.me = this;
        this.context = context;

    }

    /**
     * Opens the system prompt only when the adapter is not already connectable and discoverable;
     * the extra asks for 300 seconds of visibility.
     */
    public void ensureDiscoverable() {
        if (mBluetoothAdapter.getScanMode() != BluetoothAdapter.SCAN_MODE_CONNECTABLE_DISCOVERABLE) {
            Intent discoverableIntent = new Intent(
                    BluetoothAdapter.ACTION_REQUEST_DISCOVERABLE);
            discoverableIntent.putExtra(
                    BluetoothAdapter.EXTRA_DISCOVERABLE_DURATION, 300);
            context.startActivity(discoverableIntent);
        }
    }

    /**
     * Returns the adapter's own result; found devices then reach the listeners only if
     * registerReceiver was called first.
     */
    public boolean startDiscovery() {
        return mBluetoothAdapter.startDiscovery();
    }

    /**
     * Also called at the start of ConnectThread.run.
     */
    public boolean cancelDiscovery() {

        return mBluetoothAdapter.cancelDiscovery();
    }

    public boolean isOpenDevice() {
        return mBluetoothAdapter != null ? mBluetoothAdapter.isEnabled() : false;

    }

    /**
     * Asks the user to enable Bluetooth; the activity passed in receives the result under
     * REQUEST_SWITCH.
     */
    public void SwitchOn(Activity act) {
        Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
        act.startActivityForResult(enableBtIntent, REQUEST_SWITCH);
    }

    /**
     * Reports only whether a socket has been stored by AcceptThread or ConnectThread; no method
     * here resets the field to null, so after finish() or a cancel it still returns true.
     */
    public boolean isConnect()
    {
        return mBluetoothSocket != null ? true : false;
    }
    /**
     * @description 建立以下广播　
     * ACTION_FOUND 当远程设备已被找到时的广播
     * ACTION_BOND_STATE_CHANGED　当　BluetoothDevice　配对状态改变时的广播
     * ACTION_SCAN_MODE_CHANGED　 当蓝牙设备扫描模式更改时的广播
     * ACTION_DISCOVERY_FINISHED  当远程设备的本地蓝牙适配器发现进程已经完成的广播
     *
     */
    public void registerReceiver() {
        // Registers the built-in DeviceConnectReceiver for the four actions listed above; it must
        // be registered before finish() or unRegisterReceiver(), since Context.unregisterReceiver
        // throws IllegalArgumentException for a receiver that is not registered.
        registerReceiver(DeviceConnectReceiver);

    }

    public void unRegisterReceiver() {
        context.unregisterReceiver(this.DeviceConnectReceiver);
    }

    public void unRegisterReceiver(BroadcastReceiver DeviceConnectReceiver) {
        context.unregisterReceiver(DeviceConnectReceiver);
    }

    /**
     * Same filter as the no-argument form, but for a caller-supplied receiver, which must later be
     * passed to unRegisterReceiver(BroadcastReceiver); finish() only unregisters the built-in one.
     */
    public void registerReceiver(BroadcastReceiver DeviceConnectReceiver) {
        IntentFilter dcFilter = new IntentFilter();
        // 搜索配置
        // Register for broadcasts when a device is discovered
        dcFilter.addAction(BluetoothDevice.ACTION_FOUND);

        // Register for bond state changes
        dcFilter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
        // Register for mode change
        dcFilter.addAction(BluetoothAdapter.ACTION_SCAN_MODE_CHANGED);
        // Register for broadcasts when discovery has finished
        dcFilter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);

        context.registerReceiver(DeviceConnectReceiver, dcFilter);
    }

    public void registerReceiver(BroadcastReceiver DeviceConnectReceiver, IntentFilter dcFilter) {

        context.registerReceiver(DeviceConnectReceiver, dcFilter);
    }

    /**
     * Closes the link, stops whichever of the latest connect, accept and receive threads are still
     * alive, and unregisters the built-in receiver; a running send thread is left to finish on its
     * own.
     */
    public void finish() {
        if (isConnect()) {
            try {
                // Closing the socket first makes a blocked read in ReceiveThread throw, so that
                // thread also posts MSG_ERROR_READ_DATA as it exits.
                mBluetoothSocket.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // 停止管理线程
        if (connectThread != null && connectThread.isAlive()) {
            connectRunable.cancel();
        }
        if (acceptThread != null && acceptThread.isAlive()) {
            acceptRunable.cancel();
        }
        if (connectedThread != null && connectedThread.isAlive()) {
            connectedRunable.cancel();
        }
        unRegisterReceiver();
    }

    /**
     * Created with no Looper argument, so it binds to the Looper of the thread that first
     * initializes this class, and every listener callback runs on that thread, which must have a
     * Looper; being static, it serves every instance.
     */
    @SuppressLint("HandlerLeak")
    static Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            ExceptionData data = null;
            // Every negative code arrives with ExceptionData, so one branch covers all four error
            // kinds and passes its exception and text to onException.
            if (msg.what < 0) {
                data = (ExceptionData) msg.obj;
                if (onBTConnectionListener != null)
                    onBTConnectionListener.onException(data.e, data.msginfo);
            } else if (msg.what == MSG_RESPONSE_DATA) {
                // The buffer may be longer than the data; only the first len bytes were filled by
                // the read.
                ReponseData info = (ReponseData) msg.obj;
                if (onBTConnectionListener != null)
                    onBTConnectionListener.onReponse(info.buffer, info.len);
            } else if (msg.what == MSG_ACTION_FOUND) {
                BluetoothDevice device = (BluetoothDevice) msg.obj;
                if (onBTDeviceSearchListener != null) {
                    onBTDeviceSearchListener.onActionFound(device);
                }
            } else if (msg.what == MSG_ACTION_DISCOVERY_FINISHED) {
                if (onBTDeviceSearchListener != null) {
                    onBTDeviceSearchListener.onActionDiscoveryFinished();
                }
            } else if (msg.what == MSG_CONNECTED) {
                if (onBTConnectionListener != null) {
                    onBTConnectionListener.onConnect();
                }
            } else if (msg.what == MSG_SENDSUCCESS) {
                if (onBTConnectionListener != null) {
                    onBTConnectionListener.onSendSuccess();
                }
            } else if (msg.what == MSG_CANCEL_ACCEPT) {
                if (onBTConnectionListener != null) {
                    onBTConnectionListener.onCancelAccept();
                }
            } else if (msg.what == MSG_CANCEL_CONNECTION) {
                if (onBTConnectionListener != null) {
                    onBTConnectionListener.onClose();
                }
            } else if (msg.what == MSG_BECONNECTED) {
                if (onBTConnectionListener != null) {
                    onBTConnectionListener.onBeConnect();
                }
            }
        }

    };

    // Create a BroadcastReceiver for ACTION_FOUND
    private BroadcastReceiver DeviceConnectReceiver = new BroadcastReceiver() {
        // Runs on the main thread, the default for receivers registered without a Handler, so the
        // device maps are written there.
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Get the BluetoothDevice object from the Intent
            BluetoothDevice device = intent
                    .getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);

            // Called for every registered action, including bond and scan-mode changes; scan-mode
            // and discovery-finished intents carry no device, so device is null for them. Only
            // ACTION_FOUND carries the name (EXTRA_NAME); it is null for the other actions.
            if (onBTDeviceSearchListener != null) {
                onBTDeviceSearchListener.onSearch(device, intent.getStringExtra(BluetoothDevice.EXTRA_NAME));
            }
            if (BluetoothDevice.ACTION_FOUND.equals(action)) {
                // When discovery finds a device
                sendHandlerMessage(MSG_ACTION_FOUND, device);
                // Relies on ACTION_FOUND carrying EXTRA_DEVICE; the device address is the map key.
                allDevicesMap.put(device.getAddress(), device);
                // The bond state is sampled once here; for example, a device found before it was
                // paired lands only in allDevicesMap.
                if (device.getBondState() == BluetoothDevice.BOND_BONDED) {
                    bondedDevicesMap.put(device.getAddress(), device);
                }
            } else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED
                    .equals(action)) {
                sendHandlerMessage(MSG_ACTION_DISCOVERY_FINISHED, device);
            }
        }
    };

    /*****************************
     * 描述：线程的创建
     *****************************/
    public class AcceptThread implements Runnable {

        /**
         * Null when the reflective listen call failed; run() then returns at once without
         * reporting again.
         */
        private BluetoothServerSocket serverSocket;
        /**
         * Cleared by cancel(); the loop also ends by itself after the first accepted link or the
         * first accept() error.
         */
        private boolean isRunning = true;

        public AcceptThread() {
            // Use a temporary object that is later assigned to serverSocket
            BluetoothServerSocket temp = null;
            try {

                Class<?>[] paramtype = new Class[1];
                paramtype[0] = int.class;
                // listenUsingRfcommOn(int) is looked up by reflection and called with channel 1,
                // so the server listens on a fixed RFCOMM channel rather than a service UUID. If
                // the method is absent or throws, the catch reports MSG_ERROR_COMM from the
                // constructor's thread and temp stays null.
                Method listenMethod = mBluetoothAdapter.getClass().getMethod("listenUsingRfcommOn", paramtype);
                temp = (BluetoothServerSocket) listenMethod.invoke(mBluetoothAdapter, 1);
            } catch (Exception e) {
                Log.e("app", "listen() failed", e);
                sendHandlerMessage(MSG_ERROR_COMM, "listen() failed", e);
            }
            serverSocket = temp;
        }

        public void run() {
            // waiting for Phone connect.
            BluetoothSocket socket = null;
            if (serverSocket == null) {
                return;
            }
            while (isRunning) {
                try {
                    // Blocks until a peer connects or the server socket is closed; cancel()
                    // closing it makes accept() throw, which lands in the catch below.
                    socket = serverSocket.accept();
                    // If a connection was accepted
                    if (socket != null) {
                        // Clearing the cached streams forces getStream to take them from the new
                        // socket rather than from a previous link's.
                        inStream = null;
                        outStream = null;
                        mBluetoothSocket = socket;
                        // Only one incoming link is taken. After the first accept the server
                        // socket is closed and the loop ends.
                        serverSocket.close();
                        sendHandlerMessage(MSG_BECONNECTED, "MSG_BECONNECTED");
                        break;
                    }
                } catch (IOException e) {
                    // Also reached after cancel(), so a cancelled listen normally posts both
                    // MSG_CANCEL_ACCEPT and this error.
                    sendHandlerMessage(MSG_ERROR_COMM,
                            "AcceptThread accept() failed", e);
                    Log.e("app", "accept() failed", e);
                    break;
                }

            }
        }

        /** Will cancel the listening socket, and cause the thread to finish */
        public void cancel() {
            // MSG_CANCEL_ACCEPT is posted only when close succeeds; a failed close reports
            // MSG_ERROR_COMM instead.
            try {
                serverSocket.close();
                isRunning = false;
                sendHandlerMessage(MSG_CANCEL_ACCEPT, "MSG_CANCEL_ACCEPT");
            } catch (IOException e) {
                sendHandlerMessage(MSG_ERROR_COMM,
                        "AcceptThread lose() of server failed", e);
                Log.e("app", "Socket TypesocketTypeclose() of server failed", e);
            }
        }
    }


    /**
     * Every background thread funnels through here; the Handler queues each message, so listeners
     * run later on the Handler's thread in the order the messages were sent.
     */
    private void sendHandlerMessage(int what, Object obj) {
        Message msg = new Message();
        msg.what = what;
        msg.obj = obj;
        handler.sendMessage(msg);
    }

    /**
     * Wraps text and exception into the ExceptionData the handler expects for negative codes.
     */
    private void sendHandlerMessage(int what, String msginfo, Exception e) {
        ExceptionData data = new ExceptionData(msginfo, e);
        sendHandlerMessage(what, data);
    }

    /**
     * For failures with no thrown exception: builds a new Exception from detailMessage so the
     * listener still receives an exception object.
     */
    private void sendHandlerMessage(int what, String msginfo,
                                    String detailMessage) {
        ExceptionData data = new ExceptionData(msginfo,
                new Exception(detailMessage));
        sendHandlerMessage(what, data);
    }

    /**
     * 建立线程并启动
     */
    public void startThread(Runnable runnable) {
        // A freshly built Thread is never alive, so the check always passes and the runnable
        // starts at once.
        Thread thread = new Thread(runnable);
        if (!thread.isAlive()) {
            thread.start();
        }
    }

    /**
     * 建立线程并启动
     */
    public void startThread(Thread thread) {
        // Thread.start throws IllegalThreadStateException for a thread that was already started,
        // even one that has finished; the isAlive check only skips threads still running.
        if (!thread.isAlive()) {
            thread.start();
        }

    }

    /**
     * A new AcceptThread is built on each call, and its constructor opens the listening socket on
     * the caller's thread before the accept loop starts.
     */
    public void startAcceptThread() {
        acceptRunable = new AcceptThread();
        acceptThread = new Thread(acceptRunable);
        startThread(acceptThread);
    }

    /**
     * The reflective socket creation runs here on the caller's thread; only the blocking connect()
     * runs on the new thread.
     */
    public void startConnectThread(BluetoothDevice device) {
        connectRunable = new ConnectThread(device);
        connectThread = new Thread(connectRunable);
        connectThread.start();
    }

    /**
     * Call only after onConnect or onBeConnect: the ReceiveThread constructor runs getStream on
     * this thread, and with no socket stored yet it reports MSG_ERROR_NO_CONNECT.
     */
    public void startReceiveThread() {
        connectedRunable = new ReceiveThread();
        connectedThread = new Thread(connectedRunable);
        startThread(connectedThread);
    }

    /**
     * Each call starts its own thread, so two quick calls may write concurrently with no ordering
     * between their payloads.
     */
    public void sendRequest(byte[] data) {
        sendRunable = new SendThread(data);
        sendThread = new Thread(sendRunable);
        startThread(sendThread);
    }

    /**
     * @description 创建数据传输通道
     */
    private void getStream() {
        // Without a socket the error is posted and the stream fields are left as they were.
        if (mBluetoothSocket == null) // 验证管理建立
        {
            sendHandlerMessage(MSG_ERROR_NO_CONNECT, "app temp sockets not created 输入输出流创建失败", new NullPointerException("mBluetoothSocket is null,no connected"));
            return;
        }
        // Get the input and output streams
        try {
            // read data
            if (inStream == null)
                inStream = mBluetoothSocket.getInputStream();
            // send data
            if (outStream == null)
                outStream = mBluetoothSocket.getOutputStream();
        } catch (IOException e) {
            // If the input stream was obtained before the output stream failed, inStream stays
            // cached and the next call retries only the output stream.
            sendHandlerMessage(MSG_ERROR_COMM, "app temp sockets not created 输入输出流创建失败", e);
            Log.e("app", "temp sockets not created", e);
        }
    }

    /**
     * One-shot writer: the constructor fetches streams on the caller's thread, and run() writes
     * the whole array once.
     */
    public class SendThread implements Runnable {
        private byte[] data = null;

        SendThread(byte[] data) {
            this.data = data;
            getStream();
        }

        @Override
        public void run() {
            Out.o("-->发送协议");
            // Builds a hex trace with no separators or padding; Integer.toHexString sign-extends
            // bytes, so {0x0A, (byte) 0xFF} gives "a" + "ffffffff" = "affffffff".
            String dString = "";
            for (byte d : data) {
                dString += Integer.toHexString(d);
            }
            Out.d("SendThread data:" + dString);
            // Checks the socket rather than outStream; a non-null socket is the condition
            // getStream used when it cached the stream.
            if (mBluetoothSocket != null) {
                try {
                    outStream.write(data);
                    Out.v("->发送数据");
                    outStream.flush();
                    // Success here means write and flush both returned without an IOException.
                    sendHandlerMessage(MSG_SENDSUCCESS, "disconnected 发送成功");
                } catch (IOException e) {
                    e.printStackTrace();
                    sendHandlerMessage(MSG_ERROR_WRITE_DATA, "disconnected 发送数据失败", e);
                }
            } else {
                // Reported through the String overload, so the listener receives a newly built
                // Exception holding the second text.
                sendHandlerMessage(MSG_ERROR_WRITE_DATA, "socket失败，连接为空",
                        "BlueTooth SingleUtil line:261向设备发送数据 时, ocket失败，连接为空");
                Out.e("socket失败，连接为空");
            }
        }

    }

    /**
     * Read loop for the connected socket; each successful read becomes one MSG_RESPONSE_DATA
     * message.
     */
    public class ReceiveThread implements Runnable {
        private boolean isRunning = true;

        public ReceiveThread() {
            getStream();
        }

        public void run() {
            // A new buffer is allocated for every read, so each ReponseData holds its own array.
            byte[] buff;
            int len = 0;
            // Keep listening to the InputStream while connected
            while (isRunning) {
                try {
                    // Reads up to 1024 bytes per call, so a larger peer message arrives split
                    // across several messages, and several small ones may arrive in one.
                    buff = new byte[1024];
                    // Read from the InputStream
                    len = inStream.read(buff);
                    Log.d("recive:", buff.toString());
                    // Send the obtained bytes to the handler
                    ReponseData data = new ReponseData(buff, len);
                    sendHandlerMessage(MSG_RESPONSE_DATA, data);
                } catch (IOException e) {
                    sendHandlerMessage(MSG_ERROR_READ_DATA, "disconnected 读取数据 失去连接", e);
                    Log.e("app", "disconnected", e);
                    // An IOException, including the one caused by closing the socket from cancel()
                    // or finish(), ends the loop after posting MSG_ERROR_READ_DATA.
                    break;
                }
            }
        }

        /* Call this from the main  to shutdown the connection */
        public void cancel() {
            // Setting isRunning first stops the loop at its next check, while closing the socket
            // is what unblocks a read already in progress.
            try {
                isRunning = false;
                mBluetoothSocket.close();
                sendHandlerMessage(MSG_CANCEL_CONNECTION, "MSG_CANCEL_ACCEPT");
            } catch (IOException e) {
                sendHandlerMessage(MSG_ERROR_COMM, "close() of connect socket failed", e);
                Log.e("app", "close() of connect socket failed", e);
            }
        }
    }

    /**
     * Payload for MSG_RESPONSE_DATA: len is the number of valid bytes at the start of buffer.
     */
    private class ReponseData {
        public byte[] buffer;
        public int len;

        ReponseData(byte[] buffer, int len) {
            this.buffer = buffer;
            this.len = len;
        }

    }

    /**
     * Payload for every negative message code, unpacked by the handler into onException.
     */
    private class ExceptionData {
        String msginfo;
        Exception e;

        ExceptionData(String msginfo, Exception e) {
            this.e = e;
            this.msginfo = msginfo;
        }
    }

    /*****************
     * 描述：清除监听
     *****************/
    public void removeOnBTCListener() {
        // Clears the shared static field, so the listener is removed for every instance.
        onBTConnectionListener = null;
    }

    /********************
     * 描述：设置监听
     *******************/
    public void setOnBTCListener(BlueToothConnetionListener onBTCListener) {
        BlueToothSingleUtils.onBTConnectionListener = onBTCListener;
    }

    /**
     * 清除蓝牙设备搜索监听
     */
    public void removeOnBluetoothDeviceSearchListener() {
        onBTDeviceSearchListener = null;
    }

    /**
     * 设置蓝牙设备搜索监听
     */
    public void setOnBluetoothDeviceSearchListener(
            BluetoothDeviceSearchListener onBTDSearchListener) {
        BlueToothSingleUtils.onBTDeviceSearchListener = onBTDSearchListener;
    }

    /**
     * Returns a new list, so changing it does not touch the map; the order follows HashMap
     * iteration, not the discovery order.
     */
    public ArrayList<BluetoothDevice> getAllDevices() {
        ArrayList<BluetoothDevice> allDevices = new ArrayList<>();
        Iterator<String> iterator = allDevicesMap.keySet().iterator();
        String key = "";
        while (iterator.hasNext()) {
            key = iterator.next();
            allDevices.add(allDevicesMap.get(key));
        }
        return allDevices;
    }

    public ArrayList<BluetoothDevice> getBondedDevices() {
        ArrayList<BluetoothDevice> bondedDevices = new ArrayList<>();
        Iterator<String> iterator = bondedDevicesMap.keySet().iterator();
        String key = "";
        while (iterator.hasNext()) {
            key = iterator.next();
            bondedDevices.add(bondedDevicesMap.get(key));
        }
        return bondedDevices;
    }

    /**
     * Returns the live map itself, so changes made by the caller alter what getAllDevices later
     * reports.
     */
    public HashMap<String, BluetoothDevice> getAllDevicesMap() {
        return allDevicesMap;
    }

    public HashMap<String, BluetoothDevice> getBondedDevicesMap() {
        return bondedDevicesMap;
    }

    /**
     * This thread runs while attempting to make an outgoing connection with a
     * device. It runs straight through; the connection either succeeds or
     * fails.
     */
    public class ConnectThread implements Runnable {
        /**
         * Null if reflective creation failed; run() then returns without posting anything further.
         */
        private BluetoothSocket socket;

        public ConnectThread(BluetoothDevice device) {
            // Use a temporary object that is later assigned to socket
            BluetoothSocket temp = null;
            try {
                Class<?> clazz = device.getClass();
                Class<?>[] paramTypes = new Class[1];
                paramTypes[0] = int.class;
                // createRfcommSocket(int) is found by reflection and called with channel 1,
                // dialing a fixed RFCOMM channel instead of a service UUID; on failure the
                // constructor posts MSG_ERROR_COMM and temp stays null.
                Method m = clazz.getMethod("createRfcommSocket", paramTypes);
                temp = (BluetoothSocket) m.invoke(device, 1);
            } catch (Exception e) {
                sendHandlerMessage(MSG_ERROR_COMM, "ConnectThread create (socket) failed", e);
                Log.e("app", "create() failed", e);

            }
            socket = temp;
        }

        public void run() {
            // Cancel discovery because it will slow down the connection
            cancelDiscovery();
            if (socket == null) {
                return;
            }

            try {
                // Connect the device through the socket. This will block
                // until it succeeds or throws an exception
                socket.connect();
            } catch (IOException connectException) {

                // A connect failure sends MSG_ERROR_COMM here; a second one follows only if
                // closing the socket also fails.
                sendHandlerMessage(MSG_ERROR_COMM, "socket.connect() failure", connectException);
                // Unable to connect; close the socket and get out
                try {
                    // The failed socket is closed here and is not stored in mBluetoothSocket on
                    // this path.
                    socket.close();
                } catch (IOException closeException) {
                    Log.e("app",
                            "unable to close()  socket during connection failure",
                            closeException);
                    sendHandlerMessage(MSG_ERROR_COMM,
                            "unable to close() socket during connection failure",
                            closeException);
                }

                return;
            }

            if (socket != null) {
                inStream = null;
                outStream = null;
                // Replaces any earlier socket reference; the streams are cleared so getStream
                // binds to this socket.
                mBluetoothSocket = socket;
            }

            // MSG_CONNECTED is the cue for the caller to start ReceiveThread and send data.
            sendHandlerMessage(MSG_CONNECTED, "连接成功");
            Out.d("ConnectThread run", "连接成功");
        }

        /** Will cancel an in-progress connection, and close the socket */
        public void cancel() {
            // After a successful connect this is the same object as mBluetoothSocket, so
            // cancelling also closes the live link.
            try {
                socket.close();
                sendHandlerMessage(MSG_CANCEL_CONNECTION, "MSG_CANCEL_ACCEPT");
            } catch (IOException e) {
                sendHandlerMessage(MSG_ERROR_COMM, "close() of connect socket failed", e);
                Log.e("app", "close() of connect  socket failed", e);
            }
        }
    }

}
