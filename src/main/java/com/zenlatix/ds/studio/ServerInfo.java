/*
 * Models one server connection entry as four string fields (name, host, port and comment)
 * registered on a ClientModel with addField, so form editors can bind to them by property name.
 * Setters pass values into the fields; the port is held as text and parsed back in getPort.
 * Validators on the fields reject an empty name, the reserved LoginDialog.LOGIN_LAST_CONFIG name,
 * and a name held by another entry in ServerInfoManager. They also reject an empty host, a
 * non-integer port, and a host and port pair already used by a differently named entry. equals
 * compares all four values, and getCopy builds a separate instance through the setters.
 */
package com.zenlatix.ds.studio;

import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.gui.core.Status;
import com.zenlatix.ds.gui.core.model.ClientModel;
import com.zenlatix.ds.gui.core.model.field.Field;
import com.zenlatix.ds.gui.core.model.field.FieldValueValidator;
import com.zenlatix.ds.gui.core.model.field.StringField;

import org.apache.commons.lang.NumberUtils;
import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;

public class ServerInfo extends ClientModel {

    public static final String NAME_PROPERTY = "name";
    public static final String IPADDRESS_PROPERTY = "ipAddress";
    public static final String PORT_PROPERTY = "port";
    public static final String COMMENT_PROPERTY = "comment";
    /**
     * Held as text and compared with the stringified port in isDefaultPort.
     */
    public static final String DEFAULT_PORT = "7700";
    
    private final StringField name;
    private final StringField ipAddress;
    private final StringField port;
    private final StringField comment;

    public ServerInfo() {
        this.name = (StringField) addField(new NameFieldEx());
        this.ipAddress = (StringField) addField(new IPAddressField());
        // The port starts at DEFAULT_PORT; no default value is passed for the other fields.
        this.port = (StringField) addField(new PortField(DEFAULT_PORT));
        this.comment = (StringField) addField(new StringField(COMMENT_PROPERTY));
    }

    public void setName(String newName) throws Exception {
        Assert.notNull(newName, "newName");
        name.setValue(newName);
    }

    public void setIPAddress(String newIPAddress) throws Exception {
        Assert.notNull(newIPAddress, "newIPAddress");
        ipAddress.setValue(newIPAddress);
    }

    public void setPort(int newPort) throws Exception {
        // Stored as text; for example, 8080 becomes "8080".
        port.setValue(Integer.toString(newPort));
    }

    public void setComment(String newComment) throws Exception {
        Assert.notNull(newComment, "newComment");
        comment.setValue(newComment);
    }

    public String getName() {
        return name.getValue();
    }

    public String getIPAddress() {
        return ipAddress.getValue();
    }

    public int getPort() {
        // Integer.parseInt throws NumberFormatException if the stored text is not an integer.
        return Integer.parseInt(port.getValue());
    }

    public String getComment() {
        return comment.getValue();
    }

    /**
     * Builds a new instance with its own fields and copies the four values through the setters;
     * any Exception they throw propagates to the caller.
     */
    ServerInfo getCopy() throws Exception {
        ServerInfo result = new ServerInfo();
        result.setName(getName());
        result.setIPAddress(getIPAddress());
        result.setPort(getPort());
        result.setComment(getComment());
        return result;
    }

