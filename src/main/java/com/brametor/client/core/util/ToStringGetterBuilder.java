package com.brametor.client.core.util;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * This utility take an object and build the toString method by calling all its getters.
 */
public class ToStringGetterBuilder {

  /**
   * Types printed by their own toString instead of being walked as beans. Date and String are
   * included for that reason.
   */
  private static final Set<Class<?>> WRAPPER_TYPES = getWrapperTypes();

  private static boolean isWrapperType(Class<?> clazz)
  {
      return WRAPPER_TYPES.contains(clazz);
  }

  private static Set<Class<?>> getWrapperTypes()
  {
      Set<Class<?>> ret = new HashSet<Class<?>>();
      ret.add(Boolean.class);
      ret.add(Character.class);
      ret.add(Byte.class);
      ret.add(Short.class);
      ret.add(Integer.class);
      ret.add(Long.class);
      ret.add(Float.class);
      ret.add(Double.class);
      ret.add(Void.class);
      ret.add(Date.class);
      ret.add(String.class);
      return ret;
  }

  /**
   * These are protobuf-generated accessors that describe the message rather than its fields, and
   * they are left out of the output.
   */
  private static List<String> protobufGeneratedMethods = Arrays.asList("getDescriptor","getDefaultInstanceForType",
          "getDefaultInstance","getUnknownFields", "getParserForType","getSerializedSize","isInitialized",null);

  public static String reflectionToString(Object obj) {
    if (obj == null) {
      return null;
    }
    Class<?> clazz = obj.getClass();
    // short circuit the default string for other types...
    boolean simpleValue = clazz.isPrimitive() || isWrapperType(clazz) || clazz.isEnum();
    if (simpleValue)
      return obj.toString();

    // Otherwise treat it as a POJO and list the values of its getters.
    StringBuilder sb = new StringBuilder();

    sb.append(obj.getClass().getSimpleName() + "[");

    try {
      // Only methods declared on this class are listed, not inherited getters. The JVM returns
      // them in no set order, so field order in the output can vary.
      Method[] methods = clazz.getDeclaredMethods();
      boolean firstPass = true;
      for (Method method : methods) {
        // Matching is by name prefix only. A matching method that takes arguments fails on invoke
        // and prints ERROR.
        if ((method.getName().startsWith("get") || method.getName().startsWith("is") || method.getName().startsWith("has"))
            && !isProtobufInternalMethod(method)) {
          Class<?> retClazz = method.getReturnType();         
          if (!firstPass)
            sb.append(", ");
          sb.append(method.getName() + "=");

          // Collections are expanded element by element, and each element is rendered recursively.
          // A null collection prints as null.
          if (Collection.class.isAssignableFrom(retClazz))
          {
              Collection<?> c;
              try 
              {
                  c = (Collection<?>)method.invoke(obj);
                  if (c != null)
                  {
                      sb.append("{");
                      Iterator<?> iter = c.iterator();
                      boolean firstElement = true;
                      
                      while (iter.hasNext()) 
                      {
                          Object element = iter.next();
                          if (!firstElement)
                              sb.append(", ");

                          sb.append(reflectionToString(element));
                          firstElement = false;
                      }
                      sb.append("}");
                  }
                  else
                  {
                      sb.append(c);
                  }
              } 
              catch (Exception e1) 
              {
                  // A failing getter prints ERROR so the other getters are still listed.
                  sb.append("ERROR");
              }
          }
          else
          {
              try
              {
                  Object subObj = method.invoke(obj);
                  sb.append(reflectionToString(subObj));
              }
              catch (Exception e)
              {
                  sb.append("ERROR");
              }
          }

          firstPass = false;
        }
      }
      // On SecurityException the text is returned without the closing bracket.
      sb.append("]");
    } catch (SecurityException e) {
      e.printStackTrace();
    }

    return sb.toString();
  }

  private static boolean isProtobufInternalMethod(Method method) {
      // Protobuf generates a ByteString twin with a Bytes suffix for each string field. The type
      // is matched by name, so protobuf is not needed on the class path.
      return protobufGeneratedMethods.contains(method.getName()) || (method.getName().endsWith("Bytes") && method.getReturnType().getName().equals("com.google.protobuf.ByteString"));

  }

}
