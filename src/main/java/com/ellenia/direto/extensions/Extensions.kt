/*
 * Rx helpers that run work on the background scheduler and deliver the results on the Android main
 * thread, plus a shorthand that sends analytics events as category/action.
 */
package com.ellenia.direto.extensions

import com.ellenia.direto.base.DefaultSchedulers
import com.ellenia.direto.stubs.Analytics
import rx.Observable
import rx.android.schedulers.AndroidSchedulers

fun <T> Observable<T>.async(): Observable<T> =
        subscribeOn(DefaultSchedulers.background()).observeOn(AndroidSchedulers.mainThread())

fun runAsync(action: () -> Unit, callback: (() -> Unit)?) {
    Observable.fromCallable { action() }.async().subscribe { callback?.invoke() }
}

fun analytics() = Analytics

/**
 * For example, category "cart" and action "voucher_successfully_added" send
 * "cart/voucher_successfully_added".
 */
fun Analytics.trackEvent(category: String, action: String) = send("$category/$action")
