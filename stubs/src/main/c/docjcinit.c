/* Stand-in for the native library docjcinit of the browser client: DocJNInit's settings
 * (dll_lang, dll_trace, dll_reroute, dll_minimizeoption) go to the settings file of
 * docjcsettings.h instead of the registry. Settings made between beginSettings and endSettings
 * are written in one access. */
#include <jni.h>
#include "docjcsettings.h"

static int docjc_depth = 0;

static void begin_access(void)
{
    if (docjc_depth == 0) {
        docjc_load();
    }
}

static void end_access(void)
{
    if (docjc_depth == 0) {
        docjc_save();
    }
}

static void put_string(JNIEnv *env, jstring jkey, jstring jvalue)
{
    const char *key, *value = NULL;
    if (jkey == NULL) {
        return;
    }
    key = (*env)->GetStringUTFChars(env, jkey, NULL);
    if (jvalue != NULL) {
        value = (*env)->GetStringUTFChars(env, jvalue, NULL);
    }
    begin_access();
    docjc_put(key, value);
    end_access();
    (*env)->ReleaseStringUTFChars(env, jkey, key);
    if (value != NULL) {
        (*env)->ReleaseStringUTFChars(env, jvalue, value);
    }
}

JNIEXPORT void JNICALL Java_com_ibm_doc_clientapi_DocJNInit_beginSettings(JNIEnv *env, jobject obj)
{
    begin_access();
    docjc_depth++;
}

JNIEXPORT void JNICALL Java_com_ibm_doc_clientapi_DocJNInit_endSettings(JNIEnv *env, jobject obj)
{
    if (docjc_depth > 0) {
        docjc_depth--;
    }
    end_access();
}

JNIEXPORT void JNICALL Java_com_ibm_doc_clientapi_DocJNInit_setProperty(JNIEnv *env, jobject obj,
        jstring key, jstring value)
{
    put_string(env, key, value);
}

JNIEXPORT void JNICALL Java_com_ibm_doc_clientapi_DocJNInit_deleteKey(JNIEnv *env, jobject obj,
        jstring key)
{
    put_string(env, key, NULL);
}
