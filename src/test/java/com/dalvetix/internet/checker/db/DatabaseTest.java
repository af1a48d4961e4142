/*
 * Robolectric tests that round-trip entities through the Room database built by AppModule's
 * factory method. They read the observable queries with blockingFirst, which waits for and returns
 * the first emission. One test checks ordering, nulls and delete on the history table; the other
 * checks lookup by name and replacement on the Wi-Fi table.
 */
package com.dalvetix.internet.checker.db;

import android.app.Application;

import com.dalvetix.internet.checker.db.dao.HistoryConnectionWifiDAO;
import com.dalvetix.internet.checker.db.dao.HistoryDAO;
import com.dalvetix.internet.checker.db.entities.HistoryConnectWifiEntity;
import com.dalvetix.internet.checker.db.entities.HistoryEntity;
import com.dalvetix.internet.checker.modules.AppModule;
import com.dalvetix.internet.checker.modules.AppModule_ProviderAppDatabaseFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class DatabaseTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final AppDatabase database = AppModule_ProviderAppDatabaseFactory.providerAppDatabase(new AppModule(app), app);

    @Test
    public void historyComesBackNewestFirstAndDeleteRemovesOne() {
        HistoryDAO historyDAO = database.getHistoryDAO();
        // The second entry is newer and has a null connection type, so the test checks both the
        // ordering and that a null survives the nullable column.
        historyDAO.insert(new HistoryEntity(1000L, 20, 50.5, 10.25, "WIFI", 3));
        historyDAO.insert(new HistoryEntity(2000L, 30, 5.5, 1.25, null, 4));

        List<HistoryEntity> history = historyDAO.getAllHistoryEntity().blockingFirst();
        assertEquals(2, history.size());
        HistoryEntity newest = history.get(0);
        assertEquals(2000L, newest.getDateTest());
        assertNull(newest.getTypeConnection());
        HistoryEntity oldest = history.get(1);
        // A delta of 0 demands exact equality. This holds because 50.5 and 10.25 are exact binary
        // doubles, and they are stored in REAL columns.
        assertEquals(50.5, oldest.getDownload(), 0);
        assertEquals(10.25, oldest.getUpload(), 0);
        assertEquals(3, oldest.getConnectionQuality());

        // delete matches on the entity's Id, which the row read back carries, so only that row is
        // removed.
        historyDAO.delete(newest);
        history = historyDAO.getAllHistoryEntity().blockingFirst();
        assertEquals(1, history.size());
        assertEquals(1000L, history.get(0).getDateTest());
    }

    @Test
    public void wifiNetworkIsFoundByName() {
        HistoryConnectionWifiDAO wifiDAO = database.getHistoryConnectionWifiDAO();
        HistoryConnectWifiEntity home = new HistoryConnectWifiEntity("Home", 5000L);
        home.setCountConnect(2);
        wifiDAO.insert(home);

        HistoryConnectWifiEntity found = wifiDAO.getHistoryConnectWifiByName("Home");
        assertEquals(2, found.getCountConnect());
        assertEquals(5000L, found.getDateLastConnect());
        // A name with no matching row gives null rather than throwing.
        assertNull(wifiDAO.getHistoryConnectWifiByName("Office"));

        // An entity read back keeps its Id, so inserting it again replaces its row.
        found.setCountConnect(3);
        wifiDAO.insert(found);
        assertEquals(1, wifiDAO.getAllHistoryConnectWifiEntity().blockingFirst().size());
        assertEquals(3, wifiDAO.getHistoryConnectWifiByName("Home").getCountConnect());
    }
}
