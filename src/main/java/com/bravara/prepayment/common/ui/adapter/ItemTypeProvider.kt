/*
 * Maps an adapter position to a view type for view creation.
 */
package com.bravara.prepayment.common.ui.adapter

interface ItemTypeProvider {
    fun itemType(position: Int): Int
}
