package com.ellenia.direto.model.entity

/** The shopping cart; [id] is the timestamp of its creation. */
class Cart(var id: Long = 0, var subtotal: Double = 0.0, var notes: String = "", var address: Address? = null,
           var primaryVoucher: Voucher? = null, var secondaryVoucher: Voucher? = null,
           var userLoyalty: UserLoyalty? = null, var voucher: Voucher? = null)
