/*
 * Resolves the app_name resource through the app's R class and through the R classes of two
 * library packages, and checks that all three numbers give the same string in the test
 * application's resources.
 */
package com.belmemex.mountaineerin;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The resource numbers that the committed R classes hold name the app's name.
 */
@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {

    @Test
    public void committedResourceNumbersResolveToTheAppName() {
        Context context = RuntimeEnvironment.getApplication();
        String appName = context.getString(R.string.app_name);
        assertEquals(appName, context.getString(com.alnelin.uec.R.string.app_name));
        assertEquals(appName, context.getString(com.belmemex.jpush.R.string.app_name));
    }
}
