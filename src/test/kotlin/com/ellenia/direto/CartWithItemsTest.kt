/*
 * Unit tests of cart pricing. The helpers build a cart of 2 × 12.0 and 1 × 10.0, a subtotal of
 * 34.0, with an address whose area charges 5.0 and waits 30 to 50 minutes. Each test sets
 * discounts or fee rules on that cart and checks the results to within a thousandth.
 */
package com.ellenia.direto

import com.ellenia.direto.model.entity.*
import com.ellenia.direto.model.entity.wrapper.CartWithItems
import com.ellenia.direto.model.entity.wrapper.ItemWithProperties
import org.junit.Assert.assertEquals
import org.junit.Test

/**
 * The default address is a valid one; pass null for a cart without an address. Id 1 is the id the
 * screen tests look up.
 */
fun cartOf(vararg items: Item, address: Address? = Address("Rua A", "1", DeliveryFee("Centro", 5.0, 0.0, 30, 50))) =
        CartWithItems().apply {
            cart = Cart(1, address = address)
            this.items = items.map { ItemWithProperties(it) }
        }

fun twoItems() = cartOf(Item("Temaki", 12.0, 2, 2), Item("Sushi", 10.0, 1, 1))

fun loyalty(type: String, benefit: Double, available: Boolean = true) = UserLoyalty(7, "GOLD", available, true, true, type, benefit)

fun voucher(type: String, value: Double, active: Boolean = true) = Voucher("JAPA", "Japa", "Off", type, value, active)

class CartWithItemsTest {
    private val cartWithItems = twoItems()
    private val cart = cartWithItems.cart!!

    private fun assertDiscount(expected: Double) = assertEquals(expected, cartWithItems.getDiscount(), 0.001)

    private fun assertFee(expected: Double, storeLimit: Double = 0.0) =
            assertEquals(expected, cartWithItems.getDeliveryFee(storeLimit), 0.001)

    @Test
    fun pricesTheCart() {
        cart.primaryVoucher = voucher("percentage", 10.0)
        assertEquals(34.0, cartWithItems.getSubtotal(), 0.001)
        assertDiscount(3.4)
        // 35.6 matches 34.0 − 3.4 + the area fee of 5.0, with a store limit of 0.
        assertEquals(35.6, cartWithItems.getTotal(0.0), 0.001)
    }

    @Test
    fun onlyTheFirstActiveDiscountApplies() {
        cart.userLoyalty = loyalty("fixed_value", 1.0)
        cart.secondaryVoucher = voucher("fixed_value", 2.0)
        cart.primaryVoucher = voucher("fixed_value", 3.0, active = false)
        // The inactive primary voucher is passed over, and the secondary voucher's 2.0 wins over
        // the loyalty's 1.0.
        assertDiscount(2.0)
        cart.primaryVoucher!!.active = true
        assertDiscount(3.0)
    }

    @Test
    fun loyaltyDiscountIsCappedAtTheSubtotal() {
        cart.userLoyalty = loyalty("percentage", 50.0)
        // 50 percent of 34.0 is 17.0; a fixed 40.0 is capped at the subtotal of 34.0.
        assertDiscount(17.0)
        cart.userLoyalty = loyalty("fixed_value", 40.0)
        assertDiscount(34.0)
    }

    @Test
    fun storeLimitShippingPromotionsAndTheAreaMakeDeliveryFree() {
        // A store limit the subtotal reaches (34 ≥ 34) makes delivery free; 35 is not reached, so
        // the area's 5.0 is charged.
        assertFee(0.0, 34.0)
        assertFee(5.0, 35.0)
        cart.address!!.deliveryFee!!.freeFrom = 30.0
        // An area freeFrom of 30, which the subtotal of 34 reaches, makes delivery free without
        // any store limit.
        assertFee(0.0)
        cart.address!!.deliveryFee!!.freeFrom = 0.0
        cart.userLoyalty = loyalty("shipping", 0.0)
        assertFee(0.0)
        cart.userLoyalty = null
        // A shipping voucher makes delivery free only while it is active.
        cart.primaryVoucher = voucher("shipping", 0.0, active = false)
        assertFee(5.0)
        cart.primaryVoucher!!.active = true
        assertFee(0.0)
    }
}
