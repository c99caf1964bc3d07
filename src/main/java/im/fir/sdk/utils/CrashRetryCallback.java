/*
 * Handles the server reply to a crash upload for one request id. It calls
 * CrashSendHelper.access$2900 with the uploader's context when the reply says status ok, when its
 * errors value is exactly "request_id repeated", or when a failure carries code 500 or lower.
 * start and finish do nothing.
 */
package im.fir.sdk.utils;

import im.fir.sdk.callback.FIRResultCallback;

import org.json.JSONException;
import org.json.JSONObject;

final class CrashRetryCallback extends FIRResultCallback {
  final CrashSender   uploader;
  final String requestId;

  CrashRetryCallback(CrashSender uploader, String requestId) {
    this.uploader = uploader;
    this.requestId = requestId;
  }

  @Override public final void onSuccess(String result) {
    try {
      JSONObject jsonObject = new JSONObject(result);
      FirLog.log("send crash success" + result);
      // Any other JSON body leaves nothing called. Text that is not JSON only prints the
      // exception.
      if (jsonObject.has("status") && jsonObject.getString("status").equals("ok")) {
        CrashSendHelper.access$2900(this.uploader.context, requestId);
      } else if (jsonObject.has("errors")) {
        String error = jsonObject.getString("errors");
        if (error.equals("request_id repeated")) {
          CrashSendHelper.access$2900(this.uploader.context, requestId);
        }
      }
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }

  @Override public final void start() {
    // ignored
  }

  @Override public final void onFailure(String result, int code) {
    // For example, 404 qualifies but 503 does not.
    if (code <= 500) {
      CrashSendHelper.access$2900(this.uploader.context, requestId);
    }
  }

  @Override public final void finish() {
    // ignored
  }
}
