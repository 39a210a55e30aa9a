/*
 * Lazily builds one Volley request queue and an ImageLoader with a BitmapLruCache on the first
 * getInstance call. Later calls return that instance and ignore their context.
 */
package qa.isc.idealHumanResources.helpers;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;

/**
 * One request queue and image loader for photos, shared by every screen.
 */
public class NetworkPhotoSingleton {

    private static NetworkPhotoSingleton instance;

    private final ImageLoader imageLoader;

    private NetworkPhotoSingleton(Context context) {
        // Built on the application context so the queue does not keep the first caller's activity
        // alive.
        RequestQueue requestQueue = Volley.newRequestQueue(context.getApplicationContext());
        imageLoader = new ImageLoader(requestQueue, new BitmapLruCache());
    }

    /**
     * synchronized so two first calls at once cannot build two queues.
     */
    public static synchronized NetworkPhotoSingleton getInstance(Context context) {
        if (instance == null) {
            instance = new NetworkPhotoSingleton(context);
        }
        return instance;
    }

    public ImageLoader getImageLoader() {
        return imageLoader;
    }
}
