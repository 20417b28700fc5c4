package app.core

import kotlin.jvm.internal.Lambda

/**
 * No-argument callback handed to TapListener, which stores it as a Lambda and calls invoke() on a tap.
 */
abstract class ActionCallback : Lambda<Unit>(0), () -> Unit
