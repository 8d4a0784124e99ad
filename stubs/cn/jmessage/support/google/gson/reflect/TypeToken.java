// Stand-in for cn.jmessage.support.google.gson.reflect.TypeToken (the Gson copy bundled in the JMessage SDK, not
// served): hands on to com.google.gson.reflect.TypeToken (Gson 2.8.9), so
// new TypeToken<HashMap<String, Object>>() {}.getType() gives the type for Gson.fromJson.
package cn.jmessage.support.google.gson.reflect;

public class TypeToken<T> extends com.google.gson.reflect.TypeToken<T> {

    protected TypeToken() {
        super();
    }
}
