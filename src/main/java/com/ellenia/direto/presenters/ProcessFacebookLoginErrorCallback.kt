package com.ellenia.direto.presenters

import com.ellenia.bomJapa.R
import com.ellenia.direto.fragments.AuthenticationFragment

/**
 * Process facebook login error response when asking auth to server.
 *
 * @param handler: the [ProcessFacebookLoginResponseHandler].
 */
class ProcessFacebookLoginErrorCallback(
    private val handler: ProcessFacebookLoginResponseHandler
) : (AuthenticationFragment) -> Unit {

    override fun invoke(view: AuthenticationFragment) {
        // Every failure shows the generic network error, whatever the server returned.
        val errorMessage =
            handler.callback.presenter.app.getString(R.string.generic_network_error)
        view.showError(errorMessage)
    }
}
