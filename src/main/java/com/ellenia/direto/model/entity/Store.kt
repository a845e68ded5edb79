/*
 * Store that wraps the settings read at startup; deliveryFee just exposes the settings' delivery
 * fee limit.
 */
package com.ellenia.direto.model.entity

class Store(val settings: Settings) {
    val deliveryFee: Double? get() = settings.deliveryFeeLimit

    class Settings(val minimum: Double, val note: String, val deliveryFeeLimit: Double?)
}
