/* Stand-in for the native stasm library: hands FindFaceLandmarks to the Java class stubs.face.StasmStandIn. */
#include <jni.h>

JNIEXPORT jintArray JNICALL
Java_com_galnovik_selfiesta_libnative_Stasm_FindFaceLandmarks(JNIEnv *env, jclass cls, jfloat scaleX, jfloat scaleY, jstring path)
{
	jclass c = (*env)->FindClass(env, "stubs/face/StasmStandIn");
	jmethodID m = c ? (*env)->GetStaticMethodID(env, c, "findFaceLandmarks", "(FFLjava/lang/String;)[I") : NULL;
	return m ? (*env)->CallStaticObjectMethod(env, c, m, scaleX, scaleY, path) : NULL;
}
