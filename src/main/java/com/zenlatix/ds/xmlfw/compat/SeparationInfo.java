/*
 * Immutable settings for a split-and-merge run: the path whose matching elements are counted when
 * splitting, the path used when merging the parts back, and how many matching elements each part
 * holds.
 */
package com.zenlatix.ds.xmlfw.compat;

import com.zenlatix.ds.common.fw.Assert;

public class SeparationInfo
{
    //=========================================================================
    // Fields
    //=========================================================================
    
    private final String separationPath;
    private final String concatinationPath;
    private final int division;
    
    //=========================================================================
    // Constructors
    //=========================================================================
    
    public SeparationInfo(
        String separationPath,
        String concatinationPath,
        int division
    )
    {
        Assert.notNullNorBlank(separationPath, "separationPath");
        Assert.notNullNorBlank(concatinationPath, "concatinationPath");
        // Both paths must be non-blank, and division is checked with Assert.greaterThan against 0;
        // both handlers later use division with %.
        Assert.greaterThan(0, division, "division");
        
        this.separationPath = separationPath;
        this.concatinationPath = concatinationPath;
        this.division = division;
    }
    
    //=========================================================================
    // Accessors
    //=========================================================================
    
    String getSeparationPath() {
        // Package-private accessors read by the handlers and the writer in this package.
        return separationPath;
    }
    
    String getConcatinationPath() {
        return concatinationPath;
    }
    
    int getDivision() {
        return division;
    }
    
}
