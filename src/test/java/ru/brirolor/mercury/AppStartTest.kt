/*
 * Drives the app through its launcher intent on Robolectric and checks where each start routes the
 * user: the tutorial for a new user, the update prompts, the auth screens, preload, and then the
 * restricted guide or the locations. Each test first sets the remote config, the server or the
 * stored preferences, then launches and hands host.runUntil a predicate over the current activity
 * and its screen, whose returned activity is used for further clicks. The tests read host.shown as
 * the order of screens seen, so a test that checks its first entry clears it before the launch it
 * cares about.
 */
package ru.brirolor.mercury

import androidx.fragment.app.FragmentActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.yandex.metrica.YandexMetrica
import ru.brirolor.mercury.presentation.locations.LocationListFragment
import ru.brirolor.mercury.presentation.preload.PreloadFragment
import ru.brirolor.mercury.presentation.restricted.RestrictedGuideFragment
import ru.brirolor.mercury.presentation.tutorial.TutorialFragment
import ru.brirolor.updater.presentation.UpdateRequiredActivity

/**
 * The app from its launcher (M1-M3): routing at start, the tutorial, the login hand-off and preload.
 */
@RunWith(RobolectricTestRunner::class)
class AppStartTest : AppDriver() {

    @Test
    fun newUserSeesTheTutorial() {
        // No session and no tutorial flag are set up first, so this launch is expected to land on
        // the tutorial.
        host.launch(host.launcherIntent())
        host.runUntil { it.screen() is TutorialFragment }
        // release build: the analytics service is activated and told of the onboarding
        assertEquals("activate YOUR_APPMETRICA_API_KEY", YandexMetrica.calls.first())
        // any rather than first, because the onboarding event can come after other calls that
        // follow the activation.
        assertTrue(YandexMetrica.calls.any { it.startsWith("reportEvent new_onboarding") })
    }

    @Test
    fun theUpdateCheckAtStartRecommendsAnUpdateOverTheAppThenRequiresOne() {
        // A recommended version of 22 is expected to make the start check offer the update; the
        // dialog is looked up by its tag on the activity's fragment manager, above the tutorial.
        config.set("droid_version_recommended", "22")
        host.launch(host.launcherIntent())
        host.runUntil { it.screen() is TutorialFragment && (it as FragmentActivity).supportFragmentManager.findFragmentByTag("UpdateRecommendedDialog") != null }

        // the user comes back to the app, whose next check finds the update required
        config.set("droid_version_supported", "22")
        // The activity is closed and launched again so that the check runs anew; with
        // droid_version_supported also at 22, the blocking UpdateRequiredActivity is expected
        // instead of the dialog.
        host.close()
        host.launch(host.launcherIntent())
        host.runUntil { it is UpdateRequiredActivity }
    }

    @Test
    fun tutorialLastPageLoginButtonOpensTheAuthScreens() {
        openAuthFromTutorial()
        // Leaving the tutorial through its login button must store user_tutorial_passed.
        assertTrue(preferences.getBoolean("user_tutorial_passed", false))
    }

    @Test
    fun unpaidUserLogsInAndGoesThroughPreloadToTheRestrictedGuide() {
        logIn(openAuthFromTutorial())
        host.runUntil { it.screen() is RestrictedGuideFragment }
        // Compares the two screens' positions in host.shown, so preload must have been recorded
        // ahead of the guide.
        assertTrue(host.shown.indexOf(PreloadFragment::class.java) < host.shown.indexOf(RestrictedGuideFragment::class.java))
    }

    @Test
    fun paidUserLogsInAndGoesThroughPreloadToTheLocations() {
        // The user is marked paid before logging in, which turns the end of preload away from the
        // guide and toward the location list.
        setPaid("user@example.com", true)
        logIn(openAuthFromTutorial())
        host.runUntil { it.screen() is LocationListFragment }
        assertTrue(PreloadFragment::class.java in host.shown)
    }

    @Test
    fun startedAppWithAStoredSessionGoesStraightToPreload() {
        logIn(openAuthFromTutorial())
        host.runUntil { it.screen() is RestrictedGuideFragment }
        // Clearing the record leaves only the screens of the second launch in host.shown, so its
        // first entry shows where that start went.
        host.shown.clear()

        host.launch(host.launcherIntent())
        host.runUntil { it.screen() is RestrictedGuideFragment }
        assertEquals(PreloadFragment::class.java, host.shown.first())
    }

    @Test
    fun legacyAuthKeysAreMigratedAtStart() {
        startWithLegacySession()

        // After startWithLegacySession, neither of the older keys may remain, and the user id must
        // be readable under the auth library's key, u-1001 here.
        assertFalse(preferences.contains("user_session_id") || preferences.contains("user_refresh_token"))
        assertEquals("u-1001", preferences.getString("ru_brirolor_auth_user_id", ""))
        host.launch(host.launcherIntent())
        host.runUntil { it.screen() is RestrictedGuideFragment }
        assertEquals(PreloadFragment::class.java, host.shown.first())
    }

    @Test
    fun preloadShowsItsRetryWhileTheServerIsDown() {
        // The API host is down before the start, so preload's request fails with the HTTP 503 that
        // the Crashlytics check below looks for.
        servers.down += "api.service.example"
        startWithLegacySession()
        host.launch(host.launcherIntent())
        // The wait ends only once the retry text is visible, and the view holding that text is
        // then taken from the returned activity to be clicked later.
        val retry = host.runUntil { it.screen() is PreloadFragment && it.shows(R.string.action_retry) }
            .findViewWithText(R.string.action_retry)

        assertTrue(FirebaseCrashlytics.getInstance().calls.any { it.startsWith("recordException") && it.contains("HTTP 503") })

        // The host comes back before the click, so the retry can finish preload and go on to the
        // guide.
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
        // The guide must stay on screen and show the network error, rather than fall back to
        // preload's retry.
        host.runUntil { it.screen() is RestrictedGuideFragment && it.shows(R.string.error_network_internal) }
    }
}
