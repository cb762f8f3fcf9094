/*
 * Drives the updater in Robolectric as the app runs it. Each test puts the supported and
 * recommended versions on the config server, starts UpdateManager, brings an activity to the
 * foreground and polls until the WorkManager work named "remoteConfig" ends. A supported version
 * above the app's opens the update screen. A recommended one only shows the bottom sheet, which
 * remind later postpones. Equal versions show nothing.
 */
package ru.brirolor.updater

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.startup.InitializationProvider
import androidx.work.WorkManager
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowToast
import ru.brirolor.mercury.startUpdaterAfresh
import ru.brirolor.preferences.Preferences
import ru.brirolor.stubs.ConfigServer
import ru.brirolor.stubs.StubServers
import ru.brirolor.updater.presentation.UpdateRequiredActivity
import java.time.Duration
import java.util.UUID

/** The app's versionCode is 21; the remote-config stand-in's server holds the supported and recommended versions. */
@RunWith(RobolectricTestRunner::class)
class UpdateManagerTest {

    private val application = RuntimeEnvironment.getApplication()
    /**
     * Starts the servers and takes the one answering for the remote-config host, whose values
     * fetchAndActivate reads.
     */
    private val configServer = StubServers.start().host("firebaseremoteconfig.googleapis.com", ConfigServer::class.java)
    /**
     * Activities still in the foreground, closed after each test so the next test starts with the
     * process in the background.
     */
    private val started = mutableListOf<ActivityController<out Activity>>()

    @Before
    fun startProcess() {
        // Android creates the manifest's providers at process start (androidx.startup starts WorkManager and
        // ProcessLifecycleOwner there); Robolectric doesn't, and keeps the libraries' singletons between tests.
        // Its ApplicationInfo also lacks the default process name, so WorkManager would take this for another process.
        application.applicationInfo.processName = application.packageName
        startUpdaterAfresh()
        Robolectric.setupContentProvider(InitializationProvider::class.java, "ru.brirolor.mercury.androidx-startup")
    }

    @After
    fun leaveForeground() {
        // Works on a copy, because close removes each controller from started while the list is
        // walked.
        started.toList().forEach(::close)
    }

    @Test
    fun requiredUpdateOpensTheUpdateScreenWhoseButtonOpensTheStore() {
        startApp(supported = 22, recommended = 22)
        awaitUntil { shadowOf(application).peekNextStartedActivity() != null }

        val screen = shadowOf(application).nextStartedActivity
        assertEquals(UpdateRequiredActivity::class.java.name, screen.component?.className)
        // NEW_TASK with CLEAR_TASK makes the update screen replace the app's task, so back can't
        // return to the app.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK, screen.flags)
        val required = launch(UpdateRequiredActivity::class.java, screen).get()
        required.findViewById<Button>(R.id.ru_brirolor_updater_update_button).performClick()
        val store = shadowOf(application).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, store.action)
        assertEquals(Uri.parse("https://play.google.com/store/apps/details?id=ru.brirolor.mercury"), store.data)

        // no app to open the link: the user is told so
        shadowOf(application).checkActivities(true)
        required.findViewById<Button>(R.id.ru_brirolor_updater_update_button).performClick()
        assertEquals(application.getString(R.string.ru_brirolor_update_update_open_url_error), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun recommendedUpdateShowsTheBottomSheetAndRemindLaterPostponesIt() {
        val first = startApp(supported = 21, recommended = 22)
        awaitUntil { recommendedDialog(first.get()) != null }
        val dialog = recommendedDialog(first.get()) as BottomSheetDialogFragment
        // requireDialog throws when the fragment has no dialog, so this also checks that the sheet
        // was shown as one.
        assertTrue(dialog.requireDialog().isShowing)

        dialog.requireView().findViewById<TextView>(R.id.ru_brirolor_updater_remind_later_button).performClick()
        idle()
        // The ids of the checks so far, so that awaitUpdateCheck can wait for one made by the
        // second start.
        val firstCheck = updateChecks().map { it.id }
        close(first)

        // the next start within 24 h checks again but shows nothing
        val second = launch(AppCompatActivity::class.java)
        awaitUpdateCheck(after = firstCheck)
        assertNull(recommendedDialog(second.get()))
        assertNull(shadowOf(application).nextStartedActivity)
    }

    @Test
    fun noNewerVersionShowsNothing() {
        val activity = startApp(supported = 21, recommended = 21).get()
        awaitUpdateCheck()
        assertNull(recommendedDialog(activity))
        assertNull(shadowOf(application).nextStartedActivity)
    }

    /** The app's own start of the updater (UpdateManagerProvider), then its activity comes to the foreground. */
    private fun startApp(supported: Int, recommended: Int): ActivityController<AppCompatActivity> {
        // Set before init, so the first fetch already sees these values.
        configServer.set("droid_version_supported", supported.toString())
        configServer.set("droid_version_recommended", recommended.toString())
        val preferences = Preferences(application, "${application.packageName}_preferences_v2")
        // The app's activity here is AppCompatActivity, which has the support fragment manager
        // that recommendedDialog searches.
        val config = UpdateConfig(application, preferences, environment = UpdateEnvironment.production, appActivityClass = AppCompatActivity::class)
        UpdateManager(config).init()
        return launch(AppCompatActivity::class.java)
    }

    private fun recommendedDialog(activity: AppCompatActivity) =
        activity.supportFragmentManager.findFragmentByTag("UpdateRecommendedDialog")

    private fun <T : Activity> launch(type: Class<T>, intent: Intent? = null) =
        Robolectric.buildActivity(type, intent).setup().also { started += it }

    /** Leaves the foreground: the process lifecycle stops 700 ms after its last activity. */
    private fun close(controller: ActivityController<out Activity>) {
        controller.pause().stop().destroy()
        started -= controller
        // One second of main-looper time covers the 700 ms before the process lifecycle stops.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
    }

    private fun updateChecks() = WorkManager.getInstance(application).getWorkInfosForUniqueWork("remoteConfig").get()

    /** Waits for a new check to finish, and a while more for its result to reach the main thread. */
    private fun awaitUpdateCheck(after: List<UUID> = emptyList()) {
        // Done only when there is at least one check, every check has finished, successfully or
        // not, and none of them was seen before.
        awaitUntil { updateChecks().let { checks -> checks.isNotEmpty() && checks.all { it.state.isFinished && it.id !in after } } }
        // Twenty more rounds of 50 ms and idle, about one second, let the result reach the main
        // thread.
        repeat(20) { idle() }
    }

    private fun awaitUntil(condition: () -> Boolean) {
        repeat(400) {
            idle()
            if (condition()) return
        }
        throw AssertionError("not reached in 20 s")
    }

    private fun idle() {
        // A real sleep gives background threads, such as WorkManager's and the fetch's, time to
        // run; idle() then runs what they posted to the main looper.
        Thread.sleep(50)
        shadowOf(Looper.getMainLooper()).idle()
    }
}
