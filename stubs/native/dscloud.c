/*
 * Stand-in for libdscloud.so, the native core of the lorvomex cloud image-recognition SDK behind
 * com.lorvomex.cloud.client.NativeMessenger (the library is not available here). It reports to
 * NativeMessenger through its Java callbacks messengerStateChangedCallback(state, errno) and
 * matchCallback(json), on the caller's thread:
 *   NativeConnect: state 1 (connecting); an empty cid gives state 0, errno 7 (validation failed);
 *     otherwise it opens a TCP connection to the match host named by the validation service
 *     (targeturl, "scheme://host[:port]/..."): unreachable -> returns -1, reached -> state 3
 *     (ready), errno 19 (connected).
 *   NativeProcessImageMatch: state 4 (matching); the match host is reached again, unreachable ->
 *     state 0, errno 8 (disconnect); else the ARGB frame is sampled down to the image size limit,
 *     its features (strong luminance steps between neighbouring samples, at most the feature
 *     limit) are counted and matchCallback gets {match, id, metadata}: a frame with at least
 *     MIN_FEATURES features matches, its id being the FNV-1a hash of the sampled pixels and its
 *     metadata the frame's size and feature count; then state 3 (ready).
 *   NativeDisconnect: forgets the connection (-1 when there was none).
 */
#include <jni.h>
#include <netdb.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <sys/socket.h>
#include <unistd.h>

#define MIN_FEATURES 8
#define EDGE 48

static jobject messenger;      /* global reference to the NativeMessenger */
static char host[256];
static char port[8];
static int connected;

/* Calls messengerStateChangedCallback; returns 0 if it threw (the exception stays pending). */
static int report(JNIEnv *env, int state, int errnum)
{
    if (messenger == NULL)
        return 1;
    jclass cls = (*env)->GetObjectClass(env, messenger);
    jmethodID m = (*env)->GetMethodID(env, cls, "messengerStateChangedCallback", "(II)V");
    (*env)->CallVoidMethod(env, messenger, m, state, errnum);
    return !(*env)->ExceptionCheck(env);
}

/* Opens and closes a TCP connection to the match host: 0 when reached. */
static int reach(void)
{
    struct addrinfo hints, *res, *ai;
    int ok = -1;
    memset(&hints, 0, sizeof hints);
    hints.ai_socktype = SOCK_STREAM;
    if (host[0] == '\0' || getaddrinfo(host, port, &hints, &res) != 0)
        return -1;
    for (ai = res; ai != NULL && ok != 0; ai = ai->ai_next) {
        int fd = socket(ai->ai_family, ai->ai_socktype, ai->ai_protocol);
        if (fd < 0)
            continue;
        ok = connect(fd, ai->ai_addr, ai->ai_addrlen);
        close(fd);
    }
    freeaddrinfo(res);
    return ok;
}

/* "scheme://host:port/path" or "host:port" -> host, port (80, or 443 for https). */
static void parse_target(const char *url)
{
    const char *p = strstr(url, "://"), *end, *colon;
    strcpy(port, strncmp(url, "https://", 8) == 0 ? "443" : "80");
    p = p != NULL ? p + 3 : url;
    end = p + strcspn(p, "/?#");
    colon = memchr(p, ':', end - p);
    if (colon != NULL && end - colon - 1 < (int) sizeof port) {
        memcpy(port, colon + 1, end - colon - 1);
        port[end - colon - 1] = '\0';
        end = colon;
    }
    if (end - p >= (int) sizeof host)
        end = p + sizeof host - 1;
    memcpy(host, p, end - p);
    host[end - p] = '\0';
}

JNIEXPORT void JNICALL
Java_com_lorvomex_cloud_client_NativeMessenger_NativeInitMessengerJavaCallback(JNIEnv *env, jobject thiz, jobject o)
{
    if (messenger != NULL)
        (*env)->DeleteGlobalRef(env, messenger);
    messenger = (*env)->NewGlobalRef(env, o);
}

