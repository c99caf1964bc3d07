/*
 * Robolectric tests of the roaming alert path: BOOT_COMPLETED starts PromptAlertService, which
 * reacts to service-state changes and alerts when the network enters a new partner country while
 * roaming. Operator, ISO and roaming are set on the shadow TelephonyManager, alert preferences are
 * written as strings, and the main looper is idled so receivers and listeners run before checks.
 * The stored MCC from Utils shows the country last seen; Utility's partner checks are tested on
 * their own.
 */
package com.welvolin.roammgr;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.Vibrator;
import android.telephony.ServiceState;
import android.telephony.TelephonyManager;

import com.welvolin.roammgr.handler.OperatorEntity;
import com.welvolin.roammgr.service.Mp3PlayerSevice;
import com.welvolin.roammgr.service.PromptAlertService;
import com.welvolin.roammgr.ui.RoamAlertActivity;
import com.welvolin.roammgr.util.Utility;
import com.welvolin.roammgr.util.Utils;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowTelephonyManager;
import org.robolectric.shadows.ShadowVibrator;
import org.robolectric.shadows.util.DataSource;

/** The boot receiver and alert service, the operator-change broadcast from boot, the warn sound, Utility's MCC/MNC rules. */
@RunWith(RobolectricTestRunner.class)
public class RoamAlertServiceTest {

