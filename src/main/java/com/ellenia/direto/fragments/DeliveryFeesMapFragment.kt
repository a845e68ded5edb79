/*
 * Shows the delivery areas and their fees as lines of plain text. The presenter starts the request
 * while the view is being created, then calls showFees or showError with the result.
 */
package com.ellenia.direto.fragments

import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import com.ellenia.direto.App
import com.ellenia.direto.model.entity.DeliveryFee
import com.ellenia.direto.presenters.DeliveryFeesMapPresenter

class DeliveryFeesMapFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): TextView {
        DeliveryFeesMapPresenter(activity!!.application as App, this).start()
        return TextView(context)
    }

    /**
     * The cast needs the view to exist. Each fee becomes "area: value" with two decimals in the
     * default locale, so Centro at 5.0 gives "Centro: 5.00".
     */
    fun showFees(fees: List<DeliveryFee>) {
        (view as TextView).text = fees.joinToString("\n") { String.format("%s: %.2f", it.area, it.value) }
    }

    fun showError(message: String) = Toast.makeText(context, message, Toast.LENGTH_LONG).show()
}
