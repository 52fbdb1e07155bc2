package com.brametor.android.core.util;

import static org.junit.Assert.assertEquals;

import android.content.res.Resources;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HandWrittenRTest {

    /** PermissionsHelper reads the app's resources through the literal ids of the hand-written R. */
    @Test
    public void everyLiteralIdNamesTheResourceItsFieldNames() throws Exception {
        Resources resources = RuntimeEnvironment.getApplication().getResources();
        for (Class<?> type : R.class.getDeclaredClasses()) {
            for (Field field : type.getDeclaredFields()) {
                int id = field.getInt(null);
                assertEquals("sa.ixsabex.app2:" + type.getSimpleName() + "/" + field.getName(), resources.getResourceName(id));
            }
        }
    }
}