    public boolean isDefaultPort() {
        // Compares the parsed value rather than the raw text, so a stored "07700" parses to 7700,
        // prints as "7700" and counts as the default.
        return DEFAULT_PORT.equals(String.valueOf(getPort()));
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof ServerInfo)) return false;
        ServerInfo that = (ServerInfo) o;
        // The port is compared as an int, so "07700" and "7700" count as equal.
        return new EqualsBuilder().append(getName(), that.getName()).append(getIPAddress(), that.getIPAddress()).append(
                getPort(), that.getPort()).append(getComment(), that.getComment()).isEquals();
    }

    boolean equalsHost(String ipaddress, int port) {
        // The host is compared as an exact string, so two spellings of the same machine count as
        // different hosts.
        return new EqualsBuilder().append(getIPAddress(), ipaddress).append(getPort(), port).isEquals();
    }

    /**
     * Returns the first stored entry with the same host and port but a different name. An entry
     * with the same name is treated as this entry itself. Returns null if there is no match or if
     * reading the entries throws; the exception is only printed.
     */
    ServerInfo existHostInfo(String ipaddress, int port, String name) {
        try {
            ServerInfo[] serverInfo = ServerInfoManager.getInstance().getServerInfos();
            for (int i = 0; i < serverInfo.length; i++) {
                if (serverInfo[i].equalsHost(ipaddress, port) && !serverInfo[i].getName().equals(name))
                    return serverInfo[i];
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public String toString() {
        return new ToStringBuilder(this).append("name", name.getValue()).append("ip address", ipAddress.getValue())
                .append("port", port.getValue()).append("comment", comment.getValue()).toString();
    }

    private class NameFieldEx extends StringField {

        public NameFieldEx() {
            super(NAME_PROPERTY);
            addFieldValueValidator(new FieldValueValidator() {

                protected boolean canValidate(Field field) {
                    // Limits this validator to name fields of this class.
                    return field instanceof NameFieldEx;
                }

                public Status validate(Object newValue) {
                    String newName = (String) newValue;
                    // Checks run in order: empty or null name, the reserved last-config name, then
                    // a name already stored in ServerInfoManager.
                    if (newName == null || newName.equals("")) return new Status(Status.ERROR, ResourceManager
                            .getString(Res.SERVERINFO_VALIDATE_ERROR_NONAME));
                    if (newName.equals(LoginDialog.LOGIN_LAST_CONFIG)) return new Status(Status.ERROR, ResourceManager
                            .getString(Res.SERVERINFO_VALIDATE_ERROR_INVALIDNAME));
                    ServerInfo infoInServerInfoManager = ServerInfoManager.getInstance().getServerInfoByName(newName);
                    // The comparison is by identity, so an entry re-validating its own stored name
                    // passes. A getCopy of a stored entry is a different object, so its unchanged
                    // name is reported as a duplicate.
                    if (infoInServerInfoManager != null && infoInServerInfoManager != ServerInfo.this)
                        return new Status(Status.ERROR, ResourceManager.getString(Res.SERVERINFO_VALIDATE_ERROR_SAMENAME));
                    return Status.STATUS_OK;
                }

            });
        }
    }

    private class IPAddressField extends StringField {

        public IPAddressField() {
            super(IPADDRESS_PROPERTY);
            addFieldValueValidator(new FieldValueValidator() {

                protected boolean canValidate(Field field) {
                    return field instanceof IPAddressField;
                }

                public Status validate(Object newValue) {
                    String newIPAddress = (String) newValue;
                    // Trimmed, so a whitespace-only host is rejected; the name and port checks do
                    // not trim.
                    if (newIPAddress == null || newIPAddress.trim().equals(""))
                        return new Status(Status.ERROR, ResourceManager.getString(Res.SERVERINFO_VALIDATE_ERROR_NOHOST));

                    return Status.STATUS_OK;
                }
            });
        }
    }

    private class PortField extends StringField {

        public PortField(String defaultValue) {
            super(PORT_PROPERTY, defaultValue);
            addFieldValueValidator(new FieldValueValidator() {

                protected boolean canValidate(Field field) {
                    return field instanceof PortField;
                }

                public Status validate(Object newValue) {
                    String portString = (String) newValue;
                    if (portString == null || portString.equals(""))
                        return new Status(Status.ERROR, ResourceManager.getString(Res.SERVERINFO_VALIDATE_ERROR_NOPORT));
                    else if (!NumberUtils.isNumber(portString))
                        return new Status(Status.ERROR, ResourceManager.getString(Res.SERVERINFO_VALIDATE_ERROR_NODIGITPORT));
                    int portNumber;
                    try {
                        portNumber = Integer.parseInt(portString);
                    } catch (NumberFormatException e) {
                        return new Status(Status.ERROR, ResourceManager.getString(Res.SERVERINFO_VALIDATE_ERROR_NODIGITPORT));
                    }
                    // Checks the new port against this entry's current host and name, not any host
                    // or name still being edited elsewhere.
                    ServerInfo infoInServerInfoManager = existHostInfo(getIPAddress(), portNumber,
                            getName());
                    if (infoInServerInfoManager != null)
                        return new Status(Status.ERROR, ResourceManager.getString(Res.SERVERINFO_VALIDATE_ERROR_SAMECONFIG,
                                infoInServerInfoManager.getName()));
                    return Status.STATUS_OK;
                }
            });
        }
    }
}
