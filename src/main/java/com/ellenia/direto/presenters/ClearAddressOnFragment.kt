/*
 * Clears the fragment's address by passing showAddress an empty string and false.
 */
package com.ellenia.direto.presenters

import com.ellenia.direto.fragments.ReviewOrderFragment

internal object ClearAddressOnFragment : (ReviewOrderFragment) -> Unit {
    override fun invoke(fragment: ReviewOrderFragment) = fragment.showAddress("", false)
}
