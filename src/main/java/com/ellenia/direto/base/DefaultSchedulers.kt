/*
 * Names the scheduler for background work; tests redirect Schedulers.io through RxJavaHooks.
 */
package com.ellenia.direto.base

import rx.Scheduler
import rx.schedulers.Schedulers

object DefaultSchedulers {
    fun background(): Scheduler = Schedulers.io()
}
