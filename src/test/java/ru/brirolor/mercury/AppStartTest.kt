package ru.brirolor.mercury

import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.Button
import android.widget.EditText
import androidx.fragment.app.FragmentActivity
import androidx.viewpager.widget.ViewPager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.yandex.metrica.YandexMetrica
import ru.brirolor.mercury.presentation.locations.LocationListFragment
import ru.brirolor.mercury.presentation.preload.PreloadFragment
import ru.brirolor.mercury.presentation.restricted.RestrictedGuideFragment
import ru.brirolor.mercury.presentation.tutorial.TutorialFragment
import ru.brirolor.stubs.AppHost
import ru.brirolor.stubs.ServiceServer
import ru.brirolor.stubs.StubServers
import ru.brirolor.auth.R as AuthR
import ru.brirolor.auth.presentation.main.MainActivity as AuthActivity

/**
 * The app from its launcher (M1-M3): routing at start, the tutorial, the login hand-off and preload.
 */
@RunWith(RobolectricTestRunner::class)
class AppStartTest {

    private val servers = StubServers.start()
    private val service = servers.host("api.service.example", ServiceServer::class.java)
    private val app = RuntimeEnvironment.getApplication() as App
    private val preferences = app.getSharedPreferences(app.packageName + "_preferences_v2", Context.MODE_PRIVATE)
    private val host = AppHost()

    @Before
    fun setUp() {
        service.reset()
        YandexMetrica.calls.clear()
        FirebaseCrashlytics.getInstance().calls.clear()
        startProcess(app)
    }

    @After
    fun tearDown() {
        servers.down.clear()
    }

    @Test
    fun newUserSeesTheTutorial() {
        host.launch(host.launcherIntent())
        host.runUntil { it.screen() is TutorialFragment }
        // release build: the analytics service is activated and told of the onboarding
        assertEquals("activate YOUR_APPMETRICA_API_KEY", YandexMetrica.calls.first())
        assertTrue(YandexMetrica.calls.any { it.startsWith("reportEvent new_onboarding") })
    }

    @Test
    fun tutorialLastPageLoginButtonOpensTheAuthScreens() {
        openAuthFromTutorial()
        assertTrue(preferences.getBoolean("user_tutorial_passed", false))
    }

    @Test
    fun unpaidUserLogsInAndGoesThroughPreloadToTheRestrictedGuide() {
        logIn(openAuthFromTutorial())
        host.runUntil { it.screen() is RestrictedGuideFragment }
        assertTrue(host.shown.indexOf(PreloadFragment::class.java) < host.shown.indexOf(RestrictedGuideFragment::class.java))
    }

    @Test
    fun paidUserLogsInAndGoesThroughPreloadToTheLocations() {
        service.setPaid("user@example.com", true)
        logIn(openAuthFromTutorial())
        host.runUntil { it.screen() is LocationListFragment }
        assertTrue(PreloadFragment::class.java in host.shown)
    }

    @Test
    fun startedAppWithAStoredSessionGoesStraightToPreload() {
        logIn(openAuthFromTutorial())
        host.runUntil { it.screen() is RestrictedGuideFragment }
        host.shown.clear()

        host.launch(host.launcherIntent())
        host.runUntil { it.screen() is RestrictedGuideFragment }
        assertEquals(PreloadFragment::class.java, host.shown.first())
    }

    @Test
    fun legacyAuthKeysAreMigratedAtStart() {
        startWithLegacySession()

        assertFalse(preferences.contains("user_session_id") || preferences.contains("user_refresh_token"))
        assertEquals("u-1001", preferences.getString("ru_brirolor_auth_user_id", ""))
        host.launch(host.launcherIntent())
        host.runUntil { it.screen() is RestrictedGuideFragment }
        assertEquals(PreloadFragment::class.java, host.shown.first())
    }

    @Test
    fun preloadShowsItsRetryWhileTheServerIsDown() {
        servers.down += "api.service.example"
        startWithLegacySession()
        host.launch(host.launcherIntent())
        val retry = host.runUntil { it.screen() is PreloadFragment && it.shows(R.string.action_retry) }
            .findViewWithText(R.string.action_retry)

        assertTrue(FirebaseCrashlytics.getInstance().calls.any { it.startsWith("recordException") && it.contains("HTTP 503") })

        servers.down.clear()
        retry.performClick()
        host.runUntil { it.screen() is RestrictedGuideFragment }
    }

    @Test
    fun aScreenReportsItsErrorInASnackbar() {
        logIn(openAuthFromTutorial())
        host.runUntil { it.screen() is RestrictedGuideFragment }
        servers.down += "api.service.example"

        // the user is cached, so preload passes; the guide asks the server and reports the failure
        host.launch(host.launcherIntent())
        host.runUntil { it.screen() is RestrictedGuideFragment && it.shows(R.string.error_network_internal) }
    }

    /** A session that an older app version stored under its own keys. */
    private fun startWithLegacySession() {
        val session = servers.sessions.issue("user@example.com")
        preferences.edit().putString("user_session_id", session.sid).putString("user_refresh_token", session.refreshToken)
            .putString("user_id", "u-1001").commit()
        startProcess(app)
    }

    private fun openAuthFromTutorial(): AuthActivity {
        host.launch(host.launcherIntent())
        val main = host.runUntil { it.screen() is TutorialFragment }
        val pager = main.findViewById<ViewPager>(R.id.vpTour)
        pager.currentItem = pager.adapter!!.count - 1
        host.runUntil { it.findViewById<Button>(R.id.btnAuth)?.isShown == true }.findViewById<Button>(R.id.btnAuth).performClick()
        return host.runUntil { it is AuthActivity } as AuthActivity
    }

    private fun logIn(auth: AuthActivity) {
        auth.findViewById<View>(AuthR.id.ru_brirolor_auth_btnPassword).performClick()
        host.runUntil { it.findViewById<View>(AuthR.id.ru_brirolor_auth_etEmail) != null }
        auth.findViewById<EditText>(AuthR.id.ru_brirolor_auth_etEmail).setText("user@example.com")
        auth.findViewById<EditText>(AuthR.id.ru_brirolor_auth_etPassword).setText("password1")
        auth.findViewById<View>(AuthR.id.ru_brirolor_auth_btnAuthorise).performClick()
    }

    private fun Activity.screen() = (this as? FragmentActivity)?.supportFragmentManager?.findFragmentById(R.id.container)

    private fun Activity.shows(text: Int) = host.texts(this).contains(getString(text))

    private fun Activity.findViewWithText(text: Int): View {
        val views = ArrayList<View>()
        window.decorView.findViewsWithText(views, getString(text), View.FIND_VIEWS_WITH_TEXT)
        return views.first()
    }
}
