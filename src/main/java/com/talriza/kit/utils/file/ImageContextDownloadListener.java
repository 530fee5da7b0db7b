package com.talriza.kit.utils.file;

/**
 * 图片下载监听器
 */
public interface ImageContextDownloadListener
{
	/**
	 * 下载任务结束后回调的监听响应函数 传递参数为是否下载任务成功 和文件名字
	 * @param isSuccess 是否下载成功
	 * @param fileName md5命名文件名字
	 */
	public void onImageComplete(boolean isSuccess,String fileName);
}
