/* Stand-in for the game engine's native side: takes Ads' native calls and reports each to com.oo.YdActivity.onEngineCall. */
#include <jni.h>
#include <stdio.h>

static void report(JNIEnv *env, const char *call) {
    jclass cls = (*env)->FindClass(env, "com/oo/YdActivity");
    if (cls == NULL) return;
    jmethodID m = (*env)->GetStaticMethodID(env, cls, "onEngineCall", "(Ljava/lang/String;)V");
    if (m == NULL) return;
    (*env)->CallStaticVoidMethod(env, cls, m, (*env)->NewStringUTF(env, call));
}

JNIEXPORT void JNICALL Java_com_ht_adsdk_ya_Ads_showRewardVideoComplete(JNIEnv *env, jclass c) { report(env, "showRewardVideoComplete"); }
JNIEXPORT void JNICALL Java_com_ht_adsdk_ya_Ads_showRewardVideoFailure(JNIEnv *env, jclass c) { report(env, "showRewardVideoFailure"); }
JNIEXPORT void JNICALL Java_com_ht_adsdk_ya_Ads_gamePause(JNIEnv *env, jclass c) { report(env, "gamePause"); }
JNIEXPORT void JNICALL Java_com_ht_adsdk_ya_Ads_gameResume(JNIEnv *env, jclass c) { report(env, "gameResume"); }

JNIEXPORT void JNICALL Java_com_ht_adsdk_ya_Ads_showGameNewReward(JNIEnv *env, jclass c, jint code) {
    char call[40];
    snprintf(call, sizeof call, "showGameNewReward(%d)", (int) code);
    report(env, call);
}
