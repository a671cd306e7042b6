/*
 * Singleton whose release starts a fresh machine-id load with no callback. When no id is held in
 * memory yet, this refills the shared static id and the id file.
 */
package sylanix.sdk;

public class MachineIdHolder {

    private static MachineIdHolder instance = null;
    private MachineIdCache machineIdCache = null;

    private MachineIdHolder() {
    }

    public static MachineIdHolder getInstance() {
        if (instance == null) {
            synchronized (MachineIdHolder.class) {
                if (instance == null) {
                    instance = new MachineIdHolder();
                }
            }
        }
        return instance;
    }

    public void release() {
        this.machineIdCache = MachineIdCache.create(null);
    }
}
