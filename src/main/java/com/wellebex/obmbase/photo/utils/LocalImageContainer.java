/*
 * Lazily created shared holder for the loaded images and the ordered list of selected images, with
 * a cap on the selection size. selectImage and cancelSelectImage keep each selected image's
 * selectIndex equal to its list position plus one. Both rely on this to find and renumber entries.
 * The getters return the live lists, so any change a caller makes is seen by every other user of
 * the instance.
 */
package com.wellebex.obmbase.photo.utils;

import com.wellebex.obmbase.photo.entity.LocalImage;

import java.util.ArrayList;
import java.util.List;

/**
 * 选中图片列表
 */
public class LocalImageContainer {

    private static LocalImageContainer instance;
    private int maxImgNum;  //选取图片限制数
    private List<LocalImage> localImages = new ArrayList<>();
    private List<LocalImage> selectImages = new ArrayList<>();

    private LocalImageContainer() {

    }


    public static LocalImageContainer getInstance() {
        if (instance == null) {
            instance = new LocalImageContainer();
        }

        return instance;
    }

    public void setMaxImgNum(int maxImgNum) {
        this.maxImgNum = maxImgNum;
    }

    public int getMaxImgNum() {
        return maxImgNum;
    }

    public List<LocalImage> getLocalImages() {
        return localImages;
    }

    public List<LocalImage> getSelectImages() {
        return selectImages;
    }

    public boolean selectImage(LocalImage img) {
        // maxImgNum starts at 0, so every selection is refused until setMaxImgNum is called. With
        // a limit of 3 and 3 already chosen, this returns false and nothing changes.
        if (maxImgNum <= selectImages.size()) {
            return false;
        }
        // Numbering is 1-based: the first selected image gets 1, the second gets 2.
        img.setSelectIndex(selectImages.size() + 1);
        selectImages.add(img);
        return true;
    }

    public void cancelSelectImage(LocalImage img) {
        // img must carry the selectIndex that selectImage gave it. Removing index 2 from three
        // selected images first renumbers list position 2 to index 2, then removes list position
        // 1, leaving indexes 1 and 2.
        for (int i = img.getSelectIndex(); i < selectImages.size(); i++) {
            selectImages.get(i).setSelectIndex(i);
        }
        selectImages.remove(img.getSelectIndex() - 1);
        img.setSelectIndex(0);
    }

    public void clearData() {
        selectImages.clear();
        localImages.clear();
    }

}
