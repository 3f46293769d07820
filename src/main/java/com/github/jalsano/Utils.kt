/*
 * Holds one shared Gson instance and a helper that shows a long snackbar over an activity's
 * content view.
 */
package com.github.jalsano

import android.app.Activity
import com.google.android.material.snackbar.Snackbar
import com.google.gson.Gson

object Utils {
    val JSON: Gson = Gson()

    fun showSnackBar(activity: Activity, text: String) {
        Snackbar.make(activity.findViewById(android.R.id.content), text, Snackbar.LENGTH_LONG).show()
    }
}
