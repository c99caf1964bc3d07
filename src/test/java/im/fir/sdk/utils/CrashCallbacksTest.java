/*
 * Checks that CrashSendCallback and CrashRetryCallback agree on when a kept report leaves the
 * CrashSendHelper.REPORTS preferences. The report is removed on success answering "request_id
 * repeated" and on code 500. It is kept on any other error text, a body that is not JSON, or code
 * 501.
 */
package im.fir.sdk.utils;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.SharedPreferences;

import im.fir.sdk.callback.FIRResultCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The answers on which CrashSendCallback and CrashRetryCallback keep or remove a report. */
@RunWith(RobolectricTestRunner.class)
public class CrashCallbacksTest {

    private final Context app = RuntimeEnvironment.getApplication();
    private final SharedPreferences kept = app.getSharedPreferences(CrashSendHelper.REPORTS, 0);

    /** Keeps report "id", gives the callback one answer (code 200 for onSuccess), says if it is still kept. */
    private boolean keptAfter(FIRResultCallback callback, int code, String body) {
        // Re-seeds the report before every answer, so each check starts from a kept report.
        kept.edit().putString("id", "report").commit();
        if (code == 200) {
            callback.onSuccess(body);
        } else {
            callback.onFailure(body, code);
        }
        return kept.contains("id");
    }

    @Test
    public void bothCallbacksKeepTheReportOnlyForOtherErrorsAndCodesAbove500() {
        FIRResultCallback[] callbacks = {new CrashSendCallback(app, "id"),
                new CrashRetryCallback(new CrashSender(app, "id", "report"), "id")};
        for (FIRResultCallback callback : callbacks) {
            String name = callback.getClass().getSimpleName();
            assertEquals(name, false, keptAfter(callback, 200, "{\"errors\":\"request_id repeated\"}"));
            assertEquals(name, true, keptAfter(callback, 200, "{\"errors\":\"report too large\"}"));
            assertEquals(name, true, keptAfter(callback, 200, "not json"));
            assertEquals(name, false, keptAfter(callback, 500, "{}"));
            assertEquals(name, true, keptAfter(callback, 501, "{}"));
        }
    }
}
