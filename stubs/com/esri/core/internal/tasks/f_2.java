/*
 * Stand-in for ArcGIS Runtime for Android 10.x (com.esri.core.internal.tasks.f_2), which is not
 * served: the base of task parameters, which turn themselves into request parameters.
 */
package com.esri.core.internal.tasks;

import java.io.Serializable;
import java.util.Map;

public abstract class f_2 implements Serializable {

    public abstract Map<String, String> generateRequestParams() throws Exception;

    public abstract boolean validate();
}
