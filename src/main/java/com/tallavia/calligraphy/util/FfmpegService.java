package com.tallavia.calligraphy.util;

import android.app.Activity;
import android.media.MediaMetadataRetriever;
import android.util.Log;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import videocompress.CompressListener;
import videocompress.Compressor;
import videocompress.InitListener;

/**
 * Wraps one Compressor. compressVideo kills any running ffmpeg process first, so a new job
 * replaces an older one.
 */
public class FfmpegService {

    public static final String TAG = "FfmpegService";
    private static FfmpegService instance;
    private Compressor mCompressor;

    private FfmpegService(Activity context){
        mCompressor = new Compressor(context);
    }


    /**
     * The first Activity passed is kept inside the Compressor, and later calls ignore their
     * argument. There is no synchronization, so the first call should come from a single thread.
     */
    public static FfmpegService getInstance(Activity activity){
        if(instance == null){
            instance = new FfmpegService(activity);
        }
        return instance;
    }


    /**
     * 获取视频的时长（秒）
     * @param file
     * @return
     */
    public static double getVideoTime(String file) {
        MediaMetadataRetriever retr = new MediaMetadataRetriever();
        retr.setDataSource(file);
        String time = retr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);// 播放时长单位为毫秒
        release(retr);
        double videoLength = 0;
        try {
            // The metadata duration is in milliseconds, so "12500" gives 12.5. A missing or
            // unparsable value leaves 0.
            videoLength = Double.parseDouble(time) / 1000;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return videoLength;
    }

    /**
     * 获取视频的宽度
     * @param file
     * @return
     */
    public static int getVideoWidth(String file) {
        MediaMetadataRetriever retr = new MediaMetadataRetriever();
        retr.setDataSource(file);
        String width = retr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
        release(retr);
        // Throws if the metadata has no width, whereas getVideoTime falls back to 0.
        return Integer.parseInt(width);
    }

    /**
     * 获取视频的高度
     * @param file
     * @return
     */
    public static int getVideoHeight(String file) {
        MediaMetadataRetriever retr = new MediaMetadataRetriever();
        retr.setDataSource(file);
        String height = retr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
        release(retr);
        return Integer.parseInt(height);
    }

    /**
     * 获取视频的旋转角度（0、90、180或270）
     * @param file
     * @return
     */
    private static int getVideoRotation(String file) {
        MediaMetadataRetriever retr = new MediaMetadataRetriever();
        retr.setDataSource(file);
        String rotation = retr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
        release(retr);
        return rotation == null ? 0 : Integer.parseInt(rotation);
    }

