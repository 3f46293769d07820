/*
 * Gson model of an application; parentId holds another application's id, which places it in the
 * application tree.
 */
package com.github.jalsano.client.model

import com.google.gson.annotations.SerializedName

data class Application(
    @SerializedName("id") val id: Long = 0,
    @SerializedName("name") val name: String? = null,
    @SerializedName("description") val description: String? = null,
    @SerializedName("token") val token: String? = null,
    @SerializedName("parentId") val parentId: Long? = null,
)
