// Stands in for cocos2d-android (org.cocos2d.utils.ZwoptexParser): reads a Zwoptex plist from the app's
// assets into {"frames": {name: {..., "frame": CGRect}}}. A missing file gives an empty set of frames.
package org.cocos2d.utils;

import android.app.Activity;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.types.CGRect;

public class ZwoptexParser {
    /**
     * Only tags whose name begins with a word character match, so the XML declaration, DOCTYPE and
     * comment markers are passed over, but tags written inside a comment are read as plist tags,
     * which an XML parser ignores.
     */
    private static final Pattern TAG = Pattern.compile("<(/?)(\\w+)[^>]*?(/?)>");
    private static final Pattern NUMBER = Pattern.compile("-?\\d+(\\.\\d+)?");

    @SuppressWarnings("unchecked")
    public static HashMap<String, Object> parseZwoptex(String plistPath) {
        HashMap<String, Object> result = new HashMap<String, Object>();
        String xml = read(plistPath);
        if (xml != null) {
            Matcher m = TAG.matcher(xml);
            boolean found = m.find();
            while (found && m.group(2).equals("plist")) {
                found = m.find();
            }
            Object root = found ? value(m, xml) : null;
            if (root instanceof HashMap) {
                result = (HashMap<String, Object>) root;
            }
        }
        HashMap<String, Object> frames = new HashMap<String, Object>();
        Object raw = result.get("frames");
        if (raw instanceof HashMap) {
            for (Map.Entry<String, Object> e : ((HashMap<String, Object>) raw).entrySet()) {
                HashMap<String, Object> props = (HashMap<String, Object>) e.getValue();
                props.put("frame", frameRect(props));
                frames.put(e.getKey(), props);
            }
        }
        result.put("frames", frames);
        return result;
    }

    /** "{{x,y},{w,h}}" under frame or textureRect, or the x, y, width, height keys of format 0. */
    private static CGRect frameRect(HashMap<String, Object> props) {
        Object text = props.containsKey("frame") ? props.get("frame") : props.get("textureRect");
        float[] v = new float[4];
        if (text instanceof String) {
            Matcher n = NUMBER.matcher((String) text);
            for (int i = 0; i < 4 && n.find(); i++) {
                v[i] = Float.parseFloat(n.group());
            }
        } else {
            String[] keys = { "x", "y", "width", "height" };
            for (int i = 0; i < 4; i++) {
                Object o = props.get(keys[i]);
                v[i] = o instanceof Number ? ((Number) o).floatValue() : 0;
            }
        }
        return CGRect.make(v[0], v[1], v[2], v[3]);
    }

    /** The value whose opening tag m has just found. */
    private static Object value(Matcher m, String xml) {
        String name = m.group(2);
        boolean empty = !m.group(3).isEmpty();
        if (name.equals("true") || name.equals("false")) {
            return Boolean.valueOf(name.equals("true"));
        }
        if (name.equals("dict") || name.equals("array")) {
            HashMap<String, Object> map = new HashMap<String, Object>();
            List<Object> list = new ArrayList<Object>();
            String key = null;
            while (!empty && m.find() && m.group(1).isEmpty()) {
                if (m.group(2).equals("key")) {
                    key = text(m, xml);
                } else if (name.equals("dict")) {
                    map.put(key, value(m, xml));
                } else {
                    list.add(value(m, xml));
                }
            }
            return name.equals("dict") ? map : list;
        }
        String text = empty ? "" : text(m, xml);
        if (name.equals("integer")) {
            return Integer.valueOf(text.trim());
        }
        if (name.equals("real")) {
            return Float.valueOf(text.trim());
        }
        return text;
    }

    private static String text(Matcher m, String xml) {
        int start = m.end();
        m.find();
        // Only these three entities are decoded; others, such as &quot;, &apos; or numeric
        // character references, stay as written, where an XML parser decodes them.
        return xml.substring(start, m.start()).replace("&lt;", "<").replace("&gt;", ">").replace("&amp;", "&");
    }

    private static String read(String path) {
        Activity activity = CCDirector.sharedDirector().getActivity();
        if (activity == null) {
            return null;
        }
        try {
            InputStream in = activity.getAssets().open(path);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0;) {
                out.write(buf, 0, n);
            }
            in.close();
            return out.toString("UTF-8");
        } catch (IOException e) {
            return null;
        }
    }
}
