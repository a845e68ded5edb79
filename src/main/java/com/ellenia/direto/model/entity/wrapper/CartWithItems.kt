package com.ellenia.direto.model.entity.wrapper

import com.ellenia.direto.model.entity.Cart
import com.ellenia.direto.model.entity.Item

/**
 * Class used to hold a [Cart] and its [Item].
 */
class CartWithItems {

    /**
     * The items of the cart, each with its properties.
     */
    @JvmField
    var items: List<ItemWithProperties>? = null

    /**
     * @return Only the subtotal value considering all items on the cart.
     */
    fun getSubtotal(): Double {
        // A null item list, or an entry whose toItem() is null, adds 0.0, so an empty cart has a
        // subtotal of 0.0.
        return items?.map { it.toItem() }?.map { it?.totalPrice() ?: 0.0 }?.sum() ?: 0.0
    }

    /**
     * @return the value of the cart discount.
     */
    fun getDiscount(): Double {
        return cart?.let { cart ->
            val subtotal = getSubtotal()
            val items = getItems()

            // Only the first active source applies, in order: primary voucher, secondary voucher,
            // loyalty. Discounts never stack. A null result from any branch falls back to 0.0.
            when {
                cart.primaryVoucher?.active == true -> cart.primaryVoucher?.calculateDiscount(subtotal, items)
                cart.secondaryVoucher?.active == true -> cart.secondaryVoucher?.calculateDiscount(subtotal, items)
                cart.userLoyalty?.active == true -> cart.userLoyalty?.let {
                    if (it.goalReached == true && it.active == true) {
                        val discount = when (it.benefitType) {
                            "percentage" -> subtotal * (it.benefitValue() / 100.0)
                            "fixed_value" -> it.benefitValue()
                            else -> 0.0
                        }

                        // Caps the discount at the subtotal so the total never goes below zero;
                        // subtotal 20.0 with a fixed 30.0 gives 20.0.
                        if (subtotal < discount) subtotal else discount

                    } else 0.0
                }
                else -> 0.0
            }
        } ?: 0.0
    }

    /**
     * @return the subtotal amount less the discount value.
     */
    fun getTotalAfterDiscount(): Double {
        return getSubtotal() - getDiscount()
    }

    /**
     * @param storeDeliveryFee uses when the store enables a minimum amount to get
     * free delivery.
     * @return the total order price.
     */
    fun getTotal(storeDeliveryFee: Double): Double {
        return getTotalAfterDiscount() + getDeliveryFee(storeDeliveryFee)
    }

    /**
     * @param storeDeliveryFee uses when the store enables a minimum amount to get
     * free delivery.
     * @return the delivery fee amount for the cart's order.
     */
    fun getDeliveryFee(storeDeliveryFee: Double = 0.0): Double {
        return when {
            // && binds tighter than ||. With storeDeliveryFee 50.0 and subtotal 50.0 the fee is
            // 0.0. A zero or negative value turns this threshold off.
            isDeliveryFree() ||
                storeDeliveryFee > 0 && storeDeliveryFee <= getSubtotal() -> 0.0
            else -> cart?.address?.deliveryFee?.calculateFee(getSubtotal()) ?: 0.0
        }
    }

    /**
     * @return if the delivery amount should be free
     */
    fun isDeliveryFree(): Boolean {
        return when {
            // Loyalty shipping is checked with hasBenefit(), not the active flag used in
            // getDiscount.
            cart?.userLoyalty?.let { it.hasBenefit() && it.benefitType == "shipping" } == true -> true
            cart?.secondaryVoucher?.let { it.isValid() && it.isFreeShipping() } == true -> true
            cart?.primaryVoucher?.let { it.isValid() && it.isFreeShipping() } == true -> true
            else -> false
        }
    }

    /**
     * Sorts the items and properties to show it on the UI correctly.
     */
    fun sortItemsByTimestamp() {
        // Items with a null timestamp sort first.
        items = items?.sortedBy { it.item?.timestamp }

        items?.forEach { item ->
            item.propertiesWithOptions = item.propertiesWithOptions?.sortedBy { it.property?.position }

            item.propertiesWithOptions?.forEach { property ->
                property.options = property.options?.sortedBy { it.position }
            }
        }
    }

    /**
     * @return the list of items within a cart.
     */
    fun getItems(): List<Item>? {
        return items?.map {
            // Overwrites each item's properties as a side effect, with an empty list when none
            // exist.
            it.item?.properties = it.toProperties() ?: listOf()

            it.item
        }?.filterNotNull()
    }

    /**
     * The shopping cart.
     */
    var cart: Cart? = null

}
