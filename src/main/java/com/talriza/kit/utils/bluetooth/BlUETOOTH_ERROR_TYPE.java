/*
 * An enum with no constants, used as the error type of BlueToothConnetionListener.onError.
 */
package com.talriza.kit.utils.bluetooth;

/**
 * 错误类型
 * */
public enum BlUETOOTH_ERROR_TYPE {
	;
}
