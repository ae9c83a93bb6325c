/*
 * Mirrors ListAdapter's list access and submission methods as an interface.
 */
package com.bravara.prepayment.common.ui.adapter

interface AsyncListHolder<T> {
    fun getCurrentList(): List<T>

    fun submitList(list: List<T>?)

    fun submitList(list: List<T>?, commitCallback: Runnable?)
}
