/*
 * Shows a single-choice list with the stored setting's ordinal preselected. A tap saves the
 * matching constant and closes the dialog at once, since there is no confirm button.
 */
package com.dalvetix.internet.checker.ui.dialogs;

import android.content.Context;
import android.support.v7.app.AlertDialog;

import com.dalvetix.internet.checker.R;
import com.dalvetix.internet.checker.enums.PushDisplayControllerEnum;
import com.dalvetix.internet.checker.enums.ThemeEnum;
import com.dalvetix.internet.checker.utils.SharedPreferencesFile;

/**
 * Lets the user pick when NetworkService notifies; the labels follow PushDisplayControllerEnum's
 * order.
 */
public class SettingNotificationDialog {

    public static void showSettingDialog(Context context) {
        new AlertDialog.Builder(context, ThemeEnum.STYLE_DIALOG.getRes())
                .setTitle(R.string.title_push_notification)
                .setSingleChoiceItems(R.array.push_display_controller,
                        SharedPreferencesFile.getPushDisplayControllerEnum().ordinal(), (dialog, which) -> {
                            // which is the tapped row's index, used directly as an ordinal:
                            // picking the second label stores values()[1]. The string array must
                            // therefore stay in the same order as the enum's constants.
                            SharedPreferencesFile.setPushDisplayControllerEnum(PushDisplayControllerEnum.values()[which]);
                            dialog.dismiss();
                        })
                .show();
    }
}
