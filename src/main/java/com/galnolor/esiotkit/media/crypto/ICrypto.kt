/*
 * Declares no members, so implementing it requires no methods.
 */
package com.galnolor.esiotkit.media.crypto

interface ICrypto
