/*
 * Wraps a server reply in which code 0 means success. The chainable handlers each return the same
 * response, so success and failure callbacks can be attached in one expression.
 */
package com.galnolor.esiotkit.network.model

import kotlinx.serialization.Serializable

@Serializable
data class ESResponse<T> (val code: Int, val msg: String, val data: T? = null) {
  companion object {
    fun <T> failure(code: Int, msg: String): ESResponse<T> {
      return ESResponse(code, msg, null)
    }
  }

  fun isSuccess(): Boolean {
    return code == 0
  }

  fun onSuccess(block: (T? ) -> Unit): ESResponse<T> {
    if (isSuccess()) block(data)
    return this
  }

  fun onSuccessNonnull(block: (T) -> Unit): ESResponse<T> {
    // A successful reply with null data skips the block.
    if (isSuccess()) data?.let(block)
    return this
  }

  fun onFailure(block: (Int, String) -> Unit): ESResponse<T> {
    if (!isSuccess()) block(code, msg)
    return this
  }

  override fun toString(): String {
    return "ESResponse(code=$code, msg=$msg, data=$data)"
  }
}
