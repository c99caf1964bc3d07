/*
 * Robolectric tests for the partner screens. PartnersListActivity loads partner operators on a
 * background thread and groups them by country. OperatorDetailsActivity takes its rows from the
 * static country_list, which the list screen fills before starting it. Because that field is
 * static, reset clears it after every test. startPartners polls the main looper until the adapter
 * appears, and next and nextClass read the intents the screens start; the other test classes in
 * this package import these helpers. op builds small OperatorEntity values whose name equals their
 * address and whose charge is always "15".
 */
package com.welvolin.roammgr.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.welvolin.roammgr.R;
import com.welvolin.roammgr.adapter.OperatorDetailsAdapter;
import com.welvolin.roammgr.handler.OperatorEntity;
import com.welvolin.roammgr.util.Utility;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PartnersTest {
    final Application app = RuntimeEnvironment.getApplication();

    @After
    public void reset() {
        // country_list is static, so a value left by one test would feed the next
        // OperatorDetailsActivity; clearing it gives each test a null start.
        OperatorDetailsActivity.country_list = null;
    }

    /** Starts the partners screen and waits (bounded) for its loading thread's message. */
    static PartnersListActivity startPartners() throws InterruptedException {
        PartnersListActivity a = Robolectric.buildActivity(PartnersListActivity.class).setup().get();
        // Up to 500 rounds of 10 ms, about five seconds. Sleeping lets the loader thread post its
        // message, and idling the main looper delivers it. The loop stops as soon as the adapter
        // is set.
        for (int n = 0; n < 500 && a.getListAdapter() == null; n++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull("partners never loaded", a.getListAdapter());
        return a;
    }

    static Intent next() {
        // Each call takes one intent off Robolectric's queue of started activities, so calls must
        // follow the order the activities were started in; with nothing queued the result is null.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    static String nextClass() {
        return next().getComponent().getClassName();
    }

    static OperatorEntity op(String country, String address) {
        OperatorEntity e = new OperatorEntity();
        e.setOptCountry(country);
        e.setOptAddress(address);
        e.setOptName(address);
        e.setOptCharges("15");
        return e;
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void partnersListGroupsByCountryWithFooterAndOpensDetails() throws Exception {
        PartnersListActivity a = startPartners();
        // By the time the adapter is set, the latest dialog the screen showed has been dismissed.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        ListView lv = a.getListView();
        ListAdapter ad = lv.getAdapter();
        List<String> countries = new ArrayList<String>();
        // The last adapter row is a footer, not a country group, so it is left out. The sixteen
        // groups come out one row per country, in alphabetical order.
        for (int i = 0; i < ad.getCount() - 1; i++) {
            countries.add(text(ad.getView(i, null, lv), R.id.optcountry));
        }
        assertEquals(Arrays.asList("Australia", "Canada", "China", "France", "Germany", "Hong Kong", "India",
                "Indonesia", "Japan", "Korea", "Malaysia", "Sri Lanka", "Taiwan", "Thailand", "U.S.A.", "Vietnam"),
                countries);
        View end = ad.getView(ad.getCount() - 1, null, lv);
        assertTrue(text(end, R.id.end_textView).startsWith("Promotion is valid"));
        // The footer's visit button starts a view intent whose data is the promotion link.
        end.findViewById(R.id.partner_vist).performClick();
        assertEquals("http://www.carrier.example/datatravel-unlimited", next().getDataString());

        // Position 2 is the China group, third in sorted order. Clicking it hands that group's
        // three entries to OperatorDetailsActivity through country_list, and the list screen stays
        // open.
        lv.performItemClick(ad.getView(2, null, lv), 2, 2);
        assertEquals(OperatorDetailsActivity.class.getName(), nextClass());
        assertEquals(3, OperatorDetailsActivity.country_list.size());
        assertEquals("China", OperatorDetailsActivity.country_list.get(0).getOptCountry());
        assertFalse(a.isFinishing());
    }

    @Test
    public void sortOperatorListGroupsAdjacentAndFooterNeverAbsorbs() {
        // Built without setup, so onCreate and its loading thread never run and sortOperatorList
        // is called directly.
        PartnersListActivity a = Robolectric.buildActivity(PartnersListActivity.class).get();
        // Worked case: A, A, B and then two "seporetor" rows give four groups: [A, A], [B], and
        // each "seporetor" row alone. Adjacent separator rows are never merged into one group.
        List<OperatorEntity> in = Arrays.asList(op("A", "x"), op("A", "y"), op("B", "z"),
                op("seporetor", ""), op("seporetor", ""));
        ArrayList<List> groups = a.sortOperatorList(in);
        assertEquals(4, groups.size());
        assertEquals(Arrays.asList(in.get(0), in.get(1)), groups.get(0));
        assertEquals(Arrays.asList(in.get(2)), groups.get(1));
        assertEquals(1, groups.get(2).size());
        assertEquals(1, groups.get(3).size());
    }

    @Test
    public void removeMultyElementMergesOnlyAdjacentEqualAddresses() {
        // With country_list null the screen finishes during creation (see the restore check
        // below), so one entry is supplied before setup.
        OperatorDetailsActivity.country_list = new ArrayList<OperatorEntity>(Arrays.asList(op("C", "A")));
        OperatorDetailsActivity a = Robolectric.buildActivity(OperatorDetailsActivity.class).setup().get();
        // A, A, B, A becomes A, B, A. Only a run of adjacent equal addresses collapses to its
        // first element; the last A survives because B separates it from the others.
        List<OperatorEntity> in = Arrays.asList(op("C", "A"), op("C", "A"), op("C", "B"), op("C", "A"));
        ArrayList<OperatorEntity> out = a.removeMultyElement(in);
        assertEquals(Arrays.asList(in.get(0), in.get(2), in.get(3)), out);
    }

    @Test
    public void operatorDetailsShowsOneRowPerAddressWithCapSignUpAndLinks() {
        // A known network country ISO is needed for the sign-up text to appear.
        shadowOf(app.getSystemService(TelephonyManager.class)).setNetworkCountryIso("sg");
        List<OperatorEntity> china = new ArrayList<OperatorEntity>();
        // The three China entries of the bundled list give two rows. The first row shows two
        // operator names on separate lines, matching entries of one address being combined.
        for (OperatorEntity e : Utility.getPartnersList(app)) {
            if (e.getOptCountry().equals("China")) china.add(e);
        }
        OperatorDetailsActivity.country_list = china;
        OperatorDetailsActivity a = Robolectric.buildActivity(OperatorDetailsActivity.class).setup().get();
        ListView lv = a.getListView();
        assertEquals(2, lv.getAdapter().getCount());
        View row = lv.getAdapter().getView(0, null, lv);
        assertEquals("China Mobile\nCMCC", text(row, R.id.optname));
        String charges = text(row, R.id.charges);
        // The charge text starts with a daily cap built from the entry's charge value, and the
        // terms note follows after spaces and a line break.
        assertTrue(charges.startsWith("Data charge capped daily at $15. "));
        assertTrue(charges.contains("   \nFor full set of terms"));
        assertEquals(a.getString(R.string.howToSignUp), text(row, R.id.how_sign_up));
        assertEquals("China Unicom", text(lv.getAdapter().getView(1, null, lv), R.id.optname));

        row.findViewById(R.id.other_promotions).performClick();
        assertEquals(PromotionsActivity.class.getName(), nextClass());
        row.findViewById(R.id.aircraft_vist).performClick();
        Intent link = next();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("http://www.carrier.example/datatravel-unlimited", link.getDataString());

        // restored after its process was killed, the list is gone: the screen closes
        OperatorDetailsActivity.country_list = null;
        // create with a non-null Bundle mimics a restore from saved state; with country_list null
        // the activity finishes at once.
        assertTrue(Robolectric.buildActivity(OperatorDetailsActivity.class).create(new Bundle()).get().isFinishing());
    }

    @Test
    public void signUpTextNeedsKnownCountryAndDependsOnOperatorCountry() {
        List<OperatorEntity> vn = Arrays.asList(op("Vietnam", "Vinaphone"));
        // With no network country ISO the sign-up text is empty. Once "sg" is set, a Vietnam
        // operator gets the no-sign-up-required text.
        View unknown = new OperatorDetailsAdapter(app, vn, false).getView(0, null, null);
        assertEquals("", text(unknown, R.id.how_sign_up));
        shadowOf(app.getSystemService(TelephonyManager.class)).setNetworkCountryIso("sg");
        View known = new OperatorDetailsAdapter(app, vn, false).getView(0, null, null);
        assertEquals("Sign up is not required. Just connect to our preferred partner(s) to enjoy.",
                text(known, R.id.how_sign_up));
    }
}
