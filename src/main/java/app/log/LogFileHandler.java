/*
 * Appends each message to a rolling set of logs_N.csv files in one directory, on the looper's
 * thread. The directory is created if it is missing, and probing finds the highest existing index.
 * That file is reused until it reaches the 500 KB (512000 byte) limit, after which the next index
 * is started.
 */
package app.log;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.util.Objects;

public final class LogFileHandler extends Handler {

    public final String directory;

    public final int maxFileBytes;

    public LogFileHandler(final Looper looper, String dirPath) {
        super(looper);
        this.directory = Objects.requireNonNull(dirPath);
        this.maxFileBytes = 500 * 1024; /* 500 kb */
    }

    @Override
    public void handleMessage(final Message message) {
        // message.obj must be a String, or this cast throws ClassCastException before any file is
        // touched.
        final String messageString = (String) message.obj;

        final File dir = new File(this.directory);
        if (!dir.exists()) {
            dir.mkdirs();
        }

        File foundFile;
        File lastKnownFile = null;
        int count = 0;
        File fileSpec = new File(dir, "logs" + "_" + count + ".csv");

        // Walk to the first unused index, remembering the last existing file
        for (foundFile = fileSpec; foundFile.exists(); ) {
            lastKnownFile = fileSpec;
            count++;
            fileSpec = new File(dir, "logs" + "_" + count + ".csv");
            foundFile = fileSpec;
        }

        // Example: with logs_0.csv and logs_1.csv present, the loop stops at count 2. A 100 KB
        // logs_1.csv is reused, but at 600 KB writing moves to a new logs_2.csv. With no files at
        // all, logs_0.csv is used.
        final File targetFile = lastKnownFile != null && lastKnownFile.length() < this.maxFileBytes
                ? lastKnownFile
                : foundFile
                ;

        Writer writer = null;
        try {
            // Opened in append mode so earlier lines stay; I/O failures are swallowed, and the
            // finally block closes the writer on every path.
            writer = new FileWriter(targetFile, true);
            writer.append(Objects.requireNonNull(messageString));
            writer.flush();
            writer.close();
        } catch (final IOException err) {
            if (writer != null) {
                try {
                    writer.flush();
                    writer.close();
                } catch (final IOException err2) {
                    // Do nothing
                }
            }
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (final IOException err3) {
                    // Do nothing
                }
            }
        }
    }

}
