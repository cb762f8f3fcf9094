package ru.brirolor.mercury

import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.Button
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentActivity
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewpager.widget.ViewPager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog
import org.robolectric.util.ReflectionHelpers
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.gson.JsonObject
import com.yandex.metrica.YandexMetrica
import ru.brirolor.mercury.presentation.tutorial.TutorialFragment
import ru.brirolor.stubs.AppHost
import ru.brirolor.stubs.ConfigServer
import ru.brirolor.stubs.ServiceServer
import ru.brirolor.stubs.StubServers
import ru.brirolor.auth.R as AuthR
import ru.brirolor.auth.presentation.main.MainActivity as AuthActivity

/**
 * The base of the app's tests: the stand-in servers, the host, and the steps a user or the phone takes to get the
 * app somewhere (a fresh process, a stored session, the login from the tutorial). Each test starts with the
 * servers' data as in their files and the app's process started afresh.
 */
abstract class AppDriver {

    protected val servers: StubServers = StubServers.start()
    protected val service: ServiceServer = servers.host("api.service.example", ServiceServer::class.java)
    protected val config: ConfigServer = servers.host("firebaseremoteconfig.googleapis.com", ConfigServer::class.java)
    protected val app = RuntimeEnvironment.getApplication() as App
    protected val preferences = app.getSharedPreferences(app.packageName + "_preferences_v2", Context.MODE_PRIVATE)!!
    protected var host = AppHost()

    @Before
    fun setUp() {
        service.reset()
        config.reset()
        YandexMetrica.calls.clear()
        FirebaseCrashlytics.getInstance().calls.clear()
        startProcess(app)
    }

    @After
    fun tearDown() {
        servers.down.clear()
        // the app ends with its test: a poller left running would take the next test's operations
        host.close()
    }

    /** Sets a user of the service stand-in paid or unpaid: the purchase, which only the tests' own code makes. */
    protected fun setPaid(login: String, paid: Boolean) {
        synchronized(service) { ReflectionHelpers.getField<Map<String, JsonObject>>(service, "users").getValue(login).addProperty("paid", paid) }
    }

    /** A session of [login] that an older app version stored under its own keys. */
    protected fun startWithLegacySession(login: String = "user@example.com", userId: String = "u-1001") {
        val session = servers.sessions.issue(login)
        preferences.edit().putString("user_session_id", session.sid).putString("user_refresh_token", session.refreshToken)
            .putString("user_id", userId).commit()
        // the app of the process before ends with it; the next launch starts the new one
        host.close()
        host = AppHost()
        startProcess(app)
    }

    internal fun openAuthFromTutorial(): AuthActivity {
        host.launch(host.launcherIntent())
        val main = host.runUntil { it.screen() is TutorialFragment }
        val pager = main.findViewById<ViewPager>(R.id.vpTour)
        pager.currentItem = pager.adapter!!.count - 1
        host.runUntil { it.findViewById<Button>(R.id.btnAuth)?.isShown == true }.findViewById<Button>(R.id.btnAuth).performClick()
        return host.runUntil { it is AuthActivity } as AuthActivity
    }

    internal fun logIn(auth: AuthActivity) {
        auth.findViewById<View>(AuthR.id.ru_brirolor_auth_btnPassword).performClick()
        host.runUntil { it.findViewById<View>(AuthR.id.ru_brirolor_auth_etEmail) != null }
        auth.findViewById<EditText>(AuthR.id.ru_brirolor_auth_etEmail).setText("user@example.com")
        auth.findViewById<EditText>(AuthR.id.ru_brirolor_auth_etPassword).setText("password1")
        auth.findViewById<View>(AuthR.id.ru_brirolor_auth_btnAuthorise).performClick()
    }

    /** The app's screen: the fragment in MainActivity's container. */
    protected fun Activity.screen() = (this as? FragmentActivity)?.supportFragmentManager?.findFragmentById(R.id.container)

    protected fun Activity.shows(text: Int) = shows(getString(text))

    protected fun Activity.shows(text: String) = host.texts(this).contains(text)

    protected fun Activity.findViewWithText(text: Int) = findViewWithText(getString(text))

    protected fun Activity.findViewWithText(text: String): View {
        val views = ArrayList<View>()
        window.decorView.findViewsWithText(views, text, View.FIND_VIEWS_WITH_TEXT)
        return views.first()
    }

    /** Pulls the screen's list to refresh it. */
    protected fun refresh(activity: Activity) {
        ReflectionHelpers.getField<SwipeRefreshLayout.OnRefreshListener>(
            activity.findViewById<SwipeRefreshLayout>(R.id.srlRefresh), "mListener").onRefresh()
    }

    /** The dialog the app shows. */
    protected fun dialog(): AlertDialog {
        host.runUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        return ShadowDialog.getLatestDialog() as AlertDialog
    }

    /** Checks that the app asked the phone to open [uri] with [action] (a browser, the dialer). */
    protected fun assertOpened(action: String, uri: String) {
        host.runUntil { host.external.isNotEmpty() }
        val intent = host.external.removeAt(0)
        assertEquals(action to uri, intent.action to intent.dataString)
    }
}
