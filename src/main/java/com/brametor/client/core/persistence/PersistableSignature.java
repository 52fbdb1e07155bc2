/*
 * Holds a byte array under a string id and hands the bytes back unchanged for storage, with no
 * encryption and no use of the context.
 */
package com.brametor.client.core.persistence;

/**
 * Encapsulates a byte array to be persisted, used for signatures.
 */
public class PersistableSignature implements PersistableByteArray
{

  private String persistenceId;
  private byte[] byteArray;

  public PersistableSignature()
  {
  }

  public PersistableSignature(String resourceName, byte[] byteArray)
  {
    this.persistenceId = resourceName;
    this.byteArray = byteArray;
  }

  /**
   * This form ignores the context and leaves the id null until setPersistenceId is called.
   */
  public PersistableSignature(byte[] byteArray, PersistableContext context)
  {
    this.byteArray = byteArray;
  }

  public byte[] getByteArray()
  {
    return byteArray;
  }

  public void setByteArray(byte[] byteArray)
  {
    this.byteArray = byteArray;
  }

  public void setPersistenceId(String resourceName)
  {
    this.persistenceId = resourceName;
  }

  @Override
  public String getPersistenceId()
  {
    return persistenceId;
  }

  @Override
  public byte[] getPersistableByteArray(PersistableContext context)
  {
    // The stored array is returned itself, so changes made to it later show up in what gets
    // persisted.
    return byteArray;
  }

}
