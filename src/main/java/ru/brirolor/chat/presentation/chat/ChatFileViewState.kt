/*
 * Implements ChatFileView as a Moxy view state that sits between the presenter and any attached
 * views. Each method wraps its arguments in a matching inner command and hands it to viewCommands
 * so its strategy can queue it. It then forwards the call to every attached view and lets the
 * strategy post-process the command. Commands kept in the queue are replayed through their apply
 * methods when a view attaches later, so a recreated screen gets back its latest state. The last
 * three methods come from BaseView and use a one-shot strategy instead of the single-latest one.
 */
package ru.brirolor.chat.presentation.chat

import java.net.URI

import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy

import ru.brirolor.chat.presentation.ChatScreen

class `ChatFileView$$State` : MvpViewState<ChatFileView>(), ChatFileView {
	/**
	 * The command is queued before the view check, so a call made with no view attached is not
	 * lost and is replayed when one attaches. afterApply runs only after a live delivery, which is
	 * the point where one-shot commands are dropped.
	 */
	override fun setLoading(flag: Boolean) {
		val command = SetLoadingCommand(flag)
		viewCommands.beforeApply(command)
		if (hasNotView()) return
		views.forEach { it.setLoading(flag) }
		viewCommands.afterApply(command)
	}

	override fun setAttachmentDate(value: String) {
		val command = SetAttachmentDateCommand(value)
		viewCommands.beforeApply(command)
		if (hasNotView()) return
		views.forEach { it.setAttachmentDate(value) }
		viewCommands.afterApply(command)
	}

	override fun setAttachmentShareAvailable(flag: Boolean) {
		val command = SetAttachmentShareAvailableCommand(flag)
		viewCommands.beforeApply(command)
		if (hasNotView()) return
		views.forEach { it.setAttachmentShareAvailable(flag) }
		viewCommands.afterApply(command)
	}

	override fun setAttachmentMessageAvailable(flag: Boolean) {
		val command = SetAttachmentMessageAvailableCommand(flag)
		viewCommands.beforeApply(command)
		if (hasNotView()) return
		views.forEach { it.setAttachmentMessageAvailable(flag) }
		viewCommands.afterApply(command)
	}

	override fun setSendingAvailable(flag: Boolean) {
		val command = SetSendingAvailableCommand(flag)
		viewCommands.beforeApply(command)
		if (hasNotView()) return
		views.forEach { it.setSendingAvailable(flag) }
		viewCommands.afterApply(command)
	}

	override fun showFileAttachment(name: String, size: String) {
		val command = ShowFileAttachmentCommand(name, size)
		viewCommands.beforeApply(command)
		if (hasNotView()) return
		views.forEach { it.showFileAttachment(name, size) }
		viewCommands.afterApply(command)
	}

	override fun showImageAttachment(path: URI) {
		val command = ShowImageAttachmentCommand(path)
		viewCommands.beforeApply(command)
		if (hasNotView()) return
		views.forEach { it.showImageAttachment(path) }
		viewCommands.afterApply(command)
	}
	
	override fun showToast(resId: Int) {
		val command = ShowToastCommand(resId)
		viewCommands.beforeApply(command)
		if (hasNotView()) return
		views.forEach { it.showToast(resId) }
		viewCommands.afterApply(command)
	}

	override fun navigateBack() {
		val command = NavigateBackCommand()
		viewCommands.beforeApply(command)
		if (hasNotView()) return
		views.forEach { it.navigateBack() }
		viewCommands.afterApply(command)
	}

	override fun navigateScreen(screen: ChatScreen, data: Any?) {
		val command = NavigateScreenCommand(screen, data)
		viewCommands.beforeApply(command)
		if (hasNotView()) return
		views.forEach { it.navigateScreen(screen, data) }
		viewCommands.afterApply(command)
	}

	/**
	 * AddToEndSingleStrategy matches commands by this tag string, so a new setLoading(false)
	 * replaces a queued setLoading(true) and only the last value is replayed.
	 */
	inner class SetLoadingCommand(val flag: Boolean) : ViewCommand<ChatFileView>(
		"setLoading",
		AddToEndSingleStrategy::class.java
	) {
		override fun apply(view: ChatFileView) {
			view.setLoading(flag)
		}
	}

	inner class SetAttachmentDateCommand(val value: String) : ViewCommand<ChatFileView>(
		"setAttachmentDate",
		AddToEndSingleStrategy::class.java
	) {
		override fun apply(view: ChatFileView) {
			view.setAttachmentDate(value)
		}
	}

	inner class SetAttachmentShareAvailableCommand(val flag: Boolean) : ViewCommand<ChatFileView>(
		"setAttachmentShareAvailable",
		AddToEndSingleStrategy::class.java
	) {
		override fun apply(view: ChatFileView) {
			view.setAttachmentShareAvailable(flag)
		}
	}

	inner class SetAttachmentMessageAvailableCommand(val flag: Boolean) : ViewCommand<ChatFileView>(
		"setAttachmentMessageAvailable",
		AddToEndSingleStrategy::class.java
	) {
		override fun apply(view: ChatFileView) {
			view.setAttachmentMessageAvailable(flag)
		}
	}

	inner class SetSendingAvailableCommand(val flag: Boolean) : ViewCommand<ChatFileView>(
		"setSendingAvailable",
		AddToEndSingleStrategy::class.java
	) {
		override fun apply(view: ChatFileView) {
			view.setSendingAvailable(flag)
		}
	}

	/**
	 * Name and size are held in one command, so a replay restores a consistent attachment rather
	 * than mixing values from different calls.
	 */
	inner class ShowFileAttachmentCommand(val name: String, val size: String) : ViewCommand<ChatFileView>(
		"showFileAttachment",
		AddToEndSingleStrategy::class.java
	) {
		override fun apply(view: ChatFileView) {
			view.showFileAttachment(name, size)
		}
	}

	inner class ShowImageAttachmentCommand(val path: URI) : ViewCommand<ChatFileView>(
		"showImageAttachment",
		AddToEndSingleStrategy::class.java
	) {
		override fun apply(view: ChatFileView) {
			view.showImageAttachment(path)
		}
	}
	
	/**
	 * OneExecutionStateStrategy removes the command once it has been applied, so a toast is not
	 * shown again when a view reattaches. If no view is attached, the command waits in the queue
	 * for the next one.
	 */
	inner class ShowToastCommand(val resId: Int) : ViewCommand<ChatFileView>(
		"showToast",
		OneExecutionStateStrategy::class.java
	) {
		override fun apply(view: ChatFileView) {
			view.showToast(resId)
		}
	}

	inner class NavigateBackCommand : ViewCommand<ChatFileView>(
		"navigateBack",
		OneExecutionStateStrategy::class.java
	) {
		override fun apply(view: ChatFileView) {
			view.navigateBack()
		}
	}

	/**
	 * The data argument may be null and is passed through to the view unchanged.
	 */
	inner class NavigateScreenCommand(val screen: ChatScreen, val data: Any?) : ViewCommand<ChatFileView>(
		"navigateScreen",
		OneExecutionStateStrategy::class.java
	) {
		override fun apply(view: ChatFileView) {
			view.navigateScreen(screen, data)
		}
	}
}
