package com.calnobex.stuck.sub.entity

/**
 * One pay item, bound as amountItem in item_pay_fragment.
 */
data class AmountItem(val id: Int, val title: String, val price: String)
