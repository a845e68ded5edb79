/*
 * Log-in screen made of a single button. A click hands control to a presenter that runs the
 * Facebook sign-in, and failures come back through showError as a long toast.
 */
package com.ellenia.direto.fragments

import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Button
import android.widget.Toast
import com.ellenia.direto.App
import com.ellenia.direto.R
import com.ellenia.direto.presenters.AuthenticationPresenter

class AuthenticationFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): Button {
        // A new presenter is made each time the view is created, and only the button's click
        // listener keeps a reference to it.
        val presenter = AuthenticationPresenter(activity!!.application as App)
        presenter.view = this
        return Button(context).apply {
            setText(R.string.facebook_log_in)
            setOnClickListener { presenter.logInWithFacebook() }
        }
    }

    fun showError(message: String) = Toast.makeText(context, message, Toast.LENGTH_LONG).show()
}
