package com.bravara.prepayment.common.ui.context

/** Implementation of [Context]. */
class ContextImpl(
    val context: android.content.Context
) : Context
