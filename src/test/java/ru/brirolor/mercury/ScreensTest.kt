/*
 * Covers the screens reached after the start, for users in different states: the restricted guide
 * and screen, the locations list with its favourites, the incoming and archive pack lists with
 * paging and the alternatives sheet, and the navigation drawer. Most tests begin with startAs,
 * which puts a stored session for a login in place, launches the app and waits for a given screen;
 * startPaid and openPacks build on it for the paid user. The server's entities for a user are
 * changed by reflection on the test service's users map. Drawer items are fired through the
 * navigation menu, and lists are read as the child views of the first RecyclerView under the
 * current screen.
 */
package ru.brirolor.mercury

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import com.github.terrakok.cicerone.Router
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.android.material.navigation.NavigationView
import com.yandex.metrica.YandexMetrica
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.util.ReflectionHelpers
import ru.brirolor.auth.AuthManager
import ru.brirolor.chat.presentation.chat.ChatFragment
import ru.brirolor.mercury.presentation.Screens
import ru.brirolor.mercury.presentation.locations.LocationListFragment
import ru.brirolor.mercury.presentation.pack.PackListFragment
import ru.brirolor.mercury.presentation.restricted.RestrictedFragment
import ru.brirolor.mercury.presentation.restricted.RestrictedGuideFragment
import ru.brirolor.mercury.presentation.tutorial.TutorialFragment
import toothpick.Toothpick

