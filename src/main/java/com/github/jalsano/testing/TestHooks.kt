/*
 * Takes the Application at startup but returns at once, storing nothing.
 */
package com.github.jalsano.testing

import android.app.Application

/** No-op implementation. */
object TestHooks {

    fun init(app: Application) = Unit
}
