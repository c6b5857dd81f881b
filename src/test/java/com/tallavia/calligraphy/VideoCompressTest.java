package com.tallavia.calligraphy;

import android.app.Activity;
import android.media.MediaMetadataRetriever;

import com.tallavia.calligraphy.activity.TestActivity;
import com.tallavia.calligraphy.util.FfmpegService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class VideoCompressTest extends AppTestCase {

    @Test
    public void testActivityReportsTheFailedCompressionOfAMissingFile() throws Exception {
        Robolectric.buildActivity(TestActivity.class).setup();
        waitFor("onExecFail logged", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(TestActivity.TAG)) {
                    if (item.msg.startsWith("onExecFail ")) {
                        return true;
                    }
                }
                return false;
            }
        });
    }

    @Test
    public void compressVideoWritesTheOutputFile() throws Exception {
        File dir = app.getCacheDir();
        File in = new File(dir, "in.mp4");
        final File out = new File(dir, "out.mp4");
        Process ffmpeg = new ProcessBuilder("ffmpeg", "-y", "-f", "lavfi", "-i", "testsrc=duration=1:size=64x48:rate=10",
                in.getAbsolutePath()).redirectErrorStream(true).redirectOutput(new File(dir, "ffmpeg.log")).start();
        assertEquals(0, ffmpeg.waitFor());
        ShadowMediaMetadataRetriever.addMetadata(in.getAbsolutePath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "1000");
        ShadowMediaMetadataRetriever.addMetadata(in.getAbsolutePath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "64");
        ShadowMediaMetadataRetriever.addMetadata(in.getAbsolutePath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "48");

        final List<String> events = new ArrayList<String>();
        Activity activity = Robolectric.setupActivity(Activity.class);
        FfmpegService.getInstance(activity).compressVideo(in.getAbsolutePath(), out.getAbsolutePath(),
                new FfmpegService.VideoCompressListener() {
                    @Override
                    public void onExecSuccess() {
                        events.add("success");
                    }

                    @Override
                    public void onExecFail(String reason) {
                        events.add("fail " + reason);
                    }

                    @Override
                    public void onExecProgress(int p) {
                    }
                });
        waitFor("compression ended", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !events.isEmpty();
            }
        });
        assertEquals("[success]", events.toString());
        assertTrue(out.length() > 0);
    }
}
