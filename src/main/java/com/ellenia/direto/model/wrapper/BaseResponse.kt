/*
 * Server reply envelope holding a status, an optional message and optional data; the aliases name
 * the voucher and loyalty replies. Callers treat a reply as good only when it is Success and its
 * data is not null.
 */
package com.ellenia.direto.model.wrapper

import com.ellenia.direto.model.entity.UserLoyalty
import com.ellenia.direto.model.entity.Voucher

open class BaseResponse<T>(val statusType: Status, val message: String? = null, val data: T? = null) {
    enum class Status { Success, Error, Failure }
}

class VoucherData(val voucher: Voucher?)

typealias VoucherCodeResponse = BaseResponse<VoucherData>

typealias UserLoyaltyResponse = BaseResponse<UserLoyalty>
