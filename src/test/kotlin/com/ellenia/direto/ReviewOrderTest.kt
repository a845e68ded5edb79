/*
 * Robolectric tests of the order review screen. Each test saves a cart to the app's repository,
 * launches the default screen and reads texts and visibilities back through the fragment's view
 * cache. Voucher, loyalty and member-get-member data is put on the app's server before the launch.
 */
package com.ellenia.direto

import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.ellenia.direto.fragments.ReviewOrderFragment
import com.ellenia.direto.model.entity.wrapper.CartWithItems
import com.ellenia.direto.stubs.Analytics
import org.junit.Assert.*
import org.junit.Test
import org.robolectric.shadows.ShadowToast

class ReviewOrderTest : ScreenTest() {
    /**
     * Counts the carts newest emits, the test's own save included.
     */
    private var saves = 0

    private fun show(cart: CartWithItems = twoItems()): ReviewOrderFragment {
        // The check throws at the ninth emission, which stops a loop of saves.
        app.repository.newest().subscribe { check(++saves < 9) }
        app.repository.save(cart)
        // The launch comes after the save, so the screen starts from the stored cart that the
        // BehaviorSubject replays.
        return launch()
    }

    private fun ReviewOrderFragment.texts(vararg ids: Int) = ids.map { (findCachedViewById(it) as TextView).text.toString() }

    private fun ReviewOrderFragment.shown(id: Int) = findCachedViewById(id)!!.visibility == View.VISIBLE

    /**
     * idle drains the main looper, so the voucher reply delivered there is handled before the test
     * checks.
     */
    private fun ReviewOrderFragment.typeVoucher(code: String) = apply {
        view!!.findViewById<View>(R.id.add_voucher).performClick()
        dialog!!.findViewById<EditText>(R.id.voucher_input)!!.setText(code)
        dialog!!.findViewById<View>(R.id.voucher_apply)!!.performClick()
        idle()
    }

    @Test
    fun showsTheCartAndItsAddress() {
        val fragment = show()
        // The total of 39.00 is 34.00 + 5.00 with no discount, and the empty minimum text means 34
        // meets the minimum.
        assertEquals(listOf("1x Sushi\n2x Temaki", "34.00", "0.00", "5.00", "39.00", "", "Rua A, 1", "30-50 min"),
                fragment.texts(R.id.order_info, R.id.subtotal, R.id.discount, R.id.delivery_fee, R.id.total, R.id.minimum,
                        R.id.address, R.id.wait_times))
        assertFalse(fragment.shown(R.id.empty_view))
    }

    @Test
    fun showsAnEmptyCartWithoutAddressAndKeepsNotesBeingTyped() {
        val fragment = show(cartOf(address = null))
        assertTrue(fragment.shown(R.id.order_info_empty) && fragment.shown(R.id.empty_view))
        assertFalse(fragment.shown(R.id.coordinatorLayout) || fragment.findCachedViewById(R.id.address)!!.isEnabled)
        // The empty cart's subtotal of 0 is below the minimum of 20, so the message shows.
        assertEquals(listOf("Minimum order: 20.00"), fragment.texts(R.id.minimum))
        val notes = (fragment.findCachedViewById(R.id.order_notes) as EditText).apply { requestFocus(); setText("No wasabi") }
        // A new cart saved while the notes field has focus must not overwrite the notes being
        // typed.
        app.repository.save(twoItems())
        idle()
        assertEquals("No wasabi", notes.text.toString())
    }

    @Test
    fun appliesATypedVoucher() {
        app.server.vouchers["JAPA"] = voucher("percentage", 10.0)
        val fragment = show().typeVoucher("JAPA")
        assertFalse(fragment.dialog!!.isShowing)
        // 10 percent of 34.00 is 3.40, and 34.00 − 3.40 + 5.00 = 35.60.
        assertEquals(listOf("Japa", "3.40", "35.60"), fragment.texts(R.id.voucher_title, R.id.voucher_discount, R.id.total))
        assertTrue(app.repository.get(1)!!.cart!!.voucher!!.applied)
        assertEquals("cart/voucher_successfully_added", Analytics.events.last())
        // show saves a fresh cart under id 1 again, and the unknown code's Error message reaches
        // the toast unchanged.
        show().typeVoucher("NOPE")
        assertEquals("No voucher NOPE.", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun showsAndAppliesLoyaltyBeforeMemberGetMemberAndSettles() {
        app.server.loyalty = loyalty("percentage", 10.0)
        app.server.memberGetMember = voucher("fixed_value", 8.0)
        // 3.40 is the loyalty's 10 percent of 34.00, not the member voucher's 8.00; a count of 2
        // saves means the test's save plus exactly one save by the screen.
        assertEquals(listOf("GOLD: 10.0 percentage", "3.40"), show().texts(R.id.loyalty, R.id.discount))
        assertEquals(2, saves)
    }

    @Test
    fun appliesMemberGetMemberWhenLoyaltyIsNotAvailable() {
        app.server.loyalty = loyalty("percentage", 10.0, available = false)
        app.server.memberGetMember = voucher("fixed_value", 8.0)
        // With the loyalty unavailable, the member voucher's fixed 8.00 applies instead.
        assertEquals(listOf("8.00"), show().texts(R.id.discount))
        assertEquals(2, saves)
    }
}
