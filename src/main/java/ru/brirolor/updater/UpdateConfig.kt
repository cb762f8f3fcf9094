/*
 * Bundles everything the updater needs into one immutable object. The public constructor computes
 * two values once, at construction: the installed version code and a store page URI chosen by
 * which mobile services are present. It also wraps the given preferences in an UpdateStorage
 * adapter. It then hands all of these to the private primary constructor.
 */
package ru.brirolor.updater

import android.app.Activity
import android.app.Application
import android.net.Uri
import androidx.core.content.pm.PackageInfoCompat
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import kotlin.reflect.KClass
import ru.brirolor.preferences.IPreferences

class UpdateConfig private constructor(
    val application: Application,
    val appVersion: Long,
    val appUpdateUri: Uri,
    val storage: UpdateStorage,
    val handleFlow: UpdateHandleFlow,
    val environment: UpdateEnvironment,
    val appActivityClass: KClass<out Activity>?
) {
    /**
     * A failure in getPackageInfo for the app's own package propagates out of this constructor, so
     * no config is created.
     */
    constructor(
        application: Application,
        storage: IPreferences,
        handleFlow: UpdateHandleFlow = UpdateHandleFlow.Auto,
        environment: UpdateEnvironment,
        appActivityClass: KClass<out Activity>? = null,
        huaweiAppId: String? = null
    ) : this(
        application,
        createAppVersion(application),
        createAppUpdateUri(application, huaweiAppId),
        PreferencesStorage(storage),
        handleFlow,
        environment,
        appActivityClass
    )

    /**
     * Forwards both calls to IPreferences unchanged, so the rest of the updater depends only on
     * UpdateStorage.
     */
    private class PreferencesStorage(private val preferences: IPreferences) : UpdateStorage {
        override fun getLong(key: String, defaultValue: Long): Long {
            return preferences.getLong(key, defaultValue)
        }

        override fun putLong(key: String, value: Long) {
            preferences.putLong(key, value)
        }
    }

    companion object {
        private fun createAppVersion(application: Application): Long {
            return PackageInfoCompat.getLongVersionCode(
                application.packageManager.getPackageInfo(application.packageName, 0)
            )
        }

        /**
         * Google Play wins whenever Play services report SUCCESS, even if a Huawei id is given.
         * The AppGallery page is used only when that check fails and huaweiAppId is non-empty.
         * Example: id 123 on a device without Play services gives the AppGallery page for 123.
         */
        private fun createAppUpdateUri(application: Application, huaweiAppId: String?): Uri {
            val googlePlayUrl =
                String.format("https://play.google.com/store/apps/details?id=%s", application.packageName)
            val huaweiAppUrl = String.format("https://appgallery.huawei.com/app/%s", huaweiAppId)
            val googleApiAvailability = GoogleApiAvailability.getInstance()
            return when {
                googleApiAvailability.isGooglePlayServicesAvailable(application) == ConnectionResult.SUCCESS -> {
                    Uri.parse(googlePlayUrl)
                }
                // A null id makes the ?. call yield null, which the elvis turns into false.
                huaweiAppId?.isNotEmpty() ?: false -> {
                    Uri.parse(huaweiAppUrl)
                }
                else -> {
                    Uri.parse(googlePlayUrl) // fallback, for apps that do not use HMS or GMS
                }
            }
        }
    }
}
