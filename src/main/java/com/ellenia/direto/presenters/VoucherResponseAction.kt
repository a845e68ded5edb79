/*
 * Handles a voucher code response for the cart identified by timestamp. On success with a voucher,
 * it shows the voucher's title, discount and description, applies the voucher through the
 * presenter, saves it in the repository and logs an analytics event. On failure it shows an error
 * message instead.
 */
package com.ellenia.direto.presenters

import com.ellenia.bomJapa.R
import com.ellenia.direto.extensions.analytics
import com.ellenia.direto.extensions.trackEvent
import com.ellenia.direto.model.wrapper.BaseResponse
import com.ellenia.direto.model.wrapper.VoucherCodeResponse

internal class VoucherResponseAction internal constructor(private val presenter: ReviewOrderPresenter,
                                                          private val response: VoucherCodeResponse,
                                                          private val timestamp: Long) : () -> Unit {
    override fun invoke() {
        if (response.statusType == BaseResponse.Status.Success) {
            // A success response with no voucher in its data does nothing.
            if (response.data != null && response.data.voucher != null) {
                // The discount below is formatted to two decimals in the default locale, so 12.5
                // becomes "12.50".
                val voucherCode = response.data.voucher.code()
                // The discount label is computed from the cart subtotal (0.0 without a cart) and
                // its items.
                val discount = String.format("%.2f", response.data.voucher.calculateDiscount(presenter.cartWithItems?.getSubtotal()
                        ?: 0.0, presenter.cartWithItems?.getItems()))
                val description = response.data.voucher.description()
                val title = response.data.voucher.title
                presenter.showVoucher(ShowVoucherResultOnFragment(response, title, discount, description, voucherCode))
                presenter.applyVoucher(response.data.voucher)
                presenter.repository.saveVoucher(timestamp, response.data.voucher)
                analytics().trackEvent("cart", "voucher_successfully_added")
            }
        } else {
            // An Error status uses the response message when there is one; any other non-success
            // status falls back to the generic error string.
            var message = presenter.app.getString(R.string.generic_error)
            if (response.statusType == BaseResponse.Status.Error) {
                message = response.message ?: message
            }
            presenter.showVoucher(ShowVoucherErrorOnFragment(message))
        }
    }
}
