// Stand-in for dom4j's Element as shipped ProGuard-renamed (e.a.l), over the JDK's DOM.
// Only the members the DLNA media-info parser calls: getName(), q() (child elements), y() (text).
package e.a;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import java.util.ArrayList;
import java.util.List;

public class l {
    private final Element element;

    public l(Element element) {
        this.element = element;
    }

    /** The element's local name, without its namespace prefix (for example "class" for "upnp:class"). */
    public String getName() {
        String name = element.getTagName();
        return name.substring(name.indexOf(':') + 1);
    }

    /** The child elements, in document order. */
    public List<l> q() {
        List<l> children = new ArrayList<l>();
        NodeList nodes = element.getChildNodes();
        for (int i = 0; i < nodes.getLength(); i++) {
            Node node = nodes.item(i);
            if (node.getNodeType() == Node.ELEMENT_NODE) {
                children.add(new l((Element) node));
            }
        }
        return children;
    }

    /** The text directly inside this element (text and CDATA children, not those of sub-elements). */
    public String y() {
        StringBuilder text = new StringBuilder();
        NodeList nodes = element.getChildNodes();
        for (int i = 0; i < nodes.getLength(); i++) {
            Node node = nodes.item(i);
            if (node.getNodeType() == Node.TEXT_NODE || node.getNodeType() == Node.CDATA_SECTION_NODE) {
                text.append(node.getNodeValue());
            }
        }
        return text.toString();
    }
}
