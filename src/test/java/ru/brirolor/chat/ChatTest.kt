/*
 * Exercises the chat library under Robolectric by building a ChatManager from a ChatConfig,
 * putting its fragment in a bare AppCompatActivity, then acting through views and the chat server
 * and polling the main looper until rows, statuses or intents appear. Setup has a fixed order:
 * reset the server, reset the chat scope, warm the Picasso provider, clear the FileProvider cache,
 * issue a session, then call init(). Teardown destroys the activity and resets the scope again.
 * Assertions compare flat row strings, which rowText builds from a row's visible TextViews with
 * hh:mm times removed.
 */
package ru.brirolor.chat

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.os.Looper
import android.provider.MediaStore
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.FileProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.room.Room
import java.io.File
import java.nio.file.Files
import java.time.Duration
import java.util.Date
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import ru.brirolor.chat.di.ChatScope
import ru.brirolor.chat.di.ChatScopeHolder
import ru.brirolor.chat.entity.ChatMessage
import ru.brirolor.chat.entity.ChatMessageReply
import ru.brirolor.chat.entity.SessionDetails
import ru.brirolor.chat.repository.ChatDatabase
import ru.brirolor.mercury.di.provider.ChatManagerProvider
import ru.brirolor.stubs.ChatServer
import ru.brirolor.stubs.Sessions
import ru.brirolor.stubs.StubServers

