/*
 * Checks VastXmlParser.parseString: it reads the VAST version attribute and the media file URLs,
 * and throws on empty or unclosed input.
 */
package app.vast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import app.sdk.base.util.vast.VastModel;

@RunWith(RobolectricTestRunner.class)
public class VastXmlParserTest {

    @Test
    public void readsVersionAndMediaFilesOfTheVastElement() throws Exception {
        VastModel vast = VastXmlParser.parseString("<?xml version=\"1.0\"?><VAST version=\"3.0\"><Ad id=\"1\"><InLine>"
                + "<Creatives><Creative><Linear><MediaFiles><MediaFile type=\"video/mp4\"> https://example.com/ad.mp4 </MediaFile>"
                + "</MediaFiles></Linear></Creative></Creatives></InLine></Ad></VAST>");
        assertEquals("3.0", vast.version);
        // The whitespace around the URL text is trimmed.
        assertEquals(List.of("https://example.com/ad.mp4"), vast.mediaFileUrls);
    }

    @Test
    public void failsOnEmptyOrBrokenInput() {
        assertThrows(Exception.class, () -> VastXmlParser.parseString(""));
        // Unclosed elements fail just as an empty string does.
        assertThrows(Exception.class, () -> VastXmlParser.parseString("<VAST version=\"3.0\"><Ad>"));
    }
}
