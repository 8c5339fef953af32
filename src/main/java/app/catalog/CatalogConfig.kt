package app.catalog

object CatalogConfig {
    /**
     * Both ranges include their end values: 810 and 6020, 21 and 52.
     */
    val cacheLimit = 810L..6020L
    val retryPolicy = 21..52
}
