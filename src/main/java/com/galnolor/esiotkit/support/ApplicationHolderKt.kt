package com.galnolor.esiotkit.support

import android.content.Context

/**
 * Must be assigned before its first read, or reading it throws
 * UninitializedPropertyAccessException.
 */
lateinit var contextProvider: () -> Context
