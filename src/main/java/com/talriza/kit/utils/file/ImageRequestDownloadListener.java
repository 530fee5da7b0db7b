package com.talriza.kit.utils.file;

/**
 * Called on a pool thread when an image download for the registered request ends.
 */
public interface ImageRequestDownloadListener
{
	/**
	 * 下载任务结束后回调的监听响应函数 传递参数为是否下载任务成功 和文件名字
	 * @param isSuccess 是否下载成功
	 * @param fileName md5命名文件名字
	 */
	public void onImageComplete(boolean isSuccess,String fileName);
}
