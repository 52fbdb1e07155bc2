/*
 * Minimal key-value contract for storing and reading boolean flags.
 */
package renronia.ixsabex.sa.lib;

public interface IxsabexStorage {
    void setBool(String key, boolean value);
    boolean getBool(String key);
}
