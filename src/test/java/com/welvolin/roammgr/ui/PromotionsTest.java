/*
 * Robolectric tests for the promotion screens. On PromotionDetailsActivity, the sign-up and remove
 * buttons send SMS after a permission rationale and a charge confirmation, and sections expand and
 * collapse. PromotionsActivity lists countries through PromotionsListviewAdapter, with header and
 * footer rows that cannot be clicked. The dialog helpers always act on the most recent AlertDialog
 * and then idle the main looper, so click handlers run before any assertion. Started intents are
 * read with helpers imported from PartnersTest.
 */
package com.welvolin.roammgr.ui;

import static com.welvolin.roammgr.ui.PartnersTest.next;
import static com.welvolin.roammgr.ui.PartnersTest.nextClass;
import static com.welvolin.roammgr.ui.PartnersTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.telephony.SmsManager;
import android.view.View;
import android.widget.ListView;

import com.welvolin.roammgr.R;
import com.welvolin.roammgr.adapter.PromotionsListviewAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSmsManager;

@RunWith(RobolectricTestRunner.class)
public class PromotionsTest {
    final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void clearSms() {
        // Clearing the record means a null from getLastSentTextMessageParams shows that the
        // current test sent nothing.
        shadowOf(SmsManager.getDefault()).clearLastSentTextMessageParams();
    }

    private PromotionDetailsActivity details() {
        return Robolectric.buildActivity(PromotionDetailsActivity.class).setup().get();
    }

    private static AlertDialog pressOn(int button) {
        // Only the latest dialog is pressed, so callers must press in the order the dialogs
        // appear; idling then runs the work the click posted.
        AlertDialog d = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        d.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return d;
    }