    /** Frees the retriever's native resources once its metadata has been read. */
    public static void release(MediaMetadataRetriever retr) {
        try {
            retr.release();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 视频压缩监听
     */
    public interface VideoCompressListener {
        void onExecSuccess();
        void onExecFail(String reason);
        void onExecProgress(int progress);
    }




    /**
     * 停止视频压缩
     */
    public void stopCompress(){
        mCompressor.ffmpeg.killRunningProcesses();
    }

    /**
     * 是否要压缩
     * @param inPath
     * @return
     */
    public boolean shouldVideoCompress(String inPath) {
        long fileSize = FileUtils.getFileLength(inPath);
        double videoLength = FfmpegService.getVideoTime(inPath);
        // The threshold is 300 × 1024 per second of duration, in the units of
        // FileUtils.getFileLength, so a 10 s clip allows 3,072,000. A duration read as 0 makes any
        // non-empty file compress.
        return fileSize > videoLength * 1024 * 300;
    }


    /**
     * 视频压缩
     * @param inPath
     * @param outPath
     * @param videoCompressListener
     *
     *
     可用参数：
     -t v: 指定时长, 单位一般为秒，如果没有时间单位标识, 则单位为秒; 例如"-t 10",表示10秒
     -fs 指定大小, 单位为KB. 例如"-fs 10240"表示10M
     -ss 开始时间, 如"-ss 00:00:05.523"
     -r 1，fps
     -s hd720 视频分辨率
     -aspect 4:3 视频长宽比：4:3, 16:9 。
     -vol 10 改变原输入文件音量,和windows设置播放级音量作用一样

     示例:
     压缩成30帧：ffmpeg -i inputFile -r 30 outputFile
     剪切文件：ffmpeg -i inputFile -ss 00:00:00.100 -t 3 outputFile    截取前3秒
     ffmpeg -y -ss 0 -t 5 -i "C:\\23\\1.mp4" -t 3.000000 -vcodec h264 -profile:v baseline -acodec libfdk_aac -ab 64k "C:\\23\\23.mp4"             从0s开始，切1-4秒的

     修改分辨率：ffmpeg -i inputFile -aspect 4:3 outputFile
     */
    public void compressVideo(final String inPath, final String outPath, final VideoCompressListener videoCompressListener){
        final double videoLength = FfmpegService.getVideoTime(inPath);

        final String crf = "32"; /* 0~51   ，影像质量 数值越小 代表质量越好 , */

        // Stops any run still going on this Compressor before a new one starts.
        mCompressor.ffmpeg.killRunningProcesses();
        mCompressor.loadBinary(new InitListener() {
            @Override
            public void onLoadSuccess() {
                Log.e(TAG, "onLoadSuccess");
                // ffmpeg turns a video stored with a rotation of 90 or 270 upright, so its shown
                // aspect is height:width.
                int width = getVideoWidth(inPath), height = getVideoHeight(inPath);
                String aspect = getVideoRotation(inPath) % 180 == 0 ? width + ":" + height : height + ":" + width;
                // 帧率17，声音频率44100，声音质量96k
                String cmd = "-threads 2 -y -i " + inPath + " -strict -2 -vcodec libx264 -preset ultrafast " +
                        "-crf " + crf + " -r 17 -acodec aac -ar 44100 " + "-ac 2 -b:a 96k " +
                        "-aspect " + aspect + " " + outPath;
                // The aspect is the shown width:height, e.g. 1280:720. CRF 32 sits on the 0 to 51
                // scale, where lower means better quality and larger files.
                mCompressor.execCommand(cmd, new CompressListener() {
                    @Override
                    public void onExecSuccess(String message) {
                        Log.e(TAG, "onExecSuccess " + message);
                        videoCompressListener.onExecSuccess();
                    }

                    @Override
                    public void onExecFail(String reason) {
                        Log.e(TAG, "onExecFail " + reason);
                        videoCompressListener.onExecFail("压缩失败:" + reason);
                    }

                    @Override
                    public void onExecProgress(String message) {
                        // Progress is a percent of the duration read before loading, and stays 0
                        // when that duration is unknown.
                        int progress = getProgress(message, videoLength);
                        Log.e(TAG, "onExecProgress " + message + "progress>>>>>>>>>>>>>>>" + progress);
                        videoCompressListener.onExecProgress(progress);
                    }
                });
            }

            @Override
            public void onLoadFail(String reason) {
                Log.e(TAG, "onLoadFail " + reason);
                // Load failures and exec failures both reach the caller through onExecFail, told
                // apart by their message prefix.
                videoCompressListener.onExecFail("加载库文件出错" + reason);

            }
        });
    }

    /**
     * Takes the first "00:mm:ss" in an ffmpeg log line as the current position. "time=00:01:30.50"
     * gives 90 s, which is 50 for a 180 s video. Lines with "start: 0.000000", lines with no
     * match, and a zero length all give 0.
     */
    public static int getProgress(String source, double videoLength) {
        int progress = 0;
        if (!source.contains("start: 0.000000")) {
            String regexDuration = "00:\\d{2}:\\d{2}";
            Pattern p = Pattern.compile(regexDuration);
            Matcher m = p.matcher(source);
            if (m.find()) {
                String[] temp = m.group(0).split(":");
                double currentSecond = Double.parseDouble(temp[1]) * 60 + Double.parseDouble(temp[2]);
                if (0 != videoLength) {
                    Log.v("进度长度", "current second = " + currentSecond + "/videoLength=" + videoLength);
                    progress = (int) ((currentSecond * 100) / videoLength);
                }
            }
        }
        return progress;
    }
}
