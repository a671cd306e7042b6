/*
 * Background task, run once per MachineIdCache request, that fills the shared static id. It tries
 * the stored file first, then the remote service, and writes a remotely obtained id back. Every
 * path notifies the owning cache, with null when no id was found or an exception occurred.
 */
package sylanix.sdk;

import android.text.TextUtils;

class MachineIdLoader implements Runnable {

    final MachineIdCache owner;

    MachineIdLoader(MachineIdCache cache) {
        this.owner = cache;
    }

    @Override
    public void run() {

        try {

            // stop if already resolved
            if (owner.pollResolved())
                return;

            MachineIdCache.cachedMachineId = MachineIdCache.readStoredId();
            if (!TextUtils.isEmpty(MachineIdCache.cachedMachineId)) {
                owner.notifyCallback(MachineIdCache.cachedMachineId);
            } else {
                if (owner.pollResolved()) {
                    owner.notifyCallback(null);
                    return;
                }

                MachineIdCache.cachedMachineId = MachineIdCache.getMachineId();
                if (TextUtils.isEmpty(MachineIdCache.cachedMachineId)) {
                    owner.notifyCallback(null);
                } else {
                    // The caller is notified before the file write, so a slow or failed write does
                    // not delay the result.
                    owner.notifyCallback(MachineIdCache.cachedMachineId);
                    MachineIdCache.writeIdToCache(MachineIdCache.cachedMachineId);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            owner.notifyCallback(null);
        }
    }

}
