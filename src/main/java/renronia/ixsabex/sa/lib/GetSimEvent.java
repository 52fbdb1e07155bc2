package renronia.ixsabex.sa.lib;

/**
 * EventBus message asking to get a SIM. language is 1 for Arabic and 0 otherwise; type 0 opens
 * the shop page in the browser, any other value starts the in-app shopping flow.
 */
public class GetSimEvent {

    private final int language;
    private final int type;

    public GetSimEvent(int language, int type) {
        this.language = language;
        this.type = type;
    }

    public int getLanguage() {
        return language;
    }

    public int getType() {
        return type;
    }
}
