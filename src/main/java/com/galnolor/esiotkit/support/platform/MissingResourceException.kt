/*
 * Reports a missing resource as an IOException whose message includes the requested path.
 */
package com.galnolor.esiotkit.support.platform

import java.io.IOException

class MissingResourceException(path: String) : IOException("Missing resource with path: $path")
