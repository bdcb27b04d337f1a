/*
 * Reads hqcfg/hqdgtlzq.xml under the user path into a tree of Node objects under a synthetic root,
 * whose children are the top-level Item elements. Parsing happens once, in the constructor,
 * through a SAX handler. The handler keeps a stack of open Items indexed by depth and attaches
 * each Item to its parent when its end tag arrives. getConfig returns that root, or null when the
 * file is absent or reading or parsing failed.
 */
package com.syvitix.ControlSet;

import android.text.TextUtils;

import com.syvitix.AndroidCore.tdxAndroidCore;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class DgtlTabViewXml {

    private Node config = null;

    /**
     * The attribute map keeps insertion order and children are held in document order; a repeated
     * attribute name keeps the last value.
     */
    public static class Node {
        private HashMap<String, String> attrMap  = new LinkedHashMap<>();
        private ArrayList<Node>         children = new ArrayList<>();

        public int getAttrCount() {
            return attrMap.size();
        }

        public int getChildCount() {
            return children.size();
        }

        public String getAttrByName(String name) {
            return attrMap.get(name);
        }

        public void addAttr(String key, String value) {
            attrMap.put(key, value);
        }

        /**
         * Linear scan over direct children only; returns the first child whose ID attribute equals
         * id, or null. A null id matches a child that has no ID attribute.
         */
        public Node getChildById(String id) {
            for (Node node : children) {
                if (TextUtils.equals(node.getAttrByName("ID"), id)) {
                    return node;
                }
            }
            return null;
        }

        public Node getChildByIndex(int index) {
            // Indices past the end give null; a negative index still throws from ArrayList.get.
            if (index >= children.size()) return null;
            return children.get(index);
        }

        public void addChild(Node child) {
            children.add(child);
        }
    }

    public DgtlTabViewXml() {

        FileInputStream fis = null;
        try {
            String filePath = tdxAndroidCore.GetUserPath() + "hqcfg/hqdgtlzq.xml";

            File file = new File(filePath);
            if (!file.exists()) {
                return;
            }
            fis = new FileInputStream(file);
            SAXParserFactory factory = SAXParserFactory.newInstance();
            // Namespace awareness makes the parser fill localName, which the handler matches
            // against Item and uses as the attribute keys.
            factory.setNamespaceAware(true);
            SAXParser saxParser;
            saxParser = factory.newSAXParser();
            XMLItemHandler handler = new XMLItemHandler();
            saxParser.parse(fis, handler);
            fis.close();
            config = handler.getRoot();

        } catch (IOException e) {
            e.printStackTrace();
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        } catch (SAXException e) {
            e.printStackTrace();
        } finally {
            // Closes the stream when parsing throws before the close inside the try is reached.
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
        /**
         * Index of the innermost open Item, -1 outside any Item; curNodeList holds the open Item
         * at each depth.
         */
        int                     depth       = -1;
        private Node root;
        ArrayList<Node> curNodeList = new ArrayList<>();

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
        public void startElement(String uri, String localName, String qName,
                                 Attributes attributes) throws SAXException {
            super.startElement(uri, localName, qName, attributes);

            // Only Item elements build nodes; other elements are ignored, so an Item inside a
            // non-Item element still attaches to the nearest enclosing Item.
            if (TextUtils.equals(localName, "Item")) {
                depth++;
                Node node = new Node();
                int attrLength = attributes.getLength();
                for (int i = 0; i < attrLength; i++) {
                    String key = attributes.getLocalName(i);
                    String value = attributes.getValue(i);
                    node.addAttr(key, value);
                }
                // The list grows when nesting reaches a new depth and reuses that depth's slot
                // otherwise.
                if (depth >= curNodeList.size()) {
                    curNodeList.add(node);
                } else {
                    curNodeList.set(depth, node);
                }
            }
        }

        @Override
        public void endElement(String uri, String localName, String qName) throws SAXException {
            super.endElement(uri, localName, qName);
            if (TextUtils.equals("Item", localName)
                    && depth >= 0) {
                // For an Item A containing an Item B, B ends at depth 1 and is added to A, then A
                // ends at depth 0 and is added to root, so children appear in document order.
                if (depth > 0) {
                    curNodeList.get(depth - 1).addChild(curNodeList.get(depth));
                } else {
                    root.addChild(curNodeList.get(0));
                }
                curNodeList.set(depth, null);
                depth--;
            }
        }
    }

    public Node getConfig() {
        return config;
    }
}
