package com.syvolin.cloud.newCloud

/** Set by the host app to share cloud clips; the kit calls none of it yet. */
interface IShareManager
