/*
 * Stand-in for the native emulator bridge `nativeretro` (com.pribenia.flix.NativeRetroCore). It is not an
 * emulator: it emulates nothing and runs no core. It gives the app a core that starts, runs frames and keeps
 * state, so the game screen, save/load state, input and netplay can run on a machine without the real cores.
 *
 * - nativeCreate answers a handle only when the core file and the ROM exist; it keeps the ROM path.
 * - nativeRunFrame counts frames and fills one plain frame of FRAME_W x FRAME_H (one colour per frame);
 *   each frame leaves 1/60 s of stereo silence for nativeAudioBatch.
 * - nativeSetButtonForPlayer keeps a 16-button mask for each player (1..MAX_PLAYERS).
 * - nativeSerialize writes the state as a blob, big-endian: "NRS1", the frame count (8 bytes), then the
 *   button mask of players 1..MAX_PLAYERS (2 bytes each); nativeUnserialize restores a blob of that form.
 * - Every entry that takes a handle does nothing for handle 0 (no core) and answers 0, false or NULL.
 *
 * The build (pom.xml) compiles it for the machine it runs on into target/native, beside a core file under
 * each name NativeRetroCore.coreLibraryName gives.
 */
#include <jni.h>
#include <pthread.h>
#include <stdint.h>
#include <stdlib.h>
#include <string.h>
#include <unistd.h>

#define FRAME_W 256
#define FRAME_H 240
#define SAMPLE_RATE 44100
#define MAX_PLAYERS 8
#define STATE_SIZE (4 + 8 + 2 * MAX_PLAYERS)

typedef struct {
    pthread_mutex_t lock;
    char *rom_path;
    uint64_t frames;
    uint16_t buttons[MAX_PLAYERS];
    jint frame[FRAME_W * FRAME_H];
    long pending_samples;
} core_t;

static core_t *core_of(jlong handle) {
    return (core_t *) (intptr_t) handle;
}

JNIEXPORT jlong JNICALL Java_com_pribenia_flix_NativeRetroCore_nativeCreate(JNIEnv *env, jclass cls, jstring core_path,
        jstring rom_path, jstring save_dir, jstring system_dir, jboolean low_memory, jint max_players,
        jboolean hardware_render) {
    if (core_path == NULL || rom_path == NULL) return 0;
    const char *core_file = (*env)->GetStringUTFChars(env, core_path, NULL);
    const char *rom_file = (*env)->GetStringUTFChars(env, rom_path, NULL);
    core_t *core = NULL;
    if (access(core_file, R_OK) == 0 && access(rom_file, R_OK) == 0) {
        core = calloc(1, sizeof(core_t));
        if (core != NULL) {
            pthread_mutex_init(&core->lock, NULL);
            core->rom_path = strdup(rom_file);
        }
    }
    (*env)->ReleaseStringUTFChars(env, core_path, core_file);
    (*env)->ReleaseStringUTFChars(env, rom_path, rom_file);
    return (jlong) (intptr_t) core;
}

JNIEXPORT void JNICALL Java_com_pribenia_flix_NativeRetroCore_nativeDestroy(JNIEnv *env, jclass cls, jlong handle) {
    core_t *core = core_of(handle);
    if (core == NULL) return;
    pthread_mutex_destroy(&core->lock);
    free(core->rom_path);
    free(core);
}

JNIEXPORT jboolean JNICALL Java_com_pribenia_flix_NativeRetroCore_nativeRunFrame(JNIEnv *env, jclass cls, jlong handle) {
    core_t *core = core_of(handle);
    if (core == NULL) return JNI_FALSE;
    pthread_mutex_lock(&core->lock);
    core->frames++;
    jint colour = (jint) (0xFF000000u | ((core->frames & 0xFF) << 8) | 0x40);
    for (int i = 0; i < FRAME_W * FRAME_H; i++) core->frame[i] = colour;
    core->pending_samples += 2 * (SAMPLE_RATE / 60);
    if (core->pending_samples > 2 * SAMPLE_RATE) core->pending_samples = 2 * SAMPLE_RATE;
    pthread_mutex_unlock(&core->lock);
    return JNI_TRUE;
}

JNIEXPORT jint JNICALL Java_com_pribenia_flix_NativeRetroCore_nativeVideoWidth(JNIEnv *env, jclass cls, jlong handle) {
    return core_of(handle) == NULL ? 0 : FRAME_W;
}

JNIEXPORT jint JNICALL Java_com_pribenia_flix_NativeRetroCore_nativeVideoHeight(JNIEnv *env, jclass cls, jlong handle) {
    return core_of(handle) == NULL ? 0 : FRAME_H;
}

