package com.zenlatix.ds.dp.share.adapter.lotusdomino;

import com.zenlatix.ds.dp.spi.Resource;

import java.util.Map;

import lotus.domino.NotesException;
import lotus.domino.NotesFactory;
import lotus.domino.NotesThread;
import lotus.domino.Session;

/**
 * Holds one Domino session plus its connection settings; setup, cleanup and destroy manage that
 * session's life.
 */
public class LotusDominoConnection implements Resource {

    private Session _session;
 
    private final String _host;
    private final String _port;
    private final String _database;

    private final String _user;
    private final String _password;
    
    private final boolean _resourceEnabled;
    
    private Map dbMetaMap;

    /**
     * 
     * @param host Domino Domain Name
     * @param port Port Number
     * @param database
     * @param user The name of the lotus domino user to connect.
     * @param password The password of the lotus domino user.
     */
    public LotusDominoConnection(String host, String port, String database, String user, String password) {
        this(host, port, database, user, password, false);
    }
       
    /**
     * Creates a new <code>LotusDominoConnection</code>.
     * 
     * @param host Domino Domain Name
     * @param port Port Number
     * @param database
     * @param user The name of the lotus domino user to connect.
     * @param password The password of the lotus domino user.
     * @param resourceEnabled If false, the session is set up immediately.
     */
    public LotusDominoConnection(String host, String port, String database, String user, String password, boolean resourceEnabled) {
        _host = host;
        _port = port;
        _database = database;
        _user = user;
        _password = password;
        _resourceEnabled = resourceEnabled;

        // With resourceEnabled false the session opens here; a failure is only logged, so
        // getSession() may still return null afterwards.
        if (!resourceEnabled) {
            try {
                setup();

            } catch (Exception e) {
                Res.boot().warn(Messages.getString("LotusDominoConnection.0"), e);   //$NON-NLS-1$
            }     
        }

    }
    
    protected Session getSession() {
        return _session;
    }

    /**
     * Creates and returns a lotus.domino.Session.
     * 
     * @param server The name of the server to use.
     * @param user The name of the lotus domino user to connect.
     * @param password The password of the lotus domino user.
     * @param databaseName The name of the lotus notes database to use.
     *               "UseDatabase.nsf"
     */
    public Session createSession(String server, String user, String password, String databaseName) throws LotusDominoException {
        if(databaseName == null || databaseName.equals("")) { //$NON-NLS-1$
        	throw new LotusDominoException(Messages.getString("LotusDominoConnection.2")); //$NON-NLS-1$
        }
        
        Session session;

        try {
            // The context class loader is switched to this class's loader before the factory call,
            // so it can find its classes.
            setCL();

            // A null server means a local session, which needs the Notes thread set up on this
            // thread first; cleanup() ends that thread again.
            if (server == null) {
                NotesThread.sinitThread();
                
                // For a local session an empty user or password becomes null so the factory treats
                // it as not given.
                user = (user == null) || (user.equals("")) ? null : user; //$NON-NLS-1$
                password = (password == null) || (password.equals("")) ? null : password; //$NON-NLS-1$
            } 
            
            session = NotesFactory.createSession(server, user, password);
        
        } catch (NotesException ne) {
            // Notes error id 4486 is mapped to a wrong user-or-password message; every other id is
            // wrapped unchanged.
            if(ne.id == 4486) { 
                throw new LotusDominoException(ne, Res.getString(LocalKeys.WRONG_PASSWORD_OR_USER));
            }
            
            throw new LotusDominoException(ne);
        }
        
        return session;
    }
    
    /**
     * Builds "host:port" from the settings, with blank values treated as absent. Example: host
     * "srv", port "63148" gives "srv:63148"; only port "63148" gives ":63148"; both blank gives
     * null, meaning a local session.
     */
    public String getServer() {

        String host = getHost();
        String port = getPort();
        String server = null;
        
        if (host != null && host.trim().equals("")) { //$NON-NLS-1$
            host = null;
        }
        
        if (port != null && port.trim().equals("")) { //$NON-NLS-1$
            port = null;
        }
        
        if (host != null || port != null) {
            StringBuilder sb = new StringBuilder();
        
            if (host != null) {
                sb.append(host);
            }
            
            if (port != null) {
                sb.append(":"); //$NON-NLS-1$
                sb.append(port);
            }
            
            server = sb.toString();
        
         
        }
                
        return server;
    }

    String getVersion() throws LotusDominoException{
        try {
            return _session.getNotesVersion();
        } catch (NotesException ne) {
            throw new LotusDominoException(ne);
        }
    }

    String getUserName() throws LotusDominoException { 
        try {
            return _session.getUserName();
        } catch (NotesException ne) {
            throw new LotusDominoException(ne);
        }
    }
    
    private String getServerName() throws LotusDominoException { 
        try {
	        return _session.getServerName();
        } catch (NotesException ne) {
        	throw new LotusDominoException(ne);
        }
    }
    
    private void setCL() {
        Thread ct = Thread.currentThread();
        ct.getContextClassLoader();
        ct.setContextClassLoader(this.getClass().getClassLoader());
    }

    public String getHost() {
        return _host;
    }
    
    public String getPort() {
        return _port;
    }
    
    public String getDatabaseName() {
        return _database;
    }
    
    public String getUser() {
        return _user;
    }

    public String getPassword() {
        return _password;
    }
    
    public boolean isResourceEnabled() {
        return _resourceEnabled;
    }
    

    public void setup() throws Exception {

        String server = getServer();
        String user = getUser();
        String password = getPassword();
        String databasename = getDatabaseName();
        
        // Level 0 makes getDatabaseMap return an empty map at once, so no database metadata is
        // loaded here.
        int level = PreLoadLevelProperty.NONE;
        
        if (getSession() == null) {
            _session = createSession(server, user, password, databasename);
            dbMetaMap = LotusDominoDatabaseMetaData.getDatabaseMap(_session, databasename, level);
        }
        
        // A session whose server name is null is created again.
        if (getServerName() == null) {
            _session.recycle();
            if (server == null) {
                NotesThread.stermThread();
            }
            _session = createSession(server, user, password, databasename);
        }
    }
    
    public void cleanup() throws Exception {
        // The thread is only terminated for a session with a null server name, the same case that
        // called sinitThread in createSession.
        if (_session != null && getServerName() == null) {
            NotesThread.stermThread();
        }
    }
    
    public void destroy() throws Exception {
        dbMetaMap = null;
        
        // recycle() frees the session's native resources; the field is then set to null so setup()
        // creates a new one.
        if (_session != null) {
            _session.recycle();
            _session = null;
        }
    }
    
    /**
     * The order matters: cleanup needs the live session to read its server name, and destroy must
     * clear the session before setup will create a new one.
     */
    public void refreshSession() throws Exception {
        cleanup();
        destroy();
        setup();
    }

}
