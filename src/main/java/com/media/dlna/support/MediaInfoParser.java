/*
 * Turns a URL and its DIDL-Lite XML metadata into a MediaInfo. The XML is read with dom4j and
 * converted by xmlToJson and elementToJson into nested fastjson objects, from which parseDidlTitle
 * takes the first item's title. The media type is then guessed from the URL's file extension.
 */
package com.media.dlna.support;

import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import com.alibaba.fastjson.JSONObject;
import com.elvalin.youandme.lib.util.LogUtil;
import com.media.media.MediaInfo;
import com.media.media.MediaType2;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.LinkedList;
import java.util.List;

import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.jivesoftware.smack.util.StringUtils;

public class MediaInfoParser {
    /**
     * parseDidlTitle always leaves the type unknown, so the extension check always runs; the URL
     * is stored unchanged.
     */
    public static MediaInfo parseMediaInfo(String url, String metadata) {
        MediaInfo info = parseDidlTitle(metadata);
        if (info.type == MediaType2.TYPE_UNKNOWN) {
            info.type = detectMediaType(url);
        }
        info.url = url;
        return info;
    }

    /**
     * Always returns an object because of the return in finally; the type is left unknown, and on
     * any parse failure the title is null.
     */
    private static MediaInfo parseDidlTitle(String didlString) {
        MediaInfo info = new MediaInfo();
        info.type = MediaType2.TYPE_UNKNOWN;
        try {
            try {
                JSONObject xmlJSONObj = MediaInfoParser.xmlToJson(didlString);
                // The path is DIDL-Lite, then its list of items, then the first item's title; any
                // missing key or wrong type throws and is caught below. For
                // <DIDL-Lite><item><dc:title>Song</dc:title></item></DIDL-Lite> the title is
                // "Song", because getName gives the name without its dc prefix.
                Object didlLite = xmlJSONObj.get("DIDL-Lite");
                Object item = ((JSONObject) didlLite).get("item");
                LinkedList<JSONObject> items = (LinkedList<JSONObject>) item;
                JSONObject jsonMediaInfo = items.getFirst();
                Object tit = jsonMediaInfo.get("title");
                info.title = (String) tit;
                LogUtil.log("dmr_title2:" + tit);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } finally {
            return info;
        }
    }

    private static MediaType2 detectMediaType(String url) {
        MediaType2 type = MediaType2.TYPE_UNKNOWN;
        String extension = MimeTypeMap.getFileExtensionFromUrl(url);
        String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        if (mimeType != null) {
            if (mimeType.startsWith("video")) {
                type = MediaType2.TYPE_VIDEO;
            } else if (mimeType.startsWith("audio")) {
                type = MediaType2.TYPE_AUDIO;
            } else if (mimeType.startsWith("image")) {
                type = MediaType2.TYPE_IMAGE;
            }
        }
        return type;
    }

    /**
     * Children with the same name are collected into one list under that name; a child with
     * content and no child elements of its own is stored as a plain string.
     */
    private static JSONObject elementToJson(Element element) {
        List<Element> children = element.elements();
        JSONObject json = new JSONObject();
        for (Element child : children) {
            List value = new LinkedList();
            // getText returns only the child's own text, not the text inside its sub-elements.
            String content = child.getText();
            //content存在，说明是只要一个String就行了
            if (TextUtils.isEmpty(content)) {

                // A child with empty content and no child elements contributes no key.
                if (child.elements().size() == 0) {
                    continue;
                } else {


                    // Children with element content are gathered under one key: the first makes a
                    // new list, and later ones append to the stored list.
                    if (json.containsKey(child.getName())) {

                        Object lstObj = json.get(child.getName());
                        value = (List) lstObj;
                    }

                    value.add(elementToJson(child));
                    json.put(child.getName(), value);
                }
            } else {

                if (json.containsKey(child.getName())) {

                    Object lstObj = json.get(child.getName());
                    try {
                        value = (List) lstObj;
                    } catch (ClassCastException e) {
                        value.add(lstObj);
                    }
                }

                if (child.elements().size() == 0) {
                    json.put(child.getName(), content);
                } else {
                    value.add(content);
                    json.put(child.getName(), value);
                }


            }
        }
        return json;
    }

    public static JSONObject xmlToJson(String sXml) {
        if (StringUtils.isEmpty(sXml)) {
            return null;
        }
        // Removes line feeds so text nodes holding only newlines become empty and are not taken as
        // content by elementToJson.
        sXml = sXml.replaceAll("\\\n", "");
        try {
            // Encoded as UTF-8 bytes for SAXReader; null, empty or unparsable input all give null.
            byte[] xmlBytes = sXml.getBytes("UTF-8");

            JSONObject json = new JSONObject();
            InputStream in = new ByteArrayInputStream(xmlBytes);

            SAXReader xmlbuilder = new SAXReader();
            Element rootElement = xmlbuilder.read(in).getRootElement();

            // The result has one key, the root element's name, mapped to its converted children.
            json.put(rootElement.getName(), elementToJson(rootElement));
            return json;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


}
