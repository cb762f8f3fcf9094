package ru.brirolor.chat.presentation.chat

import android.net.Uri
import io.reactivex.Completable
import io.reactivex.disposables.Disposable
import moxy.InjectViewState
import ru.brirolor.chat.R
import ru.brirolor.chat.entity.ChatConnection
import ru.brirolor.chat.entity.ChatMessageFileMime
import ru.brirolor.chat.entity.ChatMessageInfo
import ru.brirolor.chat.entity.ChatTechnicianConnection
import ru.brirolor.chat.entity.ChatTechnicianTyping
import ru.brirolor.chat.extensions.ByteUnit
import ru.brirolor.chat.extensions.formatDay
import ru.brirolor.chat.extensions.observeOnUi
import ru.brirolor.chat.extensions.truncateTime
import ru.brirolor.chat.interactor.ChatCoordinator
import ru.brirolor.chat.network.ChatConnectivity
import ru.brirolor.chat.presentation.ChatScreen
import ru.brirolor.chat.presentation.base.BasePresenter
import ru.brirolor.chat.presentation.common.DataErrorHandler
import ru.brirolor.core.extensions.normalize
import java.util.Date
import java.util.concurrent.TimeUnit

@InjectViewState
internal class ChatPresenter(
    private val chatCoordinator: ChatCoordinator,
    private val dataErrorHandler: DataErrorHandler,
    private val chatConnectivity: ChatConnectivity,
    private val chatFileProvider: ChatFileProvider
) : BasePresenter<ChatView>() {

    /**
     * This is the normalized draft, null until the first setMessage. sendMessage acts on any
     * non-null value, and the send button is enabled only when the value is not empty.
     */
    private var message: String? = null
    /**
     * Keep this together with modifyMessageId. Edition and Replying both require an id, and None
     * means the id has been cleared.
     */
    private var modifyMode: ChatModifyMode = ChatModifyMode.None
    private var modifyMessageId: String? = null
    private var modifyMessageOrigin: String? = null

    /**
     * This set decides both whether a file is shown as an image and whether a tap opens it in the
     * attachment screen.
     */
    private val supportedImageMimeTypes = setOf(
        ChatMessageFileMime.ImageGif,
        ChatMessageFileMime.ImagePng,
        ChatMessageFileMime.ImageJpeg
    )

    /**
     * This runs once per presenter, not on each view attach. The observers subscribe before the
     * chat is started, so no answer of the service is missed.
     */
    init {
        startEventObservers()
        startConnectionObservers()
        startChat()
    }

    /**
     * Connectivity monitoring runs only while a view is attached. The chat observers from init
     * stay subscribed across detach and reattach.
     */
    override fun attachView(view: ChatView?) {
        super.attachView(view)
        chatConnectivity.start()
    }

    override fun detachView(view: ChatView?) {
        super.detachView(view)
        chatConnectivity.stop()
    }

    /**
     * groupBy keeps keys in order of first appearance and keeps message order within each day.
     * Messages on days A, A, B give [Day A, m1, m2, Day B, m3]. Messages on days A, B, A give [Day
     * A, m1, m3, Day B, m2], so same-day messages are merged even when they are not adjacent. An
     * empty list gives no items.
     */
    private fun createChatEntityItems(messages: List<ChatMessageInfo>): List<ChatEntityModel> {
        // Группируем сообщения по дате
        val dateMessages = messages.groupBy { it.date.truncateTime() }
        // Берем дату, сообщения и создаем разделители дней
        return dateMessages.flatMap { (date, datedMessages) ->
            listOf(ChatEntityModel.Day(date.formatDay())) + datedMessages.map { createChatMessageItem(it) }
        }
    }

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        // Устанавливаем начальный статус плеера загрузки, отключаем кнопку отправки, отключаем кнопку скроллера
        viewState.setLoading(true)
        viewState.setSendingAvailable(false)
        viewState.setModifyActionAvailable(false)
        viewState.setChatScrollerAvailable(false)
    }

    /** Метод предназначен обработки событий установки сообщения для отправки */
    fun setMessage(text: String) {
        // Нормализуем сообщение
        message = text.normalize()
        // Активируем/деактивируем отправку
        viewState.setSendingAvailable(message?.isNotEmpty() ?: false)
    }

    /** Метод предназначен для обработки событий отправки сообщения */
    fun sendMessage() {
        // Берем имеющееся сообщение для отправки и выбираем действие в зависимости от типа
        message?.let { messageText ->
            // Выбираем тип отправки сообщения в зависимости от выбранного действия над сообщением
            when (modifyMode) {
                ChatModifyMode.None -> sendSimpleMessage(messageText)
                // Both branches use the id with !!. They rely on modifyMessageId being set
                // whenever modifyMode is not None. startEditMessage and startReplyMessage set the
                // two together, and cancelModifyAction and the send completions clear them
                // together.
                ChatModifyMode.Edition -> sendEditedMessage(messageText, modifyMessageId!!)
                ChatModifyMode.Replying -> sendRepliedMessage(messageText, modifyMessageId!!)
            }
                .subscribe(
                    {},
                    { viewState.showMessage(R.string.ru_brirolor_chat_error_network_disconnected) }
                ).disposeLater()
        }
    }

    /** Метод предназначен для обработки событий выбора сообщения */
    fun selectMessage(message: ChatEntityModel.Message, anchor: Any) {
        when (message) {
            is ChatEntityModel.Text -> selectTextMessage(message.id, anchor)
            is ChatEntityModel.File -> selectFileMessage(message.id, message.isLoading, anchor)
        }
    }

    /** Метод предназначен для обработки событий редактирования сообщений */
    fun startEditMessage(id: String) {
        // The message is fetched asynchronously. The mode changes only after the fetch succeeds on
        // the UI thread. If the fetch fails, nothing changes and no message is shown.
        processChatMessage(id) { message ->
            modifyMode = ChatModifyMode.Edition
            modifyMessageId = message.id
            // This saves the draft typed before editing began, because the next line overwrites
            // the input with the edited message's text. cancelModifyAction puts the draft back.
            modifyMessageOrigin = this.message
            viewState.setMessageText(message.text)
            // The edit label is fixed text, while a reply is labelled with the quoted author's
            // name.
            viewState.setModifyActionData(title = "Редактирование", content = message.text)
            viewState.setModifyActionAvailable(true)
            viewState.scrollChatBottom(ChatScrollStrategy.BottomAnimatedSnap)
        }
    }

    /** Метод предназначен для обработки событий ответа на сообщение */
    fun startReplyMessage(id: String) {
        processChatMessage(id) { message ->
            modifyMode = ChatModifyMode.Replying
            modifyMessageId = message.id
            // Replying leaves the input untouched, so on cancel the current text is kept rather
            // than this saved copy.
            modifyMessageOrigin = this.message
            viewState.setModifyActionData(title = message.user, content = message.text)
            viewState.setModifyActionAvailable(true)
            viewState.scrollChatBottom(ChatScrollStrategy.BottomAnimatedSnap)
        }
    }

    /** Метод предназначен для обработки событий перехода к сообщению */
    fun startOpenMessage(id: String) {
        // Получаем сообщение, если оно содержит файл, а его можно открыть
        processChatMessage(id) { message ->
            message.messageFile?.let { file ->
                file.path?.let {
                    // Выполняем открытие, если путь к файлу известен
                    viewState.navigateScreen(
                        ChatScreen.OpenFile,
                        ChatFileShare(R.string.ru_brirolor_chat_message_attachment_open, it, file.mime)
                    )
                }
            }
        }
    }

    /** Метод предназначен для обработки событий поделиться сообщением */
    fun startShareMessage(id: String) {
        // Если у сообщения нет загруженного файла, делимся текстом
        processChatMessage(id) { message ->
            if (message.messageFile?.path == null) {
                viewState.navigateScreen(ChatScreen.ShareText, message.text)
            }
            // Иначе делимся загруженным файлом
            else {
                // The path was checked for null just above, so the !! here relies on that check.
                viewState.navigateScreen(
                    ChatScreen.ShareFile,
                    ChatFileShare(
                        R.string.ru_brirolor_chat_message_attachment_share,
                        message.messageFile.path!!,
                        message.messageFile.mime
                    )
                )
            }
        }
    }

    /** Метод предназначен для обработки событий повторной отправки сообщения */
    fun startResendMessage(id: String) {
        // Повторно отправляем сообщение
        chatCoordinator.retrySendMessage(id)
            .observeOnUi()
            .subscribe(
                { viewState.resendChatMessage(id) },
                { dataErrorHandler.handle(it) }
            ).disposeLater()
    }

    /** Метод предназначен для обработки событий отмены отправки сообщения */
    fun startCancelMessage(id: String) {
        // Удаляем сообщение
        chatCoordinator.deleteMessage(id)
            .observeOnUi()
            .subscribe(
                { viewState.deleteChatMessage(id) },
                { dataErrorHandler.handle(it) }
            ).disposeLater()
    }

    /** Метод предназначен для отмены событий действия с сообщением */
    fun cancelModifyAction() {
        // Подставляем исходное сообщение
        val currentText = when (modifyMode) {
            // Cancelling an edit brings back the draft from before the edit. Cancelling a reply
            // keeps whatever is typed now. With no action active, the input is cleared.
            ChatModifyMode.Edition -> modifyMessageOrigin.orEmpty()
            ChatModifyMode.Replying -> message.orEmpty()
            ChatModifyMode.None -> ""
        }
        // Устанавливаем новый режим, убираем идентификатор изменения, убираем исходное сообщение
        modifyMode = ChatModifyMode.None
        modifyMessageId = null
        modifyMessageOrigin = null
        // Устанавливаем исходный текст и отключаем действие
        viewState.setMessageText(currentText)
        viewState.setModifyActionAvailable(false)
    }

    /** Метод предназначен для установки события скроллирования на самый низ */
    fun scrollChatBottom() {
        viewState.scrollChatBottom(ChatScrollStrategy.Bottom)
    }

    /** Метод предназначен для обработки прохождения скроллером порогового значения */
    fun scrollThresholdPassed(direction: ChatScrollDirection) {
        // Directions other than Top and Bottom leave the scroller unchanged.
        when (direction) {
            // Если данные по направлению наверх, то показываем кнопку скроллера
            ChatScrollDirection.Top -> viewState.setChatScrollerAvailable(true)
            // Если данные по направлению вниз, то убираем кнопку вниз и убираем подсветку с нее
            ChatScrollDirection.Bottom -> {
                viewState.setChatScrollerAvailable(false)
                viewState.setChatScrollerHighlighted(false)
            }
            // Игнорируем остальные варианты
            else -> Unit
        }
    }

    fun selectFile() {
        // Показываем диалог выбора источника файла
        viewState.openSourceSelectionDialog()
    }

    fun onFileSelectionSucceed(fileUri: Uri) {
        val fileData = chatFileProvider.getFileData(fileUri)
        // A null result gets the same message as onFileSelectionFailed.
        if (fileData != null) {
            // Проверяем, не превышает ли файл по размеру максимально допустимое значение
            val fileSize = ByteUnit.ofBytes(fileData.file.length())
            // The comparison is strict, so a file of exactly MAX_ATTACHMENT_SIZE is rejected.
            if (fileSize < MAX_ATTACHMENT_SIZE) {
                viewState.navigateScreen(
                    ChatScreen.Attachment, ChatFileContext(
                        isViewMode = false,
                        attachmentPath = fileData.file.toURI(),
                        attachmentDate = Date(),
                        attachmentName = fileData.name,
                        attachmentMime = ChatMessageFileMime.fromFile(fileData.file),
                        attachmentSizeBytes = fileData.file.length()
                    )
                )
            }
            // Показываем ошибку размера файла
            else {
                // The limit is shown in the message in its formatted form.
                viewState.showMessage(
                    R.string.ru_brirolor_chat_error_file_pick_size_exceed,
                    arrayOf<Any?>(MAX_ATTACHMENT_SIZE.format())
                )
            }
        }
        // Оповещаем о ошибке выбора файла
        else {
            viewState.showMessage(R.string.ru_brirolor_chat_error_file_pick)
        }
    }

    fun onFileSelectionFailed() {
        viewState.showMessage(R.string.ru_brirolor_chat_error_file_pick)
    }

    /** Метод предназначен для запуска чата */
    private fun startChat() {
        // Стартуем чат
        chatCoordinator.start()
    }

    /** Метод предназначен для установки обсерверов событий чата */
    private fun startEventObservers() {
        // Устанавливаем обсервер событий ошибок
        createErrorObserver().disposeLater()
        // Устанавливаем обсервер событий набора сообщения технической поддержкой
        createTypingObserver().disposeLater()
        // Устанавливаем обсервер событий старта чата
        createStartedObserver().disposeLater()
        // Устанавливаем обсервер событий сообщений в чате(новые, обновленные, статусы)
        createMessagesObserver().disposeLater()
        // Устанавливаем обсервер событий изменения статуса тикета
        createIssueCloseObserver().disposeLater()
        // Устанавливаем обсервер событий подключения тех. поддержки
        createTechnicianConnectionObserver().disposeLater()
        // Устанавливаем обсервер событий окончания синхронизации сообщений
        createMessagesSynchronizationObserver().disposeLater()
    }

    private fun startConnectionObservers() {
        // Устанавливаем обсервер событий состояния соединения
        createConnectionStateObserver().disposeLater()
        // Устанавливаем обсервер событий открытия соединения
        createConnectionOpenedObserver().disposeLater()
    }

    /** Метод предназначен для установки обсервера старта чата */
    private fun createStartedObserver(): Disposable {
        // The mapping runs before observeOnUi, so grouping and formatting happen off the UI
        // thread. Only the ready list is delivered to the view.
        return chatCoordinator.observeStarted()
            .map { createChatEntityItems(it) }
            .observeOnUi()
            .subscribe({ handleStartedReceived(it) }, { dataErrorHandler.handle(it, viewState::showMessage) })
    }

    /** Метод предназначен для установки обсервера событий типинга поддержки */
    private fun createTypingObserver(): Disposable {
        // Обрабатываем события установки состояния типинга поддержки
        return chatCoordinator.observeTyping()
            .observeOnUi()
            .subscribe({ handleTypingChanged(it) }, { dataErrorHandler.handle(it, viewState::showMessage) })
    }

    /** Метод предназначен для установки обсервера ошибок чата */
    private fun createErrorObserver(): Disposable {
        // Обрабатываем события получения ошибок чата. Из ошибок за каждые 3 секунды пропускаем только первую,
        // остальные отбрасываем при помощи оператора "throttleFirst".
        return chatCoordinator.observeErrors()
            .throttleFirst(3, TimeUnit.SECONDS)
            .observeOnUi()
            .subscribe({ dataErrorHandler.handleChatError(it, viewState::showMessage) },
                { dataErrorHandler.handle(it, viewState::showMessage) })
    }

    /** Метод предназначен для создания обсервера сообщений в чате (новые/обновленные/статусы) */
    private fun createMessagesObserver(): Disposable {
        return chatCoordinator.observeMessages()
            .observeOnUi()
            .subscribe({ handleMessageReceived(it) }, { dataErrorHandler.handle(it, viewState::showMessage) })
    }

    /** Метод предназначен для создания обсервера сообщения об окончании синхронизации */
    private fun createMessagesSynchronizationObserver(): Disposable {
        // There is no observeOnUi here, and success is ignored. The subscription is kept only so
        // errors reach the handler, which shows no message for them.
        return chatCoordinator.observeMessagesSynchronization()
            .subscribe({}, { dataErrorHandler.handle(it) })
    }

    /** Метод предназначен для создания обсервера изменений статуса тикета */
    private fun createIssueCloseObserver(): Disposable {
        // Close events are ignored. Only errors from this stream reach the view.
        return chatCoordinator.observeIssueClose()
            .observeOnUi()
            .subscribe({}, { dataErrorHandler.handle(it, viewState::showMessage) })
    }

    /** Метод предназначен для создания обсервера изменений состояния подключения технической поддержки */
    private fun createTechnicianConnectionObserver(): Disposable {
        return chatCoordinator.observeTechnicianConnections()
            .map { createChatConnectionItem(it) }
            .observeOnUi()
            .subscribe({
                viewState.addChatConnection(it)
                // Each technician connection change adds a new row rather than updating an earlier
                // one.
                viewState.scrollChatBottom(ChatScrollStrategy.BottomAnimatedSnap)
            }, { dataErrorHandler.handle(it, viewState::showMessage) })
    }

    /** Метод предназначен для создания обсервера подключения */
    private fun createConnectionStateObserver(): Disposable {
        return chatCoordinator.observeConnectionChanges()
            .observeOnUi()
            .subscribe({ handleConnectionChanged(it) }, { dataErrorHandler.handle(it, viewState::showMessage) })
    }

    /** Метод предназначен для создания обсервера открытия подключения */
    private fun createConnectionOpenedObserver(): Disposable {
        // Each time the connection opens, the chat is started again. There is no observeOnUi here,
        // so this callback runs on the emitting thread and must not touch the view. Scarlet reports the open
        // socket a moment before it takes messages, so a refused start is tried again.
        return chatCoordinator.observeConnectionOpened()
            .concatMapCompletable {
                Completable.fromCallable { check(chatCoordinator.start()) }
                    .retryWhen { it.take(20).delay(100, TimeUnit.MILLISECONDS) }
            }
            .subscribe({}, { dataErrorHandler.handle(it, viewState::showMessage) })
    }

    /** Метод предназначен для обработки полученных сообщений при старте */
    private fun handleStartedReceived(messages: List<ChatEntityModel>) {
        // При получении сообщений при старте чата, убираем плеер загрузки и отображаем весь список сообщений
        viewState.setLoading(false)
        // The whole list is replaced, so a repeated start, such as after a reconnect, shows the
        // fresh list rather than appending to the old one.
        viewState.updateChatEntities(messages)
        viewState.scrollChatBottom(ChatScrollStrategy.BottomInitial)
    }

    /** Метод предназначен для обработки полученного сообщения */
    private fun handleMessageReceived(message: ChatMessageInfo) {
        // Получаем элемент из сообщения и выбираем действие в зависимости от его типа
        when (val messageItem = createChatMessageItem(message)) {
            // Если сообщение содержит ошибку, то помечаем, что сообщение имеет ошибку
            is ChatEntityModel.Text -> {
                when {
                    // The error check comes first. A message that is both edited and failed is
                    // only marked as an error. A message that is neither is treated as new.
                    messageItem.isError -> viewState.markChatMessageError(messageItem.id)
                    messageItem.isEdited -> viewState.editChatMessage(messageItem)
                    else -> {
                        // В остальных случаях создаем новое сообщение, активируем кнопку вниз
                        viewState.addChatMessage(messageItem)
                        viewState.scrollChatBottom(ChatScrollStrategy.BottomAnimatedSnap)
                        // The highlight is cleared only in scrollThresholdPassed when the bottom
                        // threshold is passed.
                        viewState.setChatScrollerHighlighted(true)
                    }
                }
            }
            is ChatEntityModel.File -> {
                // Если сообщение является файловым, то тоже только создаем новое
                viewState.addChatMessage(messageItem)
                viewState.scrollChatBottom(ChatScrollStrategy.BottomAnimatedSnap)
                viewState.setChatScrollerHighlighted(true)
            }
        }
    }

    /** Метод предназначен для обработки событий изменений состояния типинга технической поддержки */
    private fun handleTypingChanged(typing: ChatTechnicianTyping) {
        // When typing stops, the status is set to the opened state whatever it was before.
        if (typing.isTyping) {
            // Если имени нет, то показываем общее сообщение
            if (typing.name.isEmpty()) {
                // Only an empty name gets the default text. A name of spaces is shown as it is.
                viewState.setScreenStatus(R.string.ru_brirolor_chat_technician_typing_default)
            }
            // Если имя есть, показываем сообщение с именем
            else {
                viewState.setScreenStatus(R.string.ru_brirolor_chat_technician_typing, typing.name)
            }
        } else {
            viewState.setScreenStatus(R.string.ru_brirolor_chat_connection_opened)
        }
    }

    /** Метод предназначен для обработки событий изменения состояния подключения */
    private fun handleConnectionChanged(connection: ChatConnection) {
        // The when has no else, so adding a ChatConnection value fails compilation until it is
        // mapped here.
        viewState.setScreenStatus(
            when (connection) {
                ChatConnection.Closing -> R.string.ru_brirolor_chat_connection_closing
                ChatConnection.Opened -> R.string.ru_brirolor_chat_connection_opened
                ChatConnection.Closed -> R.string.ru_brirolor_chat_connection_closed
            }
        )
    }

    /** Метод предназначен для обработки событий выбора текстового сообщения */
    private fun selectTextMessage(messageId: String, anchor: Any?) {
        // Получаем сообщение и выбираем доступное действие
        processChatMessage(messageId) {
            // Проверяем, доступно ли действие над сообщением
            if (chatCoordinator.issueId == it.issueId) {
                // Message actions beyond the simple set are offered only for messages of the
                // chat's current issue.
                when {
                    // Если сообщение содержит ошибку, то показываем действия ошибки
                    it.isError -> viewState.showChatMessageOptions(messageId, OPTIONS_ERROR, anchor)
                    // Если сообщение доставлено, то для собственного сообщения показываем расширенные действия
                    // доставки, иначе обычные действия доставки
                    it.isDelivered -> {
                        // Delivered messages of the user's own get the extended set, and others
                        // get the plain delivered set.
                        if (it.isPersonal) viewState.showChatMessageOptions(
                            messageId,
                            OPTIONS_DELIVERED_PERSONAL,
                            anchor
                        )
                        else viewState.showChatMessageOptions(messageId, OPTIONS_DELIVERED, anchor)
                    }
                    // Иначе еще не доставлено сообщение, поэтому нельзя с ним что-то делать
                    else -> viewState.showChatMessageOptions(messageId, OPTIONS_SIMPLE, anchor)
                }
            }
            // Если сообщение относится к другому обращению, то показываем только простые действия
            else {
                viewState.showChatMessageOptions(messageId, OPTIONS_SIMPLE, anchor)
            }
        }
    }

    /** Метод предназначен для обработки событий выбора файлового сообщения */
    private fun selectFileMessage(messageId: String, isLoading: Boolean, anchor: Any?) {
        // Получаем сообщение и выбираем доступное действие
        when (isLoading) {
            // Taps on a file that is still downloading are ignored, so no second download starts
            // for it.
            true -> Unit
            else -> {
                processChatMessage(messageId) {
                    // Если сообщение содержит файл
                    it.messageFile?.let { file ->
                        when {
                            // Если у файла нет пути, то запускаем его загрузку
                            file.path == null -> {
                                // The message shows as loading from subscription until the
                                // download ends either way. On success it gets a path, so the next
                                // tap opens or offers it instead of downloading.
                                startDownloadMessage(messageId, file.name)
                            }
                            // Если у файла есть путь, и формат поддерживает показ, то пробуем открыть его
                            supportedImageMimeTypes.contains(file.mime) -> {
                                // isViewMode is true here for a file already in a message. It is false
                                // in onFileSelectionSucceed for a newly picked file.
                                viewState.navigateScreen(
                                    ChatScreen.Attachment,
                                    ChatFileContext(
                                        isViewMode = true,
                                        attachmentPath = file.path,
                                        attachmentDate = it.date,
                                        attachmentName = file.name,
                                        attachmentMime = file.mime,
                                        attachmentSizeBytes = file.size.bytes
                                    )
                                )
                            }
                            // Во всех иных случаях показываем системные действие
                            else -> viewState.showChatMessageOptions(messageId, OPTIONS_SYSTEM, anchor)
                        }
                    }
                }
            }
        }
    }

    /** Метод предназначен для отправки простого сообщения */
    private fun sendSimpleMessage(text: String): Completable {
        // The input is cleared only on success. On failure the text stays so it can be sent again.
        return chatCoordinator.sendMessage(text).observeOnUi().doOnComplete { viewState.setMessageText("") }
    }

    /** Метод предназначен для отправки сообщения редактирования */
    private fun sendEditedMessage(text: String, messageId: String): Completable {
        // Указываем, что действие с сообщением отключено, убираем текстовый блок и устанавливаем исходное состояние
        return chatCoordinator.sendEditedMessage(text, messageId).observeOnUi().doOnComplete {
            // This runs only when the send completes. If the send fails, the mode and id stay, so
            // the next send targets the same message again. The error is shown by the subscriber
            // in sendMessage.
            modifyMode = ChatModifyMode.None
            modifyMessageId = null
            viewState.setMessageText("")
            viewState.setModifyActionAvailable(false)
        }
    }

    /** Метод предназначен для отправки сообщения ответа на сообщение */
    private fun sendRepliedMessage(text: String, messageId: String): Completable {
        // Указываем, что действие с сообщением отключено, убираем текстовый блок и устанавливаем исходное состояние
        return chatCoordinator.sendRepliedMessage(text, messageId).observeOnUi().doOnComplete {
            modifyMode = ChatModifyMode.None
            modifyMessageId = null
            viewState.setMessageText("")
            viewState.setModifyActionAvailable(false)
        }
    }

    /** Метод предназначен для загрузки файла сообщения по идентификатору */
    private fun startDownloadMessage(id: String, fileName: String) {
        // Запускаем загрузку файла сообщения
        chatCoordinator.getMessageFile(id, fileName)
            .observeOnUi()
            // Показываем процесс загрузки
            .doOnSubscribe { viewState.setChatMessageLoading(id, true) }
            .doAfterTerminate { viewState.setChatMessageLoading(id, false) }
            // В случае успешной загрузки файла устанавливаем сообщению путь к нему
            .subscribe({ file -> viewState.setChatMessageFilePath(id, file.toURI()) },
                // Если загрузка не удалась, показываем ошибку
                { dataErrorHandler.handle(it, viewState::showMessage) })
            .disposeLater()
    }

    /** Метод предназначен для обработки событий получения сообщения по его идентификатору */
    private fun processChatMessage(messageId: String, processing: (ChatMessageInfo) -> Unit) {
        // Запускаем получение сообщения по его идентификатору
        chatCoordinator.getMessage(messageId)
            .observeOnUi()
            .subscribe({ processing.invoke(it) }, { dataErrorHandler.handle(it) }).disposeLater()
    }

    /** Метод предназначен для превращения информационной модели сообщения в модель элемента */
    private fun createChatMessageItem(message: ChatMessageInfo): ChatEntityModel.Message {
        // A file is typed as an image only when its mime type is in supportedImageMimeTypes. Every
        // other file is a document.
        val (fileType, file) = if (message.messageFile != null) {
            // Обозначаем тип файла в сообщении
            val fileType =
                if (supportedImageMimeTypes.contains(message.messageFile.mime)) ChatFileType.Image
                else ChatFileType.Document
            // Возвращаем тип файла и само сообщение
            fileType to message.messageFile
        } else {
            // With no file, fileType stays null, and the message is built as text below.
            null to null
        }
        // Если тип файла не нашелся, то создаем текстовое сообщение, иначе файловое
        val messageEntity = if (fileType == null) {
            // isEdited is true whenever messageEdit is present. Quote fields are empty strings
            // when there is no reply.
            ChatEntityModel.Text(
                id = message.id,
                date = message.date,
                text = message.text,
                user = message.user,
                repliedUser = message.messageReply?.messageUser.orEmpty(),
                repliedText = message.messageReply?.messageText.orEmpty(),
                isError = message.isError,
                isEdited = message.messageEdit != null,
                isPersonal = message.isPersonal,
                isDelivered = message.isDelivered
            )
        } else {
            // isLoading always starts false. Download progress is set on the view separately
            // through setChatMessageLoading.
            ChatEntityModel.File(
                id = message.id,
                date = message.date,
                user = message.user,
                filePath = file!!.path,
                fileName = file.name,
                fileSize = file.size.format(),
                fileType = fileType,
                isLoading = false,
                isPersonal = message.isPersonal,
                isDelivered = message.isDelivered
            )
        }
        return messageEntity
    }

    /** Метод предназначен для создания элемента подключения технической поддержки */
    private fun createChatConnectionItem(connection: ChatTechnicianConnection): ChatEntityModel.Connection {
        return ChatEntityModel.Connection(
            isConnected = connection.isConnected,
            isConnecting = connection.isConnecting,
            technicianName = connection.technicianName
        )
    }

    companion object {

        /**
         * This limit is compared strictly in onFileSelectionSucceed and also shown to the user
         * when a file is too large.
         */
        private val MAX_ATTACHMENT_SIZE = ByteUnit.ofMegaBytes(50)

        // Наборы действий над сообщением
        private const val OPTIONS_SIMPLE = 4
        /**
         * These option sets are passed unchanged to showChatMessageOptions, and the view decides
         * which actions each one offers.
         */
        private const val OPTIONS_SYSTEM = 6
        private const val OPTIONS_DELIVERED = 12
        private const val OPTIONS_DELIVERED_PERSONAL = 13
        private const val OPTIONS_ERROR = 48
    }
}
