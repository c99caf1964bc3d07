/*
 * Stand-in for the crash-report SDK (im.fir.sdk), which no package registry serves: only the
 * members the app and its two callbacks use. Reports go to the crash server's stand-in (stubs/).
 */
package im.fir.sdk;

import android.content.Context;

import im.fir.sdk.utils.CrashSendHelper;

public class FIR {

  private static volatile Context context;
  private static boolean installed;

  /**
   * Keeps the context, re-sends the reports kept from earlier runs off the main thread, and
   * installs (once) the handler that keeps and sends the report of an uncaught exception.
   */
  public static synchronized void init(Context ctx) {
    context = ctx;
    new Thread(new Runnable() {
      @Override public void run() {
        CrashSendHelper.resendKept(ctx);
      }
    }).start();
    if (installed) {
      return;
    }
    installed = true;
    final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
    Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
      @Override public void uncaughtException(Thread thread, Throwable ex) {
        CrashSendHelper.keepAndSend(context, thread, ex);
        if (previous != null) {
          previous.uncaughtException(thread, ex);
        }
      }
    });
  }
}
