/*
 * Holds a single credentials-on-file setting as a String, stored and returned unchanged.
 */
package com.lanvelia.op.api.schema;

import java.io.Serializable;

public class SettingsOobe implements Serializable
{
    private String credentialsOnFile;

    public String getCredentialsOnFile()
    {
        return credentialsOnFile;
    }

    public void setCredentialsOnFile(String credentialsOnFile)
    {
        this.credentialsOnFile = credentialsOnFile;
    }
}
