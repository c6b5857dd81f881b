/*
 * Keeps audio lists in Android SharedPreferences files, each entry stored under the audio's id as
 * one string of fields joined by "@_": id, name, URL, description, save time in milliseconds, and
 * an optional extra. The single shared instance opens five preference files in its constructor.
 * Three of those files back in-memory lists, which shareLoadAudios clears, rebuilds from the file
 * and sorts newest first. Add and remove calls write through shareAddSong and shareRemoveSong,
 * then either reload a list or patch it in place. The update-check file holds one "version,time"
 * string.
 */
package com.tallavia.calligraphy.audioplayer;

import android.content.Context;
import android.content.SharedPreferences;

import com.tallavia.calligraphy.util.Constants;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class SharePreferrencUtils {
	// 每条记录格式: id@_name@_url@_description@_saveTime@_extra
	private SharedPreferences playlistDefaultShare; // 本地收听过的默认电台列表
	private SharedPreferences playListDownloadShare; // 本地下载的电台列表
	private SharedPreferences downloadInfoShare; // 所有下载任务列表
	private SharedPreferences playlistFavoriteShare; //本地收藏的视频列表
	private SharedPreferences checkUpdateShare;//更新时间 和版本号
	/**
	 * Cache of playlistDefaultShare; shareLoadAudios picks which cache to fill by comparing the
	 * file reference, not by name.
	 */
	private List<Audio> defaultAudios = new ArrayList<Audio>();
	/**
	 * Cache of downloadInfoShare; downloadInfoAdd appends to it directly instead of reloading.
	 */
	private List<Audio> imageDownloadAudios = new ArrayList<Audio>();
	/**
	 * Cache of playListDownloadShare, rebuilt after every add and remove on that file.
	 */
	private List<Audio> audioDownloadAudios = new ArrayList<Audio>();
	private Context context;

	private static SharePreferrencUtils instance;

	private SharePreferrencUtils(Context context) {
		this.context = context;
		downloadInfoShare = context.getSharedPreferences(
				Constants.SHAREPREFERENCE_DOWNLOAD, Context.MODE_PRIVATE);
		playlistDefaultShare = context.getSharedPreferences(
				Constants.SHAREPREFERENCE_PLAYLIST_DEFAULT, Context.MODE_PRIVATE);
		playlistFavoriteShare = context.getSharedPreferences(
				Constants.SHAREPREFERENCE_PLAYLIST_FAVORITE, Context.MODE_PRIVATE);
		playListDownloadShare = context.getSharedPreferences(
				Constants.SHAREPREFERENCE_PLAYLIST_DOWNLOAD, Context.MODE_PRIVATE);
		checkUpdateShare = context.getSharedPreferences(
				Constants.SHAREPREFERENCE_CHECK_UPDATE, Context.MODE_PRIVATE);
	}
	/**
	 * 获取上次取消更新的信息（版本号,时间），没有则返回空字符串
	 */
	public String getLastCancelUpdateInfo(){
		return checkUpdateShare.getString("cancel_info", "");
	}
	/**
	 * Replaces the stored value with "versionCode,currentMillis", so version "12" saved at 5000 ms
	 * becomes "12,5000". It then also reloads the downloaded-list cache.
	 */
	public void saveCancelUpdateInfo(String versionCode){
		SharedPreferences.Editor editor = checkUpdateShare.edit();
		editor.remove("cancel_info");
		editor.commit();
		editor.putString("cancel_info", versionCode+","+System.currentTimeMillis());
		editor.commit();
		playlistDownloadLoad();
	}

	/**
	 * The first call fixes the Context held for the life of the instance; contexts passed on later
	 * calls are ignored.
	 */
	public static SharePreferrencUtils getInstance(Context context) {
		if (instance == null) {
			instance = new SharePreferrencUtils(context);
		}
		return instance;
	}

	/**
	 * 获取默认的网络电台列表
	 */
	public List<Audio> getPlaylistDefaultSongs() {
		// Loads only when the cache is empty, so while the file has no entries it is read again on
		// every call.
		if (defaultAudios.size() == 0) {
			playlistDefaultLoad();
		}
		return defaultAudios;
	}

	/**
	 * 添加 网络电台到列表中
	 * 
	 * @param song
	 */
	public void playlistDefaultAdd(Audio song) {
		shareAddSong(song, playlistDefaultShare);
		playlistDefaultLoad();
	}

	/**
	 * 删除网络默认播放列表中的电台 集合同步删除
	 * 
	 * @param song
	 */
	public void playlistDefaultRemove(Audio song) {
		shareRemoveSong(song, playlistDefaultShare);
		// Matches by audio URL and removes only the first match. The break is needed because
		// removing inside a for-each and then iterating further throws
		// ConcurrentModificationException.
		for (Audio s : defaultAudios) {
			if (s.getAudioUrl().equals(song.getAudioUrl())) {
				defaultAudios.remove(s);
				break;
			}
		}
	}

	/**
	 * 加载默认收听过的网络电台列表
	 */
	public void playlistDefaultLoad() {
		shareLoadAudios(playlistDefaultShare);
	}

	/**
	 * 获取本地下载的电台列表
	 */
	public List<Audio> getplayListDownloadSongs() {
		if (audioDownloadAudios.size() == 0) {
			playlistDownloadLoad();
		}
		return audioDownloadAudios;
	}

	/**
	 * Reloading after the write re-sorts the list, so the added audio appears first.
	 */
	public void playListDownloadAdd(Audio song) {
		shareAddSong(song, playListDownloadShare);
		playlistDownloadLoad();
	}

	public void playListDownloadRemove(Audio song) {
		shareRemoveSong(song, playListDownloadShare);
		playlistDownloadLoad();
	}

	/**
	 * 本地下载的电台列表
	 */
	public void playlistDownloadLoad() {
		shareLoadAudios(playListDownloadShare);
	}
	/**
	 * The cache is appended to without a reload, so the new item sits at the end rather than in
	 * save-time order. Its saveTime field is also not set from the stored time.
	 */
	public void downloadInfoAdd(Audio song) {
		shareAddSong(song, downloadInfoShare);
		imageDownloadAudios.add(song);
	}
	/**
	 * The reload already rebuilds the cache from the file without this entry. The following scan
	 * then removes a leftover entry by id and stops at the first match for the same reason as in
	 * playlistDefaultRemove.
	 */
	public void downloadInfoRemove(Audio song) {
		shareRemoveSong(song, downloadInfoShare);
		downloadInfoLoad();
		for (Audio s : imageDownloadAudios) {
			if (s.getId() == song.getId()) {
				imageDownloadAudios.remove(s);
				break;
			}
		}
	}
	/**
	 * 本地正在下载的视频列表
	 */
	private void downloadInfoLoad() {
		shareLoadAudios(downloadInfoShare);
	}

	/**
	 * Removes the key in both the id + "" form and the raw getId() form, committing after each. It
	 * then reloads the downloaded-list cache whichever file was passed.
	 */
	public void shareRemoveSong(Audio song, SharedPreferences shareFile) {
		SharedPreferences.Editor editor = shareFile.edit();
		editor.remove(song.getId() + ""); // 都是唯一的标示
		editor.commit();
		editor.remove(song.getId()); // 都是唯一的标示
		editor.commit();
		playlistDownloadLoad();
	}

	public void shareAddSong(Audio audio, SharedPreferences shareFile) {
		String s = audio.getId() + "@_" + audio.getName() + "@_"
				+ audio.getAudioUrl() + "@_" + audio.getDescription() + "@_"
				+ System.currentTimeMillis() + "@_" + audio.getExtra();
		SharedPreferences.Editor editor = shareFile.edit();
		editor.putString(audio.getId(), s);
		editor.commit();
	}

	/**
	 * 加载
	 */
	private void shareLoadAudios(SharedPreferences shareFile) {
		Map<String, ?> map = shareFile.getAll();
		Iterator<String> iterator = map.keySet().iterator();
		List<Audio> audios = null;
		// Only the three list-backed files map to a list; for any other file audios stays null.
		if (shareFile == downloadInfoShare) {
			audios = imageDownloadAudios;
		} else if (shareFile == playlistDefaultShare) {
			audios = defaultAudios;
		} else if (shareFile == playListDownloadShare) {
			audios = audioDownloadAudios;
		}
		// Clearing first makes the load a full replacement instead of an append.
		audios.clear();
		while (iterator.hasNext()) {
			String key = iterator.next();
			// Each record needs at least five fields, and the fifth must parse as a long.
			// String.split drops trailing empty strings, so an empty extra leaves five fields.
			String[] fields = ((String) map.get(key)).split("@_");
			Audio audio = new Audio();
			audio.setId(fields[0]);
			audio.setName(fields[1]);
			audio.setAudioUrl(fields[2]);
			audio.setDescription(fields[3]);
			audio.setSaveTime(Long.parseLong(fields[4]));
			// Five-field records load without an extra, so records written without one still load.
			if(fields.length >=6){
				audio.setExtra(fields[5]);
			}
			audios.add(audio);
		}
		orderSongListBySaveTime(audios);
	}

	/**
	 * 按保存时间排序
	 */
	private void orderSongListBySaveTime(List<Audio> songList) {
		Collections.sort(songList, new Comparator<Audio>() {
			@Override
			public int compare(Audio object1, Audio object2) {// 实现接口中的方法
				// Arguments reversed for descending order: save times 100 and 200 sort as 200 then
				// 100.
				return Long.compare(object2.getSaveTime(), object1.getSaveTime()); // 从新到旧排序
			}
		});
	}

}
