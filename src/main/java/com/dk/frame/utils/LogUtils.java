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

/**
 * Static logger that writes to logcat when debugEnabled is set and appends to a log file when file
 * logging applies. File entries look like "timestamp message --> <--". A filtered entry adds "==>
 * prefix ===StartFlag===...===EndFlag=== <==" inside those markers.
 */
@SuppressLint({ "SimpleDateFormat", "DefaultLocale" })
public class LogUtils
{
  public static boolean debugEnabled;
  private static String logFilter;
  private static Context appContext = null;
  private static String logFilePath;
  private static final String prefsName = "m";
  // Read from preferences on the first file-log check and kept for the life of the process, so
  // later changes to the preference are not seen.
  private static Boolean fileLogCache = null;
  public static boolean forceFileLog;

  private static int sequenceNumber;
  private static SimpleDateFormat dateFormat = new SimpleDateFormat(
      "yyyy-MM-dd HH:mm:ss SSS");

  // Must run before any file-log check that reads preferences, or readLogToFileFlag throws.
  // filePath is the log file itself, e.g. "/data/x/log.txt".
  public static void init(Context ctx, String filePath, String logFilter,
      boolean debugEnabled)
  {
    appContext = ctx.getApplicationContext();
    logFilePath = filePath;
    LogUtils.logFilter = logFilter;
    LogUtils.debugEnabled = debugEnabled;
  }

  public static void logError(Object obj, String info)
  {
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
    String logInfo = null;
    if (debugEnabled) {
      // The Throwable is created here so its stack trace shows the path that reached this logging
      // call.
      logInfo = buildErrorMessage(info, new Throwable(), writeLogFile);
      Log.e(tag, prependTimestamp(logInfo));
      Log.e(tag, "---");
    }

    // forceFileLog is tested first, so a forced write never reads preferences and works even
    // without a context.
    if ((forceFileLog) || ((writeLogFile) && (isLogToFile()))) {
      if (logInfo == null) {
        logInfo = buildErrorMessage(info, new Throwable(), writeLogFile);
      }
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
      // Logcat gets the raw info without a sequence prefix. The built message is only used for the
      // file.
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

  private static String buildErrorMessage(String paramString,
      Throwable paramThrowable, boolean paramBoolean)
  {
    StringBuilder localStringBuilder = new StringBuilder();
    if (!paramBoolean)
    {
      // The sequence number advances only when writeLogFile is false. %08d pads it, so 7 becomes
      // "00000007".
      localStringBuilder.append(String.format("[seq=%08d] [ThreadID=%04d]",
          new Object[] { Integer.valueOf(sequenceNumber++),
              Long.valueOf(Thread.currentThread().getId()) }));
      localStringBuilder.append(" ");
    }
    localStringBuilder.append(paramString).append(" ")
        .append(stackTraceToString(paramThrowable));

    return localStringBuilder.toString();
  }

  public static String buildMessage(boolean paramBoolean, Object paramObject)
  {
    StringBuilder localStringBuilder = new StringBuilder();
    if (!paramBoolean)
    {
      localStringBuilder.append(String.format("[seq=%08d] [ThreadID=%04d]",
          new Object[] { Integer.valueOf(sequenceNumber++),
              Long.valueOf(Thread.currentThread().getId()) }));
      localStringBuilder.append(" ");
    }
    localStringBuilder.append(String.valueOf(paramObject)).append(" ");

    return localStringBuilder.toString();
  }

  private static String prependTimestamp(String paramString)
  {
    return dateFormat.format(Long.valueOf(Calendar.getInstance()
        .getTimeInMillis()))
        + " " + paramString;
  }

  private static void writeToFile(String paramString, boolean paramBoolean)
  {
    if (TextUtils.isEmpty(paramString)) {
      return;
    }

    paramString = dateFormat
        .format(Long.valueOf(Calendar.getInstance().getTimeInMillis()))
        + " " + paramString;

    paramString = paramString + "-->";

    // The part from the filter onwards is stored encrypted
    if ((!forceFileLog) && (paramString.contains(logFilter))) {
      paramString = paramString + "==>";

      int i = paramString.indexOf(logFilter);
      String str3 = null;
      String str2 = null;
      // Always found here, since contains() was true just above.
      if (-1 != i) {
        str2 = paramString.substring(0, i);
        str3 = paramString.substring(i);
      }
      paramString = str2 + "===StartFlag===" + AesUtils.encrypt(str3, "A")
          + "===EndFlag===";

      paramString = paramString + "<==";
    }
    paramString = paramString + "<--";

    File localFile = new File(logFilePath);
    // Failures creating the folder or file are only printed. The open below then fails too and is
    // likewise only printed.
    if (!localFile.exists()) {
      try {
        File localObject = localFile.getParentFile();
        if (!localObject.exists()) {
          localObject.mkdirs();
        }

        localFile.createNewFile();
      }
      catch (IOException localIOException1)
      {
        localIOException1.printStackTrace();
      }
    }
    OutputStreamWriter localOutputStreamWriter = null;
    try
    {
      // Append while the file is at most 2 MB, otherwise start over
      localOutputStreamWriter = new OutputStreamWriter(new FileOutputStream(
          localFile, localFile.length() <= 2097152L), "utf-8");

      localOutputStreamWriter.write(paramString + "\n\n");
    }
    catch (IOException localIOException2)
    {
      localIOException2.printStackTrace();
    }
    finally
    {
      if (localOutputStreamWriter != null)
        try {
          localOutputStreamWriter.close();
        }
        catch (IOException localIOException3) {
          localIOException3.printStackTrace();
        }
    }
  }

  public static String stackTraceToString(Throwable paramThrowable)
  {
    StringWriter localStringWriter = new StringWriter();
    PrintWriter localPrintWriter = new PrintWriter(localStringWriter);
    paramThrowable.printStackTrace(localPrintWriter);
    String str = localStringWriter.toString();
    localPrintWriter.close();

    return str;
  }

  // Throws through readLogToFileFlag if init has not set a context.
  public static boolean isLogToFile()
  {
    if (fileLogCache == null) {
      fileLogCache = Boolean.valueOf(readLogToFileFlag());
    }
    return fileLogCache.booleanValue();
  }

  private static boolean readLogToFileFlag()
  {
    boolean bool = false;
    if (appContext == null) {
      throw new RuntimeException("Need to be used before initialization!");
    }

    SharedPreferences localSharedPreferences = appContext.getSharedPreferences(
        prefsName, 0);
    bool = localSharedPreferences.getBoolean("isLogPutFile", false);

    return bool;
  }
}
