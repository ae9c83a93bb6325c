/*
 * Item model contract: an id plus explicit equality, as diffing needs.
 */
package com.bravara.prepayment.common.ui.adapter

interface ItemVM<VmId> : Identifiable<VmId>, Equatable
