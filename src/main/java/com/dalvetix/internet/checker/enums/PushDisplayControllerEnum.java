/*
 * Decides whether a push notification should be shown and supplies its title and description
 * resources. isShowNotification acts only while connected by Wi-Fi and updates stored preferences
 * as a side effect: NEW_NETWORK records the current network name, and ONCE_DAY records the time
 * shown. getIdStringTitle reads that stored name, so the title reflects the network seen by the
 * latest isShowNotification call.
 */
package com.dalvetix.internet.checker.enums;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.dalvetix.internet.checker.R;
import com.dalvetix.internet.checker.utils.InternetUtils;
import com.dalvetix.internet.checker.utils.SharedPreferencesFile;

import java.util.Calendar;

public enum PushDisplayControllerEnum {


    NEW_NETWORK(R.string.title_push_connect_wifi, R.string.description_push_connect_wifi),
    ONCE_DAY(R.string.app_name, R.string.description_push_once_day),
    NO_DISPLAY(0, 0);


    private int idStringTitle;
    private int idStringDescription;


    PushDisplayControllerEnum(int idStringTitle, int idStringDescription) {
        this.idStringTitle = idStringTitle;
        this.idStringDescription = idStringDescription;
    }

    public boolean isShowNotification(Context context) {

        boolean isShowNotification = false;

        if (InternetUtils.getTypeInternetConnection(context) == TypeInternetConnectionEnum.WIFI) {
            switch (this) {
                case NEW_NETWORK: {
                    String currentNetwork = InternetUtils.getNameCurrentWiFi(context);
                    String oldNetwork = SharedPreferencesFile.getLastNameWifi();

                    Log.d("CW3", currentNetwork + "     " + oldNetwork);

                    // Shows when a non-empty name differs from the stored one. This includes the
                    // case where nothing was stored yet, since equals(null) is false.
                    if (!TextUtils.isEmpty(currentNetwork) && !currentNetwork.equals(oldNetwork))
                        isShowNotification = true;

                    // Saved on every Wi-Fi check, empty or not, so the same network does not
                    // trigger twice in a row.
                    SharedPreferencesFile.setLastNameWifi(currentNetwork);
                    break;
                }
                case ONCE_DAY: {
                    long currentMilTime = System.currentTimeMillis();
                    long oldDate = SharedPreferencesFile.getLastImpressionDate();

                    // Builds today's 10:00 and 20:00 local times, and display is allowed only
                    // strictly between them.
                    Calendar calendar = Calendar.getInstance();
                    calendar.set(Calendar.HOUR_OF_DAY, 10);
                    calendar.set(Calendar.MINUTE, 0);
                    calendar.set(Calendar.SECOND, 0);
                    calendar.set(Calendar.MILLISECOND, 0);
                    long onTime = calendar.getTimeInMillis();
                    calendar.set(Calendar.HOUR_OF_DAY, 20);
                    long finishTime = calendar.getTimeInMillis();

                    // Integer division by 86400000 ms turns both times into whole UTC days since
                    // the epoch. For example, 172800000 gives day 2 and 259200001 gives day 3, and
                    // since 2 < 3 one more display is allowed.
                    if ((onTime < currentMilTime) &&
                            (currentMilTime < finishTime) &&
                            (oldDate / 86400000) < (currentMilTime / 86400000)) {
                        SharedPreferencesFile.setLastImpressionDate(currentMilTime);
                        isShowNotification = true;
                    }
                    break;
                }
                default:
                    break;
            }
        }

        return isShowNotification;
    }

    public String getIdStringTitle(Context context) {
        String title = context.getResources().getString(idStringTitle);
        if (this == NEW_NETWORK)
            title = title + " (" + SharedPreferencesFile.getLastNameWifi() + ")";
        return title;
    }

    public int getIdStringDescription() {
        return idStringDescription;
    }
}
