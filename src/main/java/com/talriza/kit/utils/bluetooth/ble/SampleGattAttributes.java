/*
 * Holds the standard Bluetooth client characteristic configuration descriptor UUID.
 */
package com.talriza.kit.utils.bluetooth.ble;

public class SampleGattAttributes {
    public static final String CLIENT_CHARACTERISTIC_CONFIG = "00002902-0000-1000-8000-00805f9b34fb";
}
