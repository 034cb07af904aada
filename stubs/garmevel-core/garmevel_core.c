/*
 * Plain stand-in for the unavailable native tone core (libGARMEVELCore), which CoreAPI loads with
 * System.loadLibrary("GARMEVELCore"). It implements every native method CoreAPI declares, simply
 * enough for GARMEVELAndroidService to start, queue tones, play them and report state:
 * - state lives in static variables (initialised core, sampling rates, smart listening, profiles);
 * - queued tones are kept in a queue; transmitPcm plays the head tone as a plain 18 kHz sine for
 *   getToneDurationInSeconds, then calls CoreAPI.eventTxCompleted and eventTXQueueSizeChanged;
 * - receivePcm only counts the samples it is given: this stand-in decodes no tones.
 * Build with build.sh next to this file.
 */
#include <jni.h>
#include <math.h>
#include <pthread.h>
#include <stdarg.h>
#include <string.h>

#define MAX_QUEUE 64
#define MAX_PAYLOAD_BYTES 32
#define TWO_PI 6.283185307179586
#define TONE_FREQUENCY_HZ 18000.0
#define TONE_AMPLITUDE 0.5f
#define STANDARD_PROFILE "standard"

static pthread_mutex_t lock = PTHREAD_MUTEX_INITIALIZER;

static jweak initializedCore = NULL; /* the CoreAPI whose initCore last succeeded */
static int rxSamplingRate = 44100;
static int txSamplingRate = 44100;
static int smartListening = 0;
static int portalContent = 0;
static int portalPreloadContent = 0;
static int backgroundStatus = 0;
static int audioRate = 0;
static int audioBufferSizeFrames = 0;
static double lastLatitude = 0, lastLongitude = 0;
static float lastAccuracy = 0;
static long long samplesHeard = 0;
static char customProfile[256] = "";

/* tx queue: tone objects (global refs) and the length of each in samples */
static jobject queue[MAX_QUEUE];
static int queueSamples[MAX_QUEUE];
static int queueLength = 0;
static int headSamplesSent = 0;

static int isKnownProfile(const char *profile) {
    return strcmp(profile, STANDARD_PROFILE) == 0 || (customProfile[0] != '\0' && strcmp(profile, customProfile) == 0);
}

/* payload size of a text, data or id tone, in bytes */
static int payloadBytes(JNIEnv *env, jobject tone) {
    jclass textTone = (*env)->FindClass(env, "com/garmevel/core/GarmevelTextTone");
    jclass dataTone = (*env)->FindClass(env, "com/garmevel/core/GarmevelDataTone");
    if ((*env)->IsInstanceOf(env, tone, textTone)) {
        jmethodID getText = (*env)->GetMethodID(env, textTone, "getText", "()Ljava/lang/String;");
        jstring text = (jstring) (*env)->CallObjectMethod(env, tone, getText);
        return (*env)->GetStringUTFLength(env, text);
    }
    if ((*env)->IsInstanceOf(env, tone, dataTone)) {
        jmethodID getData = (*env)->GetMethodID(env, dataTone, "getData", "()[B");
        jbyteArray data = (jbyteArray) (*env)->CallObjectMethod(env, tone, getData);
        return (*env)->GetArrayLength(env, data);
    }
    return 8; /* an id tone carries a long */
}

static float toneDuration(JNIEnv *env, jobject tone) {
    return 0.5f + 0.05f * payloadBytes(env, tone);
}

static void callVoid(JNIEnv *env, jobject core, const char *name, const char *sig, ...) {
    va_list args;
    jmethodID method = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, core), name, sig);
    va_start(args, sig);
    (*env)->CallVoidMethodV(env, core, method, args);
    va_end(args);
}

