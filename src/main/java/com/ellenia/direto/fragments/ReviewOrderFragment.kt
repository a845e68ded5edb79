/*
 * Order review screen. It inflates its layout, builds a presenter over the app's repository and
 * store, and lets the presenter fill the views through the show and update methods. Views are
 * looked up once and cached by id, and setText writes through that cache. The fragment keeps
 * values the presenter hands it, such as the wait times and the store delivery fee, so that
 * updateWaitTimes and updateTotals can redraw from them later. The small callable classes at the
 * end each wrap one screen update, so they can be passed where Rx or the presenter expects a
 * function.
 */
package com.ellenia.direto.fragments

import android.app.Dialog
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.app.AlertDialog
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import com.ellenia.direto.App
import com.ellenia.direto.R
import com.ellenia.direto.presenters.ReviewOrderPresenter
import rx.functions.Action1
import rx.functions.Func1

class ReviewOrderFragment : Fragment() {
    lateinit var presenter: ReviewOrderPresenter
    private val views = HashMap<Int, View?>()
    /**
     * Wait times in minutes, set from outside this class; updateWaitTimes shows nothing while
     * mMinWait is null.
     */
    var mMinWait: Int? = null
    var mMaxWait: Int? = null
    var loyaltyCode: String? = null
    var loyaltyId: Long? = null
    var voucherCode: String? = null
    /**
     * The voucher dialog opened last, kept so its views and its showing state can be reached from
     * outside, as the tests do.
     */
    var dialog: Dialog? = null
    /**
     * The delivery fee last handed over by showTotals; it stays 0.0 until that call, and
     * updateTotals passes it to getTotal.
     */
    private var storeDeliveryFee = 0.0

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
            inflater.inflate(R.layout.fragment_review_order, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val app = activity!!.application as App
        // The presenter is set before the voucher button gets its listener and before start lets
        // it call back, because reading the lateinit presenter earlier throws.
        presenter = ReviewOrderPresenter(app, app.repository, app.store)
        view.findViewById<View>(R.id.add_voucher).setOnClickListener { openVoucherDialog() }
        presenter.start(this)
    }

    /**
     * getOrPut treats a stored null as missing, so an id that found no view is looked up again on
     * the next call.
     */
    fun findCachedViewById(id: Int): View? = views.getOrPut(id) { view?.findViewById(id) }

    /**
     * Throws when the id has no view or its view is not a TextView; a null text shows as empty.
     */
    internal fun setText(id: Int, text: CharSequence?) {
        (findCachedViewById(id) as TextView).text = text
    }

    /**
     * Two decimals in the default locale, so 3.4 gives "3.40".
     */
    private fun money(value: Double) = String.format("%.2f", value)

    /**
     * show() returns the dialog, and the dialog's views can be found only once it is shown. Apply
     * makes the loading view visible and sends the typed code; the dialog is not dismissed here.
     */
    private fun openVoucherDialog() {
        dialog = AlertDialog.Builder(context!!).setView(R.layout.dialog_voucher).show().apply {
            findViewById<View>(R.id.voucher_apply)!!.setOnClickListener {
                findViewById<View>(R.id.loading)!!.visibility = View.VISIBLE
                presenter.sendVoucher(findViewById<EditText>(R.id.voucher_input)!!.text.toString())
            }
        }
    }

    /**
     * For example, 30 and 50 show "30-50 min"; only the minimum is checked for null.
     */
    fun updateWaitTimes() = setText(R.id.wait_times, if (mMinWait == null) "" else "$mMinWait-$mMaxWait min")

    /**
     * With valid false the address view is disabled, as for a cart without an address.
     */
    fun showAddress(address: String, valid: Boolean) {
        setText(R.id.address, address)
        findCachedViewById(R.id.address)!!.isEnabled = valid
    }

    fun showSubtotal(subtotal: Double) = setText(R.id.subtotal, money(subtotal))

    /**
     * Keeps the fee for updateTotals. The minimum-order message shows only while the subtotal is
     * below the minimum: a subtotal of 34 against a minimum of 20 shows nothing, and 0 against 20
     * shows the message.
     */
    fun showTotals(deliveryFee: Double, subtotal: Double, minimum: Double) {
        storeDeliveryFee = deliveryFee
        setText(R.id.minimum, if (subtotal < minimum) getString(R.string.minimum_order, money(minimum)) else "")
    }

    fun showDeliveryNote(note: String) = setText(R.id.delivery_note, note)

    /**
     * The fee is worked out by the presenter's cart from the store limit; with no cart loaded it
     * shows 0.00.
     */
    fun showDeliveryFee(deliveryFeeLimit: Double, subtotal: Double) =
            setText(R.id.delivery_fee, money(presenter.cartWithItems?.getDeliveryFee(deliveryFeeLimit) ?: 0.0))

    /**
     * Does nothing until the presenter has a cart loaded.
     */
    fun updateTotals() {
        val cartWithItems = presenter.cartWithItems ?: return
        setText(R.id.discount, money(cartWithItems.getDiscount()))
        setText(R.id.total, money(cartWithItems.getTotal(storeDeliveryFee)))
    }

    fun showLoyalty(loyalty: String) = setText(R.id.loyalty, loyalty)

    fun showError(message: String) = Toast.makeText(context, message, Toast.LENGTH_LONG).show()

    /**
     * Swaps the add-voucher button for the voucher card, then runs fill to write the card's
     * contents.
     */
    fun showVoucherInstead(fill: () -> Unit) {
        findCachedViewById(R.id.add_voucher)!!.visibility = View.GONE
        findCachedViewById(R.id.voucher)!!.visibility = View.VISIBLE
        fill()
    }
}

/**
 * Returns the summary passed in at construction with its trailing whitespace removed, so "1x
 * Sushi\n2x Temaki\n" becomes "1x Sushi\n2x Temaki"; the text argument plays no part.
 */
class FormatOrderInfo(private val summary: String) : Func1<String, String> {
    override fun call(text: String) = summary.trimEnd()
}

/**
 * Rx action that writes a summary into the order info view.
 */
class ShowOrderInfoOnFragment(private val fragment: ReviewOrderFragment) : Action1<String> {
    override fun call(summary: String) = fragment.setText(R.id.order_info, summary)
}

/**
 * Fills the voucher card's title, discount and description, and fits the fill parameter of
 * showVoucherInstead; a null description empties that view.
 */
class ShowVoucherDetails(private val fragment: ReviewOrderFragment, private val title: String,
                         private val discount: String, private val description: String?) : () -> Unit {
    override fun invoke() {
        fragment.setText(R.id.voucher_title, title)
        fragment.setText(R.id.voucher_discount, discount)
        fragment.setText(R.id.voucher_description, description)
    }
}
