/*
 * Keeps the chart's line-shape types in two preference lists, shown and hidden, each stored as a
 * comma-separated string of type ids. On first construction, when the stored version is 0, the
 * constructor seeds both lists from PbLineType's default and other id arrays. It then writes
 * newVersion so that the seeding does not run again. The getters turn a stored string back into
 * entities through createLineShape. The save methods turn a list into a string through
 * listToString.
 */
package com.galrero.pbmobile.customui.render.line;

import android.text.TextUtils;

import com.galrero.commutils.fileutils.PbPreferenceEngine;
import com.galrero.pbmobile.customui.render.line.view.PbLineShapeEntity;

import java.util.ArrayList;
import java.util.List;

public class PbLineShapeManger {
    /**
     * Written to the version key after seeding; any non-zero value here makes later constructions
     * skip the seeding.
     */
    private int newVersion = 1;

    public PbLineShapeManger() {

        // 0 is the default returned when the key is absent, so it marks lists that were never
        // seeded.
        int version = PbPreferenceEngine.getInstance().getInt("pref_name_line_shape_setting", "pref_key_line_shape_version", 0);
        if (version == 0) {

            List<PbLineShapeEntity> showLineShapeList = new ArrayList<>();
            int[] defLineShapes = PbLineType.DEF_LINE_SHAPE_IDS;
            for (int shapeId : defLineShapes) {
                showLineShapeList.add(createLineShape(shapeId));
            }
            // Both lists are saved before the version is written, so if the process stops in
            // between, the next construction seeds them again.
            saveShowLineShape(showLineShapeList);

            List<PbLineShapeEntity> HideLineShapeList = new ArrayList<>();
            for (int shapeId : PbLineType.OTHER_LINE_SHAPE_IDS) {
                HideLineShapeList.add(createLineShape(shapeId));
            }
            saveHideLineShape(HideLineShapeList);


            PbPreferenceEngine.getInstance().saveInt("pref_name_line_shape_setting",
                    "pref_key_line_shape_version", newVersion);

        }
    }


    /**
     * A stored "3,5,7" yields three entities in that order; an empty or absent value yields an
     * empty list; a non-numeric element makes Integer.parseInt throw NumberFormatException.
     */
    public List<PbLineShapeEntity> getShowLineShapeList() {

        String showLineShapeType = PbPreferenceEngine.getInstance().getString("pref_name_line_shape_setting", "pref_key_show_line_shape", "");
        List<PbLineShapeEntity> lineShapeList = new ArrayList<>();
        if (!TextUtils.isEmpty(showLineShapeType)) {
            String[] split = showLineShapeType.split(",");
            for (String shapeType : split) {
                lineShapeList.add(createLineShape(Integer.parseInt(shapeType)));
            }
        }
        return lineShapeList;
    }

    public List<PbLineShapeEntity> getHideLineShapeList() {
        String hideLineShapeType = PbPreferenceEngine.getInstance().getString("pref_name_line_shape_setting", "pref_key_hide_line_shape", "");
        List<PbLineShapeEntity> lineShapeList = new ArrayList<>();
        if (!TextUtils.isEmpty(hideLineShapeType)) {
            String[] split = hideLineShapeType.split(",");
            for (String shapeType : split) {
                lineShapeList.add(createLineShape(Integer.parseInt(shapeType)));
            }
        }
        return lineShapeList;
    }


    /**
     * name and resName are looked up in PbLineType's two arrays using the type as the key.
     */
    private PbLineShapeEntity createLineShape(int type) {
        PbLineShapeEntity entity = new PbLineShapeEntity();
        entity.type = type;
        entity.name = PbLineType.chinaNameArray.get(entity.type);
        entity.resName = PbLineType.imageNameArray.get(entity.type);
        return entity;
    }


    public void saveShowLineShape(List<PbLineShapeEntity> pbLineShapeEntities) {
        PbPreferenceEngine.getInstance().saveString("pref_name_line_shape_setting", "pref_key_show_line_shape", listToString(pbLineShapeEntities));
    }

    public void saveHideLineShape(List<PbLineShapeEntity> pbLineShapeEntities) {
        PbPreferenceEngine.getInstance().saveString("pref_name_line_shape_setting", "pref_key_hide_line_shape", listToString(pbLineShapeEntities));
    }

    /**
     * A null or empty list returns null, and types of 0 or below are skipped. For example, types
     * 2, 0, 5 give "2,5" once the trailing comma is removed. If every type is skipped, the result
     * is "".
     */
    private String listToString(List<PbLineShapeEntity> pbLineShapeEntities) {
        if (pbLineShapeEntities == null) {
            return null;
        }
        if (pbLineShapeEntities.isEmpty()) {
            return null;
        }
        StringBuilder shapeTypesBuilder = new StringBuilder();

        for (int i = 0; i < pbLineShapeEntities.size(); i++) {
            int shapeType = pbLineShapeEntities.get(i).type;
            if (shapeType > 0) {
                shapeTypesBuilder.append(shapeType);
                shapeTypesBuilder.append(",");
            }
        }

        if (shapeTypesBuilder.length() > 0) {
            shapeTypesBuilder.deleteCharAt(shapeTypesBuilder.length() - 1);
        }
        return shapeTypesBuilder.toString();
    }


}
