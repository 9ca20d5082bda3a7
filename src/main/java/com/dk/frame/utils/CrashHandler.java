/*
 * Installs a process-wide handler for uncaught exceptions that first hands each crash to a
 * callback, which by default writes a log file under a lifeCrash directory and prunes old ones. In
 * debug mode it then defers to the handler that was installed before it. Otherwise, in the app's
 * main process, it shows a toast and schedules a relaunch of the launcher activity through
 * AlarmManager. It then ends the analytics session and kills its own process. init must run early,
 * because installation happens in the constructor.
 */
package com.dk.frame.utils;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.Locale;

public class CrashHandler implements Thread.UncaughtExceptionHandler {
	
	/**
	 * Holds the single handler; it is never reset, so the handler stays installed for the life of
	 * the process.
	 */
	private static CrashHandler instance;
	
	private Context appContext;
	private boolean debugMode = false;
	private int processId;
	private String processName;
	private Thread.UncaughtExceptionHandler defaultHandler;
	private CrashCallback callback;
	
	/**
	 * Nothing shown changes this, so a non-debug crash in the main process always schedules a
	 * restart.
	 */
	private boolean restartOnCrash = true;
	
	/**
	 * Only the first call has any effect; later calls, even with a different debugMode, are
	 * ignored.
	 */
	public static synchronized void init(Context context,boolean debugMode){
		if(instance==null){
			instance=new CrashHandler(context,debugMode);
		}
	}
	
	private CrashHandler(Context context,boolean debugMode,CrashCallback callback){
		this.appContext=context.getApplicationContext();
		// The previous default is saved before this object replaces it, so debug mode can still
		// pass crashes on to it.
		this.defaultHandler=Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(this);
		this.debugMode=debugMode;
		this.callback=callback;
		
		// Process id and name are read once here and reused in every crash report from this
		// process.
		processId=android.os.Process.myPid();
		processName=AppUtils.getProcessName(appContext, processId);
		
		Log.d("lifeCrash", "CrashHandler is init!ProcessName:"+processName+",ProcessId:"+processId);
	}
	
	private CrashHandler(Context context,boolean debugMode){
		this(context,debugMode, new CrashLogWriter());
	}
	
	@Override
	public void uncaughtException(Thread thread, Throwable throwable) {
		Log.d("lifeCrash", "---------------uncaughtException start---------------");
		
		Log.d("lifeCrash", "processId:"+processName+"["+processId+"]"+" is abnormal! Debug:"+this.debugMode);
		
		// A failing callback is caught and logged, so the restart and kill steps below still run.
		if (callback != null) {
			try {
				callback.handle(appContext,this.debugMode,this.processName,processId, thread, throwable);
			} catch (Exception e) {
				Log.d("lifeCrash", "uncaughtException,ex:",e);
			}
		}
		
		if(this.debugMode){
			Log.e("lifeCrash", "mHandler="+callback);
			Log.e("lifeCrash", "throwable="+stackTraceToString(throwable));
		}
		
		//异常时，不是调试模式，且允许重启时，则重启应用
		if(!this.debugMode&&this.restartOnCrash){
			//异常进程为主进程时，则重启应用
			if(AppUtils.isMainProcess(appContext,this.processName)){
				// Toast needs a Looper on the thread that shows it; Looper.loop keeps this thread
				// alive until the process is killed below.
				new Thread(){
					public void run(){
						Looper.prepare();
						Toast.makeText(CrashHandler.this.appContext, "~~你弄坏了我~~", Toast.LENGTH_SHORT).show();
						Looper.loop();
					}
				}.start();
				
				// The two-second pause gives the toast time to appear before the process dies.
				try {
					Thread.sleep(2 * 1000L);
				} catch (InterruptedException e) {
				}
				
				// When no launcher component is found, no restart is scheduled, but the process is
				// still killed.
				ComponentName cn=AppUtils.getLauncherComponent(this.appContext);
				if(cn!=null){
					Intent intent=new Intent();
					intent.setComponent(cn);
					
					AlarmManager alarmManager = (AlarmManager) this.appContext.getSystemService(Context.ALARM_SERVICE);
					PendingIntent restartIntent = PendingIntent.getActivity(this.appContext, 0, intent,PendingIntent.FLAG_UPDATE_CURRENT);
					
					// The alarm fires 500 ms after the current wall-clock time, after the kill
					// below has run, and the system then starts the launcher activity again.
					alarmManager.set(AlarmManager.RTC, System.currentTimeMillis() + 500, restartIntent);
				}
			}
		}
		
		Log.d("lifeCrash", "---------------uncaughtException end---------------");
		
		// Only in non-debug mode does this handler end the process itself; in debug mode the
		// previous handler decides, and if there is none nothing further happens here.
		if(this.debugMode){
			if(this.defaultHandler!=null){
				this.defaultHandler.uncaughtException(thread, throwable);
			}
		}else{
			//结束友盟统计
			MobclickAgent.onKillProcess(this.appContext);
			
			//结束进程
			android.os.Process.killProcess(android.os.Process.myPid());
		}
	}
	
