/*
 * Static logger that sends each message to Logcat when debugEnabled is set, and appends it to one
 * log file when forceFileLog is set or when the caller asks for file output and the stored
 * "isLogPutFile" preference is true. init must run first, because it supplies the context for that
 * preference read, the file path and the filter string. Each level method builds its text through
 * buildMessage or buildErrorMessage. writeToFile then adds a timestamp and marker pairs, passes
 * any part from the filter string onward through AesUtils.encrypt, and appends to the file, or
 * restarts the file once it is past 2 MB.
 */
package com.dk.frame.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Calendar;

@SuppressLint({ "SimpleDateFormat", "DefaultLocale" })
public class LogUtils
{
  // Controls Logcat output only; each level method decides file output separately.
  public static boolean debugEnabled;
  // Marker text: in a non-forced file write, everything from its first occurrence onward is
  // encrypted.
  private static String logFilter;
  private static Context appContext = null;
  private static String logFilePath;
  private static final String prefsName = "m";
  // Null until the first isLogToFile call, then holds the preference value for the rest of the
  // process.
  private static Boolean fileLogCache = null;
  // When true, every level method writes to the file whatever its writeLogFile argument or the
  // preference says, and writeToFile skips encryption.
  public static boolean forceFileLog;

  // Advances only for messages built with writeLogFile false.
  private static int sequenceNumber;
  // Shared by the Logcat timestamps and the file line timestamps.
  private static SimpleDateFormat dateFormat = new SimpleDateFormat(
      "yyyy-MM-dd HH:mm:ss SSS");

  // Must run before any file-log check that reads preferences, or readLogToFileFlag throws.
  // filePath is the log file itself, e.g. "/data/x/log.txt".
  public static void init(Context ctx, String filePath, String logFilter,
      boolean debugEnabled)
  {
    // Storing the application context instead of ctx keeps this long-lived static from referencing
    // a shorter-lived component.
    appContext = ctx.getApplicationContext();
    logFilePath = filePath;
    LogUtils.logFilter = logFilter;
    LogUtils.debugEnabled = debugEnabled;
  }

  public static void logError(Object obj, String info)
  {
    // Error entries carry the stack trace of a Throwable created inside logErrorDetailed, which
    // shows the calling path.
    logErrorDetailed(obj, info, true);
  }

  public static void logErrorByTag(String tag, String info)
  {
    logErrorDetailed(tag, info, true);
  }

  public static void logInfo(String tag, String info)
  {
    logInfoDetailed(tag, info, true);
  }

  public static void logDebug(String tag, String info)
  {
    // Passing false means debug messages reach the file only under forceFileLog, and they always
    // carry the seq/thread prefix.
    logDebugDetailed(tag, info, false);
  }

  public static void logWarn(String tag, String info)
  {
    logWarnDetailed(tag, info, true);
  }

  public static void logErrorDetailed(Object obj, String info,
      boolean writeLogFile)
  {
    // A String passed as obj is the tag itself (logErrorByTag, logWarn).
    String tag = obj instanceof String ? (String) obj : obj.getClass().getName();
    // Built at most once per call and reused for the file, so the sequence number is consumed only
    // once; a non-String null obj has already thrown a NullPointerException at getClass.
    String logInfo = null;
    if (debugEnabled) {
      // new Throwable() captures the current call stack, and its trace is appended to the message.
      logInfo = buildErrorMessage(info, new Throwable(), writeLogFile);
      Log.e(tag, prependTimestamp(logInfo));
      Log.e(tag, "---");
    }

    // Because of short-circuiting, isLogToFile, and the preference read that needs init, runs only
    // when forceFileLog is false and writeLogFile is true.
    if ((forceFileLog) || ((writeLogFile) && (isLogToFile()))) {
      if (logInfo == null) {
        logInfo = buildErrorMessage(info, new Throwable(), writeLogFile);
      }
      // The tag is prefixed only for the file line; Logcat receives it as a separate argument.
      logInfo = tag + " " + logInfo;
      writeToFile(logInfo, writeLogFile);
    }
  }

  public static void logWarnDetailed(Object obj, String info,
      boolean writeLogFile)
  {
    // A String passed as obj is the tag itself (logErrorByTag, logWarn).
    String tag = obj instanceof String ? (String) obj : obj.getClass().getName();
    String logInfo = null;
    if (debugEnabled) {
      logInfo = buildMessage(writeLogFile, info);
      Log.w(tag, prependTimestamp(logInfo));
      Log.w(tag, "---");
    }

    if ((forceFileLog) || ((writeLogFile) && (isLogToFile()))) {
      if (logInfo == null) {
        logInfo = buildMessage(writeLogFile, info);
      }
      logInfo = tag + " " + logInfo;
      writeToFile(logInfo, writeLogFile);
    }
  }

  public static void logInfoDetailed(String tag, String info,
      boolean writeLogFile)
  {
    String logInfo = null;
    if (debugEnabled) {
      logInfo = buildMessage(writeLogFile, info);
      Log.i(tag, prependTimestamp(info));
      Log.i(tag, "---");
    }

    if ((forceFileLog) || ((writeLogFile) && (isLogToFile()))) {
      if (logInfo == null) {
        logInfo = buildMessage(writeLogFile, info);
      }
      logInfo = tag + " " + logInfo;
      writeToFile(logInfo, writeLogFile);
    }
  }

