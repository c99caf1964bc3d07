/*
 * Robolectric tests for the main Roam Manager screen. Some buttons dial codes and need CALL_PHONE;
 * others send cap SMS and need SEND_SMS. The IR and PAYR buttons open InputAlertActivity to
 * compose a message, and there are info popups and an ad. A button without its permission first
 * shows a rationale; OK requests the permission with the button's view id as request code, and a
 * granted result replays that button's action. start closes the Notification dialog from the first
 * creation and clears started intents, so each test sees only its own.
 */
package com.welvolin.roammgr.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Binder;
import android.os.IBinder;
import android.os.Looper;
import android.telephony.SmsManager;
import android.widget.EditText;
import android.widget.TextView;

import com.android.internal.telephony.ISms;
import com.welvolin.roammgr.R;
import com.welvolin.roammgr.util.Utils;

import java.lang.reflect.Proxy;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowServiceManager;
import org.robolectric.shadows.ShadowSmsManager.TextSmsParams;
import org.robolectric.shadows.ShadowToast;

/** Roam Manager screen: dial codes, cap SMS, IR/PAYR input, info popups, ad. */
@RunWith(RobolectricTestRunner.class)
public class RoamManagerScreenTest {
    private Application app;
    private RoamManagerActivity activity;
    /**
     * The closed Notification dialog is kept so tests can assert that no newer dialog appeared.
     */
    private AlertDialog notice;

    @Before
    public void start() {
        app = RuntimeEnvironment.getApplication();
        // Clearing the SMS record makes a null from lastSms mean this test sent nothing.
        shadowOf(SmsManager.getDefault()).clearLastSentTextMessageParams();
        activity = Robolectric.buildActivity(RoamManagerActivity.class).setup().get();
        idle();
        // The first onCreate of the process shows the "Notification" dialog: close it.
        notice = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Notification", shadowOf(notice).getTitle().toString());
        notice.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        idle();
        // Drops intents queued during creation and while closing the notice, so the test's first
        // read returns its own intent.
        shadowOf(app).clearNextStartedActivities();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    private static AlertDialog press(int which) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(which).performClick();
        idle();
        return dialog;
    }

    private static String message(AlertDialog dialog) {
        return shadowOf(dialog).getMessage().toString();
    }

    private static TextSmsParams lastSms() {
        return shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
    }

