/*
 * Loads the indicator bar configuration from hqcfg/breedhq_zbbar.xml under the user path into a
 * tree of TreeNode objects, once, in the constructor. A SAX handler tracks how deep the current
 * Item element sits and gives each depth its own list of attributes to copy. When an element
 * closes, the handler attaches the finished node to its parent under its ID attribute. getConfig
 * returns the tree's root, or null if the file is missing or reading or parsing failed.
 */
package com.syvitix.ControlBar;

import android.text.TextUtils;

import com.syvitix.AndroidCore.tdxAndroidCore;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.LinkedHashMap;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class HqggZbBarXml {
    private TreeNode root = null;

    public HqggZbBarXml() {
        try {
            String path = tdxAndroidCore.GetUserPath() + "hqcfg/breedhq_zbbar.xml";
            File xmlFile = new File(path);
            if (!xmlFile.exists())
                return;
            FileInputStream fis = new FileInputStream(xmlFile);
            try {
            SAXParserFactory factory = SAXParserFactory.newInstance();
            SAXParser parser = factory.newSAXParser();
            // Do not resolve external entities; ignored where the parser lacks these features
            try {
                parser.getXMLReader().setFeature("http://xml.org/sax/features/external-general-entities", false);
                parser.getXMLReader().setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            } catch (SAXException e) {
            }
            MyXmlHandler handler = new MyXmlHandler();
            parser.parse(fis, handler);
            // root is assigned only after parse returns, so any exception leaves getConfig
            // returning null.
            root = handler.getRoot();
            } finally {
                // The stream is closed whether parsing succeeds or throws.
                fis.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (SAXException e) {
            e.printStackTrace();
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        }
    }

    public TreeNode getConfig() {
        return root;
    }

    public static class TreeNode {
        /**
         * LinkedHashMap keeps the XML order of attributes and children. A repeated child ID
         * replaces the earlier node but keeps the first one's position.
         */
        private LinkedHashMap<String, String> attributions;
        private LinkedHashMap<String, TreeNode> children;

        public TreeNode() {
            attributions = new LinkedHashMap<>();
            children = new LinkedHashMap<>();
        }

        public void addAttr(String key, String content) {
            attributions.put(key, content);
        }

        public void addItem(String key, TreeNode node) {
            children.put(key, node);
        }

        public String getAttrById(String id) {
            // A missing or null attribute reads as an empty string, never null.
            return attributions.get(id) == null ? "" : attributions.get(id);
        }

        public TreeNode getItemById(String id) {
            return children.get(id);
        }

        public LinkedHashMap<String, TreeNode> getChildren() {
            return children;
        }
    }

    private class MyXmlHandler extends DefaultHandler {
        /**
         * Item elements may nest at most four deep, since curDepth indexes these four-slot arrays.
         */
        final int depth = 4;
        /**
         * Row n lists the attributes copied for an Item at depth n; its first entry, ID, is the
         * key under which the node joins its parent.
         */
        String[][] attrs = new String[][]{
                new String[]{"ID", "Title"},
                new String[]{"ID", "Title"},
                new String[]{"ID", "Title", "Jc", "SubItem"},
                new String[]{"ID", "Type", "PreIf", "OpenID"}
        };
        int curDepth = -1;
        TreeNode root = new TreeNode();
        /**
         * Holds the open Item at each depth while its children are parsed.
         */
        TreeNode[] curDepthNodes = new TreeNode[depth];

        public TreeNode getRoot() {
            return root;
        }

        @Override
        public void startDocument() throws SAXException {
            super.startDocument();
        }

        @Override
        public void endDocument() throws SAXException {
            super.endDocument();
        }

        @Override
        public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
            super.startElement(uri, localName, qName, attributes);
            // Only Item elements change depth; other elements are skipped, so depth counts Items
            // alone.
            if (TextUtils.equals(qName, "Item")) {
                ++curDepth;
                curDepthNodes[curDepth] = new TreeNode();
                for (String attr : attrs[curDepth]) {
                    // getValue gives null for an absent attribute; it is stored as is and read
                    // back as an empty string.
                    String content = attributes.getValue(attr);
                    curDepthNodes[curDepth].addAttr(attr, content);
                }
            }
        }

        @Override
        public void endElement(String uri, String localName, String qName) throws SAXException {
            super.endElement(uri, localName, qName);
            if (TextUtils.equals(qName, "Item")) {
                if (curDepth >= 0) {
                    TreeNode node = curDepthNodes[curDepth];
                    // Example: for <Item ID="A"><Item ID="B"/></Item>, B closes at depth 1 and is
                    // added to A under B, then A closes at depth 0 and is added to root under A.
                    TreeNode parent = curDepth == 0 ? root : curDepthNodes[curDepth - 1];
                    // Items without an ID all share the empty-string key, so a later one replaces
                    // an earlier sibling.
                    parent.addItem(node.getAttrById(attrs[curDepth][0]), node);
                    curDepthNodes[curDepth] = null;
                    --curDepth;
                }
            }
        }
    }
}