	/**
	 * uncaughtException does not read the boolean result.
	 */
	public static interface CrashCallback{
		boolean handle(Context context,boolean debugMode, String processName, int processId, Thread thread, Throwable exception);
	}

	/**
	 * Writes the trace of t and then the trace of each cause in turn into one string.
	 */
	public static String stackTraceToString(Throwable t) {
		StringWriter stackTraceWriter = new StringWriter();
		PrintWriter writer = new PrintWriter(stackTraceWriter);
		t.printStackTrace(writer);
		Throwable cause = t.getCause();
		while (cause != null) {
			cause.printStackTrace(writer);
			cause = cause.getCause();
		}
		
		writer.close();
		return stackTraceWriter.toString();
	}
	
	//日志记录
	public static class CrashLogWriter implements CrashCallback{
		/**
		 * Used both as the log tag and as the name of the log directory.
		 */
		private final String TAG="lifeCrash";
		private final int maxLogCount=10;

		/**
		 * Log names begin with this timestamp, whose fields run from year down to second, so
		 * sorting the names as text sorts the logs from oldest to newest.
		 */
		private DateFormat dateFormat = new SimpleDateFormat("yyyyMMdd-HHmmss", Locale.getDefault());
		private final String LINE_SEPARATOR = "\r\n";
		
		@Override
		public boolean handle(Context context,boolean debugMode, String processName,int processId, Thread thread, Throwable exception) {
			String logDirPath;
			// Prefers the external storage directory and falls back to the app cache directory
			// only when that directory is null.
			if (Environment.getExternalStorageDirectory() != null) {
				logDirPath = new StringBuilder(Environment.getExternalStorageDirectory().getAbsolutePath()) 
								.append(File.separator).append(TAG).append(File.separator).toString();
			} else {
				logDirPath = new StringBuilder(context.getCacheDir().getAbsolutePath())
								.append(File.separator).append(TAG).append(File.separator).toString();
			}
			
			File dir = new File(logDirPath);
			if (!dir.exists()) {
				dir.mkdirs();
			} else {
				// A plain file sitting at the directory path is deleted and replaced by a
				// directory.
				if (!dir.isDirectory()) {
					dir.delete();
					dir.mkdirs();
				} else {
					// Pruning happens only when the directory already existed and debug mode is
					// off. It runs before the new log is written, so up to maxLogCount + 1 files
					// can remain: the 10 kept plus the new one.
					if(!debugMode){
						try {
							clearOldLogs(dir,maxLogCount);
						} catch (Exception e) {
							Log.e(TAG, "handleException,ex:"+e);
						}
					}
				}
			}
			
			try {
				this.writeLog(dir,context,debugMode,processName,processId, thread, exception);
			} catch (Exception e) {
				Log.d(TAG, "handleException,ex:",e);
			}
			
			// Always returns true, even when writing the log failed.
			return true;
		}

