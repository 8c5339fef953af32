/*
 * Gson type token for reading a collection of server mod models.
 */
package app.catalog.list

import com.google.gson.reflect.TypeToken
import dev.teldelix.mation.internet.model.ModServerModel

class ModListType : TypeToken<Collection<ModServerModel>>()
