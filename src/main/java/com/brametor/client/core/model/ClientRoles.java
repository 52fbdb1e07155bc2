/*
 * Wraps a protobuf Roles message and keeps a parallel list of ClientRole wrappers, one per
 * contained Role in message order, built by initializeInternal in both constructors. isCanManage
 * scans that list for the ACCOUNTCONTROL_ON role name, and the persistence id is a plain mutable
 * field rather than a value read from the message.
 */
package com.brametor.client.core.model;

import com.brametor.client.core.persistence.PersistableContext;
import com.brametor.services.api.client.security.ClientSecurityModel.Role;
import com.brametor.services.api.client.security.ClientSecurityModel.Roles;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ClientRoles extends ClientBaseMessage<Roles>
{
    public static final String ACCOUNTCONTROL_OFF = "ACCOUNTCONTROL_OFF";
    public static final String ACCOUNTCONTROL_ON = "ACCOUNTCONTROL_ON";
    /**
     * Built once at construction; getRoleList hands out this same list, so edits made by callers
     * are seen by isCanManage.
     */
    private List<ClientRole> roles;
    /**
     * Null until setPersistenceId is called; getPersistenceId returns it exactly as stored.
     */
    private String persistenceId = null;

    /**
     * Instantiates roles wrapper.
     *
     * @param roles the message to wrap
     * @throws IOException thrown when serialization fails
     */
    public ClientRoles(Roles roles) throws IOException
    {
        super(roles);
        this.wrappedMessage = roles;
        initializeInternal();

        initializeSerializedMesssage();
    }
    
    /**
     * Instantiates roles wrapper.
     *
     * @param data to be parsed for fields
     * @throws IOException thrown when parse fails
     */
    public ClientRoles(byte[] data, PersistableContext persister) throws IOException
    {
        super(data, persister);
        initializeInternal();
    }

    public Roles parseMessage(byte[] data) throws IOException
    {
        return Roles.parseDelimitedFrom(new ByteArrayInputStream(data));
    }

    @Override
    protected Roles parseMessage()
            throws IOException
    {
        return Roles.parseDelimitedFrom(new ByteArrayInputStream(serializedMessage));
    }
    /**
     *  
     *  The catchall for initialization.
     * 
     * @throws IOException 
     */
    private void initializeInternal() throws IOException 
    {
      roles = new ArrayList<ClientRole>();
      // Each role goes through ClientRole(Role), which serializes it, so one failing role aborts
      // the whole constructor with IOException.
      for (Role role : wrappedMessage.getRolesList()) {
        roles.add(new ClientRole(role));
      }
      
    }

    /**
     * Calling equals on the constant makes a null role name return false instead of throwing.
     */
    public static boolean isAccountControlOn(String roleName) {
      return ClientRoles.ACCOUNTCONTROL_ON.equals(roleName);
    }
    
    /**
     * True as soon as one role is named ACCOUNTCONTROL_ON; an empty role list gives false.
     */
    public boolean isCanManage() {
      for (ClientRole role : roles) {
        if (isAccountControlOn(role.getRoleName()))
          return true;
      }
      return false;
        
    }

    public List<ClientRole> getRoleList() {
      return roles;
    }

    @Override
    public String getPersistenceId()
    {
        return persistenceId;
    }

    public void setPersistenceId(String persistenceId) {
      this.persistenceId = persistenceId;
    }



}
