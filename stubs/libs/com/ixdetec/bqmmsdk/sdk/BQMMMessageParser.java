// Stand-in for the BQMM emoji SDK's message parser: splits a text into plain strings and the Emoji
// objects whose "[code]" appears in it.
package com.ixdetec.bqmmsdk.sdk;

import com.ixdetec.bqmmsdk.bean.Emoji;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BQMMMessageParser {
    private static final Pattern CODE = Pattern.compile("\\[([^\\[\\]]+)\\]");

    public List<Object> parse(String text, List<Emoji> emojis) {
        Map<String, Emoji> byCode = new HashMap<String, Emoji>();
        if (emojis != null) {
            for (Emoji e : emojis) {
                if (e != null && e.getEmoCode() != null) byCode.put(e.getEmoCode(), e);
            }
        }
        List<Object> result = new ArrayList<Object>();
        if (text == null) return result;
        Matcher m = CODE.matcher(text);
        int last = 0;
        while (m.find()) {
            Emoji emoji = byCode.get(m.group(1));
            if (emoji == null) continue;
            if (m.start() > last) result.add(text.substring(last, m.start()));
            result.add(emoji);
            last = m.end();
        }
        if (last < text.length()) result.add(text.substring(last));
        return result;
    }
}
