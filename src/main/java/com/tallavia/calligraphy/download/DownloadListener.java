package com.tallavia.calligraphy.download;

/**
 * 下载监听接口
 */
public interface DownloadListener {
	 
	/**
	 * Matched against the task id; listeners with the same key get the same events.
	 */
	String getKey();
	
	/** 下载正常显示 */
	void onNormal();

	/** 下载等待 */
	void onWait();

	/** 下载进度 */
	void onProgress(int value);

	/** 下载完成 */
	void onFinish();

	/** 下载失败 */
	void onError();
}
