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

    /** Runs Debian's ffmpeg (or ffprobe) and returns what it printed. */
    private static String run(String... command) throws Exception {
        Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
        String output = new String(process.getInputStream().readAllBytes()).trim();
        assertEquals(output, 0, process.waitFor());
        return output;
    }

    /** Compresses a 64x48 clip (stored with this rotation) and returns the output's width,height,sample aspect. */
    private String compress(String rotation) throws Exception {
        File dir = app.getCacheDir();
        File in = new File(dir, "in.mp4");
        File stored = new File(dir, "stored.mp4");
        final File out = new File(dir, "out.mp4");
        run("ffmpeg", "-y", "-f", "lavfi", "-i", "testsrc=duration=1:size=64x48:rate=10", stored.getAbsolutePath());
        run("ffmpeg", "-y", "-i", stored.getAbsolutePath(), "-c", "copy", "-metadata:s:v:0", "rotate=" + rotation, in.getAbsolutePath());
        ShadowMediaMetadataRetriever.addMetadata(in.getAbsolutePath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "1000");
        ShadowMediaMetadataRetriever.addMetadata(in.getAbsolutePath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "64");
        ShadowMediaMetadataRetriever.addMetadata(in.getAbsolutePath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "48");
        ShadowMediaMetadataRetriever.addMetadata(in.getAbsolutePath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION, rotation);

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
        return run("ffprobe", "-v", "error", "-select_streams", "v:0", "-show_entries",
                "stream=width,height,sample_aspect_ratio", "-of", "csv=p=0", out.getAbsolutePath());
    }

    @Test
    public void compressVideoWritesTheOutputFile() throws Exception {
        assertEquals("64,48,1:1", compress("0"));
    }

    /** ffmpeg turns a clip stored with a rotation upright; its pixels stay square. */
    @Test
    public void aRotatedVideoKeepsItsShownShape() throws Exception {
        assertEquals("48,64,1:1", compress("90"));
    }
}
