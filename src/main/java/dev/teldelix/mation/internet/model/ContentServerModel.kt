/*
 * Gson target for a post's content object, keeping only its rendered text.
 */
package dev.teldelix.mation.internet.model

import com.google.gson.annotations.SerializedName

class ContentServerModel(@SerializedName("rendered") val description: String)
