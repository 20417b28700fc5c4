/*
 * Turns a ROM source (a remote URL, a bundled asset or a local file) into a playable file inside
 * the cache's retro_native_roms directory. downloadAndPrepare, loadAssetRom and loadLocalRom each
 * derive a SHA-1 key and hand their file to prepareRom. prepareRom unzips archives through
 * extractRom, classifies the system with detectSystem, checks PS1 sheet references and copies the
 * result to a key-named file. markRomInstalled and isRomInstalled build the same marker name from
 * the same inputs, so their key formulas must stay identical.
 */
@file:JvmName("RomPreparer")

package app.core

import android.content.Context
import com.pribenia.flix.NativeRetroCore
import com.pribenia.flix.RetroRomCatalogActivity
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import java.security.MessageDigest
import java.util.Locale
import java.util.zip.ZipInputStream

/**
 * Whitelist of extensions used to name downloads, to choose which zip entries get extracted and to
 * name asset copies; "zip" is deliberately absent and is accepted separately in
 * downloadAndPrepare.
 */
val romExtensions = setOf("nes", "fds", "sfc", "smc", "gba", "gb", "gbc", "md", "gen", "bin", "sms", "gg", "n64", "z64", "v64", "cue", "iso", "img", "chd", "pbp", "mdf", "toc", "cbn", "m3u", "ccd", "exe")
/**
 * For PS1, files with these extensions are scanned for referenced track files and are returned
 * from where they are rather than copied.
 */
val sheetExtensions = setOf("cue", "m3u", "ccd", "toc")

/**
 * The order of exts is the priority, not the order of files: with [a.bin, b.cue] and exts ("cue",
 * "bin"), b.cue wins. File extensions are lowercased before comparison, so exts must be passed in
 * lowercase.
 */
fun findFileByExtension(files: ArrayList<File>, vararg exts: String): File? {
    for (ext in exts) {
        val found = files.firstOrNull { file ->
            file.name.substringAfterLast('.', "").lowercase(Locale.ROOT) == ext
        }
        if (found != null) return found
    }
    return null
}

/**
 * The marker name must match markRomInstalled exactly: the blank-key fallback to title, and the
 * concatenation of key, platform and assetPath with no separators. An empty marker or any
 * exception counts as not installed.
 */
fun isRomInstalled(activity: RetroRomCatalogActivity, title: String, platform: String, stableKey: String, assetPath: String): Boolean {
    return runCatching {
        val key = stableKey.trim().ifBlank { title.trim() }
        val marker = File(activity.cacheDir, "retro_native_roms/installed_${sha1Hex(key + platform.trim() + assetPath)}.ok")
        marker.exists() && marker.length() > 0L
    }.getOrDefault(false)
}

/**
 * Only platform and platformId are consulted. A platform matching no rule yields "unsupported", so
 * the result is true only when the derived name appears in the core list.
 */
fun isCoreAvailable(platform: String, platformId: String): Boolean {
    val requested = detectSystem(platform, "", "", platformId, "")
    return NativeRetroCore.supportedCoreNames().contains(requested)
}

/**
 * The timestamp body gives the marker a nonzero length, which isRomInstalled requires. Any I/O
 * failure is swallowed, so the call never throws.
 */
fun markRomInstalled(context: Context, title: String, platform: String, stableKey: String, assetPath: String) {
    runCatching {
        val key = stableKey.trim().ifBlank { title.trim() }
        val marker = File(context.cacheDir, "retro_native_roms/installed_${sha1Hex(key + platform.trim() + assetPath)}.ok")
        marker.parentFile?.mkdirs()
        marker.writeText(System.currentTimeMillis().toString())
    }
}

/**
 * A non-empty cached file is reused without any network access. A fresh download streams into a
 * .tmp sibling that is renamed only after it has content. Either way the file then goes through
 * prepareRom under baseKey.
 */
