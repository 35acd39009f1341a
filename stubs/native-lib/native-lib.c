/*
 * Stand-in for the app's native library "native-lib", whose source is not part of this project.
 * It returns seven neutral placeholder ad unit ids, "::"-separated, in the order that
 * FireBaseInitializeApp reads them: publisher, app, banner, rectangle, interstitial, native and
 * app-open. The ads stand-in in stubs/ accepts any id; no real id is written here.
 */
#include <jni.h>

JNIEXPORT jstring JNICALL
Java_com_jalmevan_location_camera_FireBaseInitializeApp_StringADMobCode(JNIEnv *env, jobject thiz)
{
    return (*env)->NewStringUTF(env,
            "placeholder-publisher::placeholder-app::placeholder-banner::placeholder-rectangle"
            "::placeholder-interstitial::placeholder-native::placeholder-app-open");
}
