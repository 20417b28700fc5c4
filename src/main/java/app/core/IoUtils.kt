/*
 * Top-level helpers that copy and map files, close resources, turn collections into arrays, write
 * a Multimap to a stream, switch between the catalogue screens and locate the system emoji font
 * provider. The cache-refresh helpers share the "iptv" preferences through three keys: the
 * "epg_node_cache_due" flag, the "epg_node_cache_last_success" time and the
 * "epg_node_cache_alarm_at" time. requestEpgUpdate, markEpgCacheDue and markEpgCacheSucceeded each
 * update these keys first and then call scheduleEpgCacheAlarm. That function reads the keys back
 * and arms a single broadcast alarm for EpgNodeCacheReceiver, so the keys must be written before
 * it runs.
 */
@file:JvmName("IoUtils")

package app.core

import android.app.Activity
import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.ProviderInfo
import android.content.res.Resources
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.StrictMode
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.util.Preconditions
import com.bumptech.glide.Glide
import com.pribenia.flix.EPGCacheService
import com.pribenia.flix.EpgNodeCacheReceiver
import com.pribenia.flix.LiveActivity
import com.pribenia.flix.MoviesActivity
import com.pribenia.flix.R
import com.pribenia.flix.SeriesActivity
import java.io.Closeable
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.ObjectOutputStream
import java.io.Reader
import java.io.StringWriter
import java.net.Socket
import java.nio.MappedByteBuffer
import java.nio.channels.FileChannel
import java.util.Arrays
import java.util.Collections
import androidx.core.provider.FontRequest
import androidx.emoji2.text.FontRequestEmojiCompatConfig
import com.google.common.collect.Multimap
import okio.BufferedSource
import okio.Sink
import okio.Source
import okio.buffer
import okio.sink
import okio.source

/**
 * Shared zero-length result that toArrayCompat returns for empty input, so nothing new is
 * allocated in that case.
 */
val EMPTY_ARRAY = arrayOfNulls<Any>(0)

@JvmField
val VERSION_TAG_015 = byteArrayOf(48, 49, 53, 0)

@JvmField
val VERSION_TAG_010 = byteArrayOf(48, 49, 48, 0)

@JvmField
val VERSION_TAG_009 = byteArrayOf(48, 48, 57, 0)

@JvmField
val VERSION_TAG_005 = byteArrayOf(48, 48, 53, 0)

@JvmField
val VERSION_TAG_001 = byteArrayOf(48, 48, 49, 0)

val VERSION_TAG_001_ALT = byteArrayOf(48, 48, 49, 0)

val VERSION_TAG_002 = byteArrayOf(48, 48, 50, 0)

/**
 * Wraps the source in an okio buffered source; the returned buffer owns the source, so closing the
 * buffer closes the source too.
 */
fun Source.wrapSource(): BufferedSource {
    return this.buffer()
}

/**
 * Closes the way a use block does: with no pending error, a failure from close propagates; with a
 * pending error, the close failure is attached to it as suppressed and is not thrown. The pending
 * error itself is not rethrown here.
 */
fun Closeable?.closeSuppressed(e: Throwable?) {
    if (this != null) {
        if (e == null) {
            close()
        } else {
            try {
                close()
            } catch (closeError: Throwable) {
                e.addSuppressed(closeError)
            }
        }
    }
}

/**
 * Only IOException from close is swallowed; runtime exceptions still propagate, and a null
 * receiver does nothing.
 */
fun Closeable?.closeQuietly() {
    if (this != null) {
        try {
            close()
        } catch (e: IOException) {
        }
    }
}

/**
 * Consumes the iterator until the first match, so on true it is left partway through and on false
 * it is exhausted. A null value is matched by identity with null; otherwise value.equals is called
 * on each element.
 */
fun Iterator<*>.containsValue(value: Any?): Boolean {
    val iterator = this
    if (value == null) {
        while (iterator.hasNext()) {
            if (this.next() == null) {
                return true
            }
        }
    } else {
        while (iterator.hasNext()) {
            if (value == this.next()) {
                return true
            }
        }
    }
    return false
}

/**
 * toIndex is an exclusive end, so it may equal size; only a value past size throws.
 */
fun checkToIndex(toIndex: Int, size: Int) {
    if (toIndex > size) {
        throw IndexOutOfBoundsException("toIndex ($toIndex) is greater than size ($size).")
    }
}

