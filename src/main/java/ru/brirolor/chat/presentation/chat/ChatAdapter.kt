/*
 * Keeps the ordered list of chat rows (day headers, text and file messages, connection states)
 * that a RecyclerView shows, and maps each row to one of eight row layouts. Callers change the
 * list only through the mutator methods. Each one finds a row by id, swaps in an updated copy or
 * inserts or removes a row, and then sends the matching notify call so only that position redraws.
 * getItemViewType picks a numeric type from the row's class and flags, onCreateViewHolder inflates
 * the layout for that type, and onBindViewHolder casts the row to the class its holder expects.
 * Clicks on message rows go to the constructor's listener.
 */
package ru.brirolor.chat.presentation.chat

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.squareup.picasso.Picasso

import java.net.URI

import ru.brirolor.chat.R
import ru.brirolor.chat.extensions.formatDay
import ru.brirolor.chat.extensions.formatTime
import ru.brirolor.chat.extensions.truncateTime
import ru.brirolor.chat.presentation.common.CornersTransformation
import ru.brirolor.chat.presentation.common.CornersTransformation.CornerType
import ru.brirolor.chat.presentation.extensions.invisibility
import ru.brirolor.chat.presentation.extensions.visibility

internal class ChatAdapter(
    private val listener: (ChatEntityModel.Message, View) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * The list index of each row is its adapter position, so every change below is followed by a
     * notify call for the same index; skipping one would leave the RecyclerView out of step with
     * the list.
     */
    private val entities: MutableList<ChatEntityModel> = mutableListOf()

    /**
     * Updates a delivered message that is already listed, or appends the message otherwise; a
     * message that is not delivered is always appended, even if its id is already present.
     */
    fun addMessage(newMessage: ChatEntityModel.Message) {
        // try to find message in old entities
        var indexFoundEntity = -1
        if (newMessage.isDelivered) {
            // Only the first match is updated if two rows share an id.
            val indexOldEntity = entities.indexOfFirst {
                it is ChatEntityModel.Message && it.id == newMessage.id
            }
            if (indexOldEntity >= 0) {
                indexFoundEntity = indexOldEntity
                // if message already exists just update it
                val oldMessage = entities[indexOldEntity]
                // Keeps everything but the date and delivery flag from the listed row; the Text
                // branch also clears isError, so a resent message that later arrives as delivered
                // loses its error mark. Any other Message subtype stops with an Error.
                val message = when (oldMessage) {
                    is ChatEntityModel.Text -> oldMessage.copy(
                        date = newMessage.date,
                        isError = false,
                        isDelivered = true
                    )
                    is ChatEntityModel.File -> oldMessage.copy(
                        date = newMessage.date,
                        isDelivered = true
                    )
                    else -> throw Error("Unexpected entity type")
                }
                entities[indexOldEntity] = message
                notifyItemChanged(indexOldEntity)
            }
        }
        // not found - adds message
        if (indexFoundEntity < 0) {
            // if the first message add date item
            if (entities.isEmpty()) {
                val date = newMessage.date.truncateTime()
                val dateEntity = ChatEntityModel.Day(date.formatDay())
                val indexDateEntity = 0
                entities.add(indexDateEntity, dateEntity)
                notifyItemInserted(indexDateEntity)
            }
            // Appending at size keeps messages in arrival order; with a header just added, the
            // first message lands at index 1.
            val indexNewEntity = entities.size
            entities.add(indexNewEntity, newMessage)
            notifyItemInserted(indexNewEntity)
        }
    }

    /**
     * Replaces date, text, edited and delivered flags from newMessage but keeps the listed row's
     * user, reply fields, error flag and isPersonal; an unknown id is ignored.
     */
    fun editMessage(newMessage: ChatEntityModel.Text) {
        val indexEntity = entities.indexOfFirst {
            it is ChatEntityModel.Text && it.id == newMessage.id
        }
        if (indexEntity >= 0) {
            val oldMessage = entities[indexEntity] as ChatEntityModel.Text
            val message = oldMessage.copy(
                date = newMessage.date,
                text = newMessage.text,
                isEdited = newMessage.isEdited,
                isDelivered = newMessage.isDelivered
            )
            entities[indexEntity] = message
            notifyItemChanged(indexEntity)
        }
    }

    /**
     * Removes the first message with this id, of any Message subtype; day headers and connection
     * rows are never matched.
     */
    fun deleteMessage(messageId: String) {
        val indexEntity = entities.indexOfFirst {
            it is ChatEntityModel.Message && it.id == messageId
        }
        if (indexEntity >= 0) {
            entities.removeAt(indexEntity)
            notifyItemRemoved(indexEntity)
        }
    }

    /**
     * Puts a text message back into the pending state (no error, not delivered), so its row shows
     * the delivering indicator again until addMessage or markChatMessageError updates it.
     */
    fun resendMessage(messageId: String) {
        val indexEntity = entities.indexOfFirst {
            it is ChatEntityModel.Text && it.id == messageId
        }
        if (indexEntity >= 0) {
            val oldMessage = entities[indexEntity] as ChatEntityModel.Text
            val message = oldMessage.copy(
                isError = false,
                isDelivered = false
            )
            entities[indexEntity] = message
            notifyItemChanged(indexEntity)
        }
    }

    fun markChatMessageError(messageId: String) {
        val indexEntity = entities.indexOfFirst {
            // Matching only rows not yet in error skips a redundant copy and redraw when the mark
            // is already set.
            it is ChatEntityModel.Text && it.id == messageId && !it.isError
        }
        if (indexEntity >= 0) {
            val oldMessage = entities[indexEntity] as ChatEntityModel.Text
            val message = oldMessage.copy(isError = true)
            entities[indexEntity] = message
            notifyItemChanged(indexEntity)
        }
    }

    /**
     * Only File rows match; for text rows with the same id nothing changes.
     */
    fun setMessageLoading(messageId: String, isLoading: Boolean) {
        val indexEntity = entities.indexOfFirst {
            it is ChatEntityModel.File && it.id == messageId
        }
        if (indexEntity >= 0) {
            val oldMessage = entities[indexEntity] as ChatEntityModel.File
            val message = oldMessage.copy(isLoading = isLoading)
            entities[indexEntity] = message
            notifyItemChanged(indexEntity)
        }
    }

    /**
     * Setting a path switches a file row from its download icon to its file icon, and an image row
     * from placeholder to the loaded picture, on the next bind.
     */
    fun setMessageFilePath(messageId: String, path: URI) {
        val indexEntity = entities.indexOfFirst {
            it is ChatEntityModel.File && it.id == messageId
        }
        if (indexEntity >= 0) {
            val oldMessage = entities[indexEntity] as ChatEntityModel.File
            val message = oldMessage.copy(filePath = path)
            entities[indexEntity] = message
            notifyItemChanged(indexEntity)
        }
    }

    /**
     * Keeps at most one connection row at the end of the list. If the last row is a connection it
     * is replaced in place. Otherwise the latest connecting row anywhere is removed and the new
     * state is appended. Example: [Day, Msg, Connecting, Msg2] plus Connected removes index 2 and
     * then inserts at index 3, giving [Day, Msg, Msg2, Connected].
     */
    fun addConnection(newMessage: ChatEntityModel.Connection) {
        val lastEntityIndex = entities.size - 1
        if (lastEntityIndex >= 0 && entities[lastEntityIndex] is ChatEntityModel.Connection) {
            entities[lastEntityIndex] = newMessage
            notifyItemChanged(lastEntityIndex)
        } else {
            val connectingIndex = entities.indexOfLast {
                it is ChatEntityModel.Connection && it.isConnecting
            }
            // remove last connecting
            if (connectingIndex >= 0) {
                entities.removeAt(connectingIndex)
                notifyItemRemoved(connectingIndex)
            }
            // add new connection state
            val newEntityIndex = entities.size
            entities.add(newEntityIndex, newMessage)
            notifyItemInserted(newEntityIndex)
        }
    }

    /**
     * Replaces all rows at once without computing a diff, so the whole list is redrawn and no item
     * animations run.
     */
    fun updateEntities(newEntities: Collection<ChatEntityModel>) {
        entities.clear()
        entities.addAll(newEntities)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        // Mine and stranger rows share holder classes and differ only by layout, so a holder's
        // optional views may be missing from one of the layouts.
        return when (viewType) {
            TYPE_DAY -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.ru_brirolor_chat_view_item_day, parent, false)
                DayViewHolder(view)
            }
            TYPE_MESSAGE_MINE_TEXT -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.ru_brirolor_chat_view_item_message_mine_text, parent, false)
                TextMessageViewHolder(view)
            }
            TYPE_MESSAGE_MINE_FILE -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.ru_brirolor_chat_view_item_message_mine_file, parent, false)
                FileMessageViewHolder(view)
            }
            TYPE_MESSAGE_MINE_IMAGE -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.ru_brirolor_chat_view_item_message_mine_image, parent, false)
                ImageMessageViewHolder(view)
            }
            TYPE_MESSAGE_STRANGER_TEXT -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.ru_brirolor_chat_view_item_message_stranger_text, parent, false)
                TextMessageViewHolder(view)
            }
            TYPE_MESSAGE_STRANGER_FILE -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.ru_brirolor_chat_view_item_message_stranger_file, parent, false)
                FileMessageViewHolder(view)
            }
            TYPE_MESSAGE_STRANGER_IMAGE -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.ru_brirolor_chat_view_item_message_stranger_image, parent, false)
                ImageMessageViewHolder(view)
            }
            TYPE_MESSAGE_CONNECTION -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.ru_brirolor_chat_view_item_message_connection, parent, false)
                ConnectionViewHolder(view)
            }
            else -> error("Unexpected view type: $viewType")
        }
    }

    override fun getItemCount() = entities.size

    override fun getItemViewType(position: Int): Int {
        val entity = entities[position]
        return when (entity) {
            is ChatEntityModel.Day -> TYPE_DAY
            is ChatEntityModel.Text -> {
                if (entity.isPersonal) {
                    TYPE_MESSAGE_MINE_TEXT
                } else {
                    TYPE_MESSAGE_STRANGER_TEXT
                }
            }
            is ChatEntityModel.File -> {
                // Only the Document file type uses the file layouts; every other file type is
                // shown as an image. Example: a personal File with a non-Document type yields
                // TYPE_MESSAGE_MINE_IMAGE (4).
                when {
                    entity.fileType == ChatFileType.Document -> {
                        if (entity.isPersonal) {
                            TYPE_MESSAGE_MINE_FILE
                        } else {
                            TYPE_MESSAGE_STRANGER_FILE
                        }
                    }
                    else -> {
                        if (entity.isPersonal) {
                            TYPE_MESSAGE_MINE_IMAGE
                        } else {
                            TYPE_MESSAGE_STRANGER_IMAGE
                        }
                    }
                }
            }
            is ChatEntityModel.Connection -> TYPE_MESSAGE_CONNECTION
            else -> throw Error("Unexpected item type: $entity")
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The casts hold because each holder class is created only for view types that
        // getItemViewType assigns to the matching row class.
        when (holder) {
            is DayViewHolder -> holder.bind(entities[position] as ChatEntityModel.Day)
            is TextMessageViewHolder -> holder.bind(entities[position] as ChatEntityModel.Text)
            is FileMessageViewHolder -> holder.bind(entities[position] as ChatEntityModel.File)
            is ImageMessageViewHolder -> holder.bind(entities[position] as ChatEntityModel.File)
            is ConnectionViewHolder -> holder.bind(entities[position] as ChatEntityModel.Connection)
            else -> error("Unexpected view holder: $holder")
        }
    }

    /**
     * Not inner, since it needs no access to the click listener.
     */
    private class DayViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val view: TextView =
            view.findViewById(R.id.ru_brirolor_chat_tvMessageDay)

        fun bind(model: ChatEntityModel.Day) {
            view.text = model.text
        }
    }

    private class ConnectionViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val message: TextView =
            view.findViewById(R.id.ru_brirolor_chat_tvMessageConnection)

        private val progress: ProgressBar =
            view.findViewById(R.id.ru_brirolor_chat_pbMessageConnecting)

        fun bind(model: ChatEntityModel.Connection) {
            // isConnecting is checked before isConnected, so a row with both flags set shows the
            // connecting text; a row with neither shows the disconnected text.
            val text = when {
                model.isConnecting -> {
                    R.string.ru_brirolor_chat_technician_connecting
                }
                model.isConnected -> {
                    R.string.ru_brirolor_chat_technician_connected
                }
                model.isConnected -> {
                    error("Unexpected connection state: $model")
                }
                else -> R.string.ru_brirolor_chat_technician_disconnected
            }
            message.setText(text)
            // The progress bar follows isConnecting alone, regardless of the text chosen.
            progress.visibility(model.isConnecting)
        }
    }

    /**
     * Inner so that bind can call the adapter's listener.
     */
    inner class TextMessageViewHolder(view: View) :
        RecyclerView.ViewHolder(view) {

        val container: View =
            view.findViewById(R.id.ru_brirolor_chat_llMessage)

        /**
         * Nullable because findViewById returns null when the inflated layout has no view with
         * this id; the ?. calls below then skip it.
         */
        private val messageUser: TextView? =
            view.findViewById(R.id.ru_brirolor_chat_tvMessageUser)

        private val messageText: TextView =
            view.findViewById(R.id.ru_brirolor_chat_tvMessageText)

        private val messageDate: TextView =
            view.findViewById(R.id.ru_brirolor_chat_tvMessageDate)

        private val messageError: ImageView? =
            view.findViewById(R.id.ru_brirolor_chat_ivMessageError)

        private val messageDelivered: ImageView? =
            view.findViewById(R.id.ru_brirolor_chat_tvMessageDelivered)

        private val messageDelivering: ProgressBar? =
            view.findViewById(R.id.ru_brirolor_chat_pbMessageDelivering)

        private val messageReplied: View =
            view.findViewById(R.id.ru_brirolor_chat_llMessageReplied)

        private val messageRepliedUser: TextView =
            view.findViewById(R.id.ru_brirolor_chat_tvMessageRepliedUser)

        private val messageRepliedText: TextView =
            view.findViewById(R.id.ru_brirolor_chat_tvMessageRepliedText)

        fun bind(model: ChatEntityModel.Text) {
            messageUser?.text = model.user
            messageText.text = model.text
            // Edited messages get a fixed label before the time; others show the time only.
            messageDate.text = if (model.isEdited) {
                "изменено ${model.date.formatTime()}"
            } else {
                model.date.formatTime()
            }
            messageUser?.visibility(model.user.isNotBlank())
            messageText.visibility(model.text.isNotBlank())
            // While isError is false, the delivered flag and the delivering flag below receive
            // opposite values; once isError is true, both receive false.
            messageError?.invisibility(!model.isError)
            messageDelivered?.visibility(!model.isError && model.isDelivered)
            messageDelivering?.visibility(!model.isError && !model.isDelivered)
            // The reply block depends on repliedText alone, so a reply with a user but blank text
            // is not signalled even though its user view is filled.
            messageReplied.visibility(model.repliedText.isNotBlank())
            messageRepliedText.text = model.repliedText
            messageRepliedUser.text = model.repliedUser
            messageRepliedUser.visibility(model.repliedUser.isNotBlank())
            // Set on every bind so a recycled holder reports the model it now shows rather than
            // the one it showed before.
            this.itemView.setOnClickListener { this@ChatAdapter.listener(model, container) }
        }

    }

    inner class FileMessageViewHolder(view: View) :
        RecyclerView.ViewHolder(view) {

        val container: View =
            view.findViewById(R.id.ru_brirolor_chat_llMessage)

        private val messageUser: TextView? =
            view.findViewById(R.id.ru_brirolor_chat_tvMessageUser)

        private val messageDate: TextView =
            view.findViewById(R.id.ru_brirolor_chat_tvMessageDate)

        private val messageDelivered: ImageView? =
            view.findViewById(R.id.ru_brirolor_chat_tvMessageDelivered)

        private val messageDelivering: ProgressBar? =
            view.findViewById(R.id.ru_brirolor_chat_pbMessageDelivering)

        private val fileName: TextView =
            view.findViewById(R.id.ru_brirolor_chat_tvMessageFileName)

        private val fileSize: TextView =
            view.findViewById(R.id.ru_brirolor_chat_tvMessageFileSize)

        private val fileIcon: ImageView =
            view.findViewById(R.id.ru_brirolor_chat_tvMessageFileIcon)

        private val fileLoading: ProgressBar =
            view.findViewById(R.id.ru_brirolor_chat_tvMessageFileLoading)

        private val fileDownloadIcon: ImageView =
            view.findViewById(R.id.ru_brirolor_chat_tvMessageFileDownloadIcon)

        fun bind(model: ChatEntityModel.File) {
            messageUser?.text = model.user
            messageDate.text = model.date.formatTime()
            messageUser?.visibility(model.user.isNotBlank())
            // Unlike text rows, file rows have no error state; the two delivery indicators always
            // get opposite values.
            messageDelivered?.visibility(model.isDelivered)
            messageDelivering?.visibility(!model.isDelivered)
            fileName.text = model.fileName
            fileSize.text = model.fileSize
            // When not loading, the file icon and download icon get opposite values: with a path
            // the icon gets false and the download icon true, and without a path the reverse.
            // While loading, both get true.
            fileIcon.invisibility(model.isLoading || model.filePath == null)
            fileLoading.visibility(model.isLoading)
            fileDownloadIcon.invisibility(model.isLoading || model.filePath != null)
            this.itemView.setOnClickListener { this@ChatAdapter.listener(model, container) }
        }

    }

    inner class ImageMessageViewHolder(view: View) :
        RecyclerView.ViewHolder(view) {

        val container: View =
            view.findViewById(R.id.ru_brirolor_chat_llMessage)

        private val image: ImageView =
            view.findViewById(R.id.ru_brirolor_chat_ivMessageImage)

        private val fileSize: TextView =
            view.findViewById(R.id.ru_brirolor_chat_tvMessageFileSize)

        private val fileLoading: ProgressBar =
            view.findViewById(R.id.ru_brirolor_chat_tvMessageFileLoading)

        private val filePlaceholder: View =
            view.findViewById(R.id.ru_brirolor_chat_flMessageFilePlaceholder)

        private val messageDate: TextView =
            view.findViewById(R.id.ru_brirolor_chat_tvMessageDate)

        private val messageDelivered: ImageView? =
            view.findViewById(R.id.ru_brirolor_chat_tvMessageDelivered)

        fun bind(model: ChatEntityModel.File) {
            // The same null check guards bindImage, so a row without a path loads nothing and
            // relies on this call and the placeholder below.
            image.visibility(model.filePath != null)
            image.bindImage(model)
            fileSize.text = model.fileSize
            // While loading, the size text and the progress bar get the same value.
            fileSize.invisibility(model.isLoading)
            fileLoading.visibility(model.isLoading)
            filePlaceholder.visibility(model.filePath == null)
            messageDate.text = model.date.formatTime()
            messageDelivered?.visibility(model.isDelivered)
            this.itemView.setOnClickListener { this@ChatAdapter.listener(model, container) }
        }

        /**
         * Loads the file's preview with Picasso, resized to the preview dimension resources and
         * center-cropped, which Picasso requires to be paired with a resize, then rounds its
         * corners.
         */
        private fun ImageView.bindImage(file: ChatEntityModel.File) {
            if (file.filePath != null) {
                val path = file.filePath.toString()
                val radius = 30
                val margin = 0
                // The corner type depends on which side the message sits on.
                val type = if (file.isPersonal) {
                    CornerType.OTHER_BOTTOM_RIGHT
                } else {
                    CornerType.OTHER_BOTTOM_LEFT
                }
                // Resource ids, not pixels; resizeDimen resolves them to sizes itself.
                val width = R.dimen.ru_brirolor_chat_messages_image_preview_width
                val height = R.dimen.ru_brirolor_chat_messages_image_preview_height
                val transformation = CornersTransformation(
                    radius = radius,
                    margin = margin,
                    type = type
                )
                Picasso
                    .get()
                    .load(path)
                    .resizeDimen(width, height)
                    .centerCrop()
                    .transform(transformation)
                    .into(this)
            }
        }

    }

    /**
     * View type ids shared by getItemViewType and onCreateViewHolder; each must stay distinct, or
     * two layouts would share one recycled pool.
     */
    companion object {

        private const val TYPE_DAY: Int = 1
        private const val TYPE_MESSAGE_MINE_TEXT: Int = 2
        private const val TYPE_MESSAGE_MINE_FILE: Int = 3
        private const val TYPE_MESSAGE_MINE_IMAGE: Int = 4
        private const val TYPE_MESSAGE_STRANGER_TEXT: Int = 5
        private const val TYPE_MESSAGE_STRANGER_FILE: Int = 6
        private const val TYPE_MESSAGE_STRANGER_IMAGE: Int = 7
        private const val TYPE_MESSAGE_CONNECTION: Int = 8

    }

}
