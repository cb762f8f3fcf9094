/*
 * Robolectric tests that drive the auth library's MainActivity by clicking and typing into its
 * views, against in-process stub servers whose answers are posted to the main looper. setUp resets
 * the auth server and, through reflection, the library's process-wide AuthScope holder and the
 * UnsafeSecureManager instance. It then builds a DefaultAuthManager whose callback records every
 * activity passed to onAuthorizationSucceed. Each screen flow begins in openAuth, which lets the
 * manager start the auth screen and then launches that intent, and results are awaited with
 * waitUntil because they arrive asynchronously. A test that swaps the computation scheduler relies
 * on tearDown to reset RxJavaPlugins.
 */
package ru.brirolor.auth

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import com.google.android.material.textfield.TextInputLayout
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.TestScheduler
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import ru.brirolor.auth.config.AuthAnalytics
import ru.brirolor.auth.config.AuthCallback
import ru.brirolor.auth.config.AuthConfig
import ru.brirolor.auth.config.AuthEnvironment
import ru.brirolor.auth.config.AuthLogger
import ru.brirolor.auth.config.AuthMode
import ru.brirolor.auth.config.AuthType
import ru.brirolor.auth.di.AuthScope
import ru.brirolor.auth.di.AuthScopeHolder
import ru.brirolor.auth.network.AuthAuthenticator
import ru.brirolor.auth.network.AuthInterceptor
import ru.brirolor.auth.presentation.main.MainActivity
import ru.brirolor.auth.presentation.phone.approve.PhoneApproveFragment
import ru.brirolor.auth.presentation.totp.ban.TotpBanFragment
import ru.brirolor.auth.presentation.totp.code.TotpEnterCodeFragment
import ru.brirolor.auth.presentation.totp.refuse.TotpRefuseFragment
import ru.brirolor.preferences.Preferences
import ru.brirolor.secure.UnsafeSecureManager
import ru.brirolor.stubs.AuthServer
import ru.brirolor.stubs.StubServers

/**
 * The login library's jobs, from AuthManager.authorize(activity) against the auth stand-in server.
 */
@RunWith(RobolectricTestRunner::class)
class AuthJobsTest {

    /**
     * JUnit creates a new test instance for each test method, so the stub servers are started once
     * per test.
     */
    private val servers = StubServers.start()
    private lateinit var manager: AuthManager
    /**
     * Filled by the callback; tests check it for any login, or with single() for exactly one.
     */
    private val succeeded = mutableListOf<Activity>()

    @Before
    fun setUp() {
        servers.host("api.auth.example", AuthServer::class.java).reset()
        // the library keeps its first scope and secure manager for the process: start it afresh on this test's app
        val holder = AuthScopeHolder::class.java
        // instance is cleared and creator is replaced with a lambda around the private
        // AuthScope(AuthConfig) constructor, made accessible here, so this test's config builds a
        // fresh scope.
        holder.getDeclaredField("instance").apply { isAccessible = true }.set(AuthScope, null)
        val constructor = AuthScope::class.java.getDeclaredConstructor(AuthConfig::class.java).apply { isAccessible = true }
        holder.getDeclaredField("creator").apply { isAccessible = true }
            .set(AuthScope, { config: AuthConfig -> constructor.newInstance(config) })
        UnsafeSecureManager.instance = null
        // as mercury's AuthManagerProvider builds it in a release build
        val application = RuntimeEnvironment.getApplication()
        val config = AuthConfig(
            application,
            AuthType.Default("<AUTH_API_KEY>"),
            AuthEnvironment.Production,
            Preferences(application, application.packageName + "_preferences_v2"),
            object : AuthCallback {
                override fun onAuthorizationSucceed(activity: Activity) {
                    succeeded += activity
                }
            },
            null,
            setOf(AuthMode.LoginEmail, AuthMode.LoginPhone),
            object : AuthLogger {},
            object : AuthAnalytics {},
            emptyList()
        )
        manager = DefaultAuthManager(config).apply { init() }
    }

    @After
    fun tearDown() {
        // Undoes the computation scheduler set in wrongTotpCodesBanTheUserWithACountdown so that
        // it does not reach later tests.
        RxJavaPlugins.reset()
    }

