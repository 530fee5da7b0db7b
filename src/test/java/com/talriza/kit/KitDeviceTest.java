package com.talriza.kit;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.BluetoothServerSocket;
import android.bluetooth.BluetoothSocket;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.os.Message;
import android.provider.CallLog;
import android.provider.ContactsContract;

import com.talriza.kit.utils.bluetooth.BlUETOOTH_ERROR_TYPE;
import com.talriza.kit.utils.bluetooth.BlueToothConnetionListener;
import com.talriza.kit.utils.bluetooth.BlueToothSingleUtils;
import com.talriza.kit.utils.bluetooth.BlueToothUtils;
import com.talriza.kit.utils.bluetooth.BluetoothDeviceSearchListener;
import com.talriza.kit.utils.bluetooth.ble.BleBaseUtils;
import com.talriza.kit.utils.phone.data.MCallContent;
import com.talriza.kit.utils.phone.data.MCallInfo;
import com.talriza.kit.utils.phone.data.MContactInfo;
import com.talriza.kit.utils.phone.data.MContactUtils;
import com.talriza.kit.utils.phone.data.MContactsContent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothGatt;
import org.robolectric.shadows.ShadowBluetoothSocket;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.UUID;

import host.PhoneProvider;

/**
 * The kit's jobs on the phone's own parts: Bluetooth classic and BLE through Robolectric's shadows,
 * contacts and the call log through the phone's providers.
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

    /** a caller's classic listener: records what BlueToothSingleUtils reports */
    final BlueToothConnetionListener listener = new BlueToothConnetionListener() {
        public void onConnect() {
            events.add("connect");
        }

        public void onBeConnect() {
            events.add("beconnect");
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
    };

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
        bt.setOnBTCListener(listener);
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
        exchangeBytes(bt);
        bt.finish();
        await("close");
    }

    /** the kit sends to the watch and reads its answer; the watch's end is the kit socket's shadow */
    void exchangeBytes(BlueToothSingleUtils bt) throws Exception {
        bt.sendRequest("AT+HR".getBytes(StandardCharsets.UTF_8));
        await("sent");
        ShadowBluetoothSocket socket = shadowOf((BluetoothSocket) ReflectionHelpers.getField(bt, "mBluetoothSocket"));
        byte[] sent = new byte[5];
        assertEquals(5, socket.getOutputStreamSink().read(sent));
        assertEquals("AT+HR", new String(sent, StandardCharsets.UTF_8));
        socket.getInputStreamFeeder().write("HR=72".getBytes(StandardCharsets.UTF_8));
        bt.startReceiveThread();
        await("data HR=72");
    }

    @Test
    public void classicAcceptsAPeerAndExchangesBytes() throws Exception {
        adapter(true);
        BlueToothSingleUtils bt = new BlueToothSingleUtils(app);
        bt.setOnBTCListener(listener);
        bt.startAcceptThread();
        BluetoothServerSocket server = ReflectionHelpers.getField(bt.acceptRunable, "serverSocket");
        shadowOf(server).deviceConnected(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(WATCH));
        await("beconnect");
        exchangeBytes(bt);
        bt.connectedRunable.cancel();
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

        Talriza.getInstance().config.setConfig(KitConfig.CONFIG.ISLOG, true);
        utils.registerReceiver();
        app.sendBroadcast(new Intent(BluetoothAdapter.ACTION_CONNECTION_STATE_CHANGED)
                .putExtra(BluetoothDevice.EXTRA_DEVICE, utils.blueTooth.getDevice())
                .putExtra(BluetoothAdapter.EXTRA_CONNECTION_STATE, BluetoothAdapter.STATE_CONNECTED));
        shadowOf(Looper.getMainLooper()).idle();
        Talriza.getInstance().config.setConfig(KitConfig.CONFIG.ISLOG, false);
        assertTrue(ShadowLog.getLogs().stream().anyMatch(log -> log.msg.equals("已连接")));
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

    @Test
    public void contactsAreReadFromThePhonesProvider() throws Exception {
        Robolectric.setupContentProvider(PhoneProvider.class, ContactsContract.AUTHORITY);
        Uri mum = contact("妈妈", "13800000001");
        contact("张医生", "01088886666");

        MContactsContent book = new MContactsContent(app);
        List<MContactInfo> all = book.readAll();
        List<MContactInfo> found = book.readByPhoneNum("1380"); // after a full read, only the matches
        MContactUtils picked = new MContactUtils(app);
        picked.setOnSqlComplete(c -> events.add("picked " + c.getContactName() + " " + c.getPhoneNum()));
        picked.getMContact(9, Activity.RESULT_OK, new Intent().setData(mum), 9);
        await("picked 妈妈 13800000001");

        assertEquals(2, all.size());
        assertEquals("张医生", all.get(1).getContactName());
        assertEquals(1, found.size());
        assertEquals("13800000001", found.get(0).getPhoneNum());
    }

    Uri contact(String name, String number) {
        ContentValues row = new ContentValues();
        row.put(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, name);
        row.put(ContactsContract.CommonDataKinds.Phone.NUMBER, number);
        return app.getContentResolver().insert(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, row);
    }

    @Test
    public void callLogIsAddedReadChangedAndDeleted() throws Exception {
        Robolectric.setupContentProvider(PhoneProvider.class, CallLog.AUTHORITY);
        MCallContent calls = new MCallContent(app);
        calls.setOnCallSqlComplate(new MCallContent.OnCallSqlComplate() {
            public void onQueryComplete(int token, Object cookie, Cursor cursor, List<MCallInfo> infos) {
                MCallInfo last = infos.get(infos.size() - 1);
                events.add("read " + last.getCalltype() + " " + last.getPhoneNum() + " " + last.getDate());
            }

            public void onInsertComplete(int token, Object cookie, Uri uri) {
                events.add("added");
            }

            public void onUpdateComplete(int token, Object cookie, int result) {
                events.add("changed " + result);
            }

            public void onDeleteComplete(int token, Object cookie, int result) {
                events.add("deleted " + result);
            }
        });
        long at = new GregorianCalendar(2024, Calendar.MARCH, 7, 14, 5).getTimeInMillis();

        calls.addCall("13800000001", at, 1);
        await("added");
        calls.getCalls("0001");
        await("read 1 13800000001 03-07 14:05");
        calls.modifyCall("13800000002", at, 0, new String[] {"13800000001"});
        await("changed 1");
        calls.deleteCall(new String[] {"13800000002"});
        await("deleted 1");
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
