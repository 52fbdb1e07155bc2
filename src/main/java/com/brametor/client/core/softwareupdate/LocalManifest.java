/*
 * Jackson 1.x model of a manifest: a version, a fingerprint, a branding string and a list of
 * SoftwareUpdateArtifact entries. The class annotation makes every field visible and hides getters
 * and setters from automatic detection, while each accessor's explicit JsonProperty or JsonSetter
 * annotation binds it to the JSON name of its field. The class asks for Inclusion.ALWAYS, while
 * each getter asks for NON_NULL.
 */
package com.brametor.client.core.softwareupdate;

import java.util.ArrayList;
import java.util.List;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.annotate.JsonSetter;
import org.codehaus.jackson.map.annotate.JsonSerialize;

@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY, getterVisibility = JsonAutoDetect.Visibility.NONE,
isGetterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonSerialize(include = JsonSerialize.Inclusion.ALWAYS)
public class LocalManifest {

  private String manifestVersion;

  /**
   * Starts as an empty list, so a new manifest reports no artifacts rather than null; the setter
   * can still replace it with null.
   */
  private List<SoftwareUpdateArtifact> artifactList = new ArrayList<SoftwareUpdateArtifact>();

  private String manifestFingerprint;

  private String branding;

  @JsonSetter("manifestVersion")
  public void setManifestVersion(String manifestVersion) {
    this.manifestVersion = manifestVersion;
  }

  @JsonProperty("manifestVersion")
  @JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
  public String getManifestVersion() {
    return this.manifestVersion;
  }

  @JsonSetter("artifactList")
  public void setArtifactList(List<SoftwareUpdateArtifact> artifactList) {
    // Stores the caller's list itself, so later changes to that list show through getArtifactList.
    this.artifactList = artifactList;
  }

  @JsonProperty("artifactList")
  @JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
  public List<SoftwareUpdateArtifact> getArtifactList() {
    return artifactList;
  }

  @JsonSetter("manifestFingerprint")
  public void setManifestFingerprint(String manifestFingerprint) {
    this.manifestFingerprint = manifestFingerprint;
  }

  @JsonProperty("manifestFingerprint")
  @JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
  public String getManifestFingerprint() {
    return manifestFingerprint;
  }

  @JsonSetter("branding")
  public void setBranding(String branding) {
    this.branding = branding;
  }

  @JsonProperty("branding")
  @JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
  public String getBranding() {
    return branding;
  }
}
