/*
 * Callback a page uses to ask its host to advance after a delay.
 */
package renronia.ixsabex.sa.lib;

public interface Communicator {
    public void nextPage(long delay);
}