		private void writeLog(File dir, final Context context,boolean debugMode, 
						final String processName,final int processId,
						final Thread thread, final Throwable exception) throws IOException{
			Date date = new java.util.Date();
			
			// The name is timestamp_process_thread. Two crashes on the same thread within one
			// second share a name, and because the FileWriter opens in append mode, the second
			// report is added to the end of the first.
			StringBuilder logName = new StringBuilder();
			logName.append(this.dateFormat.format(date)).append("_")
							.append(processName).append("_")
							.append(thread.getName());
			
			File logEx = new File(dir,logName.toString());
			FileWriter fw = new FileWriter(logEx, true);
			
			// If the package lookup fails, the version lines are left out and the rest of the
			// report is still written.
			PackageInfo packageInfo = null;
			try {
				packageInfo = context.getPackageManager().
						getPackageInfo(context.getPackageName(), 0);
			} catch (PackageManager.NameNotFoundException e) {
			}

			if (packageInfo != null) {
				fw.write("VersionCode:" + packageInfo.versionCode);
				fw.write(LINE_SEPARATOR);
				fw.write("VersionName:" + packageInfo.versionName);
				fw.write(LINE_SEPARATOR);
			}
			fw.write("TimeStamp:" + date);
			fw.write(LINE_SEPARATOR);
			fw.write("ProductModel:" + Build.MODEL);
			fw.write(LINE_SEPARATOR);
			fw.write("AndroidVersion:" + Build.VERSION.RELEASE);
			fw.write(LINE_SEPARATOR);
			fw.write("Process:" + processName+"["+processId+"],"+"debug:" + debugMode);
			fw.write(LINE_SEPARATOR);
			fw.write("Thread:" + thread+"["+thread.getId()+"]");
			fw.write(LINE_SEPARATOR);
			fw.write(LINE_SEPARATOR);
			// The header is flushed before the PrintWriter wraps the same FileWriter, so it lands
			// ahead of the stack traces.
			fw.flush();
			
			PrintWriter mPrintWriter = new PrintWriter(fw);
			exception.printStackTrace(mPrintWriter);
			
			Throwable cause = exception.getCause();
			while (cause != null) {
				cause.printStackTrace(mPrintWriter);
				cause = cause.getCause();
			}
			
			fw.write(LINE_SEPARATOR);
			fw.flush();

			// Closing the PrintWriter also closes the FileWriter beneath it.
			mPrintWriter.close();
			fw.close();
			
			Log.d(TAG, "save,success,logEx:"+logEx);
		}

		private void clearOldLogs(File dir, int maxLogCount){
			File[] files = dir.listFiles();
			// listFiles returns null when the directory cannot be listed; the length lookup then
			// throws, and the catch in handle logs it.
			int count = files.length;
			Log.d(TAG, "clearExLogMax,count:"+count+",max:"+maxLogCount);
			
			if(count>maxLogCount){
				//按文件名称排序
				Arrays.sort(files, new Comparator<File>(){
					@Override
					public int compare(File file0, File file1) {
						return compareFileNames(file0,file1);
					}
					
					public int compareFileNames(File file0, File file1) {
						// Case-insensitive name order; because of the timestamp prefix, this puts
						// the oldest logs first.
						return file0.getName().compareToIgnoreCase(file1.getName());
					}
				});
				
				//名称以时间开头，升序时最旧的在前，删除最旧的
				int index=0;
				// Deletes the first count - maxLogCount files. For example, 13 files with a
				// maximum of 10 removes indices 0, 1 and 2, leaving the newest 10. A failed delete
				// is logged and the loop carries on.
				while (index < count-maxLogCount) {
					try{
						File f = files[index];
						boolean result=f.delete();
						Log.d(TAG, "clearExLogMax,delete exLog:"+f.getName()+",result:"+result);
					}catch(Exception ex){
						Log.e(TAG, "clearExLogMax,ex:"+ex);
					}
					index++;
				}
			}
		}
	}
}
