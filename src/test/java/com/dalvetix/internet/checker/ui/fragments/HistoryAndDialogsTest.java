/*
 * Checks the history list, the rate-us dialog and the notification-setting dialog through the real
 * MainActivity, with a wifi connection named Home set before each test. History rows are inserted
 * through the app's own HistoryDAO and read back from the RecyclerView once it has bound them; the
 * list fills only after work the test must wait for in real time, so idleUntil is used instead of
 * a fixed idle. Dialog tests read stored choices through SharedPreferencesFile, whose state
 * resetProcessState clears so the start count begins anew in every test.
 */
package com.dalvetix.internet.checker.ui.fragments;

import android.app.Application;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dalvetix.internet.checker.R;
import com.dalvetix.internet.checker.db.dao.HistoryDAO;
import com.dalvetix.internet.checker.db.entities.HistoryEntity;
import com.dalvetix.internet.checker.enums.PushDisplayControllerEnum;
import com.dalvetix.internet.checker.ui.activities.MainActivity;
import com.dalvetix.internet.checker.utils.SharedPreferencesFile;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static com.dalvetix.internet.checker.ui.fragments.AppTestSupport.currentScreen;
import static com.dalvetix.internet.checker.ui.fragments.AppTestSupport.idleUntil;
import static com.dalvetix.internet.checker.ui.fragments.AppTestSupport.startPastSplash;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HistoryAndDialogsTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        AppTestSupport.resetProcessState();
        AppTestSupport.setConnection(ConnectivityManager.TYPE_WIFI, "Home");
    }

    @Test
    public void historyShowsSavedTestsNewestFirst() throws Exception {
        MainActivity activity = startPastSplash();
        HistoryDAO historyDAO = AppTestSupport.historyDAO();
        // The second argument shows as ping, the third as download, the fourth as upload; "MOBILE"
        // maps to ic_network and "WIFI" to ic_wifi.
        historyDAO.insert(new HistoryEntity(1000L, 21.5, 48.25, 9.5, "WIFI", 4));
        historyDAO.insert(new HistoryEntity(2000L, 33, 12.5, 3.25, "MOBILE", 4));
        AppTestSupport.open(activity, R.id.navigation_item_history);

        RecyclerView list = activity.findViewById(R.id.list_history_test);
        // Waits for both rows to be laid out, not just for the adapter, since children exist only
        // after layout.
        idleUntil(() -> list.getAdapter() != null && list.getChildCount() == 2, 10000);
        // The entity with 2000L comes first; values show with at most one decimal, so 3.25 shows
        // as 3.2, 48.25 as 48.2 and 33 as 33.
        assertRow(list.getChildAt(0), "33", "12.5", "3.2", R.drawable.ic_network);
        assertRow(list.getChildAt(1), "21.5", "48.2", "9.5", R.drawable.ic_wifi);
    }

    private static void assertRow(View row, String ping, String download, String upload, int icon) {
        assertEquals(ping, ((TextView) row.findViewById(R.id.item_ping)).getText().toString());
        assertEquals(download, ((TextView) row.findViewById(R.id.item_download)).getText().toString());
        assertEquals(upload, ((TextView) row.findViewById(R.id.item_upload)).getText().toString());
        // The icon is identified by the drawable resource it was created from.
        assertEquals(icon, shadowOf(((android.widget.ImageView) row.findViewById(R.id.item_type_connection)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void emptyHistoryShowsNoRow() throws Exception {
        MainActivity activity = startPastSplash();
        AppTestSupport.open(activity, R.id.navigation_item_history);

        RecyclerView list = activity.findViewById(R.id.list_history_test);
        idleUntil(() -> list.getAdapter() != null, 10000);
        // The adapter exists but holds no item.
        assertEquals(0, list.getAdapter().getItemCount());
    }

    @Test
    public void rateUsShowsFromTheSecondStartUntilRated() {
        startPastSplash();
        // The first start shows no dialog.
        assertNull(ShadowDialog.getLatestDialog());

        startPastSplash();
        // The second start shows the rate-us dialog.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets the work posted by the click run before the stored flag and started activity are
        // read.
        AppTestSupport.idleFor(100);
        assertTrue(SharedPreferencesFile.isRateUs());
        assertEquals("https://play.google.com/store/apps/details?id=com.dalvetix.internet.checker",
                shadowOf(app).getNextStartedActivity().getDataString());

        startPastSplash();
        // A third start after rating adds no dialog, so the shown list still holds only the one
        // from the second start.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void notificationSettingStoresTheChoice() {
        MainActivity activity = startPastSplash();
        AppTestSupport.open(activity, R.id.navigation_item_setting);

        activity.findViewById(R.id.btn_notification).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Index 0 is checked while nothing has been chosen yet.
        assertEquals(0, dialog.getListView().getCheckedItemPosition());
        // Item 1 stores ONCE_DAY and closes the dialog at once.
        dialog.getListView().performItemClick(null, 1, 1);
        assertEquals(PushDisplayControllerEnum.ONCE_DAY, SharedPreferencesFile.getPushDisplayControllerEnum());
        assertFalse(dialog.isShowing());

        // Lets the click debounce reset so the next click is handled.
        AppTestSupport.idleFor(100);
        activity.findViewById(R.id.btn_notification).performClick();
        // Reopening checks index 1, read back from the stored choice.
        assertEquals(1, ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().getCheckedItemPosition());
    }
}