    @Test
    fun passwordLoginShowsTheWrongPasswordDialogThenHandsTheSuccessToTheApp() {
        // The first attempt uses a wrong password. After the error is dismissed only the password
        // is retyped, so the email typed earlier must still be in its field.
        val activity = loginByPassword("user@example.com", "wrong")
        waitUntil("the error dialog") { ShadowDialog.getLatestDialog()?.isShowing == true }
        assertEquals(
            activity.getString(R.string.ru_brirolor_auth_error_pass_auth_incorrect_user_or_pass_message),
            ShadowDialog.getLatestDialog().findViewById<TextView>(android.R.id.message).text.toString()
        )
        ShadowDialog.getLatestDialog().dismiss()

        activity.type(R.id.ru_brirolor_auth_etPassword, "password1")
        activity.click(R.id.ru_brirolor_auth_btnAuthorise)
        waitUntil("the login") { succeeded.isNotEmpty() }
        // single() also fails if the callback fired more than once.
        assertSame(activity, succeeded.single())
        // On success the login activity finishes itself and the manager holds the user's id.
        assertTrue(activity.isFinishing)
        assertTrue(manager.isAuthorized)
        assertEquals("u-1001", manager.userId)
    }

    @Test
    fun restorePasswordRefusesABlankEmailThenSendsTheLink() {
        val activity = openAuth()
        activity.click(R.id.ru_brirolor_auth_btnPassword)
        activity.click(R.id.ru_brirolor_auth_tvRestorePassword)
        // An address of spaces only is rejected on the keyboard's done action, before anything is
        // sent.
        activity.type(R.id.ru_brirolor_auth_etRestoreEmail, "  ")
        activity.done(R.id.ru_brirolor_auth_etRestoreEmail)
        assertEquals(
            activity.getString(R.string.ru_brirolor_auth_error_restore_email_wrong_format),
            activity.findViewById<TextInputLayout>(R.id.ru_brirolor_auth_tilRestoreEmail).error.toString()
        )

        activity.type(R.id.ru_brirolor_auth_etRestoreEmail, "user@example.com")
        activity.click(R.id.ru_brirolor_auth_btnRestoreSend)
        // Sending waits on the server, so the switch from the content block to the success block
        // is awaited rather than checked at once.
        waitUntil("the success block") { activity.visible(R.id.ru_brirolor_auth_llRestoreSuccess) }
        assertTrue(activity.text(R.id.ru_brirolor_auth_tvRestoreSuccessHint).contains("user@example.com"))
        assertFalse(activity.visible(R.id.ru_brirolor_auth_llRestoreContent))
    }

    @Test
    fun phoneLoginRefusesAShortCodeThenLogsInWithTheSmsCode() {
        val activity = openAuth()
        activity.click(R.id.ru_brirolor_auth_btnPhone)
        // a backspace just after "+7 " puts the prefix back and keeps the digits
        activity.type(R.id.ru_brirolor_auth_etPhone, "900")
        // delete(2, 3) removes index 2, the space in "+7 900", giving "+7900"; the field is
        // expected to turn that back into "+7 900".
        activity.findViewById<EditText>(R.id.ru_brirolor_auth_etPhone).text.delete(2, 3)
        assertEquals("+7 900", activity.text(R.id.ru_brirolor_auth_etPhone))
        // The full number is typed with its leading 7, and the code screen's description is
        // expected to show it as +7 900 123-45-67.
        activity.type(R.id.ru_brirolor_auth_etPhone, "79001234567")
        activity.click(R.id.ru_brirolor_auth_btnAuthorise)
        waitUntil("the code screen") { activity.screen() is PhoneApproveFragment }
        assertTrue(activity.text(R.id.ru_brirolor_auth_tvApproveDescription).contains("+7 900 123-45-67"))

        // Three digits are fewer than the code needs, so done shows the short-code error.
        activity.type(R.id.ru_brirolor_auth_etApproveCode, "123")
        activity.done(R.id.ru_brirolor_auth_etApproveCode)
        assertEquals(
            activity.getString(R.string.ru_brirolor_auth_error_auth_phone_code_short),
            activity.findViewById<TextInputLayout>(R.id.ru_brirolor_auth_tilApproveCode).error.toString()
        )

        // The code is the first six-digit run in the last SMS the stub device got for this number.
        val code = Regex("\\d{6}").find(servers.device.lastSms("79001234567"))!!.value
        // Typing the full code alone completes the login; no button press or done action follows.
        activity.type(R.id.ru_brirolor_auth_etApproveCode, code)
        waitUntil("the login") { succeeded.isNotEmpty() }
        assertEquals("u-1002", manager.userId)
    }

