package com.android.nnb.Activity.law.entity;

import java.io.Serializable;

/**
 * A plant-quarantine inspection record (Gson; passed as the extra "lawEntity"). statue 1 marks a
 * record that already exists on the server.
 */
public class LawEntity implements Serializable {

    public String guid;
    public String checkProjectName;
    public String createUser;
    public int statue;
    /**
     * The two picked officers. Each id goes with the name and telphone of the same number.
     */
    public String userId1;
    public String userId2;
    public String name1;
    public String telphone1;
    public String name2;
    public String telphone2;
    public String checkProjectDetail;
    public String findProblem;
    public String disposeOpinion;
    public String otherOpinion;
    public String signPicAddressOne;
    public String signPicAddressTwo;
    public String signPicAddressThree;
    public String checkTime;
    public String companyName;
}
