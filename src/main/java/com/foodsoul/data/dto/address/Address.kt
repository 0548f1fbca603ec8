package com.foodsoul.data.dto.address

/**
 * A delivery address as createAddress sends it; id is the address_id that deleteAddress takes,
 * and is null for an address that the backend has not stored yet.
 */
class Address(
    val id: Int?,
    val city: String,
    val street: String,
    val house: String,
    val flat: String?
)
