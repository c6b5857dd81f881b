/*
 * Stand-in for the videocompress ffmpeg wrapper library (not served by any registry): the
 * callback of Compressor.loadBinary. Written from its callers only.
 */
package videocompress;

public interface InitListener {
    void onLoadSuccess();

    void onLoadFail(String reason);
}
