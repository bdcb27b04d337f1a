/*
 * Plain data holder for a titled group of sound entries: a title plus a list of Arr items, each
 * carrying a detail text and two file-name strings. Every string field starts out empty, and
 * getArr hands back the stored list itself, so edits made through it change this object, while
 * setArr replaces the list outright.
 */
package com.galrero.pbmobile.utils;

import java.util.ArrayList;
import java.util.List;

public class PackagePbSound {
    private String title = "";
    private ArrayList<Arr> arr = new ArrayList<Arr>();

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setArr(ArrayList<Arr> arr) {
        this.arr = arr;
    }

    public List<Arr> getArr() {
        return arr;
    }

    public static class Arr {
        private String detail = "";
        private String iphoneFileEName = "";

        public void setDetail(String detail) {
            this.detail = detail;
        }

        public String getDetail() {
            return detail;
        }

        public void setIphoneFileName(String iphoneFileName) {
            this.iphoneFileName=iphoneFileName;
        }

        public String getIphoneFileName(){
            return iphoneFileName;
        }
        private String iphoneFileName = "";

        public void setIphoneFileEName(String iphoneFileEName) {
            this.iphoneFileEName = iphoneFileEName;
        }

        public String getIphoneFileEName() {
            return iphoneFileEName;
        }
    }
}
