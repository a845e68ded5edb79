/*
 * Shows the given voucher error message on the review-order fragment through its error display.
 */
package com.ellenia.direto.presenters

import com.ellenia.direto.fragments.ReviewOrderFragment

internal class ShowVoucherErrorOnFragment internal constructor(private val message: String) : (ReviewOrderFragment) -> Unit {
    override fun invoke(fragment: ReviewOrderFragment) {
        fragment.showError(message)
    }
}
