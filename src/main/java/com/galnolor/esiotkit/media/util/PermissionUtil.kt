/*
 * Checks whether the app currently holds the record-audio runtime permission, using the context
 * obtained from contextProvider.
 */
package com.galnolor.esiotkit.media.util

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import com.galnolor.esiotkit.support.contextProvider

internal object PermissionUtil {

    /**
     * 录音权限
     */
    fun checkRecordAudioPermission(): Boolean {
        // Only reads the permission state and never requests it, so a caller must ask the user
        // separately when this returns false.
        return (ContextCompat.checkSelfPermission(contextProvider() as Context, Manifest.permission.RECORD_AUDIO)
                == PackageManager.PERMISSION_GRANTED)
    }

}
