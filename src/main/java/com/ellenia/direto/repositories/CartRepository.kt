/*
 * In-memory cart store keyed by cart id. save recomputes the subtotal, replaces the stored cart
 * and pushes it to newest's subscribers. The voucher and loyalty helpers look a cart up by id,
 * change it and save it, and do nothing for an unknown id.
 */
package com.ellenia.direto.repositories

import com.ellenia.direto.model.entity.UserLoyalty
import com.ellenia.direto.model.entity.Voucher
import com.ellenia.direto.model.entity.wrapper.CartWithItems
import rx.Observable
import rx.subjects.BehaviorSubject
import java.util.concurrent.ConcurrentHashMap

/** Keeps the carts in memory by id; [newest] emits the cart saved last, again after each save. */
class CartRepository {
    /**
     * Concurrent because saves come from the background scheduler as well as from the main thread.
     */
    private val carts = ConcurrentHashMap<Long, CartWithItems>()
    /**
     * onNext calls each subscriber on the thread that saves.
     */
    private val saved = BehaviorSubject.create<CartWithItems>()

    fun newest(): Observable<CartWithItems> = saved

    fun get(id: Long) = carts[id]

    fun save(cartWithItems: CartWithItems) {
        // A CartWithItems without a cart throws here, before anything is stored.
        val cart = cartWithItems.cart!!
        // For example, two items at 12.0 and one at 10.0 store a subtotal of 34.0.
        cart.subtotal = cartWithItems.getSubtotal()
        carts[cart.id] = cartWithItems
        saved.onNext(cartWithItems)
    }

    fun saveVoucher(timestamp: Long, voucher: Voucher) {
        val cartWithItems = get(timestamp) ?: return
        cartWithItems.cart?.voucher = voucher
        cartWithItems.cart?.primaryVoucher = voucher
        save(cartWithItems)
    }

    companion object {
        /**
         * Forwards to saveVoucher, which sets the voucher as both voucher and primaryVoucher.
         */
        fun saveAppliedVoucher(repository: CartRepository, timestamp: Long, voucher: Voucher) =
                repository.saveVoucher(timestamp, voucher)
    }
}

/**
 * Loyalty save kept for later: invoking it sets the loyalty on the stored cart and saves the cart.
 */
class SaveLoyaltyAction(private val repository: CartRepository, private val timestamp: Long,
                        private val loyalty: UserLoyalty) : () -> Unit {
    override fun invoke() {
        val cartWithItems = repository.get(timestamp) ?: return
        cartWithItems.cart?.userLoyalty = loyalty
        repository.save(cartWithItems)
    }
}
