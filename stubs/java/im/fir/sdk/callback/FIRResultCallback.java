/*
 * Stand-in for the crash-report SDK (im.fir.sdk): the answer callback of one upload.
 */
package im.fir.sdk.callback;

public abstract class FIRResultCallback {

  public abstract void start();

  public abstract void onSuccess(String result);

  public abstract void onFailure(String result, int code);

  public abstract void finish();
}
