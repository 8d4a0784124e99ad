/*
 * Reflection helpers for spotting blank bean values: check gives a yes or no over get-prefixed
 * methods, while checkFieldValueNull pairs each declared field with its getter through parGetName
 * and checkGetMet and lists the getters that return null or an empty string.
 */
package com.android.nnb.util;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class BeanUtils {
	/**
	 * 获取对象属性是否有空值
	 *
	 * @param object 对象
	 * @return 所有get方法返回值均不为空时返回true
	 */
	public static boolean check(Object object)
			throws InvocationTargetException, IllegalAccessException {
		Class<?> clazz = object.getClass();
		Method[] methods = clazz.getDeclaredMethods();
		for (Method method : methods) {
			String methodName = method.getName();
			// Any declared method whose name starts with get is invoked with no arguments; the
			// first null result, or one whose toString is empty, ends the scan with false.
			if (methodName.startsWith("get")) {
				Object o = method.invoke(object);
				if (o == null || "".equals(o.toString())) {
					return false;
				}
			}
		}
		return true;
	}

	/**
	 * 遍历对象的属性，调用对应的get方法，找出返回值为null或空字符串的get方法
	 *
	 * @param object 待检查对象
	 * @return 以逗号分隔的get方法名
	 */
	public static String checkFieldValueNull(Object object) {
		StringBuffer sb = new StringBuffer();
		sb.append("");
		if (object == null) {
			return sb.toString();
		}
		sb.append("");
		Class clazz = object.getClass();//得到类对象
		Method [] methods = clazz.getDeclaredMethods();
		Field[] fields = clazz.getDeclaredFields();/*得到属性集合*/
		/*遍历属性*/
		for (Field field : fields) {
			try {
				String fieldGetName = parGetName(field.getName());
				// Fields with no matching declared getter are skipped, and any reflection
				// exception also just moves on to the next field.
				if (!checkGetMet(methods, fieldGetName)) {
					continue;
				}
				Method fieldGetMet = clazz.getMethod(fieldGetName);
				Object fieldVal = fieldGetMet.invoke(object);
				if(fieldVal != null){
					if ("".equals(fieldVal)) {
						sb.append(fieldGetMet.getName().toString() + ",");
					}
				}else{
					sb.append(fieldGetMet.getName().toString() + ",");
				}
			} catch (Exception e) {
				continue;
			}
		}
		// The result keeps a trailing comma, e.g. "getName,getAge,"; an empty string means nothing
		// was blank or the object was null.
		return sb.toString();
	}

	//拼接某属性的 get方法
	public static String parGetName(String fieldName) {
		if (null == fieldName || "".equals(fieldName)) {
			return null;
		}
		int startIndex = 0;
		if (fieldName.charAt(0) == '_')
			startIndex = 1;
		// A leading underscore is dropped before the first letter is capitalised, so "_id" gives
		// "getId" and "name" gives "getName".
		return "get" + fieldName.substring(startIndex, startIndex + 1).toUpperCase()
				+ fieldName.substring(startIndex + 1);
	}

	//判断是否存在某属性的 get方法
	public static boolean checkGetMet(Method[] methods,String fieldGetMet){
		for(Method met : methods){
			if(fieldGetMet.equals(met.getName())){
				return true;
			}
		}
		return false;
	}
}
