/*
 * Hosts the chat message screen as a Moxy view: ChatPresenter, built from ChatScope dependencies,
 * drives it through the ChatView methods, and user input (send, attach, typing, the scroll button,
 * the message menu) goes back to the presenter. Message updates are passed to the RecyclerView's
 * ChatAdapter, and the empty placeholder, loading bar and modify-action panel are toggled around
 * it. Each lifecycle callback is reported to the shared ChatLifecycle with ChatLayout.Messages.
 * Attachments start from a bottom sheet that launches camera capture or a gallery or file pick;
 * each path checks its runtime permission first, is restarted after a grant, and hands a Uri to
 * the presenter from onActivityResult.
 */
package ru.brirolor.chat.presentation.chat

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.Intent.FLAG_GRANT_READ_URI_PERMISSION
import android.content.Intent.FLAG_GRANT_WRITE_URI_PERMISSION
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import androidx.appcompat.view.ContextThemeWrapper
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.PopupMenu
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.floatingactionbutton.FloatingActionButton
import moxy.presenter.InjectPresenter
import moxy.presenter.ProvidePresenter
import ru.brirolor.chat.ChatLayout
import ru.brirolor.chat.ChatLifecycle
import ru.brirolor.chat.R
import ru.brirolor.chat.di.ChatScope
import ru.brirolor.chat.presentation.base.BaseFragment
import ru.brirolor.chat.presentation.common.TextChangedWatcher
import ru.brirolor.chat.presentation.extensions.availability
import ru.brirolor.chat.presentation.extensions.disableChangeAnimation
import ru.brirolor.chat.presentation.extensions.scrollToBottomInitial
import ru.brirolor.chat.presentation.extensions.smoothScrollToPositionSnapped
import ru.brirolor.chat.presentation.extensions.visibility
import java.io.File
import java.net.URI
import java.util.UUID
import kotlin.LazyThreadSafetyMode.NONE

