/*
 * Takes a paid user from the login through the location "Склад «Северный»" into pack and document
 * details, and checks utilization with its confirmation dialog, the other-volume input, the error
 * states and the status poller. Before each test the io scheduler is wrapped so that its periodic
 * work runs on a TestScheduler clock, which poll advances 10 s at a time; one-off work keeps the
 * real io workers. Helpers find rows by their visible text and read the quantity text and the
 * resource id that each status icon was created from. Operations are checked through the local
 * Database of DocumentOperation records.
 */
package ru.brirolor.mercury

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import io.reactivex.Scheduler
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.TestScheduler
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import ru.brirolor.mercury.entity.DocumentOperation
import ru.brirolor.mercury.entity.DocumentOperationStatus
import ru.brirolor.mercury.presentation.document.DocumentDetailsFragment
import ru.brirolor.mercury.presentation.document.DocumentErrorDetailsFragment
import ru.brirolor.mercury.presentation.locations.LocationListFragment
import ru.brirolor.mercury.presentation.pack.PackDetailsFragment
import ru.brirolor.mercury.presentation.pack.PackListFragment
import ru.brirolor.mercury.presentation.restricted.RestrictedFragment
import ru.brirolor.mercury.repository.Database

/**
 * Pack and document details, utilization and its poller (M9-M12), from the login through the locations and the
 * incoming packs of "Склад «Северный»". The poller's 10 s rounds run on a test clock.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h800dp")
class DocumentsTest : AppDriver() {

    /**
     * Test clock shared by the wrapped io scheduler and poll; it moves only when advanceTimeBy is
     * called, so periodic work stands still between poll rounds.
     */
    private val clock = TestScheduler()

    @Before
    fun pollOnTheTestClock() {
        // The handler gets the real io scheduler and returns a wrapper around it. createWorker
        // forwards, so ordinary io work runs as before, while schedulePeriodicallyDirect goes to
        // the test clock. The other Scheduler methods keep their base implementations, which are
        // built on createWorker.
        RxJavaPlugins.setIoSchedulerHandler { io ->
            object : Scheduler() {
                override fun createWorker() = io.createWorker()
                override fun schedulePeriodicallyDirect(run: Runnable, initialDelay: Long, period: Long, unit: TimeUnit) =
                    clock.schedulePeriodicallyDirect(run, initialDelay, period, unit)
            }
        }
    }

    @After
    fun realClock() {
        // RxJavaPlugins is global for the JVM, so the handler must be removed after every test, or
        // later tests would keep scheduling on this clock.
        RxJavaPlugins.setIoSchedulerHandler(null)
    }

    @Test
    fun packDetailsShowTheDocumentsAndUtilizeTheCheckedThenAll() {
        val pack = openPack("Т-101")
        // The pack header must show the sender, its tax number and the count of documents before
        // any action is taken.
        assertTrue(pack.shows("ООО «Молочный двор»") && pack.shows("ИНН: 5012345678") && pack.shows("2 ВСД"))
        assertEquals("120 л", quantity("Молоко питьевое"))
        assertEquals("15.5 кг", quantity("Сыр «Российский»"))

        // Checking one row changes the action's label to count the checked documents, 1 of 2 here,
        // and utilize finds the action by that label.
        row("Сыр «Российский»").findViewById<View>(R.id.cbItemCheck).performClick()
        utilize("Погасить 1 из 2")
        // Only the checked document turns to the pending clock icon; the other keeps a transparent
        // icon and a visible checkbox, so it can still be chosen.
        host.runUntil { status("Сыр «Российский»") == R.drawable.ic_query_builder }
        assertEquals(android.R.color.transparent, status("Молоко питьевое"))
        assertTrue(row("Молоко питьевое").findViewById<View>(R.id.cbItemCheck).isShown)

        // utilizeAll already waits for both operations to get server ids, so the second document's
        // pending icon is checked straight after it.
        utilizeAll()
        assertEquals(R.drawable.ic_query_builder, status("Молоко питьевое"))
    }

    @Test
    fun anUnpaidUserIsSentToTheRestrictedScreenInsteadOfUtilizing() {
        openPack("Т-101")
        host.top().onBackPressed()
        // The user opens a pack while paid and then loses the payment on the server; the refresh
        // of the pack list must bring the stored user_service_paid flag to false before the next
        // click.
        setPaid("user@example.com", false)
        refresh(host.runUntil { it.screen() is PackListFragment })
        host.runUntil { !preferences.getBoolean("user_service_paid", true) }

        row("Т-101").performClick()
        // With the flag false, the utilize-all click must lead to RestrictedFragment, and no
        // dialog is confirmed here.
        row("Погасить все").performClick()
        host.runUntil { it.screen() is RestrictedFragment }
    }

    @Test
    fun documentDetailsShowTheParametersOpenTheRegistryAndUtilize() {
        openPack("Т-101")
        row("Молоко питьевое").performClick()
        // The wait includes a label from the lower part of the details, so the whole parameter
        // list is bound before host.texts reads it.
        val document = host.runUntil { it.screen() is DocumentDetailsFragment && it.shows("Упаковка") }
        val texts = host.texts(document)
        // Only the slice from the name label to the production label is compared, so the order of
        // those parameters is fixed while the fields around them may change.
        assertEquals(listOf("Наименование", "Молоко питьевое пастеризованное 3,2%", "Категория", "Молоко",
            "Объем и ед. измерения", "120 л", "Произведено"), texts.subList(texts.indexOf("Наименование"), texts.indexOf("Произведено") + 1))
        assertTrue(document.shows("Годен до") && document.shows("Ящик 20"))

        document.findViewById<View>(R.id.btnLearnMore).performClick()
        assertOpened(Intent.ACTION_VIEW, "https://vetis.service.example/documents/doc-1011")

        // Utilizing from the details goes through the same confirmation and returns to the pack,
        // where that row turns pending.
        document.findViewById<View>(R.id.btnUtilize).performClick()
        confirm()
        host.runUntil { it.screen() is PackDetailsFragment && status("Молоко питьевое") == R.drawable.ic_query_builder }
    }

    @Test
    fun documentDetailsUtilizeAnotherVolumeOnceItIsValid() {
        openPack("Т-101")
        row("Сыр «Российский»").performClick()
        // A zero volume must be refused with the validation message. Then 15 is accepted, and once
        // polled the row shows the taken volume against the full one, 15 / 15.5 kg.
        utilizeVolume("0")
        host.runUntil { it.shows("Принятый объем должен быть больше нуля") }

        utilizeVolume("15")
        host.runUntil { it.screen() is PackDetailsFragment && status("Сыр «Российский»") == R.drawable.ic_query_builder }
        poll { quantity("Сыр «Российский»") == "15 / 15.5 кг" }
    }

    @Test
    fun documentDetailsRetryAFailedOperationAndOpenItsErrorDetails() {
        openPack("ТТН-5")
        utilizeAll()
        // In this pack the cheese document is expected to end with the error icon after polling.
        failed("Сыр «Российский»")

        row("Сыр «Российский»").performClick()
        val document = host.runUntil { it.screen() is DocumentDetailsFragment && it.shows("Государственная система временно недоступна") }
        // For this error the details button stays hidden and only retry is offered; the retry
        // returns to the pack, and later poll rounds bring the row to the green check.
        assertFalse(document.findViewById<View>(R.id.btnDocumentErrorDetails).isShown)
        document.findViewById<View>(R.id.btnDocumentErrorRetry).performClick()
        host.runUntil { it.screen() is PackDetailsFragment && status("Сыр «Российский»") == R.drawable.ic_query_builder }
        poll { status("Сыр «Российский»") == R.drawable.ic_check_green }

        // The other document's error does have details, which show its code, and their
        // external-service button opens the support URL from resources.
        row("Треска мороженая").performClick()
        host.runUntil { it.screen() is DocumentDetailsFragment && it.shows("Документ заблокирован в государственной системе") }
            .findViewById<View>(R.id.btnDocumentErrorDetails).performClick()
        host.runUntil { it.screen() is DocumentErrorDetailsFragment && it.shows("1204") }
            .findViewById<View>(R.id.btnNavigateExternalServiceUrl).performClick()
        assertOpened(Intent.ACTION_VIEW, app.getString(R.string.app_support_service_external_url))
    }

    @Test
    fun errorDetailsShowTheErrorItsLinksAndSupportEmailAndRetry() {
        openPack("УПД-77")
        utilizeAll()
        failed("Говядина охлаждённая")

        // The beef document's error details carry a description, a hint and a help link, but no
        // support-email button.
        val details = errorDetails("Говядина охлаждённая", "7031")
        assertTrue(details.shows("Площадка получателя не совпадает с площадкой в документе")
            && details.shows("Попросите администратора организации проверить права на площадку и повторите гашение"))
        assertFalse(details.findViewById<View>(R.id.btnNavigateSupportEmail).isShown)
        details.findViewById<View>(R.id.btnNavigateErrorDescriptionUrl).performClick()
        assertOpened(Intent.ACTION_VIEW, "https://help.service.example/errors/7031")
        // A retry from the error details goes back to the pack, and polling brings that document
        // to done.
        details.findViewById<View>(R.id.btnUtilizationRetry).performClick()
        host.runUntil { it.screen() is PackDetailsFragment }
        poll { status("Говядина охлаждённая") == R.drawable.ic_check_green }

        // The milk document's local error shows the support-email button. Its intent lands in
        // host.external and is taken out with removeAt, leaving the list empty for later checks.
        errorDetails("Молоко питьевое", "local").findViewById<View>(R.id.btnNavigateSupportEmail).performClick()
        host.runUntil { host.external.isNotEmpty() }
        val email = host.external.removeAt(0)
        // The email must be a SENDTO to the support address, with a fixed subject and a body that
        // names the document id doc-1022.
        assertEquals(Intent.ACTION_SENDTO to "mailto:support@service.example", email.action to email.dataString)
        assertEquals("Ошибка погашения ВСД", email.getStringExtra(Intent.EXTRA_SUBJECT))
        assertTrue(email.getStringExtra(Intent.EXTRA_TEXT)!!.contains("ID сертификата ВСД: doc-1022"))
    }

    @Test
    fun thePollerMovesAPostedOperationToDoneAndThePackToTheArchive() {
        openPack("Т-101")
        utilizeAll()
        // Polls until both operations in the database report Ok, not just until the icons change,
        // so the move to the archive below sees the final state.
        poll { Database().find(DocumentOperation::class) {}.count { it.status == DocumentOperationStatus.Ok } == 2 }

        host.top().onBackPressed()
        // The finished pack must be gone from the incoming list while another pack still shows,
        // which proves that the list has loaded rather than being empty.
        host.runUntil { it.screen() is PackListFragment && it.shows("УПД № УПД-77") && !host.texts(it).any { text -> "Т-101" in text } }
    }

    @Test
    fun aServerErrorWhilePollingShowsAsTheErrorState() {
        openPack("Т-101")
        utilizeAll()
        // The outage starts after the operations are posted, so it hits the poller's status
        // requests; the failing rounds must mark the document failed, and its details must show
        // the utilization error.
        servers.down += "api.service.example"
        failed("Молоко питьевое")

        row("Молоко питьевое").performClick()
        host.runUntil { it.screen() is DocumentDetailsFragment && it.shows("Ошибка гашения") }
    }

    /** Logs in as the paid user, selects the location and opens the incoming pack [number]. */
    private fun openPack(number: String): Activity {
        setPaid("user@example.com", true)
        logIn(openAuthFromTutorial())
        host.runUntil { it.screen() is LocationListFragment }
        row("Склад «Северный»").performClick()
        host.runUntil { it.screen() is PackListFragment }
        row(number).performClick()
        // Waiting for the utilize-all label means the documents have loaded, since callers click
        // rows or that action straight away.
        return host.runUntil { it.screen() is PackDetailsFragment && it.shows("Погасить все") }
    }

    /** Lets the poller run its 10 s rounds until [done]. */
    private fun poll(done: () -> Boolean) = host.runUntil {
        // Each round moves the test clock 10 s and only then checks done, so every round lets one
        // more periodic run fall due.
        clock.advanceTimeBy(10, TimeUnit.SECONDS)
        done()
    }

    /** The list row (or card) whose text holds [text], once the screen shows it. */
    private fun row(text: String) =
        host.runUntil { runCatching { it.findViewWithText(text) }.isSuccess }.findViewWithText(text).parent as View

    /**
     * The quantity text of the row; after a partial utilization it reads taken / full, as in 15 /
     * 15.5 кг.
     */
    private fun quantity(title: String) = row(title).findViewById<TextView>(R.id.tvItemQuantity).text.toString()

    /**
     * Compares icons by the resource id that Robolectric's drawable shadow recorded at creation,
     * not by the pixels.
     */
    private fun status(title: String) = shadowOf(row(title).findViewById<ImageView>(R.id.ivItemStatus).drawable).createdFromResId

    /**
     * Runs poll rounds until the row shows the error icon.
     */
    private fun failed(title: String) = poll { status(title) == R.drawable.ic_error_outline }

    /**
     * Clicks the action row found by its label, then accepts the confirmation dialog.
     */
    private fun utilize(label: String) {
        row(label).performClick()
        confirm()
    }

    /** Utilizes every document of the pack, and waits until the server has taken the operations of both its documents. */
    private fun utilizeAll() {
        utilize("Погасить все")
        // Done once the utilize-all action is gone and two operations in the database carry a
        // non-empty server operationId; the count of 2 matches the two documents of each pack that
        // is used with it.
        host.runUntil { !it.shows("Погасить все") && Database().find(DocumentOperation::class) {}.count { op -> op.operationId.isNotEmpty() } == 2 }
    }

    /**
     * Accepts the current dialog through its positive button.
     */
    private fun confirm() = dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()

    private fun utilizeVolume(volume: String) {
        // Waits until the other-volume button is visible on the document details, then enters the
        // volume in the dialog's field and confirms.
        host.runUntil { it.screen() is DocumentDetailsFragment && it.findViewById<View>(R.id.btnGoImbalance).isShown }
            .findViewById<View>(R.id.btnGoImbalance).performClick()
        dialog().findViewById<EditText>(R.id.utilize_imbalance_reason)!!.setText(volume)
        confirm()
    }

    private fun errorDetails(title: String, code: String): Activity {
        row(title).performClick()
        host.runUntil { it.screen() is DocumentDetailsFragment && it.findViewById<View>(R.id.btnDocumentErrorDetails).isShown }
            .findViewById<View>(R.id.btnDocumentErrorDetails).performClick()
        // The activity is returned only once the error screen shows the code, so a different error
        // never satisfies the wait.
        return host.runUntil { it.screen() is DocumentErrorDetailsFragment && it.shows(code) }
    }
}
