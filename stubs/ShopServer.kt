/*
 * Replies to each backend call with an rx Observable made by fromCallable, so the reply is read
 * from these fields only when subscribed, and read again on each subscription.
 */
package com.ellenia.direto.stubs

import com.ellenia.direto.model.entity.DeliveryFee
import com.ellenia.direto.model.entity.UserLoyalty
import com.ellenia.direto.model.entity.Voucher
import com.ellenia.direto.model.wrapper.BaseResponse
import com.ellenia.direto.model.wrapper.BaseResponse.Status.Error
import com.ellenia.direto.model.wrapper.BaseResponse.Status.Success
import com.ellenia.direto.model.wrapper.UserLoyaltyResponse
import com.ellenia.direto.model.wrapper.VoucherData
import com.ellenia.direto.model.wrapper.VoucherCodeResponse
import rx.Observable

/**
 * Stand-in for the shop's backend server: each call answers from the data held here, in memory,
 * with an Error reply where that data has no answer.
 */
class ShopServer {
    val vouchers = HashMap<String, Voucher>()
    var loyalty: UserLoyalty? = null
    var memberGetMember: Voucher? = null
    /** The Facebook tokens accepted, each with its session. */
    val facebookSessions = HashMap<String, String>()
    val deliveryFees = ArrayList<DeliveryFee>()

    fun voucher(code: String) = answer {
        vouchers[code]?.let { VoucherCodeResponse(Success, data = VoucherData(it.copy())) }
                ?: VoucherCodeResponse(Error, "No voucher $code.")
    }

    fun userLoyalty() = answer {
        loyalty?.let { UserLoyaltyResponse(Success, data = it.copy()) } ?: UserLoyaltyResponse(Error, "None.")
    }

    fun memberGetMember() = answer {
        memberGetMember?.let { VoucherCodeResponse(Success, data = VoucherData(it.copy())) }
                ?: VoucherCodeResponse(Error, "No voucher.")
    }

    fun facebookLogIn(token: String) = answer {
        facebookSessions[token]?.let { BaseResponse(Success, data = it) } ?: BaseResponse<String>(Error, "Token refused.")
    }

    fun deliveryFees() = answer {
        if (deliveryFees.isEmpty()) BaseResponse<List<DeliveryFee>>(Error, "None.")
        else BaseResponse(Success, data = deliveryFees.toList())
    }

    private fun <T> answer(reply: () -> T): Observable<T> = Observable.fromCallable { reply() }
}
