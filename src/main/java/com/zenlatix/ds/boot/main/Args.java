package com.zenlatix.ds.boot.main;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Properties;
import java.util.Set;

/**
 * Parses the command line arguments into individual argument strings, a 
 * Properties object, and an option character set.
 */
public class Args{
  /**
   * Holds positional arguments, "--key[=value]" properties and single-character options, each kept
   * separately.
   */
  private final List argsList;
  private final Properties props;
  private final Set options;
  
  /**
   * Constructs a new instance of Args with preprocessed arguments.
   * 
   * @param args arguments String array.
   */
  public Args(final String[] args){
    this.argsList = new ArrayList();
    this.props = new Properties();
    this.options = new HashSet();

    // Example: "-ab --port=80 --debug x" gives options a and b, properties port=80 and debug=true,
    // and argument x. A later property with the same key replaces an earlier one.
    for(int i = 0; i < args.length; i++){
      if(args[i].startsWith("--")){ // property or terminate
        if(args[i].equals("--")){ // terminate
                       // The followings will be included in args.
          for(int j = i + 1; j < args.length; j++){
        argsList.add(args[j]);
          }
          // Nothing after "--" is parsed, so "-x" or "--k=v" there stays a plain argument.
          return; // exit
        } else{ // property
          String val = args[i].substring("--".length());
          int equalIndex = val.indexOf('=');
          // With no '=' or a leading '=', the whole text becomes the key and the value is "true".
          // For example, "--=x" gives key "=x".
          if(equalIndex <= 0){
        props.setProperty(val, Boolean.TRUE.toString());
          } else{
        // Only the first '=' splits: "--a=b=c" gives a -> "b=c", and "--a=" gives an empty value.
        props.setProperty(val.substring(0, equalIndex), val.substring(equalIndex + 1));
          }
        }
      } else if(args[i].startsWith("-")){ // option
        char[] chars = args[i].toCharArray();
        for(int c = 0; c < chars.length; c++){
          // Every '-' is skipped, not only the leading one, so "-a-b" sets a and b, and a lone "-"
          // sets nothing.
          if(chars[c] != '-'){
            options.add(new Character(chars[c]));
          }
        }
      } else{ // argument
        argsList.add(args[i]);
      }
    }
  }
  
  /**
   * Returns the argument string at the specified index.
   * 
   * @param index index of the argument
   * @return the argument string at the specified index.
   */
  public String getString(int index){
    // The index counts positional arguments only. An out-of-range index throws
    // IndexOutOfBoundsException.
    return (String)argsList.get(index);
  }
  
  /**
   * Returns the argument value as a primitive int at the specified index.
   * 
   * @param index index of the argument
   * @return the argument value at the specified index.
   * @throws NumberFormatException
   */
  public int getInt(int index) throws NumberFormatException{
    return Integer.parseInt(getString(index));
  }
  
  /**
   * Returns the argument value as a boolean at the specified index.
   * 
   * @param index index of the argument
   * @return the argument value at the specified index.
   * @throws NumberFormatException
   */
  public boolean getBoolean(int index) throws NumberFormatException{
    // Never throws for bad text: anything but "true" (ignoring case), including null, gives false.
    return Boolean.valueOf(getString(index)).booleanValue();
  }
  
  /**
   * Returns the argument String array.
   * 
   * @return the argument String array.
   */
  public String[] getArgsArray(){
    return (String[])argsList.toArray(new String[0]);
  }
  
  /**
   * Returns the argument list.
   * 
   * @return the argument list.
   */
  public List getArgsList(){
    // Returns the internal list itself, so changes are seen by this instance.
    return argsList;
  }
  
  /**
   * Returns the properties given on the command line.
   * 
   * @return the properties given on the command line.
   */
  public Properties getProperties(){
    return props;
  }
  
  /**
   * Returns the property specified by the given key.
   * 
   * @param key Name of the property
   * @return the property specified by the given key.
   */
  public String getProperty(String key){
    return props.getProperty(key);
  }
    
  /**
   * Returns the option character set.
   * 
   * @return the option character set.
   */
  public Set getOptions(){
    return options;
  }
  
  /**
   * Returns whether the specified option is set.
   * 
   * @return true if the specified option is set.
   */
  public boolean getOption(char ch){
    return options.contains(new Character(ch));
  }
}
