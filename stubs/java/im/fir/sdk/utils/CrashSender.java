/*
 * Stand-in for the crash-report SDK (im.fir.sdk): posts one kept report to the crash server.
 */
package im.fir.sdk.utils;

import android.content.Context;

import im.fir.sdk.callback.FIRResultCallback;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

public class CrashSender {

  public static final String CRASH_URL = "http://crash.fir.example/api/crashes";

  final Context context;
  final String requestId;
  final String report;

  CrashSender(Context context, String requestId, String report) {
    this.context = context;
    this.requestId = requestId;
    this.report = report;
  }

  /**
   * Calls start, then onSuccess for a 2xx answer or onFailure otherwise, then finish. With no
   * answer at all no callback runs and the report stays kept.
   */
  void send(FIRResultCallback callback) {
    int code;
    String body;
    try {
      HttpURLConnection conn = (HttpURLConnection) new URL(CRASH_URL).openConnection();
      conn.setConnectTimeout(10000);
      conn.setReadTimeout(10000);
      conn.setRequestMethod("POST");
      conn.setDoOutput(true);
      conn.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
      JSONObject json = new JSONObject();
      json.put("request_id", requestId);
      json.put("report", report);
      OutputStream out = conn.getOutputStream();
      out.write(json.toString().getBytes("UTF-8"));
      out.close();
      code = conn.getResponseCode();
      InputStream in = code < 400 ? conn.getInputStream() : conn.getErrorStream();
      body = read(in);
      conn.disconnect();
    } catch (Exception e) {
      FirLog.log("send crash failed " + e);
      return;
    }
    callback.start();
    if (code >= 200 && code < 300) {
      callback.onSuccess(body);
    } else {
      callback.onFailure(body, code);
    }
    callback.finish();
  }

  private static String read(InputStream in) throws java.io.IOException {
    if (in == null) {
      return "";
    }
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    byte[] buffer = new byte[1024];
    int n;
    while ((n = in.read(buffer)) != -1) {
      bytes.write(buffer, 0, n);
    }
    in.close();
    return bytes.toString("UTF-8");
  }
}