    /** OK on the rationale dialog asks for the permission; the grant resumes the button's action. */
    private void grantThroughRationale(int id, String permission) {
        // The permission request shows up as a started intent with ACTION_REQUEST_PERMISSIONS. It
        // is consumed here before the caller looks for the resulting call or SMS.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(app).getNextStartedActivity().getAction());
        PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(permission, request.requestedPermissions[0]);
        // The request code is the clicked button's view id, and passing it back in the result
        // selects which action resumes.
        assertEquals(id, request.requestCode);
        shadowOf(app).grantPermissions(permission);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[] {PackageManager.PERMISSION_GRANTED});
        idle();
    }

    @Test
    public void dialCodeWaitsForCallPhoneAndResumesOnGrant() {
        click(R.id.dataroamOn);
        // Without CALL_PHONE the click dials nothing. The first press confirms a rationale whose
        // message is sCallPhoneAlert.
        assertNull(shadowOf(app).getNextStartedActivity());
        AlertDialog rationale = press(AlertDialog.BUTTON_POSITIVE);
        assertEquals(RoamManagerActivity.sCallPhoneAlert, message(rationale));
        grantThroughRationale(R.id.dataroamOn, Manifest.permission.CALL_PHONE);
        Intent call = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:*100*54830%23", call.getDataString());
    }

    @Test
    public void deniedOrCancelledPermissionDoesNothing() {
        click(R.id.select_button1);
        // Neither exit may send anything. Negative on the rationale requests no permission. A
        // denied result after OK leaves only the permission-request intent in the queue, with no
        // call after it.
        press(AlertDialog.BUTTON_NEGATIVE);
        assertNull(shadowOf(activity).getLastRequestedPermission());
        click(R.id.select_button1);
        press(AlertDialog.BUTTON_POSITIVE);
        activity.onRequestPermissionsResult(R.id.select_button1, new String[] {Manifest.permission.CALL_PHONE},
                new int[] {PackageManager.PERMISSION_DENIED});
        idle();
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(app).getNextStartedActivity().getAction());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void grantedCallPhoneDialsEachCodeWithoutDialog() {
        // With the permission granted, each button dials at once without a rationale, so the
        // latest dialog stays the closed notice. Each button has its own two-digit suffix after
        // *100*548, and getSchemeSpecificPart shows the decoded '#'.
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE);
        int[] ids = {R.id.dataroamOff, R.id.dataroamOn, R.id.select_button1, R.id.select_button2,
                R.id.select_button3, R.id.select_button4, R.id.dailydatadsage};
        String[] codes = {"31", "30", "32", "33", "34", "35", "36"};
        for (int i = 0; i < ids.length; i++) {
            click(ids[i]);
            Intent call = shadowOf(app).getNextStartedActivity();
            assertEquals(Intent.ACTION_CALL, call.getAction());
            assertEquals("tel:*100*548" + codes[i] + "%23", call.getDataString());
            assertEquals("*100*548" + codes[i] + "#", call.getData().getSchemeSpecificPart());
        }
        assertSame(notice, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void rationaleAlreadyShownRequestsAtOnce() {
        // When the package manager says a rationale should be shown, the activity shows no dialog
        // of its own and requests the permission at once.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.SEND_SMS, true);
        click(R.id.dataroamCapOff);
        assertSame(notice, ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(R.id.dataroamCapOff, shadowOf(activity).getLastRequestedPermission().requestCode);
    }

    @Test
    public void capOnAsksForSmsThenConfirmsAndSends() {
        // Full SMS path: a rationale with sCallSMSAlert, the grant, and then a confirmation that
        // quotes the text and number. OK sends "Cap$100 on" to 6818.
        click(R.id.dataroamCapOn);
        AlertDialog rationale = press(AlertDialog.BUTTON_POSITIVE);
        assertEquals(RoamManagerActivity.sCallSMSAlert, message(rationale));
        assertNull(lastSms());
        grantThroughRationale(R.id.dataroamCapOn, Manifest.permission.SEND_SMS);
        AlertDialog confirm = press(AlertDialog.BUTTON_POSITIVE);
        assertEquals("\"Cap$100 on\" send to 6818. SMS charges apply", message(confirm));
        assertEquals("6818", lastSms().getDestinationAddress());
        assertEquals("Cap$100 on", lastSms().getText());
    }

    @Test
    public void capOffCancelSendsNothingAndSendSendsCapOff() {
        shadowOf(app).grantPermissions(Manifest.permission.SEND_SMS);
        click(R.id.dataroamCapOff);
        // Cancel on the confirmation dismisses it and sends nothing; a second click followed by OK
        // sends "Cap off".
        AlertDialog confirm = press(AlertDialog.BUTTON_NEGATIVE);
        assertEquals("\"Cap off\" send to 6818. SMS charges apply", message(confirm));
        assertFalse(confirm.isShowing());
        assertNull(lastSms());
        click(R.id.dataroamCapOff);
        press(AlertDialog.BUTTON_POSITIVE);
        assertEquals("6818", lastSms().getDestinationAddress());
        assertEquals("Cap off", lastSms().getText());
    }

    @Test
    public void sentReceiverToastsBothResults() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.SEND_SMS);
        click(R.id.dataroamCapOn);
        press(AlertDialog.BUTTON_POSITIVE);
        // The sent message's PendingIntent is fired first with RESULT_OK and then with
        // RESULT_ERROR_GENERIC_FAILURE, giving the success toast and then the failure toast.
        // Idling delivers each broadcast.
        lastSms().getSentIntent().send(app, Activity.RESULT_OK, null);
        idle();
        assertEquals("SMS sent successfully", ShadowToast.getTextOfLatestToast());
        lastSms().getSentIntent().send(app, SmsManager.RESULT_ERROR_GENERIC_FAILURE, null);
        idle();
        assertEquals("SMS is not sent successfully. Please check your network and try again.",
                ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void irAndPayrButtonsOpenInputScreenWithPrefix() {
        shadowOf(app).grantPermissions(Manifest.permission.SEND_SMS);
        // Each IR or PAYR button starts InputAlertActivity, passing its command prefix in the
        // "pre" extra.
        int[] ids = {R.id.internationalRoamOn, R.id.internationalRoamOff, R.id.payYouRoamOn, R.id.payYouRoamOff};
        String[] pres = {"IR Add", "IR Remove", "PAYR Add", "PAYR Remove"};
        for (int i = 0; i < ids.length; i++) {
            click(ids[i]);
            Intent intent = shadowOf(app).getNextStartedActivity();
            assertEquals(InputAlertActivity.class.getName(), intent.getComponent().getClassName());
            assertEquals(pres[i], intent.getStringExtra("pre"));
        }
    }

    private InputAlertActivity input(String pre, String text) {
        // Starts the input screen with the prefix extra and types into its field, ready for OK or
        // Cancel.
        InputAlertActivity screen = Robolectric.buildActivity(InputAlertActivity.class,
                new Intent(app, InputAlertActivity.class).putExtra("pre", pre)).setup().get();
        ((EditText) screen.findViewById(R.id.inputText)).setText(text);
        return screen;
    }

    @Test
    public void inputScreenSendsTrimmedUpperCasedTextOnOk() {
        // Worked case: "  ab12cd " with prefix "IR Add" is trimmed and upper-cased to "AB12CD",
        // joined to the prefix with one space, and sent to 6773. The screen then finishes.
        InputAlertActivity screen = input("IR Add", "  ab12cd ");
        assertEquals("IR Add", ((TextView) screen.findViewById(R.id.title)).getText().toString());
        screen.findViewById(R.id.ok).performClick();
        assertEquals("6773", lastSms().getDestinationAddress());
        assertEquals("IR Add AB12CD", lastSms().getText());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void inputScreenCancelClosesWithoutSms() {
        InputAlertActivity screen = input("PAYR Remove", "xyz");
        screen.findViewById(R.id.cancel).performClick();
        assertTrue(screen.isFinishing());
        assertNull(lastSms());
    }

    @Test
    public void longSmsIsSentInParts() {
        // The host's SMS service, asked by divideMessage for the subscription: answers with defaults.
        ShadowServiceManager.addBinderService("isms", ISms.class, (ISms) Proxy.newProxyInstance(
                ISms.class.getClassLoader(), new Class<?>[] {ISms.class}, (proxy, method, args) -> {
                    // Any ISms call is answered by its return type: an IBinder gets a new Binder,
                    // an int 0, a boolean false, and any other type null.
                    Class<?> type = method.getReturnType();
                    return type == IBinder.class ? new Binder() : type == int.class ? 0 : type == boolean.class ? false : null;
                }));
        // Two hundred 'x' characters, more than one part holds.
        String message = new String(new char[200]).replace('\0', 'x');
        Utils.sendMessage("6773", message, app);
        // 7-bit text goes in parts of 153 characters: the last one sent is the rest.
        assertEquals("6773", lastSms().getDestinationAddress());
        // 200 characters split as 153 + 47, so the last recorded part is message.substring(153),
        // the 47 remaining characters.
        assertEquals(message.substring(153), lastSms().getText());
    }

    @Test
    public void infoButtonsShowTheirDescriptions() {
        int[] ids = {R.id.description, R.id.description_cap, R.id.description_dataroam, R.id.description_dataroamCap};
        String[] texts = {
            "Suitable for frequent travellers at affordable monthly subscription of $8/month & one-time registration fee of $10.",
            app.getString(R.string.payYouRoamDescription), app.getString(R.string.dataRaomDescription),
            app.getString(R.string.dataRaomCapDescription)};
        // Each info button opens a PopupWindow whose pop_text holds that button's description. It
        // is dismissed before the next click, so getLatestPopupWindow returns the new popup.
        for (int i = 0; i < ids.length; i++) {
            click(ids[i]);
            android.widget.PopupWindow popup = shadowOf(app).getLatestPopupWindow();
            assertTrue(popup.isShowing());
            assertEquals(texts[i], ((TextView) popup.getContentView().findViewById(R.id.pop_text)).getText().toString());
            popup.dismiss();
        }
    }

    @Test
    public void adOpensPromotionDetails() {
        click(R.id.ad);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(PromotionDetailsActivity.class.getName(), intent.getComponent().getClassName());
        // The bit mask checks that FLAG_ACTIVITY_CLEAR_TOP is set, whatever other flags the intent
        // carries.
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }
}
