package com.bravara.prepayment.common.ui.context

/** Interface used to
 *
 *  - Get the actual context when required
 */
interface Context
