package com.talriza.kit.utils.bluetooth;

/**
 * 蓝牙操作触发监听器
 * <p>
 * 此处将 onReponse抛给每一个注册的监听器。
 */
public interface BlueToothListener {
	/** 连接触发事件 */
	public void onConnect();

	/**
	 * 从socket中获取得到数据，然后通过事件分发机制通知到注册了该事件的监听器。
	 * 
	 * @param buffer
	 * @param len
	 */
	public void onReponse(byte[] buffer,int len);

	/** 断开连接 */
	public void onClose();

	/** 错误事件 */
	public void onError(ErrorType errorType);
}
