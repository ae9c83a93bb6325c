/*
 * Runs API calls on a given dispatcher, turns their outcome into a ResultWrapper, and shows error
 * dialogs for the failure cases. safeApiCall returns Success when the response reports success and
 * M2MError when it does not. A thrown exception goes to doRetryCall, which may call safeApiCall
 * again; the retry count and the server-address flag bound that recursion. The showError overloads
 * display the failure wrappers.
 */
package com.bravara.hubcams.m2m

import android.app.Activity
import androidx.appcompat.app.AlertDialog
import com.bravara.hubcams.m2m.models.wrappers.ResultWrapper
import com.bravara.hubcams.m2m.models.wrappers.ServerResponseData
import com.telvilix.R
import com.telvilix.branding.Branding
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

object Network {

    /**
     * With 0, doRetryCall's first branch is never taken for counts of zero or more, so a thrown
     * call gets no counted retries, only the one extra attempt from the server-address branch.
     */
    private const val MAX_RETRY_COUNT = 0

    /**
     * This will get a coroutine context and a callback suspend function of your API
     * then will call the function inside the context and return a wrapped data according to
     * the response coming from the API call
     * @param dispatcher a context to run the nested function inside :)
     * @param apiCall this is usually a nested function who's implementation will access the API endpoints
     */
    suspend fun <T : ServerResponseData> safeApiCall(
        dispatcher: CoroutineDispatcher,
        unsuccessfulRetriesCount: Int = 0,
        isServerAddressBeenChanged: Boolean = false,
        apiCall: suspend () -> T
    ): ResultWrapper<T> {
        return withContext(dispatcher) {
            return@withContext try {
                val apiResult = apiCall()
                when {
                    apiResult.isSuccessful -> ResultWrapper.Success(apiResult)
                    else -> ResultWrapper.M2MError(
                        apiResult.error,
                        apiResult.errorMessage,
                        apiResult
                    )
                }
            } catch (throwable: Throwable) {
                throwable.printStackTrace()
                // Only thrown failures reach the retry path; a response that arrives but reports
                // failure is returned at once. With the defaults: on the first throw, count 0 is
                // not below 0 and the flag is false, so the call runs again with the flag true; a
                // second throw lands in the else branch and yields NetworkError, two attempts in
                // all.
                doRetryCall(
                    dispatcher, apiCall, null, true,
                    unsuccessfulRetriesCount, isServerAddressBeenChanged
                )
            }
        }
    }

    internal suspend fun <T : ServerResponseData> doRetryCall(
        dispatcher: CoroutineDispatcher, apiCall: suspend () -> T,
        apiResult: T?, isNetworkError: Boolean, unsuccessfulRetriesCount: Int = 0,
        isServerAddressBeenChanged: Boolean = false
    ): ResultWrapper<T> =
        when {
            unsuccessfulRetriesCount < MAX_RETRY_COUNT -> {
                safeApiCall(
                    dispatcher,
                    unsuccessfulRetriesCount + 1, isServerAddressBeenChanged, apiCall
                )
            }
            !isServerAddressBeenChanged -> {
                safeApiCall(dispatcher, 0, true, apiCall)
            }
            else -> {
                // safeApiCall always passes true with a null result, so from there this yields
                // NetworkError.
                if (isNetworkError)
                    ResultWrapper.NetworkError
                else
                    ResultWrapper.M2MError(apiResult?.error, apiResult?.errorMessage)
            }
        }

    fun showError(mContext: Activity, error: ResultWrapper.M2MError<*>) {
        // Posting to the UI thread lets callers report errors from a background coroutine; the
        // dialog ignores back presses and outside taps and closes only through OK.
        mContext.runOnUiThread {
            val builder = AlertDialog.Builder(mContext)
            builder.setCancelable(false)
            builder.setTitle(R.string.error)
            builder.setMessage(error.errorMessage)
            builder.setPositiveButton(android.R.string.ok, null)
            val alertDialog = builder.create()
            Branding.getInstance().applyBranding(alertDialog)
            alertDialog.show()
        }
    }

    fun showError(mContext: Activity, error: ResultWrapper.NetworkError) {
        mContext.runOnUiThread {
            val builder = AlertDialog.Builder(mContext)
            builder.setCancelable(false)
            builder.setTitle(R.string.error)
            // Same dialog as above, but with a fixed not-connected message in place of the
            // server's text.
            builder.setMessage(R.string.dialog_not_connected_title)
            builder.setPositiveButton(android.R.string.ok, null)
            val alertDialog = builder.create()
            Branding.getInstance().applyBranding(alertDialog)
            alertDialog.show()
        }
    }
}
