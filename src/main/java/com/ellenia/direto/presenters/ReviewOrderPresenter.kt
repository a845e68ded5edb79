/*
 * Drives the order review screen. start asks the server for the user's loyalty and the
 * member-get-member voucher, and subscribes to the newest saved cart; each reply or cart updates
 * the state held here. Screen updates go through showVoucher, which runs a fragment action only
 * while a view is set. promote hands the loaded cart's id to PromoResponseAction after every reply
 * and every cart, so it can run several times, and isReady tells whether both replies are in. The
 * apply and remove methods change the cart stored in the repository under its timestamp id.
 */
package com.ellenia.direto.presenters

import com.ellenia.direto.App
import com.ellenia.direto.extensions.async
import com.ellenia.direto.extensions.runAsync
import com.ellenia.direto.fragments.ReviewOrderFragment
import com.ellenia.direto.model.entity.Store
import com.ellenia.direto.model.entity.UserLoyalty
import com.ellenia.direto.model.entity.Voucher
import com.ellenia.direto.model.entity.wrapper.CartWithItems
import com.ellenia.direto.model.wrapper.UserLoyaltyResponse
import com.ellenia.direto.model.wrapper.VoucherCodeResponse
import com.ellenia.direto.repositories.CartRepository
import rx.Observable

class ReviewOrderPresenter(val app: App, val repository: CartRepository, val store: Store?) {
    var view: ReviewOrderFragment? = null
    /**
     * The cart emitted last by the repository; the fragment reads it for the fees and totals.
     */
    var cartWithItems: CartWithItems? = null
    /**
     * Latest server replies, kept for later steps; for example, applyLoyalty takes its data from
     * loyaltyResponse.
     */
    var voucherResponse: VoucherCodeResponse? = null
    var loyaltyResponse: UserLoyaltyResponse? = null
    var memberResponse: VoucherCodeResponse? = null
    /** True while a cart that the presenter changed is being saved. */
    var isUpdatingCart = false
    /** True once loyalty is applied to the loaded cart, until it is removed. */
    val isApplyingLoyalty get() = cartWithItems?.cart?.userLoyalty?.active == true
    /**
     * doAfterTerminate runs after a success and after a failure alike, so this counts finished
     * requests; start makes two, which is when isReady turns true.
     */
    private var replies = 0
    /** True once the loyalty and member-get-member replies are in. */
    val isReady get() = replies == 2

    /**
     * The view is set first because the replies call back into it. The repository's
     * BehaviorSubject replays the cart saved before, so show runs even if nothing new is saved.
     */
    fun start(fragment: ReviewOrderFragment) {
        view = fragment
        request(app.server.userLoyalty()) {
            loyaltyResponse = it
            // Any reply with data shows the loyalty, whatever its status.
            if (it.data != null) showVoucher(ShowLoyaltyOnFragment(this, it))
        }
        request(app.server.memberGetMember()) { memberResponse = it }
        repository.newest().async().subscribe { show(it) }
    }

    /**
     * The empty error handler drops failures, but the reply is still counted and promote still
     * runs.
     */
    private fun <T> request(call: Observable<T>, next: (T) -> Unit) {
        call.async().doAfterTerminate {
            replies++
            promote()
        }.subscribe(next, {})
    }

    /**
     * The tests expect Sushi, with timestamp 1, to be listed before Temaki, with timestamp 2. Each
     * item adds one "quantity x name" line ending in a newline, and a cart without an address gets
     * ClearAddressOnFragment.
     */
    private fun show(cart: CartWithItems) {
        cartWithItems = cart
        cart.sortItemsByTimestamp()
        val items = cart.getItems() ?: listOf()
        val builder = StringBuilder()
        items.forEach { builder.append("${it.quantity}x ${it.name}\n") }
        showVoucher(ShowCartOnFragment(builder, cart, this, items))
        showVoucher(cart.cart?.address?.let { ShowAddressOnFragment(it) } ?: ClearAddressOnFragment)
        promote()
    }

    /**
     * Does nothing until a cart is loaded.
     */
    private fun promote() {
        cartWithItems?.cart?.id?.let { PromoResponseAction(this, it)() }
    }

    /**
     * Replies are handled only once a cart is loaded, and any reply, an Error one included, goes
     * to VoucherResponseAction; only a failed call shows the generic error.
     */
    fun sendVoucher(code: String) {
        app.server.voucher(code).async().subscribe({ response ->
            voucherResponse = response
            cartWithItems?.cart?.id?.let { VoucherResponseAction(this, response, it)() }
        }, { showVoucher(ShowVoucherGenericErrorOnFragment(this)) })
    }

    fun showVoucher(action: (ReviewOrderFragment) -> Unit) {
        view?.let(action)
    }

    /**
     * GOLD with a benefit of 10.0 and type percentage gives "GOLD: 10.0 percentage"; a null
     * benefit prints 0.0, and no loyalty gives an empty string.
     */
    fun from(loyalty: UserLoyalty?) = loyalty?.let { "${it.code}: ${it.benefitValue()} ${it.benefitType}" } ?: ""

    /**
     * Changes made through this lookup hit the stored cart but are not saved, so newest does not
     * emit them; an unknown id changes nothing.
     */
    private fun cart(timestamp: Long) = repository.get(timestamp)?.cart

    /**
     * Marks the voucher applied and puts it on the loaded cart, without a repository lookup or a
     * save.
     */
    fun applyVoucher(voucher: Voucher) {
        voucher.applied = true
        cartWithItems?.cart?.primaryVoucher = voucher
    }

    fun removeVoucher(timestamp: Long) {
        cart(timestamp)?.apply {
            voucher = null
            primaryVoucher = null
        }
    }

    /**
     * Marks the data of the last loyalty reply active, which changes the object loyaltyResponse
     * still holds. With no reply, or a reply without data, the cart's loyalty becomes null.
     */
    fun applyLoyalty(timestamp: Long) {
        cart(timestamp)?.userLoyalty = loyaltyResponse?.data?.apply { active = true }
    }

    fun removeLoyalty(timestamp: Long) {
        cart(timestamp)?.userLoyalty = null
    }

    /**
     * With no member reply the secondary voucher becomes null. The save runs in the background and
     * makes newest emit, so show runs again; isUpdatingCart stays true until the save finishes.
     */
    fun applyMemberGetMember(timestamp: Long) {
        val cartWithItems = repository.get(timestamp) ?: return
        cartWithItems.cart?.secondaryVoucher = memberResponse?.data?.voucher
        isUpdatingCart = true
        runAsync({ repository.save(cartWithItems) }, { isUpdatingCart = false })
    }

    fun removeMemberGetMember(timestamp: Long) {
        cart(timestamp)?.secondaryVoucher = null
    }
}
