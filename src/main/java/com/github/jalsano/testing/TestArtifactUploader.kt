/*
 * Offers init, flush and calls to upload logs, screenshots, view hierarchies or raw data, but
 * every method returns Unit at once, so callers need no setup or call order.
 */
package com.github.jalsano.testing

import android.app.Activity
import android.content.Context

/** No-op implementation. */
object TestArtifactUploader {

    val sessionId: String = ""

    fun init(context: Context) = Unit

    fun uploadLogs(context: Context, tag: String = "app") = Unit

    fun uploadScreenshot(activity: Activity, tag: String = "screen") = Unit

    fun uploadViewHierarchy(activity: Activity, tag: String = "hierarchy") = Unit

    fun uploadData(data: String, filename: String, contentType: String = "application/json") = Unit

    fun flush() = Unit
}
