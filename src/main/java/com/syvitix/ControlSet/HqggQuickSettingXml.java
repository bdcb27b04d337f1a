/*
 * Reads hqcfg/breedkjsz.xml under the user path into a tree of at most three Item levels hung
 * under a synthetic root, with each node's children keyed by their ID attribute. A SAX handler
 * keeps one open node per level and, at each end tag, stores that node in its parent's map. Each
 * level reads its own fixed attribute list. getConfig returns the root, or null when the file is
 * missing or reading failed.
 */
package com.syvitix.ControlSet;

import android.text.TextUtils;

import com.syvitix.AndroidCore.tdxAndroidCore;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class HqggQuickSettingXml {

    private       Node mConfig = null;

    /**
     * Both maps keep insertion order; a second child with the same ID replaces the first one's
     * node but keeps the first one's position in iteration order.
     */
    public static class Node {
        private LinkedHashMap<String, String> attribution = new LinkedHashMap<>();
        private LinkedHashMap<String, Node> children    = new LinkedHashMap<>();

        public String getAttributionByName(String name) {
            return attribution.get(name);
        }

        /**
         * Returns the previous value stored for key, or null if there was none.
         */
        public String addAttribute(String key, String value) {
            return attribution.put(key, value);
        }

        public Node getChildByID(String id) {
            return children.get(id);
        }

        public void addChildWithId(String Id, Node child) {
            children.put(Id, child);
        }

        /**
         * Returns the node's own map rather than a copy, so callers writing to it change the node.
         */
        public Map<String, String> getAttributionByName() {
            return attribution;
        }

        public Map<String, Node> getChildren() {
            return children;
        }
    }

    public HqggQuickSettingXml() {
        FileInputStream fis = null;
        try {
            String filePath = tdxAndroidCore.GetUserPath() + "hqcfg/breedkjsz.xml";

            File file = new File(filePath);
            if (!file.exists()) {
                return;
            }
            fis = new FileInputStream(file);
            // This factory is not namespace aware, so the handler matches on qName rather than
            // localName.
            SAXParserFactory factory = SAXParserFactory.newInstance();
            SAXParser saxParser;
            saxParser = factory.newSAXParser();
            XMLItemHandler handler = new XMLItemHandler();
            saxParser.parse(fis, handler);
            fis.close();
            mConfig = handler.getRoot();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        } catch (SAXException e) {
            e.printStackTrace();
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private class XMLItemHandler extends DefaultHandler {
        private       Node            root;
        /**
         * Holds one open node per level; the array size caps nesting at three Item levels, and a
         * fourth nested Item indexes past both arrays and throws.
         */
        private Node[] curLevelNodes = new Node[3];
        private         int       curTypeIndex = -1;
        /**
         * Attribute names read at each level, from outer to inner; the first name in each row, ID,
         * is the key under which the node is stored in its parent.
         */
        private String[][] attribution = new String[][]{
                {"ID", "Title", "SizeDomain", "ColorDomain"},
                {"ID", "Title", "Template", "Tool"},
                {"ID", "Title", "Image", "Type", "RunTag", "RunParam", "TipInfo", "Tool"}
        };

        public Node getRoot() {
            return root;
        }

        @Override
        public void startDocument() throws SAXException {
            super.startDocument();
            root = new Node();
        }

        @Override
        public void endDocument() throws SAXException {
            super.endDocument();
        }

        @Override
        public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
            super.startElement(uri, localName, qName, attributes);
            if (TextUtils.equals(qName, "Item")) {
                curTypeIndex++;
                curLevelNodes[curTypeIndex] = new Node();
                for (int i = 0; i < attribution[curTypeIndex].length; i++) {
                    String attr = attribution[curTypeIndex][i];
                    // A listed attribute missing from the element is stored as null, so every node
                    // has all the keys of its level; attributes that are not listed are dropped.
                    String attrValue = attributes.getValue(attr);
                    curLevelNodes[curTypeIndex].addAttribute(attr, attrValue);
                }
            }
        }

        @Override
        public void endElement(String uri, String localName, String qName) throws SAXException {
            super.endElement(uri, localName, qName);
            if (TextUtils.equals("Item", qName) && curTypeIndex >= 0) {
                // For an Item A containing an Item B, B closes at level 1 and goes into A's map
                // under B's ID, then A closes at level 0 and goes into root's map under A's ID.
                if (curTypeIndex > 0) {
                    curLevelNodes[curTypeIndex - 1].addChildWithId(
                            curLevelNodes[curTypeIndex].getAttributionByName(
                                    attribution[curTypeIndex][0]), curLevelNodes[curTypeIndex]);
                } else {
                    root.addChildWithId(
                            curLevelNodes[0].getAttributionByName(attribution[0][0]),
                            curLevelNodes[curTypeIndex]);
                }
                // Clearing the slot and stepping back one level lets the next sibling reuse that
                // slot.
                curLevelNodes[curTypeIndex] = null;
                curTypeIndex--;
            }
        }
    }

    public Node getConfig() {
        return mConfig;
    }
}
