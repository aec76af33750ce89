/* Stand-in for the native library docjie of the browser client (a browser window hosted by the
 * library, with its own message loop). There is no browser here: the window keeps the document it
 * is given (a URL for loadURL, the invocation XML for loadXURL) and reports it as its status text
 * through DocJNIClient.notifyWrapper, as a page reports its window.status. startMessageLoop
 * blocks until terminateClient closes the window. With the setting dll_trace (docjcinit) the
 * library traces to stderr and through write2JavaTrace. */
#include <jni.h>
#include <pthread.h>
#include "docjcsettings.h"

static pthread_mutex_t win_lock = PTHREAD_MUTEX_INITIALIZER;
static pthread_cond_t win_closed = PTHREAD_COND_INITIALIZER;
static int win_open = 0;
static int win_visible = 0;
static int dll_trace = 0;
static char win_title[DOCJC_LEN];

static void call_java(JNIEnv *env, jobject obj, const char *method, const char *text)
{
    jclass cls = (*env)->GetObjectClass(env, obj);
    jmethodID mid = (*env)->GetMethodID(env, cls, method, "(Ljava/lang/String;)V");
    jstring s;
    if (mid == NULL) {
        return;
    }
    s = (*env)->NewStringUTF(env, text);
    (*env)->CallVoidMethod(env, obj, mid, s);
    (*env)->DeleteLocalRef(env, s);
}

static void trace(JNIEnv *env, jobject obj, const char *what, const char *text)
{
    char buf[2 * DOCJC_LEN];
    if (!dll_trace) {
        return;
    }
    snprintf(buf, sizeof buf, "docjie %s: %s", what, text != NULL ? text : "");
    fprintf(stderr, "%s\n", buf);
    call_java(env, obj, "write2JavaTrace", buf);
}

static void set_title(JNIEnv *env, jstring jtitle)
{
    const char *t;
    if (jtitle == NULL) {
        return;
    }
    t = (*env)->GetStringUTFChars(env, jtitle, NULL);
    pthread_mutex_lock(&win_lock);
    snprintf(win_title, sizeof win_title, "%s", t);
    pthread_mutex_unlock(&win_lock);
    (*env)->ReleaseStringUTFChars(env, jtitle, t);
}

/* shows a document in the window: its status text is the document */
static void load(JNIEnv *env, jobject obj, const char *what, jstring jdoc, jstring jtitle)
{
    const char *doc;
    set_title(env, jtitle);
    if (jdoc == NULL) {
        return;
    }
    doc = (*env)->GetStringUTFChars(env, jdoc, NULL);
    pthread_mutex_lock(&win_lock);
    win_visible = 1;
    pthread_mutex_unlock(&win_lock);
    trace(env, obj, what, win_title);
    call_java(env, obj, "notifyWrapper", doc);
    (*env)->ReleaseStringUTFChars(env, jdoc, doc);
}

JNIEXPORT void JNICALL Java_com_ibm_doc_clientapi_DocJNIClient_initializeClient(JNIEnv *env,
        jobject obj, jstring title)
{
    const char *t;
    docjc_load();
    t = docjc_get("dll_trace");
    dll_trace = (t != NULL && *t);
    set_title(env, title);
    pthread_mutex_lock(&win_lock);
    win_open = 1;
    pthread_mutex_unlock(&win_lock);
    trace(env, obj, "initializeClient", win_title);
}

JNIEXPORT void JNICALL Java_com_ibm_doc_clientapi_DocJNIClient_loadURL(JNIEnv *env, jobject obj,
        jstring url, jstring title)
{
    load(env, obj, "loadURL", url, title);
}

JNIEXPORT void JNICALL Java_com_ibm_doc_clientapi_DocJNIClient_loadXURL(JNIEnv *env, jobject obj,
        jstring xml, jstring title)
{
    load(env, obj, "loadXURL", xml, title);
}

JNIEXPORT void JNICALL Java_com_ibm_doc_clientapi_DocJNIClient_startMessageLoop(JNIEnv *env,
        jobject obj)
{
    trace(env, obj, "startMessageLoop", win_title);
    pthread_mutex_lock(&win_lock);
    while (win_open) {
        pthread_cond_wait(&win_closed, &win_lock);
    }
    pthread_mutex_unlock(&win_lock);
    trace(env, obj, "message loop ended", win_title);
}

JNIEXPORT void JNICALL Java_com_ibm_doc_clientapi_DocJNIClient_start2Browse(JNIEnv *env,
        jobject obj)
{
    trace(env, obj, "start2Browse", win_title);
}

JNIEXPORT void JNICALL Java_com_ibm_doc_clientapi_DocJNIClient_terminateClient(JNIEnv *env,
        jobject obj)
{
    pthread_mutex_lock(&win_lock);
    win_open = 0;
    win_visible = 0;
    pthread_cond_broadcast(&win_closed);
    pthread_mutex_unlock(&win_lock);
    trace(env, obj, "terminateClient", win_title);
}

JNIEXPORT void JNICALL Java_com_ibm_doc_clientapi_DocJNIClient_write2DllTrace(JNIEnv *env,
        jobject obj, jstring message)
{
    const char *m;
    if (!dll_trace || message == NULL) {
        return;
    }
    m = (*env)->GetStringUTFChars(env, message, NULL);
    fprintf(stderr, "docjie: %s\n", m);
    (*env)->ReleaseStringUTFChars(env, message, m);
}

JNIEXPORT void JNICALL Java_com_ibm_doc_clientapi_DocJNIClient_showBrowserWindow(JNIEnv *env,
        jobject obj)
{
    pthread_mutex_lock(&win_lock);
    win_visible = 1;
    pthread_mutex_unlock(&win_lock);
    trace(env, obj, "showBrowserWindow", win_title);
}

JNIEXPORT void JNICALL Java_com_ibm_doc_clientapi_DocJNIClient_iconizeBrowserWindow(JNIEnv *env,
        jobject obj)
{
    pthread_mutex_lock(&win_lock);
    win_visible = 0;
    pthread_mutex_unlock(&win_lock);
    trace(env, obj, "iconizeBrowserWindow", win_title);
}

JNIEXPORT void JNICALL Java_com_ibm_doc_clientapi_DocJNIClient_setDocumentTitle(JNIEnv *env,
        jobject obj, jstring title)
{
    set_title(env, title);
    trace(env, obj, "setDocumentTitle", win_title);
}
