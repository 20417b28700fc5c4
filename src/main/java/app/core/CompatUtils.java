/*
 * Static wrappers that forward straight to platform and library calls. They build MediaCodec
 * crypto patterns, compare a LocaleList, remove a DnsVpnService from the foreground, complete or
 * fail a CompletableFuture, and default a map entry. None of them adds checks, so a null receiver
 * argument throws NullPointerException.
 */
package app.core;

import android.app.Service;
import android.media.MediaCodec;
import android.os.LocaleList;

import com.pribenia.flix.DnsVpnService;

import java.util.LinkedHashMap;
import java.util.concurrent.CompletableFuture;

import retrofit2.HttpException;
import retrofit2.Response;

// compatibility helpers

public abstract class CompatUtils {

    public static void noOp() {
    }

    public static MediaCodec.CryptoInfo.Pattern emptyCryptoPattern() {
        return new MediaCodec.CryptoInfo.Pattern(0, 0);
    }

    public static MediaCodec.CryptoInfo.Pattern newCryptoPattern(int blocksToEncrypt, int blocksToSkip) {
        return new MediaCodec.CryptoInfo.Pattern(blocksToEncrypt, blocksToSkip);
    }

    public static boolean localeListEquals(Object otherLocaleList, LocaleList localeList) {
        // The second parameter is the receiver, so localeList must be non-null while
        // otherLocaleList may be any object, including null.
        return localeList.equals(otherLocaleList);
    }

    // Service.stopForeground(int)
    public static void stopForegroundService(DnsVpnService service) {
        // STOP_FOREGROUND_REMOVE takes the service out of the foreground and also removes its
        // notification.
        service.stopForeground(Service.STOP_FOREGROUND_REMOVE);
    }

    public static void failFuture(CompletableFuture future, Throwable exception) {
        future.completeExceptionally(exception);
    }

    public static void failFutureHttp(CompletableFuture future, HttpException exception) {
        future.completeExceptionally(exception);
    }

    public static void completeFuture(CompletableFuture future, Object value) {
        future.complete(value);
    }

    public static void putDefault(LinkedHashMap headers, String key, String value) {
        // putIfAbsent keeps any value already mapped to key, so this only fills in a header that
        // is not yet present.
        headers.putIfAbsent(key, value);
    }

    public static void completeFutureResponse(CompletableFuture future, Response response) {
        future.complete(response);
    }
}
