/*
 * Checks that LocationRequestInfo's constructor stores each argument in its own private field. The
 * fields are read back by reflection, and assertSame proves each one holds the very object passed
 * in, not a copy or a rebuilt value.
 */
package com.google.location.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.location.Location;

import com.google.location.LocationSettings;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.Date;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LocationRequestInfoTest {
	/**
	 * getDeclaredField looks only at the runtime class's own fields, not inherited ones, and
	 * throws NoSuchFieldException for a wrong name.
	 */
	private static Object field(Object owner, String name) throws Exception {
		Field field = owner.getClass().getDeclaredField(name);
		field.setAccessible(true);
		return field.get(owner);
	}

	@Test
	public void holdsWhatItIsGiven() throws Exception {
		Date date = new Date(1000L);
		LocationSettings settings = new LocationSettings();
		Set<String> tags = Collections.singleton("home");
		Location location = new Location("gps");
		LocationRequestInfo info = new LocationRequestInfo(date, settings, tags, true, location);
		assertSame(date, field(info, "date"));
		assertSame(settings, field(info, "locationSettings"));
		assertSame(tags, field(info, "tags"));
		// Field.get boxes the primitive boolean, so it is compared as Boolean true.
		assertEquals(true, field(info, "refresh"));
		assertSame(location, field(info, "location"));
	}
}
