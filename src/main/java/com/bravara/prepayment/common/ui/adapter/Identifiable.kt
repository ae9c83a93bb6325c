/*
 * Gives an item an id, used for adapter row identity.
 */
package com.bravara.prepayment.common.ui.adapter

interface Identifiable<T> {
    val id: T
}
