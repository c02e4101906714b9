/*
 * Builds intents for the app's details settings screen and for opening web links, including a Play
 * Store listing, and checks whether a package is installed. The members sit in a companion with
 * JvmStatic so Java callers can use them as plain static methods.
 */
package com.lorvivik.connexoon.utils

import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.provider.Settings

class IntentUtils {
    companion object {
        /***
         * Open App's settings
         */
        @JvmStatic
        fun getIntentToOpenAppSettings(appPackagename: String): Intent {
            val intent = Intent();
            intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS;
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            // NEW_TASK lets the intent be started from a non-activity context.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK;
            // Produces a package-scheme URI naming the app, which the details settings screen uses
            // to pick the app to show.
            intent.data = Uri.fromParts("package", appPackagename, null);

            return intent;
        }

        @JvmStatic
        fun openLinkInExternalBrowser(link: String): Intent {
            return Intent(Intent.ACTION_VIEW, Uri.parse(link));
        }

        @JvmStatic
        fun getPlayStoreIntent(packageName: String, localeLanguage: String): Intent {
            // For example, package com.x and language fr give a link ending in id=com.x&hl=fr,
            // opened through ACTION_VIEW.
            return openLinkInExternalBrowser("https://play.google.com/store/apps/details?id=$packageName&hl=$localeLanguage");
        }

        @JvmStatic
        fun isAppInstalled(packageName: String, packageManager: PackageManager): Boolean {
            var found = true
            try {
                packageManager.getPackageInfo(packageName, PackageManager.GET_META_DATA)
            } catch (e: PackageManager.NameNotFoundException) {
                // Only NameNotFoundException means not installed; any other exception from the
                // lookup propagates to the caller.
                found = false
            }
            return found
        }
    }
}
