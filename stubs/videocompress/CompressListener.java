/*
 * Stand-in for the videocompress ffmpeg wrapper library (not served by any registry): the
 * callback of Compressor.execCommand. Written from its callers only.
 */
package videocompress;

public interface CompressListener {
    void onExecSuccess(String message);

    void onExecFail(String reason);

    void onExecProgress(String message);
}
