/*
 * Turns a per-item key function into an index lookup: invoke reads items[index] and returns keyFn
 * applied to that item.
 */
package com.callalin.presentation.screens.discover

internal class IndexedItemKeyMapperB(private val keyFn: Function1<*, *>, private val items: List<*>) :
    Function1<Int, Any?> {

    private fun mapIndexToKey(index: Int): Any? {
        val rawKey = index
        // An index outside the bounds of items throws IndexOutOfBoundsException.
        val item = items[rawKey]

        val castedItem = item

        val result = (keyFn as Function1<Any?, *>)(castedItem)
        return result
    }

    override operator fun invoke(index: Int): Any? {
        return mapIndexToKey(index)
    }
}