/**
 * The resource stream is closed here in finally, while copyStreamToFile leaves closing the input
 * to its caller.
 */
fun copyRawResourceToFile(file: File, resources: Resources, resId: Int): Boolean {
    var inputStream: InputStream? = null
    try {
        inputStream = resources.openRawResource(resId)
        return copyStreamToFile(file, inputStream)
    } finally {
        inputStream.closeQuietly()
    }
}

/**
 * Truncates and overwrites the file in 1024-byte chunks and returns false on any IOException,
 * which can leave a partly written file. The input stream is not closed here.
 */
fun copyStreamToFile(file: File, inputStream: InputStream): Boolean {
    // Disk writes are allowed for the calling thread only for the duration of the copy; the
    // previous policy is put back in finally, even on failure.
    val oldPolicy = StrictMode.allowThreadDiskWrites()
    var fileOutputStream: FileOutputStream? = null
    return try {
        fileOutputStream = FileOutputStream(file, false)
        val buffer = ByteArray(1024)
        while (true) {
            val read = inputStream.read(buffer)
            if (read == -1) {
                break
            }
            fileOutputStream.write(buffer, 0, read)
        }
        true
    } catch (e: IOException) {
        // The failure is swallowed; only the message is read.
        e.message
        false
    } finally {
        fileOutputStream.closeQuietly()
        StrictMode.setThreadPolicy(oldPolicy)
    }
}

fun loadEmojiFontProvider(context: Context): FontRequestEmojiCompatConfig? {
    val packageManager = context.packageManager
    Preconditions.checkNotNull(packageManager, "Package manager required to locate emoji font provider")
    var providerInfo: ProviderInfo? = null
    // The first provider that belongs to a system app wins.
    for (resolveInfo in packageManager.queryIntentContentProviders(
        Intent("androidx.content.action.LOAD_EMOJI_FONT"),
        0
    )) {
        val info = resolveInfo.providerInfo ?: continue
        val applicationInfo = info.applicationInfo
        if (applicationInfo != null && applicationInfo.flags and 1 == 1) {
            providerInfo = info
            break
        }
    }
    // A missing provider or an unknown package (NameNotFoundException) both give null rather than
    // an error.
    return if (providerInfo != null) {
        try {
            val authority = providerInfo!!.authority
            val packageName = providerInfo!!.packageName
            @Suppress("DEPRECATION")
            val signatureArr = packageManager.getPackageInfo(packageName, PackageManager.GET_SIGNATURES).signatures ?: emptyArray()
            // Every signing certificate of the provider package goes into one list, wrapped as the
            // single certificate set that FontRequest expects.
            val arrayList = ArrayList<ByteArray>()
            for (signature in signatureArr) {
                arrayList.add(signature.toByteArray())
            }
            EmojiFontConfig(
                context,
                FontRequest(authority, packageName, "emojicompat-emoji-font", Collections.singletonList<List<ByteArray>>(arrayList))
            )
        } catch (e: PackageManager.NameNotFoundException) {
            null
        }
    } else {
        null
    }
}

/**
 * Computes the next refresh time and re-arms the alarm only when it has moved. Example: last
 * success 23 h 50 min ago gives one day later, now plus 10 min, which is raised to now plus 15
 * min. If no success was ever stored, now is used as the base, so the target is now plus one day.
 */
