/*
 * Stand-in for the crash-report SDK (im.fir.sdk): its log.
 */
package im.fir.sdk.utils;

import android.util.Log;

public class FirLog {

  public static void log(String message) {
    Log.d("FIR", message);
  }
}
