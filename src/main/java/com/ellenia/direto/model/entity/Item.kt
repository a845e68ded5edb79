/*
 * Cart items with a unit price and a quantity, so 12.0 × 2 gives a totalPrice of 24.0; properties
 * and options carry only an optional position.
 */
package com.ellenia.direto.model.entity

class Item(var name: String = "", var price: Double = 0.0, var quantity: Int = 1, var timestamp: Long? = null,
           var properties: List<Property> = listOf()) {
    fun totalPrice() = price * quantity
}

class Property(var position: Int? = null)

class Option(var position: Int? = null)