    @Test
    fun totpPushConfirmedOnTheDeviceLogsIn() {
        // The screen is not touched after the password; the login completes only through the
        // device's confirmation of the push.
        loginByPassword("totp@example.com", "password3")
        waitUntil("the login") { succeeded.isNotEmpty() }
        assertEquals("u-1003", manager.userId)
    }

    @Test
    fun totpPushRefusedLeadsToTheRefuseScreenThenToATypedCode() {
        val activity = loginByPassword("refuse@example.com", "password4")
        // A refusal on the device switches to the refuse screen. The enter-code link then opens
        // the code screen within click's idle, so the next assertion needs no wait.
        waitUntil("the refuse screen") { activity.screen() is TotpRefuseFragment }
        activity.click(R.id.ru_brirolor_auth_tvEnterCode)
        assertTrue(activity.screen() is TotpEnterCodeFragment)

        activity.type(R.id.ru_brirolor_auth_etTotpCode, servers.device.authenticatorCode("refuse@example.com"))
        activity.click(R.id.ru_brirolor_auth_btnSubmitTotpCode)
        waitUntil("the login") { succeeded.isNotEmpty() }
        assertEquals("u-1004", manager.userId)
    }

    @Test
    fun wrongTotpCodesBanTheUserWithACountdown() {
        // With a TestScheduler as the computation scheduler, the ban countdown moves only when the
        // test advances it.
        val time = TestScheduler()
        RxJavaPlugins.setComputationSchedulerHandler { time }
        // not subscribed to pushes: straight to the typed code
        val activity = loginByPassword("nopush@example.com", "password5")
        waitUntil("the code screen") { activity.screen() is TotpEnterCodeFragment }
        // Adding 500000 and taking the remainder always gives a different six-digit code. For
        // example, 123456 becomes 623456 and 500123 becomes 123, which %06d prints as 000123.
        val wrong = (servers.device.authenticatorCode("nopush@example.com").toInt() + 500_000).rem(1_000_000)
        // Each wrong attempt is expected to show a new error dialog, except the one that opens the
        // ban screen, and three attempts are expected to reach the ban.
        for (attempt in 1..3) {
            // Counting the dialogs before typing lets the wait tell a new dialog from the earlier
            // ones.
            val dialogs = ShadowDialog.getShownDialogs().size
            activity.type(R.id.ru_brirolor_auth_etTotpCode, "%06d".format(wrong))
            activity.done(R.id.ru_brirolor_auth_etTotpCode)
            waitUntil("the answer to attempt $attempt") {
                ShadowDialog.getShownDialogs().size > dialogs || activity.screen() is TotpBanFragment
            }
        }
        assertTrue(activity.screen() is TotpBanFragment)

        // triggerActions runs the tasks already due at the current virtual time, such as the
        // countdown's first tick, without moving the clock.
        time.triggerActions()
        idle()
        // While the ban runs, the remaining-time text holds the word checked here and the enter
        // button stays disabled.
        assertTrue(activity.text(R.id.ru_brirolor_auth_tvBanExpiredTime).contains("секунд"))
        assertFalse(activity.findViewById<View>(R.id.ru_brirolor_auth_btnEnter).isEnabled)
        // 61 virtual seconds are expected to outlast the ban, after which the enter button is
        // enabled.
        time.advanceTimeBy(61, TimeUnit.SECONDS)
        idle()
        assertTrue(activity.findViewById<View>(R.id.ru_brirolor_auth_btnEnter).isEnabled)
    }

