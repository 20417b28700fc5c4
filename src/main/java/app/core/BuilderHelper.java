/*
 * Wraps the creation and setters of ContentInfo.Builder, and the setters of
 * TrackChangeEvent.Builder, as static calls that take the builder as an argument. The setters
 * change the given builder in place and return nothing, so the caller's own builder reference is
 * the one that collects the values.
 */
package app.core;

import android.content.ClipData;
import android.media.metrics.TrackChangeEvent;
import android.net.Uri;
import android.os.Bundle;
import android.view.ContentInfo;

/** Utilities for builder functions from various classes. */
public abstract  class BuilderHelper {

  public static ContentInfo.Builder createContentInfoBuilder(
      ClipData clip, int source) {
      // clip and source go straight to the platform constructor. The other ContentInfo values keep
      // the builder's defaults until the setters below are called.
      return new ContentInfo.Builder(clip, source);
  }

  public static void setLinkUri(ContentInfo.Builder builder, Uri uri) {
      builder.setLinkUri(uri);
  }

  public static void setFlags(
      ContentInfo.Builder builder, int flags) {
      builder.setFlags(flags);
  }

  public static void setExtras(ContentInfo.Builder builder, Bundle extras) {
      builder.setExtras(extras);
  }

  public static void setContainerMimeType(
      TrackChangeEvent.Builder builder, String containerMimeType) {
      builder.setContainerMimeType(containerMimeType);
  }

  public static void setSampleMimeType(
      TrackChangeEvent.Builder builder, String sampleMimeType) {
      builder.setSampleMimeType(sampleMimeType);
  }

  public static void setCodecName(
      TrackChangeEvent.Builder builder, String codecName) {
      builder.setCodecName(codecName);
  }

  public static void setBitrate(
      TrackChangeEvent.Builder builder, int bitrate) {
      builder.setBitrate(bitrate);
  }

  public static void setTrackWidth(TrackChangeEvent.Builder builder, int width) {
      // setTrackWidth and setTrackHeight have a Track prefix but map to the builder's plain
      // setWidth and setHeight.
      builder.setWidth(width);
  }

  public static void setTrackHeight(TrackChangeEvent.Builder builder, int height) {
      builder.setHeight(height);
  }
}
