/*
 * Drives a RecyclerView list from item models that ListAdapter diffs off the main thread. View
 * creation goes to an ItemViewBindingFactory and binding goes to an ItemConfigurator. Two items
 * are the same row when their ids match, and unchanged when equals holds, so item models need both
 * an id and explicit equality. Optional providers supply view types and section headers for
 * RecyclerSectionItemDecoration. Without them, every row uses view type 0 and no section ever
 * starts.
 */
package com.bravara.prepayment.common.ui.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.viewbinding.ViewBinding
import com.bravara.prepayment.common.ui.items.BindingViewHolder
import com.telvilix.widgets.RecyclerSectionItemDecoration

class AsyncListAdapter<Vb : ViewBinding, Vm : ItemVM<VmId>, VmId>(
    private val itemFactory: ItemViewBindingFactory<Vb>,
    private val itemConfigurator: ItemConfigurator<Vb, Vm>,
    private val itemTypeProvider: ItemTypeProvider? = null,
    private val sectionHeaderProvider: ItemSectionHeaderProvider<Vm, VmId>? = null
) : ListAdapter<Vm, BindingViewHolder<Vb>>(
    object : DiffUtil.ItemCallback<Vm>() {
        override fun areItemsTheSame(oldItem: Vm, newItem: Vm): Boolean {
            return oldItem.id == newItem.id
        }

        override fun areContentsTheSame(oldItem: Vm, newItem: Vm): Boolean {
            return oldItem == newItem
        }
    }
), AsyncListHolder<Vm>, RecyclerSectionItemDecoration.SectionCallback {

    override fun getItemViewType(position: Int): Int {
        // The value returned here comes back as viewType in onCreateViewHolder and is passed on to
        // the factory.
        return itemTypeProvider?.itemType(position) ?: 0
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BindingViewHolder<Vb> {
        return BindingViewHolder(itemFactory.create(parent, viewType))
    }

    override fun onBindViewHolder(vh: BindingViewHolder<Vb>, position: Int) {
        itemConfigurator.configure(vh.viewBinding, getCurrentList()[position])
    }

    override fun getSectionHeader(position: Int): String {
        return sectionHeaderProvider?.sectionHeader(getCurrentList()[position]) ?: ""
    }

    override fun isSection(position: Int): Boolean {
        val sectionHeaderProvider = sectionHeaderProvider ?: return false
        val currentItem = getCurrentList()[position]
        // For position 0, getOrNull(-1) yields null, so the first item is checked against no
        // predecessor.
        val previousItem = getCurrentList().getOrNull(position - 1)
        return sectionHeaderProvider.isSectionStart(currentItem, previousItem)
    }
}
