package com.pribenia.flix

import android.content.Context
import android.opengl.GLSurfaceView
import javax.microedition.khronos.egl.EGLConfig
import javax.microedition.khronos.opengles.GL10

/**
 * Surface for the hardware-rendered (GLES2) Nintendo 64 core: the core is created on the GL
 * thread once the surface exists and draws straight into it every frame.
 */
class NativeRetroGlSurfaceView(context: Context) : GLSurfaceView(context) {
    companion object {
        const val NO_HANDLE: Int = 0
    }

    @JvmField @Volatile var handle: Long = NO_HANDLE.toLong()
    @JvmField @Volatile var paused: Boolean = false

    init {
        setEGLContextClientVersion(2)
        isFocusable = true
        isFocusableInTouchMode = true
    }

    fun loadCore(
        corePath: String,
        romPath: String,
        saveDir: String,
        systemDir: String,
        lowMemory: Boolean,
        controllers: Int,
        onStarted: (Any?) -> Any?,
        onFailure: (Any?) -> Any?
    ) {
        setRenderer(object : Renderer {
            override fun onSurfaceCreated(gl: GL10?, config: EGLConfig?) {
                if (handle != NO_HANDLE.toLong()) return
                val created = try {
                    NativeRetroCore.nativeCreate(corePath, romPath, saveDir, systemDir, lowMemory, controllers, true)
                } catch (e: Throwable) {
                    val text = e.message ?: e.javaClass.simpleName
                    post { onFailure.invoke(text) }
                    return
                }
                if (created == NO_HANDLE.toLong()) {
                    post { onFailure.invoke("O core não aceitou a ROM") }
                } else {
                    handle = created
                    post { onStarted.invoke(created) }
                }
            }

            override fun onSurfaceChanged(gl: GL10?, width: Int, height: Int) {
            }

            override fun onDrawFrame(gl: GL10?) {
                val current = handle
                if (current == NO_HANDLE.toLong() || paused) return
                try {
                    NativeRetroCore.nativeRunFrame(current)
                } catch (_: Throwable) {
                }
            }
        })
        renderMode = RENDERMODE_CONTINUOUSLY
    }
}
