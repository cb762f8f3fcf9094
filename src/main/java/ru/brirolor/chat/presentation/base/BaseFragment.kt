/*
 * Base Moxy fragment that carries out the shared BaseView commands: toasts, snackbars, back
 * navigation and screen navigation. navigateScreen casts its argument by screen kind and either
 * adds a fragment to this fragment's container or starts a chooser for text, file sharing or file
 * viewing. File URIs come from a FileProvider whose authority is the package name plus
 * ".file_provider". The two status bar methods work as a pair: setBlackStatusBarColor saves the
 * window's color and translucency in two fields, and setDefaultStatusBarColor restores them and
 * clears the fields.
 */
package ru.brirolor.chat.presentation.base

import android.app.Activity
import android.content.Intent
import android.content.Intent.ACTION_SEND
import android.content.Intent.ACTION_VIEW
import android.content.Intent.EXTRA_STREAM
import android.content.Intent.EXTRA_TEXT
import android.content.Intent.FLAG_GRANT_READ_URI_PERMISSION
import android.graphics.Color
import android.os.Build
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment
import com.google.android.material.snackbar.Snackbar
import java.io.File
import moxy.MvpAppCompatFragment
import ru.brirolor.chat.R
import ru.brirolor.chat.presentation.ChatScreen
import ru.brirolor.chat.presentation.chat.ChatFileContext
import ru.brirolor.chat.presentation.chat.ChatFileFragment
import ru.brirolor.chat.presentation.chat.ChatFileShare

abstract class BaseFragment : MvpAppCompatFragment(), BaseView {

    /**
     * Null means no color is saved, so setDefaultStatusBarColor does nothing.
     */
    private var defaultStatusBarColor: Int? = null
    /**
     * True only when setBlackStatusBarColor had to clear FLAG_TRANSLUCENT_STATUS, so the restore
     * knows to put it back.
     */
    private var defaultStatusTranslucent: Boolean = false

    override fun showToast(messageId: Int) = Toast.makeText(context, messageId, Toast.LENGTH_LONG).show()

    override fun showMessage(messageId: Int) = showSnackbar(messageId)

    override fun showMessage(messageId: Int, args: Array<Any?>) = showSnackbar(messageId, *args)

    /**
     * Pops the top back stack entry, such as one added by navigateFragment; does nothing when the
     * fragment has no activity.
     */
    override fun navigateBack() {
        activity?.supportFragmentManager?.popBackStack()
    }

    /**
     * arg must match the screen: ChatFileShare for OpenFile and ShareFile, String for ShareText,
     * ChatFileContext for Attachment. A null or mismatched arg makes the cast throw.
     */
    override fun navigateScreen(screen: ChatScreen, arg: Any?) {
        when (screen) {
            ChatScreen.OpenFile -> navigateFileOpen(arg as ChatFileShare)
            ChatScreen.ShareText -> navigateTextSharing(arg as String)
            ChatScreen.ShareFile -> navigateFileSharing(arg as ChatFileShare)
            ChatScreen.Attachment -> navigateFragment(ChatFileFragment.getInstance(arg as ChatFileContext))
        }
    }

    /**
     * Установка кастомного [Toolbar] в качестве [ActionBar] активити.
     *
     * @param toolbar фрагмент [Toolbar]
     */
    protected fun setSupportActionBar(toolbar: Toolbar) {
        (activity as? AppCompatActivity)?.setSupportActionBar(toolbar)
    }

    /**
     * Установка [Color.BLACK] в качестве [Window.setStatusBarColor] окна для [Build.VERSION_CODES.LOLLIPOP] и выше.
     */
    protected fun setBlackStatusBarColor() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val attributes = activity?.window?.attributes
            // Kotlin binds the infix "and" before "!=", so this tests whether the translucent bit
            // is set in the window flags; a null window counts as flags 0, giving false.
            val isTranslucentStatus = (attributes?.flags ?: 0) and WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS != 0

