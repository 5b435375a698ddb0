package com.zenlatix.ds.ie;

/*
 * import 수행시 필요한 정보를 저장하고 있다. import수행후 수행결과를 리턴 한다.
 */
public class ImportInfo extends ImportExportInfo {
    
    private static final long serialVersionUID = -3404907466150884656L;

    /**
     * Null until set; the setter takes any value without checking it.
     */
    private String importFilePath;
    
    /**
     * Defaults to false, so an import does not merge the project unless a caller asks for it.
     */
    private boolean mergeProject = false;

    /**
     * import 할 파일의 경로를 리턴한다.
     */
    public String getImportFilePath() {
        return importFilePath;
    }

    /**
     * @param importFileName The importFileName to set.
     */
    public void setImportFilePath(final String importFileName) {
        this.importFilePath = importFileName;
    }

    /**
     * @return the mergeProject
     */
    public boolean getMergeProject() {
        return this.mergeProject;
    }

    /**
     * @param mergeProject the mergeProject to set
     */
    public void setMergeProject(boolean mergeProject) {
        this.mergeProject = mergeProject;
    }
}
