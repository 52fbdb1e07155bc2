/*
 * Contract for content that can start and stop video playback.
 */
package renronia.ixsabex.sa.lib;

public interface IxsabexVideoContent {
    void startPlayback();
    void stopPlayback();
}
