package sdk.device.ids.provider.holder;

/** Where a host app can put its own device-id source; null means the SDK's own ids are used. */
public class DeviceIdHolder {
    private static final DeviceIdHolder INSTANCE = new DeviceIdHolder();

    public interface Provider {
        String getOaid();

        String getQdasM2();
    }

    public Provider provider;

    public static DeviceIdHolder getInstance() {
        return INSTANCE;
    }
}
