/*
 * Forces implementers to redeclare equals, used for adapter content comparison.
 */
package com.bravara.prepayment.common.ui.adapter

interface Equatable {
    override fun equals(other: Any?): Boolean
}
