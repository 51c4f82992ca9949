package com.google.cast;

import android.net.Uri;

import java.util.List;

/**
 * A class to represent running application metadata.
 * @hide
 */
public final class ApplicationMetadata {
  
  private String name;
  private String title;
  private Uri imageUrl;
  private List<String> protocols;

  // use {@link ApplicationMetadata.Builder} to create
  ApplicationMetadata(String name) {
    this.name = name;
  }

  /**
   * Returns the name of the application.
   */
  public String getName() {
    return name;
  }

  /**
   * Sets the display title of the application.
   * @hide
   */
  private void setTitle(String title) {
    this.title = title;
  }
  
  /**
   * Returns the display title of the application.
   */
  public String getTitle() {
    return title;
  }
  
  /**
   * The URL of the associated image of the application.
   * @hide
   */
  private void setImageUrl(Uri imageUrl) {
    this.imageUrl = imageUrl;
  }

  /**
   * Returns the URL to the associated image, null if not available.
   */
  public Uri getImageUrl() {
    return imageUrl;
  }
  
  /**
   * Returns whether the (named) protocol is supported by the application.
   */
  public boolean isProtocolSupported(String protocol) {
    // A null protocol list means no protocol is reported as supported.
    return protocols != null && protocols.contains(protocol);
  }
  
  /**
   * Returns whether the given protocols are supported.  This returns {@code true}
   * only when all protocols are supported.
   */
  public boolean areProtocolsSupported(List<String> protocols) {
    // An empty argument list yields true whenever a protocol list was set, and false when none was
    // set.
    return this.protocols != null && this.protocols.containsAll(protocols);
  }
  
  /**
   * Sets the list of protocols supported by the application.
   * @hide
   */
  private void setProtocols(List<String> protocols) {
    // The list is kept by reference, so later changes by the caller show through here.
    this.protocols = protocols;
  }

  @Override
  public String toString() {
    // Returns null when no title was set.
    return title;
  }
  
  /**
   * A Builder class for {@link ApplicationMetadata} object.
   * @hide
   */
  static class Builder {

    /**
     * The same instance is returned by every build() call, so setters called after build() still
     * change the built object.
     */
    private ApplicationMetadata application;

    public Builder(String name) {
      application = new ApplicationMetadata(name);
    }

    public Builder setTitle(String title) {
      application.setTitle(title);
      return this;
    }
    
    public Builder setImageUrl(Uri imageUrl) {
      application.setImageUrl(imageUrl);
      return this;
    }
    
    public Builder setProtocols(List<String> protocols) {
      application.setProtocols(protocols);
      return this;
    }
    
    public ApplicationMetadata build() {
      return application;
    }
  }
  
}
