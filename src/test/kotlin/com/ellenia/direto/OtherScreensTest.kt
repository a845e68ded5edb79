/*
 * Robolectric tests of the log-in and delivery fee screens, driven through the app's in-memory
 * server and sign-in objects; toasts are read back with ShadowToast.
 */
package com.ellenia.direto

import android.content.Context
import android.support.v4.app.Fragment
import android.widget.TextView
import com.ellenia.bomJapa.R
import com.ellenia.direto.model.entity.DeliveryFee
import com.ellenia.direto.stubs.FacebookSignIn
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.shadows.ShadowToast

class OtherScreensTest : ScreenTest() {
    private fun logIn(token: String?) {
        // Only the token "accepted" has a session, so any other token gets the server's Error
        // reply.
        app.server.facebookSessions["accepted"] = "session-1"
        FacebookSignIn.token = token
        // The authentication screen's root view is the log-in button itself; idle runs the server
        // reply that is waiting on the main looper.
        launch<Fragment>("authentication").view!!.performClick()
        idle()
    }

    private fun assertToast(id: Int) = assertEquals(app.getString(id), ShadowToast.getTextOfLatestToast())

    @Test
    fun logsInWithFacebook() {
        logIn("accepted")
        assertEquals("session-1", app.getSharedPreferences("session", Context.MODE_PRIVATE).getString("session", null))
    }

    @Test
    fun showsAFailedOrRefusedFacebookLogIn() {
        // A null token makes the sign-in fail before the server is asked, while "refused" reaches
        // the server and is refused there.
        logIn(null)
        assertToast(R.string.facebook_log_in_failed)
        logIn("refused")
        assertToast(R.string.generic_network_error)
    }

    @Test
    fun listsTheDeliveryFeesOrAnError() {
        // With no fees the server answers Error, which shows the generic error toast; a second
        // launch after the fees are added lists them.
        launch<Fragment>("delivery_fees")
        assertToast(R.string.generic_error)
        app.server.deliveryFees += listOf(DeliveryFee("Centro", 5.0), DeliveryFee("Norte", 8.5))
        val view = launch<Fragment>("delivery_fees").view as TextView
        assertEquals("Centro: 5.00\nNorte: 8.50", view.text.toString())
    }
}
