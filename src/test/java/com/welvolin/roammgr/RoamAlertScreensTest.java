/*
 * Robolectric tests of RoamAlertActivity and SetupAlertActivity. The alert text and what its setup
 * button opens depend on the network country ISO set on the shadow TelephonyManager before the
 * activity is built. After each click the next started activity Intent is read, null when the
 * button only finishes. Country groups are matched by trimmed, case-sensitive names through
 * isInWitchCountry.
 */
package com.welvolin.roammgr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.widget.TextView;

import com.welvolin.roammgr.ui.OperatorDetailsActivity;
import com.welvolin.roammgr.ui.PromotionDetailsActivity;
import com.welvolin.roammgr.ui.RoamAlertActivity;
import com.welvolin.roammgr.ui.SetupAlertActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The roaming alert screen and the setup alert screen. */
@RunWith(RobolectricTestRunner.class)
public class RoamAlertScreensTest {

    @After
    public void tearDown() {
        // country_list is static and filled by the setup click, so it is cleared to keep one
        // test's list out of the next.
        OperatorDetailsActivity.country_list = null;
    }

    private RoamAlertActivity alertIn(String iso) {
        // Set before building, so the text is already in place when setup returns the created,
        // started and resumed activity.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(TelephonyManager.class)).setNetworkCountryIso(iso);
        return Robolectric.buildActivity(RoamAlertActivity.class).setup().get();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static Intent click(Activity a, int id) {
        // performClick runs the listener at once; getNextStartedActivity takes the intent off the
        // queue, so each call sees only what this click started.
        a.findViewById(id).performClick();
        return shadowOf(a).getNextStartedActivity();
    }

    @Test
    public void alertTextAndDetailsFollowTheCountryGroup() {
        RoamAlertActivity china = alertIn("cn");
        assertEquals("Welcome to China, simply log onto \"China Unicom/China Mobile\"to enjoy data roaming charge"
                + " capped at maximum $15/day (S'pore timezone).  Click on button to check for more details.",
                text(china, R.id.conexus_alert));
        Intent details = click(china, R.id.setup);
        assertEquals(OperatorDetailsActivity.class.getName(), details.getComponent().getClassName());
        // The click fills the static country_list, here with two entries.
        assertEquals(2, OperatorDetailsActivity.country_list.size());
        assertTrue(china.isFinishing());

        RoamAlertActivity france = alertIn("fr");
        assertTrue(text(france, R.id.conexus_alert).startsWith(
                "Welcome to France, simply log onto \"SFR\"to enjoy data roaming charge at $25 @ 100MB"));
        assertEquals(OperatorDetailsActivity.class.getName(), click(france, R.id.setup).getComponent().getClassName());

        RoamAlertActivity malaysia = alertIn("my");
        assertTrue(text(malaysia, R.id.conexus_alert).startsWith(
                "Welcome to Malaysia, enjoy up to 98% savings with Daily Data Roam plan."));
        // For this group the setup button opens promotion details, all its data passed as string
        // extras.
        Intent promo = click(malaysia, R.id.setup);
        assertEquals(PromotionDetailsActivity.class.getName(), promo.getComponent().getClassName());
        assertEquals("Malaysia", promo.getStringExtra("country"));
        assertEquals("Conexus Partners", promo.getStringExtra("type"));
        assertEquals("All Networks", promo.getStringExtra("operator_address"));
        assertTrue(promo.getStringExtra("charges").startsWith("$10 for every 50 MB"));
        assertTrue(promo.getStringExtra("operator_name").startsWith("Sign up once"));
        assertTrue(malaysia.isFinishing());

        RoamAlertActivity uk = alertIn("gb");
        // Ignore starts nothing and only finishes the screen.
        assertNull(click(uk, R.id.ignore));
        assertTrue(uk.isFinishing());
    }

    @Test
    public void countryOutsideTheGroupsShowsErrorAndDetailsOnlyCloses() {
        // Countries in no group show the literal text error; setup then starts nothing yet still
        // finishes.
        for (String iso : new String[] {"ca", "mo"}) {
            RoamAlertActivity alert = alertIn(iso);
            assertEquals(iso, "error", text(alert, R.id.conexus_alert));
            assertNull(click(alert, R.id.setup));
            assertTrue(alert.isFinishing());
        }
    }

    @Test
    public void countryMatchIsTrimmedAndCaseSensitive() {
        RoamAlertActivity alert = alertIn("sg");
        String[] group = {" Japan", "Hong Kong"};
        // Spaces on either side are trimmed before comparing, so " Japan" in the group matches
        // "Japan "; case is not folded and an empty name matches nothing.
        assertTrue(alert.isInWitchCountry("Japan ", group));
        assertTrue(alert.isInWitchCountry("Hong Kong", group));
        assertFalse(alert.isInWitchCountry("japan", group));
        assertFalse(alert.isInWitchCountry("", group));
    }

    @Test
    public void setupAlertNamesOperatorAndOpensWirelessSettings() {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), SetupAlertActivity.class)
                .putExtra("operator", "Celcom");
        SetupAlertActivity setup = Robolectric.buildActivity(SetupAlertActivity.class, start).setup().get();
        // The operator extra is quoted inside the fixed sentence.
        assertEquals("To set up your partner network: \"Celcom\" please click on \"Mobile networks\" option in the"
                + " \"Wireless & networks\" setup  screen and select the network.", text(setup, R.id.operator_alert));
        // The setup button starts the Settings wireless action, then finishes.
        assertEquals(Settings.ACTION_WIRELESS_SETTINGS, click(setup, R.id.btnsetup).getAction());
        assertTrue(setup.isFinishing());

        // A new screen is built from the same intent because the first one has finished after its
        // click.
        SetupAlertActivity ignored = Robolectric.buildActivity(SetupAlertActivity.class, start).setup().get();
        assertNull(click(ignored, R.id.btnignore));
        assertTrue(ignored.isFinishing());
    }
}
