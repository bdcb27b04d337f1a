package com.wellebex.obmbase.photo.entity;

import java.util.UUID;

public class LocalImage {

    public static final String backupDir = "backup";
    private String path;
    private long size;
    private long mediaId;
    /**
     * Set by TablePhotoLoader.load and copied by TablePhotoLoadTask, which divides by them, so
     * they must be positive before a grid load.
     */
    private int displayW;
    private int displayH;
    private int errResId;

    private String uuidText;
    private boolean accessible = true;//是否可访问
    private int selectIndex = 0;//是否已选择，以及选择序号，0-未选择，非0-已选择

    public boolean isSelect() {
        // Any value of 0 or below counts as unselected; positive values are the number shown on
        // the grid badge.
        return selectIndex > 0;
    }

    public int getSelectIndex() {
        return selectIndex;
    }

    public void setSelectIndex(int selectIndex) {
        this.selectIndex = selectIndex;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public long getMediaId() {
        return mediaId;
    }

    public void setMediaId(long mediaId) {
        this.mediaId = mediaId;
    }

    public int getDisplayW() {
        return displayW;
    }

    public void setDisplayW(int displayW) {
        this.displayW = displayW;
    }

    public int getDisplayH() {
        return displayH;
    }

    public void setDisplayH(int displayH) {
        this.displayH = displayH;
    }

    public int getErrResId() {
        return errResId;
    }

    public void setErrResId(int errResId) {
        this.errResId = errResId;
    }

    public String getUuid() {
        if (uuidText == null) {
            // Builds a name-based UUID from "path_size" and drops the dashes, leaving 32 hex
            // characters. Equal path and size give an equal key. Because the result is stored,
            // changing the path or size after the first call does not change the key.
            String[] uuidArray = UUID.nameUUIDFromBytes((path + "_" + size).getBytes()).toString().split("-");
            StringBuilder uuidBuilder = new StringBuilder();
            for (int i = 0; i < uuidArray.length; i++) {
                uuidBuilder.append(uuidArray[i]);
            }
            uuidText = uuidBuilder.toString();
        }
        return uuidText;
    }

    /**
     * Returns the raw field, which stays null until getUuid or setUuidText has run.
     */
    public String getUuidText() {
        return uuidText;
    }

    public void setUuidText(String uuidText) {
        this.uuidText = uuidText;
    }

    public boolean isAccessible() {
        return accessible;
    }

    public void setAccessible(boolean accessible) {
        this.accessible = accessible;
    }
}
