/*
 * Builds a fixed list of three certification types, each with a name and four short selling
 * points.
 */
package com.android.nnb.bean;

import com.android.nnb.entity.CertEntity;

import java.util.ArrayList;
import java.util.List;

public class Certification {
    public List<CertEntity> mListCerrt = new ArrayList<>();

    /**
     * Adds to the field and returns that same list, so each call appends three more entries.
     * Calling it twice gives six entries, with every type appearing twice.
     */
    public List<CertEntity> getmListCerrt() {

        CertEntity cert1 = new CertEntity();
        cert1.Name = "社会服务站认证";
        cert1.Test1 = "权威认证买家信赖";
        cert1.Test2 = "尊贵身份招揽";
        cert1.Test3 = "打造品牌吸引流量";
        cert1.Test4 = "渠道资源优先";

        CertEntity cert2 = new CertEntity();
        cert2.Name = "农资店认证";
        cert2.Test1 = "权威认证公正可靠";
        cert2.Test2 = "专属标识辨识";
        cert2.Test3 = "经营诚信买家认可";
        cert2.Test4 = "增加传播扩宽";

        CertEntity cert3 = new CertEntity();
        cert3.Name = "专家认证";
        cert3.Test1 = "获得专属认证标志";
        cert3.Test2 = "权威认证个人";
        cert3.Test3 = "提高知名度";
        cert3.Test4 = "尊贵身份招揽";


        mListCerrt.add(cert1);
        mListCerrt.add(cert2);
        mListCerrt.add(cert3);
        return mListCerrt;
    }
}
