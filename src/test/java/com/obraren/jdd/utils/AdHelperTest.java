/*
 * Checks AdHelper's two static rules for third-party ad clicks: how a tracker url's coordinate
 * placeholders are filled with a click point, and when a click flag and a url together count as a
 * valid click.
 */
package com.obraren.jdd.utils;

import com.obraren.jdd.AppTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The click rules of third-party ads: a click counts only with the valid flag and a tracker url
 * that takes click coordinates, which are then written into the url.
 */
@RunWith(AppTestRunner.class)
public class AdHelperTest {

    /**
     * Tracker url with four placeholder tokens, for the press and release x and y. Both tests
     * reuse it, so a renamed token must be changed here too.
     */
    private static final String TRACKER = "http://ad.test/c?dx=IT_CLK_PNT_DOWN_X&dy=IT_CLK_PNT_DOWN_Y&ux=IT_CLK_PNT_UP_X&uy=IT_CLK_PNT_UP_Y";

    @Test
    public void clickCoordinatesAreWrittenIntoTheTrackerUrl() {
        assertEquals("http://ad.test/c?dx=120&dy=45&ux=120&uy=45", AdHelper.replaceClickCoords(TRACKER, 120, 45));
        // An empty url gives null, not the empty input back.
        assertNull(AdHelper.replaceClickCoords("", 1, 1));
    }

    @Test
    public void onlyAFlaggedClickOnACoordinateUrlIsValid() {
        assertTrue(AdHelper.isValidClick(AdHelper.VALID_CLICK_FLAG, TRACKER));
        assertFalse(AdHelper.isValidClick(AdHelper.INVALID_CLICK_FLAG, TRACKER));
        // A valid flag on a url with no coordinate placeholders is still rejected, so the
        // placeholders are part of validity, not only the flag.
        assertFalse(AdHelper.isValidClick(AdHelper.VALID_CLICK_FLAG, "http://ad.test/c"));
        assertFalse(AdHelper.isValidClick(null, TRACKER));
    }
}
