#include <jni.h>
#include <ctype.h>
#include <stdlib.h>
#include <string.h>

/*
 * BluetoothReader.stringFromJNI: 规范发给读卡器的APDU十六进制串，去掉空白并转为大写；
 * 含非十六进制字符时返回 NULL。
 */
JNIEXPORT jstring JNICALL
Java_com_sc_javabt4wq_util_BluetoothReader_stringFromJNI(JNIEnv *env, jobject thiz, jstring apdu) {
    if (apdu == NULL) {
        return NULL;
    }
    const char *in = (*env)->GetStringUTFChars(env, apdu, NULL);
    if (in == NULL) {
        return NULL;
    }
    size_t n = strlen(in), j = 0;
    char *out = malloc(n + 1);
    int ok = out != NULL;
    for (size_t i = 0; ok && i < n; i++) {
        unsigned char c = (unsigned char) in[i];
        if (isxdigit(c)) {
            out[j++] = (char) toupper(c);
        } else if (!isspace(c)) {
            ok = 0;
        }
    }
    (*env)->ReleaseStringUTFChars(env, apdu, in);
    jstring result = NULL;
    if (ok) {
        out[j] = '\0';
        result = (*env)->NewStringUTF(env, out);
    }
    free(out);
    return result;
}