            // A translucent status bar ignores statusBarColor, so the flag is swapped for
            // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS before the color is set.
            if (isTranslucentStatus) {
                activity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
                activity?.window?.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            }
            // The current color is read before it is overwritten, so the restore can bring it
            // back.
            defaultStatusBarColor = activity?.window?.statusBarColor
            defaultStatusTranslucent = isTranslucentStatus
            activity?.window?.statusBarColor = Color.BLACK
        }
    }

    /**
     * Установка дефолтного [Window.setStatusBarColor] окна для [Build.VERSION_CODES.LOLLIPOP] и выше.
     *
     * [BaseFragment.setBlackStatusBarColor] должна была быть вызвана ранее.
     */
    protected fun setDefaultStatusBarColor() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val defaultColor = defaultStatusBarColor
            // Also makes a second call, or a call without an earlier setBlackStatusBarColor, do
            // nothing.
            if (defaultColor != null) {
                // Undoes the flag swap only if setBlackStatusBarColor made it.
                if (defaultStatusTranslucent) {
                    activity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                    activity?.window?.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
                }
                activity?.window?.statusBarColor = defaultColor
                // Clearing the saved state makes the next restore a no-op until the color is
                // blackened again.
                defaultStatusBarColor = null
                defaultStatusTranslucent = false
            }
        }
    }

    /**
     * Скрытие экранной клавиатуры, если она доступна.
     */
    protected fun hideKeyboard() {
        // Hiding needs the window token of the focused view, so nothing is done when no view has
        // focus.
        val view = activity?.window?.currentFocus ?: return
        val inputMethodManager = context?.getSystemService(Activity.INPUT_METHOD_SERVICE) as? InputMethodManager
        // HIDE_NOT_ALWAYS leaves the keyboard open if it was shown with SHOW_FORCED.
        inputMethodManager?.hideSoftInputFromWindow(view.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Вывод [Snackbar] сообщения.
     *
     * @param messageId - идентификатор строкового ресурса
     * @param args - аргументы строкового ресурса
     */
    private fun showSnackbar(messageId: Int, vararg args: Any?) {
        // When neither container view is found, the message is dropped silently.
        val view = getSuitableSnackbarView()
        if (view != null) {
            // Without args the resource id goes straight to Snackbar; with args the string is
            // formatted first, so a resource with one placeholder and args ["a"] shows "a" in its
            // place.
            if (args.isEmpty()) {
                Snackbar.make(view, messageId, Snackbar.LENGTH_LONG).show()
            } else {
                val message = getString(messageId, *args)
                Snackbar.make(view, message, Snackbar.LENGTH_LONG).show()
            }
        }
    }

    /**
     * Осуществление навигации к фрагменту.
     *
     * @param fragment фрагмент для навигации
     */
    private fun navigateFragment(fragment: Fragment) {
        // The new fragment goes into the same container that holds this fragment's view; if there
        // is no view yet or its parent isn't a View, the id falls back to 0.
        val containerId = (view?.parent as? View)?.id ?: 0
        // add keeps this fragment beneath the new one, and the back stack entry, named after the
        // fragment's class, lets navigateBack return here.
        activity?.supportFragmentManager
            ?.beginTransaction()
            ?.add(containerId, fragment)
            ?.addToBackStack(fragment::class.java.canonicalName)
            ?.commit()
    }

    /**
     * Получение подходящей вью для [Snackbar].
     *
     * @return [View]
     */
    private fun getSuitableSnackbarView(): View? {
        // Prefers the chat container view and falls back to the activity's content root.
        return activity?.findViewById(R.id.ru_brirolor_chat_clContainer) ?: activity?.findViewById(android.R.id.content)
    }

    /**
     * Осуществление шаринга сообщения.
     *
     * @param message сообщение для шаринга
     */
    private fun navigateTextSharing(message: String) {
        val title = getString(R.string.ru_brirolor_chat_message_menu_share)
        val intent = Intent(ACTION_SEND)
        intent.type = "text/plain"
        intent.putExtra(EXTRA_TEXT, message)
        startActivity(Intent.createChooser(intent, title))
    }

    /**
     * Осуществление перехода к открытию файла.
     *
     * @param share данные для открытия файла
     */
    private fun navigateFileOpen(share: ChatFileShare) {
        val file = File(share.filePath)
        val title = getString(share.titleId)
        // For package "a.b" the authority is "a.b.file_provider"; getUriForFile throws if no
        // provider has that authority or the file is outside its configured paths.
        val fileUri = FileProvider.getUriForFile(requireContext(), "${requireContext().packageName}.file_provider", file)
        // No MIME type is set, so the receiving app is resolved from the content URI alone.
        val intent = Intent(ACTION_VIEW, fileUri)
        // Lets the chosen app read the content URI without storage permission.
        intent.addFlags(FLAG_GRANT_READ_URI_PERMISSION)

        startActivity(Intent.createChooser(intent, title))
    }

    /**
     * Осуществление перехода к шарингу файла.
     *
     * @param share данные для шаринга файла
     */
    private fun navigateFileSharing(share: ChatFileShare) {
        val file = File(share.filePath)
        val title = getString(share.titleId)
        val fileUri = FileProvider.getUriForFile(requireContext(), "${requireContext().packageName}.file_provider", file)
        val intent = Intent(ACTION_SEND)
        // Unlike viewing, sending needs an explicit MIME type, taken from the share's fileMime.
        intent.type = share.fileMime.type
        intent.putExtra(EXTRA_STREAM, fileUri)
        intent.addFlags(FLAG_GRANT_READ_URI_PERMISSION)

        startActivity(Intent.createChooser(intent, title))
    }
}
