/*
 * Shows a themed rate prompt over MainActivity when the stored flags allow it.
 */
package com.dalvetix.internet.checker.ui.dialogs;

import android.support.v7.app.AlertDialog;

import com.dalvetix.internet.checker.R;
import com.dalvetix.internet.checker.enums.ThemeEnum;
import com.dalvetix.internet.checker.ui.activities.MainActivity;
import com.dalvetix.internet.checker.ui.fragments.SettingFragment;
import com.dalvetix.internet.checker.utils.SharedPreferencesFile;

/**
 * Asks for a rating from the second start on, until the user has gone to the store once.
 */
public class RateUsDialog {

    public static void showSettingDialog(MainActivity activity) {
        // Returns at once after a rating, or while the start count is 0 or 1. With a count of 2
        // and no rating the dialog appears, and "later" changes nothing, so the next call asks
        // again.
        if (SharedPreferencesFile.isRateUs() || SharedPreferencesFile.getCountStart() <= 1) {
            return;
        }
        new AlertDialog.Builder(activity, ThemeEnum.STYLE_DIALOG.getRes())
                .setTitle(R.string.title_rate_us)
                .setMessage(R.string.description_rate_us)
                .setPositiveButton(R.string.btn_rate, (dialog, which) -> {
                    // The flag is saved before the store page opens, so every later call returns
                    // at the check above.
                    SharedPreferencesFile.setRateUs(true);
                    SettingFragment.openStorePage(activity);
                })
                .setNegativeButton(R.string.btn_later, null)
                .show();
    }
}
