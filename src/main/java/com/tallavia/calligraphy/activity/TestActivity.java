/*
 * Measures the duration of a test video, then loads the Compressor's native binary and, once it
 * has loaded, runs a fixed transcode command on that video, logging each callback. Progress
 * messages from the command become a percentage by matching a 00:mm:ss timestamp against the
 * measured duration. The duration therefore has to be read before the command starts, and
 * videoLength is shared between onCreate and getProgress.
 */
package com.tallavia.calligraphy.activity;

import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.tallavia.calligraphy.R;
import com.tallavia.calligraphy.util.FfmpegService;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import videocompress.CompressListener;
import videocompress.Compressor;
import videocompress.InitListener;

public class TestActivity extends BaseAppCompatActivity implements View.OnClickListener{

    public static final String TAG = "videocom";

    private Compressor mCompressor;

    /**
     * Last computed percentage, returned unchanged whenever a message yields no new value.
     */
    int progress = 0;
    /**
     * Duration in seconds; while it is 0, getProgress never updates the percentage.
     */
    double videoLength = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // 获取视频长度
        MediaMetadataRetriever retr = new MediaMetadataRetriever();
        retr.setDataSource("/sdcard/test.mp4");
        String time = retr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION); //播放时长单位为毫秒
        FfmpegService.release(retr);
        try {
            // Dividing by 1e3 turns, for example, 12500 into 12.5 seconds; a null or unparsable
            // value throws here and falls back to 0.
            videoLength = Double.parseDouble(time) / 1e3;
        } catch (Exception e) {
            e.printStackTrace();
            videoLength = 0;
        }
        Log.v(TAG, "videoLength = " + videoLength + "s");

        //实例化
        mCompressor = new Compressor(this);

        //加载底层库
        mCompressor.loadBinary(new InitListener() {
            @Override
            public void onLoadSuccess() {
                Log.e(TAG,"onLoadSuccess");
                // 能成功加载初始化库
                String cmd = "-y -i /mnt/sdcard/test.mp4 -strict -2 -vcodec libx264 -preset ultrafast " +
                        "-crf 24 -acodec aac -ar 44100 -ac 2 -b:a 96k -s 400x320 -aspect 100:80 /mnt/sdcard/out.mp4";
                // Overwrites the output (-y), encodes video with libx264 at the ultrafast preset
                // and CRF 24, encodes audio as AAC at 44100 Hz stereo and 96k, and scales to
                // 400x320 with a 100:80 aspect.
                execCommand(cmd);
            }

            @Override
            public void onLoadFail(String reason) {
                Log.e(TAG,"onLoadFail " + reason);
            }
        });
    }

    /**
     * 执行命令
     *
     * @param cmd
     */
    private void execCommand(String cmd) {
        mCompressor.execCommand(cmd, new CompressListener() {
            @Override
            public void onExecSuccess(String message) {
                // 执行成功
                Log.e(TAG,"onExecSuccess " + message);
            }

            @Override
            public void onExecFail(String reason) {
                // 执行失败
                Log.e(TAG,"onExecFail " + reason);
            }

            @Override
            public void onExecProgress(String message) {
                // 执行进度
                Log.e(TAG,"onExecProgress " + message + getProgress(message));
            }
        });
    }

    private int getProgress(String source)
    {
        // A message with this start marker carries no elapsed time, so the previous percentage is
        // kept.
        if (source.contains("start: 0.000000"))
        {
            return progress;
        }
        // Only the first match counts and the hours field must be 00, so positions of an hour or
        // more never match; for "time=00:01:30.50" the parts are 00, 01 and 30, giving 90 seconds,
        // and with videoLength 180 the result is 50.
        Pattern p = Pattern.compile("00:\\d{2}:\\d{2}");
        Matcher m = p.matcher(source);
        if (m.find())
        {
            String[] temp = m.group(0).split(":");
            Double seconds = Double.parseDouble(temp[1]) * 60 + Double.parseDouble(temp[2]);
            if (0 != videoLength) {
                Log.v("进度长度", "current second = " + seconds + "/videoLength=" + videoLength);
                progress = (int) (seconds * 100 / videoLength);
                return progress;
            }
            return progress;

        }
        return progress;
    }

    @Override
    public void onClick(View v) {

    }
}
