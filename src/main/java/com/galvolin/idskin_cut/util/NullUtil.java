package com.galvolin.idskin_cut.util;

import java.util.Collection;

public class NullUtil {

	/**
	 * 判断数组是否为null或元素个素是否为0
	 * 
	 * @return true 空 fasle 非空
	 */
	public static boolean isEmpty(Object[] array) {

		return array == null || array.length == 0;
	}

	/**
	 * 判断集合是否为null或元素个素是否为0
	 * 
	 * @return true 空 fasle 非空
	 */
	public static boolean isEmpty(Collection<?> list) {

		return list == null || list.size() <= 0;
	}

	/**
	 * 判断字节是否为null或元素个素是否为0
	 * 
	 * @return true 空 fasle 非空
	 */
	public static boolean isEmpty(byte[] data) {

		return data == null || data.length == 0;
	}

	/**
	 * String相关判断 判断String 字符串是否为null 或者""
	 */
	public static boolean isEmpty(String s) {

		// Whitespace-only strings count as empty, so "   " returns true.
		return s == null || (  s.trim().length() == 0);
	}

	/**
	 * Long相关判断 判断Long 是否为null 或者0
	 */
	public static boolean isEmpty(Long l) {

		// The null check must come first, because the comparison unboxes l and would throw on
		// null.
		return l == null || l == 0l;
	}
	/**
	 * String相关判断 判断String 字符串是否为null 或者"" 包括 "null"
	 */
	public static boolean isEmptys(String s) {

		boolean empty = false;
		try {
			// The literal text "null" also counts as empty.
			empty = s == null || s.trim().length() == 0 || s.equals("null");
		} catch (Exception e) {

			return false;
		}
		return empty;
	}
	/**
	 * 判断对象是否为空
	 *
	 * @return true 空 fasle 非空
	 */
	public static boolean isEmpty(Object object) {
		// Only null counts as empty here; arrays or collections passed as a plain Object are not
		// checked by length.
		return object == null;
	}
}
