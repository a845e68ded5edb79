/*
 * Application object that holds the one cart repository, shop server and store for the whole app;
 * the store's settings are read from string resources on first use.
 */
package com.ellenia.direto

import android.app.Application
import com.ellenia.direto.model.entity.Store
import com.ellenia.direto.repositories.CartRepository
import com.ellenia.direto.stubs.ShopServer

class App : Application() {
    val repository = CartRepository()
    val server = ShopServer()
    val store by lazy {
        Store(Store.Settings(getString(R.string.store_minimum).toDouble(), getString(R.string.store_note),
                getString(R.string.store_delivery_fee_limit).toDouble()))
    }
}
