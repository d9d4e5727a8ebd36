/*
 * Reads each pinned entry of res/values/public.xml and checks that four things agree: the
 * committed R class field, the hex id in the XML, the runtime lookup by name, and the reverse
 * lookups of type and entry name. Layout entries must also inflate.
 */
package com.syrirex.GansuSI;

import android.content.res.Resources;
import android.view.LayoutInflater;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Each resource that res/ defines resolves under the id that the committed R.java gives it. */
@RunWith(RobolectricTestRunner.class)
public class ResourceIdsTest {

    @Test
    public void everyPinnedResourceResolvesToItsRJavaId() throws Exception {
        String xml = new String(java.nio.file.Files.readAllBytes(
                new File("src/main/res/values/public.xml").toPath()), "UTF-8");
        // Only tags whose attributes come in the order type, name, id are matched; any other tag
        // is not counted.
        Matcher m = Pattern.compile("<public type=\"(\\w+)\" name=\"(\\w+)\" id=\"0x(\\w+)\"").matcher(xml);
        Resources res = TestSupport.app().getResources();
        int count = 0;
        while (m.find()) {
            String type = m.group(1);
            String name = m.group(2);
            // Nested R classes are loaded by binary name, for example R$layout, and the static
            // field is read with a null receiver.
            int rJavaId = Class.forName("com.syrirex.GansuSI.R$" + type).getField(name).getInt(null);
            // The id is parsed as a long and then cast, so an id above 0x7fffffff keeps its 32
            // bits instead of making Integer.parseInt throw.
            assertEquals(type + "/" + name, rJavaId, (int) Long.parseLong(m.group(3), 16));
            assertEquals(type + "/" + name, rJavaId, res.getIdentifier(name, type, "com.syrirex.GansuSI"));
            assertEquals(type, res.getResourceTypeName(rJavaId));
            assertEquals(name, res.getResourceEntryName(rJavaId));
            if ("layout".equals(type)) {
                assertNotNull(name, LayoutInflater.from(TestSupport.app()).inflate(rJavaId, null));
            }
            count++;
        }
        // Guards against the pattern silently matching nothing, which would let the loop pass
        // without checking anything.
        assertTrue(count > 100);
    }
}
