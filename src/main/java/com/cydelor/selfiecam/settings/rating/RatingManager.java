/*
 * Decides when to offer the rating dialog, keeping launch and share counts, the number of offers
 * made, a rated flag and the last seen version code in private shared preferences. The lazily
 * created singleton loads the preferences and resets all counters when the version code has
 * increased. shouldShowRating reads these values and, when it answers true, records the offer at
 * once, which restarts the counts toward the next threshold.
 */
package com.cydelor.selfiecam.settings.rating;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.fragment.app.FragmentActivity;

import com.cydelor.selfiecam.AppConfig;

public class RatingManager {
    /**
     * The first offer needs 1 share or exactly 3 launches, and the second needs 2 shares or
     * exactly 6 launches, both counted since the previous offer.
     */
    private static final int SHARES_FIRST = 1;
    private static final int LAUNCHES_FIRST = 3;
    private static final int SHARES_SECOND = 2;

    /**
     * Only shows the dialog; the decision and the bookkeeping live in shouldShowRating.
     */
    public static void showRatingDialog(FragmentActivity context) {
        RatingDialogFragment.newInstance().show(context.getSupportFragmentManager(), "rating");
    }

    //= Singleton
    private static RatingManager instance = null;
    /**
     * Creation reads AppConfig's application context, so the first call must come after AppConfig
     * is set up.
     */
    public static RatingManager getInstance() {
        if (instance == null) {
            instance = new RatingManager();
        }
        return instance;
    }
    //= Singleton End

    private static String keyLaunchCount = "key_app_launch_number_of_times";
    private static String keyShareCount = "key_app_share_number_of_times";
    private static String keyRatingClicked = "key_is_rating_dialog_click";
    private static String keyRatingShowTimes = "key_rating_dialog_show_times";
    private static String keyLastVersion = "key_app_last_version";
    private String prefName = "sp_app_rating";
    private SharedPreferences prefs = null;

    private RatingManager() {
        prefs = AppConfig.getInstance().appContext.getSharedPreferences(prefName, Context.MODE_PRIVATE);
        checkVersionUpdate();
    }

    private void saveVersion(int ver) {
        if (null == prefs) {
            return;
        }
        prefs.edit().putInt(keyLastVersion, ver).apply();
    }

    private void checkVersionUpdate() {
        int version = AppConfig.getInstance().getVersionCode();
        // A missing key reads as 0, so a first run also takes this branch and writes zeroed
        // counters.
        if (version > prefs.getInt(keyLastVersion, 0)) {
            saveVersion(version);

            // Reset all data
            prefs.edit().putInt(keyLaunchCount, 0).apply();
            prefs.edit().putInt(keyShareCount, 0).apply();
            prefs.edit().putBoolean(keyRatingClicked, false).apply();
            prefs.edit().putInt(keyRatingShowTimes, 0).apply();
        }
    }

    private void recordDialogShown() {
        // Each offer resets both counters, so after a first offer at 3 launches the second needs 6
        // more launches or 2 shares.
        int times = prefs.getInt(keyRatingShowTimes, 0) + 1;

        prefs.edit().putInt(keyLaunchCount, 0).apply();
        prefs.edit().putInt(keyShareCount, 0).apply();
        prefs.edit().putInt(keyRatingShowTimes, times).apply();
    }

    public int getLaunchCount() {
        return RatingManager.getInstance().prefs.getInt(keyLaunchCount, 0);
    }

    public void incrementLaunchCount() {
        if (null == prefs) {
            return;
        }
        int launch = prefs.getInt(keyLaunchCount, 0) + 1;
        prefs.edit().putInt(keyLaunchCount, launch).apply();
    }

    /**
     * Once set, shouldShowRating returns false until a version update clears the flag.
     */
    void markRated() {
        prefs.edit().putBoolean(keyRatingClicked, true).apply();
    }

    public void incrementShareCount() {
        int share = prefs.getInt(keyShareCount, 0) + 1;
        prefs.edit().putInt(keyShareCount, share).apply();
    }

    /**
     * A true answer already counts as an offer. Launches are compared exactly: with no offer yet
     * and no share, 2 launches give false, 3 give true, and 4 give false again. At most two offers
     * are made per version.
     */
    public static boolean shouldShowRating() {
        int launch = RatingManager.getInstance().prefs.getInt(keyLaunchCount, 0);
        int share = RatingManager.getInstance().prefs.getInt(keyShareCount, 0);
        int times = RatingManager.getInstance().prefs.getInt(keyRatingShowTimes, 0);

        boolean ratingDone = RatingManager.getInstance().prefs.getBoolean(keyRatingClicked, false);

        if (ratingDone) {
            return false;
        }

        if (times >= 2) {
            return false;
        }

        if (times == 0) {
            if (share >= SHARES_FIRST || launch == LAUNCHES_FIRST) {
                RatingManager.getInstance().recordDialogShown();
                return true;
            } else {
                return  false;
            }
        } else if (times == 1) {
            if (share >= SHARES_SECOND || launch == LAUNCHES_FIRST * 2) {
                RatingManager.getInstance().recordDialogShown();
                return true;
            } else {
                return false;
            }
        }

        return false;
    }

}