fun downloadAndPrepare(context: Context, romUrl: String, title: String, platform: String, vendor: String, platformId: String, onProgress: (PreparedResult) -> Unit): PreparedRom {
    val safeTitle = title.trim().ifBlank { vendor.ifBlank { "game" } }
    val safePlatform = platform.trim()
    val rootDir = File(context.cacheDir, "retro_native_roms").apply { mkdirs() }
    // The full URL, including its query, is hashed, so the same URL always maps to the same cache
    // file.
    val baseKey = sha1Hex(romUrl.ifBlank { safeTitle + safePlatform + vendor + platformId })
    val cleanUrl = romUrl.substringBefore('?')
    // Example: "roms/Game.SFC?t=1" becomes "roms/Game.SFC", then "game.sfc", then "sfc". An
    // unknown extension such as "rar" becomes "", and the file is saved as "<key>.download".
    val urlExt = cleanUrl.substringAfterLast('/', cleanUrl).lowercase(Locale.ROOT).substringAfterLast('.', "")
    val ext = if (urlExt == "zip" || urlExt in romExtensions) urlExt else ""
    val downloadFile = File(rootDir, "$baseKey.${ext.ifBlank { "download" }}")

    if (!downloadFile.exists() || downloadFile.length() <= 0L) {
        // Any leftover temp from an earlier attempt is removed first.
        val temp = File(downloadFile.parentFile, downloadFile.name + ".tmp")
        if (temp.exists()) temp.delete()
        val connection = URL(romUrl).openConnection() as HttpURLConnection
        connection.apply {
            requestMethod = "GET"
            connectTimeout = 12000
            readTimeout = 25000
            instanceFollowRedirects = true
            useCaches = true
            setRequestProperty("User-Agent", "SampleApp-NativeRetro/1.0")
            setRequestProperty("Accept", "application/octet-stream,*/*")
        }
        try {
            val code = connection.responseCode
            // Non-2xx responses abort with the status in the message. The finally block still
            // disconnects and cleans up the temp file.
            if (code !in 200..299) throw RuntimeException("http_$code")
            // An unknown length becomes -1. Progress then stays at 0 percent until the final 100
            // report.
            val total = connection.contentLengthLong.takeIf { it > 0L } ?: -1L
            onProgress(PreparedResult(0L, total, 0))
            var read = 0L
            // The buffer size depends only on the download file's extension, so a .zip or
            // .download file gets the 32 KB buffer even for PS1 content.
            connection.inputStream.use { input ->
                temp.outputStream().use { output ->
                    // PS1 images are large, so they get a bigger copy buffer.
                    val buffer = ByteArray(if (detectSystem("", "", "", "", downloadFile.name.substringAfterLast('.', "")) == "ps1") 96 * 1024 else 32 * 1024)
                    var lastPercent = -1
                    while (true) {
                        val n = input.read(buffer)
                        if (n <= 0) break
                        output.write(buffer, 0, n)
                        read += n.toLong()
                        // Example: total 1000 and read 995 gives 99. The cap at 99 keeps 100 for
                        // after the file is in place, and callbacks fire only when the percentage
                        // changes.
                        val percent = if (total > 0L) ((read * 100L) / total).toInt().coerceIn(0, 99) else 0
                        if (percent != lastPercent) {
                            lastPercent = percent
                            onProgress(PreparedResult(read, total, percent))
                        }
                    }
                    output.flush()
                }
            }
            if (!temp.exists() || temp.length() <= 0L) throw RuntimeException("empty_download")
            if (downloadFile.exists()) downloadFile.delete()
            // If the rename reports failure, the bytes are copied instead.
            if (!temp.renameTo(downloadFile)) temp.copyTo(downloadFile, overwrite = true)
            onProgress(PreparedResult(downloadFile.length(), if (total > 0L) total else downloadFile.length(), 100))
        } finally {
            runCatching { connection.disconnect() }
            // The temp file is deleted only when no usable final file exists, so a failed download
            // leaves no partial data behind.
            runCatching { if (temp.exists() && (!downloadFile.exists() || downloadFile.length() <= 0L)) temp.delete() }
        }
    } else {
        // A cache hit reports completion immediately.
        onProgress(PreparedResult(downloadFile.length(), downloadFile.length(), 100))
    }

    return prepareRom(context, downloadFile, safeTitle, safePlatform, vendor, platformId, baseKey)
}

