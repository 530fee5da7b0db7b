/*
 * Holds protocol constants as mutable public statics: the Serial Port Profile UUID, the frame
 * start and end bytes, and the request and heart-rate codes.
 */
package com.talriza.kit.utils.bluetooth;

/**
 * 
 * 蓝牙配置类
 *
 */
public class MBValue {
	// 蓝牙串口通讯码
	public static String SPP_UUID = "00001101-0000-1000-8000-00805F9B34FB";
	
	/* 设备与APP通信协议 */
	public static byte DATA_START = (byte) 0xFD;
	/**
	 * A frame ends with CR (0x0D) followed by LF (0x0A).
	 */
	public static byte DATA_END1 = (byte) 0x0D;
	public static byte DATA_END2 = (byte) 0x0A;
	public static byte DATA_TYPE = (byte) 0xFD;
	/* 进制请求 */
	public static byte PRO_REQUEST = (byte) 0x5A;
	/* 查询设备ID */
	public static byte PRO_DEVICEID = (byte) 0xA5;
	/* 正常心率传输 */
	public static byte HEART_OK = (byte) 0x55;
	public static byte HEART_NOAVG = (byte) 0xAA;
}
