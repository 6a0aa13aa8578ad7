package net.prilelor;

import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The type Downloader.
 *
 * <p>
 *     Fetches a URL on a separate network thread and waits for the result.
 * </p>
 *
 */
public class Downloader {
    private static volatile int threadCounter = 0;

    /**
     * Downloads the contents of an online API.
     *
     * @param url the url
     *
     * @return the response body, or null on failure
     */
    public static String download(String url) {
        // Single-element array so the lambda can write the result into an effectively final local.
        String[] resp = {null};
        Thread thread = new Thread(() -> {
            OkHttpClient client = new OkHttpClient();
            Request request = new Request.Builder()
                    .url(url)
                    .build();
            try(Response response = client.newCall(request).execute()){
                if(response.isSuccessful()){
                    resp[0] = response.body().string();
                }else{
                    // A non-success status logs only the code and yields null.
                    Launcher.logger.warn(response.code());
                    resp[0] = null;
                }
            } catch (IOException e) {
                Launcher.logger.warn(e.getMessage(), e);
                resp[0] = null;
            }
        });
        // Names and registers the thread and advances the counter under the class lock.
        synchronized (Downloader.class){
            thread.setName("Network-" + threadCounter);
            Launcher.waitingThreads.put("Network-" + threadCounter, thread);
            threadCounter++;
        }
        thread.start();
        try {
            // Blocks until the request ends, so download is synchronous for the caller.
            thread.join();
        } catch (InterruptedException e) {
            // On interrupt, signals the worker and returns null without waiting for it.
            thread.interrupt();
            resp[0] = null;
        }
        // Removed on every return path.
        Launcher.waitingThreads.remove(thread.getName());
        return resp[0];
    }
}
