/*
 * Runs file downloads on a three-thread pool and reports their state to listeners, matching them
 * by task id. addDownload wraps a task in a DownloadRunnable, records it in activeRunnables and
 * queues it. The runnable probes every URL for its length, streams each one into the task's save
 * dir, posts progress, finish or error to the UI thread, and on success persists the task through
 * DownloadPreferrencUtils. registerListener replays the current state to a new listener: waiting
 * or progress from activeRunnables, or else finished if the task was persisted.
 */
package com.tallavia.calligraphy.download;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.text.TextUtils;

import com.tallavia.calligraphy.util.FileUtils;
import com.tallavia.calligraphy.util.ThreadPool;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * 下载工具类
 */
@SuppressLint("NewApi")
public class DownloadHelper {
	/**
	 * State codes held by DownloadRunnable; registerListener reacts only to WAIT and DOWNLOADING,
	 * and sends everything else to the persisted-task check.
	 */
	public static final int STATE_WAIT =1;
	public static final int STATE_DOWNLOADING =2;
	public static final int STATE_SUCCESSED =3;
	public static final int STATE_ERROR =4;
	
	/** 初始化自己 */
	private static DownloadHelper instance;
	/**
	 * Used for runOnUiThread callbacks and preference access; it is fixed by the first getInstance
	 * call.
	 */
	private Activity context;
	
	private ThreadPool pool;
	/**
	 * A listener matches a task when getKey equals the task id; several listeners may share a key,
	 * and each of them is notified.
	 */
	private ArrayList<DownloadListener> listeners = new ArrayList<DownloadListener>();
	/**
	 * Only the error path removes an entry, so a successful runnable stays listed with
	 * STATE_SUCCESSED, which registerListener skips.
	 */
	private List<DownloadRunnable> activeRunnables = new ArrayList<DownloadRunnable>();

	/** 构造方法:初始化下载文件线程 */
	@SuppressLint("NewApi")
	private DownloadHelper(Activity context) {
		this.context = context;
		// 线程池
		pool = new ThreadPool(3, 100);
		pool.init();
	}
	
	/**
	 * Creates the singleton lazily on the first call; later calls ignore their context argument.
	 */
	public static DownloadHelper getInstance(Activity context) {
		if (instance == null) {
			instance = new DownloadHelper(context);
		}
		return instance;
	}
	
	/**
	 * Returns false for a null task or one with an empty id. Otherwise it tells matching listeners
	 * they are waiting, records the runnable as waiting, hands it to the pool and returns true.
	 * The same id can be queued again, which creates a second runnable.
	 */
	public boolean addDownload(DownLoadTask downLoadTask) {
		if (downLoadTask == null || TextUtils.isEmpty(downLoadTask.getId())) {
			return false;
		}
		
		for(DownloadListener l : listeners){
			if(l.getKey().equals(downLoadTask.getId())){ 
				l.onWait();
			}
		}
		DownloadRunnable runnable = new DownloadRunnable(downLoadTask);
		// The state is set before queuing, so a registerListener call made before the pool starts
		// the runnable reports it as waiting.
		runnable.setState(STATE_WAIT);
		activeRunnables.add(runnable);
		
		pool.addTask(runnable);
		
		return true;
	}
	
	/**
	 * Calls onNormal first, then onWait if a matching runnable is waiting, or onProgress with its
	 * last percent if one is downloading. If neither applies, it calls onFinish when a persisted
	 * task has the same id. Returns false without registering when the key is empty.
	 */
	public boolean registerListener(DownloadListener listener) {
		if (TextUtils.isEmpty(listener.getKey())) {
			return false;
		}
		listener.onNormal();
		
		boolean active = false;
		// The loop stops at the first waiting match but keeps scanning after a downloading one, so
		// two runnables with the same id can produce two onProgress calls.
		for(DownloadRunnable r : activeRunnables){
			if(r.getDownload().getId().equals(listener.getKey())){  
				if(r.getState() == DownloadHelper.STATE_WAIT){
					active = true;
					listener.onWait();
					break;
				}else if(r.getState() == DownloadHelper.STATE_DOWNLOADING){
					active = true;
					listener.onProgress(r.getPercent());
				}
			}
		}
		// A finished runnable in STATE_SUCCESSED also lands here and is reported as finished once
		// its task has been persisted.
		if(!active){
			boolean alreadyDownloaded = false;
			for (DownLoadTask downLoadTask : DownloadPreferrencUtils.getInstance(context).getAllDownloadTask()) {
				if(downLoadTask.getId().equals(listener.getKey())){
					alreadyDownloaded = true;
					break;
				}
			}
			if(alreadyDownloaded){
				listener.onFinish();
			}
		}
		// contains relies on the listener's equals, so an equal listener is kept only once.
		if(!listeners.contains(listener)){
			listeners.add(listener);
		}
		return true;
	}
	
