/*
 * Fills a view binding from one item model during binding.
 */
package com.bravara.prepayment.common.ui.adapter

import androidx.viewbinding.ViewBinding

interface ItemConfigurator<Vb : ViewBinding, Vm> {
    fun configure(vb: Vb, vm: Vm)
}
