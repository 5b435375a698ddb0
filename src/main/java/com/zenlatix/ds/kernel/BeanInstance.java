/*
 * Wraps one bean object and drives it by name through JavaBeans introspection. Construction
 * creates or takes the bean, then indexes its property descriptors by name and its method
 * descriptors by method name, grouping overloads. Property reads and writes go through those
 * descriptors. Text is converted to and from values with a registered PropertyEditor or, for
 * writes, a one-String constructor of the property type. Methods are chosen by name plus an array
 * of parameter type names and run through invoke, which unwraps reflection errors so callers see
 * the bean's own exception.
 */
package com.zenlatix.ds.kernel;

import com.zenlatix.ds.common.fw.Assert;

import java.beans.BeanInfo;
import java.beans.Introspector;
import java.beans.MethodDescriptor;
import java.beans.PropertyDescriptor;
import java.beans.PropertyEditor;
import java.beans.PropertyEditorManager;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The proxy class for a real bean class. This class provides real bean instantiation and 
 * provides the following services using bean-introspection.
 * <ul>
 * <li>get/set property values</li>
 * <li>get/set property values as text using editors</li>
 * <li>run method of the bean instance</li>
 * </ul>
 * 
 *
 */
class BeanInstance {
    /**
     * Creates the bean with its public no-argument constructor; with a null loader the class is
     * resolved by Class.forName from this class's loader, otherwise by the given loader.
     */
    private static Object instantiate(ClassLoader classLoader, String beanName) throws Exception {
        
        Assert.notNullNorBlank(beanName, "BeanName");
        if (classLoader == null) {
            return Class.forName(beanName).newInstance();
        } else {
            return classLoader.loadClass(beanName).newInstance();
        }
    }
    
    private static final Object[] EMPTY_PARAMS = new Object[0];
    private static final String[] EMPTY_SIGNATURE = new String[0];
    /**
     * Parameter types of the one-String constructor that setAsText falls back to when the property
     * type has no editor.
     */
    private static final Class[] DEFAULT_CONSTRUCTOR_PARAM_TYPES = new Class[]{String.class};
    private final Object bean;
    private final Class beanClass;
    private final ClassLoader beanClassLoader;
    /**
     * Property name to PropertyDescriptor, filled once at construction.
     */
    private final Map propertyMap = new HashMap();
    /**
     * Method name to an array of every MethodDescriptor with that name, so overloads share one
     * entry.
     */
    private final Map methodMap = new HashMap();

    BeanInstance(ClassLoader classLoader, String beanName) throws Exception {
        // The loader that created the bean is also the one stored; a null loader becomes the
        // system class loader in the next constructor.
        this(classLoader, instantiate(classLoader, beanName));
    }
    
    BeanInstance(ClassLoader classLoader, Object bean) throws Exception {
        Assert.notNull(bean, "bean");
        this.bean = bean;
        this.beanClass = bean.getClass();
        
        // A null loader is replaced so getBeanClassLoader never returns null.
        if (classLoader == null) { 
            classLoader = ClassLoader.getSystemClassLoader();
        }
        this.beanClassLoader = classLoader;
        
        BeanInfo beanInfo = Introspector.getBeanInfo(this.beanClass);
        initPropertyMap(beanInfo);
        initMethodMap(beanInfo);
    }
    
    BeanInstance(Object bean) throws Exception {
        Assert.notNull(bean, "bean");
        this.bean = bean;
        this.beanClass = bean.getClass();
        
        // Uses the bean's own defining loader; classes from the bootstrap loader report null,
        // which is replaced by the system loader.
        ClassLoader cl = this.beanClass.getClassLoader();
        if (cl == null) cl = ClassLoader.getSystemClassLoader();
        this.beanClassLoader = cl;
        
        BeanInfo beanInfo = Introspector.getBeanInfo(this.beanClass);
        initPropertyMap(beanInfo);
        initMethodMap(beanInfo);
    }
    
