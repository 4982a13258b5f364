/* Stand-in for liblandeto, the game's native engine: the Java classes' native methods, which print
 * a line each through System.out; the surface size is kept for rendering. A touch down raises a
 * vibration request, as a hit in the game would; doVibrate reports it and stopVibrate clears it. */
#include <jni.h>
#include <stdarg.h>
#include <stdio.h>

#define JNI(type, class, name) JNIEXPORT type JNICALL Java_Landeto_Odyssey_##class##_##name
#define CALL(class, name) JNI(void, class, name)(JNIEnv *env, jclass c) { say(env, #name); }

static jobject assets;
static char locale[4];
static int width, height, vibrate;

static void say(JNIEnv *env, const char *format, ...)
{
	char line[128];
	va_list args;
	va_start(args, format);
	vsnprintf(line, sizeof line, format, args);
	va_end(args);
	jclass system = (*env)->FindClass(env, "java/lang/System");
	jobject out = (*env)->GetStaticObjectField(env, system,
		(*env)->GetStaticFieldID(env, system, "out", "Ljava/io/PrintStream;"));
	(*env)->CallVoidMethod(env, out, (*env)->GetMethodID(env, (*env)->GetObjectClass(env, out),
		"println", "(Ljava/lang/String;)V"), (*env)->NewStringUTF(env, line));
}

JNI(void, DemoActivity, initFileSys)(JNIEnv *env, jclass c, jobject mgr)
{
	if (assets) (*env)->DeleteGlobalRef(env, assets);
	assets = (*env)->NewGlobalRef(env, mgr);
	say(env, "initFileSys %s", assets ? "assets" : "null");
}
CALL(DemoActivity, createEngine)
CALL(DemoActivity, createBufferQueueAudioPlayer)
CALL(DemoActivity, nativePause)
CALL(DemoActivity, nativeResume)
JNI(void, DemoActivity, nativeLocale)(JNIEnv *env, jclass c, jchar first, jchar second, jchar third)
{
	locale[0] = first, locale[1] = second, locale[2] = third;
	say(env, "nativeLocale %s", locale);
}
JNI(void, DemoActivity, sendAcceleration)(JNIEnv *env, jclass c, jfloat x, jfloat y, jfloat z)
{
	say(env, "sendAcceleration %.2f %.2f %.2f", x, y, z);
}
JNI(jboolean, DemoActivity, doVibrate)(JNIEnv *env, jclass c)
{
	say(env, "doVibrate %d", vibrate);
	return vibrate;
}
JNI(void, DemoActivity, stopVibrate)(JNIEnv *env, jclass c) { vibrate = 0; say(env, "stopVibrate"); }

JNI(void, DemoGLSurfaceView, sendMultitouchDown)(JNIEnv *env, jclass c, jint id, jfloat x, jfloat y)
{
	vibrate = 1;
	say(env, "sendMultitouchDown %d %.2f %.2f", id, x, y);
}
JNI(void, DemoGLSurfaceView, sendMultitouchUp)(JNIEnv *env, jclass c, jint id, jfloat x, jfloat y)
{
	say(env, "sendMultitouchUp %d %.2f %.2f", id, x, y);
}

CALL(DemoRenderer, nativeInit)
JNI(void, DemoRenderer, nativeResize)(JNIEnv *env, jclass c, jint w, jint h)
{
	width = w, height = h;
	say(env, "nativeResize %d %d", w, h);
}
JNI(void, DemoRenderer, nativeRender)(JNIEnv *env, jclass c) { say(env, "nativeRender %dx%d", width, height); }
