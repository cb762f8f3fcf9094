/*
 * Counts down the remaining ban time once per presenter life and sends the view each second's
 * value, keeping the enter button disabled until the count reaches zero or the stream fails.
 */
package ru.brirolor.auth.presentation.totp.ban

import io.reactivex.Observable

import java.util.concurrent.TimeUnit

import moxy.InjectViewState

import org.threeten.bp.OffsetDateTime
import org.threeten.bp.temporal.ChronoUnit

import ru.brirolor.auth.extensions.observeOnUi
import ru.brirolor.auth.presentation.Screens
import ru.brirolor.auth.presentation.base.BasePresenter
import ru.brirolor.auth.presentation.common.DataErrorHandler

/**
 * Презентер экрана блокировки входа по TOTP.
 */
@InjectViewState
internal class TotpBanPresenter(
    private val context: TotpBanContext,
    private val dataErrorHandler: DataErrorHandler
) : BasePresenter<TotpBanView>() {
    
    override fun onFirstViewAttach() {
        super.onFirstViewAttach()

        // Runs in onFirstViewAttach, so a recreated view gets the running timer through the view
        // state and does not start a new one.
        val remoteBanExpiredSeconds = calculateBanExpiredSeconds(context.banEndedAt)
        startBanExpirationTimer(remoteBanExpiredSeconds)
    }
    
    fun navigateTotp() {
        // Replaces this screen with TOTP entry and passes on the stored TotpContext.
        viewState.navigateReplaceTo(Screens.Totp, context.totpContext)
    }
    
    /**
     * Высчитать оставшееся время бана в секундах.
     *
     * @param time время окончания бана.
     */
    private fun calculateBanExpiredSeconds(time: OffsetDateTime): Long {
        val now = OffsetDateTime.now()
        // Gives whole seconds from now until the ban end, which is negative when the end has
        // already passed.
        return ChronoUnit.SECONDS.between(now, time)
    }
    
    /**
     * Запустить таймер отсчета.
     *
     * @param banExpiredSeconds общее время таймера.
     */
    private fun startBanExpirationTimer(banExpiredSeconds: Long) {
        // interval emits 0, 1, 2 and so on, starting at once. map turns this into a countdown, and
        // takeUntil passes the first value at or below zero and then completes. With 3 seconds
        // left, the view sees 3, 2, 1, 0.
        val observable = Observable.interval(0, 1, TimeUnit.SECONDS)
            .map { banExpiredSeconds - it }
            .takeUntil { it <= 0 }
    
        observable
            .observeOnUi()
            .doOnSubscribe { viewState.setEnterEnabled(false) }
            .doOnTerminate { viewState.setEnterEnabled(true) }
            .subscribe(
                { viewState.setBanExpiredTime(it) },
                { dataErrorHandler.handle(it) })
            .disposeLater()
    }
}
