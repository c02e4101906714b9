/*
 * Writes one crash report to a new text file whose name joins the configured directory and base
 * name with a timestamp and a .txt suffix. send builds that name, creates the parent directories
 * and the file when they are absent, then writes the crash date, the logcat output and the stack
 * trace, and syncs the descriptor before closing. Exceptions raised while writing are caught and
 * do not reach the caller, so a failed report is dropped without notice. Other throwables are
 * rethrown after the stream is synced and closed.
 */
package com.drarefen.acra.reportsenders;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.acra.ReportField;
import org.acra.collector.CrashReportData;
import org.acra.sender.ReportSender;
import org.acra.sender.ReportSenderException;

public class LocalReportSender implements ReportSender {
    private String mFileName;
    private String mPath;

    public LocalReportSender(String path, String filename) {
        this.mPath = path;
        this.mFileName = filename;
    }

    @Override
    public void send(CrashReportData report) throws ReportSenderException {
        StringBuilder sb = new StringBuilder();
        sb.append(this.mPath);
        sb.append(File.separator);
        sb.append(this.mFileName);
        // Day of month is not zero-padded and milliseconds follow seconds with no separator, so a
        // crash at 14:05:09.123 on day 3 ends the name with _3_14_05_09123.
        String timestampPattern = "yyyy_MM_d_HH_mm_ssSSS";
        sb.append(new SimpleDateFormat(timestampPattern).format(new Date()));
        sb.append(".txt");
        String fileName = sb.toString();
        FileOutputStream fos = null;
        try {
            if (!new File(fileName).exists()) {
                new File(fileName).getParentFile().mkdirs();
                new File(fileName).createNewFile();
            }
            
            StringBuilder contentBuilder = new StringBuilder();
            contentBuilder.append("date:\n");
            contentBuilder.append(report.getProperty(ReportField.USER_CRASH_DATE));
            contentBuilder.append("\n\nlogcat: \n");
            contentBuilder.append(report.getProperty(ReportField.LOGCAT));
            contentBuilder.append("\n -------------------------------------------------------------\n");
            contentBuilder.append(report.getProperty(ReportField.STACK_TRACE));
            String content = contentBuilder.toString();
            fos = new FileOutputStream(fileName);
            // getBytes without a charset encodes the text with the platform default charset.
            fos.write(content.getBytes());
            try {
                // Syncing pushes the written bytes to the storage device before close, so the
                // report is kept even if the process dies right after.
                fos.getFD().sync();
                fos.close();
            } catch (Exception e) {

            }
        } catch (Exception e2) {

            if (fos != null) {
                try {
                    fos.getFD().sync();
                    fos.close();
                } catch (Exception e) {

                }
            }
        } catch (Throwable th) {
            if (fos != null) {
                try {
                    fos.getFD().sync();
                    fos.close();
                } catch (Exception e) {

                }
            }
            throw th;
        }
    }
}
