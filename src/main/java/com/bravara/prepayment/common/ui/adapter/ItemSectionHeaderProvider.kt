/*
 * Decides where sections start by comparing each item with its predecessor, and titles them.
 */
package com.bravara.prepayment.common.ui.adapter

interface ItemSectionHeaderProvider<Vm : ItemVM<VmId>, VmId> {
    fun isSectionStart(itemVm: Vm, prevItemVm: Vm?): Boolean

    fun sectionHeader(itemVm: Vm): String
}
