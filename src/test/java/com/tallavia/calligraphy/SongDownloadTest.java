/*
 * Follows one song from its list row through download to the downloads screen and deletion. The
 * Song built here matches the server's songs row; of its three blog items only the two picture
 * paths become URLs, and those URLs feed the picture browser, the download task and the file names
 * on disk. After the download, the task is stored as SONG_901 and the files land in a folder named
 * after the song. SongDownloadAdapter reads that stored state back until the delete button removes
 * the task, the row and the folder together.
 */
package com.tallavia.calligraphy;

import android.content.Intent;
import android.net.Uri;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tallavia.calligraphy.adapter.SongAdapter;
import com.tallavia.calligraphy.adapter.SongDownloadAdapter;
import com.tallavia.calligraphy.bean.BlogItem;
import com.tallavia.calligraphy.bean.Singer;
import com.tallavia.calligraphy.bean.Song;
import com.tallavia.calligraphy.download.DownLoadTask;
import com.tallavia.calligraphy.download.DownloadPreferrencUtils;
import com.tallavia.calligraphy.download.SongDownloadUtil;
import com.tallavia.calligraphy.util.SdcardUtil;

import org.junit.Test;

import java.io.File;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import photobrowser.demo.ViewPagerActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SongDownloadTest extends AppTestCase {

    @Test
    public void songRowDownloadsItsImagesListsAndDeletesThem() throws Exception {
        // Sets SdcardUtil.downloadDir, which the folder checks below use.
        SdcardUtil.initSdPath(app);
        server.table("songs").add(row("id", 901, "blogId", 77, "name", "渔舟唱晚"));
        Song song = new Song();
        song.setId(901L);
        song.setBlogId(77L);
        song.setName("渔舟唱晚");
        Singer singer = new Singer();
        singer.setName("筝韵坊");
        song.setSinger(singer);
        // Only the two type-1 items carry picture paths; they match the two URLs below in order.
        song.setBlogItemList(Arrays.asList(item(0, "曲目说明"), item(1, "songs/901/a.png"), item(1, "songs/901/b.png")));
        List<String> urls = Arrays.asList("http://pic.example/songs/901/a.png", "http://pic.example/songs/901/b.png");

        RecyclerHost songs = new RecyclerHost();
        songs.bind(new SongAdapter(songs.activity, new ArrayList<Song>(Arrays.asList(song))));
        View songRow = songs.row(0);
        assertEquals("渔舟唱晚", text(songRow, R.id.nameTv));
        assertEquals("筝韵坊", text(songRow, R.id.singerTv));
        // No icon: the first picture item is shown in its place.
        final ImageView icon = (ImageView) songRow.findViewById(R.id.icon);
        // With no icon set, the row loads the first picture item and requests /songs/901/a.png.
        waitFor("icon shown", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return icon.getDrawable() != null;
            }
        });
        assertTrue(sent("/songs/901/a.png"));

        // The picture browser receives both URLs in order, and the text item is left out.
        songRow.findViewById(R.id.layout1).performClick();
        Intent browser = started(songs.activity, ViewPagerActivity.class);
        assertEquals(urls, browser.getStringArrayListExtra("urls"));

        final TextView button = (TextView) songRow.findViewById(R.id.downBtn);
        final List<String> shown = new ArrayList<String>();
        // Every text the button passes through is recorded, because the interim states are gone by
        // the time the wait ends.
        button.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void afterTextChanged(Editable s) {
                shown.add(s.toString());
            }
        });
        button.performClick();
        waitForTextIs(button, "已下载");
        // The button shows the waiting text first, then a percentage, and reaches 100% before
        // showing the downloaded text.
        assertEquals("等待中", shown.get(0));
        assertTrue(shown.toString(), shown.get(1).matches("\\d+%") && shown.contains("100%"));

        List<DownLoadTask> tasks = DownloadPreferrencUtils.getInstance(app).getAllDownloadTask();
        assertEquals(1, tasks.size());
        assertEquals("SONG_901", tasks.get(0).getId());
        assertEquals(urls, tasks.get(0).getUrlStrList());
        // Each picture is saved in the song's folder under its URL-encoded full URL and must not
        // be empty.
        File folder = new File(SdcardUtil.downloadDir, "渔舟唱晚");
        for (String url : urls) {
            assertTrue(new File(folder, URLEncoder.encode(url)).length() > 0);
        }
        // The listed song comes back with its singer and item list, and the second item still
        // holds the relative path.
        List<Song> listed = SongDownloadUtil.getDownloadSongList(app);
        assertEquals(1, listed.size());
        assertEquals(Long.valueOf(901), listed.get(0).getId());
        assertEquals("筝韵坊", listed.get(0).getSinger().getName());
        assertEquals("songs/901/b.png", listed.get(0).getBlogItemList().get(1).getContent());
        // The server records the download by song id.
        waitFor("download log", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return server.downloadLogs().contains("901");
            }
        });

        // A new host over the downloads adapter, which finds the one stored task and shows it as
        // row 0.
        RecyclerHost downloads = new RecyclerHost();
        downloads.bind(new SongDownloadAdapter(downloads.activity));
        View downloaded = downloads.row(0);
        assertEquals("渔舟唱晚", text(downloaded, R.id.nameTv));
        assertEquals("筝韵坊", text(downloaded, R.id.singerTv));
        // The folder button asks for GET_CONTENT on the folder's file URI.
        downloaded.findViewById(R.id.folderBtn).performClick();
        Intent folderIntent = shadowOf(downloads.activity).getNextStartedActivity();
        assertEquals("android.intent.action.GET_CONTENT", folderIntent.getAction());
        assertEquals(Uri.fromFile(folder), folderIntent.getData());
        // One click clears the row, the stored task and the folder.
        downloaded.findViewById(R.id.deleteBtn).performClick();
        assertEquals(0, downloads.rowCount());
        assertTrue(DownloadPreferrencUtils.getInstance(app).getAllDownloadTask().isEmpty());
        assertFalse(folder.exists());
    }

    /**
     * Builds a BlogItem from a type and its content.
     */
    private static BlogItem item(int type, String content) {
        BlogItem item = new BlogItem();
        item.setType(type);
        item.setContent(content);
        return item;
    }
}