JNIEXPORT jint JNICALL Java_com_pribenia_flix_NativeRetroCore_nativeVideoFrame(JNIEnv *env, jclass cls, jlong handle,
        jintArray pixels) {
    core_t *core = core_of(handle);
    if (core == NULL || pixels == NULL) return 0;
    jsize count = (*env)->GetArrayLength(env, pixels);
    if (count > FRAME_W * FRAME_H) count = FRAME_W * FRAME_H;
    pthread_mutex_lock(&core->lock);
    (*env)->SetIntArrayRegion(env, pixels, 0, count, core->frame);
    pthread_mutex_unlock(&core->lock);
    return count;
}

JNIEXPORT jint JNICALL Java_com_pribenia_flix_NativeRetroCore_nativeAudioSampleRate(JNIEnv *env, jclass cls, jlong handle) {
    return core_of(handle) == NULL ? 0 : SAMPLE_RATE;
}

JNIEXPORT jint JNICALL Java_com_pribenia_flix_NativeRetroCore_nativeAudioBatch(JNIEnv *env, jclass cls, jlong handle,
        jshortArray samples) {
    core_t *core = core_of(handle);
    if (core == NULL || samples == NULL) return 0;
    jsize room = (*env)->GetArrayLength(env, samples);
    pthread_mutex_lock(&core->lock);
    jsize count = core->pending_samples < room ? (jsize) core->pending_samples : room;
    core->pending_samples -= count;
    pthread_mutex_unlock(&core->lock);
    jshort *out = (*env)->GetShortArrayElements(env, samples, NULL);
    if (out == NULL) return 0;
    memset(out, 0, count * sizeof(jshort));
    (*env)->ReleaseShortArrayElements(env, samples, out, 0);
    return count;
}

JNIEXPORT void JNICALL Java_com_pribenia_flix_NativeRetroCore_nativeSetButtonForPlayer(JNIEnv *env, jclass cls,
        jlong handle, jint player, jint button, jboolean pressed) {
    core_t *core = core_of(handle);
    if (core == NULL || player < 1 || player > MAX_PLAYERS || button < 0 || button > 15) return;
    pthread_mutex_lock(&core->lock);
    if (pressed) {
        core->buttons[player - 1] |= (uint16_t) (1u << button);
    } else {
        core->buttons[player - 1] &= (uint16_t) ~(1u << button);
    }
    pthread_mutex_unlock(&core->lock);
}

JNIEXPORT jbyteArray JNICALL Java_com_pribenia_flix_NativeRetroCore_nativeSerialize(JNIEnv *env, jclass cls, jlong handle) {
    core_t *core = core_of(handle);
    if (core == NULL) return NULL;
    jbyte blob[STATE_SIZE];
    memcpy(blob, "NRS1", 4);
    pthread_mutex_lock(&core->lock);
    for (int i = 0; i < 8; i++) blob[4 + i] = (jbyte) (core->frames >> (56 - 8 * i));
    for (int p = 0; p < MAX_PLAYERS; p++) {
        blob[12 + 2 * p] = (jbyte) (core->buttons[p] >> 8);
        blob[13 + 2 * p] = (jbyte) core->buttons[p];
    }
    pthread_mutex_unlock(&core->lock);
    jbyteArray out = (*env)->NewByteArray(env, STATE_SIZE);
    if (out != NULL) (*env)->SetByteArrayRegion(env, out, 0, STATE_SIZE, blob);
    return out;
}

JNIEXPORT jboolean JNICALL Java_com_pribenia_flix_NativeRetroCore_nativeUnserialize(JNIEnv *env, jclass cls, jlong handle,
        jbyteArray data) {
    core_t *core = core_of(handle);
    if (core == NULL || data == NULL || (*env)->GetArrayLength(env, data) != STATE_SIZE) return JNI_FALSE;
    uint8_t blob[STATE_SIZE];
    (*env)->GetByteArrayRegion(env, data, 0, STATE_SIZE, (jbyte *) blob);
    if (memcmp(blob, "NRS1", 4) != 0) return JNI_FALSE;
    pthread_mutex_lock(&core->lock);
    core->frames = 0;
    for (int i = 0; i < 8; i++) core->frames = (core->frames << 8) | blob[4 + i];
    for (int p = 0; p < MAX_PLAYERS; p++) core->buttons[p] = (uint16_t) ((blob[12 + 2 * p] << 8) | blob[13 + 2 * p]);
    pthread_mutex_unlock(&core->lock);
    return JNI_TRUE;
}
