package com.ellenia.direto.presenters

import com.ellenia.bomJapa.R
import com.ellenia.direto.fragments.AuthenticationFragment

/**
 * Function called when facebook log in fails.
 *
 * @param presenter: the [AuthenticationPresenter].
 */
class FacebookLoginFailureCallback(
    private val presenter: AuthenticationPresenter
) : (AuthenticationFragment) -> Unit {

    /**
     * No failure details come in, so the view always gets the same localized message.
     */
    override fun invoke(view: AuthenticationFragment) {
        val errorMessage =
            presenter.app.getString(R.string.facebook_log_in_failed)
        view.showError(errorMessage)
    }
}
