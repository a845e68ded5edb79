/*
 * Loads the delivery fees from the shop server off the main thread and hands them to the view. An
 * Error reply, a reply without data and a failed call all take the same error path, which does
 * anything only while a view is set.
 */
package com.ellenia.direto.presenters

import com.ellenia.direto.App
import com.ellenia.direto.extensions.async
import com.ellenia.direto.fragments.DeliveryFeesMapFragment
import com.ellenia.direto.model.entity.DeliveryFee
import com.ellenia.direto.model.wrapper.BaseResponse
import rx.Observer

class DeliveryFeesMapPresenter(val app: App, val view: DeliveryFeesMapFragment?) {
    fun start() = app.server.deliveryFees().async().subscribe(DeliveryFeesMapRequestObserver(this))
}

class DeliveryFeesMapRequestObserver(val presenter: DeliveryFeesMapPresenter) : Observer<BaseResponse<List<DeliveryFee>>> {
    override fun onNext(response: BaseResponse<List<DeliveryFee>>) {
        val fees = response.data
        // Checking fees for null gives showFees a non-null list; an empty list still counts as a
        // success here.
        if (response.statusType == BaseResponse.Status.Success && fees != null) presenter.view?.showFees(fees)
        else onError(null)
    }

    override fun onError(e: Throwable?) {
        presenter.view?.let(DeliveryFeesMapNextCallback(this))
    }

    override fun onCompleted() {}
}
