/*
 * Shows one chat attachment, either as a file card with name and size or as a zoomable image,
 * together with a message field and a send button. A Moxy presenter drives it: it is built from
 * the ChatFileContext serialized into the arguments and from dependencies taken from ChatScope.
 * The send click, text edits and share click go to the presenter, which calls back the
 * ChatFileView setters to toggle widgets. Every lifecycle callback is also passed to chatLifecycle
 * with the Attachment marker. Views are looked up through requireView on each call, so the setters
 * work only while the view exists.
 */
package ru.brirolor.chat.presentation.chat

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.view.ContextThemeWrapper
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import com.github.chrisbanes.photoview.PhotoView
import com.squareup.picasso.Callback
import com.squareup.picasso.Picasso
import moxy.presenter.InjectPresenter
import moxy.presenter.ProvidePresenter
import ru.brirolor.chat.ChatLayout.Attachment
import ru.brirolor.chat.R
import ru.brirolor.chat.di.ChatScope
import ru.brirolor.chat.interactor.ChatIssueWaiter
import ru.brirolor.chat.presentation.base.BaseFragment
import ru.brirolor.chat.presentation.common.TextChangedWatcher
import ru.brirolor.chat.presentation.extensions.availability
import ru.brirolor.chat.presentation.extensions.visibility
import java.net.URI

class ChatFileFragment : BaseFragment(), ChatFileView {

    @InjectPresenter
    internal lateinit var presenter: ChatFilePresenter

    /**
     * LazyThreadSafetyMode.NONE skips locking, so this should only be read from the main-thread
     * lifecycle callbacks below; the first read happens in onCreate.
     */
    private val chatLifecycle by lazy(LazyThreadSafetyMode.NONE) { ChatScope.instance.chatLifecycle }

