/*
 * Shows a loyalty response on the review-order fragment and stores its code and id there, both
 * null when the response has no data; the presenter must be non-null.
 */
package com.ellenia.direto.presenters

import com.ellenia.direto.fragments.ReviewOrderFragment
import com.ellenia.direto.model.wrapper.UserLoyaltyResponse

internal class ShowLoyaltyOnFragment(
        private val presenter: ReviewOrderPresenter?,
        private val response: UserLoyaltyResponse
) : (ReviewOrderFragment) -> Unit {
    override fun invoke(fragment: ReviewOrderFragment) {
        fragment.showLoyalty(presenter!!.from(response.data))
        fragment.loyaltyCode = response.data?.code
        fragment.loyaltyId = response.data?.id
    }
}
