/*
 * Resolves a device machine id and keeps it both in a static in-memory field and in a file on
 * external storage tagged with the app key. create makes a cache object that either answers at
 * once from memory or starts a one-off background MachineIdLoader. The loader tries the file, then
 * the remote service, and writes a fresh id back. Results reach the caller through a
 * MachineIdCallback that is invoked at most once per cache object.
 */
package sylanix.sdk;

import android.os.Environment;
import android.text.TextUtils;

import com.taobao.api.internal.util.LogUtils;
import com.taobao.api.response.DeActivityMachineidGetResponse;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public class MachineIdCache {
	
    /**
     * Evaluated when the class loads. The file inside this directory is debd.sys, holding text of
     * the form appKey_id.
     */
    private static final String CACHE_DIR = Environment.getExternalStorageDirectory().getAbsolutePath().toString() + "/.debd/";
    private ExecutorService executor;
    /**
     * Shared by all instances. Once non-empty, later requests are answered on the calling thread
     * without touching the file or the network.
     */
    static String cachedMachineId;
    private boolean resolved;
    private MachineIdCallback callback;

    static synchronized MachineIdCache create(MachineIdCallback cb) {
        MachineIdCache cache = new MachineIdCache();
        cache.requestMachineId(cb);
        return cache;
    }

    /**
     * Returns an empty string when the session has no token or the remote call gives no response.
     * Otherwise it returns whatever the response holds.
     */
    public static String getMachineId() {
    	String machineId = "";
 		if (SdkSession.getInstance().hasToken()) {
 			final DeActivityMachineidGetResponse result = TopApiClient.getInstance().getUniqueId();
 			if (result != null) {
 				machineId = result.getMachineId();
 			}
 		}
    	
    	return machineId;
    }

    /**
     * Accepts only text that has an underscore after its first character and splits into at most
     * two parts, the first equal to the current app key. With app key k1, k1_abc gives abc. k2_abc
     * deletes the cache file and gives null. k1_a_b has three parts and gives null without
     * deleting. Text ending in the underscore splits into one part; the index error is caught and
     * logged, leaving null.
     */
    static String parseStoredId(String id) {
        String result = null;

        if (!TextUtils.isEmpty(id)) {
            int poundAt = id.indexOf("_");
            if (poundAt > 0) {
                String[] idSplit = id.split("_");
                if (idSplit.length <= 2) {
					try {
						if (SdkSession.getInstance().getAppKey().equals(idSplit[0])) {
							LogUtils.v("设备id获取验证成功");
							result = idSplit[1];
						} else {
							deleteCacheFile();
							LogUtils.v("环境变化，重新获取设备id");
						}
					} catch (Exception e) {
						LogUtils.v("设备id获取异常 = " + e.toString());
					}
                }
            }
        }

        return result;
    }

    /**
     * Returns true once resolved is set. Otherwise it waits 10 ms and returns false, and an
     * interrupt during the wait propagates to the loader.
     */
    final boolean pollResolved() throws InterruptedException {
        if (resolved)
            return true;

        TimeUnit.MILLISECONDS.sleep(10);
        return false;
    }

    /**
     * Creates the directory when needed and returns null only if that creation fails. The file
     * itself is not created here.
     */
    private static File getCacheFile() {

        File dir = new File(CACHE_DIR);

        if (!dir.exists()) {
            if (!dir.mkdirs()) {
                return null;
            }
        }

        String path = dir.getAbsolutePath() + "/debd.sys";
        File idFile = new File(path);

        return idFile;
    }

    /**
     * Overwrites the whole file with appKey_id in the platform default charset, matching how
     * readStoredId decodes it. Returns false on open or write errors.
     */
    static boolean writeIdToCache(String id) {

        FileOutputStream fOS = null;

        try {
            File idFile = getCacheFile();
            String idText = SdkSession.getInstance().getAppKey() + "_" + id;
            fOS = new FileOutputStream(idFile);
            fOS.write(idText.getBytes(), 0, idText.getBytes().length);
            fOS.flush();
        } catch (FileNotFoundException ex) {
            LogUtils.v(ex.toString());
            return false;
        } catch (IOException ie) {
            LogUtils.v(ie.toString());
            return false;
        } finally {
            if (fOS != null) {
                try {
                    fOS.close();
                } catch (IOException ioe) {
                    LogUtils.v(ioe.toString());
                }
            }
        }

        return true;
    }

    static String readStoredId() {
        String result = null;

        // A missing file leaves result null, which parseStoredId also turns into null.
        File cacheFile = new File(CACHE_DIR + "debd.sys");
        if (cacheFile.exists()) {

            FileInputStream fis = null;
            ByteArrayOutputStream bos = null;
            try {
                fis  = new FileInputStream(cacheFile);
                // Reads in 128-byte chunks until end of stream, so ids of any length are collected
                // whole.
                byte[] buf = new byte[128];
                bos = new ByteArrayOutputStream();
                int len = 0;
                while ((len = fis.read(buf)) != -1) {
                    bos.write(buf, 0, len);
                }
                bos.flush();
                result = new String(bos.toByteArray());
            } catch (FileNotFoundException ex) {
                LogUtils.v(ex.toString());
            } catch (IOException ie) {
                LogUtils.v(ie.toString());
            } finally {
                if (fis != null) {
                    try {
                        fis.close();
                    } catch (IOException ioe) {
                        LogUtils.v(ioe.toString());
                    }
                }

                if (bos != null) {
                    try {
                        bos.close();
                    } catch (IOException ioe) {
                        LogUtils.v(ioe.toString());
                    }
                }
            }

        }

        return parseStoredId(result);
    }

    private static void deleteCacheFile() {
        File cacheFile = getCacheFile();
        if (cacheFile != null && cacheFile.exists() && cacheFile.isFile()) {
            cacheFile.delete();
        }
    }

    /**
     * The callback is stored before dispatch so notifyCallback can deliver to it. Each request
     * that misses the memory cache builds its own single-thread executor.
     */
    private void requestMachineId(MachineIdCallback cb) {
    	String cachedId = cachedMachineId;
        this.callback = cb;
        if (!TextUtils.isEmpty(cachedId)) {
            notifyCallback(cachedId);
        } else {
            if (executor == null) {
                executor = Executors.newSingleThreadExecutor();
            }

            executor.submit(new MachineIdLoader(this));
            // shutdown lets the submitted loader finish and then ends the thread; this executor
            // accepts no further tasks.
            executor.shutdown();

        }
    }
    
    /**
     * Synchronized, and clears the callback after the first call, so any later result is ignored.
     * A null callback makes this a no-op.
     */
    final synchronized void notifyCallback(String machineId) {
        if (callback != null) {
            callback.onResult(machineId);
            callback = null;
        }
    }

    interface MachineIdCallback {
        void onResult(String machineId);
    }

}
