package com.tallavia.calligraphy;

import android.app.Activity;
import android.content.Intent;
import android.widget.ImageView;

import com.tallavia.calligraphy.api.ApiHandleUtil;
import com.tallavia.calligraphy.audioplayer.Audio;
import com.tallavia.calligraphy.audioplayer.SharePreferrencUtils;
import com.tallavia.calligraphy.bean.AdvConfig;
import com.tallavia.calligraphy.bean.QiniuFile;
import com.tallavia.calligraphy.core.AdvChannel;
import com.tallavia.calligraphy.core.AdvPosition;
import com.tallavia.calligraphy.util.AdvConfigUtil;
import com.tallavia.calligraphy.util.IdEncryptUtil;
import com.tallavia.calligraphy.util.ImageHelper;
import com.tallavia.calligraphy.util.PhoneUtil;
import com.tallavia.calligraphy.util.PhotoviewUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import okhttp3.MediaType;
import okhttp3.ResponseBody;
import photobrowser.demo.ViewPagerActivity;
import retrofit2.Response;
import retrofit2.adapter.rxjava.HttpException;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class UtilitiesTest extends AppTestCase {

    @Test
    public void playlistKeepsAudiosNewestFirstAcrossReloads() throws Exception {
        SharePreferrencUtils.getInstance(app).playlistDefaultAdd(audio("1", "平沙落雁"));
        Thread.sleep(5); // the save time is the wall clock in ms
        SharePreferrencUtils.getInstance(app).playlistDefaultAdd(audio("2", "梅花三弄"));
        assertEquals("[梅花三弄, 平沙落雁]", names(SharePreferrencUtils.getInstance(app).getPlaylistDefaultSongs()));

        SharePreferrencUtils.getInstance(app).playlistDefaultRemove(audio("2", "梅花三弄"));
        assertEquals("[平沙落雁]", names(SharePreferrencUtils.getInstance(app).getPlaylistDefaultSongs()));
        Field instance = SharePreferrencUtils.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        List<Audio> reloaded = SharePreferrencUtils.getInstance(app).getPlaylistDefaultSongs();
        assertEquals("[平沙落雁]", names(reloaded));
        assertEquals("http://files.example/audio/1.mp3", reloaded.get(0).getAudioUrl());
    }

    @Test
    public void adChannelPicks() {
        try {
            AdvConfigUtil.advConfigList = new ArrayList<AdvConfig>();
            assertEquals(AdvChannel.GDT, AdvConfigUtil.getSplashChannel());
            assertEquals(AdvChannel.GDT, AdvConfigUtil.getBannerChannel());
            assertNull(AdvConfigUtil.getNativeChannel());
            assertNull(AdvConfigUtil.getBannerForBlogChannel());

            AdvConfigUtil.advConfigList = Arrays.asList(adv(AdvPosition.SPLASH, AdvChannel.GDT, 0),
                    adv(AdvPosition.SPLASH, AdvChannel.XIAOMI, 100), adv(AdvPosition.NATIVE, AdvChannel.XIAOMI, 100));
            for (int i = 0; i < 50; i++) {
                assertEquals(AdvChannel.XIAOMI, AdvConfigUtil.getSplashChannel());
                assertEquals(AdvChannel.XIAOMI, AdvConfigUtil.getNativeChannel());
            }
        } finally {
            AdvConfigUtil.advConfigList = null;
        }
    }

    @Test
    public void encryptedIdsDecryptAndTamperedKeysDoNot() {
        for (long id : new long[]{0, 7, 25, 123456789L}) {
            String key = IdEncryptUtil.encrypt(id);
            assertEquals(String.valueOf(id), IdEncryptUtil.decrypt(key));
            char last = key.charAt(key.length() - 1);
            assertNull(IdEncryptUtil.decrypt(key.substring(0, key.length() - 1) + (char) (last + 1)));
        }
    }

    @Test
    public void phoneNumbersAreElevenDigits() {
        assertTrue(PhoneUtil.isPhoneNumber("13800000001"));
        assertFalse(PhoneUtil.isPhoneNumber("1380000000"));
        assertFalse(PhoneUtil.isPhoneNumber("138000000012"));
        assertFalse(PhoneUtil.isPhoneNumber("1380000000a"));
    }

    @Test
    public void httpErrorWithJsonBodyToastsItsMessage() {
        ResponseBody json = ResponseBody.create(MediaType.parse("application/json"), "{\"message\":\"手机号已注册\"}");
        ApiHandleUtil.httpException(new HttpException(Response.error(400, json)), app, true);
        assertEquals("手机号已注册", ShadowToast.getTextOfLatestToast());

        ResponseBody html = ResponseBody.create(MediaType.parse("text/html"), "<html>Bad Gateway</html>");
        ApiHandleUtil.httpException(new HttpException(Response.error(502, html)), app, true);
        assertEquals(1, ShadowToast.shownToastCount());
    }

    @Test
    public void imageHelperShowsAQiniuPathFromTheFileHost() throws Exception {
        final ImageView view = new ImageView(app);
        ImageHelper.getInstance(app).disPlayQiniuImage("covers/1.png", view);
        waitFor("image shown", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return view.getDrawable() != null;
            }
        });
        assertTrue(sent("/covers/1.png"));
    }

    @Test
    public void photoBrowserGetsUrlsIndexAndTitle() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        ArrayList<String> urls = new ArrayList<String>(Arrays.asList("http://pic.example/a.png", "http://pic.example/b.png"));
        PhotoviewUtil.startImageBrower(activity, 1, urls, "高山流水", true);
        Intent intent = started(activity, ViewPagerActivity.class);
        assertEquals(urls, intent.getStringArrayListExtra("urls"));
        assertEquals(1, intent.getIntExtra("index", -1));
        assertEquals("高山流水", intent.getStringExtra("songName"));
    }

    @Test
    public void uploadNameKeepsTheExtension() {
        String name = new QiniuFile("/sdcard/DCIM/v1.2/IMG_01.JPG", 1, null, null, null).getQiniuFileName();
        assertTrue(name, name.matches("1_[0-9a-f]{32}\\.JPG"));
        String plain = new QiniuFile("/sdcard/v1.2/clip", 2, null, null, null).getQiniuFileName();
        assertTrue(plain, plain.matches("2_[0-9a-f]{32}"));
    }

    private static Audio audio(String id, String name) {
        Audio audio = new Audio();
        audio.setId(id);
        audio.setName(name);
        audio.setAudioUrl("http://files.example/audio/" + id + ".mp3");
        audio.setDescription("古琴");
        return audio;
    }

    private static String names(List<Audio> audios) {
        List<String> names = new ArrayList<String>();
        for (Audio audio : audios) {
            names.add(audio.getName());
        }
        return names.toString();
    }

    private static AdvConfig adv(AdvPosition position, AdvChannel channel, int percent) {
        AdvConfig config = new AdvConfig();
        config.setAdvPosition(position);
        config.setAdvChannel(channel);
        config.setPercent(percent);
        return config;
    }
}
