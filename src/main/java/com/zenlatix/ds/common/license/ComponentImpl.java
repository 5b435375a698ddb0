/*
 * A mutable bean behind Component whose setters fill the values the interface getters return.
 * Arrays and objects passed in are stored as given, not copied.
 */
package com.zenlatix.ds.common.license;

public class ComponentImpl implements Component {

    private static final long serialVersionUID = -2262447414883514387L;

    /**
     * Every field starts as null or 0 until its setter is called, so any getter may return null.
     */
    private String name;
    private String type;
    private String version;
    private Licenser licenser;
    private Licensee licensee;
    private Restriction restriction;
    private String[] operations;
    private int componentType;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public Licenser getLicenser() {
        return licenser;
    }

    public void setLicenser(Licenser licenser) {
        this.licenser = licenser;
    }

    public Licensee getLicensee() {
        return licensee;
    }

    public void setLicensee(Licensee licensee) {
        this.licensee = licensee;
    }

    public Restriction getRestriction() {
        return restriction;
    }

    public void setRestriction(Restriction restriction) {
        this.restriction = restriction;
    }

    /**
     * Returns the stored array itself, so a caller that changes its elements changes this
     * component too.
     */
    public String[] getOperations() {
        return operations;
    }

    public void setOperations(String[] operations) {
        this.operations = operations;
    }

    /**
     * 2 marks the server component row (see LicenseInfoPanel).
     */
    public void setComponentType(int componentType) {
        this.componentType = componentType;
    }
}