/**
 * The app's screens after the start (M4-M8, M13): the restricted guide and screen, the locations, the pack lists
 * with the alternatives sheet, and the drawer.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp")
class ScreensTest : AppDriver() {

    @Test
    fun restrictedGuideSendsTheInstructionThenOpensTheCabinetAndLogsOut() {
        val guide = startAs("nopush@example.com", "u-1005") { it.screen() is RestrictedGuideFragment && it.shows("Получить инструкцию") }
        // Each boolean says whether that step's icon is painted green, in order from the first
        // step.
        assertEquals(listOf(true, false, false, false, false), guideSteps(guide))

        // Requesting the instruction must show the user's email in the dialog and reach the server
        // exactly once.
        guide.findViewWithText("Получить инструкцию").performClick()
        assertTrue(dialog().findViewById<TextView>(android.R.id.message)!!.text.contains("nopush@example.com"))
        assertEquals(1, service.instructionsSent("nopush@example.com"))
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()

        // After the dialog, the guide offers the personal cabinet, which opens as a VIEW intent.
        host.runUntil { it.shows("Перейти в личный кабинет") }.findViewWithText("Перейти в личный кабинет").performClick()
        assertOpened(Intent.ACTION_VIEW, app.getString(R.string.app_support_cabinet_url))

        // Logging out from the guide must drop the session and return to the tutorial.
        host.top().findViewWithText(R.string.restricted_guide_logout).performClick()
        host.runUntil { it.screen() is TutorialFragment }
        assertFalse(authManager().isAuthorized)
    }

    @Test
    fun restrictedGuideOpensThePaymentAndTheLocationsLinks() {
        val guide = startAs("user@example.com", "u-1001") { it.screen() is RestrictedGuideFragment && it.shows("Оплатить") }
        // For this unpaid user two steps are ticked and the payment link is offered.
        assertEquals(listOf(true, true, false, false, false), guideSteps(guide))
        guide.findViewWithText("Оплатить").performClick()
        assertOpened(Intent.ACTION_VIEW, app.getString(R.string.app_support_payment_url))

        // paid, but its entity has no locations yet
        setPaid("phone@example.com", true)
        // A paid user whose entity has no locations stays on the guide and is sent to the
        // locations setup page instead.
        startAs("phone@example.com", "u-1002") { it.screen() is RestrictedGuideFragment && it.shows("Настроить площадки") }
            .findViewWithText("Настроить площадки").performClick()
        assertOpened(Intent.ACTION_VIEW, app.getString(R.string.app_support_locations_url))
    }

    @Test
    fun restrictedScreenSendsTheInstructionOpensThePaymentAndProceeds() {
        // not connected: the instruction
        startAs("nopush@example.com", "u-1005") { it.screen() is RestrictedGuideFragment && it.shows("Получить инструкцию") }
        // The restricted screen is opened through the app's router from the Toothpick scope; for
        // this user it must offer the instruction but no payment.
        router().navigateTo(Screens.restricted)
        host.runUntil { it.screen() is RestrictedFragment && !it.shows(R.string.restricted_pay) }
            .findViewWithText(R.string.restricted_request_instruction).performClick()
        assertTrue(dialog().findViewById<TextView>(android.R.id.message)!!.text.contains("nopush@example.com"))

        // connected, unpaid: the payment, or on without it
        startAs("user@example.com", "u-1001") { it.screen() is RestrictedGuideFragment && it.shows("Оплатить") }
        // A second startAs replaces the session. The connected but unpaid user sees the payment
        // and proceed buttons but no instruction.
        router().navigateTo(Screens.restricted)
        val restricted = host.runUntil { it.screen() is RestrictedFragment && !it.shows(R.string.restricted_request_instruction) }
        restricted.findViewWithText(R.string.restricted_pay).performClick()
        assertOpened(Intent.ACTION_VIEW, app.getString(R.string.app_support_payment_url))
        // Proceed must lead on to the guide without any payment.
        restricted.findViewWithText(R.string.restricted_proceed).performClick()
        host.runUntil { it.screen() is RestrictedGuideFragment }
    }

    @Test
    fun locationsListFavouritesFirstThenTheSelectedOne() {
        val list = startPaid()
        // With no favourite and no selected location, the four locations come in the order shown
        // here.
        assertEquals(listOf("Кафе «Полдень»", "Магазин на Мира", "Рынок «Южный»", "Склад «Северный»"), titles(list))

        // Starring a location stores ent-2_loc-2-1 as the only favourite; the list is reordered
        // only after a refresh.
        row(list, "Рынок «Южный»").findViewById<ImageView>(R.id.tvItemFavorite).performClick()
        host.runUntil { preferences.getStringSet("user_favorite_location_ids", null) == setOf("ent-2_loc-2-1") }
        refresh(list)
        host.runUntil { titles(it).firstOrNull() == "Рынок «Южный»" }

        // Selecting a location saves its id as user_enterprise_id and opens its packs.
        row(list, "Склад «Северный»").performClick()
        host.runUntil { it.screen() is PackListFragment }
        assertEquals("loc-1-1", preferences.getString("user_enterprise_id", ""))

        drawer(R.id.menuLocations)
        // Reopened from the drawer, the list puts the favourite first, then the selected location,
        // then the rest in their earlier order.
        host.runUntil { it.screen() is LocationListFragment && titles(it).size == 4 }.let {
            assertEquals(listOf("Рынок «Южный»", "Склад «Северный»", "Кафе «Полдень»", "Магазин на Мира"), titles(it))
        }
    }

    @Test
    fun locationsOfAnEntityGivenAfterTheLastLoadComeFromTheServer() {
        // the user has one entity at the start; a refresh of the packs brings the second within the hour
        setEntities("ent-1")
        setPaid("user@example.com", true)
        // With ent-1 alone the list holds three locations.
        val list = startAs("user@example.com", "u-1001") { it.screen() is LocationListFragment && titles(it).size == 3 }
        row(list, "Склад «Северный»").performClick()
        val packs = host.runUntil { it.screen() is PackListFragment }
        // The second entity is added on the server only now. sync_user is read first so that the
        // wait below can tell when the refresh has synced the user again.
        setEntities("ent-1", "ent-2")
        val synced = preferences.getLong("sync_user", 0)
        refresh(packs)
        host.runUntil { preferences.getLong("sync_user", 0) > synced }

        // The locations reopened from the drawer must include the new entity's location without a
        // new login.
        drawer(R.id.menuLocations)
        host.runUntil { it.screen() is LocationListFragment && titles(it).size == 4 }
    }

    @Test
    fun incomingPacksShowTheLocationInTheDrawerAndPageBy20WithRetryAndRefresh() {
        val packs = openPacks("Склад «Северный»")
        // The alternatives sheet appears on the first pack list and is dismissed so that it does
        // not cover the list.
        dismissAlternatives(packs)
        // an order without a number shows its type alone
        host.runUntil { it.shows("Заказ") }
        // The drawer header must show the email and the selected location's name, tax number and
        // address.
        assertEquals(listOf("user@example.com", "Склад «Северный»", "7701234567", "г. Москва, ул. Складская, д. 5"),
            listOf(R.id.tvHeaderEmail, R.id.tvHeaderLocationName, R.id.tvHeaderLocationInn, R.id.tvHeaderLocationAddress)
                .map { packs.findViewById<TextView>(it).text.toString() })

        // the archive, then back to the incoming packs in a list made anew
        drawer(R.id.menu_archive)
        host.runUntil { title(it) == it.getString(R.string.packs_title_archive) && rows(it).size == 2 }
        // Going back builds the incoming list anew, so the RecyclerView is taken from the new
        // fragment's view only after the incoming title is back.
        packs.onBackPressed()
        host.runUntil { title(it) == it.getString(R.string.packs_title_incoming) }
        val list = packs.screen()!!.requireView().findViewById<RecyclerView>(R.id.rvPacks)
        // The first page holds 20 packs.
        host.runUntil { list.adapter!!.itemCount == 20 }

        // the next page: its failure shows a retry in the list
        servers.down += "api.service.example"
        // Scrolling to the last of the 20 must add a 21st item, and scrolling onto it with the
        // host down shows the load error and its retry.
        list.scrollToPosition(19)
        host.runUntil { list.adapter!!.itemCount == 21 }
        list.scrollToPosition(20)
        host.runUntil { it.shows(R.string.packs_load_error) }
        servers.down.clear()
        // Once the server is back, the retry loads the next page and the list reaches 29 items.
        packs.findViewWithText(R.string.action_retry).performClick()
        host.runUntil { list.adapter!!.itemCount == 29 }
        // a refresh starts again from the first page
        list.scrollToPosition(0)
        // Scrolls to the top first; the refresh must then bring the list back to the first page's
        // 20 items.
        refresh(packs)
        host.runUntil { list.adapter!!.itemCount == 20 }
    }

    @Test
    fun emptyPackListsSayWhy() {
        // This location has no packs, so both lists show their own empty title and message.
        dismissAlternatives(openPacks("Кафе «Полдень»"))
        host.runUntil { it.shows(R.string.packs_empty_title_incoming) && it.shows(R.string.packs_empty_message_incoming) }
        drawer(R.id.menu_archive)
        host.runUntil { it.shows(R.string.packs_empty_title_archive) && it.shows(R.string.packs_empty_message_archive) }
    }

    @Test
    fun firstPackListShowsTheAlternativesSheetWithBothLinks() {
        val packs = openPacks("Склад «Северный»")
        // The sheet is looked up by its tag among the screen's child fragments, and showing it
        // must report an analytics event.
        val sheet = host.runUntil { alternatives(it) != null }.let { alternatives(it)!!.dialog!! }
        assertTrue(YandexMetrica.calls.any { it.startsWith("reportEvent inside_form") })

        // Both more-info buttons open the same consultation page, but each must report its own
        // event.
        sheet.findViewById<View>(R.id.btnWebServiceMore).performClick()
        assertOpened(Intent.ACTION_VIEW, app.getString(R.string.app_support_consultation_url))
        sheet.findViewById<View>(R.id.btnOdinEsModuleMore).performClick()
        assertOpened(Intent.ACTION_VIEW, app.getString(R.string.app_support_consultation_url))
        assertTrue(YandexMetrica.calls.any { it.startsWith("reportEvent inside_web") })
        assertTrue(YandexMetrica.calls.any { it.startsWith("reportEvent inside_modul") })

        // only the first visit
        drawer(R.id.menu_archive)
        host.runUntil { title(it) == it.getString(R.string.packs_title_archive) }
        // Opening the archive from the drawer must not show the sheet again, so none is found on
        // the packs activity.
        assertEquals(null, alternatives(packs))
    }

    @Test
    fun drawerOpensTheChatDialsSupportAndLogsOutAfterConfirmation() {
        val packs = openPacks("Склад «Северный»")
        dismissAlternatives(packs)
        // host.shown is cleared so that the check below proves that choosing the incoming item
        // recorded a PackListFragment again.
        host.shown.clear()
        drawer(R.id.menu_incoming)
        host.runUntil { PackListFragment::class.java in host.shown && title(it) == it.getString(R.string.packs_title_incoming) }

        drawer(R.id.menu_chat)
        host.runUntil { it.screen() is ChatFragment }
        // The chat opens in the same activity, and the drawer's chat item must be the checked one.
        assertEquals(R.id.menu_chat, navigation(packs).checkedItem!!.itemId)

        drawer(R.id.menu_support_phone)
        assertOpened(Intent.ACTION_DIAL, "tel:" + app.getString(R.string.app_support_phone))

        // Logout asks first: the session holds until the positive button, and after it the
        // tutorial shows and the selected location id is empty.
        drawer(R.id.menu_logout)
        assertTrue(authManager().isAuthorized)
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        host.runUntil { it.screen() is TutorialFragment }
        assertFalse(authManager().isAuthorized)
        assertEquals("", preferences.getString("user_enterprise_id", ""))
    }

    /** Starts the app with a stored session of [login] and runs it until [reached]. */
    private fun startAs(login: String, userId: String, reached: (Activity) -> Boolean): Activity {
        // The stored session is in place before the launch, so the start takes the logged-in
        // route.
        startWithLegacySession(login, userId)
        host.launch(host.launcherIntent())
        return host.runUntil(reached)
    }

    private fun startPaid(): Activity {
        setPaid("user@example.com", true)
        // The paid user's list is expected to hold four locations, which the later title checks
        // rely on.
        return startAs("user@example.com", "u-1001") { it.screen() is LocationListFragment && titles(it).size == 4 }
    }

    private fun openPacks(location: String): Activity {
        row(startPaid(), location).performClick()
        return host.runUntil { it.screen() is PackListFragment }
    }

    /**
     * Replaces the user's entities with the given ids as a JSON array, since JsonObject.add
     * overwrites an existing member, while holding the service object's monitor.
     */
    private fun setEntities(vararg ids: String) = synchronized(service) {
        ReflectionHelpers.getField<Map<String, JsonObject>>(service, "users").getValue("user@example.com")
            .add("entities", Gson().toJsonTree(ids))
    }

    /**
     * The router is taken from the app's Toothpick scope, so navigation goes through the same
     * router the app uses.
     */
    private fun router() = Toothpick.openScope(app).getInstance(Router::class.java)

    private fun navigation(activity: Activity) = activity.findViewById<NavigationView>(R.id.nvNavigation)

    private fun drawer(item: Int) {
        // Invokes the menu item's action on the top activity as a tap would, without opening the
        // drawer.
        navigation(host.top()).menu.performIdentifierAction(item, 0)
    }

    /**
     * Null when there is no screen, view or toolbar, so a comparison with a title stays false.
     */
    private fun title(activity: Activity) = activity.screen()?.view?.findViewById<Toolbar>(R.id.toolbar)?.title

    /**
     * Null while the sheet has not been added to the screen's child fragments.
     */
    private fun alternatives(activity: Activity) =
        activity.screen()?.childFragmentManager?.findFragmentByTag("alternatives_dialog_fragment") as DialogFragment?

    private fun dismissAlternatives(activity: Activity) {
        // Waits for the sheet to exist before dismissing it, so it cannot appear after the
        // dismiss.
        host.runUntil { alternatives(it) != null }
        alternatives(activity)!!.dismiss()
    }

    private fun authManager() = Toothpick.openScope(app).getInstance(AuthManager::class.java)

    /** The rows of the screen's list, top to bottom. */
    private fun rows(activity: Activity): List<View> {
        // Searches depth first for the first RecyclerView under the screen's view, child by child.
        fun list(view: View): RecyclerView? = view as? RecyclerView
            ?: (view as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { list(group.getChildAt(it)) } }
        val list = list(activity.screen()!!.requireView())!!
        // Only the attached children are read, so rows scrolled off screen are left out.
        return (0 until list.childCount).map { list.getChildAt(it) }
    }

    /**
     * Every row must have a tvItemTitle, and the titles follow the RecyclerView's child order.
     */
    private fun titles(activity: Activity) = rows(activity).map { it.findViewById<TextView>(R.id.tvItemTitle).text.toString() }

    private fun row(activity: Activity, title: String) =
        rows(activity).first { it.findViewById<TextView>(R.id.tvItemTitle).text.toString() == title }

    /** Whether each step of the restricted guide is ticked. */
    private fun guideSteps(activity: Activity) = rows(activity).map {
        ((it as ViewGroup).getChildAt(0) as ImageView).drawable.let { icon ->
            (icon as GradientDrawable).color!!.defaultColor == app.getColor(R.color.green)
        }
    }
}
