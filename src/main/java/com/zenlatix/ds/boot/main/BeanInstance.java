package com.zenlatix.ds.boot.main;

import java.beans.BeanInfo;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.beans.PropertyEditor;
import java.beans.PropertyEditorManager;
import java.io.PrintStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.Properties;

/**
 * Utility class which connects class of bean and instance.
 */
public class BeanInstance{
  /**
   * Used to convert text to a property value when no PropertyEditor exists for the property type.
   */
  private static final Class[] DEFAULT_CONSTRUCTOR_PARAM_TYPES = 
    new Class[]{String.class};
    
  private final Object beanInstance;
  private final Class beanClass;
  private final BeanInfo beanInfo;
  
  /**
   * Constructs a new instance of BeanInstance.
   * 
   * @param cls Class of the bean.
   * @throws Exception if it fails.
   */
  public BeanInstance(String cls) throws Exception{
    this(Class.forName(cls));
  }

  /**
   * Constructs a new instance of BeanInstance.
   * 
   * @param cls Class of the bean.
   * @throws Exception if it fails.
   */
  public BeanInstance(Class cls) throws Exception{
    // Needs an accessible no-argument constructor.
    this.beanInstance = cls.newInstance();
    this.beanClass = cls;
    this.beanInfo = Introspector.getBeanInfo(beanClass);
  }

  /**
   * Constructs a new instance of BeanInstance.
   * 
   * @param bean the bean instance.
   * @throws Exception if it fails.
   */
  public BeanInstance(Object bean) throws Exception{
    this.beanInstance = bean;
    this.beanClass = bean.getClass();
    this.beanInfo = Introspector.getBeanInfo(beanClass);
  }
  
  /**
   * Returns the instance itself.
   * 
   * @return the instance itself.
   */
  public Object getInstance(){
    return beanInstance;
  }

  /**
   * Sets the property values specified by key and value pairs from the given 
   * Properties object.
   * 
   * @param props the Properties object.
   * @throws IllegalAccessException if it fails to invoke some method
   * @throws IllegalArgumentException if it fails to invoke some method
   * @throws InvocationTargetException if it fails to invoke some method
   * @throws Exception if it fails.
   */
  public void setProperties(Properties props) throws Exception{
    // Only keys stored directly are applied, not those in a defaults chain, and order is
    // unspecified. The first failing key stops the loop, so keys already applied stay set.
    Iterator i = props.keySet().iterator();
    while(i.hasNext()){
      String key = (String)i.next();
      setAsText(key, props.getProperty(key));
    }
  }
  
  /**
   * prints properties of the bean.
   * 
   * @param out the PrintStream to print out.
   * @throws Exception if it fails.
   */
  public void printProperties(PrintStream out) throws Exception{
    PropertyDescriptor[] properties = beanInfo.getPropertyDescriptors();
    if(properties != null){
      for(int i=0; i<properties.length; i++){
        if(properties[i] == null)
          continue;
        
        // Write-only properties throw IllegalAccessException and are skipped. Any other failure
        // ends printing.
        try{
          String key = properties[i].getName();
          String value = getAsText(properties[i]);
          out.println("[" + key + "=" + value + "]");
        } catch(IllegalAccessException ignore){
        }
      }
    }
  }
  
  /**
   * Exact, case-sensitive match on the property name. An unknown key throws NoSuchFieldException.
   */
  private PropertyDescriptor getProperty(final String key) 
      throws NoSuchFieldException{
    PropertyDescriptor[] properties = beanInfo.getPropertyDescriptors();
    if(properties != null){
      for(int i=0; i<properties.length; i++){
        if(properties[i] == null)
          continue;
        
        if(properties[i].getName().equals(key)){
          return properties[i];
        }
      }
    }
    throw new NoSuchFieldException(beanClass.getName() + "#" + key);
  }
   
