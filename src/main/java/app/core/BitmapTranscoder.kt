/*
 * Combines two roles in one class: a fixed-size object pool with acquire and release, and a Glide
 * transcoder that compresses a Bitmap resource into bytes. The single storage field holds whatever
 * its constructor put there (a pool array, a list, font entries or a compress format). Count is
 * either the pool size or the compress quality. Each method therefore works only on an instance
 * built by the matching constructor.
 */
package app.core

import android.graphics.Bitmap
import androidx.core.provider.FontsContractCompat
import com.bumptech.glide.load.Options
import com.bumptech.glide.load.engine.Resource
import com.bumptech.glide.load.resource.bytes.BytesResource
import java.io.ByteArrayOutputStream
import java.util.ArrayList

open class BitmapTranscoder : Converter {
    private val storage: Any?
    private var count: Int = 0

    constructor() {
        storage = Bitmap.CompressFormat.JPEG
        // Quality 100 is passed to compress in convert.
        count = 100
    }

    constructor(maxPoolSize: Int) {
        if (maxPoolSize <= 0) {
            throw IllegalArgumentException("The max pool size must be > 0")
        }
        // Count stays 0, so a new pool is empty and acquire returns null until something is
        // released.
        storage = arrayOfNulls<Any>(maxPoolSize)
    }

    constructor(arrayList: ArrayList<*>) {
        storage = arrayList
    }

    constructor(count: Int, entries: Array<FontsContractCompat.FontInfo>?) {
        this.count = count
        storage = entries
    }

    @Suppress("UNCHECKED_CAST")
    open fun acquire(): Any? {
        // Takes from the top of the stack. For example, with count 3 it returns slot 2, clears
        // that slot and leaves count at 2.
        val i = count
        if (i <= 0) return null
        val index = i - 1
        val s = storage as Array<Any?>
        val poolInstance = s[index] as Any
        s[index] = null
        count = i - 1
        return poolInstance
    }

    fun hasRoom(): Boolean {
        return count < (storage as ArrayList<*>).size
    }

    @Suppress("UNCHECKED_CAST")
    open fun release(instance: Any): Boolean {
        val poolArray = storage as Array<Any?>
        val currentSize = count
        var i = 0
        while (i < currentSize) {
            // Compares by identity, so an equal but distinct object is accepted; only the very
            // same instance already in the pool throws.
            if (poolArray[i] === instance) {
                throw IllegalStateException("Already in the pool!")
            }
            i++
        }
        // When the pool is full, for example count 4 with an array of size 4, the instance is not
        // stored and false is returned.
        if (currentSize >= poolArray.size) return false
        poolArray[currentSize] = instance
        count = currentSize + 1
        return true
    }

    override fun convert(resource: Resource<*>, options: Options): Resource<*> {
        val byteArrayOutputStream = ByteArrayOutputStream()
        val bitmap = resource.get() as Bitmap
        val format = storage as Bitmap.CompressFormat
        bitmap.compress(format, this.count, byteArrayOutputStream)
        // The source resource is recycled once its bitmap is compressed, so the caller must not
        // use it afterwards.
        resource.recycle()
        return BytesResource(byteArrayOutputStream.toByteArray())
    }
}
