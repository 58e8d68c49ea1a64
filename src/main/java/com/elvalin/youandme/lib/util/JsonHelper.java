/*
 * Converts between org.json objects and bean classes by reflection, pairing each declared field
 * with a public getter and setter named get or set plus the field name with its first letter
 * capitalized. The fill methods build a fresh instance and set only fields whose key is present
 * and not JSON null, converting numbers, strings, dates and string lists; jsonToBeanWithPackage
 * also builds nested BaseInfo beans, finding their class by name. The toJson methods read each
 * getter, skip null values and format dates through DateUtil, and toJsonRecursive turns list
 * fields into JSON arrays. Each reflective conversion catches any exception, prints its stack
 * trace and returns null, so one unmatched field fails the whole object.
 */
package com.elvalin.youandme.lib.util;

import com.elvalin.youandme.first.base.entity.out.BaseInfo;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsonHelper {
	/**
	 * Null gives 0; an Integer is widened and a Long passes through; a String is parsed, so "42"
	 * gives 42 while a non-numeric string throws NumberFormatException; any other type, such as
	 * Double, also gives 0.
	 */
	public static Long toLong(Object value){
		Long il = Long.valueOf(0);
		if(value == null){
			return il;
		}
		if(Integer.class.isInstance(value)){
			il = Long.parseLong(""+(Integer)value);
		}else if(Long.class.isInstance(value)){
			il = (Long)value;
		}else if(String.class.isInstance(value)){
			il = Long.valueOf((String)value);
		}
		return il;
	}
	/**
	 * True only for a non-null object holding the key with a value other than JSON null; a missing
	 * key and an explicit null both give false.
	 */
	public static boolean hasValue(JSONObject jsonObj, String parameterName){
		boolean hasValue = false;
		if(jsonObj == null){
			return hasValue;
		}
		if(jsonObj.has(parameterName) && !jsonObj.isNull(parameterName)){
			hasValue = true; 
		}
		return hasValue;
	}
	
	public static Object fillFromJson(Class clazz, JSONObject jsonObj){
		try{
			// Needs a public no-argument constructor: this first instance only supplies the class,
			// and the bean returned is a second one built through getConstructor. Only fields
			// declared by clazz itself are visited, not inherited ones.
			Object emptyObj = clazz.newInstance();
			Class classObj = emptyObj.getClass(); // introspection
			Object result = classObj.getConstructor().newInstance();
			Field[] fields = classObj.getDeclaredFields();
			
			for(int i=0; i<fields.length; i++){
				Field field = fields[i];
				String fieldName = field.getName();
				// Parcelable and serialization constants, and synthetic fields, have no accessors,
				// so they are skipped before the lookup.
				if(fieldName.equals("CREATOR") || fieldName.equals("serialVersionUID") || field.isSynthetic())
					continue;
				String s = fieldName.substring(0, 1).toUpperCase();
				String getterMethodName = "get" + s + fieldName.substring(1);
				String setterMethodName = "set" + s + fieldName.substring(1);
				// Looked up before the key test, so every visited field needs a public getter and
				// a setter taking the field's exact type even when the JSON lacks the key;
				// otherwise NoSuchMethodException makes the whole call return null. For field
				// "userName" the names are getUserName and setUserName.
				Method getterMethod = classObj.getMethod(getterMethodName);
				Method setterMethod = classObj.getMethod(setterMethodName, field.getType());
			
				if(!jsonObj.has(fieldName))
					continue;
				Object cvalue = jsonObj.get(fieldName);
				// The key holds JSON null, so the bean keeps its default value.
				if(jsonObj.isNull(fieldName))
					continue;
				boolean isJavaInt = false, isJavaLong = false, isJavaDouble = false, isJavaFloat = false;
				// Primitive return types are recognized by name, because isInstance on a primitive
				// class never matches a boxed value; an int getter sets isJavaInt.
				if(getterMethod.getReturnType().getName() != null &&
						getterMethod.getReturnType().getName().toLowerCase().equals("int") ){
					isJavaInt = true;
				}else if(getterMethod.getReturnType().getName() != null &&
						getterMethod.getReturnType().getName().toLowerCase().equals("double") ){
					isJavaDouble = true;
				}else if(getterMethod.getReturnType().getName() != null &&
						getterMethod.getReturnType().getName().toLowerCase().equals("float") ){
					isJavaFloat = true;
				}else if(getterMethod.getReturnType().getName() != null &&
						getterMethod.getReturnType().getName().toLowerCase().equals("long") ){
					isJavaLong = true;
				}
				// Branches are tried in order and the first match wins; isInstance also matches
				// supertypes, so a getter declared as Number or Object takes this Integer branch.
				// An int field accepts an Integer or a numeric string such as "7"; a JSON Long or
				// Double fails the String cast and the method returns null.
				if(getterMethod.getReturnType().isInstance(Integer.valueOf(0)) || isJavaInt){
					if(Integer.class.isInstance(cvalue)){
						setterMethod.invoke(result, cvalue);
					}else{
						setterMethod.invoke(result, Integer.valueOf((String)cvalue));
					}
				}else if(getterMethod.getReturnType().isInstance(Long.valueOf(0)) || isJavaLong){
					if(Long.class.isInstance(cvalue)){
						setterMethod.invoke(result, cvalue);
					}else{
						// Integers and numeric strings go through toLong, so 5 becomes 5L.
						setterMethod.invoke(result, toLong(cvalue));
					}
				}else if(getterMethod.getReturnType().isInstance(Double.valueOf(0)) || isJavaDouble){
					if(Double.class.isInstance(cvalue)){
						setterMethod.invoke(result, cvalue);
					}else if(String.class.isInstance(cvalue)){
						setterMethod.invoke(result, Double.valueOf((String)cvalue));
					}else if(Integer.class.isInstance(cvalue)){
						setterMethod.invoke(result, ((Integer)cvalue).doubleValue());
					}else{
						// Any value that is not a Double, String or Integer is cast to Float; a
						// Long fails that cast and aborts the conversion.
						setterMethod.invoke(result, ((Float)cvalue).doubleValue());
					}
				}else if(getterMethod.getReturnType().isInstance(Float.valueOf(0)) || isJavaFloat){
					if(Float.class.isInstance(cvalue)){
						setterMethod.invoke(result, cvalue);
					}else if(String.class.isInstance(cvalue)){
						setterMethod.invoke(result, Float.valueOf((String)cvalue));
					}else if(Integer.class.isInstance(cvalue)){
						setterMethod.invoke(result, ((Integer)cvalue).floatValue());
					}else{
						// Likewise any other value is cast to Double here, so a Long aborts the
						// conversion.
						setterMethod.invoke(result, ((Double)cvalue).floatValue());
					}
				}else if(getterMethod.getReturnType().isInstance(String.valueOf(""))){
					if(String.class.isInstance(cvalue)){
						setterMethod.invoke(result, cvalue);
					}else{
						// Non-string values are stored as their text, so the number 12 becomes
						// "12".
						setterMethod.invoke(result, String.valueOf(cvalue));
					}
				}else if(getterMethod.getReturnType().isInstance(new Date())){
					if(Date.class.isInstance(cvalue)){
						setterMethod.invoke(result, cvalue);
					}else{
						// Any non-Date value must be a String, which DateUtil.parseDateTime turns
						// into the Date to set.
						setterMethod.invoke(result, DateUtil.parseDateTime((String)cvalue));
					}
				}else if(getterMethod.getReturnType().isInstance(new ArrayList<String>())){
					if(ArrayList.class.isInstance(cvalue)){
						setterMethod.invoke(result, cvalue);
					}else{
						ArrayList<String> list = new ArrayList<String>();
						// org.json returns arrays as JSONArray; each element is stored by
						// toString, so numbers become their text.
						JSONArray jsonArray = (JSONArray)cvalue;
						if(jsonArray != null){
							for(int j=0; j<jsonArray.length(); j++){					
								list.add(jsonArray.get(j).toString());
							}
						}
						setterMethod.invoke(result, list);
					}
				}
				
			}
			
			return result;			
		}catch(Exception ex){
			ex.printStackTrace();
		}
		return null;
	}
	
	
	public static Object jsonToBean(Class clazz, JSONObject jsonObj){
		return jsonToBeanWithPackage(clazz, jsonObj, null);
	}
	/**
	 * Same as fillFromJson, but also builds nested beans. Their class is found by name in
	 * com.elvalin.youandme.first.base.entity.out as prefix plus the capitalized field name. For
	 * example, field "items" with prefix "My" resolves to ...out.MyItems.
	 */
	public static Object jsonToBeanWithPackage(Class clazz, JSONObject jsonObj, String prefix){
		try{
			Object emptyObj = clazz.newInstance();
			Class classObj = emptyObj.getClass(); // introspection
			Object result = classObj.getConstructor().newInstance();
			Field[] fields = classObj.getDeclaredFields();
			
			for(int i=0; i<fields.length; i++){
				Field field = fields[i];
				String fieldName = field.getName();
				if(fieldName.equals("CREATOR") || fieldName.equals("serialVersionUID") || field.isSynthetic())
					continue;
				String s = fieldName.substring(0, 1).toUpperCase();
				String getterMethodName = "get" + s + fieldName.substring(1);
				String setterMethodName = "set" + s + fieldName.substring(1);
				Method getterMethod = classObj.getMethod(getterMethodName);
				Method setterMethod = classObj.getMethod(setterMethodName, field.getType());
			
				if(!jsonObj.has(fieldName))
					continue;
				Object cvalue = jsonObj.get(fieldName);
				getterMethod.getReturnType().getClass().getName();
				if(jsonObj.isNull(fieldName))
					continue;
				
				// Handling up to the list branch is the same as in fillFromJson, including skipped
				// fields, accessor lookup and number conversions.
				boolean isJavaInt = false, isJavaLong = false, isJavaDouble = false, isJavaFloat = false;
				if(getterMethod.getReturnType().getName() != null &&
						getterMethod.getReturnType().getName().toLowerCase().equals("int") ){
					isJavaInt = true;
				}else if(getterMethod.getReturnType().getName() != null &&
						getterMethod.getReturnType().getName().toLowerCase().equals("double") ){
					isJavaDouble = true;
				}else if(getterMethod.getReturnType().getName() != null &&
						getterMethod.getReturnType().getName().toLowerCase().equals("float") ){
					isJavaFloat = true;
				}else if(getterMethod.getReturnType().getName() != null &&
						getterMethod.getReturnType().getName().toLowerCase().equals("long") ){
					isJavaLong = true;
				}
				
				if(getterMethod.getReturnType().isInstance(Integer.valueOf(0)) || isJavaInt){
					if(Integer.class.isInstance(cvalue)){
						setterMethod.invoke(result, cvalue);
					}else{
						setterMethod.invoke(result, Integer.valueOf((String)cvalue));
					}
				}else if(getterMethod.getReturnType().isInstance(Long.valueOf(0)) || isJavaLong){
					if(Long.class.isInstance(cvalue)){
						setterMethod.invoke(result, cvalue);
					}else{
						setterMethod.invoke(result, toLong(cvalue));
					}
				}else if(getterMethod.getReturnType().isInstance(Double.valueOf(0)) || isJavaDouble){
					if(Double.class.isInstance(cvalue)){
						setterMethod.invoke(result, cvalue);
					}else if(String.class.isInstance(cvalue)){
						setterMethod.invoke(result, Double.valueOf((String)cvalue));
					}else if(Integer.class.isInstance(cvalue)){
						setterMethod.invoke(result, ((Integer)cvalue).doubleValue());
					}else{
						setterMethod.invoke(result, ((Float)cvalue).doubleValue());
					}
				}else if(getterMethod.getReturnType().isInstance(Float.valueOf(0)) || isJavaFloat){
					if(Float.class.isInstance(cvalue)){
						setterMethod.invoke(result, cvalue);
					}else if(String.class.isInstance(cvalue)){
						setterMethod.invoke(result, Float.valueOf((String)cvalue));
					}else if(Integer.class.isInstance(cvalue)){
						setterMethod.invoke(result, ((Integer)cvalue).floatValue());
					}else{
						setterMethod.invoke(result, ((Double)cvalue).floatValue());
					}
				}else if(getterMethod.getReturnType().isInstance(String.valueOf(""))){
					if(String.class.isInstance(cvalue)){
						setterMethod.invoke(result, cvalue);
					}else{
						setterMethod.invoke(result, String.valueOf(cvalue));
					}
				}else if(getterMethod.getReturnType().isInstance(new Date())){
					if(Date.class.isInstance(cvalue)){
						setterMethod.invoke(result, cvalue);
					}else{
						setterMethod.invoke(result, DateUtil.parseDateTime((String)cvalue));
					}
				}else if(getterMethod.getReturnType().isInstance(new ArrayList<BaseInfo>())){
					if(ArrayList.class.isInstance(cvalue)){
						setterMethod.invoke(result, cvalue);
					}else if(field.getGenericType() instanceof ParameterizedType
							&& ((ParameterizedType)field.getGenericType()).getActualTypeArguments()[0] == String.class){
						ArrayList<String> list = new ArrayList<String>();
						JSONArray jsonArray = (JSONArray)cvalue;
						for(int j=0; j<jsonArray.length(); j++){
							list.add(jsonArray.get(j).toString());
						}
						setterMethod.invoke(result, list);
					}else{
						// s is already upper case, so toUpperCase changes nothing; with no prefix,
						// field "photos" resolves to the class Photos in that package, and a
						// missing class throws ClassNotFoundException, so the whole call returns
						// null.
						String currentClassName = String.format("com.elvalin.youandme.first.base.entity.out.%s%s", s.toUpperCase(), fieldName.substring(1));
						if(prefix != null){
							currentClassName = String.format("com.elvalin.youandme.first.base.entity.out.%s%s%s", prefix, s.toUpperCase(), fieldName.substring(1));
						}
						
						Class childClass = Class.forName(currentClassName);
						
						ArrayList<BaseInfo> subItems = new ArrayList<BaseInfo>();
						JSONArray jsonArray = (JSONArray)cvalue;
						if(jsonArray != null){
							for(int j=0; j<jsonArray.length(); j++){
								// Each element is re-parsed from its text into a new JSONObject
								// and built by jsonToBean, so the prefix is not carried to deeper
								// levels; a child that fails to convert is added as null.
								JSONObject jsn = new JSONObject(jsonArray.get(j).toString());
								BaseInfo item = (BaseInfo)jsonToBean(childClass, jsn);
								subItems.add(item);
							}
						}
						
						setterMethod.invoke(result, subItems);
					}
				}else if (BaseInfo.class.isAssignableFrom(getterMethod.getReturnType())) {
					String currentClassName = String.format("com.elvalin.youandme.first.base.entity.out.%s%s", s.toUpperCase(), fieldName.substring(1));
					if(prefix != null){
						currentClassName = String.format("com.elvalin.youandme.first.base.entity.out.%s%s%s", prefix, s.toUpperCase(), fieldName.substring(1));
					}
					Class childClass = Class.forName(currentClassName);
					BaseInfo b = (BaseInfo)jsonToBean(childClass, (JSONObject)cvalue);
					setterMethod.invoke(result, b);
				}
			}
			
			return result;			
		}catch(Exception ex){
			ex.printStackTrace();
		}
		return null;
	}
	
	
	/**
	 * Null input gives null. Writes one key per field from the class's own fields and then its
	 * direct superclass's, but no further ancestors; values other than dates are put exactly as
	 * the getter returns them.
	 */
	public static JSONObject toJsonFlat(Object obj){
		if (obj == null) return null;
		try{
			JSONObject result = new JSONObject();
			Class classObj = obj.getClass(); // introspection
			// The new instance is discarded; the call only requires a public no-argument
			// constructor, and without one the method returns null.
			classObj.getConstructor().newInstance();
			
			obj.getClass().getSuperclass().getDeclaredFields();
			
			ArrayList<Field> fieldArray = new ArrayList<Field>();
			Field[] pfields = classObj.getDeclaredFields();
			Field[] fields = new Field[0];
			// isInstance is given the Object class object, which holds only when the direct
			// superclass is Object, so superclass fields are read for any other parent.
			if(!classObj.getSuperclass().isInstance(Object.class)){
				fields = classObj.getSuperclass().getDeclaredFields();
			}
			
			for(Field f : pfields)				fieldArray.add(f);
			for(int i=0, length=fields.length; i<length; i++)	fieldArray.add(fields[i]);
			
			fields = fieldArray.toArray(new Field[] {});
			
			for(int i=0; i<fields.length; i++){
				Field field = fields[i];
				String fieldName = field.getName();
				if(fieldName.equals("CREATOR") || fieldName.equals("serialVersionUID") || field.isSynthetic())
					continue;
				// getMethod also finds public inherited getters, so superclass fields resolve
				// through the object's own class; a field with no public getter makes the whole
				// result null.
				Method getterMethod = classObj.getMethod("get" + fieldName.substring(0, 1).toUpperCase() + fieldName.substring(1));
				
				Object cvalue = getterMethod.invoke(obj);
				
				// Null values are left out, so the key is absent rather than set to JSON null.
				if(cvalue == null)
					continue;
				
				if(getterMethod.getReturnType().isInstance(new Date())){
					if(Date.class.isInstance(cvalue)){
						// Dates become text through DateUtil.formatDateTime so the JSON holds a
						// string.
						cvalue = DateUtil.formatDateTime((Date)cvalue);
					}
				}
				
				result.put(fieldName, cvalue);				
			}
			return result;
		}catch(Exception ex){
			ex.printStackTrace();
		}
		return null;
	}
	/**
	 * Same as toJsonRecursive with no prefix.
	 */
	public static JSONObject toJson(Object obj){
		return toJsonRecursive(obj, null);
	}
	public static JSONObject toJsonRecursive(Object obj, String prefix){
		try{
			JSONObject result = new JSONObject();
			Class classObj = obj.getClass(); // introspection
			// As in toJsonFlat, this only requires a public no-argument constructor; a null obj
			// throws here inside the try and the method returns null.
			classObj.getConstructor().newInstance();
			
			obj.getClass().getSuperclass().getDeclaredFields();
			
			ArrayList<Field> fieldArray = new ArrayList<Field>();
			Field[] pfields = classObj.getDeclaredFields();
			// The direct superclass's fields are always added, with no check for Object as
			// toJsonFlat makes.
			Field[] fields = classObj.getSuperclass().getDeclaredFields();
			
			for(Field f : pfields)				fieldArray.add(f);
			for(Field f : fields)				fieldArray.add(f);
			
			fields = fieldArray.toArray(new Field[] {});
			
			for(int i=0; i<fields.length; i++){
				Field field = fields[i];
				String fieldName = field.getName();
				if(fieldName.equals("CREATOR") || fieldName.equals("serialVersionUID") || field.isSynthetic())
					continue;
				Method getterMethod = classObj.getMethod("get" + fieldName.substring(0, 1).toUpperCase() + fieldName.substring(1));
				
				Object cvalue = getterMethod.invoke(obj);
				
				if(cvalue == null)
					continue;
				
				if(getterMethod.getReturnType().isInstance(new Date())){
					if(Date.class.isInstance(cvalue)){
						cvalue = DateUtil.formatDateTime((Date)cvalue);
					}
				}else if(getterMethod.getReturnType().isInstance(new ArrayList<BaseInfo>())){
					ArrayList<BaseInfo> subItems = (ArrayList<BaseInfo>)cvalue;
					JSONArray jsonArray = new JSONArray();
					if(subItems != null){
						for(int j=0; j<subItems.size(); j++){
							JSONObject jsn = toJson(subItems.get(j));
							jsonArray.put(jsn);
						}
						
						result.put(fieldName, jsonArray);
					}
				}
				
				// List-typed getters were written above, so the raw list is not put again here.
				if(!getterMethod.getReturnType().isInstance(new ArrayList<BaseInfo>())){
					result.put(fieldName, cvalue);
				}
			}
			return result;
		}catch(Exception ex){
			ex.printStackTrace();
		}
		return null;
	}
}
