/*
 * Serializable crop disease request. getSystemRequire builds two built-in rice requests and
 * returns only those whose plant and disease pair is absent from the given list, so each default
 * is offered once. initRequire fills each default with a fresh random GUID, the stored user ID,
 * empty text, type 1 and submited false.
 */
package com.android.nnb.entity;

import com.android.nnb.util.SharedPreUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class Require implements Serializable {

	public String Guid;
	public String UserId;
	public String CreateTime;
	public int Type;
	public String PlantName;
	public String DiseasesName;
	public String VarietyName;
	public double Area;
	public String Description;
	public String Address;
	public boolean submited = true;// 默认是提交过的

    /**
     * Example: if the list holds a rice entry for 穗颈瘟, only the 叶瘟病 default comes back; an empty
     * list returns both. A null list throws in the inner loop, but entries with a null PlantName
     * are fine because equals is called on the default's non-null name.
     */
    public List<Require> getSystemRequire(List<Require> list) {
        List<Require> requireList = new ArrayList<>();
        requireList.add(initRequire("水稻", "穗颈瘟", "龙洋16", 120.00D));
        requireList.add(initRequire("水稻", "叶瘟病", "松粳22", 20.00D));
        List<Require> requires = new ArrayList<>();
        for (Require require : requireList) {
            boolean isOne = false;
            for (Require require1 : list) {
                // Variety and area are ignored, and a match never resets isOne, so one hit is
                // enough to drop the default.
                if (require.PlantName.equals(require1.PlantName)
                        && require.DiseasesName.equals(require1.DiseasesName)
                        ) {
                    //说明存在
                    isOne = true;
                }
            }
            if (!isOne) {
                requires.add(require);
            }
        }
        return requires;
    }

	private Require initRequire(String plantName, String disease, String variety,
			double area) {
		Require require = new Require();
		require.Guid = UUID.randomUUID().toString();
        require.UserId = SharedPreUtil.read("userId");
		require.CreateTime = "";
		require.PlantName = plantName;
		require.DiseasesName = disease;
		require.VarietyName = variety;
		require.Area = area;
		require.Description = "";
		require.Address = "";
		require.Type = 1;
		// Marks defaults as not yet submitted, unlike the field default of true.
		require.submited = false;
		return require;
	}

}
