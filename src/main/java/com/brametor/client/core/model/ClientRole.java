/*
 * Wraps a protobuf security Role and exposes its name, display text, display priority and
 * permission list, mapping each absent optional field to null. Instances come from
 * length-delimited bytes with a persister or from a Role message, which is how ClientRoles wraps
 * each role it holds.
 */
package com.brametor.client.core.model;

import com.brametor.client.core.persistence.PersistableContext;
import com.brametor.services.api.client.security.ClientSecurityModel.Role;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.List;

public class ClientRole extends ClientBaseMessage<Role> {
    
  /**
   * Instantiates a new role.
   *
   * @param data to be parsed for fields
   * @throws IOException thrown when parse fails
   */
  public ClientRole(byte[] data, PersistableContext persister) throws IOException {
    super(data, persister);
    initializeInternal();
  }

  /**
   * Overload that parses the given bytes directly instead of the stored serialized form, and does
   * not change this instance.
   */
  public Role parseMessage(byte[] data) throws IOException {
    return Role.parseDelimitedFrom(new ByteArrayInputStream(data));
  }
  
  public ClientRole(Role role) throws IOException {
    super(role);
    this.wrappedMessage = role;
    initializeInternal();
    initializeSerializedMesssage();
  }

  @Override
  protected Role parseMessage() throws IOException {
    return Role.parseDelimitedFrom(new ByteArrayInputStream(serializedMessage));
  }
  
  /**
   *  
   *  The catchall for initialization.
   * 
   * @throws IOException 
   */
  private void initializeInternal() throws IOException {
    
  }
  
  public String getRoleName() {
    if (wrappedMessage.hasRoleName()) {
      return wrappedMessage.getRoleName();
    }
    return null;
  }
  
  public String getDisplayName() {
    if (wrappedMessage.hasDisplayName()) {
      return wrappedMessage.getDisplayName();
    }
    return null;
  }
  
  public String getDisplayDescription() {
    if (wrappedMessage.hasDisplayDescription()) {
      return wrappedMessage.getDisplayDescription();
    }
    return null;
  }
  
  public Integer getDisplayPriority() {
    if (wrappedMessage.hasDisplayPriority()) {
      return wrappedMessage.getDisplayPriority();
    }
    return null;
  }
  
  /**
   * No presence check here: a role with no permissions yields an empty list, not null.
   */
  public List<String> getPermissionsList() {
    return wrappedMessage.getPermissionsList();
  }
}
