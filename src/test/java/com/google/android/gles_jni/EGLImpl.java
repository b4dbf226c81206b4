/*
 * Answers every EGL10 call with success and no real objects, so graphics set-up under Robolectric
 * can run without device natives. Choosing a config reports one match, and creating a context
 * returns a new EGLContextImpl. Every surface, display and current-object query gives null, and
 * eglGetError always reports EGL_SUCCESS.
 */
package com.google.android.gles_jni;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

/** Test stand-in for the device's EGL, whose natives do not exist off a device: one config, nothing else. */
public class EGLImpl implements EGL10 {
	/**
	 * Only the match count is set to 1; the config array c is left as passed.
	 */
	public boolean eglChooseConfig(EGLDisplay d, int[] a, EGLConfig[] c, int n, int[] num) { if (num != null) num[0] = 1; return true; }
	public boolean eglCopyBuffers(EGLDisplay d, EGLSurface s, Object p) { return true; }
	/**
	 * Returns a new context on every call, whatever share context or attributes are given.
	 */
	public EGLContext eglCreateContext(EGLDisplay d, EGLConfig c, EGLContext s, int[] a) { return new EGLContextImpl(1); }
	public EGLSurface eglCreatePbufferSurface(EGLDisplay d, EGLConfig c, int[] a) { return null; }
	public EGLSurface eglCreatePixmapSurface(EGLDisplay d, EGLConfig c, Object p, int[] a) { return null; }
	public EGLSurface eglCreateWindowSurface(EGLDisplay d, EGLConfig c, Object w, int[] a) { return null; }
	public boolean eglDestroyContext(EGLDisplay d, EGLContext c) { return true; }
	public boolean eglDestroySurface(EGLDisplay d, EGLSurface s) { return true; }
	public boolean eglGetConfigAttrib(EGLDisplay d, EGLConfig c, int a, int[] v) { return true; }
	public boolean eglGetConfigs(EGLDisplay d, EGLConfig[] c, int n, int[] num) { return true; }
	public EGLContext eglGetCurrentContext() { return null; }
	public EGLDisplay eglGetCurrentDisplay() { return null; }
	public EGLSurface eglGetCurrentSurface(int w) { return null; }
	public EGLDisplay eglGetDisplay(Object d) { return null; }
	public int eglGetError() { return EGL_SUCCESS; }
	public boolean eglInitialize(EGLDisplay d, int[] v) { return true; }
	public boolean eglMakeCurrent(EGLDisplay d, EGLSurface a, EGLSurface b, EGLContext c) { return true; }
	public boolean eglQueryContext(EGLDisplay d, EGLContext c, int a, int[] v) { return true; }
	/**
	 * Returns the empty string for every name queried.
	 */
	public String eglQueryString(EGLDisplay d, int n) { return ""; }
	public boolean eglQuerySurface(EGLDisplay d, EGLSurface s, int a, int[] v) { return true; }
	public boolean eglReleaseThread() { return true; }
	public boolean eglSwapBuffers(EGLDisplay d, EGLSurface s) { return true; }
	public boolean eglTerminate(EGLDisplay d) { return true; }
	public boolean eglWaitGL() { return true; }
	public boolean eglWaitNative(int e, Object b) { return true; }
}
