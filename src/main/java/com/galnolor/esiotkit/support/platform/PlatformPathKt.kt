package com.galnolor.esiotkit.support.platform

import okio.FileSystem

val platformFileSystem: FileSystem
    get() = androidFileSystem()

val platformDefaultFilePath: String
    get() = getPlatformDefaultFilePath()

/**
 * A resource found by its path; the platform reads its bytes.
 */
abstract class AbstractResourceImpl(protected val path: String) : Resource
