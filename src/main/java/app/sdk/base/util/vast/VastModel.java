package app.sdk.base.util.vast;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * A VAST document's version and the media file URLs of its ads.
 */
public class VastModel {
    public String version;
    public List<String> mediaFileUrls = new ArrayList<>();

    /**
     * Reads from the VAST start tag the parser stands on up to its end tag.
     */
    public VastModel(XmlPullParser parser) throws XmlPullParserException, IOException {
        version = parser.getAttributeValue(null, "version");
        int event = parser.next();
        while (!(event == XmlPullParser.END_TAG && StringUtil.isEqual(parser.getName(), "VAST"))) {
            if (event == XmlPullParser.END_DOCUMENT) {
                throw new XmlPullParserException("VAST element is not closed");
            }
            if (event == XmlPullParser.START_TAG && StringUtil.isEqual(parser.getName(), "MediaFile")) {
                mediaFileUrls.add(parser.nextText().trim());
            }
            event = parser.next();
        }
    }
}
