package com.talriza.kit.utils.bluetooth;

/**
 *
 * 错误类型
 */
public enum ErrorType {
    /* 蓝牙设备连接对象为空 */
    DeviceNull,
    /* 蓝牙设备未连接 */
    DeviceNotConnect,
    /* 蓝牙设备未关闭 */
    DeviceNotClose,
    /* 蓝牙设备正忙 */
    DeviceBusy,
    /* 不能连接该蓝牙设备 */
    DeviceUnCovery,
    /* 连接蓝牙设备失败 */
    ConnectFail,
    /* 蓝牙设备连接中断 */
    ConnectBreak,
    /* 数据解析出错 */
    DataFail,
    /*连接失败，未知错误*/
    ConnectFail_UnKnown,
    /* 设备返回FAIL */
    ProtocolFail;
}
