/*
 * Facebook log-in flow. The presenter starts the sign-in, FacebookLoginCallback swaps the token
 * for a session on the shop server, and ProcessFacebookLoginResponseHandler stores the session or
 * reports an error. The server reply reaches the main thread through async, and errors are shown
 * only while a view is set.
 */
package com.ellenia.direto.presenters

import android.content.Context
import com.ellenia.direto.App
import com.ellenia.direto.extensions.async
import com.ellenia.direto.fragments.AuthenticationFragment
import com.ellenia.direto.model.wrapper.BaseResponse
import com.ellenia.direto.stubs.FacebookSignIn
import rx.Observer

class AuthenticationPresenter(val app: App) {
    var view: AuthenticationFragment? = null

    fun logInWithFacebook() = FacebookSignIn.logIn(FacebookLoginCallback(this))

    /**
     * The session is stored under the key "session" in private preferences that are also named
     * "session"; apply writes to disk in the background.
     */
    fun logIn(session: String) =
            app.getSharedPreferences("session", Context.MODE_PRIVATE).edit().putString("session", session).apply()
}

class FacebookLoginCallback(val presenter: AuthenticationPresenter) : FacebookSignIn.Callback {
    override fun onSuccess(token: String) {
        presenter.app.server.facebookLogIn(token).async().subscribe(ProcessFacebookLoginResponseHandler(this))
    }

    override fun onFailure() {
        presenter.view?.let(FacebookLoginFailureCallback(presenter))
    }
}

class ProcessFacebookLoginResponseHandler(val callback: FacebookLoginCallback) : Observer<BaseResponse<String>> {
    override fun onNext(response: BaseResponse<String>) {
        val session = response.data
        // A Success reply without data counts as an error too, and so does a refused token's Error
        // reply; both end in onError.
        if (response.statusType == BaseResponse.Status.Success && session != null) callback.presenter.logIn(session)
        else onError(null)
    }

    override fun onError(e: Throwable?) {
        callback.presenter.view?.let(ProcessFacebookLoginErrorCallback(this))
    }

    override fun onCompleted() {}
}
