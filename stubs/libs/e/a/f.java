// Stand-in for dom4j's Document as shipped ProGuard-renamed, over the JDK's DOM.
// Only the member the DLNA media-info parser calls: g() (the root element).
package e.a;

import org.w3c.dom.Document;

public class f {
    private final Document document;

    public f(Document document) {
        this.document = document;
    }

    /** The root element. */
    public l g() {
        return new l(document.getDocumentElement());
    }
}