  /**
   * Sets the property specified by the given key using the text value.
   * 
   * @param key key of the property.
   * @param value text value of the property.
   * @throws Exception if it fails.
   */
  public void setAsText(final String key, final String value) 
      throws Exception {
    PropertyDescriptor property = getProperty(key);
    final Method write = property.getWriteMethod();
    if(write == null){
      throw new IllegalAccessException(beanClass.getName() + "#" + key + 
          " is read only");
    }
    // The text is converted with the type's editor if one exists, otherwise with a constructor
    // taking one String.
    Object param = newInstance(property.getPropertyType(), value);
    invoke(write, new Object[]{param});
  }
  
  /**
   * Returns the text value of the property specified by the key.
   * 
   * @param key key of the property whose text value is returned.
   * @return the text value of the property specified by the key.
   * @throws IllegalAccessException if it fails to invoke the method.
   * @throws IllegalArgumentException if it fails to invoke the method.
   * @throws InvocationTargetException if it fails to invoke the method.
   * @throws RuntimeException if it fails to invoke the method.
   * @throws NoSuchFieldException if the field is not found.
   */
  public String getAsText(final String key) throws Exception{
    PropertyDescriptor property = getProperty(key);
    return getAsText(property);
  }
  
  private String getAsText(PropertyDescriptor property) throws Exception{
    final Method read = property.getReadMethod();
    if(read == null){
      throw new IllegalAccessException(beanClass.getName() + "#" + 
          property.getName() + " is write only");
    }
    
    Object value = invoke(read, new Object[]{});
    
    // A null value is returned without consulting an editor.
    if(value == null)
      return null;
    
    Class type = property.getPropertyType();
    // Without an editor, the text is value.toString().
    PropertyEditor editor = PropertyEditorManager.findEditor(type);
    if(editor == null){
      return value.toString();
    }
    
    editor.setValue(value);
    return editor.getAsText();
  }
  
  /**
   * Invokes the method of this Bean.
   * 
   * @param method method name to invoke.
   * @return the return value
   * @throws Exception if it fails.
   */
  public Object invoke(String method) throws Exception{
    return invoke(method, new Class[0], new Object[0]);
  }

  /**
   * Invokes the method of this Bean with the parameter values.
   * 
   * @param method method name to invoke.
   * @param paramTypes parameter class types.
   * @param paramValues parameter values
   * @return the return value
   * @throws Exception if it fails.
   */
  public Object invoke(String method, Class[] paramTypes, 
      Object[] paramValues) throws Exception{
    // Only public methods are found, including inherited ones, and parameter types must match
    // exactly.
    final Method m = beanClass.getMethod(method, paramTypes);
    return invoke(m, paramValues);
  }
  
  private Object newInstance(Class type, String value) throws Exception{
    PropertyEditor editor = PropertyEditorManager.findEditor(type);
    Object param = null;
    if(editor != null){
      // The editor may throw IllegalArgumentException for text it cannot parse.
      editor.setAsText(value);
      return editor.getValue();
    }
    
    try{
      // Without an editor, the property type must have a constructor with
      // a single String argument.
      final Constructor constructor = 
        type.getConstructor(DEFAULT_CONSTRUCTOR_PARAM_TYPES);
        // An exception thrown by the constructor arrives wrapped in InvocationTargetException.
        return constructor.newInstance(new String[]{value});
    } catch(NoSuchMethodException e){
      throw new IllegalArgumentException("PropertyType [" + type.getName() + 
          "] was expected to have the Editor or the Constructor with one " + 
          "String parameter, but was not.");
    }
  }
  
  /**
   * Unwraps InvocationTargetException so callers see the bean's own exception or error. A target
   * that is neither is rethrown still wrapped.
   */
  private Object invoke(final Method method, final Object[] params) 
      throws Exception{
    try{
      return method.invoke(beanInstance, params);
    } catch(InvocationTargetException e){
      final Throwable t = e.getTargetException();
      if(t instanceof Exception)
        throw (Exception)t;
      if(t instanceof Error)
        throw (Error)t;
      throw e;
    }
  }
}
