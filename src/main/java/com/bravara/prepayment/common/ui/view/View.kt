package com.bravara.prepayment.common.ui.view

/** View marker interface used to define properties of a view. */
interface View
