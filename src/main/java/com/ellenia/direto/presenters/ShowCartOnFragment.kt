/*
 * Renders a cart on the review-order fragment: the order summary, subtotal, totals, notes,
 * delivery note and fee, and the empty-cart state. The summary text from the builder is formatted
 * on a background scheduler and shown on the main thread. Every other view update happens directly
 * on the caller's thread. It needs a non-null cart, and a store with a delivery fee, or the !!
 * operators throw.
 */
package com.ellenia.direto.presenters

import android.support.constraint.ConstraintLayout
import android.support.design.widget.CoordinatorLayout
import android.support.design.widget.TextInputEditText
import android.text.SpannableStringBuilder
import android.view.View
import com.ellenia.direto.R
import com.ellenia.direto.base.DefaultSchedulers
import com.ellenia.direto.fragments.ReviewOrderFragment
import com.ellenia.direto.fragments.FormatOrderInfo
import com.ellenia.direto.fragments.ShowOrderInfoOnFragment
import com.ellenia.direto.model.entity.wrapper.CartWithItems
import com.ellenia.direto.widgets.DeliveryCardView
import rx.Observable
import rx.android.schedulers.AndroidSchedulers

internal class ShowCartOnFragment(
        private val builder: StringBuilder,
        private val cartWithItems: CartWithItems?,
        private val presenter: ReviewOrderPresenter,
        private val items: Collection<*>
) : (ReviewOrderFragment) -> Unit {
    override fun invoke(fragment: ReviewOrderFragment) {
        val summaryText = builder.toString()
        // An empty summary hides the order-info card and shows its empty placeholder, and the
        // formatting pass is skipped.
        if (summaryText.isEmpty()) {
            (fragment.findCachedViewById(R.id.order_info_container) as DeliveryCardView).visibility = View.GONE
            (fragment.findCachedViewById(R.id.order_info_empty) as DeliveryCardView).visibility = View.VISIBLE
        } else {
            (fragment.findCachedViewById(R.id.order_info_container) as DeliveryCardView).visibility = View.VISIBLE
            (fragment.findCachedViewById(R.id.order_info_empty) as DeliveryCardView).visibility = View.GONE

            Observable.just(summaryText)
                    .map(FormatOrderInfo(summaryText))
                    .subscribeOn(DefaultSchedulers.background())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(ShowOrderInfoOnFragment(fragment))
        }
        fragment.showSubtotal(cartWithItems!!.cart!!.subtotal)
        fragment.showTotals(presenter.store!!.deliveryFee!!, cartWithItems.cart!!.subtotal, presenter.store!!.settings.minimum)
        val notes = cartWithItems.cart!!.notes

        // Notes are only overwritten while the field lacks focus, so text the user is typing is
        // not replaced by the cart's copy.
        if (!(fragment.findCachedViewById(R.id.order_notes) as TextInputEditText).isFocused) {
            (fragment.findCachedViewById(R.id.order_notes) as TextInputEditText).text = SpannableStringBuilder(notes)
        }

        fragment.showDeliveryNote(presenter.store!!.settings.note)
        // A missing fee limit or subtotal is passed as 0.0.
        fragment.showDeliveryFee(presenter.store.settings.deliveryFeeLimit ?: 0.0, cartWithItems.cart?.subtotal ?: 0.0)

        fragment.updateTotals()

        // Visibility follows the given items collection, not the cart: empty items hide the
        // coordinator layout and show the empty view.
        val cartHasItems = !items.isEmpty()

        (fragment.findCachedViewById(R.id.coordinatorLayout) as CoordinatorLayout).visibility = if (cartHasItems) View.VISIBLE else View.GONE

        (fragment.findCachedViewById(R.id.empty_view) as ConstraintLayout).visibility = if (cartHasItems) View.GONE else View.VISIBLE
    }
}
