package com.welvolin.roammgr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;


import im.fir.sdk.FIR;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * J21: crash reports kept by the FIR stand-in (installed by MyApplication), sent to the crash
 * server's stand-in, and removed or kept by CrashSendCallback / CrashRetryCallback per answer.
 */
@RunWith(RobolectricTestRunner.class)
public class CrashReportTest {

    @Rule
    public final CarrierStandIn carrier = new CarrierStandIn();
    private SharedPreferences kept;

    @Before
    public void setUp() throws Exception {
        kept = RuntimeEnvironment.getApplication().getSharedPreferences("fir_crash_reports", 0);
        // answers forced for uploads whose body holds the key
        carrier.server.crashAnswers.put("answer-repeated", "200 {\"errors\":\"request_id repeated\"}");
        carrier.server.crashAnswers.put("answer-other", "200 {\"errors\":\"report too large\"}");
        carrier.server.crashAnswers.put("answer-500", "500 {}");
        carrier.server.crashAnswers.put("answer-501", "501 {}");
    }

    private static void crash(String message) throws InterruptedException {
        Thread thread = new Thread(() -> {
            throw new IllegalStateException(message);
        });
        thread.start();
        thread.join();
    }

    private Set<String> keptReports() {
        Set<String> markers = new HashSet<>();
        for (Object report : kept.getAll().values()) {
            markers.add(String.valueOf(report).replaceAll("(?s).*(answer-\\w+).*", "$1"));
        }
        return markers;
    }

    @Test
    public void uncaughtExceptionIsReportedAndItsKeptReportRemoved() throws Exception {
        crash("answer-ok");
        assertEquals(1, carrier.server.crashes.size());
        assertTrue(carrier.server.crashes.values().iterator().next().contains("IllegalStateException: answer-ok"));
        assertTrue(kept.getAll().isEmpty());
    }

    @Test
    public void sendCallbackKeepsTheReportOnlyForOtherErrorsAndCodesAbove500() throws Exception {
        for (String answer : new String[] {"repeated", "other", "500", "501"}) {
            crash("answer-" + answer);
        }
        assertEquals(4, carrier.server.crashLog.size());
        assertEquals(new HashSet<>(Arrays.asList("answer-other", "answer-501")), keptReports());
    }

    @Test
    public void reportsKeptFromAnEarlierRunAreResentAtInit() throws Exception {
        carrier.server.crashes.put("id-repeated", "sent before");
        SharedPreferences.Editor editor = kept.edit();
        for (String answer : new String[] {"ok", "repeated", "other", "500", "501"}) {
            editor.putString("id-" + answer, "report answer-" + answer);
        }
        editor.commit();
        FIR.init(RuntimeEnvironment.getApplication());
        Set<String> left = new HashSet<>(Arrays.asList("id-other", "id-501"));
        for (int i = 0; i < 500 && !(carrier.server.crashLog.size() >= 5 && kept.getAll().keySet().equals(left)); i++) {
            Thread.sleep(20);
        }
        assertEquals(5, carrier.server.crashLog.size());
        assertEquals(left, kept.getAll().keySet());
    }
}
