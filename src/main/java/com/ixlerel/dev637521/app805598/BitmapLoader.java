/*
 * Loads images from the app's assets by path on a background thread and caches them in memory. On
 * a cache hit the caller gets a drawable straight back. Otherwise it gets null and the request is
 * queued; the worker decodes the asset, stores the bitmap and posts the callback through a
 * handler. The queue, the cache and the thread field are shared by caller and worker, and the
 * queue's lock decides when a thread is started.
 */
package com.ixlerel.dev637521.app805598;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class BitmapLoader {

    /**
     * Bitmaps are held through soft references, so the collector may clear them under memory
     * pressure. contains can then be true while get yields null, and each caller checks for that.
     */
    protected static final class MemoryBitmapCache implements BitmapCache {
        // The worker thread puts while the UI thread reads.
        private final Map<String, SoftReference<Bitmap>> map = Collections.synchronizedMap(new HashMap<>());

        public MemoryBitmapCache() {
        }

        @Override
        public final Bitmap get(String key) {
            return map.get(key).get();
        }

        @Override
        public final void put(String key, Bitmap value) {
            map.put(key, new SoftReference<>(value));
        }

        @Override
        public final boolean contains(String key) {
            return map.containsKey(key);
        }
    }

    protected interface BitmapCache {
        Bitmap get(String key);

        void put(String key, Bitmap bitmap);

        boolean contains(String key);
    }

    public interface BitmapCallback {
        void onBitmapLoaded(BitmapDrawable bitmap);
    }

    final class Request {
        final String key;
        final BitmapCallback callback;

        public Request(String key, BitmapCallback callback) {
            this.key = key;
            this.callback = callback;
        }
    }

    private final BitmapCache cache;
    private final ArrayList<Request> queue;
    /**
     * The no-argument Handler binds to the looper of the thread that constructs the loader, so
     * every callback runs on that thread.
     */
    private final Handler handler = new Handler();
    private final LoadWorker workerTask = new LoadWorker();

    private BitmapLoader(BitmapCache bitmapCache, Context ctx) {
        cache = bitmapCache;
        queue = new ArrayList<>();
        contextRef = new WeakReference<>(ctx);
    }

    public static BitmapLoader create(Context ctx) {
        return new BitmapLoader(new MemoryBitmapCache(), ctx);
    }

    private WeakReference<Context> contextRef = null;
    /**
     * Created unstarted, so the first queued request starts it.
     */
    private Thread thread = new Thread(workerTask);

    /**
     * Returns a drawable at once only if the cache still holds the bitmap. Otherwise it queues the
     * request and returns null, and the callback fires later on the handler's thread. The callback
     * never fires if the asset cannot be opened or decoded.
     */
    public final BitmapDrawable loadBitmap(String key, BitmapCallback callback) {
        if (cache.contains(key)) {
            Bitmap bitmap = cache.get(key);
            if (bitmap != null) {
                return new BitmapDrawable(bitmap);
            }
        }
        Request request = new Request(key, callback);
        // The worker takes requests and leaves its loop under the same lock.
        synchronized (queue) {
            queue.add(request);
            if (thread.getState() == Thread.State.NEW) {
                thread.start();
            }
            else if (thread.getState() == Thread.State.TERMINATED) {
                thread = new Thread(workerTask);
                thread.start();
            }
        }
        return null;
    }

    final class LoadWorker implements Runnable {
        @Override
        public final void run() {
            // Every thread runs this same worker object, so a newly started thread waits here
            // until an older one returns, and only one drains the queue at a time.
            synchronized (this) {
                while (true) {
                    final Request request;
                    synchronized (queue) {
                        // A worker that finds the queue empty hands on a new, unstarted thread,
                        // so the next request starts it even before this one has ended.
                        if (queue.size() == 0) {
                            thread = new Thread(workerTask);
                            return;
                        }
                        request = queue.remove(0);
                    }
                    if (request == null) {
                        return;
                    }
                    // An earlier request for the same key may have filled the cache since this one
                    // was queued, so it is served without decoding again.
                    if (cache.contains(request.key)) {
                        Bitmap b = cache.get(request.key);
                        if (b != null) {
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (request.callback != null) {
                                        // The bitmap is read again on the handler's thread because
                                        // the soft reference may be cleared between posting and
                                        // running; if it is, no callback is made.
                                        Bitmap b = cache.get(request.key);
                                        if (b != null) {
                                            request.callback.onBitmapLoaded(new BitmapDrawable(b));
                                        }
                                    }
                                }
                            });
                            continue;
                        }
                    }
                    Context ctx = null;
                    if (contextRef != null) {
                        ctx = contextRef.get();
                    }
                    // If the context has been collected, the request is dropped without a
                    // callback.
                    if (ctx != null) {
                        try (InputStream in = ctx.getResources().getAssets().open(request.key)) {
                            // Limit the decode size to the device's maximum texture size
                            if (!ImageDecoder.isMaxSizeSet()) {
                                int textureSize = MaxTextureSize.getMaxTextureSize();
                                if (textureSize > 0) {
                                    ImageDecoder.maxWidth = ImageDecoder.maxHeight = textureSize;
                                }
                            }
                            Bitmap b = ImageDecoder.decode(in, ImageDecoder.getMaxWidth(), ImageDecoder.getMaxHeight());
                            if (b != null) {
                                // Cached before posting, so a later request for the same key is a
                                // hit.
                                cache.put(request.key, b);
                                final BitmapDrawable drawable = new BitmapDrawable(ctx.getResources(), b);
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (request.callback != null) {
                                            request.callback.onBitmapLoaded(drawable);
                                        }
                                    }
                                });
                            }
                        } catch (IOException e) {
                            // Ignored
                        }
                    }
                }
            }
        }
    }
}