    private void initPropertyMap(BeanInfo beanInfo) {
        PropertyDescriptor[] properties = beanInfo.getPropertyDescriptors();
        if (properties != null) {
            for (int i = 0; i < properties.length; i++) {
                // Null descriptors are skipped; a later descriptor with the same name replaces an
                // earlier one.
                if (properties[i] != null)
                    this.propertyMap.put(properties[i].getName(), properties[i]);
            }
        }
    }
    
    private void initMethodMap(BeanInfo beanInfo) {
        MethodDescriptor[] methods = beanInfo.getMethodDescriptors();
        if (methods != null) {
            for (int i = 0; i < methods.length; i++) {
                if (methods[i] != null) {
                    Method method = methods[i].getMethod();
                    // Made accessible up front so invoke can call methods declared in non-public
                    // classes without an IllegalAccessException.
                    method.setAccessible(true);
                    String name = method.getName();
                    
                    MethodDescriptor[] md = (MethodDescriptor[]) this.methodMap.get(name);
                    if (md == null) {
                        md = new MethodDescriptor[]{methods[i]};
                        this.methodMap.put(name, md);
                    } else {
                        // A further overload is appended by copying into an array one longer, so
                        // the array keeps introspection order, and getMethod returns the first
                        // match in that order.
                        MethodDescriptor[] newMD = new MethodDescriptor[md.length + 1];
                        System.arraycopy(md, 0, newMD, 0, md.length);
                        newMD[newMD.length - 1] = methods[i];
                        this.methodMap.put(name, newMD);
                    }
                }
            }
        }
    }
    
    Object getBean() {
        return this.bean;
    }
    
    Class getBeanClass() {
        return this.beanClass;
    }
    
    ClassLoader getBeanClassLoader() {
        return this.beanClassLoader;
    }
    
    void setAsText(String key, String value) throws Exception {
        Assert.notNullNorBlank(key, "Key");
        // Unknown names raise NoSuchFieldException and properties without a setter raise
        // IllegalAccessException, both naming the class and key as Class#key.
        PropertyDescriptor property = (PropertyDescriptor)this.propertyMap.get(key);
        if (property == null) 
            throw new NoSuchFieldException(this.beanClass.getName() + "#" + key);
        
        Method write = property.getWriteMethod();
        if (write == null)
            throw new IllegalAccessException(this.beanClass.getName() + "#" + key + " is read only");
        
        // find a property editor.
        Class type = property.getPropertyType();
        // Conversion is chosen by the declared property type. An editor registered for it turns
        // the text into a value; otherwise a public constructor taking one String is called with
        // the text. A type with neither gives IllegalArgumentException.
        PropertyEditor editor = PropertyEditorManager.findEditor(type);
        Object param = null;
        if (editor != null) {
            // If the editor cannot parse the text, its exception propagates and the setter is not
            // called.
            editor.setAsText(value);
            param = editor.getValue();
        } else {
            try {
                Constructor constructor = type.getConstructor(BeanInstance.DEFAULT_CONSTRUCTOR_PARAM_TYPES);
                param = constructor.newInstance(new String[]{value});
            } catch (NoSuchMethodException e) {
                throw new IllegalArgumentException("PropertyType ["
                        + type.getName()
                        + "] was expected to have the Editor or the Constructor with one String parameter, but was not.");
            }
        }
        // Goes through invoke so an exception from the setter reaches the caller unwrapped.
        invoke(write, new Object[]{param});
    }
    
    Object getValue(String key) throws Exception {
        Assert.notNullNorBlank(key, "Key");
        PropertyDescriptor property = (PropertyDescriptor)this.propertyMap.get(key);
        if (property == null) 
            throw new NoSuchFieldException(this.beanClass.getName() + "#" + key);
        Method read = property.getReadMethod();
        if (read == null) 
            throw new IllegalAccessException(this.beanClass.getName() + "#" + key + " is write only");
        
        // Returns the getter's result as is, with no text conversion.
        return invoke(read, new Object[]{});
    }
    
