/*
 * Drives a screen that either previews a chat attachment or prepares one for sending with optional
 * text. On first attach, the context picks view mode or sending mode, and sending mode then
 * chooses an image or a document layout by MIME. setMessage stores the normalized text and toggles
 * the send button. sendMessage sends the text first, then the file through the issue waiter,
 * showing loading meanwhile and navigating back on success. Sending is allowed once an issue
 * exists or the text is non-empty.
 */
package ru.brirolor.chat.presentation.chat

import java.util.concurrent.TimeUnit

import moxy.InjectViewState

import ru.brirolor.chat.R
import ru.brirolor.chat.entity.ChatMessageFileMime
import ru.brirolor.chat.extensions.ByteUnit
import ru.brirolor.chat.extensions.format
import ru.brirolor.chat.extensions.observeOnUi
import ru.brirolor.chat.interactor.ChatCoordinator
import ru.brirolor.chat.interactor.ChatIssueWaiter
import ru.brirolor.chat.presentation.ChatScreen
import ru.brirolor.chat.presentation.base.BasePresenter
import ru.brirolor.chat.presentation.common.DataErrorHandler
import ru.brirolor.core.extensions.normalize

@InjectViewState
internal class ChatFilePresenter(
    private val context: ChatFileContext,
    private val chatCoordinator: ChatCoordinator,
    private val chatIssueWaiter: ChatIssueWaiter,
    private val dataErrorHandler: DataErrorHandler,
) : BasePresenter<ChatFileView>() {

    /**
     * Normalized text from setMessage; it stays null until the first call and is treated as empty
     * by sendMessage.
     */
    private var message: String? = null
    /**
     * Computed once at construction, so later changes to the coordinator's issue id are not seen
     * by this presenter.
     */
    private val isIssueCreated = chatCoordinator.issueId.isNotEmpty()

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()

        when (context.isViewMode) {
            true -> showAttachmentView(context)
            false -> showAttachmentSendingView(context)
        }
    }

    fun sendMessage() {
        val message = this.message.orEmpty()
        // Mirrors the send-button rule in setMessage: with no issue yet, there must be some text
        // to send.
        if (message.isEmpty() && !isIssueCreated) return

        // The file send is passed as a block to a waiter built with a 10-second limit, so it runs
        // only when the operation below is subscribed.
        val awaitOperation = chatIssueWaiter.createWaiter(10, TimeUnit.SECONDS) {
            chatCoordinator.sendFileMessage(
                context.attachmentPath,
                context.attachmentName,
                context.attachmentMime,
            )
        }

        // With text, andThen starts the file operation only after the text send completes, so the
        // text goes out before the file; without text, only the file is sent.
        val operation = when {
            message.isNotEmpty() -> chatCoordinator.sendMessage(message).andThen(awaitOperation)
            else -> awaitOperation
        }

        // Loading is set on subscribe and cleared by doOnTerminate on both success and error;
        // errors go to the upload error handler, which can show a toast.
        operation
            .observeOnUi()
            .doOnSubscribe { viewState.setLoading(true) }
            .doOnTerminate { viewState.setLoading(false) }
            .subscribe(
                { viewState.navigateBack() },
                { error -> dataErrorHandler.handleFileUpload(error, viewState::showToast) }
            )
            .disposeLater()
    }

    fun setMessage(text: String) {
        this.message = text.normalize()
        // Enabled when an issue already exists or the normalized text is non-empty; a null result
        // counts as empty.
        viewState.setSendingAvailable(isIssueCreated || this.message?.isNotEmpty() == true)
    }

    fun startShareAttachment() {
        val share = ChatFileShare(
            R.string.ru_brirolor_chat_message_attachment_share,
            context.attachmentPath,
            context.attachmentMime,
        )

        viewState.navigateScreen(ChatScreen.ShareFile, share)
    }

    /**
     * View mode always uses the image preview whatever the MIME, turns sharing on and hides the
     * message input.
     */
    private fun showAttachmentView(context: ChatFileContext) {
        viewState.showImageAttachment(context.attachmentPath)
        viewState.setAttachmentDate(context.attachmentDate.format())
        viewState.setAttachmentShareAvailable(true)
        viewState.setAttachmentMessageAvailable(false)
    }

    private fun showAttachmentSendingView(context: ChatFileContext) {
        // JPEG, PNG and GIF get the image preview; every other MIME value falls through to the
        // document layout.
        when (context.attachmentMime) {
            ChatMessageFileMime.ImageJpeg -> showImageSendingView(context)
            ChatMessageFileMime.ImagePng -> showImageSendingView(context)
            ChatMessageFileMime.ImageGif -> showImageSendingView(context)
            else -> showDocumentSendingView(context)
        }
    }

    private fun showImageSendingView(context: ChatFileContext) {
        viewState.showImageAttachment(context.attachmentPath)
        viewState.setSendingAvailable(isIssueCreated)
        viewState.setAttachmentDate(context.attachmentDate.format())
        viewState.setAttachmentShareAvailable(false)
        viewState.setAttachmentMessageAvailable(true)
    }

    private fun showDocumentSendingView(context: ChatFileContext) {
        // The raw byte count is wrapped in ByteUnit so the view gets a formatted size string.
        val size = ByteUnit.ofBytes(context.attachmentSizeBytes)
        viewState.setSendingAvailable(isIssueCreated)
        viewState.showFileAttachment(context.attachmentName, size.format())
        viewState.setAttachmentShareAvailable(false)
        viewState.setAttachmentMessageAvailable(true)
    }
}