    @Test
    fun unauthorizeClearsTheCredentials() {
        // Logs in through the interactor without any screen; blockingGet waits until the session
        // is stored.
        AuthScope.getInstance().authInteractor.authorizeWithPass("user@example.com", "password1").blockingGet()
        assertTrue(manager.isAuthorized)

        manager.unauthorize()
        assertFalse(manager.isAuthorized)
        // After unauthorize, the token and user id read as empty strings.
        assertEquals("", manager.authToken)
        assertEquals("", manager.userId)
        // The file is opened by its literal name, which matches the one setUp builds only when the
        // package name is ru.brirolor.mercury.
        val preferences = RuntimeEnvironment.getApplication().getSharedPreferences("ru.brirolor.mercury_preferences_v2", 0)
        assertFalse(preferences.contains("ru_brirolor_auth_token") || preferences.contains("ru_brirolor_auth_refresh_token"))
    }

    @Test
    fun serviceRequestsCarryTheSessionAndRefreshItOn401() {
        AuthScope.getInstance().authInteractor.authorizeWithPass("user@example.com", "password1").blockingGet()
        // As the test's name says, requests built with this interceptor and authenticator are
        // expected to carry the session and recover from a 401.
        val client = OkHttpClient.Builder()
            .authenticator(AuthAuthenticator())
            .addNetworkInterceptor(AuthInterceptor())
            .build()
        val me = Request.Builder().url("https://api.service.example/mercury/v1/users/me").build()
        client.newCall(me).execute().use { assertEquals(200, it.code()) }

        val sid = manager.authToken
        // Expiring the session on the stub makes the next call get a 401. The 200 that follows and
        // the new token show that the session was refreshed and the call retried.
        servers.sessions.expire(sid)
        client.newCall(me).execute().use { assertEquals(200, it.code()) }
        assertNotEquals(sid, manager.authToken)
        assertTrue(manager.isAuthorized)
    }

    private fun openAuth(): MainActivity {
        // authorize starts the auth screen from a plain activity that is already set up, and the
        // intent it started is then launched as the library's MainActivity.
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        manager.authorize(host)
        val intent = shadowOf(host).nextStartedActivity
        // idle() runs the first screen's posted work before any test looks at its views.
        return Robolectric.buildActivity(MainActivity::class.java, intent).setup().get().also { idle() }
    }

    private fun loginByPassword(login: String, password: String): MainActivity {
        val activity = openAuth()
        activity.click(R.id.ru_brirolor_auth_btnPassword)
        activity.type(R.id.ru_brirolor_auth_etEmail, login)
        activity.type(R.id.ru_brirolor_auth_etPassword, password)
        activity.click(R.id.ru_brirolor_auth_btnAuthorise)
        return activity
    }

    /**
     * The current auth screen is whichever fragment sits in the content container.
     */
    private fun MainActivity.screen() = supportFragmentManager.findFragmentById(R.id.ru_brirolor_auth_flContent)

    private fun MainActivity.click(id: Int) {
        findViewById<View>(id).performClick()
        idle()
    }

    private fun MainActivity.type(id: Int, text: String) {
        // setText replaces the whole field, so retyping after an error drops the old text.
        findViewById<EditText>(id).setText(text)
        idle()
    }

    private fun MainActivity.done(id: Int) {
        findViewById<EditText>(id).onEditorAction(EditorInfo.IME_ACTION_DONE)
        idle()
    }

    private fun MainActivity.text(id: Int) = findViewById<TextView>(id).text.toString()

    private fun MainActivity.visible(id: Int) = findViewById<View>(id).visibility == View.VISIBLE

    /**
     * Runs every task posted to the main looper so far, so click, type and done return after their
     * main-thread effects.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Lets the main looper run the answers that the server calls post to it, until the condition holds. */
    private fun waitUntil(what: String, condition: () -> Boolean) {
        // Waits up to 15 seconds of real time, polling every 20 ms; check then throws
        // IllegalStateException naming what was awaited.
        val end = System.currentTimeMillis() + 15_000
        while (true) {
            idle()
            if (condition()) return
            check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
            Thread.sleep(20)
        }
    }
}
