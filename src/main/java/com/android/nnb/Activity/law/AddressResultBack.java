/*
 * Receives an address result and writes it into the AddTabViewUtil row at addressIndex, using
 * LocationHelper.Address instead when the result text is empty and that address is set.
 */
package com.android.nnb.Activity.law;

import com.android.nnb.interfaces.ResultBack;
import com.android.nnb.util.LocationHelper;

class AddressResultBack implements ResultBack {
    final AddTabViewUtil owner;

    AddressResultBack(AddTabViewUtil addTabViewUtil) {
        owner = addTabViewUtil;
    }

    @Override
    public void onResultBack(Object data) {
        String addr = data.toString();
        if (data.toString().equals("") && LocationHelper.Address != null) {
            addr = LocationHelper.Address;
        }
        owner.viewList.get(owner.addressIndex).editText.setText(addr);
    }
}