    String getAsText(String key) throws Exception {
        Assert.notNullNorBlank(key, "Key");
        PropertyDescriptor property = (PropertyDescriptor)this.propertyMap.get(key);
        if (property == null) 
            throw new NoSuchFieldException(this.beanClass.getName() + "#" + key);
        Method read = property.getReadMethod();
        if (read == null) 
            throw new IllegalAccessException(this.beanClass.getName() + "#" + key + " is write only");
        Object value = invoke(read, new Object[]{});

        // A null property value gives null rather than text.
        if (value == null) {
            return null;
        } else {
            Class type = property.getPropertyType();
            PropertyEditor editor = PropertyEditorManager.findEditor(type);
            // Without an editor the value's toString is used; with one, the editor formats the
            // value.
            if (editor == null) {
                return value.toString();
            } else {
                editor.setValue(value);
                return editor.getAsText();
            }
        }
    }
    
    /**
     * Names of properties that have a public getter, in the hash map's iteration order, which is
     * unspecified; write-only properties are left out.
     */
    String[] getAllPublicReadPropertyNames() throws Exception {
        List list = new ArrayList();
        
        for (Iterator i = this.propertyMap.values().iterator(); i.hasNext();) {
            PropertyDescriptor property = (PropertyDescriptor)i.next();
            Method read = property.getReadMethod();
            if (read == null) continue;
            if (!Modifier.isPublic(read.getModifiers())) continue;
            list.add(property.getName());
        }
        
        return (String[]) list.toArray(new String[0]);
    }
    
    /**
     * Picks the overload whose parameter types match the signature by exact Class.getName(): a
     * method taking (String, int) matches only {"java.lang.String", "int"}, with no widening or
     * subtype matching. Null params or signature count as empty, and the two arrays must be the
     * same length. The params values are not checked against the types here.
     */
    Method getMethod(String operationName, Object [] params, String [] signature) throws Exception {
        Assert.notNullNorBlank(operationName, "operationName");
        if (params == null) params = BeanInstance.EMPTY_PARAMS;
        if (signature == null) signature = BeanInstance.EMPTY_SIGNATURE;
        
        Assert.equals(
                params.length,
                signature.length,
                "Length of params and signature"
        );
        
        // An unknown name fails here. A known name with no matching overload fails after the loop,
        // with a message listing the signature, such as Bean#op(java.lang.String, int).
        MethodDescriptor[] md = (MethodDescriptor[]) this.methodMap.get(operationName);
        if (md == null)
            throw new NoSuchMethodException(this.beanClass.getName() + "#" + operationName);
        
        for (int i = 0; i < md.length; i++) {
            Method method = md[i].getMethod();
            Class[] paramTypes = method.getParameterTypes();
            if (paramTypes.length != signature.length) continue;

            boolean match = true;
            // Stops at the first parameter whose type name differs.
            for (int j = 0; match && j < paramTypes.length; j++) {
                if (paramTypes[j].getName().equals(signature[j])) continue;
                match = false;
            }

            if (match) return md[i].getMethod();
        }
        
        StringBuffer sb = new StringBuffer("(");
        for (int i = 0; i < signature.length; i++) {
            if (i == 0)
                sb.append(signature[i]);
            else
                sb.append(", ").append(signature[i]);
        }
        sb.append(")");
        throw new NoSuchMethodException(this.beanClass.getName() + "#" + operationName + sb.toString());
    }
    
    Object invoke(String operationName, Object[] params, String[] signature) throws Exception {
        return invoke(getMethod(operationName, params, signature), params);
    }

    /**
     * The bean's own Exception or Error is rethrown from InvocationTargetException unchanged; any
     * other throwable leaves the wrapper in place. Access and argument errors from Method.invoke
     * pass through as they are.
     */
    Object invoke(Method method, Object[] params) throws Exception {
        try {
            return method.invoke(this.bean, params);
        } catch (InvocationTargetException e) {
            Throwable t = e.getTargetException();
            if (t instanceof Exception)
                throw (Exception) t;
            else if (t instanceof Error)
                throw (Error)t;
            else 
                throw e;
        }
    }
}
