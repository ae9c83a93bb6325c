/*
 * Holds the result of an image fetch: a status code and optional image bytes.
 */
package com.galnolor.esiotkit.domain.event.image_fetcher

data class ImageData(val code: Int, val data: ByteArray?)
