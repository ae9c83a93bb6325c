/*
 * Lifecycle states in the same order as androidx Lifecycle.State, from DESTROYED to RESUMED.
 */
package com.bravara.prepayment.common.lifecycle

enum class State {
    DESTROYED,
    INITIALIZED,
    CREATED,
    STARTED,
    RESUMED,
}