class ChatFragment :
	BaseFragment(),
	ChatView,
	View.OnLayoutChangeListener
{

	companion object

	// Assigned by ChatFragment$$PresentersBinder.bind, so it must not be read before that binding
	// has run.
	@InjectPresenter
	internal lateinit var presenter: ChatPresenter

	// Takes the coordinator, error handler, connectivity and file provider from
	// ChatScope.instance, so the scope has to be set up before Moxy asks for the presenter.
	@ProvidePresenter
	internal fun providePresenter() =
		with(ChatScope.instance) { ChatPresenter(chatCoordinator, dataErrorHandler, chatConnectivity, chatFileProvider) }

	// These lazy values use no locking and are resolved from the fragment's context on first use,
	// so they are only valid once the fragment is attached; after that they are reused.
	private val scrollerActiveColor by lazy(NONE) { AppCompatResources.getColorStateList(requireContext(), R.color.ru_brirolor_chat_scroller_bg_active) }
	private val scrollerDefaultColor by lazy(NONE) { AppCompatResources.getColorStateList(requireContext(), R.color.ru_brirolor_chat_scroller_bg_default) }
	private val chatLifecycle: ChatLifecycle by lazy(NONE) { ChatScope.instance.chatLifecycle }

	// Built on the first openSourceSelectionDialog call, then reused until onDestroyView clears
	// it.
	private var attachmentBottomDialog: BottomSheetDialog? = null
	// Holds the pending photo target between startCameraCaptureWorkflow and
	// onActivityCameraResult.
	private var cameraCapturedFile: File? = null

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		chatLifecycle.onCreated(this, ChatLayout.Messages)
	}

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
		// The overlay theme wraps the context, so the inflated layout resolves chat attributes
		// from it on top of the host theme; attachToRoot is false because the fragment manager
		// adds the returned view itself.
		val contextThemeWrapper = ContextThemeWrapper(requireContext(), R.style.ru_brirolor_chat_Theme_Overlay)
		val themedInflater = inflater.cloneInContext(contextThemeWrapper)
		return themedInflater.inflate(R.layout.ru_brirolor_chat_fragment_chat, container, false)
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		// The adapter is installed before the listeners are attached, and chatLifecycle is told
		// only after all views are wired.
		initMessages()
		initAppearance()
		initEventListeners()

		chatLifecycle.onViewCreated(this, requireView().findViewById<Toolbar>(R.id.ru_brirolor_chat_toolbar), ChatLayout.Messages)
	}

	override fun onActivityCreated(savedInstanceState: Bundle?) {
		super.onActivityCreated(savedInstanceState)
		// The toolbar is made the support action bar before chatLifecycle receives it.
		setSupportActionBar(requireView().findViewById<Toolbar>(R.id.ru_brirolor_chat_toolbar))

		chatLifecycle.onActivityCreated(this, requireView().findViewById<Toolbar>(R.id.ru_brirolor_chat_toolbar), ChatLayout.Messages)
	}

	override fun onStart() {
		super.onStart()
		chatLifecycle.onStarted(this, requireView().findViewById<Toolbar>(R.id.ru_brirolor_chat_toolbar), ChatLayout.Messages)
	}

	override fun onResume() {
		super.onResume()
		chatLifecycle.onResumed(this, requireView().findViewById<Toolbar>(R.id.ru_brirolor_chat_toolbar), ChatLayout.Messages)
	}

	override fun onPause() {
		super.onPause()
		chatLifecycle.onPaused(this, ChatLayout.Messages)
	}

	override fun onStop() {
		super.onStop()
		chatLifecycle.onStopped(this, ChatLayout.Messages)
	}

	override fun onDestroyView() {
		super.onDestroyView()
		// The cached sheet belongs to this view, so it is dismissed and dropped before the view
		// goes, and the next openSourceSelectionDialog builds a new one.
		attachmentBottomDialog?.dismiss()
		attachmentBottomDialog = null
		chatLifecycle.onViewDestroyed(this, ChatLayout.Messages)
	}

	override fun onDestroy() {
		// Reported before super.onDestroy, while the other callbacks call super first.
		chatLifecycle.onDestroyed(this, ChatLayout.Messages)
		super.onDestroy()
	}

	@Suppress("DEPRECATION")
	override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
		super.onActivityResult(requestCode, resultCode, data)
		// Only successful results are routed; a cancelled pick or capture notifies nobody, and
		// cameraCapturedFile stays set until the next capture replaces it.
		if (resultCode == Activity.RESULT_OK) {
			when (requestCode) {
				// file chooser
				200 -> {
					onActivityFileResult(data)
				}
				// camera capture
				400 -> {
					onActivityCameraResult()
				}
			}
		}
	}

	override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
		// Each request asks for a single permission, so exactly one result that is not denied
		// means a grant and the matching workflow is restarted; code 250 restarts with imagesOnly
		// false whichever source asked.
		if (grantResults.size == 1 && grantResults[0] != PackageManager.PERMISSION_DENIED) {
			when (requestCode) {
				// storage permission for file selection
				250 -> {
					startFileSelectionWorkflow(false)
				}
				// camera permission
				450 -> {
					startCameraCaptureWorkflow()
				}
				else -> {
					super.onRequestPermissionsResult(requestCode, permissions, grantResults)
				}
			}
		} else {
			super.onRequestPermissionsResult(requestCode, permissions, grantResults)
		}
	}

	override fun onLayoutChange(
		v: View,
		left: Int,
		top: Int,
		right: Int,
		bottom: Int,
		oldLeft: Int,
		oldTop: Int,
		oldRight: Int,
		oldBottom: Int
	) {
		// keep the visible messages in place when the list gets shorter
		if (bottom < oldBottom) {
			// Example: if bottom moves from 1800 to 1500, the list scrolls by 300 px, and the
			// items that sat at the old bottom edge stay in view.
			requireView().findViewById<RecyclerView>(R.id.ru_brirolor_chat_rvMessages).scrollBy(0, oldBottom - bottom)
		}
	}

	override fun setLoading(loading: Boolean) {
		// While loading, the actions area is hidden and the empty placeholder is forced off;
		// updateChatEntities sets it again later from the entity count.
		requireView().findViewById<ProgressBar>(R.id.ru_brirolor_chat_pbLoading).visibility(loading)
		requireView().findViewById<FrameLayout>(R.id.ru_brirolor_chat_flActions).visibility(!loading)
		requireView().findViewById<FrameLayout>(R.id.ru_brirolor_chat_flMessagesEmpty).visibility(false)
	}

	override fun setMessageText(value: String) {
		requireView().findViewById<AppCompatEditText>(R.id.ru_brirolor_chat_etMessage).setText(value)
		// Puts the cursor at the end of the new text.
		requireView().findViewById<AppCompatEditText>(R.id.ru_brirolor_chat_etMessage).setSelection(value.length)
	}

	override fun setScreenStatus(resId: Int) {
		requireView().findViewById<TextView>(R.id.ru_brirolor_chat_toolbarStatus).setText(resId)
	}

	override fun setScreenStatus(resId: Int, arg: Any?) {
		// Formats the string resource with the single argument.
		requireView().findViewById<TextView>(R.id.ru_brirolor_chat_toolbarStatus).text = getString(resId, arg)
	}

	override fun setSendingAvailable(available: Boolean) {
		requireView().findViewById<AppCompatImageButton>(R.id.ru_brirolor_chat_btnSend).apply {
			isEnabled = available
			availability(available)
		}
	}

	override fun scrollChatBottom(strategy: ChatScrollStrategy) {
		val rv = requireView().findViewById<RecyclerView>(R.id.ru_brirolor_chat_rvMessages)
		// A missing adapter counts as zero items, so an empty or unset list gives -1 and nothing
		// scrolls.
		val lastPosition = (rv.adapter?.itemCount ?: 0) - 1
		if (lastPosition < 0) {
			return
		}
		when (strategy) {
			ChatScrollStrategy.Bottom -> rv.scrollToPosition(lastPosition)
			ChatScrollStrategy.BottomInitial -> rv.scrollToBottomInitial(lastPosition)
			ChatScrollStrategy.BottomAnimated -> rv.smoothScrollToPosition(lastPosition)
			// BottomInitial and the snapped variant use the project's RecyclerView extensions; the
			// other two are plain RecyclerView calls.
			ChatScrollStrategy.BottomAnimatedSnap -> rv.smoothScrollToPositionSnapped(lastPosition, 3)
		}
	}

	override fun setChatScrollerAvailable(available: Boolean) {
		// show and hide are called only when the shown state actually changes.
		if (available) {
			val fabScroll = requireView().findViewById<FloatingActionButton>(R.id.ru_brirolor_chat_fabScroll)
			if (!fabScroll.isShown) {
				fabScroll.show()
			}
		} else {
			val fabScroll = requireView().findViewById<FloatingActionButton>(R.id.ru_brirolor_chat_fabScroll)
			if (fabScroll.isShown) {
				fabScroll.hide()
			}
		}
	}

	override fun setChatScrollerHighlighted(highlighted: Boolean) {
		// The active tint is applied only while the button is shown; a hidden button always gets
		// the default tint, so it reappears unhighlighted.
		when {
			highlighted && requireView()
				.findViewById<FloatingActionButton>(R.id.ru_brirolor_chat_fabScroll).isShown -> {
				requireView().findViewById<FloatingActionButton>(R.id.ru_brirolor_chat_fabScroll)
					.backgroundTintList = scrollerActiveColor
			}
			else -> {
				requireView().findViewById<FloatingActionButton>(R.id.ru_brirolor_chat_fabScroll)
					.backgroundTintList = scrollerDefaultColor
			}
		}
	}

	override fun addChatMessage(message: ChatEntityModel.Message) {
		// Every method that forwards to the adapter uses this same safe cast: if there is no
		// adapter, or it is not a ChatAdapter, the update is silently dropped.
		requireView().findViewById<RecyclerView>(R.id.ru_brirolor_chat_rvMessages).adapter.let {
			(it as? ChatAdapter?)?.addMessage(message)
		}
		// Adding, editing or connecting hides the empty placeholder.
		requireView().findViewById<FrameLayout>(R.id.ru_brirolor_chat_flMessagesEmpty).visibility(false)
	}

	override fun editChatMessage(message: ChatEntityModel.Text) {
		requireView().findViewById<RecyclerView>(R.id.ru_brirolor_chat_rvMessages).adapter.let {
			(it as? ChatAdapter?)?.editMessage(message)
		}
		requireView().findViewById<FrameLayout>(R.id.ru_brirolor_chat_flMessagesEmpty).visibility(false)
	}

	override fun deleteChatMessage(messageId: String) {
		// Deleting never shows the placeholder, even for the last item; only updateChatEntities
		// can set it to visible.
		requireView().findViewById<RecyclerView>(R.id.ru_brirolor_chat_rvMessages).adapter.let {
			(it as? ChatAdapter?)?.deleteMessage(messageId)
		}
	}

	override fun resendChatMessage(messageId: String) {
		requireView().findViewById<RecyclerView>(R.id.ru_brirolor_chat_rvMessages).adapter.let {
			(it as? ChatAdapter?)?.resendMessage(messageId)
		}
	}

	override fun markChatMessageError(messageId: String) {
		requireView().findViewById<RecyclerView>(R.id.ru_brirolor_chat_rvMessages).adapter.let {
			(it as? ChatAdapter?)?.markChatMessageError(messageId)
		}
	}

	override fun addChatConnection(message: ChatEntityModel.Connection) {
		requireView().findViewById<RecyclerView>(R.id.ru_brirolor_chat_rvMessages).adapter.let {
			(it as? ChatAdapter?)?.addConnection(message)
		}
		requireView().findViewById<FrameLayout>(R.id.ru_brirolor_chat_flMessagesEmpty).visibility(false)
	}

	override fun updateChatEntities(entities: Collection<ChatEntityModel>) {
		requireView().findViewById<RecyclerView>(R.id.ru_brirolor_chat_rvMessages).adapter.let {
			(it as? ChatAdapter?)?.updateEntities(entities)
		}
		// The placeholder becomes visible exactly when the full entity collection is empty.
		requireView().findViewById<FrameLayout>(R.id.ru_brirolor_chat_flMessagesEmpty).visibility(entities.isEmpty())
	}

	override fun showChatMessageOptions(messageId: String, options: Int, anchor: Any?) {
		// anchor has to be a View; any other value, null included, makes this cast throw.
		val anchorView = anchor as View
		PopupMenu(anchorView.context, anchorView)
			.apply {
				inflate(R.menu.ru_brirolor_chat_menu_actions)
				// options is a bit set of the available message actions
				menu.findItem(R.id.ru_brirolor_chat_mnOpen).isVisible = options and 2 != 0
				// Example: options 0x12 has the bits 0x10 and 2 set, so only Retry and Open are
				// visible.
				menu.findItem(R.id.ru_brirolor_chat_mnEdit).isVisible = options and 1 != 0
				menu.findItem(R.id.ru_brirolor_chat_mnShare).isVisible = options and 4 != 0
				menu.findItem(R.id.ru_brirolor_chat_mnReply).isVisible = options and 8 != 0
				menu.findItem(R.id.ru_brirolor_chat_mnRetry).isVisible = options and 0x10 != 0
				menu.findItem(R.id.ru_brirolor_chat_mnCancel).isVisible = options and 0x20 != 0
				// Each choice is routed to the presenter with the same messageId; returning true
				// marks the click as handled, and an unknown id throws IllegalStateException
				// through error.
				setOnMenuItemClickListener { item ->
					when (item.itemId) {
						R.id.ru_brirolor_chat_mnOpen -> presenter.startOpenMessage(messageId)
						R.id.ru_brirolor_chat_mnEdit -> presenter.startEditMessage(messageId)
						R.id.ru_brirolor_chat_mnReply -> presenter.startReplyMessage(messageId)
						R.id.ru_brirolor_chat_mnShare -> presenter.startShareMessage(messageId)
						R.id.ru_brirolor_chat_mnRetry -> presenter.startResendMessage(messageId)
						R.id.ru_brirolor_chat_mnCancel -> presenter.startCancelMessage(messageId)
						else -> error("Unexpected menu item id $item")
					}
					true
				}
			}
			.show()
	}

	override fun setChatMessageFilePath(messageId: String, value: URI) {
		requireView().findViewById<RecyclerView>(R.id.ru_brirolor_chat_rvMessages).adapter.let {
			(it as? ChatAdapter?)?.setMessageFilePath(messageId, value)
		}
	}

	override fun setChatMessageLoading(messageId: String, isLoading: Boolean) {
		requireView().findViewById<RecyclerView>(R.id.ru_brirolor_chat_rvMessages).adapter.let {
			(it as? ChatAdapter?)?.setMessageLoading(messageId, isLoading)
		}
	}

	override fun setModifyActionData(title: String, content: String) {
		requireView().findViewById<TextView>(R.id.ru_brirolor_chat_tvModifyActionTitle).apply {
			text = title
		}
		requireView().findViewById<TextView>(R.id.ru_brirolor_chat_tvModifyActionContent).apply {
			text = content
		}
		// The title row is hidden when the title is empty, while the content is always written.
		requireView().findViewById<TextView>(R.id.ru_brirolor_chat_tvModifyActionTitle).visibility(title.isNotEmpty())
	}

	override fun setModifyActionAvailable(available: Boolean) {
		requireView().findViewById<FrameLayout>(R.id.ru_brirolor_chat_flModifyActions).visibility(available)
	}

	override fun openSourceSelectionDialog() {
		// When a cached dialog exists, show returns Unit, so the elvis branch is skipped; only
		// when it is null is a new sheet built, wired, shown and cached.
		attachmentBottomDialog?.show() ?: BottomSheetDialog(requireActivity())
			.also { dialog ->
				dialog.setContentView(R.layout.ru_brirolor_chat_dialog_attachment_source)
				// Each source option starts its workflow and then dismisses the sheet; the lookups
				// are null-safe, so an option that is absent from the layout simply gets no
				// listener.
				dialog
					.findViewById<View>(R.id.ru_brirolor_chat_llAttachmentSourceCamera)
					?.setOnClickListener { startCameraCaptureWorkflow(); dialog.dismiss() }
				dialog
					.findViewById<View>(R.id.ru_brirolor_chat_llAttachmentSourceGallery)
					?.setOnClickListener { startFileSelectionWorkflow(true); dialog.dismiss() }
				dialog
					.findViewById<View>(R.id.ru_brirolor_chat_llAttachmentSourceFile)
					?.setOnClickListener { startFileSelectionWorkflow(false); dialog.dismiss() }
				dialog
					.findViewById<View>(R.id.ru_brirolor_chat_llAttachmentSourceCollapse)
					?.setOnClickListener { dialog.dismiss() }
				dialog.show()
				attachmentBottomDialog = dialog
			}
	}

	private fun startCameraCaptureWorkflow() {
		// Without the camera permission, the request goes out with code 450, and
		// onRequestPermissionsResult calls this method again after a grant.
		if (!isTargetPermissionsGranted(Manifest.permission.CAMERA)) {
			requestTargetPermission(Manifest.permission.CAMERA, 450)
			return
		}
		val context = requireContext()

		// Photos go to a private attachments folder under filesDir, created on demand, and each
		// gets a random UUID name so captures do not overwrite each other.
		val attachmentsDir = File(context.filesDir, "ru_brirolor_chat_attachments").also { it.mkdirs() }
		val imageFile = File(attachmentsDir, UUID.randomUUID().toString() + ".jpg")
		// The authority is the package name plus .file_provider; it must match a FileProvider
		// declared for the app, or getUriForFile throws.
		val imageUri = FileProvider.getUriForFile(context, context.packageName + ".file_provider", imageFile)

		val intentCamera = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
		intentCamera.addFlags(FLAG_GRANT_READ_URI_PERMISSION or FLAG_GRANT_WRITE_URI_PERMISSION)
		intentCamera.putExtra(MediaStore.EXTRA_OUTPUT, imageUri)

		val resInfoList =
			context.packageManager.queryIntentActivities(intentCamera, PackageManager.MATCH_DEFAULT_ONLY)
		// Besides the intent flags, each activity that can handle the capture intent is granted
		// read and write access to the output URI directly.
		resInfoList.forEach {
			val packageName = it.activityInfo.packageName
			context.grantUriPermission(packageName, imageUri, FLAG_GRANT_READ_URI_PERMISSION or FLAG_GRANT_WRITE_URI_PERMISSION)
		}

		// The file is remembered before launching so onActivityCameraResult can find the photo;
		// request code 400 routes the result there.
		cameraCapturedFile = imageFile
		startActivityForResult(intentCamera, 400)
	}

	private fun startFileSelectionWorkflow(imagesOnly: Boolean) {
		// Uses the same permission round trip as the camera, with code 250.
		if (!isTargetPermissionsGranted(Manifest.permission.READ_EXTERNAL_STORAGE)) {
			requestTargetPermission(Manifest.permission.READ_EXTERNAL_STORAGE, 250)
			return
		}
		// Gallery picks use ACTION_PICK limited to images; otherwise any type is offered, through
		// ACTION_OPEN_DOCUMENT from KitKat on and ACTION_GET_CONTENT before it, with
		// CATEGORY_OPENABLE so only content that can be opened as a stream is returned.
		val intent = if (imagesOnly) {
			Intent(Intent.ACTION_PICK)
				.also { it.type = "image/*" }
		} else {
			@Suppress("DEPRECATION")
			val action = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) Intent.ACTION_OPEN_DOCUMENT else Intent.ACTION_GET_CONTENT
			Intent(action)
				.also { it.type = "*/*" }
				.addCategory(Intent.CATEGORY_OPENABLE)
		}
		val title = getString(R.string.ru_brirolor_chat_message_attachment_choose)
		// The chooser result arrives in onActivityResult under code 200.
		startActivityForResult(Intent.createChooser(intent, title), 200)
	}

	private fun initMessages() {
		// Taps on message entities are reported to presenter.selectMessage together with their
		// anchor.
		val adapter = ChatAdapter { entity, anchor -> presenter.selectMessage(entity, anchor) }
		requireView().findViewById<RecyclerView>(R.id.ru_brirolor_chat_rvMessages).setAdapter(adapter)
	}

	private fun initAppearance() {
		requireView().findViewById<AppCompatImageButton>(R.id.ru_brirolor_chat_btnAttach).availability(false)
		requireView().findViewById<RecyclerView>(R.id.ru_brirolor_chat_rvMessages).disableChangeAnimation()
	}

	private fun initEventListeners() {
		requireView().findViewById<AppCompatImageButton>(R.id.ru_brirolor_chat_btnSend).setOnClickListener { presenter.sendMessage() }
		requireView().findViewById<AppCompatImageButton>(R.id.ru_brirolor_chat_btnAttach).setOnClickListener { presenter.selectFile() }
		requireView().findViewById<AppCompatEditText>(R.id.ru_brirolor_chat_etMessage).addTextChangedListener(TextChangedWatcher(presenter::setMessage))
		requireView().findViewById<FloatingActionButton>(R.id.ru_brirolor_chat_fabScroll).setOnClickListener { presenter.scrollChatBottom() }
		// The fragment listens to the list's layout changes itself, so onLayoutChange can
		// compensate when the bottom edge moves up.
		requireView().findViewById<RecyclerView>(R.id.ru_brirolor_chat_rvMessages).addOnLayoutChangeListener(this)
		requireView().findViewById<AppCompatImageButton>(R.id.ru_brirolor_chat_btnModifyActionCancel).setOnClickListener { presenter.cancelModifyAction() }
		requireView().findViewById<RecyclerView>(R.id.ru_brirolor_chat_rvMessages).addOnScrollListener(ChatScrollListener(presenter::scrollThresholdPassed, 3))
	}

	private fun onActivityCameraResult() {
		val file = cameraCapturedFile
		cameraCapturedFile = null
		// The file must exist, because the camera app can return OK without writing it; the field
		// is cleared first, so a capture is used at most once.
		if (file != null && file.exists()) {
			presenter.onFileSelectionSucceed(Uri.fromFile(file))
		} else {
			presenter.onFileSelectionFailed()
		}
	}

	private fun onActivityFileResult(data: Intent?) {
		// A result without a data Uri is treated as a failed selection.
		val fileUri = data?.data
		if (fileUri == null) {
			presenter.onFileSelectionFailed()
		} else {
			presenter.onFileSelectionSucceed(fileUri)
		}
	}

	private fun requestTargetPermission(target: String, code: Int) {
		requestPermissions(arrayOf(target), code)
	}

	private fun isTargetPermissionsGranted(target: String): Boolean {
		// The permission is checked through ContextCompat against the host activity.
		val activity = requireActivity()
		return (ContextCompat.checkSelfPermission(activity, target) == PackageManager.PERMISSION_GRANTED)
	}

}
