/*
 * Stand-in for the videocompress ffmpeg wrapper library (not served by any registry): instead of
 * a bundled ffmpeg binary it runs the machine's own ffmpeg (/usr/bin/ffmpeg, else the first one on
 * PATH). Written from its callers only (TestActivity, FfmpegService).
 */
package videocompress;

import android.app.Activity;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class Compressor {

    /** How many of the last stderr lines onExecSuccess receives. */
    private static final int LAST_LINES = 5;

    /** The running ffmpeg process, if any. */
    public final FFmpeg ffmpeg = new FFmpeg();

    private final Activity activity;
    private String binary;

    public Compressor(Activity activity) {
        this.activity = activity;
    }

    /** Looks for the ffmpeg executable; the answer comes on the UI thread. */
    public void loadBinary(final InitListener listener) {
        binary = findBinary();
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (binary != null) {
                    listener.onLoadSuccess();
                } else {
                    listener.onLoadFail("ffmpeg not found");
                }
            }
        });
    }

    /**
     * Runs ffmpeg with cmd split on whitespace, on a background thread. Each stderr line goes to
     * onExecProgress; then onExecSuccess (the last lines) on exit code 0, else onExecFail. All
     * callbacks are posted to the UI thread.
     */
    public void execCommand(final String cmd, final CompressListener listener) {
        if (binary == null) {
            binary = findBinary();
        }
        final String exe = binary;
        final int generation = ffmpeg.generation();
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                if (exe == null) {
                    fail(listener, "ffmpeg not found");
                    return;
                }
                List<String> command = new ArrayList<String>();
                command.add(exe);
                String trimmed = cmd == null ? "" : cmd.trim();
                if (trimmed.length() > 0) {
                    for (String part : trimmed.split("\\s+")) {
                        command.add(part);
                    }
                }
                Process process;
                try {
                    ProcessBuilder builder = new ProcessBuilder(command);
                    builder.redirectInput(ProcessBuilder.Redirect.from(new File("/dev/null")));
                    builder.redirectOutput(ProcessBuilder.Redirect.to(new File("/dev/null")));
                    process = builder.start();
                } catch (Exception e) {
                    fail(listener, "cannot start ffmpeg: " + e.getMessage());
                    return;
                }
                // A kill that came while ffmpeg was starting stops it right away.
                ffmpeg.setProcess(process, generation);
                LinkedList<String> last = new LinkedList<String>();
                int exitCode;
                try {
                    BufferedReader reader = new BufferedReader(
                            new InputStreamReader(process.getErrorStream(), "UTF-8"));
                    String line;
                    while ((line = reader.readLine()) != null) {
                        last.add(line);
                        if (last.size() > LAST_LINES) {
                            last.removeFirst();
                        }
                        final String progress = line;
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                listener.onExecProgress(progress);
                            }
                        });
                    }
                    reader.close();
                    exitCode = process.waitFor();
                } catch (Exception e) {
                    process.destroy();
                    ffmpeg.clearProcess(process);
                    fail(listener, "ffmpeg interrupted: " + e.getMessage());
                    return;
                }
                ffmpeg.clearProcess(process);
                final String lastLines = join(last);
                if (exitCode == 0) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            listener.onExecSuccess(lastLines);
                        }
                    });
                } else {
                    fail(listener, "exit code " + exitCode + (lastLines.length() > 0 ? ": " + lastLines : ""));
                }
            }
        }, "ffmpeg");
        thread.setDaemon(true);
        thread.start();
    }

    private void fail(final CompressListener listener, final String reason) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                listener.onExecFail(reason);
            }
        });
    }

    private static String join(List<String> lines) {
        StringBuilder sb = new StringBuilder();
        for (String line : lines) {
            if (sb.length() > 0) {
                sb.append('\n');
            }
            sb.append(line);
        }
        return sb.toString();
    }

    private static String findBinary() {
        File usrBin = new File("/usr/bin/ffmpeg");
        if (usrBin.isFile() && usrBin.canExecute()) {
            return usrBin.getAbsolutePath();
        }
        String path = System.getenv("PATH");
        if (path != null) {
            for (String dir : path.split(File.pathSeparator)) {
                if (dir.length() == 0) {
                    continue;
                }
                File candidate = new File(dir, "ffmpeg");
                if (candidate.isFile() && candidate.canExecute()) {
                    return candidate.getAbsolutePath();
                }
            }
        }
        return null;
    }

    /** Holds the running ffmpeg process. */
    public static class FFmpeg {

        private Process process;
        // Bumped by each kill, so a run asked for before a kill is stopped even if it starts later.
        private int generation;

        synchronized int generation() {
            return generation;
        }

        synchronized void setProcess(Process process, int startGeneration) {
            if (startGeneration != generation) {
                process.destroy();
            } else {
                this.process = process;
            }
        }

        synchronized void clearProcess(Process finished) {
            if (process == finished) {
                process = null;
            }
        }

        /** Destroys the running ffmpeg process, if there is one. */
        public synchronized void killRunningProcesses() {
            generation++;
            if (process != null) {
                process.destroy();
                process = null;
            }
        }
    }
}
