/*
 * Serializable set of fertilizer amounts: base compound fertilizer and its N, P and K parts, the
 * values Z_N, Z_P and Z_K, plus base and top-dressing fields for Jiaxing.
 */
package com.android.nnb.entity;

import java.io.Serializable;

public class FertillizationEntity implements Serializable {

    /**
     * All fields start null and hold text, so parse them before any arithmetic.
     */
    public String Base_FuHunFei;
	public String FuHunFei_N;
    public String FuHunFei_P;
    public String FuHunFei_K;
    public String Z_N;
    public String Z_P;
    public String Z_K;

    // 嘉兴字段

    // 基肥
    public String Base_FuHunFei_LvHuaJiaLiuSuanJia;
    public String Base_FuHunFei_ZhongGaiPuGai;
    public String Base_LvHuaJiaLiuSuanJia;
    public String Base_ZhongGaiPuGai;
    public String Base_NiaoSuTanAn;
    public String Base_LinErAn;

    // 追肥
    public String Zhui_NieFeiNiaoSu;
    public String Zhui_ShuiFeiNiaoSu;
    public String Zhui_MiaoFeiNiaoSu;
}
