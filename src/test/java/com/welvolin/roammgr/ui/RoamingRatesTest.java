/*
 * Robolectric tests for the roaming rates panel of RoamManagerActivity, run with the
 * CarrierStandIn rule. When not roaming, the voiceCheck button shows the panel and loads countries
 * in the background into a searchable spinner. Picking a country loads its operators and fills
 * voice, SMS and data cards, which the tab buttons switch between. waitFor polls the main looper
 * because the loading finishes off the main thread. The last tests set listRoamingCountry and
 * listOperator directly and call filterCountry or updateRatesShow, so the filtering and row-hiding
 * rules are checked without a request.
 */
package com.welvolin.roammgr.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.welvolin.roammgr.CarrierStandIn;
import com.welvolin.roammgr.R;
import com.welvolin.roammgr.entity.Operator;
import com.welvolin.roammgr.entity.RoamingCountry;
import com.welvolin.roammgr.entity.RoamingVoice;
import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** The roaming rates panel against the carrier stand-in, and the rules it rests on. */
@RunWith(RobolectricTestRunner.class)
public class RoamingRatesTest {

    @Rule
    public final CarrierStandIn carrier = new CarrierStandIn();
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // CALL_PHONE is granted up front, so the roaming case dials at once instead of showing a
        // rationale.
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE);
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Up to 500 rounds of 20 ms, about ten seconds. The main looper is idled each round so
        // results posted by background work arrive; the test fails if the condition never holds.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    private static TextView text(View card, int id) {
        return (TextView) card.findViewById(id);
    }

    @Test
    public void voiceCheckShowsCountriesAndTheChosenCountrysRates() throws Exception {
        RoamManagerActivity a = Robolectric.buildActivity(RoamManagerActivity.class).setup().get();
        a.findViewById(R.id.voiceCheck).performClick();
        View panel = a.findViewById(R.id.layout_main);
        assertEquals(View.VISIBLE, panel.getVisibility());
        Spinner spinner = (Spinner) a.findViewById(R.id.roaming_country_sp);
        waitFor(() -> spinner.getAdapter().getCount() > 0);
        // Singapore, first of the list, is dropped
        assertEquals(5, spinner.getAdapter().getCount());
        assertEquals("Indonesia", spinner.getAdapter().getItem(0));

        // An ACTION_UP touch opens the spinner's search dialog. Typing filters its list: "ind"
        // leaves two countries and "malay" leaves one.
        spinner.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView list = (ListView) dialog.findViewById(R.id.spinner_dialog_lv);
        assertEquals(5, list.getAdapter().getCount());
        EditText search = (EditText) dialog.findViewById(R.id.spinner_dialog_et);
        search.setText("ind");
        assertEquals(2, list.getAdapter().getCount());
        search.setText("malay");
        assertEquals(1, list.getAdapter().getCount());
        // Clicking the only remaining row selects that country, closes the dialog and starts
        // loading its rates.
        list.performItemClick(null, 0, 0);
        assertFalse(dialog.isShowing());

        ViewGroup voice = (ViewGroup) a.findViewById(R.id.voice_ll);
        ViewGroup sms = (ViewGroup) a.findViewById(R.id.sms_ll);
        ViewGroup data = (ViewGroup) a.findViewById(R.id.data_ll);
        waitFor(() -> sms.getChildCount() > 0);
        assertEquals("Malaysia", spinner.getSelectedItem());
        // the second operator has no voice block: no voice card
        assertEquals(1, voice.getChildCount());
        assertEquals(2, sms.getChildCount());
        assertEquals(2, data.getChildCount());
        View card = voice.getChildAt(0);
        // Each rate line joins a label and a value, as in "Call Singapore: $0.90/min". The GR
        // block shows because it holds a value.
        assertEquals("Call Singapore: $0.90/min", text(card, R.id.IROutgoingHome_tv).getText().toString());
        assertEquals("Incoming video calls: $1.50/min", text(card, R.id.VideoIncoming_tv).getText().toString());
        assertEquals("GR call Singapore: $0.60/min", text(card, R.id.GROutgoingHome_tv).getText().toString());
        assertEquals(View.VISIBLE, card.findViewById(R.id.gr_ll).getVisibility());
        assertEquals("Malaysia Net Two", text(sms.getChildAt(1), R.id.service_id_tv).getText().toString());
        assertEquals("$0.35/SMS", text(sms.getChildAt(1), R.id.SmsSend_tv).getText().toString());
        assertEquals("$0.05/10KB", text(data.getChildAt(0), R.id.GPRS_tv).getText().toString());

        assertEquals(View.VISIBLE, voice.getVisibility());
        a.findViewById(R.id.sms_btn).performClick();
        assertEquals(View.GONE, voice.getVisibility());
        assertEquals(View.VISIBLE, sms.getVisibility());
        a.findViewById(R.id.data_btn).performClick();
        assertEquals(View.GONE, sms.getVisibility());
        assertEquals(View.VISIBLE, data.getVisibility());

        // Only an operator with notes gets a clickable details row. Here the first one opens
        // Important Details with its notes as the message.
        assertFalse(data.getChildAt(1).findViewById(R.id.import_details_ll).hasOnClickListeners());
        data.getChildAt(0).findViewById(R.id.import_details_ll).performClick();
        AlertDialog details = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Important Details", shadowOf(details).getTitle().toString());
        assertEquals("Rates apply on Malaysia Mobile One only. Calls are charged per minute.",
                shadowOf(details).getMessage().toString());

        // Back hides the panel and empties the country spinner instead of closing the activity.
        a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(View.INVISIBLE, panel.getVisibility());
        assertEquals(0, spinner.getAdapter().getCount());
        assertFalse(a.isFinishing());
    }

    private static void pick(Spinner spinner, int row) {
        // Opens the search dialog and clicks the given row of its unfiltered list.
        spinner.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.spinner_dialog_lv)).performItemClick(null, row, 0);
    }

    @Test
    public void ratesShowOnlyForTheLastPickedCountry() throws Exception {
        RoamManagerActivity a = Robolectric.buildActivity(RoamManagerActivity.class).setup().get();
        a.findViewById(R.id.voiceCheck).performClick();
        Spinner spinner = (Spinner) a.findViewById(R.id.roaming_country_sp);
        waitFor(() -> spinner.getAdapter().getCount() > 0);
        ViewGroup sms = (ViewGroup) a.findViewById(R.id.sms_ll);

        // Malaysia's loading dialog is cancelled and Japan picked before Malaysia's rates arrive
        pick(spinner, 3);
        ShadowDialog.getLatestDialog().cancel();
        pick(spinner, 2);
        waitFor(() -> sms.getChildCount() > 0);
        assertEquals("Japan", spinner.getSelectedItem());
        // The first SMS card is Japan's operator, so the cancelled Malaysia request left no cards
        // behind.
        assertEquals("Japan Mobile", text(sms.getChildAt(0), R.id.service_id_tv).getText().toString());

        // a failed request shows no rates, not Japan's again
        HttpServer down = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // A local server that answers every request with 503 and no body.
        down.createContext("/", ex -> ex.sendResponseHeaders(503, -1));
        down.start();
        // Pointing http.proxyPort at this server is what makes the next rates request fail.
        System.setProperty("http.proxyPort", String.valueOf(down.getAddress().getPort()));
        pick(spinner, 4);
        Dialog loading = ShadowDialog.getLatestDialog();
        // The loading dialog closing marks the end of the failed request.
        waitFor(() -> !loading.isShowing());
        down.stop(0);
        assertEquals(0, sms.getChildCount());
    }

    @Test
    public void voiceCheckWhileRoamingDialsTheRatesCode() {
        // While roaming, the button dials the rates code through ACTION_CALL instead of opening
        // the panel, which stays INVISIBLE.
        shadowOf(app.getSystemService(TelephonyManager.class)).setIsNetworkRoaming(true);
        RoamManagerActivity a = Robolectric.buildActivity(RoamManagerActivity.class).setup().get();
        a.findViewById(R.id.voiceCheck).performClick();
        Intent call = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:*100*54837%23", call.getDataString());
        assertEquals(View.INVISIBLE, a.findViewById(R.id.layout_main).getVisibility());
    }

    private static RoamingCountry country(String name) {
        RoamingCountry c = new RoamingCountry();
        c.setCountryName(name);
        return c;
    }

    @Test
    public void filterCountryKeepsAllForNoWordAndNoneForNoMatch() {
        RoamManagerActivity a = Robolectric.buildActivity(RoamManagerActivity.class).setup().get();
        // An empty word keeps all three countries; a word that matches none leaves the filtered
        // list empty rather than full.
        a.listRoamingCountry = Arrays.asList(country("India"), country("Japan"), country("Indonesia"));
        a.filterCountry("");
        assertEquals(3, a.filterCountryNameList.size());
        a.filterCountry("xyz");
        assertTrue(a.filterCountryNameList.isEmpty());
    }

    private static Operator operator(String notes, String... voice) {
        RoamingVoice v = new RoamingVoice();
        v.setIROutgoingHome(voice[0]);
        v.setIROutgoingLocal(voice[1]);
        v.setIROutgoingInt(voice[2]);
        v.setIRIncoming(voice[3]);
        v.setVideoOutgoingHome(voice[4]);
        v.setVideoOutgoingLocal(voice[5]);
        v.setVideoIncoming(voice[6]);
        v.setGROutgoingHome(voice[7]);
        Operator o = new Operator();
        o.setRoamingVoice(v);
        o.setNotes(notes);
        return o;
    }

    private static int shown(View card, int id) {
        return card.findViewById(id).getVisibility();
    }

    @Test
    public void cardRowsHideNullValuesAndBlocksHideEmptyOrDashValues() {
        RoamManagerActivity a = Robolectric.buildActivity(RoamManagerActivity.class).setup().get();
        a.listOperator = Arrays.asList(
                operator("", "-", null, "", null, "-", "", null, "-"),
                operator(null, "$1", null, null, null, null, null, "$2", ""));
        // Worked trace for the two operators. The first has notes "" and voice values "-", null,
        // "", null, "-", "", null, "-". The second has notes null, IR home "$1", video incoming
        // "$2" and GR home "", so its video block shows while its GR block hides.
        a.updateRatesShow();
        ViewGroup voice = (ViewGroup) a.findViewById(R.id.voice_ll);
        View dashes = voice.getChildAt(0);
        View rates = voice.getChildAt(1);
        // IR rows hide only for null; video and GR rows also for ""
        assertEquals(View.VISIBLE, shown(dashes, R.id.IROutgoingHome_ll));
        assertEquals(View.GONE, shown(dashes, R.id.IROutgoingLocal_ll));
        assertEquals(View.VISIBLE, shown(dashes, R.id.IROutgoingInt_ll));
        assertEquals(View.VISIBLE, shown(dashes, R.id.VideoOutgoingHome_ll));
        assertEquals(View.GONE, shown(dashes, R.id.VideoOutgoingLocal_ll));
        assertEquals(View.VISIBLE, shown(dashes, R.id.GROutgoingHome_ll));
        assertEquals(View.GONE, shown(rates, R.id.GROutgoingHome_ll));
        assertEquals(View.GONE, shown(rates, R.id.GROutgoingLocal_ll));
        assertEquals(View.GONE, shown(rates, R.id.GROutgoingInt_ll));
        // a block with only null, "" or "-" hides
        for (int block : new int[] {R.id.normal_ll, R.id.video_ll, R.id.gr_ll}) {
            assertEquals(View.GONE, shown(dashes, block));
        }
        assertEquals(View.VISIBLE, shown(rates, R.id.normal_ll));
        assertEquals(View.VISIBLE, shown(rates, R.id.video_ll));
        assertEquals(View.GONE, shown(rates, R.id.gr_ll));
        // empty or missing notes: no details dialog
        assertFalse(dashes.findViewById(R.id.import_details_ll).hasOnClickListeners());
        assertFalse(rates.findViewById(R.id.import_details_ll).hasOnClickListeners());
    }
}