    @ProvidePresenter
    internal fun providePresenter(): ChatFilePresenter {
        val dependencies = ChatScope.instance
        return ChatFilePresenter(
            context = arguments?.getSerializable(ARG_CONTEXT) as ChatFileContext,
            chatCoordinator = dependencies.chatCoordinator,
            chatIssueWaiter = ChatIssueWaiter(dependencies.chatCoordinator),
            dataErrorHandler = dependencies.dataErrorHandler
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        chatLifecycle.onCreated(this, Attachment)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The theme overlay wraps the host context, so the layout inflates with the chat theme
        // whatever theme the activity uses.
        val contextThemeWrapper = ContextThemeWrapper(requireContext(), R.style.ru_brirolor_chat_Theme_Overlay)
        val themedInflater: LayoutInflater = inflater.cloneInContext(contextThemeWrapper)
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return themedInflater.inflate(R.layout.ru_brirolor_chat_fragment_chat_file, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Listeners are set here rather than in onCreateView, since requireView only succeeds once
        // onCreateView has returned.
        initEventListeners()
        chatLifecycle.onViewCreated(this, requireView().findViewById<Toolbar>(R.id.ru_brirolor_chat_toolbar), Attachment)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        setSupportActionBar(requireView().findViewById<Toolbar>(R.id.ru_brirolor_chat_toolbar))
        chatLifecycle.onActivityCreated(this, requireView().findViewById<Toolbar>(R.id.ru_brirolor_chat_toolbar), Attachment)
    }

    override fun onStart() {
        super.onStart()
        // Pairs with setDefaultStatusBarColor in onStop, so the black status bar lasts only while
        // the fragment is started.
        setBlackStatusBarColor()
        chatLifecycle.onStarted(this, requireView().findViewById<Toolbar>(R.id.ru_brirolor_chat_toolbar), Attachment)
    }

    override fun onResume() {
        super.onResume()
        hideKeyboard()
        chatLifecycle.onResumed(this, requireView().findViewById<Toolbar>(R.id.ru_brirolor_chat_toolbar), Attachment)
    }

    override fun onPause() {
        super.onPause()
        chatLifecycle.onPaused(this, Attachment)
    }

    override fun onStop() {
        super.onStop()
        hideKeyboard()
        setDefaultStatusBarColor()
        chatLifecycle.onStopped(this, Attachment)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        chatLifecycle.onViewDestroyed(this, Attachment)
    }

    override fun onDestroy() {
        // Unlike the other callbacks, this one reports before calling super.
        chatLifecycle.onDestroyed(this, Attachment)
        super.onDestroy()
    }

    /**
     * Loading swaps the spinner and the send button: when true the spinner shows and the button
     * hides, and when false the reverse.
     */
    override fun setLoading(loading: Boolean) {
        requireView().findViewById<ProgressBar>(R.id.ru_brirolor_chat_pbLoading).visibility(loading)
        requireView().findViewById<AppCompatImageButton>(R.id.ru_brirolor_chat_btnSend).visibility(!loading)
    }

    override fun setAttachmentDate(value: String) {
        requireView().findViewById<TextView>(R.id.ru_brirolor_chat_tvMessageFileDate).text = value
    }

    override fun setSendingAvailable(available: Boolean) {
        // This uses availability rather than visibility, so the button stays on screen and only
        // its enabled state follows the flag.
        requireView().findViewById<AppCompatImageButton>(R.id.ru_brirolor_chat_btnSend).availability(available)
    }

    override fun setAttachmentShareAvailable(available: Boolean) {
        requireView().findViewById<LinearLayout>(R.id.ru_brirolor_chat_flAttachmentMessageShare).visibility(available)
    }

    override fun setAttachmentMessageAvailable(available: Boolean) {
        requireView().findViewById<LinearLayout>(R.id.ru_brirolor_chat_flAttachmentMessageSend).visibility(available)
    }

    override fun showFileAttachment(name: String, size: String) {
        // File mode and image mode exclude each other: this shows the file card and hides the
        // image and its spinner.
        requireView().findViewById<LinearLayout>(R.id.ru_brirolor_chat_ivAttachmentFile).visibility(true)
        requireView().findViewById<PhotoView>(R.id.ru_brirolor_chat_ivAttachmentImage).visibility(false)
        requireView().findViewById<ProgressBar>(R.id.ru_brirolor_chat_ibAttachmentLoading).visibility(false)
        requireView().findViewById<TextView>(R.id.ru_brirolor_chat_ivAttachmentFileName).text = name
        requireView().findViewById<TextView>(R.id.ru_brirolor_chat_ivAttachmentFileSize).text = size
    }

    override fun showImageAttachment(path: URI) {
        requireView().findViewById<LinearLayout>(R.id.ru_brirolor_chat_ivAttachmentFile).visibility(false)
        requireView().findViewById<PhotoView>(R.id.ru_brirolor_chat_ivAttachmentImage).visibility(true)
        // The spinner stays visible until Picasso reports a result through the callback below.
        requireView().findViewById<ProgressBar>(R.id.ru_brirolor_chat_ibAttachmentLoading).visibility(true)

        // fit() waits until the PhotoView has been measured, and centerInside scales the image
        // down to fit while keeping its aspect ratio.
        Picasso.get()
            .load(path.toString())
            .fit()
            .centerInside()
            .into(requireView().findViewById<PhotoView>(R.id.ru_brirolor_chat_ivAttachmentImage), object : Callback {
                // view?. is used because the load can finish after the view is destroyed; in that
                // case nothing happens.
                override fun onSuccess() { view?.findViewById<ProgressBar>(R.id.ru_brirolor_chat_ibAttachmentLoading)?.visibility(false) }
                // On failure the spinner is hidden just as on success, and no error is shown.
                override fun onError(e: Exception) = onSuccess()
            })
    }

    private fun initEventListeners() {
        requireView().findViewById<AppCompatImageButton>(R.id.ru_brirolor_chat_btnSend)
            .setOnClickListener { presenter.sendMessage() }
        requireView().findViewById<AppCompatEditText>(R.id.ru_brirolor_chat_etMessage)
            .addTextChangedListener(TextChangedWatcher(presenter::setMessage))
        requireView().findViewById<AppCompatImageView>(R.id.ru_brirolor_chat_tvMessageFileShare)
            .setOnClickListener { presenter.startShareAttachment() }
    }

    /**
     * Factory for [ChatFileFragment].
     */
    companion object {

        /**
         * Bundle key under which getInstance stores the context and providePresenter reads it.
         */
        private const val ARG_CONTEXT = "chat_file_context"

        /**
         * Use this instead of the constructor, because providePresenter needs the context stored
         * in the arguments.
         */
        fun getInstance(context: ChatFileContext): Fragment {
            val fragment = ChatFileFragment()
            fragment.arguments = Bundle().apply {
                putSerializable(ARG_CONTEXT, context)
            }
            return fragment
        }
    }

}
