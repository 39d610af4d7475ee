package com.google.location;

/**
 * The settings a location request is made with; LocationRequestInfo holds one as given.
 */
public final class LocationSettings {
}