	public boolean unRegisterListener(DownloadListener listener) {
		return listeners.remove(listener);
	}

	/** 下载文件 */
	class DownloadRunnable implements Runnable {
        private DownLoadTask downloadTask;
        /**
         * state and percent are written on the pool thread and read by registerListener.
         */
        private int state;
        private int percent;

        public DownLoadTask getDownload() {
            return downloadTask;
        }

        public void setDownload(DownLoadTask download) {
            this.downloadTask = download;
        }

        public DownloadRunnable(DownLoadTask download) {
            this.downloadTask = download;
		}

		@Override
		public void run() {
			try {
				// Creates the save directory before any file is opened inside it.
				FileUtils.mkdirIfnotExists(downloadTask.getSaveDir());
				
				int downloadedBytes = 0;
				
				int lengthSum = 0;
				
				// Inside run, listeners are only called through runOnUiThread; this first post
				// resets them to 0 before any bytes are counted.
				context.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						for(DownloadListener l : listeners){
							if(l.getKey().equals(downloadTask.getId())){ 
								l.onProgress(0);
							}
						}
					}
				});
				
				final List<String> urlStrList = downloadTask.getUrlStrList();
				
				// First pass sums Content-Length of every URL to get the total. A server that
				// omits it gives -1, which counts as 0; the percent then stops at 100.
				for(String urlStr : urlStrList){
					URL url = new URL(urlStr);
					HttpURLConnection conn = (HttpURLConnection) url.openConnection();
					
					lengthSum = lengthSum + Math.max(conn.getContentLength(), 0);
					
					conn.disconnect();
				}
				// Copied into a final local so the anonymous UI runnables can capture it.
				final int totalLength = lengthSum;
				
				// 下载文件
				for(String urlStr : urlStrList){
					URL url = new URL(urlStr);
					HttpURLConnection conn = (HttpURLConnection) url.openConnection();
					InputStream is = conn.getInputStream();
					
					FileOutputStream out = new FileOutputStream(new File(downloadTask.getSaveDir() + "/" + URLEncoder.encode(urlStr)));
					byte[] buff = new byte[1024 * 80];
					int len = -1;
					while ((len = is.read(buff)) != -1) {
						out.write(buff, 0, len);
						// downloadedBytes accumulates across all URLs, so the percent reflects the
						// whole task, not the current file.
						downloadedBytes = downloadedBytes+len;
						// Each posted runnable captures this snapshot, so it reports the count as
						// it stood when it was posted.
						final int downloaded = downloadedBytes;
						state = STATE_DOWNLOADING;
						// With totalLength 200000 and 50000 bytes done, 50000*100.0/200000 gives
						// 25. Float math avoids int overflow of downloaded*100 on large files.
						// When totalLength is 0 the division gives Infinity, the cast gives
						// Integer.MAX_VALUE, and min caps it at 100.
						percent = Math.min(100, (int)((downloaded*100.0f)/totalLength));
						// One UI post per buffer read; listeners get the same capped percent,
						// recomputed from the snapshot.
						context.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								for(DownloadListener l : listeners){
									if(l.getKey().equals(downloadTask.getId())){ 
										l.onProgress(Math.min(100, (int)((downloaded*100.0f)/totalLength)));
									}
								}
							}
						});					
					}
					out.flush();
					out.close();
					is.close();
				}
				// The task is persisted on the UI thread right after listeners get onFinish; the
				// runnable stays in activeRunnables with this state.
				state = STATE_SUCCESSED;
				context.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						for(DownloadListener l : listeners){
							if(l.getKey().equals(downloadTask.getId())){ 
								l.onFinish();
							}
						}
						DownloadPreferrencUtils.getInstance(context).addDownloadTask(downloadTask);
					}
				});	
			} catch (Exception e) {
				e.printStackTrace();
				// 发消息出错
				state = STATE_ERROR;
				context.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						for(DownloadListener l : listeners){
							if(l.getKey().equals(downloadTask.getId())){ 
								l.onError();
							}
						}
						// Removing the failed runnable lets a later registerListener fall through
						// to the persisted-task check, which finds nothing, so that listener gets
						// only onNormal.
						activeRunnables.remove(DownloadRunnable.this);
					}
				});	
				// Deletes the whole save directory, including files from URLs that finished before
				// the failure.
				FileUtils.delFolder(downloadTask.getSaveDir());
			}
		}
		
		public int getState() {
			return state;
		}

		public void setState(int state) {
			this.state = state;
		}

		/** 获取下载百分比 */
		public int getPercent() {
			return percent;
		}
	}
}
