package com.cybeno.photocollage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EditorTest {
    @Test
    public void gridZeroOpensOneCellUnderItsFrame() {
        CollegeActivity editor = Launcher.openEditor(0);
        assertNotNull(editor.findViewById(R.id.photoSortrViewOne));
        assertNull(editor.findViewById(R.id.photoSortrViewTwo));
        assertNotNull(editor.ivFrame.getBackground());
        System.out.println("square " + editor.squareFrameLayout.getWidth() + "x" + editor.squareFrameLayout.getHeight());
    }
}
