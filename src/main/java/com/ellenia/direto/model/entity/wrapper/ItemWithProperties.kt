/*
 * Pairs an item with its properties and their options. toProperties skips the entries whose
 * property is null, and gives null when there is no property list.
 */
package com.ellenia.direto.model.entity.wrapper

import com.ellenia.direto.model.entity.Item
import com.ellenia.direto.model.entity.Option
import com.ellenia.direto.model.entity.Property

class ItemWithProperties(var item: Item?, var propertiesWithOptions: List<PropertyWithOptions>? = null) {
    fun toItem() = item

    fun toProperties() = propertiesWithOptions?.mapNotNull { it.property }
}

class PropertyWithOptions(var property: Property?, var options: List<Option>? = null)