  public static void logDebugDetailed(String tag, String info,
      boolean writeLogFile)
  {
    String logInfo = null;
    if (debugEnabled) {
      logInfo = buildMessage(writeLogFile, info);
      Log.d(tag, prependTimestamp(logInfo));
      Log.d(tag, "---");
    }

    if ((forceFileLog) || ((writeLogFile) && (isLogToFile()))) {
      if (logInfo == null) {
        logInfo = buildMessage(writeLogFile, info);
      }
      logInfo = tag + " " + logInfo;
      writeToFile(logInfo, writeLogFile);
    }
  }

  private static String buildErrorMessage(String info,
      Throwable throwable, boolean writeLogFile)
  {
    StringBuilder builder = new StringBuilder();
    // With writeLogFile false the text starts with a prefix such as "[seq=00000007]
    // [ThreadID=0001] " and sequenceNumber advances; file-bound messages skip this prefix.
    if (!writeLogFile)
    {
      builder.append(String.format("[seq=%08d] [ThreadID=%04d]",
          sequenceNumber++, Thread.currentThread().getId()));
      builder.append(" ");
    }
    // The stack trace follows the info text after one space, so the entry spans several lines.
    builder.append(info).append(" ")
        .append(stackTraceToString(throwable));

    return builder.toString();
  }

  public static String buildMessage(boolean writeLogFile, Object info)
  {
    StringBuilder builder = new StringBuilder();
    if (!writeLogFile)
    {
      builder.append(String.format("[seq=%08d] [ThreadID=%04d]",
          sequenceNumber++, Thread.currentThread().getId()));
      builder.append(" ");
    }
    // String.valueOf turns a null info into "null" instead of throwing, and a trailing space is
    // always added.
    builder.append(String.valueOf(info)).append(" ");

    return builder.toString();
  }

  private static String prependTimestamp(String msg)
  {
    return dateFormat.format(Calendar.getInstance()
        .getTimeInMillis())
        + " " + msg;
  }

  private static void writeToFile(String logInfo, boolean writeLogFile)
  {
    // Nothing is written for null or empty text.
    if (TextUtils.isEmpty(logInfo)) {
      return;
    }

    logInfo = dateFormat
        .format(Calendar.getInstance().getTimeInMillis())
        + " " + logInfo;

    logInfo = logInfo + "-->";

    // The part from the filter onwards is stored encrypted
    if ((!forceFileLog) && (logInfo.contains(logFilter))) {
      logInfo = logInfo + "==>";

      // With filter "uid" and text "T a uid=5 ", the line becomes "<time> T a ===StartFlag===" +
      // encrypt("uid=5 -->==>") + "===EndFlag===<==<--", so the opening markers end up inside the
      // encrypted part; filterIndex cannot be -1 here because contains was true.
      int filterIndex = logInfo.indexOf(logFilter);
      String filtered = null;
      String prefix = null;
      if (-1 != filterIndex) {
        prefix = logInfo.substring(0, filterIndex);
        filtered = logInfo.substring(filterIndex);
      }
      logInfo = prefix + "===StartFlag===" + AesUtils.encrypt(filtered, "A")
          + "===EndFlag===";

      logInfo = logInfo + "<==";
    }
    logInfo = logInfo + "<--";

    // A missing file and its parent directories are created first; a failure is only printed, and
    // the open below is still attempted.
    File logFile = new File(logFilePath);
    if (!logFile.exists()) {
      try {
        File parentDir = logFile.getParentFile();
        if (!parentDir.exists()) {
          parentDir.mkdirs();
        }

        logFile.createNewFile();
      }
      catch (IOException e)
      {
        e.printStackTrace();
      }
    }
    OutputStreamWriter writer = null;
    try
    {
      // Append while the file is at most 2 MB, otherwise start over
      writer = new OutputStreamWriter(new FileOutputStream(
          logFile, logFile.length() <= 2097152L), "utf-8");

      // A blank line separates entries.
      writer.write(logInfo + "\n\n");
    }
    catch (IOException e)
    {
      e.printStackTrace();
    }
    finally
    {
      // Closing flushes the writer; errors on close are only printed.
      if (writer != null)
        try {
          writer.close();
        }
        catch (IOException e) {
          e.printStackTrace();
        }
    }
  }

  public static String stackTraceToString(Throwable throwable)
  {
    StringWriter stringWriter = new StringWriter();
    PrintWriter printWriter = new PrintWriter(stringWriter);
    // Captures into a String the same text that Throwable.printStackTrace would print.
    throwable.printStackTrace(printWriter);
    String result = stringWriter.toString();
    printWriter.close();

    return result;
  }

  // Reads the preference once and caches it, so later changes to "isLogPutFile" are not seen until
  // the process restarts.
  public static boolean isLogToFile()
  {
    if (fileLogCache == null) {
      fileLogCache = readLogToFileFlag();
    }
    return fileLogCache;
  }

  private static boolean readLogToFileFlag()
  {
    boolean logToFile = false;
    if (appContext == null) {
      throw new RuntimeException("Need to be used before initialization!");
    }

    SharedPreferences preferences = appContext.getSharedPreferences(
        prefsName, Context.MODE_PRIVATE);
    // The flag lives in the private preferences file "m" and defaults to false when the entry is
    // absent.
    logToFile = preferences.getBoolean("isLogPutFile", false);

    return logToFile;
  }
}