/**
 * stableKey names every derived file. requested comes from metadata alone and only steers
 * zip-entry selection; detected also weighs the extension of the playable file.
 */
fun prepareRom(context: Context, source: File, title: String, platform: String, vendor: String, platformId: String, stableKey: String): PreparedRom {
    val rootDir = File(context.cacheDir, "retro_native_roms").apply { mkdirs() }
    val requested = detectSystem(platform, title, vendor, platformId, "")
    // If extraction yields nothing or throws, the archive itself is passed on as the playable
    // file.
    val playable = if (source.isZipFile()) extractRom(source, rootDir, stableKey, requested) ?: source else source
    if (!playable.exists() || !playable.isFile || playable.length() <= 0L) throw IllegalStateException("ROM preparada inválida: ${playable.absolutePath}")
    val ext = playable.name.substringAfterLast('.', "").lowercase(Locale.ROOT)
    val detected = detectSystem(platform, title, vendor, platformId, ext)
    // "unsupported" arises only when no metadata matches and the extension is unknown.
    if (detected == "unsupported") throw IllegalStateException("Formato de ROM não suportado: ${playable.name}")
    val parentDir = playable.parentFile
    // Sheet files reference track files that must sit next to them.
    if (detected == "ps1" && ext in sheetExtensions && parentDir != null) {
        // Example: FILE "Track 01.bin" BINARY yields Track 01.bin, and FILE track.bin BINARY
        // yields track.bin. Non-comment m3u lines are taken whole. Directory parts are stripped,
        // so each name is looked up beside the sheet. If reading fails, the list is empty and the
        // check passes.
        val missing = runCatching {
            playable.readLines(Charsets.UTF_8).mapNotNull { raw ->
                val line = raw.trim()
                when {
                    line.uppercase(Locale.ROOT).startsWith("FILE ") -> {
                        Regex("\"([^\"]+)\"").find(line)?.groupValues?.getOrNull(1)
                            ?: line.substringAfter("FILE").trim().substringBeforeLast(' ').trim()
                    }
                    ext == "m3u" && line.isNotBlank() && !line.startsWith("#") -> line
                    else -> null
                }
            }.mapNotNull { rel ->
                val afterSlash = rel.substringAfterLast('/', rel)
                val name = afterSlash.substringAfterLast('\\', afterSlash).trim()
                if (name.isBlank() || File(parentDir, name).exists()) null else name
            }
        }.getOrDefault(emptyList())
        if (missing.isNotEmpty()) throw IllegalStateException("Arquivos do PS1 faltando para ${playable.name}: ${missing.distinct().joinToString(", ")}")
    }
    // The sheet stays in place so that the track names it lists keep resolving relative to it.
    if (detected == "ps1" && ext in sheetExtensions) return PreparedRom(playable, title, platform, detected)
    // An extension outside the whitelist is replaced by one implied by the system, with "nes" as
    // the fallback.
    val targetExt = if (ext in romExtensions) ext else when (detected) {
        "snes" -> "sfc"
        "megadrive" -> "md"
        "gba" -> "gba"
        "mastersystem" -> "sms"
        "n64" -> "z64"
        "ps1" -> "cue"
        else -> "nes"
    }
    val target = File(rootDir, "$stableKey.$targetExt")
    // An existing target is reused as is. Keys embed the URL, asset name or path and size, so the
    // same key implies the same source.
    if (!target.exists() || target.length() <= 0L) {
        // When playable already is the target, as with loadAssetRom, nothing is copied. If the
        // copy fails, the partial target is deleted and the original file is returned.
        if (playable.absolutePath != target.absolutePath) runCatching { playable.copyTo(target, overwrite = true) }.onFailure { target.delete(); return PreparedRom(playable, title, platform, detected) }
    }
    return PreparedRom(target, title, platform, detected)
}

