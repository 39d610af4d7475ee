/*
 * Holds the details of one location request: a date, settings, tags, a refresh flag and a
 * location.
 */
package com.google.location.request;

import android.location.Location;

import com.google.location.LocationSettings;

import java.util.Date;
import java.util.Set;

public final class LocationRequestInfo {
  private final Location location;
  private final LocationSettings locationSettings;
  private final Date date;
  private final Set<String> tags;
  private final boolean refresh;

  /**
   * The fields are final and set only here; the date, set and location references are stored as
   * given.
   */
  public LocationRequestInfo(Date date, LocationSettings locationSettings, Set<String> tags, boolean refresh, Location location) {
    this.date = date;
    this.locationSettings = locationSettings;
    this.tags = tags;
    this.refresh = refresh;
    this.location = location;
  }
}
