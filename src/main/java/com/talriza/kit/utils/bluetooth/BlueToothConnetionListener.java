package com.talriza.kit.utils.bluetooth;

/**
 * 蓝牙连接监听器：在此监听器分为对方连接与己方连接两种事件。
 */
public interface BlueToothConnetionListener {
	/** 自己己方主动连接 **/
	public void onConnect();

	/** 对方主动连接 **/
	public void onBeConnect();

	/** 接收数据事件 **/
	public void onReponse(byte[] data, int length);

	/** 关闭 **/
	public void onClose();

	/** 错误 **/
	public void onError(BlUETOOTH_ERROR_TYPE error_type);

	/** 发送成功事件 **/
	public void onSendSuccess();
	/**在接受过程中，出现异常，触发事件**/
	public void onException(Exception e,String msg);
	/**接受取消错误触发事件**/
	public void onCancelAccept();
}