fun scheduleEpgCacheAlarm(context: Context) {
    val applicationContext = context.applicationContext
    val sharedPreferences = applicationContext.getSharedPreferences("iptv", 0)
    val currentTimeMillis = System.currentTimeMillis()
    val longValue = sharedPreferences.getLong("epg_node_cache_last_success", 0L)
    // One day after the last success, but never sooner than 15 minutes from now.
    val longExtra = ((if (longValue <= 0L) currentTimeMillis else longValue) + 86400000L)
        .coerceAtLeast(currentTimeMillis + 900000L)
    val longValue2 = sharedPreferences.getLong("epg_node_cache_alarm_at", 0L)
    // Skips rescheduling when the stored alarm time is within 5 minutes either side of the target.
    // Example: target now+15 min and stored now+12 min gives a 3 min gap, so the function returns.
    if (longValue2 <= 5 * 60 * 1000L + longExtra && longExtra - 5 * 60 * 1000L <= longValue2) {
        return
    }
    val systemService = applicationContext.getSystemService("alarm")
    val alarmManager = if (systemService is AlarmManager) systemService else null
    if (alarmManager == null) {
        return
    }
    val intent = Intent(applicationContext, EpgNodeCacheReceiver::class.java)
    intent.action = "com.pribenia.flix.EPG_NODE_CACHE_UPDATE"
    // The fixed request code and FLAG_UPDATE_CURRENT make every call resolve to the same
    // PendingIntent, so cancel removes the alarm armed by an earlier call and the new one replaces
    // it.
    val broadcast = PendingIntent.getBroadcast(
        applicationContext,
        24041,
        intent,
        (if (Build.VERSION.SDK_INT >= 23) PendingIntent.FLAG_IMMUTABLE else 0) or PendingIntent.FLAG_UPDATE_CURRENT
    )
    try {
        alarmManager.cancel(broadcast)
    } catch (e: Exception) {
    }
    try {
        if (Build.VERSION.SDK_INT >= 23) {
            PlatformCompat.setExactAlarm(alarmManager, longExtra, broadcast)
        } else {
            // Type 0 is AlarmManager.RTC_WAKEUP, so the trigger is wall-clock milliseconds, the
            // same base as System.currentTimeMillis.
            alarmManager.setExact(0, longExtra, broadcast)
        }
    } catch (e: Exception) {
        // If the exact alarm is refused, an inexact alarm with the same trigger time is tried, and
        // a failure there is ignored.
        try {
            alarmManager.set(0, longExtra, broadcast)
        } catch (ignored: Exception) {
        }
    }
    // The target is recorded so that the next call can detect, through the window check above,
    // that this alarm is already set.
    sharedPreferences.edit().putLong("epg_node_cache_alarm_at", longExtra).apply()
}

/**
 * Tries up to 100 names built from the process id, thread id and a counter. createNewFile returns
 * true only when it created the file itself, so a name already taken is skipped, and null comes
 * back after 100 misses or without a cache directory.
 */
fun createTempFontFile(context: Context): File? {
    val cacheDir: File? = context.cacheDir
    if (cacheDir == null) {
        return null
    }
    val prefix: String = ".font${android.os.Process.myPid()}-${android.os.Process.myTid()}-"
    for (i in 0 until 100) {
        val file = File(cacheDir, prefix + i)
        try {
            if (file.createNewFile()) {
                return file
            }
        } catch (e: IOException) {
            // Ignore
        }
    }
    return null
}

/**
 * True only when the error has a cause and its message contains the text, matched
 * case-sensitively.
 */
val AssertionError.isGetsockNameFailure: Boolean
    get() = cause != null && message?.contains("getsockname failed", false) ?: false

/**
 * Marks a refresh as pending; requestEpgUpdate treats this flag as a reason to update.
 */
fun markEpgCacheDue(context: Context) {
    val applicationContext = context.applicationContext
    val sharedPreferences = applicationContext.getSharedPreferences("iptv", 0)
    sharedPreferences.edit().putBoolean("epg_node_cache_due", true).apply()
    app.core.scheduleEpgCacheAlarm(applicationContext)
}

/**
 * Maps the whole file read-only. The mapping stays valid after the stream and descriptor are
 * closed, and each close failure on an error path is added as suppressed to the original error.
 * Only IOException becomes null; other errors propagate.
 */
fun mapFileToBuffer(context: Context, file: Uri): MappedByteBuffer? {
    val contentResolver = context.contentResolver
    return try {
        val assetFileDescriptor = contentResolver.openFileDescriptor(file, "r", null) ?: return null
        val mappedByteBuffer = try {
            val fileInputStream = FileInputStream(assetFileDescriptor.fileDescriptor)
            val buffer = try {
                val channel = fileInputStream.channel
                val size = channel.size()
                channel.map(
                    FileChannel.MapMode.READ_ONLY,
                    0L,
                    size
                )
            } catch (error: Throwable) {
                try {
                    fileInputStream.close()
                } catch (closeError: Throwable) {
                    error.addSuppressed(closeError)
                }
                throw error
            }
            fileInputStream.close()
            buffer
        } catch (error: Throwable) {
            try {
                assetFileDescriptor.close()
            } catch (closeError: Throwable) {
                error.addSuppressed(closeError)
            }
            throw error
        }
        assetFileDescriptor.close()
        mappedByteBuffer
    } catch (e: IOException) {
        null
    }
}

/**
 * Clears the pending flag and stamps the success time in one edit, so the following reschedule
 * targets one day from now.
 */
