package com.ellenia.direto.stubs

/**
 * Stand-in for the Facebook sign-in SDK: signs in with the token that a run set, and fails when
 * none is set.
 */
object FacebookSignIn {
    var token: String? = null

    interface Callback {
        fun onSuccess(token: String)

        fun onFailure()
    }

    fun logIn(callback: Callback) = token?.let { callback.onSuccess(it) } ?: callback.onFailure()
}
