/*
 * Callback contract for a device search: one call per found device, a search report with a name,
 * and a call when discovery finishes.
 */
package com.talriza.kit.utils.bluetooth;

import android.bluetooth.BluetoothDevice;

/**
 * 设备搜索回调
 *
 */
public interface BluetoothDeviceSearchListener {

    /**
     * 找到设备的回调
     *
     * @param bluetoothDevice 找到的设备
     */
    void onActionFound(BluetoothDevice bluetoothDevice);

    void onSearch(BluetoothDevice bluetoothDevice, String name);

    /**
     * 搜索完成
     */
    void onActionDiscoveryFinished();
}