fun markEpgCacheSucceeded(service: com.pribenia.flix.EPGCacheService) {
    val applicationContext = service.applicationContext
    val sharedPreferences = applicationContext.getSharedPreferences("iptv", 0)
    sharedPreferences.edit()
        .putBoolean("epg_node_cache_due", false)
        .putLong("epg_node_cache_last_success", System.currentTimeMillis())
        .apply()
    app.core.scheduleEpgCacheAlarm(applicationContext)
}

/**
 * Reads until read returns -1 and does not close the reader.
 */
fun Reader.readText(): String {
    val stringWriter = StringWriter()
    val buffer = CharArray(DEFAULT_BUFFER_SIZE)
    var read = this.read(buffer)
    while (read >= 0) {
        stringWriter.write(buffer, 0, read)
        read = this.read(buffer)
    }
    val result = stringWriter.toString()
    return result
}

/**
 * Math.round rounds halves upward: 2.5f gives 3 and -2.5f gives -2. Infinities clamp to the Int
 * limits, while NaN is rejected.
 */
fun Float.roundToInt(): Int {
    if (isNaN()) {
        throw IllegalArgumentException("Cannot round NaN value.")
    }
    return Math.round(this)
}

/**
 * Does nothing when the target is the current section. "canais" and "filmes" pick the live and
 * movies screens, and any other value opens SeriesActivity.
 */
fun navigateToSection(currentSection: String, activity: Activity, targetSection: String) {
    if (targetSection != currentSection) {
        val intent = Intent(activity, when(targetSection) {
            "canais" -> LiveActivity::class.java
            "filmes" -> MoviesActivity::class.java
            else -> SeriesActivity::class.java
        })

        // Any value other than the three known keys is recorded as "home", even though
        // SeriesActivity is what opens.
        val section = when(targetSection) {
            "canais" -> "live"
            "filmes" -> "movies"
            "series" -> "series"
            else -> "home"
        }
        NavigationState.setCurrentSection(section)

        // CLEAR_TOP with SINGLE_TOP reuses an existing instance of the target in the task instead
        // of stacking a new one, and finishing the caller removes it from the back stack.
        activity.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP))
        activity.finish()
    }
}

/**
 * Blanks the poster, then looks up the loader view by id inside the poster's parent and animates
 * it with Glide. Any failure is swallowed, leaving the poster blank.
 */
fun ImageView?.showPosterLoader() {
    if (this == null) return
    try {
        this.setImageDrawable(null)
        this.setBackgroundColor(Color.TRANSPARENT)

        val parentView = this.parent
        val loaderView = if (parentView is ViewGroup) {
            parentView.findViewById<ImageView>(R.id.imgPosterLoader)
        } else null

        loaderView?.let {
            it.visibility = android.view.View.VISIBLE
            Glide.with(it)
                .load(R.drawable.loader)
                .into(it)
        }
    } catch (e: Exception) {

    }
}

fun Socket.openSocketSink(): Sink {
    return this.sink()
}

fun File.openFileSink(): Sink {
    // append is false, so the file is truncated when the sink is opened.
    return this.sink(false)
}

fun Socket.openSocketSource(): Source {
    return this.source()
}

/**
 * Copies a collection whose size may change while it is iterated. The array starts at the reported
 * size, grows when more elements arrive and is trimmed when fewer do.
 */
fun toArrayCompat(collection: Collection<*>): Array<Any?> {
    val size = collection.size
    if (size == 0) {
        return EMPTY_ARRAY
    }
    val it = collection.iterator()
    if (!it.hasNext()) {
        return EMPTY_ARRAY
    }
    var result = arrayOfNulls<Any>(size)
    var i = 0
    while (true) {
        val count = i + 1
        result[i] = it.next()
        if (count >= result.size) {
            if (!it.hasNext()) {
                return result
            }
            val createArrayFromIterator = result
            val length = createArrayFromIterator.size
            // ushr binds looser than the arithmetic, so this is (length*3+1) >>> 1, about 1.5
            // times as large. Example: from size 2, (2*3+1)>>>1 gives 3, so a two-element
            // collection that yields a third element fits exactly. If the product overflows, the
            // result is at most length and the cap below applies.
            var newLength = length * 3 + 1 ushr 1
            if (newLength <= length) {
                if (length >= 2147483645) {
                    throw OutOfMemoryError()
                }
                newLength = 2147483645
            }
            val newArray = Arrays.copyOf(createArrayFromIterator, newLength)
            result = newArray
        } else if (!it.hasNext()) {
            // Fewer elements than reported: example size 5 with 3 yielded gives a copy of length
            // 3.
            return Arrays.copyOf(result, count)
        }
        i = count
    }
}

