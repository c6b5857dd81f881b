/*
 * Connects songs to the download layer. addDownloadTask turns a song's type-1 items into a task
 * whose id is SONG_ plus the song id and queues it. getDownloadSongList rebuilds Song objects from
 * every persisted task. Song metadata travels in the task's share info as id, blog id, name and
 * singer name joined by _SONG_, and image URLs are stored with a fixed host prefix that is
 * stripped again on read.
 */
package com.tallavia.calligraphy.download;

import android.app.Activity;
import android.content.Context;

import com.tallavia.calligraphy.bean.BlogItem;
import com.tallavia.calligraphy.bean.Singer;
import com.tallavia.calligraphy.bean.Song;
import com.tallavia.calligraphy.util.SdcardUtil;
import com.tallavia.calligraphy.util.UserLogUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 下载工具
 */
public class SongDownloadUtil {
	
	/**
	 * Parses every persisted task, not only SONG ones, so each entry's share info must hold at
	 * least four _SONG_ fields, the first two numeric.
	 */
	public static List<Song> getDownloadSongList(Context context) {
		List<DownLoadTask> downLoadTasks = DownloadPreferrencUtils.getInstance(context).getAllDownloadTask();
		List<Song> songs = new ArrayList<Song>();
		
		for(DownLoadTask task : downLoadTasks){
			Song song = new Song();
			String[] songInfo = task.getShareInfo().split("_SONG_");
			song.setId(Long.parseLong(songInfo[0]));
			song.setBlogId(Long.parseLong(songInfo[1]));
			song.setName(songInfo[2]);
			
			Singer singer  = new Singer();
			singer.setName(songInfo[3]);
			song.setSinger(singer);
			
			List<BlogItem> items = new ArrayList<BlogItem>();
			for(String s : task.getUrlStrList()){
				BlogItem item = new BlogItem();
				// Type 1 matches the filter in addDownloadTask, so the rebuilt items mirror the
				// entries that were queued.
				item.setType(1);
				item.setContent(s.replace("http://pic.example/", ""));
				items.add(item);
			}
			song.setBlogItemList(items);
			songs.add(song);
		}
		return songs;
	}
	
	/**
	 * Only items of type 1 are downloaded, into a folder named after the song under
	 * SdcardUtil.downloadDir. The context is cast to Activity because DownloadHelper posts its
	 * callbacks to the UI thread.
	 */
	public static void addDownloadTask(Context context, Song song) {
		String downloadId = "SONG_" + song.getId();
		
		ArrayList<String> imageUrls = new ArrayList<String>();
		if(song.getBlogItemList() != null && song.getBlogItemList().size() > 0){
			for(BlogItem blogFile : song.getBlogItemList()){
				if(blogFile.getType() == 1){
					imageUrls.add("http://pic.example/" + blogFile.getContent());
				}
			}
		}
		
		String shareInfo = song.getId() + "_SONG_" + song.getBlogId() + "_SONG_" + song.getName() + "_SONG_" + song.getSinger().getName();
		
		String baseDir = SdcardUtil.downloadDir + "/";
		String saveDir = baseDir + song.getName();
		// A song name like ../x resolves above the base dir, so the method returns without queuing
		// anything.
		if (!isInsideDir(baseDir, saveDir)) {
			return;
		}
		
 		DownloadHelper.getInstance((Activity)context).addDownload(new DownLoadTask(downloadId, "SONG", saveDir, imageUrls, shareInfo));
		UserLogUtils.downloadImgLog(song.getId());
	}

	/**
	 * Canonicalizes both paths, resolving .. and symbolic links, and appends a separator to the
	 * base so a sibling such as downloads2 is not taken to be inside downloads. Any IOException
	 * counts as outside.
	 */
	private static boolean isInsideDir(String baseDir, String path) {
		try {
			String base = new File(baseDir).getCanonicalPath();
			if (!base.endsWith(File.separator)) {
				base = base + File.separator;
			}
			return new File(path).getCanonicalPath().startsWith(base);
		} catch (IOException e) {
			return false;
		}
	}

}
