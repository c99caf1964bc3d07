/*
 * Robolectric tests of crash reporting against CarrierStandIn's server, whose crashes map and
 * crashLog list record what arrived. The rule gives each test a fresh server, and the kept reports
 * are read from the fir_crash_reports preferences, which must be empty once every report has had
 * its answer.
 */
package com.welvolin.roammgr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;


import im.fir.sdk.FIR;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Crash reports kept by the FIR stand-in (installed by MyApplication), sent to the crash
 * server's stand-in, and removed by CrashSendCallback / CrashRetryCallback on its answer.
 */
@RunWith(RobolectricTestRunner.class)
public class CrashReportTest {

    @Rule
    public final CarrierStandIn carrier = new CarrierStandIn();
    private SharedPreferences kept;

    @Before
    public void setUp() throws Exception {
        kept = RuntimeEnvironment.getApplication().getSharedPreferences("fir_crash_reports", 0);
    }

    private static void crash(String message) throws InterruptedException {
        // The exception escapes a separate thread so it reaches the default uncaught-exception
        // handler; join waits until that handler has run on the dying thread before the
        // assertions.
        Thread thread = new Thread(() -> {
            throw new IllegalStateException(message);
        });
        thread.start();
        thread.join();
    }

    @Test
    public void uncaughtExceptionIsReportedAndItsKeptReportRemoved() throws Exception {
        crash("answer-ok");
        assertEquals(1, carrier.server.crashes.size());
        assertTrue(carrier.server.crashes.values().iterator().next().contains("IllegalStateException: answer-ok"));
        assertTrue(kept.getAll().isEmpty());
    }

    @Test
    public void reportsKeptFromAnEarlierRunAreResentAtInit() throws Exception {
        // Seeding id-repeated on the server makes that report arrive as a repeat, so both answer
        // paths are exercised.
        carrier.server.crashes.put("id-repeated", "sent before");
        kept.edit().putString("id-ok", "report ok").putString("id-repeated", "report repeated").commit();
        FIR.init(RuntimeEnvironment.getApplication());
        // Polls every 20 ms for up to 10 s (500 rounds) until at least two bodies are logged and
        // nothing is kept.
        for (int i = 0; i < 500 && !(carrier.server.crashLog.size() >= 2 && kept.getAll().isEmpty()); i++) {
            Thread.sleep(20);
        }
        // the resend started by the app's own init may have sent them too: check which ones came
        assertTrue(carrier.server.crashes.get("id-ok").contains("report ok"));
        assertTrue(carrier.server.crashLog.stream().anyMatch(body -> body.contains("report repeated")));
        assertTrue(kept.getAll().isEmpty());
    }
}
