/* Stand-in for the native detection_based_tracker library: hands each call to the Java class stubs.face.TrackerStandIn. */
#include <jni.h>

static jmethodID standIn(JNIEnv *env, jclass *c, const char *name, const char *sig)
{
	*c = (*env)->FindClass(env, "stubs/face/TrackerStandIn");
	return *c ? (*env)->GetStaticMethodID(env, *c, name, sig) : NULL;
}

JNIEXPORT jlong JNICALL
Java_com_galnovik_selfiesta_libnative_DetectionBasedTracker_nativeCreateObject(JNIEnv *env, jclass cls, jstring cascadeName, jint minFaceSize)
{
	jclass c;
	jmethodID m = standIn(env, &c, "create", "(Ljava/lang/String;I)J");
	return m ? (*env)->CallStaticLongMethod(env, c, m, cascadeName, minFaceSize) : 0;
}

JNIEXPORT void JNICALL
Java_com_galnovik_selfiesta_libnative_DetectionBasedTracker_nativeSetFaceSize(JNIEnv *env, jclass cls, jlong thiz, jint size)
{
	jclass c;
	jmethodID m = standIn(env, &c, "setFaceSize", "(JI)V");
	if (m)
		(*env)->CallStaticVoidMethod(env, c, m, thiz, size);
}

JNIEXPORT void JNICALL
Java_com_galnovik_selfiesta_libnative_DetectionBasedTracker_nativeDetect(JNIEnv *env, jclass cls, jlong thiz, jlong inputImage, jlong faces)
{
	jclass c;
	jmethodID m = standIn(env, &c, "detect", "(JJJ)V");
	if (m)
		(*env)->CallStaticVoidMethod(env, c, m, thiz, inputImage, faces);
}

JNIEXPORT void JNICALL
Java_com_galnovik_selfiesta_libnative_DetectionBasedTracker_nativeDestroyObject(JNIEnv *env, jclass cls, jlong thiz)
{
	jclass c;
	jmethodID m = standIn(env, &c, "destroy", "(J)V");
	if (m)
		(*env)->CallStaticVoidMethod(env, c, m, thiz);
}
