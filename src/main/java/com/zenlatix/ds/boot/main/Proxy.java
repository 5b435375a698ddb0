/*
 * Sends a serialized String array to one fixed HTTP URL and reads back a single deserialized
 * object, allowing only the classes in a filter. A separate probe opens a connection and drops it
 * to see whether the server answers. Each call opens its own connection and disconnects it when
 * done.
 */
package com.zenlatix.ds.boot.main;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputFilter;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

class Proxy{
  /**
   * The classes the server answers with: the Properties of the published files, or a file's bytes.
   */
  private static final ObjectInputFilter REPLY_FILTER = ObjectInputFilter.Config.createFilter(
    "java.util.Properties;java.util.Hashtable;java.util.Map$Entry;!*");
  
  private URL url;
  
  Proxy(String host, int port, String file) throws IOException{
    // Enables HTTP keep-alive.
    System.setProperty("http.keepAlive", "true");
    url =  new URL("http", host, port, file);
  }
  
  boolean isAvailable(){
    try{
      checkAvailability();
      return true;
    } catch(Exception ignore){
      // Any failure, checked or unchecked, counts as unavailable instead of propagating.
      return false;
    }
  }
  
  void checkAvailability() throws Exception{
    HttpURLConnection con = null;
    try{
      // Checks the availability of the server.
      con = (HttpURLConnection)url.openConnection();
      con.connect();
    } finally{
      if(con != null){
        con.disconnect();
      }
    }
  }
  
  Object get(final String[] key) throws IOException{
    HttpURLConnection con = null;
    try{
      // Gets results with key parameters.
      con = (HttpURLConnection)url.openConnection();
      con.setDoOutput(true);
      con.setDoInput(true);
      con.connect();
      OutputStream out = null;
      try{
        out = con.getOutputStream();
        ObjectOutputStream oout = new ObjectOutputStream(out);
        // The key must be fully written and flushed before getInputStream, which sends the
        // request.
        oout.writeObject(key);
        oout.flush();
        InputStream in = null;
        try{
          in = con.getInputStream();
          ObjectInputStream oin = new ObjectInputStream(in);
          // The filter must be set before readObject so that disallowed classes are rejected while
          // the stream is read.
          oin.setObjectInputFilter(REPLY_FILTER);
          return oin.readObject();
        } catch(ClassNotFoundException e){
          e.printStackTrace();
        } finally{
          if(in != null){
            in.close();
          }
        }
      } finally{
        if(out != null){
          out.close();
        }
      }
      // Reached only after a ClassNotFoundException while reading the reply.
      return null;
    } finally{
      if(con != null){
        con.disconnect();
      }
    }
  }
}
