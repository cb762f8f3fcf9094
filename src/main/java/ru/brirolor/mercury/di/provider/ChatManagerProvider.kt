/*
 * Builds the ChatManager from a ChatConfig. The config holds a Timber-backed logger and a
 * lifecycle hook that adapts MainActivity's drawer and toolbar to the chat screens. It also holds
 * the application, an environment and a context provider that reads the user id and token from
 * AuthManager on every access. The logger and lifecycle are stateless objects, so one instance
 * serves every chat screen.
 */
package ru.brirolor.mercury.di.provider

import android.app.Application

import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment

import javax.inject.Provider

import ru.brirolor.auth.AuthManager
import ru.brirolor.chat.ChatConfig
import ru.brirolor.chat.ChatContextProvider
import ru.brirolor.chat.ChatEnvironment
import ru.brirolor.chat.ChatLayout
import ru.brirolor.chat.ChatLifecycle
import ru.brirolor.chat.ChatLogger
import ru.brirolor.chat.ChatManager
import ru.brirolor.chat.entity.SessionDetails
import ru.brirolor.mercury.App
import ru.brirolor.mercury.R
import ru.brirolor.mercury.presentation.main.MainActivity

import timber.log.Timber

class ChatManagerProvider(
    private val application: Application,
    private val authManager: AuthManager
) : Provider<ChatManager> {

  override fun get(): ChatManager {
    val config = ChatConfig.Builder()
        .setLogger(Logger)
        .setLifecycle(Lifecycle)
        .setApplication(application)
        .setEnvironment(createEnvironment())
        .setContextProvider(ContextProvider(authManager))
        .build()
    return ChatManager(config)
  }

  private fun createEnvironment(): ChatEnvironment {
    // The environment is chosen by App.Environment.isRelease, not by the BuildConfig.STAGING
    // check used for auth.
    return if (App.Environment.isRelease) {
      ChatEnvironment.production
    } else {
      ChatEnvironment.staging
    }
  }

  object Logger : ChatLogger {

    override fun error(message: String, throwable: Throwable) {
      Timber.e(throwable, message)
    }
  }

  @Suppress("DuplicatedCode")
  object Lifecycle : ChatLifecycle {

    override fun onActivityCreated(fragment: Fragment, toolbar: Toolbar, layout: ChatLayout) {
      // The safe cast plus return skips all drawer work when the fragment is detached or hosted by
      // another activity; the other callbacks below do the same.
      val activity = fragment.activity as? MainActivity ?: return

      when (layout) {
        // Only the messages screen hands its toolbar to the drawer; the attachment screen keeps
        // its own.
        ChatLayout.Messages -> activity.setDrawerToolbar(toolbar)
        ChatLayout.Attachment -> {
          // nothing yet
        }
      }
    }

    override fun onResumed(fragment: Fragment, toolbar: Toolbar, layout: ChatLayout) {
      val activity = fragment.activity as? MainActivity ?: return
      // Highlights the chat entry in the drawer menu each time a chat screen resumes.
      activity.setDrawerMenuAppearance(R.id.menu_chat, true, true)
    }

    override fun onStarted(fragment: Fragment, toolbar: Toolbar, layout: ChatLayout) {
      val activity = fragment.activity as? MainActivity ?: return
      // The drawer is locked while attachments are shown and unlocked on the messages screen.
      when (layout) {
        ChatLayout.Messages -> activity.setDrawerEnabled(true)
        ChatLayout.Attachment -> activity.setDrawerEnabled(false)
      }
    }

    override fun onStopped(fragment: Fragment, layout: ChatLayout) {
      val activity = fragment.activity as? MainActivity ?: return
      // Stopping any chat screen unlocks the drawer again, so leaving the attachment screen cannot
      // leave it disabled.
      activity.setDrawerEnabled(true)
    }
  }

  /**
   * Every property is a getter, so user id and session token are read from AuthManager at each
   * access, not fixed when the provider is created.
   */
  private class ContextProvider(private val authManager: AuthManager) : ChatContextProvider {

    /**
     * Uses the same App.Environment.isRelease flag as createEnvironment, so the topic and the chat
     * environment always switch together.
     */
    override val topic: String
      get() = if (App.Environment.isRelease) {
        "Меркурий"
      } else {
        "Mobile"
      }
    override val appId: String
      get() = "ru.brirolor.mercury"
    override val platform: String
      get() = "mercury-mobile-android"
    override val userId: String
      get() = authManager.userId
    /**
     * The current auth token is passed to chat as the session id.
     */
    override val sessionDetails: SessionDetails
      get() = SessionDetails.Default(sessionId = authManager.authToken)
  }
}
