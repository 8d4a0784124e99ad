/*
 * Bundles what is uploaded for one project score: user, text coordinates, GUID, a declaration
 * list, six basic-data lists of FieldEntity, a ReviewDataEntity and MediaEntity tags.
 */
package com.android.nnb.entity;

import com.android.nnb.photo.MediaEntity;
import com.android.nnb.xml.FieldEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 项目评分素材
 */
public class ReviewUploadEntity {
   public String UserId;
   public String Latitude;
   public String Longitude;
   public String Guid;
   /**
    * Every list starts empty, so callers can add rows without null checks.
    */
   public List<FieldEntity> DeclareData = new ArrayList<FieldEntity>();
   public List<FieldEntity> BasicDtata_One = new ArrayList<FieldEntity>();
   public List<FieldEntity> BasicDtata_Two = new ArrayList<FieldEntity>();
   public List<FieldEntity> BasicDtata_three = new ArrayList<FieldEntity>();
   public List<FieldEntity> BasicDtata_Four = new ArrayList<FieldEntity>();
   public List<FieldEntity> BasicDtata_Five = new ArrayList<FieldEntity>();
   public List<FieldEntity> BasicDtata_Six = new ArrayList<FieldEntity>();

   /**
    * Starts as a fresh ReviewDataEntity whose fields are all empty strings.
    */
   public ReviewDataEntity dataEntity = new ReviewDataEntity();
   public List<MediaEntity> mListTag = new  ArrayList<MediaEntity>();
   
}
