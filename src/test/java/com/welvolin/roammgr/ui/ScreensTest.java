/*
 * Robolectric tests that drive the app's screens. They check the bottom tab bar of each activity,
 * the settings check boxes stored in shared preferences, the About bullets and link, paging
 * through the Instructions flipper by arrows and by flings, and where ArrowHorizontalScrollView
 * draws its arrows. Started activities are read back through the helpers imported from
 * PartnersTest. The static OperatorDetailsActivity.country_list is seeded by start and cleared
 * after each test, so no test sees another's list.
 */
package com.welvolin.roammgr.ui;

import static com.welvolin.roammgr.ui.PartnersTest.next;
import static com.welvolin.roammgr.ui.PartnersTest.nextClass;
import static com.welvolin.roammgr.ui.PartnersTest.op;
import static com.welvolin.roammgr.ui.PartnersTest.startPartners;
import static com.welvolin.roammgr.ui.PartnersTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ViewFlipper;

import com.welvolin.roammgr.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    final Application app = RuntimeEnvironment.getApplication();

    @After
    public void reset() {
        // Clears the static list that start fills, so a later test starts without it.
        OperatorDetailsActivity.country_list = null;
    }

    /**
     * Starts one screen fully set up. The partners list goes through PartnersTest.startPartners.
     * Every other screen first gets a one-entry country list (Japan, operator KT), whether or not
     * it reads it.
     */
    private Activity start(Class<? extends Activity> c) throws Exception {
        if (c == PartnersListActivity.class) return startPartners();
        OperatorDetailsActivity.country_list = Arrays.asList(op("Japan", "KT"));
        return Robolectric.buildActivity(c).setup().get();
    }

    @Test
    public void tabsOpenTheirScreensAndShowTheSelectedOne() throws Exception {
        // Each row holds the activity, the tab that should show as selected on it, and whether
        // leaving it through another tab should finish it. Only RoamManagerActivity stays alive
        // when another tab is pressed.
        Object[][] screens = {
                {RoamManagerActivity.class, R.id.tab_roamMgr, false},
                {PartnersListActivity.class, R.id.tab_partners, true},
                {OperatorDetailsActivity.class, R.id.tab_partners, true},
                {PromotionDetailsActivity.class, R.id.tab_promotions, true},
                {PromotionsActivity.class, R.id.tab_promotions, true},
                {SettingsActivity.class, R.id.tab_settings, true},
                {AboutActivity.class, R.id.tab_settings, true},
                {InstructionsActivity.class, R.id.tab_partners, true}};
        // Parallel arrays: pressing tabs[t] must start targets[t]. The promotions tab opens
        // PromotionDetailsActivity and the settings tab opens AboutActivity.
        int[] tabs = {R.id.tab_roamMgr, R.id.tab_partners, R.id.tab_promotions, R.id.tab_settings};
        Class<?>[] targets = {RoamManagerActivity.class, PartnersListActivity.class,
                PromotionDetailsActivity.class, AboutActivity.class};
        for (Object[] s : screens) {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> c = (Class<? extends Activity>) s[0];
            for (int t = 0; t < tabs.length; t++) {
                // A fresh activity for every tab, because a click may have finished the previous
                // one.
                Activity a = start(c);
                View tab = a.findViewById(tabs[t]);
                String where = c.getSimpleName() + " tab " + t;
                // The selected tab must have no click listener and the selected background, so it
                // is not clicked.
                if (tabs[t] == (Integer) s[1]) {
                    assertFalse(where, tab.hasOnClickListeners());
                    assertEquals(where, R.drawable.roam_btn_selected, PromotionsTest.resId(tab));
                    continue;
                }
                // An unselected tab has no background. Clicking it must start the target, and
                // isFinishing must match the row's third value.
                assertNull(where, tab.getBackground());
                tab.performClick();
                assertEquals(where, targets[t].getName(), nextClass());
                assertEquals(where, s[2], a.isFinishing());
            }
        }
    }

    @Test
    public void settingsShowAndStoreBoxesAndAboutButtonOpensAbout() {
        // Values in this preferences file are the strings "true" and "false", not booleans. Sound
        // is seeded as checked; vibrate is absent, so its box starts unchecked.
        SharedPreferences prefs = app.getSharedPreferences("com.welvolin.conexus_preferences", Context.MODE_PRIVATE);
        prefs.edit().putString("sound", "true").commit();
        SettingsActivity a = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        CheckBox sound = (CheckBox) a.findViewById(R.id.soundcb);
        CheckBox vibrate = (CheckBox) a.findViewById(R.id.vibratecb);
        assertTrue(sound.isChecked());
        assertFalse(vibrate.isChecked());
        // The alert-check row and its divider line stay hidden on this screen.
        assertEquals(View.GONE, a.findViewById(R.id.alertCheck_relative).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.alertCheckLine).getVisibility());

        // A click flips a box and writes its new string at once: vibrate goes from absent to
        // "true", and sound goes from "true" to "false".
        vibrate.performClick();
        assertEquals("true", prefs.getString("vibrate", null));
        sound.performClick();
        assertEquals("false", prefs.getString("sound", null));

        View about = a.findViewById(R.id.about_custom_button);
        assertEquals("About Roaming Manager", text(about, R.id.aboutBtn_text));
        assertEquals(R.drawable.arr_main, PromotionsTest.resId(about.findViewById(R.id.arrow)));
        // Unlike a tab change, the About button opens AboutActivity without finishing settings.
        about.performClick();
        assertEquals(AboutActivity.class.getName(), nextClass());
        assertFalse(a.isFinishing());
    }

    @Test
    public void aboutShowsSixPointsAndLinkOpensBrowser() {
        AboutActivity a = Robolectric.buildActivity(AboutActivity.class).setup().get();
        int[] points = {R.id.point_one, R.id.point_two, R.id.point_three, R.id.point_four, R.id.point_five, R.id.point_six};
        for (int id : points) {
            // Each of the six points must show the bullet character.
            assertEquals("\u2022", text(a.getWindow().getDecorView(), id));
        }
        View root = a.getWindow().getDecorView();
        assertEquals("daily data alerts", text(root, R.id.point_text_one));
        assertEquals("preferred partners for promotional rates", text(root, R.id.point_text_six));
        // The link button must fire an ACTION_VIEW intent for the carrier's roaming page.
        a.findViewById(R.id.url_btn).performClick();
        Intent link = next();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("http://www.carrier.example/roamingoverseas", link.getDataString());
    }

    /**
     * Encodes the flipper as its page index, then "<" if the left arrow is visible or "-"
     * otherwise, then ">" or "-". For example, "0 ->" is the first page with only the right arrow
     * showing.
     */
    private static String state(Activity a) {
        return ((ViewFlipper) a.findViewById(R.id.viewFlipper)).getDisplayedChild() + " "
                + (a.findViewById(R.id.left_arrow).getVisibility() == View.VISIBLE ? "<" : "-")
                + (a.findViewById(R.id.right_arrow).getVisibility() == View.VISIBLE ? ">" : "-");
    }

    @Test
    public void instructionsArrowsPageThroughFivePages() {
        InstructionsActivity a = Robolectric.buildActivity(InstructionsActivity.class).setup().get();
        assertEquals(5, ((ViewFlipper) a.findViewById(R.id.viewFlipper)).getChildCount());
        assertEquals("1.  Go to Settings and select \"More...\"", text(a.findViewById(R.id.viewFlipper), R.id.screen_title1));
        List<String> seen = new ArrayList<String>();
        seen.add(state(a));
        // Four right clicks reach the last page (index 4), where the right arrow hides. One left
        // click goes back to page 3 with both arrows visible.
        for (int n = 0; n < 4; n++) {
            a.findViewById(R.id.right_arrow).performClick();
            seen.add(state(a));
        }
        a.findViewById(R.id.left_arrow).performClick();
        seen.add(state(a));
        assertEquals(Arrays.asList("0 ->", "1 <>", "2 <>", "3 <>", "4 <-", "3 <>"), seen);
    }

    /**
     * Sends a synthetic swipe at y 100: down at fromX, a move to the midpoint, then up 20 ms after
     * the down. A fromX below toX is a rightward swipe.
     */
    private static void fling(Activity a, float fromX, float toX) {
        long t = SystemClock.uptimeMillis();
        a.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 100, 0));
        a.onTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 100, 0));
        a.onTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, toX, 100, 0));
    }

    @Test
    public void instructionsFlingsStopAtBothEnds() {
        InstructionsActivity a = Robolectric.buildActivity(InstructionsActivity.class).setup().get();
        // A rightward fling goes back a page, and on the first page it stays put.
        fling(a, 50, 300);
        assertEquals("0 ->", state(a));
        // Six leftward flings but only four pages ahead, so paging must stop at index 4 rather
        // than wrap. Likewise, five rightward flings from page 3 stop at 0.
        for (int n = 0; n < 6; n++) fling(a, 300, 50);
        assertEquals("4 <-", state(a));
        fling(a, 50, 300);
        assertEquals("3 <>", state(a));
        for (int n = 0; n < 5; n++) fling(a, 50, 300);
        assertEquals("0 ->", state(a));
    }

    /**
     * Canvas over a 200×50 bitmap that records the left x of every drawBitmap call instead of
     * drawing. This lets the test see where arrows land.
     */
    static class Recorder extends Canvas {
        final List<Float> xs = new ArrayList<Float>();

        Recorder() {
            super(Bitmap.createBitmap(200, 50, Bitmap.Config.ARGB_8888));
        }

        @Override
        public void drawBitmap(Bitmap bitmap, float left, float top, Paint paint) {
            xs.add(left);
        }
    }

    /**
     * Scrolls, then draws. The recorded x values are in content coordinates, so they include the
     * scroll offset.
     */
    private static List<Float> drawAt(ArrowHorizontalScrollView v, int x) {
        v.scrollTo(x, 0);
        Recorder r = new Recorder();
        v.draw(r);
        return r.xs;
    }

    @Test
    public void arrowScrollViewPadsAndDrawsArrowsOnlyWhileContentLiesBeyond() {
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.left_arrow, "@drawable/arrow_l")
                .addAttribute(R.attr.right_arrow, "@drawable/arrow_r").build();
        ArrowHorizontalScrollView v = new ArrowHorizontalScrollView(app, attrs);
        // The arrow's bitmap width w sets the padding: w - 1 on each side.
        int w = BitmapFactory.decodeResource(app.getResources(), R.drawable.arrow_l).getWidth();
        assertEquals(w - 1, v.getPaddingLeft());
        assertEquals(w - 1, v.getPaddingRight());
        View content = new View(app);
        content.setMinimumWidth(1000);
        v.addView(content);
        v.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(50, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 200, 50);
        // Expected x of the right arrow: w pixels in from the right edge, plus 1. With a 20 px
        // arrow, for instance, it is 181. At scroll 0 only the right arrow is drawn; at 300 both
        // are drawn, each offset by 300.
        float right = 1 + 200 - w;
        assertEquals(Arrays.asList(right), drawAt(v, 0));
        assertEquals(Arrays.asList(300f + 1, 300f + right), drawAt(v, 300));
        // Farthest scroll is the content width minus the padded inner width. With w = 20 that is
        // 1000 - 162 = 838, where only the left arrow is drawn, at 839.
        int end = 1000 - (200 - 2 * (w - 1));
        assertEquals(Arrays.asList(end + 1f), drawAt(v, end));

        content.setMinimumWidth(50); // content that fits: no arrow
        v.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(50, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 200, 50);
        // With content narrower than the view, no arrow is drawn at all.
        assertEquals(Arrays.asList(), drawAt(v, 0));
    }
}