JNIEXPORT jint JNICALL Java_com_garmevel_core_CoreAPI_transmitPcm(JNIEnv *env, jobject thiz, jfloatArray pcm, jint size) {
    jobject done = NULL;
    int count, remaining;
    jfloat *out;

    pthread_mutex_lock(&lock);
    if (queueLength == 0) {
        pthread_mutex_unlock(&lock);
        return 0;
    }
    remaining = queueSamples[0] - headSamplesSent;
    count = size < remaining ? size : remaining;
    out = (*env)->GetFloatArrayElements(env, pcm, NULL);
    for (int i = 0; i < count; i++) {
        out[i] = TONE_AMPLITUDE * (float) sin(TWO_PI * TONE_FREQUENCY_HZ * (headSamplesSent + i) / txSamplingRate);
    }
    (*env)->ReleaseFloatArrayElements(env, pcm, out, 0);
    headSamplesSent += count;
    if (headSamplesSent == queueSamples[0]) {
        done = queue[0];
        queueLength--;
        memmove(queue, queue + 1, queueLength * sizeof(jobject));
        memmove(queueSamples, queueSamples + 1, queueLength * sizeof(int));
        headSamplesSent = 0;
    }
    remaining = queueLength;
    pthread_mutex_unlock(&lock);

    if (done != NULL) {
        callVoid(env, thiz, "eventTxCompleted", "(Lcom/garmevel/core/GarmevelTone;)V", done);
        callVoid(env, thiz, "eventTXQueueSizeChanged", "(I)V", remaining);
        (*env)->DeleteGlobalRef(env, done);
    }
    return count;
}

JNIEXPORT jstring JNICALL Java_com_garmevel_core_CoreAPI_getVersion(JNIEnv *env, jobject thiz) {
    return (*env)->NewStringUTF(env, "0.1-stand-in");
}

JNIEXPORT jobjectArray JNICALL Java_com_garmevel_core_CoreAPI_getProfiles(JNIEnv *env, jobject thiz) {
    int count = customProfile[0] != '\0' ? 2 : 1;
    jobjectArray profiles = (*env)->NewObjectArray(env, count, (*env)->FindClass(env, "java/lang/String"), NULL);
    (*env)->SetObjectArrayElement(env, profiles, 0, (*env)->NewStringUTF(env, STANDARD_PROFILE));
    if (count == 2) {
        (*env)->SetObjectArrayElement(env, profiles, 1, (*env)->NewStringUTF(env, customProfile));
    }
    return profiles;
}

JNIEXPORT jfloat JNICALL Java_com_garmevel_core_CoreAPI_getToneDurationInSeconds(JNIEnv *env, jobject thiz, jobject tone) {
    return toneDuration(env, tone);
}

JNIEXPORT void JNICALL Java_com_garmevel_core_CoreAPI_queueTone(JNIEnv *env, jobject thiz, jobject tone) {
    int samples = (int) (toneDuration(env, tone) * txSamplingRate);
    pthread_mutex_lock(&lock);
    if (queueLength < MAX_QUEUE) {
        queue[queueLength] = (*env)->NewGlobalRef(env, tone);
        queueSamples[queueLength] = samples;
        queueLength++;
    }
    pthread_mutex_unlock(&lock);
}

JNIEXPORT jint JNICALL Java_com_garmevel_core_CoreAPI_getTxQueueSize(JNIEnv *env, jobject thiz) {
    return queueLength;
}

JNIEXPORT void JNICALL Java_com_garmevel_core_CoreAPI_clearPendingTx(JNIEnv *env, jobject thiz) {
    pthread_mutex_lock(&lock);
    for (int i = 0; i < queueLength; i++) {
        (*env)->DeleteGlobalRef(env, queue[i]);
    }
    queueLength = 0;
    headSamplesSent = 0;
    pthread_mutex_unlock(&lock);
    callVoid(env, thiz, "eventTXQueueSizeChanged", "(I)V", 0);
}

JNIEXPORT void JNICALL Java_com_garmevel_core_CoreAPI_enableSmartListening(JNIEnv *env, jobject thiz, jboolean enable) {
    smartListening = enable;
    /* smart listening follows the device's location, which JavaLocationManager reports */
    callVoid(env, thiz, "startStopLocationUpdates", "(Z)V", enable);
}

JNIEXPORT jboolean JNICALL Java_com_garmevel_core_CoreAPI_isSmartListeningEnabled(JNIEnv *env, jobject thiz) {
    return smartListening;
}

JNIEXPORT void JNICALL Java_com_garmevel_core_CoreAPI_setCustomToneProfile(JNIEnv *env, jobject thiz, jstring token) {
    const char *profile = (*env)->GetStringUTFChars(env, token, NULL);
    strncpy(customProfile, profile, sizeof(customProfile) - 1);
    (*env)->ReleaseStringUTFChars(env, token, profile);
}