    private static String dialogMessage() {
        return shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).getMessage().toString();
    }

    private static String lastSms() {
        ShadowSmsManager.TextSmsParams p = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
        // Joins destination and body as "destination:text", for example "6818:sign on", so one
        // equality checks both. It needs a message to have been sent.
        return p.getDestinationAddress() + ":" + p.getText();
    }

    static int resId(View v) {
        // Reads which drawable resource the background was created from, which tells the expand
        // and reduce icons apart.
        return shadowOf(v.getBackground()).getCreatedFromResId();
    }

    @Test
    public void signUpAsksForSmsPermissionThenConfirmsAndSendsSignOn() {
        PromotionDetailsActivity a = details();
        a.findViewById(R.id.signUp).performClick();
        // Without SEND_SMS the sign-up click first shows a rationale. OK on it requests the
        // permission with request code 1, and nothing is sent yet.
        assertEquals("You need to allow access to SMS", dialogMessage());
        pressOn(AlertDialog.BUTTON_POSITIVE);
        ShadowActivity.PermissionsRequest req = shadowOf(a).getLastRequestedPermission();
        assertEquals(1, req.requestCode);
        assertEquals(Manifest.permission.SEND_SMS, req.requestedPermissions[0]);
        assertNull(shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams());

        // The grant is recorded on the shadow before the result is delivered. The flow then
        // resumes with a charge warning, and OK on it sends "sign on" to 6818.
        shadowOf(app).grantPermissions(Manifest.permission.SEND_SMS);
        a.onRequestPermissionsResult(1, req.requestedPermissions, new int[] {PackageManager.PERMISSION_GRANTED});
        assertTrue(dialogMessage().startsWith("Prevailing SMS charge will apply."));
        pressOn(AlertDialog.BUTTON_POSITIVE);
        assertEquals("6818:sign on", lastSms());
    }

    @Test
    public void removeSendsSignOffOnConfirmOnlyAndCheckDials() {
        shadowOf(app).grantPermissions(Manifest.permission.SEND_SMS, Manifest.permission.CALL_PHONE);
        PromotionDetailsActivity a = details();
        a.findViewById(R.id.remove).performClick();
        // Negative dismisses the confirmation and sends nothing; only positive sends "sign off".
        assertFalse(pressOn(AlertDialog.BUTTON_NEGATIVE).isShowing());
        assertNull(shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams());
        a.findViewById(R.id.remove).performClick();
        pressOn(AlertDialog.BUTTON_POSITIVE);
        assertEquals("6818:sign off", lastSms());

        a.findViewById(R.id.check).performClick();
        Intent call = next();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // The '#' of the dial code appears percent-encoded as %23 in the tel URI's data string.
        assertEquals("tel:*100*111%23", call.getDataString());
    }

    @Test
    public void sectionsToggleWithIconsAndLinksOpen() {
        PromotionDetailsActivity a = details();
        // Each section starts collapsed with the expand icon. Tapping the title row or the icon
        // toggles both the detail view and the icon between expand and reduce.
        View whatDetail = a.findViewById(R.id.what_can_do_detail);
        View whatIcon = a.findViewById(R.id.what_can_do_IBtn);
        View chargeDetail = a.findViewById(R.id.charges_detail);
        View visit = a.findViewById(R.id.charges_visit);
        View chargeIcon = a.findViewById(R.id.charges_IBtn);
        assertEquals(View.GONE, whatDetail.getVisibility());
        assertEquals(R.drawable.roam_expand, resId(whatIcon));
        a.findViewById(R.id.what_can_do_relative_title).performClick();
        assertEquals(View.VISIBLE, whatDetail.getVisibility());
        assertEquals(R.drawable.roam_reduce, resId(whatIcon));
        whatIcon.performClick();
        assertEquals(View.GONE, whatDetail.getVisibility());
        assertEquals(R.drawable.roam_expand, resId(whatIcon));

        // The charges visit link shows only while the charges section is expanded, and it hides
        // again on collapse.
        assertEquals(View.GONE, visit.getVisibility());
        chargeIcon.performClick();
        assertEquals(View.VISIBLE, chargeDetail.getVisibility());
        assertEquals(View.VISIBLE, visit.getVisibility());
        assertEquals(R.drawable.roam_reduce, resId(chargeIcon));
        visit.performClick();
        assertEquals("http://www.meridian.example/roameasy", next().getDataString());
        a.findViewById(R.id.charges_relative_title).performClick();
        assertEquals(View.GONE, chargeDetail.getVisibility());
        assertEquals(View.GONE, visit.getVisibility());
        assertEquals(R.drawable.roam_expand, resId(chargeIcon));

        // The countries title row and its icon both open PromotionsActivity.
        for (int id : new int[] {R.id.support_countries_title_relative, R.id.promotions_countries_IBtn}) {
            a.findViewById(id).performClick();
            assertEquals(PromotionsActivity.class.getName(), nextClass());
        }
    }

    @Test
    public void promotionsListHasHeaderSortedCountriesAndFooter() {
        PromotionsActivity a = Robolectric.buildActivity(PromotionsActivity.class).setup().get();
        ListView lv = (ListView) a.findViewById(R.id.promotionsListview);
        PromotionsListviewAdapter ad = (PromotionsListviewAdapter) lv.getAdapter();
        // 84 rows: a header at position 0, 82 countries at positions 1 to 82, and a footer at 83.
        assertEquals(84, ad.getCount());
        List<String> names = new ArrayList<String>();
        for (int i = 1; i <= 82; i++) {
            names.add(text(ad.getView(i, null, lv), R.id.itemText));
        }
        List<String> sorted = new ArrayList<String>(names);
        // The adapter order must already equal a case-insensitive sort. That puts "Uruguay" before
        // "USA" because 'r' precedes 's'; a case-sensitive sort would put 'S' first.
        java.util.Collections.sort(sorted, String.CASE_INSENSITIVE_ORDER);
        assertEquals(sorted, names);
        assertTrue(names.indexOf("Uruguay") < names.indexOf("USA"));
        assertEquals("RoamEasy Daily is applicable to ANY network for the following countries",
                text(ad.getView(0, null, lv), R.id.itemTitle));
        assertEquals(" * These countries will be effective from 1 Dec 2016.",
                text(ad.getView(83, null, lv), R.id.itemTitle));
        // Header and footer report disabled so they cannot be clicked; country rows are enabled.
        assertFalse(ad.isEnabled(0));
        assertFalse(ad.isEnabled(83));
        assertTrue(ad.isEnabled(1));
    }

    private static Map<String, String> row(String type, String country) {
        // Builds a row map with the "type" and "country" keys. Type "end" makes a title row whose
        // country value is shown as the title.
        Map<String, String> m = new HashMap<String, String>();
        m.put("type", type);
        m.put("country", country);
        return m;
    }

    @Test
    public void headerRowsUseTagLayoutAndStripesCountEveryPosition() {
        List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
        rows.add(row("end", "Top"));
        rows.add(row("Conexus Partners", "A"));
        rows.add(row("Conexus Partners", "B"));
        rows.add(row("end", "Mid"));
        PromotionsListviewAdapter ad = new PromotionsListviewAdapter(app, rows, null);
        // An "end" row in the middle still uses the title layout, which has no itemText view, and
        // it is disabled.
        View mid = ad.getView(3, null, null);
        assertEquals("Mid", text(mid, R.id.itemTitle));
        assertNull(mid.findViewById(R.id.itemText));
        assertFalse(ad.isEnabled(3));
        // Stripes follow the absolute position, with title rows counted. Position 1 has no
        // background and hides its itemNew view, while position 2 gets roam_list_bg.
        View a = ad.getView(1, null, null);
        View b = ad.getView(2, null, null);
        assertEquals(View.GONE, a.findViewById(R.id.itemNew).getVisibility());
        assertNull(a.getBackground());
        assertEquals(R.drawable.roam_list_bg, resId(b));
    }
}
