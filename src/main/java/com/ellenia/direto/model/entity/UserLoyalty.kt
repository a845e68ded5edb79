package com.ellenia.direto.model.entity

/** The user's loyalty programme; [benefitType] is "percentage", "fixed_value" or "shipping". */
data class UserLoyalty(var id: Long? = null, var code: String? = null, var available: Boolean? = null,
                       var active: Boolean? = null, var goalReached: Boolean? = null,
                       var benefitType: String? = null, var benefit: Double? = null) {
    fun benefitValue() = benefit ?: 0.0

    fun hasBenefit() = goalReached == true
}
