/*
 * Playing the first station must load both ambient backdrops and change the fullscreen wash away
 * from this exact color.
 */
package ir.dorsavik.radio.tv

import android.graphics.drawable.ColorDrawable
import org.junit.Assert.assertNotEquals
import org.junit.Test

class AmbientTest : AppTestBase() {
    @Test fun artworkTintsTheBackground() {
        tap(b.rvStations, 0)
        // The longer 15-second wait covers loading the artwork image.
        waitUntil(15000) { b.ivAmbientBg.drawable != null && b.ivFsAmbientBg.drawable != null }
        assertNotEquals(0x66070A12, (b.viewFsAmbientWash.background as ColorDrawable).color)
    }
}
