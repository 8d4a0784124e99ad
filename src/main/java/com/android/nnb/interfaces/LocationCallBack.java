/*
 * Callback that receives each new android.location.Location the caller reports.
 */
package com.android.nnb.interfaces;

import android.location.Location;

public interface LocationCallBack {

    void locationChange(Location location);
}
