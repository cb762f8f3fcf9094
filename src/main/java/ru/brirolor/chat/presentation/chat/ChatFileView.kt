/*
 * Declares the file-attachment screen's view contract on top of BaseView: a loading state, the
 * attachment date, flags for sharing, messaging and sending, and showing either a file or an image
 * attachment.
 */
package ru.brirolor.chat.presentation.chat

import java.net.URI

import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.StateStrategyType

import ru.brirolor.chat.presentation.base.BaseView

interface ChatFileView : BaseView {
	/**
	 * Under Moxy's AddToEndSingleStrategy, only the latest call of each method is kept, and it is
	 * replayed to a reattached view.
	 */
	@StateStrategyType(AddToEndSingleStrategy::class)
	fun setLoading(flag: Boolean)
	
	@StateStrategyType(AddToEndSingleStrategy::class)
	fun setAttachmentDate(value: String)
	
	@StateStrategyType(AddToEndSingleStrategy::class)
	fun setAttachmentShareAvailable(flag: Boolean)
	
	@StateStrategyType(AddToEndSingleStrategy::class)
	fun setAttachmentMessageAvailable(flag: Boolean)
	
	@StateStrategyType(AddToEndSingleStrategy::class)
	fun setSendingAvailable(flag: Boolean)
	
	@StateStrategyType(AddToEndSingleStrategy::class)
	fun showFileAttachment(name: String, size: String)
	
	@StateStrategyType(AddToEndSingleStrategy::class)
	fun showImageAttachment(path: URI)
}
