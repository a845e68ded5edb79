/*
 * Shows the app's generic error string on the review-order fragment, read through the presenter's
 * application object.
 */
package com.ellenia.direto.presenters

import com.ellenia.bomJapa.R
import com.ellenia.direto.fragments.ReviewOrderFragment

internal class ShowVoucherGenericErrorOnFragment(
        private val presenter: ReviewOrderPresenter
) : (ReviewOrderFragment) -> Unit {
    override fun invoke(fragment: ReviewOrderFragment) {
        fragment.showError(presenter.app.getString(R.string.generic_error))
    }
}
