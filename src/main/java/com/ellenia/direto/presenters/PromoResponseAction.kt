/*
 * Decides which single promotion to apply to the cart whose id equals the given timestamp: a
 * pending voucher first, else an available loyalty reward, else member-get-member. Nothing runs
 * while the presenter is updating the cart or applying loyalty, before it is ready, or once the
 * cart's voucher is marked applied. Each branch clears existing promotions through the presenter
 * before applying or saving its own, so the order of the remove and apply calls matters.
 */
package com.ellenia.direto.presenters

import com.ellenia.direto.extensions.runAsync
import com.ellenia.direto.model.wrapper.BaseResponse
import com.ellenia.direto.repositories.CartRepository
import com.ellenia.direto.repositories.SaveLoyaltyAction

internal class PromoResponseAction(
        private val presenter: ReviewOrderPresenter,
        private val timestamp: Long
) : () -> Unit {
    override fun invoke() {
        if (!presenter.isUpdatingCart && !presenter.isApplyingLoyalty && presenter.isReady && (presenter.cartWithItems?.cart?.voucher?.applied != true)) {
            // A pending voucher is applied first; loyalty and member-get-member are only tried without one.
            presenter.voucherResponse?.data?.voucher?.let {
                presenter.removeVoucher(timestamp)
                presenter.removeMemberGetMember(timestamp)
                it.applied = true
                CartRepository.saveAppliedVoucher(presenter.repository, timestamp, it)
            } ?: run {
                // Loyalty needs a successful response with available data and a cart id equal to
                // timestamp; if any of these fails, member-get-member is tried instead.
                if (presenter.loyaltyResponse?.data != null &&
                        presenter.loyaltyResponse?.statusType == BaseResponse.Status.Success && !presenter.isUpdatingCart &&
                        presenter.loyaltyResponse?.data?.available == true && presenter.cartWithItems?.cart?.id == timestamp) {
                    if (!presenter.isApplyingLoyalty) {
                        presenter.removeLoyalty(timestamp)
                        presenter.removeVoucher(timestamp)
                        presenter.applyLoyalty(timestamp)
                        // The loyalty data is saved through runAsync only after the presenter has
                        // applied it.
                        runAsync(SaveLoyaltyAction(presenter.repository, timestamp, presenter.loyaltyResponse!!.data!!), null)
                    }
                } else {
                    presenter.memberResponse?.let {
                        // Member-get-member applies only after a successful member response, for
                        // the matching cart, when loyalty is not available.
                        if (it.statusType === BaseResponse.Status.Success && presenter.cartWithItems?.cart?.id == timestamp && !presenter.isUpdatingCart &&
                                (presenter.loyaltyResponse?.data?.available != true || presenter.loyaltyResponse?.data?.available == null)) {
                            presenter.removeLoyalty(timestamp)
                            presenter.removeMemberGetMember(timestamp)
                            presenter.applyMemberGetMember(timestamp)
                        }
                    }
                }
            }
        }
    }
}