JNIEXPORT void JNICALL Java_com_garmevel_core_CoreAPI_enablePortalContent(JNIEnv *env, jobject thiz, jboolean autoRetrieve, jboolean autoPreloadContent) {
    portalContent = autoRetrieve;
    portalPreloadContent = autoPreloadContent;
}

/* there is no content portal behind this stand-in, so there is nothing to sync */
JNIEXPORT void JNICALL Java_com_garmevel_core_CoreAPI_immediatelySyncSmartRulesFromPortal(JNIEnv *env, jobject thiz) {
}

JNIEXPORT void JNICALL Java_com_garmevel_core_CoreAPI_immediatelySyncPreloadedContent(JNIEnv *env, jobject thiz) {
}

JNIEXPORT void JNICALL Java_com_garmevel_core_CoreAPI_setRxSamplingRate(JNIEnv *env, jobject thiz, jint sampleRate) {
    rxSamplingRate = sampleRate;
}

JNIEXPORT jint JNICALL Java_com_garmevel_core_CoreAPI_getRxSamplingRate(JNIEnv *env, jobject thiz) {
    return rxSamplingRate;
}

JNIEXPORT void JNICALL Java_com_garmevel_core_CoreAPI_setTxSamplingRate(JNIEnv *env, jobject thiz, jint sampleRate) {
    txSamplingRate = sampleRate;
}

JNIEXPORT jint JNICALL Java_com_garmevel_core_CoreAPI_getTxSamplingRate(JNIEnv *env, jobject thiz) {
    return txSamplingRate;
}

/*
 * Any non-empty app token is accepted; the audio managers drive themselves. Being initialised
 * belongs to the CoreAPI it was done for, so the core of a service created again starts
 * uninitialised, as GARMEVELAndroidService (which then has no token yet) expects.
 */
JNIEXPORT jboolean JNICALL Java_com_garmevel_core_CoreAPI_initCore(JNIEnv *env, jobject thiz, jstring jwtToken, jobject listeningManager, jobject playingManager) {
    int initialized = jwtToken != NULL && (*env)->GetStringUTFLength(env, jwtToken) > 0;
    if (initializedCore != NULL) {
        (*env)->DeleteWeakGlobalRef(env, initializedCore);
        initializedCore = NULL;
    }
    if (initialized) {
        initializedCore = (*env)->NewWeakGlobalRef(env, thiz);
    }
    return initialized;
}

JNIEXPORT jboolean JNICALL Java_com_garmevel_core_CoreAPI_isInitialized(JNIEnv *env, jobject thiz) {
    return initializedCore != NULL && (*env)->IsSameObject(env, thiz, initializedCore);
}

JNIEXPORT jboolean JNICALL Java_com_garmevel_core_CoreAPI_txPending(JNIEnv *env, jobject thiz) {
    return queueLength > 0;
}

JNIEXPORT jint JNICALL Java_com_garmevel_core_CoreAPI_getMaxPayloadSizeBytes(JNIEnv *env, jclass clazz, jstring profiles) {
    const char *profile = (*env)->GetStringUTFChars(env, profiles, NULL);
    int known = isKnownProfile(profile);
    (*env)->ReleaseStringUTFChars(env, profiles, profile);
    return known ? MAX_PAYLOAD_BYTES : 0;
}

JNIEXPORT void JNICALL Java_com_garmevel_core_CoreAPI_receivePcm(JNIEnv *env, jobject thiz, jshortArray pcm, jint count) {
    samplesHeard += count;
}

JNIEXPORT void JNICALL Java_com_garmevel_core_CoreAPI_locationUpdated(JNIEnv *env, jobject thiz, jdouble latitude, jdouble longitude, jfloat accuracy) {
    lastLatitude = latitude;
    lastLongitude = longitude;
    lastAccuracy = accuracy;
}

JNIEXPORT void JNICALL Java_com_garmevel_core_CoreAPI_updateBackgroundStatus(JNIEnv *env, jobject thiz, jint status) {
    backgroundStatus = status;
}

JNIEXPORT void JNICALL Java_com_garmevel_core_CoreAPI_androidAudioStateChanged(JNIEnv *env, jobject thiz, jint rate, jint bufferSizeFrames) {
    audioRate = rate;
    audioBufferSizeFrames = bufferSizeFrames;
}
