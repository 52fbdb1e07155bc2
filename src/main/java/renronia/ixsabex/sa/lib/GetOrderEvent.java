package renronia.ixsabex.sa.lib;

/**
 * EventBus message telling whether a SIM order is stored: 0 when there is none, 1 when there is.
 */
public class GetOrderEvent {

    private final int value;

    public GetOrderEvent(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
