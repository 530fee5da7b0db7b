package com.talriza.kit.util.datahelp;

import com.talriza.kit.utils.util.MTextUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;

/**
 * @Title: MClass
 * @Package com.talriza.kit.util.datahelp
 * @Description:常用反射方法类
 */
public class MClass {

	/**
	 * 
	 * @Title: superGetMethod
	 * @Description: 获取对象指定属性的值
	 * @param obj
	 * @param property
	 * @return String
	 */
	public static String superGetMethod(Object obj, String property) {
		// Only fields declared on the object's own class are searched, not inherited ones. The
		// result is "" when no field matches. It is also "" after any exception, including a field
		// whose value is null, because toString on null throws and the catch below swallows it.
		Field[] fs;
		String mName;

		try {
			Class cls = obj.getClass();
			fs = cls.getDeclaredFields();
			for (Field f : fs) {
				mName = "" + f.getName();
				if (property.equals(mName)) {
					f.setAccessible(true);
					return f.get(obj).toString();
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return "";
	}

	/**
	 * 
	 * @Title: getKeyAndValue
	 * @Description: 反射获取键值对，通过【;】分割
	 * @param obj
	 * @param propertyArgs
	 * @return HashMap<String,String>
	 */
	public static HashMap<String, String> getKeyAndValue(Object obj, String propertyArgs) {
		HashMap<String, String> map = new HashMap<String, String>();
		if (MTextUtils.notEmpty(propertyArgs)) {
			// split drops trailing empty parts and notEmpty skips inner ones, so "a;;b;" yields
			// only the keys a and b.
			String[] propertys = propertyArgs.split(";");
			if (propertys.length > 0) {
				for (String property : propertys) {
					if(MTextUtils.notEmpty(property)){
						map.put(property, superGetMethod(obj, property));
					}

				}
			}
		}

		return map;
	}

	/**
	 * @Title: superToString
	 * @Description: 循环获取对象属性并返回对象的string
	 */
	public static String superToString(Object obj) {
		Field[] fs;
		String content, mName;
		Class cls = obj.getClass();
		fs = cls.getDeclaredFields();
		String name = cls.getSimpleName();
		content = "[" + name + "]";
		try {
			for (Field f : fs) {
				mName = "" + f.getName();
				f.setAccessible(true);
				// Output looks like "[Name],a:1,b:null"; a null value prints as "null" through
				// string concatenation.
				content += "," + mName + ":" + f.get(obj);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return "" + content;
	}

	/**
	 * @Title: superCopyIn
	 * @Description: 循环将obj1的get属性值通过set方法复制给同类的obj2
	 */
	public static void superCopyIn(Object obj1, Object obj2) {
		String getName;
		if (obj1 == null || obj2 == null) {
			return;
		}
		String name1 = obj1.getClass().getSimpleName();
		String name2 = obj2.getClass().getSimpleName();
		if (name1 == null || name2 == null) {
			return;
		}
		// Classes are matched by simple name only.
		if (!name1.equals(name2)) {
			System.out.println("Object must be same class!");
			return;
		}
		try {
			// Only public one-argument methods whose name starts with "set" count. The matching
			// public getter (getX or isX) may be inherited; setters without one are skipped. The
			// first exception stops the loop; values already copied stay on obj2.
			for (Method m : obj1.getClass().getMethods()) {

				String name = m.getName();
				if (name.startsWith("set") && name.length() > 3 && m.getParameterTypes().length == 1) {
					int len = name.length();
					getName = "get" + name.substring(3, len);
					Method m2;
					try {
						m2 = obj1.getClass().getMethod(getName);
					} catch (NoSuchMethodException e1) {
						try {
							m2 = obj1.getClass().getMethod("is" + name.substring(3, len));
						} catch (NoSuchMethodException e2) {
							continue;
						}
					}
					m.invoke(obj2, m2.invoke(obj1));
				}

			}
		} catch (Exception e) {
			System.out.println("coyp hava error");
			e.printStackTrace();
		}
	}

}
