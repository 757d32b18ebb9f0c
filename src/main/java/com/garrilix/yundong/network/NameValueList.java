/*
 * Holds request parameters as an ordered list of name/value pairs. The list can be filled from
 * single values, a JSON object or a delimited string, URL-encoded on entry or afterwards, and
 * rendered as a query string, a slash path or a sorted map. Name lookups scan the list and act on
 * the first match, so plain add keeps duplicates while put and setValue replace a value in place.
 */
package com.garrilix.yundong.network;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

public class NameValueList extends ArrayList<NameValue>
{
	private static final long serialVersionUID = -6631846409206270206L;

	//参数值不进行urlencode, 直接传入
	public void add(String name, String value)
	{
		// Appends without checking for an existing name, so repeated names each stay in the list.
		add(new NameValue(name, value));
	}

	public void add(String key, int intValue)
	{
		add(key, String.valueOf(intValue));
	}

	//JSONObject方式传入, 不进行urlencode, 直接传入
	public void addByJson(JSONObject jsonObject)
	{
		// Each key's value is read with getString; a key whose read throws is logged and skipped
		// while the other keys are still added.
		Iterator<String> iterator = jsonObject.keys();
		while (iterator.hasNext())
		{
			String key = iterator.next();
			try {
				add(key, jsonObject.getString(key));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	//JSON字符串传入, 不进行urlencode, 直接传入
	public void addByJsonStr(String jsonObj)
	{
		try {
			// If the text is not a valid JSON object, nothing is added.
			JSONObject jsonObject = new JSONObject(jsonObj);
			addByJson(jsonObject);
		} catch (JSONException e) {
			e.printStackTrace(); //不是合法的JSON对象
		}
	}

	//只添加参数名, 值为 null
	public void addEncrypt(String name, String value) {
		try {
			add(name, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	//参数值进行urlencode后传入
	public void addUrlEncode(String name, String value)
	{
		String temp = null;
		try
		{
			// For example, "a b&c" becomes "a+b%26c". On an encoding exception the pair is not
			// added at all.
			temp = URLEncoder.encode(value, "utf-8");
		}
		catch (UnsupportedEncodingException e)
		{
			e.printStackTrace();
			return;
		}
		add(new NameValue(name, temp));
	}

	//对已存在的参数值进行urlencode
	public void encodeAllValues() {
		try {
			// Encodes values in place, so a second call encodes them again: "a b" becomes "a+b",
			// then "a%2Bb". Pairs with a null name or value are left unchanged.
			for (NameValue nv : this) {
				String value = nv.value;
				if (value != null && nv.name != null)
					nv.value = URLEncoder.encode(value, "utf-8");
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	public String toGetBodyK() {
		if (size() == 0)
			return "";
		StringBuilder buffer = new StringBuilder();
		for (NameValue nv : this)
		{
			// For example, (a,1),(b,2) gives "/a/1/b/2"; a null value is written as the text
			// "null".
			buffer.append("/" + nv.name + "/" + nv.value);
		}

		return buffer.toString();
	}

	public TreeMap<String, String> toMap()
	{
		TreeMap<String, String> treeMap = new TreeMap<String, String>();
		// TreeMap orders keys by name, and a later duplicate name overwrites the earlier value.
		for (NameValue nv : this)
			treeMap.put(nv.name, nv.value);
		return treeMap;
	}

	public void put(String name, String value)
	{
		// Same behavior as setValue: the first pair with this name is updated, otherwise a new
		// pair is appended.
		NameValue nv = findNV(name);
		if (nv == null)
			add(name, value);
		else
			nv.value = value;
	}

	public NameValue findNV(String name)
	{
		for (NameValue nv : this)
		{
			if (nv.name.equals(name))
				return nv;
		}
		return null;
	}

	public void fromStr(String str, String sepStr, String keyValStr)
	{
		// split takes sepStr as a regular expression. For "a=1&b" with "&" and "=", this yields
		// a→"1" and b→null.
		String[] fields = str.split(sepStr);
		for (String field : fields)
		{
			// The value starts one character after the match, so the key/value separator is taken
			// to be a single character.
			int i = field.indexOf(keyValStr);
			if (i < 0)
				add(field, null);
			else
				add(field.substring(0, i), field.substring(i + 1));
		}
	}

	public void remove(String name) {
		super.remove(findNV(name));
	}

	public String getValue(String name) {
		NameValue nv = findNV(name);
		return nv == null ? null : nv.value;
	}

	//设置值
	public void setValue(String name, String value) {
		NameValue nv = findNV(name);
		if (nv == null) {
			add(name, value);
		} else {
			nv.value = value;
		}
	}

	public void setValue(String name, long value) {
		setValue(name, String.valueOf(value));
	}

	public String toUrlGetParams() {
		return toString();
	}

	@Override
	public String toString()
	{
		if (size() == 0)
			return "";
		StringBuilder buffer = new StringBuilder();
		for (NameValue nv : this)
		{
			// Every pair gets a trailing "&", and the last one is trimmed below. For example,
			// (a,1),(b,null) gives "a=1&b=null".
			buffer.append(nv.name + "=" + nv.value + "&");
		}
		buffer.setLength(buffer.length() - 1);
		return buffer.toString();
	}

	public void putRunEvent(String ...runStr)
	{
	}
}
