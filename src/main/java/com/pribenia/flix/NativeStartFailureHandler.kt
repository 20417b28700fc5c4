/*
 * Builds an error text from the failure message, the core name and the ROM's absolute path, and
 * shows it when Nintendo 64 fails to start in OpenGL.
 */
package com.pribenia.flix

import app.core.PreparedRom

class NativeStartFailureHandler(private val activity: NativeGameActivity, private val core: String, private val rom: PreparedRom) : (Any?) -> Any? {
    override fun invoke(parameter: Any?) {
        val message = parameter as String
        val target = "Falha ao iniciar Nintendo 64 em OpenGL.\n$message\nCore: $core\nROM: ${rom.file.absolutePath}"
        activity.showError(target)
    }
}
