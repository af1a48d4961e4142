/*
 * Runs as a started service that listens for connectivity-change broadcasts and reacts to each one
 * 2500 ms later on the main thread. It posts the current connection type to the default EventBus,
 * may show a status notification, and records Wi-Fi connections through the injected DAO. The last
 * seen Wi-Fi name, kept in SharedPreferencesFile, is the shared state that decides whether a
 * connection is counted. The DAO must be injected in onCreate before the receiver is registered,
 * because the receiver's delayed task uses it. On Android O and later the service also runs in the
 * foreground with its own notification.
 */
package com.dalvetix.internet.checker.services;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.support.v4.app.NotificationCompat;

import com.dalvetix.internet.checker.R;
import com.dalvetix.internet.checker.SpeedTestApp;
import com.dalvetix.internet.checker.db.dao.HistoryConnectionWifiDAO;
import com.dalvetix.internet.checker.db.entities.HistoryConnectWifiEntity;
import com.dalvetix.internet.checker.enums.PushDisplayControllerEnum;
import com.dalvetix.internet.checker.enums.TypeInternetConnectionEnum;
import com.dalvetix.internet.checker.ui.activities.MainActivity;
import com.dalvetix.internet.checker.utils.InternetUtils;
import com.dalvetix.internet.checker.utils.SharedPreferencesFile;

import de.greenrobot.event.EventBus;

import javax.inject.Inject;

public class NetworkService extends Service {

    /**
     * Set and registered in onCreate and unregistered in onDestroy; onDestroy checks it for null
     * before unregistering.
     */
    @SuppressLint("StaticFieldLeak")
    private static NetworkReceiver networkReceiver;
    /**
     * Set only on Android O and later, so onStartCommand skips re-posting the foreground
     * notification on older versions.
     */
    private NotificationCompat.Builder mForegroundBuilder;
    /**
     * Filled by the members injector from onCreate; saveDataConnectWiFi reads and writes Wi-Fi
     * history through it.
     */
    @Inject
    HistoryConnectionWifiDAO mHistoryConnectionWifiDAO;

    /**
     * An inner, non-static class, so the getResources, getApplicationContext and getPackageName
     * calls below resolve to the enclosing service.
     */
    public class NetworkReceiver extends BroadcastReceiver {

        private final EventBus eventBus;

        NetworkReceiver() {
            eventBus = EventBus.getDefault();
        }

        @Override
        public void onReceive(final Context context, final Intent intent) {
            // Preferences are initialised with the broadcast context before the delayed task reads
            // the push setting and the stored Wi-Fi name.
            SharedPreferencesFile.initSharedReferences(context);
            // Everything inside runs 2500 ms after the broadcast, so the connection type is read
            // after that delay, not at broadcast time.
            new Handler(Looper.getMainLooper()).postDelayed(() -> {
                if (eventBus != null) {
                    // Subscribers receive a TypeInternetConnectionEnum value; the type is queried
                    // again in saveDataConnectWiFi rather than reused.
                    eventBus.post(InternetUtils.getTypeInternetConnection(context));
                }
                showPushNotification(context);
                saveDataConnectWiFi(context);
            }, 2500);
        }


