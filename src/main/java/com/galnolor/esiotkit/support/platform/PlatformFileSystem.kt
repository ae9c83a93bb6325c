package com.galnolor.esiotkit.support.platform

import okio.FileSystem

/**
 * 获取平台文件系统
 */
fun getPlatformFileSystem(): FileSystem = androidFileSystem()
