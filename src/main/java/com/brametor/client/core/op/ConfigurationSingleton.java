/*
 * Holds one lazily created, process-wide instance that carries the current operator configuration
 * event and a downloadable-client flag. The flag starts as false, and the configuration stays null
 * until setOpConfiguration is called.
 */
package com.brametor.client.core.op;

public class ConfigurationSingleton {

	static ConfigurationSingleton instance;

	private OperatorPlatformConfigurationEvent opConfiguration;
	private boolean isDownloadableClient;


	private ConfigurationSingleton()
	{
		setDownloadableClient(false);
	}

	public static ConfigurationSingleton getInstance()
	{
		// The instance is created on the first call and the same one is returned afterwards.
		if (instance == null)
		{
			instance = new ConfigurationSingleton();
		}
		return instance;
	}

	public OperatorPlatformConfigurationEvent getOpConfiguration() {
		return opConfiguration;
	}

	public void setOpConfiguration(OperatorPlatformConfigurationEvent opConfiguration) {
		this.opConfiguration = opConfiguration;
	}

    public boolean isDownloadableClient() {
        return isDownloadableClient;
    }

    public void setDownloadableClient(boolean isDownloadableClient) {
        this.isDownloadableClient = isDownloadableClient;
    }

}
