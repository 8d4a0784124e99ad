/*
 * Pairs a title with nested lists of MapEntity rows and a style flag, where type "1" is normal and
 * "2" gray.
 */
package com.android.nnb.Activity.query.entity;

import com.android.nnb.entity.MapEntity;

import java.util.List;

/**
 * Description：多样式实体类
 */

public class MutiEntity {
    public String titleName;
    public List<List<MapEntity>> MutiList;
    public String type="1";//1正常，2灰色

    public MutiEntity( String titleName,String type, List<List<MapEntity>> mutiList) {
        this.titleName = titleName;
        this.type=type;
        MutiList = mutiList;
    }

    /**
     * Leaves type at its default "1", so entities built this way use the normal style.
     */
    public MutiEntity( String titleName, List<List<MapEntity>> mutiList) {
        this.titleName = titleName;
        MutiList = mutiList;
    }

}