        /**
         * Counts a connection only when the current network name differs from the stored one.
         * Example: stored "Home", now on "Office", so Office's count goes up by one and "Office"
         * is stored. A later broadcast while still on Office finds equal names and counts nothing.
         * Leaving Wi-Fi stores "", so rejoining Office counts again.
         */
        private void saveDataConnectWiFi(Context context) {
            if (InternetUtils.getTypeInternetConnection(context) == TypeInternetConnectionEnum.WIFI) {
                try {
                    String nameWifiSharedPref = SharedPreferencesFile.getNameWifi();
                    // Removes every double quote, so a name reported as "\"Office\"" is compared
                    // and stored as Office.
                    String nameWifi = InternetUtils.getNameCurrentWiFi(context).replaceAll("\"", "");
                    if (!nameWifiSharedPref.equals(nameWifi)) {
                        long time = System.currentTimeMillis();
                        HistoryConnectWifiEntity historyConnectWifiEntity = mHistoryConnectionWifiDAO.getHistoryConnectWifiByName(nameWifi);
                        // With no history row for this name, a new entity is made with the current
                        // time; its count is then incremented like an existing row's.
                        if (historyConnectWifiEntity == null) {
                            historyConnectWifiEntity = new HistoryConnectWifiEntity(nameWifi, time);
                        }
                        historyConnectWifiEntity.setCountConnect(historyConnectWifiEntity.getCountConnect() + 1);
                        historyConnectWifiEntity.setDateLastConnect(time);
                        // Both new and existing entities are written back through insert.
                        mHistoryConnectionWifiDAO.insert(historyConnectWifiEntity);
                    }
                    // Runs even when the name is unchanged; it is skipped only if an earlier step
                    // in the try block throws.
                    SharedPreferencesFile.setNameWifi(nameWifi);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                SharedPreferencesFile.setNameWifi("");
            }

        }

        /**
         * The stored PushDisplayControllerEnum decides, given the context, whether anything is
         * shown and which string resource forms the text.
         */
        public void showPushNotification(Context context) {
            PushDisplayControllerEnum pushDisplayControllerEnum = SharedPreferencesFile.getPushDisplayControllerEnum();
            if (pushDisplayControllerEnum.isShowNotification(context)) {
                PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, new Intent(context, MainActivity.class), 0);

                NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                NotificationCompat.Builder mBuilder;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    // This id must match the channel id passed to the builder and set again on
                    // Android O and later.
                    String channel_id = "check_speedtest_notification";
                    CharSequence name = getResources().getString(R.string.app_name);
                    int importance = NotificationManager.IMPORTANCE_DEFAULT;
                    NotificationChannel mChannel = new NotificationChannel(channel_id, name, importance);
                    if (notificationManager != null) {
                        notificationManager.createNotificationChannel(mChannel);
                    }
                }
                mBuilder =
                        new NotificationCompat.Builder(getApplicationContext(), "check_speedtest_notification")
                                .setSmallIcon(context.getResources().getIdentifier("ic_notification", "drawable", getPackageName()))
                                .setLargeIcon(((BitmapDrawable) getResources().getDrawable(R.drawable.ic_notification)).getBitmap())
                                .setContentTitle(getResources().getString(R.string.app_name))
                                .setContentText(context.getString(pushDisplayControllerEnum.getIdStringDescription()))
                                .setAutoCancel(true)
                                .setOngoing(false)
                                .setPriority(Notification.PRIORITY_MIN)
                                .setOnlyAlertOnce(true)
                                .setContentIntent(pendingIntent);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    mBuilder.setChannelId("check_speedtest_notification");
                }
                if (notificationManager != null) {
                    // The fixed id 102 makes each new status notification replace the previous one
                    // rather than stack.
                    notificationManager.notify(102, mBuilder.build());
                }
            }
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Injection comes first because the receiver registered below uses the DAO.
        SpeedTestApp.getAppComponent().inject(this);
        networkReceiver = new NetworkReceiver();
        // Receives the system connectivity-change broadcast for as long as the service stays
        // registered.
        IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(networkReceiver, intentFilter);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String CHANNEL_ID = "check_speedtest_service";
            CharSequence name = getResources().getString(R.string.app_name);
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            // A separate channel from the one used for status notifications, so the two can be
            // handled apart.
            NotificationChannel mChannel = new NotificationChannel(CHANNEL_ID, name, importance);
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(mChannel);
            }
            PendingIntent pendingIntent = PendingIntent.getActivity(this, 0,
                    new Intent(this, MainActivity.class), 0);
            mForegroundBuilder =
                    new NotificationCompat.Builder(this.getApplicationContext(), CHANNEL_ID)
                            .setSmallIcon(R.drawable.ic_speed)
                            .setLargeIcon(((BitmapDrawable) getResources().getDrawable(R.drawable.ic_launcher)).getBitmap())
                            .setContentTitle(getResources().getString(R.string.app_name))
                            .setContentText(getResources().getString(R.string.description_splash))
                            .setAutoCancel(false)
                            .setOngoing(false)
                            .setPriority(Notification.PRIORITY_MIN)
                            .setOnlyAlertOnce(true)
                            .setContentIntent(pendingIntent)
                    ;
            mForegroundBuilder.setChannelId(CHANNEL_ID);
            // Id 103 keeps the foreground notification apart from the status notification with id
            // 102.
            startForeground(103, mForegroundBuilder.build());
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (mForegroundBuilder != null) {
                // Re-posts the foreground notification on every start request, using the builder
                // made in onCreate.
                startForeground(103, mForegroundBuilder.build());
            }
        }
        // START_STICKY asks the system to recreate the service after it is killed.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        if (networkReceiver != null) {
            unregisterReceiver(networkReceiver);
        }
        super.onDestroy();
        // Passing true also removes the foreground notification.
        stopForeground(true);
    }
}