// Zip archives start with the "PK" signature.
private fun File.isZipFile(): Boolean = runCatching { inputStream().use { it.read() == 0x50 && it.read() == 0x4B } }.getOrDefault(false)

/**
 * Entries are flattened into "<key>_files", so equal basenames from different folders overwrite
 * each other. Empty outputs are dropped, and any exception makes the whole call return null.
 */
private fun extractRom(source: File, rootDir: File, stableKey: String, requested: String): File? {
    return runCatching {
        val outDir = File(rootDir, "${stableKey}_files").apply { mkdirs() }
        val extracted = arrayListOf<File>()
        ZipInputStream(source.inputStream().buffered()).use { zip ->
            var entry = zip.nextEntry
            while (entry != null) {
                if (!entry.isDirectory) {
                    val entryName = entry.name
                    val afterSlash = entryName.substringAfterLast('/', entryName)
                    val name = afterSlash.substringAfterLast('\\', afterSlash)
                    val ext = name.substringAfterLast('.', "").lowercase(Locale.ROOT)
                    if (ext in romExtensions) {
                        // Example: "Disc (1)/Game+1.bin" becomes "Game+1.bin" and then
                        // "Game_1.bin".
                        val safeName = name.replace(Regex("[^A-Za-z0-9 ._()-]"), "_").ifBlank { "$stableKey.$ext" }
                        val out = File(outDir, safeName)
                        out.outputStream().use { output ->
                            val buffer = ByteArray(32 * 1024)
                            while (true) { val n = zip.read(buffer); if (n <= 0) break; output.write(buffer, 0, n) }
                            output.flush()
                        }
                        if (out.length() > 0L) extracted.add(out)
                    }
                }
                entry = zip.nextEntry
            }
        }
        // Systems without a rule, including "unsupported", take the first extracted file in
        // archive order.
        if (extracted.isEmpty()) null else when (requested) {
            "snes" -> findFileByExtension(extracted, "sfc", "smc")
            "megadrive" -> findFileByExtension(extracted, "md", "gen", "bin")
            "gba" -> findFileByExtension(extracted, "gba")
            "n64" -> findFileByExtension(extracted, "z64", "n64", "v64")
            "ps1" -> findFileByExtension(extracted, "chd", "pbp", "iso", "img", "cue", "m3u", "ccd", "toc", "mdf", "cbn", "bin")
            "mastersystem" -> findFileByExtension(extracted, "sms", "gg")
            "nes" -> findFileByExtension(extracted, "nes", "fds")
            else -> extracted.firstOrNull()
        }
    }.getOrNull()
}

/**
 * Only the basename of assetPath is used: the file is read from "rom/<name>" and the key hashes
 * only that name, so assets in different folders with the same name share one cache file.
 */
fun loadAssetRom(context: Context, assetPath: String, title: String, platform: String): PreparedRom {
    val afterSlash = assetPath.substringAfterLast('/', assetPath)
    val name = afterSlash.substringAfterLast('\\', afterSlash)
    val safeTitle = title.trim().ifBlank { name.substringBeforeLast('.') }
    val safePlatform = platform.trim()
    val rootDir = File(context.cacheDir, "retro_native_roms").apply { mkdirs() }
    val key = sha1Hex("asset:$name")
    val ext = name.substringAfterLast('.', "").lowercase(Locale.ROOT)
    // An unknown extension is saved as ".rom". Detection then depends on the platform string,
    // because vendor and platformId are passed blank.
    val target = File(rootDir, "$key.${if (ext in romExtensions) ext else "rom"}")
    if (!target.exists() || target.length() <= 0L) {
        context.applicationContext.assets.open("rom/$name").use { input -> target.outputStream().use { output ->
            val buffer = ByteArray(32 * 1024)
            while (true) { val n = input.read(buffer); if (n <= 0) break; output.write(buffer, 0, n) }
            output.flush()
        } }
    }
    // For whitelisted extensions, target already equals prepareRom's "<key>.<ext>" path, so no
    // second copy is made.
    return prepareRom(context, target, safeTitle, safePlatform, "", "", key)
}

