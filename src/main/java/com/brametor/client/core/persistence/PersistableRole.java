/*
 * Stores a role as its id and name joined by an underscore and encrypted with the context key.
 * reconstruct decrypts the text and splits it at the first underscore. The persistence id is a
 * public static field starting at 1, so setPersistenceId on any instance changes the id that every
 * instance reports.
 */
package com.brametor.client.core.persistence;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PersistableRole implements Persistable {

  private static final Logger LOG = LoggerFactory.getLogger(PersistableRole.class);
  private static final String DELIMITER = "_";
  public static final String ACCOUNTCONTROL_ON = "ACCOUNTCONTROL_ON";

  private String roleId;
  private String roleName;
  public static Long id = 1L;

  public PersistableRole() {

  }
  
  public PersistableRole(String roleId, String roleName) {
    this.roleId = roleId;
    this.roleName = roleName;
  }

  @Override
  public Long getPersistenceId() {
    return id;
  }

  @Override
  public String getPersistableString(PersistableContext context) {

    // For example, id "7" and name "ACCOUNTCONTROL_ON" give "7_ACCOUNTCONTROL_ON".
    String stringToEncrypt = this.roleId + DELIMITER + this.roleName;

    LOG.debug("getPersistableString: {}", stringToEncrypt);

    try {
      return Encrypter.encrypt(stringToEncrypt, context.getEncryptionKey());
    } catch (Exception e) {
      // On failure the stack trace is printed and null is returned.
      e.printStackTrace();
    }
    return null;
  }

  @Override
  public void reconstruct(String persistableString, PersistableContext context) throws Exception {

    String decrypted = Encrypter.decrypt(persistableString, context.getEncryptionKey());
    LOG.debug("reconstruct: {}", decrypted);
    // Splitting at the first underscore turns "7_ACCOUNTCONTROL_ON" back into "7" and
    // "ACCOUNTCONTROL_ON". This lets the name contain underscores, but the id must not. Text with
    // no underscore makes substring throw.
    this.roleId = decrypted.substring(0, decrypted.indexOf(DELIMITER));
    this.roleName = decrypted.substring(decrypted.indexOf(DELIMITER) + 1);
  }

  @Override
  public int getVersion() {
    return 0;
  }

  @Override
  public void setPersistenceId(Long persistenceId) {
    PersistableRole.id = persistenceId;
  }

  public String getRoleId() {
    return roleId;
  }

  public void setRoleId(String roleId) {
    this.roleId = roleId;
  }

  public String getRoleName() {
    return roleName;
  }

  public void setRoleName(String roleName) {
    this.roleName = roleName;
  }

  public boolean isCanManage() {

    // Returns true only for the exact name ACCOUNTCONTROL_ON; a null name makes this call throw.
    return this.roleName.equals(ACCOUNTCONTROL_ON);
  }
}
