package com.talriza.kit;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Message;

import com.talriza.kit.utils.bluetooth.BlUETOOTH_ERROR_TYPE;
import com.talriza.kit.utils.bluetooth.BlueToothConnetionListener;
import com.talriza.kit.utils.bluetooth.BlueToothSingleUtils;
import com.talriza.kit.utils.bluetooth.BlueToothUtils;
import com.talriza.kit.utils.bluetooth.BluetoothDeviceSearchListener;
import com.talriza.kit.utils.bluetooth.ble.BleBaseUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothGatt;
import org.robolectric.shadows.ShadowBluetoothSocket;
import org.robolectric.util.ReflectionHelpers;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.UUID;
import java.util.function.Supplier;

/**
 * The kit's jobs on the phone's own parts: Bluetooth classic and BLE through Robolectric's shadows.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class KitDeviceTest {

    static final String WATCH = "00:11:22:33:44:55";
    static final UUID SERVICE = UUID.fromString("0000fff0-0000-1000-8000-00805f9b34fb");
    static final UUID READ = UUID.fromString("0000fff1-0000-1000-8000-00805f9b34fb");
    static final UUID WRITE = UUID.fromString("0000fff2-0000-1000-8000-00805f9b34fb");
    static final UUID CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    final List<String> events = Collections.synchronizedList(new ArrayList<String>());
    final Application app = RuntimeEnvironment.getApplication();

    /** waits up to 10 s for an event, running the main looper */
    void await(String event) throws InterruptedException {
        for (int i = 0; i < 200 && !events.contains(event); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(event + " not in " + events, events.contains(event));
    }

    ShadowBluetoothAdapter adapter(boolean enabled) {
        ShadowBluetoothAdapter adapter = shadowOf(BluetoothAdapter.getDefaultAdapter());
        adapter.setEnabled(enabled);
        return adapter;
    }

    @Test
    public void classicSearchesConnectsExchangesBytesAndCloses() throws Exception {
        adapter(true);
        BlueToothSingleUtils bt = new BlueToothSingleUtils(app);
        bt.setOnBluetoothDeviceSearchListener(new BluetoothDeviceSearchListener() {
            public void onActionFound(BluetoothDevice device) {
                events.add("found " + device.getAddress());
            }

            public void onSearch(BluetoothDevice device, String name) {
                events.add("search " + name);
            }

            public void onActionDiscoveryFinished() {
                events.add("finished");
            }
        });
        bt.setOnBTCListener(new BlueToothConnetionListener() {
            public void onConnect() {
                events.add("connect");
            }

            public void onBeConnect() {
            }

            public void onReponse(byte[] data, int length) {
                events.add("data " + new String(data, 0, length, StandardCharsets.UTF_8));
            }

            public void onClose() {
                events.add("close");
            }

            public void onError(BlUETOOTH_ERROR_TYPE type) {
            }

            public void onSendSuccess() {
                events.add("sent");
            }

            public void onException(Exception e, String msg) {
            }

            public void onCancelAccept() {
            }
        });
        bt.registerReceiver();
        assertTrue(bt.startDiscovery());
        BluetoothDevice watch = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(WATCH);
        app.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND)
                .putExtra(BluetoothDevice.EXTRA_DEVICE, watch).putExtra(BluetoothDevice.EXTRA_NAME, "手表"));
        app.sendBroadcast(new Intent(BluetoothAdapter.ACTION_DISCOVERY_FINISHED));
        await("finished");
        assertEquals(Arrays.asList("search 手表", "search null", "found " + WATCH, "finished"), events);
        assertEquals(Arrays.asList(watch), bt.getAllDevices());

        bt.startConnectThread(watch);
        await("connect");
        bt.sendRequest("AT+HR".getBytes(StandardCharsets.UTF_8));
        await("sent");
        ShadowBluetoothSocket socket = shadowOf((BluetoothSocket) ReflectionHelpers.getField(bt, "mBluetoothSocket"));
        byte[] sent = new byte[5];
        assertEquals(5, socket.getOutputStreamSink().read(sent));
        assertEquals("AT+HR", new String(sent, StandardCharsets.UTF_8));
        socket.getInputStreamFeeder().write("HR=72".getBytes(StandardCharsets.UTF_8));
        bt.startReceiveThread();
        await("data HR=72");
        bt.finish();
        await("close");
    }

    @Test
    public void deprecatedBlueToothConnectsAndExchangesBytes() throws Exception {
        adapter(true);
        BlueToothUtils utils = new BlueToothUtils(app);
        utils.setOnDataDealCallBack((buffer, len) -> events.add("data " + new String(buffer, 0, len)));
        utils.blueTooth.setDevice(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(WATCH));

        new Thread(utils.getConnectRunner()).start();
        for (int i = 0; i < 200 && !BlueToothUtils.isConnectDevice(); i++) {
            Thread.sleep(50);
        }
        assertTrue(BlueToothUtils.isConnectDevice());
        utils.sendRequest("AT".getBytes());
        ShadowBluetoothSocket socket = shadowOf(utils.blueTooth.socket);
        byte[] sent = new byte[2];
        assertEquals(2, socket.getOutputStreamSink().read(sent));
        assertEquals("AT", new String(sent));
        socket.getInputStreamFeeder().write("OK".getBytes());
        await("data OK");
        utils.blueTooth.close();
        assertFalse(BlueToothUtils.isConnectDevice());
    }

    @Test
    public void bleScansConnectsFindsCharacteristicsWritesAndIsNotified() throws Exception {
        ShadowBluetoothAdapter adapter = adapter(true);
        Watch ble = new Watch(app);
        ble.search();
        BluetoothDevice watch = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(WATCH);
        assertSame(ble, adapter.getSingleLeScanCallback());
        ble.onLeScan(BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:00:00:00:00:01"), -80, new byte[0]);
        ble.onLeScan(watch, -50, new byte[0]);

        ble.connect();
        ShadowBluetoothDevice device = shadowOf(watch);
        BluetoothGatt gatt = device.getBluetoothGatts().get(0);
        ShadowBluetoothGatt server = shadowOf(gatt);
        BluetoothGattService service = new BluetoothGattService(SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic read = new BluetoothGattCharacteristic(READ,
                BluetoothGattCharacteristic.PROPERTY_NOTIFY | BluetoothGattCharacteristic.PROPERTY_READ,
                BluetoothGattCharacteristic.PERMISSION_READ);
        read.addDescriptor(new BluetoothGattDescriptor(CONFIG, BluetoothGattDescriptor.PERMISSION_WRITE));
        BluetoothGattCharacteristic write = new BluetoothGattCharacteristic(WRITE,
                BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE);
        service.addCharacteristic(read);
        service.addCharacteristic(write);
        server.addDiscoverableService(service);
        server.allowCharacteristicNotification(read);
        device.simulateGattConnectionChange(BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED);
        await("read " + READ);
        await("write " + WRITE);
        assertTrue(ble.isConnected);

        write.setValue(new byte[] {1, 2});
        assertTrue(ble.writeCharacteristic());
        assertArrayEquals(new byte[] {1, 2}, server.getLatestWrittenBytes());
        assertTrue(ble.notifyCharacteristic());
        read.setValue("72".getBytes());
        server.getGattCallback().onCharacteristicChanged(gatt, read);
        await("notified 72");

        ble.disConnect();
        device.simulateGattConnectionChange(BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_DISCONNECTED);
        assertFalse(ble.isConnected);
    }

    @Test
    public void bluetoothOffOrMissingDoesNothing() {
        adapter(false);
        assertFalse(new BlueToothSingleUtils(app).isOpenDevice());
        Watch ble = new Watch(app);
        ble.search();
        assertTrue(shadowOf(BluetoothAdapter.getDefaultAdapter()).getLeScanCallbacks().isEmpty());
        ShadowBluetoothAdapter.setIsBluetoothSupported(false);
        assertFalse(new BlueToothSingleUtils(app).isOpenDevice());
        assertFalse(new BlueToothUtils(app).blueTooth.isOpenDevice());
    }

    /** a caller's BLE client: keeps the watch, names its characteristics, reports what it finds */
    class Watch extends BleBaseUtils {
        Watch(Context context) {
            super(context);
        }

        public boolean isSaveDevice(BluetoothDevice device, int rssi, byte[] scanRecord) {
            return WATCH.equals(device.getAddress());
        }

        public void setWriteCharacteristic(BluetoothGattCharacteristic characteristic) {
        }

        public String getWriteUUID() {
            return WRITE.toString();
        }

        public String getReadUUID() {
            return READ.toString();
        }

        public void onHandlerMsg(Message msg) {
        }

        protected void onDataRecive(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            events.add("notified " + new String(characteristic.getValue()));
        }

        protected void onfindReadCharacteristic(BluetoothGattCharacteristic characteristic) {
            events.add("read " + characteristic.getUuid());
        }

        protected void onfindWriteCharacteristic(BluetoothGattCharacteristic characteristic) {
            events.add("write " + characteristic.getUuid());
        }
    }
}
