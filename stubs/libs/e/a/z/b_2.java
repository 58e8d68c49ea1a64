// Stand-in for dom4j's SAXReader as shipped ProGuard-renamed (e.a.z.b_2), over the JDK's DOM parser.
// Only the member the DLNA media-info parser calls: a(InputStream) (read a document).
package e.a.z;

import java.io.InputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import e.a.f;

public class b_2 {

    /** Parses the stream into a document; names keep their prefixes, as DIDL-Lite readers expect. */
    public f a(InputStream in) throws Exception {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setNamespaceAware(false);
        factory.setExpandEntityReferences(false);
        DocumentBuilder builder = factory.newDocumentBuilder();
        return new f(builder.parse(in));
    }
}