/**
 * Follows the Collection.toArray(T[]) contract. If the elements fit, the given array is filled and
 * the slot after the last element is set to null. Otherwise a new array of the same component type
 * is made via reflection. A result larger than the given array is trimmed to the element count.
 */
fun copyToArray(collection: Collection<*>, array: Array<Any?>): Array<Any?> {
    var target: Array<Any?>
    val size = collection.size
    if (size == 0) {
        if (array.size > 0) {
            array[0] = null
        }
        return array
    }
    val it = collection.iterator()
    if (!it.hasNext()) {
        if (array.size > 0) {
            array[0] = null
        }
        return array
    }
    if (size <= array.size) {
        target = array
    } else {
        val createArrayFromIterator = java.lang.reflect.Array.newInstance(
            array.javaClass.componentType,
            size
        )
        target = createArrayFromIterator as Array<Any?>
    }
    var i = 0
    var result = target
    while (true) {
        val count = i + 1
        result[i] = it.next()
        if (count >= result.size) {
            if (!it.hasNext()) {
                return result
            }
            val createArrayFromIterator2 = result
            val length = createArrayFromIterator2.size
            var newLength = length * 3 + 1 ushr 1
            if (newLength <= length) {
                if (length >= 2147483645) {
                    throw OutOfMemoryError()
                }
                newLength = 2147483645
            }
            val newArray = Arrays.copyOf(createArrayFromIterator2, newLength)
            result = newArray
        } else if (!it.hasNext()) {
            // The null marker is written only when the given array still has room; an exactly full
            // array is returned earlier without one.
            if (result === array) {
                array[count] = null
                return array
            }
            return Arrays.copyOf(result, count)
        }
        i = count
    }
}

/**
 * A refresh is needed when it is flagged as due, has never succeeded, or last succeeded at least
 * 24 h ago, and no download is running. Returns true only when the service was started. When the
 * refresh is deferred or the start fails, the due flag is left set so that the alarm retries.
 */
fun requestEpgUpdate(context: Context, deferToAlarm: Boolean): Boolean {
    val applicationContext = context.applicationContext
    val sharedPreferences = applicationContext.getSharedPreferences("iptv", 0)
    val downloadRunning = sharedPreferences.getBoolean("epg_download_running", false)
    val currentTimeMillis = System.currentTimeMillis()
    val longValue = sharedPreferences.getLong("epg_node_cache_last_success", 0L)
    // 24 horas
    val updateNeeded = (sharedPreferences.getBoolean("epg_node_cache_due", false) ||
            longValue <= 0 ||
            currentTimeMillis - longValue >= 86400000) && !downloadRunning
    return if (!updateNeeded) {
        app.core.scheduleEpgCacheAlarm(applicationContext)
        false
    } else if (deferToAlarm) {
        sharedPreferences.edit().putBoolean("epg_node_cache_due", true).apply()
        app.core.scheduleEpgCacheAlarm(applicationContext)
        false
    } else {
        try {
            // The flag is cleared before the start attempt and set again in the catch if
            // startService throws.
            sharedPreferences.edit().putBoolean("epg_node_cache_due", false).apply()
            applicationContext.startService(
                Intent(
                    applicationContext,
                    com.pribenia.flix.EPGCacheService::class.java
                ).putExtra("force", true)
            )
            app.core.scheduleEpgCacheAlarm(applicationContext)
            updateNeeded
        } catch (e: Exception) {
            sharedPreferences.edit().putBoolean("epg_node_cache_due", true).apply()
            app.core.scheduleEpgCacheAlarm(applicationContext)
            false
        }
    }
}

/**
 * Writes the distinct key count, then for each key the key, its value count and its values. A
 * reader must consume them in the same order.
 */
fun writeMultimap(multimap: Multimap<*, *>, stream: ObjectOutputStream) {
    stream.writeInt(multimap.asMap().size)
    for (entry in multimap.asMap().entries) {
        stream.writeObject(entry.key)
        stream.writeInt((entry.value as Collection<*>).size)
        for (obj in (entry.value as Collection<*>)) {
            stream.writeObject(obj)
        }
    }
}
