/*
 * Models a call's outcome: a value, an app error with an optional message and partial value, or a
 * network failure.
 */
package com.bravara.hubcams.m2m.models.wrappers

sealed class ResultWrapper<out T> {
    data class Success<out T>(val value: T) : ResultWrapper<T>()
    data class M2MError<out T>(val error: Error? = null, val errorMessage: String? = null, val value: T? = null) : ResultWrapper<T>()
    object NetworkError : ResultWrapper<Nothing>()
}