/**
 * The chat jobs, from ChatManager(config).init() and its fragment in a plain activity, against the chat
 * stand-in: the user's closed issue of 4-5 March comes from its data file.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h2000dp")
class ChatTest {

    /**
     * The single account every test uses; the server keys messages, user ids and sessions by this
     * string.
     */
    private val login = "user@example.com"
    /**
     * JUnit creates a new ChatTest for each test, so these fields are evaluated again per test;
     * host registers a ChatServer under the host name the production environment of the config
     * below is paired with.
     */
    private val servers = StubServers.start()
    private val chat = servers.host("api.production.example", ChatServer::class.java)
    private val application = RuntimeEnvironment.getApplication()
    /**
     * Issued in initChat; its sid goes into SessionDetails, and serviceErrorShowsItsMessage
     * expires it on the server.
     */
    private lateinit var session: Sessions.Session
    private lateinit var manager: ChatManager
    /**
     * Only openChat assigns it, which is why closeChat checks isInitialized before touching the
     * activity.
     */
    private lateinit var controller: ActivityController<AppCompatActivity>
    /**
     * A getter, not a stored value, so after controller.recreate() it yields the new activity
     * instance.
     */
    private val activity get() = controller.get()

    @Before
    fun initChat() {
        // Clears what an earlier test changed on the server before this test's session is issued.
        chat.reset()
        // Must precede manager.init(), or init would reuse the scope built from the previous
        // test's config.
        resetChatScope()
        // Android creates the manifest's providers at start, Robolectric on first use: Picasso needs its own now
        application.contentResolver.acquireContentProviderClient("ru.brirolor.mercury.com.squareup.picasso")!!.close()
        // FileProvider keeps the first app's folders for the process; each test has an app of its own
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as HashMap<*, *>).clear()
        // Issued before the config is built because the context provider reads session.sid as it
        // is constructed.
        session = servers.sessions.issue(login)
        // built as mercury/di/provider/ChatManagerProvider builds it (a release build: production, "Меркурий")
        val config = ChatConfig.Builder()
            .setLogger(ChatManagerProvider.Logger)
            .setLifecycle(ChatManagerProvider.Lifecycle)
            .setApplication(application)
            .setEnvironment(ChatEnvironment.production)
            .setContextProvider(object : ChatContextProvider {
                override val topic = "Меркурий"
                override val appId = "ru.brirolor.mercury"
                override val platform = "mercury-mobile-android"
                // Resolved from the server for login, so messages the tests write locally with
                // chat.userId(login) count as the user's own.
                override val userId = chat.userId(login)
                override val sessionDetails = SessionDetails.Default(sessionId = session.sid)
            })
            .build()
        manager = ChatManager(config)
        // init() builds the scope from this config; openChat later takes manager.fragment from it.
        manager.init()
    }

    /**
     * Each call builds a new activity, so a test that reopens the chat must first destroy the old
     * controller, as replyToTechnician does.
     */
    private fun openChat(loaded: Boolean = true) {
        controller = Robolectric.buildActivity(AppCompatActivity::class.java).setup()
        // commitNow attaches the fragment synchronously, so its views exist before the first
        // waitUntil polls them.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, manager.fragment).commitNow()
        // With loaded true, waits until the history's later day header is a row;
        // serviceErrorShowsItsMessage passes false because an expired session yields no history.
        if (loaded) waitUntil("history") { "5 марта" in rows() }
    }

    @After
    fun closeChat() {
        if (::controller.isInitialized) {
            // Finishing and then driving pause, stop and destroy tears down the fragment before
            // the scope is reset below.
            activity.finish()
            controller.pause().stop().destroy()
        }
        // Leaves no scope behind, so no test depends on state from the one that ran before it.
        resetChatScope()
    }

    @Test
    fun historyShowsWithDayHeaders() {
        openChat()
        // The closing message is the last history row; waiting for it lets the whole list be
        // compared in one assertion.
        waitUntil("closed issue") { "Спасибо, всё пришло" in rows() }
        // a header before each day's messages; the technician's messages carry the name
        assertEquals(listOf("4 марта", "Не приходят ветеринарные документы", "Анна Проверьте, выбрана ли площадка",
            "5 марта", "Спасибо, всё пришло"), rows())
        // Once the history has loaded, the toolbar status shows the established connection text.
        assertEquals("Соединение установлено", text(R.id.ru_brirolor_chat_toolbarStatus))
    }

    @Test
    fun sendTextIsDelivered() {
        openChat()
        send("Не вижу накладную")
        waitUntil("delivered") { delivered("Не вижу накладную") }
        // A successful send empties the input field.
        assertEquals("", text(R.id.ru_brirolor_chat_etMessage))
        // The server recorded exactly one message for login, and its text sits under
        // content.content.
        assertEquals("Не вижу накладную", chat.messages(login).single()["content"].asJsonObject["content"].asString)
        // no technician on the issue yet: one is being looked for
        waitUntil("connecting") { rows().last() == "Подключаем специалиста…" }
    }

    @Test
    fun editOwnMessage() {
        openChat()
        send("Накладная 15")
        waitUntil("delivered") { delivered("Накладная 15") }
        // choose returns the offered items: the user's own delivered message offers edit, share
        // and reply.
        assertEquals(listOf("Изменить", "Поделиться", "Ответить"), choose("Накладная 15", "Изменить"))
        waitUntil("draft") { text(R.id.ru_brirolor_chat_etMessage) == "Накладная 15" }
        assertEquals("Редактирование", text(R.id.ru_brirolor_chat_tvModifyActionTitle))
        // Sent while the edit bar is open, the text goes as an edit of the earlier message rather
        // than as a new message.
        send("Накладная 16")
        // The edited row gets the edited marker appended, and the condition waits for the marker
        // to be delivered as well.
        waitUntil("edit delivered") { "Накладная 16 изменено" in rows() && delivered("Накладная 16 изменено") }
        // The server's last entry carries the new text under newContent.
        assertEquals("Накладная 16", chat.messages(login).last()["content"].asJsonObject["newContent"].asString)
        // After the edit is sent, the modify-actions bar is hidden again.
        assertEquals(View.GONE, activity.findViewById<View>(R.id.ru_brirolor_chat_flModifyActions).visibility)
    }

    @Test
    fun replyToTechnician() {
        openChat()
        // The server assigns a technician, so the following write appears under the technician's
        // name.
        chat.connect(login)
        chat.write(login, "Уточните номер")
        waitUntil("question") { "Анна Уточните номер" in rows() }
        // A technician's message offers no edit item, only share and reply.
        assertEquals(listOf("Поделиться", "Ответить"), choose("Анна Уточните номер", "Ответить"))
        // The quote bar above the input shows the quoted message's text.
        waitUntil("quote") { text(R.id.ru_brirolor_chat_tvModifyActionContent) == "Уточните номер" }
        send("Номер 15")
        // the reply quotes the question and carries the user's own text
        waitUntil("reply delivered") { delivered("Анна Уточните номер Номер 15") }
        val reply = chat.messages(login).last()["content"].asJsonObject
        // The reply's repliedToId must equal the id at index 1 of the server's message list for
        // login, and its content must be the user's own text.
        assertEquals("Номер 15" to chat.messages(login)[1]["id"].asString,
            reply["content"].asString to reply["repliedToId"].asString)
        // opened again, the chat maps the issue from the service: the quote keeps its author
        activity.finish()
        // The old controller is destroyed before openChat builds a new activity, so only one chat
        // fragment is alive.
        controller.pause().stop().destroy()
        openChat()
        // rows() is passed as the failure message so a missing quote shows what was rendered.
        assertTrue(rows().toString(), delivered("Анна Уточните номер Номер 15"))
    }

    @Test
    fun failedMessageRetriedAndCancelled() {
        // two messages of an earlier run that never reached the service
        val database = Room.databaseBuilder(application, ChatDatabase::class.java, "ru_brirolor_chat.db")
            .allowMainThreadQueries().build()
        // One minute before now, in nanoTime units: for m-1 and m-2 this is past the 30 s attempt
        // window, so both load as failed.
        val longAgo = System.nanoTime() - TimeUnit.MINUTES.toNanos(1)
        // The trailing two ChatMessage arguments are nanoTime values, and for these two messages
        // both are longAgo.
        for ((id, text) in listOf("m-1" to "Первое", "m-2" to "Второе")) {
            database.messages.writeMessage(ChatMessage(id, Date(), "", text, chat.userId(login), "", true, false,
                null, null, null, longAgo, longAgo))
        }
        // and a reply still within its 30 s of delivery attempts
        database.messages.writeMessage(ChatMessage("m-3", Date(), "", "Ответ", chat.userId(login), "", true, false,
            null, null, ChatMessageReply("m-1", "", "Первое"), longAgo, System.nanoTime()))
        // Closed before openChat so the library opens the file on its own.
        database.close()
        openChat()
        waitUntil("errors") { failed("Первое") && failed("Второе") }

        // A failed message offers retry and cancel; cancelling m-2 removes its row.
        assertEquals(listOf("Повторить", "Отменить"), choose("Второе", "Отменить"))
        waitUntil("cancelled") { "Второе" !in rows() }
        // Retrying m-1 marks it for sending again; the sync then also delivers m-3, which quotes
        // it.
        choose("Первое", "Повторить")
        // the background sync sends it again within its 5 s period
        waitUntil("resent") { delivered("Первое") && delivered("Первое Ответ") }
        // the reply goes again with its own text, quoting the first
        val sent = chat.messages(login).associate { it["id"].asString to it["content"].asJsonObject }
        // The server holds m-1 and m-3 only; the cancelled m-2 never reaches it.
        assertEquals(mapOf("m-1" to "Первое", "m-3" to "Ответ"), sent.mapValues { it.value["content"].asString })
        // The resent reply still points at m-1.
        assertEquals("m-1", sent.getValue("m-3")["repliedToId"].asString)
    }

    @Test
    fun technicianConnectsTypesAndWrites() {
        openChat()
        chat.connect(login)
        // After connect, the last row becomes the system line announcing the technician.
        waitUntil("connected") { rows().last() == "Специалист на связи" }
        chat.typing(login, true)
        // While the server reports typing, the toolbar status names the technician instead of the
        // connection state.
        waitUntil("typing") { text(R.id.ru_brirolor_chat_toolbarStatus) == "Анна печатает…" }
        chat.write(login, "Здравствуйте! Чем помочь?")
        waitUntil("message") { rows().last() == "Анна Здравствуйте! Чем помочь?" }
        chat.typing(login, false)
        // When typing stops, the status returns to the connection text.
        waitUntil("typing stopped") { text(R.id.ru_brirolor_chat_toolbarStatus) == "Соединение установлено" }
    }

    @Test
    fun serviceErrorShowsItsMessage() {
        // the session ended on the server: the service refuses the chat
        servers.sessions.expire(session.sid)
        openChat(loaded = false)
        // The snackbar lives outside the message list, so the whole decor view is searched for its
        // text.
        waitUntil("snackbar") { "Требуется повторный вход" in texts(activity.window.decorView) }
    }

    @Test
    fun attachFileAndSendIt() {
        // 2048 bytes is shown as 2 of the size unit (2048 / 1024 = 2); the byte pattern lets the
        // upload be compared exactly.
        val bytes = ByteArray(2048) { it.toByte() }
        // A file outside the app's folders, reached by a file Uri as a picker would return one.
        val picked = File(Files.createTempDirectory("picked").toFile(), "report.pdf").apply { writeBytes(bytes) }
        // Granted before the tap on attach.
        shadowOf(application).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE)
        openChat()
        activity.findViewById<View>(R.id.ru_brirolor_chat_btnAttach).performClick()
        waitUntil("sources") { ShadowDialog.getLatestDialog()?.isShowing == true }
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.ru_brirolor_chat_llAttachmentSourceFile).performClick()
        // The file source starts a picker for a result; the test answers it with the temporary
        // file's Uri.
        val chooser = shadowOf(activity).nextStartedActivityForResult.intent
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, Intent().setData(Uri.fromFile(picked)))

        // The attachment screen shows the picked file's name.
        waitUntil("attachment screen") { "report.pdf" in texts(activity.window.decorView) }
        // The attachment screen is the last fragment added over the chat fragment.
        val screen = activity.supportFragmentManager.fragments.last().requireView()
        assertEquals("2 Кбайт", screen.findViewById<TextView>(R.id.ru_brirolor_chat_ivAttachmentFileSize).text.toString())
        screen.findViewById<EditText>(R.id.ru_brirolor_chat_etMessage).setText("Отчёт во вложении")
        // Sending with text first delivers the text and then uploads the file.
        screen.findViewById<View>(R.id.ru_brirolor_chat_btnSend).performClick()

        // the text opens the issue, then the file goes up and the screen closes
        waitUntil("file delivered") { delivered("report.pdf 2 Кбайт") }
        // After the upload the attachment screen is removed, leaving only the chat fragment.
        assertEquals(1, activity.supportFragmentManager.fragments.size)
        assertTrue(rows().containsAll(listOf("Отчёт во вложении", "report.pdf 2 Кбайт")))
        // The bytes stored on the server under the last message's id match what was picked.
        assertArrayEquals(bytes, chat.file(chat.messages(login).last()["id"].asString))
    }

    @Test
    fun sourceDialogOpensOnlyWhenAsked() {
        openChat()
        activity.findViewById<View>(R.id.ru_brirolor_chat_btnAttach).performClick()
        waitUntil("sources") { ShadowDialog.getLatestDialog()?.isShowing == true }
        // Dismissed before recreate, so a dialog showing afterwards could only come from the
        // recreated view.
        ShadowDialog.getLatestDialog().dismiss()
        // the screen turns: the new view gets no dialog until it asks for one
        controller.recreate()
        // Runs the main-thread work posted during recreate before the dialog is checked.
        shadowOf(Looper.getMainLooper()).idle()
        // The latest dialog is still the dismissed one; the new view opens none by itself.
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
        activity.findViewById<View>(R.id.ru_brirolor_chat_btnAttach).performClick()
        // Tapping attach on the recreated view opens the source dialog again.
        waitUntil("sources again") { ShadowDialog.getLatestDialog()?.isShowing == true }
    }

    @Test
    fun attachCameraShot() {
        shadowOf(application).grantPermissions(Manifest.permission.CAMERA)
        openChat()
        activity.findViewById<View>(R.id.ru_brirolor_chat_btnAttach).performClick()
        waitUntil("sources") { ShadowDialog.getLatestDialog()?.isShowing == true }
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.ru_brirolor_chat_llAttachmentSourceCamera).performClick()
        val capture = shadowOf(activity).nextStartedActivityForResult.intent
        // the camera writes its shot where the FileProvider address points
        val output = capture.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)!!
        assertEquals("ru.brirolor.mercury.file_provider", output.authority)
        // The Uri path starts with a slash and is read as a path under filesDir: for /a/b.jpg,
        // substringAfter('/') gives a/b.jpg.
        File(application.filesDir, output.path!!.substringAfter('/')).writeBytes(
            File("src/main/res/drawable/ru_brirolor_chat_ic_send.png").readBytes())
        // A null data intent matches a camera that returns only RESULT_OK and writes to the output
        // Uri.
        shadowOf(activity).receiveResult(capture, Activity.RESULT_OK, null)

        // The attachment screen is present once a second fragment is added.
        waitUntil("attachment screen") { activity.supportFragmentManager.fragments.size == 2 }
        val screen = activity.supportFragmentManager.fragments.last().requireView()
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.ru_brirolor_chat_ivAttachmentImage).visibility)
        // A captured image opens with the send area visible, unlike an image opened from the list.
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.ru_brirolor_chat_flAttachmentMessageSend).visibility)
    }

    @Test
    fun downloadFileAndOpenIt() {
        openChat()
        // 3072 bytes is shown as 3 of the size unit (3072 / 1024); multiplying by 7 gives a byte
        // pattern unlike the upload test's.
        val bytes = ByteArray(3072) { (it * 7).toByte() }
        val id = chat.sendFile(login, "act.pdf", bytes)
        waitUntil("file message") { "Анна act.pdf 3 Кбайт" in rows() }
        val row = row("Анна act.pdf 3 Кбайт")
        // Before download the row shows the download icon.
        assertEquals(View.VISIBLE, row.findViewById<View>(R.id.ru_brirolor_chat_tvMessageFileDownloadIcon).visibility)
        // Tapping a row that is not yet downloaded starts the download.
        row.performClick()
        waitUntil("downloaded") { visible("Анна act.pdf 3 Кбайт", R.id.ru_brirolor_chat_tvMessageFileIcon) }
        // The download lands in ru_brirolor_chat_attachments under filesDir, named by message id
        // plus the original extension.
        assertArrayEquals(bytes, File(application.filesDir, "ru_brirolor_chat_attachments/$id.pdf").readBytes())

        // a downloaded document opens in another app, through the FileProvider
        assertEquals(listOf("Открыть", "Поделиться"), choose("Анна act.pdf 3 Кбайт", "Открыть"))
        // Starting the viewer happens asynchronously, so the test polls peek before taking the
        // intent.
        waitUntil("viewer") { shadowOf(activity).peekNextStartedActivity() != null }
        // The started intent wraps the view intent in EXTRA_INTENT, as a chooser does.
        val view = shadowOf(activity).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        // The document is exposed as a content Uri of the FileProvider, built from its authority
        // and the attachments path.
        assertEquals("content://ru.brirolor.mercury.file_provider/ru_brirolor_chat_attachments/$id.pdf", view.dataString)

        // a text document is shared under its registered type
        chat.sendFile(login, "act.odt", bytes)
        waitUntil("document") { "Анна act.odt 3 Кбайт" in rows() }
        row("Анна act.odt 3 Кбайт").performClick()
        waitUntil("document downloaded") { visible("Анна act.odt 3 Кбайт", R.id.ru_brirolor_chat_tvMessageFileIcon) }
        choose("Анна act.odt 3 Кбайт", "Поделиться")
        waitUntil("share") { shadowOf(activity).peekNextStartedActivity() != null }
        val share = shadowOf(activity).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        // The share intent's MIME type is the OpenDocument text type for the .odt extension.
        assertEquals("application/vnd.oasis.opendocument.text", share.type)
    }

    @Test
    fun openImage() {
        openChat()
        chat.sendFile(login, "photo.png", File("src/main/res/drawable/ru_brirolor_chat_ic_send.png").readBytes())
        // An image row's visible text is only its size, so rows are matched by that string.
        waitUntil("image message") { "1.3 Кбайт" in rows() }
        // The first tap downloads the image; the second, once the image view is visible, opens it.
        row("1.3 Кбайт").performClick()
        waitUntil("downloaded") { visible("1.3 Кбайт", R.id.ru_brirolor_chat_ivMessageImage) }
        row("1.3 Кбайт").performClick()

        // the attachment screen shows the image full size, to share, with no input
        waitUntil("image screen") { activity.supportFragmentManager.fragments.size == 2 }
        val screen = activity.supportFragmentManager.fragments.last().requireView()
        waitUntil("shown") { screen.findViewById<View>(R.id.ru_brirolor_chat_ivAttachmentImage).visibility == View.VISIBLE }
        // the sent picture (88 x 32 px) itself, scaled to the screen, and its thumbnail in the list
        val image = screen.findViewById<ImageView>(R.id.ru_brirolor_chat_ivAttachmentImage)
        waitUntil("picture") { image.drawable != null }
        assertEquals(View.GONE, screen.findViewById<View>(R.id.ru_brirolor_chat_ibAttachmentLoading).visibility)
        // 88 / 32 = 2.75; the drawable's own width-to-height ratio must be within 0.05 of this
        // after scaling.
        assertEquals(88f / 32, image.drawable.intrinsicWidth.toFloat() / image.drawable.intrinsicHeight, 0.05f)
        // The list row also holds a decoded bitmap as its thumbnail.
        assertTrue(row("1.3 Кбайт").findViewById<ImageView>(R.id.ru_brirolor_chat_ivMessageImage).drawable is BitmapDrawable)
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.ru_brirolor_chat_flAttachmentMessageShare).visibility)
        // Opened from the list, the screen offers share and hides the send area.
        assertEquals(View.GONE, screen.findViewById<View>(R.id.ru_brirolor_chat_flAttachmentMessageSend).visibility)
    }

    /** Types a text and taps send. */
    private fun send(text: String) {
        activity.findViewById<EditText>(R.id.ru_brirolor_chat_etMessage).setText(text)
        activity.findViewById<View>(R.id.ru_brirolor_chat_btnSend).performClick()
    }

    /** Taps a message, picks an item of its menu and returns the items the menu offered. */
    private fun choose(rowText: String, item: String): List<String> {
        // The previous popup is kept so the wait below accepts only a popup opened by this tap.
        val before = shadowOf(application).latestPopupWindow
        row(rowText).performClick()
        waitUntil("menu") { shadowOf(application).latestPopupWindow.let { it !== before && it.isShowing } }
        // The menu's ListView may sit inside wrappers, so listView searches the popup's view tree.
        val list = listView(shadowOf(application).latestPopupWindow.contentView)!!
        // Each adapter item is a MenuItem; its title is the text shown.
        val items = (0 until list.adapter.count).map { (list.adapter.getItem(it) as MenuItem).title.toString() }
        // Clicks the position of the requested title among the offered ones.
        list.performItemClick(null, items.indexOf(item), 0)
        return items
    }

    private fun delivered(rowText: String) = visible(rowText, R.id.ru_brirolor_chat_tvMessageDelivered)

    private fun failed(rowText: String) = visible(rowText, R.id.ru_brirolor_chat_ivMessageError)

    /**
     * False when the row is absent, the view is missing, or the view is not VISIBLE.
     */
    private fun visible(rowText: String, id: Int) =
        rowOrNull(rowText)?.findViewById<View>(id)?.visibility == View.VISIBLE

    /**
     * The error message lists every current row to show what was rendered instead.
     */
    private fun row(text: String) = rowOrNull(text) ?: error("no row \"$text\" in ${rows()}")

    /**
     * Only rows the RecyclerView currently has as children are searched; with repeated texts, the
     * last, newest match wins.
     */
    private fun rowOrNull(text: String): View? = messages().let { list ->
        (0 until list.childCount).map { list.getChildAt(it) }.lastOrNull { rowText(it) == text }
    }

    /** The texts of each row of the message list, as shown, less the times. */
    private fun rows(): List<String> = messages().let { list -> (0 until list.childCount).map { rowText(list.getChildAt(it)) } }

    private fun messages() = activity.findViewById<RecyclerView>(R.id.ru_brirolor_chat_rvMessages)

    /**
     * Each row's texts are joined with spaces, then any optional space plus hh:mm is removed:
     * "Номер 15 12:30" becomes "Номер 15".
     */
    private fun rowText(row: View) = texts(row).joinToString(" ").replace(Regex(" ?\\d\\d:\\d\\d"), "")

    /**
     * A hidden view hides its subtree, and empty TextViews are dropped, so rows compare only what
     * is visibly shown.
     */
    private fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOf(view.text.toString()).filter { it.isNotEmpty() }
        // Children are visited depth first, so texts keep their layout order.
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * Returns the first ListView found in a depth-first search, or null if there is none.
     */
    private fun listView(view: View): ListView? = when (view) {
        is ListView -> view
        is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { listView(view.getChildAt(it)) }
        else -> null
    }

    private fun text(id: Int) = activity.findViewById<TextView>(id).text.toString()

    private fun waitUntil(what: String, seconds: Long = 30, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + seconds * 1000
        while (true) {
            // Advances the main looper's clock by 20 ms so posted and delayed tasks, such as the 5
            // s sync, can run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            if (condition()) return
            // The deadline uses wall-clock time, not the looper's clock, so a stalled condition
            // fails after about 30 s by default.
            assertTrue("timed out waiting for $what", System.currentTimeMillis() < end)
            // The real sleep gives background threads, such as network and database work, time to
            // progress between polls.
            Thread.sleep(20)
        }
    }

    /** ChatManager.init() keeps the first scope of the process; each test has a chat of its own, and leaves none. */
    private fun resetChatScope() {
        val holder = ChatScopeHolder::class.java
        // The fields are declared on ChatScopeHolder and set on the ChatScope object; clearing
        // cachedInstance makes the next init build a new scope.
        holder.getDeclaredField("cachedInstance").apply { isAccessible = true }.set(ChatScope, null)
        // The constructor is private, so reflection opens it to build each test's scope from its
        // own config.
        val constructor = ChatScope::class.java.getDeclaredConstructor(ChatConfig::class.java).apply { isAccessible = true }
        // creator is replaced with a lambda that calls that constructor, so each init builds its
        // scope from the config passed in.
        holder.getDeclaredField("creator").apply { isAccessible = true }
            .set(ChatScope, { config: ChatConfig -> constructor.newInstance(config) })
    }
}
