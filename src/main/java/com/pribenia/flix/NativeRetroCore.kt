package com.pribenia.flix

import android.content.Context
import android.os.Build
import java.io.File

/**
 * Bridge to the native emulator cores. The bridge library is loaded once; when it is missing,
 * nativeLoaded stays false and the game screen shows the missing-core message instead of starting.
 */
object NativeRetroCore {
    /** Core ids the native package knows, with the label shown for each. */
    private val CORE_LABELS = linkedMapOf(
        "nes" to "FCEUmm/Nestopia",
        "snes" to "Snes9x",
        "gba" to "gpSP",
        "megadrive" to "Genesis Plus GX",
        "mastersystem" to "Gearsystem",
        "ps1" to "PCSX ReARMed",
        "n64" to "Core nativo GLES2"
    )

    @JvmField
    var nativeLoaded: Boolean = false

    init {
        try {
            System.loadLibrary("nativeretro")
            nativeLoaded = true
        } catch (_: Throwable) {
            nativeLoaded = false
        }
    }

    @JvmStatic
    fun supportedCores(): Set<String> = CORE_LABELS.keys

    @JvmStatic
    fun supportedCoreNames(): Set<String> = supportedCores()

    @JvmStatic
    fun coreLabel(core: String): String = CORE_LABELS[core] ?: core

    /** File name of the core library for one core id, inside the app's native library folder. */
    @JvmStatic
    fun coreLibraryName(core: String): String = "lib${core}_libretro.so"

    @JvmStatic
    fun corePath(context: Context, core: String): String =
        File(context.applicationInfo.nativeLibraryDir ?: "", coreLibraryName(core)).absolutePath

    @JvmStatic
    fun isCoreAvailable(context: Context, core: String): Boolean =
        try {
            File(corePath(context, core)).isFile
        } catch (_: Exception) {
            false
        }

    /** Names of the core libraries shipped for this ABI. */
    @JvmStatic
    fun loadedLibraries(context: Context): List<String> =
        try {
            File(context.applicationInfo.nativeLibraryDir ?: "").listFiles()
                ?.map { it.name }
                ?.filter { it.endsWith("_libretro.so") }
                ?.sorted()
                ?: emptyList()
        } catch (_: Exception) {
            emptyList()
        }

    @JvmStatic
    fun missingCoreMessage(context: Context, core: String): String {
        val abi = Build.SUPPORTED_ABIS?.firstOrNull() ?: "?"
        return if (!nativeLoaded) {
            "Motor nativo não carregado neste aparelho ($abi)."
        } else {
            "Core ${coreLabel(core)} ($core) não encontrado para esta ABI ($abi).\nEsperado: ${coreLibraryName(core)}"
        }
    }

    /** Creates a core instance for the ROM; returns 0 when the core refuses it. */
    @JvmStatic
    external fun nativeCreate(corePath: String, romPath: String, saveDir: String, systemDir: String, lowMemory: Boolean, maxPlayers: Int, hardwareRender: Boolean): Long

    @JvmStatic
    external fun nativeDestroy(handle: Long)

    /** Runs one frame; false when the core stopped. */
    @JvmStatic
    external fun nativeRunFrame(handle: Long): Boolean

    @JvmStatic
    external fun nativeVideoWidth(handle: Long): Int

    @JvmStatic
    external fun nativeVideoHeight(handle: Long): Int

    /** Copies the last frame as ARGB pixels; returns the number of pixels written. */
    @JvmStatic
    external fun nativeVideoFrame(handle: Long, pixels: IntArray): Int

    @JvmStatic
    external fun nativeAudioSampleRate(handle: Long): Int

    /** Copies pending interleaved stereo samples; returns the number of shorts written. */
    @JvmStatic
    external fun nativeAudioBatch(handle: Long, samples: ShortArray): Int

    @JvmStatic
    external fun nativeSetButtonForPlayer(handle: Long, player: Int, button: Int, pressed: Boolean)

    @JvmStatic
    external fun nativeSerialize(handle: Long): ByteArray?

    @JvmStatic
    external fun nativeUnserialize(handle: Long, data: ByteArray): Boolean
}