    private Application app;
    private ShadowApplication shadowApp;
    private ShadowTelephonyManager tm;
    private ShadowVibrator vibrator;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        shadowApp = shadowOf(app);
        tm = shadowOf(app.getSystemService(TelephonyManager.class));
        vibrator = shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE));
    }

    /**
     * operator is MCC then MNC digits: 46000 is MCC 460 with MNC 00.
     */
    private void network(String operator, String iso, boolean roaming) {
        tm.setNetworkOperator(operator);
        tm.setNetworkCountryIso(iso);
        tm.setIsNetworkRoaming(roaming);
    }

    /**
     * Written to the app's preferences as strings; the tests use "true", "false" and an empty
     * value, which counts as off.
     */
    private void alerts(String sound, String vibrate) {
        app.getSharedPreferences("com.welvolin.conexus_preferences", Context.MODE_PRIVATE).edit()
                .putString("sound", sound).putString("vibrate", vibrate).commit();
    }

    /** Sends BOOT_COMPLETED, idles the main looper and returns the PromptAlertService start it made. */
    private Intent boot() {
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        // Idling delivers the broadcast to the boot receiver, which must have started
        // PromptAlertService by the time this returns.
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowApp.getNextStartedService();
        assertEquals(PromptAlertService.class.getName(), started.getComponent().getClassName());
        return started;
    }

    /** Boots and runs the started PromptAlertService, listening. */
    private ServiceController<PromptAlertService> bootService() {
        // startCommand(0, 1) runs onStartCommand with flags 0 and start id 1, which sets up the
        // listening.
        return Robolectric.buildService(PromptAlertService.class, boot()).create().startCommand(0, 1);
    }

    private void serviceStateChanged() {
        // A new ServiceState fires the registered listener; idling runs it on the main thread.
        tm.setServiceState(new ServiceState());
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void assertAlerted(boolean sound, boolean vibrate) {
        // Checks follow start order: the sound service, then vibration length, then the alert
        // activity, which needs FLAG_ACTIVITY_NEW_TASK because it is started from outside an
        // activity.
        Intent mp3 = shadowApp.getNextStartedService();
        if (sound) {
            assertEquals(Mp3PlayerSevice.class.getName(), mp3.getComponent().getClassName());
        } else {
            assertNull(mp3);
        }
        assertEquals(vibrate ? 3000L : 0L, vibrator.getMilliseconds());
        Intent alert = shadowApp.getNextStartedActivity();
        assertEquals(RoamAlertActivity.class.getName(), alert.getComponent().getClassName());
        assertTrue((alert.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    private void assertSilent() {
        assertNull(shadowApp.getNextStartedService());
        assertNull(shadowApp.getNextStartedActivity());
        assertFalse(vibrator.isVibrating());
    }

    @Test
    public void bootStartsServiceThatAlertsOnceOnNewPartnerCountry() {
        alerts("true", "true");
        ServiceController<PromptAlertService> service = bootService();
        // 46000 roaming in cn: MCC 460 is stored and the full alert fires.
        network("46000", "cn", true);
        serviceStateChanged();
        assertEquals("460", Utils.getMccSettings(app));
        assertAlerted(true, true);

        // Vibration time is reset so the next check sees only new vibration.
        ShadowVibrator.reset();
        // Same MCC 460 with another MNC is no new country, so no alert.
        network("46001", "cn", true);
        serviceStateChanged();
        assertSilent();

        // a stopped service listens no more
        service.destroy();
        network("44010", "jp", true);
        serviceStateChanged();
        assertEquals("460", Utils.getMccSettings(app));
        assertSilent();
    }

    @Test
    public void alertOnlyWhileRoamingOnPartnerAndSwitchesOff() {
        alerts("false", "");
        bootService();
        // Not roaming: the MCC is still stored but nothing alerts.
        network("46000", "cn", false);
        serviceStateChanged();
        assertEquals("460", Utils.getMccSettings(app));
        assertSilent();

        // Roaming in us (MCC 310) updates the stored MCC yet stays silent.
        network("31026", "us", true);
        serviceStateChanged();
        assertEquals("310", Utils.getMccSettings(app));
        assertSilent();

        network("46", "cn", true); // no service: nothing stored
        serviceStateChanged();
        assertEquals("310", Utils.getMccSettings(app));
        assertSilent();

        // Roaming in ca alerts with sound off and an empty vibrate value: the activity starts, no
        // sound service, 0 ms of vibration.
        network("30272", "ca", true);
        serviceStateChanged();
        assertAlerted(false, false);
    }

    @Test
    public void warnSoundPlaysOnceAndServiceStops() {
        // The raw resource is registered with a 500 ms duration so the shadow player can complete;
        // the create listener captures each player's shadow.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(
                "android.resource://com.welvolin.roammgr/" + R.raw.warn), new ShadowMediaPlayer.MediaInfo(500, 0));
        final List<ShadowMediaPlayer> players = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener((MediaPlayer mp, ShadowMediaPlayer shadow) -> players.add(shadow));
        Mp3PlayerSevice service = Robolectric.buildService(Mp3PlayerSevice.class).create().startCommand(0, 1).get();
        assertEquals(1, players.size());
        assertEquals(ShadowMediaPlayer.State.STARTED, players.get(0).getState());
        assertFalse(shadowOf(service).isStoppedBySelf());

        // Advancing 1 s passes the 500 ms end: completion releases the player (END) and the
        // service stops itself.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(ShadowMediaPlayer.State.END, players.get(0).getState());
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    private long stateChanges() {
        return shadowApp.getBroadcastIntents().stream()
                .filter(i -> PhoneStateHandler.PHONE_STATE_CHANGE.equals(i.getAction())).count();
    }

    @Test
    public void bootHandsOnAChangedOperatorWhoseNewMccAlerts() {
        alerts("true", "false");
        // booting without service after Japan is a change of operator, but no new country
        new Utils().setSettings(app, "44010");
        Utils.MccSettings(app, "440");
        network("", "", true);
        boot();
        assertEquals(1, stateChanges());
        assertEquals("440", Utils.getMccSettings(app));
        assertSilent();

        // A new operator in a new country: Utils stores 46000, a second broadcast goes out and the
        // MCC becomes 460, alerting with sound but no vibration.
        network("46000", "cn", true);
        boot();
        assertEquals("46000", new Utils().getSettings(app));
        assertEquals(2, stateChanges());
        assertEquals("460", Utils.getMccSettings(app));
        assertAlerted(true, false);

        // Back to Japan is new again because the stored MCC is now 460.
        network("44010", "jp", true);
        boot();
        assertEquals("44010", new Utils().getSettings(app));
        assertEquals(3, stateChanges());
        assertAlerted(true, false);

        // Booting on the unchanged operator sends no broadcast and no alert.
        boot();
        assertEquals(3, stateChanges());
        assertSilent();
    }

    @Test
    public void operatorInPartnersMatchesMccOrHomeNetwork() {
        // Five-digit 52505 and 46099 match; six-digit 525050, 52501 and the bare 46 do not.
        String[][] cases = {{"52505", "true"}, {"46099", "true"},
                {"525050", "false"}, {"52501", "false"}, {"46", "false"}};
        for (String[] c : cases) {
            tm.setNetworkOperator(c[0]);
            assertEquals(c[0], Boolean.parseBoolean(c[1]), Utility.isOperatorInPartners(app));
        }
    }

    @Test
    public void simPartnersMatchesMccAndTwoDigitMnc() {
        // isSimPartners returns a flag and a name; a miss gives {"false", "f"}.
        List<OperatorEntity> partners = Utility.getPartnersList(app);
        tm.setNetworkOperator("52505");
        assertArrayEquals(new String[] {"true", "WelvoLin"}, Utility.isSimPartners(app, partners));
        // 52505 matches the same way with an empty partners list, so that result does not come
        // from the list.
        assertArrayEquals(new String[] {"true", "WelvoLin"}, Utility.isSimPartners(app, new ArrayList<OperatorEntity>()));
        // A six-digit operator still matches on MCC 460 and two-digit MNC 01.
        tm.setNetworkOperator("460011");
        assertArrayEquals(new String[] {"true", "China Unicom"}, Utility.isSimPartners(app, partners));
        tm.setNetworkOperator("46099");
        assertArrayEquals(new String[] {"false", "f"}, Utility.isSimPartners(app, partners));
    }
}
