/*
 * Stand-in for the native library "nicai" (its source and key are not in this tree).
 * desEncode encrypts the text's UTF-8 bytes with DES through the code's own Http.desEncrypt,
 * using a key of this stand-in's own.
 */
#include <jni.h>

#define STANDIN_KEY "aLr1Tra8"

JNIEXPORT jbyteArray JNICALL
Java_com_alritra_gamesdk_util_AlriTraUtil_desEncode(JNIEnv *env, jclass clazz, jstring data)
{
    jclass string = (*env)->FindClass(env, "java/lang/String");
    jmethodID getBytes = (*env)->GetMethodID(env, string, "getBytes", "(Ljava/lang/String;)[B");
    jbyteArray bytes = (jbyteArray) (*env)->CallObjectMethod(env, data, getBytes, (*env)->NewStringUTF(env, "UTF-8"));
    if ((*env)->ExceptionCheck(env)) {
        return NULL;
    }
    jclass http = (*env)->FindClass(env, "com/alritra/gamesdk/util/Http");
    if (http == NULL) {
        return NULL;
    }
    jmethodID desEncrypt = (*env)->GetStaticMethodID(env, http, "desEncrypt", "([BLjava/lang/String;)[B");
    return (jbyteArray) (*env)->CallStaticObjectMethod(env, http, desEncrypt, bytes, (*env)->NewStringUTF(env, STANDIN_KEY));
}
