package com.pribenia.flix

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.view.View

/**
 * Software core surface: a render thread runs the core frame by frame and draws its framebuffer,
 * scaled to fit with its aspect kept. Without a running core it shows the message text.
 */
class NativeRetroSurfaceView(context: Context) : View(context) {
    @JvmField var lowRamMode: Boolean = false
    @JvmField var frameSkip: Int = 0
    @JvmField val bitmapPaint: Paint = Paint()
    @JvmField var message: String = ""
    @JvmField @Volatile var paused: Boolean = false
    @JvmField @Volatile var framesRendered: Long = 0L

    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.WHITE
        textAlign = Paint.Align.CENTER
    }
    private val dest = Rect()
    private var frame: Bitmap? = null
    private var pixels = IntArray(0)
    @Volatile private var handle = 0L
    private var renderThread: Thread? = null

    init {
        isFocusable = true
        isFocusableInTouchMode = true
        setBackgroundColor(Color.BLACK)
    }

    fun setMessage(text: String) {
        message = text
        postInvalidate()
    }

    fun startCore(handle: Long) {
        stopCore()
        this.handle = handle
        val thread = Thread({ renderLoop(handle) }, "native-retro-render")
        renderThread = thread
        thread.start()
    }

    fun stopCore() {
        handle = 0L
        val thread = renderThread
        renderThread = null
        if (thread != null && thread !== Thread.currentThread()) {
            thread.interrupt()
            // The core must not be destroyed while a frame of it still runs.
            try {
                thread.join(500)
            } catch (_: InterruptedException) {
            }
        }
    }

    private fun renderLoop(current: Long) {
        var count = 0L
        while (handle == current && !Thread.currentThread().isInterrupted) {
            val started = System.nanoTime()
            if (!paused) {
                try {
                    if (!NativeRetroCore.nativeRunFrame(current)) break
                    count++
                    if (count % (frameSkip + 1) == 0L) copyFrame(current)
                } catch (_: Throwable) {
                    break
                }
            }
            val left = 16_666_667L - (System.nanoTime() - started)
            if (left > 0) {
                try {
                    Thread.sleep(left / 1_000_000L, (left % 1_000_000L).toInt())
                } catch (_: InterruptedException) {
                    break
                }
            }
        }
    }

    private fun copyFrame(current: Long) {
        val width = NativeRetroCore.nativeVideoWidth(current)
        val height = NativeRetroCore.nativeVideoHeight(current)
        if (width <= 0 || height <= 0) return
        synchronized(this) {
            if (pixels.size != width * height) pixels = IntArray(width * height)
            if (NativeRetroCore.nativeVideoFrame(current, pixels) <= 0) return
            var bitmap = frame
            if (bitmap == null || bitmap.width != width || bitmap.height != height) {
                bitmap = Bitmap.createBitmap(width, height, if (lowRamMode) Bitmap.Config.RGB_565 else Bitmap.Config.ARGB_8888)
                frame = bitmap
            }
            bitmap!!.setPixels(pixels, 0, width, 0, 0, width, height)
        }
        framesRendered++
        postInvalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        synchronized(this) {
            val bitmap = frame
            if (bitmap != null && handle != 0L) {
                val scale = minOf(width.toFloat() / bitmap.width, height.toFloat() / bitmap.height)
                val w = (bitmap.width * scale).toInt()
                val h = (bitmap.height * scale).toInt()
                dest.set((width - w) / 2, (height - h) / 2, (width + w) / 2, (height + h) / 2)
                canvas.drawBitmap(bitmap, null, dest, bitmapPaint)
                return
            }
        }
        if (message.isNotEmpty()) {
            textPaint.textSize = height / 24f + 8f
            canvas.drawText(message, width / 2f, height / 2f, textPaint)
        }
    }

    override fun onDetachedFromWindow() {
        stopCore()
        super.onDetachedFromWindow()
    }
}
