/*
 * Persists finished download tasks in one private SharedPreferences file, one entry per task id,
 * each encoded as a single string. addDownloadTask joins id, save time, type, save dir, URLs and
 * share info with @_ separators, and the URLs themselves are joined by _URL_. getAllDownloadTask
 * splits entries back into DownLoadTask objects and sorts them newest first. The singleton keeps
 * the first Context it receives.
 */
package com.tallavia.calligraphy.download;

import android.content.Context;
import android.content.SharedPreferences;

import com.tallavia.calligraphy.util.Constants;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 用于保存下载任务相关的共享参数
 */
public class DownloadPreferrencUtils {

	private static DownloadPreferrencUtils instance;
	private SharedPreferences downloadInfoShare;
	private Context context;

	private DownloadPreferrencUtils(Context context) {
		this.context = context;
		
		downloadInfoShare = context.getSharedPreferences(Constants.SHAREPREFERENCE_DOWNLOAD, Context.MODE_PRIVATE);
	}

	public static DownloadPreferrencUtils getInstance(Context context) {
		if (instance == null)
			instance = new DownloadPreferrencUtils(context);
		return instance;
	}
	
	/**
	 * Assumes every value was written by addDownloadTask, since the cast to String and the fixed
	 * field indexes depend on that layout.
	 */
	public List<DownLoadTask> getAllDownloadTask() {
		List<DownLoadTask> downLoadTasks = new ArrayList<DownLoadTask>();
		Map<String, ?> map = downloadInfoShare.getAll();
		Iterator<String> it = map.keySet().iterator();
		while(it.hasNext()){
			String id = it.next();
			String infoStr = (String)map.get(id);
			String[] fields = infoStr.split("@_");
			
			DownLoadTask downLoadTask = new DownLoadTask();
			downLoadTask.setId(fields[0]);
			// Field 1 is the millisecond timestamp written by addDownloadTask, and the sort below
			// orders by it.
			downLoadTask.setSaveTime(Long.parseLong(fields[1]));
			downLoadTask.setType(fields[2]);
			downLoadTask.setSaveDir(fields[3]);
			String urlAll = fields[4];
			List<String> urlList = new ArrayList<String>();
			// Each URL was written with a trailing _URL_, and split drops the final empty piece,
			// so a_URL_b_URL_ comes back as [a, b].
			String[] urlArr = urlAll.split("_URL_");
			for(String u:urlArr){
				urlList.add(u);
			}
			downLoadTask.setUrlStrList(urlList);
			downLoadTask.setShareInfo(fields[5]);
			
			downLoadTasks.add(downLoadTask);
		}
		orderTasksBySaveTime(downLoadTasks);
		return downLoadTasks;
	}

	/**
	 * Saves or overwrites the entry keyed by the task id, stamping it with the current time rather
	 * than any save time already on the task.
	 */
	public void addDownloadTask(DownLoadTask downLoadTask) {
		String urlStr="";
		for(int i = 0; i < downLoadTask.getUrlStrList().size(); i++){
			String url = downLoadTask.getUrlStrList().get(i);
			// This test holds for every i in the loop, so each URL, the last one included, is
			// followed by _URL_.
			if(i < downLoadTask.getUrlStrList().size()){
				urlStr = urlStr + url + "_URL_";
			}else{
				urlStr = urlStr + url;
			}
		}
		
		// Layout is id@_time@_type@_dir@_urls@_shareInfo, which getAllDownloadTask reads back by
		// index 0 to 5.
		String preferStringToSave = downLoadTask.getId()+"@_"
				+ System.currentTimeMillis() +"@_"
				+ downLoadTask.getType() + "@_"
				+ downLoadTask.getSaveDir() + "@_"
				+ urlStr + "@_"
				+ downLoadTask.getShareInfo();
		
		SharedPreferences.Editor editor = downloadInfoShare.edit();
		editor.putString(downLoadTask.getId(), preferStringToSave);
		// commit writes synchronously and returns once the preferences file has been updated.
		editor.commit();
	}

	/**
	 * Deletes only the task's entry by id; the downloaded files are left in place.
	 */
	public void shareRemoveDownloadTask(DownLoadTask downLoadTask) {
		SharedPreferences.Editor editor = downloadInfoShare.edit();
		editor.remove(downLoadTask.getId());
		editor.commit();
		editor.remove(downLoadTask.getId());
		editor.commit();
	}

	/**
	 * Sorts newest first, because a larger saveTime compares as smaller, and nulls go to the
	 * front; times 1000 and 2000 come out as 2000, then 1000.
	 */
	private void orderTasksBySaveTime(List<DownLoadTask> tasks) {
		Collections.sort(tasks, new Comparator<DownLoadTask>() {
			@Override
			public int compare(DownLoadTask o1, DownLoadTask o2) {
				if (o1 == null && o2 == null) {
					return 0;
				}
				if (o1 == null) {
					return -1;
				} else if (o2 == null) {
					return 1;
				} else if (o1.getSaveTime() > o2.getSaveTime()) {
					return -1;
				} else if (o2.getSaveTime() > o1.getSaveTime()) {
					return 1;
				} else {
					return 0;
				}
			}
		});
	}

}
