/*
 * Base class for the screen tests: it runs background Rx work at once, drains the main looper on
 * demand and launches MainActivity on a given screen, then returns its fragment.
 */
package com.ellenia.direto

import android.content.Intent
import android.os.Looper
import android.support.v4.app.Fragment
import org.junit.After
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import rx.plugins.RxJavaHooks
import rx.schedulers.Schedulers

@RunWith(RobolectricTestRunner::class)
abstract class ScreenTest {
    val app by lazy { RuntimeEnvironment.getApplication() as App }

    /**
     * The io scheduler is replaced by an immediate one, so background work runs at once on the
     * calling thread; results still pass through the main looper, which idle drains.
     */
    @Before
    fun runInBackgroundAtOnce() = RxJavaHooks.setOnIOScheduler { Schedulers.immediate() }

    /**
     * Resetting the hooks gives later tests the normal schedulers back.
     */
    @After
    fun resetRx() = RxJavaHooks.reset()

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * A null screen opens the order review, and the first fragment is cast to T without a check.
     */
    fun <T : Fragment> launch(screen: String? = null) = Robolectric.buildActivity(MainActivity::class.java,
            Intent().putExtra(MainActivity.SCREEN, screen)).setup().get().supportFragmentManager.fragments[0] as T
}
