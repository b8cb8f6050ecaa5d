/*
 * imgcnv: turns a camera preview frame (YUV420SP, NV21) into ARGB_8888 pixels for
 * CameraPreviewSurfaceView.Yuv420toBitmap.
 */
#include <jni.h>

static int clamp(int v) {
	return v < 0 ? 0 : (v > 262143 ? 262143 : v);
}

/*
 * NV21: width*height Y bytes, then V and U interleaved for each 2x2 block. Integer BT.601 with
 * 10 fraction bits; each channel is clamped to 0..255.
 */
JNIEXPORT void JNICALL
Java_org_anddev_andengine_extension_augmentedreality_CameraPreviewSurfaceView_Yuv420toBitmap(
		JNIEnv *env, jclass clazz, jintArray rgbBuf, jbyteArray yuv420sp, jint width, jint height)
{
	if (rgbBuf == NULL || yuv420sp == NULL) {
		(*env)->ThrowNew(env, (*env)->FindClass(env, "java/lang/NullPointerException"), "imgcnv: null buffer");
		return;
	}
	jint *rgb = (*env)->GetIntArrayElements(env, rgbBuf, NULL);
	jbyte *yuv = (*env)->GetByteArrayElements(env, yuv420sp, NULL);
	const int frameSize = width * height;

	for (int j = 0; j < height; j++) {
		const unsigned char *vu = (const unsigned char *) yuv + frameSize + (j >> 1) * width;
		for (int i = 0; i < width; i++) {
			int y = ((const unsigned char *) yuv)[j * width + i] - 16;
			if (y < 0) y = 0;
			const int v = vu[i & ~1] - 128;
			const int u = vu[(i & ~1) + 1] - 128;
			const int y1192 = 1192 * y;
			const int r = clamp(y1192 + 1634 * v);
			const int g = clamp(y1192 - 833 * v - 400 * u);
			const int b = clamp(y1192 + 2066 * u);
			rgb[j * width + i] = (jint) (0xff000000u | ((r << 6) & 0xff0000) | ((g >> 2) & 0xff00) | ((b >> 10) & 0xff));
		}
	}

	(*env)->ReleaseByteArrayElements(env, yuv420sp, yuv, JNI_ABORT);
	(*env)->ReleaseIntArrayElements(env, rgbBuf, rgb, 0);
}
