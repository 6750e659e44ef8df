/*
 * Parses a VAST XML document into a VastModel. parseString encodes the text in the platform
 * default charset and hands the bytes to parseStream. parseStream uses an XmlPullParser without
 * namespace processing, scans forward to the first VAST start tag, and leaves the rest of the
 * parse to the VastModel constructor. Empty input, an empty document or any parsing failure ends
 * in a bare Exception with no message, after parseString logs the cause.
 */
package app.vast;

import android.text.TextUtils;
import android.util.Xml;

import app.sdk.base.util.ConsentLog;
import app.sdk.base.util.vast.StringUtil;
import app.sdk.base.util.vast.VastModel;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.Charset;

import org.xmlpull.v1.XmlPullParser;

public final class VastXmlParser {

    public static VastModel parseString(String xmlString) throws Exception {
        VastModel parsedVast = null;
        if (TextUtils.isEmpty(xmlString)) {
            throw new Exception();
        }

        InputStream inputStream = null;
        try {
            inputStream = new ByteArrayInputStream(xmlString.getBytes(Charset.defaultCharset().name()));
            parsedVast = parseStream(inputStream);
        } catch (Exception e) {
            ConsentLog.log("VastXmlParser", e.getMessage(), e);
            throw new Exception();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception e) {
                    ConsentLog.log("VastXmlParser", e.getMessage(), e);
                }
            }
        }
        return parsedVast;
    }

    public static VastModel parseStream(InputStream inputStream) throws Exception {
        if (inputStream == null) {
            throw new Exception();
        }

        XmlPullParser parser = Xml.newPullParser();
        parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
        // A null encoding lets the parser detect it from the XML declaration or byte order mark.
        parser.setInput(inputStream, null);

        // Proceed to the first tag
        int event = parser.next();

        // check for unexpected end of doc
        if (event == XmlPullParser.END_DOCUMENT) {
            throw new Exception();
        }

        do {
            // The scan stops at the first end tag, so for input like "<a></a><VAST>" the loop
            // breaks at "</a>" and null is returned rather than an error.
            if (event == XmlPullParser.END_DOCUMENT || event == XmlPullParser.END_TAG) {
                break;
            }

            final String name = parser.getName();
            if (parser.getEventType() == XmlPullParser.START_TAG && StringUtil.isEqual(name, "VAST")) {
                return new VastModel(parser);
            }
            event = parser.next();
        } while (true);
        return null;
    }
}
