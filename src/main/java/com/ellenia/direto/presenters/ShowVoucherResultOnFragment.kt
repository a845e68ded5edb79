/*
 * Shows a successful voucher lookup on the review-order fragment: it records the voucher code,
 * hides the dialog's loading spinner, dismisses the dialog and swaps in the voucher details.
 */
package com.ellenia.direto.presenters

import android.view.View
import android.widget.ProgressBar
import com.ellenia.direto.R
import com.ellenia.direto.fragments.ReviewOrderFragment
import com.ellenia.direto.fragments.ShowVoucherDetails
import com.ellenia.direto.model.wrapper.VoucherCodeResponse

internal class ShowVoucherResultOnFragment internal constructor(private val response: VoucherCodeResponse, private val title: String?,
                                                               private val discount: String,
                                                               private val description: String?,
                                                               private val voucherCode: String?) : (ReviewOrderFragment) -> Unit {
    override fun invoke(fragment: ReviewOrderFragment) {
        fragment.voucherCode = response.data?.voucher?.code()
        // Both dialog steps are skipped when the fragment has no dialog.
        fragment.dialog?.findViewById<ProgressBar>(R.id.loading)?.visibility = View.GONE
        fragment.dialog?.dismiss()

        // This replaces the code taken from the response above, so the fragment keeps the
        // voucherCode passed to the constructor.
        fragment.voucherCode = voucherCode
        // A null title is shown as an empty string.
        fragment.showVoucherInstead(ShowVoucherDetails(fragment, title ?: "", discount, description))
    }
}
