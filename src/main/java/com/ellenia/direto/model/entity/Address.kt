package com.ellenia.direto.model.entity

class Address(var street: String = "", var number: String = "", var deliveryFee: DeliveryFee? = null) {
    fun fullAddress() = "$street, $number"

    fun isValid() = street.isNotBlank() && deliveryFee != null
}

/** The fee of a delivery area: none from a subtotal of [freeFrom], when above 0. */
class DeliveryFee(var area: String = "", var value: Double = 0.0, var freeFrom: Double = 0.0,
                  var minWait: Int? = null, var maxWait: Int? = null) {
    fun calculateFee(subtotal: Double) = if (freeFrom > 0 && subtotal >= freeFrom) 0.0 else value
}