JNIEXPORT void JNICALL
Java_com_lorvomex_cloud_client_NativeMessenger_NativeFinalMessengerJavaCallback(JNIEnv *env, jobject thiz)
{
    if (messenger != NULL)
        (*env)->DeleteGlobalRef(env, messenger);
    messenger = NULL;
}

JNIEXPORT jint JNICALL
Java_com_lorvomex_cloud_client_NativeMessenger_NativeConnect(JNIEnv *env, jobject thiz, jobject obj,
        jstring cid, jstring appBundle, jstring hostname)
{
    const char *c, *h;
    int empty;
    if (!report(env, 1, 0))
        return -1;
    c = (*env)->GetStringUTFChars(env, cid, NULL);
    empty = c[0] == '\0';
    (*env)->ReleaseStringUTFChars(env, cid, c);
    if (empty) {
        report(env, 0, 7);
        return 0;
    }
    h = (*env)->GetStringUTFChars(env, hostname, NULL);
    parse_target(h);
    (*env)->ReleaseStringUTFChars(env, hostname, h);
    if (reach() != 0)
        return -1;
    connected = 1;
    report(env, 3, 19);
    return 0;
}

JNIEXPORT jint JNICALL
Java_com_lorvomex_cloud_client_NativeMessenger_NativeProcessImageMatch(JNIEnv *env, jobject thiz, jintArray imageData,
        jint width, jint height, jint imageSizeLimit, jint featureLimit)
{
    unsigned long long hash = 14695981039346656037ULL;
    int step, features = 0, x, y, prev, lum, i;
    char id[17] = "", metadata[96] = "", json[256];
    jint *px;
    if (!connected || width <= 0 || height <= 0 || imageSizeLimit <= 0
            || (*env)->GetArrayLength(env, imageData) < width * height)
        return -1;
    if (!report(env, 4, 0))
        return -1;
    if (reach() != 0) {
        connected = 0;
        report(env, 0, 8);
        return -1;
    }
    step = (width > height ? width : height) > imageSizeLimit
            ? ((width > height ? width : height) + imageSizeLimit - 1) / imageSizeLimit : 1;
    px = (*env)->GetIntArrayElements(env, imageData, NULL);
    for (y = 0; y < height; y += step) {
        prev = -1;
        for (x = 0; x < width; x += step) {
            jint p = px[y * width + x];
            for (i = 0; i < 24; i += 8)
                hash = (hash ^ ((p >> i) & 0xff)) * 1099511628211ULL;
            lum = (((p >> 16) & 0xff) * 299 + ((p >> 8) & 0xff) * 587 + (p & 0xff) * 114) / 1000;
            if (prev >= 0 && abs(lum - prev) >= EDGE && features < featureLimit)
                features++;
            prev = lum;
        }
    }
    (*env)->ReleaseIntArrayElements(env, imageData, px, JNI_ABORT);
    if (features >= MIN_FEATURES) {
        snprintf(id, sizeof id, "%016llx", hash);
        snprintf(metadata, sizeof metadata, "{\\\"width\\\":%d,\\\"height\\\":%d,\\\"features\\\":%d}",
                width, height, features);
    }
    snprintf(json, sizeof json, "{\"match\":%d,\"id\":\"%s\",\"metadata\":\"%s\"}",
            features >= MIN_FEATURES, id, metadata);
    if (messenger != NULL) {
        jclass cls = (*env)->GetObjectClass(env, messenger);
        jmethodID m = (*env)->GetMethodID(env, cls, "matchCallback", "(Ljava/lang/String;)V");
        (*env)->CallVoidMethod(env, messenger, m, (*env)->NewStringUTF(env, json));
        if ((*env)->ExceptionCheck(env))
            return -1;
    }
    report(env, 3, 0);
    return 0;
}

JNIEXPORT jint JNICALL
Java_com_lorvomex_cloud_client_NativeMessenger_NativeDisconnect(JNIEnv *env, jobject thiz)
{
    int was = connected;
    connected = 0;
    return was ? 0 : -1;
}
