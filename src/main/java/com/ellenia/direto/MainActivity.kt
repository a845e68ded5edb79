/*
 * Single host activity that picks a screen from the SCREEN intent extra and shows its fragment
 * over the whole content area; a missing or unknown value shows the order review.
 */
package com.ellenia.direto

import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import com.ellenia.direto.fragments.AuthenticationFragment
import com.ellenia.direto.fragments.DeliveryFeesMapFragment
import com.ellenia.direto.fragments.ReviewOrderFragment

class MainActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // After a recreation the fragment manager restores the earlier fragment by itself, so
        // replacing it here would throw that state away.
        if (savedInstanceState != null) return
        val fragment = when (intent.getStringExtra(SCREEN)) {
            "authentication" -> AuthenticationFragment()
            "delivery_fees" -> DeliveryFeesMapFragment()
            else -> ReviewOrderFragment()
        }
        supportFragmentManager.beginTransaction().replace(android.R.id.content, fragment).commit()
    }

    companion object {
        const val SCREEN = "screen"
    }
}
