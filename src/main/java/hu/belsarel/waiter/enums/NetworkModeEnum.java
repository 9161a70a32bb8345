/*
 * Network connection states; getInt turns each into a fixed code: NOINTERNET 0, MOBILNET 1, WIFI
 * 2.
 */
package hu.belsarel.waiter.enums;

public enum NetworkModeEnum {
    NOINTERNET,
    MOBILNET,
    WIFI;

    public static int getInt(NetworkModeEnum enumValue) {
        switch (enumValue) {
            case NOINTERNET:
                return 0;
            case MOBILNET:
                return 1;
            case WIFI:
                return 2;
            default:
                return 0;
        }
    }
}
