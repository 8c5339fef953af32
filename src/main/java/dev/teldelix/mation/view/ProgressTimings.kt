/*
 * Fixed ranges, duration as Long and steps as Int, for progress timing.
 */
package dev.teldelix.mation.view

object ProgressTimings {
    /**
     * Both ranges include their end values: 810 and 6020, 21 and 52.
     */
    val duration = 810L..6020L
    val steps = 21..52
}