fun loadLocalRom(context: Context, filePath: String, title: String, platform: String): PreparedRom {
    val source = File(filePath)
    if (!source.exists() || !source.isFile || source.length() <= 0L) throw IllegalStateException("ROM local inválida ou não encontrada: ${source.absolutePath}")
    val safeTitle = title.trim().ifBlank { source.name.substringBeforeLast('.') }
    // Because the key includes the path and length, replacing the file with one of a different
    // size produces a new cache copy; a same-size replacement reuses the old copy.
    val key = sha1Hex("file:${source.absolutePath}:${source.length()}")
    return prepareRom(context, source, safeTitle, platform.trim(), "", "", key)
}

fun detectSystem(platform: String, title: String, vendor: String, platformId: String, extension: String): String {
    val p = platform.lowercase(Locale.ROOT); val t = title.lowercase(Locale.ROOT); val v = vendor.lowercase(Locale.ROOT)
    val id = platformId.lowercase(Locale.ROOT); val f = extension.lowercase(Locale.ROOT)
    // Catalog metadata wins; the file extension is only consulted when no metadata matches.
    return when {
        // Rule order matters because of substring tests. For example, "snes" also contains "nes",
        // so SNES must be checked before the NES rule.
        id == "n64" || id == "nintendo-64" || p.contains("nintendo 64") || p == "n64" || v.contains("n64") -> "n64"
        id == "ps1" || id == "playstation" || id == "playstation-1" || p == "ps1" || p.contains("playstation") || v.contains("ps1") -> "ps1"
        id == "snes" || p.contains("super nintendo") || p.contains("snes") || v.contains("snes") -> "snes"
        id == "gba" || p.contains("gba") || p.contains("advance") || v.contains("gba") -> "gba"
        id == "mega-drive" || id == "megadrive" || p.contains("mega drive") || p.contains("genesis") || v.contains("mega") -> "megadrive"
        id == "master-system" || id == "mastersystem" || p.contains("master system") || p.contains("game gear") || v.contains("master") -> "mastersystem"
        // A title containing "super mario world" is routed to SNES even when the metadata says
        // NES. For the "bin" extension without metadata, the result is PS1 only if the platform or
        // id names it, and Mega Drive otherwise.
        id == "nes" || p == "nintendo" || p.contains("nes") || v.contains("nes") -> if (t.contains("super mario world")) "snes" else "nes"
        else -> when (f) {
            "n64", "z64", "v64" -> "n64"
            "cue", "iso", "img", "chd", "pbp", "mdf", "toc", "cbn", "m3u", "ccd", "exe" -> "ps1"
            "sfc", "smc" -> "snes"
            "gba" -> "gba"
            "sms", "gg" -> "mastersystem"
            "md", "gen" -> "megadrive"
            "nes", "fds" -> "nes"
            "bin" -> if (p.contains("playstation") || p == "ps1" || id == "ps1") "ps1" else "megadrive"
            else -> "unsupported"
        }
    }
}

/**
 * Returns 40 lowercase hex digits. "%02x" prints negative bytes as their unsigned value, so the
 * output is safe to use in file names.
 */
fun sha1Hex(value: String): String {
    val digest = MessageDigest.getInstance("SHA-1").digest(value.toByteArray(Charsets.UTF_8))
    return digest.joinToString("") { "%02x".format(it) }
}
