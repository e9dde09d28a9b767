/*
 * Finds the device's largest supported OpenGL texture dimension by building a throwaway off-screen
 * GL context, querying it, and tearing it down again. The first successful result is cached in a
 * static field, so later calls return it without touching EGL. Devices at API 17 or above use the
 * EGL14 classes with an ES 2 context; older ones use the EGL10 interface with an ES 1 context.
 * Every failed step throws, and the throw is caught at the end, so callers get 0 whenever the
 * query could not run.
 */
package com.ixlerel.dev637521.app805598;

import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLSurface;
import android.opengl.GLES10;
import android.opengl.GLES20;
import android.os.Build;

import javax.microedition.khronos.egl.EGL10;

public final class MaxTextureSize {
    /**
     * Cached result; 0 means "not yet known", so a failed query is retried on the next call.
     */
    private static int maxTextureSize;

    public static int getMaxTextureSize() {
        // Fast path: once a non-zero size has been stored, no EGL work is repeated.
        if (maxTextureSize != 0) {
            return maxTextureSize;
        }
        try {
            int textureSize;
            // EGL14 is only present from API 17, so older devices go through the
            // javax.microedition EGL10 interface instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                final EGLDisplay dpy = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY);
                if (dpy == EGL14.EGL_NO_DISPLAY) {
                    throw new RuntimeException("eglGetDisplay failed");
                }
                final int[] vers = new int[2];
                // vers receives the major version at index 0 and the minor version at index 1.
                if (!EGL14.eglInitialize(dpy, vers, 0, vers, 1)) {
                    throw new RuntimeException("eglInitialize failed");
                }
                // Asks for an RGB config that can render ES 2 into a pbuffer, because no window
                // surface exists here.
                final int[] configAttr = {
                    EGL14.EGL_COLOR_BUFFER_TYPE, EGL14.EGL_RGB_BUFFER,
                    EGL14.EGL_LEVEL, 0,
                    EGL14.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT,
                    EGL14.EGL_SURFACE_TYPE, EGL14.EGL_PBUFFER_BIT,
                    EGL14.EGL_NONE
                };
                final EGLConfig[] configs = new EGLConfig[1];
                final int[] numConfig = new int[1];
                EGL14.eglChooseConfig(dpy, configAttr, 0, configs, 0, configs.length, numConfig, 0);
                // The return value of eglChooseConfig is not checked; a count of zero is what
                // detects that no config matched.
                if (numConfig[0] == 0) {
                    throw new RuntimeException("chooseConfig failed");
                }
                final EGLConfig config = configs[0];
                // A 4x4 pbuffer is enough, since the surface only exists so a context can be made
                // current.
                final int[] surfAttr = {
                    EGL14.EGL_WIDTH, 4,
                    EGL14.EGL_HEIGHT, 4,
                    EGL14.EGL_NONE
                };
                final EGLSurface surf = EGL14.eglCreatePbufferSurface(dpy, config, surfAttr, 0);
                if (surf == EGL14.EGL_NO_SURFACE) {
                    throw new RuntimeException("eglCreatePbufferSurface failed");
                }
                final int[] ctxAttrib = {
                    EGL14.EGL_CONTEXT_CLIENT_VERSION, 2,
                    EGL14.EGL_NONE
                };
                final EGLContext ctx = EGL14.eglCreateContext(dpy, config,
                        EGL14.EGL_NO_CONTEXT, ctxAttrib, 0);
                // The EGL error is read right after context creation so that a failure reports its
                // EGL code in hex before the null or no-context check.
                int eglGetErrorCode = EGL14.eglGetError();
                if (eglGetErrorCode != EGL14.EGL_SUCCESS) {
                    throw new RuntimeException("eglCreateContext: EGL error: 0x" + Integer.toHexString(eglGetErrorCode));
                }
                if (ctx == EGL14.EGL_NO_CONTEXT || ctx == null) {
                    throw new RuntimeException("eglCreateContext failed");
                }
                // glGetIntegerv needs a current context, so the query would fail or return garbage
                // without this step.
                if (!EGL14.eglMakeCurrent(dpy, surf, surf, ctx)) {
                    throw new RuntimeException("eglMakeCurrent failed");
                }
                final int[] maxSize = new int[1];
                // Reads GL_MAX_TEXTURE_SIZE into maxSize[0] while the throwaway context is
                // current.
                GLES20.glGetIntegerv(GLES20.GL_MAX_TEXTURE_SIZE, maxSize, 0);
                final EGLSurface noSurface = EGL14.EGL_NO_SURFACE;
                // Unbinds the context before destroying the surface and context, then terminates
                // the display; textureSize is taken only after this cleanup.
                EGL14.eglMakeCurrent(dpy, noSurface, noSurface, EGL14.EGL_NO_CONTEXT);
                EGL14.eglDestroySurface(dpy, surf);
                EGL14.eglDestroyContext(dpy, ctx);
                EGL14.eglTerminate(dpy);
                textureSize = maxSize[0];
            } else {
                // Pre-API-17 path: it mirrors the EGL14 steps through the EGL10 object, without
                // requesting a renderable type.
                final EGL10 egl = (EGL10) javax.microedition.khronos.egl.EGLContext.getEGL();
                final javax.microedition.khronos.egl.EGLDisplay dpy = egl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);
                if (dpy == EGL10.EGL_NO_DISPLAY) {
                    throw new RuntimeException("eglGetDisplay failed");
                }
                final int[] vers = new int[2];
                if (!egl.eglInitialize(dpy, vers)) {
                    throw new RuntimeException("eglInitialize failed");
                }
                final int[] configAttr = {
                    EGL10.EGL_COLOR_BUFFER_TYPE, EGL10.EGL_RGB_BUFFER,
                    EGL10.EGL_LEVEL, 0,
                    EGL10.EGL_SURFACE_TYPE, EGL10.EGL_PBUFFER_BIT,
                    EGL10.EGL_NONE
                };
                final javax.microedition.khronos.egl.EGLConfig[] configs = new javax.microedition.khronos.egl.EGLConfig[1];
                final int[] numConfig = new int[1];
                egl.eglChooseConfig(dpy, configAttr, configs, configs.length, numConfig);
                if (numConfig[0] == 0) {
                    throw new RuntimeException("chooseConfig failed");
                }
                final javax.microedition.khronos.egl.EGLConfig config = configs[0];
                final int[] surfAttr = {
                    EGL10.EGL_WIDTH, 4,
                    EGL10.EGL_HEIGHT, 4,
                    EGL10.EGL_NONE
                };
                final javax.microedition.khronos.egl.EGLSurface surf = egl.eglCreatePbufferSurface(dpy, config, surfAttr);
                if (surf == EGL10.EGL_NO_SURFACE) {
                    throw new RuntimeException("eglCreatePbufferSurface failed");
                }
                // Requests an ES 1 context here, which matches the GLES10 query below.
                final int[] ctxAttrib = {
                    EGL14.EGL_CONTEXT_CLIENT_VERSION, 1,
                    EGL10.EGL_NONE
                };
                final javax.microedition.khronos.egl.EGLContext ctx = egl.eglCreateContext(dpy, config, EGL10.EGL_NO_CONTEXT, ctxAttrib);
                final int eglGetErrorCode = egl.eglGetError();
                if (eglGetErrorCode != EGL10.EGL_SUCCESS) {
                    throw new RuntimeException("eglCreateContext: EGL error: 0x" + Integer.toHexString(eglGetErrorCode));
                }
                if (ctx == EGL10.EGL_NO_CONTEXT || ctx == null) {
                    throw new RuntimeException("eglCreateContext failed");
                }
                if (!egl.eglMakeCurrent(dpy, surf, surf, ctx)) {
                    throw new RuntimeException("eglMakeCurrent failed");
                }
                final int[] maxSize = new int[1];
                GLES10.glGetIntegerv(GLES10.GL_MAX_TEXTURE_SIZE, maxSize, 0);
                final javax.microedition.khronos.egl.EGLSurface noSurface = EGL10.EGL_NO_SURFACE;
                egl.eglMakeCurrent(dpy, noSurface, noSurface, EGL10.EGL_NO_CONTEXT);
                egl.eglDestroySurface(dpy, surf);
                egl.eglDestroyContext(dpy, ctx);
                egl.eglTerminate(dpy);
                textureSize = maxSize[0];
            }
            // Stored only after a full successful pass; any exception skips this line and leaves
            // the cache unchanged.
            maxTextureSize = textureSize;
        } catch (Exception e) {
        }
        // Returns 0 when the query failed, or the device value when it succeeded now or earlier.
        return maxTextureSize;
    }
}
