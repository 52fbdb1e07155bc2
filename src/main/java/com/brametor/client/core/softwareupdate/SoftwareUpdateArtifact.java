/*
 * Describes one update artifact: its file name, version, size, SHA-256 hash, download URL and
 * local File. Jackson annotations bind most of these to JSON names of the same spelling, and a
 * JSON "file" value arrives as a path string. computeHash is a static helper that uses no instance
 * state; it returns the lowercase hex SHA-256 of the file at a path, or an empty string on any
 * failure.
 */
package com.brametor.client.core.softwareupdate;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.annotate.JsonSetter;
import org.codehaus.jackson.map.annotate.JsonSerialize;

public class SoftwareUpdateArtifact {
  private String fileName;

  private String version;

  /**
   * The local file of the artifact
   */
  private File file;

  /**
   * The size of the file
   */
  private long fileSize;

  /**
   * The SHA-256 hash of the file content
   */
  private String sha256Hash;

  /**
   * The URL from which to download the artifact
   */
  private String url;

  @JsonProperty("fileName")
  @JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
  public String getFileName() {
    return fileName;
  }

  @JsonSetter("fileName")
  public void setFileName(String fileName) {
    this.fileName = fileName;
  }

  @JsonProperty("version")
  @JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
  public String getVersion() {
    return version;
  }

  @JsonSetter("version")
  public void setVersion(String version) {
    this.version = version;
  }

  @JsonProperty("sha256Hash")
  @JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
  public String getSha256Hash() {
    return sha256Hash;
  }

  @JsonSetter("sha256Hash")
  public void setSha256Hash(String sha256Hash) {
    this.sha256Hash = sha256Hash;
  }
  
  @JsonSetter("url")
  public void setUrl(String url) {
    this.url = url;
  }

  @JsonProperty("url")
  @JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
  public String getUrl() {
    return url;
  }
  
  /**
   * Compute the SHA-256 hash of a file.
   */
  public static String computeHash(String filePath) {
    FileInputStream fis = null;
    try {
      MessageDigest messageDigest = MessageDigest.getInstance("SHA-256");
      fis = new FileInputStream(filePath);


      // Reads the file in 1024-byte chunks; only the first nread bytes go to the digest because
      // the final read may fill the buffer only partly.
      byte[] dataBytes = new byte[1024];

      int nread = 0;
      while ((nread = fis.read(dataBytes)) != -1) {
        messageDigest.update(dataBytes, 0, nread);
      }
      byte[] mdbytes = messageDigest.digest();


      StringBuffer sb = new StringBuffer();
      for (int idx = 0; idx < mdbytes.length; ++idx) {
        // Adding 0x100 forces three hex digits and substring(1) drops the leading 1, so each byte
        // gives exactly two digits: byte 0x0A gives 10 + 256 = 266, "10a", then "0a". The 32-byte
        // digest yields 64 characters.
        sb.append(Integer.toString((mdbytes[idx] & 0xff) + 0x100, 16).substring(1));
      }
      return sb.toString();

    } catch (FileNotFoundException e) {
      e.printStackTrace();
    } catch (NoSuchAlgorithmException e) {
      e.printStackTrace();
    } catch (IOException e) {
      e.printStackTrace();

    } finally {
      // fis stays null when getInstance or the open fails, so there is nothing to close.
      if (fis != null) {
        try {
          fis.close();
        } catch (IOException e) {
          e.printStackTrace();
        }
      }
    }
    // Reached only after a caught exception, so a missing or unreadable file gives an empty string
    // and a printed stack trace instead of a thrown exception.
    return "";
  }

  @JsonProperty("fileSize")
  @JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
  public void setFileSize(long fileSize) {
    this.fileSize = fileSize;
  }

  public long getFileSize() {
    return fileSize;
  }

  /**
   * Wraps the JSON path string in a File without checking that it exists.
   */
  @JsonSetter("file")
  public void setFile(String filePath) {
    this.file = new File(filePath);
  }

  public void setFile(File file) {
    this.file = file;
  }

  public File getFile() {
    return file;
  }
}
