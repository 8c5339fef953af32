/*
 * Gson target for a post's title object, keeping only its rendered text.
 */
package dev.teldelix.mation.internet.model

import com.google.gson.annotations.SerializedName

class TitleServerModel(@SerializedName("rendered") val title: String)
