/*
 * Checks start-up. The application is MyApplication, and the launcher intent resolves to
 * RoamManagerActivity. The activity shows four tabs with Roam Manager selected, and its first
 * creation in a process shows a Notification dialog that a later creation does not show again.
 */
package com.welvolin.roammgr.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.welvolin.roammgr.MyApplication;
import com.welvolin.roammgr.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class RoamManagerStartTest {

    @Test
    public void launcherShowsTabBarAndTheNoticeOncePerProcess() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof MyApplication);
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // Resolving ACTION_MAIN with CATEGORY_LAUNCHER through the package manager shows that the
        // manifest makes RoamManagerActivity the entry point.
        assertEquals(RoamManagerActivity.class.getName(), RuntimeEnvironment.getApplication()
                .getPackageManager().resolveActivity(main, 0).activityInfo.name);

        RoamManagerActivity activity = Robolectric.buildActivity(RoamManagerActivity.class, main).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        TextView roamTab = activity.findViewById(R.id.tab_roamMgr).findViewById(R.id.textView1);
        assertEquals("Roam Manager", roamTab.getText().toString());
        assertEquals("Unlimited", ((TextView) activity.findViewById(R.id.tab_partners).findViewById(R.id.textView1)).getText().toString());
        assertEquals("RoamEasy", ((TextView) activity.findViewById(R.id.tab_promotions).findViewById(R.id.textView1)).getText().toString());
        assertEquals("About", ((TextView) activity.findViewById(R.id.tab_settings).findViewById(R.id.textView1)).getText().toString());
        // The selected tab is marked by its roam_btn_selected background drawable.
        assertEquals(R.drawable.roam_btn_selected,
                shadowOf(activity.findViewById(R.id.tab_roamMgr).getBackground()).getCreatedFromResId());

        AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(notice);
        assertTrue(notice.isShowing());
        assertEquals("Notification", shadowOf(notice).getTitle().toString());

        notice.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Creates a second activity in the same process after the notice is closed. The latest
        // dialog is still that same closed one, so no new notice was shown.
        Robolectric.buildActivity(RoamManagerActivity.class, main).setup();
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(notice, ShadowAlertDialog.getLatestAlertDialog());
        assertTrue(!notice.isShowing());
    }
}
