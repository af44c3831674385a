/*
 * Appends timestamped log lines to a per-day text file in a directory on external storage. open()
 * must run before write(): it checks that storage is mounted, creates the directory and the file
 * if needed, and opens an appending writer. Any failure logs a warning and returns with writer
 * still null, so later writes are dropped silently. close() flushes and releases the writer, and a
 * later open() can start a new one.
 */
package com.talnolix.ivrjack.log;

import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class FileAppender extends Appender {
    private static final String TAG = "FileAppender";
    private static final char[] LEVEL_CHARS = "vdiwe".toCharArray();

    private String dirName;
    private PrintWriter writer;

    public FileAppender(String dirName) {
        this.dirName = dirName;
    }

    /**
     * Maps the Android level onto an index into the character table, e.g. Log.WARN (5) minus
     * Log.VERBOSE (2) gives 3, which is 'w'. Out-of-range levels such as Log.ASSERT (7) fall back
     * to the first character.
     */
    private char levelChar(int level) {
        int index = level - Log.VERBOSE;
        if (index < 0 || index >= LEVEL_CHARS.length)
            return LEVEL_CHARS[0];
        return LEVEL_CHARS[index];
    }

    @Override
    public void open() {
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            Log.w(TAG, "Error sdcard status: " + Environment.getExternalStorageState());
            return;
        }

        File dir = new File(Environment.getExternalStorageDirectory(), dirName);
        if (!dir.exists()) {
            if (!dir.mkdirs()) {
                Log.w(TAG, "Create directory failed.");
                return;
            }
        }

        SimpleDateFormat formater = new SimpleDateFormat("yyyyMMdd", Locale.US);
        // The yyyyMMdd stamp is taken when open() runs, so a writer kept open past midnight keeps
        // writing to the earlier day's file.
        File file = new File(dir, String.format("LOG_%s.txt", formater.format(new Date())));

        boolean exists = file.exists();
        if (!exists) {
            boolean ok = false;
            try {
                ok = file.createNewFile();
            } catch (IOException e) {
                Log.w(TAG, "Create log failed: " + e.getMessage());
                return;
            }

            if (!ok) {
                Log.w(TAG, "Create log failed.");
                return;
            }
        }

        FileOutputStream output = null;
        try {
            // Append mode keeps lines written by earlier opens on the same day.
            output = new FileOutputStream(file, true);
        } catch (FileNotFoundException e) {
            Log.w(TAG, "Create FileOutputStream failed: " + e.getMessage());
            return;
        }

        writer = new PrintWriter(output);
        writer.flush();
    }

    @Override
    public void write(int level, String tag, String message, Throwable throwable) {
        if (writer != null) {
            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss", Locale.US);
            // Each line has the form [HH:mm:ss][level char][tag]message. Flushing after every line
            // pushes it to the file at once instead of leaving it buffered.
            writer.println(String.format("[%s][%s][%s]%s", sdf.format(new Date()), levelChar(level), tag, message));
            writer.flush();
        }
    }

    @Override
    public void close() {
        if (writer != null) {
            writer.flush();
            writer.close();
            // Clearing the writer makes repeated close() calls and later write() calls do nothing.
            writer = null;
        }
    }
}
