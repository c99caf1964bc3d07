/*
 * Stand-in for the crash-report SDK (im.fir.sdk): keeps crash reports in SharedPreferences until
 * the crash server has them.
 */
package im.fir.sdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Map;
import java.util.UUID;

public class CrashSendHelper {

  static final String REPORTS = "fir_crash_reports";

  private static SharedPreferences reports(Context context) {
    return context.getSharedPreferences(REPORTS, Context.MODE_PRIVATE);
  }

  /** Keeps the report of ex under a new request id and sends it at once. */
  public static void keepAndSend(final Context context, Thread thread, Throwable ex) {
    StringWriter trace = new StringWriter();
    ex.printStackTrace(new PrintWriter(trace));
    final String requestId = UUID.randomUUID().toString();
    final String report = "Thread: " + thread.getName() + "\n" + trace;
    reports(context).edit().putString(requestId, report).commit();
    // sent on a thread of its own, so that no network call runs on the crashing (main) thread
    Thread sender = new Thread(new Runnable() {
      @Override public void run() {
        new CrashSender(context, requestId, report).send(new CrashSendCallback(context, requestId));
      }
    });
    sender.start();
    try {
      sender.join(15000);
    } catch (InterruptedException e) {
      Thread.currentThread().interrupt();
    }
  }

  /** Sends again each report kept from an earlier run. */
  public static void resendKept(Context context) {
    for (Map.Entry<String, ?> kept : reports(context).getAll().entrySet()) {
      CrashSender sender = new CrashSender(context, kept.getKey(), String.valueOf(kept.getValue()));
      sender.send(new CrashRetryCallback(sender, kept.getKey()));
    }
  }

  /** Removes the report sent by CrashSendCallback. */
  static void access$2800(Context context, String requestId) {
    reports(context).edit().remove(requestId).commit();
  }

  /** Removes the report re-sent by CrashRetryCallback. */
  static void access$2900(Context context, String requestId) {
    access$2800(context, requestId);
  }
}
