package com.ellenia.direto.presenters

import com.ellenia.bomJapa.R
import com.ellenia.direto.fragments.DeliveryFeesMapFragment

/**
 * Function that shows a generic error on the presenter's view.
 * The view passed in is not used; the presenter's own view is taken instead.
 *
 * @param observer: The [DeliveryFeesMapRequestObserver].
 */
class DeliveryFeesMapNextCallback(
    private val observer: DeliveryFeesMapRequestObserver
) : (DeliveryFeesMapFragment) -> Unit {

    override fun invoke(view: DeliveryFeesMapFragment) {
        // The passed-in view is ignored. The !! throws if the presenter has no view.
        val fragment = observer.presenter.view!!
        val errorMessage =
            observer.presenter.app.getString(R.string.generic_error)
        fragment.showError(errorMessage)
    }
}
