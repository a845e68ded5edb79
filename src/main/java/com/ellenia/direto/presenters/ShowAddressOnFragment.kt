/*
 * Shows a delivery address on the review-order fragment, copying the minimum and maximum wait from
 * its delivery fee (null when there is no fee) before refreshing the wait times and address text.
 */
package com.ellenia.direto.presenters

import com.ellenia.direto.fragments.ReviewOrderFragment
import com.ellenia.direto.model.entity.Address

internal class ShowAddressOnFragment(
        private val address: Address
) : (ReviewOrderFragment) -> Unit {
    override fun invoke(fragment: ReviewOrderFragment) {
        fragment.mMinWait = address.deliveryFee?.minWait
        fragment.mMaxWait = address.deliveryFee?.maxWait
        fragment.updateWaitTimes()
        fragment.showAddress(address.fullAddress(), address.isValid())
    }
}
