/*
 * Voucher data and its discount rule: a percentage takes value percent of the subtotal, so 10 on
 * 34 gives 3.4, and a fixed value is capped at the subtotal, so 40 on 34 gives 34.
 */
package com.ellenia.direto.model.entity

/** A voucher; [type] is "percentage", "fixed_value" or "shipping". */
data class Voucher(
        var code: String = "",
        var title: String? = null,
        var description: String? = null,
        var type: String? = null,
        var value: Double = 0.0,
        var active: Boolean? = null,
        var applied: Boolean = false
) {
    fun code() = code

    fun description() = description

    /**
     * Only an active of true counts; null counts as inactive.
     */
    fun isValid() = active == true

    fun isFreeShipping() = type == "shipping"

    /**
     * Shipping and any other type give 0 here; free delivery is read through isFreeShipping
     * instead.
     */
    fun calculateDiscount(subtotal: Double, items: List<Item>?) = when (type) {
        "percentage" -> subtotal * value / 100.0
        "fixed_value" -> minOf(value, subtotal)
        else -> 0.0
    }
}
